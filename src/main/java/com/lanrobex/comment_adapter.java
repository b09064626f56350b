package com.lanrobex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evroria.delivery.model.YIRoomBuddy;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.util.ArrayList;

import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * The chat bubble list of Chat. Each row is built once per position and kept in viewArray; Chat
 * patches rows in place (time, image, progress) and hands them back with updateViewArray.
 * Key "0" rows are date or system lines. Rows whose Key equals MyKey are my own messages.
 */
public class comment_adapter extends ArrayAdapter<Custom_List_Data> {

	private ArrayList<Custom_List_Data> items;
	private LayoutInflater inflater;
	/**
	 * Built rows by data index (the row position, stored into Custom_List_Data.data_index).
	 */
	private SparseArray<View> viewArray = new SparseArray<View>();

	public comment_adapter(Context context, int textViewResourceId, ArrayList<Custom_List_Data> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Frees the bitmaps of every built row and forgets the rows.
	 */
	public void recycle() {
		for (int i = 0; i < viewArray.size(); i++) {
			RecycleUtils.recursiveRecycle(viewArray.valueAt(i));
		}
		viewArray.clear();
	}

	/**
	 * Drops the built rows so every row is drawn again from its data (read counts included).
	 */
	public void reloadView() {
		viewArray.clear();
		notifyDataSetChanged();
	}

	/**
	 * Stores a row that the caller has patched, so it is shown as it is from now on.
	 */
	public void updateViewArray(int dataIndex, View row) {
		viewArray.put(dataIndex, row);
	}

	/**
	 * Rows are kept by position, so the list must not hand them to other positions.
	 */
	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Custom_List_Data data = items.get(position);

		if (data != null) {
			data.setData_index(position);
		}

		View v = viewArray.get(position);
		if (v != null) {
			return v;
		}

		v = inflater.inflate(R.layout.comment_row, parent, false);

		TextView itemSystem = (TextView) v.findViewById(R.id.item_system);
		LinearLayout itemRow = (LinearLayout) v.findViewById(R.id.item_row);

		// An empty entry shows as an empty row.
		if (data == null) {
			itemSystem.setVisibility(View.GONE);
			itemRow.setVisibility(View.GONE);
			return v;
		}

		// Date lines and system messages are centered text only.
		if ("0".equals(data.getKey())) {
			itemSystem.setVisibility(View.VISIBLE);
			itemRow.setVisibility(View.GONE);
			itemSystem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, data.getM_size());
			itemSystem.setText(data.getSub_Title());
			viewArray.put(position, v);
			return v;
		}

		itemSystem.setVisibility(View.GONE);
		itemRow.setVisibility(View.VISIBLE);

		ImageView itemPhoto = (ImageView) v.findViewById(R.id.item_photo);
		TextView itemName = (TextView) v.findViewById(R.id.item_name);
		LinearLayout itemLine = (LinearLayout) v.findViewById(R.id.item_line);
		LinearLayout itemBubble = (LinearLayout) v.findViewById(R.id.item_bubble);
		LinearLayout itemInfo = (LinearLayout) v.findViewById(R.id.item_info);
		TextView itemText = (TextView) v.findViewById(R.id.item_text);
		ImageView img = (ImageView) v.findViewById(R.id.Image);
		ProgressBar progressbar = (ProgressBar) v.findViewById(R.id.progressBar2);
		TextView itemUnread = (TextView) v.findViewById(R.id.item_unread);
		TextView itemDate = (TextView) v.findViewById(R.id.item_date);

		final boolean isMine = data.getMyKey() != null && data.getMyKey().equals(data.getKey());
		// A file or image I have just sent stays pending until the server's chat key arrives.
		final boolean isPending = "0".equals(data.getM_status()) && data.getFromChatKey() == 0;
		final String opt = CommonUtil.checkNullString(data.getM_opt());

