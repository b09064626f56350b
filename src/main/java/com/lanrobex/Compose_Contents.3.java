/*
 * Builds a compose screen and rebuilds it each time a new intent arrives; the intent's "status"
 * extra decides how the subject, recipients, attachments, relations, task and calendar fields are
 * prefilled. onNewIntent first reads the language settings from the Main_Cabinet_list instance
 * held in that class's static g_mContext and resets this class's static task fields. It then finds
 * the views and wires click listeners: organization popups use request code 4, the calendar popup
 * 6 and the task popup 7. Next, one status branch fills the recipient rows into
 * SearchMailAdapter-backed list views and sets which sections are visible. The send button checks
 * the subject and recipients, shows a progress dialog and starts one of three worker runnables on
 * a new thread.
 */
package com.lanrobex;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.evroria.module.request.OOReqWriteCabinetList;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinet;
import com.lanrobex.model.org.OOUserList;
import com.lanrobex.model.org.OOUserVO;
import com.tokenautocomplete.TokenCompleteTextView;

import common.CommonUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * The unchecked suppression covers the casts of getSerializableExtra results to ArrayList<String>
 * in the MODIFY, F and fallback branches.
 */
@SuppressWarnings("unchecked")
public class Compose_Contents extends BaseActivity implements TokenCompleteTextView.TokenListener {
	EditText subject, contentbody;
	Button sendmailText;
	private ProgressDialog mPdProgress1;
	Button g_btnOriginalText; 	//원본 메일 넣어주는 버튼
	LinearLayout dateToPicker, receiveMember, g_taskAddressImageInfoLayout;
	ListView receive_autoListView, hccListView, ccListView;
	/**
	 * Recipient rows for the To, Cc and Bcc lists; arrRecvData is the list the send button checks
	 * when the job kind is MAIL or SMSG.
	 */
	ArrayList<SearchMailData> arrRecvData, arrCcData, arrBccData;
	/**
	 * g_attachFileNameList and g_attachFileKeyList are parallel: the USE branch appends to both at
	 * the same index, and the counter shows the size of the name list.
	 */
	public ArrayList<String> g_attachFileNameList;
	public ArrayList<String> g_attachFileKeyList;
	public List<String> targetKey;
	public List<String> hccmail, ccmail;
	SearchMailAdapter searchemailadapter;
	/**
	 * Parallel arrays from the intent: the reply branch reads index i of intentname, intentemail,
	 * accessKind and targetAddressKey together, so each must be at least as long as
	 * targetAddressKey; the CC arrays pair the same way.
	 */
	String[] targetAddressKey, intentemail, intentname, targetAddressKeyCC, intentemailCC, intentnameCC;
	/**
	 * status picks the prefill branch and also routes the send; originalBody feeds the
	 * original-text button, which treats null as an empty string.
	 */
	String status, originalContentsKey, body, title, jobkindId, sendBtnOpt, originalMsg, signatureAndroid, originalBody;
	/**
	 * cabinetKey is compared as a string with each cabinet's key to find the auth info passed to
	 * the file attach dialog.
	 */
	int cabinetKey, contentsKey, g_nPlanContentsKey;
	ScrollView scrollView1;
	// Date/Time setting
	private int mYear, mMonth, mDay;
	/**
	 * End date parts, parsed the same way as the start parts from the end timestamp.
	 */
	private int fYear, fMonth, fDay;
	String selectDay;
	TextView autoMail;
	CheckBox includeOriginal;
	/**
	 * Access kind per recipient, parallel to targetAddressKey and targetAddressKeyCC; NEW and USE
	 * rows use "A" instead.
	 */
	String[] accessKind, accessKindCC;
	ImageView g_fileAttachBottomBtn,g_taskAttachBottomBtn, g_relationAttachBottomBtn, g_calendarAttachBottomBtn;
	RelativeLayout g_relationAttachBottomLayout, g_fileAttachBottomLayout;
	TextView g_fileAttachCountTextview, g_relationCountCountTextview, g_header_title_textview, g_calTitleTextview;
	ImageView g_leftBackImageview, g_menuSettingBtn;
	/**
	 * Relation keys and titles; MODIFY replaces both lists with the intent's lists when they are
	 * present, and the counter shows the title count.
	 */
	public ArrayList<Integer> g_relationFileKeyList;
	public ArrayList<String> g_relationFileNameList;
	OOUserList receiver;
	Button org_btn, org_hcc, org_cc, g_deleteCalendarBtn, g_deleteTaskBtn;
	String addrKey;
	SharedPreferences g_pref;
	/**
	 * Calendar range strings handed to CalendarConfigPopUp; the delete calendar button empties all
	 * four.
	 */
	String g_fromDateValue, g_toDateValue, g_fromTimeValue, g_toTimeValue;
	String g_selectRepeatType;
	int g_selectRepeatValue;
	boolean g_fulldayYn, g_repeatYn;
	/**
	 * Static reference to the instance that last ran onNewIntent.
	 */
	public static Context g_mContext;
	String g_loginCodeLang;
	HashMap<String, String> g_languageMap;
	/**
	 * When true, a non-mail send goes through OOReqWriteCabinetList, the same as status USE.
	 */
	boolean quickYn;
	boolean funcCheckinYn;
	String g_taskKey,  companyImagePath, sMailType;
	LinearLayout g_taskLayout;
	/**
	 * The three static task fields are reset at the start of onNewIntent and by the delete task
	 * button.
	 */
	public static String g_taskStatus = "";
	public static Boolean g_taskOnOff = false;
	public static ArrayList<OOUserVO> g_taskAddressKeyList;

