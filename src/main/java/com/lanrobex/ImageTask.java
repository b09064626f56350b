/*
 * Loads a bitmap on a background thread, either the one passed in or a decode of the file at sPath
 * with options. On the main thread it places the result in a weakly held ImageView, as the
 * background when mContext is set or as the image content otherwise.
 */
package com.lanrobex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes a bitmap from a file path (or uses a given bitmap) and shows it in the ImageView.
 */
public class ImageTask  extends AsyncTask<String,Void,Bitmap>{

	public String prefix = "";
	public String sPath = ""; // file path
	private WeakReference<ImageView> imageViewReference;
	public Bitmap mBitmap = null;
	public BitmapFactory.Options options = null;
	public Context mContext;
	
	public ImageTask(ImageView img){
		if(img != null)
			imageViewReference = new WeakReference<ImageView>(img);
	}
	public ImageTask(ImageView img, Bitmap bm){
		if(img != null )
			imageViewReference = new WeakReference<ImageView>(img);
		mBitmap = bm;
	}
	public ImageTask(ImageView img, String path, BitmapFactory.Options opt, Context ctx){
		if(img != null )
			imageViewReference = new WeakReference<ImageView>(img);
		sPath = path;
		mContext = ctx;
		// Without options, a sample size of 8 is used, so a 4000x3000 photo decodes to 500x375.
		if(opt == null) {
			options = new BitmapFactory.Options();
			options.inSampleSize = 8;
		}
		else
			options = opt;
	}
	public ImageTask(String prefix){
		this.prefix = prefix;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		
		// A supplied bitmap skips decoding entirely.
		if (mBitmap != null)
			bitmap = mBitmap;
		else
			bitmap = BitmapFactory.decodeFile(sPath, options);

		return bitmap;
	}
	@Override
	protected void onPostExecute(Bitmap bitmap) {

		if(isCancelled()){
			bitmap = null;
		}

		if(imageViewReference != null){
			ImageView v = imageViewReference.get();
			if(v != null){
				if(bitmap != null){
					Context context = (mContext != null)? mContext : null;
					// With a context, the drawable uses its resources for density; without one the
					// bitmap becomes the view's image rather than its background.
					if (context != null)
						v.setBackground(new BitmapDrawable(context.getResources(), bitmap));
					else
						v.setImageBitmap(bitmap);
				}
			}
		}
	}
	
}
