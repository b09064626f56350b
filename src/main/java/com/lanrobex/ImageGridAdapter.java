/*
 * Adapter that fills a grid with drawable resources listed by id, each decoded and scaled to 120
 * by 120 pixels without filtering in getView.
 */
package com.lanrobex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageGridAdapter extends BaseAdapter{

	Context context = null;
	int[] imageIDs = null;
	public ImageGridAdapter(Context context, int[] imageIDs) {
		super();
		this.context = context;
		this.imageIDs = imageIDs;
	}

	@Override
	public int getCount() {
		// A null id array yields an empty grid; getItem returns the resource id, or 0 when the
		// array is null.
		return (imageIDs != null) ? imageIDs.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return (imageIDs != null) ? imageIDs[position] : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled view is reused and given this position's image.
		if(convertView != null){
			//기존의 뷰가 있는 경우 재활용하고 그렇지 않은 경우는 새로 만들어서 사용한다.
			imageView = (ImageView)convertView;
			// Decodes the full resource every time, even for a reused view, then scales it.
			imageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), imageIDs[position]), 120, 120, false));
		}else{
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), imageIDs[position]);
			b = Bitmap.createScaledBitmap(b, 120, 120, false);
			imageView = new ImageView(context);
			// Only new views get adjustViewBounds; recycled ones keep what they had.
			imageView.setAdjustViewBounds(true);
			imageView.setImageBitmap(b);
		}
		return imageView;
	}
}
