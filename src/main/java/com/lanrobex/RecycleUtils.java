package com.lanrobex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Drops what a view tree holds (bitmaps, drawables, listeners, children) so it can be collected.
 */
public class RecycleUtils {

	/**
	 * Walks the tree below root. A null root does nothing. AdapterView children belong to their
	 * adapter, so they are recycled but not removed.
	 */
	public static void recursiveRecycle(View root) {
		if (root == null) {
			return;
		}

		root.setBackground(null);

		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				recursiveRecycle(group.getChildAt(i));
			}

			if (!(root instanceof AdapterView)) {
				group.removeAllViews();
			}
		}

		// Bitmaps are dropped, not recycle()d: one from a resource is shared by every view that
		// shows the same drawable.
		if (root instanceof ImageView) {
			((ImageView) root).setImageDrawable(null);
		}

		if (!(root instanceof AdapterView)) {
			root.setOnClickListener(null);
			root.setOnLongClickListener(null);
			root.setOnTouchListener(null);
		}
	}
}
