/*
 * Shows the user's chat rooms as a list, next to a left menu of job-kind buttons built from stored
 * JSON, and keeps both in step with new messages. onCreate builds the menu. It then either formats
 * the shared roomList at once through handler or starts an OOReqRoomList request. handler sorts
 * that list, rebuilds newRoomKeyList and appends one CData row per room to the adapter that wraps
 * alist. The public methods updateHistory, reloadadater, exitRoomFromChatAcvity and refresh, and
 * refreshHandler, change alist and roomList, then redraw through ListDataSync or rebuild the rows.
 * newStickerHandler sets the menu's new badges from the shared sticker map and newRoomKeyList and
 * saves both to preferences.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.delivery.model.YIRoom;
import com.evroria.delivery.model.YIRoomBuddy;
import com.evroria.module.request.OOReqRoomList;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinetNewSticker;
import com.lanrobex.model.org.OOMainMenuBtn;

import common.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

@SuppressLint("SimpleDateFormat")
public class History extends BaseActivity{
	
	ImageView g_menuSettingBtn, g_leftBackImageview, g_mycompanyBtn, g_mycompanyNewIcon;
	TextView g_header_title_textview;
	
	String sendAddressKey=null;
	String system=null;
	boolean isRunning=false;
	/**
	 * Set to true by exitRoom's response handler once the response body has been read.
	 */
	boolean exitRunning = false;
	Button del;
	long[] date=new long[0];
	String[] buddy = new String[0];

	public static History mContext; // static으로 변수 선언함.
	public static boolean visibleFlag = false;
	private ProgressDialog mPdProgress1;
	
	/**
	 * Static handle to the running instance, set in onCreate. The profile-image touch listeners in
	 * DataAdapter cast it back to History to call address().
	 */
	public static Context g_mContext;
	
	public String data_list;
	/**
	 * Filled by getJson from the search response: suggest holds each result's targetName and
	 * targetKey the matching key as text, index for index. suggest then backs the autocomplete
	 * adapter.
	 */
	public List<String> suggest;
	public List<String> targetKey;
	public AutoCompleteTextView autoComplete;
	public ArrayAdapter<String> aAdapter;
	ListView hitoryListView;
	LinearLayout g_mainlayout;
	
	RelativeLayout g_menuAppaendlayout;
	
	/**
	 * The user's own address key as text: the stored addressKey preference (default "99"),
	 * replaced by an addressKey intent extra when present. openChat, openChatRoom and handler pass
	 * it to Integer.parseInt to find the user in a buddy list, so it must hold digits.
	 */
	String addrKey = null;

	String adk = null;	
	String buddyname = null;
	ArrayList<String> roomOpt = new ArrayList<String>();
	
	/**
	 * Rows shown in the list, one CData per room. adapter is built over this same list, so
	 * adapter.add in handler appends here. Code that rebuilds the rows must replace alist and
	 * adapter together, as refresh and refreshHandler do, or rows are added a second time.
	 */
	ArrayList<CData> alist;
	DataAdapter adapter;
	String akey = null;
	int groupkey;
	
	TextView addressname;
	TextView addressphone;
	TextView addresstitle;
	TextView addressde;
	
	String jobkindAuthInfo = "";
	String domain = "";
	
	/**
	 * Screen density from the display metrics. Every dp size in this class is multiplied by it and
	 * truncated to int, e.g. 45 dp at density 2.0 gives 90 px.
	 */
	float g_density;
	
	final CharSequence[] action = {"Call","SMS"};
	
	String address;
	LinearLayout empty_history;
	RelativeLayout infoLayout;
	
	/* String to hold language currently selected by the user. */
	String g_loginCodeLang = "";
	/* Users Language Set. */
	HashMap<String, String> g_languageMap = null;
	
	/**
	 * Menu entries built in onCreate in placement order. setLeftMenuGrayIcon, newStickerHandler
	 * and mClickListener look up views with findViewById using their IdJobKindBtn and IdNews
	 * values.
	 */
	ArrayList<OOMainMenuBtn> g_mainMenuBtnList;
	ScrollView g_menuScrollView;
	RelativeLayout g_menuHeader;
	
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	/**
	 * Receives an empty message from exitRoom when the request fails with an error other than a
	 * connect or socket timeout.
	 */
	private final Handler timeoutHandler = new Handler() {
	    public void handleMessage(Message msg){
	    }
	};
	
	/**
	 * on create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the screen in a fixed order: session check, language and preferences, header and
		// theme, left menu buttons, progress dialog, list and tab buttons, then the room list. The
		// menu list must exist before setLeftMenuGrayIcon and the icon loop run. The progress
		// dialog is shown here but only handler dismisses it, once the rows are built.
		super.onCreate(savedInstanceState);
		
		// With no address seed key the session is reset and Main_menu is started, but this method
		// still goes on to build the screen.
		if(EvroriaConstance.myAddressSeedKey == null){
			CommonUtil.reSetSession(this);
			
			Intent intent = new Intent(this, Main_menu.class);
			startActivity(intent);
		}
		g_mContext = this;
		
		SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		// Language code for every CommonUtil.getLanguage lookup below; "EN:" when nothing was
		// stored.
		g_loginCodeLang = pref.getString("loginCodeLang", "EN:");
		
		g_languageMap = CommonUtil.setLanguageMap();
		
		Log.d("HISTORY", "onCreate");		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history);
		
		// 폰이 가로방향값이 아닌 세로방향값인 경우에만 세로방형으로 고정.
		if(!CommonUtil.getLandscapeYn(this)) {
			try {
				// Orientation is locked to portrait unless the device reports landscape; any
				// exception from the request is ignored.
				setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
			} catch ( Exception e ) {}
		}
		// Clears the shared double-press flag, so the first back press on this screen only warns.
		EvroriaConstance.bIsBackButtonTouched = false;
		
		g_mainlayout = (LinearLayout)findViewById(R.id.mainlayout);
		try {
			// The preference defaults to true, so mainlayout stays visible unless useLeftMenu was
			// stored as false. An IOException also leaves it visible.
			if(!CommonUtil.getBooleanSharedPreference(this, "useLeftMenu", true)){
				g_mainlayout.setVisibility(View.GONE);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		Intent intent = getIntent();
		address=intent.getStringExtra("addressKey");

		SharedPreferences pref_t = getSharedPreferences("pref", Context.MODE_PRIVATE); // 프리퍼런스.
		addrKey = null;
		// addrKey is reset to null and then read with "99" as default, so it is never null after
		// this block.
		addrKey = pref_t.getString("addressKey", "99");
		jobkindAuthInfo = pref_t.getString("jobkindAuthInfo", null);
		domain = pref_t.getString("domain", "");
		
		if(address!=null)
			addrKey = address;
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		g_density = metrics.density;
		
		/** header **/
		g_menuAppaendlayout = (RelativeLayout)findViewById(R.id.menuAppaendlayout);
		
		g_header_title_textview = (TextView)findViewById(R.id.header_title_textview);
		g_header_title_textview.setText("History");
		g_menuSettingBtn = (ImageView)findViewById(R.id.menu_setting_btn);
		g_menuSettingBtn.setVisibility(View.GONE);
		
		g_leftBackImageview = (ImageView)findViewById(R.id.left_back_imageview);
		g_leftBackImageview.setVisibility(View.VISIBLE);
	
		g_mycompanyBtn = (ImageView)findViewById(R.id.mycompany_btn);
		
		g_mycompanyNewIcon = (ImageView)findViewById(R.id.mycompany_new_icon);
		
		/** menu **/
		g_menuScrollView = (ScrollView)findViewById(R.id.menu_scrollview);
		g_menuHeader = (RelativeLayout)findViewById(R.id.menu_header);
		// Header colour depends on the theme type: "02" and "03" share one colour resource, "CJ"
		// has its own, and any other value uses the default.
		if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)){
			g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header01)));
		}else if("CJ".equals(EvroriaConstance.mobileThemaType)){
			g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_headerCJ)));
		}else{
			g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header)));
		}
		
		SharedPreferences.Editor edit = pref.edit(); // 불러오기
		// Records in preferences that the last messenger view shown was this chat room screen.
		edit.putString("viewMessenger", "HISTORY");
		edit.commit();
		
		/* 회사차원의 멘뉴로딩 */
		if("true".equals(EvroriaConstance.useCompMenuYn)){
			// Company menu button. Theme "03" also gets a white background. The button is shown
			// only when useCompMenuYn is "true"; it then opens Main_Cabinet_list with temp
			// "MYCOMP" and finishes this screen.
			if("02".equals(EvroriaConstance.mobileThemaType)){
				g_mycompanyBtn.setImageResource( R.drawable.myco_gray_01);
			}else if("03".equals(EvroriaConstance.mobileThemaType)){
				g_mycompanyBtn.setBackgroundColor(Color.argb(255, 255, 255, 255));
				g_mycompanyBtn.setImageResource(R.drawable.myco_20180802);
			}
			else{
				g_mycompanyBtn.setImageResource( R.drawable.gray_color_round_company);
			}
			g_mycompanyBtn.setVisibility(View.VISIBLE);
			g_mycompanyBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(History.this, Main_Cabinet_list.class);
					intent.putExtra("temp", "MYCOMP");
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
				}
			});
		}else{
			g_mycompanyBtn.setVisibility(View.GONE);
		}
		
		try {
			// When useFaceMain is false, the back arrow is hidden and the title gets a 10 dp left
			// margin (20 px at density 2.0) to fill the gap.
			if(!CommonUtil.getBooleanSharedPreference(this, "useFaceMain", true)){
				g_leftBackImageview.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)g_header_title_textview.getLayoutParams();
				params.setMargins((int)(10 * g_density), 0, 0, 0);
				g_header_title_textview.setLayoutParams(params);
				}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// JSON array of the job kinds granted to the user. With the empty default, new
		// JSONArray("") throws, cabinetJobkindList stays null and no left menu buttons are
		// created.
		String authcardJobkindList = pref.getString("authcardJobkindList", ""); // 프리퍼런스.
		
		Environment.getExternalStorageDirectory().getAbsolutePath();
		
		/* Main menu button make */
		g_mainMenuBtnList = new ArrayList<OOMainMenuBtn>();
		JSONArray cabinetJobkindList = null;
		try {
			cabinetJobkindList = new JSONArray(authcardJobkindList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		/* main background set */
		if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)){
			g_mainlayout.setBackgroundColor(Color.argb(255, 166, 166, 166));
		}
		
		if(cabinetJobkindList != null){
			// 1-based slot number of the next button placed. It only advances after a button is
			// added, so skipped entries leave no gap in the column.
			int appDownBtnCount = 1;
			for(int i=0; i<cabinetJobkindList.length(); i++){
				try {
					JSONObject loginJobKindObj = cabinetJobkindList.getJSONObject(i);
					
					int nameMtextKey = 0;
					// Each optional field falls back to a default when it is absent or JSON null.
					// nameMtextkey defaults to 0 and feeds the view ids below.
					if(!loginJobKindObj.isNull("nameMtextkey")){
						nameMtextKey = loginJobKindObj.getInt("nameMtextkey");
					}
					
					String iconUrl = null;
					String grayIconUrl = null;
					
					if(!loginJobKindObj.isNull("iconUrl")){
						iconUrl = loginJobKindObj.getString("iconUrl");
					}
					
					// With no grayIconUrl, the colour icon URL doubles as the gray one.
					if(!loginJobKindObj.isNull("grayIconUrl")){
						grayIconUrl = loginJobKindObj.getString("grayIconUrl");
					}else{
						if(!loginJobKindObj.isNull("iconUrl")){
							grayIconUrl = loginJobKindObj.getString("iconUrl");
						}
					}
					String jobkindName = "";
					if(!loginJobKindObj.isNull("jobkindName")){
						jobkindName = loginJobKindObj.getString("jobkindName");
					}
					
					String jobKindId = null;
					if(!loginJobKindObj.isNull("jobkindId")){
						jobKindId = loginJobKindObj.getString("jobkindId");
					}
					// An "APPR" job kind is stored as "COMP", so buttons built here never carry
					// APPR.
					if("APPR".equals(jobKindId)){
						jobKindId = "COMP";
					}
					
					String forUserYn = null;
					if(!loginJobKindObj.isNull("forUserYn")){
						forUserYn = loginJobKindObj.getString("forUserYn");
					}
					String legacyYn = null;
					if(!loginJobKindObj.isNull("legacyYn")){
						legacyYn = loginJobKindObj.getString("legacyYn");
					}
					String authToken = null;
					if(!loginJobKindObj.isNull("authToken")){
						authToken = loginJobKindObj.getString("authToken");
					}
					String popYn = null;
					if(!loginJobKindObj.isNull("popYn")){
						popYn = loginJobKindObj.getString("popYn");
					}
					String goUrl = null;
					if(!loginJobKindObj.isNull("goUrl")){
						goUrl = loginJobKindObj.getString("goUrl");
					}
					boolean photoYn = false;
					if(!loginJobKindObj.isNull("photoYn")){
						photoYn = loginJobKindObj.getBoolean("photoYn");
					}
					Integer photoCabinetKey = 0;
					if(!loginJobKindObj.isNull("photoCabinetKey")){
						photoCabinetKey = loginJobKindObj.getInt("photoCabinetKey");
					}
					
					String openCreatePopupYn = "";
					if(!loginJobKindObj.isNull("openCreatePopupYn")){
						openCreatePopupYn = loginJobKindObj.getString("openCreatePopupYn");
					}
					
					if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)){
						// For themes "02" and "03", a non-empty first entry from
						// getMobileNewThemaIcon replaces both the colour and the gray icon URL.
						if(!"".equals(CommonUtil.getMobileNewThemaIcon(CommonUtil.getGlobalAccessUrl(), jobKindId, EvroriaConstance.mobileThemaType)[0])){
							iconUrl = CommonUtil.getMobileNewThemaIcon(CommonUtil.getGlobalAccessUrl(), jobKindId, EvroriaConstance.mobileThemaType)[0];
						    grayIconUrl = CommonUtil.getMobileNewThemaIcon(CommonUtil.getGlobalAccessUrl(), jobKindId, EvroriaConstance.mobileThemaType)[0];
						}
					}

					// Entries whose forUserYn is "false", in any letter case, get no button and do
					// not advance the slot count.
					if("false".equalsIgnoreCase(forUserYn)){
						continue;
					}

					/* 새로운 모바일 포탈은 좌측메뉴는 사용하지 않으므로 좌측메뉴버튼에서 모바일전용웹페이지는 뺀다. */
					if(goUrl != null && !"".equals(goUrl) && !"null".equals(goUrl.toLowerCase()) && goUrl.indexOf("OS=P") > 0){
						// Skips entries whose goUrl is non-empty, is not the text "null", and
						// contains "OS=P" after its first character. E.g. "...page?OS=P" is left
						// out, while a goUrl that starts with "OS=P" is kept.
						continue;
					}
					
					OOMainMenuBtn mainMenuBtn = new OOMainMenuBtn();
					
					mainMenuBtn.setJobKindId(jobKindId);
					mainMenuBtn.setLegacyYn(legacyYn);
					mainMenuBtn.setAuthToken(authToken);
					mainMenuBtn.setPopYn(popYn);
					mainMenuBtn.setJobkindName(jobkindName);
					// goUrl is rewritten by CommonUtil.replaceUrl with the stored addrKey, the id
					// decrypted with the mobile encode key, the email, the server domain and
					// outtAddressKey. mClickListener later opens this rewritten value.
					goUrl = CommonUtil.replaceUrl(goUrl, pref.getString("addrKey", ""), CommonUtil.decryptCipher(pref.getString("id", ""), CommonUtil.getMobileEncodeKey(g_mContext)), "" , pref.getString("email", ""), EvroriaConstance.OOM_domain, pref.getInt("outtAddressKey",0));

					mainMenuBtn.setGoUrl(goUrl);
					mainMenuBtn.setPhotoYn(photoYn);
					mainMenuBtn.setPhotoCabinetKey(photoCabinetKey);
					
					// Only the exact text "true" turns on the create-popup flag.
					if(openCreatePopupYn != null && "true".equals(openCreatePopupYn)){
						mainMenuBtn.setOpenCreatePopupYn(true);
					}
					
					// View ids are offsets of the text key: nameMtextkey 42 gives button id 100042
					// and sticker id 110042 (set below). The click and sticker code find the views
					// by these ids.
					int btnId = 100000+nameMtextKey;
					mainMenuBtn.setIdJobKindBtn(btnId);
					
					int logoWidth = (int) (45 * g_density);
					int logoHeight = (int) (45 * g_density);
					ImageView myimget = new ImageView(History.this);
					myimget.setId(btnId);
					RelativeLayout.LayoutParams params;
					// Vertical position of the button in the menu column, in px. Without the
					// company button, slot 1 gets 10 dp and slot n gets (n-1)*10 dp plus (n-1)
					// icon heights; at density 2.0, slot 3 is 40 + 2*90 = 220. With the company
					// button, a 60 dp offset is added and the gap is 15 dp, so slot 1 is 120 and
					// slot 3 is 120 + 60 + 180 = 360.
					if(!"true".equals(EvroriaConstance.useCompMenuYn)){
						/** 회사스티커 표시 **/
						if(appDownBtnCount == 1){
							params = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
							params.topMargin = (int) (10 * g_density);
						}
						else{
							params = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
							params.topMargin = (int)((appDownBtnCount-1) * 10 * g_density) + logoHeight * (appDownBtnCount-1);
						}	
					}else{
						/** 내회사 스티커 표시 **/
						
						if(appDownBtnCount == 1){
							params = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
							params.topMargin = (int) (60 * g_density) + (int)((appDownBtnCount-1) * 15 * g_density) + logoHeight * (appDownBtnCount-1);
						}
						else{
							params = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
							params.topMargin = (int) (60 * g_density) + (int)((appDownBtnCount-1) * 15 * g_density) + logoHeight * (appDownBtnCount-1);
						}
					}
					
					// Entries with legacyYn "true" get a 5 px padding and, further down, the
					// empty_left_menu background, which setLeftMenuGrayIcon also restores.
					if("true".equalsIgnoreCase(legacyYn)){
						myimget.setPadding(5, 5, 5, 5);
					}
					
					myimget.setBackgroundColor(Color.argb(0, 0, 0, 0));
					myimget.setLayoutParams(params);
					// The colour icon is loaded into the button, and the gray icon is requested
					// with no target view. Any exception from either download is ignored, so one
					// bad URL does not stop the loop.
					try {
						if(iconUrl != null && !"".equals(iconUrl)){
							CommonUtil.downloadFile(iconUrl, myimget, jobKindId);
						}
						if(grayIconUrl != null && !"".equals(grayIconUrl)){
							try {
								CommonUtil.downloadFile(grayIconUrl, null, jobKindId);
							} catch (Exception e) {}
						}
					} catch (Exception e1) {
					}

					if(mainMenuBtn.getLegacyYn() != null && "true".equals(mainMenuBtn.getLegacyYn())){
						myimget.setBackground(getResources().getDrawable(R.drawable.empty_left_menu));
					}

					// The sticker id uses the same key offset as the button, 110000 instead of
					// 100000.
					int newStickBtnId = 110000+nameMtextKey;
					mainMenuBtn.setIdNews(newStickBtnId);
					mainMenuBtn.setIconUrl(iconUrl);
					mainMenuBtn.setGrayIconUrl(grayIconUrl);
					
					/* new 아이콘 붙이기 */
					int w = (int) (16 * g_density);
					int h = (int) (14 * g_density);
					ImageView newSticker = new ImageView(History.this);
					newSticker.setId(newStickBtnId);
					newSticker.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// The sticker drawable depends on the theme and is set unless iconUrl is the
					// empty string; a null iconUrl still gets one.
					if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)){
						if(!"".equals(iconUrl)){
							newSticker.setBackgroundResource(R.drawable.new_icon_201801);
						}
					}else if("CJ".equals(EvroriaConstance.mobileThemaType)){
						if(!"".equals(iconUrl)){
							newSticker.setBackgroundResource(R.drawable.new_icon);
						}
					}else{
						if(!"".equals(iconUrl)){
							newSticker.setBackgroundResource(R.drawable.new_icon);
						}
					}
	
					// The sticker sits 23 dp below and 24 dp to the right of the button's margins.
					// E.g. for a button at top 220 px and left 0 at density 2.0, the sticker is at
					// top 266 px, left 48 px.
					RelativeLayout.LayoutParams stickerParam = new RelativeLayout.LayoutParams(w, h);
					stickerParam.topMargin = ((RelativeLayout.LayoutParams)myimget.getLayoutParams()).topMargin+(int)(23 * g_density);
					stickerParam.leftMargin = ((RelativeLayout.LayoutParams)myimget.getLayoutParams()).leftMargin+(int)(24 * g_density);
					newSticker.setLayoutParams(stickerParam);
					// Stickers start hidden; newStickerHandler decides which ones show.
					newSticker.setVisibility(View.GONE);
					
					/* img 클릭리스너 붙이기 */
					myimget.setOnClickListener(mClickListener);
					
					/* 레이아웃에 붙이기 */
					g_menuAppaendlayout.addView(newSticker);
					g_menuAppaendlayout.addView(myimget);

					g_menuAppaendlayout.invalidate();
					
					/* 메인 view list에 save */
					g_mainMenuBtnList.add(mainMenuBtn);
					
					// The sticker is added before its button, so bringToFront is what draws it
					// above the icon.
					newSticker.bringToFront();
					appDownBtnCount++;
				} catch (JSONException e) {
					// A malformed entry is logged and skipped without advancing the slot count.
					e.printStackTrace();
				}
			}
		}
		
		// Marks CHAT as the current menu item: every button gets its gray icon, and the CHAT
		// button gets its colour icon on a white background.
		setLeftMenuGrayIcon("CHAT");
		
		
		/**
		 * progress
		 */
		mPdProgress1 = new ProgressDialog(this);
		mPdProgress1.setMessage("Please Wait");
		mPdProgress1.setIndeterminate(true);
		mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelable, so the user can dismiss it before the rows arrive; handler dismisses it if
		// it is still showing.
		mPdProgress1.setCancelable(true);
		
		mPdProgress1.show();
		
		/**
		 * exit history
		 */
		empty_history = (LinearLayout) findViewById(R.id.empty_history);
		// Lifting a finger on the empty_history area closes the screen. Returning false leaves the
		// touch to any other handler.
		empty_history.setOnTouchListener(new View.OnTouchListener() {			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					finish();
				}
				return false;
			}
		});
		hitoryListView = (ListView)findViewById(R.id.ListView01); 
		infoLayout = (RelativeLayout)findViewById(R.id.infoLayout);
	
		hitoryListView.setStackFromBottom(false);
		// The adapter is created over the empty alist but is only attached to the ListView in
		// handler, after the rows are added.
		alist=new ArrayList<CData>();
		adapter = new DataAdapter(this, alist); 
		
		/**
		 * chat room
		 */
		// select buddy
		final Button buddybtn = (Button) findViewById(R.id.buddylist_btn);
		// select organization
		final Button org = (Button) findViewById(R.id.organization_btn);
		// select history
		final Button history = (Button) findViewById(R.id.history_btn);
		
		// Tab and header labels come from the language map for the stored language code.
		buddybtn.setText(CommonUtil.getLanguage(g_loginCodeLang, "BUDDY_LIST", g_languageMap));
		org.setText(CommonUtil.getLanguage(g_loginCodeLang, "ORGANIZATION", g_languageMap));
		history.setText(CommonUtil.getLanguage(g_loginCodeLang, "CHAT_ROOMS", g_languageMap));
		g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "CHAT_ROOMS", g_languageMap));
		
		/* 연동메신저 클릭 리스너. */
		buddybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tab switch passes the left menu's scroll offset so the next screen can
				// restore it, and finishes this one.
				Intent intent = new Intent(getBaseContext(), Buddy_list.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("scrollY", g_menuScrollView.getScrollY());
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		/* 조직도 클릭 리스너. */
		org.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(History.this, NewOrganization.class);					
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("scrollY", g_menuScrollView.getScrollY());
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}			
		});
				
		// left topmenu download
		int menuSize = g_mainMenuBtnList.size();
		// Loads each button's gray icon again, then the colour icon for CHAT, repeating the
		// highlight set by setLeftMenuGrayIcon.
		for(int i=0; i<menuSize; i++){
			/* 버튼 아이콘 이미지 불러오는 부분. */
			OOMainMenuBtn mainMenuBtn = g_mainMenuBtnList.get(i);
			
			CommonUtil.downloadFile(mainMenuBtn.getGrayIconUrl(), (ImageView)findViewById(mainMenuBtn.getIdJobKindBtn()), mainMenuBtn.getJobKindId());
			if(mainMenuBtn.getJobKindId().equals("CHAT")){
				CommonUtil.downloadFile(mainMenuBtn.getIconUrl(), (ImageView)findViewById(mainMenuBtn.getIdJobKindBtn()), mainMenuBtn.getJobKindId());
			}
		}
		
		g_leftBackImageview.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Tapping the back arrow injects a back key-down through Instrumentation on a
				// worker thread, because sendKeySync may not run on the main thread. onKeyDown
				// then handles it like a hardware back press. Failures are ignored.
				new Thread( new Runnable() {
					@Override
					public void run() {
						try{
							KeyEvent eventDown = new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
							
							Instrumentation instr = new Instrumentation();
							instr.sendKeySync( eventDown );
						} 
						catch ( Exception e ) {
						}
					}
				} ).start();
			}
		});
		
		
		// When the shared room list already has rooms, an empty message to handler builds the rows
		// at once. Otherwise an OOReqRoomList of type "HIST" for addrKey runs on its own thread.
		if(EvroriaConstance.roomList != null && EvroriaConstance.roomList.size()!=0){
			Message msg = new Message();
			handler.sendMessage(msg);
		}else{
    		OOReqRoomList reqRoomList = new OOReqRoomList();
    		reqRoomList.setAddressSeedKey(addrKey);
    		reqRoomList.setType("HIST");
    		reqRoomList.setServerDomain(EvroriaConstance.OOM_domain);
    		Thread reqRoomListthread = new Thread(reqRoomList);
    		reqRoomListthread.start();
    	}
		
		// Restores the menu scroll offset passed by the previous screen; 0, the default, means no
		// scroll.
		int menuScrollY = getIntent().getIntExtra("scrollY", 0);
		
		if(menuScrollY != 0){
			moveMenuScroll(menuScrollY);
		}
		// Updates the left menu's new stickers and the history icon from the shared data.
		newStickerHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Scrolls the left menu to nMenuScroll px. The scroll is posted to the ScrollView from the UI
	 * thread, so it is queued behind the view's pending work, such as the first layout after
	 * onCreate.
	 */
	public void moveMenuScroll(final int nMenuScroll){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				g_menuScrollView.post(new Runnable() {
					public void run() {
						g_menuScrollView.scrollTo(0 , nMenuScroll  );    
					}
				});
			}
		});
	}
	
	/**
	 * Back key handling; only ACTION_DOWN events are examined. When useFaceMain is false, a first
	 * press sets the shared flag, shows a toast and starts a 3 second reset. A second press within
	 * that window sends the task back, finishes and kills the process. Otherwise back simply
	 * finishes the screen.
	 */
	@Override
	public boolean onKeyDown( final int nKeyCode, KeyEvent event ) {
		if ( event.getAction( ) == KeyEvent.ACTION_DOWN ) {
			try {
				if(nKeyCode == KeyEvent.KEYCODE_BACK && !CommonUtil.getBooleanSharedPreference(this, "useFaceMain", true)){
					if(!EvroriaConstance.bIsBackButtonTouched){
						EvroriaConstance.bIsBackButtonTouched = true;
						Toast.makeText(History.this, "한 번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
						reSetMIsBackButtonTouched();
					}else if(EvroriaConstance.bIsBackButtonTouched){
						moveTaskToBack( true );						
						finish();
						android.os.Process.killProcess( android.os.Process.myPid( )  );
					}
				}else{
					if ( nKeyCode == KeyEvent.KEYCODE_BACK ) {
						finish( );
					}
				}
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		// The superclass still sees every key. For back it leads to onBackPressed, which is empty
		// here, so the finish calls above are the only back behaviour.
		return super.onKeyDown( nKeyCode, event );
	}
	
	/**
	 * Clears the double-press flag 3000 ms later on a separate thread, so a second back press must
	 * come within about 3 seconds to exit.
	 */
	public void reSetMIsBackButtonTouched(){
		new Thread(){
			@Override
			public void run(){
				try {
					Thread.sleep(3000);
					EvroriaConstance.bIsBackButtonTouched = false;
				} catch (Exception e) {
					Log.e("creategroup Exception: ", e.toString());
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * on new intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("HISTORY", "onNewIntent");
		
		// ListDataSync only calls notifyDataSetChanged on the UI thread, redrawing the rows from
		// the current alist.
		new ListDataSync().execute();
		EvroriaConstance.bIsBackButtonTouched = false;
		
		newStickerHandler.sendEmptyMessage(0);
	}
	
	/**
	 * on post create
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Log.d("HISTORY", "onPostCreate");
	}
	
	/**
	 * on start
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("HISTORY", "onStart");
	}
	
	/**
	 * on re-start
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Alert에 의한 숫자 초기화
		GCMIntentService.g_badgeCount = 0;
		// Returning to the screen zeroes the static badge count and broadcasts a
		// BADGE_COUNT_UPDATE intent with that count, this package name and the MainActivity class
		// name.
		Intent badgeCount = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeCount.putExtra("badge_count", GCMIntentService.g_badgeCount );
		badgeCount.putExtra("badge_count_package_name", "com.lanrobex" );
		badgeCount.putExtra("badge_count_class_name", "com.lanrobex.MainActivity" );     

		sendBroadcast(badgeCount);
		Log.d("HISTORY", "onRestart");
		new ListDataSync().execute();
		
		newStickerHandler.sendEmptyMessage(0);
	}
	
	/**
	 * on stop
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("HISTORY", "onStop");
	}
	
	/**
	 * on post resume
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		Log.d("HISTORY", "onPostResume");
	}
	
	/**
	 * on pause
	 */
	@Override
	protected void onPause() {
		// Tells Main_menu that this screen is no longer visible before the superclass pauses;
		// onResume sets it back to true.
		Main_menu.setVisibleCheck(false);
		super.onPause();		
		Log.d("HISTORY" ,"onPause ss : " + getIntent().getStringExtra("jobkindId"));
	}
	
	/**
	 * on resume
	 */
	@Override
	protected void onResume() {
		Main_menu.setVisibleCheck(true);
		super.onResume();
		
		// The session check from onCreate is repeated on every resume, before the stickers are
		// updated.
		if(EvroriaConstance.myAddressSeedKey == null){
			CommonUtil.reSetSession(this);
			
			Intent intent = new Intent(this, Main_menu.class);
			startActivity(intent);
		}
		Log.d("HISTORY", "onResume");
		newStickerHandler.sendEmptyMessage(0);
	}	
	
	/* left menu gray icon set */
	public void setLeftMenuGrayIcon(String clickJobKind){
		
		// Resets the left menu so only clickJobKind is highlighted. The company button returns to
		// its theme image, and every job button gets its normal background and gray icon. The
		// button whose job kind equals clickJobKind then gets a white background and its colour
		// icon. A kind with no button leaves them all gray.
		int menuSize = g_mainMenuBtnList.size();
		if(g_mycompanyBtn != null){
			g_mycompanyBtn.setBackgroundColor(Color.argb(0, 0, 0, 0));
			if("02".equals(EvroriaConstance.mobileThemaType)){
				g_mycompanyBtn.setImageResource( R.drawable.myco_gray_01 );
			}else if("03".equals(EvroriaConstance.mobileThemaType)){
				g_mycompanyBtn.setBackgroundColor(Color.argb(255, 255, 255, 255));
				g_mycompanyBtn.setImageResource(R.drawable.myco_20180802);
			}else{
				g_mycompanyBtn.setImageResource( R.drawable.gray_color_round_company );
			}
		}
		
		for(int i=0; i<menuSize; i++){
			OOMainMenuBtn mainMenuBtn = g_mainMenuBtnList.get(i);
			// Entries with legacyYn "true" keep the empty_left_menu drawable as background; the
			// others get a transparent one.
			if(mainMenuBtn.getLegacyYn() != null && "true".equals(mainMenuBtn.getLegacyYn())){
				((ImageView)findViewById(mainMenuBtn.getIdJobKindBtn())).setBackground(getResources().getDrawable(R.drawable.empty_left_menu));
			}else{
				((ImageView)findViewById(mainMenuBtn.getIdJobKindBtn())).setBackgroundColor(Color.argb(0, 0, 0, 0));
			}
			CommonUtil.downloadFile(mainMenuBtn.getGrayIconUrl(), (ImageView)findViewById(mainMenuBtn.getIdJobKindBtn()), mainMenuBtn.getJobKindId());
			if(mainMenuBtn.getJobKindId().equals(clickJobKind)){
				((ImageView)findViewById(mainMenuBtn.getIdJobKindBtn())).setBackgroundColor(Color.argb(255, 255, 255, 255));
				CommonUtil.downloadFile(mainMenuBtn.getIconUrl(), (ImageView)findViewById(mainMenuBtn.getIdJobKindBtn()), mainMenuBtn.getJobKindId());
			}
		}
		
		/* 회사 메뉴일때  */
		if("MYCOMP".equals(clickJobKind) && g_mycompanyBtn != null){
			// For "MYCOMP", the company button is set to the same theme images as in the reset
			// above.
			if("02".equals(EvroriaConstance.mobileThemaType)){
				g_mycompanyBtn.setImageResource( R.drawable.myco_gray_01 );
			}else if("03".equals(EvroriaConstance.mobileThemaType)){
				g_mycompanyBtn.setBackgroundColor(Color.argb(255, 255, 255, 255));
				g_mycompanyBtn.setImageResource(R.drawable.myco_20180802);
			}else
				g_mycompanyBtn.setImageResource( R.drawable.gray_color_round_company );
		}
	}
	
	/**
	 * on destroy
	 */
	@Override
	protected void onDestroy( )
	{
	   super.onDestroy( );
	   Log.d("HISTORY", "onDestroy");
	}
	/*-------------cabinet list선택-------------------*/
	public void selectFlag(View v){
		// Opens Main_Cabinet_list for the job kind of the tapped view if the user has the right to
		// it, then finishes. Each right is one character of jobkindAuthInfo, allowed when it is
		// '1': index 1 CONV, 2 FILE, 3 CALE, 4 COP_, 5 COMP, 6 MAIL. ADDR needs no right. E.g.
		// "0100001" allows CONV and MAIL. The string must be long enough for the index checked,
		// and the preference is read with a null default, so it must have been stored.
		boolean sort = false;
		if(v==findViewById(R.id.msg_bt)){
			if(String.valueOf(jobkindAuthInfo.charAt(6)).equals("1")){
				sort=true;
				system="MAIL";
			}
				
			
		}else if(v==findViewById(R.id.addr_bt)){
			sort=true;
			system="ADDR";
		}else if(v== findViewById(R.id.cop_bt)){
			if(String.valueOf(jobkindAuthInfo.charAt(4)).equals("1")){
				sort=true;
				system="COP_";
			}
		}else if(v== findViewById(R.id.file_bt)){
			if(String.valueOf(jobkindAuthInfo.charAt(2)).equals("1")){
				sort=true;
				system="FILE";
			}
		}else if(v== findViewById(R.id.comp_bt)){
			if(String.valueOf(jobkindAuthInfo.charAt(5)).equals("1")){
				sort=true;
				system="COMP";
			}
		}else if(v== findViewById(R.id.conv_bt)){
			if(String.valueOf(jobkindAuthInfo.charAt(1)).equals("1")){
				sort=true;
				system="CONV";
			}
		}else if(v== findViewById(R.id.cale_bt)){
			if(String.valueOf(jobkindAuthInfo.charAt(3)).equals("1")){
				sort=true;
				system="CALE";
			}
		}
		
		// A view that matches no button, or a right that is not '1', leaves sort false, and
		// nothing happens.
		if(sort){
			Intent intent = new Intent(this, Main_Cabinet_list.class);
			intent.putExtra("temp", system);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}
	}
	/*------------------------------------------------*/
	
	
	public void authCheckToast(){
		// Shows a long toast saying the user has no access to that task.
		Toast.makeText(History.this, "해당 업무에 접근 권한이 없습니다.", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * open namecard
	 */
	public void address(String nickname, int k, String aa){
		// Keeps the tapped row's name, position and address key in fields. It then opens
		// PopupWebviewActivity titled "Namecard" on the server's name card page, with aa as the
		// access key.
		buddyname = nickname;
		groupkey = k;
		akey = aa;
		
		final Intent intent = new Intent(this, PopupWebviewActivity.class);
		intent.putExtra("url", "/evroria/mobile/mobile.nameCardPopupNew?accessKey=" + aa + "&accessKind=A&titleCode=lab015&callback=null");
		intent.putExtra("pViewid", "0");
		intent.putExtra("sPopupTitle", "Namecard");
		startActivity(intent);
	}
	
	public void openChat(final int position){
		// Opens Chat for row position, which indexes both the shared roomList and alist. It scans
		// roomList for rooms with the same key and keeps the address key of the last buddy who is
		// not the user; in a one-to-one room, that is the other person. It then zeroes the row's
		// unread count and redraws before starting Chat.
		String addressKey = "";
		List<YIRoomBuddy> roomBuddies = new ArrayList<YIRoomBuddy>();
		
		int size = EvroriaConstance.roomList.size();
		
		for(int i=0; i<size; i++){
			if(EvroriaConstance.roomList.get(i).getRoomKey() != null){
				/* 클릭한 Key면 */
				if(EvroriaConstance.roomList.get(i).getRoomKey() == EvroriaConstance.roomList.get(position).getRoomKey()){
					roomBuddies = EvroriaConstance.roomList.get(i).getRoomBuddyList();
					
					for(int j=0; j<roomBuddies.size(); j++){
						/* 나 아닌 때 */
						if(roomBuddies.get(j).getAddressKey() != Integer.parseInt(addrKey)){
							addressKey = roomBuddies.get(j).getAddressKey().toString();
							}
						}
					}
			}
		}
		if(alist != null){
			alist.get(position).setM_noReadCount(0);
		}
		
		new ListDataSync().execute();
		
		Intent intent = new Intent(this, Chat.class);
		// Chat receives the room key as text, the other buddy's address key (empty if none was
		// found) and the room's multi-chat flag.
		intent.putExtra("roomKey",  ""+EvroriaConstance.roomList.get(position).getRoomKey());
		intent.putExtra("addressKey", addressKey);
		intent.putExtra("multichatyn", EvroriaConstance.roomList.get(position).isMultiChatYn());
		startActivity(intent);

	}
	
	public void reloadadater(int roomKey, String mess, long time){
		
		// Scans alist from the end for the last row with roomKey and changes only that row. It
		// sets the unread count to 0, the label to mess, and the time to time formatted as HH:mm
		// (a time at 14:05 local gives "14:05"). The list is redrawn even when no row matched.
		for(int i=alist.size()-1; i>=0; i--){
			try {
				if(alist.get(i).getM_RoomKey() == roomKey){
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
					String creText = formatter.format(time);
					
					Log.i("HISTORY FOR", "IN");
					alist.get(i).setM_noReadCount(0);
					alist.get(i).setM_szLabel(mess);
					alist.get(i).setM_cre(creText);
					break;
				}					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		new ListDataSync().execute();
	}
	
	/**
	 * Does no background work; onPostExecute runs on the UI thread, so executing this task makes
	 * adapter redraw from alist.
	 */
	public class ListDataSync extends AsyncTask<Void, String, Void>{		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();	
		}		
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}
	
	/**
	 * exit chat room action
	 */
	public void exitRoomFromChatAcvity(String roomKey){
		// Removes the room whose key text equals roomKey from both alist and the shared roomList
		// at the same index i, so it expects row i to describe room i. Only the first match is
		// removed, and the loop stops right after, before its cached size goes stale. The redraw
		// is posted to the UI thread, so the method works from any thread.
		int size = EvroriaConstance.roomList.size();
		
		for(int i=0; i<size; i++){
			if(EvroriaConstance.roomList.get(i).getRoomKey() != null){
				if(roomKey.equals(String.valueOf(EvroriaConstance.roomList.get(i).getRoomKey()))){
					alist.remove(i);
					EvroriaConstance.roomList.remove(i);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();	
						}
					});						
					break;
				}	
			}
		}
	}
	/**
	 * refresh chat room
	 */
	public void refresh(){
		// Reloads the room list: empties the shared roomList, swaps in a new empty alist and
		// adapter, and starts a new OOReqRoomList of type "HIST". The ListView keeps showing the
		// old adapter until handler attaches the new one.
		EvroriaConstance.roomList.clear();
		alist = new ArrayList<CData>();
		adapter = new DataAdapter(this, alist); 
		OOReqRoomList reqRoomList = new OOReqRoomList();
    	reqRoomList.setAddressSeedKey(addrKey);
    	reqRoomList.setType("HIST");
    	reqRoomList.setServerDomain(EvroriaConstance.OOM_domain);
		Thread reqRoomListthread = new Thread(reqRoomList);
		reqRoomListthread.start();
	}
	
	/**
	 * my chat room data
	 */
	class CData {
		/**
		 * One list row. The argument order matters at the call sites in handler. label is the
		 * recent message or file name, Last the room title, cre the display time, url and
		 * useraddresskey a buddy's profile URL and address key, and nostring the unread count.
		 * Only the label passes through CommonUtil.replaceEnter here.
		 */
		public CData(Context context, String label, String first, String Last, String cre, String multiChatY, String url, String useraddresskey, int nostring, int roomKey){
			m_szLabel = CommonUtil.replaceEnter(label);
			m_first = first;
			m_last = Last;
			m_cre = cre;
			m_multiChatYn = multiChatY;
			m_url = url;
			m_useraddresskey = useraddresskey;
			m_noReadCount = nostring;
			m_RoomKey = roomKey;
		}
		private String m_first;
		public String getM_last() {
			return m_last;
		}

		public void setM_last(String m_last) {
			this.m_last = m_last;
		}

		public String getM_cre() {
			return m_cre;
		}

		public void setM_cre(String m_cre) {
			this.m_cre = m_cre;
		}

		/**
		 * Unlike the constructor, this setter stores the text as given; updateHistory applies
		 * replaceEnter itself, and reloadadater does not.
		 */
		public void setM_szLabel(String m_szLabel) {
			this.m_szLabel = m_szLabel;
		}

		private String m_last;
		private String m_cre;
		private String m_szLabel;
		private int m_RoomKey;
		public int getM_RoomKey() {
			return m_RoomKey;
		}
		public void setM_RoomKey(int m_RoomKey) {
			this.m_RoomKey = m_RoomKey;
		}
		/**
		 * Set to 0 when a room is opened and raised by updateHistory; getView shows the isnew
		 * marker whenever it is not 0.
		 */
		public void setM_noReadCount(int m_noReadCount) {
			this.m_noReadCount = m_noReadCount;
		}
		
		private int m_noReadCount;
		
		public int getM_noReadCount() {
			return m_noReadCount;
		}
		private String m_multiChatYn;
		private String m_url;
		private String m_useraddresskey;
		public String getLabel(){
			return m_szLabel;
		}
		public String getfirst(){
			return m_first;
		}
		public String getlast(){
			return m_last;
		}
		public String getcre(){
			return m_cre;
		}
		public String getmultiChatYn(){
			return m_multiChatYn;
		}
		public String getUrl(){
			return m_url;
		}
		public String getuseraddresskey(){
			return m_useraddresskey;
		}
	}
	
	/**
	 * Reads the whole stream as UTF-8 and joins the lines with no separator, so "a\nb" comes back
	 * as "ab".
	 */
	public String parsingData(InputStream response) throws IOException{
		BufferedReader responseReader = null;
		responseReader = new BufferedReader(new InputStreamReader(response, "utf-8"));
		StringBuffer stringBuffer = new StringBuffer();
		String inputLine = null;
		while((inputLine = responseReader.readLine()) != null){
			stringBuffer.append(inputLine);
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Asks the server, on a new thread, to remove the user from room roomkey. The POST carries
	 * addressSeedKey plus a param JSON holding roomkey and the user's addrKey. The response body
	 * is read, which sets exitRunning, and is not passed back to the caller. Connect and socket
	 * timeouts are ignored silently; other errors are logged and reported to timeoutHandler.
	 */
	public void exitRoom(final String roomkey){
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		    @Override
		    public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		    	String response1;
				
				HttpEntity entity = response.getEntity();
				response1 = parsingData(entity.getContent());		
				exitRunning = true;
					
				return response1;
		    }
		};
		
		Thread thread = new Thread(){public void run(){
			
			String postURL;
			
			postURL = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.delRoomBuddy";
	        
	        try{
				JSONObject param = new JSONObject();
				param.put("roomKey", roomkey);
				param.put("addressKey", addrKey);
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addrKey));
				nameValuePairs.add(new BasicNameValuePair("param", param.toString()));
				
				// The form entity is encoded as UTF-8, so non-ASCII values in param reach the
				// server intact.
				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
					
				HttpClient httpclient;
				httpclient = CommonUtil.createHttpClient();
				httpclient.execute(CommonUtil.createHttpPost(entityRequest, postURL), responseHandler);
				
				/**  cookie save in preference **/
				if(MainActivity.mContext != null){
					// Cookies from this client are saved to preferences through MainActivity's
					// context, but only while MainActivity.mContext is set.
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(), MainActivity.mContext);
				}
					
			} catch(ConnectTimeoutException ce){
				
			}catch(SocketTimeoutException ste){
				
			}catch(Exception e){
				e.printStackTrace();
				timeoutHandler.sendEmptyMessage(0);
			}	
		}};
		thread.start();
	}
	
	/**
	 * Applies an incoming message obj to the list: rmky is its room key, adky the sender's address
	 * key, msg_ the text, and msgtime is shown as HH:mm. If the room has a row and is not open in
	 * Chat, that row gets the text, the time and one more unread (unless the user sent it), and
	 * moves to the top. E.g. rows [A,B,C] with a message for C from someone else become [C,A,B],
	 * with C's count raised by one. Otherwise, including when the room is open in Chat, refresh()
	 * reloads the whole list.
	 */
	public void updateHistory(JSONObject obj, Long msgtime){
		boolean updateCheck = true;
		
		if(alist != null){
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			String creText = formatter.format(msgtime);			
			CData deleteData = null;
			
			// Scans from the end, so the first match is the last row with that key. index ends at
			// -1 when nothing matched and is then clamped to 0.
			int index = alist.size()-1;
	    	for(; index>=0; index--){
	    		try {
					/* 지금 열려 있는 채팅방이 아닐 경우 */
					if(alist.get(index).getM_RoomKey() == obj.getInt("rmky")
							&& (Chat.mContext == null || ((Chat)Chat.mContext).g_roomKey == null
							|| !((Chat)Chat.mContext).g_roomKey.equals(String.valueOf(obj.getInt("rmky"))))){
						
						Log.i("HISTORY FOR", "IN");
						updateCheck = false;
						
						int noReadCount = alist.get(index).getM_noReadCount();
						/* 내가 보낸 채팅이 아닐 경우 */
						if(!EvroriaConstance.myAddressSeedKey.equals(String.valueOf(obj.getInt("adky")))){
							noReadCount++;
						}
						
						alist.get(index).setM_noReadCount(noReadCount);
						alist.get(index).setM_szLabel(CommonUtil.replaceEnter(obj.getString("msg_")));
						alist.get(index).setM_cre(creText);
						deleteData = alist.get(index);						
						break;
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	    	if(index < 0){
	    		index = 0;
	    	}
	    	
	    	
	    	// The shared roomList entry with the same key also takes the message: option "C", the
	    	// count read from alist row i (plus one for others' messages), the current time as
	    	// both lTime and recent chat date, and the text.
	    	int roomListSize = EvroriaConstance.roomList.size();
	    	for(int i=0; i<roomListSize; i++){
		    	try {
		    		
					if(EvroriaConstance.roomList.get(i).getRoomKey() != null){
						
						if(EvroriaConstance.roomList.get(i).getRoomKey().intValue() == obj.getInt("rmky")){
							int prevNoReadCount = alist.get(i).getM_noReadCount();
							/* 내가 보낸 채팅이 아닐 경우 */
							if(!EvroriaConstance.myAddressSeedKey.equals(String.valueOf(obj.getInt("adky")))){
								prevNoReadCount++;
							}
							
							EvroriaConstance.roomList.get(i).setRecentChatOpt("C");
							EvroriaConstance.roomList.get(i).setNoReadCount(prevNoReadCount);
							EvroriaConstance.roomList.get(i).setlTime(System.currentTimeMillis());
							EvroriaConstance.roomList.get(i).setRecentChatDate(System.currentTimeMillis());
							EvroriaConstance.roomList.get(i).setRecentChatString(CommonUtil.replaceEnter(obj.getString("msg_")));
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    	}
	    	
	    	/* 갱신된 채팅방을 맨 위로 옮긴다 */
	    	if(deleteData != null){
	    		// Moves the updated row from its old position to index 0. When no row matched,
	    		// deleteData stays null and the order is left alone.
	    		alist.remove(index);
	    		alist.add(0, deleteData);
	    	}
	    		    
	    }
		
		if(updateCheck){
			refresh();
		}else{
			// With an updated row, the stickers are updated and the list is redrawn in place.
			newStickerHandler.sendEmptyMessage(0);
			new ListDataSync().execute();
			
		}
	}
	
	/**
	 * my chat room data adapter
	 */
	 
	private class DataAdapter extends ArrayAdapter<CData> {
		 
		private LayoutInflater mInflater;  
		 
		/**
		 * Opens the room shown by row positionX. Unlike History.openChat, it matches by the row's
		 * room key, so roomList and alist may differ in order. position becomes the roomList index
		 * of the match and stays 0 if none matches. The room's unread count is zeroed in both
		 * lists, its key is dropped from newRoomKeyList and its notification is cancelled, then
		 * Chat starts.
		 */
		public void openChatRoom(int positionX){
			int position = 0;
			String addressKey = "";
			List<YIRoomBuddy> roomBuddies = new ArrayList<YIRoomBuddy>();
	
			int size = EvroriaConstance.roomList.size();
			
			for(int i=0; i<size; i++){
				if(EvroriaConstance.roomList.get(i).getRoomKey() != null && EvroriaConstance.roomList.get(i).getRoomKey().intValue() == alist.get(positionX).getM_RoomKey()){
					EvroriaConstance.roomList.get(i).setNoReadCount(0);
					roomBuddies = EvroriaConstance.roomList.get(i).getRoomBuddyList();
					
					for(int j=0; j<roomBuddies.size(); j++){
						/* 나 아닌 때 */
						if(roomBuddies.get(j).getAddressKey() != Integer.parseInt(addrKey)){
							// Keeps the address key of the last buddy who is not the user, as
							// openChat does.
							addressKey = roomBuddies.get(j).getAddressKey().toString();
							}
						}
					position = i;
					}
			}
			Log.i("HISTORY position", ""+positionX);
			try {
				if(alist != null){
					alist.get(positionX).setM_noReadCount(0);
				}
			} catch (Exception e) {
				//(IndexOutOfBoundsException not allow index 1 with size 1
			}
	
			// Redraws the row so its unread marker disappears before Chat opens.
			new ListDataSync().execute();
			
			int newSize = EvroriaConstance.newRoomKeyList.size();
			// Only the first occurrence of the room key is removed from newRoomKeyList. Exceptions
			// on an entry are ignored and the scan goes on.
			RELOOP : for(int j=0; j<newSize; j++){
				try {
					if(EvroriaConstance.newRoomKeyList.get(j).intValue() == EvroriaConstance.roomList.get(position).getRoomKey().intValue()){
						EvroriaConstance.newRoomKeyList.remove(j);
						break RELOOP;
					}
				} catch (Exception e) {}
			}
			
			// With the key removed, the chat sticker and history icon can turn off when no unread
			// room is left.
			newStickerHandler.sendEmptyMessage(0);
			
			Intent intent = new Intent(History.this, Chat.class);
			intent.putExtra("roomKey",  ""+EvroriaConstance.roomList.get(position).getRoomKey());
			intent.putExtra("addressKey", addressKey);
			intent.putExtra("multichatyn", EvroriaConstance.roomList.get(position).isMultiChatYn());
			
			try {
				int temproomkey = EvroriaConstance.roomList.get(position).getRoomKey();
				// Cancels the notification whose id equals the room key; failures are ignored.
				NotificationManager notifyMgr= (NotificationManager)getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
				notifyMgr.cancel(temproomkey);
			} catch (Exception e) {
			}
			startActivity(intent);
	}
	 
	    public DataAdapter(Context context, ArrayList<CData> list) {
	        // Resource id 0 is passed because getView inflates history_item itself.
	        super(context, 0, list);
	        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    }
	 
	    /**
	     * Binds row position. rowBody shows the room title (getlast) and rowname1 the recent
	     * message (getLabel) in gray. Click listeners are set on every bind, so a recycled view
	     * opens its current row. One-to-one rooms show a profile image that opens the name card on
	     * touch, and multi-chat rooms show group_no_image. Any exception is logged and the view is
	     * returned as it is.
	     */
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {  
	    	View v = convertView;             
	      
	        if(v == null) {
	        	// A recycled view is reused; only a null convertView inflates a new row.
	        	v = mInflater.inflate(R.layout.history_item, null);

	    	}
	        try {                  
        		
	        	CData rc = getItem(position);
	        	String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();        	
	        	
	        	
	        	
	            if(rc != null){	            	
	            	final String adrname = rc.getlast();
	            	final String adrkey = rc.getuseraddresskey();
	            	RelativeLayout infoLayout = (RelativeLayout)v.findViewById(R.id.infoLayout);
	            	RelativeLayout accLayout = (RelativeLayout)v.findViewById(R.id.accLayout);	                
	                TextView star = (TextView) v.findViewById(R.id.isnew);	                
	                TextView creat = (TextView) v.findViewById(R.id.history_time);
	                TextView pet = (TextView) v.findViewById(R.id.rowname1);
	                TextView first = (TextView) v.findViewById(R.id.rowBody);                
	                ImageView ac=(ImageView) v.findViewById(R.id.acc);
	                
	                /**
	                 * list
	                 */
	                
	                first.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	        		
	        		// A null or empty title leaves rowBody blank, so a recycled row does not keep
	        		// the previous text.
	        		if(adrname != null && !adrname.equals("")){
	                	first.setText(rc.getlast());
	        		}else{
	        				first.setText("");
	        		}        		
	                
	                infoLayout.setOnClickListener(new View.OnClickListener() {		
	        			@Override
	        			public void onClick(View view) {
	        				openChatRoom(position);
	        			}			
	        		});
	                
	                accLayout.setOnClickListener(new View.OnClickListener() {		
	        			@SuppressLint("ClickableViewAccessibility")
						@Override
	        			public void onClick(View view) {
	        				openChatRoom(position);
	        			}			
	        		});
	                
	                
	                pet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
	                pet.setText(rc.getLabel()) ;
	                pet.setTextColor(Color.parseColor("#a9a9a9"));
	                
	                star.setVisibility(View.GONE);
	                
	                // isnew is hidden first and shown only for a non-zero unread count, which
	                // keeps recycled rows correct.
	                if(rc.getM_noReadCount()!= 0){	                	
	                	star.setVisibility(View.VISIBLE);
	                	
	                }
	                
	                creat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
	                creat.setText(rc.getcre());
	                
	                // A multiChatYn of null or "false" marks a one-to-one room.
	                if(rc.getmultiChatYn() == null || rc.getmultiChatYn().equals("false")){
	                	
                		if( rc.getUrl() == null || "null".equals(rc.getUrl()) ){
                			
                			if(rc.m_url == null || rc.m_url.equals("null") || rc.m_url.length() == 0){
                				ac.setImageResource(R.drawable.address_no_image);
                			}else{
                				String profileName[];
                				// Derives the cache file name from the profile URL: split on dots,
                				// take the second-to-last piece, then its part after the last
                				// slash. E.g. "/img/u/abc.jpg" gives "abc", looked up in the temp
                				// folder under external storage. A URL with no dot gives one piece
                				// and gets the no-image drawable.
                				profileName = (rc.m_url).split("\\.");
                				if(profileName.length > 1){
                					profileName = profileName[profileName.length-2].split("\\/");
                					BitmapFactory.Options options = new BitmapFactory.Options();
                					
                					final String toFile = extPath+"/evroria/temp/"+profileName[profileName.length-1];
                					File imageFileName = new File(toFile);
                					// If the cached file exists, it is shown by URI. Otherwise a
                					// decode of that path is tried, and when it gives no bitmap,
                					// ImageDownloaderTask fetches m_url into the view.
                					if(!imageFileName.exists()){                						                					
                        				Bitmap bm = BitmapFactory.decodeFile(extPath+"/evroria/temp/"+profileName[profileName.length-1], options);
                        				if(bm != null){
                        					ac.setImageBitmap(bm);
                                			
                                			if (bm != null) {
                                				bm.recycle();
                                	        }
                        				}else{
                        					new ImageDownloaderTask(ac).execute(rc.m_url);
                        				}
                					}else{//file name load
                						Uri imgUri = Uri.fromFile(imageFileName);
                						ac.setImageURI(imgUri);
                					}
                				}else{
                					ac.setImageResource(R.drawable.address_no_image);
                    			}
                			}
                            ac.setFocusable(false);
                            ac.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // The tag holds the row position. The touch listener calls address()
                            // on finger up with the row's title, position and buddy address key,
                            // and returns false so the touch is not consumed.
                            ac.setTag(position);
                            ac.setOnTouchListener(new View.OnTouchListener() {
                			
                                    @SuppressLint("ClickableViewAccessibility")
                                    @Override
                                    public boolean onTouch(View view, MotionEvent event) {
                                            if(event.getAction()== MotionEvent.ACTION_UP){
                                            	((History)History.g_mContext).address(adrname,position,adrkey);
                                                return false;
                                            }
                                            return false;
                                    }
                			
                            });
                		}else{
                			if(rc.m_url == null || "null".equals(rc.m_url) || rc.m_url.length() == 0){
                				ac.setImageResource(R.drawable.address_no_image);
                			}else{
                				String profileName[];
                				profileName = (rc.m_url).split("\\.");
                				if(profileName.length > 1){
                					profileName = profileName[profileName.length-2].split("\\/");
                					BitmapFactory.Options options = new BitmapFactory.Options();
                					
                					final String toFile = extPath+"/evroria/temp/"+profileName[profileName.length-1];
                					File imageFileName = new File(toFile);
                					if(!imageFileName.exists()){
                						
                        				Bitmap bm = BitmapFactory.decodeFile(extPath+"/evroria/temp/"+profileName[profileName.length-1], options);
                        				if(bm != null){
                        					ac.setImageBitmap(bm);
                                			
                                			if (bm != null) {
                                				bm.recycle();
                                	        }
                        				}else{
                        					new ImageDownloaderTask(ac).execute(rc.m_url);
                        				}
                					}else{//file name load
                						Uri imgUri = Uri.fromFile(imageFileName);
                						ac.setImageURI(imgUri);
                					}
                				}else{
                					ac.setImageResource(R.drawable.address_no_image);
                    			}
                			}
                            ac.setFocusable(false);
                            ac.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // Same tag and name-card touch handling as in the branch above.
                            ac.setTag(position);
                           
                            ac.setOnTouchListener(new View.OnTouchListener() {
            			
                                    @SuppressLint("ClickableViewAccessibility")
                                    @Override
                                    public boolean onTouch(View view, MotionEvent event) {
                                            if(event.getAction()== MotionEvent.ACTION_UP){
                                            	((History)History.g_mContext).address(adrname,position,adrkey);
                                                return false;
                                            }
                                            return false;
                                    }
            			
                            });
                		}                		
                		
                	}else{
                		// Multi-chat rooms get the fixed group image, scaled to fit.
                		ac.setImageResource(R.drawable.group_no_image);
                		ac.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ac.setFocusable(false);
	                }
	                
	                
	            }
	        }catch (Exception e) {
	        	e.printStackTrace();
			}
	        
	        return v;
	    } 	    
	}
	
	/**
	 * Left empty, so the default back behaviour never runs; onKeyDown decides what back does.
	 */
	@Override
	public void onBackPressed() {
	}
	/**
	 * Searches the server for address entries matching urls[0] and feeds the names to the
	 * autocomplete field. The term is trimmed and its spaces turned into '+', e.g. " ab cd "
	 * becomes "ab+cd". It is sent with kind "A" and excludeSelfYn false. Each result's targetName
	 * and targetKey go into suggest and targetKey. Timeouts are ignored and other errors logged;
	 * either way, the adapter is rebuilt on the UI thread from whatever suggest then holds.
	 */
	class getJson extends AsyncTask<String, String, String> {  
		   protected String doInBackground(String... urls) {  
			   
			   String postURL;			
				postURL = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.getSourceData";
			    String file1 = urls[0].trim().replace(" ", "+");
				
	            HttpPost post = null;
	            
	            try {
	            	HttpClient httpclient;
	            	
	            	post = new HttpPost(postURL);
	            	JSONObject param = new JSONObject();
	            	param.put("searchKeyValue", file1);
	            	param.put("searchKeyValueKind", "A");
	            	param.put("excludeSelfYn", false);
				
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addrKey));
					nameValuePairs.add(new BasicNameValuePair("param", param.toString()));
					
					ResponseHandler<String> responseHandler = new BasicResponseHandler(); 
					UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
					
					httpclient = CommonUtil.createHttpClient();				
					data_list = httpclient.execute(CommonUtil.createHttpPost(entityRequest, postURL), responseHandler);
					
					/**  cookie save in preference **/
					if(MainActivity.mContext != null){
						CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(), MainActivity.mContext);
					}
					
					// Both lists are replaced before parsing, so results from an earlier search
					// never mix in.
					suggest = new ArrayList<String>();
					targetKey = new ArrayList<String>();
					JSONObject responseJsonObj = new JSONObject(data_list);
					
					JSONArray result = responseJsonObj.getJSONArray("result");
					for(int i=0; i<result.length(); i++){
						JSONObject accountObj = result.getJSONObject(i);
						String targetName = accountObj.getString("targetName");
						int targetKey1 = accountObj.getInt("targetKey");
						suggest.add(targetName);
						targetKey.add(""+targetKey1);
					}

				} catch(ConnectTimeoutException ce){
					
				}catch(SocketTimeoutException ste){
					
				}catch (Exception e) {
					Log.w("Error", String.valueOf(e.getMessage()));
				} 
				runOnUiThread(new Runnable() {
					public void run() {
					aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item, suggest);
					autoComplete.setAdapter(aAdapter);
						aAdapter.notifyDataSetChanged();					
					}
				});
				
		       return null;  
		      }  
	}

	/**
	 * Builds the rows from the shared roomList on the main thread. It sorts the rooms newest
	 * first, rebuilds newRoomKeyList and appends one CData per room with a non-null key to
	 * adapter. It then attaches the adapter, dismisses the progress dialog and updates the
	 * stickers. Rows are appended, so callers must start from a fresh alist and adapter.
	 */
	public Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			// Sorts by recent chat date, newest first: rooms with dates 5, 9 and 7 end up as 9, 7,
			// 5. The shared list itself is reordered, which fixes the order openChat and
			// updateHistory then index.
			Collections.sort(EvroriaConstance.roomList, new Comparator<YIRoom>() { //정렬 하기
				@Override 
				public int compare(YIRoom y1, YIRoom y2) {
					
					
					Date d1 = new Date(y1.getRecentChatDate());
					Date d2 = new Date(y2.getRecentChatDate());
					
					//날짜 역순 정렬
					return d2.compareTo(d1);
				} 
			});
					
			String iaddrKey = addrKey;
			int size = EvroriaConstance.roomList.size();
			// newRoomKeyList is replaced, not updated. It ends up holding the key of each room
			// whose unread count is above 0, in sorted order.
			EvroriaConstance.newRoomKeyList = new ArrayList<Integer>();
			
			for(int i=0; i<size; i++){
				if(EvroriaConstance.roomList.get(i).getNoReadCount() != null && EvroriaConstance.roomList.get(i).getNoReadCount().intValue() > 0){
					if(EvroriaConstance.roomList.get(i).getRoomKey() != null){
						EvroriaConstance.newRoomKeyList.add(EvroriaConstance.roomList.get(i).getRoomKey());
					}
				}
			}
			
			long time = System.currentTimeMillis();
			Date tm = new Date(time);
			// A day stamp joins, as text, the year offset from 1900, the zero-based month and the
			// day of month. A room whose stamp equals today's shows the time of day as kk:mm;
			// others show month and day as MM-dd. Both use utcDateToLocalTime with the stored UTC
			// difference.
			String nowDateStr = tm.getYear()+""+tm.getMonth()+""+tm.getDate();
			
			for(int i=0; i<size; i++){
				String rowlabel  = "";
				String rowtime = "";
				String d = "";						
				
				List<YIRoomBuddy> roombuddy;
				String firstAdk = "";
				String secondAdk = "";
				
				/* 카드채팅방얻기*/
				YIRoom yiRoom = EvroriaConstance.roomList.get(i);
				if(yiRoom.getRoomKey() != null){
					long recentTime = yiRoom.getRecentChatDate();
					Date recentDate = new Date(recentTime);
					String recentDateStr = recentDate.getYear()+""+recentDate.getMonth()+""+recentDate.getDate();
					
					if(nowDateStr.equals(recentDateStr)){
						d = CommonUtil.utcDateToLocalTime(recentTime, EvroriaConstance.utcDiffTime, "kk:mm");
					}else{
						d = CommonUtil.utcDateToLocalTime(recentTime, EvroriaConstance.utcDiffTime, "MM-dd");
					}
					rowtime = d;
					
					String name="";
					roombuddy = yiRoom.getRoomBuddyList();
					if(roombuddy != null){
						int cnt = roombuddy.size();
						for(int j=0; j<cnt; j++){
							YIRoomBuddy yiRoomBuddy = roombuddy.get(j);
							// For each buddy other than the user: at indexes 0 and 1, the last
							// such buddy's address key and URL become the row's profile key and
							// image. Names from index 2 on are joined into name.
							if(yiRoomBuddy.getAddressKey() != Integer.parseInt(iaddrKey)){
								if(j < 2){
									firstAdk = "" + yiRoomBuddy.getAddressKey();
									secondAdk = yiRoomBuddy.getUrl();
								}else{
									name += yiRoomBuddy.getAddressName();											
								}
							}
	
						}
						
						// A room with no name is titled from its members. With one member, that
						// member's name; with two, whichever is not the user; with more, the first
						// other member's name plus a suffix giving the member count minus one (4
						// members give 3). A null buddy list gives "-". A named room uses its
						// name.
						if("".equals(CommonUtil.checkNullString(yiRoom.getRoomName()))){
							/* 간판 없는 채팅방이고 채팅방 2명일때 and 나빼고 1명일때 */
							if(roombuddy.size() == 1){
								rowlabel = roombuddy.get(0).getAddressName();										
							}else if(roombuddy.size() == 2){
								if((String.valueOf(roombuddy.get(0).getAddressKey())).equals(EvroriaConstance.myAddressSeedKey)){
									rowlabel = roombuddy.get(1).getAddressName();
								}else{
									rowlabel = roombuddy.get(0).getAddressName();
								}
							}else{
								for(int j=0; j<roombuddy.size(); j++){
									if(!(String.valueOf(roombuddy.get(j).getAddressKey())).equals(EvroriaConstance.myAddressSeedKey)){
										rowlabel = roombuddy.get(j).getAddressName() + "외 "+(String.valueOf(roombuddy.size()-1))+"명";
										break;
									}
								}
							}
						}else{
							rowlabel = CommonUtil.checkNullString(yiRoom.getRoomName());
						}
					}else{
						rowlabel = "-";
					}
					
					
					// When name has fewer than 2 characters, the row keeps the profile key and URL
					// found above; otherwise both are left empty.
					if(name.length() < 2){								
						// Three forms of recent message, chosen by option. "C" is plain text. "N"
						// is JSON whose message field is stripped of HTML by Jsoup. Anything else
						// is JSON whose fileName is shown, or "-" when the stored string is empty.
						// A null unread count becomes 0.
						if("C".equals(yiRoom.getRecentChatOpt())){
							if(yiRoom.getNoReadCount() != null){
								adapter.add(new CData(getApplicationContext(), yiRoom.getRecentChatString(), "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),secondAdk,firstAdk,yiRoom.getNoReadCount(), yiRoom.getRoomKey()));
							}else{
								adapter.add(new CData(getApplicationContext(), yiRoom.getRecentChatString(), "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),secondAdk,firstAdk,0, yiRoom.getRoomKey()));
							}
							
						}else if("N".equals(yiRoom.getRecentChatOpt())){
							String recentChatString = "";
							// If the JSON cannot be parsed the text stays empty; if Jsoup fails,
							// the unstripped text is kept.
							try {
								JSONObject rcsObj = new JSONObject(yiRoom.getRecentChatString());
								recentChatString = rcsObj.getString("message");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							try{
								final String plainText = Jsoup.parse(recentChatString).body().text();
								recentChatString = plainText;
							} catch (Exception e) {
								
							}
							
							if(yiRoom.getNoReadCount() != null){
								adapter.add(new CData(getApplicationContext(), recentChatString, "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),secondAdk,firstAdk,yiRoom.getNoReadCount(), yiRoom.getRoomKey()));
							}else{
								adapter.add(new CData(getApplicationContext(), recentChatString, "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),secondAdk,firstAdk,0, yiRoom.getRoomKey()));
							}
						}else{
							String fileName = yiRoom.getRecentChatString();		
							if(fileName == null){
								Log.d("HISTORY parse", "NULl");
							}else{
								Log.d("HISTORY parse", fileName);
							}
							try {
								// A file entry that cannot be parsed shows the empty string.
								fileName = !"".equals(CommonUtil.checkNullString(fileName)) ? (new JSONObject(fileName)).getString("fileName") : "-";
							} catch (JSONException e) {
								e.printStackTrace();
								fileName = "";
							}
							
							if(yiRoom.getNoReadCount() != null){
								adapter.add(new CData(getApplicationContext(),fileName, "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),secondAdk,firstAdk,yiRoom.getNoReadCount(), yiRoom.getRoomKey()));
							}else{
								adapter.add(new CData(getApplicationContext(), fileName, "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),secondAdk,firstAdk,0, yiRoom.getRoomKey()));
							}
						}
						
					}else{
						
						// Same three forms as above, with the profile key and URL left empty; here
						// a failed fileName parse keeps the initial empty string.
						if(yiRoom.getRecentChatOpt().equals("C")){
							if(yiRoom.getNoReadCount() != null){
								adapter.add(new CData(getApplicationContext(), yiRoom.getRecentChatString(), "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),"","",yiRoom.getNoReadCount(), yiRoom.getRoomKey()));
							}else{
								adapter.add(new CData(getApplicationContext(), yiRoom.getRecentChatString(), "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),"","",0, yiRoom.getRoomKey()));
							}
						}else if(yiRoom.getRecentChatOpt().equals("N")){
							String recentChatString = "";
							try {
								JSONObject rcsObj = new JSONObject(yiRoom.getRecentChatString());
								recentChatString = rcsObj.getString("message");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							try{
								final String plainText = Jsoup.parse(recentChatString).body().text();
								recentChatString = plainText;
							} catch (Exception e) {
								
							}
							
							if(yiRoom.getNoReadCount() != null){
								adapter.add(new CData(getApplicationContext(), recentChatString, "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),"","",yiRoom.getNoReadCount(), yiRoom.getRoomKey()));
							}else{
								adapter.add(new CData(getApplicationContext(), recentChatString, "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),"","",0, yiRoom.getRoomKey()));
							}
						}else{
							String recentChatString = yiRoom.getRecentChatString();
							String fileName = "";
							
							try {
								fileName = !"".equals(CommonUtil.checkNullString(recentChatString)) ? (new JSONObject(recentChatString)).getString("fileName") : "-";
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							if(yiRoom.getNoReadCount() != null){
								adapter.add(new CData(getApplicationContext(), fileName, "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),"","",yiRoom.getNoReadCount(), yiRoom.getRoomKey()));
							}else{
								adapter.add(new CData(getApplicationContext(), fileName, "",rowlabel ,rowtime,yiRoom.isMultiChatYn(),"","",0, yiRoom.getRoomKey()));
							}
						}
						
					}
				}
			}
					
			// The adapter, possibly a new one from refresh or refreshHandler, is attached only
			// now, after all rows are in.
			hitoryListView.setAdapter(adapter);
			if(mPdProgress1 != null && mPdProgress1.isShowing()){
				mPdProgress1.dismiss();
			}
			
			newStickerHandler.sendEmptyMessage(0);
			
		}
		
	};
	
	/** From Chat after a room is renamed: msg.arg1 is the room key, msg.obj its new name. */
	public Handler refreshHandler = new Handler(){
		public void handleMessage(Message msg) {
			for (YIRoom room : EvroriaConstance.roomList) {
				// Rooms with a null key are skipped, and every room with the matching key is
				// renamed.
				if (room.getRoomKey() != null && room.getRoomKey().intValue() == msg.arg1) room.setRoomName((String) msg.obj);
			}
			// The rows are built from roomList by handler: rebuild them with the new name.
			alist = new ArrayList<CData>();
			adapter = new DataAdapter(History.this, alist);
			handler.sendEmptyMessage(0);
		}
	};
	
	/**
	 * Shows the left menu's new stickers and the history icon, then saves their source data. Each
	 * job kind's sticker view is found through the menu list, and all of them are hidden first. A
	 * kind's sticker then shows when its list in the shared sticker map has an entry with one of
	 * that kind's listed system cabinet codes and newStickerYn "true". A JSONException stops the
	 * handler at that point.
	 */
	Handler newStickerHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				int menuSize = g_mainMenuBtnList.size();
				ImageView mailNewSticker = null;
				ImageView bookNewSticker = null;
				ImageView fileNewSticker = null;
				ImageView coperationNewSticker = null;
				ImageView approNewSticker = null;
				ImageView calendarNewSticker = null;
				ImageView conversionNewSticker = null;
				ImageView chatNewSticker = null;
				
				for(int i=0; i<menuSize; i++){
					OOMainMenuBtn mainMenuBtn = g_mainMenuBtnList.get(i);
					if("MAIL".equalsIgnoreCase(mainMenuBtn.getJobKindId())){
						mailNewSticker = (ImageView)findViewById(mainMenuBtn.getIdNews());
					}else if("ADDR".equalsIgnoreCase(mainMenuBtn.getJobKindId())){
						bookNewSticker = (ImageView)findViewById(mainMenuBtn.getIdNews());
					}else if("CALE".equalsIgnoreCase(mainMenuBtn.getJobKindId())){
						calendarNewSticker = (ImageView)findViewById(mainMenuBtn.getIdNews());
					}else if("COP_".equalsIgnoreCase(mainMenuBtn.getJobKindId())){
						coperationNewSticker = (ImageView)findViewById(mainMenuBtn.getIdNews());
					}else if("COMP".equalsIgnoreCase(mainMenuBtn.getJobKindId()) || "APPR".equalsIgnoreCase(mainMenuBtn.getJobKindId())){
						// The approval sticker belongs to the button with job kind COMP or APPR,
						// and is driven by the map's "APPR" list below.
						approNewSticker = (ImageView)findViewById(mainMenuBtn.getIdNews());
					}else if("CONV".equalsIgnoreCase(mainMenuBtn.getJobKindId())){
						conversionNewSticker = (ImageView)findViewById(mainMenuBtn.getIdNews());
					}else if("CHAT".equalsIgnoreCase(mainMenuBtn.getJobKindId())){
						chatNewSticker = (ImageView)findViewById(mainMenuBtn.getIdNews());
					}else if("FILE".equalsIgnoreCase(mainMenuBtn.getJobKindId())){
						fileNewSticker = (ImageView)findViewById(mainMenuBtn.getIdNews());
					}
				}
				
				List<OOCabinetNewSticker> cabinetNewStickerList = new ArrayList<OOCabinetNewSticker>();
				OOCabinetNewSticker cabinetNewStick = new OOCabinetNewSticker();
				
				/* 먼저 모두 숨기자 */
				if(mailNewSticker != null){
					mailNewSticker.setVisibility(View.GONE);
				}
				if(bookNewSticker != null){
					bookNewSticker.setVisibility(View.GONE);
				}
				if(fileNewSticker != null){
					fileNewSticker.setVisibility(View.GONE);
				}
				if(coperationNewSticker != null){
					coperationNewSticker.setVisibility(View.GONE);
				}
				if(approNewSticker != null){
					approNewSticker.setVisibility(View.GONE);
				}
				if(calendarNewSticker != null){
					calendarNewSticker.setVisibility(View.GONE);
				}
				if(conversionNewSticker != null){
					conversionNewSticker.setVisibility(View.GONE);
				}
				if(chatNewSticker != null){
					chatNewSticker.setVisibility(View.GONE);
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("MAIL");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStick = cabinetNewStickerList.get(i);
						// The scan stops at the first entry with a listed code marked "true";
						// entries with another code or flag are passed over.
						if("AMR_".equals(cabinetNewStick.getSystemCabinetCode()) || "AMSP".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "AMTO".equals(cabinetNewStick.getSystemCabinetCode()) || "AMUD".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "AMT_".equals(cabinetNewStick.getSystemCabinetCode()) || "AUTO".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "JOIN".equals(cabinetNewStick.getSystemCabinetCode()) 
								){
							if("true".equals(cabinetNewStick.getNewStickerYn())){
								if(mailNewSticker != null){
									mailNewSticker.setVisibility(View.VISIBLE);
								}
								break;
							}
						}
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("ADDR");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStick = cabinetNewStickerList.get(i);
						if("CA__".equals(cabinetNewStick.getSystemCabinetCode()) || "ADMY".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "ADUD".equals(cabinetNewStick.getSystemCabinetCode()) || "AUTO".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "JOIN".equals(cabinetNewStick.getSystemCabinetCode()) 
								){
							if("true".equals(cabinetNewStick.getNewStickerYn())){
								if(bookNewSticker != null){
									bookNewSticker.setVisibility(View.VISIBLE);
								}
								break;
							}
						}
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("FILE");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStick = cabinetNewStickerList.get(i);
						if("AFB_".equals(cabinetNewStick.getSystemCabinetCode()) || "OSP_".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "!!!!YICH".equals(cabinetNewStick.getSystemCabinetCode()) || "YIAT".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "AFAT".equals(cabinetNewStick.getSystemCabinetCode()) || "AFUD".equals(cabinetNewStick.getSystemCabinetCode())
								|| "AUTO".equals(cabinetNewStick.getSystemCabinetCode()) || "JOIN".equals(cabinetNewStick.getSystemCabinetCode()) 
								){
							if("true".equals(cabinetNewStick.getNewStickerYn())){
								if(fileNewSticker != null){
									fileNewSticker.setVisibility(View.VISIBLE);
								}
								break;
							}
						}
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("APPR");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStick = cabinetNewStickerList.get(i);
						if("AAD_".equals(cabinetNewStick.getSystemCabinetCode()) || "AAI_".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "AAE_".equals(cabinetNewStick.getSystemCabinetCode()) || "AAR_".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "DAR_".equals(cabinetNewStick.getSystemCabinetCode()) || "AASB".equals(cabinetNewStick.getSystemCabinetCode())
								|| "AAT_".equals(cabinetNewStick.getSystemCabinetCode()) || "AAUD".equals(cabinetNewStick.getSystemCabinetCode())
								|| "AUTO".equals(cabinetNewStick.getSystemCabinetCode()) || "JOIN".equals(cabinetNewStick.getSystemCabinetCode()) 
								){
							if("true".equals(cabinetNewStick.getNewStickerYn())){
								if(approNewSticker != null){
									approNewSticker.setVisibility(View.VISIBLE);
								}
								break;
							}
						}
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("COP_");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStick = cabinetNewStickerList.get(i);
						if("CCN_".equals(cabinetNewStick.getSystemCabinetCode()) || "DCN_".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "CCM_".equals(cabinetNewStick.getSystemCabinetCode()) || "CCFQ".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "APT_".equals(cabinetNewStick.getSystemCabinetCode()) || "APUD".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "AUTO".equals(cabinetNewStick.getSystemCabinetCode()) || "JOIN".equals(cabinetNewStick.getSystemCabinetCode()) 
								){
							if("true".equals(cabinetNewStick.getNewStickerYn())){
								if(coperationNewSticker != null){
									coperationNewSticker.setVisibility(View.VISIBLE);
								}
								break;
							}
						}
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("CALE");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStick = cabinetNewStickerList.get(i);
						if("!!!!ACN_".equals(cabinetNewStick.getSystemCabinetCode()) || "!!!!ACTL".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "!!!!ACR_".equals(cabinetNewStick.getSystemCabinetCode()) || "ACB_".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "CCCB".equals(cabinetNewStick.getSystemCabinetCode()) || "!!!!CCB_".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "CCH_".equals(cabinetNewStick.getSystemCabinetCode()) || "DCB_".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "ACT_".equals(cabinetNewStick.getSystemCabinetCode()) || "ACUD".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "AFUD".equals(cabinetNewStick.getSystemCabinetCode()) || "AUTO".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "JOIN".equals(cabinetNewStick.getSystemCabinetCode()) 
								){
							if("true".equals(cabinetNewStick.getNewStickerYn())){
								if(calendarNewSticker != null){
									calendarNewSticker.setVisibility(View.VISIBLE);
								}
								break;
							}
						}
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("CONV");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStick = cabinetNewStickerList.get(i);
						if("ACND".equals(cabinetNewStick.getSystemCabinetCode()) || "ACNV".equals(cabinetNewStick.getSystemCabinetCode()) 
								|| "AUTO".equals(cabinetNewStick.getSystemCabinetCode()) || "JOIN".equals(cabinetNewStick.getSystemCabinetCode()) 
								){
							if("true".equals(cabinetNewStick.getNewStickerYn())){
								if(conversionNewSticker != null){
									conversionNewSticker.setVisibility(View.VISIBLE);
								}
								break;
							}
						}
					}
				}
				
				// The chat button's sticker shows while any room key remains in newRoomKeyList.
				if(EvroriaConstance.newRoomKeyList != null && EvroriaConstance.newRoomKeyList.size() > 0){
					if(chatNewSticker != null){
						chatNewSticker.setVisibility(View.VISIBLE);
					}
				}
				
				// history_new_icon follows the same rule as the chat sticker.
				ImageView historyNewIcon = (ImageView)findViewById(R.id.history_new_icon);
				if(EvroriaConstance.newRoomKeyList.size() > 0){
					historyNewIcon.setVisibility(View.VISIBLE);
				}else{
					historyNewIcon.setVisibility(View.GONE);
				}
				
				// Every sticker entry of the seven kinds goes into one JSON array, in the order
				// MAIL, ADDR, APPR, FILE, CALE, COP_, CONV. Each entry holds cabinetKey,
				// newStickerYn as text, jobkindId and systemCabinetCode.
				JSONObject cabinetNewStickDic = new JSONObject();
				JSONArray cabinetNewStickList = new JSONArray();
				
				List<OOCabinetNewSticker> tempCabinetNewStickerList = new ArrayList<OOCabinetNewSticker>();
					
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("MAIL");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStickDic = new JSONObject();
						cabinetNewStickDic.put("cabinetKey", cabinetNewStickerList.get(i).getCabinetKey());
						cabinetNewStickDic.put("newStickerYn", String.valueOf(cabinetNewStickerList.get(i).getNewStickerYn()));
						cabinetNewStickDic.put("jobkindId", cabinetNewStickerList.get(i).getJobkindId());
						cabinetNewStickDic.put("systemCabinetCode", cabinetNewStickerList.get(i).getSystemCabinetCode());
						cabinetNewStickList.put(cabinetNewStickDic);
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("ADDR");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStickDic = new JSONObject();
						cabinetNewStickDic.put("cabinetKey", cabinetNewStickerList.get(i).getCabinetKey());
						cabinetNewStickDic.put("newStickerYn", String.valueOf(cabinetNewStickerList.get(i).getNewStickerYn()));
						cabinetNewStickDic.put("jobkindId", cabinetNewStickerList.get(i).getJobkindId());
						cabinetNewStickDic.put("systemCabinetCode", cabinetNewStickerList.get(i).getSystemCabinetCode());
						cabinetNewStickList.put(cabinetNewStickDic);
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("APPR");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStickDic = new JSONObject();
						cabinetNewStickDic.put("cabinetKey", cabinetNewStickerList.get(i).getCabinetKey());
						cabinetNewStickDic.put("newStickerYn", String.valueOf(cabinetNewStickerList.get(i).getNewStickerYn()));
						cabinetNewStickDic.put("jobkindId", cabinetNewStickerList.get(i).getJobkindId());
						cabinetNewStickDic.put("systemCabinetCode", cabinetNewStickerList.get(i).getSystemCabinetCode());
						cabinetNewStickList.put(cabinetNewStickDic);
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("FILE");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStickDic = new JSONObject();
						cabinetNewStickDic.put("cabinetKey", cabinetNewStickerList.get(i).getCabinetKey());
						cabinetNewStickDic.put("newStickerYn", String.valueOf(cabinetNewStickerList.get(i).getNewStickerYn()));
						cabinetNewStickDic.put("jobkindId", cabinetNewStickerList.get(i).getJobkindId());
						cabinetNewStickDic.put("systemCabinetCode", cabinetNewStickerList.get(i).getSystemCabinetCode());
						cabinetNewStickList.put(cabinetNewStickDic);
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("CALE");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStickDic = new JSONObject();
						cabinetNewStickDic.put("cabinetKey", cabinetNewStickerList.get(i).getCabinetKey());
						cabinetNewStickDic.put("newStickerYn", String.valueOf(cabinetNewStickerList.get(i).getNewStickerYn()));
						cabinetNewStickDic.put("jobkindId", cabinetNewStickerList.get(i).getJobkindId());
						cabinetNewStickDic.put("systemCabinetCode", cabinetNewStickerList.get(i).getSystemCabinetCode());
						cabinetNewStickList.put(cabinetNewStickDic);
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("COP_");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStickDic = new JSONObject();
						cabinetNewStickDic.put("cabinetKey", cabinetNewStickerList.get(i).getCabinetKey());
						cabinetNewStickDic.put("newStickerYn", String.valueOf(cabinetNewStickerList.get(i).getNewStickerYn()));
						cabinetNewStickDic.put("jobkindId", cabinetNewStickerList.get(i).getJobkindId());
						cabinetNewStickDic.put("systemCabinetCode", cabinetNewStickerList.get(i).getSystemCabinetCode());
						cabinetNewStickList.put(cabinetNewStickDic);
					}
				}
				
				cabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("CONV");
				if(cabinetNewStickerList != null){
					for(int i=0; i<cabinetNewStickerList.size(); i++){
						cabinetNewStickDic = new JSONObject();
						cabinetNewStickDic.put("cabinetKey", cabinetNewStickerList.get(i).getCabinetKey());
						cabinetNewStickDic.put("newStickerYn", String.valueOf(cabinetNewStickerList.get(i).getNewStickerYn()));
						cabinetNewStickDic.put("jobkindId", cabinetNewStickerList.get(i).getJobkindId());
						cabinetNewStickDic.put("systemCabinetCode", cabinetNewStickerList.get(i).getSystemCabinetCode());
						cabinetNewStickList.put(cabinetNewStickDic);
					}
				}
				
				JSONArray newRoomList = new JSONArray();
				if(EvroriaConstance.newRoomKeyList != null){
					for(int i=0; i<EvroriaConstance.newRoomKeyList.size(); i++){
						newRoomList.put(EvroriaConstance.newRoomKeyList.get(i));
					}
				}
				
				SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE); // 프리퍼런스.
				SharedPreferences.Editor edit = pref.edit(); // 불러오기
				// Both arrays are stored as strings under cabinetNewStickerList and
				// newRoomKeyList, and commit writes them synchronously.
				edit.remove("cabinetNewStickerList");
				edit.putString("cabinetNewStickerList", CommonUtil.JSONArrayToString(cabinetNewStickList));
				edit.putString("newRoomKeyList", CommonUtil.JSONArrayToString(newRoomList));
				edit.commit(); // 저장완료.
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	
	/**
	 * Routes a tap on a left menu button, matched by view id. Built-in job kinds open
	 * Main_Cabinet_list with the kind and the menu scroll offset, and finish this screen. Entries
	 * with legacyYn "true" open outside this screen when popYn is "true", and otherwise open goUrl
	 * in Main_Cabinet_list without finishing. Any other entry does nothing.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int mainMenuSize = g_mainMenuBtnList.size();
			for(int i=0; i<mainMenuSize; i++){
				
				OOMainMenuBtn mainMenuBtn = g_mainMenuBtnList.get(i);
				if(v.getId() == mainMenuBtn.getIdJobKindBtn()){
					if("MAIL".equalsIgnoreCase(mainMenuBtn.getJobKindId()) || "ADDR".equalsIgnoreCase(mainMenuBtn.getJobKindId())
							|| "CALE".equalsIgnoreCase(mainMenuBtn.getJobKindId()) || "COP_".equalsIgnoreCase(mainMenuBtn.getJobKindId())
							|| "APPR".equalsIgnoreCase(mainMenuBtn.getJobKindId()) || "COMP".equalsIgnoreCase(mainMenuBtn.getJobKindId())
							|| "FILE".equalsIgnoreCase(mainMenuBtn.getJobKindId()) || "CONV".equalsIgnoreCase(mainMenuBtn.getJobKindId())
							|| "CHAT".equalsIgnoreCase(mainMenuBtn.getJobKindId())){
						
						// Any APPR id is turned into COMP before launching, matching the renaming
						// done in onCreate.
						if("APPR".equalsIgnoreCase(mainMenuBtn.getJobKindId()))
							mainMenuBtn.setJobKindId("COMP");
						
						Intent intent = new Intent(History.this, Main_Cabinet_list.class);
						intent.putExtra("temp", mainMenuBtn.getJobKindId());
						intent.putExtra("scrollY", g_menuScrollView.getScrollY());
						startActivity(intent);
						overridePendingTransition(0, 0);
						finish();
					}else{
						/* 연동메신저인 경우 */
						if("true".equalsIgnoreCase(mainMenuBtn.getLegacyYn())){
							/* 새창 띄울경우 */
							if("true".equalsIgnoreCase(mainMenuBtn.getPopYn())){
								String pkgName = "";
								if(mainMenuBtn.getGoUrl() != null && mainMenuBtn.getGoUrl().indexOf("A://") >= 0){
									String[] pkgNames = mainMenuBtn.getGoUrl().split(",");
									if(pkgNames != null && pkgNames.length > 1){
										for(int j=0; j<pkgNames.length; j++){
											if(pkgNames[j].indexOf("A://") >= 0){
												pkgName = pkgNames[j].replaceAll("A://","");
												break;
											}
										}
									}else if(pkgNames != null && pkgNames.length == 1){
										pkgName = pkgNames[0].replaceAll("A://","");
									}
									
									// If the package is installed, its launch intent starts as a
									// new task with an OO_PARAM extra built from a JSON object
									// holding the stored OO_OTT value. Otherwise the store's
									// details page for the package is opened.
									boolean appIsInstalled = CommonUtil.getPackageList(getPackageManager(), pkgName);
									
									/** 설치되어 있을경우 **/
									if(appIsInstalled){
										//인텐트 실행
										Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkgName);
										launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										
										JSONObject dataObj = new JSONObject();
										try {
											dataObj.put("OTT", CommonUtil.getStringSharedPreference(g_mContext, "OO_OTT", ""));
			    				        } catch (Exception e) {
			    				        	e.printStackTrace();
			    				        }
										
										//입력된 json 값을 inputData 에 저장함
										String dataObjStr = new String(EncodingUtils.getBytes(dataObj.toString(), "BASE64"));
										// The JSON text goes through EncodingUtils.getBytes and
										// back into a String. The UTF-8 bytes of that String are
										// then Base64-encoded without line breaks for OO_PARAM.
										byte[] inputData = null;
										try {
											inputData = dataObjStr.getBytes("UTF-8");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										launchIntent.putExtra("OO_PARAM", Base64.encodeToString(inputData, Base64.NO_WRAP));
										startActivity(launchIntent);
										return;
									}
									/** 설치가 되어있지 않은경우, 설치페이지로 이동 **/
									else{
			    				        String url = "market://details?id=" + pkgName;
			    				        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url) );
										startActivity(intent);	
										return;
									}
								}else{
		    				        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainMenuBtn.getGoUrl()));
		    				        startActivity(viewIntent);
		    				        return;
								}
							}else{
								Intent intent = new Intent(History.this, Main_Cabinet_list.class);
								intent.putExtra("temp", mainMenuBtn.getJobKindId());
								
								// IN_WEBVIEW is chosen when "fullscreen=n", in any letter case,
								// appears after the first character of goUrl; otherwise
								// FULL_WEBVIEW.
								if(mainMenuBtn.getGoUrl().toLowerCase().indexOf("fullscreen=n") > 0)
									intent.putExtra("webviewType", "IN_WEBVIEW");
								else
									intent.putExtra("webviewType", "FULL_WEBVIEW");
								
								intent.putExtra("scrollY", g_menuScrollView.getScrollY());
								intent.putExtra("goUrl", mainMenuBtn.getGoUrl());
								intent.putExtra("jobkindName", mainMenuBtn.getJobkindName());
								// CLEAR_TOP reuses a Main_Cabinet_list already in the task by
								// clearing the activities above it. This screen is not finished on
								// this path.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								overridePendingTransition(0, 0);
							}
						}
					}
				}
			}
		}
	};

}
