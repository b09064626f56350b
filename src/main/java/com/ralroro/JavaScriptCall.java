/*
 * Bridges script in a WebView page to the app's activities. Each annotated method can be called
 * from JavaScript. The four-string reqCommand branches first on type and then on subType, and
 * calls a handler on the activity held in Main_Cabinet_list.g_mContext or Main_menu.mContext.
 * Those static fields must already refer to live instances of those classes, because every branch
 * casts them. The one- and three-argument overloads and responeCommand cover toasts, closing the
 * web view and passing data back.
 */
package com.ralroro;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.Main_menu;

import common.CommonUtil;

/***********************************************************************
 * Javascript interface container class
 * 
 * 
 **********************************************************************/
public class JavaScriptCall {
	/**
	 * Used only as the context for the toasts shown from script.
	 */
	private Context mContext;

	public JavaScriptCall(Context context) {
		mContext = context;
	}

	/**
	 * Shows the script's text as a short toast.
	 */
	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The page calls this for most commands. Of the matched types, only GET_SSO sends anything
	 * back to script: its handler's string.
	 */
	@JavascriptInterface
	public String reqCommand(String type, String subType, String param1, String param2) {

		Log.i("  CHECK_TIME : ", "START javascript : [" + type + "/" + subType + "]" + CommonUtil.getNowyyyyMMddHHmmssSSS());
		
		if (type == null && "".equals(type)) {
			return "";
		}

		// With RELOAD_ON, the cabinet count and the contents list are refreshed before the web
		// view closes. A subType other than RELOAD_ON or RELOAD_OFF does nothing.
		if ("CLOSE".equals(type)) {
			if("RELOAD_ON".equals(subType)){
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfReloadCabinetCount();
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).requestContentsList(false, true);
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCloseWebView(param1, param2);
			}else if("RELOAD_OFF".equals(subType)){
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCloseWebView(param1, param2);
			}
		} else if ("CALE_LIST".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCalendarContentsList(subType, param1, param2, false);
		} else if ("CALE_RELOAD".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCalendarContentsList(subType, param1, param2, true);
		} else if ("RESIZE".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfResizeWebView(type, subType, param1, param2);
		} else if ("RELOAD".equals(type)) {
			// page script calls in on the bridge's thread; a WebView is reloaded on the main thread
			final Main_Cabinet_list list = (Main_Cabinet_list) Main_Cabinet_list.g_mContext;
			// Copied into a final local so the anonymous Runnable can read it.
			final String part = subType;
			list.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any subType other than HEADER or BODY reloads nothing.
					if("HEADER".equals(part)){
						list.g_contentsDetailViewHeader.reload();
					}else if("BODY".equals(part)) {
						list.g_contentsDetailView.reload();
					}
				}
			});
		} else if ("ONTOP".equals(type)) { //웹뷰를 탑에 위치하게 한다.
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfOnTopWebView(type, subType);
		} else if ("SENDTO".equals(type)) { 
			// MAIL, SMSG, CHAT, CALL and SMS go to Main_menu, while the camera and CVS file
			// actions go to Main_Cabinet_list. An unknown subType is ignored.
			if ("MAIL".equals(subType)) {
				((Main_menu) Main_menu.mContext).webIfSendMail(param1);
			} else if ("SMSG".equals(subType)) {
				((Main_menu) Main_menu.mContext).webIfSendSmsg(param1);
			} else if("CHAT".equals(subType)) {
				((Main_menu) Main_menu.mContext).webIfSendChat(param1);
			} else if("CALL".equals(subType)) {
				((Main_menu) Main_menu.mContext).webIfSendCall(param1);
			} else if("SMS".equals(subType)) {
				((Main_menu) Main_menu.mContext).webIfSendSMS(param1);
			} else if("CAMERA".equals(subType)) {
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfSendCamera(param1);
			} else if("POP_CAMERA".equals(subType)) {
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCvsGalleyPopup(param1,param2);
			} else if("POP_CAMERA_EXTEND".equals(subType)) {
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCvsGalleyPopupExtend(param1,param2);
			} else if("POP_CVS_FILE_DELETE".equals(subType)) {
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCvsFileDelete(param1,param2);
			} else if("POP_CVS_IMAGEDOWN".equals(subType)) {
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCvsFileDownload(param1,param2);
			}
		} else if ("CHANGE_MENU".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfSetMenu(subType);
		} else if ("OPEN_CABINET".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webifOpenContentsList(param1);
		} else if ("TOAST".equals(type)) {
			// handled by the three-argument reqCommand
		} else if ("FILE".equals(type)) {
			// Only DOWN and KB_DOWN start a download; any other subType is ignored.
			if ("DOWN".equals(subType)) {
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfFileDownLoad(type, subType, param1);
			} else if ("KB_DOWN".equals(subType)) {
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfFileDownLoadKB(type, subType, param1);
			}
		} else if ("AUTHBTN".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfSetAuth(type, subType, param1);
		} else if ("POPUP_DETAIL_REQ".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webifDetailPopupOpen(type, subType, param1, param2);
		} else if ("POPUP_REQ".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webifPopupOpen(type, subType, param1, param2);
		} else if ("POPUP_RES".equals(type)) {
			// RELOAD_ON refreshes the contents list with param1 instead of passing the popup
			// result on.
			if("RELOAD_ON".equals(subType)) {
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webifRequestContentsList(param1);
			}else{
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webifPopupOpenRes(type, subType, param1, param2);
			}
		} else if ("REQ_GPSINFO".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webifGpsRes(type, subType, param1,param2);
		} else if ("OPEN_URL".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webifOpenUrl(type, subType, param1,param2);
		} else if ("EMPTY".equals(type)) {
			// no action
		} else if ("SAVE_SSO".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webifSaveSSO(type, subType, param1, param2);
		} else if ("GET_SSO".equals(type)) {
			// The handler's string is returned straight to the calling script.
			return ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webifGetSSO(type, subType, param1, param2);
		} else if ("FINISH".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webifFinish(type, subType, param1, param2);
		}

		// An unmatched type, or a handled command other than GET_SSO, returns an empty string.
		return "";
	}

	/**
	 * Only TOAST has an effect, and it shows subType as the text. param1 is not used.
	 */
	@JavascriptInterface
	public String reqCommand(String type, String subType, String param1) {

		if ("TOAST".equals(type)) {
			Toast.makeText(mContext, subType, Toast.LENGTH_SHORT).show();
		}

		return "";
	}

	/**
	 * Shows the single argument as a toast, then closes the web view through its no-argument
	 * close.
	 */
	@JavascriptInterface
	public void reqCommand(String type) {
		Toast.makeText(mContext, type, Toast.LENGTH_SHORT).show();
		((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCloseWebView();
	}

	@JavascriptInterface
	public void responeCommand(String type, String data) {

		// The data always reaches responeWebView first; CLOSE then also closes the web view.
		if ("CLOSE".equals(type)) {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).responeWebView(data);
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCloseWebView();
		} else {
			((Main_Cabinet_list) Main_Cabinet_list.g_mContext).responeWebView(data);
		}
	}

}
