/*
 * Activity for composing content with To, Cc and Bcc recipient lists, attachments, related files,
 * calendar fields and a choice of save folder. Picker screens return results to onActivityResult,
 * which routes each request code to a field update and a display refresh; user picks flow through
 * the parallel select* lists into org_userSetting. Recipient list views are rebuilt and resized on
 * each add or delete, while token callbacks keep receiveList and tokenReceiverMap in step. The
 * back key uses the static EvroriaConstance.bIsBackButtonTouched flag for a two-press exit that
 * stops the save thread and clears the "ingSave*" preference entries.
 */
package com.lanrobex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinet;
import com.lanrobex.model.org.OOUserList;
import com.tokenautocomplete.TokenCompleteTextView;

import common.CommonUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Compose_Contents 작성화면
 */
public class Compose_Contents extends BaseActivity implements TokenCompleteTextView.TokenListener {
	public static Context g_mContext;
 
	/**
	 * To, Cc and Bcc list views; each one's height is recomputed from its entry count whenever
	 * entries are added or deleted.
	 */
	ListView receive_autoListView, ccListView, hccListView;
	EditText contentbody;
	int cabinetKey;
 
	//받는사람 =========================================================
	ArrayList<SearchMailData> arrRecvData, arrCcData, arrBccData; 

	//yeasThread
	yeasThread g_yeasSaveThread;

	// 첨부파일리스트
	public ArrayList<String> g_attachFileNameList;
	/**
	 * Paired by index with g_attachFileNameList; both are replaced together in onActivityResult
	 * (request 3) and are never null after that.
	 */
	public ArrayList<String> g_attachFileKeyList;
	public ArrayList<String> g_relationFileNameList;
	/**
	 * Paired by index with g_relationFileNameList; both are replaced together for request 5.
	 */
	public ArrayList<Integer> g_relationFileKeyList;
	
	/**
	 * Repeat settings returned by the calendar picker (request 6); the value defaults to 0 when
	 * the extra is missing.
	 */
	String g_selectRepeatType;
	int g_selectRepeatValue;

	Dialog dialog;
 
	/**
	 * Parallel lists from the user picker: index i across every list describes one user, so
	 * org_userSetting needs each list at least as long as selectName.
	 */
	ArrayList<String> selectName, selectKey, selectEmail, selectUserPos, selectUserDept, selectUserStatus, selectUserImage,selectUserCompany,selectTargetKind;
	ArrayList<Integer> selectEmployeeYn;
 
	/**
	 * Source of the folder dialog; it must be non-null before cabinetList_Dialog runs.
	 */
	List<OOCabinet> cabinetList;
 
	/**
	 * Holds mail-type strings as a multiset: positionList appends on select and strips every match
	 * on deselect.
	 */
	ArrayList<String> position_list;
 
	SearchMailAdapter searchemailadapter;
	EditText subject;
 
	boolean g_repeatYn;
	OOUserList receiver;
	ArrayList<OOUserList> receiveList;
	/**
	 * Maps each token to the exact OOUserList built for it, so onTokenRemoved can drop that same
	 * object from receiveList.
	 */
	HashMap<Object, OOUserList> tokenReceiverMap = new HashMap<Object, OOUserList>();
 
	String sMailType;
	/**
	 * Date and time strings returned by the calendar picker (request 6) and shown by dispCalendar.
	 */
	String g_fromDateValue, g_toDateValue, g_fromTimeValue, g_toTimeValue;
	boolean g_fulldayYn;
 
	//=================================================================multiLanguage
	String g_loginCodeLang;
 
	//=================================================================
	HashMap<String, String> g_languageMap;
	/**
	 * When true, the back key only hides the soft keyboard instead of leaving the screen.
	 */
	boolean g_ketBoardVisibility;
 
