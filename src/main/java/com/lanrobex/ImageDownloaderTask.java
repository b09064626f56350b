/*
 * Downloads an image over HTTP in the background, saves a PNG copy under evroria/temp on external
 * storage, and shows the bitmap in a weakly held ImageView. doInBackground passes the URL to
 * downloadImage, which returns a bitmap, or null on any failure. onPostExecute receives that
 * result and, when it is null, falls back to an icon picked from mJobkindId.
 */
package com.lanrobex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at the given URL into the ImageView.
 * If the download fails, a default icon for the jobKindId is shown.
 */
public class ImageDownloaderTask  extends AsyncTask<String,Void,Bitmap>{

	public String prefix = "";
	public String mJobkindId = "";
	/**
	 * Null when no view is given or the prefix constructor is used; onPostExecute then changes no
	 * view, though the file is still cached.
	 */
	private WeakReference<ImageView> imageViewReference;
	public ImageDownloaderTask(ImageView img){
		if(img != null)
			imageViewReference = new WeakReference<ImageView>(img);
	}
	public ImageDownloaderTask(ImageView img, String jobkindId){
		mJobkindId = jobkindId;
		if(img != null )
			imageViewReference = new WeakReference<ImageView>(img);
	}
	public ImageDownloaderTask(String prefix){
		this.prefix = prefix;
	}
	@Override
	protected Bitmap doInBackground(String... params) {
		String imageUrl = params[0];
		Bitmap bitmap = downloadImage(imageUrl);

		return bitmap;
	}
	@Override
	protected void onPostExecute(Bitmap bitmap) {

		// A cancelled task is treated as a failed load, so the fallback icon below is shown
		// instead of the result.
		if(isCancelled()){
			bitmap = null;
		}

		if(imageViewReference != null){
			ImageView v = imageViewReference.get();
			if(v != null){
				if(bitmap != null){
					v.setImageBitmap(bitmap);
				} else {
					/**
					 * 이미지 로딩 실패 시 작업 종류에 맞는 기본 아이콘을 설정함
					 */
					if(mJobkindId != null && !"".equals(mJobkindId)){
						// Matching ignores case; a non-empty id matching none of these leaves the
						// view unchanged, while a null or empty id gets the no-image picture.
						if("MAIL".equalsIgnoreCase(mJobkindId)){
							v.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.message));
						} else if ("ADDR".equalsIgnoreCase(mJobkindId)){
							v.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.address_bt));
						} else if ("CALE".equalsIgnoreCase(mJobkindId)){
							v.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.calendar_bt));
						} else if ("COP_".equalsIgnoreCase(mJobkindId)){
							v.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.cop_bt));
						} else if ("COMP".equalsIgnoreCase(mJobkindId) ||"APPR".equalsIgnoreCase(mJobkindId)){
							v.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.company_bt));
						} else if ("CONV".equalsIgnoreCase(mJobkindId)){
							v.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.conv_bt));
						} else if ("CHAT".equalsIgnoreCase(mJobkindId)){
							v.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.chat_bt));
						} else if("FILE".equalsIgnoreCase(mJobkindId)){
							v.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.disk));
						} else if ("LOGO".equalsIgnoreCase(mJobkindId)){
							v.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.top_logo));
						}
					} else {
						v.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.address_no_image));
					}
				}
			}
		}
	}

	static class FlushedInputStream extends FilterInputStream{

		public FlushedInputStream(InputStream in) {
			super(in);
		}
		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			// When the wrapped stream skips nothing, one byte is read so the loop still advances;
			// end of stream stops it early with the smaller count.
			while(totalBytesSkipped < n){
				long bytesSkipped = in.skip(n-totalBytesSkipped);
				if(bytesSkipped == 0L){
					int bytes = read();
					if(bytes < 0){
						break;
					} else{
						bytesSkipped =1;
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	};
	private Bitmap downloadImage(String sPath){
		if(sPath != null && !"".equals(sPath)){
			String[] baseinfo = sPath.split("\\.");
			if(baseinfo.length == 1){
				return null;
			}

			String[] strs = baseinfo[baseinfo.length -2].split("\\/");
			String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			Bitmap bitmap = null;
			HttpURLConnection connection = null;
			InputStream br = null;
			FileOutputStream fw = null;

			try{
				// Open a connection to that URL.
				URL url = new URL(sPath);
				connection = (HttpURLConnection) url.openConnection();
				// An unknown length (-1) gives an empty buffer; read then returns 0 and the copy
				// loop below ends at once.
				byte[] buffer = new byte[Math.max(connection.getContentLength(), 0)];
				br = connection.getInputStream();
				File f = new File( sdPath+"/evroria/temp/"+prefix+strs[strs.length-1]);
				if(f.exists() != true){
					f.createNewFile();
				}

				fw = new FileOutputStream(f);

				// The file gets the PNG re-encoding of the decoded bitmap; the loop after it only
				// copies bytes the decoder left unread.
				bitmap = BitmapFactory.decodeStream(br);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fw);

				while(true)
				{
					int nRead = br.read(buffer);
					if (nRead <= 0)
						break;

					fw.write(buffer, 0, nRead);
				}

				br.close();
				fw.close();
				connection.disconnect();
				return bitmap;
			}catch (Exception e){
				// Any failure, including a decode that yields null, ends with a null result and so
				// the fallback icon.
				e.printStackTrace();
				return null;
			}finally{
				closeQuietly(br);
				closeQuietly(fw);
				if(connection != null){
					connection.disconnect();
				}
			}


		}else{
			return null;
		}


	}

	/**
	 * Only prints an IOException, so cleanup in finally never throws.
	 */
	private static void closeQuietly(Closeable c){
		if(c != null){
			try{
				c.close();
			}catch (IOException e){
				e.printStackTrace();
			}
		}
	}
}
