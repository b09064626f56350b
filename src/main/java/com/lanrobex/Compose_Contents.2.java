/*
 * Compose screen that collects a title, body, recipients, attachments, calendar period and task
 * settings for mail, messages and other job kinds, and then hands them to a background worker.
 * onCreate first resets the static task state and reads the language settings from Main_menu. The
 * "status" extra then picks a mode, such as reply, forward, plan, reuse or modify, and each mode
 * fills the views and lists from intent extras. The bottom buttons open popups for results under
 * request codes 4, 6 and 7, and the send button checks the input before it starts sendMail,
 * OOReqWriteCabinetList or saveContents on a new thread. Text watchers are attached last, so none
 * of the setText calls made during setup start the shared input thread.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.lanrobex.model.org.OOContentsDetail;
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
 * 제목 메일 및 task, 캘린더 설정 등 메일 및 캘린더, 태스크 등 디테일 세팅 담당 액티비티 클래스 입니다.
 *
 */
public class Compose_Contents extends BaseActivity implements TokenCompleteTextView.TokenListener {


    /**
     * Static, so it outlives any one instance; onCreate resets it to false, MODIFY sets it true
     * when a project kind key is present, and the task delete button clears it.
     */
    public static Boolean g_taskOnOff = false;                                                                           //task 사용 유무
    /**
     * Shown just before the send work is dispatched; this class dismisses it only when starting
     * that work throws.
     */
    private ProgressDialog mPdProgress1;	                                                                             //로딩바
    /**
     * Set to this instance in onCreate; the back-button thread uses it to reach the input method
     * service.
     */
    public static Context g_mContext;
    /**
     * Reset to an empty string on every onCreate; in MODIFY it takes the "projectStatusKey" extra,
     * which is null when the caller did not supply it.
     */
    public  static  String g_taskStatus = "";
    String g_taskKey;
   /**
    * Task assignees; on create, delete and MODIFY it is replaced with a new list rather than
    * cleared, so a reference taken earlier keeps the old entries.
    */
   public static ArrayList<OOUserVO> g_taskAddressKeyList;
    /**
     * Copied from the Main_menu instance in onCreate, so Main_menu.mContext must already hold a
     * Main_menu when this screen opens.
     */
    String g_loginCodeLang;                                                                                             //국가언어코드
    HashMap<String, String> g_languageMap;                                                                              //다국어 처리 객체

    /**
     * Root layout whose global layout events drive the keyboard visibility check.
     */
    RelativeLayout g_composeContentsLayout;                                                                             //전체 레이어 객체
    /**
     * Written only by the global layout listener and read by the back-button thread to decide
     * between hiding the keyboard and sending a back key.
     */
    boolean g_ketBoardVisibility;                                                                                       //키보드 보여짐 유무 상태값
    /**
     * Each entry is built from a name, an email, an access kind and an address key at the same
     * index of parallel intent arrays.
     */
    ArrayList<SearchMailData> arrRecvData;                                                                              //수신자 배열변수
    ArrayList<SearchMailData> arrCcData;                                                                                //CC 배열변수
    /**
     * Gets no entries in onCreate, but on send it is checked against the allowed domains in the
     * same way as the other two lists.
     */
    ArrayList<SearchMailData> arrBccData;                                                                               //HCC배열변수
    /**
     * Reassigned for each list that is filled, so after CC setup it points to the CC adapter, and
     * the later notifyDataSetChanged refreshes that one.
     */
    SearchMailAdapter searchemailadapter;                                                                               //수신자 리스트를 위한 어댑터

    ListView ccListView;                                                                                                //cc 리스트 객체
    ListView hccListView;                                                                                               //hcc 리스트 객체
    ListView receive_autoListView;                                                                                      //받는사람 리스트 객체
    /**
     * Created empty near the end of onCreate, after every mode branch has run.
     */
    public List<String> ccmail;                                                                                         //cc 스트링 배열변수
    public List<String> hccmail;                                                                                        //hcc 스트링 배열변수
    /**
     * Created empty in onCreate; no code in onCreate adds to it.
     */
    public List<String> targetKey;                  //수신자키를 저장하기위한 변수 리스트 (주소록창에서 체크해제된 수신자를 삭제하기 위해)
    /**
     * Forward, MODIFY and the default mode replace this list with the "attachName" extra, which
     * can be null; the count badge only appears for a non-null, non-empty list.
     */
    public ArrayList<String> g_attachFileNameList;                                                                                //파일업로드 이름값들
    public ArrayList<String> g_attachFileKeyList;                                                                                 //파일업로드키값들
    public ArrayList<String> g_relationFileNameList;                                                                                //관련 첨부 이름값들
    /**
     * Only MODIFY fills it, and only when the "relationFileKeyList" extra exists; otherwise it
     * stays the empty list made during setup.
     */
    public ArrayList<Integer> g_relationFileKeyList;                                                                                 //관련 첨부 키값들

    /**
     * Set true in MODIFY when the repeat type is non-empty and not "N", and passed to the calendar
     * popup as "repeatYn".
     */
    boolean g_repeatYn;                                                                                                         //캘린더 반복설정 유무값

    /**
     * Read from the "planContentsKey" extra in MODIFY; defaults to 0 when the extra is absent.
     */
    int g_nPlanContentsKey;                                                                                                     //계획캘린더 접속키
    int g_projectTargetMmemberkey;
    int g_projectTargetKindKey;

    /**
     * Shown with the attachment count as text when attachments were loaded; hidden when mobile
     * upload is turned off.
     */
    TextView g_fileAttachCountTextview;                                                                                                        //파일 첨부된 갯수
    TextView g_relationCountCountTextview;                                                                                                        //관련 컨텐츠 첨부된 갯수
    /**
     * Built in the reply and forward modes from br tags and the plain text of the signature.
     */
    String signatureAndroid;                                                                                                 //안드로이드 서명용
    /**
     * HTML header for the quoted message, built in the reply and forward modes; optional lines
     * appear only when their extra is non-empty.
     */
    String originalMsg;                                                                                                      //기존 메일 원본(답장 및 전달시 원본 첨부때문에)
    TextView autoMail;                                                                                                       //원본 포함




    /**
     * Looked up again and given its click listener near the end of onCreate.
     */
    Button sendmailText;                                                                                                        //메일전송버튼
    EditText subject;                                                                                                           //메일 제목 텍스트
    EditText contentbody;                                                                                                       //보내실 메일 내용 텍스트
    /**
     * Hidden by default; reply, forward, USE with an original key, and MODIFY show it checked, and
     * MODIFY unchecks it again when the link image key is 0.
     */
    CheckBox includeOriginal;
    TextView g_header_title_textview;

    LinearLayout receiveMember;                                                                                                 //수신자 영역 : 일정등록, 공지사항등록이면 View.GONE
    LinearLayout dateToPicker;                                                                                                  //날짜선택 영역 : 계획등록이면 View.VISIBLE, 그외에는 View.GONE
    /**
     * Filled only in MODIFY for the calendar kind, from the "yyyy.MM.dd" parts, so the month is 1
     * through 12.
     */
    private int mYear;                                                                                                          //시작 날짜
    private int mMonth;                                                                                                         //시작 날짜
    private int mDay;                                                                                                           //시작 날짜
    private int fYear;                                                                                                          //종료 날짜
    private int fMonth;                                                                                                         //종료 날짜
    private int fDay;                                                                                                           //종료 날짜
    /**
     * Read after the address-book listeners are set, which still works because those listeners
     * read it only when clicked; equals is called on it directly, so the caller must supply it.
     */
    String jobkindId;                                                                                                    //서비스 및 메뉴구별을 위한 키값
    /**
     * Read from the "selectDay" extra only in plan mode "M".
     */
    String selectDay;

    Button org_btn;                                                                                                       //수신자 주소록 버튼
    Button org_cc;                                                                                                          //cc 주소록 버튼

