/*
 * Runs the login screen. onCreate does device checks (Wi-Fi and download cleanup for the KB app
 * type, root detection), registers Firebase and UMeng push tokens, fetches login-screen settings
 * synchronously, and restores the saved company and credentials. Company lookups go through
 * getJson, whose results fill four index-aligned lists that the text, focus and dropdown listeners
 * copy into g_serverName, g_serverUrl, g_companyKey and g_outerAuthType. The login button starts
 * loginProcess on a worker thread; its JSON reply reaches the main-thread handler, which fills
 * EvroriaConstance and the "pref" preferences and opens Main_menu. With saved credentials,
 * onCreate instead opens Main_menu behind a cover, and loginProcessLight refreshes the settings
 * through loginHandlerLight, which closes that cover or finishes Main_menu.
 */
package com.lanrobex;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.evroria.module.request.OOReqMobileInitValue;
import com.evroria.module.request.OOReqRoomList;
import com.evroria.util.OOUtil;
import com.evroria.util.SSLConnect;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOPageMenu;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import common.CommonUtil;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the login screen. Its handlers copy a login response into the EvroriaConstance statics
 * and into the "pref" shared preferences.
 */
public class MainActivity extends BaseActivity  {

	//////////////////////
    //BEGIN  RootingCheckFlag //
    //////////////////////
    public final static String ROOT_PATH      = "" + Environment.getExternalStorageDirectory();
    /**
     * Each of these thirteen constants holds a Base64 text. It is not usable as a path until it is
     * decoded, which onCreate does for the same thirteen texts before joining each one to
     * ROOT_PATH.
     */
    public final static String ROOTING_PATH_1 = "L3N5c3RlbS9iaW4vc3U=";
    public final static String ROOTING_PATH_2 = "L3N5c3RlbS94YmluL3N1";
    public final static String ROOTING_PATH_3 = "L3N5c3RlbS9iaW4vLnVzZXIvLnN1";
    public final static String ROOTING_PATH_4 = "L2Rldi9jb20ubm9zaHVmb3UuYW5kcm9pZC5zdQ==";
    public final static String ROOTING_PATH_5 = "L2RhdGEvZGF0YS9jb20udGVncmFrLmxhZ2ZpeA==";
    public final static String ROOTING_PATH_6 = "L2RhdGEvZGF0YS9ldS5jaGFpbmZpcmUuc3VwZXJzdQ==";
    public final static String ROOTING_PATH_7 = "L2RhdGEvZGF0YS9jb20ubm9zaHVmb3UuYW5kcm9pZC5zdQ==";
    public final static String ROOTING_PATH_8 = "L2RhdGEvZGF0YS9jb20uanJ1bW15LnJvb3QuYnJvd3NlcmZyZWU=";
    public final static String ROOTING_PATH_9 = "L3N5c3RlbS9hcHAvU3VwZXJ1c2VyLmFway8=";
    public final static String ROOTING_PATH_10 = "L2RhdGEvYXBwL2NvbS50ZWdyYWsubGFnZml4LmFwaw==";
    public final static String ROOTING_PATH_11 = "L2RhdGEvYXBwL2V1LmNoYWluZmlyZS5zdXBlcnN1LmFwaw==";
    public final static String ROOTING_PATH_12 = "L2RhdGEvYXBwL2NvbS5ub3NodWZvdS5hbmRyb2lkLnN1LmFwaw==";
    public final static String ROOTING_PATH_13 = "L2RhdGEvYXBwL2NvbS5qcnVtbXkucm9vdC5icm93c2VyZnJlZS5hcGs=";

	/**
	 * This initial value joins ROOT_PATH with the still-encoded texts. onCreate replaces the whole
	 * array with a new thirteen-element array of decoded paths before createFiles and
	 * checkRootingFiles read it, so only the replaced contents reach the file check.
	 */
	public String[] RootFilesPath = {MainActivity.ROOT_PATH + "L3N5c3RlbS9iaW4vc3U=",
			MainActivity.ROOT_PATH + "L3N5c3RlbS94YmluL3N1", MainActivity.ROOT_PATH + "L3N5c3RlbS9iaW4vLnVzZXIvLnN1",
			MainActivity.ROOT_PATH + "L2Rldi9jb20ubm9zaHVmb3UuYW5kcm9pZC5zdQ==",
			MainActivity.ROOT_PATH + "L2RhdGEvZGF0YS9jb20udGVncmFrLmxhZ2ZpeA==",
			MainActivity.ROOT_PATH + "L2RhdGEvZGF0YS9ldS5jaGFpbmZpcmUuc3VwZXJzdQ==",
			MainActivity.ROOT_PATH + "L2RhdGEvZGF0YS9jb20ubm9zaHVmb3UuYW5kcm9pZC5zdQ==",
			MainActivity.ROOT_PATH + "L2RhdGEvZGF0YS9jb20uanJ1bW15LnJvb3QuYnJvd3NlcmZyZWU=",
			MainActivity.ROOT_PATH + "L3N5c3RlbS9hcHAvU3VwZXJ1c2VyLmFway8=",
			MainActivity.ROOT_PATH + "L2RhdGEvYXBwL2NvbS50ZWdyYWsubGFnZml4LmFwaw==",
			MainActivity.ROOT_PATH + "L2RhdGEvYXBwL2V1LmNoYWluZmlyZS5zdXBlcnN1LmFwaw==",
			MainActivity.ROOT_PATH + "L2RhdGEvYXBwL2NvbS5ub3NodWZvdS5hbmRyb2lkLnN1LmFwaw==",
			MainActivity.ROOT_PATH + "L2RhdGEvYXBwL2NvbS5qcnVtbXkucm9vdC5icm93c2VyZnJlZS5hcGs="};
	/////////////////////////////
	//END  RootingCheckFlag       //
	/////////////////////////////

