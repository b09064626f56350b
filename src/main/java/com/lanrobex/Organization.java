/*
 * Shows the organization as a collapsible tree of categories and users, with a name search and
 * buttons that open other work areas. onCreate clears the shared lists, shows a progress dialog
 * and starts BackRunnable, which posts the stored address key to the organization endpoint and
 * parses the reply into jsonCategoryList, ORG and ORG_User. If parsing succeeds it messages
 * handler, which on the main thread inserts users under their categories (gen_test_data), computes
 * each row's depth (gen_category_design), feeds both into a TreeBuilder and installs an adapter.
 * Typing in the search box repeats these steps from the cached JSON through search, keeping only
 * users whose name contains the typed text. newStickerHandler separately shows or hides the
 * new-item icons of each work area.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.delivery.model.YIBuddy;
import com.evroria.delivery.model.YICategory;
import com.evroria.delivery.model.YICategoryBuddy;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinetNewSticker;

import common.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Organization extends Activity
{
	/**
	 * jsonCategory is overwritten for each category while parsing; jsonUserList is not touched in
	 * the code here.
	 */
	JSONObject jsonCategory, jsonUserList;
	/**
	 * jsonCategoryList is written by the response handler and read again by gen_test_data,
	 * gen_test_data2 and search. jsonCategoryUser holds one userList array per category, in the
	 * same order as the categories.
	 */
	JSONArray jsonCategoryList, jsonCategoryUser;
	String addrKey;
	private static final String TAG = Organization.class.getSimpleName();
	/**
	 * Passed to both tree adapters as their level count. User rows sit one level below their
	 * category, so depths built by gen_category_design are expected to stay under this value.
	 */
	private static final int LEVEL_NUMBER = 10;

	String sendAddressKey = null;
	/**
	 * Stored in the Bundle with putSerializable in onSaveInstanceState and read back with
	 * getSerializable when the tree is rebuilt.
	 */
	private enum TreeType implements Serializable
	{
		SIMPLE, FANCY
	}

	/* "ORG" implements for Directory-view */
	private List<YICategory> ORG = new ArrayList<YICategory>();
	/**
	 * ORG, ORG_Buddy and DEMO_NODES belong to this activity instance. onCreate and search clear
	 * them before refilling. ORG holds categories and
	 * users in display order, and DEMO_NODES holds the depth of the ORG entry at the same index.
	 */
	private List<YICategoryBuddy> ORG_Buddy = new ArrayList<YICategoryBuddy>();

	/* "DEMO_NODES" implements for Directory-view */
	private List<Integer> DEMO_NODES = new ArrayList<Integer>();
	/**
	 * The same set instance is handed to both adapters, so the simple and fancy views share one
	 * selection.
	 */
	private final Set<Long> selected = new HashSet<Long>();
	private TreeType treeType;
	private boolean collapsible;
	private SimpleStandardAdapter simpleAdapter;
	private FancyColouredVariousSizesAdapter fancyAdapter;
	private TreeViewList treeView;
	/**
	 * Replaced on every rebuild, whether by handler or by search, and saved under "treeManager" in
	 * onSaveInstanceState.
	 */
	private TreeStateManager<Long> manager = null;
	JSONObject my;
	String system = null;
	JSONArray tempList;
	JSONObject templist;
	JSONArray userList;
	TextView addresstitle, addressname, addressde, addressphone, isNew;
	RelativeLayout addressInfo;
	Button addr_chat;
	Bundle savedInstanceState_;
	EditText user_search;
	LinearLayout search_view;
	/**
	 * Set to this activity in onCreate, so it refers to the most recently created instance.
	 */
	public static Context mContext;
	String akey;

	/**
	 * Filled by the response handler with one YIBuddy per user, across all categories in server
	 * order; it is not used to build the tree.
	 */
	public List<YIBuddy> ORG_User = new ArrayList<YIBuddy>();
	public Handler RoomListhandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
		}

	};

	// 새로운 메세지 왔을 경우, Dialog 화면 표시
	public void Dialog1(final String roomKey, String msg, String addressKey)
	{
		// The title is the name of the last entry in Buddy_list's buddyList whose address key
		// matches; with no match the dialog has no title. This relies on Buddy_list.g_mContext
		// holding a Buddy_list, and on addressKey being non-null for the equals call.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		for (int i = 0; i < ((Buddy_list) Buddy_list.g_mContext).buddyList.size(); i++) {
			if (addressKey.equals(((Buddy_list) Buddy_list.g_mContext).buddyList.get(i).getBuddyAddressKey())) {
				builder.setTitle(((Buddy_list) Buddy_list.g_mContext).buddyList.get(i).getAddressName());
			}
		}

		// Also kept in a field, but this dialog's 보기 button opens the chat with its own address
		// key and its own roomKey.
		sendAddressKey = addressKey;
		final String dialogAddressKey = addressKey;
		builder.setMessage("새로운 메세지 : " + msg).setCancelable(false).setPositiveButton("보기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent chat = new Intent(Organization.this, Chat.class);
				chat.putExtra("roomKey", roomKey);
				chat.putExtra("addressKey", dialogAddressKey);
				startActivity(chat);

			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Loaded from preferences in onCreate; selectFlag only looks at its first character.
	 */
	String jobkindAuthInfo = "";
	String rooomKeyYn = null;
	/**
	 * Becomes true only after the response was parsed without a JSONException.
	 */
	boolean isRunning = false;

	/**
	 * Linear scan for the first ORG entry whose categoryId equals the buddy's parent id; falls
	 * back to 0 when nothing matches. Example: ORG = [cat "001", cat "001002"] and a buddy with
	 * parent "001002" gives 1, so the caller inserts the user at 2.
	 */
	private int get_ORG_index_byId(List<YICategory> origin, YICategoryBuddy category)
	{
		int this_index = 0;
		for (int i = 0; i < origin.size(); i++) {
			if (origin.get(i).getCategoryId().equals(category.getCategoryParentId())) {
				this_index = i;
				break;
			}
		}

		return this_index;
	}

	private ProgressDialog mPdProgress1;

	/**
	 * Builds one buddy per user from jsonCategoryList, then inserts each as a row directly after
	 * its category. Because every insert uses parentIndex + 1, users of one category end up
	 * reversed: with users u1, u2 the rows become cat, u2, u1. The second loop walks the whole of
	 * ORG_Buddy, so callers clear it first or earlier buddies would be inserted twice.
	 */
	private void gen_test_data(List<YICategory> ORG, List<YICategoryBuddy> ORG_Buddy)
	{
		for (int j = 0; j < jsonCategoryList.length(); j++) {

			tempList = new JSONArray();
			templist = new JSONObject();

			try {
				tempList = jsonCategoryList.getJSONObject(j).getJSONArray("userList");
				templist =		jsonCategoryList.getJSONObject(j).getJSONObject("category");
				if (tempList.length() == 0) {

				} else {
					for (int i = 0; i < tempList.length(); i++) {
						JSONObject userList = tempList.getJSONObject(i);
						JSONArray phoneList = userList.getJSONArray("phoneList");

						// Both numbers stay empty when no phone of that type exists. If several
						// phones share a type, the last one in phoneList wins, and types other
						// than "M" and "C" are ignored.
						String dispCompanyPhone = "", dispMobilePhone = "";
						if (phoneList != null && phoneList.length() > 0) {
							for (int z = 0; z < phoneList.length(); z++) {
								JSONObject phone = phoneList.getJSONObject(z);
								if ("M".equals(phone.getString("phoneType"))) {
									dispMobilePhone = CommonUtil.checkNullString(phone.getString("phoneNumber"));
								} else if ("C".equals(phone.getString("phoneType"))) {
									dispCompanyPhone = CommonUtil.checkNullString(phone.getString("phoneNumber"));
								}
							}
						}

						// The user's id is the category id plus three characters, which makes
						// gen_category_design place it exactly one level deeper. Example: category
						// "001002" gives depth 6/3-1 = 1, and user id "001002000" gives depth
						// 9/3-1 = 2. The name is lastName followed by firstName with no separator,
						// and the parent id is the category id.
						ORG_Buddy.add(new YICategoryBuddy(0, 1, userList.getString("lastName") + userList.getString("firstName"),
								templist.getString("categoryId") + "000", templist.getString("categoryId"),
								userList.getString("addressImageUrl"), userList.getString("userStatus"),
								userList.getString("posName") + "/" + userList.getString("departmentName"), userList.getString("addressKey"), 1, true,
								userList.getString("email"), dispCompanyPhone, dispMobilePhone, userList.getString("departmentName")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		for (int i = 0; i < ORG_Buddy.size(); i++) {
			if (ORG_Buddy.get(i) != null) {
				// The YICategory copies every buddy field, so a tree row for a user carries the
				// same data as a category row.
				ORG.add(get_ORG_index_byId(ORG, ORG_Buddy.get(i)) + 1, new YICategory(ORG_Buddy.get(i).getTargetKey(),
						ORG_Buddy.get(i).getCategoryGroupKey(), ORG_Buddy.get(i).getCategoryName(), ORG_Buddy.get(i).getCategoryId(),
						ORG_Buddy.get(i).getCategoryParentId(), ORG_Buddy.get(i).getUserUrl(), ORG_Buddy.get(i).getStatus(), ORG_Buddy.get(i).getPos(),
						ORG_Buddy.get(i).getAddressKey(), ORG_Buddy.get(i).getCategoryKey(), ORG_Buddy.get(i).getHasChildCategoryYn(),
						ORG_Buddy.get(i).getEmail(), ORG_Buddy.get(i).getDispComapnyPhone(), ORG_Buddy.get(i).getDispMobilePhone(), ORG_Buddy.get(i).getDepartmentName()));
			}
		}
	}

	/**
	 * Same as gen_test_data, but the position text also includes companyName, and only buddies
	 * whose name contains str are inserted into ORG. All categories stay in the tree, even when
	 * none of their users match.
	 */
	private void gen_test_data2(List<YICategory> ORG, List<YICategoryBuddy> ORG_Buddy, String str)
	{
		for (int j = 0; j < jsonCategoryList.length(); j++) {

			tempList = new JSONArray();
			templist = new JSONObject();

			try {
				tempList = jsonCategoryList.getJSONObject(j).getJSONArray("userList");
				templist =		jsonCategoryList.getJSONObject(j).getJSONObject("category");
				if (tempList.length() == 0) {

				} else {
					for (int i = 0; i < tempList.length(); i++) {
						JSONObject userList = tempList.getJSONObject(i);
						JSONArray phoneList = userList.getJSONArray("phoneList");

						String dispCompanyPhone = "", dispMobilePhone = "";
						if (phoneList != null && phoneList.length() > 0) {
							for (int z = 0; z < phoneList.length(); z++) {
								JSONObject phone = phoneList.getJSONObject(z);
								if ("M".equals(phone.getString("phoneType"))) {
									dispMobilePhone = CommonUtil.checkNullString(phone.getString("phoneNumber"));
								} else if ("C".equals(phone.getString("phoneType"))) {
									dispCompanyPhone = CommonUtil.checkNullString(phone.getString("phoneNumber"));
								}
							}
						}

						// The id suffix is "00" followed by the 1-based user index, and it still
						// keeps the depth one below the category. Example: for category "001002",
						// the 1st user gets "001002001" (9 chars, depth 2) and the 10th gets
						// "0010020010" (10 chars, 10/3-1 = 2).
						ORG_Buddy.add(new YICategoryBuddy(0, 1, userList.getString("lastName") + userList.getString("firstName"),
								templist.getString("categoryId") + "00" + (i + 1), templist.getString("categoryId"),
								userList.getString("addressImageUrl"), userList.getString("userStatus"),
								userList.getString("posName") + "/" + userList.getString("departmentName") + "/" + userList.getString("companyName"),
								userList.getString("addressKey"), 1, true, userList.getString("email"),
								dispCompanyPhone, dispMobilePhone, userList.getString("departmentName")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		for (int i = 0; i < ORG_Buddy.size(); i++) {
			if (ORG_Buddy.get(i) != null) {
				// This is a case-sensitive substring test on lastName+firstName; other fields such
				// as department or phone are not searched.
				if (ORG_Buddy.get(i).getCategoryName().contains(str)) {
					ORG.add(get_ORG_index_byId(ORG, ORG_Buddy.get(i)) + 1,
							new YICategory(ORG_Buddy.get(i).getTargetKey(), ORG_Buddy.get(i).getCategoryGroupKey(), ORG_Buddy.get(i).getCategoryName(),
									ORG_Buddy.get(i).getCategoryId(), ORG_Buddy.get(i).getCategoryParentId(), ORG_Buddy.get(i).getUserUrl(),
									ORG_Buddy.get(i).getStatus(), ORG_Buddy.get(i).getPos(), ORG_Buddy.get(i).getAddressKey(),
									ORG_Buddy.get(i).getCategoryKey(), ORG_Buddy.get(i).getHasChildCategoryYn(), ORG_Buddy.get(i).getEmail(),
									ORG_Buddy.get(i).getDispComapnyPhone(), ORG_Buddy.get(i).getDispMobilePhone(), ORG_Buddy.get(i).getDepartmentName()));
				}
			}
		}
	}


	/**
	 * Appends one depth per ORG row using integer division: length/3 - 1. It does not clear
	 * DEMO_NODES, so callers clear it first to keep index i of both lists pointing at the same
	 * row. Example: "001" gives 0 and "001002" gives 1.
	 */
	private void gen_category_design(List<Integer> DEMO_NODES, List<YICategory> ORG_DIR)
	{

		for (int i = 0; i < ORG_DIR.size(); i++) {
			DEMO_NODES.add((ORG_DIR.get(i).getCategoryId().length() / 3) - 1);
		}
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The Android framework requires window features to be requested before setContentView, so
		// this call must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.organization);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 조직도 리스트 생성
		savedInstanceState_ = savedInstanceState;

		((Button) findViewById(R.id.chat_bt)).setBackgroundResource(R.drawable.chat_bt);
		mContext = this;

		mPdProgress1 = new ProgressDialog(this);
		mPdProgress1.setMessage("작업을 수행중입니다.");
		mPdProgress1.setIndeterminate(true);
		mPdProgress1.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		mPdProgress1.setCancelable(false);

		// The dialog is not cancelable. It closes through handler when parsing succeeds, through
		// the JSONException path of the response handler, or on a connect or socket timeout.
		mPdProgress1.show();

		SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		// "0" is sent as the seed key when no address key has been stored yet.
		addrKey = prefs.getString("addressKey", "0");
		// Defaults to null when the preference is missing; selectFlag reads charAt(0) from it.
		jobkindAuthInfo = prefs.getString("jobkindAuthInfo", null);

		search_view = (LinearLayout) findViewById(R.id.search_view);

		((Button) findViewById(R.id.search_cre)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search_view.setVisibility(search_view.VISIBLE);
			}
		});

		((Button) findViewById(R.id.collapse)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search_view.setVisibility(search_view.GONE);
			}
		});
		// The lists are cleared before the background thread appends to ORG.
		ORG.clear();
		DEMO_NODES.clear();
		ORG_Buddy.clear();
		user_search = (EditText) findViewById(R.id.user_search);
		user_search.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) { }

			// Runs on every edit, so each keystroke rebuilds ORG, the buddies, the depths, the
			// manager and both adapters. Clearing the box sends an empty string, which restores
			// the full tree.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Passes no bundle, so the tree always comes from the filtered data.
				search(user_search.getText().toString(), null);
			}

		});

		// handler and setTreeAdapter later attach adapters to this view, so it must be looked up
		// before the background reply arrives.
		treeView = (TreeViewList) findViewById(R.id.mainTreeView);

		((Button) findViewById(R.id.Button3)).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) {
				Intent History = new Intent(getBaseContext(), History.class);
				History.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(History);
			}
		});

		((Button) findViewById(R.id.Button1)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0)
			{
				Intent Buddy_list = new Intent(getBaseContext(), com.lanrobex.Buddy_list.class);
				Buddy_list.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(Buddy_list);
			}
		});

		// The request runs off the main thread. The reply comes back to the UI through handler,
		// which is bound to the main thread's Looper because the activity's fields are created
		// there.
		Runnable runnable = new BackRunnable();
		Thread newThread = new Thread(runnable);
		newThread.start();

		// Sets the new-item icons from EvroriaConstance.cabinetNewStickerList as it stands at
		// creation.
		newStickerHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Log.d(TAG, "onPostCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		Log.d(TAG, "onPostResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Logs the "jobkindId" extra of the intent that started this activity.
		Log.d(TAG, "onPause ss : " + getIntent().getStringExtra("jobkindId"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}


	// 클릭 이벤트 적용
	public void selectFlag(View v)
	{
		boolean openFlag = false;

		// Each branch compares the clicked view with the button looked up by id. Only a '1' as the
		// first character of jobkindAuthInfo lets a branch set openFlag.
		if (v == findViewById(R.id.msg_bt)) { // email
			if (String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")) {
				system = "MAIL";
				openFlag = true;
			}

		} else if (v == findViewById(R.id.addr_bt)) { // 주소관리
			// ADDR sets system but leaves openFlag false, so this button starts no activity.
			system = "ADDR";
		} else if (v == findViewById(R.id.cop_bt)) {
			if (String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")) {
				system = "COP_";
				openFlag = true;
			}

		} else if (v == findViewById(R.id.file_bt)) { // Board파일
			if (String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")) {
				system = "FILE";
				openFlag = true;
			}

		} else if (v == findViewById(R.id.comp_bt))
		{
			if (String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")) {
				system = "COMP";
				openFlag = true;
			}

		} else if (v == findViewById(R.id.conv_bt))// 회의
		{
			if (String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")) {
				system = "CONV";
				openFlag = true;
			}

		} else if (v == findViewById(R.id.cale_bt))// 스케줄
		{
			if (String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")) {
				system = "CALE";
				openFlag = true;
			}

		}

		// The chosen system code is passed as the "temp" extra. finish() then removes this screen,
		// so Back does not return here. When openFlag is false the click has no visible effect.
		if (openFlag) {
			Intent MainActivity = new Intent(this, com.lanrobex.Main_Cabinet_list.class);
			MainActivity.putExtra("temp", system);
			startActivity(MainActivity);
			finish();
		}
	}

	public void authCheckToast()
	{
		Toast.makeText(this, "해당 업무에 접근 권한이 없습니다.", Toast.LENGTH_LONG).show();
	}

	public void address(String name, String phone, String email, String key)
	{
		// Only key goes into the page address, as accessKey, along with fixed access kind and
		// title code. The popup receives "0" as pViewid and "Namecard" as its title.
		Intent popup = new Intent(this, PopupWebviewActivity.class);
		popup.putExtra("url", "/evroria/mobile/mobile.nameCardPopupNew?accessKey=" + key + "&accessKind=A" + "&titleCode=lab015&callback=null");
		popup.putExtra("pViewid", "0");
		popup.putExtra("sPopupTitle", "Namecard");

		startActivity(popup);
	}

	/**
	 * Rebuilds the tree from the cached jsonCategoryList without a network call, so it depends on
	 * the response handler having filled that array. An empty str gives the full tree through
	 * gen_test_data; any other text gives the filtered tree through gen_test_data2. A non-null
	 * bundle makes the tree state come from that bundle instead of the rebuilt lists.
	 */
	public void search(String str, Bundle savedInstanceState)
	{
		if (str.isEmpty()) {
			ORG.clear();
			// ORG is reset to just the categories, in server order, so that the buddy insert step
			// can place users after them again.
			try {
				for (int j = 0; j < jsonCategoryList.length(); j++) {
					jsonCategory = jsonCategoryList.getJSONObject(j).getJSONObject("category");
					YICategory category = new YICategory();
					category._JsonToModel(jsonCategory);
					ORG.add(category);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			DEMO_NODES.clear();
			ORG_Buddy.clear();
			gen_test_data(ORG, ORG_Buddy);
			gen_category_design(DEMO_NODES, ORG);

			TreeType treeType_temp = TreeType.SIMPLE;
			Integer defaultInitialLevel = 0;

			boolean collapsible_temp;
			if (savedInstanceState == null) {
				manager = new InMemoryTreeStateManager<Long>();
				final TreeBuilder<Long> treeBuilder = new TreeBuilder<Long>(manager);
				for (int i = 0; i < DEMO_NODES.size(); i++) {
					final Integer parent = DEMO_NODES.get(i);
					final YICategory element = ORG.get(i);
					// Node ids are ORG positions, and the DEMO_NODES depth is passed as the second
					// argument. The two lists must therefore have equal length and matching order.
					treeBuilder.sequentiallyAddNextNode((long) i, parent, element);
				}

				Log.d(TAG, manager.toString());
				treeType_temp = TreeType.SIMPLE;
				collapsible_temp = true;
			} else {
				// The manager saved in onSaveInstanceState is reused. When the key is absent, an
				// empty manager is used and the tree shows no rows.
				manager = (TreeStateManager<Long>) savedInstanceState.getSerializable("treeManager");
				if (manager == null) {
					manager = new InMemoryTreeStateManager<Long>();
				}
				treeType_temp = (TreeType) savedInstanceState.getSerializable("treeType");
				if (treeType_temp == null) {
					treeType_temp = TreeType.SIMPLE;
				}

				// getBoolean returns false when the key is missing.
				collapsible_temp = savedInstanceState.getBoolean("collapsible");
			}

			treeView = (TreeViewList) findViewById(R.id.mainTreeView);
			fancyAdapter = new FancyColouredVariousSizesAdapter(this, selected, manager, LEVEL_NUMBER);
			simpleAdapter = new SimpleStandardAdapter(this, selected, manager, LEVEL_NUMBER);

			simpleAdapter.notifyDataSetChanged();
			fancyAdapter.notifyDataSetChanged();
			// The adapters must exist before this call, because setTreeAdapter attaches whichever
			// one matches the type.
			setTreeAdapter(treeType_temp);
			setCollapsible(collapsible_temp);

		} else {

			// Filtered variant: it repeats the steps of the empty-text branch, but uses
			// gen_test_data2 so only matching users are inserted.
			ORG.clear();
			try {
				for (int j = 0; j < jsonCategoryList.length(); j++) {
					jsonCategory = jsonCategoryList.getJSONObject(j).getJSONObject("category");
					YICategory category = new YICategory();
					category._JsonToModel(jsonCategory);
					ORG.add(category);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			DEMO_NODES.clear();
			ORG_Buddy.clear();
			gen_test_data2(ORG, ORG_Buddy, str);
			gen_category_design(DEMO_NODES, ORG);

			TreeType treeType_temp = TreeType.SIMPLE;
			Integer defaultInitialLevel = 0;

			boolean collapsible_temp;
			if (savedInstanceState == null) {
				// 초기 api에서 받아온 data를 이용하여 collapsible한 list형태만듬

				manager = new InMemoryTreeStateManager<Long>();
				final TreeBuilder<Long> treeBuilder = new TreeBuilder<Long>(manager);
				for (int i = 0; i < DEMO_NODES.size(); i++) {
					final Integer parent = DEMO_NODES.get(i);
					final YICategory element = ORG.get(i);
					treeBuilder.sequentiallyAddNextNode((long) i, parent, element);
				}

				Log.d(TAG, manager.toString());
				treeType_temp = TreeType.SIMPLE;
				collapsible_temp = true;
			} else {
				manager = (TreeStateManager<Long>) savedInstanceState.getSerializable("treeManager");
				if (manager == null) {
					manager = new InMemoryTreeStateManager<Long>();
				}
				treeType_temp = (TreeType) savedInstanceState.getSerializable("treeType");
				if (treeType_temp == null) {
					treeType_temp = TreeType.SIMPLE;
				}

				collapsible_temp = savedInstanceState.getBoolean("collapsible");
			}

			treeView = (TreeViewList) findViewById(R.id.mainTreeView);
			fancyAdapter = new FancyColouredVariousSizesAdapter(this, selected, manager, LEVEL_NUMBER);
			simpleAdapter = new SimpleStandardAdapter(this, selected, manager, LEVEL_NUMBER);

			simpleAdapter.notifyDataSetChanged();
			fancyAdapter.notifyDataSetChanged();
			setTreeAdapter(treeType_temp);
			setCollapsible(collapsible_temp);

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The keys match those read back in handler and search. treeType and collapsible hold
		// whatever setTreeAdapter and setCollapsible last applied.
		outState.putSerializable("treeManager", manager);
		outState.putSerializable("treeType", treeType);
		outState.putBoolean("collapsible", collapsible);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Records the type so onSaveInstanceState can save it. SIMPLE and any other value use
	 * simpleAdapter; only FANCY uses fancyAdapter.
	 */
	protected final void setTreeAdapter(TreeType treeType)
	{
		this.treeType = treeType;
		switch (this.treeType) {
			case SIMPLE:
				this.treeView.setAdapter(simpleAdapter);
				break;
			case FANCY:
				this.treeView.setAdapter(fancyAdapter);
				break;
			default:
				this.treeView.setAdapter(simpleAdapter);
				break;
		}
	}

	protected final void setCollapsible(boolean collapsible)
	{
		// Stored for onSaveInstanceState before it is applied to the view.
		this.collapsible = collapsible;
		this.treeView.setCollapsible(this.collapsible);
	}

	/**
	 * Decodes the body as UTF-8 and joins the lines without separators, because readLine drops
	 * line terminators. A JSON body still parses the same way.
	 */
	public String parsingData(InputStream is) throws IOException
	{
		StringBuffer sb = null;
		String msg = null;
		BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf-8"));
		sb = new StringBuffer();

		while ((msg = in.readLine()) != null) {
			sb.append(msg);

		}
		return sb.toString();
	}

	class BackRunnable implements Runnable
	{
		/**
		 * Runs on the HTTP thread. It parses the response into jsonCategoryList, appends
		 * categories to ORG and users to ORG_User, then hands tree building to handler
		 * on the main thread.
		 */
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>()
		{
			// Runs inside httpClient.execute on the background thread. It adds the categories to
			// ORG in server order before handler inserts users after them.
			public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException
			{
				final String msg;
				final HttpEntity entity;
				entity = response.getEntity();
				msg = parsingData(entity.getContent());

				try {
					my = new JSONObject(msg);
					// A missing "organization" key throws JSONException and takes the early-return
					// path below.
					jsonCategoryList = my.getJSONArray("organization");
					jsonCategory = new JSONObject();
					jsonCategoryUser = new JSONArray();

					for (int j = 0, len = jsonCategoryList.length(); j < len; j++) {
						jsonCategoryUser.put(jsonCategoryList.getJSONObject(j).getJSONArray("userList"));
						jsonCategory = jsonCategoryList.getJSONObject(j).getJSONObject("category");
						YICategory category = new YICategory();
						category._JsonToModel(jsonCategory);
						ORG.add(category);
					}

					// Indexes of jsonCategoryUser line up with the categories just added to ORG.
					// Empty user lists add nothing.
					for (int j = 0; j < jsonCategoryUser.length(); j++) {
						JSONObject tempList;
						JSONArray tempUser;
						tempList = new JSONObject();
						tempUser = new JSONArray();

						tempUser = jsonCategoryUser.getJSONArray(j);
						if (tempUser.length() == 0) {

						} else {
							for (int i = 0; i < tempUser.length(); i++) {
								JSONObject userJsonObject = tempUser.getJSONObject(i);
								YIBuddy ORG_User_category = new YIBuddy();
								// The second argument is passed through to YIBuddy as it stands.
								ORG_User_category._JsonToModel(userJsonObject, true);
								ORG_User.add(ORG_User_category);
							}
						}

					}
				} catch (JSONException e) {
					// On a parse failure the dialog closes and no message reaches handler, so the
					// tree is never built. isRunning stays false.
					e.printStackTrace();
					mPdProgress1.dismiss();
					return msg;
				}

				// Sent only when parsing succeeded.
				handler.sendEmptyMessage(0);
				// Set after the message is queued, so the main thread may start building the tree
				// before this flag is true.
				isRunning = true;

				return msg;
			}
		};

		public void run()
		{
			String url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.getOrganization";
			try {
				JSONObject param = new JSONObject();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The key read from preferences in onCreate identifies whose organization is
				// requested.
				nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addrKey));
				// An empty JSONObject serializes as "{}", so that literal is what the server
				// receives as param.
				nameValuePairs.add(new BasicNameValuePair("param", param.toString()));

				UrlEncodedFormEntity entity;
				entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);

				HttpClient httpClient = CommonUtil.createHttpClient();
				HttpPost httpPost = CommonUtil.createHttpPost(entity, url);

				// The response handler above runs inside this call. Both parsing and the handler
				// message happen before the cookie step below.
				httpClient.execute(httpPost, responseHandler);

				// The session cookies are saved only when MainActivity has set its context;
				// otherwise they are dropped.
				if (MainActivity.mContext != null) {
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);
				}

			} catch (ConnectTimeoutException ce) {
				// Timeouts are logged and close the progress dialog; only other exceptions signal timeoutHandler.
				Log.e("BackRunnable ConnectTimeoutException: ", ce.toString());
				mPdProgress1.dismiss();

			} catch (SocketTimeoutException se) {
				Log.e("BackRunnable SocketTimeoutException: ", se.toString());
				mPdProgress1.dismiss();

			} catch (Exception e) {
				Log.e("BackRunnable Exception: ", e.toString());
				e.printStackTrace();

				// Here the progress dialog is not dismissed; the only follow-up is the message to
				// timeoutHandler.
				timeoutHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Its handleMessage is empty, so the message sent after a general exception has no visible
	 * effect.
	 */
	private final Handler timeoutHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

		}
	};

	/**
	 * Builds the tree on the main thread once the response handler has put the categories in ORG.
	 * At that point ORG_Buddy and DEMO_NODES are still empty from onCreate.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only what == 0, the value the response handler sends, triggers the build.
			if (msg.what == 0) {
				// This step inserts the users and appends the depths, so ORG and DEMO_NODES have
				// equal length before the builder loop reads them by index.
				gen_test_data(ORG, ORG_Buddy);
				gen_category_design(DEMO_NODES, ORG);

				TreeType treeType_temp = TreeType.SIMPLE;
				Integer defaultInitialLevel = 0;

				boolean collapsible_temp;
				// The bundle captured in onCreate decides the branch. After a recreation, the
				// saved manager is used and the freshly built lists are not put into a tree.
				if (savedInstanceState_ == null) {
					// 초기 api에서 받아온 data를 이용하여 collapsible한 list형태만듬

					manager = new InMemoryTreeStateManager<Long>();
					final TreeBuilder<Long> treeBuilder = new TreeBuilder<Long>(manager);
					for (int i = 0; i < DEMO_NODES.size(); i++) {
						final Integer parent = DEMO_NODES.get(i);
						final YICategory element = ORG.get(i);
						treeBuilder.sequentiallyAddNextNode((long) i, parent, element);
					}

					Log.d(TAG, manager.toString());
					treeType_temp = TreeType.SIMPLE;
					collapsible_temp = true;
				} else {
					// The manager comes from the bundle saved by onSaveInstanceState. A missing
					// entry falls back to an empty manager.
					manager = (TreeStateManager<Long>) savedInstanceState_.getSerializable("treeManager");
					if (manager == null) {
						manager = new InMemoryTreeStateManager<Long>();
					}
					treeType_temp = (TreeType) savedInstanceState_.getSerializable("treeType");
					if (treeType_temp == null) {
						treeType_temp = TreeType.SIMPLE;
					}

					collapsible_temp = savedInstanceState_.getBoolean("collapsible");
				}

				// Both adapters are recreated around the current manager; setTreeAdapter then
				// picks one by type.
				fancyAdapter = new FancyColouredVariousSizesAdapter(Organization.this, selected, manager, LEVEL_NUMBER);
				simpleAdapter = new SimpleStandardAdapter(Organization.this, selected, manager, LEVEL_NUMBER);

				setTreeAdapter(treeType_temp);
				setCollapsible(collapsible_temp);

				// Registered only after the adapter is set. The dialog closes last, after the tree
				// is ready.
				registerForContextMenu(treeView);
				mPdProgress1.dismiss();
			}
		}
	};


	/**
	 * For each work area, one entry of EvroriaConstance.cabinetNewStickerList controls one icon.
	 * The icon is shown when any sticker with one of that area's cabinet codes has newStickerYn
	 * equal to "true". Only the MAIL list is checked for null; when it is missing, the handler
	 * returns with every icon hidden.
	 */
	Handler newStickerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			ImageView msg_new_icon  = (ImageView) findViewById(R.id.msg_new_icon);
			ImageView addr_new_icon = (ImageView) findViewById(R.id.addr_new_icon);
			ImageView cop_new_icon  = (ImageView) findViewById(R.id.cop_new_icon);
			ImageView file_new_icon = (ImageView) findViewById(R.id.file_new_icon);
			ImageView comp_new_icon = (ImageView) findViewById(R.id.comp_new_icon);
			ImageView conv_new_icon = (ImageView) findViewById(R.id.conv_new_icon);
			ImageView cale_new_icon = (ImageView) findViewById(R.id.cale_new_icon);

			// All icons are hidden first, so an area that has no new sticker ends up hidden.
			msg_new_icon.setVisibility(View.GONE);
			addr_new_icon.setVisibility(View.GONE);
			cop_new_icon.setVisibility(View.GONE);
			file_new_icon.setVisibility(View.GONE);
			comp_new_icon.setVisibility(View.GONE);
			conv_new_icon.setVisibility(View.GONE);
			cale_new_icon.setVisibility(View.GONE);


			List<OOCabinetNewSticker> newStickerList_temp = new ArrayList<OOCabinetNewSticker>();
			OOCabinetNewSticker newSticker_temp = new OOCabinetNewSticker();
			String newStickerYn = "";
			String systemCabinetCode = "";

			newStickerList_temp = EvroriaConstance.cabinetNewStickerList.get("MAIL");
			if(newStickerList_temp == null) return;

			for(int i=0 ; i<newStickerList_temp.size() ; i++) {
				newSticker_temp = newStickerList_temp.get(i);
				systemCabinetCode = newSticker_temp.getSystemCabinetCode();

				// The codes "AUTO" and "JOIN" count for every area. The break stops at the first
				// sticker found, because one is enough to show the icon.
				if(	"AMR_".equals(systemCabinetCode) || "AMSP".equals(systemCabinetCode) || "AMTO".equals(systemCabinetCode) || "AMUD".equals(systemCabinetCode) ||
					"AMT_".equals(systemCabinetCode) || "AUTO".equals(systemCabinetCode) || "JOIN".equals(systemCabinetCode))
				{
					newStickerYn = newSticker_temp.getNewStickerYn();
					if("true".equals(newStickerYn)) {
						msg_new_icon.setVisibility(View.VISIBLE);
						break;
					}
				}
			}

			// ADDR stickers control the address icon. The check is the same: any listed code
			// marked "true" shows it.
			newStickerList_temp = EvroriaConstance.cabinetNewStickerList.get("ADDR");
			for(int i=0 ; i<newStickerList_temp.size() ; i++) {
				newSticker_temp = newStickerList_temp.get(i);
				systemCabinetCode = newSticker_temp.getSystemCabinetCode();

				if(	"CA__".equals(systemCabinetCode) || "ADMY".equals(systemCabinetCode) || "ADUD".equals(systemCabinetCode) ||
					"AUTO".equals(systemCabinetCode) || "JOIN".equals(systemCabinetCode))
				{
					newStickerYn = newSticker_temp.getNewStickerYn();
					if("true".equals(newStickerYn)) {
						addr_new_icon.setVisibility(View.VISIBLE);
						break;
					}
				}
			}

			// FILE stickers control the file icon, with their own code list.
			newStickerList_temp = EvroriaConstance.cabinetNewStickerList.get("FILE");
			for(int i=0 ; i<newStickerList_temp.size() ; i++) {
				newSticker_temp = newStickerList_temp.get(i);
				systemCabinetCode = newSticker_temp.getSystemCabinetCode();

				if(	"AFB_".equals(systemCabinetCode) || "OSP_".equals(systemCabinetCode) || "!!!!YICH".equals(systemCabinetCode) ||
					"YIAT".equals(systemCabinetCode) || "AFAT".equals(systemCabinetCode) || "AFUD".equals(systemCabinetCode) ||
					"AUTO".equals(systemCabinetCode) || "JOIN".equals(systemCabinetCode))
				{
					newStickerYn = newSticker_temp.getNewStickerYn();
					if("true".equals(newStickerYn)) {
						file_new_icon.setVisibility(View.VISIBLE);
						break;
					}
				}
			}

			// APPR stickers control comp_new_icon, the icon beside the button that opens COMP.
			newStickerList_temp = EvroriaConstance.cabinetNewStickerList.get("APPR");
			for(int i=0 ; i<newStickerList_temp.size() ; i++) {
				newSticker_temp = newStickerList_temp.get(i);
				systemCabinetCode = newSticker_temp.getSystemCabinetCode();

				if(	"AAD_".equals(systemCabinetCode) || "AAI_".equals(systemCabinetCode) || "AAE_".equals(systemCabinetCode) ||
					"AAR_".equals(systemCabinetCode) || "DAR_".equals(systemCabinetCode) || "AASB".equals(systemCabinetCode) ||
					"AAT_".equals(systemCabinetCode) || "AAUD".equals(systemCabinetCode) ||
					"AUTO".equals(systemCabinetCode) || "JOIN".equals(systemCabinetCode))
				{
					newStickerYn = newSticker_temp.getNewStickerYn();
					if("true".equals(newStickerYn)) {
						comp_new_icon.setVisibility(View.VISIBLE);
						break;
					}
				}
			}

			// COP_ stickers control the icon beside the COP_ button.
			newStickerList_temp = EvroriaConstance.cabinetNewStickerList.get("COP_");
			for(int i=0 ; i<newStickerList_temp.size() ; i++) {
				newSticker_temp = newStickerList_temp.get(i);
				systemCabinetCode = newSticker_temp.getSystemCabinetCode();

				if(	"CCN_".equals(systemCabinetCode) || "DCN_".equals(systemCabinetCode) || "CCM_".equals(systemCabinetCode) ||
					"CCFQ".equals(systemCabinetCode) || "APT_".equals(systemCabinetCode) || "APUD".equals(systemCabinetCode) ||
					"AUTO".equals(systemCabinetCode) || "JOIN".equals(systemCabinetCode))
				{
					newStickerYn = newSticker_temp.getNewStickerYn();
					if("true".equals(newStickerYn)) {
						cop_new_icon.setVisibility(View.VISIBLE);
						break;
					}
				}
			}

			// CALE stickers control the schedule icon. Its code list also includes "AFUD", which
			// the FILE list checks as well.
			newStickerList_temp = EvroriaConstance.cabinetNewStickerList.get("CALE");
			for(int i=0 ; i<newStickerList_temp.size() ; i++) {
				newSticker_temp = newStickerList_temp.get(i);
				systemCabinetCode = newSticker_temp.getSystemCabinetCode();

				if(	"!!!!ACN_".equals(systemCabinetCode) || "!!!!ACTL".equals(systemCabinetCode) || "!!!!ACR_".equals(systemCabinetCode) ||
					"ACB_".equals(systemCabinetCode) || "CCCB".equals(systemCabinetCode) || "!!!!CCB_".equals(systemCabinetCode) ||
					"CCH_".equals(systemCabinetCode) || "DCB_".equals(systemCabinetCode) || "ACT_".equals(systemCabinetCode) ||
					"ACUD".equals(systemCabinetCode) || "AFUD".equals(systemCabinetCode) || "AUTO".equals(systemCabinetCode) || "JOIN".equals(systemCabinetCode))
				{
					newStickerYn = newSticker_temp.getNewStickerYn();
					if("true".equals(newStickerYn)) {
						cale_new_icon.setVisibility(View.VISIBLE);
						break;
					}
				}
			}

			// CONV stickers control the meeting icon. This is the last area checked, and it uses
			// the shortest code list.
			newStickerList_temp = EvroriaConstance.cabinetNewStickerList.get("CONV");
			for(int i=0 ; i<newStickerList_temp.size() ; i++) {
				newSticker_temp = newStickerList_temp.get(i);
				systemCabinetCode = newSticker_temp.getSystemCabinetCode();

				if(	"ACND".equals(systemCabinetCode) || "ACNV".equals(systemCabinetCode) || "AUTO".equals(systemCabinetCode) || "JOIN".equals(systemCabinetCode))
				{
					newStickerYn = newSticker_temp.getNewStickerYn();
					if("true".equals(newStickerYn)) {
						conv_new_icon.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}
	};

}
