/*
 * Runs on a worker thread. run builds the target name, creates the folder if needed and steps
 * through numbered names until one is free. downloadImage then streams the bytes there. A
 * SingleMediaScanner is then created for the final file, and a message with what 1 is sent. Both
 * URLs come from static ChatPreView fields, which must be set before the thread starts.
 */
package com.lanrobex;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evroria.util.SingleMediaScanner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Saves the file at ChatPreView.url_ori under /evroria/evroria on external storage. The file is
 * named after the last path segment of ChatPreView.url, and the result goes to the handler.
 */
public class DownThread implements Runnable {
	Handler mainHandler;
	Context mContext;
	final String TAG = "DownThread";

	public DownThread(Handler h) {
		mainHandler = h;
	}
	
	public DownThread(Handler h,Context _mContext) {
		mainHandler = h;
		mContext = _mContext;
	}

	@Override
	public void run() {
		int iIndex = ChatPreView.url.lastIndexOf('/');
		String fName = ChatPreView.url.substring(iIndex + 1);

		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		String strEvroRiaFolder = sdcard + "/evroria/evroria";
		String strExtFolder = strEvroRiaFolder;

		File extFolder = new File(strExtFolder);

		if (!extFolder.exists()) {
			extFolder.mkdirs();
		}

		File file = new File(strEvroRiaFolder + "/" + fName);

		int index = 0;
		boolean bRet = true;
		// If "a.jpg" already exists, the loop tries "a_0.jpg", then "a_1.jpg", and so on, and
		// downloads into the first name not on disk.
		while (true) {
			if (file.exists()) {

				String strExt = "";
				String[] arFileName = fName.split("\\.");

				if (arFileName.length >= 2) {

					strExt = fName.substring(fName.lastIndexOf(".") + 1, fName.length());

					file = new File(strEvroRiaFolder + "/" + fName.replace("." + strExt, "") + "_" + String.valueOf(index) + "." + strExt);

					index++;
				} else {
					bRet = true;
					break;
				}

			} else {
				bRet = downloadImage(file);
				break;
			}
		}
		
		//파일 스캔 하여 갤러리에서 이미지 보이게
		new SingleMediaScanner(mContext, file);

		ArrayList<Object> arAtc = new ArrayList<Object>();
		
		// The message's obj holds the Boolean result at index 0 and the absolute path at index 1.
		arAtc.add(bRet);
		arAtc.add(file.getAbsolutePath());
		
		
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = arAtc;
		mainHandler.sendMessage(msg);
	}

	/**
	 * Copies the response body in 4096-byte chunks until read returns 0 or less. Any exception
	 * returns false, and the finally block closes whatever was opened.
	 */
	private boolean downloadImage(File file) {

		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			URL imgUrl = new URL(ChatPreView.url_ori);
			conn = (HttpURLConnection) imgUrl.openConnection();

			byte[] buf = new byte[4096];

			int read = -1;
			is = conn.getInputStream();

			fos = new FileOutputStream(file);
			while (true) {
				read = is.read(buf);

				if (read <= 0) {
					break;
				}

				fos.write(buf, 0, read);
			}

			is.close();
			fos.close();
			conn.disconnect();
		} catch (Exception ex) {
			Log.e(TAG, String.valueOf(ex.getMessage()), ex);
			return false;
		} finally {
			try {
				if (is != null) is.close();
			} catch (Exception e) {
			}
			try {
				if (fos != null) fos.close();
			} catch (Exception e) {
			}
			if (conn != null) conn.disconnect();
		}

		return true;
	}
}