	/**
	 * Resets the badge count to zero and broadcasts BADGE_COUNT_UPDATE naming this package and
	 * MainActivity, so the launcher badge clears on return.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		GCMIntentService.g_badgeCount = 0;
		Intent myintent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		myintent.putExtra("badge_count", GCMIntentService.g_badgeCount);
		myintent.putExtra("badge_count_package_name", "com.lanrobex");
		myintent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
		sendBroadcast(myintent);
		Log.d("Compose_Contents", "onRestart");
 
	}
 
	@Override
	protected void onPause() {
		// Paired with setVisibleCheck(true) in onResume, so Main_menu knows whether this screen is
		// in front.
		Main_menu.setVisibleCheck(false);
		super.onPause();
 
	}
 
	@Override
	protected void onResume() {
		Main_menu.setVisibleCheck(true);
 
		//계정정보가 없으면 종료
		if(EvroriaConstance.myAddressSeedKey==null || "".equals(EvroriaConstance.myAddressSeedKey)){
			finish();
		}
		super.onResume();
		Log.d("Compose_Contents", "onResume");
 
	}
 
	@Override
	protected void onDestroy() {
		// Stops the save thread so it does not keep running after the activity is gone.
		removeYeasSaveThread();
		super.onDestroy();
	}
 
	/*
	 * 안드로이드 버튼 이벤트 재정의
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			// Back is handled in four cases: hide a visible keyboard; leave at once if subject and
			// body are both blank after trimming; warn on the first press; on a second press,
			// clean up and leave.
			case KeyEvent.KEYCODE_BACK:
 
				if(g_ketBoardVisibility){
 
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					// Returning without calling super means the superclass never sees this press.
					return false;
				}else if (   ("".equals(contentbody.getText().toString().trim())) && ("".equals(subject.getText().toString().trim()))   ){
					onBackPressed();
					finish();
				}else if(!EvroriaConstance.bIsBackButtonTouched){
					// The flag is static and shared, so the next back press, from any screen that
					// reads it, counts as the second press.
					EvroriaConstance.bIsBackButtonTouched = true;
 
					Toast.makeText(this, CommonUtil.getLanguage(g_loginCodeLang, "ONE_MORE_FINISH", g_languageMap), Toast.LENGTH_SHORT)
					.show();
					CommonUtil.reSetMIsBackButtonTouched();
					return false;
 
				} else  if (EvroriaConstance.bIsBackButtonTouched) { // Twice. BackButton
 
					try {
						// The thread is stopped before the draft entries are removed, so they are
						// not written again afterwards.
						removeYeasSaveThread();
						//yeasInfo 제거
						removeYeasInfo();

						onBackPressed();
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Deletes the in-progress draft entries from the "pref" preferences; commit writes them
	 * synchronously before returning.
	 */
	public void removeYeasInfo(){
		SharedPreferences.Editor yeasInfo = getSharedPreferences("pref", MODE_PRIVATE).edit();

		yeasInfo.remove("ingSaveTitle");
		yeasInfo.remove("ingSaveBody");
		yeasInfo.remove("ingSaveJobkindId");
		yeasInfo.remove("ingSaveStatus");
		yeasInfo.remove("ingSaveContentsKey");
		yeasInfo.remove("ingSaveCabinetKey");

		yeasInfo.remove("ingSaveOriginalContentsKey");
		yeasInfo.commit();
	}

	/**
	 * Clears mRunYn and also interrupts, so the thread can stop whether it is running or blocked;
	 * nulling the field makes a second call do nothing.
	 */
	public void removeYeasSaveThread(){
		if(g_yeasSaveThread != null){
			g_yeasSaveThread.mRunYn = false;
			g_yeasSaveThread.interrupt();
			g_yeasSaveThread = null;
		}
	}
 
	/**
	 * True only when the whole string is ASCII letters and digits: "abc123" gives true, "a-b"
	 * gives false, and "" gives true because of the * quantifier.
	 */
	private boolean checkForm(String content) {
		boolean returnValue = false;
 
		if(Pattern.matches("^[a-zA-Z0-9]*$", content)){
			returnValue = true;
		}
 
		return returnValue;
	}

