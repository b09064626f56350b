/*
 * An Android pop-up activity that edits a schedule entry's start and end dates, optional start and
 * end hours, a full-day flag and an optional repeat rule (unit plus cycle count). onCreate reads
 * the current values from the launching intent, fills the views, and wires every click handler, so
 * each later change flows through listeners that write shared fields and TextViews. Date and time
 * pickers are opened through showDialog and onCreateDialog, and their callbacks keep start no
 * later than end by adjusting the other side. The g_calType flag must be set before a date picker
 * opens, because one date listener serves both pickers. Save copies the view texts into a result
 * intent and finishes; Close finishes without setting a result.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.customview.TimePickerDialogs;

import common.CommonUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 달력 설정
 */
public class CalendarConfigPopUp extends Activity{

	/**
	 * Selects which date the shared mDateSetListener and updateCalDisplay write: true for the
	 * start date, false for the end date.
	 */
	boolean g_calType = false;
	/**
	 * Mirrors the repeat toggle; when false at save time the repeat type and value are cleared in
	 * the result.
	 */
	boolean g_repeatYn = false;//반복 사용 여부
	boolean g_draftYn;
	
	/**
	 * Kept so updateCalDisplay can push a changed date into an already-built picker, which the
	 * activity's managed-dialog handling reuses instead of calling onCreateDialog again.
	 */
	DatePickerDialog g_fromdialog;//달력
	DatePickerDialog g_todialog;//달력
	
	/**
	 * Placeholder labels; onCreate replaces them with localized ones in the same week, month, year
	 * order that repeatType_Dialog maps to W, M and Y.
	 */
	String repeatType_item[] = {"주 단위","월 단위","년 단위" };
	/**
	 * Labels for the cycle list; repeatValue_Dialog shows the first selectRepeatCount+1 of these
	 * and takes index+1 as the chosen value.
	 */
	final String repeatValue_item[] = {"1","2","3","4","5","6","7","8","9","10","11" };//반복 주기 값
	
	/**
	 * Highest index offered by repeatValue_Dialog: 2 for weeks (values 1 to 3), 10 for months
	 * (values 1 to 11); it stays 0 until a unit is picked, which offers only value 1.
	 */
	int selectRepeatCount = 0;//선택 된 반복 주기 단위일때 카운트 
	/**
	 * Repeat unit code: "W", "M" or "Y" from repeatType_Dialog, "N" after the toggle is switched
	 * off, and "" in the result when repeat is off.
	 */
	String g_selectRepeatType = "W";
	int g_selectRepeatValue = 1;
	
	/**
	 * Identifies which time picker is open (a TIME_DIALOG_ID value) so mDateCancelListener knows
	 * which text to restore.
	 */
	int g_nTime = 0;
	/**
	 * Text the open time picker's target view held before the picker appeared, restored when the
	 * picker is cancelled.
	 */
	String g_sTimeText="";
	/**
	 * Optional preset day in the same dash-separated year, month, day form; when empty
	 * todaySetText falls back to the current date.
	 */
	String selectDay = "";
	/**
	 * True when no hours are used; the checkbox g_fulltimeYn shows the opposite, being checked
	 * when hours are shown.
	 */
	boolean g_fulldayYn = false;//하루종일 여부
	private int g_fromYear;
	private int g_fromMonth;
	private int g_fromDay;
	private int g_toYear;
	private int g_toMonth;
	private int g_toDay;
	/**
	 * Date and time strings exchanged with the caller through intent extras of the same names,
	 * read in onCreate and written back on save.
	 */
	String g_fromDateValue = "";
	String g_toDateValue = "";
	String g_fromTimeValue = "";
	String g_toTimeValue = "";
	
	/******************************/
	//Calendar
	TextView g_cycleTextview; //주기
	TextView g_unitTextview; //단위
	TextView g_repeatTextview; //반복
	TextView g_timeScheduleTextview; //시간일정
	TextView g_endDateTextview; //종료일
	TextView g_startDateTextview; //시작일
	TextView g_calendarUploadTitleTextview; //일정등록
	Button g_calendarUploadSaveBtn; //저장
	Button g_calendarUploadCloseBtn; //닫기
	/******************************/
	
	LinearLayout g_calendarTimeLayout;
	TextView g_fromtimeTextview; //시작시간 텍스트뷰
	TextView g_totimeTextview; //종료시간 텍스트뷰
	TextView g_fromdateTextview; //시작일 텍스트뷰
	TextView g_todateTextview; //종료일 텍스트뷰
	
	
	TextView g_repeatType; //단위 선택
	TextView g_repeatValue; //주기값 선택
	ToggleButton g_repeatButton;//반복 여부 토글
	
	LinearLayout g_repeatLayout; //일정 주기 일때만 출력
	
	CheckBox g_fulltimeYn;//하루종일 여부
	