	// Rebuilds the compose screen from the intent; the "status" extra decides how the fields are prefilled.
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// setIntent makes every later getIntent() in this method return the new intent instead of
		// the one the activity was started with.
		setIntent(intent);
		Log.d("Compose_Contents", "onNewIntent");

		// Requires Main_Cabinet_list.g_mContext to hold a live Main_Cabinet_list; the language
		// code and map read from it are used for every toast and calendar label here.
		g_loginCodeLang = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_loginCodeLang;
		g_languageMap = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_languageMap;
		getProjectStatusList();
		//initialize
		g_taskStatus = "";
		g_taskKey = "";
		g_taskOnOff = false;
		g_taskAddressKeyList = new ArrayList<OOUserVO>();
		// addressKey becomes addrKey, the seed key set on OOReqWriteCabinetList when sending in
		// USE or quick mode.
		g_pref = getSharedPreferences("pref", MODE_PRIVATE);

		status = getIntent().getStringExtra("status");
		originalContentsKey = getIntent().getStringExtra("originalContentsKey");
		sendBtnOpt = getIntent().getStringExtra("sendBtnOpt");
		Log.i("Compos_Contents", "sendBtnOpt :" + sendBtnOpt);
		Log.i("Compose_Contents", "originalContentsKey : " + originalContentsKey );
		addrKey = g_pref.getString("addressKey", "");
		companyImagePath = g_pref.getString("companyImagePath", null);
		g_mContext = this;
		g_header_title_textview = (TextView)findViewById(R.id.header_title_textview);
		g_menuSettingBtn = (ImageView)findViewById(R.id.menu_setting_btn);
		g_leftBackImageview = (ImageView)findViewById(R.id.left_back_imageview);
		g_menuSettingBtn.setVisibility(View.GONE);
		g_leftBackImageview.setVisibility(View.VISIBLE);
		// The recipient lists are recreated on each intent, which drops any rows from a previous
		// one.
		arrRecvData = new ArrayList<SearchMailData>();
		arrCcData = new ArrayList<SearchMailData>();
		arrBccData = new ArrayList<SearchMailData>();

		sendmailText = (Button) findViewById(R.id.sendmailText);
		sendmailText.setVisibility(View.VISIBLE);
		sendmailText.setClickable(true);
		receive_autoListView = (ListView) findViewById(R.id.receive_auto);
		hccListView = (ListView) findViewById(R.id.hcc);
		ccListView = (ListView) findViewById(R.id.cc);
		g_fileAttachCountTextview = (TextView)findViewById(R.id.file_attach_count_textview);
		g_relationCountCountTextview = (TextView)findViewById(R.id.relation_count_count_textview);
		g_calTitleTextview = (TextView)findViewById(R.id.cal_title_textview);
		g_deleteCalendarBtn = (Button)findViewById(R.id.delete_calendar_btn);
		g_deleteTaskBtn = (Button)findViewById(R.id.delete_task_btn);

		//첨부아이콘 있어야할부분
		g_fileAttachBottomBtn = (ImageView)findViewById(R.id.file_attach_bottom_btn);
		g_relationAttachBottomBtn = (ImageView)findViewById(R.id.relation_attach_bottom_btn);
		g_calendarAttachBottomBtn = (ImageView)findViewById(R.id.calendar_attach_bottom_btn);
		g_fileAttachCountTextview = (TextView)findViewById(R.id.file_attach_count_textview);
		g_relationCountCountTextview = (TextView)findViewById(R.id.relation_count_count_textview);
		g_taskAttachBottomBtn = (ImageView)findViewById(R.id.task_attach_bottom_btn);

		LinearLayout autoLayout = (LinearLayout) findViewById(R.id.autoInclude);
		g_taskAddressImageInfoLayout = (LinearLayout) findViewById(R.id.task_address_image_info_layout);
		g_relationAttachBottomLayout = (RelativeLayout)findViewById(R.id.relation_attach_bottom_layout);
		g_fileAttachBottomLayout = (RelativeLayout)findViewById(R.id.file_attach_bottom_layout);
		autoLayout.setVisibility(View.GONE);
		includeOriginal = (CheckBox) findViewById(R.id.includeOriginal);
		includeOriginal.setVisibility(View.GONE);
		autoMail = (TextView) findViewById(R.id.autoMail);
		autoMail.setVisibility(View.GONE);
		receiveMember = (LinearLayout)findViewById(R.id.receiveMember);
		dateToPicker = (LinearLayout)findViewById(R.id.datePicker);
		g_taskLayout = (LinearLayout)findViewById(R.id.task_layout);
		dateToPicker.setVisibility(View.GONE);
		receiveMember.setVisibility(View.VISIBLE);
		g_attachFileNameList = new ArrayList<String>();
		g_attachFileKeyList = new ArrayList<String>();
		g_relationFileNameList = new ArrayList<String>();
		g_relationFileKeyList = new ArrayList<Integer>();
		targetKey = new ArrayList<String>();
		org_cc = (Button)findViewById(R.id.org_cc);
		org_hcc= (Button)findViewById(R.id.org_hcc);

