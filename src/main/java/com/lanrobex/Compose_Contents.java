/*
 * Runs the compose screen that writes and sends mail or messages (MAIL, SMSG) and saves other
 * contents such as calendar entries, with optional attachments, related contents, a task
 * assignment and a date range. onCreate reads the intent's "status" and "jobkindId" extras to
 * prefill subject, body, recipients and attachments, and onNewIntent does the same when the
 * activity is reused. Both wire buttons that open picker popups, and onActivityResult writes their
 * answers into the shared recipient, file, task and calendar fields. The send button checks the
 * form, then starts sendMail, saveContents or an OOReqWriteCabinetList request on a worker thread;
 * the first two post their outcome to compose_handler or resulthandler, which update the list
 * activity reached through Main_Cabinet_list.g_mContext and close the screen. While the user
 * types, yeasThread writes the current subject and body to the "pref" preferences every few
 * seconds, until a send, save, confirmed back press or onDestroy stops it.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import com.evroria.module.request.OOReqContentsList;
import com.evroria.module.request.OOReqProjectStatusList;
import com.evroria.module.request.OOReqWriteCabinetList;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinet;
import com.lanrobex.model.org.OOContentsDetail;
import com.lanrobex.model.org.OOUserList;
import com.lanrobex.model.org.OOUserVO;
import com.tokenautocomplete.TokenCompleteTextView;

import common.CommonUtil;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/**
 * Activity for composing mail and contents.
 * 제목 메일 및 task, 캘린더 설정 등 메일 및 캘린더, 태스크 등 디테일 세팅 담당 액티비티 클래스 입니다.
 *
 * Compose screen for mail, messages, calendar entries and memos; TokenListener is implemented
 * here. The unchecked suppression covers the casts of getSerializableExtra results to
 * ArrayList<String>.
 *
 * Compose_Contents 작성화면
 *
 * Compose screen whose two Runnables post form-encoded requests: one sends mail, the other saves
 * contents or a draft, and each reports back through a Handler.
 */