	Button g_pickFromDate;//시작일 버튼
	Button g_pickToDate;//종료일 버튼
	
	/********************************/
	//다국어
	String g_loginCodeLang = ""; //언어코드
	HashMap<String, String> g_languageMap = null;
	/********************************/
	private static final int CALENDAR_DIALOG = 6;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature below has to be requested before setContentView, which is why the
		// title is removed ahead of inflating the layout.
		super.onCreate(savedInstanceState);
		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Main_menu mainmenu = (Main_menu)Main_menu.mContext;
		// Language code and translation map come from static fields of Main_menu and feed every
		// CommonUtil.getLanguage lookup in this class.
		g_loginCodeLang = Main_menu.g_loginCodeLang;//언어 코드
		Main_menu mainMenu2= (Main_menu)Main_menu.mContext;
		g_languageMap = Main_menu.g_languageMap;//다국어
		
		setContentView(R.layout.calendar_config_popup);
		
		//Calendar
		g_cycleTextview = (TextView)findViewById(R.id.cycle_textview); //주기
		g_unitTextview = (TextView)findViewById(R.id.unit_textview); //단위
		g_repeatTextview = (TextView)findViewById(R.id.repeat_textview); //반복
		g_timeScheduleTextview = (TextView)findViewById(R.id.time_schedule_textview); //시간일정
		g_endDateTextview = (TextView)findViewById(R.id.end_date_textview); //종료일
		g_startDateTextview = (TextView)findViewById(R.id.start_date_textview); //시작일
		g_calendarUploadTitleTextview = (TextView)findViewById(R.id.calendar_upload_title_textview); //일정등록
		g_calendarUploadSaveBtn = (Button) findViewById(R.id.calendar_upload_save_btn); //저장
		g_calendarUploadCloseBtn = (Button) findViewById(R.id.calendar_upload_close_btn); //닫기
		
		g_fromtimeTextview = (TextView)findViewById(R.id.fromtime_textview);	//시작시간 텍스트뷰
		g_totimeTextview = (TextView)findViewById(R.id.totime_textview);		//종료시간 텍스트뷰
		g_fromdateTextview = (TextView)findViewById(R.id.fromdate_textview);	//시작일 텍스트뷰
		g_todateTextview = (TextView)findViewById(R.id.todate_textview);		//종료일 텍스트뷰
		
		g_repeatType = (TextView)findViewById(R.id.repeatType); //단위 선택
		g_repeatValue = (TextView)findViewById(R.id.repeatValue); //주기값 선택
		g_repeatButton = (ToggleButton)findViewById(R.id.toggleButton1);//반복 여부 토글
		
		g_repeatLayout = (LinearLayout)findViewById(R.id.repeatLayout); //일정 주기 일때만 출력
		
		g_calendarTimeLayout = (LinearLayout)findViewById(R.id.calendar_time_layout);//종료일 , 시작일 시분 영역
		
		// Missing string extras come back as null, which the checks below allow for by testing
		// both empty and null before using a value.
		g_fromDateValue = getIntent().getStringExtra("fromDateValue"); 
		g_toDateValue = getIntent().getStringExtra("toDateValue");
		g_fromTimeValue = getIntent().getStringExtra("fromTimeValue");
		g_toTimeValue = getIntent().getStringExtra("toTimeValue");
		g_selectRepeatType = getIntent().getStringExtra("selectRepeatType");
		// With no extra the cycle value is 0, the full-day flag defaults to true and repeat
		// defaults to false.
		g_selectRepeatValue = Integer.valueOf(getIntent().getIntExtra("selectRepeatValue",0));
		g_fulldayYn = Boolean.valueOf(getIntent().getBooleanExtra("fulldayYn", true));
		g_repeatYn = Boolean.valueOf(getIntent().getBooleanExtra("repeatYn", false)); 
		
		g_fulltimeYn = (CheckBox)findViewById(R.id.fulltime_yn);//하루 종일
		
		//시작일 설정
		if(!"".equals(g_fromDateValue)&& g_fromDateValue != null){
			// Only non-empty incoming values replace the texts set by the layout, so an empty
			// extra leaves that view as inflated.
			g_fromdateTextview.setText(g_fromDateValue);
		}
		//종료일 설정
		if(!"".equals(g_toDateValue)&& g_toDateValue != null){
			g_todateTextview.setText(g_toDateValue);
		}
		//시작시간 설정
		if(!"".equals(g_fromTimeValue)&& g_fromTimeValue != null){
			g_fromtimeTextview.setText(g_fromTimeValue);
		}
		//종료시간 설정
		if(!"".equals(g_toTimeValue)&& g_toTimeValue != null){
			g_totimeTextview.setText(g_toTimeValue);
		}
		//하루종일 제어
		if(g_fulldayYn){
			//시간 감추기
			g_fromtimeTextview.setVisibility(View.GONE);//시작일 시
			g_totimeTextview.setVisibility(View.GONE);//종료일 시
			// The checkbox means hours are used, so a full-day entry leaves it unchecked and hides
			// both hour views.
			g_fulltimeYn.setChecked(false);
		}else{
			g_fulltimeYn.setChecked(true);
		}
		
