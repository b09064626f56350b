package com.evroria.module.request;

/**
 * 파일 드라이브 파일 보내기.<br>
 * 미구현.<br>
 */
public class OOReqSendFileByFileDrive implements Runnable {
	/**
	 * Does nothing: running this task sends no request and posts no message.
	 */
	@Override
	public void run() {
	
	}

}
