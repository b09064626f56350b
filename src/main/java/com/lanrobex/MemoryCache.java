package com.lanrobex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LruCache;

import java.io.File;

/**
 * In-memory bitmap cache keyed by alias.
 */
public class MemoryCache implements ImageCache {

	private LruCache<String, Bitmap> lruCache;

	/**
	 * Constructor of MemoryCache
	 * 
	 * @param maxsize cache maxsize
	 */
	public MemoryCache(int maxsize) {
		// LruCache's default sizeOf counts each entry as 1, so maxsize is a number of bitmaps, not
		// bytes. Past it, the least recently used entry is evicted.
		lruCache = new LruCache<String, Bitmap>(maxsize);
	}

	/**
	 * put image
	 * 
	 * @param alias cache alias
	 * @param image Bitmap
	 */
	@Override
	public void addBitmap(String alias, Bitmap image) {
		// LruCache rejects null values, so a null bitmap is not stored.
		if (image == null)
			return;
		lruCache.put(alias, image);
	}
	
	/**
	 * put image
	 * 
	 * @param alias cache alias
	 * @param imageFile image file
	 */
	@Override
	public void addBitmap(String alias, File imageFile) {
		
		if(imageFile == null)
			return;

		// A missing file leaves the cache unchanged.
		if(!imageFile.exists())
			return;

		Bitmap image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		if (image == null)
			return;
		lruCache.put(alias, image);
	}

	/**
	 * get image
	 * 
	 * @param alias cache alias
	 */
	@Override
	public Bitmap getBitmap(String alias) {
		return lruCache.get(alias);
	}

	/**
	 * remove all images
	 */
	@Override
	public void clear() {
		lruCache.evictAll();
	}
}
