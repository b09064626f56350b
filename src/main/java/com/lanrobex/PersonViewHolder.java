/*
 * Holds view references for one list row: five text views and two image views.
 */
package com.lanrobex;

import android.widget.ImageView;
import android.widget.TextView;

class PersonViewHolder {
	  public TextView main, sub, date, fileName, readCountTextView;
	  public ImageView img, image;
}
