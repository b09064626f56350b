/*
 * Builds a month grid for a GridView. refreshDays fills the static dayString list with
 * "yyyy-MM-dd" strings that cover whole weeks, starting with the last days of the previous month
 * and running into the next month; getView then turns each string into a cell. Cells from other
 * months get white text, while in-month Sundays and Saturdays get red and blue. The cell equal to
 * curentDateString gets the selected background through setSelected, which tracks previousView.
 * Items given to setItems are matched to cells by date string, and each title becomes a colored
 * strip under the day number until the cell height runs out, with the rest shown as a " + n"
 * count.
 */
package com.lanrobex;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.model.org.CalendarItemVO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * The caller's GregorianCalendar object itself, moved to day 1 of the displayed month;
	 * initCalendar refers to the same object.
	 */
	private Calendar month;
	/**
	 * Clone of month that getMaxP moves to the previous month.
	 */
	public GregorianCalendar pmonth;
	/**
	 * Cursor that starts on the first grid date and is advanced one day per cell.
	 */
	public GregorianCalendar pmonthmaxset;

	/**
	 * The cell that currently has the selected background, so it can be reset when another cell is
	 * selected.
	 */
	private View previousView;

	/**
	 * Static, so every instance shares it; the constructor and resetCalendar replace it with a new
	 * list.
	 */
	public static List<String> dayString;

	private GregorianCalendar initCalendar;
	/**
	 * Cloned before month is moved to day 1, so it keeps the original day for curentDateString.
	 */
	private GregorianCalendar selectedDate;

	private ArrayList<CalendarItemVO> items;

	// calendar layout
	int firstDay;
	/**
	 * Number of grid rows, which is the week count of the month.
	 */
	int maxWeeknumber;
	/**
	 * Total cell count, maxWeeknumber * 7.
	 */
	int mnthlength;
	String itemvalue;
	int maxP;
	int calMaxP;
	int lastWeekDay;
	int leftDays;
	DateFormat df;
	String curentDateString;
	/**
	 * Grid height in pixels, split evenly among the rows.
	 */
	int viewHeight;
	/**
	 * Multiplier that turns the dp sizes in getView into pixels.
	 */
	int mDensity;

	public CalendarAdapter(Context c, GregorianCalendar monthCalendar, int viewHeight, int mDensity) {
		CalendarAdapter.dayString = new ArrayList<String>();
		// Changes the default locale for the whole process, not just this adapter.
		Locale.setDefault(Locale.KOREA);

		this.viewHeight = viewHeight;
		this.month = monthCalendar;
		this.initCalendar = monthCalendar;
		this.selectedDate = (GregorianCalendar) monthCalendar.clone();

		this.mContext = c;

		this.mDensity = mDensity;

		this.month.set(GregorianCalendar.DAY_OF_MONTH, 1);

		this.items = new ArrayList<CalendarItemVO>();

		this.df = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		this.curentDateString = df.format(selectedDate.getTime());
		refreshDays();
	}

	/**
	 * Holds the given list object; a later refreshDays calls clear() on it, emptying the caller's
	 * list too.
	 */
	public void setItems(ArrayList<CalendarItemVO> items) {
		this.items = items;
	}

	public int getCount() {
		return dayString.size();
	}

	public Object getItem(int position) {
		return dayString.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// create a new view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Row height is the grid height shared by the weeks; for example, 600 px over 5 weeks
		// gives 120 px per cell.
		int mCalHeight = viewHeight / maxWeeknumber;

		if (convertView == null) {
			v = vi.inflate(R.layout.calendar_item, null);
		}

		RelativeLayout tv = (RelativeLayout) v.findViewById(R.id.day_layout);
		TextView plusText = (TextView) v.findViewById(R.id.date_plus_textview);
		TextView date = (TextView) v.findViewById(R.id.date);

		maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mCalHeight);
		v.setLayoutParams(layoutParams);

		// Splits the date and strips leading zeros from the day, so "yyyy-MM-05" shows as "5".
		String[] separatedTime = CalendarAdapter.dayString.get(position).split("-");
		String gridValue = separatedTime[2].replaceFirst("^0*", "");

		// Leading cells from the previous month: if the month starts on a Tuesday (firstDay 3),
		// positions 0 and 1 hold days like 30 and 31, which are greyed out; position 2 holds day
		// 1, which fails the "> 1" test and is colored normally.
		if ((Integer.parseInt(gridValue) > 1) && (position < firstDay)) {
			date.setTextColor(Color.WHITE);
			date.setClickable(false);
			date.setFocusable(false);
		} else if ((Integer.parseInt(gridValue) < 7) && (position > 28)) {
			date.setTextColor(Color.WHITE);
			date.setClickable(false);
			date.setFocusable(false);
		} else {
			Calendar c = Calendar.getInstance();
			// The month is parsed minus one because Calendar months are zero-based.
			c.set(Integer.parseInt(separatedTime[0]), Integer.parseInt(separatedTime[1]) - 1, Integer.parseInt(separatedTime[2]));
			if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				date.setTextColor(Color.rgb(255, 72, 72));
			} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				date.setTextColor(Color.rgb(36, 120, 255));
			} else {
				date.setTextColor(Color.rgb(76, 76, 76));
			}
		}

		date.setText(gridValue);

		String date_month = CalendarAdapter.dayString.get(position);

		if (date_month.length() == 1) {
			date_month = "0" + date_month;
		}
		// This local shadows the month field, which is why this.month is needed here.
		String month = "" + (this.month.get(GregorianCalendar.MONTH) + 1);
		if (month.length() == 1) {
			month = "0" + month;
		}

		// remove title views added for a previous position
		for (int childCnt = tv.getChildCount() - 1; childCnt >= 0; childCnt--) {
			if ("DELETE".equals(tv.getChildAt(childCnt).getTag())) {
				tv.removeView(tv.getChildAt(childCnt));
			}
		}

		if (CalendarAdapter.dayString.get(position).equals(curentDateString)) {

			setSelected(v);
			previousView = v;
		} else {

			// Resets the background, because a recycled view may still carry the selected
			// background.
			v.setBackgroundResource(R.drawable.list_item_background);
		}

		CalendarItemVO item = null;
		// A linear search in which the first item with a matching date wins when dates repeat.
		for (int i = 0; i < items.size(); i++) {
			if (CalendarAdapter.dayString.get(position).equals(items.get(i).getDate())) {
				item = items.get(i);
				break;
			}
		}

		// Hidden by default, since a recycled view may have shown a count.
		plusText.setVisibility(View.GONE);
		if (item != null && item.getContentsTitleList() != null && item.getContentsTitleList().size() > 0) {
			// 데이터가 널이아니라면 리스트 존재
			int j = 0;
			for (j = 0; j < item.getContentsTitleList().size(); j++) {
				String[] strTitle = item.getContentsTitleList().get(j);
				// 제목의 수만큼 view 생성 (날짜 textview + 다른것들)

				TextView title = new TextView(mContext);
				RelativeLayout.LayoutParams paramsForCalendarItem = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 12 * mDensity);
				// The first 34 dp clear the day number, and each strip takes 12 dp plus a 2 dp
				// gap. With mDensity 2 and j = 1, this gives 28 + 24 + 40 + 4 = 96 px.
				int top = 14 * mDensity + (12 * j * mDensity) + (20 * mDensity) + (2 * j * mDensity);

				paramsForCalendarItem.setMargins(0, top, 0, 0);

				// A strip is drawn only if its top plus 10 dp fits in the cell, and the loop stops
				// at the first one that does not fit. With mDensity 2 and a 120 px cell: j = 0
				// gives 88, j = 1 gives 116, and j = 2 gives 144, so j ends at 2.
				if (14 * mDensity + (12 * j * mDensity) + (20 * mDensity) + (2 * j * mDensity) + (10 * mDensity) <= mCalHeight) {

					title.setGravity(Gravity.CENTER_VERTICAL);

					title.setPadding(5, 0, 5, 0);
					title.setSingleLine(true);
					title.setEllipsize(TextUtils.TruncateAt.END);
					// The tag lets the removal loop above find this view the next time the cell is
					// reused.
					title.setTag("DELETE");

					// A missing color falls back to white, and the fallback is written back into
					// the item's array.
					if (strTitle[1] == null || "".equals(strTitle[1])) {
						strTitle[1] = "#FFFFFF";
					}

					title.setBackgroundColor(Color.parseColor(strTitle[1]));
					title.setTextSize(9);
					title.setTextColor(Color.rgb(51, 51, 51));
					title.setText(strTitle[0]);

					title.setLayoutParams(paramsForCalendarItem);
					tv.addView(title);
				} else {
					break;
				}
			}

			// Titles that did not fit are counted; for example, 5 titles with 2 shown gives " +
			// 3".
			if (item.getContentsTitleList().size() > 0 && item.getContentsTitleList().size() - j > 0) {
				plusText.setText(" + " + String.valueOf(item.getContentsTitleList().size() - j));
				plusText.setVisibility(View.VISIBLE);
			}
		}

		return v;
	}

	/**
	 * Clears the old selection's background, records the view and marks it selected, returning the
	 * same view.
	 */
	public View setSelected(View view) {
		if (previousView != null) {
			previousView.setBackgroundResource(R.drawable.list_item_background);
		}
		previousView = view;
		previousView.setBackgroundResource(R.drawable.calendar_cel_selectl);
		return view;
	}

	/**
	 * Recomputes the grid start and fills dayString with mnthlength consecutive dates; it also
	 * clears items.
	 */
	public void refreshDays() {
		// clear items
		items.clear();
		dayString.clear();
		Locale.setDefault(Locale.KOREA);
		// Cloned before getMaxP changes it, so month itself stays on the displayed month.
		pmonth = (GregorianCalendar) month.clone();
		// month start day. ie; sun, mon, etc
		firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
		// finding number of weeks in current month.
		maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
		// allocating maximum row number for the gridview.
		mnthlength = maxWeeknumber * 7;
		maxP = getMaxP(); // previous month maximum day 31,30....
		// If the previous month has 31 days and firstDay is 3, then calMaxP is 29 and the grid
		// starts on day 30, so positions 0 and 1 are days 30 and 31.
		calMaxP = maxP - (firstDay - 1);// calendar offday starting 24,25
		/**
		 * Calendar instance for getting a complete gridview including the three
		 * month's (previous,current,next) dates.
		 */
		pmonthmaxset = (GregorianCalendar) pmonth.clone();
		/**
		 * setting the start date as previous month's required date.
		 */
		pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);
		/**
		 * filling calendar gridview.
		 */
		for (int n = 0; n < mnthlength; n++) {
			itemvalue = df.format(pmonthmaxset.getTime());
			// add() rolls over month and year ends, so the walk runs into the current and next
			// months.
			pmonthmaxset.add(GregorianCalendar.DATE, 1);
			dayString.add(itemvalue);
		}
	}

	/**
	 * Repeats the constructor's setup from initCalendar, using a formatter in the current default
	 * locale, and rebuilds the grid.
	 */
	void resetCalendar() {
		CalendarAdapter.dayString = new ArrayList<String>();
		Locale.setDefault(Locale.getDefault());
		this.month = initCalendar;
		this.selectedDate = (GregorianCalendar) initCalendar.clone();
		this.month.set(GregorianCalendar.DAY_OF_MONTH, 1);
		this.items = new ArrayList<CalendarItemVO>();
		this.df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		this.curentDateString = df.format(selectedDate.getTime());
		refreshDays();
	}

	/**
	 * Moves pmonth to the previous month and returns that month's day count. January wraps to
	 * December of the year before (31 days); other months keep pmonth on day 1 and step MONTH back
	 * by one.
	 */
	private int getMaxP() {
		int maxP;
		if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
			pmonth.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			pmonth.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
		}
		maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

		return maxP;
	}
}
