package com.lanrobex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinet;
import com.lanrobex.model.org.OOUserList;
import com.lanrobex.model.org.OOUserVO;
import com.tokenautocomplete.TokenCompleteTextView;

import common.CommonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for composing mail and contents.
 */
public class Compose_Contents extends BaseActivity implements
		TokenCompleteTextView.TokenListener {

	public static Boolean g_taskOnOff = false;
	public static String g_taskStatus = "";
	public static Context g_mContext;
	/**
	 * Request codes for startActivityForResult. FILE_DIALOG (3) and RELATION_DIALOG (5) must stay
	 * equal to the literals used in DialogSelectOption.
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
	public ArrayList<String> g_attachFileKeyList;
	public ArrayList<String> g_attachFileNameList;
	ArrayList<String> g_projectStatusKeyList;
	ArrayList<String> g_projectStatusKeyDispTextList;
	public ArrayList<Integer> g_relationFileKeyList;
	public ArrayList<String> g_relationFileNameList;
	yeasThread g_yeasSaveThread;
	Button g_deleteTaskBtn;
	Button g_deleteCalendarBtn;
	LinearLayout g_taskLayout;
	LinearLayout g_timeLayout;
	int selectRepeatCount = 0;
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

	public static ArrayList<OOUserVO> g_taskAddressKeyList;
	RelativeLayout g_fileAttachBottomLayout;
	RelativeLayout g_relationAttachBottomLayout;
	ImageView g_taskAttachBottomBtn;

	String g_fromDateValue = "";
	String g_toDateValue = "";

	String g_fromTimeValue = "";
	String g_toTimeValue = "";

	boolean g_fulldayYn = true;
	String g_taskKey = "";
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

	boolean draftYn;
	boolean quickYn = false;
	boolean includeOriginalYn;
	boolean funcCheckinYn = false;
	boolean topshowYn = false;

	SearchMailAdapter searchemailadapter;
	ArrayList<SearchMailData> arrRecvData;
	ArrayList<SearchMailData> arrCcData;
	ArrayList<SearchMailData> arrBccData;
	DataAdapter adapter;

	TextView autoMail;
	String g_selectRepeatType = "W";
	int g_selectRepeatValue = 1;
	Button draft_btn;
	SharedPreferences g_pref;
	int cabinetKey = 0;
	int fileToCabinetKey = 0;
	int g_nPlanContentsKey;
	Button org_btn;
	Button org_hcc;
	Button org_cc;
	String originalMsg = "";
	boolean g_repeatYn = false;

	int contentsKey = 0;
	int g_linkImgMfilekey = 0;
	OOUserList receiver = new OOUserList();
	ArrayList<OOUserList> ccReceiverList = new ArrayList<OOUserList>();
	ArrayList<OOUserList> hccReceiverList = new ArrayList<OOUserList>();

	OOUserList ccReceiver = new OOUserList();
	ArrayList<OOUserList> receiveList = new ArrayList<OOUserList>();

	String companyImagePath = "";

	String originalContentsKey = "";
	String status = "";
	String sendBtnOpt = "";
	int nFileUploadCnt = 0;
	Thread[] uploadThread;

	int g_nTime = 0;
	ScrollView scrollView1;

	Button g_btnOriginalText;

	boolean g_ketBoardVisibility = false;
	HashMap<String, String> g_languageMap = null;
	String g_loginCodeLang = "";

	public Handler compose_handler = new Handler() {
		public void handleMessage(Message msg) {

			// msg.obj must hold a Boolean. True shows the success dialog and anything else shows
			// the failure dialog. Both dialogs close this screen when OK is pressed.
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

											// If the list screen is gone or has no page type yet,
											// the screen closes without touching its list state.
											if ((Main_Cabinet_list) Main_Cabinet_list.g_mContext == null) {
												finish();
											} else if (((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_pageTypeList == null) {
												finish();
											} else if (!"CABINET"
													.equals(sendBtnOpt)) {
												// For status "USE" or a quick compose, the list
												// screen's menu is rebuilt only when its
												// g_flag_setting is 1.
												if (status.equals("USE")
														|| quickYn) {
													if (((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_flag_setting == 1) {
														((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
																.menuSetting();
														finish();
													}
												} else {
													// The sent list is cleared and fetched again only if
													// it is the page currently shown, so that the new
													// mail appears.
													if (((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_pageTypeList
															.equals("sentList")) {
														((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_contentsList = null;
														((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
																.requestContentsList(false);
													}
												}
											}
											// The sent-mail count is raised by 1 whenever the list
											// screen exists, including the branches above that
											// already called finish().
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

	public Handler resulthandler = new Handler() {
		public void handleMessage(Message msg) {
			
			// msg.obj is the key of the saved contents. A null or 0 key means the save failed.
			// draftYn is cleared and the progress dialog is dismissed before either outcome is
			// handled.
			Integer result = (Integer) msg.obj;
			draftYn = false;
			if (mPdProgress1 != null) {
				if (mPdProgress1.isShowing()) {
					mPdProgress1.dismiss();
				}
			}

			// A duration of 0 is Toast.LENGTH_SHORT.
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
				
				// Outside "USE" status and quick compose, the list screen behind this one is
				// refreshed before closing. For "CALE" the calendar webview reloads the selected
				// grid date through its JavaScript function.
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
						
						// An edited item also reloads its open detail view.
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

				// After a save, the list screen's selected cabinet moves to the system cabinet for
				// the job kind: "AMS_" for MAIL and "ASMS" for SMSG. The key is stored as a
				// String.
				if (jobkindId.equals("MAIL")) {
					((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_selectCabinetKey = ((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
							.systemCabinetCodeByCabinetKey("AMS_") + "";
				} else if (jobkindId.equals("SMSG")) {
					((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).g_selectCabinetKey = ((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
							.systemCabinetCodeByCabinetKey("ASMS") + "";
				}

				// Every job kind other than MAIL and SMSG also reports the cabinet key, the new
				// contents key and the job kind through sendRni.
				if (!jobkindId.equals("MAIL") && !jobkindId.equals("SMSG")) {
					((Main_Cabinet_list) (Main_Cabinet_list.g_mContext)).sendRni(
							String.valueOf(cabinetKey),
							String.valueOf(result), jobkindId);
				}
				// The open request carries jobkindId and contentsKey, both as strings. It is sent
				// only in the same non-"USE", non-quick case as the refresh above.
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

	public void Dialog1(String title, String message, String use_ok) {

		LayoutInflater layoutInflater = getLayoutInflater();
		View layout_toast = layoutInflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.toastcustom));

		TextView text = (TextView) layout_toast.findViewById(R.id.texttoast);
		// The message goes through CommonUtil.cutBytes with a limit of 118 before it is shown.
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
		
		Intent fileSelectDialog = new Intent(this, FileUploadPopUp.class);

		fileSelectDialog.putExtra("attachFileKey", g_attachFileKeyList);
		fileSelectDialog.putExtra("attachFileName", g_attachFileNameList);

		fileSelectDialog.putExtra("relationFileFileName", g_relationFileNameList);
		fileSelectDialog.putExtra("relationFileFileKey", g_relationFileKeyList);
		fileSelectDialog.putExtra("cabinetAuthInfo",g_cabinetAuthInfo);
		fileSelectDialog.putExtra("pageType", pageType);

		// Attached files ("F") use request code 3 and every other page type uses 5, so the result
		// can be routed to the right list.
		if ("F".equals(pageType)) {
			startActivityForResult(fileSelectDialog, 3);
		} else {
			startActivityForResult(fileSelectDialog, 5);
		}
	}

	// FILE DESIGNATED TO CABINET
	private void fileDialog() {

		if (mPdProgress1 != null && mPdProgress1.isShowing()) {
			mPdProgress1.dismiss();
		}
		// With no cabinets, a toast is shown instead of an empty picker.
		if (cabinetList.size() != 0) {
			cabinetList = ((Main_Cabinet_list) (Main_Cabinet_list.g_mContext))
					.sortCabinetListFileDrive(cabinetList);
			CharSequence[] cabinetListStr = new CharSequence[cabinetList
					.size()];
			for (int i = 0; i < cabinetList.size(); i++) {
				cabinetListStr[i] = cabinetList.get(i).getCabinetName();
			}
			AlertDialog.Builder builder;
			// The Holo dialog theme exists only from Honeycomb on, so older devices use the
			// default builder.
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
							// The cabinet key must be numeric, or parseInt throws
							// NumberFormatException inside the click handler.
							mPdProgress1.show();
							fileToCabinetKey = Integer
									.parseInt(cabinetList.get(which)
											.getCabinetKey());
							// The contents request runs on its own thread, so the UI thread is not
							// blocked. It starts at the first page (start number 0).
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
			// This must come before show(), because window features cannot be requested once
			// content has been added.
			fileToOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A ColorDrawable of 0 is fully transparent, so only the list items are drawn.
			fileToOption.getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
			fileToOption.show();
		} else {
			Toast.makeText(Compose_Contents.this,
					"저장할 폴더가 없습니다.", 0).show();
		}
	}

	public Handler dialog_handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj is the cabinet list, sorted here with sortCabinetList2. A what of 0 opens
			// the cabinet picker and any other value opens the file drive picker, which sorts the
			// list again for file drives.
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

	public Handler initProjectHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Both lists are rebuilt on every message and filled in step, so a status name and its
			// projectStatusKey share the same index.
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

			// The task attach button is only managed for job kinds other than MAIL and SMSG. It is
			// visible only when useMobileUploadFileYn is set.
			if (!"MAIL".equals(jobkindId) && !"SMSG".equals(jobkindId)) {
				if (EvroriaConstance.useMobileUploadFileYn) {
					g_taskAttachBottomBtn.setVisibility(View.VISIBLE);
				} else {
					g_taskAttachBottomBtn.setVisibility(View.GONE);
				}
			}

		}
	};

}
