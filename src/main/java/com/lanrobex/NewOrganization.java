/*
 * Activity that shows an organization chart beside a column of left-menu buttons, which are built
 * from the job kinds stored in preferences. onCreate lays out the menu, tabs and search box, then
 * starts BackRunnable; its worker thread stores the chart in EvroriaConstance.orgList and wakes
 * handler, which filters the chart by expandDepth into the tree adapter. onClickFoldYn then grows
 * or shrinks that adapter's list in place. getOrgUserList stores a department key in
 * g_departmentKey before OrgUserList fetches that department's users into the static
 * g_orgUserList, and Userhandler shows them. Network work runs on plain threads and returns its
 * results through Handler fields bound to the main thread, while newStickerHandler refreshes the
 * new-content markers on create, new intent and resume.
 */
package com.lanrobex;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.delivery.model.YIBuddy;
import com.evroria.delivery.model.YICategory;
import com.evroria.delivery.model.YICategoryBuddy;
import com.evroria.module.request.OOReqSearchUserByName;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinetNewSticker;
import com.lanrobex.model.org.OOMainMenuBtn;

import common.CategoryComparator;
import common.CommonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOrganization extends BaseActivity {
	/**
	 * Points at the most recently created instance, because onCreate sets it first. The search
	 * toast and the category-group lookups use it as their Context.
	 */
	public static Context g_mContext;
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	ListView 			orgListView;
	ListView 			User_listView;
	ListView			userSearchLayoutListView;
	LinearLayout 		userSearchLayout;
	LinearLayout		Org_layout;
	TextView			g_Org_name;
	ImageView g_userSearchNoContents;

	ImageView 			g_leftBackImageview;
	ImageView 			g_mycompanyBtn;
	ImageView 			g_mycompanyNewIcon;
	ImageView 			g_menuSettingBtn;
	TextView 			g_header_title_textview;
	OrganizationAdapter adapter;
	/**
	 * Static, so it is shared by every instance of the activity. OrgUserList replaces it on a
	 * worker thread, and Userhandler and address() then read the replacement on the main thread.
	 */
	static  List<YICategoryBuddy> g_orgUserList= new ArrayList<YICategoryBuddy>();
	/**
	 * Replaced with the list carried by each searchUserByNameHandler message, so it only ever
	 * holds the latest search result.
	 */
	static    List<YICategoryBuddy> g_orgSearchUserList = new ArrayList<YICategoryBuddy>();
	OrganizationNodeAdapter adapterUser;
	OrganizationNodeAdapter adapterSearchUser;
	private static List<Integer> nodeList = new ArrayList<Integer>();
	 ImageView g_top_logo;
	 RelativeLayout g_menuAppaendlayout;
	 Bundle savedInstanceState;
	 RelativeLayout        g_menuHeader;
	 /**
	  * Rebuilt next to g_orgUserList with one YIBuddy per department user, in the same order as
	  * the server array.
	  */
	 public List<YIBuddy>  ORG_User = new ArrayList<YIBuddy>();
	 String addrKey;
	 String jobkindAuthInfo;
	 String system;
	 String g_companyImagePath;
	 LinearLayout g_mainlayout;
	 
	 /**
	  * Request code for the CommonSelectPopUp category-group picker. onActivityResult acts only
	  * when this code comes back together with RESULT_OK.
	  */
	 static final private int SELECT_ORGANIZATION = 1;

	 TextView        	g_orgCategoryNameTextview;
	 LinearLayout       g_orgCategoryNameAreaLinearLayout;
	 EditText          g_searchUserName;
	 
	 Button g_organizationSearchBtn;
	 private TreeStateManager<Long> manager = null;
	 
	 /**
	  * Language prefix from the "loginCodeLang" preference, defaulting to "EN:".
	  * CommonUtil.getLanguage combines it with g_languageMap to produce every translated label on
	  * this screen.
	  */
	 String g_loginCodeLang = "";
	 HashMap<String, String> g_languageMap = null;
	 /**
	  * Converts dp to pixels for all the margins and sizes below. For example, at density 2 a 45dp
	  * button is 90px.
	  */
	 float g_density;
	 ScrollView g_menuScrollView;
	 List<YICategory> g_orgCategoryList;
	/**
	 * Holds one entry per left-menu button that was actually added, in the order they were added.
	 * The view ids stored in each entry connect it back to its ImageView for the click listener,
	 * setLeftMenuGrayIcon and newStickerHandler.
	 */
	ArrayList<OOMainMenuBtn> g_mainMenuBtnList;
	/**
	 * Stays null when the stored category-group text fails to parse as a JSON array.
	 */
	JSONArray                g_orgCategoryGroupList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any code below reads g_mContext.
		g_mContext = this;
		SharedPreferences pref      = getSharedPreferences("pref", MODE_PRIVATE);
		g_loginCodeLang = pref.getString("loginCodeLang", "EN:");
		g_languageMap = CommonUtil.setLanguageMap();
		
		// Without a session seed key, the session is reset and Main_menu is started. The rest of
		// onCreate still runs afterwards.
		if(EvroriaConstance.myAddressSeedKey == null) {
			CommonUtil.reSetSession(this);
			Intent intent = new Intent(this,Main_menu.class);
			startActivity(intent);
		}
		
		// Clears the shared double-back flag, so the first back press on this screen only warns
		// and does not exit.
		EvroriaConstance.bIsBackButtonTouched = false;

		// The framework requires window features to be requested before setContentView, and it
		// throws if the order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		setContentView(R.layout.neworganization);
			this.savedInstanceState     = savedInstanceState;
			g_mainlayout                 = (LinearLayout)findViewById(R.id.mainlayout);
			try {
				// Uses the "useLeftMenu" preference, which defaults to true. When it is false, the
				// whole left-menu column is hidden.
				if(!CommonUtil.getBooleanSharedPreference(this, "useLeftMenu",true)){
					g_mainlayout.setVisibility(View.GONE);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Locks the screen to portrait unless landscape is allowed. Any failure while setting
			// the orientation is ignored.
			if(!CommonUtil.getLandscapeYn(NewOrganization.this)) {
				try {
					NewOrganization.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} catch(Exception e1) {
					
				}
			}
			g_density                   = getResources().getDisplayMetrics().density;
	        g_menuAppaendlayout      = (RelativeLayout)findViewById(R.id.menuAppaendlayout);
			g_header_title_textview = (TextView) findViewById(R.id.header_title_textview);
					g_header_title_textview.setText("Organization");
			g_menuSettingBtn          = (ImageView) findViewById(R.id.menu_setting_btn);
					g_menuSettingBtn.setVisibility(View.GONE);
			g_leftBackImageview       = (ImageView) findViewById(R.id.left_back_imageview);
					g_leftBackImageview.setVisibility(View.VISIBLE);
			g_mycompanyBtn            = (ImageView) findViewById(R.id.mycompany_btn);
			g_mycompanyNewIcon        = (ImageView) findViewById(R.id.mycompany_new_icon);
			g_organizationSearchBtn   = (Button) findViewById(R.id.organization_search_btn);
			g_searchUserName          = (EditText) findViewById(R.id.search_user_name);
			g_menuScrollView            = (ScrollView) findViewById(R.id.menu_scrollview);
			g_orgCategoryNameTextview = (TextView)findViewById(R.id.org_category_name_textview);
			g_orgCategoryNameAreaLinearLayout = (LinearLayout)findViewById(R.id.org_category_name_area_LinearLayout);
			g_organizationSearchBtn.setVisibility(View.VISIBLE);
			g_searchUserName.setVisibility(View.VISIBLE);
			 g_menuHeader = (RelativeLayout)findViewById(R.id.menu_header);
		     // The theme codes "02" and "03" share one header color, "CJ" has its own, and every
		     // other value falls back to the default color.
		     if("02".equals(EvroriaConstance.mobileThemaType)||"03".equals(EvroriaConstance.mobileThemaType)) {
		    	 g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header01)));
		     } else if ("CJ".equals(EvroriaConstance.mobileThemaType)) {
					g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_headerCJ)));
			} else {
					g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header)));
			}
		     
		     // A parse failure is only logged, and g_orgCategoryGroupList stays null.
		     try {
				g_orgCategoryGroupList = new JSONArray(CommonUtil.getOrgCategoryGroupList(g_mContext));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		    		 
		     g_searchUserName.setOnKeyListener(new View.OnKeyListener() {
								
									@Override
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										// On key release with an empty field, the search results
										// are hidden and the organization chart is shown again.
										if(event.getAction() == KeyEvent.ACTION_UP) {
											if("".equals(((EditText)v).getText().toString())) {
												userSearchLayout.setVisibility(View.GONE);
												Org_layout.setVisibility(View.VISIBLE);
											}
										}
						
										// This check does not look at the event action. Enter is
										// therefore consumed on both its down and its up event,
										// and each one clicks the search button.
										if(keyCode == KeyEvent.KEYCODE_ENTER){
													g_organizationSearchBtn.performClick();
													return true;
										}
				
										return false;
									}
		     });
		     
		     g_organizationSearchBtn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									 // Names shorter than two characters are rejected with a
									 // toast. For example, "K" is refused while "Ki" starts a
									 // search.
									 if(g_searchUserName.getText().toString().length() < 2) {
										 Toast.makeText(NewOrganization.g_mContext, CommonUtil.getLanguage(g_loginCodeLang, "2_CHARACTERS", g_languageMap), 
												 Toast.LENGTH_SHORT).show();
									 } else {
										 // The request object is given the domain, the session
										 // seed key and the typed name. It runs on its own thread
										 // so the network call stays off the main thread.
										 OOReqSearchUserByName oOReqSearchUserByName = new OOReqSearchUserByName();
										 oOReqSearchUserByName.setServerDomain(EvroriaConstance.OOM_domain);
										 oOReqSearchUserByName.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
										 oOReqSearchUserByName.setUserName(g_searchUserName.getText().toString());
											new Thread(oOReqSearchUserByName).start();
									 }
				
								}
		     });
			
			// Stores "ORGAN" under "viewMessenger" in the shared preferences. commit writes the
			// value synchronously.
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("viewMessenger", "ORGAN");
			editor.commit();
			
			// The company button appears only when useCompMenuYn is exactly "true", and its image
			// depends on the theme code.
			if("true".equals(EvroriaConstance.useCompMenuYn))
			{
				if("02".equals(EvroriaConstance.mobileThemaType)) {
					g_mycompanyBtn.setImageResource(R.drawable.myco_gray_01);
				} else if("03".equals(EvroriaConstance.mobileThemaType)) {
					g_mycompanyBtn.setBackgroundColor(Color.argb(255, 255, 255, 255));
					g_mycompanyBtn.setImageResource(R.drawable.myco_20180802);
				} else {
					g_mycompanyBtn.setImageResource(R.drawable.gray_color_round_company);
				}
				g_mycompanyBtn.setVisibility(View.VISIBLE);
				g_mycompanyBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the cabinet list in "MYCOMP" mode with no transition animation and
						// closes this screen.
						Intent intent = new Intent(NewOrganization.this, Main_Cabinet_list.class);
						intent.putExtra("temp","MYCOMP");
						startActivity(intent);
						overridePendingTransition(0, 0);
						finish();
					}
				});
			}
			else
			{
				g_mycompanyBtn.setVisibility(View.GONE);
			}
			
			try {
				// When "useFaceMain" is false, the back arrow is hidden and the title gets a 10dp
				// left margin instead. At density 3 that margin is 30px.
				if(!CommonUtil.getBooleanSharedPreference(this, "useFaceMain",true)){
					g_leftBackImageview.setVisibility(View.GONE);
					RelativeLayout.LayoutParams _params = (RelativeLayout.LayoutParams)g_header_title_textview.getLayoutParams();
					_params.setMargins((int)(10 * g_density), 0, 0, 0);
					g_header_title_textview.setLayoutParams(_params);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			// JSON array of job kinds saved at login. The "" default fails to parse, which leaves
			// jsonArray null, and then no menu buttons are built.
			final String prefJobkindList         = pref.getString("authcardJobkindList", "");
			Environment.getExternalStorageDirectory().getAbsolutePath();
			g_mainMenuBtnList                    = new ArrayList<OOMainMenuBtn>();
			JSONArray jsonArray				  = null;
			JSONObject                      jsonObject                  = null;
		    int                             nameMtextkey                = 0;
		    String                          iconUrl                     = null;
		    String                          grayIconUrl                     = null;
	        String                          jobkindName                 = "";
	        String                          jobKindId                   = null;
	        String                          forUserYn                   = null;
	        String                          legacyYn                    = null;
	        String                          authToken                   = null;
	        String                          popYn                       = null;
	        String                          goUrl			           = null;
	        String                          openCreatePopupYn			           = "";
			boolean                         photoYn                     = false;
			Integer                         photoCabinetKey             =0;
			OOMainMenuBtn                   oOMainMenuBtn               = null;
			// Starting sizes are a 45dp square button and a 16x14dp sticker. Both are recomputed
			// for each entry inside the loop.
			int                     heightValue 	     = (int)(45 * g_density);
			int                     widthValue          = (int)(45 * g_density);
			int                     newWidiValue        = (int)(16 * g_density);
			int                     newHeightValue      = (int)(14 * g_density);
			
			try {
				jsonArray = new JSONArray(prefJobkindList);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ImageView jobkindImage = null;
			DisplayMetrics metrics = new DisplayMetrics();
			Display disp = getWindowManager().getDefaultDisplay();
			disp.getMetrics(metrics);
			// Starts at 1, so the first added button takes the first-slot margin in the layout
			// branches below.
			int nCount = 1 ;   // position of the next menu button; counts only the buttons actually added
			if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
				
				g_mainlayout.setBackgroundColor(Color.argb(255, 166, 166, 166));
			}
			
			if(jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++){
					
					try {
						jsonObject = jsonArray.getJSONObject(i);
							// Every field is reset for each entry, so a key missing from one entry
							// cannot inherit the value from the previous entry.
							nameMtextkey = 0;
							iconUrl  = null;
							grayIconUrl  = null;
							jobkindName  = "";
							jobKindId    = null;
							forUserYn    = null;
							legacyYn     = null;
							authToken    = null;
							popYn        = null;
							goUrl			= null;
							photoYn      = false;
							photoCabinetKey = 0;
							openCreatePopupYn = "";
							oOMainMenuBtn	= null;
						if(!jsonObject.isNull("nameMtextkey")){
								nameMtextkey = (Integer)jsonObject.getInt("nameMtextkey");
						}
						if(!jsonObject.isNull("iconUrl")){
								iconUrl = jsonObject.getString("iconUrl");
						}
						// When grayIconUrl is absent, it falls back to iconUrl, so every button
						// has an inactive image whenever it has any image at all.
						if(!jsonObject.isNull("grayIconUrl")){
								grayIconUrl = jsonObject.getString("grayIconUrl");
						}
						else
						{
						    if(!jsonObject.isNull("iconUrl")){
								grayIconUrl = jsonObject.getString("iconUrl");
						    }
						}
						if(!jsonObject.isNull("jobkindName")){
								jobkindName = jsonObject.getString("jobkindName");
						}
						if(!jsonObject.isNull("jobkindId")){
								jobKindId = jsonObject.getString("jobkindId");
						}
						// "APPR" is renamed to "COMP" here, before it is used for the button, the
						// theme icon and the sticker lookup.
						if("APPR".equals(jobKindId)) {
							jobKindId = "COMP";
						}
						
						if(!jsonObject.isNull("forUserYn")){
								forUserYn = jsonObject.getString("forUserYn");
						}
						if(!jsonObject.isNull("legacyYn")){
								legacyYn = jsonObject.getString("legacyYn");
						}
						if(!jsonObject.isNull("authToken")){
								authToken = jsonObject.getString("authToken");
						}
						if(!jsonObject.isNull("popYn")){
								popYn = jsonObject.getString("popYn");
						}
						if(!jsonObject.isNull("goUrl")){
								goUrl = jsonObject.getString("goUrl");
						}
						if(!jsonObject.isNull("photoYn")){
								photoYn = jsonObject.getBoolean("photoYn");
						}
						if(!jsonObject.isNull("photoCabinetKey")){
								photoCabinetKey = (Integer)jsonObject.getInt("photoCabinetKey");
						}
						
						if(!jsonObject.isNull("openCreatePopupYn")){
							openCreatePopupYn = jsonObject.getString("openCreatePopupYn");
					}
				
						// For themes "02" and "03", a non-empty first element from
						// getMobileNewThemaIcon replaces both the colored and the gray icon URL.
						if(("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) && !"".equals(CommonUtil.getMobileNewThemaIcon(CommonUtil.getGlobalAccessUrl(),jobKindId,EvroriaConstance.mobileThemaType)[0])) 
						{
							iconUrl = CommonUtil.getMobileNewThemaIcon(CommonUtil.getGlobalAccessUrl(),jobKindId,EvroriaConstance.mobileThemaType)[0];
							grayIconUrl = CommonUtil.getMobileNewThemaIcon(CommonUtil.getGlobalAccessUrl(),jobKindId,EvroriaConstance.mobileThemaType)[0];
							
						}
						
						if("false".equalsIgnoreCase(forUserYn))  continue; //메뉴 이지만 표시 하지 않음 
						
						// The button view id is derived from the text key. For example,
						// nameMtextkey 512 gives id 100512. Two entries with the same key would
						// share an id, and findViewById would then return only one of them.
						int currentBtnKey = nameMtextkey + 100000;
						     // An entry whose goUrl contains "OS=P" at any index after 0 is
						     // skipped. A null URL, an empty URL and the text "null" do not
						     // trigger this skip.
						     if(goUrl != null && !"".equals(goUrl) && !"null".equals(goUrl.toLowerCase()) && goUrl.indexOf("OS=P") > 0) {
						    	 continue;
						     }
						     
								oOMainMenuBtn = new OOMainMenuBtn();
								oOMainMenuBtn.setJobKindId(jobKindId);
								oOMainMenuBtn.setLegacyYn(legacyYn);
								oOMainMenuBtn.setAuthToken(authToken);
								oOMainMenuBtn.setPopYn(popYn);
								oOMainMenuBtn.setJobkindName(jobkindName);
								// The stored goUrl is whatever CommonUtil.replaceUrl returns. It
								// is given the address key, the decrypted login id, the email, the
								// domain and the outtAddressKey from preferences.
								oOMainMenuBtn.setGoUrl(CommonUtil.replaceUrl(goUrl, pref.getString("addrKey", ""), CommonUtil.decryptCipher(pref.getString("id",""), CommonUtil.getMobileEncodeKey(g_mContext)),"", pref.getString("email",""),EvroriaConstance.OOM_domain,pref.getInt("outtAddressKey", 0)));
								oOMainMenuBtn.setPhotoYn(photoYn);
								oOMainMenuBtn.setPhotoCabinetKey(photoCabinetKey);
								if(openCreatePopupYn !=null && "true".equals(openCreatePopupYn)) {
									oOMainMenuBtn.setOpenCreatePopupYn(true);
								}
								oOMainMenuBtn.setIdJobKindBtn(currentBtnKey);
								heightValue 	   = (int)(45 * g_density);
								widthValue         = (int)(45 * g_density);
								jobkindImage = new ImageView(this);
								jobkindImage.setId(currentBtnKey);
								RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(widthValue, heightValue);
								
								// With the company button shown, each slot is pushed down by 60dp,
								// plus 15dp gaps and 45dp buttons per earlier slot. At density 2
								// the third button gets (int)(2*15*2)=60 + 90*2=180 + 120, which
								// is 360px.
								if( "true".equals(EvroriaConstance.useCompMenuYn) ) {
									int nDivideDensity = (int)(60 * g_density);
									btnParams.topMargin = (int)((nCount - 1) * 15 * g_density) + heightValue * (nCount - 1) + nDivideDensity;
								}
								 else
								{
									// Without the company button, the first slot sits 10dp down
									// and later slots add 10dp gaps. At density 2 the third button
									// gets (int)(2*10*2)=40 + 180, which is 220px.
									if(nCount == 1)
									{ 
										btnParams.topMargin = (int)(10 * g_density);
									}
									else
									{
										btnParams.topMargin = (int)((nCount - 1) * 10 * g_density) + heightValue * (nCount - 1);
									}
								}
				
								// Legacy buttons get 5px padding so their image sits inside the
								// empty_left_menu frame that is set just below.
								if("true".equalsIgnoreCase(legacyYn)){
									jobkindImage.setPadding(5, 5, 5, 5);
								}
								jobkindImage.setBackgroundColor(Color.argb(0, 0, 0, 0));
								jobkindImage.setLayoutParams(btnParams);
								int conBtnKey        = 0;
								// Any exception while fetching the icons is swallowed, so one bad
								// icon URL does not stop the rest of the menu from being built.
								try {
									if(iconUrl != null && !"".equals(iconUrl))  CommonUtil.downloadFile(iconUrl, jobkindImage,jobKindId);
									if(grayIconUrl != null && !"".equals(grayIconUrl)) CommonUtil.downloadFile(grayIconUrl, null,jobKindId);
								} catch (Exception e) {
								}
								if(oOMainMenuBtn.getLegacyYn() != null && "true".equals(oOMainMenuBtn.getLegacyYn())) {
									jobkindImage.setBackground(this.getResources().getDrawable(R.drawable.empty_left_menu));
								}
								
								// The sticker view id uses an offset of 110000 instead of 100000.
								// For example, key 512 gives sticker 110512 and button 100512.
								conBtnKey = nameMtextkey + 110000;
								oOMainMenuBtn.setIdNews(conBtnKey);
								oOMainMenuBtn.setIconUrl(iconUrl);
								oOMainMenuBtn.setGrayIconUrl(grayIconUrl);
								newWidiValue        = (int)(16 * g_density);
								newHeightValue      = (int)(14 * g_density);
								ImageView newIcon = new ImageView(this);
								newIcon.setId(conBtnKey);
								newIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
								// The sticker drawable depends on the theme code and is only set
								// when iconUrl is not the empty string.
								if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
								
									if(!"".equals(iconUrl)){
										newIcon.setBackgroundResource(R.drawable.new_icon_201801); 
									}
								
								} else if("CJ".equals(EvroriaConstance.mobileThemaType)) {
									if(!"".equals(iconUrl)){
										newIcon.setBackgroundResource(R.drawable.new_icon); 
								} 
								} else {
									if(!"".equals(iconUrl)){
										newIcon.setBackgroundResource(R.drawable.new_icon); 
									}
								}
								RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(newWidiValue, newHeightValue);
								// The sticker is placed 23dp below and 24dp right of its button's
								// top-left corner. At density 2, a button at top 220 puts the
								// sticker at top 266 and left 48.
								ViewGroup.MarginLayoutParams jobMarginParams = (ViewGroup.MarginLayoutParams) jobkindImage.getLayoutParams();
								newParams.topMargin = jobMarginParams.topMargin + (int)(23 * g_density);
								newParams.leftMargin = jobMarginParams.leftMargin + (int)(24 * g_density);
								newIcon.setLayoutParams(newParams);
								// Stickers start hidden, and only newStickerHandler makes them
								// visible.
								newIcon.setVisibility(View.GONE);
								jobkindImage.setOnClickListener(mClickListener);
								// The sticker is added before the button, and bringToFront then
								// moves it above the button so it draws on top.
								g_menuAppaendlayout.addView(newIcon);
								g_menuAppaendlayout.addView(jobkindImage);
								g_menuAppaendlayout.invalidate();
								g_mainMenuBtnList.add(oOMainMenuBtn);
								newIcon.bringToFront();
								nCount++;
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
			
				}
			}
			
			addrKey = pref.getString("addressKey", "0");
			// Defaults to null. selectFlag reads characters from this value at fixed positions.
			jobkindAuthInfo = pref.getString("jobkindAuthInfo", null);
			
			Button buddylistBtn = (Button)findViewById(R.id.buddylist_btn);
			Button organizationBtn = (Button)findViewById(R.id.organization_btn);
			Button historyBtn = (Button)findViewById(R.id.history_btn);
			
			buddylistBtn.setText(CommonUtil.getLanguage(g_loginCodeLang, "BUDDY_LIST", g_languageMap));
			organizationBtn.setText(CommonUtil.getLanguage(g_loginCodeLang, "ORGANIZATION", g_languageMap));
			historyBtn.setText(CommonUtil.getLanguage(g_loginCodeLang, "CHAT_ROOMS", g_languageMap));
			
			g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "ORGANIZATION", g_languageMap));
			
			// Both tab buttons pass the current menu scroll offset so the next screen can restore
			// it through moveMenuScroll, then close this screen.
			historyBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), History.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("scrollY", g_menuScrollView.getScrollY());
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
				}
			});
			
			buddylistBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), Buddy_list.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("scrollY", g_menuScrollView.getScrollY());
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
				}
			});
			orgListView = (ListView)findViewById(R.id.Org_listView);
			User_listView = (ListView)findViewById(R.id.User_listView);
			userSearchLayoutListView = (ListView)findViewById(R.id.user_search_layout_listView);
			
			Org_layout = (LinearLayout)findViewById(R.id.Org_layout);
			userSearchLayout = (LinearLayout)findViewById(R.id.user_search_layout);
			
			g_Org_name = (TextView)findViewById(R.id.Org_name);
			g_userSearchNoContents = (ImageView)findViewById(R.id.user_search_no_contents);
			if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
				g_Org_name.setBackgroundColor(Color.parseColor(getString(R.color.group_header01)));
			} else if ("CJ".equals(EvroriaConstance.mobileThemaType)) {
				g_Org_name.setBackgroundColor(Color.parseColor(getString(R.color.group_headerCJ)));
			} else {
				g_Org_name.setBackgroundColor(Color.parseColor(getString(R.color.group_header)));
			}
			
			// Runs only after every button view exists, because the lookups go through
			// findViewById. Each button reloads its gray icon, and the CHAT button also loads its
			// colored icon.
			final  int size = g_mainMenuBtnList.size();
			for(int i = 0 ; i < size; i++) {
				OOMainMenuBtn oOMenuBtn = g_mainMenuBtnList.get(i);
				
				CommonUtil.downloadFile(oOMenuBtn.getGrayIconUrl(), (ImageView)findViewById(oOMenuBtn.getIdJobKindBtn()),oOMenuBtn.getJobKindId());
				if(oOMenuBtn.getJobKindId().equals("CHAT")) {
					CommonUtil.downloadFile(oOMenuBtn.getIconUrl(), (ImageView)findViewById(oOMenuBtn.getIdJobKindBtn()),oOMenuBtn.getJobKindId());
				}
			}
			
			// The back arrow sends a synthetic BACK key event so that it follows the same path as
			// the hardware key in onKeyDown.
			g_leftBackImageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Instrumentation.sendKeySync cannot be called from the main thread, so it
					// runs on a new thread. Any exception simply ends that thread.
					new Thread(new Runnable() {
						public void run() {
							try{
								KeyEvent e = new KeyEvent (KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
								Instrumentation inst_rmt = new Instrumentation();
								inst_rmt.sendKeySync (e);
							} catch(Exception exception){
								return;
							}
						}
					}).start();
				}
			});
			
			// Marks CHAT as the highlighted menu button for this screen.
			setLeftMenuGrayIcon("CHAT");
			 g_orgCategoryNameTextview = (TextView)findViewById(R.id.org_category_name_textview);
		     g_orgCategoryNameAreaLinearLayout = (LinearLayout)findViewById(R.id.org_category_name_area_LinearLayout);
			
			// A BackRunnable with key 0 asks for the chart without a category group. A key is set
			// only when more than one group exists.
			BackRunnable backRunnable = new BackRunnable();
			try {
			  if(CommonUtil.getOrgCategoryGroupList(g_mContext)!=null) {
				  JSONArray orgCategoryGroupArray = new JSONArray(CommonUtil.getOrgCategoryGroupList(g_mContext));
				   if(orgCategoryGroupArray.length() > 0) {
					   if(orgCategoryGroupArray.length() == 1) {
						   
					   } else {
						   // With several groups, the selector area is shown with the first
						   // group's name, and the chart is requested for that group's key.
						   JSONObject orgCategoryGroupObj = (JSONObject) orgCategoryGroupArray.get(0);
						   g_orgCategoryNameAreaLinearLayout.setVisibility(View.VISIBLE);
						   if(orgCategoryGroupObj.has("categoryGroupName")) {
						       g_orgCategoryNameTextview.setText(CommonUtil.checkNullString(orgCategoryGroupObj.getString("categoryGroupName")));
						       // If "categoryGroupKey" is missing, getInt throws. The generic
						       // catch below logs it, and the fetch still starts with key 0.
						       backRunnable.setOrgCategoryGroupKey(orgCategoryGroupObj.getInt("categoryGroupKey"));
						   }
					   }
				   }
			    
			  }
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			// Started in every case, including when reading the category groups failed.
			new Thread(backRunnable).start();
			
			g_orgCategoryNameAreaLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						if(CommonUtil.getOrgCategoryGroupList(g_mContext)!=null) {
							  JSONArray orgCategoryGroupArray = new JSONArray(CommonUtil.getOrgCategoryGroupList(g_mContext));
							   if(orgCategoryGroupArray.length() > 0) {
								   if(orgCategoryGroupArray.length() == 1) {
									   
								   } else {
									   
									   // Parallel arrays: index i holds the key and the name of
									   // the same group, and CommonSelectPopUp receives both.
									   String[] saMessageTypeCodeString   = new String[orgCategoryGroupArray.length()];
									   String[] saMessageTypeTextString   = new String[orgCategoryGroupArray.length()];
									   String[] saMessageTypeString = {"1",
											   						   CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap),
											   						   "0"};
									   
									   for(int i=0; i < saMessageTypeCodeString.length; i++) {
										   JSONObject orgCategoryGroupObj = (JSONObject) orgCategoryGroupArray.get(i);
										   saMessageTypeCodeString[i] = CommonUtil.checkNullString(orgCategoryGroupObj.getString("categoryGroupKey"));
										   saMessageTypeTextString[i] = CommonUtil.checkNullString(orgCategoryGroupObj.getString("categoryGroupName"));
									   }
									   
									   // The chosen group comes back to onActivityResult under
									   // SELECT_ORGANIZATION.
									   Intent intent = new Intent(NewOrganization.this, CommonSelectPopUp.class);
									   intent.putExtra("popupType", "SELECT_MESSAGE_TYPE");
									   intent.putExtra("popupClass", "com.lanrobex.NewOrganization");
									   intent.putExtra("svParamMenu", saMessageTypeString);
									   intent.putExtra("svParamText", saMessageTypeTextString);
									   intent.putExtra("svParamCode", saMessageTypeCodeString);
									   startActivityForResult(intent, SELECT_ORGANIZATION);
								   }
							   }
						    
						  }
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// A scroll offset passed in by the previous screen is restored. A value of 0 skips the
			// restore.
			int nMenuScroll = getIntent().getIntExtra("scrollY", 0);
			if(nMenuScroll != 0)
			{
				moveMenuScroll(nMenuScroll);
			}
			// Refreshes the new-content markers now that every sticker view exists.
			newStickerHandler.sendEmptyMessage(0);
			
	}
	public void moveMenuScroll(final int nMenuScroll) {
		// runOnUiThread and post together make the scroll happen after the ScrollView has been
		// laid out. A scroll applied earlier would have no content to move.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				g_menuScrollView.post(new Runnable()	{
					@Override
					public void run() {
						g_menuScrollView.scrollTo(0, nMenuScroll);
					}
				})	;
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
				
				// Acts only on key-down events. The event is still passed to super.onKeyDown at
				// the end.
				if(event.getAction() == KeyEvent.ACTION_DOWN){	//키 다운일때,
					try {
						// When "useFaceMain" is true, BACK simply closes this screen. Otherwise
						// the two-press exit below applies.
						if(CommonUtil.getBooleanSharedPreference(this, "useFaceMain",true)){
							if(keyCode == KeyEvent.KEYCODE_BACK) {
								finish();
							}
						}else if(keyCode == KeyEvent.KEYCODE_BACK){


							// The first BACK press sets the shared flag, shows a toast and
							// schedules the flag to be cleared after three seconds.
							if(!EvroriaConstance.bIsBackButtonTouched){
								EvroriaConstance.bIsBackButtonTouched=true;

								android.widget.Toast.makeText(NewOrganization.this, "한 번 더 누르시면 종료됩니다.", android.widget.Toast.LENGTH_SHORT).show();
								reSetMIsBackButtonTouched();
							}else if(EvroriaConstance.bIsBackButtonTouched)
							{
								// A second BACK press within those three seconds moves the task to
								// the back, finishes this screen and kills the whole process.
								moveTaskToBack(true);
								finish();
								android.os.Process.killProcess(android.os.Process.myPid()) ;
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return super.onKeyDown(keyCode, event);
	}
	public void reSetMIsBackButtonTouched(){ 
		// A new thread sleeps 3000 ms and then clears the flag. A second press after that window
		// counts as a first press again.
		new Thread(){ 
				 public void run(){ 
				   try{
					//3초 후 
					Thread.sleep(3000); 
				    //쓰레드에서 클래스의 key값을 수정한다. 
				    EvroriaConstance.bIsBackButtonTouched = false; 
				   }
				   catch(Exception e){
					   Log.e("creategroup Exception: ", e.toString()); 
					   e.printStackTrace();
				   } 
				 } 
			   }.start(); 
			} 

	 
	 //새로운 intent가 들어왔을 때 받는 함수 
	 @Override 
	 protected void onNewIntent(Intent intent) {
		 super.onNewIntent(intent);
		 Log.d("Buddy_list", "onNewIntent");
		 // A new intent counts as a fresh entry, so the double-back flag is cleared and the
		 // stickers are refreshed.
		 EvroriaConstance.bIsBackButtonTouched = false;
		 newStickerHandler.sendEmptyMessage(0); 
	 } 
	 //onPause 함수 
	 @Override 
	 protected void onPause() {
		 // Main_menu's visibility flag is false while this screen is paused and set back to true
		 // in onResume.
		 Main_menu.setVisibleCheck(false);
		super.onPause();
		 getIntent().getStringExtra("jobkindId");
	 } 
	 
	 //onResume 
	 @Override 
	 protected void onResume() {
		 
		 Main_menu.setVisibleCheck(true);
		 // The same session check as onCreate runs again on every resume.
		 if(EvroriaConstance.myAddressSeedKey == null) {
				CommonUtil.reSetSession(this);
				Intent intent = new Intent(this,Main_menu.class);
				startActivity(intent);
		}
		 newStickerHandler.sendEmptyMessage(0); 
	  super.onResume(); 

	
	}
	 
	 
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Cancelled picks and other request codes leave the chart unchanged.
			if (requestCode == SELECT_ORGANIZATION && resultCode == RESULT_OK) {
				String resultList;
				String resultConv;
				data.getStringExtra("popupType");
				data.getStringExtra("popupClass");
				resultList = data.getStringExtra("popupResultText");
				resultConv = data.getStringExtra("popupResultCode");
				
				g_orgCategoryNameTextview.setText(CommonUtil.checkNullString(resultList));
				BackRunnable backRunnable = new BackRunnable();
				// popupResultCode must be numeric text, because it is one of the categoryGroupKey
				// values sent to the popup. A fresh BackRunnable then reloads the chart for that
				// group.
				backRunnable.setOrgCategoryGroupKey(Integer.parseInt(resultConv));
				new Thread(backRunnable).start();
			}
			
		}
	 
	 ///LeftMenu change layout
	   public void setLeftMenuGrayIcon(String jobKindId)
	   {
		  // Resets every menu button to its inactive look, then highlights the one whose job kind
		  // id equals jobKindId.
		  final  int size = g_mainMenuBtnList.size();
			if(g_mycompanyBtn != null) {
				 g_mycompanyBtn.setBackgroundColor(Color.argb(0, 0, 0, 0));
			      if("02".equals(EvroriaConstance.mobileThemaType))
			      {
			    	  g_mycompanyBtn.setImageResource(R.drawable.myco_gray_01);
			      }
			      else if("03".equals(EvroriaConstance.mobileThemaType))
			      {
			    	  g_mycompanyBtn.setBackgroundColor(Color.argb(255, 255, 255, 255));
			    	  g_mycompanyBtn.setImageResource(R.drawable.myco_20180802);
			      }
			      else
			      {
			    	  g_mycompanyBtn.setImageResource(R.drawable.gray_color_round_company);
			      }
			}
			for(int i = 0 ; i < size; i++)
			{
				OOMainMenuBtn oOMenuBtn = g_mainMenuBtnList.get(i);
				 // Legacy buttons keep their frame drawable, and all other buttons get a
				 // transparent background.
				 if(oOMenuBtn.getLegacyYn() != null && "true".equals(oOMenuBtn.getLegacyYn())) {
						((ImageView)findViewById(oOMenuBtn.getIdJobKindBtn())).setBackground(this.getResources().getDrawable(R.drawable.empty_left_menu));
				 }else {
						((ImageView)findViewById(oOMenuBtn.getIdJobKindBtn())).setBackgroundColor(Color.argb(0, 0, 0, 0));
				 }
					CommonUtil.downloadFile(oOMenuBtn.getGrayIconUrl(), (ImageView)findViewById(oOMenuBtn.getIdJobKindBtn()),oOMenuBtn.getJobKindId());
					// The matching button gets a white background and its colored icon. The
					// comparison is case-sensitive.
					if(oOMenuBtn.getJobKindId().equals(jobKindId))
					{
						((ImageView)findViewById(oOMenuBtn.getIdJobKindBtn())).setBackgroundColor(Color.argb(255, 255, 255, 255));	
						CommonUtil.downloadFile(oOMenuBtn.getIconUrl(), (ImageView)findViewById(oOMenuBtn.getIdJobKindBtn()),oOMenuBtn.getJobKindId());
					}
			}
			// For "MYCOMP", the company button is given its theme image again.
			if("MYCOMP".equals(jobKindId)) {
				
			   if(g_mycompanyBtn != null) {
    			  
				      if("02".equals(EvroriaConstance.mobileThemaType))
				      {
				    	  g_mycompanyBtn.setImageResource(R.drawable.myco_gray_01);
				      }
				      else if("03".equals(EvroriaConstance.mobileThemaType))
				      {
				    	  g_mycompanyBtn.setBackgroundColor(Color.argb(255, 255, 255, 255));
				    	  g_mycompanyBtn.setImageResource(R.drawable.myco_20180802);
								  } else {
				    	  g_mycompanyBtn.setImageResource(R.drawable.gray_color_round_company);
				      }
				}
				
			}
	 }
	 
		@Override
		protected void onRestart(){
			super.onRestart();
			
			 // On restart the shared badge count is set to 0, and a badge update broadcast carries
			 // that count for this app's launcher entry.
			 GCMIntentService.g_badgeCount = 0 ;
			   
			   Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			   badgeIntent.putExtra("badge_count", GCMIntentService.g_badgeCount);
			   badgeIntent.putExtra("badge_count_package_name", "com.lanrobex");
			   badgeIntent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
			   sendBroadcast(badgeIntent);
			   Log.d("NewOrganization", "onRestart");
			
		}
		
		/**
		 * Maps a tapped button to a cabinet code. jobkindAuthInfo must be non-null and at least 7
		 * characters long.
		 */
		public void selectFlag(View v){
			boolean isAllowed = false;
			
			if ( v == this.findViewById(R.id.msg_bt)) {
				// Each permission is a single character flag. For example, index 6 is mail, so
				// "0111111" allows MAIL while "0111110" does not.
				if (String.valueOf(jobkindAuthInfo.charAt(6)).equals("1")) {
					system = "MAIL";
					isAllowed = true;
				} 
			} else if ( v == this.findViewById(R.id.addr_bt)) {
					// ADDR needs no permission character.
					system = "ADDR";
					isAllowed = true;
			} else if ( v == this.findViewById(R.id.cop_bt)) {
				if (String.valueOf(jobkindAuthInfo.charAt(4)).equals("1")) {
					system = "COP_";
					isAllowed = true;
				}
			} else if ( v == this.findViewById(R.id.file_bt)) {
				if (String.valueOf(jobkindAuthInfo.charAt(2)).equals("1")) {
					system = "FILE";
					isAllowed = true;
				}
			} else if ( v == this.findViewById(R.id.comp_bt)) {
				if (String.valueOf(jobkindAuthInfo.charAt(5)).equals("1")) {
					system = "COMP";
					isAllowed = true;
				}
			} else if ( v == this.findViewById(R.id.conv_bt)) {
				if (String.valueOf(jobkindAuthInfo.charAt(1)).equals("1")) {
					system = "CONV";
					isAllowed = true;
				}
			} else if ( v == this.findViewById(R.id.cale_bt)) {
				if (String.valueOf(jobkindAuthInfo.charAt(3)).equals("1")) {
					system = "CALE";
					isAllowed = true;
				} 
			}
			
			// Buttons without permission do nothing. Allowed ones open the cabinet list for the
			// chosen code and close this screen.
			if (isAllowed) {
				Intent intent = new Intent(this, Main_Cabinet_list.class);
				intent.putExtra("temp",system);
				startActivity(intent);
				overridePendingTransition(0,0);
				finish();
			}
		}
	
		@Override
	    public void onWindowFocusChanged (boolean hasFocus) {
	    	
	    	// Runs on both gaining and losing focus. Integer division happens before the 2.5f
	    	// multiply: a height of 1003 gives 1003/5=200, then 500, which leaves 503 for the user
	    	// list.
	    	int orgHeight = (int) (Org_layout.getHeight() / 5 * 2.5f);
	    	int userHeight = Org_layout.getHeight() - orgHeight;
	    	LinearLayout footer = (LinearLayout)findViewById(R.id.footer1);
			Log.i("Org_layout", "" + Org_layout.getLayoutParams().height);
			Log.i("Org_layout", "" + Org_layout.getHeight());
			Log.i("nOrgHeight", "" + orgHeight);
			Log.i("nUserHeight", "" + userHeight);
	    	
	    	
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orgListView.getLayoutParams();
			// Subtracts 45 raw pixels, not dp. With the 500 from the example above, the list
			// becomes 455px tall.
			params.height = orgHeight - 45;
			orgListView.setLayoutParams(params);
	    }
	
    public void address(String addrKey, String userType, String userToken, String addrKey2) 
    {
    	for(int i = 0 ; i < g_orgUserList.size() ; i++)
		{
    		if(g_orgUserList.get(i).getAddressKey().equals(addrKey2))
			{
				if(!"".equals(CommonUtil.checkNullString(g_orgUserList.get(i).getDispMobilePhone()))){
					CommonUtil.checkNullString(g_orgUserList.get(i).getDispMobilePhone());
				}else{
					CommonUtil.checkNullString(g_orgUserList.get(i).getDispComapnyPhone());
				}
    			g_orgUserList.get(i).getEmail();
    			g_orgUserList.get(i).getPos();
    			g_orgUserList.get(i).getDepartmentName();
    			g_orgUserList.get(i).getUserUrl();
			}
		}
    	
    	// Only addrKey2 goes into the request: it becomes the accessKey of the name-card page.
    	// addrKey, userType and userToken do not change the intent.
    	Intent intent = new Intent(this, PopupWebviewActivity.class);
		intent.putExtra("url","/evroria/mobile/mobile.nameCardPopupNew?accessKey="+addrKey2+"&accessKind=A&titleCode=lab015&callback=null");
		intent.putExtra("pViewid","0");
		intent.putExtra("sPopupTitle","Namecard");
		startActivity(intent);
    }
    
    String g_departmentKey;
    
    public void getOrgUserList(String departmentKey, String department) {
    	// The key must be stored before the thread starts, because OrgUserList reads
    	// g_departmentKey when it runs. The department name is shown at once, before any users
    	// arrive.
    	g_departmentKey = departmentKey;
    	g_Org_name.setText(department);
    	OrgUserList oOOrgUserList = new OrgUserList();
    	new Thread(oOOrgUserList).start();
    }
    
    /**
     * Expands (isChecked) or collapses the category row at position. Expanding inserts its direct
     * children from EvroriaConstance.orgList and re-sorts; collapsing removes every descendant.
     */
    public void onClickFoldYn(int position, boolean isChecked)
	{
    	YICategory category = adapter.getItem(position);
    	
    	if (isChecked) {
    		
			for(int i =0; i < EvroriaConstance.orgList.size(); i++) {
				// Children are matched by parent id. A child whose own id equals the tapped
				// category's id is not inserted again.
				if(category.getCategoryId().equals(EvroriaConstance.orgList.get(i).getCategoryParentId())) {
					
					// Children that have children of their own start folded, so expanding a row
					// reveals one level only.
					if(EvroriaConstance.orgList.get(i).getHasChildCategoryYn()) {
						EvroriaConstance.orgList.get(i).setFoldYn(true);
					}
					
					if(!category.getCategoryId().equals(EvroriaConstance.orgList.get(i).getCategoryId())) {
				        // Every child is inserted right after the tapped row, which leaves them in
				        // reverse order. The sort that follows restores the comparator's order.
				        adapter.getItemList().add(position + 1, EvroriaConstance.orgList.get(i));
					}
					
				}
			}
			CategoryComparator categoryComparator = new CategoryComparator();
			Collections.sort(adapter.getItemList(), categoryComparator);
			
		    // After sorting, position is read again, and the row found there is marked unfolded.
		    adapter.getItem(position).setFoldYn(false);
		} else {
			// Walks backwards so that removing an item does not shift items that have not been
			// visited yet.
			for (int i = adapter.getItemList().size() - 1; i >= 0; i--) {
				// Relies on ids being prefixes of their descendants. Collapsing "001" removes rows
				// whose parent id is "001" or "001002", but keeps "001" itself.
				if((adapter.getItemList().get(i)).getCategoryParentId().startsWith(category.getCategoryId()) && !category.getCategoryId().equals((adapter.getItemList().get(i)).getCategoryId())) {
					adapter.getItemList().remove(i);
			    }
			}
			
			adapter.getItem(position).setFoldYn(true);
		}
		
		adapter.notifyDataSetChanged();

	}
    
    /**
     * Created when the activity is constructed, so it is bound to the main looper. BackRunnable's
     * worker thread wakes it once EvroriaConstance.orgList has been replaced.
     */
    Handler handler = new Handler(){
    	@Override
        public void handleMessage(Message msg) {
    		
    		if(EvroriaConstance.expandDepth == null || "".equals(EvroriaConstance.expandDepth)) {
    			// An empty or null setting falls back to "2;2".
    			EvroriaConstance.expandDepth = "2;2";
    		}
    		
    		// Only the part after ";" is used. A value without ";" or with a non-integer part
    		// there throws inside handleMessage.
    		int depth = Integer.parseInt(EvroriaConstance.expandDepth.split(";")[1]);
    		
    		// Depth 0 shows the whole chart as delivered and leaves every fold flag as it is.
    		if (depth == 0) {
    		    g_orgCategoryList = EvroriaConstance.orgList;	
    		}
    		else {
    			g_orgCategoryList = new ArrayList<YICategory>();
    			
    			for(YICategory yiIdentity : EvroriaConstance.orgList) { // categoryId length / 3(digit) = depth
    				
    				// Each level adds three characters to the id. With depth 2, ids of length 3
    				// and 6 are kept, while length 9 (9/3=3, which is not less than 3) is dropped.
    				if((yiIdentity.getCategoryId().length() / 3) < depth + 1) {
    					
    					if(yiIdentity.getHasChildCategoryYn()) {
    						
    						// Rows at the deepest shown level that have children are folded
    						// (true), and shallower parents are unfolded (false). This matches
    						// onClickFoldYn, where unfolding sets the flag to false.
    						if( (yiIdentity.getCategoryId().length() / 3) == depth) {
    							yiIdentity.setFoldYn(true);
    						}
    						else {
    							yiIdentity.setFoldYn(false);
    						}
    					}
    					
    					g_orgCategoryList.add(yiIdentity);
    				}
    			}
    		}
    		
		    // A new adapter is created for every chart load, so folds made earlier are lost when
		    // the chart reloads.
		    adapter = new OrganizationAdapter(NewOrganization.this,  g_orgCategoryList, 1);
    		orgListView.setAdapter(adapter);
    		
    		adapter.notifyDataSetChanged();
        }
    };
    
    Handler selectOrgListHandler = new Handler(){
    	@Override
        public void handleMessage(Message msg) {
    		// Selects position 1 and simulates a tap on it, which needs at least two rows in the
    		// chart list.
    		orgListView.setSelection(1);
    		orgListView.performItemClick(orgListView, 1, orgListView.getItemIdAtPosition(1));
        }
    };
	
	public Handler searchUserByNameHandler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
			// Takes a list of YICategoryBuddy from msg.obj. A null or empty list shows the
			// no-results image instead of the list.
			g_orgSearchUserList = new ArrayList<YICategoryBuddy>();
			g_orgSearchUserList =(List<YICategoryBuddy>)(msg.obj);
			g_userSearchNoContents.setVisibility(View.GONE);
			if(g_orgSearchUserList !=null && g_orgSearchUserList.size() > 0) {
				
				// Search results use the same row adapter as department users, but with its last
				// flag set to true.
				adapterSearchUser = new OrganizationNodeAdapter(NewOrganization.this, g_orgSearchUserList, 1, true);
				userSearchLayoutListView.setAdapter(adapterSearchUser);
				adapterSearchUser.notifyDataSetChanged(); 
				
		        userSearchLayout.setVisibility(View.VISIBLE);
		        userSearchLayoutListView.setVisibility(View.VISIBLE);
				Org_layout.setVisibility(View.GONE);
				g_userSearchNoContents.setVisibility(View.GONE);
			} else {
				 userSearchLayout.setVisibility(View.VISIBLE);
			        userSearchLayoutListView.setVisibility(View.GONE);
					g_userSearchNoContents.setVisibility(View.VISIBLE);
					Org_layout.setVisibility(View.GONE);
					g_userSearchNoContents.setVisibility(View.VISIBLE);
			}
			
		}
	};
	
	Handler Userhandler = new Handler(){
    	@Override
        public void handleMessage(Message msg) {
		    // Shows whatever OrgUserList last stored in g_orgUserList. This can be an empty or
		    // partial list when the response failed to parse.
		    adapterUser = new OrganizationNodeAdapter(NewOrganization.this, g_orgUserList, 1, false);
			User_listView.setAdapter(adapterUser);
			adapterUser.notifyDataSetChanged(); 
        }
    };
   
   /**
    * Receives an empty message when a request thread ends with an exception other than a connect
    * or socket timeout.
    */
   private final Handler timeoutHandler = new Handler() { 
       @Override 
        public void handleMessage(Message msg) { 
        }
   }; 
   
   class OrgUserList implements Runnable {
		@Override
		public void run() {
			// Posts form fields "addressSeedKey" and "param" to this path, where "param" is a JSON
			// object holding departmentKey.
			String url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.getDepartmentUserList";
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("departmentKey",g_departmentKey);

				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); //서버에 보낼 nameValuePairs 
				nameValuePairs.add(new BasicNameValuePair("addressSeedKey",EvroriaConstance.myAddressSeedKey));
				nameValuePairs.add(new BasicNameValuePair("param",jsonObject.toString()));
				// Encodes the two fields as a UTF-8 url-encoded form body.
				final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8);   //URL변환 해주기 위해서 만든다. 
                
                final HttpClient httpClient = CommonUtil.createHttpClient();
                // execute runs responseOOUserListHandler on this same worker thread and returns
                // its value. The handler reads and consumes the entity.
                httpClient.execute(CommonUtil.createHttpPost(entity, url), responseOOUserListHandler);
                
                // Cookies from this client are saved to preferences only when
                // MainActivity.mContext is set.
                if(MainActivity.mContext != null){
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)httpClient).getCookieStore().getCookies(), MainActivity.mContext);
				}
			}catch(ConnectTimeoutException e){ 
				Log.e("OrgUserList ConnectTimeoutException: ", e.toString()); 
			}catch(SocketTimeoutException e){ 
				Log.e("OrgUserList SocketTimeoutException: ", e.toString()); 
			}catch(Exception e){ 
				Log.e("OrgUserList Exception: ", e.toString()); 
				e.printStackTrace();
				timeoutHandler.sendEmptyMessage(0); 
		    } 
		}
		
		final ResponseHandler<String> responseOOUserListHandler = new ResponseHandler<String>() {
        	@Override
        	public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        	HttpEntity entity = response.getEntity();
        	String responseData = CommonUtil.parsingData(entity.getContent());
        	try {
        	JSONObject jObject = new JSONObject(responseData);
        	// The key name must match the server's "deparmentUserList" spelling exactly, or
        	// getJSONArray throws.
        	JSONArray deparmentUserList = jObject.getJSONArray("deparmentUserList");
        	
        	// Fresh lists are assigned at the start, so a parse failure partway through leaves
        	// only the users read before it.
        	g_orgUserList= new ArrayList<YICategoryBuddy>();
        	ORG_User    = new ArrayList<YIBuddy>();
        	
        	for (int i = 0; i < deparmentUserList.length(); i++) {
				
				JSONObject depUser = deparmentUserList.getJSONObject(i);
				
				String companyPhone="";
				String mobilePhone="";
				// Every user must carry "phoneList". If it is missing, getJSONArray throws and
				// ends the loop for all remaining users.
				JSONArray phoneList = depUser.getJSONArray("phoneList");
				if(phoneList!=null && phoneList.length() > 0) {
					for(int j=0; j<phoneList.length(); j++) {
						JSONObject phoneListJsonObj = phoneList.getJSONObject(j);
						// Type "M" fills the mobile number and "C" the company number. When one
						// type appears twice, the later entry wins.
						if("M".equals(phoneListJsonObj.getString("phoneType"))) { //phoneType 이 M이면 모바일폰
							mobilePhone=CommonUtil.checkNullString(phoneListJsonObj.getString("phoneNumber"));
						} else if("C".equals(phoneListJsonObj.getString("phoneType"))) { //phoneType 이 C이면 회사이면
							companyPhone=CommonUtil.checkNullString(phoneListJsonObj.getString("phoneNumber"));
						}
					}
				} 
				
				
				String userName_last="";
				String userName_first="";
				String userName="";
				String userUrl="";
				String addressKind="";
				String departmentName="";
				String addressKey="";
				String position="";
				String email="";
				if(depUser.has("lastName")){
					userName_last=depUser.getString("lastName");
				}
	
				if(depUser.has("firstName")){
					userName_first=depUser.getString("firstName");
				}
				if(depUser.has("addressImageUrl")){
					userUrl=depUser.getString("addressImageUrl");
				}
				if(depUser.has("userStatus")){
					addressKind=depUser.getString("userStatus");
				}
				if(depUser.has("departmentName")){
					departmentName=depUser.getString("departmentName");
				}
				
				if(depUser.has("addressKey")){
					addressKey=depUser.getString("addressKey");
				}
				
				if(depUser.has("posName")){
					position=depUser.getString("posName");
				}
				
				if(depUser.has("email")){
					email=depUser.getString("email");
				}
				
				// The two name parts are joined with no separator. For example, "A" and "B" give
				// "AB".
				userName=userName_last+userName_first;
	
				// The display line is position and department joined by "/", for example
				// "Manager/Sales". Missing keys leave those parts empty.
				YICategoryBuddy yICategoryBuddy =  new YICategoryBuddy(0, 1, userName, "", "", userUrl, addressKind, position+"/"+departmentName, addressKey, 1, true, email, companyPhone, mobilePhone, departmentName);
				g_orgUserList.add(yICategoryBuddy);
				
				YIBuddy yIBuddy = new YIBuddy();
				// Builds the parallel YIBuddy for ORG_User from the same JSON object.
				JSONObject jsonObj = deparmentUserList.getJSONObject(i); 
				yIBuddy._JsonToModel(jsonObj,true);
				ORG_User.add(yIBuddy);
				
			}
        	
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
        	// Sent even when parsing failed, so the user list is redrawn in every case.
        	Userhandler.sendEmptyMessage(0);
        	
        	return responseData;
        	}
		};
    }

    class BackRunnable implements Runnable {
    	/**
    	 * Key 0 means no group: "param" is then sent as an empty JSON object.
    	 */
    	private Integer orgCategoryGroupKey = 0;

		public Integer getOrgCategoryGroupKey() {
			return orgCategoryGroupKey;
		}

		public void setOrgCategoryGroupKey(Integer orgCategoryGroupKey) {
			this.orgCategoryGroupKey = orgCategoryGroupKey;
		}

		@Override
		public void run() {
			// Posts "addressSeedKey" and "param" to this path, in the same way as OrgUserList.
			String url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.getOrganizationChart";
			try {
				JSONObject jsonObject = new JSONObject();
				if(orgCategoryGroupKey != null && orgCategoryGroupKey != 0) {
					jsonObject.put("categoryGroupKey",orgCategoryGroupKey);
				}
				
				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); //서버에 보낼 nameValuePairs 
				nameValuePairs.add(new BasicNameValuePair("addressSeedKey",EvroriaConstance.myAddressSeedKey));
				nameValuePairs.add(new BasicNameValuePair("param",jsonObject.toString()));
				final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8);   //URL변환 해주기 위해서 만든다. 
                
                final HttpClient httpClient = CommonUtil.createHttpClient();
                // The response handler runs here, on the worker thread, before the cookie save
                // below.
                httpClient.execute(CommonUtil.createHttpPost(entity, url), responseHandler);
                
                if(MainActivity.mContext != null){
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)httpClient).getCookieStore().getCookies(), MainActivity.mContext);
				}
                
			}catch(ConnectTimeoutException e){ 
				Log.e("BackRunnable ConnectTimeoutException: ", e.toString());
				
			}catch(SocketTimeoutException e){ 
				Log.e("BackRunnable SocketTimeoutException: ", e.toString());
				
			}catch(Exception e){ 
				Log.e("BackRunnable Exception: ", e.toString()); 
				e.printStackTrace();
				timeoutHandler.sendEmptyMessage(0); 
				
		    } 
		}
		
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
        	@Override
        	public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        	HttpEntity entity = response.getEntity();

        	List<YICategory> list = new ArrayList<YICategory>();
        	
        	String responseData = CommonUtil.parsingData(entity.getContent());
        	// JSONObject 로만들기.
        	try {
        		
        	JSONObject jObject = new JSONObject(responseData);
        	
        	
        	// Each element of "organization" becomes one YICategory in server order.
        	JSONArray organization = jObject.getJSONArray("organization");
        	JSONObject categoryJsonObj;
        	int size = organization.length();
        	for (int i = 0; i < size; i++) {
        		categoryJsonObj = organization.getJSONObject(i);
        		YICategory yICategory = new YICategory();
        		yICategory._JsonToModel(categoryJsonObj);
        		list.add(yICategory);
        		
        		
        	}        	
        	
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
        	// Assigned even after a parse failure. An empty or partial list replaces the previous
        	// chart.
        	EvroriaConstance.orgList = list;
        	// Hands the drawing over to the main-thread handler, which filters the list by
        	// expandDepth.
        	handler.sendEmptyMessage(0);
        	
        	return responseData;
        	}
		};
    }
    
    /**
     * Refreshes the "new" stickers on the left-menu buttons and the chat-history tab from
     * EvroriaConstance, then saves that state to prefs. It runs on create, on every new intent
     * and on every resume.
     */
    Handler  newStickerHandler =  new Handler(){
    	@Override
        public void handleMessage(Message msg) {
    		try {

        		ImageView mailIcon = null;
        		ImageView addrIcon = null;
        		ImageView fileIcon = null;
        		ImageView apprIcon = null;
        		ImageView copIcon = null;
        		ImageView caleIcon = null;
        		ImageView convIcon = null;
        		ImageView chatIcon = null;
        		// Finds each job kind's sticker view through the id stored for it when the menu
        		// was built.
        		final int size = g_mainMenuBtnList.size();
				for(int i = 0; i < size; i++) {
					OOMainMenuBtn oOMainMenuBtn = g_mainMenuBtnList.get(i);
					if("MAIL".equalsIgnoreCase(oOMainMenuBtn.getJobKindId())) {
						mailIcon = (ImageView)findViewById(oOMainMenuBtn.getIdNews());
					}else if("ADDR".equalsIgnoreCase(oOMainMenuBtn.getJobKindId())) {
						addrIcon = (ImageView)findViewById(oOMainMenuBtn.getIdNews());
					} else if("CALE".equalsIgnoreCase(oOMainMenuBtn.getJobKindId())) {
						caleIcon = (ImageView)findViewById(oOMainMenuBtn.getIdNews());
					} else if("COP_".equalsIgnoreCase(oOMainMenuBtn.getJobKindId())) {
						copIcon = (ImageView)findViewById(oOMainMenuBtn.getIdNews());
					} else if("COMP".equalsIgnoreCase(oOMainMenuBtn.getJobKindId()) || "APPR".equalsIgnoreCase(oOMainMenuBtn.getJobKindId())) {
						apprIcon = (ImageView)findViewById(oOMainMenuBtn.getIdNews());
					} else if("CONV".equalsIgnoreCase(oOMainMenuBtn.getJobKindId())) {
						convIcon = (ImageView)findViewById(oOMainMenuBtn.getIdNews());
					} else if("CHAT".equalsIgnoreCase(oOMainMenuBtn.getJobKindId())) {
						chatIcon = (ImageView)findViewById(oOMainMenuBtn.getIdNews());
					} else if("FILE".equalsIgnoreCase(oOMainMenuBtn.getJobKindId())) {
						fileIcon = (ImageView)findViewById(oOMainMenuBtn.getIdNews());
					}
				}
				List<OOCabinetNewSticker> oOCabinetNewStickerList = new ArrayList<OOCabinetNewSticker>();
				OOCabinetNewSticker oOCabinetNewSticker = new OOCabinetNewSticker();
		        int i = 0 ;
		        // Every sticker is hidden first, so only the checks below can show one.
		        if(mailIcon != null) mailIcon.setVisibility(View.GONE);
		        if(addrIcon != null) addrIcon.setVisibility(View.GONE);
		        if(fileIcon != null) fileIcon.setVisibility(View.GONE);
		        if(apprIcon != null) apprIcon.setVisibility(View.GONE);
		        if(convIcon != null) convIcon.setVisibility(View.GONE);
		        if(caleIcon != null) caleIcon.setVisibility(View.GONE);
		        if(copIcon != null) copIcon.setVisibility(View.GONE);
		        if(chatIcon != null) chatIcon.setVisibility(View.GONE);
		        
		        oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("MAIL");
				if(oOCabinetNewStickerList != null) {
					for(i = 0; i < oOCabinetNewStickerList.size(); i++) {
						oOCabinetNewSticker = oOCabinetNewStickerList.get(i);
							// The sticker is shown when any entry has one of the listed codes and
							// a newStickerYn of "true". The loop stops at the first match.
							if((	"AMR_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
										|| "AMSP".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
			                            || "AMTO".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
										|| "AMUD".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
										|| "AMT_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "AUTO".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "JOIN".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true) 
			                   		&& "true".equals(oOCabinetNewSticker.getNewStickerYn()) == true) {
							if(mailIcon!=null) mailIcon.setVisibility(View.VISIBLE);
						   		     break;
					    }
				    }
				}
				oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("ADDR");
				if(oOCabinetNewStickerList != null) {
					for(i = 0; i < oOCabinetNewStickerList.size(); i++) {
						oOCabinetNewSticker = oOCabinetNewStickerList.get(i);
					    if((	"CA__".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "ADMY".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "ADUD".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "AUTO".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
									|| "JOIN".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true) 
			      		   && "true".equals(oOCabinetNewSticker.getNewStickerYn()) == true) {
							if(addrIcon!=null) addrIcon.setVisibility(View.VISIBLE);
								break;
					    }
				   }
			    }
			    oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("FILE");
			    if(oOCabinetNewStickerList != null) {
				    for(i = 0; i < oOCabinetNewStickerList.size(); i++) {
					    oOCabinetNewSticker = oOCabinetNewStickerList.get(i);
					    if((	"AFB_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
			            	 	  	|| "OSP_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "!!!!YICH".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "YIAT".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "AFAT".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "AFUD".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "AUTO".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "JOIN".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true)
			            	 	  && "true".equals(oOCabinetNewSticker.getNewStickerYn()) == true) {
							    if(fileIcon!=null) fileIcon.setVisibility(View.VISIBLE);
							        break;
					    }
				    }
			    }
			    // The approval button reads the stickers stored under "APPR", even though its own
			    // id was renamed to "COMP".
			    oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("APPR");
			    if(oOCabinetNewStickerList != null) {
				    for(i = 0; i < oOCabinetNewStickerList.size(); i++) {
					    oOCabinetNewSticker = oOCabinetNewStickerList.get(i);
					    if((	"AAD_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "AAI_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "AAE_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "AAR_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "DAR_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 									
										|| "AASB".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
										|| "AAT_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "AAUD".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "AUTO".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
										|| "JOIN".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true) 
			    		  && "true".equals(oOCabinetNewSticker.getNewStickerYn()) == true) {
							if(apprIcon!=null) apprIcon.setVisibility(View.VISIBLE);
						    break;
					    }
				    }
			    }
			    oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("COP_");
			    if(oOCabinetNewStickerList != null) {
				    for(i = 0; i < oOCabinetNewStickerList.size(); i++) {
					    oOCabinetNewSticker = oOCabinetNewStickerList.get(i);
					    if((	"CCN_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "DCN_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "CCM_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true  
									|| "CCFQ".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
									|| "APT_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
									|| "APUD".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
									|| "AUTO".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
									|| "JOIN".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true)
			 	    	      && "true".equals(oOCabinetNewSticker.getNewStickerYn()) == true) {
								if(copIcon!=null) copIcon.setVisibility(View.VISIBLE);
							    break;
					    }
				    }
			    }
			    oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("CALE");
			    if(oOCabinetNewStickerList != null) {
				    for(i = 0; i < oOCabinetNewStickerList.size(); i++) {
					    oOCabinetNewSticker = oOCabinetNewStickerList.get(i);
					    if((	"!!!!ACN_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "!!!!ACTL".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "!!!!ACR_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "ACB_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
									|| "CCCB".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "!!!!CCB_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "CCH_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "DCB_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "ACT_".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true  
									|| "ACUD".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "AFUD".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "AUTO".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
									|| "JOIN".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true)
			    		  && "true".equals(oOCabinetNewSticker.getNewStickerYn()) == true) {
								if(caleIcon!=null) caleIcon.setVisibility(View.VISIBLE);
							    break;
					    }
				    }
			    }
			    oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("CONV");
			    if(oOCabinetNewStickerList != null) {
				    for(i = 0; i < oOCabinetNewStickerList.size(); i++) {
					    oOCabinetNewSticker = oOCabinetNewStickerList.get(i);
					    if((	"ACND".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "ACNV".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true 
									|| "AUTO".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true
									|| "JOIN".equals(oOCabinetNewSticker.getSystemCabinetCode()) == true)
			    		  && "true".equals(oOCabinetNewSticker.getNewStickerYn()) == true) {
							if(convIcon!=null) convIcon.setVisibility(View.VISIBLE);
							break;
					    }
				    }
			    }
			    // The chat sticker and the history tab marker both depend only on whether any new
			    // room key is present.
			    if(EvroriaConstance.newRoomKeyList != null && EvroriaConstance.newRoomKeyList.size() > 0) {
			    	if(chatIcon!=null) chatIcon.setVisibility(View.VISIBLE);
			    }
			    
			    ImageView historyNewIcon = (ImageView)findViewById(R.id.history_new_icon);
			    if(EvroriaConstance.newRoomKeyList != null && EvroriaConstance.newRoomKeyList.size() > 0) {
			    	historyNewIcon.setVisibility(View.VISIBLE);
			    } else {
			    	historyNewIcon.setVisibility(View.GONE);
			    }
				
				JSONObject thisCabinetObject = null;
				JSONArray  cabinetNewStickerListArray = new JSONArray();
				JSONArray  newRoomKeyListArray = new JSONArray();
				
				// Seven job kinds are saved in this fixed order: MAIL, ADDR, APPR, FILE, CALE,
				// COP_, CONV.
				final int listSize = 7;
			    for(int k = 0; k < listSize; k++) {
			    	if(k ==  0) {
						oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("MAIL");
					} else if(k ==  1) {
						oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("ADDR");
					} else if(k ==  2) {
						oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("APPR");
					} else if(k ==  3) {
						oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("FILE");
					} else if(k ==  4) {
						oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("CALE");
					} else if(k ==  5) {
						oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("COP_");
					} else if(k ==  6) {
						oOCabinetNewStickerList = EvroriaConstance.cabinetNewStickerList.get("CONV");
					}
					
					if(oOCabinetNewStickerList != null) {
						for(i = 0; i < oOCabinetNewStickerList.size(); i++) {
							
							thisCabinetObject = new JSONObject();
							   
							// Every sticker entry is saved whether or not it is new. newStickerYn
							// is stored as text.
							thisCabinetObject.put("cabinetKey", oOCabinetNewStickerList.get(i).getCabinetKey());
							thisCabinetObject.put("newStickerYn",String.valueOf(oOCabinetNewStickerList.get(i).getNewStickerYn()));
							thisCabinetObject.put("jobkindId", oOCabinetNewStickerList.get(i).getJobkindId());
							thisCabinetObject.put("systemCabinetCode", oOCabinetNewStickerList.get(i).getSystemCabinetCode());
							cabinetNewStickerListArray.put(thisCabinetObject);

						}
					}
				}
				
				 //new room key list store
		        if(EvroriaConstance.newRoomKeyList != null) {
		           // Room keys are copied in list order into their own JSON array.
		           for(i = 0; i < EvroriaConstance.newRoomKeyList.size(); i++) {
		           	   newRoomKeyListArray.put(EvroriaConstance.newRoomKeyList.get(i));
		           }
		        }
			    
				// Both arrays replace what is saved under "pref". commit writes synchronously on
				// the main thread.
				SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.remove("cabinetNewStickerList");
				editor.putString("cabinetNewStickerList", CommonUtil.JSONArrayToString(cabinetNewStickerListArray));
				editor.putString("newRoomKeyList", CommonUtil.JSONArrayToString(newRoomKeyListArray));
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    	}
    };
    
    /**
     * Dispatches a left-menu tap by matching the view id against each entry's button id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int size = g_mainMenuBtnList.size();
			int k = 0;
			for(int i = 0; i < size; i++) {
				OOMainMenuBtn oOMenuBtn = g_mainMenuBtnList.get(i);
				if(v.getId() != oOMenuBtn.getIdJobKindBtn()) {
					continue;
				}
				String jobKindId = oOMenuBtn.getJobKindId();
				// Built-in job kinds open the cabinet list for their id, pass the menu scroll
				// offset and close this screen.
				if("MAIL".equalsIgnoreCase(jobKindId) || "ADDR".equalsIgnoreCase(jobKindId)
						|| "CALE".equalsIgnoreCase(jobKindId) || "COP_".equalsIgnoreCase(jobKindId)
						|| "APPR".equalsIgnoreCase(jobKindId) || "COMP".equalsIgnoreCase(jobKindId)
						|| "FILE".equalsIgnoreCase(jobKindId) || "CONV".equalsIgnoreCase(jobKindId)
						|| "CHAT".equalsIgnoreCase(jobKindId)) {
					// Renames the stored entry itself, so later lookups on this entry also see
					// "COMP".
					if("APPR".equalsIgnoreCase(jobKindId)) {
						oOMenuBtn.setJobKindId("COMP");
					}
					Intent intent = new Intent(NewOrganization.this, Main_Cabinet_list.class);
					intent.putExtra("temp", oOMenuBtn.getJobKindId());
					intent.putExtra("scrollY", g_menuScrollView.getScrollY());
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
				} else if("true".equalsIgnoreCase(oOMenuBtn.getLegacyYn())) {
					// Popup legacy entries leave this screen open and hand off either to another
					// app or to a URL viewer.
					if("true".equalsIgnoreCase(oOMenuBtn.getPopYn())) {
						String packageName = "";
						if(oOMenuBtn.getGoUrl() != null && oOMenuBtn.getGoUrl().indexOf("A://") >= 0) {
							// goUrl may list several targets separated by ","; the "A://" one names the app package
							String[] goUrls = oOMenuBtn.getGoUrl().split(",");
							if(goUrls != null && goUrls.length > 1) {
								for(; k < goUrls.length; k++) {
									if(goUrls[k].indexOf("A://") >= 0) {
										packageName = goUrls[k].replaceAll("A://", "");
										break;
									}
								}
							} else if(goUrls != null && goUrls.length == 1) {
								packageName = goUrls[0].replaceAll("A://", "");
							}
							// When CommonUtil.getPackageList reports the package as present, its
							// launch intent is started in a new task.
							if(CommonUtil.getPackageList(getPackageManager(), packageName)) {
								Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
								launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								JSONObject paramObject = new JSONObject();
								byte[] paramBytes = null;
								try {
									// The "OTT" value comes from the "OO_OTT" preference,
									// defaulting to "", and is wrapped as a JSON object.
									paramObject.put("OTT", CommonUtil.getStringSharedPreference(g_mContext, "OO_OTT", ""));
								} catch (Exception e) {
									e.printStackTrace();
								}
								String paramString = new String(EncodingUtils.getBytes(paramObject.toString(), "BASE64"));
								try {
									paramBytes = paramString.getBytes("UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								// The JSON text is converted to bytes, then to UTF-8 bytes, and
								// then Base64-encoded without line breaks as the "OO_PARAM" extra.
								launchIntent.putExtra("OO_PARAM", Base64.encodeToString(paramBytes, Base64.NO_WRAP));
								startActivity(launchIntent);
								return;
							}
							// When the package is not present, its store details page is opened
							// instead.
							Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
							startActivity(marketIntent);
							return;
						}
						Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(oOMenuBtn.getGoUrl()));
						startActivity(viewIntent);
						return;
					}
					// Non-popup legacy entries open an in-app web view. getGoUrl must not be null
					// here.
					Intent intent = new Intent(NewOrganization.this, Main_Cabinet_list.class);
					intent.putExtra("temp", oOMenuBtn.getJobKindId());
					// The check ignores case because the URL is lowercased, and a match at index 0
					// does not count. For example, "page?fullscreen=N" selects IN_WEBVIEW.
					if(oOMenuBtn.getGoUrl().toLowerCase().indexOf("fullscreen=n") > 0) {
						intent.putExtra("webviewType", "IN_WEBVIEW");
					} else {
						intent.putExtra("webviewType", "FULL_WEBVIEW");
					}
					intent.putExtra("scrollY", g_menuScrollView.getScrollY());
					intent.putExtra("goUrl", oOMenuBtn.getGoUrl());
					intent.putExtra("jobkindName", oOMenuBtn.getJobkindName());
					// Uses CLEAR_TOP and, unlike the built-in branch, does not finish this screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			}
		}
	};
	
	/**
	 * The empty body stops the framework's default back handling, so only the logic in onKeyDown
	 * reacts to the back key.
	 */
	@Override
	public void onBackPressed() {}

}