		//반복 주기 사용 여부
		if(!g_repeatYn){
			g_repeatButton.setChecked(false);
			// Without repeat the unit and cycle row is hidden; with repeat the hour row is hidden
			// instead, matching what the toggle listener does later.
			g_repeatLayout.setVisibility(View.GONE);
			
		}else{
			//주기 사용 중 이면
			g_repeatButton.setChecked(true);
			//시간 입력 감추기
			g_calendarTimeLayout.setVisibility(View.GONE);
		}
		
		
		repeatType_item = new String[3];
		// Rebuilt in week, month, year order because repeatType_Dialog treats item 0 as week, 1 as
		// month and 2 as year.
		repeatType_item[0] = CommonUtil.getLanguage(g_loginCodeLang, "WEEK", g_languageMap);
		repeatType_item[1] = CommonUtil.getLanguage(g_loginCodeLang, "MONTH", g_languageMap);
		repeatType_item[2] = CommonUtil.getLanguage(g_loginCodeLang, "YEAR", g_languageMap);
		
		
		//전달 받은 날자 처리
		if(g_fromDateValue != null && !"".equals(g_fromDateValue)){
			// The incoming dates are expected as three dash-separated numeric parts, year first;
			// both strings are split once a start date is present.
			String[] fromDateValue = g_fromDateValue.split("\\-");
			String[] toDateValue = g_toDateValue.split("\\-");
			
			// Month is stored one-based here; onCreateDialog subtracts one when seeding the date
			// pickers.
			g_fromYear = Integer.parseInt(fromDateValue[0]);
			g_fromMonth = Integer.parseInt(fromDateValue[1]);
			g_fromDay = Integer.parseInt(fromDateValue[2]);
			
			g_toYear = Integer.parseInt(toDateValue[0]);
			g_toMonth = Integer.parseInt(toDateValue[1]);
			g_toDay = Integer.parseInt(toDateValue[2]);
			
			
		}else{
			//시작일과 종료일을 현재 날자로 설정
			todaySetText();
		}
		//Portrait mode가 아닌경우만 Portrait로 fix하도록 한다.
		if(!CommonUtil.getLandscapeYn(this)){
			try{
				// Any exception from changing orientation is swallowed so the pop-up still opens.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}catch(Exception e){}
		}
		
		//하루종일 체크박스
		g_fulltimeYn.setOnClickListener(new OnClickListener() {
			// Checking the box switches to timed mode and fills any empty hour with a default
			// based on the current hour; unchecking hides the hours and returns to full day
			// without clearing their text.
			public void onClick(View v) {
				if(g_fulltimeYn.isChecked()){
					g_fulldayYn = false;
					g_fromtimeTextview.setVisibility(View.VISIBLE);//시작일 시
					g_totimeTextview.setVisibility(View.VISIBLE);//종료일 시
					
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat mHour = new SimpleDateFormat("HH");
					
					// An existing start hour is kept; an empty one becomes the next whole hour,
					// for example 15:00 when the clock reads 14:xx, or 00:00 from 23:00 on so the
					// hour never reaches 24.
					if("".equals(g_fromtimeTextview.getText().toString())){
						//현재 시간을  콤보에 넣어 줌
						//만약 23 시 이면 시작 00:00
						if(Integer.parseInt(mHour.format(cal.getTime())) >= 23){
							g_fromtimeTextview.setText("00:00");
						}else{
							//현재 시간 + 1시간
							try {
								g_fromtimeTextview.setText(CommonUtil.numbrtToString(Integer.parseInt(mHour.format(cal.getTime()))+1)+":00");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					// An empty end hour becomes two hours ahead, for example 16:00 at 14:xx; from
					// 22:00 on it becomes 00:00, since adding two would pass 23.
					if("".equals(g_totimeTextview.getText().toString())){
						//현재 시간을  콤보에 넣어 줌
						//만약 22 시 이후이면 종료 00:00
						if(Integer.parseInt(mHour.format(cal.getTime())) >= 22){
							g_totimeTextview.setText("00:00");
						}else{
							//현재 시간 + 2시간
							try {
								g_totimeTextview.setText(CommonUtil.numbrtToString(Integer.parseInt(mHour.format(cal.getTime()))+2)+":00");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
						
				}else{
					g_fromtimeTextview.setVisibility(View.GONE);//시작일 시
					g_totimeTextview.setVisibility(View.GONE);//종료일 시
					g_fulldayYn = true;
				}
			}
		});
		
		//Calendar
		g_cycleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "CYCLE", g_languageMap)); //주기
		g_unitTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "UNIT", g_languageMap)); //단위
		g_repeatTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "REPEAT", g_languageMap)); //반복
		g_timeScheduleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "TIME_SCHEDULE", g_languageMap)); //시간일정
		g_endDateTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "END_DATE", g_languageMap)); //종료일
		g_startDateTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "START_DATE", g_languageMap)); //시작일
		g_calendarUploadTitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "CALE", g_languageMap)); //일정등록
		
		
		//종료일 
		g_pickToDate = (Button) findViewById(R.id.to_date_btn);
		g_pickToDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The end-date button routes the shared date listener to the end fields before
				// opening the picker.
				g_calType = false;
				// g_calType must be set before the call, because the shared listener reads it.
				showDialog(DATE_DIALOG_ID_TO);
			}
		});
		//시작일
		g_pickFromDate = (Button) findViewById(R.id.from_date_btn);
		g_pickFromDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// True routes the shared date listener and updateCalDisplay to the start-date
				// fields.
				g_calType = true;
				showDialog(DATE_DIALOG_ID_FROM);
			}
		});
		
		//반복 주기 단위 선택
		g_repeatType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				repeatType_Dialog();
			}
		});
		//반복 주기 값 선택
		g_repeatValue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				repeatValue_Dialog();
			}
		});
		
		
		
		//시간 설정
		g_fromtimeTextview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The time cases of onCreateDialog build and show their own picker, seeded from
				// the current text of the view tapped.
				showDialog(TIME_DIALOG_ID_FROM);
			}
		});
		//시간 설정
		g_totimeTextview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID_TO);
			}
		});
		
		//반복 주기 클릭
		g_repeatButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Turning repeat on hides the hour row and the end-date text, since a repeating
				// entry is edited by start date plus unit and cycle.
				if(arg1){
					
					g_repeatLayout.setVisibility(View.VISIBLE);
					g_calendarTimeLayout.setVisibility(View.GONE);//종료일 , 시작일 시분 감추기
					g_todateTextview.setVisibility(View.GONE);
					g_repeatYn = true;
					
				}else{
					
					// Turning repeat off resets the unit to "N", the value list back to a single
					// entry and the cycle to 0, so repeatValue_Dialog asks for a unit again until
					// one is picked.
					g_repeatLayout.setVisibility(View.GONE);
					//시간 감추기
					g_fromtimeTextview.setVisibility(View.GONE);//시작일 시
					g_totimeTextview.setVisibility(View.GONE);//종료일 시
					g_calendarTimeLayout.setVisibility(View.VISIBLE);//종료일 , 시작일 시분 보이기
					g_todateTextview.setVisibility(View.VISIBLE);
					g_selectRepeatType = "N";
					selectRepeatCount = 0;
					g_repeatType.setText(""); //타입 타이틀 초기화
					g_repeatValue.setText("");//타입 값 타이틀 초기화
					g_selectRepeatValue = 0;
					g_repeatYn = false;
					
				}
			}
		});
		
		//저장
		g_calendarUploadSaveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The dates are always taken from what the views show, not from the numeric year,
				// month and day fields.
				g_fromDateValue = g_fromdateTextview.getText().toString();
				g_toDateValue = g_todateTextview.getText().toString();
				
				//시간 값들.
				if(g_fulldayYn){
					
				}else{
					//시간을 사용할 때
					g_fromTimeValue = g_fromtimeTextview.getText().toString();
					g_toTimeValue = g_totimeTextview.getText().toString();
				}
				
				if(!g_repeatYn){
					// A non-repeating entry is saved with an empty unit and a cycle of 0, whatever
					// was chosen before the toggle went off.
					g_selectRepeatType = "";
					g_selectRepeatValue = 0;
				}
				
				// The intent only carries the result extras; setResult hands it to the launching
				// activity in onActivityResult with RESULT_OK.
				Intent intent = new Intent(CalendarConfigPopUp.this, Compose_Contents.class);
				intent.putExtra("fromDateValue", g_fromDateValue); 
				intent.putExtra("toDateValue", g_toDateValue);
				intent.putExtra("fromTimeValue", g_fromTimeValue);
				intent.putExtra("toTimeValue", g_toTimeValue);
				intent.putExtra("selectRepeatType", g_selectRepeatType);
				intent.putExtra("selectRepeatValue", g_selectRepeatValue);
				intent.putExtra("fulldayYn", g_fulldayYn);
				intent.putExtra("repeatYn", g_repeatYn);
				setResult(RESULT_OK,intent);
				CalendarConfigPopUp.this.finish();
			}
		});
		
		//취소
		g_calendarUploadCloseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult returns RESULT_CANCELED, so the caller keeps its
				// previous values.
				CalendarConfigPopUp.this.finish();
			}
		});
		
	}
	
	
	/**
	 * Restores the text saved in g_sTimeText when a time picker opened, undoing nothing else;
	 * g_nTime picks which of the two hour views gets it back.
	 */
	private DialogInterface.OnCancelListener mDateCancelListener = new DialogInterface.OnCancelListener(){
		
		@Override
		public void onCancel(DialogInterface dialog) {
			//취소 시 시간 원복
			if(g_nTime == TIME_DIALOG_ID_TO){					// 종료 시간
				g_totimeTextview.setText(g_sTimeText);
			}else if(g_nTime == TIME_DIALOG_ID_FROM){					// 시작 시간
				g_fromtimeTextview.setText(g_sTimeText);
			}
		}
	};
	
	static final int DATE_DIALOG_ID_TO = 0; 	//날자 설정 종료
	static final int DATE_DIALOG_ID_FROM = 1;	//날자 설정 시작
	static final int TIME_DIALOG_ID_TO = 2;		//시간 설정 종료
	static final int TIME_DIALOG_ID_FROM = 3;	//시간 설정 시작
	
	/**
	 * Date cases return a new picker for the framework to show and keep; time cases show a picker
	 * themselves and fall through to return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID_TO:
			// DatePickerDialog months are zero-based while the fields hold one-based months, hence
			// the minus one.
			g_todialog = new DatePickerDialog(this, mDateSetListener, g_toYear, g_toMonth-1, g_toDay);
			return g_todialog;
		case DATE_DIALOG_ID_FROM:
			g_fromdialog = new DatePickerDialog(this, mDateSetListener, g_fromYear, g_fromMonth-1, g_fromDay);
			return g_fromdialog;
			
		case TIME_DIALOG_ID_TO:							// 종료시간 다이얼로그 설정
		{
			// Records which picker is open and its prior text before seeding, so a cancel can
			// restore it.
			String to_time	= g_totimeTextview.getText().toString();
			int hour		= 0;
			int minute		= 0;
			
			g_nTime	= TIME_DIALOG_ID_TO;
			g_sTimeText	= to_time;
			
			// A five-character "HH:mm" text is split into hour and minute directly.
			if (to_time!=null && !"".equals(to_time) && to_time.length()==5)
			{
				hour		= Integer.parseInt(to_time.substring(0, 2));
				minute		= Integer.parseInt(to_time.substring(3, 5));
			}
			else if (!"".equals(g_fromtimeTextview.getText().toString().replaceAll("-", "")) && "".equals(to_time))
			{
				String[] sHour = g_fromtimeTextview.getText().toString().replaceAll("-", "").split(":");
				
				if (sHour==null || sHour.length<=1)
					hour		= 0;
				else
				{
					hour		= Integer.parseInt(sHour[0])+1;
					if (hour>23) hour = 23;
				}
			}
			else
			{
				// Otherwise the picker opens at the next whole hour, or at 00:00 when the current
				// hour is 23.
				Calendar cal					= Calendar.getInstance();
				SimpleDateFormat mHour			= new SimpleDateFormat("HH");
				if(Integer.parseInt(mHour.format(cal.getTime()))<23){
					hour = Integer.parseInt(mHour.format(cal.getTime())) + 1;
				}
			}
			
			// The end picker reports to timeSetListener, the start picker below to
			// timeSetListener1; both share the cancel listener.
			TimePickerDialog timeDlg			= new TimePickerDialogs(this, timeSetListener, hour, minute, true);
			timeDlg.setTitle("");
			timeDlg.setOnCancelListener(mDateCancelListener);
			timeDlg.show();
		}
		break;
		
		case TIME_DIALOG_ID_FROM:							// 시작시간 다이얼로그 설정
		{
			String from_time	= g_fromtimeTextview.getText().toString();
			int hour		= 0;
			int minute		= 0;
			
			g_nTime	= TIME_DIALOG_ID_FROM;
			g_sTimeText	= from_time;
			
			// The start picker seeds from its own "HH:mm" text when present, else from the next
			// whole hour as for the end picker, never from the end time.
			if (from_time!=null && !"".equals(from_time) && from_time.length()==5)
			{
				hour		= Integer.parseInt(from_time.substring(0, 2));
				minute		= Integer.parseInt(from_time.substring(3, 5));
			}
			else
			{
				Calendar cal					= Calendar.getInstance();
				SimpleDateFormat mHour			= new SimpleDateFormat("HH");
				if(Integer.parseInt(mHour.format(cal.getTime())) < 23){
					hour = Integer.parseInt(mHour.format(cal.getTime())) + 1;
				}
			}
			
			TimePickerDialog timeDlg			= new TimePickerDialogs(this, timeSetListener1, hour, minute, true);
			timeDlg.setTitle("");
			timeDlg.setOnCancelListener(mDateCancelListener);
			timeDlg.show();
		
		}
		break;
		
	}
	
	return null;
	
	}
	
	
	/**
	 * Handles the end-time picker: writes the chosen time, then pulls the start time back if its
	 * hour is later than the new end hour.
	 */
	private OnTimeSetListener timeSetListener = new OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			
			String time = null;
			try {
				time = CommonUtil.numbrtToString(hourOfDay)+":" +CommonUtil.numbrtToString(minute);
			} catch (IOException e) {
				e.printStackTrace();
			}
			g_totimeTextview.setText(time);
			//시작시간이 종료시간 보다 클 때 처리
			if(!"".equals(g_fromtimeTextview.getText().toString())){
				
				String fromTime[] = g_fromtimeTextview.getText().toString().split(":");

				String toTime[] = g_totimeTextview.getText().toString().split(":");

				try
				{
					// Only hours are compared; for example a 15:30 start with a new 10:20 end
					// becomes a 09:20 start, and an end hour of 0 forces the start to 00:00.
					if(Integer.parseInt(fromTime[0]) > Integer.parseInt(toTime[0])){
						
						//종료 시간이 0 시이면 시작 시간을 00:00으로
						if(Integer.parseInt(toTime[0]) == 0){
							g_fromtimeTextview.setText("00:00");
						}else{
							//분은 그대로 하고 시작 시는 종료 시 - 1 처리
							g_fromtimeTextview.setText(CommonUtil.numbrtToString(Integer.parseInt(toTime[0])-1)+":"+toTime[1]);
						}
					}
				}catch(Exception e){
					
				}
			}
		}
	};
	
	/**
	 * Handles the start-time picker: writes the chosen time, then pushes the end time forward if
	 * its hour is earlier than the new start hour.
	 */
	private OnTimeSetListener timeSetListener1 = new OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			
			String time = null;
			try {
				time = CommonUtil.numbrtToString(hourOfDay)+":" +CommonUtil.numbrtToString(minute);
			} catch (IOException e) {
				e.printStackTrace();
			}
			g_fromtimeTextview.setText(time);
			//시작시간이 종료시간 보다 클 때 처리
			if(!"".equals(g_fromtimeTextview.getText().toString())){
				String fromTime[] = g_fromtimeTextview.getText().toString().split(":");
				
				String toTime[] = g_totimeTextview.getText().toString().split(":");
				
				try
				{
					// For example a 14:45 start with a 10:00 end gives a 15:45 end; a 23 start
					// gives a 00:00 end since 24 is not a valid hour.
					if(Integer.parseInt(fromTime[0]) > Integer.parseInt(toTime[0])){
						//종료 시간이 24 시이면 종료 시간을 00:00으로
						if(Integer.parseInt(fromTime[0]) == 23){
							g_totimeTextview.setText("00:00");
						}else{
							//분은 그대로 하고 종료 시는 시작 시 + 1 처리
							g_totimeTextview.setText(CommonUtil.numbrtToString(Integer.parseInt(fromTime[0])+1)+":"+fromTime[1]);
						}
					}
				}catch(Exception e){
					
				}
			}
		}
	};
	
	/** 시작과 끝나는 날자 설정을 적용한다 */
	private OnDateSetListener mDateSetListener =
			new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				
				// Picker months are zero-based, so one is added before storing; g_calType, set by
				// the button that opened the picker, decides which fields change.
				if(g_calType){
					g_fromYear = year;
					g_fromMonth = monthOfYear+1;
					g_fromDay = dayOfMonth;
				}else{
					g_toYear = year;
					g_toMonth = monthOfYear+1;
					g_toDay = dayOfMonth;
				}
				updateCalDisplay();
			}
		};
		
		
	/** 시작과 끝 달력 설정 */
	public void updateCalDisplay() {
		// Writes the edited date to its view and the picker, then compares start and end and drags
		// the other side along so start never ends up after end.
		if(g_calType){
			try{
				g_fromdateTextview.setText(new StringBuilder().append(g_fromYear).append("-")
						.append(CommonUtil.numbrtToString(g_fromMonth)).append("-")
						.append(CommonUtil.numbrtToString(g_fromDay)).append(""));
				g_fromDateValue = g_fromYear +"-" +CommonUtil.numbrtToString(g_fromMonth) + "-"+CommonUtil.numbrtToString(g_fromDay);
				
				
				
				// The date dialogs are reused after first creation, so the picker is updated to
				// show the stored date the next time it opens.
				if(g_fromdialog != null)
					g_fromdialog.updateDate(g_fromYear, g_fromMonth-1, g_fromDay);
				//달력 날자 설정 시 종료일 과 시작일 비교해서 시작일이 크면 종료일을 시작일로 변경
				String toDate = g_todateTextview.getText().toString().replaceAll("-", "");
				String fromDate = g_fromdateTextview.getText().toString().replaceAll("-", "");
				
				if(toDate != null && toDate.length() > 0
						&& fromDate != null && fromDate.length() > 0){
					
					// When the new start is later than the end, the end date, its fields and its
					// picker all take the start date.
					if(Integer.parseInt(fromDate) > Integer.parseInt(toDate)){
						
						g_todateTextview.setText(new StringBuilder().append(g_fromYear).append("-")
								.append(CommonUtil.numbrtToString(g_fromMonth)).append("-")
								.append(CommonUtil.numbrtToString(g_fromDay)).append(""));
						g_toYear = g_fromYear;
						g_toMonth = g_fromMonth;
						g_toDay = g_fromDay;;
						if(g_todialog != null)
							g_todialog.updateDate(g_fromYear, g_fromMonth-1, g_fromDay);
					}
				}
			
			}catch (IOException e){
				e.printStackTrace();
				
			}
		}else{
			try{
				// Mirror of the start branch: a new end earlier than the start moves the start
				// date, its fields and its picker to the end date.
				g_todateTextview.setText(new StringBuilder().append(g_toYear).append("-")
						.append(CommonUtil.numbrtToString(g_toMonth)).append("-")
						.append(CommonUtil.numbrtToString(g_toDay)).append(""));
				g_fromDateValue = g_toYear +"-" +CommonUtil.numbrtToString(g_toMonth) + "-"+CommonUtil.numbrtToString(g_toDay);
				if(g_todialog != null)
					g_todialog.updateDate(g_toYear, g_toMonth-1, g_toDay);
				
				String toDate = g_todateTextview.getText().toString().replaceAll("-", "");
				String fromDate = g_fromdateTextview.getText().toString().replaceAll("-", "");
				
				if(toDate != null && toDate.length() > 0
						&& fromDate != null && fromDate.length() > 0){
					
					if(Integer.parseInt(fromDate) > Integer.parseInt(toDate)){
						
						g_fromdateTextview.setText(new StringBuilder().append(g_toYear).append("-")
								.append(CommonUtil.numbrtToString(g_toMonth)).append("-")
								.append(CommonUtil.numbrtToString(g_toDay)).append(""));
						g_fromYear = g_toYear;
						g_fromMonth = g_toMonth;
						g_fromDay = g_toDay;
						if(g_fromdialog != null)
							g_fromdialog.updateDate(g_toYear, g_toMonth-1, g_toDay);
					}
				}
			}catch (IOException e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 반복 주기 값 제어
	 * */
	public void repeatValue_Dialog(){
		//단위 선택후 값 체크로 해서 저장
		AlertDialog.Builder builder = null;
		// The Holo dialog theme is used from Honeycomb on; older versions get the default
		// AlertDialog look.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			builder = new AlertDialog.Builder(this);
		}

		builder.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "PLEASE_SELECT_A_REPEAT_CYCLE", g_languageMap)); //반복 주기를 선택해주세요
		// The list length follows the chosen unit, for example 3 entries for weeks
		// (selectRepeatCount 2) and 11 for months (10).
		CharSequence[] reApeatValueItem = new CharSequence[selectRepeatCount+1];
		//선택 된 반복 주기 단위의 값을 체크해서 최대 값을 정한다.
		String ssText;
		if("W".equals(g_selectRepeatType)){
			ssText = " "+ CommonUtil.getLanguage(g_loginCodeLang, "WEEK", g_languageMap);//주
		}else if("M".equals(g_selectRepeatType)){
			ssText = " "+ CommonUtil.getLanguage(g_loginCodeLang, "MONTH", g_languageMap);//월
		}else if("Y".equals(g_selectRepeatType)){
			ssText = " "+ CommonUtil.getLanguage(g_loginCodeLang, "YEAR", g_languageMap);//년
		}else{
			//타이틀 타입을 선택하세요
			Toast.makeText(this, CommonUtil.getLanguage(g_loginCodeLang, "PLEASE_SELECT_A_UNIT", g_languageMap), Toast.LENGTH_SHORT).show();
			return;
		}
		for (int i = 0; i < selectRepeatCount+1; i++) {
			// Each entry pairs the number with the unit word, for example "2" plus " " plus the
			// localized week label.
			reApeatValueItem[i] = repeatValue_item[i] +ssText  ;
		}
		
		//반복 주기 값 선택
		builder.setItems(reApeatValueItem, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				
				// The tapped index maps to cycle value which+1; since the array holds "1" to "11"
				// in order, the label comparison matches for every index offered.
				String stateValue = repeatValue_item[which];
				int inte = 1;
				String strvalue = ""+(which +inte);
				String InputText = "" + (which+1);
				
				if(repeatValue_item[which].equals(strvalue)){
					g_repeatValue.setText(InputText + ssText);
					g_selectRepeatValue = (which+1);
				}
			}
		}).setNegativeButton("Cancel", null);

		AlertDialog alertDialog = builder.create();
		// The title feature is requested before show, and the zero colour makes the window
		// background fully transparent so only the list content is drawn.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		alertDialog.show();
	}
	
	/**
	 * 반복 주기 단위 제어
	 * */
	public void repeatType_Dialog(){
		
		AlertDialog.Builder builder = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		
		builder.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "PLEASE_SELECT_A_REPEAT_UNIT", g_languageMap));			//단위를 선택해주세요
			//반복 주기 타입 선택
			builder.setItems(repeatType_item, new DialogInterface.OnClickListener() 
			{
				// Index 0, 1 and 2 follow the localized repeatType_item order built in onCreate
				// and map to W, M and Y.
				public void onClick(DialogInterface dialog, int which)
				{
					if(which == 0){
						//주 단위 선택 시
						g_selectRepeatType = "W";
						// Choosing a unit sets how many cycle values repeatValue_Dialog offers but
						// does not clear a cycle value already chosen.
						selectRepeatCount = 2;
						g_repeatType.setText(CommonUtil.getLanguage(g_loginCodeLang, "WEEK", g_languageMap)+" "+CommonUtil.getLanguage(g_loginCodeLang, "UNIT", g_languageMap));
						g_repeatValue.setVisibility(View.VISIBLE);
						
					}else if(which == 1){
						//월 단위 선택 시
						selectRepeatCount = 10;
						g_selectRepeatType = "M";
						g_repeatType.setText(CommonUtil.getLanguage(g_loginCodeLang, "MONTH", g_languageMap)+" "+CommonUtil.getLanguage(g_loginCodeLang, "UNIT", g_languageMap));
						g_repeatValue.setVisibility(View.VISIBLE);
						
					}else if(which == 2){
						//년 단위 선택 시
						g_selectRepeatType = "Y";
						// The year branch leaves selectRepeatCount unchanged and hides the cycle
						// view, so no cycle can be picked for yearly repeat.
						g_repeatType.setText(CommonUtil.getLanguage(g_loginCodeLang, "YEAR", g_languageMap)+" "+ CommonUtil.getLanguage(g_loginCodeLang, "UNIT", g_languageMap));
						//년도는 주기값 선택 불가
						g_repeatValue.setVisibility(View.GONE);
					}
				}
			}).setNegativeButton("Cancel", null);

		AlertDialog alertDialog = builder.create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		alertDialog.show();
	}
	
	/**날자 현재 날자 설정*/
	public void todaySetText() {
		// A preset day sets both start and end to that same day; with none, both take the current
		// date.
		if(selectDay != null && !selectDay.equals("")){
			String[] testDay = selectDay.split("-");
			g_fromYear = Integer.parseInt( testDay[0] );
			g_fromMonth = Integer.parseInt( testDay[1] );
			g_fromDay = Integer.parseInt( testDay[2] );
			
			g_toYear = Integer.parseInt( testDay[0] );
			g_toMonth = Integer.parseInt( testDay[1] );
			g_toDay = Integer.parseInt( testDay[2] );
			
			try
			{
				// Writes both date views in year-month-day order with month and day passed through
				// CommonUtil.numbrtToString.
				g_fromdateTextview.setText(new StringBuilder()
				.append(g_fromYear).append("-").append(CommonUtil.numbrtToString(g_fromMonth)).append("-")
				.append(CommonUtil.numbrtToString(g_fromDay)).append(""));
				
				g_todateTextview.setText(new StringBuilder()
				.append(g_toYear).append("-").append(CommonUtil.numbrtToString(g_toMonth)).append("-")
				.append(CommonUtil.numbrtToString(g_toDay)).append(""));
				
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
		}else{
			// Both dates come from one Calendar instance so start and end are equal.
			Calendar cal = Calendar.getInstance();
			g_fromYear = cal.get(Calendar.YEAR);
			g_fromMonth = cal.get(Calendar.MONTH);
			g_fromDay = cal.get(Calendar.DATE);
			
			g_toYear = cal.get(Calendar.YEAR);
			g_toMonth = cal.get(Calendar.MONTH);
			g_toDay = cal.get(Calendar.DATE); //현재 날자
			
			//Calendar의 월은 0부터 시작하므로 1을 더한다.
			g_fromMonth = g_fromMonth+1;
			g_toMonth = g_toMonth+1;
			
			try
			{
				g_fromdateTextview.setText(new StringBuilder()
				.append(g_fromYear).append("-").append(CommonUtil.numbrtToString(g_fromMonth)).append("-")
				.append(CommonUtil.numbrtToString(g_fromDay)).append(""));
				
				g_todateTextview.setText(new StringBuilder()
				.append(g_toYear).append("-").append(CommonUtil.numbrtToString(g_toMonth)).append("-")
				.append(CommonUtil.numbrtToString(g_toDay)).append(""));
				
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