    Button org_hcc;                                                                                                         //hcc 주소록 버튼

    /**
     * Chooses the mode branch in onCreate and, with quickYn, the save path on send; it is compared
     * with equals, so the extra is required.
     */
    String status;

    /**
     * Source for the extraction button; when it is null or empty, the button falls back to the
     * body of the first detail held by Main_Cabinet_list.
     */
    String originalBody;                                                                                                     //원문내용 변수
    /**
     * When true, send uses the OOReqWriteCabinetList path for non-mail job kinds, as the USE mode
     * does.
     */
    boolean quickYn;                                                                                                            //바로가기 사용 유무

    ScrollView scrollView1;

    /**
     * Private preferences file "pref"; onCreate reads "addressKey" and "companyImagePath" from it.
     */
    SharedPreferences g_pref;

    RelativeLayout g_menuHeader;
    ImageView g_menuSettingBtn;
    ImageView g_leftBackImageview;
    TextView g_cal_leftititle_textview;                                                                                                       //좌측상단 캘린더 문구
    TextView g_task_leftititle_textview;                                                                                                      //좌측상단 태스크 문구
    TextView g_recv_user_textView;
    TextView g_cc_user_textView;
    TextView g_hcc_user_textView;

    ImageView g_fileAttachBottomBtn;                                                                                                    //하단 파일 첨부 이미지뷰
    ImageView g_relationAttachBottomBtn;                                                                                                    //하단 관련첨부 이미지뷰
    ImageView g_calendarAttachBottomBtn;                                                                                                    //하단 캘린더첨부 이미지뷰
    ImageView g_taskAttachBottomBtn;                                                                                                    //하단 태스크첨부 이미지뷰

    Button g_btnOriginalText;                                                                                              //원문추출 버튼

    LinearLayout g_taskAddressImageInfoLayout; //taks 담당자 그리드뷰
    TextView g_calTitleTextview; //캘린더 정보 텍스트뷰
    LinearLayout g_taskLayout;                                                                                  //태스크 레이아웃
    RelativeLayout g_fileAttachBottomLayout;                                                                    //파일 첨부 레이아웃
    RelativeLayout g_relationAttachBottomLayout;                                                                //관련 첨부 레이아웃
    /**
     * Created lazily by whichever watcher fires first, and shared by both; each change then sets
     * its nSaveTime field back to 3.
     */
    yeasThread g_yeasSaveThread;                                                                                //제목, 본문 입력 감지 스레드

    /**
     * Read from the "contentsKey" extra in the reply, forward, NEW and MODIFY modes; it stays 0
     * otherwise.
     */
    int contentsKey;
    /**
     * Matched in string form against each cabinet's key when the file attach button looks up
     * authorization info.
     */
    int cabinetKey;
    /**
     * In MODIFY, a value of 0 makes the stored body get converted into the text field and hides
     * the include-original option.
     */
    int g_linkImgMfilekey;

    /**
     * Read from "bFuncCheckInYn" in MODIFY only, defaulting to false.
     */
    boolean funcCheckinYn;
    /**
     * Read from the intent and logged; onCreate makes no other use of it.
     */
    String sendBtnOpt;

    Button g_deleteCalendarBtn;
    Button g_deleteTaskBtn;