	class DeleteDownLoadFIleThread extends Thread {
		/**
		 * Loop flag for the periodic cleanup. onDestroy sets it to false and interrupts the
		 * thread. The interrupt makes Thread.sleep throw InterruptedException, the outer catch
		 * swallows it, and the while test then sees false and ends run().
		 */
		public boolean mRunYn = true;
		@Override
		public void run() {
			super.run();
			// The directory is resolved once when the thread starts. Each pass of the loop reuses
			// the same File object, so files created later in that directory are still found by
			// listFiles.
			String rootFilePath      = Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/document";
			File dir = new File(rootFilePath);
			while (mRunYn) {
				try{
					//루틴이 작동되는 시간
					long runTime = 21600000L;	//6시간
					Thread.sleep(runTime);
					// The app type is checked again on every wake-up, although onCreate starts
					// this thread only for the KB type.
					if ("KB".equalsIgnoreCase(EvroriaConstance.AppType)) { //kb일경우
						try {
							if(dir.exists()) {
								// listFiles returns null when the path is not a readable
								// directory. The resulting NullPointerException is swallowed by
								// the inner catch, and the thread goes back to sleep.
								for(File f : dir.listFiles()) {
									// Only plain files are removed. Subdirectories and their
									// contents stay, and the boolean result of delete is ignored,
									// so a file that cannot be removed is simply retried on the
									// next pass.
									if(f.isFile()) {
										//다운된 파일 삭제
										f.delete();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Set to this instance in onCreate and used there to lock the orientation to portrait. Being
	 * static, it keeps pointing at the last created login screen.
	 */
	static Activity mainActivity;
	/**
	 * Created in onCreate. loginProcess asks it for the registration id when the UMeng token field
	 * is still empty.
	 */
	PushAgent g_mPushAgent;
	/**
	 * Holds the KB cleanup thread so that onDestroy can stop it. It stays null for other app
	 * types.
	 */
	DeleteDownLoadFIleThread g_deleteDownLoadFIleThread;


	///////////////////////////////////////////////////////////////////////////////
	////		BEGIN	- 유저 인증및 회사 정보를 입력 받기위한 처리코드		  ////
	///////////////////////////////////////////////////////////////////////////////
	//로그인 관련
	ImageView 			g_serverConfigImageview;
	//외부 계정 로그인 관련
	EditText 			g_name_edittext, g_tel_edittext;
	TextView 			g_poweredByEvroria, g_mobileAccessTextview;
	RelativeLayout    	g_mobileAccessLayout;
	
	/**
	 * addressKey, forword and roomKey are copied from the launch intent only when the matching
	 * extra is non-empty. Otherwise they stay null. moveMainMenu forwards them unchanged to
	 * Main_menu.
	 */
	String 		addressKey;
	String 	g_id, g_pass;
	String 	forword;
	String 	roomKey, scontentsKey;
	String 	sjobkindId;
	/**
	 * Notification flags read from the launch intent with false as default and passed on by
	 * moveMainMenu.
	 */
	Boolean 	ssystemNotiYn, smainSystemNotiYn;
	// 성공 or 실패여부 String
	String 	stemp;
	/**
	 * Loaded in onCreate from the "seed" preference, which sysloginProcess writes after a
	 * successful seed request.
	 */
	String   	g_seed;
	///////////////////////////////////////////////////////////////////////////////
	////		END		- 유저 인증및 회사 정보를 입력 받기위한 처리코드 끝		 ////
	///////////////////////////////////////////////////////////////////////////////
	ArrayAdapter<String> 	adapter;

    /**
     * Static reference to this activity, set in onCreate. Worker threads and handlers use it to
     * fetch the mobile encryption key and to save cookies.
     */
    public static Context mContext=null;
    EditText g_passEditView;
    EditText g_idEditView;
    /**
     * Company/domain entry with suggestions. Enabled means the user may type; it is disabled after
     * a company is chosen and at the start of a login response, and the config icon toggles it
     * back.
     */
    AutoCompleteTextView serverDomain;
    /**
     * Filled in onCreate from this package's versionName. It is sent as "ver" with every login
     * request and saved under "version".
     */
    String g_version = "";
    private ProgressDialog mPdProgress;
    /**
     * Set to true when any authcardJobkindList entry has jobkindId "SMSG". The handlers here only
     * ever set it to true, so a true from an earlier response remains.
     */
    boolean g_smsgYn = false;
    //서버 키
    String systemSeedKey = "";
    /**
     * Taken from authcard.jobkindAuthInfo in a login response and saved under the same key.
     */
    String jobkindAuthInfo = "";
    /**
     * Firebase token. If it is empty when loginProcess builds its request, the device udid is sent
     * as "deviceKey" instead.
     */
    String regId = "";
    /**
     * UMeng device token, set by the register callback or fetched from the push agent during
     * loginProcess, and saved under "regIdUMeng" when non-empty.
     */
    String regIdUMeng = "";
    String domain ="";
    String firstName ="";
    String lastName ="";
    String companyImagePath ="";
    String jobkindAdminRole = "";
    String useContentsSearchYn ="";
    //투표기능 사용여부
    String useVoteYn = "";
    String myAddressKey = "";
    // 실행 판단 변수
    boolean Running = false;

    /**
     * Device identifier from CommonUtil.getUDID. It is read again on each login button press and
     * fetched lazily by the request threads when still empty.
     */
    String udid="";
    boolean isShortcut=false;



    /**
     * These four lists are index-aligned: position i of each describes the same server.
     * getJson.onPostExecute replaces all four together, and the focus and dropdown listeners read
     * the same index from each.
     */
    List<String> companyKey = new ArrayList<String>();
    List<String> serverList = new ArrayList<String>();
    List<String> serverNameList = new ArrayList<String>();
    List<String> outerAuthTypeList = new ArrayList<String>();

    /**
     * Current company selection. It is written by the listeners, by onCreate from preferences or
     * fixed constants, and by loginProcess when it gives up. The login threads read it to build
     * the URL and the request fields.
     */
    String g_serverName;
    String g_serverUrl;
    String g_companyKey;
    String g_outerAuthType;
    /**
     * Counts retries made by LoginFailgetJson. Once it exceeds 1, for example after two
     * increments, loginProcess and loginProcessLight clear the selection and show ACCESS_DOMAIN
     * instead of posting.
     */
    int g_nLoginTryCount = 0;
    ImageView main_logo = null;
    ImageView bottom_logo = null;
    RelativeLayout g_serverinputLayout = null;
    LinearLayout g_loginInfoLinearLayout = null;
    // 이름, 전화번호
    LinearLayout g_name_input_layout = null;
    LinearLayout g_tel_input_layout = null;

    LinearLayout g_id_input_layout = null;
    LinearLayout g_pw_input_layout = null;

    /**
     * Defaults that a login response may override. All four are saved so that Main_menu can read
     * them from preferences.
     */
    private boolean useFaceMain = true;
    String useMainMenu = "";
    private boolean onlyChatYn = false;
    /**
     * The handlers set this to true whenever authcardJobkindList has more than two entries;
     * nothing here sets it to false.
     */
    private boolean useLeftMenu = true; //좌측메뉴 사용여부 (default=true)
    /**
     * Initial menu for Main_menu. It changes only when a response has more than two
     * authcardJobkindList entries; otherwise "CHAT" or the previously chosen value is saved.
     */
    private String startMenu = "CHAT";

    /**
     * Set to 1 just before the focus listener writes a chosen name into serverDomain;
     * beforeTextChanged resets it to 0 on the next edit.
     */
    int g_nChangeDomainName = 0;

    /**
     * Prefix for CommonUtil.getLanguage keys in the form "XX:". onCreate replaces the default from
     * preferences or the device locale, and login responses replace it with their loginCodeLang.
     */
    String g_loginCodeLang = "EN:";
    /**
     * Same value as REQUEST_PERMISSIONS_CODE, which is the code requestPermissions actually sends.
     */
    final int MY_PERMISSIONS_REQUEST = 10003;

    /**
     * Message table from CommonUtil.setLanguageMap, filled in onCreate; every localized toast and
     * hint is looked up in it with g_loginCodeLang.
     */
    HashMap<String, String> g_languageMap = new HashMap<String, String>();

    public CookieStore mCookieStore = null;
    public HttpContext mHttpContext = null;
    /**
     * Set by the root checks in onCreate and cleared there in debugger mode. When it is true, the
     * handler discards login replies and loginHandlerLight finishes Main_menu.
     */
    boolean g_isRootingFlag = false;

    /**
     * Request code for MobileLockAuthActivity; onActivityResult repeats the login when that
     * activity returns RESULT_OK.
     */
    final int SECOND_AUTH_PASS = 11;


    // 핸들러선언
    //Handler for Main Login
    private final Handler handler = new Handler() {
        // Handles the reply to a full login. The no-argument Handler binds to the main looper
        // because the activity's fields are initialised on the main thread, so this code may touch
        // views even though loginProcess posts from a worker thread.
        @Override
        public void handleMessage(Message msg) {
            // The new JSONObject is replaced at once by msg.obj. A null obj skips the parsing
            // block and clears myAddressSeedKey.
            JSONObject loginInfo = new JSONObject();
            loginInfo = (JSONObject) msg.obj;

            // Mode 0 is MODE_PRIVATE; every preference key in this class lives in the file "pref".
            SharedPreferences pref = getSharedPreferences("pref", 0);

            String baseAreaKey   = "";
            String useCompMenuYn = "";
            String companyAddressKey = "";
            String mailCollectionType = "";
            // Defaults used when a key is absent or JSON null. For example, utcDiffTime stays 9,
            // mobileThemaType stays "00", globalAccel stays "O" and mobileDispRowMenuCount stays
            // -1.
            Integer utcDiffTime = 9;
            // Starting from the current constant means that a reply without mobileSendAbleDomain
            // keeps the value already in use.
            String mobileSendAbleDomain = EvroriaConstance.mobileSendAbleDomain;
            String mobileThemaType = "00";
            String globalAccel ="O";
            boolean usePhotoroomYn = false;
            Integer outtAddressKey = 0;
            String apprDetailType = "";
            String deptApprCabinetKind = "";
            String ottValue = "";
            Integer mobileDispRowMenuCount = -1;
            boolean notiYn = true;
            boolean useMobileDownFileYn   = true;
            boolean useMobileUploadFileYn = true;
            boolean useMobileNewApprYn    = false;
            boolean useBatchApprovalYn    = false;
            boolean usePasswordLimitYn    = false;
            boolean expiredPasswordYn    = false;
            boolean hideDeptApprCabYn = false;
            boolean hideDeptCabYn = false;
            boolean useBookingMailYn = false;
            boolean useUnreadChatcountYn = false;
            boolean useChangeRoomnameYn  = false;

            JSONArray cabinetNewStickerList = new JSONArray();
            JSONArray newRoomKeyList = new JSONArray();
            JSONArray jobkindAddressList = new JSONArray();
            JSONArray authcardJobkindList = new JSONArray();
            JSONArray areaList = new JSONArray();
            JSONArray codeLangList = new JSONArray();
            JSONArray orgCategoryGroupList = new JSONArray();
            JSONArray jobkindList = new JSONArray();
            JSONArray photoCabinetList = new JSONArray();
            JSONArray pageMenuList = null;

            // On a flagged device the reply is dropped after the toast, before anything is parsed
            // or saved.
            if(g_isRootingFlag){
                Toast.makeText(MainActivity.this, "can not be used for abnormal device.", Toast.LENGTH_LONG).show();
                return;
            }

            try{
                if (loginInfo != null){
                    // optBoolean returns false when loginCheck is missing or not a boolean, so
                    // such a reply is handled as a failed login.
                    boolean LoginFlag = loginInfo.optBoolean("loginCheck", false);
                    try{
                        // getString throws when addressSeedKey is absent; the empty catch keeps
                        // this log line from ending the handler.
                        Log.i("loginInfo.getString('addressSeedKey') ", loginInfo.getString("addressSeedKey"));
                    } catch (Exception e) {
                    }
                    // On failure the code maps loginFailCode to a localized toast. TOO_LOW_VER
                    // opens the update dialog and leaves failMsg empty, so no toast appears; any
                    // code not listed falls back to the NOT_AUTH_LOGIN text.
                    if(!LoginFlag) {
                        String failMsg ="";
                        String loginFailCode = loginInfo.optString("loginFailCode");

                        if (mPdProgress != null && mPdProgress.isShowing())mPdProgress.dismiss();

                        if("TOO_LOW_VER".equals(loginFailCode)){
                            updateApk();
                        }
                        else if("NOT_FOUND_ID".equals(loginFailCode)){
                            failMsg = CommonUtil.getLanguage(g_loginCodeLang, "NOT_FOUND_ID", g_languageMap);
                        }
                        else if("DIFF_PASSWD".equals(loginFailCode)){
                            failMsg = CommonUtil.getLanguage(g_loginCodeLang, "DIFF_PASSWD", g_languageMap);
                        }
                        else if("PREVENT_TIME".equals(loginFailCode)){
                            failMsg = CommonUtil.getLanguage(g_loginCodeLang, "PREVENT_TIME", g_languageMap);
                        }
                        else if("NOT_AUTH_LOGIN".equals(loginFailCode)){
                            failMsg = CommonUtil.getLanguage(g_loginCodeLang, "NOT_AUTH_LOGIN", g_languageMap);
                        }
                        else if("DIFF_APP_HASH".equals(loginFailCode)){
                            failMsg = CommonUtil.getLanguage(g_loginCodeLang, "DIFF_APP_HASH", g_languageMap);
                        }
                        else{
                            failMsg = CommonUtil.getLanguage(g_loginCodeLang, "NOT_AUTH_LOGIN", g_languageMap);
                        }

                        // Only the TOO_LOW_VER branch leaves failMsg empty, so every other failure
                        // shows a toast before returning.
                        if(!"".equals(failMsg))Toast.makeText(MainActivity.this, failMsg, Toast.LENGTH_LONG).show();

                        return;
                    }

                    // KB build requires second authentication
                    if("KB".equalsIgnoreCase(EvroriaConstance.AppType)){
                        // The second-authentication gate for the KB type runs after a successful
                        // loginCheck. With no "secondAuthType" saved, the user is sent to
                        // MobileLockStartActivity to set one up, and nothing from this reply is
                        // stored.
                        if("".equals(pref.getString("secondAuthType",""))){
                            Intent intent = new Intent(MainActivity.this, MobileLockStartActivity.class);
                            startActivity(intent);
                            if (mPdProgress.isShowing()) mPdProgress.dismiss();
                            return;
                        }
                        // If the lock has not been passed yet, MobileLockAuthActivity opens for a
                        // result. On RESULT_OK, onActivityResult calls loginProcess, so the
                        // request is sent again and this handler runs a second time. It gets past
                        // this point only if EvroriaConstance.secondAuthPassYn is true by then.
                        if(!EvroriaConstance.secondAuthPassYn){
                            Intent intent = new Intent(MainActivity.this, MobileLockAuthActivity.class);
                            startActivityForResult(intent, SECOND_AUTH_PASS);
                            return;
                        }
                    }

                    // The server selection is committed before the payload is parsed. It is
                    // therefore kept even if a required key further down throws JSONException.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("serverDomain", g_serverUrl);
                    editor.putString("serverOuterAuthType", g_outerAuthType);
                    // The company name saved here comes from the user's choice when the company is
                    // selectable; otherwise it is the response's companyName, or a single space
                    // when that key is missing.
                    if(EvroriaConstance.mobileLoginSelCompanyYn){
                        editor.putString("serverDomainName", g_serverName);
                    }
                    else{
                        if(loginInfo.has("companyName")){
                            editor.putString("serverDomainName", CommonUtil.checkNullString(loginInfo.getString("companyName")));
                        }
                        else{
                            editor.putString("serverDomainName"," ");
                        }
                    }
                    editor.putString("serverCompanyKey", g_companyKey);

                    editor.commit();

                    EvroriaConstance.OOM_domain = g_serverUrl;
                    EvroriaConstance.localFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    JSONObject authcardJSONObject = new JSONObject();
                    // authcard, its jobkindAuthInfo and the name and image fields are required. A
                    // missing key throws JSONException, which skips the rest of this block; the
                    // seed-key check below then tests whatever myAddressSeedKey held before.
                    authcardJSONObject =  loginInfo.getJSONObject("authcard");
                    jobkindAuthInfo = authcardJSONObject.getString("jobkindAuthInfo");
                    firstName = CommonUtil.checkNullString( loginInfo.getString("firstName"));
                    lastName = CommonUtil.checkNullString(loginInfo.getString("lastName"));
                    companyImagePath = CommonUtil.checkNullString(loginInfo.getString("companyImagePath"));
                    jobkindAdminRole = CommonUtil.checkNullString(loginInfo.getString("jobkindAdminRole"));

                    // The server code gets a colon appended; for example "EN" becomes "EN:". When
                    // that yields "null:" or just ":", the next test falls back to "KR:".
                    if(!loginInfo.isNull("loginCodeLang"))
                        g_loginCodeLang = CommonUtil.checkNullString(loginInfo.getString("loginCodeLang")) + ":";

                    if( "null:".equalsIgnoreCase(g_loginCodeLang) || ":".equals(g_loginCodeLang) ){
                        g_loginCodeLang = "KR:";
                    }
                    // useVoteYn is optional. On absence the field keeps its previous value because
                    // the exception is swallowed.
                    try{
                        useVoteYn = loginInfo.getString("useVoteYn");
                    }
                    catch(Exception e){}

                    // Both keys are required here; getString throws on absence and sends control
                    // to the JSONException catch.
                    EvroriaConstance.useContentsSearchYn = loginInfo.getString("useContentsSearchYn");
                    EvroriaConstance.myAddressSeedKey = loginInfo.getString("addressSeedKey");

                    // pageMenuList is required. Each entry is parsed into an OOPageMenu and added
                    // to EvroriaConstance.pageMenuList under its page type. The existing contents
                    // are not cleared first.
                    pageMenuList = loginInfo.getJSONArray("pageMenuList");
                    for(int i = 0; i < pageMenuList.length(); i++){
                        OOPageMenu pageMenu = new OOPageMenu();
                        pageMenu.json_contents((JSONObject) pageMenuList.get(i));
                        EvroriaConstance.pageMenuList.put(pageMenu.getPageType(), pageMenu);
                    }

                    // These four arrays are required in a full-login reply; the light handler
                    // treats authcardJobkindList as optional.
                    cabinetNewStickerList = loginInfo.getJSONArray("cabinetNewStickerList");
                    newRoomKeyList        = loginInfo.getJSONArray("newRoomKeyList");
                    jobkindAddressList    = loginInfo.getJSONArray("jobkindAddressList");

                    authcardJobkindList   = loginInfo.getJSONArray("authcardJobkindList");
                    // Optional arrays keep their empty default when the key is missing or JSON
                    // null, so an empty array is what gets saved.
                    if(!loginInfo.isNull("jobkindList")) jobkindList    = loginInfo.getJSONArray("jobkindList");
                    if(!loginInfo.isNull("areaList")) areaList    = loginInfo.getJSONArray("areaList");
                    if(!loginInfo.isNull("codeLangList")) codeLangList    = loginInfo.getJSONArray("codeLangList");
                    if(!loginInfo.isNull("baseAreaKey")){
                        baseAreaKey  = loginInfo.getString("baseAreaKey");
                    }

                    // getInt also accepts a numeric string; any other value throws JSONException
                    // and ends parsing.
                    if(!loginInfo.isNull("utcDiffTime")){
                        utcDiffTime  = loginInfo.getInt("utcDiffTime");
                    }

                    if(!loginInfo.isNull("useCompMenuYn")){
                        useCompMenuYn  = loginInfo.getString("useCompMenuYn");
                    }

                    if(!loginInfo.isNull("companyAddressKey"))
                        companyAddressKey  = loginInfo.getString("companyAddressKey");

                    String expandDepth = "";

                    // Only keys present and not JSON null override the defaults. getBoolean also
                    // accepts the strings "true" and "false", and anything else throws
                    // JSONException.
                    if(!loginInfo.isNull("useFaceMain"))
                        useFaceMain = loginInfo.getBoolean("useFaceMain");

                    if(!loginInfo.isNull("useMainMenu"))
                        MainActivity.this.useMainMenu = loginInfo.getString("useMainMenu");

                    if(!loginInfo.isNull("onlyChatYn"))
                        onlyChatYn = loginInfo.getBoolean("onlyChatYn");

                    if(!loginInfo.isNull("expandDepth"))
                        expandDepth = loginInfo.getString("expandDepth");

                    if(!loginInfo.isNull("notiYn")) notiYn = loginInfo.getBoolean("notiYn");
                    if(!loginInfo.isNull("useMobileNewApprYn"))   useMobileNewApprYn = loginInfo.getBoolean("useMobileNewApprYn");
                    if(!loginInfo.isNull("useMobileDownFileYn"))   useMobileDownFileYn   = loginInfo.getBoolean("useMobileDownFileYn");
                    if(!loginInfo.isNull("useMobileUploadFileYn")) useMobileUploadFileYn   = loginInfo.getBoolean("useMobileUploadFileYn");
                    if(!loginInfo.isNull("useBatchApprovalYn"))   useBatchApprovalYn   = loginInfo.getBoolean("useBatchApprovalYn");
                    if(!loginInfo.isNull("usePasswordLimitYn"))   usePasswordLimitYn   = loginInfo.getBoolean("usePasswordLimitYn");
                    if(!loginInfo.isNull("expiredPasswordYn"))   expiredPasswordYn   = loginInfo.getBoolean("expiredPasswordYn");

                    // A present mobileSendAbleDomain replaces the carried-over constant after
                    // CommonUtil.checkNullString normalises it.
                    if(!loginInfo.isNull("mobileSendAbleDomain")) mobileSendAbleDomain = CommonUtil.checkNullString(loginInfo.getString("mobileSendAbleDomain"));

                    if(!loginInfo.isNull("mobileDispRowMenuCount"))   mobileDispRowMenuCount = loginInfo.getInt("mobileDispRowMenuCount");

                    if(!loginInfo.isNull("usePhotoroomYn")) usePhotoroomYn = loginInfo.getBoolean("usePhotoroomYn");

                    if(!loginInfo.isNull("mobileThemaType")) mobileThemaType= loginInfo.getString("mobileThemaType");
                    // Theme "02" is always stored as "03", so "02" never reaches EvroriaConstance
                    // or the preferences.
                    if("02".equals(mobileThemaType)) mobileThemaType = "03";
                    if(!loginInfo.isNull("globalAccel"))  globalAccel = loginInfo.getString("globalAccel");

                    if(!loginInfo.isNull("hideDeptApprCabYn")) hideDeptApprCabYn   = loginInfo.getBoolean("hideDeptApprCabYn");
                    if(!loginInfo.isNull("hideDeptCabYn")) hideDeptCabYn   = loginInfo.getBoolean("hideDeptCabYn");
                    // outtAddressKey is stored as an int; a non-numeric value throws
                    // JSONException.
                    if(!loginInfo.isNull("outtAddressKey")) outtAddressKey   = loginInfo.getInt("outtAddressKey");

                    if(!loginInfo.isNull("apprDetailType")){
                        apprDetailType  = loginInfo.getString("apprDetailType");
                    }
                    if(!loginInfo.isNull("deptApprCabinetKind")){
                        deptApprCabinetKind  = loginInfo.getString("deptApprCabinetKind");
                    }
                    // OO_OTT must be an object with an "ott" string. Any other shape is ignored,
                    // and the empty default is saved.
                    if(!loginInfo.isNull("OO_OTT")) {
                        try {
                            ottValue = loginInfo.getJSONObject("OO_OTT").getString("ott");
                        } catch(Exception e) {}
                    }

                    if(!loginInfo.isNull("mailCollectionType")){
                        mailCollectionType  = loginInfo.getString("mailCollectionType");
                    }

                    if(!loginInfo.isNull("useBookingMailYn")) useBookingMailYn   = loginInfo.getBoolean("useBookingMailYn");
                    if(!loginInfo.isNull("useUnreadChatcountYn")) useUnreadChatcountYn   = loginInfo.getBoolean("useUnreadChatcountYn");
                    if(!loginInfo.isNull("useChangeRoomnameYn")) useChangeRoomnameYn   = loginInfo.getBoolean("useChangeRoomnameYn");

                    // These two optional arrays are saved as strings at the end of a successful
                    // login.
                    if(!loginInfo.isNull("orgCategoryGroupList")) orgCategoryGroupList = loginInfo.getJSONArray("orgCategoryGroupList");
                    if(!loginInfo.isNull("photoCabinetList")) photoCabinetList = loginInfo.getJSONArray("photoCabinetList");

                    //첫시작화면 정보
                    if(authcardJobkindList != null){
                        // The start menu is chosen only when there are more than two entries. It
                        // is the first entry whose forUserYn is not "false" and whose legacyYn is
                        // not "true". Example: [A forUserYn "false", B legacyYn "true", C] gives
                        // "C". An entry without jobkindId throws, is skipped, and the scan
                        // continues.
                        if(authcardJobkindList.length() > 2 ) {
                            useLeftMenu = true;

                            for(int i = 0; i < authcardJobkindList.length(); i++){
                                try {
                                    JSONObject authObj = authcardJobkindList.getJSONObject(i);
                                    String forUserYn = "";
                                    if(!authObj.isNull("forUserYn"))
                                        forUserYn = authObj.getString("forUserYn");
                                    if(!"false".equalsIgnoreCase( forUserYn )) {
                                        String legacyYn = "";
                                        if(!authObj.isNull("legacyYn")) legacyYn = authObj.getString("legacyYn");
                                        if( !"true".equalsIgnoreCase(legacyYn)) {
                                            startMenu = authObj.getString("jobkindId");
                                            break;
                                        }
                                    }
                                } catch(Exception e) {
                                    // 무시
                                }
                            }
                        }
                    }

                    // SMSG 메뉴 사용 여부
                    if(authcardJobkindList != null){
                        // The scan stops at the first entry whose jobkindId is "SMSG". Entries
                        // without jobkindId or with a bad shape are skipped.
                        for(int i = 0; i < authcardJobkindList.length(); i++){
                            try {
                                JSONObject obj = authcardJobkindList.getJSONObject(i);
                                if( obj.has("jobkindId") ) {
                                    if( "SMSG".equals(obj.getString("jobkindId")) ) {
                                        g_smsgYn = true;
                                        break;
                                    }
                                }
                            } catch(Exception e) {
                                // 무시
                            }
                        }
                    }

                    // These four values reach EvroriaConstance even when the seed-key check below
                    // fails.
                    EvroriaConstance.smsgYn = g_smsgYn;
                    EvroriaConstance.utcDiffTime = utcDiffTime;
                    EvroriaConstance.useCompMenuYn = useCompMenuYn;
                    EvroriaConstance.expandDepth = expandDepth;

                    // Each entry is stored under its jobkindId as [categoryGroupKey,
                    // joinCategoryGroupKey, cabinetPriorityYn, addressKey]. One entry missing any
                    // of these five keys throws and ends all parsing. A repeated jobkindId keeps
                    // the last entry.
                    for(int i = 0; i < jobkindAddressList.length(); i++){
                        JSONObject item = (JSONObject) jobkindAddressList.get(i);
                        String[] valueList = new String[]{
                                item.getString("categoryGroupKey"),
                                item.getString("joinCategoryGroupKey"),
                                item.getString("cabinetPriorityYn"),
                                item.getString("addressKey")
                        };

                        EvroriaConstance.jobkindAddressList.put(item.getString("jobkindId"), valueList);
                    }

                    // Each element is cast to Integer and appended to the existing list; the list
                    // is not cleared first.
                    for(int i = 0; i < newRoomKeyList.length(); i++){
                        EvroriaConstance.newRoomKeyList.add((Integer) newRoomKeyList.get(i));
                    }

                    // The domain field is locked once a reply has parsed this far; the config icon
                    // can unlock it again.
                    serverDomain.setEnabled(false);
                    serverDomain.setBackgroundResource(R.drawable.middle_button_border_disable);

                    // initMobieValue starts a background request with the current server URL,
                    // company key and name.
                    initMobieValue();

                    CommonUtil.cabinetNewStickerSetting(cabinetNewStickerList);
                    // The seed key is set again after all parsing; the check below decides on it
                    // whether the login is accepted.
                    EvroriaConstance.myAddressSeedKey = loginInfo.getString("addressSeedKey");
                }
                else{
                    // A null reply clears the key, so the check below fails and shows
                    // CHECK_ID_PASS.
                    EvroriaConstance.myAddressSeedKey = null;
                }
            }
            catch(JSONException e) {e.printStackTrace();}

            // The login is accepted only for a key that is non-null and not "null", "" or "0". For
            // example, "0" goes to the else branch.
            if(EvroriaConstance.myAddressSeedKey!= null  && ( !EvroriaConstance.myAddressSeedKey.equals("null") && !EvroriaConstance.myAddressSeedKey.equals("") && !EvroriaConstance.myAddressSeedKey.equals("0"))){
                EvroriaConstance.OOM_domain = g_serverUrl;
                EvroriaConstance.localFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                domain = g_serverUrl;
                // The company image path is turned into a local download path before it is saved
                // under "companyImagePath".
                String downloadFilePath = CommonUtil.getDownloadFilePath(companyImagePath, null);
                Log.i("jobkindAuthInfo", jobkindAuthInfo);

                EvroriaConstance.useMobileDownFileYn   = useMobileDownFileYn;
                EvroriaConstance.useMobileUploadFileYn = useMobileUploadFileYn;
                EvroriaConstance.useMobileNewApprYn    = useMobileNewApprYn;
                EvroriaConstance.useBatchApprovalYn    = useBatchApprovalYn;
                EvroriaConstance.useMobilePasswordLimitYn = usePasswordLimitYn;
                EvroriaConstance.useMobileExpiredPasswordYn = expiredPasswordYn;
                EvroriaConstance.mobileSendAbleDomain  = mobileSendAbleDomain;
                EvroriaConstance.usePhotoroomYn        = usePhotoroomYn;
                EvroriaConstance.mobileThemaType = mobileThemaType;
                EvroriaConstance.globalAccel = globalAccel;

                // CommonUtil.isServiceRunningCheck is called with the static context before the
                // session values are written.
                CommonUtil.isServiceRunningCheck(mContext);

                String id = g_idEditView.getText().toString();
                String pw = g_passEditView.getText().toString();

                // "ch" = true makes the next onCreate attempt auto-login. The id and password are
                // stored encrypted with CommonUtil.getMobileEncodeKey, the same key onCreate uses
                // to decrypt them.
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("ch"               , true                    );
                editor.putString ("id"               , CommonUtil.encryptCipher(g_idEditView.getText().toString(),CommonUtil.getMobileEncodeKey(mContext)));
                editor.putString ("pw"               , CommonUtil.encryptCipher(g_passEditView.getText().toString(),CommonUtil.getMobileEncodeKey(mContext)));
                // The seed key is written under two names. loginHandlerLight later reads
                // "addressKey" as its proof of an earlier full login.
                editor.putString ("addrKey"          , EvroriaConstance.myAddressSeedKey);
                editor.putString ("addressKey"       , EvroriaConstance.myAddressSeedKey);
                editor.putString ("jobkindAuthInfo"  , jobkindAuthInfo         );
                editor.putString ("domain"           , domain                  );
                editor.putString ("version"          , g_version               );
                editor.putString ("udid"             , CommonUtil.checkNullString(udid));
                editor.putString ("regId"            , regId                   );
                editor.putString ("regIdUMeng"       , regIdUMeng              );
                editor.putString ("jobkindAdminRole" , jobkindAdminRole        );
                editor.putString ("companyImagePath" , downloadFilePath        );
                editor.putString ("useVoteYn"        , useVoteYn                );
                // The normalised language prefix is saved, so the next onCreate uses it before any
                // locale fallback.
                editor.putString("loginCodeLang", g_loginCodeLang);
                editor.putString("baseAreaKey", baseAreaKey);
                editor.putString("useCompMenuYn", useCompMenuYn);
                editor.putString("companyAddressKey", companyAddressKey);
                editor.putString("mailCollectionType", mailCollectionType);
                editor.putBoolean("useBookingMailYn", useBookingMailYn);
                editor.putBoolean("useUnreadChatcountYn", useUnreadChatcountYn);
                editor.putBoolean("useChangeRoomnameYn", useChangeRoomnameYn);
                editor.putBoolean("useMobileNewApprYn", useMobileNewApprYn);
                editor.putBoolean("useMobileDownFileYn", useMobileDownFileYn);
                editor.putBoolean("useMobileUploadFileYn", useMobileUploadFileYn);
                editor.putBoolean("useBatchApprovalYn", useBatchApprovalYn);
                editor.putBoolean("usePasswordLimitYn", usePasswordLimitYn);
                editor.putBoolean("expiredPasswordYn", expiredPasswordYn);
                editor.putBoolean("usePhotoroomYn", usePhotoroomYn);
                editor.putString("apprDetailType",apprDetailType);
                editor.putString("deptApprCabinetKind",deptApprCabinetKind);
                editor.putString("OO_OTT", ottValue);
                editor.putBoolean("useFaceMain", MainActivity.this.useFaceMain);
                editor.putString("useMainMenu", MainActivity.this.useMainMenu);
                editor.putBoolean("onlyChatYn", onlyChatYn);
                editor.putBoolean("useLeftMenu", useLeftMenu);
                editor.putString("startMenu", startMenu); //main 첫화면 메뉴
                // Booleans such as mobileUseHttpsYn and notiYn are saved as strings. loginProcess
                // reads "notiYn" back with Boolean.valueOf, which gives true only for "true",
                // ignoring case.
                editor.putString("mobileUseHttpsYn", String.valueOf(EvroriaConstance.mobileUseHttpsYn));
                editor.putBoolean("smsgYn", g_smsgYn);
                editor.putString  ("localFilePath", Environment.getExternalStorageDirectory().getAbsolutePath());
                // Arrays are stored as strings through CommonUtil.JSONArrayToString, so readers
                // must parse them back into JSON.
                editor.putString("pageMenuList", CommonUtil.JSONArrayToString(pageMenuList));
                editor.putString("cabinetNewStickerList", CommonUtil.JSONArrayToString(cabinetNewStickerList));
                editor.putString("jobkindAddressList", CommonUtil.JSONArrayToString(jobkindAddressList));
                editor.putString("newRoomKeyList", CommonUtil.JSONArrayToString(newRoomKeyList));
                editor.putString("orgCategoryGroupList", CommonUtil.JSONArrayToString(orgCategoryGroupList));
                editor.putString("photoCabinetList", CommonUtil.JSONArrayToString(photoCabinetList));
                editor.putString("authcardJobkindList", CommonUtil.JSONArrayToString(authcardJobkindList));
                editor.putString("jobkindList", CommonUtil.JSONArrayToString(jobkindList));
                editor.putString("areaList", CommonUtil.JSONArrayToString(areaList));
                editor.putString("codeLangList", CommonUtil.JSONArrayToString(codeLangList));
                editor.putString("mobileSendAbleDomain", mobileSendAbleDomain);
                editor.putInt   ("mobileDispRowMenuCount", mobileDispRowMenuCount);
                editor.putInt("outtAddressKey", outtAddressKey);
                editor.putString("mobileThemaType", mobileThemaType);
                editor.putString("globalAccel", globalAccel);
                editor.putBoolean("hideDeptApprCabYn", hideDeptApprCabYn);
                editor.putBoolean("hideDeptCabYn", hideDeptCabYn);
                editor.putInt("utcDiffTime", utcDiffTime);
                editor.putString("notiYn", String.valueOf(notiYn));
                editor.putString("udid"             , CommonUtil.checkNullString(udid));

                EvroriaConstance.udid = CommonUtil.checkNullString(udid);

                editor.commit();

                Log.i("  MainActivity : " , " Handler handler END");

                // false means Main_menu opens without its cover, because the login is already
                // confirmed.
                moveMainMenu(false);
            }
            else{
                // Messages from loginProcess are built with new Message(), so what is 0 and a
                // rejected seed key dismisses the progress dialog and shows CHECK_ID_PASS.
                if(msg.what ==0){
                    mPdProgress.dismiss();
                    Toast.makeText(
                            MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_ID_PASS", g_languageMap),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    // Refreshes the login info; on failure Main_menu is closed
    private final Handler loginHandlerLight = new Handler() {
        // Handles the reply to loginProcessLight while Main_menu is already shown behind its
        // cover. It differs from the full handler in four ways: failures finish Main_menu, the
        // seed key comes from preferences instead of the reply, several optional lists are saved
        // only under conditions, and on success the cover is closed and the new-sticker refresh is
        // triggered.
        @Override
        public void handleMessage(Message msg) {
            // The placeholder object is replaced by msg.obj at once; a null obj clears
            // myAddressSeedKey and ends in the CHECK_ID_PASS branch.
            JSONObject loginInfo = new JSONObject();
            loginInfo = (JSONObject) msg.obj;
            SharedPreferences pref = getSharedPreferences("pref", 0);
            String baseAreaKey   = "";
            String useCompMenuYn = "";
            String companyAddressKey = "";
            String mailCollectionType = "";
            Integer utcDiffTime = 9;
            String mobileSendAbleDomain = EvroriaConstance.mobileSendAbleDomain;
            String mobileThemaType = "00";
            String globalAccel ="O";
            boolean usePhotoroomYn = false;
            String apprDetailType = "";
            String deptApprCabinetKind = "";
            String ottValue = "";
            Integer mobileDispRowMenuCount = -1;
            boolean useMobileNewApprYn    = false;
            boolean useMobileDownFileYn   = true;
            boolean useMobileUploadFileYn = true;
            boolean useBatchApprovalYn    = false;
            boolean usePasswordLimitYn    = false;
            boolean expiredPasswordYn    = false;
            boolean hideDeptApprCabYn = false;
            boolean hideDeptCabYn = false;
            boolean useBookingMailYn = false;
            boolean useUnreadChatcountYn = false;
            boolean useChangeRoomnameYn  = false;

            JSONArray cabinetNewStickerList = new JSONArray();
            JSONArray newRoomKeyList = new JSONArray();
            JSONArray jobkindAddressList = new JSONArray();
            JSONArray authcardJobkindList = new JSONArray();
            JSONArray areaList = new JSONArray();
            JSONArray codeLangList = new JSONArray();
            JSONArray orgCategoryGroupList = new JSONArray();
            JSONArray jobkindList = new JSONArray();
            JSONArray photoCabinetList = new JSONArray();

            // In debugger mode the root flag is cleared here as well, so an auto-login refresh is
            // not blocked either.
            if(EvroriaConstance.bDebuggerYn) g_isRootingFlag = false;

            // A flagged device gets the toast, and the Main_menu instance is finished without
            // parsing the reply.
            if(g_isRootingFlag){
                Toast.makeText(MainActivity.this, "can not be used for abnormal device.", Toast.LENGTH_LONG).show();
                ((Main_menu) Main_menu.mContext).finish();
            }
            else{
                // The domain field is locked before parsing, on every non-flagged reply, including
                // failures.
                serverDomain.setEnabled(false);
                serverDomain.setBackgroundResource(R.drawable.middle_button_border_disable);
                try{
                    if (loginInfo != null){
                        boolean LoginFlag = loginInfo.optBoolean("loginCheck", false);
                        // Failure mapping as in the full handler, except that NOT_AUTH_LOGIN and
                        // unknown codes get a fixed Korean message asking the user to log in
                        // again. Main_menu is then finished, so the user is back on this screen.
                        if(!LoginFlag) {

                            String failMsg ="";
                            String loginFailCode = loginInfo.optString("loginFailCode");
                            if (mPdProgress != null && mPdProgress.isShowing()) mPdProgress.dismiss();

                            if("TOO_LOW_VER".equals(loginFailCode)){

                                updateApk();
                            }
                            else if("NOT_FOUND_ID".equals(loginFailCode)){
                                failMsg = CommonUtil.getLanguage(g_loginCodeLang, "NOT_FOUND_ID", g_languageMap);
                            }
                            else if("DIFF_PASSWD".equals(loginFailCode)){
                                failMsg = CommonUtil.getLanguage(g_loginCodeLang, "DIFF_PASSWD", g_languageMap);
                            }
                            else if("PREVENT_TIME".equals(loginFailCode)){
                                failMsg = CommonUtil.getLanguage(g_loginCodeLang, "PREVENT_TIME", g_languageMap);
                            }
                            else if("DIFF_APP_HASH".equals(loginFailCode)){
                                failMsg = CommonUtil.getLanguage(g_loginCodeLang, "DIFF_APP_HASH", g_languageMap);
                            }

                            // Every failure except TOO_LOW_VER gets a message: either a mapped one
                            // or this fixed fallback.
                            if("".equals(failMsg)){
                                failMsg = "로그인정보가 변경되었습니다.\n다시 로그인 해주세요.";
                            }

                            if(!"".equals(failMsg)){
                                Toast.makeText(MainActivity.this, failMsg, Toast.LENGTH_LONG).show();
                            }

                            if( Main_menu.mContext != null ){
                                ((Main_menu) Main_menu.mContext).finish();
                            }
                            return;
                        }
                        // Only these two arrays are required in a light reply; authcardJobkindList
                        // is optional, unlike in the full login.
                        cabinetNewStickerList = loginInfo.getJSONArray("cabinetNewStickerList");
                        newRoomKeyList        = loginInfo.getJSONArray("newRoomKeyList");
                        if(!loginInfo.isNull("authcardJobkindList")) authcardJobkindList   = loginInfo.getJSONArray("authcardJobkindList");
                        if(!loginInfo.isNull("jobkindList")) jobkindList    = loginInfo.getJSONArray("jobkindList");
                        if(!loginInfo.isNull("areaList")) areaList    = loginInfo.getJSONArray("areaList");
                        if(!loginInfo.isNull("codeLangList")) codeLangList    = loginInfo.getJSONArray("codeLangList");
                        if(!loginInfo.isNull("baseAreaKey")){
                            baseAreaKey  = loginInfo.getString("baseAreaKey");
                        }

                        if(!loginInfo.isNull("utcDiffTime")){
                            utcDiffTime  = loginInfo.getInt("utcDiffTime");
                        }

                        if(!loginInfo.isNull("useCompMenuYn")){
                            useCompMenuYn  = loginInfo.getString("useCompMenuYn");
                        }

                        if(!loginInfo.isNull("companyAddressKey"))
                            companyAddressKey  = loginInfo.getString("companyAddressKey");

                        String expandDepth = "";

                        if(!loginInfo.isNull("useFaceMain"))
                            useFaceMain = loginInfo.getBoolean("useFaceMain");

                        if(!loginInfo.isNull("useMainMenu"))
                            MainActivity.this.useMainMenu = loginInfo.getString("useMainMenu");

                        if(!loginInfo.isNull("onlyChatYn"))
                            onlyChatYn = loginInfo.getBoolean("onlyChatYn");

                        if(!loginInfo.isNull("expandDepth"))
                            expandDepth = loginInfo.getString("expandDepth");

                        // The language prefix is updated before the fallback check further down
                        // turns "null:" or ":" into "KR:".
                        if(!loginInfo.isNull("loginCodeLang"))
                            MainActivity.this.g_loginCodeLang = CommonUtil.checkNullString(loginInfo.getString("loginCodeLang")) + ":";

                        // notiYn is local here and is committed with the first, unconditional
                        // preference write.
                        boolean notiYn = true; if(!loginInfo.isNull("notiYn")) notiYn = loginInfo.getBoolean("notiYn");
                        if(!loginInfo.isNull("useMobileNewApprYn"))   useMobileNewApprYn = loginInfo.getBoolean("useMobileNewApprYn");
                        if(!loginInfo.isNull("useMobileDownFileYn"))   useMobileDownFileYn   = loginInfo.getBoolean("useMobileDownFileYn");
                        if(!loginInfo.isNull("useMobileUploadFileYn")) useMobileUploadFileYn   = loginInfo.getBoolean("useMobileUploadFileYn");
                        if(!loginInfo.isNull("useBatchApprovalYn"))   useBatchApprovalYn   = loginInfo.getBoolean("useBatchApprovalYn");
                        if(!loginInfo.isNull("usePasswordLimitYn"))   usePasswordLimitYn   = loginInfo.getBoolean("usePasswordLimitYn");
                        if(!loginInfo.isNull("expiredPasswordYn"))   expiredPasswordYn   = loginInfo.getBoolean("expiredPasswordYn");

                        if(!loginInfo.isNull("mobileSendAbleDomain")) mobileSendAbleDomain = CommonUtil.checkNullString(loginInfo.getString("mobileSendAbleDomain"));

                        if(!loginInfo.isNull("mobileDispRowMenuCount"))   mobileDispRowMenuCount = loginInfo.getInt("mobileDispRowMenuCount");

                        if(!loginInfo.isNull("usePhotoroomYn")) usePhotoroomYn = loginInfo.getBoolean("usePhotoroomYn");

                        if(!loginInfo.isNull("mobileThemaType")) mobileThemaType= loginInfo.getString("mobileThemaType");
                        if("02".equals(mobileThemaType)) mobileThemaType = "03";
                        if(!loginInfo.isNull("globalAccel"))  globalAccel = loginInfo.getString("globalAccel");
                        if(!loginInfo.isNull("hideDeptApprCabYn")) hideDeptApprCabYn   = loginInfo.getBoolean("hideDeptApprCabYn");
                        if(!loginInfo.isNull("hideDeptCabYn")) hideDeptCabYn   = loginInfo.getBoolean("hideDeptCabYn");

                        if( "null:".equalsIgnoreCase(MainActivity.this.g_loginCodeLang) || ":".equals(MainActivity.this.g_loginCodeLang) ){
                            MainActivity.this.g_loginCodeLang = "KR:";
                        }

                        if(!loginInfo.isNull("mailCollectionType")){
                            mailCollectionType  = loginInfo.getString("mailCollectionType");
                        }

                        if(!loginInfo.isNull("useBookingMailYn")) useBookingMailYn   = loginInfo.getBoolean("useBookingMailYn");
                        if(!loginInfo.isNull("useUnreadChatcountYn")) useUnreadChatcountYn   = loginInfo.getBoolean("useUnreadChatcountYn");
                        if(!loginInfo.isNull("useChangeRoomnameYn")) useChangeRoomnameYn   = loginInfo.getBoolean("useChangeRoomnameYn");

                        if(!loginInfo.isNull("orgCategoryGroupList")) orgCategoryGroupList = loginInfo.getJSONArray("orgCategoryGroupList");
                        if(!loginInfo.isNull("photoCabinetList"))     photoCabinetList = loginInfo.getJSONArray("photoCabinetList");

                        if(!loginInfo.isNull("apprDetailType")){
                            apprDetailType  = loginInfo.getString("apprDetailType");
                        }
                        if(!loginInfo.isNull("deptApprCabinetKind")){
                            deptApprCabinetKind  = loginInfo.getString("deptApprCabinetKind");
                        }
                        if(!loginInfo.isNull("OO_OTT")) {
                            try {
                                ottValue = loginInfo.getJSONObject("OO_OTT").getString("ott");
                            } catch(Exception e) {}
                        }


                        //첫시작화면 정보
                        if( Main_menu.mContext != null ){
                            ((Main_menu) Main_menu.mContext).g_loginCodeLang = g_loginCodeLang;
                        }
                        // The same start-menu rule as the full login: more than two entries, first
                        // one not marked forUserYn "false" or legacyYn "true".
                        if(authcardJobkindList != null && authcardJobkindList.length() > 2 ){
                            useLeftMenu = true;

                            for(int i = 0; i < authcardJobkindList.length(); i++){
                                try {
                                    JSONObject authObj = authcardJobkindList.getJSONObject(i);
                                    String forUserYn = "";
                                    if(!authObj.isNull("forUserYn"))
                                        forUserYn = authObj.getString("forUserYn");
                                    if(!"false".equalsIgnoreCase( forUserYn )) {
                                        String legacyYn = "";
                                        if(!authObj.isNull("legacyYn")) legacyYn = authObj.getString("legacyYn");
                                        if( !"true".equalsIgnoreCase(legacyYn)) {
                                            startMenu = authObj.getString("jobkindId");
                                            break;
                                        }
                                    }
                                } catch(Exception e) {
                                    // 무시
                                }
                            }
                        }

                        // SMSG 메뉴 사용 여부
                        if(authcardJobkindList != null){
                            // The same SMSG scan as the full login; a true value is kept even if
                            // this reply lacks SMSG.
                            for(int i = 0; i < authcardJobkindList.length(); i++){
                                try {
                                    JSONObject jobkindObj = authcardJobkindList.getJSONObject(i);
                                    if( jobkindObj.has("jobkindId") ) {
                                        if( "SMSG".equals(jobkindObj.getString("jobkindId")) ) {
                                            g_smsgYn = true;
                                            break;
                                        }
                                    }
                                } catch(Exception e) {
                                    // 무시
                                }
                            }
                        }

                        // These four constants are written before the preference-based seed check.
                        EvroriaConstance.smsgYn = g_smsgYn;
                        EvroriaConstance.utcDiffTime = utcDiffTime;
                        EvroriaConstance.useCompMenuYn = useCompMenuYn;
                        EvroriaConstance.expandDepth = expandDepth;

                        // Here jobkindAddressList sits in its own try, so a missing or malformed
                        // list does not stop the rest of the refresh. In the full login the same
                        // error ends parsing.
                        try {
                            jobkindAddressList = loginInfo.getJSONArray("jobkindAddressList");
                            for(int i = 0; i < jobkindAddressList.length(); i++){
                                JSONObject item = (JSONObject) jobkindAddressList.get(i);
                                String[] valueList = new String[]{
                                        item.getString("categoryGroupKey"),
                                        item.getString("joinCategoryGroupKey"),
                                        item.getString("cabinetPriorityYn"),
                                        item.getString("addressKey")
                                };

                                EvroriaConstance.jobkindAddressList.put(item.getString("jobkindId"), valueList);
                            }
                        } catch(Exception ex) {ex.printStackTrace();}

                        // initMobieValue starts its background request again with the stored
                        // server values.
                        initMobieValue();

                        // Room keys are appended to EvroriaConstance.newRoomKeyList without
                        // clearing it, as in the full login.
                        for(int i = 0; i < newRoomKeyList.length(); i++){
                            EvroriaConstance.newRoomKeyList.add((Integer) newRoomKeyList.get(i));
                        }

                        CommonUtil.cabinetNewStickerSetting(cabinetNewStickerList);
                        // The seed key comes from the "addressKey" preference written by an
                        // earlier full login, not from this reply. Without that earlier login, the
                        // check below fails.
                        EvroriaConstance.myAddressSeedKey = pref.getString("addressKey", "");

                        // These four values are committed even when the check below fails.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("baseAreaKey", baseAreaKey);
                        editor.putString("loginCodeLang", MainActivity.this.g_loginCodeLang);
                        editor.putString("notiYn", String.valueOf(notiYn));
                        editor.putString("udid", CommonUtil.checkNullString(udid));
                        EvroriaConstance.udid = CommonUtil.checkNullString(udid);
                        editor.commit();
                    }
                    else{
                        EvroriaConstance.myAddressSeedKey = null;
                    }
                }
                catch(JSONException e) {e.printStackTrace();}

                // Same acceptance rule as the full login: the key must be non-null and not "null",
                // "" or "0".
                if(EvroriaConstance.myAddressSeedKey!= null  && ( !EvroriaConstance.myAddressSeedKey.equals("null") && !EvroriaConstance.myAddressSeedKey.equals("") && !EvroriaConstance.myAddressSeedKey.equals("0"))){

                    EvroriaConstance.useMobileDownFileYn   = useMobileDownFileYn;
                    EvroriaConstance.useMobileUploadFileYn = useMobileUploadFileYn;
                    EvroriaConstance.useMobileNewApprYn    = useMobileNewApprYn;
                    EvroriaConstance.useBatchApprovalYn    = useBatchApprovalYn;
                    EvroriaConstance.useMobilePasswordLimitYn = usePasswordLimitYn;
                    EvroriaConstance.useMobileExpiredPasswordYn = expiredPasswordYn;
                    EvroriaConstance.mobileSendAbleDomain  = mobileSendAbleDomain;
                    EvroriaConstance.usePhotoroomYn        = usePhotoroomYn;
                    EvroriaConstance.mobileThemaType = mobileThemaType;
                    EvroriaConstance.globalAccel = globalAccel;

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("cabinetNewStickerList", CommonUtil.JSONArrayToString(cabinetNewStickerList));
                    editor.putString("newRoomKeyList", CommonUtil.JSONArrayToString(newRoomKeyList));
                    editor.putString("orgCategoryGroupList", CommonUtil.JSONArrayToString(orgCategoryGroupList));
                    editor.putString("photoCabinetList", CommonUtil.JSONArrayToString(photoCabinetList));

                    // The contents of the id and password fields are encrypted and saved again.
                    // onCreate filled those fields with the stored credentials before the refresh
                    // started.
                    editor.putString ("id", CommonUtil.encryptCipher(g_idEditView.getText().toString(),CommonUtil.getMobileEncodeKey(mContext)));
                    editor.putString ("pw"          , CommonUtil.encryptCipher(g_passEditView.getText().toString(),CommonUtil.getMobileEncodeKey(mContext)));
                    editor.putString("baseAreaKey", baseAreaKey);
                    // companyAddressKey is written only when the reply had one; an empty value
                    // keeps the stored key.
                    if(!"".equals(companyAddressKey))
                        editor.putString("companyAddressKey", companyAddressKey);
                    editor.putString("areaList", CommonUtil.JSONArrayToString(areaList));
                    editor.putString("codeLangList", CommonUtil.JSONArrayToString(codeLangList));
                    editor.putString("useCompMenuYn", useCompMenuYn);
                    editor.putInt("utcDiffTime", utcDiffTime);
                    // The stored authcardJobkindList is replaced only when the reply has at least
                    // two entries. An empty or single-entry list keeps the previous one.
                    if(authcardJobkindList != null &&  authcardJobkindList.length() > 1)
                        editor.putString("authcardJobkindList", CommonUtil.JSONArrayToString(authcardJobkindList));
                    editor.putString("jobkindList", CommonUtil.JSONArrayToString(jobkindList));
                    editor.putString("mailCollectionType", mailCollectionType);
                    editor.putBoolean("useBookingMailYn", useBookingMailYn);
                    editor.putBoolean("useUnreadChatcountYn", useUnreadChatcountYn);
                    editor.putBoolean("useChangeRoomnameYn", useChangeRoomnameYn);
                    editor.putBoolean("smsgYn", g_smsgYn);
                    editor.putBoolean("useFaceMain", MainActivity.this.useFaceMain);
                    editor.putString("useMainMenu", MainActivity.this.useMainMenu);
                    editor.putBoolean("onlyChatYn", onlyChatYn);
                    editor.putBoolean("useLeftMenu", useLeftMenu);
                    editor.putBoolean("useMobileNewApprYn", useMobileNewApprYn);
                    editor.putBoolean("useMobileDownFileYn", useMobileDownFileYn);
                    editor.putBoolean("useMobileUploadFileYn", useMobileUploadFileYn);
                    editor.putBoolean("useBatchApprovalYn", useBatchApprovalYn);
                    editor.putBoolean("usePasswordLimitYn", usePasswordLimitYn);
                    editor.putBoolean("expiredPasswordYn", expiredPasswordYn);
                    editor.putBoolean("usePhotoroomYn", usePhotoroomYn);
                    editor.putString("startMenu", startMenu); //main 첫화면 메뉴
                    editor.putString("mobileSendAbleDomain", mobileSendAbleDomain);
                    editor.putInt("mobileDispRowMenuCount", mobileDispRowMenuCount);
                    editor.putString("mobileThemaType", mobileThemaType);
                    editor.putString("globalAccel", globalAccel);
                    editor.putBoolean("hideDeptApprCabYn", hideDeptApprCabYn);
                    editor.putBoolean("hideDeptCabYn", hideDeptCabYn);
                    editor.putString("apprDetailType",apprDetailType);
                    editor.putString("deptApprCabinetKind",deptApprCabinetKind);
                    editor.putString("OO_OTT", ottValue);
                    editor.commit();
                    Log.i("  MainActivity : " , " Handler handler END");

                    // Both Main_menu calls are guarded, because the light refresh can finish after
                    // Main_menu has gone.
                    if( Main_menu.mContext != null){
                        ((Main_menu) Main_menu.mContext).closeCover();
                    }

                    if( Main_menu.mContext != null) {
                        ((Main_menu) Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
                    }

                }
                else{

                    // As in the full login, only what == 0 messages show CHECK_ID_PASS; here
                    // Main_menu is also finished.
                    if(msg.what ==0){
                        mPdProgress.dismiss();
                        Toast.makeText(
                                MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_ID_PASS", g_languageMap),
                                Toast.LENGTH_LONG).show();

                        ((Main_menu) Main_menu.mContext).finish();
                    }
                }
            }
        }
    };

    // 사용자정보 삭제 핸들러
    public Handler clearUserInfoHandler = new Handler(){
        // Public handler that clears the id, password and domain fields and confirms with a
        // dialog. Saved preferences are not touched, so "ch" and the stored credentials stay.
        public void handleMessage(Message msg){
            if( g_idEditView != null ) g_idEditView.setText("");
            if( g_passEditView != null ) g_passEditView.setText("");
            if( serverDomain != null ) serverDomain.setText("");

            AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
            dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            dlg.setMessage("접속정보가 초기화되었습니다.");
            dlg.show();
        }
    };

    /**
     * Runs after sysloginProcess has stored the seed in systemSeedKey. The bundle value read here
     * is discarded, and loginProcess starts the actual login.
     */
    private final Handler syshandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData().getString("systemSeedKey");
            loginProcess();
        }
    };

    /**
     * Shared network-error path for loginProcess and sysloginProcess. It dismisses the progress
     * dialog and shows the localized NETWORK_ERROR message.
     */
    private final Handler timeoutHandler = new Handler(){
        public void handleMessage(Message msg){
            mPdProgress.dismiss();
            Toast.makeText(
                    MainActivity.this,CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap),
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Used when a login reply is not valid JSON; it shows CHECK_ID_PASS instead of a network
     * error.
     */
    private final Handler LoginHandler = new Handler(){
        public void handleMessage(Message msg){
            mPdProgress.dismiss();
            Toast.makeText(
                    MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_ID_PASS", g_languageMap),
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Public handler that reloads the login logo from the saved "mobileLoginTopLogo" URL. Any
     * failure is swallowed and the current image stays.
     */
    public final Handler loginImageReloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                SharedPreferences pref = getSharedPreferences("pref", 0);
                if(pref.getString("mobileLoginTopLogo", "") != null && !"".equals(pref.getString("mobileLoginTopLogo", ""))){
                    CommonUtil.downloadFile(pref.getString("mobileLoginTopLogo", ""), main_logo, "LLLL");
                }
            } catch(Exception e) {}
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Shows msg as a long toast on this activity.
     */
    public void sendMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The cleanup thread is stopped first, so it cannot run a pass during or after the final
     * deletion below.
     */
    @Override
    public void onDestroy() {
        // Only for the KB app type, plain files directly under evroria/document on external
        // storage are deleted after super.onDestroy(). Subfolders are left alone.
        super.onDestroy();

        if (g_deleteDownLoadFIleThread != null) {
            g_deleteDownLoadFIleThread.mRunYn = false;
            g_deleteDownLoadFIleThread.interrupt();
        }

        if( "KB".equalsIgnoreCase(EvroriaConstance.AppType) ){
            try {
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/document");
                if (f.exists()){
                    File[] files = f.listFiles();
                    // listFiles can return null; the resulting exception lands in the catch, and
                    // no file is removed.
                    for(int i = 0; i < files.length; i++){
                        File file = files[i];
                        if(file.isFile()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order here matters: the root flag, the server settings and the preference values
		// must be ready before the auto-login check near the end starts a request.
		super.onCreate(savedInstanceState);
		
		//타이틀바 제거
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);
		// The static context is set early because the decryption calls and the worker-thread
		// cookie saves later use it.
		mContext = this;
		
		mainActivity = this;
		
		try
		{
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}
		catch (Exception e) {e.printStackTrace();}
		
		//KB버전이면
		if("KB".equalsIgnoreCase(EvroriaConstance.AppType))
		{
			//Wi-Fi 환경에서 구동 금지
			if(!EvroriaConstance.bDebuggerYn )
			{
				// On Wi-Fi, a KB build shows a toast, waits 5000 ms, then moves the task to the
				// back, finishes and kills its own process. onCreate itself continues until then.
				if( checkWifi() )
				{
					try
					{
						Toast.makeText(MainActivity.this, "Wi-Fi 환경에서 실행할 수 없습니다.", 3000).show();

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								moveTaskToBack( true );
								finish() ;
								android.os.Process.killProcess( android.os.Process.myPid() ) ;
							}
						}, 5000);
					}
					catch (Exception e) {}
				}
			}
			
			try
			{
				// The six-hour cleanup thread exists only for the KB type; onDestroy stops it
				// through mRunYn and interrupt.
				g_deleteDownLoadFIleThread = new DeleteDownLoadFIleThread();
				g_deleteDownLoadFIleThread.start();
				
			}
			catch (Exception e){e.printStackTrace();}
			
			/*kb 다운로드 파일 삭제*/
			try
			{
				// Immediate cleanup at startup, because the thread's first pass comes only after
				// six hours. Plain files go; subdirectories stay.
				final String DOWN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/document";
				
				/* 오피스온 문서 저장경로 */
				File directory = new File(DOWN_PATH);
				if (directory.exists()) {
					File[] files = directory.listFiles();
					for (int j = 0; j < files.length; j++) {
						File file = files[j];
						if (file.isFile())
							file.delete();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		/*********************************************** 기기등록 발송자 코드 ****************************************/
			/** firebase ***/
		FirebaseInstanceId.getInstance().getInstanceId()
		        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
		            @Override
		            public void onComplete(@NonNull Task<InstanceIdResult> task)
		            {
		                // A failed token task leaves regId unchanged. The listener is registered
		                // without an executor, so it runs on the main thread after onCreate
		                // returns, and its token replaces the "regId" value that onCreate loads
		                // from preferences.
		                if (!task.isSuccessful()) {
		                    return;
		                }

		                try 
		                {
			                // Get new Instance ID token
			                regId = task.getResult().getToken();  
			                task.getResult().getToken();
		        		}
		        		catch (Exception e)
		        		{
		        			e.printStackTrace();
		        		}
		            }
		        });
		/*********************************************** 기기등록 발송자 코드 ****************************************/
		
		/*************************************** 권한 요청 *************************************/
		requestPermissions();
		/*************************************** 권한 요청 *************************************/

		/********************************************* 루팅폰 체크 *******************************/
		g_isRootingFlag = false;
		
		//폰에서 슈퍼유저 명령이 정상적으로 운영되는지
		try
		{
			// exec throws when the command cannot be started. If it starts without an exception,
			// the device is flagged, and the file check below is skipped.
			Runtime.getRuntime().exec("su");
			g_isRootingFlag = true;
		}
		catch (Exception e)
		{
			g_isRootingFlag = false;
		}
		
		//슈퍼유저 관련 파일이 있는지
		try
		{
			int i = 0; 
			// The array is replaced by thirteen decoded paths. Each Base64 text is decoded with
			// flag 0 (DEFAULT) and appended to the external storage root.
			RootFilesPath = new String[13];
			
			//1
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L3N5c3RlbS9iaW4vc3U=", 0 ) );
			
			//2
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L3N5c3RlbS94YmluL3N1", 0 ) );
			
			//3
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L3N5c3RlbS9iaW4vLnVzZXIvLnN1", 0 ) );
			
			//4
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L2Rldi9jb20ubm9zaHVmb3UuYW5kcm9pZC5zdQ==", 0 ) );
			
			//5
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L2RhdGEvZGF0YS9jb20udGVncmFrLmxhZ2ZpeA==", 0 ) );
			
			//6
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L2RhdGEvZGF0YS9ldS5jaGFpbmZpcmUuc3VwZXJzdQ==", 0 ) );
			
			//7
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L2RhdGEvZGF0YS9jb20ubm9zaHVmb3UuYW5kcm9pZC5zdQ==", 0 ) );
			
			//8
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L2RhdGEvZGF0YS9jb20uanJ1bW15LnJvb3QuYnJvd3NlcmZyZWU=", 0 ) );
			
			//9
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L3N5c3RlbS9hcHAvU3VwZXJ1c2VyLmFway8=", 0 ) );
			
			//10
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L2RhdGEvYXBwL2NvbS50ZWdyYWsubGFnZml4LmFwaw==", 0 ) );
			
			//11
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L2RhdGEvYXBwL2V1LmNoYWluZmlyZS5zdXBlcnN1LmFwaw==", 0 ) );
			
			//12
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L2RhdGEvYXBwL2NvbS5ub3NodWZvdS5hbmRyb2lkLnN1LmFwaw==", 0 ) );
			
			//13
			RootFilesPath[ i++ ] = ROOT_PATH + new String( Base64.decode( "L2RhdGEvYXBwL2NvbS5qcnVtbXkucm9vdC5icm93c2VyZnJlZS5hcGs=", 0 ) );
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// The file check runs only if the command check did not flag the device; either one is
		// enough.
		if( !g_isRootingFlag )
		{
			g_isRootingFlag = checkRootingFiles(createFiles(RootFilesPath));      
		}
		
		getIntent().getStringExtra("OO_PARAM");
		
		//디버그 모드에서는 루팅 체크 해제
		if( EvroriaConstance.bDebuggerYn )
		{
			g_isRootingFlag = false;
		}
		
		// A flagged device gets a blocking dialog. Ok finishes Main_menu if it exists (errors
		// ignored) and kills the process. Onscreen setup continues meanwhile.
		if( g_isRootingFlag )
		{
			AlertDialog.Builder alert_confirm = new AlertDialog.Builder( this );

			alert_confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

					try {
						((Main_menu) Main_menu.mContext).finish();
					} catch (Exception e) {}				
					
					android.os.Process.killProcess( android.os.Process.myPid() );
					MainActivity.this.finish();					
				}
			});		
			
			alert_confirm.setMessage("can not be used for abnormal device.");
			alert_confirm.show();
		}
		
		/********************************************* 루팅폰 체크 *******************************/


		PackageManager pm  = getPackageManager();
		PackageInfo  info = null;
		try {
			// The version comes from the package "com.lanrobex"; if that package is not found,
			// g_version stays "".
			info = pm.getPackageInfo("com.lanrobex", 0);
			g_version = String.valueOf(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		/********************************************* 기기 고유번호 가져오기 *******************************/
		try
		{
			udid = CommonUtil.getUDID();
		}
		catch (Exception e) {}
		/********************************************* 기기 고유번호 가져오기 *******************************/
		
		/************************************** 유엠엥 푸시 기기 등록 *****************************************/
		g_mPushAgent = PushAgent.getInstance(this);
		// UMeng registration is asynchronous. Only a non-empty token is saved under "regIdUMeng";
		// a failure leaves the stored value untouched.
		g_mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				//注册成功会返回device token
				regIdUMeng = deviceToken;
				if (!"".equals(regIdUMeng) && regIdUMeng != null) {
					SharedPreferences sp = MainActivity.this
							.getSharedPreferences("pref",
									Activity.MODE_PRIVATE);
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("regIdUMeng", regIdUMeng);
					ed.commit();
				}
			}

			@Override
			public void onFailure(String s, String s1) {
				String failMsg = "" + s;
			}
		});
		// Push messages are delivered through MyPushIntentService. onAppStart is called on every
		// creation of this screen.
		g_mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		g_mPushAgent.onAppStart();
		
		/************************************** 유엠엥 푸시 기기 등록 *****************************************/
		
		
		SharedPreferences sp = getSharedPreferences("pref", 0);
		g_idEditView = (EditText) findViewById(R.id.id);
		g_passEditView = (EditText) findViewById(R.id.pass);
		main_logo = (ImageView) findViewById(R.id.main_logo);
		bottom_logo = (ImageView) findViewById(R.id.bottom_logo);
		g_serverinputLayout = (RelativeLayout) findViewById(R.id.serverinput_layout);
		g_mobileAccessLayout = (RelativeLayout) findViewById(R.id.mobile_access_layout);
		g_mobileAccessTextview = (TextView) findViewById(R.id.mobile_access_textview);
		g_poweredByEvroria = (TextView) findViewById(R.id.powered_by_evroria);
		
		//인증방식 - NM일 경우 추가된 ui
		g_name_input_layout = (LinearLayout) findViewById(R.id.name_input_layout);
		g_tel_input_layout = (LinearLayout) findViewById(R.id.tel_input_layout);
		g_id_input_layout = (LinearLayout) findViewById(R.id.id_input_layout);
		g_pw_input_layout = (LinearLayout) findViewById(R.id.pw_input_layout);
		g_tel_edittext = (EditText)findViewById(R.id.tel_edittext);
		g_name_edittext = (EditText)findViewById(R.id.name_edittext);
		
		
		
        TextView g_version_textview = (TextView)findViewById(R.id.versionText);
        
        final TextView g_siteUrl_textview = (TextView)findViewById(R.id.site_url);
        
        
        // The "powered by" label is hidden when the constant switches it off; nothing shows it
        // again later.
        if( !EvroriaConstance.dispPoweredByEvroRia )
        {
        	g_poweredByEvroria.setVisibility(View.GONE);
        }
		
        
      //오피스온 로그인 환경설정 추가 START
        String dMobileUseHttpsYn = String.valueOf(EvroriaConstance.mobileUseHttpsYn);
        // Each setting starts as the string form of its built-in EvroriaConstance value. The
        // server reply below may override each key on its own.
        String dMobileLoginSelCompanyYn = String.valueOf(EvroriaConstance.mobileLoginSelCompanyYn);
        String dMobileLoginFixCompanyKey = EvroriaConstance.mobileLoginFixCompanyKey;
    	String dMobileLoginFixUrl = EvroriaConstance.mobileLoginFixUrl;
    	String dMobileUseEmailIdYn = String.valueOf(EvroriaConstance.mobileUseEmailIdYn);
    	String dMobileUseEmployNoYn = String.valueOf(EvroriaConstance.mobileUseEmployNoYn);
    	String dMobileLoginTopLogo = EvroriaConstance.mobileLoginTopLogo;
    	Boolean dMobileLoginTopLogoYn = false;
    	String dMobileAccessDispTextYn = String.valueOf(EvroriaConstance.mobileAccessDispTextYn);
    	String dMobileDispSiteUrlYn = String.valueOf(EvroriaConstance.mobileDispSiteUrlYn);
    	String dMobileAccessDispText = EvroriaConstance.mobileAccessDispText;
    	String dMobileUseConfigBtnYn = String.valueOf(EvroriaConstance.mobileUseConfigBtnYn);
    	String dMobileDispSiteUrl = EvroriaConstance.mobileDispSiteUrl;
    	String mobileEncodeKey = "";
    	
    	// SSL 사용 시 서버 접속
    	if (EvroriaConstance.mobileUseHttpsYn)
    	{
			// With HTTPS enabled, SSLConnect.postHttps is called with the current server URL and
			// two 1000 values. The same call is made again below, after the server URL has been
			// chosen.
			SSLConnect conn = new SSLConnect();
			conn.postHttps(g_serverUrl, 1000, 1000);
		}
    	
    	// The main thread normally rejects network calls. The old policy is extended with
    	// permitNetwork for this synchronous request and restored after the try, on both the
    	// success and the failure path.
    	StrictMode.ThreadPolicy initThreadPolicy = StrictMode.getThreadPolicy();
    	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(initThreadPolicy).permitNetwork().build());
    	// Any failure here, whether a thrown exception or a non-200 status, keeps the built-in
    	// EvroriaConstance defaults and saves nothing.
    	try {
			// The settings come from the fixed initialization server, not from the company's own
			// server.
			String dUrl = EvroriaConstance.mobileInitializeUrl + "/evroria/admin/evroria/evroria.getMobileInitialize";

			JSONObject objParam = new JSONObject();

			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// The request sends an empty JSON object "{}" as "param".
			nvps.add(new BasicNameValuePair("param", objParam.toString()));

			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nvps, "UTF-8");

			HttpClient httpClient = CommonUtil.createHttpClient();
			HttpResponse resp = httpClient.execute(CommonUtil.createHttpPost(ent, dUrl));
			if (mContext != null) {
				// Cookies from this response are saved to preferences, the same as for the other
				// requests.
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), mContext);
			}
			StatusLine statusLine = resp.getStatusLine();
			String respStrResult = OOUtil.parsingData(resp.getEntity().getContent());

			boolean IsStatusCode = false;

			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				IsStatusCode = true;
			}

			// Only present keys replace the defaults, and values are kept as strings.
			// Boolean.parseBoolean below turns anything except "true", ignoring case, into false;
			// for example "Y" gives false.
			if (IsStatusCode) {
				Boolean isSuccess = true;
				JSONObject obj = new JSONObject(respStrResult);

				if(obj.has("mobileUseHttpsYn"))
				{
					dMobileUseHttpsYn = obj.getString("mobileUseHttpsYn");
				}
				if(obj.has("mobileLoginSelCompanyYn"))
				{
					dMobileLoginSelCompanyYn = obj.getString("mobileLoginSelCompanyYn");
				}
				if(obj.has("mobileLoginFixCompanyKey"))
				{
					dMobileLoginFixCompanyKey = obj.getString("mobileLoginFixCompanyKey");
				}
				if(obj.has("mobileLoginFixUrl"))
				{
					dMobileLoginFixUrl = obj.getString("mobileLoginFixUrl");
				}
				if(obj.has("mobileUseEmailIdYn"))
				{
					dMobileUseEmailIdYn = obj.getString("mobileUseEmailIdYn");
				}
				if(obj.has("mobileUseEmployNoYn"))
				{
					dMobileUseEmployNoYn = obj.getString("mobileUseEmployNoYn");
				}
				if(obj.has("mobileLoginTopLogo"))
				{
					dMobileLoginTopLogo = obj.getString("mobileLoginTopLogo");
				}
				if(obj.has("mobileAccessDispTextYn"))
				{
					dMobileAccessDispTextYn = obj.getString("mobileAccessDispTextYn");
				}
				if(obj.has("mobileDispSiteUrlYn"))
				{
					dMobileDispSiteUrlYn = obj.getString("mobileDispSiteUrlYn");
				}
				if(obj.has("mobileAccessDispText"))
				{
					dMobileAccessDispText = obj.getString("mobileAccessDispText");
				}
				if(obj.has("mobileDispSiteUrl"))
				{
					dMobileDispSiteUrl = obj.getString("mobileDispSiteUrl");
				}
				if(obj.has("mobileUseConfigBtnYn"))
				{
					dMobileUseConfigBtnYn = obj.getString("mobileUseConfigBtnYn");
				}
				if(obj.has("mobileEncodeKey"))
				{
					mobileEncodeKey = obj.getString("mobileEncodeKey");
				}
				
				// A non-empty logo URL is downloaded into main_logo at once. The saved URL is
				// loaded again near the end of onCreate.
				if( dMobileLoginTopLogo != null && !"".equals(dMobileLoginTopLogo))
				{
					CommonUtil.downloadFile(dMobileLoginTopLogo, main_logo, "LLLL");
				}
				
				// The parsed values replace the built-in constants for the rest of the process,
				// and the login layout below reads them.
				EvroriaConstance.mobileUseHttpsYn = Boolean.parseBoolean(dMobileUseHttpsYn);
				EvroriaConstance.mobileLoginSelCompanyYn = Boolean.parseBoolean(dMobileLoginSelCompanyYn);
				EvroriaConstance.mobileLoginFixCompanyKey = dMobileLoginFixCompanyKey;
				EvroriaConstance.mobileLoginFixUrl = dMobileLoginFixUrl;
				EvroriaConstance.mobileUseEmailIdYn = Boolean.parseBoolean(dMobileUseEmailIdYn);
				EvroriaConstance.mobileUseEmployNoYn = Boolean.parseBoolean(dMobileUseEmployNoYn);
				EvroriaConstance.mobileAccessDispTextYn = Boolean.parseBoolean(dMobileAccessDispTextYn);
				EvroriaConstance.mobileDispSiteUrlYn = Boolean.parseBoolean(dMobileDispSiteUrlYn);
				EvroriaConstance.mobileAccessDispText = dMobileAccessDispText;
				EvroriaConstance.mobileDispSiteUrl = dMobileDispSiteUrl;
				EvroriaConstance.mobileUseConfigBtnYn = Boolean.parseBoolean(dMobileUseConfigBtnYn);
				
				// The raw strings are saved. mobileEncodeKey is written even when the reply lacks
				// it, and then it becomes "".
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("mobileLoginTopLogo", dMobileLoginTopLogo);
		        editor.putString("mobileUseHttpsYn", dMobileUseHttpsYn);
		 		editor.putString("mobileLoginSelCompanyYn", dMobileLoginSelCompanyYn);
		 		editor.putString("mobileLoginFixCompanyKey", dMobileLoginFixCompanyKey);
		 		editor.putString("mobileLoginFixUrl", dMobileLoginFixUrl);
		 		editor.putString("mobileUseEmailIdYn", dMobileUseEmailIdYn);
		 		editor.putString("mobileUseEmployNoYn", dMobileUseEmployNoYn);
		 		editor.putString("mobileAccessDispTextYn", dMobileAccessDispTextYn);
		 		editor.putString("mobileDispSiteUrlYn", dMobileDispSiteUrlYn);
		 		editor.putString("mobileAccessDispText", dMobileAccessDispText);
		 		editor.putString("mobileDispSiteUrl", dMobileDispSiteUrl);
		 		editor.putString("mobileUseConfigBtnYn", dMobileUseConfigBtnYn);
		 		editor.putString("mobileUseConfigBtnYn", dMobileUseConfigBtnYn);
		 		editor.putString("mobileEncodeKey", mobileEncodeKey);
	 			editor.commit();
			}
		} catch (Exception ex) {

		}
    	StrictMode.setThreadPolicy(initThreadPolicy);
    	//오피스온 로그인 환경설정 추가 END
        
        /*로그인 설정 환경설정 참조*/
        if( !EvroriaConstance.mobileLoginSelCompanyYn ) //고정 회사/서버 사용
        {
        	// Fixed-company mode hides the server input and uses the built-in key and URL when
        	// they are non-empty. g_serverName and g_outerAuthType are not set on this path.
        	g_serverinputLayout.setVisibility(View.GONE);
        	
        	if( EvroriaConstance.mobileLoginFixCompanyKey != null && !"".equals(EvroriaConstance.mobileLoginFixCompanyKey))
        		g_companyKey = EvroriaConstance.mobileLoginFixCompanyKey;
        	
        	if( EvroriaConstance.mobileLoginFixUrl != null && !"".equals(EvroriaConstance.mobileLoginFixUrl))
        		g_serverUrl = EvroriaConstance.mobileLoginFixUrl;
        }
        else // 로그인 서버 리스트입력(도메인입력)
        {
        	//[고객사] 도메인 설정
        	
        	g_serverinputLayout.setVisibility(View.VISIBLE);
        	// Selectable mode restores the last company saved by a successful login. The auth type
        	// defaults to "ID", so the id and password fields stay visible.
        	g_companyKey = sp.getString("serverCompanyKey", "");
        	g_serverName = sp.getString("serverDomainName", "");
            g_serverUrl = sp.getString("serverDomain", "");
            g_outerAuthType = sp.getString("serverOuterAuthType", "ID");
        }

        /*로그인 설정 환경설정1 참조 END */
        if( (g_companyKey == null || "".equalsIgnoreCase(g_companyKey)) && "KB".equalsIgnoreCase(EvroriaConstance.AppType) )
        {
        	// The KB type falls back to a built-in company, name, URL and auth type "SA" when no
        	// company key is known.
        	g_companyKey = "5002";
        	g_serverName = "데모회사";
        	g_serverUrl = "https://mobile.demo-company.example:39001";
        	
        	g_outerAuthType = "SA";
        }

		// Each optional text is shown only when its flag is on, and set only when its value is
		// non-null; otherwise the layout's own text stays.
		if(EvroriaConstance.mobileAccessDispTextYn)
        {
			g_mobileAccessLayout.setVisibility(View.VISIBLE);
			if(EvroriaConstance.mobileAccessDispText != null)
			{
				g_mobileAccessTextview.setText(EvroriaConstance.mobileAccessDispText);
			} 
        }
        else
        {
        	g_mobileAccessLayout.setVisibility(View.GONE);
        }
        
        if( EvroriaConstance.mobileDispSiteUrlYn )
        {
        	g_siteUrl_textview.setVisibility(View.VISIBLE);
			if(EvroriaConstance.mobileDispSiteUrl != null)
			{
				g_siteUrl_textview.setText(EvroriaConstance.mobileDispSiteUrl);
			} 
        }
        else
        {
        	g_siteUrl_textview.setVisibility(View.GONE);
        }
        
		Log.i("  MainActivity : ", " onCreate");

		// "ch" is written by the full login. Together with a non-empty id and password, it
		// triggers the auto-login below.
		Boolean loginYn = sp.getBoolean("ch", false);

		// The decryption result decides the format. An empty result, for example from plain or
		// empty stored values, makes the raw stored strings be used; otherwise both id and
		// password are decrypted.
		CommonUtil.decryptCipher(sp.getString("id", ""), CommonUtil.getMobileEncodeKey(mContext));
		CommonUtil.decryptCipher(sp.getString("pw", ""), CommonUtil.getMobileEncodeKey(mContext));
		String id;
		String pass;
		if ("".equals(CommonUtil.decryptCipher(sp.getString("id", ""),
				CommonUtil.getMobileEncodeKey(mContext)))) {
			id = sp.getString("id", "");
			pass = sp.getString("pw", "");
		} else {
			id = CommonUtil.decryptCipher(sp.getString("id", ""),
					CommonUtil.getMobileEncodeKey(mContext));
			pass = CommonUtil.decryptCipher(sp.getString("pw", ""),
					CommonUtil.getMobileEncodeKey(mContext));
		}

		regId = sp.getString("regId", "");

		regIdUMeng = sp.getString("regIdUMeng", "");

		

		g_seed = sp.getString("seed", "");
		
		//언어 코드 가져오기 
		Locale localeList = getResources().getConfiguration().locale;
		String lang = localeList.getLanguage(); 
		
		// The saved server language wins. Without one, a device language of "ko" gives "KR:" and
		// any other gives "EN:".
		g_loginCodeLang = sp.getString("loginCodeLang", "");
		if("".equals(g_loginCodeLang))
		{
			if( "ko".equalsIgnoreCase(lang) )
			{
				g_loginCodeLang =  "KR" + ":";
			}
			else
			{
				g_loginCodeLang =  "EN" + ":";
			}
		}

		
		try
		{
			// Old files in evroria/temporary are removed; any error is ignored so that startup
			// continues.
			removeLogFile();
		}
		catch (Exception e){}	
		
		//언어 리스트 가져오기 
		g_languageMap = CommonUtil.setLanguageMap();
		
		// The shared room, organisation and buddy lists start empty for this session.
		EvroriaConstance.roomList = new ArrayList<>();
		EvroriaConstance.orgList = new ArrayList<>();
		EvroriaConstance.GroupBuddyList = new JSONArray();

		
		try {
			// bRunAndRogin is set to false only when the AsyncTask class can be loaded.
			Class.forName("android.os.AsyncTask");
			// success. AsyncTask exists.
			EvroriaConstance.bRunAndRogin = false;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			// fail. AsyncTask does not exist.
		}
		
		// Portrait is forced unless CommonUtil.getLandscapeYn allows landscape.
		if(!CommonUtil.getLandscapeYn(this))
		{
			try
			{
				mainActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
			}
			catch( Exception e ){}
		}
		
		// Notification extras are copied into fields before they are removed below; moveMainMenu
		// passes them on to Main_menu.
		stemp = getIntent().getStringExtra("temp");
		
		scontentsKey = getIntent().getStringExtra("contentsKey");
		
		ssystemNotiYn = getIntent().getBooleanExtra("systemNotiYn", false);
		
		smainSystemNotiYn = getIntent().getBooleanExtra("mainSystemNotiYn", false);
		
		sjobkindId = getIntent().getStringExtra("jobkindId");
		
		
		// An empty or missing extra leaves the field null, so Main_menu receives null rather than
		// "".
		if(!"".equals(getIntent().getStringExtra("forword")) && getIntent().getStringExtra("forword") != null) {
			forword = getIntent().getStringExtra("forword");
		}
		
		
		if(!"".equals(getIntent().getStringExtra("roomKey")) && getIntent().getStringExtra("roomKey") != null) {
			roomKey = getIntent().getStringExtra("roomKey");
		}
		
		
		
		if(!"".equals(getIntent().getStringExtra("addressKey")) && getIntent().getStringExtra("addressKey") != null) {
			addressKey = getIntent().getStringExtra("addressKey");
		}

		// The adapter first wraps the empty serverNameList. getJson installs a new adapter each
		// time a lookup finishes.
		serverDomain = (AutoCompleteTextView) findViewById(R.id.serverDomain);
		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplete_textview, serverNameList);
		serverDomain.setAdapter(adapter);

		//로그인입력 레이아웃
		g_loginInfoLinearLayout = (LinearLayout)findViewById(R.id.login_info_linear_layout);

		//설정 버튼 클릭으로 입력창 활성화/비활성화
		g_serverConfigImageview = (ImageView)findViewById(R.id.server_config_imageview);
		// Tapping the config icon toggles editing. Locking puts g_serverName back into the field
		// and drops typed text; unlocking lets typing start new lookups.
		g_serverConfigImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if( serverDomain.isEnabled() )
				{
					serverDomain.post(new Runnable() {
						@Override 
						public void run() 
						{
							serverDomain.dismissDropDown();
						} 
					});
					serverDomain.setText(g_serverName);
					serverDomain.setEnabled( false );
					serverDomain.setBackgroundResource( R.drawable.middle_button_border_disable );
				}
				else
				{
					serverDomain.setEnabled( true );
					serverDomain.setBackgroundResource( R.drawable.middle_button_border_l_padding );
				}
			}
		});
	    int screenSize = mContext.getResources().getConfiguration().screenLayout &
	            Configuration.SCREENLAYOUT_SIZE_MASK;


	
	    if(EvroriaConstance.mobileUseHttpsYn)
	    {
            SSLConnect conn = new SSLConnect();
            conn.postHttps(g_serverUrl, 1000, 1000);
		}

		// The extras are removed after being copied, so later reads of getIntent() no longer see
		// them.
		getIntent().setAction("");
		getIntent().removeExtra("temp");
		getIntent().removeExtra("contentsKey");
		getIntent().removeExtra("systemNotiYn");
		getIntent().removeExtra("mainSystemNotiYn");
		getIntent().removeExtra("jobkindId");
		getIntent().removeExtra("forword");
		getIntent().removeExtra("roomKey");
		getIntent().removeExtra("addressKey");

		// loginProcessLight sends these saved values, not the current contents of the fields.
		g_id = id;
		g_pass = pass;

		// NM accounts never auto-login and use name and phone inputs instead of id and password.
		if("NM".equals(g_outerAuthType)) 
		{
			loginYn = false;
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					//인증방식 - NM일 경우 ui 보이게 한다
					g_name_input_layout.setVisibility(View.VISIBLE);		//이름 입력창
					g_tel_input_layout.setVisibility(View.VISIBLE);			//휴대폰번호 입력창
					g_pw_input_layout.setVisibility(View.GONE);		//pw 입력창
					g_id_input_layout.setVisibility(View.GONE);			//id 입력창
				}
			});
		}
		

		// Auto-login needs "ch" true and both stored values non-empty; otherwise the user logs in
		// by hand.
		if (loginYn && !("".equals(id)) && !("".equals(pass))) 
		{
			if (g_seed == null && "".equals(g_seed)) 
			{
				sysloginProcess();
			} 
			else 
			{
				// 사용자 session정보 설정
				CommonUtil.reSetSession(this);

				// Main_menu opens at once with its cover, before the server has checked the stored
				// credentials. loginHandlerLight then closes the cover on success or finishes
				// Main_menu on failure.
				moveMainMenu(true);
				loginProcessLight();
			}
		}
		
		// Hints use the language prefix settled above, so a saved server language takes priority.
		g_idEditView.setHint(CommonUtil.getLanguage(g_loginCodeLang, "ID", g_languageMap));
		g_passEditView.setHint(CommonUtil.getLanguage(g_loginCodeLang, "PASSWORD", g_languageMap));
		serverDomain.setHint(CommonUtil.getLanguage(g_loginCodeLang, "PLEASE_ENTER_YOUR_DOMAIN", g_languageMap));
		g_version_textview.setText("Version : " + g_version);
		
        
        // 사이트 Url 표기 START
        if(sp.getString("mobileLoginHomePageUrl", "") != null && !"".equals(sp.getString("mobileLoginHomePageUrl", "")))
        {
        	// For the AP type the built-in site URL is shown instead of the saved home page URL.
        	if("AP".equals(EvroriaConstance.AppType)) 
        	{
        		g_siteUrl_textview.setText( EvroriaConstance.mobileDispSiteUrl );
        	}
        	else 
        	{
        		g_siteUrl_textview.setText(sp.getString("mobileLoginHomePageUrl", ""));
        	}
        }
		
        // The saved logo URL is loaded again, covering a failed or skipped initialization request.
        if(sp.getString("mobileLoginTopLogo", "") != null && !"".equals(sp.getString("mobileLoginTopLogo", "")))
        {
        	CommonUtil.downloadFile(sp.getString("mobileLoginTopLogo", ""), main_logo, "LLLL");
        }
        
        // 사이트 Url 표기 END
		
		/* 배지카운트 0으로 초기화*/
		GCMIntentService.g_badgeCount = 0;
		// The badge count is reset to 0 and sent as a broadcast with this package and class name.
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count", GCMIntentService.g_badgeCount);
		badgeIntent.putExtra("badge_count_package_name", "com.lanrobex");
		badgeIntent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
		sendBroadcast(badgeIntent);
		/* 배지카운트 0으로 초기화*/
		
		
		// 현재실행 액티비티 확인 START
		ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Information on the top task of the running task list is read here.
		List<ActivityManager.RunningTaskInfo> Info = am.getRunningTasks(1);
		ComponentName topActivity = Info.get(0).topActivity;
		
		String classNm = topActivity.getClassName();
		
		// 현재실행 액티비티 확인 END
		
		// 진행 다이얼로그
		mPdProgress = new ProgressDialog( this );
		// The spinner cannot be cancelled by the user; the login paths and moveMainMenu dismiss
		// it.
		mPdProgress.setMessage( CommonUtil.getLanguage(g_loginCodeLang, "IN_PROGRESS", g_languageMap) );
		mPdProgress.setIndeterminate(true);
		mPdProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mPdProgress.setCancelable( false );

		
		main_logo.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) 
			{
				g_idEditView.requestFocus();
				g_idEditView.setCursorVisible(true);
			}
		});

		// Every text change, including setText calls made by this class, starts a lookup. An empty
		// field splits into one empty part, and getJson returns at once for it.
		serverDomain.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				String[] arrInputData;

				// Only the part after the last comma is looked up; for example "abc,de" sends
				// "de".
				arrInputData = s.toString().split(",");
				
				if( arrInputData.length > 0 )
				{
					//문자값이 URL 주소체계에 맞는지 검사
					if(checkForm(arrInputData[arrInputData.length-1]) )
					{
						new getJson().execute(arrInputData[arrInputData.length-1]);
					}
					else
					{
						String url = arrInputData[arrInputData.length-1];
						new getJson().execute(arrInputData[arrInputData.length-1]);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				Log.i("MainActive", "serverDomain 변경:" +s.toString());
				// The next edit after an automatic fill clears the auto-fill marker.
				if( g_nChangeDomainName == 1 )
				{
					g_nChangeDomainName = 0;
				}
				 
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// 도메인 채우기가 끝나고 인덱스 위치로 값을 노출 시킨다.
		serverDomain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
                // On focus loss, typed text is turned into a selection by taking entry 0 of the
                // latest lookup. An empty field or empty lists change nothing. Any exception, for
                // example from an unset g_serverName, is swallowed.
                if(!hasFocus){
                	Log.i("MainActive", "포커스를 잃음" + g_serverUrl);
                	try
                	{
                		// No URL chosen yet: entry 0 of the lookup lists becomes the selection and
                		// the field is locked.
                		if( "".equals(g_serverUrl) )
                		{
                			if( "".equals(serverDomain.getText().toString() )  )
                				return;
                			
		                	if( serverNameList != null && serverNameList.size() > 0 )
		                	{
		                		// The marker is set before setText so that the text watcher's edit
		                		// can clear it.
		                		g_nChangeDomainName = 1;
			    				
		                		g_serverName = serverNameList.get(0);
			    				g_serverUrl = serverList.get(0);
			    				g_companyKey = companyKey.get(0);
			    				g_outerAuthType = outerAuthTypeList.get( 0 );
			    				
			    				serverDomain.setText(g_serverName);
								serverDomain.setEnabled( false );
								serverDomain.setBackgroundResource( R.drawable.middle_button_border_disable );
								
								//인증방식 - NM일 경우 ui 보이게 한다
								if("NM".equals( g_outerAuthType) )
								{ 
									runOnUiThread(new Runnable() 
									{
										@Override
										public void run() 
										{
											g_name_input_layout.setVisibility(View.VISIBLE);	//이름 입력창
											g_tel_input_layout.setVisibility(View.VISIBLE);		//휴대폰번호 입력창
											g_pw_input_layout.setVisibility(View.GONE);			//pw 입력창
											g_id_input_layout.setVisibility(View.GONE);			//id 입력창
										}
									});
									
								}
								else
								{
									runOnUiThread(new Runnable() 
									{
										@Override
										public void run() 
										{
											g_name_input_layout.setVisibility(View.GONE);	//이름 입력창
											g_tel_input_layout.setVisibility(View.GONE);	//휴대폰번호 입력창
											g_pw_input_layout.setVisibility(View.VISIBLE);	//pw 입력창
											g_id_input_layout.setVisibility(View.VISIBLE);	//id 입력창
										}
									});
								}
		                	}	
                		}
                		else
                		{
                			//값이 같다면 그대로 둔다
                			if( g_serverName.equals(serverDomain.getText().toString()) )
                			{
                			}
                			else
                			{
                				// The field no longer matches the chosen name: entry 0 of the
                				// latest lookup replaces the selection; an emptied field is left
                				// as it is.
                				if( "".equals(serverDomain.getText().toString() )  )
                					return;
                				
                				if( serverNameList != null && serverNameList.size() > 0 )
	    			           	{
                					g_nChangeDomainName = 1;
                					
                					g_serverName = serverNameList.get(0);
			    				   	g_serverUrl = serverList.get(0);
			    				   	g_companyKey = companyKey.get(0);
			    				   	g_outerAuthType = outerAuthTypeList.get( 0 );
			    				   	serverDomain.setText(g_serverName);
			    				   	serverDomain.setEnabled( false );
			    				   	serverDomain.setBackgroundResource( R.drawable.middle_button_border_disable );
			    				   	
			    				  //인증방식 - NM일 경우 ui 보이게 한다
			    				   	if("NM".equals( g_outerAuthType) )
									{ 
										runOnUiThread(new Runnable() 
										{
											@Override
											public void run() 
											{
												g_name_input_layout.setVisibility(View.VISIBLE);	//이름 입력창
												g_tel_input_layout.setVisibility(View.VISIBLE);		//휴대폰번호 입력창
												g_pw_input_layout.setVisibility(View.GONE);			//pw 입력창
												g_id_input_layout.setVisibility(View.GONE);			//id 입력창
											}
										});
									}
									else
									{
										runOnUiThread(new Runnable() 
										{
											@Override
											public void run() 
											{
												g_name_input_layout.setVisibility(View.GONE);	//이름 입력창
												g_tel_input_layout.setVisibility(View.GONE);	//휴대폰번호 입력창
												g_pw_input_layout.setVisibility(View.VISIBLE);	//pw 입력창
												g_id_input_layout.setVisibility(View.VISIBLE);	//id 입력창
											}
										});
									}
	    			           	}	
                			}
                		}
                	}
                	catch (Exception e) {}
                }
            }
        });


		//도메인 선택 드랍다운 부분에 이벤트 추가
		serverDomain.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			//항목이 선택되면 이벤트를 발생합니다.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used as the index into all four parallel lists, so they must come
				// from the same lookup.
				g_serverName = serverNameList.get( position );
				g_serverUrl = serverList.get( position );
				g_companyKey = companyKey.get( position );
				g_outerAuthType = outerAuthTypeList.get( position );
				//로그인 입력창 비활성화
				serverDomain.setEnabled( false );
				serverDomain.setBackgroundResource( R.drawable.middle_button_border_disable );
				
				//인증방식 - NM일 경우 ui 보이게 한다
				if("NM".equals( g_outerAuthType) )
				{ 
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							g_name_input_layout.setVisibility(View.VISIBLE);	//이름 입력창
							g_tel_input_layout.setVisibility(View.VISIBLE);		//휴대폰번호 입력창
							g_pw_input_layout.setVisibility(View.GONE);			//pw 입력창
							g_id_input_layout.setVisibility(View.GONE);			//id 입력창
						}
					});
				}
				else
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							g_name_input_layout.setVisibility(View.GONE);	//이름 입력창
							g_tel_input_layout.setVisibility(View.GONE);	//휴대폰번호 입력창
							g_pw_input_layout.setVisibility(View.VISIBLE);	//pw 입력창
							g_id_input_layout.setVisibility(View.VISIBLE);	//id 입력창
						}
					});
				}
			}
		});

		// Without a URL the field is left blank and editable, even if a name was saved.
		if (g_serverUrl == null || "".equals(g_serverUrl) )
		{
			g_serverName = "";
		}

		// A known name locks the field, so the user must tap the config icon to change the
		// company.
		if (g_serverName != null && !"".equals(g_serverName) )
		{
			//로그인 입력창 비활성화
			serverDomain.setEnabled( false );
			serverDomain.setBackgroundResource( R.drawable.middle_button_border_disable );
		}

		serverDomain.setText( g_serverName );
		g_idEditView.setText(id);
		g_passEditView.setText(pass);

		// With a company already chosen, focus and the cursor go to the end of the password field.
		if( g_companyKey != null && !"".equals( g_companyKey) )
		{
			g_passEditView.requestFocus();
			g_passEditView.setSelection( g_passEditView.length() );
		}

		Button btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// Login needs storage read and write, phone state and call permissions; camera is
				// requested but not checked here.
				boolean isPermit = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;

				if(isPermit) { // 사용자 권한 확인
					// The device id is read again on each press, so a permission granted since
					// onCreate takes effect.
					udid = CommonUtil.getUDID(); // 기기 고유번호 가져오기

					//인증방식에 따라 입력값 체크
					if("NM".equals(g_outerAuthType) )
					{
						//이름 앞뒤 space trim
						String name = g_name_edittext.getText().toString();
						// The name is trimmed and written back, so the request sends the trimmed
						// name.
						name = name.trim();
						g_name_edittext.setText(name);

						// An empty name or phone shows a toast and stops the login.
						if ( g_name_edittext.getText().toString().equals("")){
							Toast.makeText(MainActivity.this, "이름을 입력해주세요.", Toast.LENGTH_LONG).show();
							return;
						} else if ( g_tel_edittext.getText().toString().equals("")){
							Toast.makeText(MainActivity.this, "휴대폰번호를 입력해주세요.", Toast.LENGTH_LONG).show();
							return;
						}
					}
					else
					{
						//ID 앞뒤 space trim
						String id = g_idEditView.getText().toString();
						// The id is trimmed and written back; loginProcess reads the field again
						// when it builds the request.
						id = id.trim();
						g_idEditView.setText(id);

						// An empty ID or password shows a toast and stops the login.
						if ( g_idEditView.getText().toString().equals("")){
							Toast.makeText(MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_ID", g_languageMap), Toast.LENGTH_LONG).show();
							return;
						} else if ( g_passEditView.getText().toString().equals("")){
							Toast.makeText(MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_PASS", g_languageMap), Toast.LENGTH_LONG).show();
							return;
						}
					}

					// In selectable mode an empty domain field stops the login with ACCESS_DOMAIN;
					// in fixed mode this check is skipped.
					if (serverDomain.getText().toString().equals("") && EvroriaConstance.mobileLoginSelCompanyYn ) {
						serverDomain.setText("");
						Toast.makeText(MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "ACCESS_DOMAIN", g_languageMap), Toast.LENGTH_LONG).show();
					} else {
						// Both name and URL empty means no company was resolved, so the login
						// stops with CHECK_COMPANY.
						if ("".equals(g_serverName) && "".equals(g_serverUrl)) {
							serverDomain.setText("");
							Toast.makeText(MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_COMPANY", g_languageMap), Toast.LENGTH_LONG).show();
						} else {
							domain = serverDomain.getText().toString();

							// The dialog stays up until a handler, moveMainMenu or an error path
							// dismisses it.
							mPdProgress.show();
							loginProcess();
						}
					}
				}
				else {
					Toast.makeText(MainActivity.this,
							"정상적인 서비스 이용을 위해 사용권한을 허용해주세요.",
							Toast.LENGTH_LONG).show();

					// The permission request is repeated on a background thread after a 2000 ms
					// pause, after the toast has been shown.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							try {
								Thread.sleep(2000);
								requestPermissions();
							} catch (InterruptedException e) {}

							return null;
						}

						@Override
						protected void onPostExecute(Void result) { }
					}.execute();
				}

			}
		});

		//다운로드된 문서 관리 
		try
		{
			// The system download list is queried and only its first row is examined; the cursor
			// is closed afterwards.
			DownloadManager mana = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
			
			Cursor c = mana.query(new DownloadManager.Query());
			if( c.moveToFirst() )
			{
				
				int status = c.getInt( c.getColumnIndex( DownloadManager.COLUMN_STATUS ) );

				switch( status )
				{
					case DownloadManager.STATUS_SUCCESSFUL:
						String fullPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
						String filename = fullPath.substring(fullPath.lastIndexOf('/') + 1, fullPath.length());
					break;
				}
			}
			
			c.close();
			
		}
		catch( Exception e ){ e.printStackTrace(); }
	}

    /**
     * Code sent with every permission request and checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 10003;
	/**
	 * Closes the update dialog without any other action.
	 */
	private final class CancelOnClickListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// Cancel버튼 클릭시 설정
			dialog.dismiss();
		}
	}
	//다운로드 alert Ok클릭시 이벤트
	private final class OkOnClickListener implements
			DialogInterface.OnClickListener {
		/**
		 * "playstore" opens this app's store page through a market: URI, and failures are
		 * swallowed. Any other value of moveUplateSite is opened as a URL.
		 */
		public void onClick(DialogInterface dialog, int which) {
			if("playstore".equals(EvroriaConstance.moveUplateSite)){
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);	    		
					intent.setData(Uri.parse("market://details?id=com.lanrobex"));
					startActivity(intent);
				} catch (Exception e) {
				}
			}else{
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(EvroriaConstance.moveUplateSite));
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		// A granted result needs no action; the login button checks the permissions again on each
		// press.
		if(requestCode == REQUEST_PERMISSIONS_CODE){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				
			}
		}
	}
	
	// 업데이트APK 클릭시 이벤트
	public void Update(String apkurl) {
		// Downloads the APK at apkurl on a background thread into evroria/temp/app.apk, checks
		// that it is signed like this app, and starts the installer. The toast shows "" on success
		// or an error text on an IOException or a signer mismatch.
		final String Url = apkurl;
		new AsyncTask<Void, String, String>() {
			String result = "";

			@Override
			protected String doInBackground(Void... params) {

				try {

					HttpURLConnection conn = (HttpURLConnection) new URL(Url)
							.openConnection();
					conn.setRequestMethod("GET");
					conn.connect();

					// 저장할 디렉토리
					String FolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/temp/";
					// 폴더를 만들기 위한 File 객체 생성
					File dir = new File(FolderPath);
					// 만들고자 하는 폴더 경로가 존재하지 않을 경우
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// The fixed file name means each download overwrites the last one.
					File file = new File(dir, "app.apk");
					FileOutputStream fos = new FileOutputStream(file);
					InputStream is = null;
					// The streams are closed in a finally block, output first, so a failed read
					// still releases the file.
					try {

					is = conn.getInputStream();
					byte[] buffer = new byte[1024];
					int idx = 0;
					while ((idx = is.read(buffer)) != -1) {
						fos.write(buffer, 0, idx);
					}

					} finally {
						// close
						try {
							fos.close();
						} finally {
							if (is != null) is.close();
						}
					}

					// The file is installed only if its package name and signatures match this
					// app; otherwise it is deleted.
					if (!hasSameSigner(file)) {
						file.delete();
						result = "Update error! invalid package";
						return result;
					}

					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					// FLAG_ACTIVITY_NEW_TASK is set because the installer is started from the
					// worker thread through the activity.
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);

				} catch (IOException e) {
					result = "Update error! " + e.getMessage();
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
			}
		}.execute();

	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures, or declares another
	 * package name. Otherwise Arrays.equals compares the signature arrays element by element, so
	 * count and order must match; for example one equal certificate on each side gives true.
	 */
	private boolean hasSameSigner(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
    
	/**
	 * requestPermissions 작업 수행
	 */
	private void requestPermissions() {
		// 저장소, 전화, 카메라 권한 보유 여부 확인
		int writePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// If any of the five permissions is missing, all five are requested in one dialog with
		// code 10003.
		int readPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int phonePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int callPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
		
		if ((writePermissionCheck != PackageManager.PERMISSION_GRANTED) || (readPermissionCheck != PackageManager.PERMISSION_GRANTED) || (phonePermissionCheck != PackageManager.PERMISSION_GRANTED) || (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED ) || (callPermissionCheck != PackageManager.PERMISSION_GRANTED)) {
				// 사용자에게 권한을 요청하는 코드
				ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE }  //권한이 필요한 목록(배열로 추가가능)
					, REQUEST_PERMISSIONS_CODE); //결과를 구분할 수 있는 Request 코드
		}
	}
	/**
	 * Clears only the password field; the stored password is left as it is.
	 */
	public void clearPassword() {
		g_passEditView.setText("");		
	}	
	public void updateApk() {
		// The dialog is cancelable. Download goes to OkOnClickListener and Cancel only dismisses
		// it.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "TOO_LOW_VER", g_languageMap));
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton("Download", new OkOnClickListener());
		alertDialog.setNegativeButton("Cancel", new CancelOnClickListener());
		alertDialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// Only the second-authentication request code is handled; other results are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case SECOND_AUTH_PASS:					
					// Passed the lock: the login runs again and now saves the session that the
					// light refresh of moveMenu() would need and a first login has not saved yet.
					if(resultCode==RESULT_OK) {
						loginProcess();
					}
					break;
		}
	}    
	    
    @Override
    protected void onStop() {
		super.onStop();		
    }
    
    @Override
    protected void onResume() {        
        super.onResume();
    }
    
    /**
     * On return to the screen, a KB build checks Wi-Fi again and exits five seconds after the
     * toast, as in onCreate.
     */
    protected void onRestart() {
    	super.onRestart();
        //Wi-Fi 사용시 종료
        if("KB".equalsIgnoreCase(EvroriaConstance.AppType)){
        	if(!EvroriaConstance.bDebuggerYn){
        		if(this.checkWifi()){
        			try {
                        Toast.makeText(this, "Wi-Fi 환경에서 실행할 수 없습니다.", 3000).show();
                        new Handler().postDelayed(new Runnable(){
                        	public void run(){
                        		moveTaskToBack(true);
                                finish();                            
                                android.os.Process.killProcess(android.os.Process.myPid());
                        	}	
                        }, 5000);
                    } catch (Exception e) {
                    }
        		}
        	}
        }
    }
    /**
     * Synchronously posts the domain to the seed server's server-list endpoint. It returns svrList
     * on HTTP 200, and null on any other status or any exception. It blocks on the network, so it
     * needs a thread where network calls are allowed.
     */
    public JSONArray getSvrInfo(String domain) {
    	JSONArray jArray = null;
    	try {
	    	JSONObject jObj = new JSONObject();
	    	jObj.put("svrDomain", domain);
	    	
	    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    	nameValuePairs.add(new BasicNameValuePair("systemSeedKey", systemSeedKey));
	    	nameValuePairs.add(new BasicNameValuePair("param", jObj.toString()));
	
	    	Log.i("  OOReqContentsDetail param : ", jObj.toString());
	    	
	    	UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
	    	String url = EvroriaConstance.seedServerUrl + "/evroria/seedsys/seedsys.getServerList";
	    	// DefaultHttpClient 객체 생성
	    	HttpClient hcClient = CommonUtil.createHttpClient();
	    	HttpPost httpRequest = CommonUtil.createHttpPost(entityRequest, url);
	    	
	    	// request 전송 후 response를 받음
			HttpResponse resPonse = hcClient.execute(httpRequest);
			
			// 쿠키 값 저장
			if(MainActivity.mContext != null){
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) hcClient).getCookieStore().getCookies(), MainActivity.mContext);
			}
			
			// 결과값 parsing (JSONObject 형태로 나옴)
			String strResource = OOUtil.parsingData(resPonse.getEntity().getContent());
			// resPonse의 Status Line를 가져와 Status Code = 200 일때
			if( resPonse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ){
				// The body is read before the status check, so a non-200 reply is read and then
				// discarded.
				jArray = (new JSONObject(strResource)).getJSONArray("svrList");	
			}
    	} catch(Exception e) {}
    	return jArray;
    }
    
	/**
	 * Sends the launcher's INSTALL_SHORTCUT broadcast for this activity, with "duplicate" false.
	 * It then records "isShortcut" = true whether or not a launcher acted on the broadcast.
	 */
	private void addShortcut(Context context){
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClassName(context, getClass().getName());
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.evroria_main_logo));
		intent.putExtra("duplicate", false);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);

		sendBroadcast(intent);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("isShortcut", true);
		edit.commit();
	}
    /**
	 * 다른 엑티비티시 Toast 사용자 정의 Toast 사용하는 메소드
	 * @param keyValue
	 * @param text
	 * @param lang
	 */
    public void Dialog1(String keyValue, String text, String lang){
        // Shows text in the custom toast layout, cut by CommonUtil.cutBytes with the limit 118.
        LayoutInflater inflater = getLayoutInflater(); // LayoutInflater 생성

        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toastcustom)); // 앞서 만든 뷰를 정의해줌

        TextView txtMessage = (TextView)layout.findViewById(R.id.texttoast); // 앞서 만든 레이아웃에서 TextView를 정의
        txtMessage.setText(CommonUtil.cutBytes(text, 118)); // 여기서 텍스트를 바꿔줌

        Toast toast = new Toast(getBaseContext()); // Context를 설정해줌
        toast.setView(layout); // 위에서 설정해놓은 뷰를 Toast에 적용시킴
        toast.setDuration(Toast.LENGTH_LONG); // 얼마나 길게 보여질 것인지 설정
        toast.show(); // Toast 실행
    }



    /**
     * Dismisses the progress dialog and starts Main_menu with FLAG_ACTIVITY_CLEAR_TOP. It passes
     * the seed key, the cover flag and the notification extras copied from the launch intent.
     */
    public void moveMainMenu(boolean isCover){
    	try{
	    	if(mPdProgress!=null){
	    		  mPdProgress.dismiss();
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	Intent i = new Intent(MainActivity.this,Main_menu.class);
    	i.putExtra("add",EvroriaConstance.myAddressSeedKey);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	i.putExtra("coverYn", isCover);
    	i.putExtra("temp",stemp);
		i.putExtra("contentsKey",scontentsKey);
		i.putExtra("systemNotiYn",ssystemNotiYn);
		i.putExtra("mainSystemNotiYn",smainSystemNotiYn);
		i.putExtra("jobkindId",sjobkindId);
		i.putExtra("forword",forword);
		i.putExtra("roomKey", roomKey);
		i.putExtra("addressKey", addressKey);
    	startActivity(i);
    }  
    public void getRoomList() {
		// The LOGIN-type room list request runs as a Runnable on a new thread with the current
		// seed key and domain.
		OOReqRoomList rt = new OOReqRoomList();
		rt.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		rt.setType("LOGIN");
		rt.setServerDomain(EvroriaConstance.OOM_domain);
		Thread thread = new Thread(rt);
		thread.start();
	}

	/**
	 * 서버와 통신을 위한 Process 부분
	 */
	public void loginProcess() {
		// Response 처리
		ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			// handleResponse
			public String handleResponse(HttpResponse response)
			throws ClientProtocolException, IOException {
				// response data parsing
				response.getStatusLine();
				// loginProcess sends a full login from a new thread. Its response handler reads
				// the body as UTF-8 text, and valid JSON goes to the main-thread handler. Non-JSON
				// sets Running and triggers LoginHandler's CHECK_ID_PASS toast.
				HttpEntity entity = response.getEntity();
				String data = parsingData(entity.getContent());
				JSONObject jsonData;
				try {
					jsonData = new JSONObject(data);
					Log.i("MainActive", "loginProcess/handleResponse");
					Message msg = new Message();
					msg.obj = jsonData;
					handler.sendMessage(msg);
					Log.i("MainActive", "loginProcess/handleResponse END");
				} catch (JSONException e) {
					Log.e("MAINACTIVE ERR: ", e.toString());
					e.printStackTrace();
					Running = true;
					LoginHandler.sendEmptyMessage(0);
				}
				// response로 전해진 데이터 리턴
				return data;
			}
		};
		// 로그인 버튼 클릭시 Thread를 사용하여 서버와의 통신을 한다.
		Thread thread = new Thread() {
			// All network work happens on this new thread; results come back only through the
			// handlers.
			@Override
			public void run() {
				// 로그인 버튼 클릭 시 Server와의 통신과 Server로부터 전달받은 값을 Handler로 넘긴다.
				String url = g_serverUrl+"/evroria/seedsys/seedsys.loginAddressGCM";
				// The login URL is built from g_serverUrl, so a server must be selected before
				// this runs.
				Log.i("url",url);
				try {
					//서버 정보가 없으면 입력한 도메인으로 서버 정보를 조회한다.
					if("".equals(serverDomain.getText().toString())==false && ("".equals(g_serverUrl) || "".equals(g_companyKey) || "".equals(g_companyKey))) {
						new getJson().execute(serverDomain.getText().toString());
						return;
					} else if(g_nLoginTryCount>1) {
						// After more than one LoginFailgetJson retry the selection is cleared and
						// the login is abandoned.
						g_serverUrl = "";
			    		g_serverName = "";
			    		g_companyKey = "";
						serverDomain.setText("");
						Toast.makeText(MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "ACCESS_DOMAIN", g_languageMap), Toast.LENGTH_LONG).show();
						return;
					}

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("systemSeedKey","1234567890"));

					//UMeng 등록 ID가 없으면 가져온다.
			    	if ("".equals(regIdUMeng) || regIdUMeng == null) {
			    		try{
			    			regIdUMeng = g_mPushAgent.getRegistrationId();
			    		}catch(Exception e){
			    			regIdUMeng = "";
			    		}

			    		if ("".equals(regIdUMeng) || regIdUMeng == null) {
			    		}else{
			    			//sp에 regIdUMeng 저장
	        	    		SharedPreferences.Editor ed = getSharedPreferences("pref", Activity.MODE_PRIVATE).edit();
	        	    		ed.putString("regIdUMeng", regIdUMeng);
	        	    		ed.commit();
	        	    	}
		    	    }

			    	// A stored notiYn that is not "true", ignoring case, is sent as false; with
			    	// nothing stored, true is sent.
			    	boolean bNotiYn = Boolean.valueOf(getSharedPreferences("pref", Activity.MODE_PRIVATE).getString("notiYn","true"));

					if("".equals(CommonUtil.checkNullString(regId)))
						regId = "";
					if("".equals(CommonUtil.checkNullString(regIdUMeng)))
						regIdUMeng = "";

					//외부계정(NM) 여부 체크:지원자명, 연락처 추가
			    	if("NM".equals(g_outerAuthType)){
			    		nameValuePairs.add(new BasicNameValuePair("addressId", "OUT_ADDRESS"));
			    		nameValuePairs.add(new BasicNameValuePair("addressToken", "OUT_ADDRESS"));
			    		nameValuePairs.add(new BasicNameValuePair("userName", g_name_edittext.getText().toString()));
			    		nameValuePairs.add(new BasicNameValuePair("userTel", g_tel_edittext.getText().toString()));
			    	} else {
						if(g_idEditView.getText().toString().indexOf("@")>0){
							String[] spliteAdd = g_idEditView.getText().toString().split("@");
							nameValuePairs.add(new BasicNameValuePair("addressId", spliteAdd[0]));
						}else	nameValuePairs.add(new BasicNameValuePair("addressId", g_idEditView.getText().toString()));
						// 사용자정보(password)
						if(EvroriaConstance.bEncPassword){
							// With bEncPassword on, the password bytes in the platform charset are
							// Base64-encoded without line breaks. encPasswordYn tells the server
							// which form it gets.
							nameValuePairs.add(new BasicNameValuePair("addressToken", Base64.encodeToString(g_passEditView.getText().toString().getBytes(), Base64.NO_WRAP)));
						}else{
							nameValuePairs.add(new BasicNameValuePair("addressToken", g_passEditView.getText().toString()));
						}
			    	}
					nameValuePairs.add(new BasicNameValuePair("encPasswordYn", String.valueOf(EvroriaConstance.bEncPassword)));
					nameValuePairs.add(new BasicNameValuePair("outerAuthType", g_outerAuthType));

					//regId값이 없을 경우 UDID 사용
					if ("".equals(regId) || regId == null) {
			    		// Without a Firebase token, the device id goes out as deviceKey.
			    		regId = udid;
			    	}

			    	try{
	    		    	if ("".equals(udid) || udid == null) {
	    		    		udid = CommonUtil.getUDID();
	    		    	}
			    	}catch(Exception e){

			    	}

					// 기기구분(A:안드로이드)
					nameValuePairs.add(new BasicNameValuePair("deviceType","A"));
					// regId
					nameValuePairs.add(new BasicNameValuePair("deviceKey",regId));
					//regIdUMeng
					nameValuePairs.add(new BasicNameValuePair("umengDeviceKey",regIdUMeng));

					nameValuePairs.add(new BasicNameValuePair("ver",g_version));
					nameValuePairs.add(new BasicNameValuePair("UDID",CommonUtil.checkNullString(udid)));
					nameValuePairs.add(new BasicNameValuePair("companyKey",g_companyKey));
					nameValuePairs.add(new BasicNameValuePair("appId",EvroriaConstance.appId));
					nameValuePairs.add(new BasicNameValuePair("notiYn",String.valueOf(bNotiYn)));
					// HTTP.UTF_8은 보낼 값들이 어떤 문자셋으로 쓰일것인가를 지시
			    	UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);

					// DefaultHttpClient 객체 생성
			    	HttpClient hcClient = CommonUtil.createHttpClient();
					HttpPost httpRequest = CommonUtil.createHttpPost(entityRequest, url);

			    	// request 전송 후 response를 받음
					hcClient.execute(httpRequest,responseHandler);

			    	Context ctxCookie =  MainActivity.mContext;

			    	CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) hcClient).getCookieStore().getCookies(), ctxCookie);

				} catch (ConnectTimeoutException e){
					Log.e("MAINACTIVE ERR: ", e.toString());
					// A connect timeout and any other exception both end in the NETWORK_ERROR
					// toast through timeoutHandler.
					timeoutHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					Log.e("MAINACTIVE ERR: ", e.toString());
					e.printStackTrace();
					timeoutHandler.sendEmptyMessage(0);
				}
			}
		};
		thread.start(); // 쓰레드 시작
	}


	/**
	 * Sends the stored credentials to the light login endpoint from a new thread and hands valid
	 * JSON to loginHandlerLight. Invalid JSON shows NETWORK_ERROR and finishes Main_menu. Network
	 * errors end through Main_menu.mainMenuFinish, and any other exception first waits 2000 ms.
	 */
	public void loginProcessLight() {
		ResponseHandler<String> rh = new ResponseHandler<String>() {
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {	
				response.getStatusLine();			
				
				HttpEntity entity = response.getEntity();
				
				String jsonString = parsingData(entity.getContent());
				
				try {
					JSONObject json = new JSONObject(jsonString);
					Log.i("MainActive", "loginProcess/handleResponse");
					
			    	Message m = new Message();
			    	m.obj = json;
			    	loginHandlerLight.sendMessage(m);
			    	Log.i("MainActive", "loginProcess/handleResponse END");
			    	
				} catch (JSONException e) {
					Log.e("MAINACTIVE ERR: ", e.toString());
					e.printStackTrace();
					
					Running = true;
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), Toast.LENGTH_LONG).show();
						}
					});
					if (Main_menu.mContext != null) {
						((Main_menu)Main_menu.mContext).finish();
					}
				}
				
				return jsonString;
			}
		};
		

    	new Thread(){
    		public void run(){
        		String targetURL = "";

				targetURL = g_serverUrl + "/evroria/seedsys/seedsys.loginAddressGCMLight";
				Log.i("url", targetURL);
				
				try {					
					// More than one retry clears the selection and shows ACCESS_DOMAIN without
					// sending anything.
					if(g_nLoginTryCount > 1){
						g_serverName = "";
						g_serverUrl = "";
						g_companyKey = "";
						
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "ACCESS_DOMAIN", g_languageMap), Toast.LENGTH_LONG).show();
							}
						});
					}else{
						// 15 is only an initial capacity; the list grows as pairs are added.
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(15);
					    nameValuePair.add(new BasicNameValuePair("systemSeedKey", "1234567890"));							
					    
					    final SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
					    Boolean isRun = Boolean.valueOf(pref.getString("notiYn", "true"));
					    
					    if("".equals(CommonUtil.checkNullString(regId))){
					    	regId = "";
					    }
					    
					    if("".equals(CommonUtil.checkNullString(regIdUMeng))){
					    	regIdUMeng = "";
					    }
					    
					    // only the part of the id before "@" is sent
					    if(g_id.indexOf("@")>0){
					    	String[] splitId = g_id.split("@");
					    	nameValuePair.add(new BasicNameValuePair("addressId", splitId[0]));
					    }else{
						    nameValuePair.add(new BasicNameValuePair("addressId", g_id));		    	
					    }
					    
					    
					    
					    try{
					    	if("".equals(udid)||udid==null) {
					    		udid = CommonUtil.getUDID();
							}
					    }catch (Exception e) {
						}
					    
					    nameValuePair.add(new BasicNameValuePair("outerAuthType", g_outerAuthType));
					    
					    if(EvroriaConstance.bEncPassword){
					    	nameValuePair.add(new BasicNameValuePair("addressToken", Base64.encodeToString(g_pass.getBytes(), Base64.NO_WRAP)));
					    }else{
					    	nameValuePair.add(new BasicNameValuePair("addressToken", g_pass));
					    }
					    nameValuePair.add(new BasicNameValuePair("encPasswordYn", String.valueOf(EvroriaConstance.bEncPassword)));		
					    nameValuePair.add(new BasicNameValuePair("deviceType", "A"));				    
					    nameValuePair.add(new BasicNameValuePair("deviceKey", regId));
					    nameValuePair.add(new BasicNameValuePair("umengDeviceKey", regIdUMeng));
					    nameValuePair.add(new BasicNameValuePair("ver", g_version));
					    nameValuePair.add(new BasicNameValuePair("UDID", CommonUtil.checkNullString(udid)));

					    nameValuePair.add(new BasicNameValuePair("companyKey", g_companyKey));
					    nameValuePair.add(new BasicNameValuePair("appId", EvroriaConstance.appId));
					    
					    nameValuePair.add(new BasicNameValuePair("notiYn", String.valueOf(isRun)));
						
					    UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
					
					    HttpClient client = CommonUtil.createHttpClient();
						HttpPost post = CommonUtil.createHttpPost(entityRequest, targetURL);				
						// The cookies are saved after the response handler has run.
						client.execute(post, rh);
						
						
						DefaultHttpClient httpclient = (DefaultHttpClient) client;
		    	        List<Cookie> cookies = httpclient.getCookieStore().getCookies();
		    	        
		    	        CommonUtil.saveSharedPreferencesCookies(cookies, mContext);
					}
		    		
		    	}catch(ConnectTimeoutException e){
		    		Log.e("MainActivity ConnectTimeoutException: ", e.toString());    		
					if (Main_menu.mContext != null) {
						((Main_menu)Main_menu.mContext).mainMenuFinish();
					}
				}catch(SocketTimeoutException e){ 
					Log.e("MainActivity ConnectTimeoutException: ", e.toString());    		
					if (Main_menu.mContext != null) {
						((Main_menu)Main_menu.mContext).mainMenuFinish();
					}
				} catch(UnknownHostException e){
					if (Main_menu.mContext != null) {
						((Main_menu)Main_menu.mContext).mainMenuFinish();
					}
				}catch (Exception e) {		
					 // Unexpected errors wait 2000 ms before Main_menu is closed.
					 try
		        	{
		        	    Thread.sleep(2000);
		        	}
		        	catch(Exception ie){
		        		
		        	}
					
					if (Main_menu.mContext != null) {
						((Main_menu)Main_menu.mContext).mainMenuFinish();
					}
					Log.e("MAINACTIVE ERR: ", e.toString());		
				}    		
    		}
    		
    	}.start();
	}
    
    
    /**
     * Reads the stream as UTF-8 line by line and joins the lines without separators, so "a\nb"
     * becomes "ab". The reader is not closed here.
     */
    public String parsingData(InputStream in) throws IOException {
    	String rtnVal = "";
    	BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
    	StringBuffer sBuffer = new StringBuffer();
    	
    	String strTmp = "";

    	while ( (strTmp = br.readLine()) != null ) {
    		sBuffer.append(strTmp);
    	}
    	
    	rtnVal = sBuffer.toString(); 
    	
    	return rtnVal;
    }
    
    /**
     * Requests a system seed with a fixed token from a fixed login-system URL, using 10-second
     * connect and read timeouts. On success it saves "seed", fills systemSeedKey and triggers
     * syshandler, which calls loginProcess. Failures end in timeoutHandler.
     */
    public void sysloginProcess() {
		ResponseHandler<String> rh = new ResponseHandler<String>() {
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {	
				response.getStatusLine();
				
				HttpEntity entity = response.getEntity();
				String jsonString = parsingData(entity.getContent());
				
		    	try {
			    	JSONObject json = new JSONObject(jsonString);
			    	systemSeedKey = json.getString("systemSeedKey");
			    	
					SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);		
			    	SharedPreferences.Editor editor = pref.edit();		    				
			    	editor.putString("seed", systemSeedKey);
					editor.commit();
			    	
					Message m = syshandler.obtainMessage();
					Running = true;
					
			    	syshandler.sendMessage(m);
			    	
				} catch (JSONException e) {
					e.printStackTrace();
					Running = true;
					timeoutHandler.sendEmptyMessage(0);
				}
				

				return jsonString;
			}
		};
		

    	new Thread(){
    		public void run(){
    			try {
    				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
    				nameValuePair.add(new BasicNameValuePair("systemToken", "YOUR_SYSTEM_TOKEN"));
    				
    				String url = "http://gw.login-system.example/evroria/everyone/everyone.loginSystem";
										
				    UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
					HttpPost post = new HttpPost(url);
					
					post.setEntity(entityRequest);
					
					HttpParams oParam = OSConnectionManager.http.getParams();
										
					HttpParams tmpParam = new BasicHttpParams();
				    HttpConnectionParams.setConnectionTimeout(tmpParam, 10000);
				    HttpConnectionParams.setSoTimeout(tmpParam, 10000);

				    // A plain DefaultHttpClient is used here, so no cookies from this request are
				    // saved.
				    HttpClient httpClient = new DefaultHttpClient(tmpParam);

					httpClient.execute(post, rh);
		    		
		    	}catch (ConnectTimeoutException e) {
					Running = true;
					timeoutHandler.sendEmptyMessage(0);
				}catch (Exception e) {		
					e.printStackTrace();
					e.getMessage();
					Running = true;					
					timeoutHandler.sendEmptyMessage(0);
				}    	
    		}
    		
    	}.start();
    	
    }
    
    /**
     * True when the text is only ASCII letters and digits, including the empty string, because of
     * "*". Example: "demo01" gives true, "demo.co" gives false.
     */
    private boolean checkForm(String mobileNo){
        
	    String regex = "^[a-zA-Z0-9]*$";
	    
	    if( Pattern.matches(regex, mobileNo) ) {
	    	return true;
	    }
	    
    	return false;
    }
    
	public void removeLogFile() {
		
    	// Deletes entries in evroria/temporary whose last change is more than two whole days old.
    	// A missing or unreadable directory returns at once.
    	Calendar now = Calendar.getInstance();
    	long millisecondNow = now.getTimeInMillis();

         Calendar cal = Calendar.getInstance();

                 
         //파일을 삭제하고자하는 디렉토리
         String Path = Environment.getExternalStorageDirectory().getAbsolutePath();
        
         File file = new File(Path + "/evroria/temporary/");
         File[] filelist = file.listFiles();
         if(filelist == null){
        	 return;
         }
         
         
         for(int i=0; i < filelist.length; i++){
        		 Date tempDate = new Date(filelist[i].lastModified());
        		 cal.setTime(tempDate);
        		 
        		 // The integer division truncates: 2.9 days gives 2 and the entry is kept; 3.0
        		 // days gives 3 and it is deleted.
        		 int diffDays = (int) ((millisecondNow - cal.getTimeInMillis())/(1000*60*60*24));
        		 
        		 if(diffDays > 2){
	        		 if(filelist[i].exists() ){
	        			 filelist[i].delete();
	        			 System.out.println(filelist[i].getName()+" 파일을 삭제했습니다.");
	        		 }
        		 }
         }	  

		
	}

    
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the task to the background and kills the process, so the login screen is
        // never popped normally.
        if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)){
    		moveTaskToBack(true);
    		android.os.Process.killProcess(android.os.Process.myPid());
        }; 
        
        return super.onKeyDown(keyCode, event);
    }
	
	
	public void registerGcm() {};
	public void registerUmeng() {};
	
    public void initMobieValue(){
    	// The init request runs on its own thread with the server URL, company key and name
    	// current at the time of the call.
    	OOReqMobileInitValue mobileInitVal = new OOReqMobileInitValue();
    	mobileInitVal.setContext(mContext);
    	mobileInitVal.setServerDomain(g_serverUrl);
    	mobileInitVal.setCompanyKey(g_companyKey);
    	mobileInitVal.setDomainName(g_serverName);

    	Thread initValThread = new Thread(mobileInitVal);
    	initValThread.start();
    }
    
    private File[] createFiles(String[] paths){
    	// One File per path, same order. The File constructor throws NullPointerException on a
    	// null path, so every entry must be set.
    	File[] files = new File[paths.length];
    	for(int i = 0; i< paths.length; i++){
    		files[i] = new File(paths[i]);
    	}
    	return files;
    }
    /**
     * Rooting check: true if any of the given files exists as a regular file.
     */
    private boolean checkRootingFiles(File ... files){
    	// Null entries are skipped, the loop stops at the first hit, and an empty argument list
    	// gives false.
    	boolean result = false;
    	for(File file : files){
    		if(file!=null && file.exists() && file.isFile()){
    			result = true;
    			break;
    		}
    	}
    	return result;
    }

	public void moveMenu(){
		// Same sequence as the auto-login in onCreate: restore the session, show Main_menu behind
		// its cover, then refresh through loginProcessLight.
		CommonUtil.reSetSession(this);
		moveMainMenu(true);
		loginProcessLight();	
	}
	
	private Boolean checkWifi() {
		
		// Returns false at once when bWifiCheckYn is off. Otherwise it returns true only when
		// Wi-Fi is both available and connected or connecting; a failed query counts as false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		boolean isWifiAvail = false;
		boolean isWifiConn = false;
		
		if(!EvroriaConstance.bWifiCheckYn) return false;
		
		try{
			isWifiAvail = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
		}catch(Exception e){
			isWifiAvail = false;
		}
		
		try{
			isWifiConn = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		}catch(Exception e){
			isWifiConn = false;
		}
		
		if(isWifiAvail && isWifiConn){
			return true;
		}else{
			return false;
		}
		
		
	}
	
	
	/**
	 * Looks up companies matching the typed text. The fields here shadow the activity's lists, and
	 * onPostExecute on the main thread copies them over and rebuilds the dropdown adapter.
	 */
	class getJson extends AsyncTask<String, String, String> {
		List<String> serverList, serverNameList, companyKey, outerAuthTypeList;

		@Override 
		protected String doInBackground(String... strings) {
			String wsResult = null;
			
			// The input is trimmed. An empty input, or one that CommonUtil.checkLastWord rejects,
			// returns null before any request, so the activity's lists stay unchanged.
			String inputStr = strings[0].trim();
			
			
			if(inputStr.length() == 0){
				return null;
			}else{
				if(!CommonUtil.checkLastWord(inputStr)){
					return null;
				}
			}
			
			
			try {
				String targetURL = EvroriaConstance.serverDirectoryUrl + "/evroria/seedsys/seedsys.getServerList" ;
				HttpPost post 			= new HttpPost(targetURL);
				JSONObject jsonObject = new JSONObject();
                jsonObject.put("searchValue", inputStr);
                // AP builds add aptYn = true to the search request.
                if("AP".equals(EvroriaConstance.AppType)){
                	jsonObject.put("aptYn", true);
                }
                
                ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
                nameValuePair.add(new BasicNameValuePair("systemSeedKey", systemSeedKey));
                nameValuePair.add(new BasicNameValuePair("param", jsonObject.toString()));
                
                post.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));
                
                BasicResponseHandler handler = new BasicResponseHandler();
                
                final HttpParams tmpParam = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(tmpParam, 10000);
                // Only a 10-second connection timeout is set; no read timeout is set on this
                // client.
                HttpClient httpclient = new DefaultHttpClient(tmpParam);
                
                // BasicResponseHandler throws for statuses of 300 and above. The catch then leaves
                // all four lists null, and onPostExecute keeps the activity's old lists.
                wsResult = httpclient.execute(post, handler);
               
                // The lists are created only after a successful response. A parse error after this
                // point leaves them partly filled, and they are still copied.
                serverList = new ArrayList<String>();
                serverNameList = new ArrayList<String>();
                companyKey = new ArrayList<String>();
                outerAuthTypeList = new ArrayList<String>();
                
                
				JSONObject rootO = new JSONObject(wsResult);		
				
				JSONArray rootA = rootO.getJSONArray("svrList");
				
				for(int i = 0; i < rootA.length(); i++) {
					String svrName = null;
					String svrUrl = null;
					// This local companyKey shadows the list field, which is why the list is
					// reached through getJson.this.
					String companyKey = null;
					String outerAuthType = null;
					
					
					JSONObject j = rootA.getJSONObject(i);
					
					svrName = j.getString("svrName");
					svrUrl = j.getString("svrUrl");
					outerAuthType = j.getString("outerAuthType");
					
					serverList.add(svrUrl);
					serverNameList.add(svrName);
					companyKey = j.getString("companyKey");
					getJson.this.companyKey.add(companyKey);
					getJson.this.outerAuthTypeList.add(outerAuthType);
				}
				}catch(Exception e) {
					Log.w("Error", String.valueOf(e.getMessage()));
				}

			return null;
		}
		
		@Override 
		protected void onPostExecute(String data) {
			// serverNameList is null only when the request failed before the lists were created;
			// in that case the adapter is rebuilt over the old list.
			if (serverNameList != null) {
				MainActivity.this.serverList = serverList;
				MainActivity.this.serverNameList = serverNameList;
				MainActivity.this.companyKey = companyKey;
				MainActivity.this.outerAuthTypeList = outerAuthTypeList;
			}
			adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplete_textview , MainActivity.this.serverNameList);
			
			serverDomain.setAdapter(adapter);	
			adapter.notifyDataSetChanged();
		}		
	}
	
	/**
	 * A retry lookup used after a failed login. It writes straight into the activity's four lists
	 * from the background thread, and acts only when exactly one company matches.
	 */
	class LoginFailgetJson extends AsyncTask<String, String, String> {

		@Override 
		protected String doInBackground(String... strings) {
			String wsResult = null;
			
			String inputStr = strings[0].trim();
			
			
			if(inputStr.length() == 0){
				return null;
			}else{
				if(!CommonUtil.checkLastWord(inputStr)){
					return null;
				}
			}
			
			
			try {
				String targetURL = EvroriaConstance.serverDirectoryUrl + "/evroria/seedsys/seedsys.getServerList" ;
				HttpPost post 			= new HttpPost(targetURL);
				JSONObject jsonObject = new JSONObject();
                jsonObject.put("searchValue", inputStr);
                
                ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
                nameValuePair.add(new BasicNameValuePair("systemSeedKey", systemSeedKey));
                nameValuePair.add(new BasicNameValuePair("param", jsonObject.toString()));
                
                post.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));
                
                BasicResponseHandler handler = new BasicResponseHandler();
                
                final HttpParams tmpParam = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(tmpParam, 10000);
                HttpClient httpclient = new DefaultHttpClient(tmpParam);
                
                wsResult = httpclient.execute(post, handler);
               
                // With no shadowing fields, these assignments replace the activity's own lists.
                serverList = new ArrayList<String>();
                serverNameList = new ArrayList<String>();
                companyKey = new ArrayList<String>();
                outerAuthTypeList = new ArrayList<String>();
                
                
				JSONObject rootO = new JSONObject(wsResult);		
				
				JSONArray rootA = rootO.getJSONArray("svrList");
				
				// With exactly one match the loop runs once: it records the entry, increments
				// g_nLoginTryCount and calls loginProcess. After two such retries the count is 2 >
				// 1, and loginProcess clears the selection instead.
				if(rootA!=null && rootA.length()==1){
					for(int i = 0; i < rootA.length(); i++) {
						String svrName = null;
						String svrUrl = null;
						String companyKey = null;
						String outerAuthType = null;
						
						
						JSONObject j = rootA.getJSONObject(i);
						
						svrName = j.getString("svrName");
						svrUrl = j.getString("svrUrl");
						outerAuthType = j.getString("outerAuthType");
						
						serverList.add(svrUrl);
						serverNameList.add(svrName);
						companyKey = j.getString("companyKey");
						MainActivity.this.companyKey.add(companyKey);
						MainActivity.this.outerAuthTypeList.add(outerAuthType);
						
				    	g_nLoginTryCount++;
				    	loginProcess();
					}
				}
				}catch(Exception e) {
					Log.w("Error", String.valueOf(e.getMessage()));
				}

			return null;
		}
		
		@Override 
		protected void onPostExecute(String data) {
			// The adapter is rebuilt from the activity's lists, which this task may already have
			// replaced.
			adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplete_textview , serverNameList);
			
			serverDomain.setAdapter(adapter);	
			adapter.notifyDataSetChanged();
			
		}		
	}
	
}