		// org_cc, org_hcc and org_btn all open NewOrganization_popup with request code 4, and only
		// the "receive" extra C, H or R tells which list the result is for; jobkindId is read at
		// click time, so its later assignment in this method still applies.
		org_cc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
				intent.putExtra("receive", "C");
				intent.putExtra("SEND_GUBUN", jobkindId);
				startActivityForResult(intent, 4);
			}

        });

		org_hcc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
				intent.putExtra("receive", "H");
				intent.putExtra("SEND_GUBUN", jobkindId);
				startActivityForResult(intent, 4);
			}

        });

		// Clears only the four date and time strings and the label; the repeat type, repeat value
		// and flags keep their values.
		g_deleteCalendarBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				g_fromDateValue = "";
				g_toDateValue = "";
				g_fromTimeValue = "";
				g_toTimeValue = "";
				g_calTitleTextview.setText("");
				dateToPicker.setVisibility(View.GONE);
				g_calendarAttachBottomBtn.setImageResource(R.drawable.plan_gray_20151207);
			}
		});

		// Repeats the task reset from the start of onNewIntent, then hides the task section and
		// greys its icon.
		g_deleteTaskBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				g_taskStatus = "";
				g_taskKey = "";
				g_taskOnOff = false;
				g_taskAddressKeyList = new ArrayList<OOUserVO>();

				g_taskLayout.setVisibility(View.GONE);
				
				g_taskAttachBottomBtn.setImageResource(R.drawable.plan_gray_20151207);
			}
		});

		g_leftBackImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				finish();
			}
		});
		//mail send
		org_btn = (Button)findViewById(R.id.button1);
		org_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
				intent.putExtra("receive", "R");			//recipient is receiver
				intent.putExtra("SEND_GUBUN", jobkindId);
				startActivityForResult(intent, 4);
			}

        });

		jobkindId = getIntent().getStringExtra("jobkindId");
		subject = (EditText)findViewById(R.id.subject);
		contentbody = (EditText)findViewById(R.id.contentbody);
		g_btnOriginalText = (Button)findViewById(R.id.btnOriginalText);
		g_btnOriginalText.setVisibility(View.VISIBLE);

		// Appends the original body as plain text after two CRLF pairs; spaces become non-breaking
		// spaces before Jsoup parses it so that runs of spaces survive as separate characters, and
		// convertNodeToText turns the parsed document into text.
		g_btnOriginalText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( originalBody == null ) {
					originalBody = "";
				}
				String plainText = Compose_Contents.this.convertNodeToText( 
						Jsoup.parse( originalBody.replaceAll(" ", "\u00a0") ) );	
				contentbody.setText( contentbody.getText().toString() + "\r\n\r\n" + plainText );
			}
        });

		// status.equals throws if the "status" extra is missing, so every caller must supply it; N
		// and N_ALL take the reply path.
		if(status.equals("N") || status.equals("N_ALL")){
			//reply
			contentsKey = getIntent().getIntExtra("contentsKey", 0);
			intentemail = getIntent().getStringArrayExtra("recvEmail");
			intentname = getIntent().getStringArrayExtra("recvList");
			targetAddressKey = getIntent().getStringArrayExtra("targetAddressKey");
			accessKind = getIntent().getStringArrayExtra("targetAccessKind");
			intentemailCC = getIntent().getStringArrayExtra("recvEmailCC");
			intentnameCC = getIntent().getStringArrayExtra("recvListCC");
			targetAddressKeyCC = getIntent().getStringArrayExtra("targetAddressKeyCC");
			accessKindCC = getIntent().getStringArrayExtra("targetAccessKindCC");
			body = getIntent().getStringExtra("body");
			title = getIntent().getStringExtra("title");

			// Adding the Spanned from Html.fromHtml to a String keeps only its text, so
			// signatureAndroid holds the line breaks and the dashes text without the font markup.
			signatureAndroid = "<br><br><br><br>" + Html.fromHtml("<br><font color='#999999'>----------- From. My Android</font>");

			// The quoted header is built from <br>-separated lines; Sent, To and Cc are added only
			// when their extras are non-empty, and the sender passes through checkNullString
			// first.
			originalMsg = "<br><br><br><br>------ Original Message ------<br>";
			String sendName = CommonUtil.checkNullString( getIntent().getStringExtra("senderInfo") );
			originalMsg += "From :" + sendName + "<br>";
			String creDate = getIntent().getStringExtra("creDate");
			if(creDate != null && !"".equals(creDate)){
				originalMsg += "Sent : " + creDate+"<br>";
			}
			String toList = getIntent().getStringExtra("toText");
			if(toList != null && !"".equals(toList)){
				originalMsg += "To : " + toList+"<br>";
			}
			String ccList = getIntent().getStringExtra("ccText");
			if(ccList != null && !"".equals(ccList)){
				originalMsg += "Cc : " + ccList+"<br>";
			}
			originalMsg += "Subject : " + title +"<br>";

			autoLayout.setVisibility(View.VISIBLE);
			includeOriginal.setVisibility(View.VISIBLE);
			includeOriginal.setChecked(true);
			autoMail.setVisibility(View.VISIBLE);
			subject.setText( "RE: " + title );

			// Rows are built only when targetAddressKey is present; a reply without it leaves
			// arrRecvData empty, and sending MAIL or SMSG then stops at the no-recipient check.
			if(targetAddressKey != null){
				receiver = new OOUserList();
				try {
					sMailType = "R";

					for(int i=0; i<targetAddressKey.length; i++) {
						// If a parallel array is shorter, the index throws, the catch below logs
						// it, and the list view gets no adapter.
						arrRecvData.add(new SearchMailData(intentname[i], intentemail[i], accessKind[i], targetAddressKey[i]) );
					}
					searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrRecvData, sMailType);

					// A single row gets 18 px of top padding; any other count gets none.
					if(arrRecvData != null && arrRecvData.size()==1){
						receive_autoListView.setPadding(0, 18, 0, 0);
					}else{
						receive_autoListView.setPadding(0, 0, 0, 0);
					}
					receive_autoListView.setAdapter(searchemailadapter);
					LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) receive_autoListView.getLayoutParams();
					// The list height is 29 dp per row, converted to pixels and capped at 500 px;
					// three rows ask for convertDpPixel(87), and twenty rows ask for 580 dp, whose
					// pixel value then hits the cap.
					lParam.height = (int) convertDpPixel((int)( arrRecvData.size()*29 ));
					if(lParam.height > 500){
						lParam.height = 500;
					}

					receive_autoListView.setLayoutParams(lParam);

					// Cc rows are built the same way, and when there are any, the hidden Cc/Bcc
					// area is opened with the same view changes as the expand button.
					if(targetAddressKeyCC != null && targetAddressKeyCC.length >0 ){
						for(int i=0; i<targetAddressKeyCC.length; i++) {
							arrCcData.add(new SearchMailData(intentnameCC[i], intentemailCC[i], accessKindCC[i], targetAddressKeyCC[i]) );
						}
						searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrCcData, sMailType);

						if(arrCcData != null && arrCcData.size()==1){
							ccListView.setPadding(0, 18, 0, 0);
						}else{
							ccListView.setPadding(0, 0, 0, 0);
						}
						ccListView.setAdapter(searchemailadapter);
						lParam = (LinearLayout.LayoutParams) ccListView.getLayoutParams();
						lParam.height = (int) convertDpPixel((int)( arrCcData.size()*29 ));
						if(lParam.height > 500){
							lParam.height = 500;
						}
						ccListView.setLayoutParams(lParam);
						Button ccbutton =(Button)findViewById(R.id.Button03);
						Button ccbutton2 =(Button)findViewById(R.id.Button02);
						View hccv = findViewById(R.id.hi);
						findViewById(R.id.bo).setVisibility(View.VISIBLE);
						hccv.setVisibility(View.VISIBLE);
						ccbutton2.setVisibility(View.VISIBLE);
						ccbutton.setVisibility(View.GONE);
					}
					// This notifies whichever adapter was assigned last, which is the Cc adapter
					// when Cc rows exist.
					searchemailadapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}   
			}

		}else if(status.equals("C")){
			//1.Calendar
			if(!jobkindId.equals("MAIL") && !jobkindId.equals("SMSG") ){
				receiveMember.setVisibility(View.GONE);
			}
			body = "";
			title = "";
			cabinetKey = getIntent().getIntExtra("cabinetKey", 0);

		}else if(status.equals("M")){
			//2. Memo
			receiveMember.setVisibility(View.GONE);
			dateToPicker.setVisibility(View.VISIBLE);
			selectDay = getIntent().getStringExtra("selectDay");
			body = "";
			title = "";
			cabinetKey = getIntent().getIntExtra("cabinetKey", 0);
			g_selectRepeatType = "N";
			g_selectRepeatValue = 0;
			setTodayDefault();
		}else if(status.equals("MODIFY")){
			autoLayout.setVisibility(View.VISIBLE);
			includeOriginal.setVisibility(View.VISIBLE);
			includeOriginal.setChecked(true);
			autoMail.setVisibility(View.VISIBLE);
			g_btnOriginalText.setVisibility(View.VISIBLE);
			receiveMember.setVisibility(View.GONE);
			contentsKey = getIntent().getIntExtra("contentsKey", 0);
			cabinetKey = getIntent().getIntExtra("cabinetKey", 0);
			g_nPlanContentsKey = getIntent().getIntExtra("planContentsKey", 0);
			
			//task setting
			g_taskStatus = getIntent().getStringExtra("projectStatusKey");
			// The three lists are read by the same index, and each index builds one OOUserVO, so
			// the URL and name lists must be at least as long as the key list.
			ArrayList<String> taskAddressKeyList = getIntent().getStringArrayListExtra("taskAddressKeyList");
			ArrayList<String> taskAddressUrlList = getIntent().getStringArrayListExtra("taskAddressImageUrlList");
			ArrayList<String> taskAddressNameList = getIntent().getStringArrayListExtra("taskAddressNameList");
			g_taskAddressKeyList = new ArrayList<>();
			if (taskAddressKeyList != null) {
				for (int i=0; i<taskAddressKeyList.size(); i++) {
					//1. OOUserVO 생성
					OOUserVO oouVo = new OOUserVO();
					oouVo.setAddressImageUrl(taskAddressUrlList.get(i));
					oouVo.setAddressKey(taskAddressKeyList.get(i));
					oouVo.setUserName(taskAddressNameList.get(i));
					//2. arraylist에 추가
					g_taskAddressKeyList.add(oouVo);
				}
			}
			
			//relation contents setting
			ArrayList<Integer> relationCONTENTSKEY = getIntent().getIntegerArrayListExtra("relationContentsKeyList");
			ArrayList<String> relationCONTENTSTITLE = getIntent().getStringArrayListExtra("relationContentsTitleList");
			// Each relation list replaces the fresh empty list only when the intent supplied it.
			if (relationCONTENTSKEY != null) {
				g_relationFileKeyList = relationCONTENTSKEY;
			}
			if (relationCONTENTSTITLE != null) {
				g_relationFileNameList = relationCONTENTSTITLE;
			}

			// funcCheckinYn is read only in this branch; in every other branch it keeps its
			// earlier value.
			funcCheckinYn = getIntent().getBooleanExtra("bFuncCheckInYn", false);

			//Cal일 경우에만 date 세팅
			if( jobkindId.equals("CALE") ) {
				dateToPicker.setVisibility(View.VISIBLE);
				long dispFromDate = getIntent().getLongExtra("dispFromDate",0);        
				long dispToDate = getIntent().getLongExtra("dispToDate",0);
				g_selectRepeatType = getIntent().getStringExtra("repeatType");
				g_selectRepeatValue = getIntent().getIntExtra("repeatValue", 0);
				g_fulldayYn = getIntent().getBooleanExtra("fullDayYn", true);

				// Each timestamp is formatted as "yyyy.MM.dd.HH:mm" and split on dots into year,
				// month, day and "HH:mm"; only the first three parts are parsed, and a missing
				// extra gives 0, the epoch in the device time zone.
				String FormatDate = DateFormat.format("yyyy.MM.dd.HH:mm", new Date(dispFromDate)).toString();
				String FormatDateTo = DateFormat.format("yyyy.MM.dd.HH:mm", new Date(dispToDate)).toString();
				String[] sDate= FormatDate.split("\\.");
				String[] eDate = FormatDateTo.split("\\.");

				mYear = Integer.parseInt(sDate[0]);
				mMonth = Integer.parseInt(sDate[1]);
				mDay = Integer.parseInt(sDate[2]);
				fYear = Integer.parseInt(eDate[0]);
				fMonth = Integer.parseInt(eDate[1]);
				fDay = Integer.parseInt(eDate[2]);

				try {
					// Builds year-month-day strings; numbrtToString is applied only to the month,
					// while the day is already two digits from "dd".
					g_fromDateValue = sDate[0] + "-" + CommonUtil.numbrtToString(Integer.parseInt(sDate[1]))+ "-" + sDate[2];
					g_toDateValue = eDate[0] + "-" + CommonUtil.numbrtToString(Integer.parseInt(eDate[1]))+ "-" + eDate[2];
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Repeat counts as on when the type is non-null, non-empty and not "N"; the flag
				// is only ever set to true here and otherwise keeps its current value.
				if(g_selectRepeatType != null && !"".equals(g_selectRepeatType) && !"N".equals(g_selectRepeatType)){
					g_repeatYn = true;
				}

				// With repeat type W and value 2, the title is the start date, "|", "2 ", the WEEK
				// text and the UNIT text; Y adds no count, and without repeat it shows from and to
				// joined by " ~ " and a line break.
				String calTitle = "";
				if(g_repeatYn) {
					calTitle += g_fromDateValue + "|";
					if("W".equals(g_selectRepeatType)) {
						calTitle += g_selectRepeatValue + " " + CommonUtil.getLanguage(g_loginCodeLang, "WEEK", g_languageMap);	
					}else if("M".equals(g_selectRepeatType)) {
						calTitle += g_selectRepeatValue + " " + CommonUtil.getLanguage(g_loginCodeLang, "MONTH", g_languageMap);
					}else if("Y".equals(g_selectRepeatType)) {
						calTitle += " " + CommonUtil.getLanguage(g_loginCodeLang, "YEAR", g_languageMap);
					}
					calTitle += CommonUtil.getLanguage(g_loginCodeLang, "UNIT", g_languageMap);
				}else {
					if(g_fulldayYn) {
						calTitle += g_fromDateValue + " ~ \n\r" + g_toDateValue;
					}else {
						calTitle += g_fromDateValue + " " + g_fromTimeValue  + " ~ \n\r" + g_toDateValue + " " + g_toTimeValue;
					}
				}
				g_calTitleTextview.setText(calTitle);
				g_deleteCalendarBtn.setVisibility(View.VISIBLE);
				g_calendarAttachBottomBtn.setImageResource(R.drawable.plan_20151207);
			}

			body = getIntent().getStringExtra("body");
			title = getIntent().getStringExtra("title");
			subject.setText(title);
			// The attachment lists come from serializable extras, and any null list is swapped for
			// an empty one so the counts and the disp* loaders below can use it.
			g_attachFileNameList = (ArrayList<String>)getIntent().getSerializableExtra("attachName");
			g_attachFileKeyList = (ArrayList<String>)getIntent().getSerializableExtra("attachFileKey");
			if (g_attachFileNameList == null) {
				g_attachFileNameList = new ArrayList<String>();
			}
			if (g_attachFileKeyList == null) {
				g_attachFileKeyList = new ArrayList<String>();
			}
			if (g_relationFileNameList == null) {
				g_relationFileNameList = new ArrayList<String>();
			}
			if (g_relationFileKeyList == null) {
				g_relationFileKeyList = new ArrayList<Integer>();
			}
			//task load
			dispTaskList();

			//relation file load
			dispRelationList();
			//file attach load
			dispFileList();
			//calendar load
			dispCalendar();
		}else if(status.equals("F")){
			//4. FORWARD
			contentsKey = getIntent().getIntExtra("contentsKey", 0);
			intentemail = getIntent().getStringArrayExtra("recvEmail");
			intentname = getIntent().getStringArrayExtra("recvList");
			body = getIntent().getStringExtra("body");
			title = getIntent().getStringExtra("title");
			g_attachFileNameList = (ArrayList<String>)getIntent().getSerializableExtra("attachName");
			g_attachFileKeyList = (ArrayList<String>)getIntent().getSerializableExtra("attachFileKey");
			signatureAndroid = "<br><br><br><br>" + Html.fromHtml("<br><font color='#999999'>----------- From. My Android</font>");

			originalMsg = "<br><br><br><br>------ Original Message ------<br>";

			String sendName = CommonUtil.checkNullString( getIntent().getStringExtra("senderInfo") );
			originalMsg += "From :" + sendName + "<br>";
			String creDate = getIntent().getStringExtra("creDate");
			if(creDate != null && !"".equals(creDate)){
				originalMsg += "Sent : " + creDate+"<br>";
			}
			String toList = getIntent().getStringExtra("toText");
			if(toList != null && !"".equals(toList)){
				originalMsg += "To : " + toList+"<br>";
			}
			String ccList = getIntent().getStringExtra("ccText");
			if(ccList != null && !"".equals(ccList)){
				originalMsg += "Cc : " + ccList+"<br>";
			}
			originalMsg += "Subject : " + title +"<br>";
			subject.setText("FW: "+ title);
			autoLayout.setVisibility(View.VISIBLE);
			includeOriginal.setVisibility(View.VISIBLE);
			includeOriginal.setChecked(true);
			autoMail.setVisibility(View.VISIBLE);

		}else if(status.equals("NEW")){
			//11. new Mail
			contentsKey = getIntent().getIntExtra("contentsKey", 0);
			intentemail = getIntent().getStringArrayExtra("recvEmail");
			intentname = getIntent().getStringArrayExtra("recvList");
			targetAddressKey = getIntent().getStringArrayExtra("targetAddressKey");
			accessKind = getIntent().getStringArrayExtra("targetAccessKind");
			body = getIntent().getStringExtra("body");
			title = getIntent().getStringExtra("title");
			if(targetAddressKey != null){
				receiver = new OOUserList();
				try {
					WindowManager windowManager =(WindowManager)getSystemService(WINDOW_SERVICE);
					windowManager.getDefaultDisplay();
					sMailType = "R";

					for(int i=0; i<targetAddressKey.length; i++) {
						arrRecvData.add(new SearchMailData(intentname[i], intentemail[i], "A", targetAddressKey[i]) );
					}
					searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrRecvData, sMailType);

					if(arrRecvData != null && arrRecvData.size()==1){
						receive_autoListView.setPadding(0, 18, 0, 0);
					}else{
						receive_autoListView.setPadding(0, 0, 0, 0);
					}

					receive_autoListView.setAdapter(searchemailadapter);
					LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) receive_autoListView.getLayoutParams();
					lParam.height = (int) convertDpPixel((int)( arrRecvData.size()*29 ));
					if(lParam.height > 500){
						lParam.height = 500;
					}
					receive_autoListView.setLayoutParams(lParam);

					searchemailadapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}   

			}
		}else if(status.equals("USE")){
			//7. use
			if(!"".equals(originalContentsKey) && originalContentsKey != null){
				autoLayout.setVisibility(View.VISIBLE);
				includeOriginal.setVisibility(View.VISIBLE);
				includeOriginal.setChecked(true);
				autoMail.setVisibility(View.VISIBLE);
			}
			// CALE hides recipients and opens the date picker with no repeat; other job kinds
			// except MAIL and SMSG only hide recipients.
			if(jobkindId.equals("CALE")){
				receiveMember.setVisibility(View.GONE);
				dateToPicker.setVisibility(View.VISIBLE);
				g_selectRepeatType = "N";
				g_selectRepeatValue = 0;
				setTodayDefault();
			}else if(!jobkindId.equals("MAIL") && !jobkindId.equals("SMSG")){
				receiveMember.setVisibility(View.GONE);
			}
			if(jobkindId.equals("MAIL") || jobkindId.equals("SMSG")){
				targetAddressKey = getIntent().getStringArrayExtra("targetAddressKey");
				// Entry 0 holds a JSON array of objects with addressName, addressEmail and
				// addressKey; a parse error or missing key is logged, and rows added before it
				// remain.
				try {
					// the first entry holds the recipients as a JSON array
					JSONArray recvArray = new JSONArray(targetAddressKey[0]);
					for(int i=0; i<recvArray.length(); i++) {
						JSONObject recvObject = recvArray.getJSONObject(i);
						WindowManager windowManager =(WindowManager)getSystemService(WINDOW_SERVICE);
						windowManager.getDefaultDisplay();
						arrRecvData.add(new SearchMailData(recvObject.getString("addressName"), recvObject.getString("addressEmail"), "A", recvObject.getString("addressKey")) );
						// The adapter, padding and height are rebuilt on every element, so the
						// final state matches the last pass, for example 29 dp times the full
						// count.
						searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrRecvData, "R");

						if(arrRecvData != null && arrRecvData.size()==1){
							receive_autoListView.setPadding(0, 18, 0, 0);
						}else{
							receive_autoListView.setPadding(0, 0, 0, 0);
						}
						receive_autoListView.setAdapter(searchemailadapter);
						LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) receive_autoListView.getLayoutParams();
						lParam.height = (int) convertDpPixel((int)( arrRecvData.size()*29 ));
						if(lParam.height > 500){
							lParam.height = 500;
						}
						receive_autoListView.setLayoutParams(lParam);
						searchemailadapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					Log.e("data = ", e.toString());
				}
			}
			body = getIntent().getStringExtra("body");
			title = getIntent().getStringExtra("title");
			// Keys and names are appended pairwise by index, so the name list must be at least as
			// long as the key list.
			ArrayList<String> attachFileKeys = getIntent().getStringArrayListExtra("attachFileKey");
			ArrayList<String> attachNames = getIntent().getStringArrayListExtra("attachName");
			subject.setText(title);
			if(attachFileKeys != null && attachFileKeys.size() > 0){
				for(int i=0; i<attachFileKeys.size(); i++) {
					g_attachFileKeyList.add(attachFileKeys.get(i));
					g_attachFileNameList.add(attachNames.get(i));
				}
				g_fileAttachCountTextview.setVisibility(View.VISIBLE);
				g_fileAttachCountTextview.setText(String.valueOf(g_attachFileNameList.size()));
			}
		}else{
			body = getIntent().getStringExtra("body");
			title = getIntent().getStringExtra("title");
			g_attachFileNameList = (ArrayList<String>)getIntent().getSerializableExtra("attachName");
			g_attachFileKeyList = (ArrayList<String>)getIntent().getSerializableExtra("attachFileKey");
		}
		
		// quickYn is read for every status and, for non-mail job kinds, sends through the same
		// request as USE.
		quickYn = getIntent().getBooleanExtra("quickYn", false);

		hccmail = new ArrayList<String>();
		ccmail = new ArrayList<String>();
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);

		// The file icon shows colour and a count only when at least one attachment name is
		// present; otherwise it is grey.
		if(g_attachFileNameList != null && g_attachFileNameList.size() > 0 ) {
			g_fileAttachCountTextview.setVisibility(View.VISIBLE);
			g_fileAttachCountTextview.setText(String.valueOf(g_attachFileNameList.size()));
			g_fileAttachBottomBtn.setBackgroundResource(R.drawable.file_20151207);
		}else {
			g_fileAttachBottomBtn.setBackgroundResource(R.drawable.file_gray_20151207);
		}
		if(g_relationFileNameList != null && g_relationFileNameList.size() > 0 ) {
			g_relationCountCountTextview.setVisibility(View.VISIBLE);
			g_relationCountCountTextview.setText(String.valueOf(g_relationFileNameList.size()));
		}

		// The spinner is shown by the send button and can be cancelled by the user; the catch
		// blocks below dismiss it when starting a worker fails.
		mPdProgress1 = new ProgressDialog(this);
		mPdProgress1.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "IN_PROGRESS", g_languageMap));
		mPdProgress1.setIndeterminate(true);
		mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mPdProgress1.setCancelable(true);



		// Button03 expands the Cc/Bcc area (views hi and bo) and Button02 collapses it; each hides
		// itself and shows the other, so only one is visible at a time.
		final Button menu_drop = (Button)findViewById(R.id.Button03);
		final Button menu_up = (Button)findViewById(R.id.Button02);

		// Finds the auth info for the current cabinet by comparing String.valueOf(cabinetKey) with
		// each cabinet's key, stopping at the first match; any exception or missing list leaves it
		// empty before the "F" dialog opens.
		g_fileAttachBottomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cabinetAuthInfo = "";
				try {
					if(((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_cabinetList != null) {
						List<OOCabinet> cabinetList = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_cabinetList;
						for(int i=0; i<cabinetList.size(); i++) {
							if(String.valueOf(cabinetKey).equals(cabinetList.get(i).getCabinetKey())) {
								cabinetAuthInfo = cabinetList.get(i).getCabinetAuthInfo(); 
								break;
							}
						}
					}
				}catch(Exception e) {}
				DialogSelectOption("F", cabinetAuthInfo); //파일 선택시 
			}
        });

		// Relation attach uses option "A" with no cabinet auth info.
		g_relationAttachBottomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogSelectOption("A", "");
			}
        });

		// The current range, repeat settings and flags are passed so the popup opens on them; its
		// result comes back under request code 6.
		g_calendarAttachBottomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Compose_Contents.this, CalendarConfigPopUp.class);
				intent.putExtra("fromDateValue", g_fromDateValue);
				intent.putExtra("toDateValue", g_toDateValue);
				intent.putExtra("fromTimeValue", g_fromTimeValue);
				intent.putExtra("toTimeValue", g_toTimeValue);
				intent.putExtra("selectRepeatType", g_selectRepeatType);
				intent.putExtra("selectRepeatValue", g_selectRepeatValue);
				intent.putExtra("fulldayYn", g_fulldayYn);
				intent.putExtra("repeatYn", g_repeatYn);
				startActivityForResult(intent, 6);
			}
        });

		// Opens the task popup with no extras; its result comes back under request code 7.
		g_taskAttachBottomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent taskIntent = new Intent(Compose_Contents.this, TaskConfigPopUp.class);
				startActivityForResult(taskIntent, 7);
			}
        });

		menu_drop.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				View hccv = findViewById(R.id.hi);
				findViewById(R.id.bo).setVisibility(View.VISIBLE);
				hccv.setVisibility(View.VISIBLE);
				menu_up.setVisibility(View.VISIBLE);
				menu_drop.setVisibility(View.GONE);
			}
        });

		menu_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View hccv = findViewById(R.id.hi);
				findViewById(R.id.bo).setVisibility(View.GONE);
				hccv.setVisibility(View.GONE);
				menu_up.setVisibility(View.GONE);
				menu_drop.setVisibility(View.VISIBLE);
			}
        });

		sendmailText = (Button) findViewById(R.id.sendmailText);
		sendmailText.setVisibility(View.VISIBLE);

		sendmailText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty subject is rejected; a subject of only spaces passes.
				if("".equals( subject.getText().toString() )) {
					Toast.makeText(Compose_Contents.this, CommonUtil.getLanguage(g_loginCodeLang, "EMPTY_TITLE", g_languageMap), Toast.LENGTH_SHORT).show();
					return;		
				}
				if( jobkindId.equals("MAIL") || jobkindId.equals("SMSG") ) {
					if( arrRecvData == null || arrRecvData.size() == 0 ) {
						Toast.makeText(Compose_Contents.this, CommonUtil.getLanguage(g_loginCodeLang, "NO_RECIPIENT", g_languageMap), Toast.LENGTH_SHORT).show();
						return;
					}
				}


				// The dialog is shown before the worker starts; the catch blocks below dismiss it
				// only when creating or starting the thread throws.
				mPdProgress1.show();

				// MAIL, SMSG or an empty job kind all send through sendMail; exceptions thrown
				// inside its run method happen on the worker thread and never reach this catch.
				if(jobkindId.equals("MAIL") || jobkindId.equals("SMSG") || jobkindId.equals("")){
					try{

						sendMail addressTh = new sendMail();
						new Thread(addressTh).start();
					}catch(Exception e){
						if(mPdProgress1 != null && mPdProgress1.isShowing()){
							mPdProgress1.dismiss();
						}
						Toast.makeText(Compose_Contents.this, "[CODE 00002] " + CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), Toast.LENGTH_SHORT).show();									
					}
				}else{
					try{
						// USE or quick mode sends an OOReqWriteCabinetList built from the address
						// seed key, job kind and server domain; every other status saves through
						// saveContents.
						if(status.equals("USE") || quickYn) {
							OOReqWriteCabinetList reqWriteCabinetListTask = new OOReqWriteCabinetList();
							reqWriteCabinetListTask.setAddressSeedKey(addrKey);
							reqWriteCabinetListTask.setJobkindId(jobkindId);
							reqWriteCabinetListTask.setServerDomain(EvroriaConstance.OOM_domain);
							new Thread(reqWriteCabinetListTask).start();
						}else {
							saveContents saveContentsBtnTask = new saveContents();
							new Thread(saveContentsBtnTask).start();
						}

					}catch(Exception e){
						if(mPdProgress1 != null && mPdProgress1.isShowing()){
							mPdProgress1.dismiss();
						}
						Toast.makeText(Compose_Contents.this, "[CODE 00001] " + CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

}
