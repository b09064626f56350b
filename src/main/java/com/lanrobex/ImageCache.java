/*
 * Contract for a bitmap cache keyed by URL or image path, with lookup, insertion and clearing.
 */
package com.lanrobex;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageCache {
    public Bitmap getBitmap(String url);
    public void addBitmap(String url, Bitmap bitmap);
    public void addBitmap(String imagePath, File assetFile);
    public void clear();
}
