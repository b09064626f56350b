/*
 * Holds the state and display logic for a compose screen: a subject and body plus an optional
 * schedule, assignees, related documents and attachments, each reflected in a bottom-bar icon or
 * badge. setTodayDefault fills the g_* date fields, and dispCalendar later formats those fields,
 * with repeat and time settings, into the calendar title. dispTaskList reads the static assignee
 * list, on/off flag and status, so those and g_mContext must be set before it runs. The inner
 * yeasThread copies the current draft into g_pref about every three seconds, and convertNodeToText
 * flattens jsoup HTML into plain text.
 */
package com.lanrobex;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evroria.module.request.OOReqProjectStatusList;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOUserVO;
import com.tokenautocomplete.TokenCompleteTextView;

import common.CommonUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

public class Compose_Contents extends BaseActivity implements TokenCompleteTextView.TokenListener {
    /**
     * fYear/fMonth/fDay hold the end date and mYear/mMonth/mDay the start date; their month is
     * 1-based when parsed from selectDay and 0-based when read from Calendar.
     */
    private int fYear;
    private int fMonth;
    private int fDay;
 // search task layout
	LinearLayout g_taskAddressImageInfoLayout;

    private int mYear;
    private int mMonth;
    private int mDay;

	ImageView g_calendarAttachBottomBtn;
	ImageView g_relationAttachBottomBtn;
	ImageView g_fileAttachBottomBtn;
	ImageView g_taskAttachBottomBtn;
	TextView g_fileAttachCountTextview;
	/**
	 * Static, so dispTaskList can run through this context without an instance reference; it must
	 * be assigned before dispTaskList runs.
	 */
	public static Context g_mContext;
	Button g_deleteCalendarBtn;

	int cabinetKey;
	boolean g_repeatYn;
	
	String jobkindId;
	String status;

	LinearLayout dateToPicker;
	
	public static Boolean g_taskOnOff = false;
	
	public static String g_taskStatus = "";
	LinearLayout g_taskLayout;
	/**
	 * Assignees whose thumbnails dispTaskList draws; a null list is treated like an empty one.
	 */
	public static ArrayList<OOUserVO> g_taskAddressKeyList;


	public float convertDpPixel(int dpValue){
		Resources r = this.getBaseContext().getResources();
		// Scales by screen density: at density 2.0, 30 dp gives 60.0 px.
		float px = r.getDisplayMetrics().density * dpValue;
	    return px;
	}
	
	/**
	 * Node 들을 화면에 뿌려주기 위해 일반 문자열로 변환해주는 메소드
	 */
	public String convertNodeToText(Element subject) {
		// Only head() writes here, so text is emitted in document order as each node is entered.
		final StringBuilder buffer = new StringBuilder();
		// Initial state -> true, means that we are at the beginning of the line
		final boolean[] isNewline = {true};
		
		// At the start of a line only <br> adds a newline, so nested or adjacent blocks never
		// stack blank lines while repeated <br> tags do: "<p>a</p><p>b</p>" becomes "a\nb", and
		// "a<br><br>b" becomes "a\n\nb".
		new NodeTraversor(new NodeVisitor() {
			
			@Override
		    public void head(Node node, int depth) {            	
	            if (node instanceof TextNode) {
	                // Non-breaking spaces become ordinary spaces; a text node that is empty after
	                // this is skipped, so it never clears the line-start flag.
	                String text = ((TextNode) node).text().replace('\u00A0', ' ');
	                if (!text.isEmpty()) {
	                    buffer.append(text);
	                    isNewline[0] = false;
	                }
	            } else if (node instanceof Element) {
	                Element element = (Element) node;
	                if (!isNewline[0]) {
	                    // Once text has been written, a block element or <br> ends the line before
	                    // its own content is visited.
	                    if (element.isBlock() || element.tagName().equals("br")) {
	                        buffer.append("\n");
	                        isNewline[0] = true;
	                    }
	                } else if (element.tagName().equals("br")) {
	                    buffer.append("\n");
	                    isNewline[0] = true;
	                }
	            }
	        }

	        @Override
	        public void tail(Node node, int depth) {
	            // Do nothing
	        }

		}).traverse(subject);
		
		return buffer.toString();
	}
	
