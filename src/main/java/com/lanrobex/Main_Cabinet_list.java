/*
 * Runs one screen that switches between four areas: an expandable cabinet list, a paged contents
 * list or image grid, a month grid with a day list for calendar cabinets, and a detail area of two
 * web views. Each server call is a request object started on a fresh thread. Its result returns to
 * one of the public Handler fields, which update shared state such as g_cabinetList,
 * g_contentsList and the selected cabinet's key, code and job kind, then redraw. g_viewMode,
 * together with the visibility of the detail layout and the day list, decides what __showTitle and
 * __back do.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.customview.CustomWebView;
import com.evroria.module.request.OOReqAddressDetail;
import com.evroria.module.request.OOReqApproval;
import com.evroria.module.request.OOReqBatchApproval;
import com.evroria.module.request.OOReqCancelApproval;
import com.evroria.module.request.OOReqAddressList;
import com.evroria.module.request.OOReqCabinetCountList;
import com.evroria.module.request.OOReqCabinetList;
import com.evroria.module.request.OOReqCabinetPriority;
import com.evroria.module.request.OOReqCalendarContentsList;
import com.evroria.module.request.OOReqContentsDetail;
import com.evroria.module.request.OOReqContentsList;
import com.evroria.module.request.OOReqDeleteCabinet;
import com.evroria.module.request.OOReqGetMenuList;
import com.evroria.module.request.OOReqLeftPageMenu;
import com.evroria.module.request.OOReqMakeFileContents;
import com.evroria.module.request.OOReqMoveCopyContents;
import com.evroria.module.request.OOReqRemoveContents;
import com.evroria.module.request.OOReqRestoreContents;
import com.evroria.module.request.OOReqSaveCabinet;
import com.evroria.module.request.OOReqSaveCategoryStatus;
import com.evroria.module.request.OOReqSaveJoinCabinet;
import com.evroria.module.request.OOReqShareAddressList;
import com.evroria.module.request.OOReqSharedCabinetList;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.handler.EvroriaFileDrive;
import com.lanrobex.model.org.CalendarItemVO;
import com.lanrobex.model.org.MobContents;
import com.lanrobex.model.org.OOApprovalLine;
import com.lanrobex.model.org.OOAddressDetail;
import com.lanrobex.model.org.OOCabinet;
import com.lanrobex.model.org.OOCabinetNewSticker;
import com.lanrobex.model.org.OOCabinetPriority;
import com.lanrobex.model.org.OOContentsDetail;
import com.lanrobex.model.org.OOFile;
import com.lanrobex.model.org.OOMemberCC;
import com.lanrobex.model.org.OOPageMenu;
import com.lanrobex.model.org.OORelationContents;
import com.lanrobex.model.org.OOUserVO;
import com.lanrobex.param.OOAddress;
import com.lanrobex.service.DownloadFileAsyncKB;
import com.ralroro.JavaScriptCall;

import common.CommonUtil;
import common.PopUpInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Documents hub of one job kind: the cabinet (folder) list, the contents list of the chosen
 * cabinet, the contents detail in two web views, the web calendar with its day list, and the web
 * interface (com.ralroro.JavaScriptCall, "androidm") of those pages. The request classes post
 * their results to the public handlers below, on the main thread.
 */
@SuppressLint({"HandlerLeak", "SetJavaScriptEnabled", "SimpleDateFormat"})
public class Main_Cabinet_list extends Activity {

	/** The live instance; null once it is destroyed. */
	public static Context g_mContext = null;

	// Language code read from preferences in onCreate; __lang passes it with g_languageMap to
	// CommonUtil.getLanguage for every label and toast.
	public String g_loginCodeLang = "";
	public HashMap<String, String> g_languageMap = null;

	/** Job kind of this screen (the "temp" extra), e.g. MAIL, ADDR, COMP, CALE, FILE, MYCOMP. */
	public String g_jobKindId = "";
	// Public, so other screens may set it; "" means no cabinet, and requestContentsList then does
	// nothing. requestContentsList compares it with g_stateCabinetKey and re-reads the cabinet
	// state when they differ.
	public String g_selectCabinetKey = "";
	// System code of the selected cabinet, "" for plain folders. "DALL" sets the department flag
	// of the list request, "CA__" and "ORG_" mark the company address book, and a code ending in
	// "TB" offers restore in edit mode.
	public String g_selectCabinetCode = "";
	/** List page type of the selected cabinet, e.g. "receiveList", "sentList". */
	public String g_pageTypeList = "";
	// Cabinets and group rows in server order, filled by handlerCabinetList. Lookups, counts and
	// stickers all walk this list. It is null until the first result and is set back to null when
	// the job kind or a web menu changes, which makes __handleIntent ask for it again.
	public List<OOCabinet> g_cabinetList = null;
	// Adapter of the cabinet list, rebuilt from g_cabinetList on every redraw; its checked rows
	// drive the menu of the cabinet edit mode.
	public Adapter g_adapter = null;
	/** Members of the cabinet being shared, read by Share_Dialog. */
	public List<OOAddress> g_shareList = new ArrayList<OOAddress>();
	// Rows of the contents list or image grid, grown by paging. handlerCalendar also puts the day
	// list's entries here, so __contentsCount and the list helpers read whichever was loaded last.
	public List<MobContents> g_contentsList = null;
	public ArrayList<OOContentsDetail> g_contentsDetail = null;
	/** 1 while a contents detail (and its menu) is open. */
	public int g_flag_setting = 0;
	/** Day of the calendar whose list is shown, "yyyy-MM-dd". */
	public String g_selectedGridDate = "";
	/** Cabinets this user has just written to: their next "new" push sets no sticker. */
	public ArrayList<String> g_passCabinetKeyList = new ArrayList<String>();
	// One progress dialog serves all requests; __showProgress and __hideProgress post to the main
	// thread, so handlers and worker threads may both call them.
	public ProgressDialog g_mPdProgress1;

	// The calendar web view. The push code reaches it through the static moveCalendar, and its
	// cabinet key is set when a calendar cabinet opens.
	public CustomWebView g_calendarWebView;
	public CustomWebView g_contentsDetailViewHeader;
	public CustomWebView g_contentsDetailView;

	/** Reloads the calendar page. */
	public Runnable calendarUpdater = new Runnable() {
		@Override
		public void run() {
			// Does nothing while the view is not set.
			if (g_calendarWebView != null) {
				g_calendarWebView.reload();
			}
		}
	};

	private static final int MODE_CABINET = 0;
	private static final int MODE_CONTENTS = 1;
	private static final int MODE_CALENDAR = 2;
	// Page size the list requests are taken to return: a page with fewer rows marks the last one.
	private static final int PER_PAGE = 20;
	// Request codes, told apart in onActivityResult.
	private static final int REQ_CAMERA = 1;
	private static final int REQ_SEARCH = 2;
	private static final int REQ_CREATE_CABINET = 3;

	// Which area is shown. __showMode changes it, and __openWebMenu resets it to the cabinet mode
	// while the web page covers the lists.
	private int g_viewMode = MODE_CABINET;
	// "true" only for the MYCOMP menu; it is passed unchanged to the cabinet list request.
	private String g_useCompMenuYn = "";
	private String g_jobKindTitle = "";
	// Job kind used for contents requests and writing. It is the screen's job kind with MYCOMP
	// turned into COP_, and __setCabinetState replaces it with the selected cabinet's own job
	// kind.
	private String g_cabinetJobkindId = "";
	// Cabinet key whose state (code, job kind, page type, image flag) was last applied by
	// __setCabinetState.
	private String g_stateCabinetKey = "";
	// versionName with every dot removed; it is sent with ISSU details as appVersion.
	private String g_appVersion = "";
	// Screen density, used to turn dp and css px into pixels; for example, 160 dp at density 2 is
	// 320 px.
	private float g_density = 1;

	private TextView g_titleTextview;
	private ImageView g_menuImageview;
	private ImageView g_writeImageview;
	private ExpandableListView g_cabinetListview;
	private ListView g_contentsListview;
	private GridView g_fileDriveGridview;
	private ListView g_calendarDayListview;
	private LinearLayout g_contentsDetailLayout;

	private DataAdapter g_dataAdapter;
	private FileDriveImageAdapter g_fileDriveAdapter;
	private ScheduleAdapter g_scheduleAdapter;
	private CalendarAdapter g_calendarAdapter;
	private GregorianCalendar g_calendarMonth;
	private LinearLayout g_calendarMonthLayout;
	private GridView g_calendarGridview;
	private TextView g_calendarMonthTextview;
	/** The month ("yyyy.MM") whose entries were asked for: the next handlerCalendar result fills the grid. */
	private String g_calendarLoadingMonth = null;

	// True from the start of a list request until its result or a timeout. Meanwhile onScroll asks
	// for no further page, and __showEmpty keeps the empty image hidden.
	private boolean g_loadingYn = false;
	// Whether the pending list request asked for the next page; handlerContentsList reads it to
	// append instead of replacing.
	private boolean g_nextPageYn = false;
	// Set by __setContents when a page was short; it stops onScroll paging until a later full page
	// or a newly opened cabinet clears it.
	private boolean g_lastPageYn = false;
	// True for a photo cabinet of the file drive: the grid is shown instead of the list, and each
	// list helper picks the grid's adapter.
	private boolean g_imageListYn = false;
	// True while a web menu page fills the detail area. Back then skips closing the detail, and
	// the detail's menu button stays hidden.
	private boolean g_webMenuYn = false;

	/** Open web popups (ContentsDetailPopup, PopupWebviewActivity), found by their view id. */
	private ArrayList<PopUpInfo> g_popUpList = new ArrayList<PopUpInfo>();

	// Time of the last detail open, in ms. It is put into the detail pages' URLs as viewId, and
	// __runScript sends any id that is not a popup's or the calendar's to the detail pages.
	private long g_detailViewId = 0;
	// View id of the calendar page, set when a calendar cabinet opens; __runScript routes scripts
	// with this id to g_calendarWebView.
	private long g_calendarViewId = 0;
	// Job kind and key of the open detail, used by the menu button, by reloads and by DELETE. The
	// key is "" when no detail is open.
	private String g_detailJobkindId = "";
	private String g_detailContentsKey = "";
	// Left page menu text of the open detail, from the server or the page; __showDetailMenu looks
	// for a '1' in it.
	private String g_leftPageMenu = "";
	private List<OOAddressDetail> g_addressDetail = null;

