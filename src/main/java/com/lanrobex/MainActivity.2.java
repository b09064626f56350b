package com.lanrobex;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOPageMenu;

import common.CommonUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.http.client.CookieStore;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the login screen. Its handlers copy a login response into the EvroriaConstance statics
 * and into the "pref" shared preferences.
 */
public class MainActivity extends BaseActivity {

    /**
     * This static context is passed by the handlers to the encode key, the service check and the
     * reset dialog, so it must be set before they run.
     */
    public static Context mContext=null;
    EditText g_passEditView;
    EditText g_idEditView;
    AutoCompleteTextView serverDomain;
    String g_version = "";
    private ProgressDialog mPdProgress;
    boolean g_smsgYn = false;
    String systemSeedKey = "";
    String jobkindAuthInfo = "";
    String regId = "";
    String regIdUMeng = "";
    String domain ="";
    String firstName ="";
    String lastName ="";
    String companyImagePath ="";
    String jobkindAdminRole = "";
    String useContentsSearchYn ="";
    String useVoteYn = "";
    String myAddressKey = "";
    boolean Running = false;

    String udid="";
    boolean isShortcut=false;



    List<String> companyKey = new ArrayList<String>();
    List<String> serverList = new ArrayList<String>();
    List<String> serverNameList = new ArrayList<String>();
    List<String> outerAuthTypeList = new ArrayList<String>();

    String g_serverName;
    String g_serverUrl;
    String g_companyKey;
    String g_outerAuthType;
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

    private boolean useFaceMain = true;
    String useMainMenu = "";
    private boolean onlyChatYn = false;
    private boolean useLeftMenu = true; //좌측메뉴 사용여부 (default=true)
    /**
     * This start menu is used when no authcard entry qualifies.
     */
    private String startMenu = "CHAT";

    int g_nChangeDomainName = 0;

    /**
     * This is a language prefix ending in ':' that is passed to CommonUtil.getLanguage. After
     * login it becomes the server's loginCodeLang plus ':'. Example: "JP" gives "JP:", while an
     * empty value gives ":" and a literal "null" gives "null:", and both of those fall back to
     * "KR:".
     */
    String g_loginCodeLang = "EN:";
    final int MY_PERMISSIONS_REQUEST = 10003;

    HashMap<String, String> g_languageMap = new HashMap<String, String>();

    public CookieStore mCookieStore = null;
    public HttpContext mHttpContext = null;
    boolean g_isRootingFlag = false;

    /**
     * This is the request code for the MobileLockAuthActivity result in the KB
     * second-authentication step.
     */
    final int SECOND_AUTH_PASS = 11;


