/*
 * Unchecked exception that carries only a message string.
 */
package com.lanrobex;

public class TreeConfigurationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public TreeConfigurationException(String exception) {
		super(exception);
	}

}
