/*
 * Renders the same tree of Long node ids as a selection list, reading field values from
 * getManager().getCategoryInfo(id) on each getter call. Category rows, where isUserYn is null or
 * the text "null", inflate demo_list_item and show a checkbox only on nodes without children.
 * Member rows inflate tree_row. Their checkbox reports clicks to select_user on the static
 * Organization_popup.mContext, and it starts checked when that activity's selectUserKey holds the
 * member's address key. getNewChildView picks the layout by the same test that updateView uses to
 * choose its fill branch.
 */
package com.lanrobex;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

class SimpleStandardAdapter_popup extends AbstractTreeViewAdapter<Long> {

	
	private final Set<Long> selected;
	public SimpleStandardAdapter_popup(final Organization_popup treeViewListDemo ,
			final Set<Long> selected , final TreeStateManager<Long> treeStateManager , final int numberOfLevels) {
		super(treeViewListDemo, treeStateManager, numberOfLevels);
		this.selected = selected;
	}

	private String getCategoryName(final long id) {
		return (getManager().getCategoryInfo(id)).getCategoryName();
	}
	private String getPos(final long id) {
		return (getManager().getCategoryInfo(id)).getPos();
	}
	private String getEmail(final long id) {
		return (getManager().getCategoryInfo(id)).getEmail();
	}
	private String getuserurl(final long id) {
		return (getManager().getCategoryInfo(id)).getUserUrl();
	}
	private String getuserstatus(final long id) {
		return (getManager().getCategoryInfo(id)).getUserStatus();
	}

	private String getaddress(final long id) {
		return (getManager().getCategoryInfo(id)).getAddresskey();
	}
	private String getUserStatus(final long id) {
		return (getManager().getCategoryInfo(id)).getUserStatus();
	}
	private String getMobilePhone(final long id) {
		return (getManager().getCategoryInfo(id)).getDispMobilePhone();
	}
	private String getComapnyPhone(final long id) {
		return (getManager().getCategoryInfo(id)).getDispComapnyPhone();
	}
	
