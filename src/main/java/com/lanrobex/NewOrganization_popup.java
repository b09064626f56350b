/*
 * Lets the user pick message recipients in one of two modes and hands them back to the calling
 * screen as a result. In direct-input mode, typing starts a getJson search whose results fill an
 * autocomplete dropdown; picked or typed addresses collect in arrData and show in
 * userEmailListView. In organization mode, BackRunnable fetches the chart and handler shows it in
 * orgListView; picking a department runs OrgUserList, and Userhandler lists its users, whose
 * checks select_user records in the parallel selectUser lists. nViewOtp records the active mode,
 * and the complete button returns either arrData or the checked users, then finishes.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.delivery.model.YIBuddy;
import com.evroria.delivery.model.YICategory;
import com.evroria.delivery.model.YICategoryBuddy;
import com.evroria.delivery.model.YIRoom;
import com.lanrobex.handler.EvroriaConstance;

import common.CategoryComparator;
import common.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class NewOrganization_popup extends Activity {

	private static final String TAG = "NewOrganization_popup";

	private static final int LEVEL_NUMBERING = 10;

	/**
	 * Request code for the category-group picker; onActivityResult acts only on results that carry
	 * this code.
	 */
	private static final int SELECT_ORGANIZATION = 1;

	private enum TreeType implements Serializable {
		SIMPLE, FANCY
	};

	/**
	 * Rows of the department now shown in User_listView. select_user reads it by list position, so
	 * it must be replaced together with the adapter, which Userhandler does on the main thread. It
	 * is static, so every instance of this screen shares it.
	 */
	static List<YICategoryBuddy> orgBuddyList = new ArrayList<YICategoryBuddy>();

	/**
	 * Rebuilt by getJson.onPostExecute over displayTargetName, so each dropdown item is a display
	 * string that the item-click handler looks up again.
	 */
	ArrayAdapter<String> aAdapter; // 메일주소 자동검색용

	private SimpleStandardAdapter_popup simpleAdapter;
	private FancyColouredVariousSizesAdapter fancyAdapter;

	private TreeViewList treeView;

	private static List<YICategory> ORG = null;

	private static List<Integer> nodeList = new ArrayList<Integer>();

	Button addr_chat;

	OrganizationAdapter adapter;

	OrganizationNodeAdapter adapterUser;

	RelativeLayout addressInfo;

	TextView addressname;
	TextView addresstitle;
	TextView addressde;
	TextView addressphone;
	TextView isNew;

	LinearLayout Org_layout;
	TextView g_Org_name;
	ListView orgListView;
	ListView User_listView;

	LinearLayout search_view;

	Bundle savedInstanceState_;

	private ProgressDialog mPdProgress1;
	private final Set<Long> selected = new HashSet<Long>();
	String system = null;

	/**
	 * Set to this activity in onCreate and used as the context for the address adapters and the
	 * CommonUtil preference reads.
	 */
	public static Context mContext;

	private TreeStateManager<Long> manager = null;

	List<YIRoom> roomList = new ArrayList<YIRoom>();

	/**
	 * Parallel lists: index i of each list describes the same chosen person. select_user appends
	 * to or removes from all of them together, and returnMailUser rebuilds them from arrData.
	 */
	ArrayList<String> selectUserName = new ArrayList<String>();
	ArrayList<String> selectUserKey = new ArrayList<String>();
	ArrayList<String> selectUserEmail = new ArrayList<String>();
	ArrayList<String> selectUserTargetKind = new ArrayList<String>();
	ArrayList<String> selectUserPos = new ArrayList<String>();
	ArrayList<String> selectUserDept = new ArrayList<String>();
	ArrayList<String> selectUserStatus = new ArrayList<String>();
	ArrayList<String> selectUserImage = new ArrayList<String>();
	ArrayList<Integer> selectEmployeeYn = new ArrayList<Integer>();
	ArrayList<String> selectUserCompany = new ArrayList<String>();

	/**
	 * Replaced with a fresh list on each department response, so it holds only the users of the
	 * last department loaded.
	 */
	public List<YIBuddy> ORG_User = new ArrayList<YIBuddy>();

	/**
	 * Taken from the "receive" extra and passed back unchanged in the result intent.
	 */
	private String returnType = "";

	private TreeType treeType;

	private boolean collapsible;

	String rooomKeyYn = null;
	String g_departmentKey;

	List<YICategory> g_orgCategoryList;
	JSONArray jsonCategoryList;

	TextView g_orgCategoryNamePopTextview;
	LinearLayout g_orgCategoryNameAreaPopLinearLayout;
	TextView g_organizationTextview;
	RelativeLayout g_organizationRelativelayout;

	boolean isRunning = false;

	public String data;

	/**
	 * Parallel lists for the last finished search: index i of each list is one result row, and
	 * displayTargetName holds the dropdown text for that row.
	 */
	public List<String> displayTargetName;
	public List<String> targetName;
	public List<String> targetKey;
	public List<String> targetKind;
	public List<String> targetEmail;
	public List<String> targetPos;
	public List<String> targetDept;
	public List<String> targetImage;
	public List<String> targetStatus;
	public List<Integer> targetEmployeeYn;
	public List<String> targetCompany;

	/**
	 * Send mode from the "SEND_GUBUN" extra. "CHAT" hides the add button, picks the search kind
	 * and the user-row adapter type; the comparisons are written so that a null value falls
	 * through as a non-CHAT mode.
	 */
	String g_sendgubun;

	String jobkindAuthInfo = "";

	List<String> emailList = new ArrayList<String>();
	

	SearchMailAdapter searchemailadapter;
	public AutoCompleteTextView autoComplete;
	/**
	 * Addresses chosen in direct-input mode. Each change rebuilds searchemailadapter over this
	 * list, so the shown rows always match it.
	 */
	ArrayList<SearchMailData> arrData;
	ListView userEmailListView;

	/**
	 * 0 while the direct-input view is shown, 1 while the organization view is shown; the complete
	 * button uses it to choose what to return.
	 */
	int nViewOtp = 0;

	Button adduserBtn;

	/**
	 * Becomes 1 when a dropdown row is picked and 0 when the field is emptied.
	 */
	int nUserKind = 0;

	/**
	 * Read from the "addressKey" preference (default "0") and sent as addressSeedKey with every
	 * search.
	 */
	String addrKey;

	String g_loginCodeLang = "";

	HashMap<String, String> g_languageMap = null;

	JSONArray g_orgCategoryGroupList = null;

	String sendAddressKey = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView adds content, so this order
		// cannot be swapped.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.neworganization_popup);

		this.savedInstanceState_ = savedInstanceState;
		LinearLayout mainTreeViewLayout = (LinearLayout) findViewById(R.id.mainTreeViewLayout1);

		mContext = this;

		searchemailadapter = new SearchMailAdapter(mContext, arrData, "1");

		SharedPreferences prefs_prefs = getSharedPreferences("pref",
				Activity.MODE_PRIVATE);
		// Falls back to "EN:" when no language is stored; this code and g_languageMap localize
		// every label and toast on the screen.
		g_loginCodeLang = prefs_prefs.getString("loginCodeLang", "EN:");
		g_languageMap = CommonUtil.setLanguageMap();
		orgListView = (ListView) findViewById(R.id.Org_listView);
		User_listView = (ListView) findViewById(R.id.User_listView);
		Org_layout = (LinearLayout) findViewById(R.id.Org_layout);
		g_Org_name = (TextView) findViewById(R.id.Org_name);
		adduserBtn = (Button) findViewById(R.id.adduser_btn);
		
		g_organizationTextview = (TextView) findViewById(R.id.organization_textview);
		g_organizationRelativelayout = (RelativeLayout) findViewById(R.id.organization_relativelayout);

		g_orgCategoryNamePopTextview = (TextView) findViewById(R.id.org_category_name_pop_textview);
		g_orgCategoryNameAreaPopLinearLayout = (LinearLayout) findViewById(R.id.org_category_name_area_pop_LinearLayout);

		mPdProgress1 = new ProgressDialog(this);
		mPdProgress1.setMessage(CommonUtil.getLanguage(g_loginCodeLang,
				"IN_PROGRESS", g_languageMap));
		mPdProgress1.setIndeterminate(true);
		mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mPdProgress1.setCancelable(false);

		// The header colour depends on the theme code in EvroriaConstance.mobileThemaType; the
		// same three-way choice is repeated below for the organization bar.
		if ("02".equals(EvroriaConstance.mobileThemaType)
				|| "03".equals(EvroriaConstance.mobileThemaType)) {
			g_Org_name.setBackgroundColor(Color
					.parseColor(getString(R.color.group_header01)));
		} else if ("CJ".equals(EvroriaConstance.mobileThemaType)) {
			g_Org_name.setBackgroundColor(Color
					.parseColor(getString(R.color.group_headerCJ)));
		} else {
			g_Org_name.setBackgroundColor(Color
					.parseColor(getString(R.color.group_header)));
		}
		if ("02".equals(EvroriaConstance.mobileThemaType)
				|| "03".equals(EvroriaConstance.mobileThemaType)) {
			g_organizationRelativelayout.setBackgroundColor(Color
					.parseColor(getString(R.color.group_header01)));
		} else if ("CJ".equals(EvroriaConstance.mobileThemaType)) {
			g_organizationRelativelayout.setBackgroundColor(Color
					.parseColor(getString(R.color.group_headerCJ)));
		} else {
			g_organizationRelativelayout.setBackgroundColor(Color
					.parseColor(getString(R.color.group_header)));
		}
		addrKey = prefs_prefs.getString("addressKey", "0");
		jobkindAuthInfo = prefs_prefs.getString("jobkindAuthInfo", null);

		// Both values are null when the extra is absent; the checks against "CHAT" use
		// "CHAT".equals so that null is handled.
		returnType = this.getIntent().getStringExtra("receive");
		g_sendgubun = this.getIntent().getStringExtra("SEND_GUBUN");

		treeView = (TreeViewList) findViewById(R.id.mainTreeView);

		userEmailListView = (ListView) findViewById(R.id.userEmailList);

		// The screen opens in direct-input mode: the tree layout is hidden, the email list is
		// shown below, and nViewOtp keeps its default of 0.
		mainTreeViewLayout.setVisibility(View.GONE);

		if (!"CHAT".equals(g_sendgubun)) {
			adduserBtn.setVisibility(View.VISIBLE);
		} else {
			adduserBtn.setVisibility(View.GONE);
		}

		Button complet = (Button) findViewById(R.id.search);
		Button cancel = (Button) findViewById(R.id.cancel);

		TextView receive_textview = (TextView) findViewById(R.id.receive_textview);

		final Button inpubemailbtn = (Button) findViewById(R.id.inpubemailbtn);
		final Button inputorgbtn = (Button) findViewById(R.id.inputorgbtn);

		complet.setText(CommonUtil.getLanguage(g_loginCodeLang, "ADD",
				g_languageMap));
		cancel.setText(CommonUtil.getLanguage(g_loginCodeLang, "CLOSE",
				g_languageMap));
		inpubemailbtn.setText(CommonUtil.getLanguage(g_loginCodeLang,
				"DIRECT_INPUT", g_languageMap));
		inputorgbtn.setText(CommonUtil.getLanguage(g_loginCodeLang,
				"ORGANIZATION", g_languageMap));
		receive_textview.setText(CommonUtil.getLanguage(g_loginCodeLang,
				"RECIPIENT", g_languageMap));// 수신자 지정

		// Locks the screen to portrait unless landscape is allowed; any failure of the request is
		// ignored.
		if (!CommonUtil.getLandscapeYn(this)) {
			try {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Exception e) {
			}
		}


		// 직접 입력 버튼
		inpubemailbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to direct input sets nViewOtp back to 0, so the complete button
				// returns arrData; the two buttons swap their colours to mark the active tab.
				nViewOtp = 0;
				mainTreeViewLayout.setVisibility(View.GONE);
				userEmailListView.setVisibility(View.VISIBLE);
				inpubemailbtn.setBackgroundResource(R.color.btn1);
				inputorgbtn.setBackgroundResource(R.color.btn2);
				inputorgbtn.setTextColor(Color.parseColor("#FFFFFF"));
				inpubemailbtn.setTextColor(Color.parseColor("#555555"));
			}
		});
		
		adduserBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				autoComplete
						.setText(CommonUtil.rtrim(autoComplete.getText()
								.toString()));

				if (!CommonUtil.isValidEmail(autoComplete.getText().toString())) {
					Toast.makeText(
							NewOrganization_popup.this,
							CommonUtil.getLanguage(
									g_loginCodeLang,
									"ENTER_EMAIL",
									g_languageMap),
							Toast.LENGTH_LONG).show();
				} else {
					String sendemail2 = autoComplete.getText()
							.toString();

					// 수신 가능 도메인 확인
					
					if (EvroriaConstance.mobileSendAbleDomain != null
							&& !"".equals(EvroriaConstance.mobileSendAbleDomain)) {
						boolean isSendYn = false;

						String[] str_result = EvroriaConstance.mobileSendAbleDomain
								.split(",");

						if (str_result != null && str_result.length > 0) {
							for (int i = 0; i < str_result.length; i++) {
								if (sendemail2.endsWith(str_result[i])) {
									isSendYn = true;
								}
							}
						}

						if (!isSendYn) {
							String alertmsg = CommonUtil.getLanguage(g_loginCodeLang, "ABLE_DOMAIN",
									g_languageMap);
							
							alertmsg = alertmsg.replaceAll("[/][*][*]REPLACE[*][*][/]", EvroriaConstance.mobileSendAbleDomain);

							Toast.makeText(NewOrganization_popup.this,
									alertmsg,
									Toast.LENGTH_LONG).show();
							return;
						}
					}

					// A typed entry has "-" as its name, kind "U", key "0" and empty or zero other
					// fields; the adapter is then rebuilt so the new row appears.
					arrData.add(new SearchMailData("-",
							autoComplete.getText().toString(), "U", "0", "",
							"", "", "", 0, ""));
					searchemailadapter = new SearchMailAdapter(
							mContext, arrData, "1");
					userEmailListView.setAdapter(searchemailadapter);
					searchemailadapter.notifyDataSetChanged();

					// Clearing the field triggers onTextChanged with empty text, which resets
					// nUserKind to 0 and returns before any search starts.
					autoComplete.setText("");
				}
			}
		});

		inputorgbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Organization mode: from now on the complete button returns the checked
				// organization users.
				nViewOtp = 1;

				// The chart is fetched only while no "organization" array has been parsed yet, so
				// a failed or empty load is retried on the next tap.
				if (jsonCategoryList == null || jsonCategoryList.length() == 0) {
					getOrganization();
				}
				float scale = mContext.getResources().getDisplayMetrics().density;

				mainTreeViewLayout.setVisibility(View.VISIBLE);
				userEmailListView.setVisibility(View.GONE);
				inpubemailbtn.setBackgroundResource(R.color.btn2);
				inputorgbtn.setBackgroundResource(R.color.btn1);

				// Hides the keyboard opened by the address field, since that field is not used in
				// this mode.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(autoComplete.getWindowToken(), 0);
				inpubemailbtn.setTextColor(Color.parseColor("#FFFFFF"));
				inputorgbtn.setTextColor(Color.parseColor("#555555"));

			}
		});

		// 닫기 버튼
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 확인 버튼
		complet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty list is refused only in direct-input mode; in organization mode the
				// current selection lists are returned as they stand.
				if (nViewOtp == 0 && arrData.size() == 0) {
					Toast.makeText(NewOrganization_popup.this,
							CommonUtil.getLanguage(
									g_loginCodeLang,
									"ENTER_USER",
									g_languageMap),
							Toast.LENGTH_LONG).show();

					return;
				}

				// In both send modes, direct-input mode returns arrData and organization mode
				// returns the checked users.
				if ("CHAT".equals(g_sendgubun)) {

					if (nViewOtp == 0) {
						returnMailUser();
					} else {
						returnSearchQuery();
					}

				} else {

					if (nViewOtp == 0) {
						returnMailUser();
					} else {
						returnSearchQuery();
					}

				}
			}
		});

		// Created here, after the listeners are registered but before any of them can run, because
		// listeners fire only after onCreate returns.
		arrData = new ArrayList<SearchMailData>();

		userEmailListView.setVisibility(View.VISIBLE);

		autoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);

		autoComplete.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// A search starts only for non-empty trimmed text that CommonUtil.checkLastWord
				// accepts and that has at least two characters. For example, "k" is skipped and
				// "ki" is searched. Each key press that passes starts its own getJson, and
				// whichever finishes last sets the dropdown.
				String chkStr = s.toString().trim();

				if ("".equals(chkStr)) {
					nUserKind = 0;
				}

				if ("".equals(chkStr))
					return;
				
				if(!CommonUtil.checkLastWord(chkStr)){
					return;
				}

				if (chkStr.length() < 2)
					return;

				
				new getJson().execute(chkStr);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		autoComplete.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Marks the entry as picked from the dropdown rather than typed.
				nUserKind = 1;
				try {
					// The picked row is found in displayTargetName, whose index reads the target lists
					// of the last finished search (the one the dropdown shows), which run parallel to
					// it. A mismatch is only logged, and the list is still redrawn.
					int row = displayTargetName.indexOf(aAdapter.getItem(position));
					arrData.add(new SearchMailData(targetName.get(row),
							targetEmail.get(row), targetKind.get(row),
							targetKey.get(row),
							targetPos.get(row),
							targetDept.get(row), targetStatus
									.get(row), targetImage.get(row),
							targetEmployeeYn.get(row),
							targetCompany.get(row)));
				} catch (Exception e) {

					Log.e("autoComplete : ", e.toString());
				}

				// The list is redrawn and the field cleared even when the pick could not be
				// matched.
				searchemailadapter = new SearchMailAdapter(
						mContext, arrData, "1");
				userEmailListView.setAdapter(searchemailadapter);
				searchemailadapter.notifyDataSetChanged();

				autoComplete.setText("");
			}
		});

		// The group header is shown only when the stored group list has two or more entries; its
		// first entry's name is shown as the current group.
		try {

			if (CommonUtil.getOrgCategoryGroupList(mContext) != null) {
				JSONArray orgCategoryGroupArray = new JSONArray(
						CommonUtil.getOrgCategoryGroupList(mContext));

				if (orgCategoryGroupArray.length() > 0
						&& orgCategoryGroupArray.length() != 1) {
					JSONObject orgCategoryGroupRootObject = (JSONObject) orgCategoryGroupArray
							.get(0);

					g_orgCategoryNameAreaPopLinearLayout
							.setVisibility(View.VISIBLE);

					if (orgCategoryGroupRootObject.has("categoryGroupName")) {
						g_orgCategoryNamePopTextview
								.setText(CommonUtil
										.checkNullString(orgCategoryGroupRootObject
												.getString("categoryGroupName")));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		g_orgCategoryNameAreaPopLinearLayout
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						try {
							if (CommonUtil.getOrgCategoryGroupList(mContext) != null) {
								JSONArray orgCategoryGroupArray = new JSONArray(
										CommonUtil.getOrgCategoryGroupList(mContext));

								if (orgCategoryGroupArray.length() > 0
										&& orgCategoryGroupArray.length() != 1) {
									// Builds matching key and name arrays, one per group, for the
									// picker; sMessage carries the localized prompt between two
									// fixed values. The choice returns through onActivityResult.
									String[] sMenu = new String[orgCategoryGroupArray
											.length()];
									String[] sMenuName = new String[orgCategoryGroupArray
											.length()];
									String[] sMessage = new String[3];
									sMessage[0] = "1";
									sMessage[1] = CommonUtil.getLanguage(
											g_loginCodeLang,
											"CHOOSE_JOB",
											g_languageMap);
									sMessage[2] = "0";

									JSONObject orgCategoryGroupObject = null;

									for (int i = 0; i < sMenu.length; i++) {
										orgCategoryGroupObject = (JSONObject) orgCategoryGroupArray
												.get(i);

										sMenu[i] = CommonUtil
												.checkNullString(orgCategoryGroupObject
														.getString("categoryGroupKey"));
										sMenuName[i] = CommonUtil
												.checkNullString(orgCategoryGroupObject
														.getString("categoryGroupName"));
									}

									Intent intent = new Intent(
											NewOrganization_popup.this,
											CommonSelectPopUp.class);
									intent.putExtra("popupType",
											"SELECT_MESSAGE_TYPE");
									intent.putExtra("popupClass",
											"com.lanrobex.NewOrganization");
									intent.putExtra("svParamMenu", sMessage);
									intent.putExtra("svParamText", sMenuName);
									intent.putExtra("svParamCode", sMenu);
									startActivityForResult(intent,
											SELECT_ORGANIZATION);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

		if ("CHAT".equals(g_sendgubun)) {

		} else {

		}

	}

	/**
	 * On a group pick, shows the chosen name and reloads the chart for that group on a new thread.
	 * popupResultCode must be an integer string, or Integer.parseInt throws here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == SELECT_ORGANIZATION && resultCode == RESULT_OK) {

			String MenuTypeValue = intent.getStringExtra("popupType");
			String MenuClass = intent.getStringExtra("popupClass");
			String MenuValue = intent.getStringExtra("popupResultText");
			String MenuValue2 = intent.getStringExtra("popupResultCode");

			{
				g_orgCategoryNamePopTextview.setText(CommonUtil
						.checkNullString(MenuValue));
				BackRunnable backRunnable = new BackRunnable();
				backRunnable.setOrgCategoryGroupKey(Integer
						.parseInt(MenuValue2));
				Thread th = new Thread(backRunnable);
				th.start();
			}
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (Org_layout == null) {
			Org_layout = (LinearLayout) findViewById(R.id.Org_layout);
		}
		// Integer division comes first: a height of 503 gives (503 / 5) * 2 = 200 for the
		// organization part and 303 for the user part; the values are only logged.
		int nOrgHeight = (Org_layout.getHeight() / 5) * 2;
		int nUserHeight = Org_layout.getHeight() - nOrgHeight;

		LinearLayout footer_layout = (LinearLayout) findViewById(R.id.footer1);

		Log.i("Org_layout", "" + Org_layout.getLayoutParams().height);
		Log.i("Org_layout", "" + Org_layout.getHeight());
		Log.i("nOrgHeight", "" + nOrgHeight);
		Log.i("nUserHeight", "" + nUserHeight);

	}

	private final Handler timeoutHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * When the stored group list has two or more entries, shows the first group's name and asks
	 * for that group's chart. Otherwise the runnable keeps key 0, and the request is sent without
	 * categoryGroupKey. A parse error is printed, but the request is still made.
	 */
	public void getOrganization() {
		BackRunnable backRunnable = new BackRunnable();

		try {
			JSONArray orgCategoryGroupArray = null;

			if (CommonUtil.getOrgCategoryGroupList(mContext) != null) {
				orgCategoryGroupArray = new JSONArray(
						CommonUtil.getOrgCategoryGroupList(mContext));

				if (orgCategoryGroupArray.length() > 0
						&& orgCategoryGroupArray.length() != 1) {
					JSONObject orgCategoryGroupRootObject = (JSONObject) orgCategoryGroupArray
							.get(0);

					g_orgCategoryNameAreaPopLinearLayout
							.setVisibility(View.VISIBLE);

					if (orgCategoryGroupRootObject.has("categoryGroupName")) {
						g_orgCategoryNamePopTextview
								.setText(CommonUtil
										.checkNullString(orgCategoryGroupRootObject
												.getString("categoryGroupName")));

						backRunnable
								.setOrgCategoryGroupKey(orgCategoryGroupRootObject
										.getInt("categoryGroupKey"));
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		Thread th = new Thread(backRunnable);
		th.start();
	}

	/**
	 * foldYn true expands a folded row and false collapses an open one. Both paths edit the
	 * adapter's own list and then redraw it.
	 */
	public void onClickFoldYn(int position, boolean foldYn) {

		if (foldYn) {
			YICategory tmpCategory = adapter.getItem(position);
			// Every direct child (its parent id equals this id) is inserted right after the row,
			// and children that have subcategories start folded. The objects come from
			// EvroriaConstance.orgList, so their fold flags change there too.
			for (int i = 0; i < EvroriaConstance.orgList.size(); i++) {
				if (tmpCategory.getCategoryId().equals(
						EvroriaConstance.orgList.get(i)
								.getCategoryParentId())) {
					if (EvroriaConstance.orgList.get(i).getHasChildCategoryYn()) {
						EvroriaConstance.orgList.get(i).setFoldYn(true);
					}

					if (!tmpCategory.getCategoryId().equals(
							EvroriaConstance.orgList.get(i).getCategoryId())) {

						adapter.getItemList().add(
								position + 1,
								EvroriaConstance.orgList.get(i));
					}

				}
			}

			// Each insertion goes to position + 1, which leaves the children in reverse order;
			// sorting with CategoryComparator puts the list back in order.
			CategoryComparator comparator = new CategoryComparator();
			Collections.sort(adapter.getItemList(), comparator);
			adapter.getItem(position).setFoldYn(false);
		}

		else {
			YICategory tmpCategory = adapter.getItem(position);
			// The loop runs backwards so that removals do not shift rows it has not checked yet. A
			// parent-id prefix match removes all descendants: collapsing "001" removes rows whose
			// parent is "001" or "001002", but never the row itself.
			for (int i = adapter.getItemList().size() - 1; i >= 0; i--) {
				if (adapter.getItemList().get(i).getCategoryParentId()
						.startsWith(tmpCategory.getCategoryId())) {

					if (!tmpCategory.getCategoryId().equals(
							adapter.getItemList().get(i).getCategoryId())) {
						adapter.getItemList().remove(i);
					}

				}
			}
			adapter.getItem(position).setFoldYn(true);
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Stores the key that OrgUserList reads on its own thread, shows the department name in the
	 * header, and starts the request.
	 */
	public void getOrgUserList(String departmentKey, String departmentName) {
		g_departmentKey = departmentKey;
		g_Org_name.setText(departmentName);
		OrgUserList orgUserList = new OrgUserList();
		Thread th = new Thread(orgUserList);
		th.start();
	}

	/**
	 * Only appends the entry; the shown email list is not rebuilt here.
	 */
	public void setEmailData(String str, String str2, String str3, String str4) {

		arrData.add(new SearchMailData(str, str2, str3, str4));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Either value may still be null, which putSerializable stores as it is.
		outState.putSerializable("treeManager", manager);
		outState.putSerializable("treeType", treeType);
		outState.putBoolean("collapsible", collapsible);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Reads the stream as UTF-8 and joins the lines with no separator, so "a\nb" becomes "ab".
	 */
	public String parsingData(InputStream entity) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(entity,
				"utf-8"));
		StringBuffer data = new StringBuffer();
		String line = null;
		while ((line = in.readLine()) != null) {
			data.append(line);
		}
		return data.toString();
	}

	/**
	 * Runs on the main thread after responseHandler has replaced EvroriaConstance.orgList, and
	 * rebuilds the chart list from it.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nOrgTreeDepth = 0;

			if (EvroriaConstance.expandDepth == null
					|| "".equals(EvroriaConstance.expandDepth)) {
				// The default "2;2" is used when no depth is configured; only the field after ";"
				// is read.
				EvroriaConstance.expandDepth = "2;2";
			}

			nOrgTreeDepth = Integer.parseInt(EvroriaConstance.expandDepth
					.split(";")[1]);

			// Depth 0 shows the whole chart, using the same list object as
			// EvroriaConstance.orgList.
			if (nOrgTreeDepth == 0) {
				g_orgCategoryList = EvroriaConstance.orgList;
			} else {
				g_orgCategoryList = new ArrayList<YICategory>();

				for (YICategory item : EvroriaConstance.orgList) {

					// A row's depth is its id length divided by 3. With depth 2, a six-character
					// id (depth 2) is kept and folded if it has children, a three-character id
					// (depth 1) is kept open, and a nine-character id (depth 3) is left out.
					if ((item.getCategoryId().length() / 3) < (nOrgTreeDepth + 1)) {
						if (item.getHasChildCategoryYn()) {
							if ((item.getCategoryId().length() / 3) == nOrgTreeDepth) {
								item.setFoldYn(true);
							} else {
								item.setFoldYn(false);
							}
						}

						g_orgCategoryList.add(item);
					}

				}
			}

			adapter = new OrganizationAdapter(NewOrganization_popup.this,
					g_orgCategoryList, 2);
			orgListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Receives a department's users from the worker thread. Replacing orgBuddyList here, on the
	 * main thread together with the adapter, keeps select_user positions equal to the shown rows.
	 * The adapter type is 3 for CHAT and 2 otherwise.
	 */
	Handler Userhandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			orgBuddyList = (List<YICategoryBuddy>) msg.obj;
			int nType = "CHAT".equals(g_sendgubun) ? 3 : 2;
			adapterUser = new OrganizationNodeAdapter(
					NewOrganization_popup.this, orgBuddyList, nType, false);
			User_listView.setAdapter(adapterUser);
			adapterUser.notifyDataSetChanged();
		}
	};

	/**
	 * Runs on the worker thread. The parsed list replaces EvroriaConstance.orgList even when
	 * parsing fails part way, leaving it empty or partial. The tree is then rebuilt on the main
	 * thread through handler.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(final HttpResponse response)
				throws ClientProtocolException, IOException {
			final String data = CommonUtil.parsingData(response.getEntity()
					.getContent());

			List<YICategory> oCategoryList = new ArrayList<YICategory>();

			try {
				JSONObject rootObject = new JSONObject(data);
				JSONArray organizationArra = rootObject
						.getJSONArray("organization");
				// Set only once the "organization" array has been read; the organization button
				// checks it to decide whether to fetch again.
				jsonCategoryList = organizationArra;

				JSONObject organzation = new JSONObject();
				JSONArray departmentUserArray = new JSONArray();
				YICategory tmpCategory = null;

				int count = organizationArra.length();

				for (int i = 0; i < count; i++) {
					organzation = organizationArra.getJSONObject(i);
					tmpCategory = new YICategory();
					tmpCategory._JsonToModel(organzation);
					oCategoryList.add(tmpCategory);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			EvroriaConstance.orgList = oCategoryList;

			handler.sendEmptyMessage(0);

			return data;
		}
	};

	/**
	 * Stores a room list delivered as the message object.
	 */
	public Handler RoomListhandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			roomList = (List<YIRoom>) msg.obj;

		}
	};

	/**
	 * Runs on the OrgUserList worker thread and parses one department's users, then hands the list
	 * to Userhandler.
	 */
	final ResponseHandler<String> responseOOUserListHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(final HttpResponse response)
				throws ClientProtocolException, IOException {
			final String data = CommonUtil.parsingData(response.getEntity()
					.getContent());
			// If the JSON fails before the new list is made, the current orgBuddyList is sent
			// back, so the old rows are shown again; a failure later sends the users parsed so
			// far.
			List<YICategoryBuddy> departmentBuddyList = orgBuddyList;

			try {

				JSONObject json = new JSONObject(data);
				JSONArray reg = json.getJSONArray("deparmentUserList");
				JSONObject c = new JSONObject();
				YIBuddy userInfo = new YIBuddy();
				// The department's users are built in a list of their own. Userhandler shows it and
				// makes it orgBuddyList, so the positions passed to select_user refer to the rows shown.
				departmentBuddyList = new ArrayList<YICategoryBuddy>();
				ORG_User = new ArrayList<YIBuddy>();

				for (int i = 0; i < reg.length(); i++) {
					c = reg.getJSONObject(i);
					userInfo = new YIBuddy();

					// getJSONArray throws when "phoneList" is absent, which ends parsing of the
					// remaining users. For each user, the last entry of type "M" fills mPhone and
					// the last of type "C" fills cPhone; other types are skipped.
					JSONArray phoneInfoArray = c.getJSONArray("phoneList");
					JSONObject phoneInfoObject = null;
					String cPhone = "";
					String mPhone = "";
					if (phoneInfoArray != null && phoneInfoArray.length() > 0) {
						for (int j = 0; j < phoneInfoArray.length(); j++) {
							phoneInfoObject = phoneInfoArray.getJSONObject(j);

							if ("M".equals(phoneInfoObject
									.getString("phoneType"))) {
								mPhone = CommonUtil
										.checkNullString(phoneInfoObject
												.getString("phoneNumber"));
							} else if ("C".equals(phoneInfoObject
									.getString("phoneType"))) {
								cPhone = CommonUtil
										.checkNullString(phoneInfoObject
												.getString("phoneNumber"));
							}
						}
					}

					String nickName = "";
					String posName = "";
					String deptName = "";
					String status = "";
					String employeeId = c.getString("addressKey");
					String userImage = "";
					String lastName = "";
					String firstName = "";

					String userEmail = "";

					if (c.has("userStatus")) {
						status = c.getString("userStatus");
					}

					if (c.has("lastName")) {
						lastName = c.getString("lastName");
					}

					if (c.has("firstName")) {
						firstName = c.getString("firstName");
					}

					if (c.has("addressImageUrl")) {
						userImage = c.getString("addressImageUrl");
					}

					// The names are joined with no separator: "Kim" and "Minsu" give "KimMinsu".
					nickName = lastName + firstName;

					if (c.has("posName")) {
						posName = c.getString("posName");
					}

					if (c.has("departmentName")) {
						deptName = c.getString("departmentName");
					}

					if (c.has("addressKey")) {
						employeeId = c.getString("addressKey");
					}

					if (c.has("email")) {
						userEmail = c.getString("email");
					}

					// The subtitle joins position and department with "/", such as
					// "Manager/Sales", even when one of them is empty.
					departmentBuddyList.add(new YICategoryBuddy(0, 1, nickName, "",
							"", userImage, status, posName + "/" + deptName,
							c.getString("addressKey"), Integer.valueOf(1),
							true, userEmail, cPhone, mPhone, deptName));

					userInfo._JsonToModel(c, true);

					ORG_User.add(userInfo);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			Userhandler.obtainMessage(0, departmentBuddyList).sendToTarget();
			return data;
		}
	};

	public Handler failHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(NewOrganization_popup.this,
					CommonUtil.getLanguage(
							g_loginCodeLang,
							"NETWORK_ERROR",
							g_languageMap),
					Toast.LENGTH_LONG).show();
			finish();

		}
	};

	/**
	 * Posts the department key, wrapped in a JSON "param" with the seed key, and parses the reply
	 * on this thread through responseOOUserListHandler. Cookies are saved only while MainActivity
	 * has a context. Timeouts are only logged, so the user list stays as it was.
	 */
	class OrgUserList implements Runnable {
		@Override
		public void run() {
			String RequestURL = EvroriaConstance.OOM_domain
					+ "/evroria/seedaddr/im.getDepartmentUserList";
			try {
				JSONObject param = new JSONObject();
				param.put("departmentKey", g_departmentKey);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("addressSeedKey",
						EvroriaConstance.myAddressSeedKey));
				params.add(new BasicNameValuePair("param", param.toString()));

				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(
						params, "UTF-8");

				HttpPost httpget = CommonUtil.createHttpPost(entityRequest,
						RequestURL);
				HttpClient httpclient = CommonUtil.createHttpClient();
				String responseTxt = httpclient.execute(httpget,
						responseOOUserListHandler);

				if (MainActivity.mContext != null) {
					CommonUtil.saveSharedPreferencesCookies(
							((DefaultHttpClient) httpclient).getCookieStore()
									.getCookies(), MainActivity.mContext);
				}

			} catch (ConnectTimeoutException e) {
				Log.e("BackRunnable ConnectTimeoutException: ", e.toString());
			} catch (SocketTimeoutException e) {
				Log.e("BackRunnable SocketTimeoutException: ", e.toString());
			} catch (Exception e) {
				Log.e("BackRunnable Exception: ", e.toString());
				e.printStackTrace();
				timeoutHandler.sendEmptyMessage(0);
			}
		}
	}

	class getJson extends AsyncTask<String, String, String> {
		// This search's own lists, filled on the worker and handed to the screen with the dropdown
		// in onPostExecute, so a pick never reads a list that a newer search is still filling.
		List<String> displayTargetName, targetName, targetKey, targetKind, targetEmail, targetPos,
				targetDept, targetImage, targetStatus, targetCompany;
		List<Integer> targetEmployeeYn;

		@Override
		protected String doInBackground(String... strings) {
			// The text is trimmed again, because each request receives its own copy of the string.
			String userInput = strings[0].trim();

			String url = EvroriaConstance.OOM_domain
					+ "/evroria/seedaddr/seedaddr.getSourceData";

			try {

				Log.i("CALL", "getJson String:" + userInput);

				HttpPost httpost = new HttpPost(url); // HttpPost

				JSONObject param = new JSONObject();

				param.put("searchKeyValue", userInput);

				// CHAT and SMSG searches send kind "E"; every other mode sends "ANDB".
				if ("CHAT".equals(g_sendgubun) || "SMSG".equals(g_sendgubun)) {
					param.put("searchKeyValueKind", "E");
				} else {
					param.put("searchKeyValueKind", "ANDB");
				}

				param.put("excludeSelfYn", false);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("addressSeedKey", addrKey));
				params.add(new BasicNameValuePair("param", param.toString()));

				BasicResponseHandler myHandler = new BasicResponseHandler();
				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(
						params, "UTF-8");
				HttpPost httpget2 = CommonUtil.createHttpPost(entityRequest,
						url);

				HttpClient httpclient = CommonUtil.createHttpClient();

				// The raw reply is also stored in the activity's public data field, from this
				// worker thread.
				data = httpclient.execute(httpget2, myHandler);

				if (MainActivity.mContext != null) {
					CommonUtil.saveSharedPreferencesCookies(
							((DefaultHttpClient) httpclient).getCookieStore()
									.getCookies(), MainActivity.mContext);
				}

				// The lists are created only after the request succeeds. On a network failure they
				// stay null and onPostExecute returns early; a later parse error leaves partial
				// lists that are still published.
				targetName = new ArrayList<String>();
				displayTargetName = new ArrayList<String>();
				targetKey = new ArrayList<String>();
				targetKind = new ArrayList<String>();
				targetEmail = new ArrayList<String>();
				targetPos = new ArrayList<String>();
				targetDept = new ArrayList<String>();
				targetImage = new ArrayList<String>();
				targetStatus = new ArrayList<String>();
				targetEmployeeYn = new ArrayList<Integer>();
				targetCompany = new ArrayList<String>();

				JSONArray jsonArray = new JSONObject(data)
						.getJSONArray("result");
				Integer tmpEmployeeYn = 0;

				Log.i("CALL RESULT", "SIZE:" + jsonArray.length());

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject tmp = jsonArray.getJSONObject(i);

					String addressName, addressEmail, addressKind, addressPos, departmentName, userImage, userStatus, companyName;

					addressName = CommonUtil.checkNullString(tmp
							.getString("targetName"));
					addressEmail = CommonUtil.checkNullString(tmp
							.getString("targetEmail"));
					addressKind = CommonUtil.checkNullString(tmp
							.getString("targetKind"));
					addressPos = CommonUtil.checkNullString(tmp
							.getString("posName"));
					departmentName = CommonUtil.checkNullString(tmp
							.getString("departmentName"));
					userImage = CommonUtil.checkNullString(tmp
							.getString("fileEncPath"));
					userStatus = CommonUtil.checkNullString(tmp
							.getString("userStatus"));
					companyName = CommonUtil.checkNullString(tmp
							.getString("companyName"));

					// A missing or non-integer employeeYn counts as 0.
					tmpEmployeeYn = 0;
					try {
						tmpEmployeeYn = tmp.getInt("employeeYn");
					} catch (Exception e) {
						e.printStackTrace();
					}

					// A missing targetKey throws and ends the loop, keeping the rows parsed before
					// it.
					int tmpKey = tmp.getInt("targetKey");

					if (addressEmail == null || "".equals(addressEmail)
							|| "null".equals(addressEmail)) {
						addressEmail = "";
					}

					// Kind "N" rows are stored as kind "A", keyed by targetSubKey instead of
					// targetKey.
					if ("N".equals(addressKind)) {
						tmpKey = tmp.getInt("targetSubKey");
						addressKind = "A";
					}

					Log.i("CALL RESULT", "addressName:" + addressName);

					targetName.add(addressName);
					targetKey.add(String.valueOf(tmpKey));
					targetKind.add(addressKind);
					targetEmail.add(addressEmail);
					targetPos.add(addressPos);
					targetDept.add(departmentName);
					targetImage.add(userImage);
					targetStatus.add(userStatus);
					targetEmployeeYn.add(tmpEmployeeYn);
					targetCompany.add(companyName);

					// The dropdown text is "B:" plus the name for kind "D", name[dept][pos] for
					// employees with empty parts left out, and name[email] for everyone else. For
					// example, "Lee" in "Sales" with no position becomes "Lee[Sales]". Since picks
					// are looked up with indexOf, two identical texts resolve to the first row.
					if ("D".equals(addressKind)) {
						displayTargetName.add("B:" + addressName);
					} else {

						if (tmpEmployeeYn == 1) {
							String tmpTname = "";

							String tmpTdept = "";

							String tmpTpos = "";

							if (departmentName == null
									|| "".equals(departmentName.trim())) {
								tmpTdept = "";
							} else {
								tmpTdept = "[" + departmentName + "]";
							}

							if (addressPos == null || "".equals(addressPos.trim())) {
								tmpTpos = "";
							} else {
								tmpTpos = "[" + addressPos + "]";
							}

							tmpTname = addressName + tmpTdept + tmpTpos;

							displayTargetName.add(tmpTname);
						} else {
							displayTargetName.add(addressName + "["
									+ addressEmail + "]");
						}
					}

				}

			} catch (ConnectTimeoutException e) {

			} catch (SocketTimeoutException e) {

			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
			}
			return null;
		}

		/**
		 * Runs on the main thread, so the swap of the lists and the adapter cannot interleave with
		 * a dropdown pick.
		 */
		protected void onPostExecute(String result) {
			// 검색이 실패하여 목록이 아직 만들어지지 않은 경우
			if (displayTargetName == null) {
				return;
			}

			Log.i("CALL RESULT", "displayTargetName.size:"
					+ displayTargetName.size());
			// All eleven lists are published together so that the same index means the same row in
			// each.
			NewOrganization_popup.this.displayTargetName = displayTargetName;
			NewOrganization_popup.this.targetName = targetName;
			NewOrganization_popup.this.targetKey = targetKey;
			NewOrganization_popup.this.targetKind = targetKind;
			NewOrganization_popup.this.targetEmail = targetEmail;
			NewOrganization_popup.this.targetPos = targetPos;
			NewOrganization_popup.this.targetDept = targetDept;
			NewOrganization_popup.this.targetImage = targetImage;
			NewOrganization_popup.this.targetStatus = targetStatus;
			NewOrganization_popup.this.targetEmployeeYn = targetEmployeeYn;
			NewOrganization_popup.this.targetCompany = targetCompany;

			// The adapter is rebuilt from whichever search finished last, with that search's lists.
			aAdapter = new ArrayAdapter<String>(getApplicationContext(),
					R.layout.item, displayTargetName);
			autoComplete.setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Rebuilds every selection list from arrData, which discards any organization checks, and
	 * returns them to the caller as ArrayList extras before finishing.
	 */
	@SuppressWarnings("unused")
	private void returnMailUser() {
		selectUserName = new ArrayList<String>();
		selectUserKey = new ArrayList<String>();
		selectUserEmail = new ArrayList<String>();
		selectUserTargetKind = new ArrayList<String>();
		selectUserPos = new ArrayList<String>();
		selectUserDept = new ArrayList<String>();
		selectUserStatus = new ArrayList<String>();
		selectUserImage = new ArrayList<String>();
		selectEmployeeYn = new ArrayList<Integer>();
		selectUserCompany = new ArrayList<String>();

		for (int i = 0; i < arrData.size(); i++) {
			selectUserName.add(arrData.get(i).getUserName());
			selectUserKey.add(arrData.get(i).getTargetKey());
			selectUserEmail.add(arrData.get(i).getUserEmail());
			selectUserTargetKind.add(arrData.get(i).getTargetKind());
			selectUserPos.add(arrData.get(i).getUserPos());
			selectUserDept.add(arrData.get(i).getUserDept());
			selectUserStatus.add(arrData.get(i).getUserStatus());
			selectUserImage.add(arrData.get(i).getUserImage());
			selectEmployeeYn.add(arrData.get(i).getEmployeeYn());
			selectUserCompany.add(arrData.get(i).getTargetCompany());
		}

		Intent in = new Intent(this, File_Contents_List.class);
		in.putExtra("UserName", selectUserName);
		in.putExtra("UserKey", selectUserKey);
		in.putExtra("UserEmail", selectUserEmail);
		in.putExtra("selectUserTargetKind", selectUserTargetKind);
		in.putExtra("returnType", returnType);
		in.putExtra("selectUserPos", selectUserPos);
		in.putExtra("selectUserDept", selectUserDept);
		in.putExtra("selectUserStatus", selectUserStatus);
		in.putExtra("selectUserImage", selectUserImage);
		in.putExtra("selectEmployeeYn", selectEmployeeYn);
		in.putExtra("selectUserCompany", selectUserCompany);

		setResult(RESULT_OK, in);
		finish();

	}

	/**
	 * Returns the organization selection lists as select_user left them, under the same extra
	 * names as returnMailUser.
	 */
	private void returnSearchQuery() {
		Intent in = new Intent(this, File_Contents_List.class);
		in.putExtra("UserName", selectUserName);
		in.putExtra("UserKey", selectUserKey);
		in.putExtra("UserEmail", selectUserEmail);
		in.putExtra("returnType", returnType);
		in.putExtra("selectUserPos", selectUserPos);
		in.putExtra("selectUserDept", selectUserDept);
		in.putExtra("selectUserStatus", selectUserStatus);
		in.putExtra("selectUserImage", selectUserImage);
		in.putExtra("selectEmployeeYn", selectEmployeeYn);
		in.putExtra("selectUserCompany", selectUserCompany);
		setResult(RESULT_OK, in);
		finish();
	}

	/**
	 * position indexes orgBuddyList, which Userhandler keeps in step with the shown rows. A check
	 * appends the person to every selection list, with employeeYn always 1. An uncheck removes the
	 * first entry with the same key at one index in each list; for example, with keys ["11","42"],
	 * unchecking 42 removes index 1. The tab label then shows the count.
	 */
	public void select_user(int position, boolean checked) {

		if (checked) { // 체크 된 경우
			selectUserName.add(orgBuddyList.get(position).getCategoryName()); // 아이템에 지정된 이름
			selectUserKey.add(orgBuddyList.get(position).getAddressKey()); // 아이템에 지정된 아이디
			selectUserEmail.add(orgBuddyList.get(position).getEmail());
			selectUserPos.add(orgBuddyList.get(position).getPos());
			selectUserDept.add(orgBuddyList.get(position).getDepartmentName());
			selectUserStatus.add(orgBuddyList.get(position).getUserStatus());
			selectUserImage.add(orgBuddyList.get(position).getUserUrl());
			selectEmployeeYn.add(1);
			selectUserCompany.add(orgBuddyList.get(position).getTargetCompany());
		} else {
			// Unchecking matches on the person's key and removes the same index from each list to
			// keep them aligned.
			for (int j = 0; j < selectUserKey.size(); j++) {
				if (orgBuddyList.get(position).getAddressKey()
						.equals(selectUserKey.get(j))) {
					selectUserName.remove(j);

					selectUserEmail.remove(j);
					selectUserKey.remove(j);
					selectUserPos.remove(j);
					selectUserDept.remove(j);
					selectUserStatus.remove(j);
					selectUserImage.remove(j);
					selectEmployeeYn.remove(j);
					selectUserCompany.remove(j);
					break;
				}
			}
		}

		Button sendAddrText = (Button) (findViewById(R.id.inputorgbtn));
		sendAddrText.setText("Selected ["
				+ (selectUserKey == null ? 0 : selectUserKey.size()) + "]");

	}

	/**
	 * nPosition must be a valid arrData index, or remove throws. The list is rebuilt and the field
	 * cleared afterwards.
	 */
	public void deleteEmailList(int nPosition) {

		arrData.remove(nPosition);
		searchemailadapter = new SearchMailAdapter(
				mContext, arrData, "1");
		userEmailListView.setAdapter(searchemailadapter);
		searchemailadapter.notifyDataSetChanged();

		autoComplete.setText("");
	}

	class BackRunnable implements Runnable {

		/**
		 * A key of 0 (the default) or null sends the request without categoryGroupKey.
		 */
		private Integer orgCategoryGroupKey = 0;

		public Integer getOrgCategoryGroupKey() {
			return orgCategoryGroupKey;
		}

		public void setOrgCategoryGroupKey(Integer orgCategoryGroupKey) {
			this.orgCategoryGroupKey = orgCategoryGroupKey;
		}

		/**
		 * Posts the chart request; responseHandler parses the reply on this thread and signals
		 * handler to redraw. Cookies are saved only while MainActivity has a context. Timeouts are
		 * only logged, so the chart is not redrawn and jsonCategoryList stays unset.
		 */
		@Override
		public void run() {

			String RequestURL = EvroriaConstance.OOM_domain
					+ "/evroria/seedaddr/im.getOrganizationChart";
			try {
				JSONObject param = new JSONObject();
				if (orgCategoryGroupKey != null && orgCategoryGroupKey != 0) {
					param.put("categoryGroupKey", orgCategoryGroupKey);
				}

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("addressSeedKey",
						EvroriaConstance.myAddressSeedKey));
				params.add(new BasicNameValuePair("param", param.toString()));

				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(
						params, "UTF-8");

				HttpPost httpget = CommonUtil.createHttpPost(entityRequest,
						RequestURL);
				HttpClient httpclient = CommonUtil.createHttpClient();
				String responseTxt = httpclient.execute(httpget,
						responseHandler);

				if (MainActivity.mContext != null) {
					CommonUtil.saveSharedPreferencesCookies(
							((DefaultHttpClient) httpclient).getCookieStore()
									.getCookies(), MainActivity.mContext);
				}

			} catch (ConnectTimeoutException e) {
				Log.e("BackRunnable ConnectTimeoutException: ", e.toString());
			} catch (SocketTimeoutException e) {
				Log.e("BackRunnable SocketTimeoutException: ", e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				timeoutHandler.sendEmptyMessage(0);
			}
		}
	}
}
