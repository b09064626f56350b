package com.learnncode.mediachooser.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.learnncode.mediachooser.MediaChooser;

import java.util.ArrayList;

/**
 * Stand-in for BucketHomeFragmentActivity of the learnNcode MediaChooser library project, which
 * no package registry serves; it is not that library's code. A plain image picker: it lists the
 * images of the device's external storage, newest first, lets the user tick up to
 * MediaChooser's selection limit and, on confirm, broadcasts the ticked file paths to this app as
 * "Mobile_lNc_imageSelectedAction" with the String list extra "list", then finishes. The result
 * code stays RESULT_CANCELED: the paths travel only in the broadcast. The UI is built in code.
 */
public class BucketHomeFragmentActivity extends Activity {

	private static final String IMAGE_SELECTED_ACTION = "Mobile_lNc_imageSelectedAction";

	private final ArrayList<Long> imageIds = new ArrayList<Long>();
	private final ArrayList<String> imagePaths = new ArrayList<String>();
	private final ArrayList<String> selectedPaths = new ArrayList<String>();
	private int selectionLimit;
	private Button doneButton;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectionLimit = MediaChooser.getSelectionLimit();

		final LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		doneButton = new Button(this);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSelection();
			}
		});
		root.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		final ListView listView = new ListView(this);
		adapter = new ImageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(imagePaths.get(position));
			}
		});
		final TextView emptyView = new TextView(this);
		emptyView.setText("No images");
		emptyView.setGravity(Gravity.CENTER);
		root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		listView.setEmptyView(emptyView);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(root);
		loadImages();
		updateDoneButton();
	}

	private void loadImages() {
		final String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			final int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				final String path = cursor.getString(dataColumn);
				if (path != null) {
					imageIds.add(cursor.getLong(idColumn));
					imagePaths.add(path);
				}
			}
		} finally {
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	private void toggle(String path) {
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		} else if (selectedPaths.size() < selectionLimit) {
			selectedPaths.add(path);
		} else {
			Toast.makeText(this, "You can select up to " + selectionLimit + " images.", Toast.LENGTH_SHORT).show();
			return;
		}
		adapter.notifyDataSetChanged();
		updateDoneButton();
	}

	private void updateDoneButton() {
		doneButton.setText("Done (" + selectedPaths.size() + "/" + selectionLimit + ")");
		doneButton.setEnabled(!selectedPaths.isEmpty());
	}

	private void sendSelection() {
		final Intent intent = new Intent(IMAGE_SELECTED_ACTION);
		intent.putStringArrayListExtra("list", new ArrayList<String>(selectedPaths));
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		finish();
	}

	/**
	 * One row per image: its thumbnail, its file name and a check box showing whether it is
	 * ticked.
	 */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return imageIds.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final RowViews row;
			if (convertView == null) {
				row = new RowViews();
				final int pad = dp(6);
				final LinearLayout layout = new LinearLayout(BucketHomeFragmentActivity.this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setPadding(pad, pad, pad, pad);
				row.thumbnail = new ImageView(BucketHomeFragmentActivity.this);
				row.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
				layout.addView(row.thumbnail, new LinearLayout.LayoutParams(dp(64), dp(64)));
				row.name = new TextView(BucketHomeFragmentActivity.this);
				row.name.setPadding(pad, 0, pad, 0);
				layout.addView(row.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				row.check = new CheckBox(BucketHomeFragmentActivity.this);
				// The row's click does the ticking; the box only shows it.
				row.check.setClickable(false);
				row.check.setFocusable(false);
				layout.addView(row.check, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.setTag(row);
				convertView = layout;
			} else {
				row = (RowViews) convertView.getTag();
			}
			final String path = imagePaths.get(position);
			final Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
					imageIds.get(position), MediaStore.Images.Thumbnails.MICRO_KIND, null);
			row.thumbnail.setImageBitmap(thumbnail);
			row.name.setText(path.substring(path.lastIndexOf('/') + 1));
			row.check.setChecked(selectedPaths.contains(path));
			return convertView;
		}
	}

	private static class RowViews {
		ImageView thumbnail;
		TextView name;
		CheckBox check;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

}