	@Override
	public View getNewChildView(final TreeNodeInfo<Long> treeNodeInfo) {
		String userYn = treeNodeInfo.isUserYn();
		LinearLayout viewLayout;
		// A null reference or the text "null" picks the category layout. updateView repeats this
		// test, so the views it looks up are present in the layout chosen here.
		if(userYn==null || "null".equals(userYn)){
			viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.demo_list_item, null);
		}else{
			viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.tree_row, null);
		}
		return (updateView(viewLayout, treeNodeInfo));
	}

	@Override
	public LinearLayout updateView(final View view, final TreeNodeInfo<Long> treeNodeInfo) {

		String userYn = treeNodeInfo.isUserYn();
		if(userYn==null || "null".equals(userYn)){

			final LinearLayout viewLayout = (LinearLayout) view;
			// Only levels 0 to 2 set a background, and deeper levels leave the view's background
			// untouched.
			if (treeNodeInfo.getLevel() == 0) {
				viewLayout.setBackgroundResource(R.drawable.organization_1depth);
			}
			else if (treeNodeInfo.getLevel() == 1) {
				viewLayout.setBackgroundResource(R.drawable.organization_2depth);
			}
			else if (treeNodeInfo.getLevel() == 2) {
				viewLayout.setBackgroundResource(R.drawable.organization_3depth);
			}
			final TextView categoryText = ((TextView) viewLayout.findViewById(R.id.demo_list_item_description));
			categoryText.setText(getCategoryName(treeNodeInfo.getId()));

			final CheckBox checkbox = ((CheckBox)viewLayout.findViewById(R.id.demo_list_checkbox));

			checkbox.setTag(treeNodeInfo.getId());


			// Nodes with children hide the box with GONE, which also removes its space from the
			// row, while leaves show it.
			if (treeNodeInfo.isWithChildren()) {
				checkbox.setVisibility(View.GONE);
			} else {
				checkbox.setVisibility(View.VISIBLE);

			}
			return viewLayout;
		}
		else{
			final LinearLayout viewLayout = (LinearLayout) view;
			final CheckBox checkbox = ((CheckBox)viewLayout.findViewById(R.id.checkBox1));
			// A new listener replaces the old one each time the row is filled, so a reused row
			// reports its current node. Only user clicks reach it: the setChecked calls below
			// don't invoke an OnClickListener, so restoring the saved state never calls
			// select_user.
			checkbox.setOnClickListener(new View.OnClickListener() {
				// The id is turned into an int through its text, so 42L becomes "42" and then 42.
				// An id beyond int range would throw NumberFormatException.
				@Override
				public void onClick(final View v) {
					// Perform action on clicks, depending on whether it's now checked
					if (((CheckBox) v).isChecked()) {
						((Organization_popup)Organization_popup.mContext).select_user(Integer.parseInt(treeNodeInfo.getId()+"")
								, true);
					} else {

						((Organization_popup)Organization_popup.mContext).select_user(Integer.parseInt(treeNodeInfo.getId()+"")
								, false);

					}
				}
			});


			// The box is cleared first, then checked when this member's address key is in
			// selectUserKey. A null list leaves the box unchecked.
			ArrayList<String> listkey = ((Organization_popup)Organization_popup.mContext).selectUserKey;

			checkbox.setChecked(false);
			if(listkey!=null){
				// The loop keeps going after a match and calls getaddress on each pass. For
				// example, with selectUserKey ["a1", "b2"] and address key "b2", the box ends
				// checked.
				for(int i=0;i<listkey.size();i++){
					if(listkey.get(i).equals(getaddress(treeNodeInfo.getId()))){
						checkbox.setChecked(true);
					}
				}
				
			}	

			final TextView userName = ((TextView) viewLayout.findViewById(R.id.childname));
			final TextView tree_pos = ((TextView) viewLayout.findViewById(R.id.tree_pos));
			final TextView tree_email = ((TextView) viewLayout.findViewById(R.id.tree_email));
			final TextView tree_cPhone = ((TextView) viewLayout.findViewById(R.id.tree_cPhone));
			final TextView tree_mPhone = ((TextView) viewLayout.findViewById(R.id.tree_mPhone));
			final ImageView userStatus = ((ImageView) viewLayout.findViewById(R.id.status));

			final Long id = treeNodeInfo.getId();

			userName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			userName.setText(getCategoryName(id));

			tree_pos.setText(getPos(id));
			tree_email.setText(getEmail(id));

			// Empty phone values become "-", so an empty mobile reads "[-]" and "5678" reads
			// "[5678]".
			String cPhone = "".equals(getComapnyPhone(id)) ? "-" : getComapnyPhone(id);
			String mPhone = "".equals(getMobilePhone(id)) ? "-" : getMobilePhone(id);

			tree_cPhone.setText(cPhone);
			tree_mPhone.setText("[" + mPhone + "]");

			String status = getUserStatus(id);
			// Status "01" and "11" pick the two online icons, and any other value, including null,
			// gets the offline icon.
			if("01".equals(status)){
				userStatus.setBackgroundResource(R.drawable.messenger_online_icon);
			}else if("11".equals(status)){
				userStatus.setBackgroundResource(R.drawable.messenger_online_mobile_icon);
			}else{
				userStatus.setBackgroundResource(R.drawable.messenger_offline_icon);
			}
			return viewLayout;
		}

	}

	@Override
	public void handleItemClick(final View view, final Object id) {
		final Long longId = (Long) id;
		final TreeNodeInfo<Long> info = getManager().getNodeInfo(longId);
		// Only nodes with children reach the base handler. Leaf clicks change nothing here, since
		// member selection goes through the checkbox listener.
		if (info.isWithChildren()) {
			super.handleItemClick(view, id);
		}
		else {
			final ViewGroup vg = (ViewGroup)view;
		}
	}

	@Override
	public long getItemId(int position) {
		return getTreeId(position);
	}

}