@SuppressWarnings("unchecked")
public class Compose_Contents extends BaseActivity implements
		TokenCompleteTextView.TokenListener {

	/**
	 * These fields are public and static so code outside this activity can read and change the
	 * task settings. onCreate, onNewIntent and the delete-task button reset g_taskOnOff,
	 * g_taskStatus and g_taskAddressKeyList, so a new compose does not inherit the previous task.
	 * saveContents sends task members and status only while g_taskOnOff is true.
	 */
	public static Boolean g_taskOnOff = false;
	public static String g_taskStatus = "";
	/**
	 * Set to this activity in onCreate and onNewIntent. dispTaskList builds its image views from
	 * it, and the header back-button thread asks it for the input method service.
	 */
	public static Context g_mContext;
	/**
	 * Request codes for startActivityForResult. onActivityResult compares requestCode with them to
	 * tell which popup answered, so each popup needs its own value. FILE_DIALOG and
	 * RELATION_DIALOG both open the same FileUploadPopUp through DialogSelectOption.
	 */
	private static final int ORG_DIALOG = 4;
	private static final int FILE_DIALOG = 3;
	private static final int RELATION_DIALOG = 5;
	private static final int CALENDAR_DIALOG = 6;
	private static final int TASK_DIALOG = 7;

	public final Handler timeoutHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	// -----------------------------------------------------------timeChecker------------------------------------------------------------------------------------
	final int SAVE_THREAD_TIME = 3;
	static final int TIME_DIALOG_ID_FROM = 3, DATE_DIALOG_ID_FROM = 1;
	/**
	 * Day parts of the start (m*) and end (f*) dates. The month is 1-based when it comes from
	 * selectDay or from the MODIFY dates. In the today branch of setTodayDefault it holds
	 * Calendar's 0-based month instead, and 1 is added only when g_fromDateValue and g_toDateValue
	 * are built.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int fYear;
	private int fMonth;
	private int fDay;

	static final int TIME_DIALOG_ID_TO = 2, DATE_DIALOG_ID_TO = 0;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public List<String> suggest;
	public List<String> targetKey;
	/**
	 * Keys and display names of attached files, kept index-aligned. The count badge shows the size
	 * of the name list, while sendMail and saveContents send only the key list, as attachFileList.
	 * A FILE_DIALOG result replaces both lists together.
	 */
	public ArrayList<String> g_attachFileKeyList;
	public ArrayList<String> g_attachFileNameList;
	ArrayList<String> g_projectStatusKeyList;
	ArrayList<String> g_projectStatusKeyDispTextList;
	/**
	 * Related contents keys (Integer) and titles, index-aligned like the attachment lists. They
	 * are sent as relationContentsKeyList and are replaced together by a RELATION_DIALOG result.
	 */
	public ArrayList<Integer> g_relationFileKeyList;
	public ArrayList<String> g_relationFileNameList;
	/**
	 * Autosave thread. The first text change creates it, and removeYeasSaveThread sets it back to
	 * null, so a later edit starts a fresh one.
	 */
	yeasThread g_yeasSaveThread;
	Button g_deleteTaskBtn;
	Button g_deleteCalendarBtn;
	LinearLayout g_taskLayout;
	LinearLayout g_timeLayout;
	int selectRepeatCount = 0;
	/**
	 * Parallel lists filled from the organisation popup's result. Index i across selectName,
	 * selectKey, selectEmail and the other select* lists describes one picked user, and
	 * org_userSetting reads them by that shared index.
	 */
	ArrayList<String> selectName = new ArrayList<String>();
	ArrayList<String> selectKey = new ArrayList<String>();
	ArrayList<String> selectEmail = new ArrayList<String>();
	ArrayList<String> selectUserPos = new ArrayList<String>();
	ArrayList<String> selectUserDept = new ArrayList<String>();
	ArrayList<String> selectUserStatus = new ArrayList<String>();
	ArrayList<String> selectUserImage = new ArrayList<String>();
	ArrayList<Integer> selectEmployeeYn = new ArrayList<Integer>();
	ArrayList<String> selectUserCompany = new ArrayList<String>();
	ArrayList<String> selectTargetKind = new ArrayList<String>();
	public List<String> ccmail;
	List<OOCabinet> cabinetList = new ArrayList<OOCabinet>();
	public List<String> addressEmailList;
	ListView receive_autoListView;
	ListView ccListView;
	ListView hccListView;
	ImageView g_menuSettingBtn;
	ImageView g_fileAttachBottomBtn;
	ImageView g_relationAttachBottomBtn;
	ImageView g_calendarAttachBottomBtn;
	TextView g_fileAttachCountTextview;
	TextView g_relationCountCountTextview;
	TextView g_cal_leftititle_textview;
	TextView g_task_leftititle_textview;
	TextView g_recv_user_textView;
	TextView g_cc_user_textView;
	TextView g_hcc_user_textView;
	TextView g_calTitleTextview;
	public List<String> hccmail;
	TextView g_header_title_textview;
	LinearLayout g_taskAddressImageInfoLayout;
	ArrayList<String> position_list = new ArrayList<String>();
	RelativeLayout g_composeContentsLayout;
	String selectDay = "";

	/**
	 * Task members as OOUserVO entries carrying key, name and image URL. dispTaskList draws one
	 * 30dp image per entry, and saveContents turns each into one projectMemberList item.
	 */
	public static ArrayList<OOUserVO> g_taskAddressKeyList;
	RelativeLayout g_fileAttachBottomLayout;
	RelativeLayout g_relationAttachBottomLayout;
	ImageView g_taskAttachBottomBtn;

	/**
	 * Start and end dates as yyyy-MM-dd text; the time fields below hold HH:mm text. An empty
	 * g_fromDateValue means no date is attached, and dispCalendar and saveContents both check this
	 * before using the other three.
	 */
	String g_fromDateValue = "";
	String g_toDateValue = "";

	String g_fromTimeValue = "";
	String g_toTimeValue = "";

	/**
	 * true marks an all-day entry. saveContents then ignores the time fields and sends 00:00 to
	 * 23:59.
	 */
	boolean g_fulldayYn = true;
	String g_taskKey = "";
	/**
	 * Task target member key and project kind key from a MODIFY intent. A nonzero kind key turns
	 * the task on in onCreate, and the member key is sent back as mMemberkey and
	 * projectTargetMmemberkey.
	 */
	int g_projectTargetMmemberkey = 0;
	int g_projectTargetKindKey = 0;

	String addrKey = "";

	RelativeLayout g_menuHeader; // header top layout
	ImageView g_leftBackImageview; // header back button
	EditText contentbody; // 내용 editText
	CheckBox includeOriginal; // 보내는 내용 포함하기
	Button deleteAttach; // 첨부파일삭제 버튼
	Button sendmailText; // 보내기 button
	EditText subject; // 제목 edittext
	String title = "";
	String body;
	String sMailType;
	Dialog dialog;
	LinearLayout receiveMember;
	LinearLayout ccMember;

	private ProgressDialog mPdProgress1;
	/**
	 * Recipient columns for reply and new mail from the intent, index-aligned: entry i of the
	 * name, email, access-kind and address-key arrays becomes one SearchMailData. The other arrays
	 * must therefore be at least as long as targetAddressKey.
	 */
	String[] intentemail = null;
	String[] intentname = null;
	String[] intentemailCC = null;
	String[] intentnameCC = null;
	String[] targetAddressKey = null;
	String[] accessKind = null;
	String[] targetAddressKeyCC = null;
	String[] accessKindCC = null;
	String jobkindId = "";
	String originalBody = "";
	LinearLayout dateToPicker;
	String signatureAndroid = "";

	/**
	 * Set by the draft button so that saveContents posts to saveDraftContents instead of
	 * savePlaneContents. resulthandler clears it when the answer arrives.
	 */
	boolean draftYn;
	/**
	 * Read from the intent after the status branches. Together with status "USE", it routes sends
	 * to OOReqWriteCabinetList and makes the result handlers call menuSetting instead of reloading
	 * lists.
	 */
	boolean quickYn = false;
	boolean includeOriginalYn;
	boolean funcCheckinYn = false;
	boolean topshowYn = false;

	SearchMailAdapter searchemailadapter;
	/**
	 * Recipient, CC and hidden-CC entries, read by sendMail, saveContents and the domain check.
	 * deleteEmailList swaps in new lists rather than editing these, so any holder of an older
	 * reference keeps seeing the old entries.
	 */
	ArrayList<SearchMailData> arrRecvData;
	ArrayList<SearchMailData> arrCcData;
	ArrayList<SearchMailData> arrBccData;
	DataAdapter adapter;

	TextView autoMail;
	/**
	 * Repeat type and value for calendar entries. "N" or empty means no repeat. "W", "M" and "Y"
	 * make dispCalendar and the MODIFY branches add a repeat label, and make saveContents send
	 * repeatType, repeatValue and repeatWeekValue. Memo mode and USE calendar mode overwrite the
	 * starting "W"/1 with "N"/0.
	 */
	String g_selectRepeatType = "W";
	int g_selectRepeatValue = 1;
	Button draft_btn;
	SharedPreferences g_pref;
	/**
	 * Target cabinet for saveContents when the save is not a draft. The file button also uses it
	 * to find the cabinet's auth info before opening the file popup, and cabinetList_Dialog
	 * overwrites it with the chosen folder.
	 */
	int cabinetKey = 0;
	int fileToCabinetKey = 0;
	int g_nPlanContentsKey;
	Button org_btn;
	Button org_hcc;
	Button org_cc;
	/**
	 * Header block with From, Sent, To, Cc and Subject lines, built for replies and forwards.
	 * sendMail appends it after the signature when includeOriginal is checked.
	 */
	String originalMsg = "";
	boolean g_repeatYn = false;

	/**
	 * contentsKey identifies the item being replied to or edited. When the original is included,
	 * sendMail sends originalContentsKey in its place, and saveContents sends it as
	 * originalContentsKey.
	 */
	int contentsKey = 0;
	int g_linkImgMfilekey = 0;
	OOUserList receiver = new OOUserList();
	ArrayList<OOUserList> ccReceiverList = new ArrayList<OOUserList>();
	ArrayList<OOUserList> hccReceiverList = new ArrayList<OOUserList>();

	OOUserList ccReceiver = new OOUserList();
	/**
	 * Receivers built from token-field tokens. tokenReceiverMap links each token to the exact
	 * OOUserList created for it, so onTokenRemoved can remove that same object from receiveList.
	 */
	ArrayList<OOUserList> receiveList = new ArrayList<OOUserList>();
	HashMap<Object, OOUserList> tokenReceiverMap = new HashMap<Object, OOUserList>();

	String companyImagePath = "";

	String originalContentsKey = "";
	/**
	 * Compose mode from the intent. N and N_ALL reply, F forwards, NEW and USE prefill recipients,
	 * M and C start empty entries, and MODIFY edits an existing item. It is compared with equals
	 * on the string itself, here and again when sending and when a result arrives, so it has to be
	 * non-null.
	 */
	String status = "";
	/**
	 * Only the value "CABINET" is checked: it makes the mail-sent dialog skip the list refresh
	 * steps.
	 */
	String sendBtnOpt = "";
	int nFileUploadCnt = 0;
	Thread[] uploadThread;

	int g_nTime = 0;
	ScrollView scrollView1;

	Button g_btnOriginalText;

	/**
	 * Kept current by the global layout listener in onCreate. While it is true, the back key and
	 * the header back button hide the keyboard instead of leaving.
	 */
	boolean g_ketBoardVisibility = false;
	HashMap<String, String> g_languageMap = null;
	String g_loginCodeLang = "";

	/**
	 * Receives sendMail's outcome on the main thread. msg.obj is a Boolean: true shows the sent
	 * dialog and false the failure dialog. Both dialogs close the activity on OK, so the screen
	 * stays open until the user confirms.
	 */
	public Handler compose_handler = new Handler() {
		public void handleMessage(Message msg) {

			// The Boolean is unboxed here. It comes from responseHandler after a response, or from
			// reportSendFailure when the request throws.
			if ((Boolean) msg.obj == true) {

				try {
					// 메일 전송 후
					new AlertDialog.Builder(Compose_Contents.this)
							.setTitle("MAIL")
							.setMessage("메일이 성공적으로 발송되었습니다.")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();

											// The checks start with the quickest exits: with no
											// list activity, or no page type, the screen just
											// closes. Otherwise the list is refreshed the way the
											// compose mode calls for, unless the send came from a
											// cabinet (sendBtnOpt "CABINET").
											if (Main_Cabinet_list.g_mContext == null) {
												finish();
											} else if (((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_pageTypeList == null) {
												finish();
											} else if (!"CABINET"
													.equals(sendBtnOpt)) {
												// USE and quick composes rebuild the menu, but only
												// when the list activity's g_flag_setting is 1.
												// Other composes reload the contents list, and only
												// while the list is showing the sent list.
												if (status.equals("USE")
														|| quickYn) {
													if (((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_flag_setting == 1) {
														((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
																.menuSetting();
														finish();
													}
												} else {
													if (((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_pageTypeList
															.equals("sentList")) {
														((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_contentsList = null;
														((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
																.requestContentsList(false);
													}
												}
											}
											// The list activity's sent-mail counter goes up by one
											// whenever that activity exists, whichever branch ran
											// above.
											if (Main_Cabinet_list.g_mContext != null) {
												((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
														.__changeContentsCountInCabinetSendMail(1);
											}
											finish();
										}
									}).show();
				} catch (Exception e) {
					Log.e("compose_handler Exception = ", e.toString());
				}
			} else {

				try {
					// 메일전송 오류
					new AlertDialog.Builder(Compose_Contents.this)
							.setTitle("MAIL")
							.setMessage("메일발송에 실패하였습니다.")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
											finish();
										}
									}).show();
				} catch (Exception e) {
					Log.e("compose_handler Exception = ", e.toString());
				}
			}

		}
	};

	/**
	 * Receives saveContents' outcome, with msg.obj holding the new contents key as an Integer. The
	 * catch paths use sendEmptyMessage(0), which leaves obj null, so both null and 0 show the
	 * network error toast and keep the screen open.
	 */
	public Handler resulthandler = new Handler() {
		public void handleMessage(Message msg) {
			
			Integer result = (Integer) msg.obj;
			// Cleared first, so the next save goes to the normal endpoint unless the draft button
			// is pressed again.
			draftYn = false;
			if (mPdProgress1 != null) {
				if (mPdProgress1.isShowing()) {
					mPdProgress1.dismiss();
				}
			}

			if (result == null || result == 0) {
				Toast.makeText(
						Compose_Contents.this,
						CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), 0)
						.show();

			} else {
				// 저장되었습니다.
				Toast.makeText(
						Compose_Contents.this,
						CommonUtil.getLanguage(g_loginCodeLang, "SAVE_SUCCESS",
								g_languageMap), 1000)
						.show();
				
				// Normal composes refresh what the list activity shows. A calendar entry reloads
				// the calendar web view for the selected grid date and closes its day list. Any
				// other kind reloads the contents list, and an edit also asks the open detail view
				// to reload.
				if (!status.equals("USE") && !quickYn) {
					// 일정등록 임시저장 후 현재 열려 있는 일정 리스트 새로고침(webview)
					if (jobkindId.equals("CALE")) {
						((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_contentsList = null;
						((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_calendarWebView
								.loadUrl("javascript:refreshNContentsList('"
										+ ((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_selectedGridDate
										+ "')");
						((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).closeCalendarList();
						finish();	
					} else {
						((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
								.requestContentsList(false, true);
						
						if ("MODIFY".equals(status)) {
							Message _msg2 = new Message();
							((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).handlerReloaddetailWebView
									.sendMessage(_msg2);
						}
						
						finish();
					}
				} else {
					((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
							.menuSetting();
					finish();
				}

				// finish() only schedules the close, so these steps still run in the same call.
				// Mail and messages move the list's selected cabinet to the system cabinet for
				// their kind, looked up by code "AMS_" or "ASMS".
				if (jobkindId.equals("MAIL")) {
					((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_selectCabinetKey = ((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
							.systemCabinetCodeByCabinetKey("AMS_") + "";
				} else if (jobkindId.equals("SMSG")) {
					((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_selectCabinetKey = ((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
							.systemCabinetCodeByCabinetKey("ASMS") + "";
				}

				// Other kinds report the saved item to sendRni with the target cabinet key, the
				// new contents key and the kind.
				if (!jobkindId.equals("MAIL") && !jobkindId.equals("SMSG")) {
					((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).sendRni(
							String.valueOf(cabinetKey),
							String.valueOf(result), jobkindId);
				}
				// The message for contentsOpen carries jobkindId and the new key as a string. A
				// CALE save answered with key 57 gives {"jobkindId":"CALE","contentsKey":"57"}. It
				// is sent only for normal composes, matching the refresh branch above.
				Message _msg = new Message();
				JSONObject aa = new JSONObject();

				try {
					aa.put("jobkindId", jobkindId);
					aa.put("contentsKey", String.valueOf(result));

					_msg.obj = aa;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!status.equals("USE") && !quickYn) {
					((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).contentsOpen
							.sendMessage(_msg);
				}
			}

		}

	};

	/**
	 * Shows message in the custom_toast layout as a long toast, after CommonUtil.cutBytes has
	 * shortened it with the limit 118.
	 */
	public void Dialog1(String title, String message, String use_ok) {

		LayoutInflater layoutInflater = getLayoutInflater();
		View layout_toast = layoutInflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.toastcustom));

		TextView text = (TextView) layout_toast.findViewById(R.id.texttoast);
		text.setText(CommonUtil.cutBytes(message, 118));

		Toast toast = new Toast(getBaseContext());
		toast.setView(layout_toast);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Opens the file upload popup for attached files ("F") or related files.
	 */
	private void DialogSelectOption(final String pageType, String g_cabinetAuthInfo) {
		
		// The popup receives both current attachment lists, both relation lists and the cabinet's
		// auth info, so it can show what is already chosen. Its answer comes back to
		// onActivityResult, which replaces the lists wholesale.
		Intent fileSelectDialog = new Intent(this, FileUploadPopUp.class);

		fileSelectDialog.putExtra("attachFileKey", g_attachFileKeyList);
		fileSelectDialog.putExtra("attachFileName", g_attachFileNameList);

		fileSelectDialog.putExtra("relationFileFileName", g_relationFileNameList);
		fileSelectDialog.putExtra("relationFileFileKey", g_relationFileKeyList);
		fileSelectDialog.putExtra("cabinetAuthInfo",g_cabinetAuthInfo);
		fileSelectDialog.putExtra("pageType", pageType);

		// pageType "F" selects the attachment request code. Any other value, such as "A" from the
		// relation button, is handled as related contents.
		if ("F".equals(pageType)) {
			startActivityForResult(fileSelectDialog, FILE_DIALOG);
		} else {
			startActivityForResult(fileSelectDialog, RELATION_DIALOG);
		}
	}

	// FILE DESIGNATED TO CABINET
	private void fileDialog() {

		// Dismissed first, because dialog_handler calls this method while the progress dialog may
		// still be open.
		if (mPdProgress1 != null && mPdProgress1.isShowing()) {
			mPdProgress1.dismiss();
		}
		// An empty cabinet list shows a toast instead of a dialog. Otherwise each cabinet name
		// becomes one item, in the order sortCabinetListFileDrive returns.
		if (cabinetList.size() != 0) {
			cabinetList = ((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
					.sortCabinetListFileDrive(cabinetList);
			CharSequence[] cabinetListStr = new CharSequence[cabinetList
					.size()];
			for (int i = 0; i < cabinetList.size(); i++) {
				cabinetListStr[i] = cabinetList.get(i).getCabinetName();
			}
			AlertDialog.Builder builder;
			// Uses the Holo light dialog theme from Honeycomb up; older platforms use the default
			// builder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(Compose_Contents.this,
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			} else {
				builder = new AlertDialog.Builder(Compose_Contents.this);
			}
			builder.setTitle("파일 드라이브").setItems(cabinetListStr,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Choosing a folder shows the progress dialog again and records the
							// folder's key in fileToCabinetKey. It then starts, on a new thread,
							// an OOReqContentsList request for FILE items in that cabinet,
							// starting from the first page (start 0).
							mPdProgress1.show();
							fileToCabinetKey = Integer
									.parseInt(cabinetList.get(which)
											.getCabinetKey());
							OOReqContentsList request = new OOReqContentsList();
							request.setAddressSeedKey(addrKey);
							request.setJobkindId("FILE");
							request.setCabinetKey(cabinetList.get(which)
									.getCabinetKey());
							request.setServerDomain(EvroriaConstance.OOM_domain);
							request.setComposeYn(true);

							// paging
							request.setStartnum(0);

							Thread threadContentList = new Thread(request);
							threadContentList.start();
						}
					});
			AlertDialog fileToOption = builder.create();
			fileToOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
			fileToOption.getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
			fileToOption.show();
		} else {
			Toast.makeText(Compose_Contents.this,
					"저장할 폴더가 없습니다.", 0).show();
		}
	}

	/**
	 * Receives a cabinet list from a background request and sorts it with sortCabinetList2.
	 * msg.what 0 opens the save-folder dialog, any other value the file-drive dialog, and the
	 * progress dialog is closed afterwards.
	 */
	public Handler dialog_handler = new Handler() {
		public void handleMessage(Message msg) {
			cabinetList = (List<OOCabinet>) msg.obj;
			cabinetList = ((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
					.sortCabinetList2(cabinetList);

			if (msg.what == 0) {
				cabinetList_Dialog();
			} else {
				fileDialog();
			}

			if (mPdProgress1 != null) {
				if (mPdProgress1.isShowing()) {
					mPdProgress1.dismiss();
				}
			}
		}
	};

	/**
	 * Fills the project status keys and their display names index by index, from a JSONArray of
	 * objects with projectStatusKey and statusName. An entry that fails to parse is logged with a
	 * stack trace and the loop goes on.
	 */
	public Handler initProjectHandler = new Handler() {
		public void handleMessage(Message msg) {

			g_projectStatusKeyList = new ArrayList<String>();
			g_projectStatusKeyDispTextList = new ArrayList<String>();

			JSONArray result = (JSONArray) msg.obj;
			JSONObject jo;

			for (int i = 0; i < result.length(); i++) {
				try {
					jo = (JSONObject) result.get(i);
					g_projectStatusKeyDispTextList.add(jo
							.getString("statusName"));
					g_projectStatusKeyList.add(jo.getString("projectStatusKey"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Once the statuses are in, the task button is shown for kinds other than MAIL and
			// SMSG, but only when mobile uploads are enabled.
			if (!"MAIL".equals(jobkindId) && !"SMSG".equals(jobkindId)) {
				if (EvroriaConstance.useMobileUploadFileYn) {
					g_taskAttachBottomBtn.setVisibility(View.VISIBLE);
				} else {
					g_taskAttachBottomBtn.setVisibility(View.GONE);
				}
			}

		}
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The language settings come from Main_menu before any text is set, because every label
        // below goes through CommonUtil.getLanguage with them.
        super.onCreate(savedInstanceState);

        g_loginCodeLang = ((Main_menu) Main_menu.mContext).g_loginCodeLang;
        g_languageMap = ((Main_menu) Main_menu.mContext).g_languageMap;


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.compose_contents);

        // Task statics are reset before the intent is read, so only a MODIFY intent with a nonzero
        // project kind can turn the task on again.
        g_taskStatus = "";
        g_taskKey = "";
        g_taskOnOff  = false;
        g_taskAddressKeyList = new ArrayList<OOUserVO>();

        g_pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);                                              //각종 메일서비스 도메인 값들과  키값들을 유지하는 값들을 가져오는 공유저장객체

        // status, jobkindId and the other extras drive every branch below. onNewIntent reads the
        // same keys again when the activity is reused.
        status = getIntent().getStringExtra("status");
        originalContentsKey = getIntent().getStringExtra("originalContentsKey");
        sendBtnOpt = getIntent().getStringExtra("sendBtnOpt");
        Log.i("Compos_Contents", "sendBtnOpt :" + sendBtnOpt);
        Log.i("Compose_Contents", "originalContentsKey : " + originalContentsKey);

        // addressKey identifies the signed-in user and is sent as addressSeedKey in every save and
        // send on this screen. The empty default still lets the screen open.
        addrKey = g_pref.getString("addressKey", "");
        companyImagePath = g_pref.getString("companyImagePath", null);

        g_mContext = this;

        g_header_title_textview = (TextView) findViewById(R.id.header_title_textview);
        g_menuSettingBtn = (ImageView) findViewById(R.id.menu_setting_btn);
        g_leftBackImageview = (ImageView) findViewById(R.id.left_back_imageview);
        g_menuSettingBtn.setVisibility(View.GONE);
        g_leftBackImageview.setVisibility(View.VISIBLE);


        arrRecvData = new ArrayList<SearchMailData>();                                                  //수신자, cc, hcc 리스트 변수 객체선언

        arrCcData = new ArrayList<SearchMailData>();
        arrBccData = new ArrayList<SearchMailData>();


        sendmailText = (Button) findViewById(R.id.sendmailText);                    //화면 상단 메일 전송 버튼 객체
        sendmailText.setVisibility(View.VISIBLE);
        sendmailText.setClickable(true);

        receive_autoListView = (ListView) findViewById(R.id.receive_auto); // 수신자
        hccListView = (ListView) findViewById(R.id.hcc);	// HCC
        ccListView = (ListView) findViewById(R.id.cc);	// CC




        g_composeContentsLayout = (RelativeLayout) findViewById(R.id.compose_contents_layout);
        g_menuHeader = (RelativeLayout) findViewById(R.id.menu_header);

        // The header colour follows the mobile theme type. Themes 02 and 03 share one colour, one
        // other theme code has its own, and all remaining themes use the default.
        if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header01)));
        }else if("CJ".equals(EvroriaConstance.mobileThemaType)){
            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_headerCJ)));
        }else{
            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header)));
        }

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
        // The include-original controls start hidden; the reply, forward, USE and MODIFY branches
        // show them again.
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

        dateToPicker.setVisibility(View.GONE);
        receiveMember.setVisibility(View.VISIBLE);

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
            // setRequestedOrientation is wrapped in a try, so a failure there does not stop
            // onCreate.
            try {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {

            }
        }

        // The AP app type hides the related-contents button from the start.
        if("AP".equals(EvroriaConstance.AppType)){
            g_relationAttachBottomLayout.setVisibility(View.GONE);
        }





        // Estimates keyboard visibility after each layout pass. When the part of the root view
        // hidden below the visible frame is more than 15% of the root height, the keyboard counts
        // as shown. For a 1920 px root whose visible frame ends at 1100 px, 820 is more than 288,
        // so the flag becomes true.
        g_composeContentsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                g_composeContentsLayout.getWindowVisibleDisplayFrame(r);
                int heightDiff = g_composeContentsLayout.getRootView().getHeight() - r.bottom;
                // 0.15 ratio is perhaps enough to determine keypad height.
                if (heightDiff > g_composeContentsLayout.getRootView().getHeight() * 0.15) {
                    g_ketBoardVisibility = true;
                } else {
                    g_ketBoardVisibility = false;
                }
            }
        });


        // The three organisation buttons open the same popup with receive set to R, C or H. When
        // it returns, org_userSetting fills the list named by the popup's returnType.
        org_cc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
                intent.putExtra("receive", "C");
                intent.putExtra("SEND_GUBUN", jobkindId);

                //수신받을 result를 추가함 이걸로 전담으로 받음
                startActivityForResult(intent, ORG_DIALOG);
            }
        });


        org_hcc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
                intent.putExtra("receive", "H");
                intent.putExtra("SEND_GUBUN", jobkindId);

                //수신받을 result를 추가함 이걸로 전담으로 받음
                startActivityForResult(intent, ORG_DIALOG);

            }
        });

        // Clearing the calendar empties all four date and time fields, which is how dispCalendar
        // and saveContents know that no date is attached.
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

        // Clearing the task turns it off and drops its members, so saveContents then sends
        // projectKindKey 0 and an empty member list.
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

        g_leftBackImageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on a new thread because Instrumentation.sendKeySync cannot be called from
                // the main thread. With the keyboard up it only hides the keyboard; otherwise it
                // injects a back key, which reaches onKeyDown like a real press. Any failure, such
                // as no focused view, is ignored.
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


        // The label toggles the checkbox, so tapping the text works as well as tapping the box.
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




        org_btn = (Button) findViewById(R.id.button1);
        org_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
                intent.putExtra("receive", "R");
                intent.putExtra("SEND_GUBUN", jobkindId);

                //수신받을 result를 추가함 이걸로 전담으로 받음
                startActivityForResult(intent, ORG_DIALOG);

            }
        });

        if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
            includeOriginal.setButtonDrawable(R.drawable.checkbox_sel_02);
        }


        // jobkindId has to be in the intent, because it is compared with equals on the string
        // itself here and in many handlers. MAIL hides the relation, task and calendar buttons;
        // SMSG shows relation but hides task and calendar. ADDR, COP_ and CALE only set the title,
        // and CALE also hides the calendar delete button.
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


        // Starts the project status request for project kind 1 on a background thread before the
        // status branches run.
        getProjectStatusList();

        g_btnOriginalText.setVisibility(View.VISIBLE);
        // Appends the original body as plain text below what is already typed. If no original came
        // with the intent, it falls back to the body of the first item in the list activity's
        // contents detail, and a failure there leaves the original empty.
        g_btnOriginalText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if ( originalBody == null) {
                    originalBody = "";
                }

                if ("".equals(originalBody) && Main_Cabinet_list.g_mContext != null && ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_contentsDetail != null) {
                    try {
                        if (((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_contentsDetail.get(0).getBody() != null) {
                            originalBody = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_contentsDetail.get(0).getBody();
                        }
                    } catch (Exception e) {

                    }
                }

                // Each space becomes a non-breaking space before parsing, and convertNodeToText
                // turns each U+00A0 back into a plain space.
                String result = convertNodeToText(Jsoup.parse(originalBody.replaceAll(" ", "\u00A0")));
                contentbody.setText(contentbody.getText().toString() + "\r\n\r\n" + result);
            }
        });


        // Reply mode (N and N_ALL): the body is prefilled, the subject gets "RE: ", and the
        // previous recipients and CC entries are rebuilt into the lists and their adapters.
        if (status.equals("N") || status.equals("N_ALL")) {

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

            contentbody.setText(body);


            // Concatenating the Spanned from Html.fromHtml uses its plain text, so the colour
            // markup is not part of signatureAndroid. The four leading <br> tags stay in as
            // literal HTML for the server.
            signatureAndroid = "<br><br><br><br>" + Html.fromHtml("<br><font color='#999999'>" + "----------- From. My Android" + "</font>");


            // From and Subject are added in every case, with a null sender passed through
            // CommonUtil.checkNullString. Sent, To and Cc are added only when their extra is
            // present and not empty.
            originalMsg = "<br><br><br><br>------ Original Message ------<br>";
            String sendName = getIntent().getStringExtra("senderInfo");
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
            subject.setText("RE: " + title);

            // The loop runs over targetAddressKey's length. A shorter name, email or access-kind
            // array throws inside the try, which ends the block in the catch and keeps the entries
            // added so far.
            if (targetAddressKey != null) {
                receiver = new OOUserList();
                try {
                    sMailType = "R";
                    // 수신자 추가
                    for (int i = 0; i < targetAddressKey.length; i++) {
                        arrRecvData.add(new SearchMailData(intentname[i], intentemail[i], accessKind[i], targetAddressKey[i]));
                    }
                    searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrRecvData, sMailType);


                    // A single recipient gets 18 px of top padding; any other count gets none.
                    if (arrRecvData != null && arrRecvData.size() == 1) {
                        receive_autoListView.setPadding(0, 18, 0, 0);
                    }else{
                        receive_autoListView.setPadding(0, 0, 0, 0);
                    }

                    receive_autoListView.setAdapter(searchemailadapter);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) receive_autoListView.getLayoutParams();
                    // The height is 29 dp per entry converted to pixels, capped at 500 px. Three
                    // entries at density 2.0 give 174 px, while six entries at density 3.0 give
                    // 522 px and are cut to 500.
                    params.height = (int)convertDpPixel(arrRecvData.size() *29);

                    if(params.height > 500)
                        params.height = 500;

                    receive_autoListView.setLayoutParams(params);

                    // When CC entries are present, they fill the CC list, and the CC area (views
                    // hi and bo) opens with the collapse button (Button02) shown in place of the
                    // expand button (Button03).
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

                        bo.setVisibility(View.VISIBLE);
                        hi.setVisibility(View.VISIBLE);

                        org_cc02.setVisibility(View.VISIBLE);
                        org_cc01.setVisibility(View.GONE);
                    }
                    // searchemailadapter now refers to the last adapter built, which is the CC one
                    // when CC entries exist.
                    searchemailadapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (status.equals("F")) {
            // Forward mode: recipients are not prefilled, the original attachments are carried
            // over from the intent, and the subject gets "FW: ".
            contentsKey = getIntent().getIntExtra("contentsKey", 0);
            intentemail = getIntent().getStringArrayExtra("recvEmail");
            intentname = getIntent().getStringArrayExtra("recvList");

            body = getIntent().getStringExtra("body");
            originalBody = getIntent().getStringExtra("originalBody");
            title = getIntent().getStringExtra("title");
            contentbody.setText(body);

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
            subject.setText("FW: " + title);

            autoInclude.setVisibility(View.VISIBLE);
            includeOriginal.setVisibility(View.VISIBLE);
            includeOriginal.setChecked(true);
            autoMail.setVisibility(View.VISIBLE);

        } else if (status.equals("M")) {
            // Memo mode hides recipients, shows the date area and fills both dates from selectDay
            // or from today. Repeat is forced off.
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
            // Kinds other than MAIL and SMSG take no recipients here, so the recipient area is
            // hidden.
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
            // New-mail mode: recipients come from the intent arrays as in a reply, but each one
            // gets access kind "A" and no CC is read.
            contentsKey = getIntent().getIntExtra("contentsKey", 0);
            intentemail = getIntent().getStringArrayExtra("recvEmail");
            intentname = getIntent().getStringArrayExtra("recvList");
            targetAddressKey = getIntent().getStringArrayExtra("targetAddressKey");
            accessKind = getIntent().getStringArrayExtra("targetAccessKind");


            body = getIntent().getStringExtra("body");
            title = getIntent().getStringExtra("title");

            originalBody = getIntent().getStringExtra("originalBody");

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

            // "".equals(null) returns false, so a null key still reaches the null test and skips
            // the block.
            if (!"".equals(originalContentsKey) && originalContentsKey != null) {
                autoInclude.setVisibility(View.VISIBLE);
                includeOriginal.setVisibility(View.VISIBLE);
                includeOriginal.setChecked(true);
                autoMail.setVisibility(View.VISIBLE);
            }

            //일정
            if (jobkindId.equals("CALE")) {
                // A USE calendar entry starts like memo mode: the date area is shown, repeat is
                // off, and setTodayDefault fills the dates.
                receiveMember.setVisibility(View.GONE);
                dateToPicker.setVisibility(View.VISIBLE);
                g_selectRepeatType = "N";
                g_selectRepeatValue = 0;
                setTodayDefault();


            } else if (!jobkindId.equals("MAIL") && !jobkindId.equals("SMSG")) {
                receiveMember.setVisibility(View.GONE);

            }



            // For mail and messages, targetAddressKey[0] holds JSON array text whose objects carry
            // addressName, addressEmail and addressKey. The adapter and list height are rebuilt
            // after each entry, so the final layout matches the full list. A missing array or
            // malformed text is logged and keeps the recipients added so far.
            if (jobkindId.equals("MAIL") || jobkindId.equals("SMSG")) {

                targetAddressKey = getIntent().getStringArrayExtra("targetAddressKey");

                try {
                    JSONArray jsonArray = new JSONArray(targetAddressKey[0]);
                    JSONObject jsonobj = new JSONObject();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonobj = new JSONObject();
                        jsonobj = jsonArray.getJSONObject(i);

                        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                        arrRecvData.add(new SearchMailData(jsonobj.getString("addressName"), jsonobj.getString("addressEmail"), "A", jsonobj.getString("addressKey")));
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

            if (getIntent().getStringExtra("title") != null && !"".equals(getIntent().getStringExtra("title"))) {
                title = getIntent().getStringExtra("title");
            }

            if (getIntent().getStringExtra("body") != null && !"".equals(getIntent().getStringExtra("body"))) {
                body = getIntent().getStringExtra("body");
            }
            subject.setText(title);


            // Attachments from the intent are appended to the empty lists created earlier. The
            // name list is read at the same index as the key list, so both need the same length.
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
            // Edit mode: the stored body is shown for editing, and the stored attachments,
            // relations, task and dates are restored from the intent.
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





            // Items without a linked image file (key 0) have their HTML body turned into text.
            // Newlines become <br/> first so convertNodeToText turns them into line breaks.
            // Include-original is then unchecked and hidden, and the keyboard is forced open on
            // the body field.
            if (g_linkImgMfilekey == 0) {
                String result = convertNodeToText(Jsoup.parse(body.replaceAll("\n", "<br/>").replaceAll(" ", "\u00A0")));

                contentbody.setText(contentbody.getText().toString() + result);
                autoInclude.setVisibility(View.GONE);

                contentbody.requestFocus();
                includeOriginal.setChecked(false);

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }

            g_taskStatus = getIntent().getStringExtra("projectStatusKey");
            // A nonzero project kind key marks the item as having a task. The task is turned on,
            // and its members are restored from three index-aligned lists of keys, image URLs and
            // names.
            if(g_projectTargetKindKey != 0){
                g_taskOnOff  = true;
            }



            if (g_projectTargetKindKey != 0) {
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

            // The intent's lists replace the empty relation lists only when present.
            ArrayList<Integer> relationFileKeyList = getIntent().getIntegerArrayListExtra("relationFileKeyList");
            ArrayList<String> realtionFileNameList = getIntent().getStringArrayListExtra("relationFileNameList");
            if ( relationFileKeyList != null) {
                g_relationFileKeyList = relationFileKeyList;
            }

            if ( realtionFileNameList != null) {
                g_relationFileNameList = realtionFileNameList;
            }




            funcCheckinYn = getIntent().getBooleanExtra("bFuncCheckInYn", false);






            if (jobkindId.equals("CALE")) {
                dateToPicker.setVisibility(View.VISIBLE);

                // Calendar dates arrive as epoch milliseconds. Formatting them as yyyy.MM.dd.HH:mm
                // and splitting on dots gives four parts: year, month, day and HH:mm. The fourth
                // part becomes the time value only for entries that are not all-day.
                long dispFromDate = getIntent().getLongExtra("dispFromDate", 0);
                long dispToDate = getIntent().getLongExtra("dispToDate", 0);

                g_selectRepeatType = getIntent().getStringExtra("repeatType");
                g_selectRepeatValue = getIntent().getIntExtra("repeatValue", 0);
                g_fulldayYn = getIntent().getBooleanExtra("fullDayYn", true);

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


                    // The date value is rebuilt as year-month-day, with the month passed through
                    // CommonUtil.numbrtToString. The day keeps the two digits the formatter
                    // produced.
                    g_fromDateValue = fromDateSplit[0] + "-" + CommonUtil.numbrtToString(Integer.parseInt(fromDateSplit[1])) + "-" + fromDateSplit[2];
                    g_toDateValue = toDateSplit[0] + "-" + CommonUtil.numbrtToString(Integer.parseInt(toDateSplit[1])) + "-" + toDateSplit[2];

                    if (!g_fulldayYn && fromDateSplit.length == 4)
                        g_fromTimeValue = fromDateSplit[3];
                    if (!g_fulldayYn && toDateSplit.length == 4)
                        g_toTimeValue = toDateSplit[3];

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Any repeat type other than empty or "N" marks the entry as repeating.
                if (g_selectRepeatType != null && !"".equals(g_selectRepeatType) && !"N".equals(g_selectRepeatType)) {
                    g_repeatYn = true;
                }

                // The caption has two forms. A repeating entry shows the from date, "|", the
                // repeat value with the WEEK or MONTH label (YEAR has no value), then the UNIT
                // label. Otherwise it shows from ~ to, with the times appended when the entry is
                // not all-day.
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





            // Body and title are read again here. The subject shows the title, while contentbody
            // already holds the converted body when there is no linked image.
            body = getIntent().getStringExtra("body");
            title = getIntent().getStringExtra("title");
            subject.setText(title);

            // Null lists become empty ones, because dispFileList and dispRelationList call size()
            // on them.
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


            // Redraws the task, relation, attachment and calendar areas from the restored fields.
            dispTaskList();
            dispRelationList();
            dispFileList();
            dispCalendar();



        } else {
            // Any other status prefills only the subject, body, cabinet and attachment lists. The
            // attachment lists become null when the intent lacks them, and the null checks below
            // allow for that.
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



        // quickYn is read only after the status branches, so none of them can depend on it.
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

        // When mobile uploads are disabled, every attachment and relation list is emptied and its
        // buttons hidden, including lists restored above. COP_ also hides the calendar and task
        // buttons.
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

            if("COP_".equals(jobkindId)){
                g_calendarAttachBottomBtn.setVisibility(View.GONE);
                g_taskAttachBottomBtn.setVisibility(View.GONE);
            }



        }

        // One progress dialog serves every request on this screen, and the handlers and catch
        // blocks dismiss it. Cancelling it only closes the dialog; nothing here stops the running
        // thread.
        mPdProgress1 = new ProgressDialog(this);
        mPdProgress1.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "IN_PROGRESS", g_languageMap));
        mPdProgress1.setIndeterminate(true);
        mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mPdProgress1.setCancelable(true);

        final Button menu_drop = (Button) findViewById(R.id.Button03);
        final Button menu_up = (Button) findViewById(R.id.Button02);

        //파일 첨부문이동
        g_fileAttachBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the auth info of the cabinet whose key matches cabinetKey in the list
                // activity's cabinet list. If nothing matches, or the list is unavailable, an
                // empty string is passed.
                String authInfo = "";
                //캐비넷 리스트가 세팅되있는지 아닌지에 따라서 exception이 날 가능성이 있어서 예외 처리.
                try{
                    if(Main_Cabinet_list.g_mContext != null && ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_cabinetList != null) {
                        List<OOCabinet> cabinetAuth = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_cabinetList;

                        for (int i = 0; i < cabinetAuth.size(); i++){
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
                // The popup gets every current date, time and repeat value so it can open on them.
                // Its answer is read in onActivityResult under CALENDAR_DIALOG.
                Intent intent = new Intent(Compose_Contents.this, CalendarConfigPopUp.class);
                intent.putExtra("fromDateValue", g_fromDateValue);
                intent.putExtra("toDateValue", g_toDateValue);
                intent.putExtra("fromTimeValue", g_fromTimeValue);
                intent.putExtra("toTimeValue", g_toTimeValue);
                intent.putExtra("selectRepeatType", g_selectRepeatType);
                intent.putExtra("selectRepeatValue", g_selectRepeatValue);
                intent.putExtra("fulldayYn", g_fulldayYn);
                intent.putExtra("repeatYn", g_repeatYn);
                startActivityForResult(intent, CALENDAR_DIALOG);
            }
        });

        //태스크 세팅
        g_taskAttachBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // No data is passed. When the popup returns OK, dispTaskList redraws from the
                // static task fields.
                Intent intent = new Intent(Compose_Contents.this, TaskConfigPopUp.class);
                startActivityForResult(intent, TASK_DIALOG);
            }
        });
																								                                                                             //상단 작성자,cc 끄고 켜는거~
        menu_drop.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {


                // Button03 expands and Button02 collapses the CC area (views hi and bo); the two
                // handlers keep exactly one of the buttons visible.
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
        // Send handler: it checks the form, then dispatches by kind. The subject check runs first,
        // then the recipient check for MAIL and SMSG, then the domain restriction. Only after all
        // three pass is the progress dialog shown and a worker thread started.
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


                // When a domain restriction is configured, every MAIL recipient, CC and hidden-CC
                // address must end with one of the comma-separated domains. With the list "d1,d2",
                // an address ending in d2 passes and an empty address fails. The first failure
                // stops the send with the ABLE_DOMAIN message.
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

                                if (!ableYn) {

                                    String body = CommonUtil.getLanguage(g_loginCodeLang, "ABLE_DOMAIN", g_languageMap);
                                    body = body.replaceAll("[/][*][*]REPLACE[*][*][/]", EvroriaConstance.mobileSendAbleDomain);

                                    Toast.makeText(Compose_Contents.this, body, Toast.LENGTH_LONG).show();
                                    return;
                                }

                            }
                        }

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


                mPdProgress1.show();
                try {
                    // An empty jobkindId is sent as mail. Other kinds go to OOReqWriteCabinetList
                    // for USE or quick composes, and to saveContents otherwise.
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

        // 임시저장: saveContents to saveDraftContents; the list moves to the job kind's draft cabinet.
        draft_btn = (Button) findViewById(R.id.draft_btn);
        // The draft button skips the form checks, so a draft can be saved with an empty subject or
        // no recipients.
        draft_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                draftYn = true;
                mPdProgress1.show();
                new Thread(new saveContents()).start();
            }
        });

        // Both watchers start the autosave thread on the first change and reset its countdown to
        // SAVE_THREAD_TIME on every change. A save therefore comes about three seconds after
        // typing pauses, and then every three seconds while the thread runs.
        subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (g_yeasSaveThread == null) {
                    g_yeasSaveThread = new yeasThread();
                    g_yeasSaveThread.start();
                }
                g_yeasSaveThread.nSaveTime = SAVE_THREAD_TIME;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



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
                g_yeasSaveThread.nSaveTime = SAVE_THREAD_TIME;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

	// Rebuilds the compose screen from the intent; the "status" extra decides how the fields are prefilled.
	@Override
	protected void onNewIntent(Intent intent) 
	{
		// setIntent makes later getIntent calls return the new intent, so every extra below is
		// read from it rather than from the intent that created the activity.
		super.onNewIntent(intent);
		setIntent(intent);
		Log.d("Compose_Contents", "onNewIntent");

		// Language settings are taken from Main_Cabinet_list here, not from Main_menu as in
		// onCreate, so the list activity has to exist when the activity is reused.
		g_loginCodeLang = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_loginCodeLang;
		g_languageMap = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_languageMap;
		getProjectStatusList();
		//initialize
		g_taskStatus = "";
		// Task statics, recipient lists, attachment lists and view references are reset as in
		// onCreate, so none of these fields carry anything from the previous compose.
		g_taskKey = "";
		g_taskOnOff = false;
		g_taskAddressKeyList = new ArrayList<OOUserVO>();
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

		// Listeners set here replace the ones onCreate set on the same views. The text watchers
		// from onCreate stay attached, because they are not added again.
		org_cc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
				intent.putExtra("receive", "C");
				intent.putExtra("SEND_GUBUN", jobkindId);
				startActivityForResult(intent, ORG_DIALOG);
			}

        });

		org_hcc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Compose_Contents.this, NewOrganization_popup.class);
				intent.putExtra("receive", "H");
				intent.putExtra("SEND_GUBUN", jobkindId);
				startActivityForResult(intent, ORG_DIALOG);
			}

        });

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

		// Unlike onCreate, the header back button here calls onBackPressed and finish directly,
		// with no keyboard check.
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
				startActivityForResult(intent, ORG_DIALOG);
			}

        });

		jobkindId = getIntent().getStringExtra("jobkindId");
		subject = (EditText)findViewById(R.id.subject);
		contentbody = (EditText)findViewById(R.id.contentbody);
		g_btnOriginalText = (Button)findViewById(R.id.btnOriginalText);
		g_btnOriginalText.setVisibility(View.VISIBLE);

		// This version does not fall back to the list activity's contents detail when originalBody
		// is empty.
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

		// Reply branch as in onCreate, except that the body is not put into contentbody and
		// originalBody is not read from the intent.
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

			autoLayout.setVisibility(View.VISIBLE);
			includeOriginal.setVisibility(View.VISIBLE);
			includeOriginal.setChecked(true);
			autoMail.setVisibility(View.VISIBLE);
			subject.setText( "RE: " + title );

			if(targetAddressKey != null){
				receiver = new OOUserList();
				try {
					sMailType = "R";

					for(int i=0; i<targetAddressKey.length; i++) {
						arrRecvData.add(new SearchMailData(intentname[i], intentemail[i], accessKind[i], targetAddressKey[i]) );
					}
					searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrRecvData, sMailType);

					if(arrRecvData != null && arrRecvData.size()==1){
						receive_autoListView.setPadding(0, 18, 0, 0);
					}else{
						receive_autoListView.setPadding(0, 0, 0, 0);
					}
					receive_autoListView.setAdapter(searchemailadapter);
					LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) receive_autoListView.getLayoutParams();
					lParam.height = (int) convertDpPixel(arrRecvData.size()*29);
					if(lParam.height > 500){
						lParam.height = 500;
					}

					receive_autoListView.setLayoutParams(lParam);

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
						lParam.height = (int) convertDpPixel(arrCcData.size()*29);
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
			// Here the C branch only resets body and title and reads the cabinet key; the subject
			// and body fields keep their current text.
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
			// Edit branch without the body conversion, the linked image key and the project target
			// keys. Related contents are read from relationContentsKeyList and
			// relationContentsTitleList.
			contentsKey = getIntent().getIntExtra("contentsKey", 0);
			cabinetKey = getIntent().getIntExtra("cabinetKey", 0);
			g_nPlanContentsKey = getIntent().getIntExtra("planContentsKey", 0);
			
			//task setting
			g_taskStatus = getIntent().getStringExtra("projectStatusKey");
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
			if (relationCONTENTSKEY != null) {
				g_relationFileKeyList = relationCONTENTSKEY;
			}
			if (relationCONTENTSTITLE != null) {
				g_relationFileNameList = relationCONTENTSTITLE;
			}

			funcCheckinYn = getIntent().getBooleanExtra("bFuncCheckInYn", false);

			//Cal일 경우에만 date 세팅
			if( jobkindId.equals("CALE") ) {
				dateToPicker.setVisibility(View.VISIBLE);
				long dispFromDate = getIntent().getLongExtra("dispFromDate",0);        
				long dispToDate = getIntent().getLongExtra("dispToDate",0);
				g_selectRepeatType = getIntent().getStringExtra("repeatType");
				g_selectRepeatValue = getIntent().getIntExtra("repeatValue", 0);
				g_fulldayYn = getIntent().getBooleanExtra("fullDayYn", true);

				// Dates are split as in onCreate, but the time values are not taken from the
				// fourth part here, so a timed entry keeps whatever g_fromTimeValue and
				// g_toTimeValue held before.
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
					g_fromDateValue = sDate[0] + "-" + CommonUtil.numbrtToString(Integer.parseInt(sDate[1]))+ "-" + sDate[2];
					g_toDateValue = eDate[0] + "-" + CommonUtil.numbrtToString(Integer.parseInt(eDate[1]))+ "-" + eDate[2];
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(g_selectRepeatType != null && !"".equals(g_selectRepeatType) && !"N".equals(g_selectRepeatType)){
					g_repeatYn = true;
				}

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
					lParam.height = (int) convertDpPixel(arrRecvData.size()*29);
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
				try {
					// the first entry holds the recipients as a JSON array
					JSONArray recvArray = new JSONArray(targetAddressKey[0]);
					for(int i=0; i<recvArray.length(); i++) {
						JSONObject recvObject = recvArray.getJSONObject(i);
						WindowManager windowManager =(WindowManager)getSystemService(WINDOW_SERVICE);
						windowManager.getDefaultDisplay();
						arrRecvData.add(new SearchMailData(recvObject.getString("addressName"), recvObject.getString("addressEmail"), "A", recvObject.getString("addressKey")) );
						searchemailadapter = new SearchMailAdapter(getApplicationContext(), arrRecvData, "R");

						if(arrRecvData != null && arrRecvData.size()==1){
							receive_autoListView.setPadding(0, 18, 0, 0);
						}else{
							receive_autoListView.setPadding(0, 0, 0, 0);
						}
						receive_autoListView.setAdapter(searchemailadapter);
						LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) receive_autoListView.getLayoutParams();
						lParam.height = (int) convertDpPixel(arrRecvData.size()*29);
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
		
		quickYn = getIntent().getBooleanExtra("quickYn", false);

		hccmail = new ArrayList<String>();
		ccmail = new ArrayList<String>();
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);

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

		mPdProgress1 = new ProgressDialog(this);
		mPdProgress1.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "IN_PROGRESS", g_languageMap));
		mPdProgress1.setIndeterminate(true);
		mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mPdProgress1.setCancelable(true);



		final Button menu_drop = (Button)findViewById(R.id.Button03);
		final Button menu_up = (Button)findViewById(R.id.Button02);

		g_fileAttachBottomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cabinetAuthInfo = "";
				try {
					// A missing list activity or cabinet list ends in the empty catch, and the
					// popup then opens with empty auth info.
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

		g_relationAttachBottomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogSelectOption("A", "");
			}
        });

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
				startActivityForResult(intent, CALENDAR_DIALOG);
			}
        });

		g_taskAttachBottomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent taskIntent = new Intent(Compose_Contents.this, TaskConfigPopUp.class);
				startActivityForResult(taskIntent, TASK_DIALOG);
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

		// Same send flow as in onCreate, but without the domain restriction, so after the activity
		// is reused no address is checked against mobileSendAbleDomain.
		sendmailText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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


				mPdProgress1.show();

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

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resets the badge counter to zero and broadcasts a BADGE_COUNT_UPDATE intent naming this
		// package and its main activity class, for launchers that listen for that action.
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
		Main_menu.setVisibleCheck(false);
		super.onPause();
 
	}
 
	@Override
	protected void onResume() {
		Main_menu.setVisibleCheck(true);
 
		//계정정보가 없으면 종료
		if(EvroriaConstance.myAddressSeedKey==null || "".equals(EvroriaConstance.myAddressSeedKey)){
			// Without a seed key there is no account to send requests for, so the screen closes.
			// super.onResume still runs, because finish() only schedules the close.
			finish();
		}
		super.onResume();
		Log.d("Compose_Contents", "onResume");
 
	}
 
	@Override
	protected void onDestroy() {
		// Stops the autosave thread so it no longer writes to preferences after the activity is
		// destroyed.
		removeYeasSaveThread();
		super.onDestroy();
	}
 
	/*
	 * 안드로이드 버튼 이벤트 재정의
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back handling runs in four stages. With the keyboard up, it hides the keyboard. With
		// subject and body both blank, it closes at once. On a first press with text, it warns and
		// sets the shared back flag. On a press while the flag is set, it stops autosave, removes
		// the saved draft keys and closes.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
 
				if(g_ketBoardVisibility){
 
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					// Returns without calling super, so the activity stays open.
					return false;
				}else if (   ("".equals(contentbody.getText().toString().trim())) && ("".equals(subject.getText().toString().trim()))   ){
					onBackPressed();
					finish();
				}else if(!EvroriaConstance.bIsBackButtonTouched){
					// The flag lives in EvroriaConstance and is shared across the app. While it
					// stays true, the next back press with text takes the closing branch below.
					EvroriaConstance.bIsBackButtonTouched = true;
 
					Toast.makeText(this, CommonUtil.getLanguage(g_loginCodeLang, "ONE_MORE_FINISH", g_languageMap), Toast.LENGTH_SHORT)
					.show();
					CommonUtil.reSetMIsBackButtonTouched();
					return false;
 
				} else  if (EvroriaConstance.bIsBackButtonTouched) { // Twice. BackButton
 
					try {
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
			// Other keys, and the closing branches, fall through to the default handling.
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes the in-progress draft keys that yeasThread writes; ingSaveTime is not in this set.
	 * commit writes synchronously, so the keys are gone before a send or close carries on.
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
	 * Setting mRunYn to false and interrupting wakes the thread from its sleep, and the loop then
	 * sees the flag and ends. The field is cleared so the next text change starts a new thread.
	 */
	public void removeYeasSaveThread(){
		if(g_yeasSaveThread != null){
			g_yeasSaveThread.mRunYn = false;
			g_yeasSaveThread.interrupt();
			g_yeasSaveThread = null;
		}
	}
 
	private boolean checkForm(String content) {
		boolean returnValue = false;
 
		// True only when content consists of letters A–Z or a–z and digits. The * also matches
		// zero characters, so an empty string returns true, while "a-b" returns false.
		if(Pattern.matches("^[a-zA-Z0-9]*$", content)){
			returnValue = true;
		}
 
		return returnValue;
	}

	/**
	 * Removes the entry at sPosition from the list named by sType ("R", "C", or anything else for
	 * hidden CC) by copying every other entry into a new list. An out-of-range position gives an
	 * unchanged copy. Removing position 1 from [a, b, c] leaves [a, c], and the list is then laid
	 * out at 58 dp.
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

			searchemailadapter = new SearchMailAdapter(
					getApplicationContext(), arrRecvData, "R");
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
 
		// Refreshes the adapter built for whichever list was just changed.
		searchemailadapter.notifyDataSetChanged();
	}
 
	//선택한 사용자를 받는사람/참조/숨은참조 목록에 추가
	public void org_userSetting(String sMailType) {
		// Appends every user picked in the organisation popup to the list named by sMailType. The
		// select* lists are read at the same index, and selectTargetKind falls back to "A" when it
		// is null or empty. A shorter list throws inside the loop; the catch logs it and keeps the
		// users already added.
		try {
			this.sMailType = sMailType;
			for(int i=0; i<selectName.size(); i++) {
 
				String sUserTargetKind = "A";
 
				if(selectTargetKind !=null && selectTargetKind.size()>0){
					sUserTargetKind = selectTargetKind.get(i);
				}
				if(sMailType.equals("R")) {
					arrRecvData.add(new SearchMailData(selectName.get(i), selectEmail.get(i), sUserTargetKind, selectKey.get(i), selectUserPos.get(i), selectUserDept.get(i), selectUserStatus.get(i),  selectUserImage.get(i),selectEmployeeYn.get(i),selectUserCompany.get(i)));
					// The adapter, padding and height are rebuilt after every added user. With
					// three picks into an empty list, the list is laid out three times and ends at
					// 87 dp.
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
			// Only RESULT_OK answers are handled; a cancelled popup leaves every list as it was.
			if(requestCode == ORG_DIALOG) {
 
				// The select* lists are replaced wholesale by the popup's answer. The recipient
				// lists they are appended to keep their earlier entries, so picking the same user
				// twice adds that user twice.
				selectName = (ArrayList<String>)data.getSerializableExtra("UserName");
				selectKey = (ArrayList<String>)data.getSerializableExtra("UserKey");
				selectEmail = (ArrayList<String>)data.getSerializableExtra("UserEmail");
				selectUserPos = (ArrayList<String>)data.getSerializableExtra("selectUserPos");
				selectUserDept = (ArrayList<String>)data.getSerializableExtra("selectUserDept");
				selectUserStatus = (ArrayList<String>)data.getSerializableExtra("selectUserStatus");
				selectUserImage = (ArrayList<String>)data.getSerializableExtra("selectUserImage");
 
				
				selectEmployeeYn = (ArrayList<Integer>)data.getSerializableExtra("selectEmployeeYn");
 
				selectUserCompany= (ArrayList<String>)data.getSerializableExtra("selectUserCompany");
				
				selectTargetKind = (ArrayList<String>)data.getSerializableExtra("selectUserTargetKind");
				
				org_userSetting(data.getStringExtra("returnType"));
			} else if(requestCode == TASK_DIALOG){
			    // The task popup's data is not read here; the redraw uses the public static task
			    // fields.
			    dispTaskList();
			} else if(requestCode == CALENDAR_DIALOG){
 
				// Every calendar value is taken from the popup. A missing date or time extra
				// becomes null, fulldayYn defaults to true and repeatYn to false.
				g_fromDateValue = data.getStringExtra("fromDateValue");
				g_toDateValue = data.getStringExtra("toDateValue");
				g_fromTimeValue = data.getStringExtra("fromTimeValue");
				g_toTimeValue = data.getStringExtra("toTimeValue");
				g_selectRepeatType = data.getStringExtra("selectRepeatType");
				g_selectRepeatValue = data.getIntExtra("selectRepeatValue", 0);
				g_fulldayYn = data.getBooleanExtra("fulldayYn", true);
				g_repeatYn = data.getBooleanExtra("repeatYn", false);
				dispCalendar();
			} else if(requestCode == RELATION_DIALOG){
				ArrayList<String> relationFileName = new ArrayList<String>();
				ArrayList<Integer> relationFileKey = new ArrayList<Integer>();
 
				relationFileName = data.getStringArrayListExtra("relationFileName");
				relationFileKey = data.getIntegerArrayListExtra("relationFileKey");
 
				// A list missing from the answer becomes an empty one, so clearing all relations
				// in the popup clears them here as well.
				if(relationFileName == null){
					relationFileName = new ArrayList<String>();
				}
				if(relationFileKey == null){
					relationFileKey = new ArrayList<Integer>();
				}
				g_relationFileNameList = relationFileName;
				g_relationFileKeyList = relationFileKey;
				dispRelationList();
 
			} else if(requestCode == FILE_DIALOG){
 
				ArrayList<String> attachFileName = new ArrayList<String>();
				ArrayList<String> attachFileKey = new ArrayList<String>();
				attachFileName = data.getStringArrayListExtra("attachFileName");
				attachFileKey = data.getStringArrayListExtra("attachFileKey");
 
				// As with relations, both attachment lists are replaced, and a missing list counts
				// as empty.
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
 
		// Dismisses the dialog held in the field, if any, when the activity stops.
		if (dialog != null) {
			dialog.dismiss();
		}
 
	}

	/*
	 * 날짜의 요일 번호(0 = 일요일)를 반환하는 메소드
	 * @param date
	 */
	public String getDayOfWeed(Date date) {
 
		// Maps Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday) to rows 0–6 and returns
		// the row's second column. A Monday gives DAY_OF_WEEK 2, row 1, and returns "1".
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
		// The format is applied as given. On a parse failure the stack trace is printed and null
		// is returned, so callers have to handle null.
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
		Toast.makeText(this, "작성창이 재실행", Toast.LENGTH_SHORT).show();
	}

	// 폴더 선택 다이얼로그
	private void cabinetList_Dialog() {
		// Lets the user pick the folder for saveContents. The list is sorted with
		// sortCabinetList2, the chosen cabinet's key becomes cabinetKey, and the save starts at
		// once on a new thread.
		if(cabinetList.size() != 0){
			List<OOCabinet> cabinetListUserDefineCabinet = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).sortCabinetList2(cabinetList);

			CharSequence[] selectitem = new CharSequence[cabinetListUserDefineCabinet.size()];
			for (int i = 0; i < cabinetListUserDefineCabinet.size(); i++) {
				selectitem[i] = cabinetListUserDefineCabinet.get(i).getCabinetName();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("저장할 폴더를 선택해주세요");                         
			builder.setItems(selectitem, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int index) {
					cabinetKey = Integer.parseInt(cabinetListUserDefineCabinet.get(index).getCabinetKey());

					saveContents saveContents = new saveContents();
					new Thread(saveContents).start();
				}
			});			
			AlertDialog alertdialog = builder.create();
			alertdialog.show();
		}else{
			Toast.makeText(Compose_Contents.this, "저장할 폴더가 없습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	public void positionList(String mailType,boolean choice){
		// true appends mailType, allowing duplicates. false removes every occurrence, walking from
		// the end so that a removal does not shift indices still to be checked: [R, C, R] with R
		// removed leaves [C].
		if(choice==true){			
			position_list.add(mailType);
		}else{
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
 
		// Each added token gets its own OOUserList built from the person's address key, access
		// kind and email. It goes into receiveList and into the map under the token only if
		// jsonOOUserList does not throw.
		receiver = new OOUserList();
		Person person = (Person)token;
		Log.i("onTokenAdded IN " ,person.getEmail());
		try {
			receiver.jsonOOUserList(person.getAddressKey(), person.getAccessKind(), person.getEmail());
			receiveList.add(receiver);
			tokenReceiverMap.put(token, receiver);
		} catch (Exception e) {
		}
 
		updateTokenConfirmation();
 
 
		System.out.println();
	}

	@Override
	public void onTokenRemoved(Object token) {
		Person person =(Person)token;
		// tokenReceiverMap.remove returns the receiver stored for this token, and that same object
		// is removed from receiveList.
		receiveList.remove(tokenReceiverMap.remove(token));
 
		updateTokenConfirmation();
 
	}

	public float convertDpPixel(int dpValue){
		Resources r = this.getBaseContext().getResources();
		// Converts dp to pixels with the display density: 29 dp at density 2.0 is 58 px. Callers
		// cast the result to int, dropping any fraction.
		float px = r.getDisplayMetrics().density * dpValue;
	    return px;
	}
	
	/**
	 * Node 들을 화면에 뿌려주기 위해 일반 문자열로 변환해주는 메소드
	 */
	public String convertNodeToText(Element subject) {
		// Walks the parsed HTML depth-first and keeps only text, turning block elements and <br>
		// into line breaks. isNewline is a one-element array so the anonymous visitor can change
		// it.
		final StringBuilder buffer = new StringBuilder();
		// Initial state -> true, means that we are at the beginning of the line
		final boolean[] isNewline = {true};
		
		new NodeTraversor(new NodeVisitor() {
			
			@Override
		    public void head(Node node, int depth) {            	
	            if (node instanceof TextNode) {
	                // Non-breaking spaces, which callers put in place of normal spaces before
	                // parsing, become plain spaces again.
	                String text = ((TextNode) node).text().replace('\u00A0', ' ');
	                if (!text.isEmpty()) {
	                    buffer.append(text);
	                    isNewline[0] = false;
	                }
	            } else if (node instanceof Element) {
	                Element element = (Element) node;
	                // A block element or <br> starts a new line only when the current line has
	                // text, so nested blocks do not pile up blank lines, while a <br> on an empty
	                // line still adds one. <p>a</p><p>b</p> gives "a\nb", and a<br><br>b gives
	                // "a\n\nb".
	                if (!isNewline[0]) {
	                    if (element.isBlock() || element.tagName().equals("br")) {
	                        buffer.append("\n");
	                        isNewline[0] = true;
	                    }
	                } else if (element.tagName().equals("br")) {
	                    buffer.append("\n");
	                    isNewline[0] = true;
	                }
	            }
	        }

	        @Override
	        public void tail(Node node, int depth) {
	            // Do nothing
	        }

		}).traverse(subject);
		
		return buffer.toString();
	}

	/**
	 * selectDay 또는 오늘 날짜로 시작, 종료 날짜 기본값을 설정하는 메소드
	 */
	public void setTodayDefault() {
		// Marks the calendar button as set and fills both dates with a single day. With selectDay
		// in yyyy-MM-dd form, its parts are used as they are, since that month is already 1-based.
		// Without it, today's date is used and 1 is added to Calendar's 0-based month, so a MONTH
		// value of 2 is written as month 3.
		g_calendarAttachBottomBtn.setImageResource(R.drawable.plan_20151207);
		// selectDay 값이 있으면 해당 일짜의 기본 달력 보여주도록
		if (selectDay != null && !selectDay.equals("")) {
			// selectDay needs three dash-separated numeric parts; anything else throws from the
			// array index or parseInt.
			String[] sDay = selectDay.split("-");
			mYear = Integer.parseInt(sDay[0]);
			mMonth = Integer.parseInt(sDay[1]);
			mDay = Integer.parseInt(sDay[2]);

			fYear = Integer.parseInt(sDay[0]);
			fMonth = Integer.parseInt(sDay[1]);
			fDay = Integer.parseInt(sDay[2]);

			int toMonth = mMonth;
			int fromMonth = fMonth;
			try {
				g_fromDateValue = String.valueOf(mYear) + "-" + CommonUtil.numbrtToString(toMonth) + "-"
						+ CommonUtil.numbrtToString(mDay);
				g_toDateValue = String.valueOf(mYear) + "-" + CommonUtil.numbrtToString(fromMonth) + "-"
						+ CommonUtil.numbrtToString(fDay);
				g_calTitleTextview.setText(g_fromDateValue + " ~ \n\r" + g_toDateValue);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// 시작, 종료날짜 모두 current date
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			fYear = c.get(Calendar.YEAR);
			fMonth = c.get(Calendar.MONTH);
			fDay = c.get(Calendar.DAY_OF_MONTH);

			int toMonth = mMonth + 1;
			int fromMonth = fMonth + 1;
			try {
				g_fromDateValue = String.valueOf(mYear) + "-" + CommonUtil.numbrtToString(toMonth) + "-"
						+ CommonUtil.numbrtToString(mDay);
				g_toDateValue = String.valueOf(mYear) + "-" + CommonUtil.numbrtToString(fromMonth) + "-"
						+ CommonUtil.numbrtToString(fDay);
				g_calTitleTextview.setText(g_fromDateValue + " ~ \n\r" + g_toDateValue);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

    /**
     * Project 상태 내역을 가져오는 부분 
     */
    public void getProjectStatusList(){
    	// 프로젝트 상태리스트 호출 
    	OOReqProjectStatusList getStatusList = new OOReqProjectStatusList();
    	// Asks for the status list of project kind 1, the same kind saveContents sends when a task
    	// is on.
    	getStatusList.setProjectKindKey(1);
    	getStatusList.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
    	getStatusList.setServerDomain(EvroriaConstance.OOM_domain);
    	
		Thread th = new Thread(getStatusList);
		th.start();	
    }

    /**
     * 담당자 이미지 목록과 task 영역을 보여주는 부분
     */
    public void dispTaskList() {
    	// Rebuilds the member images from scratch as 30dp squares with a 5dp top margin; at
    	// density 3.0 that is 90 px with a 15 px margin. Clearing first means a null or empty list
    	// leaves no images.
    	float dpi = g_mContext.getResources().getDisplayMetrics().density;
		
    	// dynamic layout
		// Old images are cleared first, so an empty or null list leaves no images in place.
		g_taskAddressImageInfoLayout.removeAllViews();
		if (g_taskAddressKeyList != null &&  g_taskAddressKeyList.size() > 0) {
			for (int i = 0; i < g_taskAddressKeyList.size(); i++) {
				String ImageUrl = CommonUtil.checkNullString(
						g_taskAddressKeyList.get(i).getAddressImageUrl());
				

				// An empty URL shows the no-image drawable. Otherwise the thumbnail name inserts
				// _STH before the last dot, so pic.png is fetched as pic_STH.png.
				if (!"".equals(ImageUrl)) {
					String filename = "";
					String extention = "";
					filename = ImageUrl.substring(0, ImageUrl.lastIndexOf("."));
					extention = ImageUrl.substring(ImageUrl.lastIndexOf(".") + 1, ImageUrl.length());
	
					ImageView temp_image_01 = new ImageView(g_mContext);			
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (30*dpi), (int) (30*dpi));
					params.topMargin = (int)(5 * dpi);
					temp_image_01.setLayoutParams(params);
					// thumbnail(_STH) 이미지를 받아서 보여준다
		    		CommonUtil.downloadFile(filename+ "_STH." + extention, temp_image_01 , "");
		    		g_taskAddressImageInfoLayout.addView(temp_image_01);
	
				} else {
					ImageView temp_image_02 = new ImageView(g_mContext);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (30*dpi), (int) (30*dpi));
					params.topMargin = (int)(5 * dpi);
					temp_image_02.setLayoutParams(params);
					temp_image_02.setBackgroundResource(R.drawable.address_no_image);
					g_taskAddressImageInfoLayout.addView(temp_image_02);
				}
			}
				
		}
   
		
		
		// All Off
		if (!g_taskOnOff && "0".equals(CommonUtil.checkNullToStringZero(g_taskStatus))) {
			// The task area is hidden only when the task is off and
			// CommonUtil.checkNullToStringZero turns g_taskStatus into "0". A set status keeps it
			// visible even with the task off.
			g_taskAttachBottomBtn.setImageResource(R.drawable.member_gray_20151207);
			g_taskLayout.setVisibility(View.GONE);
		} else {
			g_taskAttachBottomBtn.setImageResource(R.drawable.member_20151207);
			g_taskLayout.setVisibility(View.VISIBLE);
		}
		
		
    }

    /**
     * calendar 보여주는 부분
     */
    public void dispCalendar() {
		// Nothing is drawn without a start date, so a null or empty g_fromDateValue leaves the
		// area as it is.
		if (g_fromDateValue == null || "".equals(g_fromDateValue)) {
			return;
		}		
		String dateTxt = g_fromDateValue;

		// Repeat type W with value 2 gives the from date, "|2 ", the WEEK label and the UNIT
		// label. A non-repeating timed entry gives the from date and time, " ~ ", a line break,
		// then the to date and time.
		if (g_repeatYn) {
			// repeat일 경우
			dateTxt += "|";
			if ("W".equals(g_selectRepeatType)) {
				dateTxt += (g_selectRepeatValue + " "
						+ CommonUtil.getLanguage(g_loginCodeLang, "WEEK", g_languageMap));
			} else if ("M".equals(g_selectRepeatType)) {
				dateTxt += (g_selectRepeatValue + " "
						+ CommonUtil.getLanguage(g_loginCodeLang, "MONTH", g_languageMap));
			} else if ("Y".equals(g_selectRepeatType)) {
				dateTxt += (" " + CommonUtil.getLanguage(g_loginCodeLang, "YEAR", g_languageMap));

			}
			dateTxt += CommonUtil.getLanguage(g_loginCodeLang, "UNIT", g_languageMap);
		} else {
			if (g_fulldayYn) {
				dateTxt += (" ~ \n\r" + g_toDateValue);
			} else {
				dateTxt += (" " + g_fromTimeValue);
				dateTxt += (" ~ \n\r" + g_toDateValue + " " + g_toTimeValue);
			}

		}
		dateToPicker.setVisibility(View.VISIBLE);
		g_calTitleTextview.setText(dateTxt);
		g_deleteCalendarBtn.setVisibility(View.VISIBLE);
		g_calendarAttachBottomBtn.setImageResource(R.drawable.plan_20151207);
    }

    /**
     * 연관문서 처리하는 부분
     */
    public void dispRelationList(){
		// The count badge and coloured icon follow the size of the relation name list; an empty
		// list hides the badge and greys the icon.
		if(g_relationFileNameList.size()>0){
			g_relationCountCountTextview.setVisibility(View.VISIBLE);
			g_relationCountCountTextview.setText(String.valueOf(g_relationFileNameList.size()));
			g_relationAttachBottomBtn.setBackgroundResource(R.drawable.relation_20151207);
		}else{
			g_relationCountCountTextview.setVisibility(View.GONE);
			g_relationCountCountTextview.setText("");
			g_relationAttachBottomBtn.setBackgroundResource(R.drawable.relation_gray_20151207);
		}
    }

    /**
     * 첨부파일 개수 및 첨부파일 존재유무 체크하는 부분
     */
    public void dispFileList(){
		// Shows the attachment count when there are names; an empty list hides the badge and sets
		// the grey icon. The list has to be non-null, which the callers arrange.
		if(g_attachFileNameList.size()>0){
			g_fileAttachCountTextview.setVisibility(View.VISIBLE);
			g_fileAttachCountTextview.setText(String.valueOf(g_attachFileNameList.size()));
		}else{
			g_fileAttachCountTextview.setVisibility(View.GONE);
			g_fileAttachCountTextview.setText("");
			g_fileAttachBottomBtn.setBackgroundResource(R.drawable.file_gray_20151207);
		}		
    }

    private void updateTokenConfirmation() {}

    // 3초마다 임시 저장
    class yeasThread extends Thread {
    	/**
    	 * removeYeasSaveThread sets this to false to end the loop.
    	 */
    	public boolean mRunYn = true;
    	/**
    	 * Seconds left until the next save. The text watchers write SAVE_THREAD_TIME into it from
    	 * the main thread on each change.
    	 */
    	int nSaveTime = SAVE_THREAD_TIME;
    	public Calendar cal;
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        public void run()
        {
            super.run();
            while(mRunYn)
            {
                try
                {
                	Log.i("yeasThread", "nSaveTime :" + nSaveTime );
                	// On reaching 0, it writes the subject, body, kind, status, time, original
                	// key, contents key and cabinet key to "pref" in one commit, then restarts the
                	// countdown. Without typing, saves follow every three seconds: 3, 2, 1, then a
                	// save at 0.
                	if( nSaveTime == 0 )
                	{
                		cal = Calendar.getInstance();
                	    SharedPreferences.Editor pref_Modify = g_pref.edit();
                	    
                		pref_Modify.putString("ingSaveTitle",subject.getText().toString());
                	    pref_Modify.putString("ingSaveBody",contentbody.getText().toString());
                	    pref_Modify.putString("ingSaveJobkindId", jobkindId);
                	    pref_Modify.putString("ingSaveStatus", status);
                	    // ingSaveTime uses yyyy-MM-dd HH:mm, so saves within the same minute store
                	    // the same time.
                	    pref_Modify.putString("ingSaveTime",dateFormat.format(cal.getTime()));
                	    pref_Modify.putString("ingSaveOriginalContentsKey", originalContentsKey);
                	    pref_Modify.putInt("ingSaveContentsKey", contentsKey);
                	    pref_Modify.putInt("ingSaveCabinetKey", cabinetKey);
                	    pref_Modify.commit();
                	    nSaveTime = SAVE_THREAD_TIME;

                	}
                    nSaveTime--;
                    // An interrupt from removeYeasSaveThread ends this sleep early; the catch
                    // prints the trace and the loop checks mRunYn again.
                    sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Sends the mail in one form-encoded POST to seedaddr.sendEmail: addressSeedKey plus a param
	 * field holding one JSON object with subject, body, recipient lists, attachment and relation
	 * keys, kind and contents key. compose_handler gets the outcome from responseHandler, or from
	 * reportSendFailure when the request throws.
	 */
	class sendMail implements Runnable {
		
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

			@Override
			public String handleResponse(final HttpResponse response)
					throws ClientProtocolException, IOException {
				// CommonUtil.parsingData reads the response body into text, and the boolean result
				// field inside its result object decides success.
				final String responseBody = CommonUtil.parsingData(response
						.getEntity().getContent());

				Boolean result = false;
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					JSONObject jsonResultObj = new JSONObject();
					jsonResultObj = jsonObject.getJSONObject("result");
					result = jsonResultObj.getBoolean("result");

					// Both paths dismiss the progress dialog from this worker thread before
					// compose_handler shows its dialog.
					if (mPdProgress1 != null) {
						if (mPdProgress1.isShowing()) {
							mPdProgress1.dismiss();
						}
					}

				} catch (JSONException e) {
					if (mPdProgress1 != null) {
						if (mPdProgress1.isShowing()) {
							mPdProgress1.dismiss();
						}
					}

					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(
									Compose_Contents.this,
									"[CODE 00007] "
											+ CommonUtil.getLanguage(g_loginCodeLang,
													"NETWORK_ERROR", g_languageMap),
									Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
				}

				// The result is reported even when the response could not be parsed
				Message msg = new Message();

				msg.obj = result;
				compose_handler.sendMessage(msg);

				return responseBody;
			}
		};

		@Override
		public void run() {
			final String url = EvroriaConstance.OOM_domain
					+ "/evroria/seedaddr/seedaddr.sendEmail";

			HttpClient httpclient = null;
			try {
				// Autosave is stopped and its saved keys removed before the request is built, so a
				// send does not leave a draft behind even if the request then fails.
				removeYeasSaveThread();
				removeYeasInfo();
				JSONObject jsonobject = new JSONObject();
				JSONObject jObj;
				JSONArray array_RecvObj = new JSONArray();
				JSONArray array_CcObj = new JSONArray();
				JSONArray array_HccObj = new JSONArray();
				String replaceContent = null;

				// Html.fromHtml parses the subject as HTML, and its plain text is what goes into
				// the JSON.
				Spanned schedule_title = Html.fromHtml(subject.getText()
						.toString());
				// -------------------------- 1. 데이터 생성-----------------------------------------------------
				// AddressKey값을 가져온다.
				String addr_key = addrKey;

				// 리스트를 돌면서 넘긴다.
				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

				// Each recipient becomes one JSON object through CommonUtil.searchMailDataToJson,
				// in list order.
				for (int i = 0; i < arrRecvData.size(); i++) {

					jObj = new JSONObject();
					jObj = CommonUtil.searchMailDataToJson(arrRecvData.get(i));
					array_RecvObj.put(jObj);
				}

				for (int i = 0; i < arrCcData.size(); i++) {

					jObj = new JSONObject();
					jObj = CommonUtil.searchMailDataToJson(arrCcData.get(i));
					array_CcObj.put(jObj);
				}

				for (int i = 0; i < arrBccData.size(); i++) {

					jObj = new JSONObject();
					jObj = CommonUtil.searchMailDataToJson(arrBccData.get(i));
					array_HccObj.put(jObj);
				}

				JSONArray file_array = new JSONArray(g_attachFileKeyList);
				
				// A null relation list is replaced with an empty one, so relationContentsKeyList
				// is sent as an array.
				if(g_relationFileKeyList == null){
					g_relationFileKeyList = new ArrayList<Integer>();
				}
				
				JSONArray relfile_array = new JSONArray(g_relationFileKeyList);

				jsonobject.put("relationContentsKeyList", relfile_array);
				jsonobject.put("subject", schedule_title);

				// html 태그 중 예약된 문자열 대체
				replaceContent = contentbody.getText().toString()
						.replaceAll("\n", "<br/>").replaceAll(" ", "&nbsp;");

				// Body is the escaped text plus signature, and the original message only when the
				// box is checked. Example: "a b\nc" becomes "a&nbsp;b<br/>c" before the signature.
				if (includeOriginal.isChecked()) {
					// The body is the escaped text plus the signature, and then the original
					// header block when the box is checked.
					jsonobject.put("body", replaceContent + signatureAndroid
							+ originalMsg);
				} else {
					jsonobject.put("body", replaceContent + signatureAndroid);
				}
				jsonobject.put("recvList", array_RecvObj);
				jsonobject.put("ccList", array_CcObj);
				jsonobject.put("hccList", array_HccObj);
				jsonobject.put("attachFileList", file_array);
				jsonobject.put("jobkindId", jobkindId);

				// With the original included, contentsKey carries originalContentsKey as text;
				// without it, contentsKey carries the int field.
				if (includeOriginal.isChecked()) {
					jsonobject.put("includeOriginalYn", "true");
					jsonobject.put("contentsKey", originalContentsKey);
				} else {
					jsonobject.put("includeOriginalYn", "false");
					jsonobject.put("contentsKey", contentsKey);
				}
				param.add(new BasicNameValuePair("addressSeedKey", addr_key));
				param.add(new BasicNameValuePair("param", jsonobject
						.toString()));

				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(
						param, "UTF-8");
				// The client and the POST come from CommonUtil. execute passes the response to
				// responseHandler on this same thread, and the cookies are then stored for
				// MainActivity if it exists.
				httpclient = CommonUtil.createHttpClient();

				httpclient.execute(CommonUtil.createHttpPost(entityRequest, url), responseHandler);

				if (MainActivity.mContext != null) {
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient)
							.getCookieStore().getCookies(),
							MainActivity.mContext);
				}

			} catch (ConnectTimeoutException ex) {

				// Errors here are logged, and compose_handler receives false on these paths.
				Log.e("sendMail ConnectTimeoutException: ", ex.toString());
				reportSendFailure();
			} catch (SocketTimeoutException ex) {
				Log.e("sendMail SocketTimeoutException: ", ex.toString());
				reportSendFailure();
			} catch (Exception e) {
				Log.e("sendMail Exception: ", e.toString());
				e.printStackTrace();
				reportSendFailure();
			}
		}

		/**
		 * Shared by the three catch blocks: it closes the progress dialog and posts false, so
		 * compose_handler shows the failure dialog.
		 */
		private void reportSendFailure() {
			if (mPdProgress1 != null) {
				if (mPdProgress1.isShowing()) {
					mPdProgress1.dismiss();
				}
			}
			Message msg = new Message();
			msg.obj = false;
			compose_handler.sendMessage(msg);
		}
	}

	/**
	 * Saves the contents in one form-encoded POST, to saveDraftContents when draftYn is set and to
	 * savePlaneContents otherwise. The JSON param holds title, body, cabinet, kind, attachment and
	 * relation keys, a planContents object for kinds other than MAIL and SMSG, and the recipients
	 * for MAIL and SMSG. The new contents key is posted to resulthandler.
	 */
	class saveContents implements Runnable {

		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {

				final String responseText = CommonUtil.parsingData(response
						.getEntity().getContent());

				// resultKey from the result object becomes msg.obj. A parse failure shows the
				// [CODE 00003] toast and posts nothing, so resulthandler does not run and the
				// screen stays open.
				Integer resultData = 0;
				JSONObject jsonObject = null;

				try {
					jsonObject = new JSONObject(responseText);
					JSONObject obj = new JSONObject();
					obj = jsonObject.getJSONObject("result");

					resultData = obj.getInt("resultKey");

					Message msg = new Message();
					msg.obj = resultData;
					resulthandler.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();

					if (mPdProgress1 != null) {
						if (mPdProgress1.isShowing()) {
							mPdProgress1.dismiss();
						}
					}

					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(
									Compose_Contents.this,
									"[CODE 00003] "
											+ CommonUtil.getLanguage(g_loginCodeLang,
													"NETWORK_ERROR", g_languageMap),
									Toast.LENGTH_SHORT).show();
						}
					});
				}

				return responseText;
			}
		};

		public void run() {

			final String url;

			if (draftYn) {
				url = EvroriaConstance.OOM_domain
						+ "/evroria/seedaddr/seedaddr.saveDraftContents";
			} else {
				url = EvroriaConstance.OOM_domain
						+ "/evroria/seedaddr/seedaddr.savePlaneContents";
			}

			HttpClient httpclient = null;
			String replaceContent;
			JSONObject planjsonobject;
			JSONObject jsonobject;

			JSONArray file_array;
			JSONArray relfile_array;
			
			
			// Autosave stops and its keys are removed before the request is built, as in sendMail.
			removeYeasSaveThread();
			removeYeasInfo();
			try {
				// -------------------------- 1. 데이터 생성----------------------------------
				Spanned schedule_title = Html.fromHtml(subject.getText()
						.toString());

				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

				file_array = new JSONArray(g_attachFileKeyList);
				
				
				
				if(g_relationFileKeyList == null){
					g_relationFileKeyList = new ArrayList<Integer>();
				}
				
				relfile_array = new JSONArray(g_relationFileKeyList);
				
				planjsonobject = new JSONObject();
				jsonobject = new JSONObject();

				jsonobject.put("title", schedule_title);
				// html 태그 중 예약된 문자열 대체
				replaceContent = contentbody.getText().toString()
						.replaceAll("\n", "<br>").replaceAll(" ", "&nbsp;");
				// The trailing <br/> affects only this first body value. The "body" key is put
				// again further down, and JSONObject.put replaces the value, so the later one is
				// what is sent.
				try {	
					
					if (includeOriginal.isChecked()) {
						replaceContent += "<br/>";
					}
						
				} catch (Exception e) {
				}
				
				jsonobject.put("body", replaceContent);
				jsonobject.put("contentsKey", contentsKey);

				// A normal save sends the chosen cabinet and makes it the list's selected cabinet.
				// A draft sends no cabinet key and selects the kind's draft cabinet, unless
				// __getDraftCabinetKey returns a negative value.
				if (!draftYn) {
					jsonobject.put("cabinetKey", cabinetKey);
					((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_selectCabinetKey = cabinetKey
							+ "";
				} else {
					Main_Cabinet_list activity = (Main_Cabinet_list) Main_Cabinet_list.g_mContext;
					int draft_key = activity.__getDraftCabinetKey(jobkindId);

					if (draft_key >= 0)
						((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_selectCabinetKey = draft_key
								+ "";
				}

				jsonobject.put("jobkindId", jobkindId);
				jsonobject.put("attachFileList", file_array);
				jsonobject.put("relationContentsKeyList", relfile_array);

				ArrayList<JSONObject> pMemberList = new ArrayList<JSONObject>();

				//task 기능 체크
				if (g_taskOnOff) {
					// Each task member becomes {accessKind "A", accessKey, mMemberkey}. A task
					// also sends its status and project kind 1; without a task, kind 0 and an
					// empty member list are sent.
					for (int i = 0; i < g_taskAddressKeyList.size(); i++) {
						JSONObject obj = new JSONObject();
						obj.put("accessKind", "A");
						obj.put("accessKey",
								g_taskAddressKeyList.get(i).getAddressKey());
						obj.put("mMemberkey", g_projectTargetMmemberkey);
						pMemberList.add(obj);
					}

					planjsonobject.put("projectStatusKey", g_taskStatus);
					planjsonobject.put("projectKindKey", 1);
				} else {
					planjsonobject.put("projectKindKey", 0);
				}

				planjsonobject.put("projectMemberList", new JSONArray(
						pMemberList));
				
				planjsonobject.put("projectTargetMmemberkey",
						g_projectTargetMmemberkey);

				// SCHEDULE 및 TASK Data 넣을 때 쓰는 부분 Mail에서 사용 X
				if (!"MAIL".equals(jobkindId) && !"SMSG".equals(jobkindId)) {

					// Dates are applied only when a start date exists. planContents then gets the
					// from and to times as epoch milliseconds, computed in the Asia/Seoul zone.
					if (g_fromDateValue != null && !"".equals(g_fromDateValue)) {
						String[] fromDate = g_fromDateValue.split("\\-");
						String[] toDate = g_toDateValue.split("\\-");

						Calendar start_cal = Calendar.getInstance();

						TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
						start_cal.setTimeZone(tz);
						start_cal.set(Calendar.YEAR, Integer.parseInt(fromDate[0]));
						// Calendar months start at 0, so a month part of 03 is set as 2.
						start_cal.set(Calendar.MONTH,
								Integer.parseInt(fromDate[1]) - 1);
						start_cal.set(Calendar.DATE, Integer.parseInt(fromDate[2]));

						Calendar end_cal = Calendar.getInstance();
						end_cal.setTimeZone(tz);

						// 스케쥴 타이틀 영역 - 반복여부
						Date fromCheckedDate = start_cal.getTime();
						Date toCheckedDate = end_cal.getTime();

						// A non-repeating entry ends on g_toDateValue. A repeating one ends on its
						// start date, and its repeat is sent as type, value and the start's
						// weekday number from getDayOfWeed, where a Monday gives 1.
						if ("".equals(g_selectRepeatType)
								|| g_selectRepeatType.equals("N")) {
							end_cal.set(Calendar.YEAR,
									Integer.parseInt(toDate[0]));
							end_cal.set(Calendar.MONTH,
									Integer.parseInt(toDate[1]) - 1);
							end_cal.set(Calendar.DATE,
									Integer.parseInt(toDate[2]));

							planjsonobject.put("repeatType", "N");
							planjsonobject.put("repeatValue", 0);
							planjsonobject.put("repeatWeekValue", 0);

						} else {
							end_cal.set(Calendar.YEAR,
									Integer.parseInt(fromDate[0]));
							end_cal.set(Calendar.MONTH,
									Integer.parseInt(fromDate[1]) - 1);
							end_cal.set(Calendar.DATE,
									Integer.parseInt(fromDate[2]));
							Date toDatePlanDate = end_cal.getTime();

							planjsonobject.put("repeatType", g_selectRepeatType);
							planjsonobject.put("repeatValue", g_selectRepeatValue);

							Date cDate = StringToDate(g_fromDateValue,
									"yyyy-MM-dd");

							String weektitle = getDayOfWeed(cDate);
							
							planjsonobject.put("repeatWeekValue",
									Integer.parseInt(weektitle));

						}

						// Full Day Check 여부
						if (!g_fulldayYn) {
							
						String s_fromTime = g_fromTimeValue;
						String s_toTime = g_toTimeValue;

							// Times have to be in H:mm or HH:mm form: "09:30" sets hour 9 and
							// minute 30.
							String[] fromTime = s_fromTime.split(":");
							String[] toTime = s_toTime.split(":");

							// 시작 시간/분 설정
							start_cal.set(Calendar.HOUR_OF_DAY,
									Integer.parseInt(fromTime[0]));
							start_cal
									.set(Calendar.MINUTE,
											Integer.parseInt(fromTime[1]));

							// /리스트의 데드라인 타입
							end_cal.set(Calendar.HOUR_OF_DAY,
									Integer.parseInt(toTime[0]));
							end_cal.set(Calendar.MINUTE,
									Integer.parseInt(toTime[1]));

							planjsonobject.put("fullDayYn", false);

						} else {
							// 이때는 선택한 값과 상관없이 전일로 셋팅을 해준다.

							start_cal.set(Calendar.HOUR_OF_DAY, 0);
							// All-day entries run from 00:00 on the start date to 23:59 on the end
							// date, whatever times were chosen.
							start_cal.set(Calendar.MINUTE, 0);
							end_cal.set(Calendar.HOUR_OF_DAY, 23);
							end_cal.set(Calendar.MINUTE, 59);

							fromCheckedDate = start_cal.getTime();
							toCheckedDate = end_cal.getTime();

							planjsonobject.put("fullDayYn", true);
						}
						
						// planContentsKey is added, to both objects, only for an existing plan,
						// meaning a nonzero key.
						if (g_nPlanContentsKey != 0) {
							planjsonobject.put("planContentsKey",
									g_nPlanContentsKey);
						}
						// The plan type and alarm fields are fixed values: type "N", 0 percent,
						// and alarm method and alarm time type "N".
						planjsonobject.put("planType", "N");
						planjsonobject
								.put("planFromDate",
										start_cal.getTime().getTime());
						planjsonobject.put("planToDate",
								end_cal.getTime().getTime());
						planjsonobject.put("planPercent", 0);
						planjsonobject.put("alarmMethod", "N");
						planjsonobject.put("alarmTimeType", "N");

						if (g_nPlanContentsKey != 0) {
							jsonobject.put("planContentsKey", g_nPlanContentsKey);
						}
					}
					
					// planContents is attached for every kind other than MAIL and SMSG, even when
					// no dates are set; in that case it carries only the task fields.
					jsonobject.put("planContents", planjsonobject);
				}

				// Recipient lists and subject are sent only for MAIL and SMSG. The recipients are the
				// picked ones, as sendMail sends them.
				if (!jobkindId.equals("CALE")
						&& (jobkindId.equals("MAIL") || jobkindId.equals("SMSG")))
				{
					JSONArray recvList = new JSONArray();
					JSONObject toJsonObject = null;

					for (int i = 0; i < arrRecvData.size(); i++) {
						toJsonObject = new JSONObject();
						toJsonObject = CommonUtil.searchMailDataToJson(arrRecvData.get(i));
						recvList.put(toJsonObject);
					}
					JSONArray ccList = new JSONArray();
					JSONObject ccJsonObject = null;

					for (int i = 0; i < arrCcData.size(); i++) {
						ccJsonObject = new JSONObject();
						ccJsonObject = CommonUtil.searchMailDataToJson(arrCcData.get(i));
						ccList.put(ccJsonObject);
					}

					JSONArray hccList = new JSONArray();
					JSONObject hccJsonObject = null;
					for (int i = 0; i < arrBccData.size(); i++) {
						hccJsonObject = new JSONObject();
						hccJsonObject = CommonUtil.searchMailDataToJson(arrBccData.get(i));
						hccList.put(hccJsonObject);
					}

					jsonobject.put("subject", schedule_title);
					jsonobject.put("recvList", recvList);
					jsonobject.put("ccList", ccList);
					jsonobject.put("hccList", hccList);
				}
				
				if (funcCheckinYn) {
					jsonobject.put("funcCheckinYn", funcCheckinYn);
				}
				
				// Replaces the body put above. With the original included, newlines become <br/>
				// but spaces stay as they are, and includeOriginalYn and originalContentsKey are
				// added only when that key is set. Otherwise spaces also become &nbsp;. Both forms
				// end with signatureAndroid.
				if (includeOriginal.isChecked()) {
					jsonobject.put("body", contentbody.getText().toString().replaceAll("\n", "<br/>") + signatureAndroid);
					
					if(originalContentsKey != null && !"".equals(originalContentsKey)){
						jsonobject.put("includeOriginalYn", "true");
						jsonobject.put("originalContentsKey", originalContentsKey);
					}					
				} else {
					jsonobject.put("body", contentbody.getText().toString().replaceAll("\n", "<br/>").replaceAll(" ", "&nbsp;") + signatureAndroid);
				}

				param.add(new BasicNameValuePair("addressSeedKey", addrKey));
				param.add(new BasicNameValuePair("param", jsonobject.toString()));

				// UTF-8 form encoding carries non-ASCII subject and body text through the POST.
				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(param, "UTF-8");
				httpclient = CommonUtil.createHttpClient();

				// execute passes the response to responseHandler on this thread; cookies are
				// stored afterwards for MainActivity if it exists.
				httpclient.execute(CommonUtil.createHttpPost(entityRequest, url), responseHandler);
				if (MainActivity.mContext != null) {
					CommonUtil
							.saveSharedPreferencesCookies(
									((DefaultHttpClient) httpclient)
											.getCookieStore().getCookies(),
									MainActivity.mContext);
				}
			} catch (ConnectTimeoutException ex) {

				Log.e("saveContents ConnectTimeoutException: ", ex.toString());
				if (mPdProgress1 != null) {
					if (mPdProgress1.isShowing()) {
						mPdProgress1.dismiss();
					}
				}
				// sendEmptyMessage(0) leaves msg.obj null, which resulthandler treats as a failed
				// save.
				resulthandler.sendEmptyMessage(0);

			} catch (SocketTimeoutException ex) {
				Log.e("sensaveContentsdMail SocketTimeoutException: ",
						ex.toString());
				if (mPdProgress1 != null) {
					if (mPdProgress1.isShowing()) {
						mPdProgress1.dismiss();
					}
				}
				resulthandler.sendEmptyMessage(0);
			} catch (Exception ex) {
				Log.e("saveContents Exception: ", ex.toString());
				// Every catch dismisses the dialog, and resulthandler shows the failure.
				if (mPdProgress1 != null) {
					if (mPdProgress1.isShowing()) {
						mPdProgress1.dismiss();
					}
				}
				resulthandler.sendEmptyMessage(0);
				ex.printStackTrace();
			}
		}
	}

}
