/*
 * Builds the main menu from the login data in the "pref" preferences and shows it as a grid, then
 * routes taps and incoming notification intents to the screens that open a job kind, a chat room
 * or a browser. onCreate reads the stored job kind list once, turns each entry kept for the user
 * into a button and starts a server info request on its own thread. Worker requests report back
 * through the public Handler fields, which update the version label, the push checkbox, the
 * session or a network error toast on the main thread. Static fields carry the current instance,
 * its visibility and the login language to other code.
 */
package com.lanrobex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.module.request.OOReqChangeMobileNoti;
import com.evroria.module.request.OOReqLogOut;
import com.evroria.module.request.OOReqServerInfo;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinetNewSticker;
import com.lanrobex.model.org.OOMainMenuBtn;

import common.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main screen after login: the grid of job kinds of the login data (pref authcardJobkindList),
 * shown through MainMenuAdapter. A tap opens the job kind in Main_Cabinet_list.
 */
public class Main_menu extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
	 * older menu being destroyed does not wipe a newer one's reference.
	 */
	public static Context mContext = null;
	public static float g_density;
	public static boolean isVisible = false;
	/**
	 * Stays "EN:" when getLoginCodeLang throws, because onCreate swallows that exception.
	 */
	public static String g_loginCodeLang = "EN:";
	public static HashMap<String, String> g_languageMap = new HashMap<String, String>();

	/**
	 * Filled once in onCreate in the JSON order; the adapter, findMenuBtn and newStickerHandler
	 * all read this same list.
	 */
	private ArrayList<OOMainMenuBtn> g_mainMenuBtnList = new ArrayList<OOMainMenuBtn>();
	private MainMenuAdapter g_adapter;
	private boolean g_userFileDrive = false;
	private TextView g_versionTextview;
	private CheckBox g_pushCheckBox;

	public static void setVisibleCheck(boolean visible) {
		isVisible = visible;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_menu);
		mContext = this;
		g_density = getResources().getDisplayMetrics().density;

		SharedPreferences setting = getSharedPreferences("pref", Context.MODE_PRIVATE);
		try {
			g_loginCodeLang = CommonUtil.getLoginCodeLang(this);
		} catch (Exception e) { }
		g_languageMap = CommonUtil.setLanguageMap();
		// A null or empty seed key, which clearUserInof leaves behind, makes the session get
		// rebuilt before any request below uses it.
		if (EvroriaConstance.myAddressSeedKey == null || "".equals(EvroriaConstance.myAddressSeedKey)) {
			CommonUtil.reSetSession(this);
		}

		((TextView) findViewById(R.id.main_menu_title_textview)).setText(setting.getString("serverDomainName", ""));
		g_versionTextview = (TextView) findViewById(R.id.main_menu_version_textview);
		setSessionControls(setting);

		try {
			// A missing preference gives "", which makes JSONArray throw; the catch below then
			// leaves the grid empty. A bad entry partway through stops the loop but keeps the
			// buttons already added.
			JSONArray jsonArray = new JSONArray(setting.getString("authcardJobkindList", ""));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject oJsonObject = jsonArray.getJSONObject(i);
				// Only an explicit "false", in any case, hides an entry; a missing forUserYn gives
				// "" and the entry is kept.
				if ("false".equalsIgnoreCase(oJsonObject.optString("forUserYn"))) continue;

				OOMainMenuBtn btn = new OOMainMenuBtn();
				String jobkindId = oJsonObject.optString("jobkindId", null);
				// APPR becomes COMP before anything else uses the id, so that button opens COMP
				// and its stickers are looked up under COMP.
				if ("APPR".equals(jobkindId)) jobkindId = "COMP";
				if ("FILE".equals(jobkindId)) g_userFileDrive = true;
				btn.setJobKindId(jobkindId);
				btn.setJobkindName(oJsonObject.optString("jobkindName", ""));
				btn.setIconUrl(oJsonObject.isNull("iconUrl") ? null : oJsonObject.getString("iconUrl"));
				// Without a gray icon the normal icon URL is reused.
				btn.setGrayIconUrl(oJsonObject.isNull("grayIconUrl") ? btn.getIconUrl() : oJsonObject.getString("grayIconUrl"));
				btn.setLegacyYn(oJsonObject.isNull("legacyYn") ? null : oJsonObject.getString("legacyYn"));
				btn.setPopYn(oJsonObject.isNull("popYn") ? null : oJsonObject.getString("popYn"));
				// The result of replaceUrl, built from goUrl (null when absent) with the saved
				// addrKey, decrypted id, email, domain and outtAddressKey, is the URL a tap opens.
				btn.setGoUrl(CommonUtil.replaceUrl(oJsonObject.isNull("goUrl") ? null : oJsonObject.getString("goUrl"),
						setting.getString("addrKey", ""),
						CommonUtil.decryptCipher(setting.getString("id", ""), CommonUtil.getMobileEncodeKey(this)),
						"", setting.getString("email", ""), EvroriaConstance.OOM_domain, setting.getInt("outtAddressKey", 0)));
				// For example nameMtextkey 25 gives 100025, and a third entry with no key gives
				// 100002; findMenuBtn matches view tags against this value, so entries with the
				// same key all resolve to the first.
				btn.setIdJobKindBtn(100000 + oJsonObject.optInt("nameMtextkey", i));
				btn.setDensity(g_density);
				g_mainMenuBtnList.add(btn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		g_adapter = new MainMenuAdapter(this, g_mainMenuBtnList);
		((GridView) findViewById(R.id.main_menu_gridview)).setAdapter(g_adapter);
		// Must follow the adapter assignment, since the handler calls notifyDataSetChanged on
		// g_adapter.
		newStickerHandler.sendEmptyMessage(0);

		OOReqServerInfo serverInfo = new OOReqServerInfo();
		serverInfo.setSvrUrl(setting.getString("serverDomain", ""));
		try {
			// An empty or non-numeric key throws NumberFormatException, which is ignored, so the
			// request goes out without a company key.
			serverInfo.setCompanyKey(Integer.valueOf(setting.getString("serverCompanyKey", "")));
		} catch (NumberFormatException e) { }
		new Thread(serverInfo).start();

		// The null check keeps the cover screen and the notification forwarding from repeating
		// when the activity is recreated from saved state.
		if (savedInstanceState == null && getIntent().getBooleanExtra("coverYn", false)) {
			startActivity(new Intent(this, LoginSplash.class));
		}
		if (savedInstanceState == null) forwardPush(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		forwardPush(intent);
	}

	/** A notification's job kind (extras from CommonGcmActivity / MainActivity) opens in Main_Cabinet_list. */
	private void forwardPush(Intent intent) {
		String jobkindId = intent.getStringExtra("jobkindId");
		// An intent without a job kind, such as a plain launch, opens nothing.
		if (jobkindId == null || "".equals(jobkindId)) return;
		String roomKey = intent.getStringExtra("roomKey");
		if ("CHAT".equals(jobkindId) && roomKey != null && !"".equals(roomKey)) {
			// a chat notification opens its room, as History opens one
			Intent chat = new Intent(this, Chat.class);
			chat.putExtra("roomKey", roomKey);
			chat.putExtra("addressKey", intent.getStringExtra("addressKey"));
			startActivity(chat);
			return;
		}
		Intent i = new Intent(this, Main_Cabinet_list.class);
		// All of the notification's extras go along; "temp" then carries the job kind, the same
		// extra a grid tap sets.
		i.putExtras(intent);
		i.putExtra("temp", jobkindId);
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setVisibleCheck(true);
	}

	@Override
	protected void onPause() {
		setVisibleCheck(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mContext == this) mContext = null;
		super.onDestroy();
	}

	public boolean getG_userFileDrive() {
		return g_userFileDrive;
	}

	private OOMainMenuBtn findMenuBtn(Object tag) {
		for (OOMainMenuBtn btn : g_mainMenuBtnList) {
			// A null tag never matches, so the click handler simply returns.
			if (tag != null && tag.equals(btn.getIdJobKindBtn())) return btn;
		}
		return null;
	}

	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			OOMainMenuBtn btn = findMenuBtn(v.getTag());
			if (btn == null) return;
			// Only a legacy job kind that is also a popup leaves the app, opening goUrl in an
			// external viewer.
			if ("true".equalsIgnoreCase(btn.getLegacyYn()) && "true".equalsIgnoreCase(btn.getPopYn())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(btn.getGoUrl())));
				return;
			}
			Intent intent = new Intent(Main_menu.this, Main_Cabinet_list.class);
			intent.putExtra("temp", btn.getJobKindId());
			if ("true".equalsIgnoreCase(btn.getLegacyYn())) {
				// For example "...?fullScreen=N" contains "fullscreen=n" once lowercased and gives
				// IN_WEBVIEW; no match, or a match at index 0, gives FULL_WEBVIEW.
				intent.putExtra("webviewType", btn.getGoUrl().toLowerCase().indexOf("fullscreen=n") > 0 ? "IN_WEBVIEW" : "FULL_WEBVIEW");
				intent.putExtra("goUrl", btn.getGoUrl());
				intent.putExtra("jobkindName", btn.getJobkindName());
			}
			// If Main_Cabinet_list is already on the back stack, the activities above it are
			// cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};

	/** Marks each job kind that has a new sticker (chat: rooms waiting in newRoomKeyList). */
	public Handler newStickerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			for (OOMainMenuBtn btn : g_mainMenuBtnList) {
				boolean news = false;
				if ("CHAT".equals(btn.getJobKindId())) {
					// Chat gets the marker as soon as any room key is waiting.
					news = !EvroriaConstance.newRoomKeyList.isEmpty();
				} else {
					// No list for the job kind means no marker; one sticker with exactly "true"
					// (case-sensitive) is enough.
					List<OOCabinetNewSticker> stickers = EvroriaConstance.cabinetNewStickerList.get(btn.getJobKindId());
					if (stickers != null) {
						for (OOCabinetNewSticker sticker : stickers) {
							if ("true".equals(sticker.getNewStickerYn())) news = true;
						}
					}
				}
				btn.setMainNewsTickerYn(news);
			}
			g_adapter.notifyDataSetChanged();
		}
	};

	public Handler timeOutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The text is looked up under NETWORK_ERROR in the login language's map.
			Toast.makeText(Main_menu.this, CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), Toast.LENGTH_LONG).show();
		}
	};

	/** msg.obj: the server version from OOReqServerInfo. */
	public Handler saveSvrVersionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			g_versionTextview.setText("Server " + msg.obj);
		}
	};

	/** msg.obj: the notiYn the server keeps for this device. */
	public Handler changeMobileNotiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stored first so the next onCreate starts with the server's value; any value but
			// "false", null included, leaves the box checked.
			getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("notiYn", (String) msg.obj).commit();
			g_pushCheckBox.setChecked(!"false".equals(msg.obj));
		}
	};

	/** After the server's logout: back to the login screen. */
	public Handler logOuthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The saved login is cleared before returning to the login screen, so it cannot log in
			// again by itself.
			clearUserInof();
			startActivity(new Intent(Main_menu.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			// The overridden finish also closes the cover screen.
			finish();
		}
	};

	/** Settings (ConfigActivity), push on/off for this device and logout, under the grid. */
	private void setSessionControls(SharedPreferences setting) {
		findViewById(R.id.main_menu_settings_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main_menu.this, ConfigActivity.class));
			}
		});
		g_pushCheckBox = (CheckBox) findViewById(R.id.main_menu_push_checkbox);
		// A device that has never stored notiYn shows the box checked.
		g_pushCheckBox.setChecked(!"false".equals(setting.getString("notiYn", "true")));
		g_pushCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the box shows what the server keeps: its answer sets it (changeMobileNotiHandler)
				g_pushCheckBox.setChecked(!g_pushCheckBox.isChecked());
				// The tap has already toggled the box and the line above restores it, so the
				// negation sends the tapped state: a checked box is tapped, restored to checked,
				// and "false" is sent.
				changeMobileNoti(!g_pushCheckBox.isChecked());
			}
		});
		findViewById(R.id.main_menu_logout_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OOReqLogOut logOut = new OOReqLogOut();
				logOut.setAddressId(loginId());
				// The token is the decrypted saved password; after clearUserInof removes "pw" this
				// reads "".
				logOut.setAddressToken(CommonUtil.decryptCipher(getSharedPreferences("pref", Context.MODE_PRIVATE).getString("pw", ""), CommonUtil.getMobileEncodeKey(Main_menu.this)));
				logOut.setUdid(EvroriaConstance.udid);
				new Thread(logOut).start();
			}
		});
	}

	/** The login id as the login sends it (the part before "@"). */
	private String loginId() {
		String id = CommonUtil.decryptCipher(getSharedPreferences("pref", Context.MODE_PRIVATE).getString("id", ""), CommonUtil.getMobileEncodeKey(this));
		// "kim@host" gives "kim"; an id with no "@", or one starting with "@", is returned whole.
		return id.indexOf("@") > 0 ? id.substring(0, id.indexOf("@")) : id;
	}

	/** Sends this device's push choice; the server's notiYn comes back to changeMobileNotiHandler. */
	private void changeMobileNoti(boolean notiYn) {
		SharedPreferences setting = getSharedPreferences("pref", Context.MODE_PRIVATE);
		OOReqChangeMobileNoti req = new OOReqChangeMobileNoti();
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setAddressId(loginId());
		req.setDeviceType("A");
		req.setDeviceKey(setting.getString("regId", ""));
		req.setUmengDeviceKey(setting.getString("regIdUMeng", ""));
		req.setUdId(EvroriaConstance.udid);
		try {
			// If the package info lookup fails, the request goes out without a version.
			req.setVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) { }
		req.setCompanyKey(setting.getString("serverCompanyKey", ""));
		req.setAppId(EvroriaConstance.appId);
		// Sent as the string "true" or "false", the same form the handler stores.
		req.setNotiYn(String.valueOf(notiYn));
		new Thread(req).start();
	}

	/** The cover goes with the menu (a failed light login finishes it): the login screen shows with its message. */
	@Override
	public void finish() {
		// Runs before super.finish so the cover never outlives the menu, whichever path finishes
		// it.
		closeCover();
		super.finish();
	}

	/** Called when the light login refresh succeeded: removes the cover screen. */
	public void closeCover() {
		// Assumes the stored context is a LoginSplash; it is cast without a check.
		if (LoginSplash.g_mContext != null) {
			((LoginSplash) LoginSplash.g_mContext).closeActivity();
		}
	}

	/** Called from the light login's worker thread when the server can't be reached. */
	public void mainMenuFinish() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The toast is queued before finishing; finish here also closes the cover.
				timeOutHandler.sendEmptyMessage(0);
				finish();	// closes the cover too
			}
		});
	}

	/** Forgets the saved login (auto-login flag, password) and the session. */
	public void clearUserInof() {
		// The saved id is kept, so loginId still works; commit writes synchronously before the
		// session fields are reset.
		getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("ch", false).remove("pw").commit();
		// An empty seed key makes the next onCreate call reSetSession.
		EvroriaConstance.myAddressSeedKey = "";
		EvroriaConstance.bRunAndRogin = false;
	}

	public void webIfSendMail(String email) {
		// Opens a new MAIL compose addressed to the one given email.
		sendCompose("MAIL", email);
	}

	public void webIfSendSmsg(String email) {
		// Same as webIfSendMail but for the SMSG job kind.
		sendCompose("SMSG", email);
	}

	/** A new content of the job kind to one recipient, as Address_Popup opens it. */
	private void sendCompose(String jobkindId, String email) {
		Intent composeIntent = new Intent(this, Compose_Contents.class);
		composeIntent.putExtra("status", "NEW");
		composeIntent.putExtra("jobkindId", jobkindId);
		composeIntent.putExtra("body", "");
		// The same single address fills both the recipient list and the recipient email list.
		composeIntent.putExtra("recvList", new String[] { email });
		composeIntent.putExtra("recvEmail", new String[] { email });
		composeIntent.putExtra("title", "");
		startActivity(composeIntent);
	}

	/** A new chat room with the given address key, as Buddy_list opens one. */
	public void webIfSendChat(String addressKey) {
		Intent intent = new Intent(this, Chat.class);
		// Room key "0" with a one-entry buddy list asks Chat for a new room rather than an
		// existing one.
		intent.putExtra("roomKey", "0");
		intent.putExtra("buddylist", new String[] { addressKey });
		startActivity(intent);
	}

	public void webIfSendCall(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public void webIfSendSMS(String phone) {
		// ACTION_SENDTO with an smsto URI opens a messaging app addressed to the number.
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
	}
}
