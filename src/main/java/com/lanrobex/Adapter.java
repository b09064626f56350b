/*
 * Feeds an ExpandableListView of cabinets: each group header comes from the groups list, and each
 * group's children come from the list at the same index in cabinetItem, with every Model drawn
 * into a recycled cabinetlist_row view. The first constructor builds the headers itself from the
 * number of child lists, the job kind, the app type and the stored serverCompanyKey; the second
 * takes ready-made headers. Rows can show a checkbox, and a click leaves only the clicked model
 * selected. getCheckedItemIds later collects the selected models as string arrays.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinet;

import common.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class Adapter extends BaseExpandableListAdapter {
	/**
	 * Outer index is the group position and inner index the child position; getChildrenCount and
	 * getChild index it directly, so it needs at least as many lists as there are groups.
	 */
	private ArrayList<ArrayList<Model>> cabinetItem;
	private LayoutInflater inflater;
	private ArrayList<GM> groups;
	private Context m_context;
	/**
	 * Only controls whether row checkboxes are visible; the checked state itself lives in each
	 * Model.
	 */
	private Boolean mCheckBoxState = false;
	private String sJobKind;  //MAIL, ADDR, COP_, APPR......
	
	/**
	 * Flat list of cabinets that is searched by categoryParentId to decide whether a group folder
	 * row shows the new badge; may be null, in which case no such search is made.
	 */
	public List<OOCabinet> allCabilnetList;

	/**
	 * Header count follows groupsList.size(): two lists give headers with ids 1 and 2, and any
	 * other size gives ids 1, 2 and 3, with some headers dropped for app type "AP". Labels are
	 * Korean when serverCompanyKey is "1012" and English otherwise.
	 */
	public Adapter(Context context, ArrayList<ArrayList<Model>> groupsList, String jobKind,List<OOCabinet> allcabinetList) {
		this.cabinetItem = groupsList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.m_context = context;

		groups = new ArrayList<GM>();
		
		this.sJobKind = jobKind;
		this.allCabilnetList = allcabinetList;
		
		GM gmf = new GM();
		
		// Read once here; an empty default means the English labels are used.
		String serverCompanyKey = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("serverCompanyKey", "");
		
		// With two lists the first header is labelled by job kind, and a job kind outside the
		// listed ones leaves its name unset under key "1012".
		if(groupsList.size() == 2) {
			gmf.setId(1);
			if("1012".equals(serverCompanyKey)) {
				if("MAIL".equals(jobKind)) {
					gmf.setName("나의 메일");		
				} else if("APPR".equals(jobKind) || "COMP".equals(jobKind)) {
					gmf.setName("결재 문서");
				} else if("ADDR".equals(jobKind)) {
					gmf.setName("나의 주소록");
				} else if("COP_".equals(jobKind)) {
					gmf.setName("가온 커뮤니티");
				} else if("FILE".equals(jobKind)) {
					gmf.setName("나의 파일함");
				} else if("CALE".equals(jobKind)) {
					gmf.setName("나의 일정");					
				}	
			} else {
				gmf.setName("My Cabinet");
			}
			groups.add(gmf);
			
			GM gm2 = new GM();
			gm2.setId(2);
			if("1012".equals(serverCompanyKey)) {
				gm2.setName("가입 폴더");
			}
			else {
				gm2.setName("Joined Cabinet");
			}
			// For app type "AP" with job kind APPR or COMP only one header is added, so the second
			// child list is never shown even though cabinetItem holds it.
			if(!("AP".equals(EvroriaConstance.AppType) && ("APPR".equals(jobKind) || "COMP".equals(jobKind)))) {
				groups.add(gm2);
			}
		} else {
			// Three-list layout: header 1 comes first, and the job-kind header moves to position
			// 2.
			gmf.setId(1);
			if("1012".equals(serverCompanyKey)) {
				gmf.setName("쪽지");
			} else {
				gmf.setName("Company Mail");
			}
			
			// App type "AP" with MAIL relabels header 1 and, below, skips headers 2 and 3, leaving
			// a single group.
			if("AP".equals(EvroriaConstance.AppType) && "MAIL".equals(jobKind)) { 
				gmf.setName("공지사항 알림");
			}
			groups.add(gmf);
			
			// Header 3 is always labelled in English, whatever the company key.
			if(!("AP".equals(EvroriaConstance.AppType) && "MAIL".equals(jobKind))) {
				GM gm2 = new GM();
				gm2.setId(2);
				if("1012".equals(serverCompanyKey)) {
					if("MAIL".equals(jobKind)) {
						gm2.setName("나의 메일");		
					} else if("APPR".equals(jobKind) || "COMP".equals(jobKind)) {
						gm2.setName("결재 문서");
					} else if("ADDR".equals(jobKind)) {
						gm2.setName("나의 주소록");
					} else if("COP_".equals(jobKind)) {
						gm2.setName("가온 커뮤니티");
					} else if("FILE".equals(jobKind)) {
						gm2.setName("나의 파일함");
					} else if("CALE".equals(jobKind)) {
						gm2.setName("나의 일정");					
					}
				} else {
					gm2.setName("My Cabinet");
				}
				groups.add(gm2);
				
				GM gm3 = new GM();
				gm3.setId(3);
				gm3.setName("Joined Cabinet");
				groups.add(gm3);
			}
		}
	}

	/**
	 * Uses the supplied headers as they are; group count and child lists must line up by index, as
	 * with the other constructor.
	 */
	public Adapter(Context context, ArrayList<GM> groupsList,
			ArrayList<ArrayList<Model>> cabinetItemList) {
		this.groups = groupsList;
		this.cabinetItem = cabinetItemList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.m_context = context;
	}

	public ArrayList<ArrayList<Model>> getAllList(){
		return cabinetItem;
	}
	
	/**
	 * Throws IndexOutOfBoundsException if either position is beyond the lists; the list view only
	 * asks for positions within getGroupCount and getChildrenCount.
	 */
	@Override
	public Model getChild(int groupPosition, int childPosition) {
		return cabinetItem.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return cabinetItem.get(groupPosition).get(childPosition).getId();
	}
	
	/**
	 * 체크된 자식 항목의 속성 정보를 리턴한다.
	 * 0: id, 1: categoryKey, 2: targetKind, 3: name, 4: categoryGroupKey,
	 * 5: categoryNameMtextkey, 6: categoryId, 7: joinYnList, 8: id, 9: categoryParentId
	 * */
	public ArrayList<String[]> getCheckedItemIds(ArrayList<String[]> childs) {
		
		String[] collectChilds = new String[10];
		
		// Results are appended, so a caller can pass an existing list to gather more entries,
		// while null starts an empty one.
		if(childs == null) {
			childs = new ArrayList<String[]>();
		}
		
		//Collection Child
		for(int i=0; i<cabinetItem.size(); i++) {
			ArrayList<Model> child = new ArrayList<Model>();
			child = cabinetItem.get(i);
			for(int j=0; j<child.size(); j++) {
				if(child.get(j).isCheckboxSelected()) {
					// A fresh array per checked model keeps earlier entries from being
					// overwritten; slots 0 and 8 both hold the id.
					collectChilds = new String[10];
					collectChilds[0] = String.valueOf(child.get(j).getId());
					collectChilds[1] = child.get(j).getCategoryKey();
					collectChilds[2] = child.get(j).getTargetKind();
					collectChilds[3] = child.get(j).getName();
					collectChilds[4] = child.get(j).getCategoryGroupKey();
					collectChilds[5] = child.get(j).getCategoryNameMtextkey();
					collectChilds[6] = child.get(j).getCategoryId();
					collectChilds[7] = String.valueOf(child.get(j).getJoinYnList());
					collectChilds[8] = String.valueOf(child.get(j).getId());
					collectChilds[9] = child.get(j).getCategoryParentId();
					childs.add(collectChilds);
				}
			}
		}
		return childs;
	}
	
	/**
	 * Clears selection in every group but does not redraw; callers call notifyDataSetChanged
	 * afterwards, as the row click listener does.
	 */
	public void setUnSelectedCheckBox() {
	    //Collection Child
	    for(int i=0; i<cabinetItem.size(); i++) {
	    	ArrayList<Model> listData = new ArrayList();
	    	listData = cabinetItem.get(i);
	       
	        for(int j=0; j<listData.size(); j++) {
	            if(listData.get(j).isCheckboxSelected()){
	                listData.get(j).setCheckboxSelected(false);
	            }
	        }
	    }
	}
	
	/**
	 * Redraws so every visible row picks up the new checkbox visibility.
	 */
	public void setCheckBoxState(boolean mode){
		mCheckBoxState = mode;
		
		notifyDataSetChanged();
	}

	/**
	 * @return the cabinetItem
	 */
	public ArrayList<ArrayList<Model>> getCabinetItem() {
		return cabinetItem;
	}
	/**
	 * @param cabinetItem the cabinetItem to set
	 */
	public void setCabinetItem(ArrayList<ArrayList<Model>> cabinetItem) {
		this.cabinetItem = cabinetItem;
	}

	/**
	 * Rows are recycled, so every visibility, image and margin that can differ between models is
	 * set on each call rather than relying on the inflated defaults.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Model model = getChild(groupPosition, childPosition);
		ExpandableListView mlistView = (ExpandableListView) parent;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.cabinetlist_row,null);
		}

		if (model != null) {
			//최신새글
			ImageView img = (ImageView) convertView.findViewById(R.id.m);
			
			ImageView newIcon = (ImageView) convertView.findViewById(R.id.cabinet_newIcon);
			// Reset first because a reused row may still show the badge of the model it displayed
			// before.
			newIcon.setVisibility(View.GONE);
			
			// The own sticker shows only when systemCabinetCode is null or has no "TB" after its
			// first character, is not AMS_ or AAUR, and getNewStickerYn is exactly "true".
			if((model.getSystemCabinetCode() == null || model.getSystemCabinetCode().lastIndexOf("TB") <= 0)
					&& !"AMS_".equals(model.getSystemCabinetCode()) && !"AAUR".equals(model.getSystemCabinetCode())
					&& 	model.getNewStickerYn().equals("true")) {
				newIcon.setVisibility(View.VISIBLE);	
			}
			
	        TextView nodeName = (TextView) convertView.findViewById(R.id.nodeName);
	        TextView creUserText = (TextView) convertView.findViewById(R.id.creUserText);
	        TextView childName2 = (TextView) convertView.findViewById(R.id.childname2);
	        ImageView userImage = (ImageView) convertView.findViewById(R.id.userImage);
	        ImageView foldImage = (ImageView) convertView.findViewById(R.id.foldImage);
	        RelativeLayout userImageLayout = (RelativeLayout) convertView.findViewById(R.id.userImage_layout);
	        
	        TextView emptyTextView = (TextView) convertView.findViewById(R.id.emptyTextView);
	        
	        
	        RelativeLayout cabinet_icon_layout = (RelativeLayout) convertView.findViewById(R.id.cabinet_icon_layout);
	        
	        //fold_img
	        if("G".equals(model.getTargetKind())) {
		        // A null getHasChildCategoryYn counts as no children; getFoldYn true selects the
		        // down arrow and false the up arrow.
		        if(model.getHasChildCategoryYn() != null && model.getHasChildCategoryYn()) {
		        	if(model.getFoldYn()) {
		        		foldImage.setImageResource(R.drawable.downbbtn_20160104);
		        	} else {
		        		foldImage.setImageResource(R.drawable.upbbtn_20160104);
		        	}
		           	foldImage.setVisibility(View.VISIBLE);
		        } else {
		           	foldImage.setVisibility(View.GONE);
		        }
	        	
	        } else {
	           	foldImage.setVisibility(View.GONE);
	        }
	        
	        // 하위 폴더 깊이에 따라 들여쓰기
	        if(model.getCategoryId() != null && model.getCategoryId().length() > 7) {

	        	// Indent grows with the length of categoryId, taken as three characters per level.
	        	// For example, a 9-character id gives (9/3 - 2) * 5 = 5 and a 12-character id
	        	// gives 10 as the width passed to getCPad with a space.
	        	String Pad = CommonUtil.getCPad("", (model.getCategoryId().length() / 3 - 2) * 5, " " );
	        	emptyTextView.setText(Pad);

	        } else {
	        	emptyTextView.setText("");
	        }
	        
			
	        // A "TB" found after the first character marks a trash cabinet, which takes priority
	        // over the group and theme icons.
	        if(model.getSystemCabinetCode() != null && model.getSystemCabinetCode().indexOf("TB") > 0) {
	    		//폴더 아이콘
				img.setImageResource(R.drawable.trash_20151125);
				//배경색상
				convertView.setBackgroundColor(Color.rgb(255, 255, 255));
			} else {
				if("G".equals(model.getTargetKind())) {
					img.setImageResource(R.drawable.group_folder_20151124);
					convertView.setBackgroundColor(Color.argb(15, 18, 18, 18));
					
					// The badge is also turned on when any cabinet whose parent is this group's
					// categoryId carries the sticker, and the search stops at the first match.
					if(this.allCabilnetList != null) {
						
						for(int i = 0; i < allCabilnetList.size(); i++) {
							if(allCabilnetList.get(i).getCategoryParentId() != null 
									&& allCabilnetList.get(i).getCategoryParentId().equals(model.getCategoryId())
									&& ("true").equals(allCabilnetList.get(i).getNewStickerYn())) {
								newIcon.setVisibility(View.VISIBLE);
								break;
							}
						}
					}
					
					// The margin is only written when it differs, which avoids a layout request on
					// every bind; group rows use 5dp and plain rows 15dp.
					if(newIcon.getVisibility() == View.VISIBLE) {
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)newIcon.getLayoutParams();
						if(lp.bottomMargin != (int) convertDpPixel(5)) {
							lp.bottomMargin = (int) convertDpPixel(5); // px값으로 넣어준다.
							newIcon.setLayoutParams(lp);
						}
					}
				} else  {
					if("02".equals(EvroriaConstance.mobileThemaType)) {
						img.setImageResource(R.drawable.folder_20151124);	
						newIcon.setImageResource(R.drawable.new_icon_201801);
						
					} else if("03".equals(EvroriaConstance.mobileThemaType)) {//New Theme
						newIcon.setImageResource(R.drawable.new_icon_201801);
						
						// Only the third element, the icon reference, is used. Known job kinds map
						// to bundled icons, and any other kind downloads the image named there
						// asynchronously into img.
						String[] themaIconInfoArray = CommonUtil.getMobileNewThemaIcon(EvroriaConstance.OOM_domain, sJobKind, "02");
		                
		                // A missing, short or empty result falls back to the default folder icon.
		                if((themaIconInfoArray != null && themaIconInfoArray.length > 2) && !"".equals(themaIconInfoArray[2])) {
		                        if("MAIL".equals(sJobKind)) {	                            
		                        	img.setImageResource(R.drawable.folder_mail_20180817);
		                        } else if("ADDR".equals(sJobKind)) {
		                        	img.setImageResource(R.drawable.folder_addr_20180817);
		                        } else if("APPR".equals(sJobKind) || "COMP".equals(sJobKind)) {
		                        	img.setImageResource(R.drawable.folder_appr_20180817);
		                        } else if("CALE".equals(sJobKind)) {
		                        	img.setImageResource(R.drawable.folder_cale_20180817);
		                        } else if("CONV".equals(sJobKind)) {
		                        	img.setImageResource(R.drawable.folder_conv_20180817);
		                        } else if("COP_".equals(sJobKind)) {
		                        	img.setImageResource(R.drawable.folder_cop__20180817);
		                        } else if("FILE".equals(sJobKind)) {
		                        	img.setImageResource(R.drawable.folder_file_20180817);
		                        } else {
		                        	ImageDownloaderTask downloaderTask = new ImageDownloaderTask(img);

		                        	downloaderTask.execute(themaIconInfoArray[2]);
		                        }
		                } else {
	                		img.setImageResource(R.drawable.folder_20151124);
	                	}
					} else {
						img.setImageResource(R.drawable.folder_20151124);
					}
					
				    // Background red drops slightly with depth. A 9-character categoryId gives 255
				    // - 3 = 252, while an id of 6 characters or fewer, null or the text "null"
				    // keeps 255 (plain white).
				    int r = ((!("null".equals(model.getCategoryId()) || model.getCategoryId() == null) && model.getCategoryId() != null && model.getCategoryId().length() > 6)? (255-(model.getCategoryId().length()/3)) : 255);
					
					//배경색상
					convertView.setBackgroundColor(Color.rgb(r, 255, 255));
					
					// Plain rows get a fixed 50dp icon area.
					LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams)cabinet_icon_layout.getLayoutParams();
					lpp.height = (int) convertDpPixel(50);
					cabinet_icon_layout.setLayoutParams(lpp);
					
					if(newIcon.getVisibility() == View.VISIBLE) {
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)newIcon.getLayoutParams();
						if(lp.bottomMargin != (int) convertDpPixel(15)) {
							lp.bottomMargin = (int) convertDpPixel(15); // px값으로 넣어준다.
							newIcon.setLayoutParams(lp);
						}
					}
				}
           	}
			
	        //chk listener
	        CheckBox chk = (CheckBox) convertView
		            .findViewById(R.id.cabinet_chk);
	        
	        // Themes 02 and 03 share a checkbox drawable and an 8dp left margin.
	        if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
				chk.setButtonDrawable(R.drawable.checkbox_sel_02);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chk.getLayoutParams();
				lp.leftMargin = (int) convertDpPixel(8);			
				chk.setLayoutParams(lp);	
			} 
			
	        // mCheckBoxState is changed only through setCheckBoxState.
	        if(mCheckBoxState == true) {
	        	chk.setVisibility(View.VISIBLE);
	        } else {
	        	chk.setVisibility(View.GONE);
	        }
	        
	        // 단일 선택: 다른 항목의 선택을 해제한 뒤 현재 항목만 반영
	        chk.setOnClickListener(new View.OnClickListener(){
	                @Override
	                public void onClick(View v) {
	                	// Clears every model first, so a click leaves only this model selected, or
	                	// none if it was unchecking.
	                	setUnSelectedCheckBox();
	                	
	                	if(((CheckBox) v).isChecked()) {
	                        model.setCheckboxSelected(true);
	                    } else {
	                        model.setCheckboxSelected(false);
	                    } 
	                	// Redraws so other visible rows drop their checks; each row takes its
	                	// state from its model at the end of the bind.
	                	notifyDataSetChanged();
	                }
	        });
	        // Hidden by default so a recycled row does not keep the avatar of a previous joined
	        // cabinet.
	        userImageLayout.setVisibility(View.GONE);
	        
	        SharedPreferences userInfo = m_context.getSharedPreferences("pref", Context.MODE_PRIVATE);
	        String serverCompanyKey = userInfo.getString("serverCompanyKey", "");
	        
	    	// Joined, non-group cabinets get an avatar; the layout stays hidden for key "1012",
	    	// but the image is still loaded.
	    	if(model.getJoinYnList() != null && model.getJoinYnList() && !"G".equals(model.getTargetKind())) {
	    		
	    		if(!("1012".equals(serverCompanyKey))) {
		    		userImageLayout.setVisibility(View.VISIBLE);	    			
	    		}
	    		
	    		if(model.getAddressImageUrl() != null && (!"".equals(model.getAddressImageUrl()))) {
	                BitmapFactory.Options options = new BitmapFactory.Options();
	                // A sample size of 2 halves width and height, so a 400x400 file decodes to
	                // 200x200. A null decode or any exception shows the placeholder image.
	                options.inSampleSize = 2;
	                
	                try{
	                	
	                	Bitmap mBitmap2 = BitmapFactory.decodeFile(model.getAddressImageUrl(), options);
	                	
	                	if(mBitmap2 != null) {
	                		userImage.setImageBitmap(mBitmap2);
	                	} else {
	                		userImage.setImageResource(R.drawable.address_no_image);
	                	}
	                } catch(Exception e) {
	                	userImage.setImageResource(R.drawable.address_no_image);
	                }
	    		} else {
	    			userImage.setImageResource(R.drawable.address_no_image);
	    		}
	    	}   
	        
   		    nodeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
	        nodeName.setText(model.getName());
	        childName2.setText(model.getCabinetDescription());
	        creUserText.setVisibility(View.GONE);
	        
	        
	        // Setting the state programmatically does not fire the click listener, so the
	        // selection is not cleared here.
	        chk.setChecked(model.isCheckboxSelected());
		}
		
		return convertView;
	}

	// Get children count of a group
	@Override
	public int getChildrenCount(int groupPosition) {
		return cabinetItem.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups.get(groupPosition).getName();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position doubles as the id.
		return groupPosition;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String gName = getGroup(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cabinet_group_row, null);
		}
		
		RelativeLayout linearLayout1 = (RelativeLayout)convertView.findViewById(R.id.linearLayout1);
		
		// Header colors are stored as color strings in resources and parsed at bind time; themes
		// 02 and 03 share one color, CJ has its own, and all others use the default.
		if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
			linearLayout1.setBackgroundColor(Color.parseColor(m_context.getString(R.color.group_header01)));
		} else if("CJ".equals(EvroriaConstance.mobileThemaType)) {
			linearLayout1.setBackgroundColor(Color.parseColor(m_context.getString(R.color.group_headerCJ)));
		} else {
			linearLayout1.setBackgroundColor(Color.parseColor(m_context.getString(R.color.group_header)));
		}
		TextView gTextView = (TextView) convertView
				.findViewById(R.id.groupName);
		gTextView.setText(gName);
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Swaps the data reference without redrawing; the change appears only after
	 * notifyDataSetChanged runs.
	 */
	public void updatedatalist(ArrayList<ArrayList<Model>> updateArrayGroup) {
		this.cabinetItem = updateArrayGroup;
	}
	
	/**
	 * Multiplies by the screen density, e.g. 15dp at density 2.0 gives 30.0px; callers truncate
	 * the result to int for layout params.
	 */
	public float convertDpPixel(int dp) {
        Resources resources = m_context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * metrics.density;
        return px;
    }
}
