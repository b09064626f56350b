/*
 * Implements Runnable so an instance can be passed to a thread.
 */
package com.lanrobex.model.org;

public class OOReqSaveDraft implements Runnable {

	@Override
	public void run() {
		
	}
}
