/*
 * Extends SimpleStandardAdapter to colour tree rows by depth: level 0 is white, level 1 gray,
 * level 2 yellow, and deeper levels get a null background. updateView returns the given view cast
 * to LinearLayout without changing it, so every row view must be a LinearLayout.
 */
package com.lanrobex;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Set;

final class FancyColouredVariousSizesAdapter extends SimpleStandardAdapter {

	public FancyColouredVariousSizesAdapter(Organization organization,
            Set<Long> collapsed, TreeStateManager<Long> treeStateManager,
            int numberOfLevels) {
	    super(organization, collapsed, treeStateManager, numberOfLevels);
    }

	@Override
	public LinearLayout updateView(View view, TreeNodeInfo<Long> treeNodeInfo) {
		return (LinearLayout) view;
	}

	@Override
	public Drawable getBackgroundDrawable(TreeNodeInfo<Long> treeNodeInfo) {
		switch (treeNodeInfo.getLevel())
		{
		case 0:
			return new ColorDrawable(Color.WHITE);
		case 1:
			return new ColorDrawable(Color.GRAY);
		case 2:
			return new ColorDrawable(Color.YELLOW);
		default:
			return null;
		}
	}
}
