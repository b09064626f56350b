/*
 * Feeds an ExpandableListView with buddy groups and their members. Each member row shows name,
 * position, email and two phone numbers, plus an avatar that comes from local temp storage or is
 * downloaded. Each group row gets a theme-dependent header color and a chat button. Avatar taps
 * and chat buttons call into Buddy_list through its static g_mContext. Observer registration and
 * notification all go through this adapter's own DataSetObservable instead of the one inherited
 * from BaseExpandableListAdapter.
 */
package com.lanrobex;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Adapter_buddy extends BaseExpandableListAdapter implements View.OnTouchListener {
	private ArrayList<GM_buddy> groups;
	private ArrayList<ArrayList<Model_buddy>> children;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * A shallow copy of the outer list taken at construction: the inner lists are shared with
	 * children, and later updatedatalist calls leave this copy unchanged.
	 */
	private ArrayList<ArrayList<Model_buddy>> originalList;
	private DataSetObservable dataSetObservable = new DataSetObservable();

	private boolean flag = false;

	/**
	 * Weak references keep this list from holding views alive. Cleared entries are removed before
	 * each add, and recycle() walks the rest.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	/**
	 * Passes each tracked avatar view to RecycleUtils.recursiveRecycle; an entry whose view has
	 * already been collected passes null.
	 */
	public void recycle() {
		for (WeakReference<View> v : mRecycleList) {
			RecycleUtils.recursiveRecycle(v.get());
		}
	}

	/**
	 * @return the dataSetObservable
	 */
	private DataSetObservable getDataSetObservable() {
		return dataSetObservable;
	}

	/**
	 * Only observers registered through this class's registerDataSetObserver are told, because
	 * both sides use the same private observable.
	 */
	@Override
	public void notifyDataSetChanged() {
		getDataSetObservable().notifyChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		getDataSetObservable().notifyInvalidated();
	}

	/**
	 * Both lists are kept by reference, and children must be indexed like groups, since
	 * getChildrenCount and getChild use the group position directly as an index into children.
	 */
	public Adapter_buddy(Context context, ArrayList<GM_buddy> groups,
			ArrayList<ArrayList<Model_buddy>> children) {
		this.groups = groups;
		this.children = children;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.originalList = new ArrayList<ArrayList<Model_buddy>>();
		this.originalList.addAll(children);
	}
	
	/**
	 * Returns the live list held by the adapter, not a copy.
	 */
	public ArrayList<ArrayList<Model_buddy>> getAllList(){
		return this.children;
	}

	
	public Model_buddy getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	
	public long getChildId(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition).getId();
	}

	
	public View getChildView(final int parentPos, final int childPos, final boolean isLastChild, View child, final ViewGroup parent) {
	    final String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
		Model_buddy childs = getChild(parentPos, childPos);
		
		final int chPos = childPos;
	    final ExpandableListView eView = (ExpandableListView) parent;
		// A new row is inflated on every call, so the recycled view passed in is never reused;
		// with a null root, the layout root's own layout parameters are not applied.
		child = inflater.inflate(R.layout.organization_address_item, null);

		if (childs != null) {
		
		ImageView i = (ImageView)child.findViewById(R.id.m);
		TextView org_tree_org_name = (TextView) child.findViewById(R.id.user_name);
		TextView org_tree_pos = (TextView)  child.findViewById(R.id.tree_pos);
		TextView org_tree_email = (TextView) child.findViewById(R.id.tree_email);
		TextView org_mPhone = (TextView) child.findViewById(R.id.tree_mPhone);
		TextView org_cPhone = (TextView) child.findViewById(R.id.tree_cPhone);	
		CheckBox cb = (CheckBox)child.findViewById(R.id.checkboxUser);
		
		final String name = children.get(parentPos).get(chPos).getName();
		final String addresskey = children.get(parentPos).get(chPos).getAddresskey();
		String path = children.get(parentPos).get(chPos).getImageUrl();
		
		cb.setVisibility(View.GONE);
		
		// The literal string "null" counts as no image, as does a null or empty path. A path with
		// no dot leaves pathSub with one entry, which is then used whole.
		if(!"null".equals(path) && !"".equals(CommonUtil.checkNullString(path))){
			// Derives the cached file name from the last path segment before the final extension:
			// "dir/photo.png" splits to ["dir/photo","png"], index 0 gives "dir/photo", and its
			// last slash part gives "photo". With "x/a.b.png" the pick is index 1, giving "b".
			String pathSub[] = path.split("\\.");
			String filePath[] = pathSub[Math.max(pathSub.length-2, 0)].split("\\/"); 
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bm = null;
			String oriFilePath = sd + "/evroria/temp/" + filePath[filePath.length-1];
			File file = new File(oriFilePath);
			// When no file exists at that path, a decode of the same path is still tried; only if
			// it yields no bitmap does ImageDownloaderTask fetch the full original path into the
			// ImageView.
			if(!file.exists()){
				bm = BitmapFactory.decodeFile(sd + "/evroria/temp/" + filePath[filePath.length-1], options);
				if(bm!= null){
					i.setImageBitmap(bm);
				}else{
					ImageDownloaderTask image_task = new ImageDownloaderTask(i);
					image_task.execute(path);
				}
			}else{
				i.setImageURI(Uri.fromFile(new File(oriFilePath)));
			}
		} else {
			// The placeholder is set as a background, so no image bitmap is assigned in this
			// branch.
			i.setBackgroundResource(R.drawable.address_no_image);
			i.setFocusable(false);
		}
		
		// The click handler uses the name, group position and addresskey captured when this row
		// was built.
		i.setTag(chPos);
		i.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Buddy_list) Buddy_list.g_mContext).addressPopup(name, parentPos, addresskey);
			}
		});
		
				
		String mName = children.get(parentPos).get(chPos).getName();
		org_tree_org_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, EvroriaConstance.fontTitleSize);
		org_tree_email.setTextSize(TypedValue.COMPLEX_UNIT_DIP, EvroriaConstance.fontNameSize);
		org_tree_pos.setTextSize(TypedValue.COMPLEX_UNIT_DIP, EvroriaConstance.fontNameSize);
		org_mPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, EvroriaConstance.fontNameSize);
		org_cPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, EvroriaConstance.fontNameSize);
		org_tree_org_name.setTextColor(EvroriaConstance.fontTitleColor22);
		org_tree_pos.setTextColor(EvroriaConstance.fontNameColor44);
		org_mPhone.setTextColor(EvroriaConstance.fontNameColor44);
		org_cPhone.setTextColor(EvroriaConstance.fontNameColor44);
		
		
		org_tree_org_name.setText(childs.getName());
		org_tree_pos.setText(childs.getTree_pos());
		org_tree_email.setText(childs.getTree_email());
		String mPhone = "";
		String cPhone = "";
		// A phone number is copied only when checkNullString gives a non-empty value; otherwise
		// the field shows "".
		if(!"".equals(CommonUtil.checkNullString(childs.getTree_mPhone()))){
			mPhone = childs.getTree_mPhone();
		}

		if(!"".equals(CommonUtil.checkNullString(childs.getTree_cPhone()))){
			cPhone = childs.getTree_cPhone();
		}
		org_mPhone.setText(CommonUtil.checkNullString(mPhone));
		org_cPhone.setText(CommonUtil.checkNullString(cPhone));
		
		// Collected entries are pruned before each add, because a new avatar ImageView is
		// registered on every bind and the list would otherwise grow with dead references.
		for (Iterator<WeakReference<View>> it = mRecycleList.iterator(); it.hasNext();) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
		mRecycleList.add(new WeakReference<View>(i));
		}
		return child;
	}

	
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	
	public String getGroup(int groupPosition) {
		return groups.get(groupPosition).getName();
	}

	
	public int getGroupCount() {
		return groups.size();
	}

	
	/**
	 * The group id is its position, so ids stay stable only while the group order is unchanged.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	
	/**
	 * Returns the group at a certain position
	 * 
	 * @param groupPosition
	 * @return GM_buddy
	 */
	private GM_buddy __getGroupInfo(int groupPosition){
		return this.groups.get( groupPosition );
	}
	
	
	/**
	 * Returns the View of the Group's parent
	 * 
	 * @param parentGroupId
	 * @return View
	 */
	private View __getGroupParentView(String parentGroupId){
		// A linear scan that returns the row cached in gi.v for the group with the matching id; it
		// returns null when no group matches or that group's row has not been built yet.
		for ( int i = 0 ; i < this.groups.size() ; i++){
			GM_buddy gi = this.groups.get( i );
			
			if ( gi != null && gi.getId().equals( parentGroupId ) ) {
				return gi.v;
			}
		}
		return null;
	}


	public View getGroupView(final int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
		String name = "";
		final int position = groupPos;

		GM_buddy gi = this.__getGroupInfo( position );
		name = gi.getName();
		// gi.v is recorded only when a new row is inflated; a recycled convertView is bound
		// without updating it.
		if ( convertView == null ) {
			View parentView = this.__getGroupParentView( gi.getParentId() );
			if (parentView != null){
				// attachToRoot is false, so the parent group's cached view only supplies layout
				// parameters for the new row.
				convertView = inflater.inflate( R.layout.group_row, (ViewGroup)parentView, false);
			}else{
				convertView = inflater.inflate( R.layout.group_row, parent, false);
			}
			gi.v = convertView;
		}

		RelativeLayout linearLayout1 = (RelativeLayout)convertView.findViewById(R.id.linearLayout1);
		// Themes "02" and "03" share group_header01, "CJ" uses group_headerCJ, and every other
		// value uses group_header; each resource is read with getString and must parse with
		// Color.parseColor.
		if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)){
			linearLayout1.setBackgroundColor(Color.parseColor(context.getString(R.color.group_header01) ));
		}else if("CJ".equals(EvroriaConstance.mobileThemaType)){
    		linearLayout1.setBackgroundColor(Color.parseColor(context.getString(R.color.group_headerCJ) ));
    	}else {
    		linearLayout1.setBackgroundColor(Color.parseColor(context.getString(R.color.group_header)));
    	}
		
		LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 100 );
	
		TextView org_name = (TextView) convertView.findViewById(R.id.groupName);
    	Button btn = (Button)convertView.findViewById(R.id.buddygroup_chat_btn);
    	btn.setVisibility(View.VISIBLE);
    	
    	// The listener is set again on every bind, so a recycled row calls group_Chat with its
    	// current position.
    	btn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
            	((Buddy_list)Buddy_list.g_mContext).group_Chat(position);
            }
        });
		
		org_name.setText(name);
		
		return convertView;
	}
	

	
	/**
	 * Child ids come from Model_buddy.getId and group ids from positions.
	 */
	public boolean hasStableIds() {
		return true;
	}

	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	public boolean areAllItemsEnabled() {
		return false;
	}

	
	/**
	 * Replaces the children list without notifying anyone; observers learn of it only after a
	 * separate notifyDataSetChanged call.
	 */
	public void updatedatalist(ArrayList<ArrayList<Model_buddy>> _l) {
		children = _l;
	}

	
	/**
	 * Returning false leaves every touch unconsumed, so normal click and scroll handling proceeds.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	
	/**
	 * Registers on the private observable that the notify overrides use.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
		getDataSetObservable().registerObserver(observer);
	}

	
	public void unregisterDataSetObserver(DataSetObserver observer) {
		getDataSetObservable().unregisterObserver(observer);
	}


}
