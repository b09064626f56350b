/*
 * Shows one image full-screen. onCreate reads the "mthUrl" extra, derives url_ori by dropping
 * "_MTH" before the extension, and starts a BackRunnable thread that downloads url into bitMap
 * while a spinner dialog is shown. The thread then sends message 0 to handler, which enlarges the
 * bitmap in 5% steps until its width reaches the display width minus 100, and shows it in an
 * ImageView handled by PhotoViewAttacher. The down button passes url_ori to the Chat activity's
 * requestDownloadFile to save it under evroria/temp. mainHandler shows an image or a
 * download-result toast for messages 0 and 1.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ChatPreView extends Activity {

	Bitmap bitMap;
	ImageView image;
	Button back;
	boolean flag = false;
	LinearLayout footer_bar;
	ProgressDialog mProgress;
	ProgressDialog mPdProgress1;
	/**
	 * These URLs are static, so they are shared by every instance of this activity.
	 */
	static String mthUrl = "";
	static String url = "";
	static String url_ori = "";
	PhotoViewAttacher mAttacher;
	private Toast mCurrentToast;
	private Matrix mCurrentDisplayMatrix = null;
	private TextView mCurrMatrixTv;
	static final String SCALE_TOAST_STRING = "Scaled to: %.2ff";
	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
	Button down;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.chat_preview);

		getWindow().setGravity(Gravity.CENTER);

		mPdProgress1 = new ProgressDialog(this);
		mPdProgress1.setMessage("작업을 수행중입니다.");
		mPdProgress1.setIndeterminate(true);
		mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mPdProgress1.setCancelable(false);

		image = (ImageView) findViewById(R.id.iv_photo);
		image.setScaleType(ImageView.ScaleType.CENTER);

		mthUrl = getIntent().getStringExtra("mthUrl");
		url = mthUrl;
		// replaceAll takes a regex in which "." matches any character; for example,
		// "photo_MTH.jpg" becomes "photo.jpg".
		url_ori = url.replaceAll("_MTH.", ".");

		mAttacher = new PhotoViewAttacher(image);
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());

		mPdProgress1.show();

		footer_bar = (LinearLayout) findViewById(R.id.footer_bar);
		back = (Button) findViewById(R.id.back);
		down = (Button) findViewById(R.id.down);

		back.setAlpha(20);
		down.setAlpha(20);

		down.setOnClickListener(new Click());

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		BackRunnable runnable = new BackRunnable();
		// The download runs off the main thread, because Android does not allow network I/O on the
		// main thread.
		new Thread(runnable).start();
	}

	/**
	 * Created while the activity is being built, so its messages run on the main thread, where
	 * views may be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int nHeight = 0;
				int nWidth = 0;
				// bitMap is still null after a failed download, so nothing is shown.
				if (bitMap == null) {
					return;
				}
				nHeight = bitMap.getHeight();
				nWidth = bitMap.getWidth();
				Log.i("IMAGE : width ", "" + nWidth);
				Log.i("IMAGE : height ", "" + nHeight);

				// The target width is the display width minus 100 px ("window" is the window
				// service).
				int nDisPlayWidth = ((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth() - 100;
				// grow by 5% per step, at least one pixel so small images still reach the target
				while (nWidth < nDisPlayWidth) {
					// The loop only enlarges the image, so an image already wider than the target
					// keeps its size; a width of 300 aiming at 620 goes 300, 315, 330, and so on.
					nWidth = Math.max(nWidth + 1, (int) (nWidth * 1.05));
					nHeight = Math.max(nHeight + 1, (int) (nHeight * 1.05));
				}
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitMap, nWidth, nHeight, true);
				image.setImageBitmap(resizedBitmap);
				// Shows the scaled image centered and fitted inside the view.
				mAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}
	};

	Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bitmap imgBit = (Bitmap) msg.obj;
				if (imgBit == null) {
					Toast.makeText(ChatPreView.this, "이미지가 없습니다.", Toast.LENGTH_SHORT).show();
				} else {
					image.setImageBitmap(imgBit);
				}
				break;
			case 1:
				try {
					// Expects a list whose first element is a Boolean, and any cast failure is
					// swallowed.
					ArrayList<Object> arrInfo = (ArrayList<Object>) msg.obj;
					if ((Boolean) arrInfo.get(0)) {
						Toast.makeText(ChatPreView.this, "이미지 다운로드 완료.", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ChatPreView.this, "이미지 다운로드 실패.", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}
			if (mProgress.isShowing())
				mProgress.dismiss();

		}
	};

	class BackRunnable implements Runnable {

		public void run() {

			String[] split = url.split("\\.");

			try {
				bitMap = downloadImage(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even when the download failed, since the handler checks bitMap for null.
			handler.sendEmptyMessage(0);
			mPdProgress1.dismiss();

		}
	}

	/**
	 * Returns null for a null or empty URL, a URL without a dot, or any failure. It also writes a
	 * PNG copy to evroria/temp on external storage.
	 */
	private Bitmap downloadImage(String strUrl) {
		final String dir = "evroria/temp";
		if (strUrl == null || "".equals(strUrl)) {
			return null;
		}
		String[] urlArr = strUrl.split("\\.");
		if (urlArr.length == 1) {
			return null;
		}
		// The file name is the last path segment of the part before the final dot, so
		// "a/b/photo.jpg" gives "photo", without an extension.
		String[] fileNameArr = urlArr[urlArr.length - 2].split("\\/");
		final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		HttpURLConnection httpconn = null;
		InputStream instream = null;
		FileOutputStream outstream = null;
		try {
			URL url = new URL(strUrl);
			httpconn = (HttpURLConnection) url.openConnection();
			byte[] buf = new byte[8192];
			instream = httpconn.getInputStream();

			File file = new File(absolutePath + "/" + dir + "/" + fileNameArr[fileNameArr.length - 1]);

			if (!file.exists()) {
				// createNewFile throws if the evroria/temp directory is missing, and the catch
				// then returns null.
				file.createNewFile();
			}

			outstream = new FileOutputStream(file);
			Bitmap map = BitmapFactory.decodeStream(instream);
			// If the stream cannot be decoded, map is null and this call throws into the catch, so
			// the method returns null.
			map.compress(Bitmap.CompressFormat.PNG, 100, outstream);
			for (;;) {
				int rsize = instream.read(buf);
				if (rsize <= 0)
					break;
				outstream.write(buf, 0, rsize);
			}
			instream.close();
			outstream.close();
			httpconn.disconnect();

			return map;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (instream != null)
					instream.close();
			} catch (Exception e) {
			}
			try {
				if (outstream != null)
					outstream.close();
			} catch (Exception e) {
			}
			if (httpconn != null)
				httpconn.disconnect();
		}
		return null;
	}

	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		/**
		 * Taps on the photo do nothing.
		 */
		public void onPhotoTap(View view, float x, float y) {
		}
	}

	private class Touch implements View.OnTouchListener {

		/**
		 * Shows the footer bar and returns false, so the touch is not consumed.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			if (!flag) {
				footer_bar.setVisibility(LinearLayout.VISIBLE);
				flag = false;

			}
			return flag;
		}
	}

	private class Click implements View.OnClickListener {

		public void onClick(View v) {
			downImage();
		}
	}

	private void downImage() {
		// The current time in milliseconds serves as the file name, keeping the extension of
		// url_ori; "photo.jpg" is saved as "<millis>.jpg".
		String timeStamp = String.valueOf(System.currentTimeMillis());
		String file_extn = url_ori.substring(url_ori.lastIndexOf(".") + 1, url_ori.length());
		((Chat) Chat.mContext).requestDownloadFile(url_ori, timeStamp, timeStamp, Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/temp", timeStamp + "." + file_extn);
	}

}
