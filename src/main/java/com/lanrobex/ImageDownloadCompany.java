package com.lanrobex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.lanrobex.handler.EvroriaConstance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image from the OOM domain, caches it under evroria/temp on external storage and sets
 * it as the view's background. The view is held weakly so it can be collected if the screen goes
 * away before the download ends.
 */
class ImageDownloadCompany extends AsyncTask<String,Void,Bitmap>{

	private final WeakReference<ImageView> imageViewReference;
	
	public ImageDownloadCompany(ImageView v){
		imageViewReference = new WeakReference<ImageView>(v);
	}
	protected Bitmap doInBackground(String... params) {
		String sPath = params[0];
		Bitmap bitmap = downloadImage(sPath);
		
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A cancelled task leaves the view untouched.
		if(isCancelled()){
			bitmap = null;
		}
		
		if(imageViewReference != null){
			ImageView v = imageViewReference.get();
			if(v != null){
				if(bitmap != null){
						v.setBackgroundDrawable(new BitmapDrawable(bitmap));
						v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
			
		}
	}
	
	 static class FlushedInputStream extends FilterInputStream{

		public FlushedInputStream(InputStream in){
			super(in);
		}
		
		@Override
		public long skip(long n) throws IOException {
			 long totalBytesSkipped= 0L;
			 while(totalBytesSkipped < n){
				 long bytesSkipped =  in.skip(n-totalBytesSkipped);
				 if (bytesSkipped == 0L){
	                     int b = read();
	                     if (b < 0){
	                         break;  // we reached EOF
	                     } else{
	                         bytesSkipped = 1; // we read one byte
	                     }
	              }
	            totalBytesSkipped += bytesSkipped;
	        }
	        return totalBytesSkipped;
		}
	}  
	
	
	private Bitmap downloadImage(String sPath){
		String strOOM_Domain =  EvroriaConstance.OOM_domain+"/evroria";
		
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		Bitmap bitmap = null;
		
		// Rebuild the URL from the "upload" segment on (or from the start if there is none)
		String[] strs = sPath.split("\\/");
		// idx stays 0 when no "upload" segment exists, so the whole path is appended. Example:
		// "img/p.jpg" becomes domain + "/evroria/img/p.jpg".
		int idx = 0;
		for(int i=0; i < strs.length; i++){
			if(strs[i].equals("upload")==true){
				idx = i;
				break;
			}
		}
		String sFullPath = strOOM_Domain;
		for(int j=idx; j< strs.length;j++){
			sFullPath =  sFullPath + "/" + strs[j];
		}
		

		HttpURLConnection connection = null;
		InputStream br = null;
		FileOutputStream fw = null;
		try{
			// Open a connection to that URL.
			URL url = new URL(sFullPath);
			connection = (HttpURLConnection) url.openConnection();
			byte[] buffer = new byte[Math.max(connection.getContentLength(), 1024)];
			br = connection.getInputStream();
			// The cache file is named by the last path segment only, so equal names from different
			// folders share one file.
			File f = new File( sdPath+"/evroria/temp/"+strs[strs.length-1]);
			if(f.exists() != true){
				f.createNewFile();
			}
			
			fw = new FileOutputStream(f);
			
			bitmap = BitmapFactory.decodeStream(br);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fw);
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
			// Any failure, including undecodable data, returns null, and the view keeps what it
			// showed.
			return null;
		}finally{
			if(br != null){
				try{ br.close(); }catch(IOException e){}
			}
			if(fw != null){
				try{ fw.close(); }catch(IOException e){}
			}
			if(connection != null){
				connection.disconnect();
			}
		}
		
	}
}