	// Move (true) or copy, and the keys of the checked contents. They are kept between the edit
	// menu and the target cabinet dialog in dialog_handler.
	private boolean g_moveYn = false;
	private ArrayList<String> g_moveContentsKeyList = new ArrayList<String>();
	// Label of the access level picked in __shareLevel, handed to Share_Dialog as authInfo.
	private String g_shareAuthLabel = "";
	// The checked file whose use in a mail was asked for; handler_compose_detail attaches it when
	// the detail comes back empty.
	private MobContents g_useFileContents = null;
	// Page function to call after a camera photo is saved; the next field holds the file the
	// camera writes to.
	private String g_cameraCallFuncName = "";
	private String g_cameraFilePath = "";
	/** The condition of the contents list's search (Search_Dialog's searchKey), null when none. */
	private JSONArray g_searchKeyList = null;
	private ImageView g_searchImageview;
	private ImageView g_emptyImageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_cabinet_list);
		// The static reference is set before any request starts, since the request classes post
		// their results through it.
		g_mContext = this;

		SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
		// "EN:" when the login never stored a language.
		g_loginCodeLang = prefs.getString("loginCodeLang", "EN:");
		g_languageMap = CommonUtil.setLanguageMap();
		// A missing or empty seed key makes CommonUtil.reSetSession run before anything is
		// requested.
		if (EvroriaConstance.myAddressSeedKey == null || "".equals(EvroriaConstance.myAddressSeedKey)) {
			CommonUtil.reSetSession(this);
		}
		g_density = getResources().getDisplayMetrics().density;
		// MobContents caches the thumbnails of the file drive here (ImageDownloaderTask)
		CommonUtil.__makeMultiPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/temp/");

		try {
			// versionName with the dots stripped; when the package is not found the field stays
			// "".
			g_appVersion = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName).replaceAll("[.]", "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		g_mPdProgress1 = new ProgressDialog(this);
		g_mPdProgress1.setMessage(__lang("DATA_LOADING"));
		g_mPdProgress1.setIndeterminate(true);
		g_mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelable, so the user can dismiss it while a request still runs; the result still
		// arrives later.
		g_mPdProgress1.setCancelable(true);

		g_titleTextview = (TextView) findViewById(R.id.cabinet_title_textview);
		g_menuImageview = (ImageView) findViewById(R.id.cabinet_menu_imageview);
		g_writeImageview = (ImageView) findViewById(R.id.cabinet_write_imageview);
		g_searchImageview = (ImageView) findViewById(R.id.cabinet_search_imageview);
		g_emptyImageview = (ImageView) findViewById(R.id.contents_empty_imageview);
		g_cabinetListview = (ExpandableListView) findViewById(R.id.cabinet_listview);
		g_contentsListview = (ListView) findViewById(R.id.contents_listview);
		g_fileDriveGridview = (GridView) findViewById(R.id.filedrive_gridview);
		g_calendarDayListview = (ListView) findViewById(R.id.calendar_day_listview);
		g_calendarMonthLayout = (LinearLayout) findViewById(R.id.calendar_month_layout);
		g_calendarGridview = (GridView) findViewById(R.id.calendar_gridview);
		g_calendarMonthTextview = (TextView) findViewById(R.id.calendar_month_textview);
		g_contentsDetailLayout = (LinearLayout) findViewById(R.id.contents_detail_layout);
		g_calendarWebView = (CustomWebView) findViewById(R.id.calendar_webview);
		g_contentsDetailViewHeader = (CustomWebView) findViewById(R.id.contents_detail_header_webview);
		g_contentsDetailView = (CustomWebView) findViewById(R.id.contents_detail_webview);

		// Header page: no overview mode, no zoom controls, no scroll bars, text zoom fixed at 100.
		// The body page keeps both scroll bars, and the calendar page uses overview mode with a
		// vertical scroll bar.
		setWebviewCofig(g_contentsDetailViewHeader, false, false, false, false, (int) (160 * g_density), false);
		setWebviewCofig(g_contentsDetailView, false, false, true, true, -99999, false);
		setWebviewCofig(g_calendarWebView, true, false, false, true, -1, false);
		// Each page gets its own JavaScriptCall bound to this activity, under the name "androidm"
		// that its scripts use.
		g_contentsDetailViewHeader.addJavascriptInterface(new JavaScriptCall(this), "androidm");
		g_contentsDetailView.addJavascriptInterface(new JavaScriptCall(this), "androidm");
		g_calendarWebView.addJavascriptInterface(new JavaScriptCall(this), "androidm");

		// The header's back arrow behaves exactly like the hardware back key.
		findViewById(R.id.cabinet_back_imageview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				__back();
			}
		});

		g_menuImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				__menuClick();
			}
		});

		g_writeImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				__write();
			}
		});

		// The search of the contents list: Search_Dialog gives one condition for the shown cabinet.
		g_searchImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Main_Cabinet_list.this, Search_Dialog.class), REQ_SEARCH);
			}
		});

		g_cabinetListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Rows not found in g_cabinetList are ignored; returning true stops the list from
				// handling the click itself.
				OOCabinet cabinet = __findCabinet(g_adapter.getChild(groupPosition, childPosition));
				if (cabinet == null) {
					return true;
				}
				// A group row (target kind G) only folds or unfolds; any other row opens its
				// cabinet.
				if ("G".equals(cabinet.getTargetKind())) {
					__toggleFold(cabinet);
				} else {
					__selectCabinet(cabinet);
				}
				return true;
			}
		});

		// A long press checks the cabinet and turns on the adapter's edit mode; the menu button
		// then offers share and join for it.
		g_cabinetListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long-click positions are flat. The packed position tells group headers, which
				// are passed on by returning false, from child rows.
				long packed = g_cabinetListview.getExpandableListPosition(position);
				if (g_adapter == null || ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					return false;
				}
				Model model = g_adapter.getChild(ExpandableListView.getPackedPositionGroup(packed), ExpandableListView.getPackedPositionChild(packed));
				// Only one cabinet is checked at a time, since the edit menu acts on the first
				// checked row.
				g_adapter.setUnSelectedCheckBox();
				model.setCheckboxSelected(true);
				g_adapter.setCheckBoxState(true);
				g_menuImageview.setVisibility(View.VISIBLE);
				return true;
			}
		});

		AdapterView.OnItemClickListener contentsClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against positions beyond the loaded list, such as a click arriving after
				// the list was replaced.
				if (g_contentsList == null || position >= g_contentsList.size()) {
					return;
				}
				MobContents contents = g_contentsList.get(position);
				// In edit mode a tap toggles the row's check instead of opening it.
				if (__contentsEditYn()) {
					contents.setCheckboxSelected(!contents.isCheckboxSelected());
					__notifyContents();
					return;
				}
				// The row's own job kind wins; rows without one use the cabinet's.
				__openContentsDetail(CommonUtil.checkNullString(contents.getJobkindId(), g_cabinetJobkindId), g_selectCabinetKey,
						contents.getContentsKey(), contents.getContentsLId(), contents.getAnswerYn(), String.valueOf(contents.getEmployeeYn()));
			}
		};
		AdapterView.OnItemLongClickListener contentsLongClick = new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (g_contentsList == null || position >= g_contentsList.size()) {
					return false;
				}
				// A long press checks the pressed row and switches on edit mode, which shows the
				// menu button.
				g_contentsList.get(position).setCheckboxSelected(true);
				__setContentsEdit(true);
				return true;
			}
		};
		AbsListView.OnScrollListener contentsScroll = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The next page is asked for when the last row shows, once per page.
				if (g_viewMode == MODE_CONTENTS && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !g_loadingYn && !g_lastPageYn) {
					// requestContentsList sets g_loadingYn before its thread starts, so scroll
					// events that follow do not ask again.
					requestContentsList(true);
				}
			}
		};
		g_contentsListview.setOnItemClickListener(contentsClick);
		g_contentsListview.setOnItemLongClickListener(contentsLongClick);
		g_contentsListview.setOnScrollListener(contentsScroll);
		// The grid shares the list's long press, scroll paging and edit mode.
		g_fileDriveGridview.setOnItemLongClickListener(contentsLongClick);
		// A photo of the image grid opens in the image viewer (its thumbnail, kept by MobContents).
		g_fileDriveGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (g_contentsList != null && position < g_contentsList.size() && !__contentsEditYn()) {
					// The viewer receives the thumbnail URL of the tapped photo.
					startActivity(new Intent(Main_Cabinet_list.this, FileDriveImageViewerActivity.class).putExtra("imagePath", g_contentsList.get(position).getThumFileUrl()));
				}
			}
		});
		g_fileDriveGridview.setOnScrollListener(contentsScroll);

		g_calendarDayListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getMobContents gives the entry behind the tapped day row; cal_detail ignores
				// null.
				cal_detail(g_scheduleAdapter.getMobContents(position));
			}
		});

		// A day cell of the month grid opens that day's list; the arrows change the month.
		g_calendarGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// dayString is CalendarAdapter's static list of the grid's days, read at the
				// tapped position. The day must be "yyyy-MM-dd" for the request to be sent.
				g_calendarAdapter.setSelected(view);
				webIfCalendarContentsList(CalendarAdapter.dayString.get(position), "", "", false);
			}
		});
		findViewById(R.id.calendar_prev_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 and 1 step the grid one month back or forward.
				__moveCalendarMonth(-1);
			}
		});
		findViewById(R.id.calendar_next_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				__moveCalendarMonth(1);
			}
		});

		// The launching intent is read last, after every view and listener exists.
		__handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras, not those of the first launch.
		setIntent(intent);
		__handleIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed so it does not outlive its window.
		if (g_mPdProgress1 != null && g_mPdProgress1.isShowing()) {
			g_mPdProgress1.dismiss();
		}
		// A newer instance may already have replaced the static reference, so only this instance's
		// own entry is cleared.
		if (g_mContext == this) {
			g_mContext = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; __back decides whether the screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			__back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the extras of Main_menu, the messenger screens, Chat, GcmRunService and
	 * CommonGcmActivity: temp (job kind, MYCOMP, CHAT or a web menu), goUrl / webviewType /
	 * jobkindName for web menus, and jobkindId / contentsKey for a content to open at once.
	 */
	private void __handleIntent(Intent intent) {
		String temp = intent.getStringExtra("temp");
		String jobkindId = intent.getStringExtra("jobkindId");
		String contentsKey = intent.getStringExtra("contentsKey");
		String goUrl = intent.getStringExtra("goUrl");

		// temp wins over jobkindId. With neither, the current job kind stays, so an intent
		// carrying only contentsKey opens a detail over the current list.
		String jobKind = CommonUtil.checkNullString(temp, CommonUtil.checkNullString(jobkindId, ""));
		if ("".equals(jobKind)) {
			jobKind = g_jobKindId;
		}

		// The messenger is not a documents job kind: its last shown screen opens instead.
		if ("CHAT".equals(jobKind)) {
			// BUDDY is the default when no messenger screen was recorded; HISTORY and ORGAN pick
			// the other two screens.
			String viewMessenger = getSharedPreferences("pref", Context.MODE_PRIVATE).getString("viewMessenger", "BUDDY");
			Class<?> target = Buddy_list.class;
			if ("HISTORY".equals(viewMessenger)) {
				target = History.class;
			} else if ("ORGAN".equals(viewMessenger)) {
				target = NewOrganization.class;
			}
			Intent messenger = new Intent(this, target);
			messenger.putExtra("scrollY", intent.getIntExtra("scrollY", 0));
			startActivity(messenger);
			// This screen finishes after handing over, so it does not stay behind the messenger.
			finish();
			return;
		}

		// A goUrl turns the job kind into a web menu, and no cabinet list is requested at all.
		if (goUrl != null && !"".equals(goUrl)) {
			g_jobKindId = jobKind;
			g_jobKindTitle = CommonUtil.checkNullString(intent.getStringExtra("jobkindName"), jobKind);
			__openWebMenu(goUrl, "FULL_WEBVIEW".equals(intent.getStringExtra("webviewType")));
			return;
		}

		// A new job kind, or a list never loaded, resets all selection state. The same job kind
		// with a loaded list keeps the shown cabinet and contents.
		boolean newJobKindYn = !jobKind.equals(g_jobKindId) || g_cabinetList == null;
		if (newJobKindYn && !"".equals(jobKind)) {
			g_webMenuYn = false;
			g_jobKindId = jobKind;
			g_cabinetJobkindId = __jobkindOf(jobKind);
			g_cabinetList = null;
			g_adapter = null;
			g_contentsList = null;
			g_selectCabinetKey = "";
			g_stateCabinetKey = "";
			g_selectCabinetCode = "";
			g_pageTypeList = "";
			g_imageListYn = false;
			g_useCompMenuYn = "";
			// The language map names the job kind, and an unknown key shows the key itself; MYCOMP
			// is titled through the key MYCO.
			g_jobKindTitle = CommonUtil.checkNullString(__lang(jobKind), jobKind);
			if ("MYCOMP".equals(jobKind)) {
				g_useCompMenuYn = "true";
				g_jobKindTitle = CommonUtil.checkNullString(__lang("MYCO"), jobKind);
			}
			findViewById(R.id.cabinet_header).setVisibility(View.VISIBLE);
			// The detail and the day list close before the mode switch, so __showTitle sees the
			// cabinet list.
			__closeContentsDetail();
			closeCalendarList();
			__showMode(MODE_CABINET);
			requestCabinetList();
		}

		// A content named by a push or a link opens straight in the detail view.
		if (contentsKey != null && !"".equals(contentsKey)) {
			// With no selected cabinet, "0" is sent as the cabinet key.
			__openContentsDetail(CommonUtil.checkNullString(jobkindId, g_jobKindId), CommonUtil.checkNullString(g_selectCabinetKey, "0"), contentsKey, "", "", "");
		}
	}

	/** A web menu job kind: its page fills the screen (FULL) or the area under the header. */
	private void __openWebMenu(String goUrl, boolean fullYn) {
		// Dropping the cabinet list makes a later intent for the same job kind load it again, as
		// __handleIntent treats a null list as new.
		g_webMenuYn = true;
		g_cabinetList = null;
		g_adapter = null;
		g_viewMode = MODE_CABINET;
		// Full mode hides the header too; otherwise the title and back arrow stay above the page.
		findViewById(R.id.cabinet_header).setVisibility(fullYn ? View.GONE : View.VISIBLE);
		g_cabinetListview.setVisibility(View.GONE);
		g_contentsListview.setVisibility(View.GONE);
		g_fileDriveGridview.setVisibility(View.GONE);
		g_calendarWebView.setVisibility(View.GONE);
		g_calendarMonthLayout.setVisibility(View.GONE);
		g_titleTextview.setText(g_jobKindTitle);
		g_contentsDetailViewHeader.setVisibility(View.GONE);
		g_contentsDetailView.setVisibility(View.VISIBLE);
		g_contentsDetailLayout.setVisibility(View.VISIBLE);
		// Relative addresses get the server domain in front; anything starting with http, https
		// included, loads as given.
		g_contentsDetailView.loadUrl(goUrl.startsWith("http") ? goUrl : EvroriaConstance.OOM_domain + goUrl);
	}

	// ---------------------------------------------------------------------------------------
	// Requests
	// ---------------------------------------------------------------------------------------

	/** Loads the cabinets of the job kind; the result comes back to handlerCabinetList. */
	public void requestCabinetList() {
		__showProgress();
		OOReqCabinetList req = new OOReqCabinetList();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId(g_jobKindId);
		req.setUseCompMenuYn(g_useCompMenuYn);
		// Each request runs on a new thread; this one answers through handlerCabinetList.
		new Thread(req).start();
	}

	public void requestContentsList(boolean nextYn) {
		requestContentsList(nextYn, false);
	}

	/**
	 * Loads the selected cabinet's contents. nextYn asks for the page after the loaded rows;
	 * otherwise the first page replaces the list. reloadYn is a quiet reload asked by a web page
	 * (its result goes to webifhandlerContentsList).
	 */
	public void requestContentsList(boolean nextYn, boolean reloadYn) {
		if (g_selectCabinetKey == null || "".equals(g_selectCabinetKey)) {
			return;
		}
		// Compose_Contents may have moved g_selectCabinetKey (sent box, draft box, target).
		OOCabinet cabinet = __findCabinet(g_selectCabinetKey);
		// When the key has moved away from the applied state, the cabinet's state is re-read. The
		// title or list area is then redrawn on the main thread, since a page's bridge thread may
		// be the caller.
		if (cabinet != null && !g_selectCabinetKey.equals(g_stateCabinetKey)) {
			__setCabinetState(cabinet);
			__runOnUi(new Runnable() {
				@Override
				public void run() {
					if (g_viewMode == MODE_CONTENTS) {
						__showMode(MODE_CONTENTS);
					} else {
						__showTitle();
					}
				}
			});
		}
		// Address cabinets use the address list request. A next page starts at the count of loaded
		// rows, and a page's quiet reload shows no progress.
		if ("ADDR".equals(g_cabinetJobkindId)) {
			__requestAddressList(nextYn ? __contentsCount() : 0, nextYn, !reloadYn);
			return;
		}
		// Calendar cabinets have no paged list: an open day list reloads that day quietly,
		// otherwise the whole month is asked again.
		if ("CALE".equals(g_cabinetJobkindId)) {
			__runOnUi(new Runnable() {
				@Override
				public void run() {
					if (!"".equals(g_selectedGridDate) && g_calendarDayListview.getVisibility() == View.VISIBLE) {
						webIfCalendarContentsList(g_selectedGridDate, "", "", true);
					} else {
						__requestCalendarMonth();
					}
				}
			});
			return;
		}
		// Both flags are set before the thread starts. A scroll event arriving meanwhile then does
		// not ask twice, and the result knows whether to append.
		g_loadingYn = true;
		g_nextPageYn = nextYn;
		if (!reloadYn) {
			__showProgress();
		}
		OOReqContentsList req = new OOReqContentsList(g_cabinetJobkindId, g_pageTypeList);
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setCabinetKey(g_selectCabinetKey);
		// The start row is the count already loaded: with 40 rows shown the next request starts at
		// 40, and a fresh load starts at 0.
		req.setStartnum(nextYn ? __contentsCount() : 0);
		if (g_imageListYn) {
			req.setOnlyImageYn(true);
		}
		// The DALL cabinet sets the request's detpAllDocYn flag.
		if ("DALL".equals(g_selectCabinetCode)) {
			req.setDetpAllDocYn(true);
		}
		if (reloadYn) {
			req.setReloadYn("Y");
		}
		// A search condition from Search_Dialog applies to every page until another cabinet is
		// opened or an empty search clears it.
		if (g_searchKeyList != null) {
			req.setJsonSearchKeyList(g_searchKeyList);
		}
		new Thread(req).start();
	}

	/**
	 * Reloads the address book cabinet from its first page. reloadYn (an edited card) reloads
	 * quietly under the open detail; otherwise the progress dialog shows.
	 */
	public void requestAddressList(boolean reloadYn) {
		// Always the first page; reloadYn only decides whether the progress dialog shows.
		__requestAddressList(0, false, !reloadYn);
	}

	private void __requestAddressList(int startnum, boolean nextYn, boolean progressYn) {
		g_loadingYn = true;
		g_nextPageYn = nextYn;
		if (progressYn) {
			__showProgress();
		}
		OOReqAddressList req = new OOReqAddressList();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId("ADDR");
		req.setCabinetKey(g_selectCabinetKey);
		req.setStartnum(startnum);
		// CA__ and ORG_ cabinets set the company address book flag.
		req.setCompanyAddressBookYn("CA__".equals(g_selectCabinetCode) || "ORG_".equals(g_selectCabinetCode));
		if (g_searchKeyList != null) {
			req.setJsonSearchKeyList(g_searchKeyList);
		}
		new Thread(req).start();
	}

	private void __requestCabinetCount() {
		// Counts need the cabinet list; before it arrives, nothing is asked.
		if (g_cabinetList == null) {
			return;
		}
		OOReqCabinetCountList req = new OOReqCabinetCountList();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId(g_jobKindId);
		for (OOCabinet cabinet : g_cabinetList) {
			// Group rows and the DALL cabinet are left out of the count request.
			if ("G".equals(cabinet.getTargetKind()) || "DALL".equals(cabinet.getSystemCabinetCode())) {
				continue;
			}
			try {
				// Non-numeric keys throw here and are skipped, so one bad row does not stop the
				// others.
				req.addCabinet(Integer.valueOf(cabinet.getCabinetKey()));
			} catch (Exception e) {
				// a category without a cabinet key has no count
			}
		}
		new Thread(req).start();
	}

	// ---------------------------------------------------------------------------------------
	// Handlers (results of the request classes and of the push services)
	// ---------------------------------------------------------------------------------------

	/** Network or parse failure of a request: hides the progress and tells the user. */
	public Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Clearing g_calendarLoadingMonth matters: otherwise every later
			// __requestCalendarMonth would return early, waiting for a result that will not come.
			g_loadingYn = false;
			g_calendarLoadingMonth = null;
			__hideProgress();
			Toast.makeText(Main_Cabinet_list.this, __lang("NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
			// the network error overlay (it also closes the progress dialog)
			startService(new Intent(Main_Cabinet_list.this, NetWorkExceptionService.class));
		}
	};

	/**
	 * obj: List<OOCabinet> (OOReqCabinetList with data "jobkindId", or the reordered list of
	 * OOReqCabinetPriority). Shows it in the cabinet list and asks for the counts.
	 */
	public Handler handlerCabinetList = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			__hideProgress();
			String jobkindId = msg.getData() == null ? null : msg.getData().getString("jobkindId");
			// A list for an older job kind, arriving after the user switched, is dropped. Results
			// without the extra are always taken.
			if (jobkindId != null && !jobkindId.equals(g_jobKindId)) {
				return;
			}
			g_cabinetList = (List<OOCabinet>) msg.obj;
			// A null list shows an empty cabinet list rather than failing.
			if (g_cabinetList == null) {
				g_cabinetList = new ArrayList<OOCabinet>();
			}
			// Stickers are copied onto the OOCabinet objects first, since __buildCabinetAdapter
			// copies each cabinet's sticker flag into its row.
			__applyNewStickers();
			__buildCabinetAdapter();
			// Each new list is followed by a count request for its folders;
			// handlerCabinetCountList fills the counts in.
			__requestCabinetCount();
			if (g_viewMode == MODE_CABINET) {
				g_titleTextview.setText(g_jobKindTitle);
			}
		}
	};

	/** obj: ArrayList<Integer[]{cabinetKey, contentsCount}>. */
	public Handler handlerCabinetCountList = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Each pair is {cabinetKey, count}; keys not in g_cabinetList are ignored.
			ArrayList<Integer[]> counts = (ArrayList<Integer[]>) msg.obj;
			if (counts == null) {
				return;
			}
			for (Integer[] count : counts) {
				OOCabinet cabinet = __findCabinet(String.valueOf(count[0]));
				if (cabinet != null) {
					cabinet.setTotalContentsCount(count[1]);
				}
			}
			// Only the title shows a count, so only the title is redrawn.
			__showTitle();
		}
	};

	/** obj: List<MobContents> of OOReqContentsList / OOReqAddressList; arg1 1 clears first. */
	public Handler handlerContentsList = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			__hideProgress();
			// Appends only when the request was a next page and the sender did not set arg1 to 1;
			// a next-page result with arg1 1 still replaces the list.
			__setContents((List<MobContents>) msg.obj, g_nextPageYn && msg.arg1 != 1);
		}
	};

	/** obj: List<MobContents> of a reload a web page asked for; replaces the list. */
	public Handler webifhandlerContentsList = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Always replaces the list; the reload showed no progress, so there is none to hide.
			__setContents((List<MobContents>) msg.obj, false);
		}
	};

	/**
	 * obj: List<MobContents> of the calendar (OOReqCalendarContentsList, what 1 for the first
	 * view, or OOReqContentsList for CALE). Fills the day list; a first view opens it.
	 */
	public Handler handlerCalendar = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			__hideProgress();
			g_loadingYn = false;
			List<MobContents> list = (List<MobContents>) msg.obj;
			if (list == null) {
				list = new ArrayList<MobContents>();
			}
			// A result counts as a month's entries when it is not a first day view and a month is
			// pending; otherwise it is a day list.
			if (msg.what != 1 && g_calendarLoadingMonth != null) {
				// The grid may have moved on meanwhile: then its month is asked for now.
				boolean shownYn = g_calendarLoadingMonth.equals(g_calendarMonthTextview.getText().toString());
				g_calendarLoadingMonth = null;
				if (shownYn) {
					__setCalendarItems(list);
				} else {
					// The user moved on while waiting, so this result is dropped and the month now
					// shown is asked for.
					__requestCalendarMonth();
				}
				return;
			}
			// The day's entries also become g_contentsList, so the list helpers see them.
			g_contentsList = list;
			ArrayList<ScheduleData> scheduleList = new ArrayList<ScheduleData>();
			for (MobContents contents : list) {
				// Every entry is filed under the selected day, whatever its own start and end.
				scheduleList.add(new ScheduleData(0, contents.getContentsTitle(), g_selectedGridDate, contents.getContentsKey(), contents.isFinishYn(), contents,
						contents.getCreUserLocalUrl(), contents.getCreName(), contents.getMenuIconBitmap(), contents.getFormDate(), contents.getToDate()));
			}
			g_scheduleAdapter = new ScheduleAdapter(Main_Cabinet_list.this, scheduleList);
			g_calendarDayListview.setAdapter(g_scheduleAdapter);
			// A first view opens the day list; a reload only refreshes a day list that is already
			// open.
			if (msg.what == 1 || g_calendarDayListview.getVisibility() == View.VISIBLE) {
				g_calendarDayListview.setVisibility(View.VISIBLE);
				g_titleTextview.setText(g_selectedGridDate);
			}
		}
	};

	/**
	 * what 0 (MAIL) / 1: obj ArrayList<OOContentsDetail> of the open content; what 3: obj
	 * List<OOAddressDetail> of the open address card.
	 */
	public Handler handler_detail = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			__hideProgress();
			// what 3 carries an address card; every other what is taken as a contents detail.
			if (msg.what == 3) {
				g_addressDetail = (List<OOAddressDetail>) msg.obj;
			} else {
				g_contentsDetail = (ArrayList<OOContentsDetail>) msg.obj;
			}
		}
	};

	/**
	 * Detail asked for a "use" (OOReqContentsDetail useYn): a new mail carrying the content's
	 * files. obj is null for FILE, whose file is the one picked in the list.
	 */
	public Handler handler_compose_detail = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			__hideProgress();
			Intent intent = new Intent(Main_Cabinet_list.this, Compose_Contents.class);
			intent.putExtra("status", "USE");
			intent.putExtra("jobkindId", "MAIL");
			ArrayList<String> attachFileKey = new ArrayList<String>();
			ArrayList<String> attachName = new ArrayList<String>();
			ArrayList<OOContentsDetail> details = (ArrayList<OOContentsDetail>) msg.obj;
			if (details != null && details.size() > 0) {
				// The last detail of the list is the one used, as everywhere in this class.
				OOContentsDetail detail = details.get(details.size() - 1);
				__attachLists(detail, attachFileKey, attachName);
				intent.putExtra("title", detail.getTitle());
				intent.putExtra("body", "");
				intent.putExtra("originalBody", detail.getBody());
				intent.putExtra("originalContentsKey", detail.getContentsKey());
			} else if (g_useFileContents != null) {
				attachFileKey.add(g_useFileContents.getAttachfilekey());
				attachName.add(g_useFileContents.getAttachname());
				intent.putExtra("title", g_useFileContents.getAttachname());
			}
			intent.putExtra("attachFileKey", attachFileKey);
			intent.putExtra("attachName", attachName);
			startActivity(intent);
		}
	};

	/** Reply: a mail to the sender, status N. */
	public Handler replyHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// __lastDetail hides the progress and gives null for an empty result, which
			// __startReply ignores.
			__startReply(__lastDetail(msg), false);
		}
	};

	/** Reply to all: the sender and the recipients, the CC kept, status N_ALL. */
	public Handler replyAllHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			__startReply(__lastDetail(msg), true);
		}
	};

	/** Forward: the content with its files, status F. */
	public Handler deliverHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			OOContentsDetail detail = __lastDetail(msg);
			if (detail == null) {
				return;
			}
			// Forward keeps the content's files; reply does not attach them.
			Intent intent = __composeIntent("F", detail);
			__putAttachLists(intent, detail);
			startActivity(intent);
		}
	};

	/** Modify: the content opened for editing, status MODIFY. */
	public Handler modifyHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			OOContentsDetail detail = __lastDetail(msg);
			if (detail == null) {
				return;
			}
			Intent intent = __composeIntent("MODIFY", detail);
			intent.putExtra("body", detail.getBody());
			// The detail's own cabinet wins. Without one the selected key is used, or 0 if it is
			// not a number.
			intent.putExtra("cabinetKey", detail.getCabinetKey() == null ? __toInt(g_selectCabinetKey) : detail.getCabinetKey().intValue());
			// 0 when the detail has no link image.
			intent.putExtra("linkImgMfilekey", detail.getLinkImgMfilekey() == null ? 0 : detail.getLinkImgMfilekey().intValue());
			intent.putExtra("planContentsKey", detail.getPlanContentsKey());
			intent.putExtra("projectTargetMmemberkey", detail.getProjectTargetMmemberkey());
			intent.putExtra("projectKindKey", detail.getProjectKindKey());
			intent.putExtra("projectStatusKey", detail.getProjectStatusKey());
			intent.putExtra("bFuncCheckInYn", detail.isFuncCheckinYn());

			// The project members go out as three parallel lists, index i of each describing the
			// same member.
			ArrayList<String> taskAddressKeyList = new ArrayList<String>();
			ArrayList<String> taskAddressImageUrlList = new ArrayList<String>();
			ArrayList<String> taskAddressNameList = new ArrayList<String>();
			if (detail.getProjectMemberList() != null) {
				for (OOUserVO user : detail.getProjectMemberList()) {
					taskAddressKeyList.add(user.getAddressKey());
					taskAddressImageUrlList.add(user.getAddressImageUrl());
					taskAddressNameList.add(user.getUserName());
				}
			}
			intent.putStringArrayListExtra("taskAddressKeyList", taskAddressKeyList);
			intent.putStringArrayListExtra("taskAddressImageUrlList", taskAddressImageUrlList);
			intent.putStringArrayListExtra("taskAddressNameList", taskAddressNameList);

			// onCreate and onNewIntent of Compose_Contents read the relations under different
			// names, so both are given.
			ArrayList<Integer> relationKeyList = new ArrayList<Integer>();
			ArrayList<String> relationTitleList = new ArrayList<String>();
			if (detail.getRelationContentsList() != null) {
				for (OORelationContents relation : detail.getRelationContentsList()) {
					relationKeyList.add(relation.getRelationContentsKey());
					relationTitleList.add(relation.getRelationContentsTitle());
				}
			}
			intent.putIntegerArrayListExtra("relationFileKeyList", relationKeyList);
			intent.putStringArrayListExtra("relationFileNameList", relationTitleList);
			intent.putIntegerArrayListExtra("relationContentsKeyList", relationKeyList);
			intent.putStringArrayListExtra("relationContentsTitleList", relationTitleList);

			intent.putExtra("dispFromDate", detail.getPlanefromDate());
			intent.putExtra("dispToDate", detail.getPlanetoDate());
			intent.putExtra("repeatType", detail.getRepeatType());
			intent.putExtra("repeatValue", detail.getRepeatValue());
			intent.putExtra("fullDayYn", detail.getFullDayYn());

			__putAttachLists(intent, detail);
			startActivity(intent);
		}
	};

	/** Use the content in a new MAIL (arg1 1), COP_ post (2) or CALE entry (3), status USE. */
	public Handler useHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			OOContentsDetail detail = __lastDetail(msg);
			if (detail == null) {
				return;
			}
			// arg1 2 uses the content in a community post and 3 in a calendar entry; any other
			// value, 1 included, uses it in a mail.
			String jobkindId = msg.arg1 == 2 ? "COP_" : (msg.arg1 == 3 ? "CALE" : "MAIL");
			Intent intent = new Intent(Main_Cabinet_list.this, Compose_Contents.class);
			intent.putExtra("status", "USE");
			intent.putExtra("jobkindId", jobkindId);
			intent.putExtra("title", detail.getTitle());
			intent.putExtra("body", "");
			intent.putExtra("originalBody", detail.getBody());
			intent.putExtra("originalContentsKey", detail.getContentsKey());
			__putAttachLists(intent, detail);
			startActivity(intent);
		}
	};

	/** Detail asked by the menu button: the actions on the open content. */
	public Handler menusettingHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			__hideProgress();
			final OOContentsDetail detail = __lastDetail(msg);
			if (detail == null) {
				return;
			}
			// The open detail becomes the only element, so later reads of g_contentsDetail see
			// this content.
			g_contentsDetail = new ArrayList<OOContentsDetail>();
			g_contentsDetail.add(detail);
			final String jobkindId = CommonUtil.checkNullString(detail.getContentsJobKindId(), g_detailJobkindId);
			// labels and actions are parallel, so the picked index selects both. Mail and SMSG get
			// reply, reply all and forward; other job kinds get update and three uses.
			final ArrayList<String> labels = new ArrayList<String>();
			final ArrayList<String> actions = new ArrayList<String>();
			if ("MAIL".equals(jobkindId) || "SMSG".equals(jobkindId)) {
				labels.add("Reply");
				actions.add("REPLY");
				labels.add("Reply all");
				actions.add("REPLYALL");
				labels.add(__lang("FORWARD"));
				actions.add("DELIVER");
			} else {
				labels.add(__lang("UPDATE"));
				actions.add("MODIFY");
				labels.add(__lang("USE") + " - " + __lang("MAIL"));
				actions.add("USE_MAIL");
				labels.add(__lang("USE") + " - " + __lang("COP_"));
				actions.add("USE_COP_");
				labels.add(__lang("USE") + " - " + __lang("CALE"));
				actions.add("USE_CALE");
			}
			// Approval job kinds add approve and cancel; delete is always the last entry.
			if ("APPR".equals(jobkindId) || "COMP".equals(jobkindId)) {
				labels.add(getString(R.string.compose_approve));
				actions.add("APPROVE");
				labels.add(getString(R.string.compose_cancel_approval));
				actions.add("CANCEL_APPROVAL");
			}
			labels.add(__lang("DELETE"));
			actions.add("DELETE");
			new AlertDialog.Builder(Main_Cabinet_list.this)
					.setItems(labels.toArray(new CharSequence[labels.size()]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Approve and cancel are handled before the rest, as they need no new
							// detail.
							if (__approvalAction(actions.get(which), detail)) {
								return;
							}
							if ("DELETE".equals(actions.get(which))) {
								ArrayList<Integer> keys = new ArrayList<Integer>();
								keys.add(__toInt(g_detailContentsKey));
								__removeContents(keys);
							} else {
								// Every other action asks for the detail again, with the action
								// name sent as returnGubun.
								__requestContentsDetail(jobkindId, g_detailContentsKey, actions.get(which), false);
							}
						}
					}).show();
		}
	};

	/** obj List<OOAddressDetail>: a new mail to the address card, status USE. */
	public Handler useMailAddressHander = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			List<OOAddressDetail> details = (List<OOAddressDetail>) msg.obj;
			if (details == null || details.size() == 0) {
				return;
			}
			// The last card of the list is used.
			OOAddressDetail address = details.get(details.size() - 1);
			JSONArray recvList = new JSONArray();
			try {
				JSONObject recv = new JSONObject();
				// Last name comes before first name, and null parts are left out.
				recv.put("addressName", CommonUtil.checkNullString(address.getLastName()) + CommonUtil.checkNullString(address.getFirstName()));
				recv.put("addressEmail", CommonUtil.checkNullString(address.getEmail()));
				recv.put("addressKey", CommonUtil.checkNullString(address.getAddressKey()));
				recvList.put(recv);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(Main_Cabinet_list.this, Compose_Contents.class);
			intent.putExtra("status", "USE");
			intent.putExtra("jobkindId", "MAIL");
			// The receivers go out as a one-element String array holding the JSON array's text.
			intent.putExtra("targetAddressKey", new String[] { recvList.toString() });
			intent.putExtra("title", "");
			intent.putExtra("body", "");
			startActivity(intent);
		}
	};

	/** obj List<OOAddressDetail>: the actions on the open address card. */
	public Handler menusettingAddressHander = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			__hideProgress();
			List<OOAddressDetail> details = (List<OOAddressDetail>) msg.obj;
			if (details == null || details.size() == 0) {
				return;
			}
			g_addressDetail = details;
			final OOAddressDetail address = details.get(details.size() - 1);
			// The which values 0 to 3 follow this order: use in a mail, update, call, delete.
			CharSequence[] labels = { __lang("USE") + " - " + __lang("MAIL"), __lang("UPDATE"), __lang("CONTACT"), __lang("DELETE") };
			new AlertDialog.Builder(Main_Cabinet_list.this).setItems(labels, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						__requestAddressDetail(g_detailContentsKey, "USE_MAIL");
					} else if (which == 1) {
						Intent intent = new Intent(Main_Cabinet_list.this, Address_compose.class);
						intent.putExtra("cabinetKey", g_selectCabinetKey);
						intent.putExtra("addrUrl", CommonUtil.checkNullString(address.getAddressImageUrl()));
						// Non-numeric keys are sent as 0 through __toInt.
						intent.putExtra("namecardKey", __toInt(address.getNamecardKey()));
						intent.putExtra("contentsKey", __toInt(g_detailContentsKey));
						intent.putExtra("lastName", address.getLastName());
						intent.putExtra("firstName", address.getFirstName());
						intent.putExtra("company", address.getCompany());
						intent.putExtra("department", address.getDepartment());
						intent.putExtra("position", address.getPosition());
						intent.putExtra("phone", address.getPhone());
						intent.putExtra("email", address.getEmail());
						startActivity(intent);
					} else if (which == 2) {
						// callByAddress tells the user when the card has no phone number.
						callByAddress(address.getPhone());
					} else {
						ArrayList<Integer> keys = new ArrayList<Integer>();
						keys.add(__toInt(g_detailContentsKey));
						__removeContents(keys);
					}
				}
			}).show();
		}
	};

	/** obj Boolean moveYn: the move or copy is done. */
	public Handler copymoveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			__hideProgress();
			// A missing or non-Boolean obj counts as a copy.
			boolean moveYn = Boolean.TRUE.equals(msg.obj);
			Toast.makeText(Main_Cabinet_list.this, __lang(moveYn ? "MOVE_COMPLETE" : "COPY_COMPLETE"), Toast.LENGTH_SHORT).show();
			__setContentsEdit(false);
			// Only a move changes the shown cabinet, so only a move closes the detail and reloads
			// the list and counts.
			if (moveYn) {
				__closeContentsDetail();
				requestContentsList(false);
				__requestCabinetCount();
			}
		}
	};

	/** obj String deleteFlag: contents were removed (or batch approved); the list reloads. */
	public Handler deleteAndRefreshContentsList = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			__hideProgress();
			// The flag tells a batch approval from a removal: SAVE_SUCCESS for the first,
			// DELETE_SUCCESS for any other flag.
			Toast.makeText(Main_Cabinet_list.this, __lang("BATCH_APPROVAL".equals(msg.obj) ? "SAVE_SUCCESS" : "DELETE_SUCCESS"), Toast.LENGTH_SHORT).show();
			__setContentsEdit(false);
			__closeContentsDetail();
			requestContentsList(false);
			__requestCabinetCount();
		}
	};

	/**
	 * what 0, obj ArrayList<OOCabinet> (OOReqGetMenuList): target cabinet of a move or copy.
	 * what 1, obj ArrayList<OOCabinet> (OOReqSharedCabinetList): shared cabinets to join.
	 */
	public Handler dialog_handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			__hideProgress();
			final ArrayList<OOCabinet> list = (ArrayList<OOCabinet>) msg.obj;
			// With no cabinet to offer, the action ends with a message.
			if (list == null || list.size() == 0) {
				Toast.makeText(Main_Cabinet_list.this, __lang("NO_FOLDER"), Toast.LENGTH_SHORT).show();
				return;
			}
			CharSequence[] names = new CharSequence[list.size()];
			for (int i = 0; i < list.size(); i++) {
				names[i] = list.get(i).getCabinetName();
			}
			// what 1 offers several shared cabinets with checkboxes; other values offer a single
			// target cabinet.
			if (msg.what == 1) {
				// The checked state lives in this array, updated by each click and read when JOIN
				// is pressed.
				final boolean[] checked = new boolean[list.size()];
				new AlertDialog.Builder(Main_Cabinet_list.this).setTitle(__lang("SELECT_FOLDER"))
						.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								checked[which] = isChecked;
							}
						}).setPositiveButton(__lang("JOIN"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ArrayList<OOCabinet> joinList = new ArrayList<OOCabinet>();
								for (int i = 0; i < list.size(); i++) {
									if (checked[i]) {
										joinList.add(list.get(i));
									}
								}
								// JOIN with nothing checked sends nothing.
								if (joinList.size() == 0) {
									return;
								}
								OOReqSaveJoinCabinet req = new OOReqSaveJoinCabinet();
								req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
								req.setServerDomain(EvroriaConstance.OOM_domain);
								req.setJobkindId(g_jobKindId);
								req.setCabinetList(joinList);
								new Thread(req).start();
							}
						}).show();
			} else {
				new AlertDialog.Builder(Main_Cabinet_list.this).setTitle(__lang("SELECT_A_FOLDER"))
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								__showProgress();
								OOReqMoveCopyContents req = new OOReqMoveCopyContents();
								req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
								req.setServerDomain(EvroriaConstance.OOM_domain);
								req.setJobkindId(g_cabinetJobkindId);
								req.setCabinetKey(g_selectCabinetKey);
								// The source cabinet, target and keys come from the state the edit
								// menu stored; g_moveYn decides between move and copy.
								req.setSelectCabinetKey(list.get(which).getCabinetKey());
								req.setSelectContentsKeyList(g_moveContentsKeyList);
								req.setMoveYn(g_moveYn);
								new Thread(req).start();
							}
						}).show();
			}
		}
	};

	/** obj List<param.OOAddress>: the members of the checked cabinet; Share_Dialog edits them. */
	public Handler sharedHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			__hideProgress();
			// The list is kept in g_shareList, which Share_Dialog reads from this activity.
			g_shareList = (List<OOAddress>) msg.obj;
			if (g_shareList == null) {
				g_shareList = new ArrayList<OOAddress>();
			}
			Intent intent = new Intent(Main_Cabinet_list.this, Share_Dialog.class);
			intent.putExtra("authInfo", g_shareAuthLabel);
			startActivity(intent);
		}
	};

	/** obj String: the left page menu of the open detail; the menu shows when it allows any. */
	public Handler leftBtnHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null menu becomes "", which __showDetailMenu treats as allowing the menu.
			g_leftPageMenu = CommonUtil.checkNullString((String) msg.obj);
			__showDetailMenu();
		}
	};

	/** A file went into the file drive cabinet (OOReqMakeFileContents): the list reloads. */
	public Handler fileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			__hideProgress();
			Toast.makeText(Main_Cabinet_list.this, __lang("TRANSFER_COMPLETE"), Toast.LENGTH_SHORT).show();
			requestContentsList(false);
			__requestCabinetCount();
			// After a camera upload, the open detail page's callback is called if one was given.
			if (!"".equals(g_cameraCallFuncName) && g_contentsDetailLayout.getVisibility() == View.VISIBLE) {
				g_contentsDetailView.loadUrl("javascript:" + g_cameraCallFuncName + "()");
			}
		}
	};

	/** The "new" stickers of EvroriaConstance.cabinetNewStickerList changed. */
	public Handler newStickerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The rows are rebuilt from g_cabinetList so the copied flags show.
			__applyNewStickers();
			__refreshCabinetAdapter();
		}
	};

	/** obj JSONObject push: its "cali" cabinets have new contents. */
	public Handler addCabinetNewstickerHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The push's "cali" array lists the cabinets to mark.
			__setStickerByPush((JSONObject) msg.obj, "cali", "true");
		}
	};

	/** obj JSONObject push: its "keys" cabinets were read. */
	public Handler removeCabinetNewstickerHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			__setStickerByPush((JSONObject) msg.obj, "keys", "false");
		}
	};

	/** The open detail changed (edited content or address card): its pages and data reload. */
	public Handler handlerReloaddetailWebView = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (g_contentsDetailLayout.getVisibility() != View.VISIBLE) {
				return;
			}
			// Both pages reload, and the data behind the menu is asked again through the address
			// or contents detail request.
			g_contentsDetailViewHeader.reload();
			g_contentsDetailView.reload();
			if ("ADDR".equals(g_detailJobkindId)) {
				__requestAddressDetail(g_detailContentsKey, "");
			} else {
				__requestContentsDetail(g_detailJobkindId, g_detailContentsKey, "", false);
			}
		}
	};

	/** obj JSONObject {jobkindId, contentsKey}: a content just saved opens in the detail. */
	public Handler contentsOpen = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject obj = (JSONObject) msg.obj;
				// A push without either string field is logged and ignored.
				__openContentsDetail(obj.getString("jobkindId"), g_selectCabinetKey, obj.getString("contentsKey"), "", "", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// ---------------------------------------------------------------------------------------
	// Cabinet list
	// ---------------------------------------------------------------------------------------

	/** Copies the stickers of EvroriaConstance.cabinetNewStickerList onto the cabinets. */
	private void __applyNewStickers() {
		if (g_cabinetList == null || EvroriaConstance.cabinetNewStickerList == null) {
			return;
		}
		// Stickers are kept per job kind; the COMP screen reads the APPR entry.
		List<OOCabinetNewSticker> stickers = EvroriaConstance.cabinetNewStickerList.get("COMP".equals(g_jobKindId) ? "APPR" : g_jobKindId);
		if (stickers == null) {
			return;
		}
		for (OOCabinetNewSticker sticker : stickers) {
			OOCabinet cabinet = __findCabinet(sticker.getCabinetKey());
			// Stickers of cabinets not in the list are skipped.
			if (cabinet != null) {
				cabinet.setNewStickerYn(sticker.getNewStickerYn());
			}
		}
	}

	private void __setStickerByPush(JSONObject push, String key, String yn) {
		if (push == null) {
			return;
		}
		ArrayList<String> cabinetKeys = new ArrayList<String>();
		try {
			// A push without the array, or with a malformed one, changes nothing.
			JSONArray keys = push.getJSONArray(key);
			for (int i = 0; i < keys.length(); i++) {
				// Entries become text, so numeric keys match the text keys of g_cabinetList.
				cabinetKeys.add(String.valueOf(keys.get(i)));
			}
		} catch (JSONException e) {
			return;
		}
		setCabinetNewSticker(cabinetKeys, yn);
	}

	/** Sets the "new" flag ("true" / "false") of the listed cabinets; callable from any thread. */
	public void setCabinetNewSticker(final ArrayList<String> cabinetKeys, final String yn) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				if (cabinetKeys == null) {
					return;
				}
				for (String key : cabinetKeys) {
					OOCabinet cabinet = __findCabinet(key);
					if (cabinet != null) {
						cabinet.setNewStickerYn(yn);
					}
				}
				__refreshCabinetAdapter();
			}
		});
	}

	/** The cabinet of a row: by its key, or by its category key for a group without a cabinet. */
	private OOCabinet __findCabinet(Model model) {
		// __toModel gives 0 to a missing cabinet key, so group rows are matched by category key
		// first, compared as text; if none matches, the id is tried as a cabinet key.
		if ("G".equals(model.getTargetKind()) && g_cabinetList != null) {
			for (OOCabinet cabinet : g_cabinetList) {
				if ("G".equals(cabinet.getTargetKind()) && model.getCategoryKey() != null && model.getCategoryKey().equals(__str(cabinet.getCategoryKey()))) {
					return cabinet;
				}
			}
		}
		return __findCabinet(String.valueOf(model.getId()));
	}

	private OOCabinet __findCabinet(String cabinetKey) {
		if (g_cabinetList == null || cabinetKey == null) {
			return null;
		}
		for (OOCabinet cabinet : g_cabinetList) {
			if (cabinetKey.equals(cabinet.getCabinetKey())) {
				return cabinet;
			}
		}
		return null;
	}

	/** A category of a folded group is not shown. Category ids grow by 3 characters a level. */
	private boolean __hiddenByFold(OOCabinet cabinet) {
		// Example: with group 001 folded, the categories 001002 and 001002003 are hidden, while
		// 001 itself and 002001 are not. Only ids longer than the group's id that start with it
		// count.
		String categoryId = cabinet.getCategoryId();
		if (categoryId == null) {
			return false;
		}
		for (OOCabinet group : g_cabinetList) {
			if ("G".equals(group.getTargetKind()) && Boolean.TRUE.equals(group.getFoldYn()) && group.getCategoryId() != null
					&& categoryId.length() > group.getCategoryId().length() && categoryId.startsWith(group.getCategoryId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the rows of the cabinet list: company mail (the system message cabinets ASM?, ASTB)
	 * when present, then my cabinets,
	 * then the joined and shared ones.
	 */
	private void __buildCabinetAdapter() {
		ArrayList<Model> companyList = new ArrayList<Model>();
		ArrayList<Model> myList = new ArrayList<Model>();
		ArrayList<Model> joinList = new ArrayList<Model>();
		for (OOCabinet cabinet : g_cabinetList) {
			if (__hiddenByFold(cabinet)) {
				continue;
			}
			Model model = __toModel(cabinet);
			String code = CommonUtil.checkNullString(cabinet.getSystemCabinetCode());
			// System codes starting with ASM, plus ASTB, form the company group; joined cabinets
			// form the last group.
			if (code.startsWith("ASM") || "ASTB".equals(code)) {
				companyList.add(model);
			} else if (Boolean.TRUE.equals(cabinet.getJoinYnList())) {
				joinList.add(model);
			} else {
				myList.add(model);
			}
		}
		ArrayList<ArrayList<Model>> groupsList = new ArrayList<ArrayList<Model>>();
		// The company group exists only when it has rows, so my cabinets are group 0 or 1. The
		// other two groups are always added, even when empty.
		if (companyList.size() > 0) {
			groupsList.add(companyList);
		}
		groupsList.add(myList);
		groupsList.add(joinList);

		g_adapter = new Adapter(this, groupsList, g_jobKindId, g_cabinetList);
		g_cabinetListview.setAdapter(g_adapter);
		// Every group starts expanded.
		for (int i = 0; i < g_adapter.getGroupCount(); i++) {
			g_cabinetListview.expandGroup(i);
		}
	}

	private Model __toModel(OOCabinet cabinet) {
		Model model = new Model();
		// A missing or non-numeric key gives id 0.
		model.setId(__toInt(cabinet.getCabinetKey()));
		model.setName(cabinet.getCabinetName());
		model.setCategoryKey(__str(cabinet.getCategoryKey()));
		model.setTargetKind(cabinet.getTargetKind());
		model.setCategoryGroupKey(__str(cabinet.getCategoryGroupKey()));
		model.setCategoryNameMtextkey(__str(cabinet.getCategoryNameMtextkey()));
		model.setCategoryId(cabinet.getCategoryId());
		model.setJoinYnList(Boolean.TRUE.equals(cabinet.getJoinYnList()));
		model.setCategoryParentId(cabinet.getCategoryParentId());
		model.setSystemCabinetCode(cabinet.getSystemCabinetCode());
		// Rows without a sticker flag show none ("false").
		model.setNewStickerYn(CommonUtil.checkNullString(cabinet.getNewStickerYn(), "false"));
		model.setHasChildCategoryYn(Boolean.TRUE.equals(cabinet.getHasChildCategoryYn()));
		model.setFoldYn(Boolean.TRUE.equals(cabinet.getFoldYn()));
		model.setAddressImageUrl(cabinet.getAddressImageUrl());
		model.setCabinetDescription(cabinet.getCabinetDescription());
		return model;
	}

	/** Redraws the rows from g_cabinetList, keeping the checked row. */
	private void __refreshCabinetAdapter() {
		if (g_adapter == null || g_cabinetList == null) {
			return;
		}
		// The checked row is taken before the rebuild, as the new adapter starts with none; only
		// the first checked key is restored.
		ArrayList<String[]> checked = g_adapter.getCheckedItemIds(null);
		__buildCabinetAdapter();
		if (checked.size() > 0) {
			__checkCabinet(checked.get(0)[0]);
			g_adapter.setCheckBoxState(true);
		}
	}

	private void __checkCabinet(String cabinetKey) {
		for (ArrayList<Model> group : g_adapter.getAllList()) {
			for (Model model : group) {
				// Compares the key with each row's id as text, which unchecks every other row.
				model.setCheckboxSelected(cabinetKey.equals(String.valueOf(model.getId())));
			}
		}
	}

	/** A group row folds or unfolds its categories; the state is kept on the server. */
	private void __toggleFold(OOCabinet group) {
		// The fold flips locally and redraws at once. The server is told on a thread, and its
		// answer is not awaited.
		boolean foldYn = !Boolean.TRUE.equals(group.getFoldYn());
		group.setFoldYn(foldYn);
		__buildCabinetAdapter();
		OOReqSaveCategoryStatus req = new OOReqSaveCategoryStatus();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setCategoryKey(group.getCategoryKey());
		req.setFoldYn(foldYn);
		new Thread(req).start();
	}

	/**
	 * Opens a cabinet: the web calendar for CALE, the address list for ADDR, the image grid for
	 * a photo cabinet of the file drive, otherwise the contents list.
	 */
	private void __selectCabinet(OOCabinet cabinet) {
		__setCabinetState(cabinet);
		// Opening clears the cabinet's sticker here and in every job kind's global sticker list,
		// then redraws the rows.
		cabinet.setNewStickerYn("false");
		__readNewSticker(g_selectCabinetKey);
		__refreshCabinetAdapter();
		// Paging and search restart with each opened cabinet.
		g_contentsList = null;
		g_lastPageYn = false;
		g_searchKeyList = null;

		if ("CALE".equals(g_cabinetJobkindId)) {
			// The month grid of CalendarAdapter, from this month, with the entries of the cabinet.
			__showMode(MODE_CALENDAR);
			// A fresh view id per open lets __runScript tell calendar scripts from detail scripts.
			g_calendarViewId = System.currentTimeMillis();
			g_calendarWebView.setmCabinetKey(__toInt(g_selectCabinetKey));
			// The grid starts at the current month.
			g_calendarMonth = new GregorianCalendar();
			g_calendarAdapter = new CalendarAdapter(this, g_calendarMonth, __calendarGridHeight(), (int) g_density);
			g_calendarGridview.setAdapter(g_calendarAdapter);
			__requestCalendarMonth();
		} else {
			__showMode(MODE_CONTENTS);
			// The old cabinet's rows are dropped first, so they do not show while the first page
			// loads.
			__setContents(new ArrayList<MobContents>(), false);
			requestContentsList(false);
			__showEmpty();	// not while the first page is asked for
		}
		__showTitle();
	}

	/** The opened cabinet's sticker of the login's list goes too, as a "!READ" push clears it. */
	private void __readNewSticker(String cabinetKey) {
		if (EvroriaConstance.cabinetNewStickerList == null) {
			return;
		}
		for (List<OOCabinetNewSticker> stickers : EvroriaConstance.cabinetNewStickerList.values()) {
			for (OOCabinetNewSticker sticker : stickers) {
				// Matches are cleared in every job kind's list, not only the screen's.
				if (cabinetKey.equals(sticker.getCabinetKey())) {
					sticker.setNewStickerYn("false");
				}
			}
		}
	}

	/** Key, system code, job kind and list page type of the cabinet whose contents are shown. */
	private void __setCabinetState(OOCabinet cabinet) {
		// g_stateCabinetKey records that this key's state is now applied.
		g_selectCabinetKey = cabinet.getCabinetKey();
		g_stateCabinetKey = g_selectCabinetKey;
		g_selectCabinetCode = CommonUtil.checkNullString(cabinet.getSystemCabinetCode());
		// The cabinet's own job kind wins over the screen's, with MYCOMP mapped as in __jobkindOf.
		g_cabinetJobkindId = __jobkindOf(CommonUtil.checkNullString(cabinet.getJobkindId(), g_jobKindId));
		try {
			// A code without a list page type gives "".
			g_pageTypeList = EvroriaConstance.__getPageTypeBySystemCodeList(g_cabinetJobkindId, g_selectCabinetCode);
		} catch (Exception e) {
			g_pageTypeList = "";
		}
		// Only FILE cabinets listed as photo cabinets use the grid, with the file drive image page
		// type.
		g_imageListYn = "FILE".equals(g_cabinetJobkindId) && __photoCabinetYn(g_selectCabinetKey);
		if (g_imageListYn) {
			g_pageTypeList = EvroriaFileDrive.PAGE_FILEDRIVE_IMAGE_LIST;
		}
	}

	/** The company menu (MYCOMP) lists community cabinets. */
	private String __jobkindOf(String jobkindId) {
		return "MYCOMP".equals(jobkindId) ? "COP_" : jobkindId;
	}

	private boolean __photoCabinetYn(String cabinetKey) {
		try {
			// The stored list is parsed as a JSON array. null counts as empty, and a parse error
			// means no photo cabinet.
			JSONArray photoCabinetList = new JSONArray(CommonUtil.checkNullString(CommonUtil.getPhotoCabinetList(this), "[]"));
			for (int i = 0; i < photoCabinetList.length(); i++) {
				// Entries are compared as text, so a stored 35 matches the key "35".
				if (cabinetKey.equals(String.valueOf(photoCabinetList.get(i)))) {
					return true;
				}
			}
		} catch (Exception e) {
			// no photo cabinets
		}
		return false;
	}

	// ---------------------------------------------------------------------------------------
	// Contents list
	// ---------------------------------------------------------------------------------------

	private int __contentsCount() {
		return g_contentsList == null ? 0 : g_contentsList.size();
	}

	private void __setContents(List<MobContents> list, boolean appendYn) {
		g_loadingYn = false;
		if (list == null) {
			list = new ArrayList<MobContents>();
		}
		// Example: a page of 20 rows keeps paging on, while 7 rows mark the end. A last page of
		// exactly 20 leads to one more request, which returns 0 rows.
		g_lastPageYn = list.size() < PER_PAGE;
		// Appending keeps the adapters and only notifies them; a fresh list gets a new adapter for
		// the grid or the list.
		if (appendYn && g_contentsList != null) {
			g_contentsList.addAll(list);
			__notifyContents();
			return;
		}
		g_contentsList = new ArrayList<MobContents>(list);
		if (g_imageListYn) {
			g_fileDriveAdapter = new FileDriveImageAdapter(this, g_contentsList, g_pageTypeList, EvroriaConstance.myAddressKey);
			g_fileDriveGridview.setAdapter(g_fileDriveAdapter);
		} else {
			g_dataAdapter = new DataAdapter(this, g_contentsList, g_pageTypeList, EvroriaConstance.myAddressKey);
			g_contentsListview.setAdapter(g_dataAdapter);
		}
		__showEmpty();
	}

	/** The app's empty page shows in place of a contents list without rows. */
	private void __showEmpty() {
		// Shown only in contents mode, with no request pending and no row loaded.
		g_emptyImageview.setVisibility(g_viewMode == MODE_CONTENTS && !g_loadingYn && __contentsCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private void __notifyContents() {
		if (g_imageListYn && g_fileDriveAdapter != null) {
			g_fileDriveAdapter.notifyDataSetChanged();
		} else if (g_dataAdapter != null) {
			g_dataAdapter.notifyDataSetChanged();
		}
	}

	private boolean __contentsEditYn() {
		if (g_imageListYn) {
			return g_fileDriveAdapter != null && g_fileDriveAdapter.getCheckBoxState();
		}
		return g_dataAdapter != null && g_dataAdapter.getCheckBoxState();
	}

	/** Edit mode of the contents list: rows get check boxes, the menu acts on the checked ones. */
	private void __setContentsEdit(boolean editYn) {
		// Leaving edit mode unchecks every row, so the next edit mode starts with nothing checked.
		if (!editYn && g_contentsList != null) {
			for (MobContents contents : g_contentsList) {
				contents.setCheckboxSelected(false);
			}
		}
		if (g_imageListYn && g_fileDriveAdapter != null) {
			g_fileDriveAdapter.setCheckBoxState(editYn);
		} else if (g_dataAdapter != null) {
			g_dataAdapter.setCheckBoxState(editYn);
		}
		__showTitle();
	}

	private ArrayList<MobContents> __checkedContents() {
		ArrayList<MobContents> checked = new ArrayList<MobContents>();
		if (g_contentsList != null) {
			for (MobContents contents : g_contentsList) {
				if (contents.isCheckboxSelected()) {
					checked.add(contents);
				}
			}
		}
		return checked;
	}

	private void __removeContents(ArrayList<Integer> contentsKeyList) {
		__showProgress();
		OOReqRemoveContents req = new OOReqRemoveContents();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		// COMP contents are removed as APPR.
		req.setJobkindId("COMP".equals(g_cabinetJobkindId) ? "APPR" : g_cabinetJobkindId);
		req.setCabinetKey(g_selectCabinetKey);
		req.setContentsKeyList(contentsKeyList);
		// The flag comes back to deleteAndRefreshContentsList, whose toast reads it.
		req.setDeleteFlag("DELETE");
		new Thread(req).start();
	}

	/** The menu of edit mode: move, copy or delete the checked contents; mail a checked file. */
	private void __contentsEditMenu() {
		final ArrayList<MobContents> checked = __checkedContents();
		if (checked.size() == 0) {
			Toast.makeText(this, __lang("SELECT_CONTENT"), Toast.LENGTH_SHORT).show();
			return;
		}
		final boolean fileYn = "FILE".equals(g_cabinetJobkindId);
		final ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
		// Positions 0 move, 1 copy, 2 delete and 3 mail (FILE only) are fixed; restore and batch
		// approval follow and are matched by their text.
		labels.add(__lang("MOVE"));
		labels.add(__lang("COPY"));
		labels.add(__lang("DELETE"));
		if (fileYn) {
			labels.add(__lang("MAIL"));
		}
		__trashAndBatchLabels(labels);
		new AlertDialog.Builder(this).setItems(labels.toArray(new CharSequence[labels.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Restore and batch approval are checked first, by label, so their positions are
				// never read as mail.
				if (__trashAndBatchAction(labels.get(which), checked)) {
					return;
				}
				if (which == 0 || which == 1) {
					// Move and copy first ask for the job kind's cabinets; dialog_handler then
					// offers the target.
					g_moveYn = which == 0;
					g_moveContentsKeyList = new ArrayList<String>();
					for (MobContents contents : checked) {
						g_moveContentsKeyList.add(contents.getContentsKey());
					}
					__showProgress();
					OOReqGetMenuList req = new OOReqGetMenuList();
					req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
					req.setServerDomain(EvroriaConstance.OOM_domain);
					req.setJobkindId(g_cabinetJobkindId);
					new Thread(req).start();
				} else if (which == 2) {
					ArrayList<Integer> keys = new ArrayList<Integer>();
					for (MobContents contents : checked) {
						keys.add(__toInt(contents.getContentsKey()));
					}
					__removeContents(keys);
				} else if (fileYn) {
					g_useFileContents = checked.get(0);
					__requestContentsDetail("FILE", checked.get(0).getContentsKey(), "", true);
					__setContentsEdit(false);
				}
			}
		}).show();
	}

	/**
	 * The menu of the cabinet edit mode: share the checked cabinet, or join shared ones; create,
	 * edit, delete or move up / down the checked one.
	 */
	private void __cabinetEditMenu() {
		final ArrayList<String[]> checked = g_adapter.getCheckedItemIds(null);
		// Positions: 0 share, 1 join, 2 add, 3 update, 4 delete, 5 up, 6 down.
		CharSequence[] labels = { __lang("SHARE"), __lang("JOIN"), __lang("ADD"), __lang("UPDATE"), __lang("DELETE"), getString(R.string.cabinet_priority_up), getString(R.string.cabinet_priority_down) };
		new AlertDialog.Builder(this).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which >= 2) {
					// Entries 2 to 6 go to __cabinetEdit with the first checked row, or with null
					// when none is checked.
					__cabinetEdit(which, checked.size() == 0 ? null : __findCabinet(checked.get(0)[0]), checked.size() == 0 ? null : checked.get(0));
				} else if (which == 0) {
					// A row array is read as [0] key, [1] category key, [2] target kind; group
					// rows cannot be shared.
					if (checked.size() == 0 || "G".equals(checked.get(0)[2])) {
						Toast.makeText(Main_Cabinet_list.this, __lang("CHOOSE_SHARE_FOLDER"), Toast.LENGTH_SHORT).show();
						return;
					}
					__shareLevel(checked.get(0)[0]);
				} else {
					__showProgress();
					// Join lists the cabinets others share; dialog_handler receives them with what
					// 1.
					OOReqSharedCabinetList req = new OOReqSharedCabinetList();
					req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
					req.setServerDomain(EvroriaConstance.OOM_domain);
					req.setJobkindId(g_jobKindId);
					new Thread(req).start();
				}
			}
		}).show();
	}

	/** Picks the access level whose members Share_Dialog edits, then loads the members. */
	private void __shareLevel(final String cabinetKey) {
		final CharSequence[] levels = { __lang("ADMIN"), __lang("READ"), __lang("READ") + "/" + __lang("WRITE"), __lang("WRITE") + "(" + __lang("SPOT") + ")" };
		new AlertDialog.Builder(this).setTitle(__lang("SHARED_FOLDER")).setItems(levels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The label's text itself is what Share_Dialog gets.
				g_shareAuthLabel = levels[which].toString();
				__showProgress();
				OOReqShareAddressList req = new OOReqShareAddressList();
				req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
				req.setServerDomain(EvroriaConstance.OOM_domain);
				req.setJobkindId(g_jobKindId);
				req.setCabinetKey(cabinetKey);
				new Thread(req).start();
			}
		}).show();
	}

	/** Write: a name card for ADDR, a calendar entry for the chosen day, otherwise a content. */
	private void __write() {
		// An address cabinet writes a new card, and contentsKey 0 marks it as new.
		if ("ADDR".equals(g_cabinetJobkindId)) {
			Intent intent = new Intent(this, Address_compose.class);
			intent.putExtra("cabinetKey", g_selectCabinetKey);
			intent.putExtra("contentsKey", 0);
			startActivity(intent);
			return;
		}
		Intent intent = new Intent(this, Compose_Contents.class);
		intent.putExtra("jobkindId", g_cabinetJobkindId);
		intent.putExtra("cabinetKey", __toInt(g_selectCabinetKey));
		intent.putExtra("title", "");
		intent.putExtra("body", "");
		if ("CALE".equals(g_cabinetJobkindId)) {
			String day = g_selectedGridDate;
			// Without a chosen day, today is used.
			if ("".equals(day)) {
				day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}
			String[] ymd = day.split("-");
			intent.putExtra("status", "M");
			// Each part goes through __toInt, which drops leading zeros: day 05 of month 03 is
			// sent as 3-5 after the year.
			intent.putExtra("selectDay", __toInt(ymd[0]) + "-" + __toInt(ymd[1]) + "-" + __toInt(ymd[2]));
		} else {
			intent.putExtra("status", "C");
		}
		startActivity(intent);
	}

	public void callByAddress(String phone) {
		// The text "null" counts as no number.
		if (phone == null || "".equals(phone) || "null".equals(phone)) {
			Toast.makeText(this, __lang("NO_TARGET"), Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	// ---------------------------------------------------------------------------------------
	// Restore from the trash, batch approval, approve and cancel (the approval line)
	// ---------------------------------------------------------------------------------------

	private boolean __trashYn() {
		// Trash cabinets are those whose system code ends in TB, such as ASTB.
		return g_selectCabinetCode.endsWith("TB");
	}

	private boolean __approvalYn(String jobkindId) {
		return "APPR".equals(jobkindId) || "COMP".equals(jobkindId);
	}

	/** Edit mode offers restore in a trash cabinet, and batch approval when the company allows it. */
	private void __trashAndBatchLabels(ArrayList<CharSequence> labels) {
		if (__trashYn()) {
			labels.add(getString(R.string.compose_restore));
		}
		// Batch approval needs an approval job kind and the company setting.
		if (__approvalYn(g_cabinetJobkindId) && EvroriaConstance.useBatchApprovalYn) {
			labels.add(getString(R.string.compose_batch_approve));
		}
	}

	private boolean __trashAndBatchAction(CharSequence label, ArrayList<MobContents> checked) {
		// Keys of all checked rows, parsed to int (0 for non-numeric).
		ArrayList<Integer> keys = new ArrayList<Integer>();
		for (MobContents contents : checked) {
			keys.add(__toInt(contents.getContentsKey()));
		}
		if (getString(R.string.compose_restore).equals(label.toString())) {
			OOReqRestoreContents req = new OOReqRestoreContents();
			req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
			req.setCabinetKey(g_selectCabinetKey);
			req.setJobkindId(g_cabinetJobkindId);
			req.setContentsKeyList(keys);
			// Restore posts no result message, so __runThenReload runs the reload after it.
			__runThenReload(req);
			return true;
		}
		if (getString(R.string.compose_batch_approve).equals(label.toString())) {
			__showProgress();
			OOReqBatchApproval req = new OOReqBatchApproval();
			req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
			req.setServerDomain(EvroriaConstance.OOM_domain);
			req.setJobkindId("APPR");
			req.setCabinetKey(g_selectCabinetKey);
			req.setContentsKeyList(keys);
			// The flag marks the result for deleteAndRefreshContentsList's success toast.
			req.setDeleteFlag("BATCH_APPROVAL");
			new Thread(req).start();
			return true;
		}
		return false;
	}

	/**
	 * Restore, approve and cancel send no message when done: the request runs on a thread of its
	 * own, then the list, the counts and the open detail reload.
	 */
	private void __runThenReload(final Runnable req) {
		__showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs synchronously on this extra thread; the reload is posted only
				// after run() has returned.
				req.run();
				__runOnUi(new Runnable() {
					@Override
					public void run() {
						__hideProgress();
						__setContentsEdit(false);
						requestContentsList(false);
						__requestCabinetCount();
						// The open detail reloads too, through its handler, which does nothing
						// when no detail is shown.
						handlerReloaddetailWebView.sendEmptyMessage(0);
					}
				});
			}
		}).start();
	}

	/** APPROVE: the approval line and my lines to sign; CANCEL_APPROVAL: my sign is taken back. */
	private boolean __approvalAction(String action, OOContentsDetail detail) {
		if ("CANCEL_APPROVAL".equals(action)) {
			OOReqCancelApproval req = new OOReqCancelApproval();
			req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
			req.setServerDomain(EvroriaConstance.OOM_domain);
			req.setContentsKey(g_detailContentsKey);
			__runThenReload(req);
			return true;
		}
		if (!"APPROVE".equals(action)) {
			return false;
		}
		// A detail without an approval list offers nothing and ends with the no-line message.
		final ArrayList<OOApprovalLine> lines = detail.getOoApprovalList() == null ? new ArrayList<OOApprovalLine>() : detail.getOoApprovalList();
		ArrayList<approvalData> lineRows = new ArrayList<approvalData>();
		final ArrayList<OOApprovalLine> myLines = new ArrayList<OOApprovalLine>();
		final ArrayList<do_approvalData> myRows = new ArrayList<do_approvalData>();
		for (int i = 0; i < lines.size(); i++) {
			OOApprovalLine line = lines.get(i);
			String name = CommonUtil.checkNullString(line.getSignLastName()) + CommonUtil.checkNullString(line.getFirstName());
			long signDate = line.getSignDate() == null ? 0 : line.getSignDate().longValue();
			int status = line.getApprovalStatus() == null ? 0 : line.getApprovalStatus().intValue();
			// The adapter shows a step header wherever the step changes, from the row's own data.
			if (i == 0 || !line.getLineStep().equals(lines.get(i - 1).getLineStep())) {
				// A header row (last argument false) comes before the first line and before every
				// line whose step differs from the line above.
				lineRows.add(new approvalData(this, "", line.getFirstName(), line.getSignLastName(), line.getPosName(), line.getLineStep(), signDate, status, false));
			}
			lineRows.add(new approvalData(this, "", line.getFirstName(), line.getSignLastName(), line.getPosName(), line.getLineStep(), signDate, status,
					Boolean.TRUE.equals(line.getAgreeActorYn())));
			String me = EvroriaConstance.myAddressSeedKey;
			// My lines are those not already at 91, the status this dialog writes on signing, not
			// the first line, and matching my seed key by access key or either address key.
			if (status != 91 && i > 0 && (me.equals(String.valueOf(line.getAccessKey())) || me.equals(line.getjAddressKey()) || me.equals(line.getdAddressKey()))) {
				do_approvalData row = new do_approvalData(this, name, __keyText(line.getjAddressKey()), __keyText(line.getdAddressKey()));
				// Only my first line starts checked.
				row.setCheckboxSelected(myLines.size() == 0);
				myLines.add(line);
				myRows.add(row);
			}
		}
		if (myLines.size() == 0) {
			Toast.makeText(this, getString(R.string.compose_no_approval_line), Toast.LENGTH_SHORT).show();
			return true;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ListView lineListview = new ListView(this);
		lineListview.setAdapter(new approvalAdapter(this, lineRows));
		// The full line list takes the space left (height 0, weight 1), and my lines wrap below
		// it.
		layout.addView(lineListview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		final ListView myListview = new ListView(this);
		myListview.setId(R.id.compose_approval_my_lines);
		final do_approvalAdapter myAdapter = new do_approvalAdapter(this, myRows);
		myListview.setAdapter(myAdapter);
		layout.addView(myListview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		new AlertDialog.Builder(this).setTitle(__lang("APPR")).setView(layout)
				.setPositiveButton(getString(R.string.compose_approve), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The checked positions index myLines, which shares its line objects with
						// lines.
						ArrayList<Integer> checkedIds = myAdapter.getCheckedItemIds(null);
						if (checkedIds.size() == 0) {
							return;
						}
						for (Integer index : checkedIds) {
							OOApprovalLine line = myLines.get(index);
							// The checked lines are changed in place and then the whole lines list
							// is sent, so unchecked lines go out unchanged.
							line.setApprovalStatus(91);
							line.setSignDate(System.currentTimeMillis());
							line.setSignAddressKind("A");
							line.setSignAddressKey(EvroriaConstance.myAddressSeedKey);
						}
						OOReqApproval req = new OOReqApproval();
						req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
						req.setServerDomain(EvroriaConstance.OOM_domain);
						req.setContentsKey(g_detailContentsKey);
						req.setApprovalMemberData(lines);
						__runThenReload(req);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
		return true;
	}

	private static String __keyText(String key) {
		// null, the text "null" and "0" all show as empty.
		return key == null || "null".equals(key) || "0".equals(key) ? "" : key;
	}

	// ---------------------------------------------------------------------------------------
	// Counts, system cabinets and cabinet lists for other screens
	// ---------------------------------------------------------------------------------------

	/** Adds delta to the count of the selected cabinet. */
	public void __changeContentsCountInCabinet(int delta) {
		__addCount(__findCabinet(g_selectCabinetKey), delta);
	}

	/** Adds delta to the count of the sent box (AMS_, or ASMS for company mail). */
	public void __changeContentsCountInCabinetSendMail(int delta) {
		// systemCabinetCodeByCabinetKey returns the selected key when the code is absent, so the
		// found cabinet's code is checked again. With no AMS_ cabinet the ASMS one is tried, and
		// with neither nothing changes.
		OOCabinet cabinet = __findCabinet(systemCabinetCodeByCabinetKey("AMS_"));
		if (cabinet == null || !"AMS_".equals(cabinet.getSystemCabinetCode())) {
			cabinet = __findCabinet(systemCabinetCodeByCabinetKey("ASMS"));
			if (cabinet != null && !"ASMS".equals(cabinet.getSystemCabinetCode())) {
				cabinet = null;
			}
		}
		__addCount(cabinet, delta);
	}

	private void __addCount(OOCabinet cabinet, int delta) {
		if (cabinet == null) {
			return;
		}
		int count = cabinet.getTotalContentsCount() == null ? 0 : cabinet.getTotalContentsCount().intValue();
		// Counts never go below 0: a count of 1 with delta -3 becomes 0. The title is redrawn on
		// the main thread, as callers may be on other threads.
		cabinet.setTotalContentsCount(Math.max(0, count + delta));
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				__showTitle();
			}
		});
	}

	/** Key of the cabinet with this system code; the selected key when there is none. */
	public String systemCabinetCodeByCabinetKey(String systemCabinetCode) {
		if (g_cabinetList != null) {
			for (OOCabinet cabinet : g_cabinetList) {
				if (systemCabinetCode.equals(cabinet.getSystemCabinetCode())) {
					// The first cabinet with the code wins.
					return cabinet.getCabinetKey();
				}
			}
		}
		return g_selectCabinetKey;
	}

	/** Key of the draft cabinet of the job kind, or -1 when it is not in the list. */
	public int __getDraftCabinetKey(String jobkindId) {
		String draftCode = "";
		// MAIL, SMSG, COP_, CALE, APPR or COMP, and ISSU each map to their draft cabinet code.
		if ("MAIL".equals(jobkindId)) {
			draftCode = "AMT_";
		} else if ("SMSG".equals(jobkindId)) {
			draftCode = "ASMT";
		} else if ("COP_".equals(jobkindId)) {
			draftCode = "APT_";
		} else if ("CALE".equals(jobkindId)) {
			draftCode = "ACT_";
		} else if ("APPR".equals(jobkindId) || "COMP".equals(jobkindId)) {
			draftCode = "AAD_";
		} else if ("ISSU".equals(jobkindId)) {
			draftCode = "IST_";
		}
		if (g_cabinetList != null) {
			for (OOCabinet cabinet : g_cabinetList) {
				if (draftCode.equals(cabinet.getSystemCabinetCode())) {
					return __toInt(cabinet.getCabinetKey());
				}
			}
		}
		return -1;
	}

	/**
	 * After saving a content of its own the writer's cabinet is remembered, so the push about it
	 * does not mark the cabinet new.
	 */
	public void sendRni(String cabinetKey, String contentsKey, String jobkindId) {
		// Each key is listed once, and empty or null keys are not listed.
		if (cabinetKey != null && !"".equals(cabinetKey) && !g_passCabinetKeyList.contains(cabinetKey)) {
			g_passCabinetKeyList.add(cabinetKey);
		}
	}

	private boolean __folderYn(OOCabinet cabinet) {
		String code = cabinet.getSystemCabinetCode();
		// A folder is not a group, has a key, and has no TB in its code after the first character,
		// so ASTB is left out.
		return !"G".equals(cabinet.getTargetKind()) && !(code != null && code.indexOf("TB") > 0) && cabinet.getCabinetKey() != null;
	}

	private boolean __writableYn(OOCabinet cabinet) {
		String authInfo = cabinet.getCabinetAuthInfo();
		// Write access is the sixth character of the auth info: 000001 allows it and 000000 does
		// not. null or shorter auth info counts as writable.
		return authInfo == null || authInfo.length() < 6 || authInfo.charAt(5) == '1';
	}

	/** Cabinets a compose may save into: folders (no group, no trash) with write access. */
	public List<OOCabinet> sortCabinetList2(List<OOCabinet> cabinetList) {
		List<OOCabinet> result = new ArrayList<OOCabinet>();
		for (OOCabinet cabinet : cabinetList) {
			if (__folderYn(cabinet) && __writableYn(cabinet)) {
				result.add(cabinet);
			}
		}
		return result;
	}

	/** Cabinets whose contents may be related: every folder but groups and trash. */
	public List<OOCabinet> sortCabinetList3(List<OOCabinet> cabinetList) {
		List<OOCabinet> result = new ArrayList<OOCabinet>();
		for (OOCabinet cabinet : cabinetList) {
			if (__folderYn(cabinet)) {
				result.add(cabinet);
			}
		}
		return result;
	}

	/** File drive folders to pick a file from: all files (AFAT) first, no groups, no trash. */
	public List<OOCabinet> sortCabinetListFileDrive(List<OOCabinet> cabinetList) {
		List<OOCabinet> result = new ArrayList<OOCabinet>();
		for (OOCabinet cabinet : cabinetList) {
			// Two passes keep server order within each part: all-files folders first, then the
			// rest.
			if (__folderYn(cabinet) && "AFAT".equals(cabinet.getSystemCabinetCode())) {
				result.add(cabinet);
			}
		}
		for (OOCabinet cabinet : cabinetList) {
			if (__folderYn(cabinet) && !"AFAT".equals(cabinet.getSystemCabinetCode())) {
				result.add(cabinet);
			}
		}
		return result;
	}

	// ---------------------------------------------------------------------------------------
	// Contents detail
	// ---------------------------------------------------------------------------------------

	/**
	 * Shows a content in the two detail web views (pages as in ContentsDetailPopup) and loads
	 * its data and its left page menu.
	 */
	private void __openContentsDetail(String jobkindId, String cabinetKey, String contentsKey, String lid, String answerYn, String employeeYn) {
		if (contentsKey == null || "".equals(contentsKey)) {
			return;
		}
		// An empty job kind falls back to the screen's.
		g_detailJobkindId = CommonUtil.checkNullString(jobkindId, g_jobKindId);
		g_detailContentsKey = contentsKey;
		// Each open gets a new view id, which goes into both page URLs.
		g_detailViewId = System.currentTimeMillis();
		// Data of the previous detail is dropped before the new pages load.
		g_contentsDetail = null;
		g_addressDetail = null;
		g_leftPageMenu = "";
		g_flag_setting = 1;
		cabinetKey = CommonUtil.checkNullString(cabinetKey, "0");

		String seedKey = EvroriaConstance.myAddressSeedKey;
		// Shared tail of the page URLs: this open's view id and the device id.
		String viewPart = "&viewId=" + g_detailViewId + "&udid=" + CommonUtil.getUDID();
		String headerUrl;
		String bodyUrl = null;
		// ADDR, VOTE and ISSU have a single page, so bodyUrl stays null for them.
		if ("ADDR".equals(g_detailJobkindId)) {
			headerUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initAddressDetail?addressSeedKey=" + seedKey + "&jobkindId=addr&employeeYn=" + employeeYn
					+ "&cabinetKey=" + cabinetKey + "&contentsKey=" + contentsKey + "&extendYn=false&withMeOpen=false" + viewPart;
		} else if ("VOTE".equals(g_detailJobkindId)) {
			headerUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initVoteContentsDetail?contentsKey=" + contentsKey + "&addressSeedKey=" + seedKey
					+ "&answerYn=" + answerYn + "&apiType=A" + viewPart;
		} else if ("ISSU".equals(g_detailJobkindId)) {
			headerUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initIssueContentsDetail?addressSeedKey=" + seedKey + "&jobkindId=ISSU&cabinetKey=" + cabinetKey
					+ "&contentsKey=" + contentsKey + "&viewId=" + g_detailViewId + "&appVersion=" + g_appVersion + "&appType=A&pageType=&udid=" + CommonUtil.getUDID();
		} else {
			headerUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initContentsDetail?addressSeedKey=" + seedKey + "&jobkindId=" + g_detailJobkindId
					+ "&cabinetKey=" + cabinetKey + "&contentsKey=" + contentsKey + viewPart;
			bodyUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initSubContentsDetail?addressSeedKey=" + seedKey + "&contentsKey=" + contentsKey + viewPart;
			// A mail kept by the legacy mail server (lid) has its body from the mail adaptor.
			if ("MAIL".equals(g_detailJobkindId) && lid != null && !"".equals(lid.trim()) && !"null".equals(lid)) {
				try {
					// The lid request is a JSON object encoded as Base64 without line breaks and
					// then URL-encoded, so +, / and = survive as one query value.
					JSONObject param = new JSONObject();
					param.put("systemSeedKey", "123456789");
					param.put("addressSeedKey", seedKey);
					param.put("lid", lid);
					bodyUrl = EvroriaConstance.OOM_domain + "/evroria/omail_adaptor/omail_adaptor.popGetLContentsMobile?param="
							+ Uri.encode(Base64.encodeToString(param.toString().getBytes("UTF-8"), Base64.NO_WRAP)) + viewPart;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) g_contentsDetailViewHeader.getLayoutParams();
		// With one page, the header takes the whole area (height 0, weight 1) and the body is
		// hidden; with two, the header wraps its content above the body.
		if (bodyUrl == null) {
			headerParams.height = 0;
			headerParams.weight = 1;
			g_contentsDetailView.setVisibility(View.GONE);
		} else {
			headerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			headerParams.weight = 0;
			g_contentsDetailView.setVisibility(View.VISIBLE);
			g_contentsDetailView.loadUrl(bodyUrl);
		}
		g_contentsDetailViewHeader.setLayoutParams(headerParams);
		g_contentsDetailViewHeader.setVisibility(View.VISIBLE);
		g_contentsDetailViewHeader.loadUrl(headerUrl);
		g_contentsDetailLayout.setVisibility(View.VISIBLE);

		// Loads the data for the menu: the card for ADDR, the contents detail for every other job
		// kind except FILE.
		if ("ADDR".equals(g_detailJobkindId)) {
			__requestAddressDetail(contentsKey, "");
		} else if (!"FILE".equals(g_detailJobkindId)) {
			// a FILE detail has no data: OOReqContentsDetail of FILE is the "use in a mail" of the edit menu
			__requestContentsDetail(g_detailJobkindId, contentsKey, "", false);
		}
		// Asks for the menu permission of the new detail; leftBtnHandler shows the button.
		menuSetting();
		__showTitle();
	}

	private void __closeContentsDetail() {
		// Clearing the flag and key makes menuSetting do nothing until the next detail opens.
		g_flag_setting = 0;
		g_detailContentsKey = "";
		if (g_contentsDetailLayout.getVisibility() == View.VISIBLE) {
			g_contentsDetailLayout.setVisibility(View.GONE);
			// Both pages are blanked so no old content stays loaded.
			g_contentsDetailViewHeader.loadUrl("about:blank");
			g_contentsDetailView.loadUrl("about:blank");
		}
		__showTitle();
	}

	private void __requestContentsDetail(String jobkindId, String contentsKey, String returnGubun, boolean useYn) {
		OOReqContentsDetail req = new OOReqContentsDetail();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId(jobkindId);
		req.setContentsKey(contentsKey);
		req.setReturnGubun(returnGubun);
		req.setUseYn(useYn);
		new Thread(req).start();
	}

	private void __requestAddressDetail(String contentsKey, String returnGubun) {
		OOReqAddressDetail req = new OOReqAddressDetail();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId("ADDR");
		req.setCabinetKey(g_selectCabinetKey);
		req.setContentsKey(contentsKey);
		req.setReturnGubun(returnGubun);
		new Thread(req).start();
	}

	/**
	 * Rebuilds the menu of the open detail: asks the server for the left page menu of its page
	 * type; leftBtnHandler shows the menu button accordingly.
	 */
	public void menuSetting() {
		// Only while a detail is open.
		if (g_flag_setting != 1 || "".equals(g_detailContentsKey)) {
			return;
		}
		String pageType = "";
		try {
			// Job kinds without a detail page type leave pageType as "".
			pageType = EvroriaConstance.__getPageTypeBySystemCodeDetail(g_detailJobkindId, g_selectCabinetCode);
		} catch (Exception e) {
			// no page type for this job kind
		}
		// The act type comes from the global page menu of that page type, and is "" when none is
		// known.
		OOPageMenu pageMenu = EvroriaConstance.pageMenuList == null ? null : EvroriaConstance.pageMenuList.get(pageType);
		OOReqLeftPageMenu req = new OOReqLeftPageMenu();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId(g_detailJobkindId);
		req.setPageType(pageType);
		req.setActType(pageMenu == null ? "" : CommonUtil.checkNullString(pageMenu.getActType()));
		req.setContentsKey(g_detailContentsKey);
		new Thread(req).start();
	}

	private OOContentsDetail __lastDetail(Message msg) {
		// Every caller first hides the progress here, even when the result is empty.
		__hideProgress();
		@SuppressWarnings("unchecked")
		ArrayList<OOContentsDetail> details = (ArrayList<OOContentsDetail>) msg.obj;
		if (details == null || details.size() == 0) {
			return null;
		}
		// The last element is the detail to act on.
		return details.get(details.size() - 1);
	}

	/** The content's files as the attachFileKey / attachName extras of Compose_Contents. */
	private void __putAttachLists(Intent intent, OOContentsDetail detail) {
		ArrayList<String> attachFileKey = new ArrayList<String>();
		ArrayList<String> attachName = new ArrayList<String>();
		__attachLists(detail, attachFileKey, attachName);
		intent.putExtra("attachFileKey", attachFileKey);
		intent.putExtra("attachName", attachName);
	}

	private void __attachLists(OOContentsDetail detail, ArrayList<String> attachFileKey, ArrayList<String> attachName) {
		if (detail.getAttachFileInfo() == null) {
			return;
		}
		for (OOFile file : detail.getAttachFileInfo()) {
			attachFileKey.add(file.getFileKey());
			attachName.add(file.getFileName());
		}
	}

	private String __memberNames(List<OOMemberCC> members) {
		StringBuilder names = new StringBuilder();
		if (members != null) {
			for (OOMemberCC member : members) {
				if (names.length() > 0) {
					names.append(", ");
				}
				// Last name directly followed by first name, with members separated by ", ".
				names.append(CommonUtil.checkNullString(member.getLastName())).append(CommonUtil.checkNullString(member.getFirstName()));
			}
		}
		return names.toString();
	}

	/** The Compose_Contents intent of a reply, forward or edit of the detail. */
	private Intent __composeIntent(String status, OOContentsDetail detail) {
		String name = CommonUtil.checkNullString(detail.getLastName()) + CommonUtil.checkNullString(detail.getFirstName());
		Intent intent = new Intent(this, Compose_Contents.class);
		intent.putExtra("status", status);
		intent.putExtra("jobkindId", CommonUtil.checkNullString(detail.getContentsJobKindId(), g_detailJobkindId));
		// The key goes out as an int, 0 when it is not a number.
		intent.putExtra("contentsKey", __toInt(detail.getContentsKey()));
		intent.putExtra("title", detail.getTitle());
		intent.putExtra("body", "");
		intent.putExtra("originalBody", detail.getBody());
		intent.putExtra("senderInfo", name + " <" + CommonUtil.checkNullString(detail.getEmail()) + ">");
		// Creation time as yyyy-MM-dd HH:mm; a value of 0 or less gives "".
		intent.putExtra("creDate", detail.getCreDate() > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(detail.getCreDate())) : "");
		intent.putExtra("toText", __memberNames(detail.getOoMemberList()));
		intent.putExtra("ccText", __memberNames(detail.getOoMemberCCList()));
		return intent;
	}

	/** Reply (N) to the sender, or to all (N_ALL): the sender and the recipients but me, and the CC. */
	private void __startReply(OOContentsDetail detail, boolean allYn) {
		if (detail == null) {
			return;
		}
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> emails = new ArrayList<String>();
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> kinds = new ArrayList<String>();
		names.add(CommonUtil.checkNullString(detail.getLastName()) + CommonUtil.checkNullString(detail.getFirstName()));
		emails.add(CommonUtil.checkNullString(detail.getEmail()));
		// The sender's address key, else the creator's; the access kind is A when none is given.
		keys.add(CommonUtil.checkNullString(detail.getAddressKey(), CommonUtil.checkNullString(detail.getCreAddressKey())));
		kinds.add(CommonUtil.checkNullString(detail.getAccessKind(), "A"));
		ArrayList<String> ccNames = new ArrayList<String>();
		ArrayList<String> ccEmails = new ArrayList<String>();
		ArrayList<String> ccKeys = new ArrayList<String>();
		ArrayList<String> ccKinds = new ArrayList<String>();
		if (allYn) {
			// Reply to all adds the recipients to the To lists and the CC members to separate CC
			// lists.
			__addMembers(detail.getOoMemberList(), names, emails, keys, kinds);
			__addMembers(detail.getOoMemberCCList(), ccNames, ccEmails, ccKeys, ccKinds);
		}
		Intent intent = __composeIntent(allYn ? "N_ALL" : "N", detail);
		intent.putExtra("recvList", names.toArray(new String[names.size()]));
		intent.putExtra("recvEmail", emails.toArray(new String[emails.size()]));
		intent.putExtra("targetAddressKey", keys.toArray(new String[keys.size()]));
		intent.putExtra("targetAccessKind", kinds.toArray(new String[kinds.size()]));
		if (allYn) {
			intent.putExtra("recvListCC", ccNames.toArray(new String[ccNames.size()]));
			intent.putExtra("recvEmailCC", ccEmails.toArray(new String[ccEmails.size()]));
			intent.putExtra("targetAddressKeyCC", ccKeys.toArray(new String[ccKeys.size()]));
			intent.putExtra("targetAccessKindCC", ccKinds.toArray(new String[ccKinds.size()]));
		}
		startActivity(intent);
	}

	private void __addMembers(List<OOMemberCC> members, ArrayList<String> names, ArrayList<String> emails, ArrayList<String> keys, ArrayList<String> kinds) {
		if (members == null) {
			return;
		}
		for (OOMemberCC member : members) {
			// Members whose access key is my seed key, or already in the same list, are skipped. A
			// CC member who is also a recipient still goes to CC, as the check only sees the CC
			// lists.
			if (member.getAccessKey() != null && (member.getAccessKey().equals(EvroriaConstance.myAddressSeedKey) || keys.contains(member.getAccessKey()))) {
				continue;
			}
			names.add(CommonUtil.checkNullString(member.getLastName()) + CommonUtil.checkNullString(member.getFirstName()));
			emails.add(CommonUtil.checkNullString(member.getEmail()));
			keys.add(CommonUtil.checkNullString(member.getAccessKey()));
			kinds.add(CommonUtil.checkNullString(member.getAccessKind(), "A"));
		}
	}

	/** Opens the detail of a calendar entry of the day list. */
	public void cal_detail(MobContents mobContents) {
		if (mobContents == null) {
			return;
		}
		// Calendar entries open as CALE in the selected cabinet.
		__openContentsDetail("CALE", g_selectCabinetKey, mobContents.getContentsKey(), mobContents.getContentsLId(), mobContents.getAnswerYn(), "");
	}

	/** Closes the day list of the calendar. */
	public void closeCalendarList() {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// Whether the list was open is read before hiding it; only then is the month asked
				// again.
				boolean dayListYn = g_calendarDayListview.getVisibility() == View.VISIBLE;
				g_calendarDayListview.setVisibility(View.GONE);
				__showTitle();
				// An entry may have been written for that day: the month shows it.
				if (dayListYn && g_viewMode == MODE_CALENDAR) {
					__requestCalendarMonth();
				}
			}
		});
	}

	/** Before a tapped notification is routed: the open popups, detail and day list close. */
	public void closeActive() {
		// A copy is walked, so the loop is not disturbed if the list changes while the popups
		// finish.
		for (PopUpInfo popUpInfo : new ArrayList<PopUpInfo>(g_popUpList)) {
			if (popUpInfo.getContext() != null) {
				popUpInfo.getContext().finish();
			}
		}
		// The list is then emptied, edit mode ends, and the detail and day list close.
		g_popUpList.clear();
		__setContentsEdit(false);
		__closeContentsDetail();
		closeCalendarList();
	}

	// ---------------------------------------------------------------------------------------
	// Cabinet management (create, edit, delete, order) and the calendar month grid
	// ---------------------------------------------------------------------------------------

	/**
	 * Menu entries 2-6 of the cabinet edit mode on the checked row: 2 create (Create_Cabinet),
	 * 3 edit it, 4 delete it, 5 / 6 move it up / down among its neighbours.
	 */
	private void __cabinetEdit(int which, OOCabinet cabinet, String[] row) {
		// A checked group row with no cabinet of its own is looked up again by its category key.
		if (cabinet == null && row != null && "G".equals(row[2])) {
			Model model = new Model();
			model.setId(__toInt(row[0]));
			model.setTargetKind("G");
			model.setCategoryKey(row[1]);
			cabinet = __findCabinet(model);
		}
		// Create needs no found cabinet; the row only gives the parent of the new one.
		if (which == 2) {
			__startCreateCabinet(null, row);
			return;
		}
		if (cabinet == null) {
			Toast.makeText(this, __lang(which == 3 ? "SELECT_MODIFY_CABINET" : "ONE_FOLDER"), Toast.LENGTH_SHORT).show();
			return;
		}
		// Cabinets without a category key are system cabinets, which can be neither edited nor
		// deleted.
		boolean systemYn = cabinet.getCategoryKey() == null;
		if (which == 3) {
			if (systemYn) {
				Toast.makeText(this, __lang("CAN_NOT_MODIFY_CABINET"), Toast.LENGTH_SHORT).show();
			} else {
				__startCreateCabinet(cabinet, row);
			}
		} else if (which == 4) {
			__deleteCabinet(cabinet, systemYn);
		} else {
			// 5 moves up, 6 moves down.
			__moveCabinet(cabinet, which == 5 ? -1 : 1);
		}
	}

	/** Create_Cabinet for a new cabinet or group (edit null), or to rename / move edit. */
	private void __startCreateCabinet(OOCabinet edit, String[] row) {
		ArrayList<String> myIds = new ArrayList<String>(), myNames = new ArrayList<String>(), myKeys = new ArrayList<String>();
		ArrayList<String> joinIds = new ArrayList<String>(), joinNames = new ArrayList<String>(), joinKeys = new ArrayList<String>();
		String maxCategory = "";
		// Every group row with a category id is offered as a parent, split into my groups and
		// joined groups.
		for (OOCabinet group : g_cabinetList) {
			if (!"G".equals(group.getTargetKind()) || group.getCategoryId() == null) {
				continue;
			}
			// The depth below the edited group: its deepest sub-group's id past its own.
			if (edit != null && edit.getCategoryId() != null && group.getCategoryId().startsWith(edit.getCategoryId())
					&& group.getCategoryId().length() - edit.getCategoryId().length() > maxCategory.length()) {
				// Example: editing group 001 with sub-groups 001002 and 001002003 gives
				// sMaxCategory 002003, the longest remainder.
				maxCategory = group.getCategoryId().substring(edit.getCategoryId().length());
			}
			boolean joinYn = Boolean.TRUE.equals(group.getJoinYnList());
			(joinYn ? joinIds : myIds).add(group.getCategoryId());
			(joinYn ? joinNames : myNames).add(group.getCabinetName());
			(joinYn ? joinKeys : myKeys).add(__str(group.getCategoryGroupKey()));
		}
		Intent intent = new Intent(this, Create_Cabinet.class);
		intent.putExtra("jobKindId", g_cabinetJobkindId);
		intent.putExtra("sMaxCategory", maxCategory);
		intent.putStringArrayListExtra("sMyCategoryIdList", myIds);
		intent.putStringArrayListExtra("sMyCategoryValueList", myNames);
		intent.putStringArrayListExtra("sMyCategoryGroupKeyList", myKeys);
		intent.putStringArrayListExtra("sJoinCategoryIdList", joinIds);
		intent.putStringArrayListExtra("sJoinCategoryValueList", joinNames);
		intent.putStringArrayListExtra("sJoinCategoryGroupKeyList", joinKeys);
		// Editing passes the cabinet's own fields, so Create_Cabinet starts filled in.
		if (edit != null) {
			intent.putExtra("modifyYn", "true");
			intent.putExtra("cabinetName", edit.getCabinetName());
			intent.putExtra("sTargetKind", edit.getTargetKind());
			intent.putExtra("categoryGroupKey", __str(edit.getCategoryGroupKey()));
			intent.putExtra("categoryNameMtextkey", __str(edit.getCategoryNameMtextkey()));
			intent.putExtra("categoryId", edit.getCategoryId());
			intent.putExtra("categoryKey", __str(edit.getCategoryKey()));
			intent.putExtra("joinYnList", String.valueOf(Boolean.TRUE.equals(edit.getJoinYnList())));
			intent.putExtra("categoryParentId", edit.getCategoryParentId());
		} else if (row != null) {
			// A new one starts under the checked row's group.
			intent.putExtra("categoryParentId", "G".equals(row[2]) ? row[6] : row[9]);
		}
		// The result returns to onActivityResult, which calls __saveCabinet.
		startActivityForResult(intent, REQ_CREATE_CABINET);
	}

	/** The result of Create_Cabinet: saveCabinetCategory, then the list reloads. */
	private void __saveCabinet(Intent data) {
		// A result without categoryKey is a new cabinet (CREATE); otherwise it is a MODIFY, with
		// the ids for a move.
		boolean createYn = data.getStringExtra("categoryKey") == null;
		__showProgress();
		OOReqSaveCabinet req = new OOReqSaveCabinet();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId(g_cabinetJobkindId);
		req.setCabinetName(data.getStringExtra("cabinetName"));
		req.setCabinetDescription("");
		req.setTargetKind(data.getStringExtra("sNowGroupType"));
		req.setTargetParentId(data.getStringExtra("stargetParentId"));
		req.setCategoryGroupKey(data.getStringExtra("sCategoryGroupKey"));
		req.setSystemCabinetCode("");
		if (createYn) {
			req.setGubun("CREATE");
			req.setFuncInfo(data.getStringExtra("sFuncInfo"));
		} else {
			req.setGubun("MODIFY");
			req.setCategoryId(data.getStringExtra("categoryId"));
			req.setSourceParentId(data.getStringExtra("sourceParentId"));
			req.setCategoryKey(data.getStringExtra("categoryKey"));
			req.setCategoryNameMtextkey(data.getStringExtra("categoryNameMtextkey"));
		}
		new Thread(req).start();
	}

	/**
	 * Deletes a category, or leaves a joined cabinet. System cabinets, groups with members and
	 * cabinets holding contents stay, with the app's message.
	 */
	private void __deleteCabinet(OOCabinet cabinet, boolean systemYn) {
		// Joined cabinets are left rather than deleted, so their contents do not block the action.
		boolean joinYn = Boolean.TRUE.equals(cabinet.getJoinYn());
		String message = null;
		if (systemYn) {
			message = "CAN_NOT_DELETE_FOLDER";
		} else if ("G".equals(cabinet.getTargetKind()) && Boolean.TRUE.equals(cabinet.getHasChildCategoryYn())) {
			message = "CAN_NOT_DELETE_SUBFOLDER";
		} else if (!joinYn && cabinet.getTotalContentsCount() != null && cabinet.getTotalContentsCount().intValue() > 0) {
			message = "CONTENT_EXISTS";
		}
		// Any blocking case shows its message and sends nothing.
		if (message != null) {
			Toast.makeText(this, __lang(message), Toast.LENGTH_SHORT).show();
			return;
		}
		__showProgress();
		OOReqDeleteCabinet req = new OOReqDeleteCabinet();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId(g_cabinetJobkindId);
		req.setCabinetKey(CommonUtil.checkNullString(cabinet.getCabinetKey(), "0"));
		req.setCategoryKey(__str(cabinet.getCategoryKey()));
		req.setJoinYn(joinYn);
		req.setShareCabinetKey(cabinet.getShareCabinetKey());
		new Thread(req).start();
	}

	/**
	 * Moves the cabinet (with the folders under it) above its previous or below its next
	 * neighbour under the same parent (step -1 / 1), then saves the order of the whole list; the
	 * reordered list shows once the server took it.
	 */
	private void __moveCabinet(OOCabinet cabinet, int step) {
		// Works on a copy, leaving g_cabinetList as it is.
		ArrayList<OOCabinet> list = new ArrayList<OOCabinet>(g_cabinetList);
		int from = list.indexOf(cabinet);
		int end = __blockEnd(list, from);
		// Moving down starts at the first row after the block; moving up starts at the row just
		// above it.
		int other = step < 0 ? from - 1 : end;
		// Moving up walks back to the nearest row with the same parent. Moving down jumps out of
		// range unless the next row is a sibling. Example: in [A, A1, B] with A1 under A, moving B
		// up finds A at 0 and gives [B, A, A1]; moving A down takes B's block and gives the same
		// order.
		while (other >= 0 && other < list.size() && !__sameParent(list.get(other), cabinet)) {
			other += step < 0 ? -1 : list.size();
		}
		// With no sibling in that direction, nothing is sent.
		if (other < 0 || other >= list.size()) {
			return;
		}
		if (step < 0) {
			List<OOCabinet> block = new ArrayList<OOCabinet>(list.subList(from, end));
			list.subList(from, end).clear();
			list.addAll(other, block);
		} else {
			List<OOCabinet> next = new ArrayList<OOCabinet>(list.subList(other, __blockEnd(list, other)));
			list.subList(other, other + next.size()).clear();
			list.addAll(from, next);
		}
		ArrayList<OOCabinetPriority> priorityList = new ArrayList<OOCabinetPriority>();
		// Priority is the row's index in the new order; keyless rows get none, which leaves gaps
		// in the numbering.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCabinetKey() == null) {
				continue;
			}
			OOCabinetPriority priority = new OOCabinetPriority();
			try {
				priority.jsonToModel(list.get(i), i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			priorityList.add(priority);
		}
		__showProgress();
		OOReqCabinetPriority req = new OOReqCabinetPriority();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId(g_cabinetJobkindId);
		req.setCabinetPriorityList(priorityList);
		// The reordered list goes along with the request for its result message.
		req.setCabinetList(list);
		new Thread(req).start();
	}

	/** The index after the cabinet at index and the folders listed under it. */
	private int __blockEnd(List<OOCabinet> list, int index) {
		// Example: ids 001, 001001, 001002, 002 in the same list give blockEnd(0) = 3. A row
		// without an id covers only itself.
		String id = list.get(index).getCategoryId();
		int end = index + 1;
		while (id != null && end < list.size() && list.get(end).getCategoryId() != null && list.get(end).getCategoryId().length() > id.length()
				&& list.get(end).getCategoryId().startsWith(id) && __sameList(list.get(end), list.get(index))) {
			end++;
		}
		return end;
	}

	private boolean __sameParent(OOCabinet a, OOCabinet b) {
		// Missing parent ids count as "", so top-level rows are siblings; both rows must also
		// belong to the same list (mine or joined).
		return CommonUtil.checkNullString(a.getCategoryParentId()).equals(CommonUtil.checkNullString(b.getCategoryParentId())) && __sameList(a, b);
	}

	private boolean __sameList(OOCabinet a, OOCabinet b) {
		return Boolean.TRUE.equals(a.getJoinYnList()) == Boolean.TRUE.equals(b.getJoinYnList());
	}

	/** Height of the month grid for its cells; the screen's when it is not laid out yet. */
	private int __calendarGridHeight() {
		int height = g_calendarGridview.getHeight();
		// Before layout the height is 0, so the screen height minus 100 dp is used.
		return height > 0 ? height : getResources().getDisplayMetrics().heightPixels - (int) (100 * g_density);
	}

	/** The month shown in the grid moves by step months and loads its entries. */
	private void __moveCalendarMonth(int step) {
		// The adapter's days are rebuilt for the new month before its entries are asked for.
		g_calendarMonth.add(GregorianCalendar.MONTH, step);
		g_calendarAdapter.refreshDays();
		g_calendarAdapter.notifyDataSetChanged();
		__requestCalendarMonth();
	}

	/** Loads the entries of the grid's month (getCalendarContentsList, the whole month). */
	private void __requestCalendarMonth() {
		if (g_calendarMonth == null) {
			return;
		}
		// The month text updates at once, even while another month is pending; handlerCalendar
		// compares against it.
		g_calendarMonthTextview.setText(new SimpleDateFormat("yyyy.MM").format(g_calendarMonth.getTime()));
		// Only one month request runs at a time. A pending one makes this return, and
		// handlerCalendar asks for the shown month if it differs.
		if (g_calendarLoadingMonth != null) {
			return;
		}
		g_calendarLoadingMonth = g_calendarMonthTextview.getText().toString();
		OOReqCalendarContentsList req = new OOReqCalendarContentsList();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId("CALE");
		req.setCabinetKey(g_selectCabinetKey);
		req.setYear(String.valueOf(g_calendarMonth.get(GregorianCalendar.YEAR)));
		// MONTH is zero-based, so January is sent as 1.
		req.setMonth(String.valueOf(g_calendarMonth.get(GregorianCalendar.MONTH) + 1));
		new Thread(req).start();
	}

	/** Each entry shows its title, in its colour, on every day from its start to its end. */
	private void __setCalendarItems(List<MobContents> list) {
		HashMap<String, CalendarItemVO> byDay = new HashMap<String, CalendarItemVO>();
		ArrayList<CalendarItemVO> items = new ArrayList<CalendarItemVO>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (MobContents contents : list) {
			try {
				GregorianCalendar day = new GregorianCalendar();
				day.setTime(format.parse(contents.getFormDate()));
				// No end date means a one-day entry.
				Date last = format.parse(CommonUtil.checkNullString(contents.getToDate(), contents.getFormDate()));
				// Every day from start to end inclusive gets the entry, up to 62 days; an entry
				// from the 1st to the 3rd adds its title to 3 days.
				for (int n = 0; n < 62 && !day.getTime().after(last); n++, day.add(GregorianCalendar.DATE, 1)) {
					String date = format.format(day.getTime());
					CalendarItemVO item = byDay.get(date);
					if (item == null) {
						item = new CalendarItemVO();
						item.setDate(date);
						item.setContentsTitleList(new ArrayList<String[]>());
						byDay.put(date, item);
						items.add(item);
					}
					item.getContentsTitleList().add(new String[] { contents.getContentsTitle(), CommonUtil.checkNullString(contents.getDispColor()) });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		g_calendarAdapter.setItems(items);
		g_calendarAdapter.notifyDataSetChanged();
	}

	// ---------------------------------------------------------------------------------------
	// Web popups and web views
	// ---------------------------------------------------------------------------------------

	public void addPopUp(PopUpInfo popUpInfo) {
		// The same PopUpInfo is listed only once.
		if (popUpInfo != null && !g_popUpList.contains(popUpInfo)) {
			g_popUpList.add(popUpInfo);
		}
	}

	public void removePopUp(PopUpInfo popUpInfo) {
		if (popUpInfo == null) {
			return;
		}
		for (int i = g_popUpList.size() - 1; i >= 0; i--) {
			// Entries equal to the given one, or with the same Ltime, are removed; walking
			// backwards keeps the indexes valid during removal.
			if (g_popUpList.get(i) == popUpInfo || g_popUpList.get(i).getLtime() == popUpInfo.getLtime()) {
				g_popUpList.remove(i);
			}
		}
	}

	private PopUpInfo __findPopUp(String viewId) {
		if (viewId == null || "".equals(viewId)) {
			return null;
		}
		for (PopUpInfo popUpInfo : g_popUpList) {
			// View ids are compared with the text of each popup's Ltime.
			if (viewId.equals(String.valueOf(popUpInfo.getLtime()))) {
				return popUpInfo;
			}
		}
		return null;
	}

	/** Runs a script in the page with this view id: a popup, the calendar or the detail. */
	private void __runScript(final String viewId, final String script) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// A popup runs the script in both its pages, and the calendar's id goes to the
				// calendar. Any other id, "" included, goes to both detail pages.
				PopUpInfo popUpInfo = __findPopUp(viewId);
				if (popUpInfo != null) {
					if (popUpInfo.getCustomWebView() != null) {
						popUpInfo.getCustomWebView().loadUrl("javascript:" + script);
					}
					if (popUpInfo.getCustomWebViewBody() != null) {
						popUpInfo.getCustomWebViewBody().loadUrl("javascript:" + script);
					}
				} else if (String.valueOf(g_calendarViewId).equals(viewId)) {
					g_calendarWebView.loadUrl("javascript:" + script);
				} else {
					g_contentsDetailViewHeader.loadUrl("javascript:" + script);
					g_contentsDetailView.loadUrl("javascript:" + script);
				}
			}
		});
	}

	/**
	 * @param webview                   : 웹뷰 객체
	 * @param isLoadWithOverviewMode    : 화면이 넘쳐 흐를시 자동으로 화면비율을 맞춤 설정-true, 미설정-false
	 * @param isZoomControlBuilt        : 확대/축소를 위한 컨트롤 필드의 사용 여부 : true- 설치, false-미설치
	 * @param isHorizontalScrollBarHide : 가로 스크롤 노출/감춤 여부 : true-노출,false-감춤
	 * @param isVerticalScrollBarHide   : 세로 스크롤 노출/감춤 여부 : true-노출,false-감춤
	 * @param pluginState               : 사용하지 않음
	 * @param isTextZoomOff             : 웹뷰 사이즈 조절 사용 : false(사용), true(미사용)
	 */
	public void setWebviewCofig(WebView webview, Boolean isLoadWithOverviewMode, Boolean isZoomControlBuilt, Boolean isHorizontalScrollBarHide,
			Boolean isVerticalScrollBarHide, int pluginState, Boolean isTextZoomOff) {
		// From API 19 on, the view draws in a hardware layer at high render priority.
		if (Build.VERSION.SDK_INT >= 19) {
			webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		}
		// Pages are always loaded from the network, never from cache.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.setPadding(0, 0, 0, 0);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setSaveFormData(false);
		webview.getSettings().setSupportZoom(true);
		// These three interface names are removed from every configured view.
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibility");
		webview.removeJavascriptInterface("accessibilityTraversal");
		webview.getSettings().setSupportMultipleWindows(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(isLoadWithOverviewMode);
		webview.getSettings().setDomStorageEnabled(true);
		webview.setHorizontalScrollBarEnabled(isHorizontalScrollBarHide);
		webview.setVerticalScrollBarEnabled(isVerticalScrollBarHide);
		webview.getSettings().setBuiltInZoomControls(isZoomControlBuilt);
		webview.getSettings().setDisplayZoomControls(isZoomControlBuilt);
		// Text zoom is pinned at 100 unless the caller asks to leave it.
		if (!isTextZoomOff) {
			webview.getSettings().setTextZoom(100);
		}
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setScrollbarFadingEnabled(true);
		// Page alerts become long toasts; confirming the result at once lets the script go on.
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
				Toast.makeText(Main_Cabinet_list.this, message, Toast.LENGTH_LONG).show();
				result.confirm();
				return true;
			}
		});
	}

	// ---------------------------------------------------------------------------------------
	// Web interface (called by JavaScriptCall on the page's bridge thread)
	// ---------------------------------------------------------------------------------------

	/** CLOSE/RELOAD_ON: the cabinet counts are asked again. */
	public void webIfReloadCabinetCount() {
		// Counts only; the list itself is not reloaded.
		__requestCabinetCount();
	}

	/** CLOSE: closes the popup whose view id is param1, else the detail view. */
	public void webIfCloseWebView(final String param1, final String param2) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// When param1 names a popup, it is removed from the list and finished; any other
				// value closes the detail.
				PopUpInfo popUpInfo = __findPopUp(param1);
				if (popUpInfo != null) {
					removePopUp(popUpInfo);
					if (popUpInfo.getContext() != null) {
						popUpInfo.getContext().finish();
					}
				} else {
					__closeContentsDetail();
				}
			}
		});
	}

	public void webIfCloseWebView() {
		// Closes the detail, as "" matches no popup.
		webIfCloseWebView("", "");
	}

	/**
	 * CALE_LIST / CALE_RELOAD of the calendar page: the entries of the day subType
	 * ("yyyy-MM-dd"), or of the range param1~param2 when given, in the day list.
	 */
	public void webIfCalendarContentsList(String subType, String param1, String param2, boolean reloadYn) {
		// An empty day falls back to the last selected day; text without three '-' separated parts
		// is ignored.
		String day = CommonUtil.checkNullString(subType, g_selectedGridDate);
		String[] ymd = day.split("-");
		if (ymd.length < 3) {
			return;
		}
		g_selectedGridDate = day;
		// With no range the day itself is searched as "d~d"; with only param1, the range is
		// param1~param1.
		String fromDay = CommonUtil.checkNullString(param1, day);
		String toDay = CommonUtil.checkNullString(param2, fromDay);
		JSONArray searchKeyList = new JSONArray();
		try {
			JSONObject searchKey = new JSONObject();
			searchKey.put("searchKey", "dispDate");
			searchKey.put("searchValue", fromDay + "~" + toDay);
			searchKeyList.put(searchKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Loading is marked. A user's tap shows progress; a page's reload does not.
		g_loadingYn = true;
		if (!reloadYn) {
			__showProgress();
		}
		OOReqCalendarContentsList req = new OOReqCalendarContentsList();
		req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		req.setServerDomain(EvroriaConstance.OOM_domain);
		req.setJobkindId("CALE");
		req.setCabinetKey(g_selectCabinetKey);
		// Year and month come from the day, without leading zeros.
		req.setYear(String.valueOf(__toInt(ymd[0])));
		req.setMonth(String.valueOf(__toInt(ymd[1])));
		req.setJsonSearchKeyList(searchKeyList);
		// A tap is a first view, so handlerCalendar opens the day list; a reload is not.
		req.setFirstCalendarView(!reloadYn);
		new Thread(req).start();
	}

	/** RESIZE: subType HEADER or BODY of the page param2 (or of the detail) gets height param1 (css px). */
	public void webIfResizeWebView(String type, final String subType, final String param1, final String param2) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				WebView webView;
				PopUpInfo popUpInfo = __findPopUp(param2);
				if (popUpInfo != null) {
					webView = "BODY".equals(subType) ? popUpInfo.getCustomWebViewBody() : popUpInfo.getCustomWebView();
				} else {
					webView = "BODY".equals(subType) ? g_contentsDetailView : g_contentsDetailViewHeader;
				}
				if (webView == null) {
					return;
				}
				try {
					ViewGroup.LayoutParams params = webView.getLayoutParams();
					// css px times density: "120" at density 2 gives 240 px. Weight 0 lets this
					// height win in a LinearLayout.
					params.height = (int) (Float.parseFloat(param1) * g_density);
					if (params instanceof LinearLayout.LayoutParams) {
						((LinearLayout.LayoutParams) params).weight = 0;
					}
					webView.setLayoutParams(params);
				} catch (NumberFormatException e) {
					Log.e("Main_Cabinet_list", "RESIZE " + param1);
				}
			}
		});
	}

	/** ONTOP: the page subType (HEADER, BODY, CALENDAR, else all) scrolls back to its top. */
	public void webIfOnTopWebView(String type, final String subType) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// HEADER, BODY and CALENDAR each scroll only their own page; any other subType
				// scrolls all three.
				if (!"BODY".equals(subType) && !"CALENDAR".equals(subType)) {
					g_contentsDetailViewHeader.scrollTo(0, 0);
				}
				if (!"HEADER".equals(subType) && !"CALENDAR".equals(subType)) {
					g_contentsDetailView.scrollTo(0, 0);
				}
				if (!"HEADER".equals(subType) && !"BODY".equals(subType)) {
					g_calendarWebView.scrollTo(0, 0);
				}
			}
		});
	}

	/**
	 * SENDTO CAMERA: a photo goes into the selected file drive cabinet (OOReqMakeFileContents);
	 * afterwards the page function callFuncName is called.
	 */
	public void webIfSendCamera(String callFuncName) {
		g_cameraCallFuncName = CommonUtil.checkNullString(callFuncName);
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				__startCamera();
			}
		});
	}

	private void __startCamera() {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/temp/");
		dir.mkdirs();
		// Each shot gets a new file in the temp folder, named by the time in ms.
		File outFile = new File(dir, System.currentTimeMillis() + ".jpg");
		g_cameraFilePath = outFile.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// From API 24 on, a content URI from the app's FileProvider is passed, since file URIs
			// may not be handed to other apps there.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.lanrobex.fileprovider", outFile));
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			}
			// If no camera app answers or the URI fails, the method ends with a message.
			startActivityForResult(intent, REQ_CAMERA);
		} catch (Exception e) {
			Toast.makeText(this, __lang("NO_CONNECTION_PROGRAM"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results act; a cancelled camera, search or create changes nothing.
		if (requestCode == REQ_CREATE_CABINET && resultCode == RESULT_OK && data != null) {
			__saveCabinet(data);
		} else if (requestCode == REQ_CAMERA && resultCode == RESULT_OK && new File(g_cameraFilePath).exists()) {
			__showProgress();
			OOReqMakeFileContents req = new OOReqMakeFileContents();
			req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
			req.setCabinetKey(g_selectCabinetKey);
			req.setAbsolutePath(g_cameraFilePath);
			new Thread(req).start();
		} else if (requestCode == REQ_SEARCH && resultCode == RESULT_OK && data != null) {
			// One condition; an empty one ("{}") lists the whole cabinet again.
			g_searchKeyList = null;
			try {
				// A missing result counts as "{}", and only a condition with a searchKey field is
				// kept.
				JSONObject searchKey = new JSONObject(CommonUtil.checkNullString(data.getStringExtra("searchKey"), "{}"));
				if (searchKey.has("searchKey")) {
					g_searchKeyList = new JSONArray().put(searchKey);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The list reloads from its first page with the new condition.
			requestContentsList(false);
		}
	}

	/** POP_CAMERA: the photo gallery of the shop param1, with the files param2 already attached. */
	public void webIfCvsGalleyPopup(String param1, String param2) {
		Intent intent = new Intent(this, CvsGalleyActivity.class);
		intent.putExtra("shopKey", param1);
		intent.putExtra("fileListInfo", CommonUtil.checkNullString(param2));
		__startOnUi(intent);
	}

	/** POP_CAMERA_EXTEND: as POP_CAMERA, the file infos going back to the page script param2. */
	public void webIfCvsGalleyPopupExtend(String param1, String param2) {
		Intent intent = new Intent(this, CvsGalleyActivity.class);
		intent.putExtra("shopKey", param1);
		intent.putExtra("fileListInfo", "");
		intent.putExtra("returnScript", CommonUtil.checkNullString(param2));
		// The detail's view id tells webIfCvsReturnFileKey which page gets the result.
		intent.putExtra("viewId", String.valueOf(g_detailViewId));
		__startOnUi(intent);
	}

	/**
	 * CvsGalleyActivity's saved files: to returnScript of the page viewId, else to the detail's
	 * resultCallCamera, joined by ",".
	 */
	public void webIfCvsReturnFileKey(ArrayList<String> fileKeyList, String returnScript, String viewId) {
		StringBuilder joined = new StringBuilder();
		if (fileKeyList != null) {
			for (String fileKey : fileKeyList) {
				if (joined.length() > 0) {
					joined.append(",");
				}
				joined.append(fileKey);
			}
		}
		// Backslashes are escaped before quotes, so the value fits in a single-quoted script
		// string: a'b becomes a\'b.
		String value = joined.toString().replace("\\", "\\\\").replace("'", "\\'");
		if (returnScript != null && !"".equals(returnScript)) {
			// The page's own return script wins; otherwise the detail's resultCallCamera gets the
			// list.
			__runScript(viewId, returnScript + "('" + value + "')");
		} else {
			__runScript(String.valueOf(g_detailViewId), "resultCallCamera('" + value + "')");
		}
	}

	/** POP_CVS_FILE_DELETE: removes the stored photo param2 (all when empty) of the shop param1. */
	public void webIfCvsFileDelete(String param1, String param2) {
		// Every Y, N, G and O is removed from param1 to give the folder name under temp.
		String shopKey = CommonUtil.checkNullString(param1).replace("Y", "").replace("N", "").replace("G", "").replace("O", "");
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "evroria" + File.separator + "temp" + File.separator + shopKey);
		File[] files = dir.listFiles();
		// A missing folder has no files to remove.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// An empty param2 deletes every file in the folder; otherwise only the file with
			// exactly that name is deleted.
			if ("".equals(CommonUtil.checkNullString(param2)) || file.getName().equals(param2)) {
				file.delete();
			}
		}
	}

	/** POP_CVS_IMAGEDOWN: downloads the file param1 under the name param2 and opens it. */
	public void webIfCvsFileDownload(final String param1, final String param2) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// Without a name, the file key is used as the name.
				fileDownloadManage(param1, "", CommonUtil.checkNullString(param2, param1));
			}
		});
	}

	/** CHANGE_MENU: the page gives its left page menu. */
	public void webIfSetMenu(final String subType) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				g_leftPageMenu = CommonUtil.checkNullString(subType);
				__showDetailMenu();
			}
		});
	}

	/** OPEN_CABINET: opens the cabinet param1 of this job kind. */
	public void webifOpenContentsList(final String param1) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// Unknown keys are ignored; for a found cabinet, the detail and day list close
				// before it opens.
				OOCabinet cabinet = __findCabinet(param1);
				if (cabinet != null) {
					__closeContentsDetail();
					closeCalendarList();
					__selectCabinet(cabinet);
				}
			}
		});
	}

	/** FILE DOWN: param1 is "fileKey|!|fileName" (or the file key alone). */
	public void webIfFileDownLoad(String type, String subType, String param1) {
		final String[] file = __fileParam(param1);
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// The company's download permission is checked on the main thread before anything
				// is fetched.
				if (!EvroriaConstance.useMobileDownFileYn) {
					Toast.makeText(Main_Cabinet_list.this, __lang("NOT_AUTH_FILEDOWNLOAD"), Toast.LENGTH_SHORT).show();
					return;
				}
				fileDownloadManage(file[0], "", file[1]);
			}
		});
	}

	/** FILE KB_DOWN: as DOWN, into /evroria/document through DownloadFileAsyncKB. */
	public void webIfFileDownLoadKB(String type, String subType, String param1) {
		final String[] file = __fileParam(param1);
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				if (!EvroriaConstance.useMobileDownFileYn) {
					Toast.makeText(Main_Cabinet_list.this, __lang("NOT_AUTH_FILEDOWNLOAD"), Toast.LENGTH_SHORT).show();
					return;
				}
				__showProgress();
				// Same endpoint as fileDownloadManage, run through the KB task.
				new DownloadFileAsyncKB(Main_Cabinet_list.this).execute(EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.downloadAttachFile", file[0],
						EvroriaConstance.myAddressSeedKey, file[1]);
			}
		});
	}

	private String[] __fileParam(String param1) {
		// Splits on the literal |!|: "12|!|a.pdf" gives key 12 and name a.pdf, while "12" alone,
		// or an empty name, gives 12 for both.
		String[] parts = CommonUtil.checkNullString(param1).split("\\|\\!\\|");
		return new String[] { parts[0], parts.length > 1 && !"".equals(parts[1]) ? parts[1] : parts[0] };
	}

	/** AUTHBTN: the page gives the auth of the content; the menu shows when it allows any. */
	public void webIfSetAuth(String type, String subType, final String param1) {
		// The auth text is handled as a left page menu.
		webIfSetMenu(param1);
	}

	/** POPUP_DETAIL_REQ: a read-only detail popup; param1 "jobkind|!|cabinet|!|contents|!|lid|!|answerYn|!|employeeYn", param2 the opener's view id. */
	public void webifDetailPopupOpen(String type, String subType, String param1, String param2) {
		// The whole |!|-joined text is passed on for ContentsDetailPopup to split.
		Intent intent = new Intent(this, ContentsDetailPopup.class);
		intent.putExtra("paramInfo", param1);
		intent.putExtra("pViewid", CommonUtil.checkNullString(param2));
		intent.putExtra("sTitle", CommonUtil.checkNullString(subType));
		__startOnUi(intent);
	}

	/** POPUP_REQ: a web popup of the url param1, opened by the page param2, titled subType. */
	public void webifPopupOpen(String type, String subType, String param1, String param2) {
		Intent intent = new Intent(this, PopupWebviewActivity.class);
		intent.putExtra("url", param1);
		// Without an opener the detail's view id is used, so the answer comes back to the detail.
		intent.putExtra("pViewid", CommonUtil.checkNullString(param2, String.valueOf(g_detailViewId)));
		intent.putExtra("sPopupTitle", CommonUtil.checkNullString(subType));
		__startOnUi(intent);
	}

	/** POPUP_RES: a popup's answer: the function subType of the page param1 gets param2. */
	public void webifPopupOpenRes(String type, String subType, String param1, String param2) {
		// The answer is escaped for a single-quoted script argument, as in webIfCvsReturnFileKey.
		__runScript(param1, subType + "('" + CommonUtil.checkNullString(param2).replace("\\", "\\\\").replace("'", "\\'") + "')");
	}

	/** POPUP_RES RELOAD_ON: the page param1 and the contents list reload. */
	public void webifRequestContentsList(final String param1) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// The named popup, or else the open detail, reloads; the contents list then
				// reloads quietly.
				PopUpInfo popUpInfo = __findPopUp(param1);
				if (popUpInfo != null) {
					if (popUpInfo.getCustomWebView() != null) {
						popUpInfo.getCustomWebView().reload();
					}
					if (popUpInfo.getCustomWebViewBody() != null) {
						popUpInfo.getCustomWebViewBody().reload();
					}
				} else if (g_contentsDetailLayout.getVisibility() == View.VISIBLE) {
					g_contentsDetailViewHeader.reload();
					g_contentsDetailView.reload();
				}
			}
		});
		requestContentsList(false, true);
	}

	/** REQ_GPSINFO: the position (gpsDiv subType) goes to the function param1 of the page param2. */
	public void webifGpsRes(String type, final String subType, final String param1, final String param2) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// The position JSON is passed to the function as a single-quoted argument, and the
				// target page defaults to the detail.
				JSONObject gps = CommonUtil.getGpsInfo(Main_Cabinet_list.this, null, subType);
				__runScript(CommonUtil.checkNullString(param2, String.valueOf(g_detailViewId)), param1 + "('" + gps.toString() + "')");
			}
		});
	}

	/** OPEN_URL: param1 in a web popup (subType IN, titled param2) or in the browser. */
	public void webifOpenUrl(String type, String subType, String param1, String param2) {
		// IN opens a web popup that answers to the detail; any other subType hands the address to
		// an external viewer.
		if ("IN".equals(subType)) {
			Intent intent = new Intent(this, PopupWebviewActivity.class);
			intent.putExtra("url", param1);
			intent.putExtra("pViewid", String.valueOf(g_detailViewId));
			intent.putExtra("sPopupTitle", CommonUtil.checkNullString(param2));
			__startOnUi(intent);
		} else {
			__startOnUi(new Intent(Intent.ACTION_VIEW, Uri.parse(param1)));
		}
	}

	/** SAVE_SSO: keeps the value param2 under the name param1. */
	public void webifSaveSSO(String type, String subType, String param1, String param2) {
		// Values are stored under SSO_ followed by the name, and commit writes them synchronously.
		getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("SSO_" + param1, CommonUtil.checkNullString(param2)).commit();
	}

	/** GET_SSO: the value kept under the name param1, "" when none. */
	public String webifGetSSO(String type, String subType, String param1, String param2) {
		// Names never saved give "".
		return getSharedPreferences("pref", Context.MODE_PRIVATE).getString("SSO_" + param1, "");
	}

	/** FINISH: closes this screen. */
	public void webifFinish(String type, String subType, String param1, String param2) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	/** responeCommand: the page's answer is shown to the user. */
	public void responeWebView(final String data) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// Empty answers show nothing.
				if (data != null && !"".equals(data)) {
					Toast.makeText(Main_Cabinet_list.this, data, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// ---------------------------------------------------------------------------------------
	// Downloads and opening files
	// ---------------------------------------------------------------------------------------

	/** A file of a web URL through the DownloadManager into Downloads (as Chat does). */
	public void requestDownloadFile(String link, String sMessage, String sTitle, String directory, String filename) {
		try {
			if (!EvroriaConstance.useMobileDownFileYn) {
				Toast.makeText(this, __lang("NOT_AUTH_FILEDOWNLOAD"), Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(this, __lang("DOWNLOAD_START"), Toast.LENGTH_SHORT).show();
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
			request.setDescription(sMessage);
			request.setTitle(sTitle);
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			int fileCountIndex = 0;
			// An existing name gets a counter before its extension: a.pdf becomes a_0.pdf, and if
			// that exists too, a_0_1.pdf, since each step adds to the changed name. A name without
			// a dot gets the time in ms instead.
			while (new File(directory + "/" + filename).exists()) {
				if (filename.indexOf(".") == -1) {
					filename = filename + "_" + System.currentTimeMillis();
				} else {
					int lastPoint = filename.lastIndexOf(".");
					filename = filename.substring(0, lastPoint) + "_" + fileCountIndex + filename.substring(lastPoint);
				}
				fileCountIndex++;
			}
			// The existence check uses directory, but the file is always saved under Downloads.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
			((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		} catch (Exception e) {
			Toast.makeText(this, __lang("NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
		}
	}

	/** An attached file by its key through DownloadFileAsync; it opens when done. */
	public void fileDownloadManage(String mFilekey, String mFileUrl, String fileName) {
		String fileDownWholeUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.downloadAttachFile";
		DownloadFileAsync downloadTask = new DownloadFileAsync(this);
		// Arguments in order: endpoint, file key, seed key, file name.
		downloadTask.execute(fileDownWholeUrl, mFilekey, EvroriaConstance.myAddressSeedKey, fileName);
	}

	/** Called by the download tasks on their worker thread. */
	public void setHiddenProgress() {
		// Hiding is posted to the main thread, so a worker thread may call this.
		__hideProgress();
	}

	/** Opens a downloaded file with the application of its MIME type. */
	public void fileOpen(String url, String path, String name) {
		File file = new File(path);
		if (!file.exists()) {
			// the download did not reach the server
			Toast.makeText(this, __lang("NETWORK_ERROR"), Toast.LENGTH_SHORT).show();
			return;
		}
		String fileName = CommonUtil.checkNullString(name, file.getName());
		String mimeType = null;
		// The text after the last dot, lowercased, picks the MIME type, so Report.PDF gives pdf;
		// an unknown extension or no dot ends with a message.
		if (fileName.lastIndexOf(".") >= 0) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase());
		}
		if (mimeType == null) {
			Toast.makeText(this, __lang("FILE_NOT_SUPPORTED"), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Uri uri;
			// Above API 23 the file is shared through the FileProvider, and the read grant lets
			// the viewer open it.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				uri = FileProvider.getUriForFile(this, "com.lanrobex.fileprovider", file);
			} else {
				uri = Uri.fromFile(file);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, mimeType);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, __lang("NO_CONNECTION_PROGRAM"), Toast.LENGTH_SHORT).show();
		} catch (IllegalArgumentException e) {
			Toast.makeText(this, __lang("FILE_NOT_SUPPORTED"), Toast.LENGTH_SHORT).show();
		}
	}

	/** Opens a document downloaded by DownloadFileAsyncKB. */
	public void fileOpenKB(File file) {
		fileOpen(null, file.getPath(), file.getName());
	}

	// ---------------------------------------------------------------------------------------
	// Screen state
	// ---------------------------------------------------------------------------------------

	private void __showMode(int mode) {
		g_viewMode = mode;
		// Each mode shows at most one of the cabinet list, the contents list or grid, and the
		// month area; the day list closes outside calendar mode.
		g_cabinetListview.setVisibility(mode == MODE_CABINET ? View.VISIBLE : View.GONE);
		g_contentsListview.setVisibility(mode == MODE_CONTENTS && !g_imageListYn ? View.VISIBLE : View.GONE);
		g_fileDriveGridview.setVisibility(mode == MODE_CONTENTS && g_imageListYn ? View.VISIBLE : View.GONE);
		g_calendarMonthLayout.setVisibility(mode == MODE_CALENDAR ? View.VISIBLE : View.GONE);
		if (mode != MODE_CALENDAR) {
			g_calendarDayListview.setVisibility(View.GONE);
		}
		__showEmpty();
		__showTitle();
	}

	/** Title and header buttons of the current state. */
	private void __showTitle() {
		// An open detail takes precedence, and only its menu button may show.
		if (g_contentsDetailLayout.getVisibility() == View.VISIBLE) {
			__showDetailMenu();
			g_writeImageview.setVisibility(View.GONE);
			g_searchImageview.setVisibility(View.GONE);
			return;
		}
		g_searchImageview.setVisibility(g_viewMode == MODE_CONTENTS ? View.VISIBLE : View.GONE);
		if (g_viewMode == MODE_CABINET) {
			g_titleTextview.setText(g_jobKindTitle);
			g_writeImageview.setVisibility(View.GONE);
			// In the cabinet list, the menu shows while a cabinet is checked.
			g_menuImageview.setVisibility(g_adapter != null && g_adapter.getCheckedItemIds(null).size() > 0 ? View.VISIBLE : View.GONE);
			return;
		}
		OOCabinet cabinet = __findCabinet(g_selectCabinetKey);
		String title = cabinet == null ? g_jobKindTitle : cabinet.getCabinetName();
		// Once known, the count follows the name, as in Inbox (12).
		if (cabinet != null && cabinet.getTotalContentsCount() != null) {
			title = title + " (" + cabinet.getTotalContentsCount() + ")";
		}
		// An open day list titles the screen with its day.
		if (g_viewMode == MODE_CALENDAR && g_calendarDayListview.getVisibility() == View.VISIBLE) {
			title = g_selectedGridDate;
		}
		g_titleTextview.setText(title);
		g_writeImageview.setVisibility(View.VISIBLE);
		g_menuImageview.setVisibility(__contentsEditYn() ? View.VISIBLE : View.GONE);
	}

	/** The detail's menu button shows when its left page menu allows any action. */
	private void __showDetailMenu() {
		if (g_contentsDetailLayout.getVisibility() != View.VISIBLE) {
			return;
		}
		// Example: a menu text of 0010 shows the button and 0000 hides it; an empty text shows it.
		g_menuImageview.setVisibility(!g_webMenuYn && ("".equals(g_leftPageMenu) || g_leftPageMenu.indexOf('1') >= 0) ? View.VISIBLE : View.GONE);
	}

	private void __menuClick() {
		// The menu button opens detail actions when a detail is open, the cabinet edit menu in the
		// cabinet list, and the contents edit menu in edit mode; otherwise it does nothing.
		if (g_contentsDetailLayout.getVisibility() == View.VISIBLE) {
			__showProgress();
			if ("ADDR".equals(g_detailJobkindId)) {
				__requestAddressDetail(g_detailContentsKey, "MENUBTN");
			} else {
				__requestContentsDetail(g_detailJobkindId, g_detailContentsKey, "MENUBTN", false);
			}
		} else if (g_viewMode == MODE_CABINET) {
			if (g_adapter != null) {
				__cabinetEditMenu();
			}
		} else if (__contentsEditYn()) {
			__contentsEditMenu();
		}
	}

	/** Back: edit mode, detail, day list, contents, then the screen, in that order. */
	private void __back() {
		// Back does not close a web menu page, so it falls through to the later cases.
		if (g_contentsDetailLayout.getVisibility() == View.VISIBLE && !g_webMenuYn) {
			__closeContentsDetail();
		} else if (g_viewMode == MODE_CONTENTS && __contentsEditYn()) {
			__setContentsEdit(false);
		} else if (g_viewMode == MODE_CABINET && g_adapter != null && g_adapter.getCheckedItemIds(null).size() > 0) {
			g_adapter.setUnSelectedCheckBox();
			g_adapter.setCheckBoxState(false);
			__showTitle();
		} else if (g_viewMode == MODE_CALENDAR && g_calendarDayListview.getVisibility() == View.VISIBLE) {
			closeCalendarList();
		} else if (g_viewMode != MODE_CABINET) {
			// Leaving the contents resets the image flag, so the next cabinet starts as a list
			// until its state is read.
			g_imageListYn = false;
			__showMode(MODE_CABINET);
		} else {
			finish();
		}
	}

	private void __showProgress() {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				// A finishing activity shows no dialog, and a dialog already showing is not shown
				// twice.
				if (!isFinishing() && g_mPdProgress1 != null && !g_mPdProgress1.isShowing()) {
					g_mPdProgress1.show();
				}
			}
		});
	}

	private void __hideProgress() {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				if (g_mPdProgress1 != null && g_mPdProgress1.isShowing()) {
					g_mPdProgress1.dismiss();
				}
			}
		});
	}

	/** Starts an activity from the page's bridge thread. */
	private void __startOnUi(final Intent intent) {
		__runOnUi(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on the main thread; if no app handles the intent, a message is shown.
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(Main_Cabinet_list.this, __lang("NO_CONNECTION_PROGRAM"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void __runOnUi(Runnable runnable) {
		// Posts when called off the main thread and runs at once when already on it.
		runOnUiThread(runnable);
	}

	/**
	 * Moves the calendar page to the pushed calendar. The push services call it from their own
	 * threads, so the WebView is reached on the main thread; with no calendar screen it does nothing.
	 */
	public static void moveCalendar(final String calendarKey) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					((Main_Cabinet_list) g_mContext).g_calendarWebView.loadUrl("javascript:moveCalendar('" + calendarKey + "')");
				} catch (Exception e) {
				}
			}
		});
	}

	private String __lang(String key) {
		// Unknown keys show the key itself.
		return CommonUtil.checkNullString(CommonUtil.getLanguage(g_loginCodeLang, key, g_languageMap), key);
	}

	private static int __toInt(String value) {
		try {
			// Surrounding blanks are trimmed, so " 42 " gives 42; null or non-numeric text gives
			// 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String __str(Integer value) {
		// Keeps null as null instead of turning it into "null".
		return value == null ? null : String.valueOf(value);
	}
}