    //Handler for Main Login
    private final Handler handler = new Handler() {
        // This handles the full login response in msg.obj. The order is: device flag check,
        // failure codes, KB second-auth gate, saving the server choice, parsing, and then the
        // seed-key gate that decides whether everything is saved and the main menu opens.
        @Override
        public void handleMessage(Message msg) {
            // msg.obj replaces this object straight away. A null obj reaches the else branch that
            // clears the seed key.
            JSONObject loginInfo = new JSONObject();
            loginInfo = (JSONObject) msg.obj;

            SharedPreferences pref = getSharedPreferences("pref", 0);

            String baseAreaKey   = "";
            String useCompMenuYn = "";
            String companyAddressKey = "";
            String mailCollectionType = "";
            // These defaults are what gets saved when the server omits a key or sends null.
            Integer utcDiffTime = 9;
            String mobileSendAbleDomain = EvroriaConstance.mobileSendAbleDomain;
            String mobileThemaType = "00";
            String globalAccel ="O";
            boolean usePhotoroomYn = false;
            Integer outtAddressKey = 0;
            String apprDetailType = "";
            String deptApprCabinetKind = "";
            String ottValue = "";
            // -1 is stored when the server omits mobileDispRowMenuCount.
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

            // The device flag is checked before the response is read, so a flagged device never
            // reaches any preference write or the main menu.
            if(g_isRootingFlag){
                Toast.makeText(MainActivity.this, "can not be used for abnormal device.", Toast.LENGTH_LONG).show();
                return;
            }

            try{
                if (loginInfo != null){
                    // A missing loginCheck defaults to false and is treated as a failed login.
                    boolean LoginFlag = loginInfo.optBoolean("loginCheck", false);
                    try{
                        // This is a log line only. getString throws when addressSeedKey is
                        // missing, and the catch keeps that from aborting the login.
                        Log.i("loginInfo.getString('addressSeedKey') ", loginInfo.getString("addressSeedKey"));
                    } catch (Exception e) {
                    }
                    if(!LoginFlag) {
                        String failMsg ="";
                        String loginFailCode = loginInfo.optString("loginFailCode");

                        // The progress dialog is closed before any failure branch, including the
                        // update path, which shows no toast because failMsg stays empty.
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

                        // An empty message, which happens on the TOO_LOW_VER path, shows no toast.
                        if(!"".equals(failMsg))Toast.makeText(MainActivity.this, failMsg, Toast.LENGTH_LONG).show();

                        return;
                    }

                    // KB build requires second authentication
                    if("KB".equalsIgnoreCase(EvroriaConstance.AppType)){
                        // With no second-auth type stored yet, the lock setup screen opens and
                        // this login stops before anything is saved.
                        if("".equals(pref.getString("secondAuthType",""))){
                            Intent intent = new Intent(MainActivity.this, MobileLockStartActivity.class);
                            startActivity(intent);
                            if (mPdProgress.isShowing()) mPdProgress.dismiss();
                            return;
                        }
                        // Until secondAuthPassYn is set, the auth screen opens with request code
                        // SECOND_AUTH_PASS. This handler returns without saving, and the response
                        // in msg is not kept.
                        if(!EvroriaConstance.secondAuthPassYn){
                            Intent intent = new Intent(MainActivity.this, MobileLockAuthActivity.class);
                            startActivityForResult(intent, SECOND_AUTH_PASS);
                            return;
                        }
                    }

                    // The server choice is committed before the rest of the response is parsed, so
                    // it stays saved even if a required key below is missing and the parse stops
                    // with a JSONException.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("serverDomain", g_serverUrl);
                    editor.putString("serverOuterAuthType", g_outerAuthType);
                    // When a company is picked on the login screen its name is stored. Otherwise
                    // the server's companyName is stored, or a single space when that key is
                    // absent.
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
                    // Keys read with get* are required. A missing one throws JSONException, which
                    // skips every later step of this block, and the seed-key check after the catch
                    // then decides alone whether anything is saved.
                    authcardJSONObject =  loginInfo.getJSONObject("authcard");
                    jobkindAuthInfo = authcardJSONObject.getString("jobkindAuthInfo");
                    firstName = CommonUtil.checkNullString( loginInfo.getString("firstName"));
                    lastName = CommonUtil.checkNullString(loginInfo.getString("lastName"));
                    companyImagePath = CommonUtil.checkNullString(loginInfo.getString("companyImagePath"));
                    jobkindAdminRole = CommonUtil.checkNullString(loginInfo.getString("jobkindAdminRole"));

                    // If the key is absent, the previous prefix is kept rather than reset.
                    if(!loginInfo.isNull("loginCodeLang"))
                        g_loginCodeLang = CommonUtil.checkNullString(loginInfo.getString("loginCodeLang")) + ":";

                    // An empty or "null" language from the server would leave no usable prefix, so
                    // "KR:" is used instead.
                    if( "null:".equalsIgnoreCase(g_loginCodeLang) || ":".equals(g_loginCodeLang) ){
                        g_loginCodeLang = "KR:";
                    }
                    // useVoteYn is optional. Because it is a field, a missing key keeps the value
                    // from an earlier login in this activity.
                    try{
                        useVoteYn = loginInfo.getString("useVoteYn");
                    }
                    catch(Exception e){}

                    EvroriaConstance.useContentsSearchYn = loginInfo.getString("useContentsSearchYn");
                    // The seed key is set here so the gate below sees this response's value, and
                    // it is set again at the end of the block.
                    EvroriaConstance.myAddressSeedKey = loginInfo.getString("addressSeedKey");

                    // pageMenuList is required. Entries are keyed by page type, so a later entry
                    // with the same type replaces an earlier one.
                    pageMenuList = loginInfo.getJSONArray("pageMenuList");
                    for(int i = 0; i < pageMenuList.length(); i++){
                        OOPageMenu pageMenu = new OOPageMenu();
                        pageMenu.json_contents((JSONObject) pageMenuList.get(i));
                        EvroriaConstance.pageMenuList.put(pageMenu.getPageType(), pageMenu);
                    }

                    // These three arrays are required, and a missing one throws. The arrays
                    // guarded by isNull below keep their empty defaults when absent or null.
                    cabinetNewStickerList = loginInfo.getJSONArray("cabinetNewStickerList");
                    newRoomKeyList        = loginInfo.getJSONArray("newRoomKeyList");
                    jobkindAddressList    = loginInfo.getJSONArray("jobkindAddressList");

                    // This is required in the full login but optional in the light refresh.
                    authcardJobkindList   = loginInfo.getJSONArray("authcardJobkindList");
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

                    // useFaceMain, useMainMenu and onlyChatYn are fields, so a missing key keeps
                    // the earlier value. The locals above reset to their defaults on every
                    // message.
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
                    if(!loginInfo.isNull("outtAddressKey")) outtAddressKey   = loginInfo.getInt("outtAddressKey");

                    if(!loginInfo.isNull("apprDetailType")){
                        apprDetailType  = loginInfo.getString("apprDetailType");
                    }
                    if(!loginInfo.isNull("deptApprCabinetKind")){
                        deptApprCabinetKind  = loginInfo.getString("deptApprCabinetKind");
                    }
                    // OO_OTT is a nested object. Any failure reading "ott" leaves ottValue as "".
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

                    if(!loginInfo.isNull("orgCategoryGroupList")) orgCategoryGroupList = loginInfo.getJSONArray("orgCategoryGroupList");
                    if(!loginInfo.isNull("photoCabinetList")) photoCabinetList = loginInfo.getJSONArray("photoCabinetList");

                    //첫시작화면 정보
                    if(authcardJobkindList != null){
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

                    EvroriaConstance.smsgYn = g_smsgYn;
                    EvroriaConstance.utcDiffTime = utcDiffTime;
                    EvroriaConstance.useCompMenuYn = useCompMenuYn;
                    EvroriaConstance.expandDepth = expandDepth;

                    // Each jobkindId maps to a 4-element array in a fixed order: categoryGroupKey,
                    // joinCategoryGroupKey, cabinetPriorityYn, addressKey. A later entry with the
                    // same jobkindId overwrites an earlier one. Any missing key throws and aborts
                    // the whole login parse.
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

                    // Entries must be JSON integers. Any other type fails the Integer cast, and
                    // that exception is not a JSONException, so the catch below does not handle
                    // it.
                    for(int i = 0; i < newRoomKeyList.length(); i++){
                        EvroriaConstance.newRoomKeyList.add((Integer) newRoomKeyList.get(i));
                    }

                    // Once a login is accepted, the server field is locked.
                    serverDomain.setEnabled(false);
                    serverDomain.setBackgroundResource(R.drawable.middle_button_border_disable);

                    initMobieValue();

                    CommonUtil.cabinetNewStickerSetting(cabinetNewStickerList);
                    // The seed key is re-read at the end so the gate uses this response's value.
                    EvroriaConstance.myAddressSeedKey = loginInfo.getString("addressSeedKey");
                }
                else{
                    // A null response clears the seed key, so the gate below fails and only the
                    // msg.what check runs.
                    EvroriaConstance.myAddressSeedKey = null;
                }
            }
            catch(JSONException e) {e.printStackTrace();}

            // This is the gate for a successful login. The seed key must be non-null and not
            // "null", "" or "0". Only then are the flags copied, the preferences written and the
            // main menu opened.
            if(EvroriaConstance.myAddressSeedKey!= null  && ( !EvroriaConstance.myAddressSeedKey.equals("null") && !EvroriaConstance.myAddressSeedKey.equals("") && !EvroriaConstance.myAddressSeedKey.equals("0"))){
                EvroriaConstance.OOM_domain = g_serverUrl;
                EvroriaConstance.localFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                domain = g_serverUrl;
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

                CommonUtil.isServiceRunningCheck(mContext);

                String id = g_idEditView.getText().toString();
                String pw = g_passEditView.getText().toString();

                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("ch"               , true                    );
                // The id and password are stored encrypted with the key from
                // getMobileEncodeKey(mContext). The light refresh writes them the same way, so
                // both paths must use the same key.
                editor.putString ("id"               , CommonUtil.encryptCipher(g_idEditView.getText().toString(),CommonUtil.getMobileEncodeKey(mContext)));
                editor.putString ("pw"               , CommonUtil.encryptCipher(g_passEditView.getText().toString(),CommonUtil.getMobileEncodeKey(mContext)));
                // Both keys hold the seed key. The light refresh reads it back from "addressKey".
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
                // This is stored as the string "true" or "false", as notiYn is. Read both with
                // getString, because getBoolean on a key holding a string throws
                // ClassCastException.
                editor.putString("mobileUseHttpsYn", String.valueOf(EvroriaConstance.mobileUseHttpsYn));
                editor.putBoolean("smsgYn", g_smsgYn);
                editor.putString  ("localFilePath", Environment.getExternalStorageDirectory().getAbsolutePath());
                // JSON arrays are stored as strings through JSONArrayToString.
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

                // This runs after commit(), which writes synchronously, so the saved values are on
                // disk before the main menu opens.
                moveMainMenu(false);
            }
            else{
                // Only what == 0 shows the toast. Other values of what leave the screen as it is.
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
        // Unlike the full login, this path does not apply the KB second-auth gate or rewrite the
        // server preferences. On any failure it closes Main_menu.
        @Override
        public void handleMessage(Message msg) {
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

            // When bDebuggerYn is set, the device flag is cleared before the check, so the refresh
            // always proceeds.
            if(EvroriaConstance.bDebuggerYn) g_isRootingFlag = false;

            if(g_isRootingFlag){
                Toast.makeText(MainActivity.this, "can not be used for abnormal device.", Toast.LENGTH_LONG).show();
                ((Main_menu) Main_menu.mContext).finish();
            }
            else{
                // The server field is disabled before parsing, whatever the outcome.
                serverDomain.setEnabled(false);
                serverDomain.setBackgroundResource(R.drawable.middle_button_border_disable);
                try{
                    if (loginInfo != null){
                        boolean LoginFlag = loginInfo.optBoolean("loginCheck", false);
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

                            // Every code not matched above gets this fixed message, including
                            // TOO_LOW_VER. That path therefore also shows a toast and closes
                            // Main_menu, unlike the full login.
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
                        // These two arrays are required, and a missing one stops the refresh with
                        // a JSONException.
                        cabinetNewStickerList = loginInfo.getJSONArray("cabinetNewStickerList");
                        newRoomKeyList        = loginInfo.getJSONArray("newRoomKeyList");
                        // Unlike the full login, a missing list keeps the empty default, which is
                        // not saved because of the length check further down.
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

                        if(!loginInfo.isNull("loginCodeLang"))
                            MainActivity.this.g_loginCodeLang = CommonUtil.checkNullString(loginInfo.getString("loginCodeLang")) + ":";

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
                        // This uses the same mapping as the full login: "02" is saved as "03".
                        if("02".equals(mobileThemaType)) mobileThemaType = "03";
                        if(!loginInfo.isNull("globalAccel"))  globalAccel = loginInfo.getString("globalAccel");
                        if(!loginInfo.isNull("hideDeptApprCabYn")) hideDeptApprCabYn   = loginInfo.getBoolean("hideDeptApprCabYn");
                        if(!loginInfo.isNull("hideDeptCabYn")) hideDeptCabYn   = loginInfo.getBoolean("hideDeptCabYn");

                        // The normalisation runs after the assignment above, so ":" and "null:"
                        // are replaced by "KR:" before the value is pushed to Main_menu and saved.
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
                        // This uses the same start-menu rule as the full login: more than 2
                        // entries, and the first one not marked forUserYn "false" or legacyYn
                        // "true".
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

                        EvroriaConstance.smsgYn = g_smsgYn;
                        EvroriaConstance.utcDiffTime = utcDiffTime;
                        EvroriaConstance.useCompMenuYn = useCompMenuYn;
                        EvroriaConstance.expandDepth = expandDepth;

                        // This has its own try, so a bad entry does not abort the refresh. Entries
                        // before the failing one stay in the map and the ones after it are
                        // skipped.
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

                        initMobieValue();

                        for(int i = 0; i < newRoomKeyList.length(); i++){
                            // Entries must be JSON integers, as in the full login. The try around
                            // this loop catches only JSONException.
                            EvroriaConstance.newRoomKeyList.add((Integer) newRoomKeyList.get(i));
                        }

                        CommonUtil.cabinetNewStickerSetting(cabinetNewStickerList);
                        // The seed key comes from the "addressKey" preference written by the full
                        // login, not from this response. If that preference is absent, the ""
                        // default fails the gate below.
                        EvroriaConstance.myAddressSeedKey = pref.getString("addressKey", "");

                        // These few keys are committed before the seed-key gate, so they are saved
                        // even when the gate fails.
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

                    editor.putString ("id", CommonUtil.encryptCipher(g_idEditView.getText().toString(),CommonUtil.getMobileEncodeKey(mContext)));
                    editor.putString ("pw"          , CommonUtil.encryptCipher(g_passEditView.getText().toString(),CommonUtil.getMobileEncodeKey(mContext)));
                    editor.putString("baseAreaKey", baseAreaKey);
                    // companyAddressKey is overwritten only when the response has a non-empty
                    // value, whereas the full login always writes it.
                    if(!"".equals(companyAddressKey))
                        editor.putString("companyAddressKey", companyAddressKey);
                    editor.putString("areaList", CommonUtil.JSONArrayToString(areaList));
                    editor.putString("codeLangList", CommonUtil.JSONArrayToString(codeLangList));
                    editor.putString("useCompMenuYn", useCompMenuYn);
                    editor.putInt("utcDiffTime", utcDiffTime);
                    // The list is saved only with more than 1 entry, while the start menu above
                    // needs more than 2. With exactly 2 entries the list is saved but startMenu is
                    // not recomputed.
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

                    // Both calls are skipped when Main_menu is not open. The cover is closed
                    // before the sticker refresh is posted.
                    if( Main_menu.mContext != null){
                        ((Main_menu) Main_menu.mContext).closeCover();
                    }

                    if( Main_menu.mContext != null) {
                        ((Main_menu) Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
                    }

                }
                else{

                    // Only what == 0 shows the toast and closes Main_menu.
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
        // The view null checks allow this to run before the layout is bound. The dialog still
        // needs mContext.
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

    private final Handler syshandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData().getString("systemSeedKey");
            // Any message posted here starts loginProcess().
            loginProcess();
        }
    };

    private final Handler timeoutHandler = new Handler(){
        // mPdProgress must exist before a timeout is posted, because it is dismissed without a
        // null check.
        public void handleMessage(Message msg){
            mPdProgress.dismiss();
            Toast.makeText(
                    MainActivity.this,CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap),
                    Toast.LENGTH_LONG).show();
        }
    };

    private final Handler LoginHandler = new Handler(){
        public void handleMessage(Message msg){
            mPdProgress.dismiss();
            Toast.makeText(
                    MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_ID_PASS", g_languageMap),
                    Toast.LENGTH_LONG).show();
        }
    };

    public final Handler loginImageReloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception is ignored, so a bad or missing logo URL leaves the current logo in
            // place.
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

    public void sendMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        // Only for the KB app type, plain files directly under evroria/document on external
        // storage are deleted after super.onDestroy(). Subfolders are left alone.
        super.onDestroy();

        if( "KB".equalsIgnoreCase(EvroriaConstance.AppType) ){
            try {
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/document");
                if (f.exists()){
                    // If listFiles returns null, the exception is caught and nothing is deleted.
                    File[] files = f.listFiles();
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
}