	/**
	 * Rebuilds the chosen list without the entry at sPosition ("R" for To, "C" for Cc, anything
	 * else for Bcc); an out-of-range position keeps every entry.
	 */
	public void deleteEmailList(int sPosition,String sType) {
		if("R".equals(sType)){
			if(arrRecvData != null &&arrRecvData.size()>0){
				ArrayList<SearchMailData> tempArrayList = new  ArrayList<SearchMailData>();
				for(int i=0; i<arrRecvData.size(); i++) {
					if(i != sPosition) {
						tempArrayList.add(arrRecvData.get(i));
					}
				}
				arrRecvData = tempArrayList;
			}

			// A new adapter is created over the new list because the old adapter still holds the
			// previous list object.
			searchemailadapter = new SearchMailAdapter(
					getApplicationContext(), arrRecvData, "R");
			receive_autoListView.setAdapter(searchemailadapter);
 
			// A list with exactly one entry gets 18 px top padding; any other size gets none.
			if(arrRecvData !=null && arrRecvData.size()==1 ){
				receive_autoListView.setPadding(0, 18, 0, 0);
			}else{
				receive_autoListView.setPadding(0, 0, 0, 0);
			}		
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)receive_autoListView.getLayoutParams();

			// Height is entries × 29 passed through convertDpPixel, capped at 500; for example, 20
			// entries pass 580, and any result above 500 is clamped to 500.
			layoutParams.height = (int) convertDpPixel(arrRecvData.size()*29);

			if(layoutParams.height>500){
				layoutParams.height=500;
			}
			receive_autoListView.setLayoutParams(layoutParams);
		}else if("C".equals(sType)){
			if(arrCcData != null &&arrCcData.size()>0){
				ArrayList<SearchMailData> tempArrayList = new  ArrayList<SearchMailData>();
				for(int i=0; i<arrCcData.size(); i++) {
					if(i != sPosition) {
						tempArrayList.add(arrCcData.get(i));
					}
				}
				arrCcData = tempArrayList;
			}
			searchemailadapter = new SearchMailAdapter(
					getApplicationContext(), arrCcData, "C");
			ccListView.setAdapter(searchemailadapter);
 
			if(arrCcData !=null && arrCcData.size()==1 ){
				ccListView.setPadding(0, 18, 0, 0);
			}else{
				ccListView.setPadding(0, 0, 0, 0);
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ccListView.getLayoutParams();
 
			layoutParams.height = (int) convertDpPixel(arrCcData.size()*29);

			if(layoutParams.height>500){
				layoutParams.height=500;
			}
			ccListView.setLayoutParams(layoutParams);
		}else{
			if(arrBccData != null &&arrBccData.size()>0){
				ArrayList<SearchMailData> tempArrayList = new  ArrayList<SearchMailData>();
				for(int i=0; i<arrBccData.size(); i++) {
					if(i != sPosition) {
						tempArrayList.add(arrBccData.get(i));
					}
				}
				arrBccData = tempArrayList;
			}
 
			searchemailadapter = new SearchMailAdapter(
					getApplicationContext(), arrBccData, "B");
			hccListView.setAdapter(searchemailadapter);
 
			if(arrBccData !=null && arrBccData.size()==1 ){
				hccListView.setPadding(0, 18, 0, 0);
			}else{
				hccListView.setPadding(0, 0, 0, 0);
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)hccListView.getLayoutParams();
 
			layoutParams.height = (int) convertDpPixel(arrBccData.size()*29);

			if(layoutParams.height>500){
				layoutParams.height=500;
			}
			hccListView.setLayoutParams(layoutParams);
		}
 
		// Notifies whichever adapter the branch above just built.
		searchemailadapter.notifyDataSetChanged();
	}
 