	// for calendar
	HashMap<String, String> g_languageMap;
	TextView g_calTitleTextview;
	String g_fromDateValue;
	String g_fromTimeValue;
	String g_loginCodeLang;
	String g_toDateValue;
	String g_selectRepeatType;
	int g_selectRepeatValue;
	String selectDay;
	boolean g_fulldayYn;
	String g_toTimeValue;
	

	
	
	
	/**
	 * selectDay 또는 오늘 날짜로 시작, 종료 날짜 기본값을 설정하는 메소드
	 */
	public void setTodayDefault() {
		g_calendarAttachBottomBtn.setImageResource(R.drawable.plan_20151207);
		// selectDay 값이 있으면 해당 일짜의 기본 달력 보여주도록
		if (selectDay != null && !selectDay.equals("")) {
			// selectDay is taken as year-month-day separated by "-"; a string with fewer than
			// three parts or a non-number throws here, outside the try.
			String[] sDay = selectDay.split("-");
			mYear = Integer.parseInt(sDay[0]);
			mMonth = Integer.parseInt(sDay[1]);
			mDay = Integer.parseInt(sDay[2]);

			fYear = Integer.parseInt(sDay[0]);
			fMonth = Integer.parseInt(sDay[1]);
			fDay = Integer.parseInt(sDay[2]);

			// The month parsed from selectDay is already 1-based, so unlike the current-date
			// branch no +1 is applied.
			int toMonth = mMonth;
			int fromMonth = fMonth;
			try {
				g_fromDateValue = String.valueOf(mYear) + "-" + CommonUtil.numbrtToString(toMonth) + "-"
						+ CommonUtil.numbrtToString(mDay);
				// Start and end are built from the same parsed values, so both strings come out
				// equal.
				g_toDateValue = String.valueOf(mYear) + "-" + CommonUtil.numbrtToString(fromMonth) + "-"
						+ CommonUtil.numbrtToString(fDay);
				// The title shows the range as "start ~" on one line and the end on the next.
				g_calTitleTextview.setText(g_fromDateValue + " ~ \n\r" + g_toDateValue);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// 시작, 종료날짜 모두 current date
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			fYear = c.get(Calendar.YEAR);
			fMonth = c.get(Calendar.MONTH);
			fDay = c.get(Calendar.DAY_OF_MONTH);

			// Calendar.MONTH counts from 0, so January (0) becomes 1 before formatting.
			int toMonth = mMonth + 1;
			int fromMonth = fMonth + 1;
			try {
				g_fromDateValue = String.valueOf(mYear) + "-" + CommonUtil.numbrtToString(toMonth) + "-"
						+ CommonUtil.numbrtToString(mDay);
				g_toDateValue = String.valueOf(mYear) + "-" + CommonUtil.numbrtToString(fromMonth) + "-"
						+ CommonUtil.numbrtToString(fDay);
				g_calTitleTextview.setText(g_fromDateValue + " ~ \n\r" + g_toDateValue);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
	
    
    /**
     * Project 상태 내역을 가져오는 부분 
     */
    public void getProjectStatusList(){
    	// 프로젝트 상태리스트 호출 
    	OOReqProjectStatusList getStatusList = new OOReqProjectStatusList();
    	// The request runs on its own thread, so no result is returned here; this method only
    	// starts it.
    	getStatusList.setProjectKindKey(1);
    	getStatusList.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
    	getStatusList.setServerDomain(EvroriaConstance.OOM_domain);
    	
		Thread th = new Thread(getStatusList);
		th.start();	
    }
    
    /**
     * 담당자 이미지 목록과 task 영역을 보여주는 부분
     */
    public void dispTaskList() {
    	float dpi = g_mContext.getResources().getDisplayMetrics().density;
		
    	// dynamic layout
		// Old images are cleared first, so an empty or null list leaves no images in place.
		g_taskAddressImageInfoLayout.removeAllViews();
		// Each assignee gets one 30 dp square view with a 5 dp top margin, in list order.
		if (g_taskAddressKeyList != null &&  g_taskAddressKeyList.size() > 0) {
			for (int i = 0; i < g_taskAddressKeyList.size(); i++) {
				String ImageUrl = CommonUtil.checkNullString(
						g_taskAddressKeyList.get(i).getAddressImageUrl());
				

				if (!"".equals(ImageUrl)) {
					String filename = "";
					String extention = "";
					// The URL is split at its last dot so the thumbnail variant can be requested:
					// "photo.jpg" becomes "photo_STH.jpg".
					filename = ImageUrl.substring(0, ImageUrl.lastIndexOf("."));
					extention = ImageUrl.substring(ImageUrl.lastIndexOf(".") + 1, ImageUrl.length());
	
					ImageView temp_image_01 = new ImageView(g_mContext);			
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (30*dpi), (int) (30*dpi));
					params.topMargin = (int)(5 * dpi);
					temp_image_01.setLayoutParams(params);
					// thumbnail(_STH) 이미지를 받아서 보여준다
		    		CommonUtil.downloadFile(filename+ "_STH." + extention, temp_image_01 , "");
		    		g_taskAddressImageInfoLayout.addView(temp_image_01);
	
				} else {
					ImageView temp_image_02 = new ImageView(g_mContext);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (30*dpi), (int) (30*dpi));
					params.topMargin = (int)(5 * dpi);
					temp_image_02.setLayoutParams(params);
					temp_image_02.setBackgroundResource(R.drawable.address_no_image);
					g_taskAddressImageInfoLayout.addView(temp_image_02);
				}
			}
				
		}
   
		
		
		// All Off
		if (!g_taskOnOff && "0".equals(CommonUtil.checkNullToStringZero(g_taskStatus))) {
			g_taskAttachBottomBtn.setImageResource(R.drawable.member_gray_20151207);
			g_taskLayout.setVisibility(View.GONE);
		} else {
			g_taskAttachBottomBtn.setImageResource(R.drawable.member_20151207);
			g_taskLayout.setVisibility(View.VISIBLE);
		}
		
		
    }
    
    /**
     * calendar 보여주는 부분
     */
    public void dispCalendar() {
		// Without a start date nothing changes, so the date row and delete button keep their
		// current visibility.
		if (g_fromDateValue == null || "".equals(g_fromDateValue)) {
			return;
		}		
		String dateTxt = g_fromDateValue;

		// Repeat mode replaces the end date and times with "start|<interval><unit>". For example,
		// W with value 2 gives "start|2 " followed by the localized WEEK and UNIT words. Yearly
		// repeat adds no count.
		if (g_repeatYn) {
			// repeat일 경우
			dateTxt += "|";
			if ("W".equals(g_selectRepeatType)) {
				dateTxt += (g_selectRepeatValue + " "
						+ CommonUtil.getLanguage(g_loginCodeLang, "WEEK", g_languageMap));
			} else if ("M".equals(g_selectRepeatType)) {
				dateTxt += (g_selectRepeatValue + " "
						+ CommonUtil.getLanguage(g_loginCodeLang, "MONTH", g_languageMap));
			} else if ("Y".equals(g_selectRepeatType)) {
				dateTxt += (" " + CommonUtil.getLanguage(g_loginCodeLang, "YEAR", g_languageMap));

			}
			dateTxt += CommonUtil.getLanguage(g_loginCodeLang, "UNIT", g_languageMap);
		} else {
			// A full-day entry shows dates only; otherwise each date is followed by its time.
			if (g_fulldayYn) {
				dateTxt += (" ~ \n\r" + g_toDateValue);
			} else {
				dateTxt += (" " + g_fromTimeValue);
				dateTxt += (" ~ \n\r" + g_toDateValue + " " + g_toTimeValue);
			}

		}
		dateToPicker.setVisibility(View.VISIBLE);
		g_calTitleTextview.setText(dateTxt);
		g_deleteCalendarBtn.setVisibility(View.VISIBLE);
		g_calendarAttachBottomBtn.setImageResource(R.drawable.plan_20151207);
    }

    /**
     * 연관문서 처리하는 부분
     */
    TextView g_relationCountCountTextview;
	public ArrayList<String> g_relationFileNameList;    

    public void dispRelationList(){
		// Shows the document count as a badge and switches the icon to its colored form; an empty
		// list hides and clears the badge. The list must be non-null.
		if(g_relationFileNameList.size()>0){
			g_relationCountCountTextview.setVisibility(View.VISIBLE);
			g_relationCountCountTextview.setText(String.valueOf(g_relationFileNameList.size()));
			g_relationAttachBottomBtn.setBackgroundResource(R.drawable.relation_20151207);
		}else{
			g_relationCountCountTextview.setVisibility(View.GONE);
			g_relationCountCountTextview.setText("");
			g_relationAttachBottomBtn.setBackgroundResource(R.drawable.relation_gray_20151207);
		}
    }
	
    /**
     * 첨부파일 개수 및 첨부파일 존재유무 체크하는 부분
     */
	public ArrayList<String> g_attachFileNameList;
    public void dispFileList(){
		// Non-empty lists show their size in the badge, and an empty list hides and clears it; the
		// button background is set only in the empty case.
		if(g_attachFileNameList.size()>0){
			g_fileAttachCountTextview.setVisibility(View.VISIBLE);
			g_fileAttachCountTextview.setText(String.valueOf(g_attachFileNameList.size()));
		}else{
			g_fileAttachCountTextview.setVisibility(View.GONE);
			g_fileAttachCountTextview.setText("");
			g_fileAttachBottomBtn.setBackgroundResource(R.drawable.file_gray_20151207);
		}		
    }

    private void updateTokenConfirmation() {}


    // 3초마다 임시 저장
    SharedPreferences	g_pref;
       
    EditText subject;
    EditText contentbody;
    
    String originalContentsKey;
    int contentsKey;
	
    /**
     * Each loop pass takes about one second; the counter starts at 3, so the first save happens on
     * the fourth pass and later saves every third pass, about every three seconds.
     */
    class yeasThread extends Thread {
    	public boolean mRunYn = true;
    	int nSaveTime = 3;
    	public Calendar cal;
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        public void run()
        {
            super.run();
            // The loop ends only when mRunYn is set to false; an interrupt is caught and logged,
            // and looping continues.
            while(mRunYn)
            {
                try
                {
                	Log.i("yeasThread", "nSaveTime :" + nSaveTime );
                	if( nSaveTime == 0 )
                	{
                		// The save time stored with the draft uses the "yyyy-MM-dd HH:mm" pattern.
                		cal = Calendar.getInstance();
                	    // The title, body, job kind, status, content keys and cabinet key are
                	    // written together and committed synchronously on this background thread.
                	    SharedPreferences.Editor pref_Modify = g_pref.edit();
                	    
                		pref_Modify.putString("ingSaveTitle",subject.getText().toString());
                	    pref_Modify.putString("ingSaveBody",contentbody.getText().toString());
                	    pref_Modify.putString("ingSaveJobkindId", jobkindId);
                	    pref_Modify.putString("ingSaveStatus", status);
                	    pref_Modify.putString("ingSaveTime",dateFormat.format(cal.getTime()));
                	    pref_Modify.putString("ingSaveOriginalContentsKey", originalContentsKey);
                	    pref_Modify.putInt("ingSaveContentsKey", contentsKey);
                	    pref_Modify.putInt("ingSaveCabinetKey", cabinetKey);
                	    pref_Modify.commit();
                	    // The reset is followed by the decrement below, so the next save comes
                	    // after three more passes, not four.
                	    nSaveTime = 3;

                	}
                    nSaveTime--;
                    sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    

}
