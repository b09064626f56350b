/*
 * Renders a tree of Long node ids as two kinds of rows: member rows, where isUserYn holds a value
 * other than null or the text "null", and category rows otherwise. getNewChildView inflates the
 * layout for that kind and hands it to updateView, which repeats the same test to pick its fill
 * branch, so the views it looks up exist in the layout chosen. Row text comes from
 * getManager().getCategoryInfo(id) through the private getters. Releasing a touch on a member's
 * name calls address on the static Organization.mContext. Clicks on nodes with children go to the
 * base class.
 */
package com.lanrobex;

import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Set;

class SimpleStandardAdapter extends AbstractTreeViewAdapter<Long> {

	private final Set<Long> selected;
	private SparseArray<WeakReference<LinearLayout>> viewArray;
	public SimpleStandardAdapter(final Organization treeViewListDemo ,
			final Set<Long> selected , final TreeStateManager<Long> treeStateManager , final int numberOfLevels) {
		super(treeViewListDemo, treeStateManager, numberOfLevels);
		this.selected = selected;
		viewArray = new SparseArray<WeakReference<LinearLayout>>();
	}

	/**
	 * Each getter repeats the getCategoryInfo lookup on every call. The touch handler below
	 * therefore reads the node's values as they are when the finger lifts, not as they were when
	 * the row was drawn.
	 */
	private String getCategoryName(final long id) {
		return (getManager().getCategoryInfo(id)).getCategoryName();
	}
	private String getPos(final long id) {
		return (getManager().getCategoryInfo(id)).getPos();
	}
	private String getuserurl(final long id) {
		return (getManager().getCategoryInfo(id)).getUserUrl();
	}
	private String getUserStatus(final long id) {
		return (getManager().getCategoryInfo(id)).getUserStatus();
	}
	private String getaddress(final long id) {
		return (getManager().getCategoryInfo(id)).getAddresskey();
	}
	private String getMobilePhone(final long id) {
		return (getManager().getCategoryInfo(id)).getDispMobilePhone();
	}
	private String getComapnyPhone(final long id) {
		return (getManager().getCategoryInfo(id)).getDispComapnyPhone();
	}
	private String getEmail(final long id) {
		return (getManager().getCategoryInfo(id)).getEmail();
	}
	@Override
	public View getNewChildView(final TreeNodeInfo<Long> treeNodeInfo) {
		String userYn = treeNodeInfo.isUserYn();
		LinearLayout viewLayout;
		// Both a null reference and the text "null" mark a category row, and updateView applies
		// the same test.
		if(userYn==null || "null".equals(userYn)){
			viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.organization_item, null);
		}else{
			viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.organization_address_item, null);
		}
		return (updateView(viewLayout, treeNodeInfo));
	}

	@Override
	public LinearLayout updateView(final View view, final TreeNodeInfo<Long> treeNodeInfo) {
		
		final LinearLayout viewLayout = (LinearLayout) view;

		//부서원 정보 set
		if(treeNodeInfo.isUserYn() != null && !treeNodeInfo.isUserYn().equals("null")){
			final TextView userName = ((TextView) viewLayout.findViewById(R.id.user_name));
			final TextView tree_pos = ((TextView) viewLayout.findViewById(R.id.tree_pos));
			final TextView tree_email = ((TextView) viewLayout.findViewById(R.id.tree_email));
			final TextView tree_cPhone = ((TextView) viewLayout.findViewById(R.id.tree_cPhone));
			final TextView tree_mPhone = ((TextView) viewLayout.findViewById(R.id.tree_mPhone));
			final ImageView userStatus = ((ImageView) viewLayout.findViewById(R.id.status));

			final Long id = treeNodeInfo.getId();
			final String url;
			userName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			userName.setText(getCategoryName(id));

			// The URL is fixed into a final local for the listener, while name, position and
			// address key are fetched again when the touch ends.
			url = getuserurl(id);
			tree_pos.setText(getPos(id));
			tree_email.setText(getEmail(id));

			// An empty phone shows as "-". An empty company phone displays "-" and an empty mobile
			// displays "[-]", while a value like "1234" passes through, so the mobile shows
			// "[1234]".
			String cPhone = "".equals(getComapnyPhone(id)) ? "-" : getComapnyPhone(id);
			String mPhone = "".equals(getMobilePhone(id)) ? "-" : getMobilePhone(id);

			tree_cPhone.setText(cPhone);
			tree_mPhone.setText("[" + mPhone + "]");

			String status = getUserStatus(id);
			// Status "01" selects messenger_online_icon, "11" selects
			// messenger_online_mobile_icon, and anything else, null included, gets the offline
			// icon. Calling equals on the constant keeps a null status from throwing.
			if("01".equals(status)){
				userStatus.setBackgroundResource(R.drawable.messenger_online_icon);
			}else if("11".equals(status)){
				userStatus.setBackgroundResource(R.drawable.messenger_online_mobile_icon);
			}else{
				userStatus.setBackgroundResource(R.drawable.messenger_offline_icon);
			}

			userName.setClickable(true);
			userName.setOnTouchListener(new View.OnTouchListener() {        
				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					// Only ACTION_UP triggers address. Returning false leaves the event
					// unconsumed, so the clickable TextView's own handling still runs.
					if(event.getAction()== MotionEvent.ACTION_UP){    
						((Organization)Organization.mContext).address(getCategoryName(treeNodeInfo.getId()), url,getPos(treeNodeInfo.getId()),getaddress(treeNodeInfo.getId()));
					}                   
					return false;
				}
			});
		}
		//부서 정보 set
		else{
			// Levels 0, 1 and 2 get their own backgrounds, and every deeper level reuses
			// organization_3depth.
			if (treeNodeInfo.getLevel() == 0) {
				viewLayout.setBackgroundResource(R.drawable.organization_1depth);
			}
			else if (treeNodeInfo.getLevel() == 1) {
				viewLayout.setBackgroundResource(R.drawable.organization_2depth);
			}
			else if (treeNodeInfo.getLevel() == 2) {
				viewLayout.setBackgroundResource(R.drawable.organization_3depth);
			}
			else{
				viewLayout.setBackgroundResource(R.drawable.organization_3depth);
			}
			final TextView categoryText = ((TextView) viewLayout.findViewById(R.id.demo_list_item_description));
			categoryText.setText(getCategoryName(treeNodeInfo.getId()));
			categoryText.setTextColor(Color.WHITE);
		}
		
		System.gc();
		return viewLayout;
	}

	@Override
	public void handleItemClick(final View view, final Object id) {
		final Long longId = (Long) id;
		final TreeNodeInfo<Long> info = getManager().getNodeInfo(longId);
		// Nodes with children go to the base handler; a leaf click does nothing beyond casting the
		// view.
		if (info.isWithChildren()) {
			super.handleItemClick(view, id);
		} else {

			final ViewGroup vg = (ViewGroup)view;
		}
	}

	@Override
	public long getItemId(int position) {
		return getTreeId(position);
	}



}