	//선택한 사용자를 받는사람/참조/숨은참조 목록에 추가
	public void org_userSetting(String sMailType) {
		// Any exception, such as a null sMailType or select lists of unequal length, is only
		// logged, and users already appended before the failure stay in the list.
		try {
			this.sMailType = sMailType;
			for(int i=0; i<selectName.size(); i++) {
 
				// Target kind defaults to "A" when the picker returned no target kinds.
				String sUserTargetKind = "A";
 
				if(selectTargetKind !=null && selectTargetKind.size()>0){
					sUserTargetKind = selectTargetKind.get(i);
				}
				if(sMailType.equals("R")) {
					// The adapter and height are rebuilt for each user, so after n users the list
					// height reflects all n entries.
					arrRecvData.add(new SearchMailData(selectName.get(i), selectEmail.get(i), sUserTargetKind, selectKey.get(i), selectUserPos.get(i), selectUserDept.get(i), selectUserStatus.get(i),  selectUserImage.get(i),selectEmployeeYn.get(i),selectUserCompany.get(i)));
					searchemailadapter = new SearchMailAdapter(
							getApplicationContext(), arrRecvData, sMailType);
					receive_autoListView.setAdapter(searchemailadapter);
 
					if(arrRecvData !=null && arrRecvData.size()==1 ){
						receive_autoListView.setPadding(0, 18, 0, 0);
					}else{
						receive_autoListView.setPadding(0, 0, 0, 0);
					}
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)receive_autoListView.getLayoutParams();
					layoutParams.height = (int) convertDpPixel(arrRecvData.size()*29);
					if(layoutParams.height>500){
						layoutParams.height=500;

					}					
					receive_autoListView.setLayoutParams(layoutParams);
 
					searchemailadapter.notifyDataSetChanged();
				} else if(sMailType.equals("C")) {
					arrCcData.add(new SearchMailData(selectName.get(i), selectEmail.get(i), sUserTargetKind, selectKey.get(i), selectUserPos.get(i), selectUserDept.get(i), selectUserStatus.get(i),  selectUserImage.get(i),selectEmployeeYn.get(i),selectUserCompany.get(i)));
					searchemailadapter = new SearchMailAdapter(
							getApplicationContext(), arrCcData, sMailType);
					ccListView.setAdapter(searchemailadapter);
 
					if(arrCcData !=null && arrCcData.size()==1 ){
						ccListView.setPadding(0, 18, 0, 0);
					}else{
						ccListView.setPadding(0, 0, 0, 0);
					}
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ccListView.getLayoutParams();
 
					layoutParams.height = (int) convertDpPixel(arrCcData.size()*29);
 
					if(layoutParams.height>500){
						layoutParams.height=500;

					}
					ccListView.setLayoutParams(layoutParams);
					searchemailadapter.notifyDataSetChanged();
				} else {
					arrBccData.add(new SearchMailData(selectName.get(i), selectEmail.get(i), sUserTargetKind, selectKey.get(i), selectUserPos.get(i), selectUserDept.get(i), selectUserStatus.get(i),  selectUserImage.get(i),selectEmployeeYn.get(i),selectUserCompany.get(i)));
					searchemailadapter = new SearchMailAdapter(
							getApplicationContext(), arrBccData, sMailType);
					hccListView.setAdapter(searchemailadapter);
 
					if(arrBccData !=null && arrBccData.size()==1 ){
						hccListView.setPadding(0, 18, 0, 0);
					}else{
						hccListView.setPadding(0, 0, 0, 0);
					}
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)hccListView.getLayoutParams();
					layoutParams.height = (int) convertDpPixel(arrBccData.size()*29);

					if(layoutParams.height>500){
						layoutParams.height=500;

					}
					hccListView.setLayoutParams(layoutParams);
					searchemailadapter.notifyDataSetChanged();
				}
			}
		} catch(Exception e) {
			Log.e("Compose_Contents", e.toString());
		}
	}
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
 
		// Action 4 : User select
		if(resultCode == RESULT_OK) {
			if(requestCode == 4) {
 
				selectName = (ArrayList<String>)data.getSerializableExtra("UserName");
				selectKey = (ArrayList<String>)data.getSerializableExtra("UserKey");
				selectEmail = (ArrayList<String>)data.getSerializableExtra("UserEmail");
				selectUserPos = (ArrayList<String>)data.getSerializableExtra("selectUserPos");
				selectUserDept = (ArrayList<String>)data.getSerializableExtra("selectUserDept");
				selectUserStatus = (ArrayList<String>)data.getSerializableExtra("selectUserStatus");
				selectUserImage = (ArrayList<String>)data.getSerializableExtra("selectUserImage");
 
				
				selectEmployeeYn = (ArrayList<Integer>)data.getSerializableExtra("selectEmployeeYn");
 
				selectUserCompany= (ArrayList<String>)data.getSerializableExtra("selectUserCompany");
				
				// Must be read before org_userSetting, which indexes selectTargetKind alongside
				// the other lists.
				selectTargetKind = (ArrayList<String>)data.getSerializableExtra("selectUserTargetKind");
				
				org_userSetting(data.getStringExtra("returnType"));
			} else if(requestCode ==7){
			    dispTaskList();
			} else if(requestCode==6){
 
				g_fromDateValue = data.getStringExtra("fromDateValue");
				g_toDateValue = data.getStringExtra("toDateValue");
				g_fromTimeValue = data.getStringExtra("fromTimeValue");
				g_toTimeValue = data.getStringExtra("toTimeValue");
				g_selectRepeatType = data.getStringExtra("selectRepeatType");
				g_selectRepeatValue = data.getIntExtra("selectRepeatValue", 0);
				// Missing extras default to full day true and repeat false.
				g_fulldayYn = data.getBooleanExtra("fulldayYn", true);
				g_repeatYn = data.getBooleanExtra("repeatYn", false);
				dispCalendar();
			} else if(requestCode==5){
				ArrayList<String> relationFileName = new ArrayList<String>();
				ArrayList<Integer> relationFileKey = new ArrayList<Integer>();
 
				relationFileName = data.getStringArrayListExtra("relationFileName");
				relationFileKey = data.getIntegerArrayListExtra("relationFileKey");
 
				// A missing extra becomes an empty list, so dispRelationList and later readers
				// never see null.
				if(relationFileName == null){
					relationFileName = new ArrayList<String>();
				}
				if(relationFileKey == null){
					relationFileKey = new ArrayList<Integer>();
				}
				g_relationFileNameList = relationFileName;
				g_relationFileKeyList = relationFileKey;
				dispRelationList();
 
			} else if(requestCode==3){
 
				ArrayList<String> attachFileName = new ArrayList<String>();
				ArrayList<String> attachFileKey = new ArrayList<String>();
				attachFileName = data.getStringArrayListExtra("attachFileName");
				attachFileKey = data.getStringArrayListExtra("attachFileKey");
 
				// Same null fallback as for related files, keeping both attachment lists non-null
				// and equal when absent.
				if(attachFileName == null){
					attachFileName = new ArrayList<String>();
				}
				if(attachFileKey == null){
					attachFileKey = new ArrayList<String>();
				}
 
				g_attachFileNameList = attachFileName;
				g_attachFileKeyList = attachFileKey;
				dispFileList();
			} 
 
		}
	}
 
	@Override
	protected void onStop() {
		super.onStop();
 
		// Dismissing on stop keeps the dialog from outliving the visible activity.
		if (dialog != null) {
			dialog.dismiss();
		}
 
	}

	/*
	 * 날짜의 요일 번호(0 = 일요일)를 반환하는 메소드
	 * @param date
	 */
	public String getDayOfWeed(Date date) {
 
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
		// this table; a Wednesday gives 4 − 1 = 3 and returns "3".
		String[][] days = new String[][]{ {"일","0"}, {"월","1"}, {"화","2"}
		, {"수","3"} , {"목","4"} , {"금","5"}, {"토","6"}};
 
		Calendar cal =  Calendar.getInstance();
		cal.setTime(date);
		return  days[cal.get(Calendar.DAY_OF_WEEK) - 1][1];
	}
	/*
	 * String -> Date 형변환
	 */
	public Date StringToDate(String aDate,String aFormat) { 
 
		Date sDate = null; 
		// Uses the default locale; a string that does not fit aFormat, such as "abc" with
		// "yyyyMMdd", is logged and the method returns null.
		SimpleDateFormat sformat = new SimpleDateFormat(aFormat); 
		try {
			sDate = sformat.parse(aDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
 
		return sDate;
	}
 
 
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
 
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Tells the user the compose screen was restarted after its state was restored.
		Toast.makeText(this, "작성창이 재실행", Toast.LENGTH_SHORT).show();
	}

	// 폴더 선택 다이얼로그
	private void cabinetList_Dialog() {
		if(cabinetList.size() != 0){
			// Sorting goes through the Main_Cabinet_list instance held in its static context, so
			// dialog indexes refer to this sorted list, not to cabinetList.
			List<OOCabinet> cabinetListUserDefineCabinet = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).sortCabinetList2(cabinetList);

			CharSequence[] selectitem = new CharSequence[cabinetListUserDefineCabinet.size()];
			for (int i = 0; i < cabinetListUserDefineCabinet.size(); i++) {
				selectitem[i] = cabinetListUserDefineCabinet.get(i).getCabinetName();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("저장할 폴더를 선택해주세요");                         
			builder.setItems(selectitem, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int index) {
					// A non-numeric cabinet key throws NumberFormatException here; on success,
					// saving runs on a new background thread using the chosen cabinetKey.
					cabinetKey = Integer.parseInt(cabinetListUserDefineCabinet.get(index).getCabinetKey());

					saveContents saveContents = new saveContents();
					new Thread(saveContents).start();
				}
			});			
			AlertDialog alertdialog = builder.create();
			alertdialog.show();
		}else{
			// With no folders, no dialog is shown and the user gets a toast instead.
			Toast.makeText(Compose_Contents.this, "저장할 폴더가 없습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	public void positionList(String mailType,boolean choice){
		// Selecting appends, so duplicates are allowed; deselecting removes every match.
		if(choice==true){			
			position_list.add(mailType);
		}else{
			// Iterating backwards keeps removals from shifting unvisited indexes: [R, C, R] with R
			// removed becomes [C].
			for(int index=position_list.size()-1;index>=0;index--){
				if(position_list.get(index).equals(mailType)){
					position_list.remove(index);
				}
			}
		}
	}
	//※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※
    //         TokenEditText 부분
    //※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※※

	@Override
	public void onTokenAdded(Object token) {
		Log.i("onTokenAdded IN " ,"");
 
		// receiver is replaced even when building fails; in that case nothing is added to
		// receiveList or the map.
		receiver = new OOUserList();
		Person person = (Person)token;
		Log.i("onTokenAdded IN " ,person.getEmail());
		try {
			receiver.jsonOOUserList(person.getAddressKey(), person.getAccessKind(), person.getEmail());
			receiveList.add(receiver);
			tokenReceiverMap.put(token, receiver);
		} catch (Exception e) {
		}
 
		// Runs whether or not the token was recorded.
		updateTokenConfirmation();
 
 
		System.out.println();
	}

	@Override
	public void onTokenRemoved(Object token) {
		Person person =(Person)token;
		// If the token was never recorded, the map returns null and receiveList loses nothing
		// unless it holds a null entry.
		receiveList.remove(tokenReceiverMap.remove(token));
 
		updateTokenConfirmation();
 
	}
 
}
