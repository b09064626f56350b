/*
 * Supplies list rows for a list of MobContents items, drawing each one from a single row layout in
 * one of two ways: as an address-book entry when the item's job kind is "ADDR", or otherwise as a
 * document or file row with title prefixes, status labels, file size and type icon, and author and
 * time. getView reuses row views through a ViewHolder stored in the row's tag, and first hides the
 * optional widgets a recycled row may still show. Selection mode is shared through mCheckBoxState:
 * setCheckBoxState turns it on or off and redraws. Checkbox clicks write the choice back onto each
 * item, and getCheckedItemIds reads those choices back as positions.
 */
package com.lanrobex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.MobContents;

import common.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class DataAdapter extends ArrayAdapter<MobContents> { 

	private LayoutInflater mInflater; 
	/**
	 * The list this adapter reads for counting, drawing and selection; the constructor points it
	 * at the same list handed to ArrayAdapter.
	 */
	List<MobContents> adapterContentsList = new ArrayList<MobContents>();
	Context m_context;
	Button call;
	String m_pageTypeList;
	String m_loginAddressKey;
	HashMap<String, Boolean> checkList = new HashMap<String, Boolean>();
	/**
	 * Selection mode: when true every row shows its checkbox and hides the icon view acc, and
	 * address rows may also show the call button.
	 */
	private Boolean mCheckBoxState = false;
	
	public DataAdapter(Context context, List<MobContents> m_listContents, String pageTypeList, String loginAddressKey) { 
		super(context, 0, m_listContents); 
		adapterContentsList = m_listContents;
		m_context = context;
		mInflater = LayoutInflater.from(context);
		m_pageTypeList = pageTypeList;
		m_loginAddressKey = loginAddressKey;
	}
	
	
	public List<MobContents> getAdapterContentsList(){
		return adapterContentsList;
	}
	
	/**
	 * Replaces only the list used by getCount, getView and getCheckedItemIds; ArrayAdapter's own
	 * list, which its getItem reads, stays the one given to the constructor, and no redraw is
	 * requested here, so callers must call notifyDataSetChanged themselves.
	 */
	public void setAdapterContentsList(List<MobContents> contentsList){
		adapterContentsList = contentsList;
	}
	
	/**
	 * Redraws right away so every visible row shows or hides its checkbox for the new mode.
	 */
	public void setCheckBoxState(boolean bool){
		mCheckBoxState = bool;  
		notifyDataSetChanged();
	}
	public Boolean getCheckBoxState(){
		return mCheckBoxState;
	}
	/**
	 * Converts density-independent pixels to raw pixels with the display density, for example 10
	 * dp at density 2.0 gives 20.0; callers cast the result to int, which drops any fraction.
	 */
	public float convertDpPixel(int dp){
		Resources resources = m_context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return dp * metrics.density;
	}
	
	
	@Override
	public int getCount() {
	    // A null list counts as empty, so the list shows no rows instead of failing.
	    return adapterContentsList == null ? 0 : adapterContentsList.size();
	}
	
	/**
	 * Builds its result from the selection flag on each item in adapterContentsList, giving
	 * positions in list order; for example, if items 0 and 2 are selected the result is [0, 2],
	 * and a null list gives an empty result.
	 */
	public ArrayList<Integer> getCheckedItemIds(ArrayList<Integer> checkedItems){		
		ArrayList<Integer> selectedItems = new ArrayList<Integer>();
		if(adapterContentsList == null) return selectedItems;
		for(int i=0; i<adapterContentsList.size();i++){
			if(adapterContentsList.get(i).isCheckboxSelected()){
				selectedItems.add(i);
			}
		}
		return selectedItems;
	}
	//리스트에  화면에 그려주는 부분. 스크롤할때마다 계속 그려줌. 
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
	    final ViewHolder holder;
	    // A row is inflated anew both when there is none to reuse and when a reused row carries no
	    // ViewHolder tag; otherwise the cached views are taken from the tag, which saves
	    // findViewById on every scroll.
	    if(convertView==null || convertView.getTag()==null) {
	    	convertView = mInflater.inflate(R.layout.simpleitem,parent,false);	        
	        holder = new ViewHolder();
		   	//row layout
	        holder.attachYn = (ImageView)convertView.findViewById(R.id.attachYn);
	        holder.commentCountBubble = (ImageView)convertView.findViewById(R.id.commentCountBubble);
	        holder.tel = (TextView)convertView.findViewById(R.id.tel);
	        holder.withmeCount_img = (ImageView)convertView.findViewById(R.id.withmeCount_img);
	        holder.withmeCount = (TextView)convertView.findViewById(R.id.withmeCount);
	        holder.commentCount = (TextView)convertView.findViewById(R.id.commentCount);
	        
	        //contentsTitle
	        holder.filesize = (TextView)convertView.findViewById(R.id.filesize);
	        holder.email = (TextView)convertView.findViewById(R.id.email);
	        holder.acc = (ImageView)convertView.findViewById(R.id.acc);
	        holder.checkin = (ImageView)convertView.findViewById(R.id.checkin);
	        holder.call = (Button)convertView.findViewById(R.id.call);
	        holder.cb = (CheckBox)convertView.findViewById(R.id.contents_chk);
	        holder.tv = (TextView)convertView.findViewById(R.id.rowBody);	
	        holder.companyInfo = (TextView)convertView.findViewById(R.id.addr_company);
	        holder.email = (TextView)convertView.findViewById(R.id.email);	    
	        holder.rowName = (TextView)convertView.findViewById(R.id.rowname1);
	        holder.rowTime = (TextView)convertView.findViewById(R.id.rowTime);
	        holder.approvalDelay = (TextView)convertView.findViewById(R.id.approvalDelay);
	        holder.roundImageBg = (ImageView)convertView.findViewById(R.id.round_image_bg);
	        convertView.setTag(holder);
	    }else {
	    	holder = (ViewHolder) convertView.getTag(); 
	    }
	    final MobContents mobContents = adapterContentsList.get(position);	
	    
	    // Rows are recycled, so each optional widget that an earlier item may have turned on is
	    // hidden before this item decides what to show.
	    if(holder.attachYn.getVisibility()==View.VISIBLE){
	    	holder.attachYn.setVisibility(View.GONE);
		}
	    if(holder.withmeCount_img.getVisibility()==View.VISIBLE){
	    	holder.withmeCount_img.setVisibility(View.GONE);
		}
	    
	    if(holder.withmeCount.getVisibility()==View.VISIBLE){
	    	holder.withmeCount.setVisibility(View.GONE);
		}
	    
	    if(holder.commentCount.getVisibility()==View.VISIBLE){
	    	holder.commentCount.setVisibility(View.GONE);
		}
	    
	    if(holder.commentCountBubble.getVisibility()==View.VISIBLE){
	    	holder.commentCountBubble.setVisibility(View.GONE);
		}
	    if(holder.filesize.getVisibility()==View.VISIBLE){
	    	holder.filesize.setVisibility(View.GONE);
		}
	   
	    if(holder.checkin.getVisibility()==View.VISIBLE){
	    	holder.checkin.setVisibility(View.GONE);
		}
	    if(holder.email.getVisibility()==View.VISIBLE){
	    	// The email view becomes INVISIBLE rather than GONE, so it keeps its space in the
	    	// layout while other optional views collapse.
	    	holder.email.setVisibility(android.view.View.INVISIBLE);
	    }
	    if(holder.approvalDelay.getVisibility()==View.VISIBLE){
	    	holder.approvalDelay.setVisibility(android.view.View.GONE);
	    }
	    //background 경계값
	    holder.acc.setBackgroundResource(0);
	    // Only for theme value "02" or "03": the checkbox gets another drawable and a 10 dp left
	    // margin.
	    if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)){
	    	holder.cb.setButtonDrawable(R.drawable.checkbox_sel_02);	
	    	LayoutParams rlp = (LayoutParams)holder.cb.getLayoutParams();
		    rlp.leftMargin = (int)convertDpPixel(10);
		    holder.cb.setLayoutParams(rlp);
	    }
	    
	   	if(mCheckBoxState){
		   holder.cb.setVisibility(View.VISIBLE);
		   holder.acc.setVisibility(View.GONE);
	   	}
	   	else{
	   		holder.cb.setVisibility(View.GONE);
	   		holder.acc.setVisibility(View.VISIBLE);
	   	}
	   	
	   	// Cleared first and then set from the item, so a recycled checkbox never keeps the
	   	// previous item's check mark.
	   	holder.cb.setChecked(false);
	   	if(mobContents.isCheckboxSelected()){
	   		holder.cb.setChecked(true);
	   	}
	    
	    // Address-book branch: the title shows the person's name, the second line shows company,
	    // position and department, and email and phone numbers come after.
	    if("ADDR".equals(mobContents.getJobkindId())){ //주소록 페이지
	    	holder.roundImageBg.setVisibility(View.VISIBLE);
	    	// title col
	    	holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)EvroriaConstance.fontTitleSize);
	    	holder.companyInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)EvroriaConstance.fontNameSize);
	    	holder.rowName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)EvroriaConstance.fontTitleSize);
	    	holder.email.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)EvroriaConstance.fontNameSize);
	    	holder.tel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)EvroriaConstance.fontNameSize);

	    	holder.tv.setTextColor(EvroriaConstance.fontTitleColor22);
	    	holder.companyInfo.setTextColor(EvroriaConstance.fontNameColor44);
	    	holder.rowName.setTextColor(EvroriaConstance.fontNameColor44);
	    	holder.tel.setTextColor(EvroriaConstance.fontNameColor44);
	    	LayoutParams rlp = (LayoutParams)holder.tv.getLayoutParams();
    		if(rlp.height != (int)convertDpPixel(30)){
    			rlp.width = -2;
    			rlp.height = (int)convertDpPixel(30);
    			holder.tv.setLayoutParams(rlp);
    		}
    		// 이미지 row
	    	LayoutParams rlpAcc = (LayoutParams)holder.acc.getLayoutParams();
    		if(rlp.height != (int)convertDpPixel(42)){
    			rlpAcc.width = (int)convertDpPixel(42);
    			rlpAcc.height = (int)convertDpPixel(42);
    			holder.acc.setLayoutParams(rlpAcc);	        			
    		}
    		holder.acc.setPadding(0, 0, 0, 0);
	     
	    	// Removes any strike-through a document row left on this recycled view and adds fake
	    	// bold for the name.
	    	holder.tv.setPaintFlags((holder.tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG)   | Paint.FAKE_BOLD_TEXT_FLAG);
	    	holder.tv.setText(mobContents.getCreName());
	    	if(holder.companyInfo.getVisibility()==View.GONE){
	    		holder.companyInfo.setVisibility(View.VISIBLE);
		    }
	    	// Joins company, position and department with " / ", skipping empty parts; company
	    	// "A", position "B" and department "C" give "A / B  / C", and position alone gives "B
	    	// ". A position made of spaces alone is treated as empty, and if nothing is left the
	    	// view is hidden.
	    	String localCompanyInfo = "";
	    	if(!"".equals(CommonUtil.checkNullString(mobContents.getCompanyName())))
	    		localCompanyInfo+= CommonUtil.checkNullString(mobContents.getCompanyName());    	
	    	if(!"".equals(CommonUtil.checkNullString(mobContents.getPosName()).replaceAll(" ", ""))){
	    		if("".equals(localCompanyInfo)){
	    			localCompanyInfo += CommonUtil.checkNullString(mobContents.getPosName()) + "  ";
	    		}
	    		else{
	    			localCompanyInfo += " / "+CommonUtil.checkNullString(mobContents.getPosName()) + " " ;
	    		}
	    	}
	    	if(!"".equals(CommonUtil.checkNullString(mobContents.getDepartmentName()))){
	    		if("".equals(localCompanyInfo)){
	    			localCompanyInfo += CommonUtil.checkNullString(mobContents.getDepartmentName());
	    		}
	    		else{
	    			localCompanyInfo += " / "+CommonUtil.checkNullString(mobContents.getDepartmentName());
	    		}
	    	}
	    	if("".equals(localCompanyInfo)){
	    		holder.companyInfo.setVisibility(View.GONE);
	    	}
	    	else{
	    		holder.companyInfo.setVisibility(View.VISIBLE);
	    		holder.companyInfo.setText(localCompanyInfo);
	    	}
	    	
	    	// 두번째 줄에 email, tel 표시
	    	if(holder.rowName.getVisibility()==View.VISIBLE){
	   			holder.rowName.setVisibility(View.GONE);
	    	}

	    	// The literal text "null" counts as a missing email, just like a real null.
	    	if(mobContents.getEmail() == null || "null".equals(mobContents.getEmail())){	    		
	    		holder.email.setText("");
	    	}
	    	else{    	
	    		holder.email.setText(mobContents.getEmail());
	    	}
	    	holder.email.setTextColor(Color.parseColor("#558ED5"));
	    	holder.email.setVisibility(View.VISIBLE);
		    
		    String localTel = "";		    
		    // Company phone and personal phone are joined with " / ", so both give "company /
		    // personal"; null, "null" and "" are all skipped, and the view is hidden when neither
		    // number is left.
		    if(mobContents.getDispCompanyPhone() != null && !"null".equals(mobContents.getDispCompanyPhone()) && !"".equals(mobContents.getDispCompanyPhone())){
		    	localTel += mobContents.getDispCompanyPhone();
		    }
		    if(mobContents.getDispPhone() != null && !"null".equals(mobContents.getDispPhone())  && !"".equals(mobContents.getDispPhone())){
		    	if("".equals(localTel)){
		    		localTel += mobContents.getDispPhone();
		    	}
		    	else{
		    		localTel += " / "+mobContents.getDispPhone();
		    	}
		    	
		    }		    
		    
		    if("".equals(localTel)){
		    	holder.tel.setVisibility(View.GONE);
		    }
		    else{
		    	holder.tel.setVisibility(View.VISIBLE);
		    	holder.tel.setText(localTel);
		    }

	    	//문서갯수
	    	holder.withmeCount_img.setVisibility(View.GONE);
	    	holder.withmeCount.setVisibility(View.GONE);
	    	
			// 이미지 set
    		//	로컬에 등록된 이미지 세팅
    		if(mobContents.getAddrLocalPath() == null){	    	
    			holder.acc.setImageResource(R.drawable.address_no_image);	    			
		    }
    		else{    			
    			final BitmapFactory.Options options = new BitmapFactory.Options();
    			Bitmap cacheImg = null;
    			try{
    				cacheImg = BitmapFactory.decodeFile(mobContents.getAddrLocalPath(), options);
    				if(cacheImg != null){
    					holder.acc.setImageBitmap(cacheImg);
    				}
    				else {
    					holder.acc.setImageResource(R.drawable.address_no_image);//로컬에는 있으나 그림이 없을경우
    				}
			
    			}catch(Exception e){
    				holder.acc.setImageResource(R.drawable.address_no_image);
    			}
    		}
    		
	    	
	    	//체크박스 클릭 이벤트
	    	holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {	
                	CheckBox cb = (CheckBox) v;
                	if(cb.isChecked()){
	                	mobContents.setCheckboxSelected(true);
	          		} 
  		  			else {					
  		  				mobContents.setCheckboxSelected(false);
  		  			} 
                }
            });
	    	// In selection mode the call button shows when the personal phone is neither null nor
	    	// "null"; an empty string still shows it.
	    	if(mCheckBoxState){
		    	   holder.cb.setVisibility(View.VISIBLE);
		    	   holder.withmeCount_img.setVisibility(View.GONE);
		    	   holder.withmeCount.setVisibility(View.GONE);

		    	   
		    	   // 전화 버튼 표시
		    	   if(mobContents.getDispPhone() != null && !"null".equals(mobContents.getDispPhone()))	   
		    		   holder.call.setVisibility(View.VISIBLE);
		    	   else
		    		   holder.call.setVisibility(View.GONE);
		       }
	    	else{
	    		holder.cb.setVisibility(View.GONE);	    		
	    		holder.call.setVisibility(View.GONE);
	    	}
    	   
    	   // The cast requires Main_Cabinet_list.g_mContext to hold a Main_Cabinet_list instance;
    	   // any other object there makes the click fail with a ClassCastException.
    	   holder.call.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	   ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).callByAddress(mobContents.getDispPhone());
               }
           });

	    }else{

	    	
	    // 주소록 페이지가 아닌경우 여기서 처리
	    	holder.roundImageBg.setVisibility(View.GONE);
	    	holder.call.setVisibility(View.GONE);
	    	LayoutParams rlp3 = (LayoutParams)holder.acc.getLayoutParams();
	    	
    		if(holder.companyInfo.getVisibility()==View.VISIBLE){
	    		holder.companyInfo.setVisibility(View.GONE);
		    }
	    	// For non-file items the attachment mark shows when the attach key is set and is
	    	// neither "0" nor "null", or when the related-contents count is anything but an empty
	    	// string, a null count included.
	    	if(!"FILE".equals(mobContents.getContentsJobKindId())){		    		
	    		
	    		if(mobContents.getAttachMFileKey() != null && !mobContents.getAttachMFileKey().equals("0") && !mobContents.getAttachMFileKey().equals("null")){
		    		//이미지 표시
		    		holder.attachYn.setVisibility(View.VISIBLE);
		    	} else {	    			
		    		if(!"".equals(mobContents.getRelationContentsCount())){		    			
		    			holder.attachYn.setVisibility(View.VISIBLE);
		    		} 
		    	}
	    	}

	    	
	    	 holder.cb.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {	
                 	CheckBox cb = (CheckBox) v;                 	
                 	if(cb.isChecked()){
                   		mobContents.setCheckboxSelected(true);
           		  	} 
   		  		else {					
   		  				mobContents.setCheckboxSelected(false);
   		  		} 	
                 }
             });
	    	 //checkbox long click event
	    	 holder.cb.setOnLongClickListener(new View.OnLongClickListener() {
     		    public boolean onLongClick(View v) {
     		    	for(MobContents mc : adapterContentsList){
     		    		if(((CheckBox) v).isChecked()){
     		    			mc.setCheckboxSelected(false);
     		    		}
     		    		else{
     		    			mc.setCheckboxSelected(true);
     		    		}
     		    	}
     		    	DataAdapter.this.notifyDataSetChanged();
     		        return false;
     		    }
     		});
	    	if(holder.tel.getVisibility()==View.VISIBLE){
		    		holder.tel.setVisibility(View.GONE);
		    }
	    	if(mobContents.getCheckInYn()){
	    		holder.checkin.setVisibility(View.VISIBLE);
	    		// A check-in address key of 0 picks one check-in icon; any other key picks the
	    		// combined icon.
	    		if(mobContents.getCheckinAddressKey() == 0){
	    			holder.checkin.setBackgroundResource(R.drawable.checkin_able);
	    		}else{
	    			holder.checkin.setBackgroundResource(R.drawable.combine_checkin);
	    		}
		    }
	    	     // comment 있을 경우 처리   		
	    	if((mobContents.getJobkindId().equals("COP_") || mobContents.getJobkindId().equals("APPR")) ) {
	    		if(mobContents.getCommentCount()!=null && mobContents.getCommentCount()>0){
	    			holder.commentCountBubble.setVisibility(View.VISIBLE);
			      	holder.commentCount.setVisibility(View.VISIBLE);
			      	holder.commentCount.setTextColor(Color.parseColor("#FFFFFF"));
			      	holder.commentCount.setText(String.valueOf(mobContents.getCommentCount()));
			     }
	     		}
	    // title col	      
	    	holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)EvroriaConstance.fontTitleSize);
	    	String displayTitle = "";
	    	// Issue items get a bracketed label for status N, T, H or R; any other or null status
	    	// leaves displayTitle empty, so the row shows no title.
	    	if("ISSU".equals(mobContents.getJobkindId())){
	    		// 이슈 상태에 따른 머리말
	    		if(mobContents.getIssueStatus() != null){
	    			if("N".equals(mobContents.getIssueStatus())){
	    				displayTitle = "[일반] "+ mobContents.getContentsTitle();
	    			} 
	    			else if("T".equals(mobContents.getIssueStatus())){
	    				displayTitle = "[통보] "+ mobContents.getContentsTitle();
	    			} 
	    			else if("H".equals(mobContents.getIssueStatus())){
	    				displayTitle = "[회신] "+ mobContents.getContentsTitle();
	    			} 	    			
	    			else if("R".equals(mobContents.getIssueStatus())){
	    				displayTitle = "[의뢰] "+ mobContents.getContentsTitle();
	    			}
	    		}
	    		//81, 82 상태에는 취소선 표시.
	    		if("81".equals(mobContents.getApprovalStatus()) || "82".equals(mobContents.getApprovalStatus())){
	    			holder.tv.setPaintFlags(holder.tv.getPaintFlags()   | Paint.STRIKE_THRU_TEXT_FLAG);
	    		}
	    		
	    		else{
	    			// Passing 0 clears every paint flag, not just strike-through, which also drops
	    			// the fake bold an address row may have left on this recycled view.
	    			holder.tv.setPaintFlags(0);
	    		}
	    		
	    		// Status "91" adds a label: red "회신지연" when the delay count is above zero,
	    		// otherwise blue "회신" only if the not-returned count is 0; in every other case the
	    		// label stays hidden from the reset at the top.
	    		if("91".equals(mobContents.getApprovalStatus())){
	    			//회신지연.
	    			if(mobContents.getDelayCount() > 0 ){
	    				holder.approvalDelay.setText("회신지연");
	    				holder.approvalDelay.setTextColor(Color.rgb(255, 0, 0));
	    				holder.approvalDelay.setVisibility(View.VISIBLE);
	    			}
	    			//회신 완료. : 미회신이 없는 경우에 표시
	    			else {
	    				if(mobContents.getNotReturnCount() == 0){
	    					holder.approvalDelay.setText("회신");
	    					holder.approvalDelay.setTextColor(Color.rgb(88,130,250));
	    					holder.approvalDelay.setVisibility(View.VISIBLE);
	    				}
	    			}
	    		}
	    	}
	    	else{
	    		displayTitle = mobContents.getContentsTitle();
	    		//기안, 대외접수, 대외발송, 내부발송 머리말 표시
	    		if("APPR".equals(mobContents.getJobkindId())){
	    			if("STD_".equals(mobContents.getHeaderType())){
		    			displayTitle = "[기안] "+ displayTitle;
		    		}
		    		else if("RCV_".equals(mobContents.getHeaderType())){
		    			displayTitle = "[대외접수] "+ displayTitle;
		    		}
		    		else if("SND_".equals(mobContents.getHeaderType())){
		    			displayTitle = "[대외발송] "+ displayTitle;
		    		}
		    		else if("INS_".equals(mobContents.getHeaderType())){
		    			displayTitle = "[내부발송] "+ displayTitle;
		    		}
	    		}
	    		
	    		// 수신대기.
	    		if("APPR".equals(mobContents.getJobkindId())){
		    		if(mobContents.getAfterShareMemberTodoYn() != null && mobContents.getAfterShareMemberTodoYn()){
		    			displayTitle = "[수신대기] "+ displayTitle;
		    		}
	    		}
	    		
	    		// 완료된 항목은 취소선 표시
	    		if(mobContents.isFinishYn()){
	    			holder.tv.setPaintFlags(holder.tv.getPaintFlags()   | Paint.STRIKE_THRU_TEXT_FLAG);
	    		}
	    		else{
	    			holder.tv.setPaintFlags(0);
	    		}
	    	}
	    	
	    	// Every space becomes a non-breaking space, so the TextView doesn't break the title
	    	// into lines at its spaces.
	    	displayTitle = displayTitle.replaceAll(" ", "\u00A0");
	    	holder.tv.setText(displayTitle);
	    	
	    	// An alreadyRead value of 0 marks the item unread and colors its title blue; any other
	    	// value uses the theme title color.
	    	if(mobContents.getAlreadyRead() == 0){//안 읽은거
	            holder.tv.setTextColor(Color.rgb(85,142,211));
	        }else{//읽은거
	            holder.tv.setTextColor(EvroriaConstance.fontTitleColor22);
	        }  	    	
	      
	    	// File rows get a 40 dp title height and a 40 dp bordered icon box that holds a
	    	// thumbnail or a file-type icon; other rows get a 30 dp icon drawn from the item's
	    	// drawable resource.
	    	if(mobContents.getContentsJobKindId().equals("FILE")){
	    		//파일 사이즈로 처리 ====================================
	    		// 파일 로우 이미지 
	    		LayoutParams rlp22 = (LayoutParams)holder.tv.getLayoutParams();
		    	if(rlp22.height != (int)convertDpPixel(40)){
		    		rlp22.width = LayoutParams.MATCH_PARENT;
		    		rlp22.height = (int)convertDpPixel(40);
		    		holder.tv.setLayoutParams(rlp22);	    			
		    	}
	    		
	    		if(rlp3.height != (int)convertDpPixel(40)){
	    			rlp3.width = (int)convertDpPixel(40);
	    			rlp3.height = (int)convertDpPixel(40);
	    			holder.acc.setLayoutParams(rlp3);	 
	    		}
	    		
	    		holder.acc.setBackgroundResource(R.drawable.imageview_border);//파일에만
	    	   	String 	bigmImageExtTemp = ""; 
	    	   	
	    	   	if(mobContents.getFileEncPath() != null && !"".equals(mobContents.getFileEncPath())){
	    		    // The extension is the text after the last "." in lower case, for example
	    		    // "docs/Photo.JPG" gives "jpg"; a path with no dot yields the whole path,
	    		    // which matches no known type and so gets the no_file icon.
	    		    int indexExt = mobContents.getFileEncPath().lastIndexOf(".");
	    		    bigmImageExtTemp = mobContents.getFileEncPath().substring(indexExt + 1,mobContents.getFileEncPath().length()).toLowerCase();
	        	}
	    	    //파일사이즈 처리
	    	   	if(mobContents.getFileSize() != null){
	    	   		// Integer division rounds down before Math.round sees it: 1,536,000 bytes
	    	   		// gives 1500, which is at least 1024 and so becomes 1 and shows "1MB", while
	    	   		// 500 bytes shows "0KB". The size string must parse as an int.
	    	   		int fsize = Integer.parseInt(mobContents.getFileSize());
	    	   		if(fsize != 0) {
	        	    	fsize = Math.round(fsize / 1024); // KB 처리        	    	    	
	        		}
	        	    holder.filesize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)EvroriaConstance.fontNameSize);
	        	    holder.filesize.setTextColor(EvroriaConstance.fontNameColor44);
	        	    holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)EvroriaConstance.fontTitleSize);
	        	    holder.tv.setTextColor(EvroriaConstance.fontTitleColor22);
	        	    
	        	   	if(fsize >=1024){
	        	    	fsize = Math.round( fsize/ 1024); // MB 로 변경
	        	    	holder.filesize.setText(String.valueOf(fsize) + "MB");
	        	   	}else{
	        	    	holder.filesize.setText(String.valueOf(fsize) + "KB");
	        	    }
	        	   	if(holder.filesize.getVisibility()==View.GONE){
	        	   		holder.filesize.setVisibility(View.VISIBLE);
	        	   	}
	    	   	}
	    	   	if("jpg".equals(bigmImageExtTemp) || "png".equals(bigmImageExtTemp) || "gif".equals(bigmImageExtTemp) || "bmp".equals(bigmImageExtTemp) || "jpeg".equals(bigmImageExtTemp)){
	    	   		if(mobContents.getFileEncPath() == null ){
	    	   			holder.acc.setImageDrawable(m_context.getResources().getDrawable(R.drawable.no_file));
	    	   		} else {   	
	    				Bitmap chacheBitmap=null;
	    				try{	    					
	    					BitmapFactory.Options opts = new BitmapFactory.Options();
	    					// The thumbnail is decoded from getThumFileUrl, not from the encoded
	    					// file path checked above; if decoding returns null, the getWidth call
	    					// throws and the catch shows the generic image icon.
	    					Bitmap bitmap = BitmapFactory.decodeFile(mobContents.getThumFileUrl());
	    					int boxHeight = rlp3.height;
	    					float fixWidth = bitmap.getWidth();
	    					float fixHeight = bitmap.getHeight();
	    					float maxHeight = boxHeight;

	    					// 썸네일이 영역보다 높으면 비율을 유지하며 축소
	    					if (fixHeight > maxHeight) {
	    						// Scales by maxHeight*100/(fixHeight*110), so a tall thumbnail
	    						// ends near 91% of the box height; with a 120 px box and a 300 px
	    						// image the scale is about 0.364, giving a height of about 109 px,
	    						// with the width scaled by the same factor.
	    						float scale = maxHeight / (fixHeight / 100.0F) / 110.0F;
	    						fixWidth *= scale;
	    						fixHeight *= scale;
	    					}
	   	
	    					// A blank bitmap the size of the icon box is the base; the scaled
	    					// thumbnail is put onto it by CommonUtil.overlayMark, and the result
	    					// becomes the icon.
	    					chacheBitmap = Bitmap.createBitmap(rlp3.width, rlp3.height, Bitmap.Config.ARGB_8888);
	    					
							bitmap = Bitmap.createScaledBitmap(bitmap, (int)fixWidth, (int)fixHeight, true);
							
							chacheBitmap = CommonUtil.overlayMark(chacheBitmap, bitmap);
	    					BitmapDrawable img2 = new BitmapDrawable(chacheBitmap);
	    					holder.acc.setImageDrawable(img2);
	    					
	    					
	    				}catch(Exception e){
	    					holder.acc.setImageDrawable(m_context.getResources().getDrawable(R.drawable.image_ico));
	    				}	    				
	    			}	    			
	    	   	}
	    	   	else if("xls".equals(bigmImageExtTemp) || "xlsx".equals(bigmImageExtTemp)){
	    	   		holder.acc.setImageDrawable(m_context.getResources().getDrawable(R.drawable.excel));
	    	   	}
	    	   	else if("doc".equals(bigmImageExtTemp) || "docx".equals(bigmImageExtTemp)){
	    	   		holder.acc.setImageDrawable(m_context.getResources().getDrawable(R.drawable.docx));
	    	   	}
	    	   	else if("ppt".equals(bigmImageExtTemp) || "pptx".equals(bigmImageExtTemp)){
	    	   		holder.acc.setImageDrawable(m_context.getResources().getDrawable(R.drawable.pptx));
	    	   	}	    	   		    	   	
	    	   	else if("zip".equals(bigmImageExtTemp)){
		    	   	holder.acc.setImageDrawable(m_context.getResources().getDrawable(R.drawable.no_file));
		    	 }
	    	   	else if("pdf".equals(bigmImageExtTemp)){
	    	   		holder.acc.setImageDrawable(m_context.getResources().getDrawable(R.drawable.pdf));
	    	   	}
	    	   	else{
	    	   		holder.acc.setImageDrawable(m_context.getResources().getDrawable(R.drawable.no_file));
	    	   	}

	    	}
	    	else{//파일이 아닌경우 여기서 처리
	    		
	    		LayoutParams rlp22 = (LayoutParams)holder.tv.getLayoutParams();
	    		
	    		// Non-file titles wrap their content, undoing the fixed 40 dp height a recycled
	    		// file row may have set.
	    		rlp22.width = LayoutParams.MATCH_PARENT;
	    		rlp22.height = LayoutParams.WRAP_CONTENT;
	    		holder.tv.setLayoutParams(rlp22);
	    		
	    		if(rlp3.height != (int)convertDpPixel(30)){
	    			rlp3.width = (int)convertDpPixel(30);
	    			rlp3.height = (int)convertDpPixel(30);
	    			holder.acc.setLayoutParams(rlp3);
	    		}
	    		
	    		// The image is cleared so only the item's background resource shows; if the item
	    		// has no drawable number, acc keeps the background cleared near the top of
	    		// getView.
	    		holder.acc.setImageDrawable(null);
	    		if(mobContents.getnDrawableNum() != null){
	    			holder.acc.setBackgroundResource(mobContents.getnDrawableNum());
	    		}
	    		
	    	}    
	    	//파일 구분 로직 끝 =========================================
	    	
	    	//작성자명, 작성시간
	    	if(holder.rowName.getVisibility()==View.GONE){
	    		holder.rowName.setVisibility(View.VISIBLE);
	    	}
	    	holder.rowName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)EvroriaConstance.fontNameSize);
		    holder.rowName.setText(mobContents.getCreName());
		    holder.rowName.setTextColor(EvroriaConstance.fontNameColor44);
		    holder.rowTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)EvroriaConstance.fontNameSize);
		    
		    holder.rowTime.setTextColor(EvroriaConstance.fontNameColor44);
		    
		    
		    String textResultDate;
		    
		    // Both the item's creation time and the current UTC time go through the same
		    // conversion with EvroriaConstance.utcDiffTime, so day and year are compared in one
		    // local zone.
		    Calendar cal = Calendar.getInstance();    
		    cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		    String compareDate = CommonUtil.utcDateToLocalTime(mobContents.getCredate(), EvroriaConstance.utcDiffTime, "yyyyMMdd");
		    String todayDate = CommonUtil.utcDateToLocalTime(cal.getTimeInMillis(), EvroriaConstance.utcDiffTime, "yyyyMMdd");
		    
		    String compareYear = CommonUtil.utcDateToLocalTime(mobContents.getCredate(), EvroriaConstance.utcDiffTime, "yyyy");
		    String nowYear = CommonUtil.utcDateToLocalTime(cal.getTimeInMillis(), EvroriaConstance.utcDiffTime, "yyyy");
		    // The shortest form that is still clear is picked: today shows "HH:mm" such as
		    // "09:15", an earlier day this year shows "MM/dd HH:mm" such as "03/02 09:15", and an
		    // earlier year shows "yyyy/MM/dd".
		    if(todayDate.equals(compareDate)){//등록일이 현재일인 경우
		    	 textResultDate = CommonUtil.utcDateToLocalTime(mobContents.getCredate(), EvroriaConstance.utcDiffTime, "HH:mm");
		    } 		    
		    else{
		    	if(nowYear.equals(compareYear)){// 현재년도, 등록년도가 같으면
		    		 textResultDate = CommonUtil.utcDateToLocalTime(mobContents.getCredate(), EvroriaConstance.utcDiffTime, "MM/dd HH:mm");
		    	}else{// 등록년도가 다르면
		    		 textResultDate = CommonUtil.utcDateToLocalTime(mobContents.getCredate(), EvroriaConstance.utcDiffTime, "yyyy/MM/dd"); 
		    	}
		    } 
		    
		    holder.rowTime.setText(textResultDate);   
	    }
		return convertView; 
	}
			
	/**
	 * Holds the views of one inflated row; getView stores it as the row's tag so a recycled row
	 * skips the findViewById lookups.
	 */
	public class ViewHolder {		
		//row layout
		ImageView attachYn = null;
		ImageView commentCountBubble = null;
		TextView tel = null;
		ImageView withmeCount_img = null;
		TextView withmeCount=null;
		TextView commentCount=null;
        //contentsTitle        
		TextView tv = null;
		Button call=null;
		
		TextView companyInfo = null;
		
		TextView rowName = null;
		TextView rowTime =null;
		ImageView acc = null;
		TextView filesize = null;
		TextView email = null;
	    ImageView checkin = null;
	    CheckBox cb = null;
	    String jobkindId = null;
	    TextView approvalDelay=null;
	    ImageView roundImageBg=null;
	}
}