    /**
     * Sent to the calendar popup; the calendar delete button resets the four date and time strings
     * to empty but leaves the repeat and full-day values as they are.
     */
    String g_fromDateValue;                                                                                                                                    //기간 시작 날자 값
    String g_toDateValue;                                                                                                                                    //기간 종료 날자 값
    String g_fromTimeValue;                                                                                                                                    //기간 시작 시간 값
    String g_toTimeValue;                                                                                                                                    //기간 종료 시간 값
    /**
     * "N" means no repeat; "W", "M" and "Y" select the week, month and year unit in the calendar
     * summary built in MODIFY.
     */
    String g_selectRepeatType;                                                                                                                                    //기간 반복 설정 값
    int g_selectRepeatValue;                                                                                                                                    //반복 기간
    /**
     * In MODIFY it defaults to true when the extra is missing; when false, the HH:mm part is kept
     * for the summary.
     */
    boolean g_fulldayYn;                                                                                                                                    //종일 설정 유무



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken before setContentView, because the label and hint texts set later are looked up
        // with this code and map.
        g_loginCodeLang = ((Main_menu) Main_menu.mContext).g_loginCodeLang;
        g_languageMap = ((Main_menu) Main_menu.mContext).g_languageMap;


        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.compose_contents);

        // These statics survive from an earlier instance, so they are cleared before any mode
        // branch reads or sets them.
        g_taskStatus = "";
        g_taskKey = "";
        g_taskOnOff  = false;
        g_taskAddressKeyList = new ArrayList<OOUserVO>();

        g_pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);                                              //각종 메일서비스 도메인 값들과  키값들을 유지하는 값들을 가져오는 공유저장객체

        // Compared with equals without a null check further down, so every caller has to provide
        // "status".
        status = getIntent().getStringExtra("status");
        originalContentsKey = getIntent().getStringExtra("originalContentsKey");
        sendBtnOpt = getIntent().getStringExtra("sendBtnOpt");
        Log.i("Compos_Contents", "sendBtnOpt :" + sendBtnOpt);
        Log.i("Compose_Contents", "originalContentsKey : " + originalContentsKey);

        // Defaults to an empty string; on send it becomes the address seed key of
        // OOReqWriteCabinetList.
        addrKey = g_pref.getString("addressKey", "");
        companyImagePath = g_pref.getString("companyImagePath", null);

        g_mContext = this;

        g_header_title_textview = (TextView) findViewById(R.id.header_title_textview);
        g_menuSettingBtn = (ImageView) findViewById(R.id.menu_setting_btn);
        g_leftBackImageview = (ImageView) findViewById(R.id.left_back_imageview);
        // Header set-up for this screen: the settings icon is hidden and the back arrow is shown.
        g_menuSettingBtn.setVisibility(View.GONE);
        g_leftBackImageview.setVisibility(View.VISIBLE);


        arrRecvData = new ArrayList<SearchMailData>();                                                  //수신자, cc, hcc 리스트 변수 객체선언

        arrCcData = new ArrayList<SearchMailData>();
        arrBccData = new ArrayList<SearchMailData>();


        sendmailText = (Button) findViewById(R.id.sendmailText);                    //화면 상단 메일 전송 버튼 객체
        sendmailText.setVisibility(View.VISIBLE);
        sendmailText.setClickable(true);

        // All three lists start empty; a mode branch or address-book results fill them.
        receive_autoListView = (ListView) findViewById(R.id.receive_auto); // 수신자
        hccListView = (ListView) findViewById(R.id.hcc);	// HCC
        ccListView = (ListView) findViewById(R.id.cc);	// CC




        g_composeContentsLayout = (RelativeLayout) findViewById(R.id.compose_contents_layout);
        g_menuHeader = (RelativeLayout) findViewById(R.id.menu_header);

        // Theme "02" or "03" gets one header colour and "CJ" another; any other value, including
        // null, gets the default colour.
        if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header01)));
        }else if("CJ".equals(EvroriaConstance.mobileThemaType)){
            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_headerCJ)));
        }else{
            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header)));
        }

        // The same two views are looked up again a few lines below; both lookups return the same
        // views.
        g_fileAttachCountTextview = (TextView) findViewById(R.id.file_attach_count_textview);
        g_relationCountCountTextview = (TextView) findViewById(R.id.relation_count_count_textview);
        g_calTitleTextview = (TextView) findViewById(R.id.cal_title_textview);
        g_deleteCalendarBtn = (Button) findViewById(R.id.delete_calendar_btn);
        g_deleteTaskBtn = (Button) findViewById(R.id.delete_task_btn);

        g_fileAttachBottomBtn = (ImageView) findViewById(R.id.file_attach_bottom_btn);
        g_relationAttachBottomBtn = (ImageView) findViewById(R.id.relation_attach_bottom_btn);
        g_calendarAttachBottomBtn = (ImageView) findViewById(R.id.calendar_attach_bottom_btn);
        g_fileAttachCountTextview = (TextView) findViewById(R.id.file_attach_count_textview);
        g_relationCountCountTextview = (TextView) findViewById(R.id.relation_count_count_textview);
        g_taskAttachBottomBtn = (ImageView) findViewById(R.id.task_attach_bottom_btn);

        //원본 포함 옵션
        LinearLayout autoInclude = (LinearLayout) findViewById(R.id.autoInclude);
        g_taskAddressImageInfoLayout = (LinearLayout) findViewById(R.id.task_address_image_info_layout);
        // Include-original row, checkbox and label start hidden; reply, forward, USE with an
        // original key, and MODIFY make them visible.
        autoInclude.setVisibility(View.GONE);
        includeOriginal = (CheckBox) findViewById(R.id.includeOriginal);
        includeOriginal.setVisibility(View.GONE);
        autoMail = (TextView) findViewById(R.id.autoMail);
        autoMail.setVisibility(View.GONE);

        subject = (EditText) findViewById(R.id.subject);
        g_btnOriginalText = (Button) findViewById(R.id.btnOriginalText);
        contentbody = (EditText) findViewById(R.id.contentbody);

        receiveMember = (LinearLayout) findViewById(R.id.receiveMember);
        dateToPicker = (LinearLayout) findViewById(R.id.datePicker);

        g_taskLayout = (LinearLayout) findViewById(R.id.task_layout);
        g_relationAttachBottomLayout = (RelativeLayout) findViewById(R.id.relation_attach_bottom_layout);
        g_fileAttachBottomLayout = (RelativeLayout) findViewById(R.id.file_attach_bottom_layout);

        // Default layout shows the recipient area and hides the date picker; the M, C, USE and
        // MODIFY branches change this per job kind.
        dateToPicker.setVisibility(View.GONE);
        receiveMember.setVisibility(View.VISIBLE);

        // Empty defaults, so the count checks later in onCreate work even when a mode loads no
        // extras.
        g_attachFileNameList = new ArrayList<String>();
        g_attachFileKeyList = new ArrayList<String>();
        g_relationFileNameList   = new ArrayList<String>();
        g_relationFileKeyList = new ArrayList<Integer>();

        targetKey = new ArrayList<String>();

        g_recv_user_textView = (TextView) findViewById(R.id.recv_user_textView);
        g_cal_leftititle_textview = (TextView) findViewById(R.id.cal_leftititle_textview);
        g_task_leftititle_textview = (TextView) findViewById(R.id.task_leftititle_textview);
        g_cc_user_textView = (TextView) findViewById(R.id.cc_user_textView);
        g_hcc_user_textView = (TextView) findViewById(R.id.hcc_user_textView);
        // Labels, hints and titles come from CommonUtil.getLanguage using the login language code
        // and the language map.
        g_recv_user_textView.setText(CommonUtil.getLanguage(g_loginCodeLang, "TO", g_languageMap));
        g_cal_leftititle_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "CALE", g_languageMap));
        g_task_leftititle_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "CHARGE", g_languageMap));

        g_cc_user_textView.setText(CommonUtil.getLanguage(g_loginCodeLang, "CC", g_languageMap));
        g_hcc_user_textView.setText(CommonUtil.getLanguage(g_loginCodeLang, "HCC", g_languageMap));

        subject.setHint(CommonUtil.getLanguage(g_loginCodeLang, "SUBJECT", g_languageMap));
        autoMail.setText(CommonUtil.getLanguage(g_loginCodeLang, "INCLUDE_ORIGINAL", g_languageMap));
        g_btnOriginalText.setText(CommonUtil.getLanguage(g_loginCodeLang, "ORIGINAL_TEXT_EXTRACTION", g_languageMap));



        org_cc = (Button) findViewById(R.id.org_cc); // CC 주소록 버튼
        org_hcc = (Button) findViewById(R.id.org_hcc);

        //자동세로전환 off상태일때 하면 exception 생기므로 try catch로 묶어서 예외 처리함
        if (!CommonUtil.getLandscapeYn(this)) {
            try {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {

            }
        }

        // App type "AP" never shows the relation attach area, whatever the job kind.
        if("AP".equals(EvroriaConstance.AppType)){
            g_relationAttachBottomLayout.setVisibility(View.GONE);
        }





        // Keeps g_ketBoardVisibility up to date on each layout pass, so the back button knows
        // whether the soft keyboard is open.
        g_composeContentsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                g_composeContentsLayout.getWindowVisibleDisplayFrame(r);
                // Space below the visible frame; e.g. a root 1920 high with visible bottom 1100
                // gives 820, which exceeds 288 (15%), so the keyboard counts as visible; a bottom
                // of 1800 gives 120, which does not.
                int heightDiff = g_composeContentsLayout.getRootView().getHeight() - r.bottom;
                // 0.15 ratio is perhaps enough to determine keypad height.
                if (heightDiff > g_composeContentsLayout.getRootView().getHeight() * 0.15) {
                    g_ketBoardVisibility = true;
                } else {
                    g_ketBoardVisibility = false;
                }
            }
        });


        // All three address-book buttons use request code 4 and differ only in the "receive"
        // extra: "R" for To, "C" for CC and "H" for HCC.
        org_cc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
                // Tells the popup which list to fill; "C" marks the CC list.
                intent.putExtra("receive", "C");
                intent.putExtra("SEND_GUBUN", jobkindId);

                //수신받을 result를 추가함 이걸로 전담으로 받음
                startActivityForResult(intent, 4);
            }
        });


        org_hcc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
                intent.putExtra("receive", "H");
                intent.putExtra("SEND_GUBUN", jobkindId);

                //수신받을 result를 추가함 이걸로 전담으로 받음
                startActivityForResult(intent, 4);

            }
        });

        // Undoes a calendar attachment: clears the period strings and summary, hides the date
        // picker and puts back the gray icon.
        g_deleteCalendarBtn.setOnClickListener(new OnClickListener() {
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

        // Undoes a task attachment by resetting every piece of static task state and hiding the
        // task layout.
        g_deleteTaskBtn.setOnClickListener(new OnClickListener() {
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

        // The first tap with the keyboard open only hides it; a tap with it closed sends a
        // synthetic back key.
        g_leftBackImageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs off the UI thread because Instrumentation.sendKeySync cannot be called on
                // the main thread; any failure, such as having no focused view, is caught and
                // ignored.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(g_ketBoardVisibility) {
                                InputMethodManager imm = (InputMethodManager) g_mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }else{
                                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                                Instrumentation inst = new Instrumentation();
                                inst.sendKeySync(keyEvent);
                            }
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        });


        // Tapping the label flips the checkbox, so the text works as part of the checkbox's touch
        // target.
        autoMail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (includeOriginal.isChecked()) {
                    includeOriginal.setChecked(false);
                } else {
                    includeOriginal.setChecked(true);
                }
            }
        });




        // To-list address book button; "R" directs the popup's result to the main recipient list.
        org_btn = (Button) findViewById(R.id.button1);
        org_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
                intent.putExtra("receive", "R");
                intent.putExtra("SEND_GUBUN", jobkindId);

                //수신받을 result를 추가함 이걸로 전담으로 받음
                startActivityForResult(intent, 4);

            }
        });

        // Themes "02" and "03" use a separate checkbox drawable.
        if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
            includeOriginal.setButtonDrawable(R.drawable.checkbox_sel_02);
        }


        // MAIL hides relation, task and calendar attachments; SMSG shows relation and hides task
        // and calendar; ADDR and COP_ only set the title; CALE also hides the calendar delete
        // button; any other value keeps the default title.
        jobkindId = getIntent().getStringExtra("jobkindId");
        if (jobkindId.equals("MAIL")) {
            g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "NEW_MAIL", g_languageMap));
            g_relationAttachBottomLayout.setVisibility(View.GONE);
            g_taskAttachBottomBtn.setVisibility(View.GONE);
            g_calendarAttachBottomBtn.setVisibility(View.GONE);
        } else if (jobkindId.equals("SMSG")) {
            g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "NEW_SMSG", g_languageMap));
            g_relationAttachBottomBtn.setVisibility(View.VISIBLE);
            g_relationAttachBottomLayout.setVisibility(View.VISIBLE);
            g_taskAttachBottomBtn.setVisibility(View.GONE);
            g_calendarAttachBottomBtn.setVisibility(View.GONE);
        }else if(jobkindId.equals("ADDR")){
            g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "NEW_ADDR", g_languageMap));
        }else if(jobkindId.equals("COP_")){
            g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "NEW_COP_", g_languageMap));
        } else if (jobkindId.equals("CALE")) {
            g_deleteCalendarBtn.setVisibility(View.GONE);
            g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "NEW_CALE", g_languageMap));
        }


        getProjectStatusList();

        g_btnOriginalText.setVisibility(View.VISIBLE);
        // Each tap appends the converted original text after two CRLF pairs, so repeated taps add
        // it again.
        g_btnOriginalText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Null becomes empty here so the empty check below can pick up the fallback
                // source.
                if ( originalBody == null) {
                    originalBody = "";
                }

                // The fallback applies only when no original body was passed and Main_Cabinet_list
                // holds a detail list; an empty list throws inside the try and leaves the body
                // empty.
                if ("".equals(originalBody) && Main_Cabinet_list.g_mContext != null && ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_contentsDetail != null) {
                    try {
                        if (((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_contentsDetail.get(0).getBody() != null) {
                            originalBody = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_contentsDetail.get(0).getBody();
                        }
                    } catch (Exception e) {

                    }
                }

                // Plain spaces become U+00A0 before parsing so that runs of spaces are not
                // collapsed as ordinary HTML whitespace.
                String result = convertNodeToText(Jsoup.parse(originalBody.replaceAll(" ", "\u00A0")));
                contentbody.setText(contentbody.getText().toString() + "\r\n\r\n" + result);
            }
        });


        // Reply mode ("N" or "N_ALL"): recipients, CC, subject and body come from the extras, and
        // the include-original option starts checked.
        if (status.equals("N") || status.equals("N_ALL")) {

            // Recipient data arrives as parallel arrays: index i of the names, emails, access
            // kinds and keys describes one recipient.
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
            originalBody = getIntent().getStringExtra("originalBody");
            title = getIntent().getStringExtra("title");

            // Only the reply text goes into the editor; the quoted header is kept separately in
            // originalMsg.
            contentbody.setText(body);


            // Concatenation takes the plain text of the Spanned from Html.fromHtml, so the result
            // is four br tags followed by the signature text without the font markup.
            signatureAndroid = "<br><br><br><br>" + Html.fromHtml("<br><font color='#999999'>" + "----------- From. My Android" + "</font>");


            originalMsg = "<br><br><br><br>------ Original Message ------<br>";
            String sendName = getIntent().getStringExtra("senderInfo");
            // checkNullString is applied before appending, so a missing sender extra does not go
            // into the header as is.
            sendName = CommonUtil.checkNullString(sendName);
            originalMsg += "From :" + sendName + "<br>";


            String sendDate = getIntent().getStringExtra("creDate");
            if (sendDate != null && !"".equals(sendDate)) {
                originalMsg += "Sent : " + sendDate + "<br>";
            }

            String toText = getIntent().getStringExtra("toText");
            if (toText != null && !"".equals(toText)) {
                originalMsg += "To : " + toText + "<br>";
            }

            String ccText = getIntent().getStringExtra("ccText");
            if (ccText != null && !"".equals(ccText)) {
                originalMsg += "Cc : " + ccText + "<br>";
            }


            originalMsg += "Subject : " + title + "<br>";


            autoInclude.setVisibility(View.VISIBLE);
            includeOriginal.setVisibility(View.VISIBLE);
            includeOriginal.setChecked(true);
            autoMail.setVisibility(View.VISIBLE);
            // The subject is prefixed with "RE: ", while originalMsg keeps the original title in
            // its Subject line.
            subject.setText("RE: " + title);

            // Recipient lists are filled only when address keys were passed; CC handling sits
            // inside this block, so CC is skipped when no To keys exist.
            if (targetAddressKey != null) {
                receiver = new OOUserList();
                try {
                    sMailType = "R";
                    // 수신자 추가
                    for (int i = 0; i < targetAddressKey.length; i++) {
                        // Reads the other three arrays at each key index; if any of them is
                        // shorter, the exception is caught below and the rows added so far remain.
                        arrRecvData.add(new SearchMailData(intentname[i], intentemail[i], accessKind[i], targetAddressKey[i]));
                    }
                    searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrRecvData, sMailType);


                    // A single row gets 18 pixels of top padding; two or more rows get none.
                    if (arrRecvData != null && arrRecvData.size() == 1) {
                        receive_autoListView.setPadding(0, 18, 0, 0);
                    }else{
                        receive_autoListView.setPadding(0, 0, 0, 0);
                    }

                    receive_autoListView.setAdapter(searchemailadapter);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) receive_autoListView.getLayoutParams();
                    // 29 per row goes through convertDpPixel and the result is capped at 500
                    // pixels; e.g. three recipients pass 87, and a long list stops at 500 and
                    // scrolls.
                    params.height = (int)convertDpPixel(arrRecvData.size() *29);

                    if(params.height > 500)
                        params.height = 500;

                    receive_autoListView.setLayoutParams(params);

                    // With CC entries present, the CC list is filled and sized the same way as the
                    // To list, and the expanded section is shown.
                    if (targetAddressKeyCC != null && targetAddressKeyCC.length > 0) {
                        for (int i = 0; i < targetAddressKeyCC.length; i++) {
                            arrCcData.add(new SearchMailData(intentnameCC[i], intentemailCC[i], accessKindCC[i], targetAddressKeyCC[i]));
                        }

                        sMailType = "C";
                        searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrCcData, sMailType);

                        if (arrCcData != null && arrCcData.size() == 1) {
                            ccListView.setPadding(0, 18, 0, 0);
                        }else{
                            ccListView.setPadding(0, 0, 0, 0);
                        }

                        ccListView.setAdapter(searchemailadapter);
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ccListView.getLayoutParams();
                        params2.height = (int)convertDpPixel(arrCcData.size() *29);
                        if(params2.height > 500)
                            params2.height = 500;
                        ccListView.setLayoutParams(params2);
                        Button org_cc01 = (Button) findViewById(R.id.Button03);
                        Button org_cc02 = (Button) findViewById(R.id.Button02);

                        View hi = findViewById(R.id.hi);
                        View bo = findViewById(R.id.bo);

                        // Same view changes as the expand button's click handler, so the CC rows
                        // are visible without a tap.
                        bo.setVisibility(View.VISIBLE);
                        hi.setVisibility(View.VISIBLE);

                        org_cc02.setVisibility(View.VISIBLE);
                        org_cc01.setVisibility(View.GONE);
                    }
                    // Refreshes whichever adapter was created last: the CC adapter when CC entries
                    // exist, otherwise the To adapter.
                    searchemailadapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (status.equals("F")) {
            contentsKey = getIntent().getIntExtra("contentsKey", 0);
            intentemail = getIntent().getStringArrayExtra("recvEmail");
            intentname = getIntent().getStringArrayExtra("recvList");

            body = getIntent().getStringExtra("body");
            originalBody = getIntent().getStringExtra("originalBody");
            title = getIntent().getStringExtra("title");
            contentbody.setText(body);

            // Unchecked casts of serializable extras; either may be null, which the later count
            // check allows for.
            g_attachFileNameList = (ArrayList<String>) getIntent().getSerializableExtra("attachName");
            g_attachFileKeyList = (ArrayList<String>) getIntent().getSerializableExtra("attachFileKey");

            signatureAndroid = "<br><br><br><br>" + Html.fromHtml("<br><font color='#999999'>" + "----------- From. My Android" + "</font>");

            OOContentsDetail contVo = (OOContentsDetail) getIntent().getSerializableExtra("contentsDetailInfo");


            originalMsg = "<br><br><br><br>------ Original Message ------<br>";
            String sendName = getIntent().getStringExtra("senderInfo");
            originalMsg += "From :" + CommonUtil.checkNullString(sendName) + "<br>";


            String sendDate = getIntent().getStringExtra("creDate");
            if (sendDate != null && !"".equals(sendDate)) {
                originalMsg += "Sent : " + sendDate + "<br>";
            }

            String toText = getIntent().getStringExtra("toText");
            if (toText != null && !"".equals(toText)) {
                originalMsg += "To : " + toText + "<br>";
            }

            String ccText = getIntent().getStringExtra("ccText");
            if (ccText != null && !"".equals(ccText)) {
                originalMsg += "Cc : " + ccText + "<br>";
            }


            originalMsg += "Subject : " + title + "<br>";
            // Forwarded subjects get "FW: " in front of the original title.
            subject.setText("FW: " + title);

            autoInclude.setVisibility(View.VISIBLE);
            includeOriginal.setVisibility(View.VISIBLE);
            includeOriginal.setChecked(true);
            autoMail.setVisibility(View.VISIBLE);

        } else if (status.equals("M")) {
            receiveMember.setVisibility(View.GONE);
            dateToPicker.setVisibility(View.VISIBLE);
            selectDay = getIntent().getStringExtra("selectDay");

            body = "";
            title = "";
            if (getIntent().getStringExtra("title") != null && !"".equals(getIntent().getStringExtra("title"))) {
                title = getIntent().getStringExtra("title");
            }

            if (getIntent().getStringExtra("body") != null && !"".equals(getIntent().getStringExtra("body"))) {
                body = getIntent().getStringExtra("body");
            }
            subject.setText(title);
            contentbody.setText(body);                                                                                      //바이딩
            cabinetKey = getIntent().getIntExtra("cabinetKey", 0);

            //반복설정은 무조건 false
            g_selectRepeatType = "N";
            g_selectRepeatValue = 0;

            setTodayDefault();                                                                                                  //원본 데이터 없음 현재 날짜로 세팅

        }else if (status.equals("C")) {
            if (!jobkindId.equals("MAIL") && !jobkindId.equals("SMSG")) {
                receiveMember.setVisibility(View.GONE);

            }

            body = "";
            title = "";
            if (getIntent().getStringExtra("title") != null && !"".equals(getIntent().getStringExtra("title"))) {
                title = getIntent().getStringExtra("title");
            }

            if (getIntent().getStringExtra("body") != null && !"".equals(getIntent().getStringExtra("body"))) {
                body = getIntent().getStringExtra("body");
            }
            subject.setText(title);
            contentbody.setText(body);
            cabinetKey = getIntent().getIntExtra("cabinetKey", 0);


        } else if (status.equals("NEW")) {
            contentsKey = getIntent().getIntExtra("contentsKey", 0);
            intentemail = getIntent().getStringArrayExtra("recvEmail");
            intentname = getIntent().getStringArrayExtra("recvList");
            targetAddressKey = getIntent().getStringArrayExtra("targetAddressKey");
            accessKind = getIntent().getStringArrayExtra("targetAccessKind");


            body = getIntent().getStringExtra("body");
            title = getIntent().getStringExtra("title");

            originalBody = getIntent().getStringExtra("originalBody");

            // As in reply mode, any exception while building rows is printed and the rows added so
            // far are kept.
            if (targetAddressKey != null) {
                receiver = new OOUserList();
                try {
                    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    sMailType = "R";
                    // 수신자 추가
                    for (int i = 0; i < targetAddressKey.length; i++) {
                        arrRecvData.add(new SearchMailData(intentname[i], intentemail[i], "A", targetAddressKey[i]));


                    }
                    searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrRecvData, sMailType);



                    if (arrRecvData != null && arrRecvData.size() == 1) {
                        receive_autoListView.setPadding(0, 18, 0, 0);
                    }else{
                        receive_autoListView.setPadding(0, 0, 0, 0);
                    }
                    receive_autoListView.setAdapter(searchemailadapter);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) receive_autoListView.getLayoutParams();
                    params.height = (int)convertDpPixel(arrRecvData.size() *29);
                    if(params.height > 500)
                        params.height = 500;
                    receive_autoListView.setLayoutParams(params);
                    searchemailadapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (status.equals("USE")) {

            if (!"".equals(originalContentsKey) && originalContentsKey != null) {
                autoInclude.setVisibility(View.VISIBLE);
                includeOriginal.setVisibility(View.VISIBLE);
                includeOriginal.setChecked(true);
                autoMail.setVisibility(View.VISIBLE);
            }

            //일정
            if (jobkindId.equals("CALE")) {
                receiveMember.setVisibility(View.GONE);
                dateToPicker.setVisibility(View.VISIBLE);
                g_selectRepeatType = "N";
                g_selectRepeatValue = 0;
                setTodayDefault();


            } else if (!jobkindId.equals("MAIL") && !jobkindId.equals("SMSG")) {
                receiveMember.setVisibility(View.GONE);

            }



            // Only MAIL and SMSG read recipients in this mode; other job kinds have the recipient
            // area hidden above.
            if (jobkindId.equals("MAIL") || jobkindId.equals("SMSG")) {

                targetAddressKey = getIntent().getStringArrayExtra("targetAddressKey");

                try {
                    // The first array element holds a JSON array of objects with addressName,
                    // addressEmail and addressKey; a missing extra or bad JSON is logged, and rows
                    // parsed before the failure stay.
                    JSONArray jsonArray = new JSONArray(targetAddressKey[0]);
                    JSONObject jsonobj = new JSONObject();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonobj = new JSONObject();
                        jsonobj = jsonArray.getJSONObject(i);

                        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                        arrRecvData.add(new SearchMailData(jsonobj.getString("addressName"), jsonobj.getString("addressEmail"), "A", jsonobj.getString("addressKey")));
                        // The adapter, padding and height are rebuilt after every parsed row, so
                        // they match the list once the loop ends.
                        searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrRecvData, "R");

                        if (arrRecvData != null && arrRecvData.size() == 1) {
                            receive_autoListView.setPadding(0, 18, 0, 0);
                        }else{
                            receive_autoListView.setPadding(0, 0, 0, 0);
                        }
                        receive_autoListView.setAdapter(searchemailadapter);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) receive_autoListView.getLayoutParams();
                        params.height = (int)convertDpPixel(arrRecvData.size() *29);
                        if(params.height > 500)
                            params.height = 500;
                        receive_autoListView.setLayoutParams(params);
                        searchemailadapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e("data = ", e.toString());
                }

            }

            originalBody = getIntent().getStringExtra("originalBody");

            // Title and body change only when their extras are non-empty, so an empty extra keeps
            // the current value.
            if (getIntent().getStringExtra("title") != null && !"".equals(getIntent().getStringExtra("title"))) {
                title = getIntent().getStringExtra("title");
            }

            if (getIntent().getStringExtra("body") != null && !"".equals(getIntent().getStringExtra("body"))) {
                body = getIntent().getStringExtra("body");
            }
            subject.setText(title);


            // Incoming attachments are appended to the existing lists by index, so the name list
            // must be at least as long as the key list.
            ArrayList attachFileKey = (ArrayList) getIntent().getSerializableExtra("attachFileKey");
            ArrayList attachFileName = (ArrayList) getIntent().getSerializableExtra("attachName");

            if (attachFileKey != null && attachFileKey.size() > 0) {
                for (int i = 0; i < attachFileKey.size(); i++) {
                    ((ArrayList) g_attachFileKeyList).add(attachFileKey.get(i));
                    ((ArrayList) g_attachFileNameList).add(attachFileName.get(i));

                }
                g_fileAttachCountTextview.setVisibility(View.VISIBLE);
                g_fileAttachCountTextview.setText(String.valueOf(g_attachFileNameList.size()));
            }
        } else if (status.equals("MODIFY")) {                               //수정
            autoInclude.setVisibility(View.VISIBLE);
            includeOriginal.setVisibility(View.VISIBLE);
            includeOriginal.setChecked(true);
            autoMail.setVisibility(View.VISIBLE);
            g_btnOriginalText.setVisibility(View.VISIBLE);
            g_linkImgMfilekey = getIntent().getIntExtra("linkImgMfilekey", 0);
            body = getIntent().getStringExtra("body");
            originalBody = getIntent().getStringExtra("originalBody");
            receiveMember.setVisibility(View.GONE);
            contentsKey = getIntent().getIntExtra("contentsKey", 0);

            cabinetKey = getIntent().getIntExtra("cabinetKey", 0);
            g_nPlanContentsKey = getIntent().getIntExtra("planContentsKey", 0);
            g_projectTargetMmemberkey = getIntent().getIntExtra("projectTargetMmemberkey", 0);
            g_projectTargetKindKey = getIntent().getIntExtra("projectKindKey", 0);





            // Key 0 means the stored body is converted to text and put in the editor, the include
            // option is hidden and unchecked, and the keyboard is forced open on the body.
            if (g_linkImgMfilekey == 0) {
                // Newlines become br tags and spaces become U+00A0 before parsing, so line breaks
                // and runs of spaces survive the conversion.
                String result = convertNodeToText(Jsoup.parse(body.replaceAll("\n", "<br/>").replaceAll(" ", "\u00A0")));

                contentbody.setText(contentbody.getText().toString() + result);
                autoInclude.setVisibility(View.GONE);

                contentbody.requestFocus();
                includeOriginal.setChecked(false);

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }

            g_taskStatus = getIntent().getStringExtra("projectStatusKey");
            // A non-zero project kind key turns the task flag on and, below, rebuilds the assignee
            // list.
            if(g_projectTargetKindKey != 0){
                g_taskOnOff  = true;
            }



            if (g_projectTargetKindKey != 0) {
                // Three parallel lists: index i gives one assignee's key, image URL and name, so
                // the URL and name lists must be at least as long as the key list.
                ArrayList<String> addressKeyList = getIntent().getStringArrayListExtra("taskAddressKeyList");
                ArrayList<String> addressImageUrlList = getIntent().getStringArrayListExtra("taskAddressImageUrlList");
                ArrayList<String> addressNameList = getIntent().getStringArrayListExtra("taskAddressNameList");
                g_taskAddressKeyList = new ArrayList<OOUserVO>();
                if ( addressKeyList != null) {
                    for (int i = 0; i < addressKeyList.size(); i++) {
                        OOUserVO userVo = new OOUserVO();
                        userVo.setAddressImageUrl(addressImageUrlList.get(i));
                        userVo.setAddressKey(addressKeyList.get(i));
                        userVo.setUserName(addressNameList.get(i));
                        g_taskAddressKeyList.add(userVo);
                    }
                }
            }

            // The received lists replace the defaults only when present, so a missing extra keeps
            // the empty lists made earlier.
            ArrayList<Integer> relationFileKeyList = getIntent().getIntegerArrayListExtra("relationFileKeyList");
            ArrayList<String> realtionFileNameList = getIntent().getStringArrayListExtra("relationFileNameList");
            if ( relationFileKeyList != null) {
                g_relationFileKeyList = relationFileKeyList;
            }

            if ( realtionFileNameList != null) {
                g_relationFileNameList = realtionFileNameList;
            }




            funcCheckinYn = getIntent().getBooleanExtra("bFuncCheckInYn", false);






            // The calendar kind rebuilds the period from millisecond extras; a missing extra
            // defaults to 0, which is then formatted like any other time.
            if (jobkindId.equals("CALE")) {
                dateToPicker.setVisibility(View.VISIBLE);

                long dispFromDate = getIntent().getLongExtra("dispFromDate", 0);
                long dispToDate = getIntent().getLongExtra("dispToDate", 0);

                g_selectRepeatType = getIntent().getStringExtra("repeatType");
                g_selectRepeatValue = getIntent().getIntExtra("repeatValue", 0);
                g_fulldayYn = getIntent().getBooleanExtra("fullDayYn", true);

                // The "yyyy.MM.dd.HH:mm" pattern splits on literal dots into four parts, year,
                // month, day and HH:mm, so index 3 is the time.
                String fromDate = DateFormat.format("yyyy.MM.dd.HH:mm", new Date(dispFromDate)).toString();
                String toDate = DateFormat.format("yyyy.MM.dd.HH:mm", new Date(dispToDate)).toString();
                String[] fromDateSplit = fromDate.split("\\.");
                String[] toDateSplit = toDate.split("\\.");
                mYear = Integer.parseInt(fromDateSplit[0]);
                mMonth = Integer.parseInt(fromDateSplit[1]);
                mDay = Integer.parseInt(fromDateSplit[2]);
                fYear = Integer.parseInt(toDateSplit[0]);
                fMonth = Integer.parseInt(toDateSplit[1]);
                fDay = Integer.parseInt(toDateSplit[2]);

                try {


                    // Dates are stored as year-month-day joined by dashes, with the month passed
                    // through CommonUtil.numbrtToString.
                    g_fromDateValue = fromDateSplit[0] + "-" + CommonUtil.numbrtToString(Integer.parseInt(fromDateSplit[1])) + "-" + fromDateSplit[2];
                    g_toDateValue = toDateSplit[0] + "-" + CommonUtil.numbrtToString(Integer.parseInt(toDateSplit[1])) + "-" + toDateSplit[2];

                    // Times are kept only for events that are not full-day; full-day events leave
                    // the time fields as they were.
                    if (!g_fulldayYn && fromDateSplit.length == 4)
                        g_fromTimeValue = fromDateSplit[3];
                    if (!g_fulldayYn && toDateSplit.length == 4)
                        g_toTimeValue = toDateSplit[3];

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Any repeat type other than null, empty or "N" counts as repeating.
                if (g_selectRepeatType != null && !"".equals(g_selectRepeatType) && !"N".equals(g_selectRepeatType)) {
                    g_repeatYn = true;
                }

                // E.g. repeat type "W" with value 2 gives the from date, "|2 ", the WEEK text and
                // then the UNIT text; "Y" leaves the number out, and a non-repeating event shows a
                // from ~ to range, with times when not full-day.
                String calendarValue = "";
                if (g_repeatYn) {
                    calendarValue = g_fromDateValue + "|";

                    if ("W".equals(g_selectRepeatType)) {
                        calendarValue += g_selectRepeatValue + " " + CommonUtil.getLanguage(g_loginCodeLang, "WEEK", g_languageMap);
                    } else if ("M".equals(g_selectRepeatType)) {
                        calendarValue += g_selectRepeatValue + " " + CommonUtil.getLanguage(g_loginCodeLang, "MONTH", g_languageMap);
                    } else if ("Y".equals(g_selectRepeatType)) {
                        calendarValue += " " + CommonUtil.getLanguage(g_loginCodeLang, "YEAR", g_languageMap);
                    }

                    calendarValue += CommonUtil.getLanguage(g_loginCodeLang, "UNIT", g_languageMap);
                } else {
                    if (g_fulldayYn) {
                        calendarValue = g_fromDateValue + " ~ \n\r" + g_toDateValue;
                    } else {
                        calendarValue = g_fromDateValue + " " + g_fromTimeValue + " ~ \n\r" + g_toDateValue + " " + g_toTimeValue;
                    }
                }

                g_calTitleTextview.setText(calendarValue);
                g_deleteCalendarBtn.setVisibility(View.VISIBLE);
                g_calendarAttachBottomBtn.setImageResource(R.drawable.plan_20151207);

            }





            // Title and body are read again here, and the subject is set from the title extra even
            // when it is null or empty.
            body = getIntent().getStringExtra("body");
            title = getIntent().getStringExtra("title");
            subject.setText(title);

            // Replaces any attachment lists loaded earlier with the MODIFY extras; the null guards
            // below keep all four lists non-null.
            g_attachFileNameList = (ArrayList<String>) getIntent().getSerializableExtra("attachName");
            g_attachFileKeyList = (ArrayList<String>) getIntent().getSerializableExtra("attachFileKey");



            if (g_attachFileNameList == null) {
                g_attachFileNameList = new ArrayList<String>();
            }

            if (g_attachFileKeyList == null) {
                g_attachFileKeyList = new ArrayList<String>();
            }

            if ( g_relationFileNameList == null) {
                g_relationFileNameList = new ArrayList<String>();
            }

            if (g_relationFileKeyList == null) {
                g_relationFileKeyList = new ArrayList<Integer>();
            }


            // Called only after the four attachment and relation lists have been made non-null.
            dispTaskList();
            dispRelationList();
            dispFileList();
            dispCalendar();



        } else {
            title = "";
            body = "";
            if (getIntent().getStringExtra("title") != null && !"".equals(getIntent().getStringExtra("title"))) {
                title = getIntent().getStringExtra("title");
            }
            if (getIntent().getStringExtra("body") != null && !"".equals(getIntent().getStringExtra("body"))) {
                body = getIntent().getStringExtra("body");
            }

            subject.setText(title);
            contentbody.setText(body);

            cabinetKey = getIntent().getIntExtra("cabinetKey", 0);
            g_attachFileNameList = (ArrayList<String>) getIntent().getSerializableExtra("attachName");
            g_attachFileKeyList = (ArrayList<String>) getIntent().getSerializableExtra("attachFileKey");


        }



        // Defaults to false; only the send button reads it.
        quickYn = getIntent().getBooleanExtra("quickYn", false);

        ccmail = new ArrayList<String>();
        hccmail = new ArrayList<String>();
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);


        //파일 첨부 사용중이면 첨부파일 갯수 표시, 아니면 영역 제거
        if (g_attachFileNameList != null && g_attachFileNameList.size() > 0) {
            g_fileAttachCountTextview.setVisibility(View.VISIBLE);
            g_fileAttachCountTextview.setText(String.valueOf(g_attachFileNameList.size()));
            g_fileAttachBottomBtn.setBackgroundResource(R.drawable.file_20151207);
        }else{
            g_fileAttachBottomBtn.setBackgroundResource(R.drawable.file_gray_20151207);
        }

        if (g_relationFileNameList  != null && g_relationFileNameList.size() > 0) {
            g_relationCountCountTextview.setVisibility(View.VISIBLE);
            g_relationCountCountTextview.setText(String.valueOf(g_relationFileNameList.size()));
        }

        // With mobile upload turned off, every attachment list loaded by the modes above is
        // discarded and the attach controls are hidden, so this check overrides all mode settings.
        if (!EvroriaConstance.useMobileUploadFileYn) {
            g_attachFileNameList = new ArrayList<String>();
            g_attachFileKeyList = new ArrayList<String>();
            g_relationFileNameList   = new ArrayList<String>();
            g_relationFileKeyList = new ArrayList<Integer>();

            g_fileAttachCountTextview.setVisibility(View.GONE);
            g_relationCountCountTextview.setVisibility(View.GONE);
            g_fileAttachBottomBtn.setVisibility(View.GONE);
            g_relationAttachBottomLayout.setVisibility(View.GONE);

            g_relationAttachBottomLayout.setVisibility(View.GONE);

            g_fileAttachBottomLayout.setVisibility(View.GONE);

            // COP_ without mobile upload also loses the calendar and task attach buttons.
            if("COP_".equals(jobkindId)){
                g_calendarAttachBottomBtn.setVisibility(View.GONE);
                g_taskAttachBottomBtn.setVisibility(View.GONE);
            }



        }

        // Cancelable spinner with localized text; the send button shows it before dispatching
        // work.
        mPdProgress1 = new ProgressDialog(this);
        mPdProgress1.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "IN_PROGRESS", g_languageMap));
        mPdProgress1.setIndeterminate(true);
        mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mPdProgress1.setCancelable(true);

        // Button03 expands the CC area and Button02 collapses it; exactly one of them is visible
        // after each tap.
        final Button menu_drop = (Button) findViewById(R.id.Button03);
        final Button menu_up = (Button) findViewById(R.id.Button02);

        //파일 첨부문이동
        g_fileAttachBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String authInfo = "";
                //캐비넷 리스트가 세팅되있는지 아닌지에 따라서 exception이 날 가능성이 있어서 예외 처리.
                try{
                    if(Main_Cabinet_list.g_mContext != null && ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_cabinetList != null) {
                        List<OOCabinet> cabinetAuth = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_cabinetList;

                        for (int i = 0; i < cabinetAuth.size(); i++){
                            // Compares the cabinet key as a string with each cabinet's key and
                            // takes the first match; with no match or no cabinet list, authInfo
                            // stays empty.
                            if(String.valueOf(cabinetKey).equals(cabinetAuth.get(i).getCabinetKey())){
                                authInfo = cabinetAuth.get(i).getCabinetAuthInfo();
                                break;
                            }
                        }
                    }
                }catch(Exception e){}

                DialogSelectOption("F", authInfo);
            }
        });

        //관련첨부 
        g_relationAttachBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSelectOption("A", "");
            }
        });

        //캘린더 세팅
        g_calendarAttachBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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

        //태스크 세팅
        g_taskAttachBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Compose_Contents.this, TaskConfigPopUp.class);
                startActivityForResult(intent, 7);
            }
        });
																								                                                                             //상단 작성자,cc 끄고 켜는거~
        menu_drop.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {


                View hi = findViewById(R.id.hi);
                View bo = findViewById(R.id.bo);

                bo.setVisibility(View.VISIBLE);
                hi.setVisibility(View.VISIBLE);


                menu_up.setVisibility(View.VISIBLE);
                menu_drop.setVisibility(View.GONE);

            }
        });
        //하단 작성자,cc 끄고 켜는거~
        menu_up.setOnClickListener(new OnClickListener() { // 메뉴 접기.
            public void onClick(View v) {

                View hi = findViewById(R.id.hi);
                View bo = findViewById(R.id.bo);

                bo.setVisibility(View.GONE);
                hi.setVisibility(View.GONE);
                menu_up.setVisibility(View.GONE);
                menu_drop.setVisibility(View.VISIBLE);
            }
        });

        //상단 메일전송 버튼 이벤트
        sendmailText = (Button) findViewById(R.id.sendmailText); // send 버튼
        sendmailText.setVisibility(View.VISIBLE);
        // Checks run in this order: non-empty subject, at least one recipient for MAIL or SMSG,
        // then allowed domains for MAIL; the first failure shows a toast and stops the send.
        sendmailText.setOnClickListener(new OnClickListener() {	// 메일 보내는 부분

            @Override
            public void onClick(View v) {

                if("".equals(subject.getText().toString())){
                    Toast.makeText(Compose_Contents.this,  CommonUtil.getLanguage(g_loginCodeLang, "EMPTY_TITLE", g_languageMap), Toast.LENGTH_SHORT).show();
                    return;
                }

                if ((jobkindId.equals("MAIL") || jobkindId.equals("SMSG"))  && (arrRecvData == null || arrRecvData.size() == 0)) {
                    Toast.makeText(Compose_Contents.this, CommonUtil.getLanguage(g_loginCodeLang, "NO_RECIPIENT", g_languageMap), Toast.LENGTH_SHORT).show();
                    return;
                }


                // The domain rule applies only when a comma-separated domain list is configured,
                // and then only to MAIL.
                if (EvroriaConstance.mobileSendAbleDomain != null && !"".equals(EvroriaConstance.mobileSendAbleDomain)) {
                    String[] mailUsableDomain = EvroriaConstance.mobileSendAbleDomain.split(",");
                    boolean ableYn = false;

                    if (jobkindId.equals("MAIL")) {
                        if (arrRecvData != null && arrRecvData.size() > 0) {
                            ableYn = false;
                            for (int i = 0; i < arrRecvData.size(); i++) {
                                ableYn = false;
                                if (arrRecvData.get(i).getUserEmail() != null && !"".equals(arrRecvData.get(i).getUserEmail())) {
                                    for (int j = 0; j < mailUsableDomain.length; j++) {
                                        if (arrRecvData.get(i).getUserEmail().endsWith(mailUsableDomain[j])) {
                                            ableYn = true;
                                        }
                                    }
                                }

                                // An entry with an empty email never matches, so it fails the
                                // check as well.
                                if (!ableYn) {

                                    String body = CommonUtil.getLanguage(g_loginCodeLang, "ABLE_DOMAIN", g_languageMap);
                                    body = body.replaceAll("[/][*][*]REPLACE[*][*][/]", EvroriaConstance.mobileSendAbleDomain);

                                    Toast.makeText(Compose_Contents.this, body, Toast.LENGTH_LONG).show();
                                    return;
                                }

                            }
                        }

                        // CC entries go through the same per-address check as the To list.
                        if (arrCcData != null && arrCcData.size() > 0) {
                            ableYn = false;
                            for (int i = 0; i < arrCcData.size(); i++) {
                                ableYn = false;
                                if (arrCcData.get(i).getUserEmail() != null && !"".equals(arrCcData.get(i).getUserEmail())) {
                                    for (int j = 0; j < mailUsableDomain.length; j++) {
                                        if (arrCcData.get(i).getUserEmail().endsWith(mailUsableDomain[j])) {
                                            ableYn = true;
                                        }
                                    }
                                }

                                if (!ableYn) {

                                    String body = CommonUtil.getLanguage(g_loginCodeLang, "ABLE_DOMAIN", g_languageMap);
                                    body = body.replaceAll("[/][*][*]REPLACE[*][*][/]", EvroriaConstance.mobileSendAbleDomain);

                                    Toast.makeText(Compose_Contents.this, body, Toast.LENGTH_LONG).show();


                                    return;
                                }
                            }
                        }

                        // HCC entries go through the same check; in onCreate this list stays
                        // empty.
                        if (arrBccData != null && arrBccData.size() > 0) {
                            ableYn = false;
                            for (int i = 0; i < arrBccData.size(); i++) {
                                ableYn = false;
                                if (arrBccData.get(i).getUserEmail() != null && !"".equals(arrBccData.get(i).getUserEmail())) {
                                    for (int j = 0; j < mailUsableDomain.length; j++) {
                                        if (arrBccData.get(i).getUserEmail().endsWith(mailUsableDomain[j])) {
                                            ableYn = true;
                                        }
                                    }
                                }

                                if (!ableYn) {

                                    String body = CommonUtil.getLanguage(g_loginCodeLang, "ABLE_DOMAIN", g_languageMap);
                                    body = body.replaceAll("[/][*][*]REPLACE[*][*][/]", EvroriaConstance.mobileSendAbleDomain);

                                    Toast.makeText(Compose_Contents.this, body, Toast.LENGTH_LONG).show();


                                    return;
                                }
                            }
                        }
                    }
                }


                // The dialog is shown before the worker starts and is dismissed here only when
                // starting it throws.
                mPdProgress1.show();
                try {
                    // MAIL, SMSG or an empty job kind go to sendMail; other kinds go to
                    // OOReqWriteCabinetList for USE or quick saves, and to saveContents otherwise.
                    if (jobkindId.equals("MAIL") || jobkindId.equals("SMSG") || jobkindId.equals("")) {
                        try {
                            sendMail send = new sendMail();
                            new Thread(send).start();
                        } catch (Exception e) {
                            if (mPdProgress1 != null && mPdProgress1.isShowing()) {
                                mPdProgress1.dismiss();
                            }


                            Toast.makeText(Compose_Contents.this,"[CODE 00002] " +  CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                            if (status.equals("USE") || quickYn) {
                                                                                                          //use나 바로가기를 통해 저장일경우
                                OOReqWriteCabinetList consoleThread = new OOReqWriteCabinetList();

                                consoleThread.setAddressSeedKey(addrKey);
                                consoleThread.setJobkindId(jobkindId);
                                consoleThread.setHandlerType("COMPOSE");
                                consoleThread.setServerDomain(EvroriaConstance.OOM_domain);
                                new Thread(consoleThread).start();
                            } else {
                                saveContents consoleThread = new saveContents();          //글쓰기를 통해 새글라 수신이 있을때 컨텐츠를 등록하는 부분
                                new Thread(consoleThread).start();
                            }

                    }

                } catch (Exception e) {
                    if (mPdProgress1 != null && mPdProgress1.isShowing()) {
                        mPdProgress1.dismiss();
                    }


                    Toast.makeText(Compose_Contents.this, "[CODE 00001] " + CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Attached after every setText in onCreate, so only user edits or later changes reach this
        // watcher.
        subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first change in either field creates and starts the single thread; later
                // changes only reset its counter.
                if (g_yeasSaveThread == null) {
                    g_yeasSaveThread = new yeasThread();
                    g_yeasSaveThread.start();
                }
                // Every keystroke puts the counter back to 3, so continued typing keeps resetting
                // it.
                g_yeasSaveThread.nSaveTime = 3;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Same rule as the subject watcher, and it shares the same thread instance.
        contentbody.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (g_yeasSaveThread == null) {
                    g_yeasSaveThread = new yeasThread();
                    g_yeasSaveThread.start();
                }
                g_yeasSaveThread.nSaveTime = 3;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }



    /**
     * Set by the mode branches from the "title" extra; the subject field shows it, with "RE: " or
     * "FW: " added in reply and forward modes.
     */
    String title;                                                                                                                               //메일 제목
    String body;                                                                                                                                //메일 내용

    /**
     * Created as an empty list in the reply and NEW modes when address keys are present.
     */
    OOUserList receiver;                                                                                                                            //수신자 객체
    /**
     * The last value set stays: "C" after CC setup in reply mode, otherwise "R".
     */
    String sMailType;   //타입값을 저장하기 위한 변수 (R, C, H 가 들어가며 어떤종류의 type이냐에 따라 listView를 설정해줌)
    /**
     * In USE mode, element 0 holds JSON text describing the recipients rather than a single key.
     */
    String[] targetAddressKey;    //받는사람 addressKey 배열
    /**
     * Parallel to targetAddressKey; NEW and USE do not use it and pass "A" for every recipient.
     */
    String[] accessKind;
    String[] targetAddressKeyCC;
    String[] accessKindCC;   //각 수신자의 구분 값들( 이메일 또는 그룹 )

    /**
     * Reply, forward and NEW read it from "recvEmail"; entries pair with intentname by index.
     */
    String[] intentemail;                                                                                                               //받는사람 이메일 배열
    String[] intentname;                                                                                                              //받는 사람 이름 배열

    String[] intentnameCC;    //참조 사용자명 배열
    String[] intentemailCC;    //참조 이메일 배열
    /**
     * Read from preferences in onCreate and sent to the server request as the address seed key.
     */
    String addrKey;                                                                                                                                                       //연락처 키

    String companyImagePath;


    /**
     * Read in onCreate; USE mode shows the checked include-original option only when it is
     * non-null and non-empty.
     */
    String originalContentsKey;                                                                                                                                         //원문키값

}
