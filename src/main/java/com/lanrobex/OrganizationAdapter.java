/*
 * Adapts a flat list of YICategory entries to rows of an organization tree. Each row shows the
 * category name, an optional member count, a fold arrow when the category has children, and a left
 * indent derived from the category id length. Taps on the arrow and on the row are passed to the
 * hosting screen, which must be NewOrganization when nClass is 1 and NewOrganization_popup
 * otherwise. That screen decides what folding and selecting do.
 */
package com.lanrobex;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evroria.delivery.model.YICategory;
import com.lanrobex.handler.EvroriaConstance;

import java.util.List;

public class OrganizationAdapter extends BaseAdapter {
	/****************** Declare Used Variables *********************/
	private Context thiscontext;
	private LayoutInflater inflater;
	private List<YICategory> arrData;
	/**
	 * 1 makes NewOrganization the callback target; any other value makes it NewOrganization_popup.
	 */
	private int nClass = 0;
	private Boolean mCheckBoxState = false;

	public OrganizationAdapter(Context c, List<YICategory> appsList, int nClass) {
		thiscontext = c;
		arrData = appsList;
		this.nClass = nClass;
		inflater = (LayoutInflater) thiscontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Returns the same list the constructor received, not a copy.
	 */
	public List<YICategory> getItemList() {
		return arrData;
	}
	
	@Override
	public int getCount() {
		return arrData.size();
	}

	@Override
	public YICategory getItem(int position) {
		return arrData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		android.view.ViewGroup.LayoutParams lp;

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.organizationneworglist, parent, false);
		}

		TextView txtTitle = (TextView) rowView.findViewById(R.id.org_name);
		TextView blankArea = (TextView) rowView.findViewById(R.id.blank_area);
		TextView orgUserCount = (TextView) rowView.findViewById(R.id.org_user_count);
		ImageView ivFoldImage = (ImageView) rowView.findViewById(R.id.foldImage);

		// A folded category shows the down icon and an unfolded one the up icon; leaf categories
		// hide the arrow.
		if (arrData.get(position).getHasChildCategoryYn()) {
			if (arrData.get(position).getFoldYn()) {
				ivFoldImage.setImageResource(R.drawable.downbbtn_20160104);
			} else {
				ivFoldImage.setImageResource(R.drawable.upbbtn_20160104);
			}
			ivFoldImage.setVisibility(View.VISIBLE);
		} else {
			ivFoldImage.setVisibility(View.GONE);
		}
		
		// The current fold flag is passed along so the host can flip it; position is final, so
		// each bound row's listener keeps its own index.
		ivFoldImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (nClass == 1) {
					((NewOrganization) thiscontext).onClickFoldYn(position, arrData.get(position).getFoldYn());
				} else {
					((NewOrganization_popup) thiscontext).onClickFoldYn(position, arrData.get(position).getFoldYn());
				}
			}
		});
		
		txtTitle.setText(arrData.get(position).getCategoryName());
		SharedPreferences prefs = thiscontext.getSharedPreferences("pref", Context.MODE_PRIVATE);
		String serverCompanyKey = prefs.getString("serverCompanyKey", "");

		// The count view is changed only when the stored serverCompanyKey is not "1012", and shown
		// only if EvroriaConstance.dispDepartmentUserCount is set.
		if(!"1012".equals(serverCompanyKey)){
			if(EvroriaConstance.dispDepartmentUserCount){
				orgUserCount.setText("(" + arrData.get(position).getContentsCount() + ")");
				orgUserCount.setVisibility(View.VISIBLE);
			}else{
				orgUserCount.setVisibility(View.GONE);
			}
		}

		// indent by depth: every 3 characters of the category id is one level
		lp = new RelativeLayout.LayoutParams(70 * (arrData.get(position).getCategoryId().length()/3) - 70, blankArea.getHeight());
		
		// Width is 70 px for each level beyond the first, with integer division: an id of length 3
		// gives 0, 5 gives 0, 6 gives 70 and 9 gives 140.
		blankArea.setLayoutParams(lp);

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String countStr = "";
				// With the flag set, the count is appended as " (n)" to the title passed to
				// getOrgUserList, e.g. "Sales (12)"; otherwise the bare name is passed, with the
				// target key as a string.
				if(EvroriaConstance.dispDepartmentUserCount){
					countStr = " (" + arrData.get(position).getContentsCount() + ")";
				}
				if (nClass ==1) {
					((NewOrganization) thiscontext).getOrgUserList(String.valueOf(arrData.get(position).getTargetKey()), arrData.get(position).getCategoryName() + countStr);
				} else {
					((NewOrganization_popup) thiscontext).getOrgUserList(String.valueOf(arrData.get(position).getTargetKey()), arrData.get(position).getCategoryName() + countStr);
				}
			}
		});
		
		return rowView;
	}

}