		// Mine: right side, time and unread count before the bubble, no photo and name.
		if (isMine) {
			itemRow.setGravity(Gravity.RIGHT);
			itemInfo.setGravity(Gravity.RIGHT);
			itemLine.removeView(itemInfo);
			itemLine.addView(itemInfo, 0);
			itemPhoto.setVisibility(View.GONE);
			itemName.setVisibility(View.GONE);
			itemBubble.setBackgroundColor(Color.rgb(255, 236, 160));
		} else {
			itemRow.setGravity(Gravity.LEFT);
			itemInfo.setGravity(Gravity.LEFT);
			itemPhoto.setVisibility(View.VISIBLE);
			itemBubble.setBackgroundColor(Color.WHITE);

			// For other people's rows m_url is the local copy of the sender's photo.
			Bitmap photo = null;
			if (!"".equals(CommonUtil.checkNullString(data.getMUrl()))) {
				photo = BitmapFactory.decodeFile(data.getMUrl());
			}
			if (photo != null) {
				itemPhoto.setImageBitmap(photo);
			} else {
				itemPhoto.setImageResource(R.drawable.address_no_image);
			}
			final String name = data.getMain_Title();
			final String key = data.getKey();
			itemPhoto.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (Chat.mContext != null) {
						((Chat) Chat.mContext).address(name, 0, key);
					}
				}
			});

			if ("".equals(CommonUtil.checkNullString(data.getMain_Title()))) {
				itemName.setVisibility(View.GONE);
			} else {
				itemName.setVisibility(View.VISIBLE);
				itemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, EvroriaConstance.fontNameSize);
				itemName.setText(data.getMain_Title());
			}
		}

		itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, data.getM_size());

		if ("I".equals(opt)) {
			itemText.setVisibility(View.GONE);
			img.setVisibility(View.VISIBLE);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			Bitmap bitmap = null;
			// My own upload is shown from the file it was sent from.
			if (isMine && !"".equals(CommonUtil.checkNullString(data.getMUrl()))) {
				bitmap = BitmapFactory.decodeFile(data.getMUrl(), options);
			}
			// Otherwise Sub_Title is the local copy of the image.
			if (bitmap == null && !"".equals(CommonUtil.checkNullString(data.getSub_Title()))) {
				bitmap = BitmapFactory.decodeFile(data.getSub_Title(), options);
			}
			final String realUrl = data.getM_realUrl();
			final String fileKey = data.getM_filekey();
			// Only a chat that came from the server (it has a file key) can be fetched from it.
			if (bitmap != null) {
				img.setImageBitmap(bitmap);
			} else if (!"".equals(CommonUtil.checkNullString(fileKey)) && !"".equals(CommonUtil.checkNullString(realUrl))) {
				new ImageDownloaderTask(img).execute(realUrl);
			}

			img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (Chat.mContext != null && !"".equals(CommonUtil.checkNullString(fileKey))) {
						((Chat) Chat.mContext).detail(CommonUtil.replaceImageMth(realUrl, "_MTH."), fileKey);
					}
				}
			});
		} else if ("F".equals(opt)) {
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.disk);
			itemText.setVisibility(View.VISIBLE);

			// Sub_Title holds only the extension; the full name is in dispFileName when known.
			final String fileName;
			if (!"".equals(CommonUtil.checkNullString(data.getDispFileName()))) {
				fileName = data.getDispFileName();
			} else {
				fileName = data.getSub_Title();
			}
			itemText.setText(fileName);

			final String fileKey = data.getM_filekey();
			itemBubble.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (Chat.mContext != null && !"".equals(CommonUtil.checkNullString(fileKey))) {
						((Chat) Chat.mContext).filedown(fileKey, fileName);
					}
				}
			});
		} else {
			img.setVisibility(View.GONE);
			itemText.setVisibility(View.VISIBLE);

			String text = data.getSub_Title();
			// A notice carries JSON; its message is shown without markup, as in the room list.
			if ("N".equals(opt)) {
				try {
					text = Jsoup.parse(new JSONObject(text).getString("message")).body().text();
				} catch (Exception e) {
					text = data.getSub_Title();
				}
			}
			itemText.setText(text);

			final String copyText = text;
			itemBubble.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					if (Chat.mContext != null) {
						((Chat) Chat.mContext).clip(copyText);
					}
					return true;
				}
			});
		}

		if (isPending) {
			progressbar.setVisibility(View.VISIBLE);
			itemDate.setVisibility(View.INVISIBLE);
		} else {
			progressbar.setVisibility(View.GONE);
			itemDate.setVisibility(View.VISIBLE);
		}

		// A text I have just sent has time 0 until the server confirms it.
		if (data.getCreDate() > 0) {
			itemDate.setText(DateFormat.format("kk:mm", new java.util.Date(data.getCreDate())).toString());
		} else {
			itemDate.setText("");
		}

		int unread = __getUnreadCount(data);
		if (unread > 0) {
			itemUnread.setVisibility(View.VISIBLE);
			itemUnread.setText(String.valueOf(unread));
		} else {
			itemUnread.setVisibility(View.GONE);
		}

		viewArray.put(position, v);
		return v;
	}

	/**
	 * Members other than the sender and me whose read time is unknown or earlier than the chat.
	 */
	private int __getUnreadCount(Custom_List_Data data) {
		ArrayList<YIRoomBuddy> roomBuddyList = data.getRoomBuddyList();
		if (roomBuddyList == null) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < roomBuddyList.size(); i++) {
			YIRoomBuddy buddy = roomBuddyList.get(i);
			if (buddy == null) {
				continue;
			}
			String buddyKey = String.valueOf(buddy.getAddressKey());
			if (buddyKey.equals(data.getKey()) || buddyKey.equals(data.getMyKey())) {
				continue;
			}
			if (buddy.getReadDate() == null || buddy.getReadDate().longValue() < data.getCreDate()) {
				count++;
			}
		}
		return count;
	}
}
