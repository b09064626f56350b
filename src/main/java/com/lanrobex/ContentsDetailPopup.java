/*
 * Shows one content item in a popup activity made of two web views, a header view and a body view.
 * onCreate reads the language code, the version string and a "|!|"-separated parameter string from
 * the launching intent, then builds server URLs that depend on the job kind and loads them. A
 * PopUpInfo record holding both views, the header URL and a millisecond view id is registered with
 * the Main_Cabinet_list instance in its static g_mContext. The back arrow and the system back key
 * both remove that record before the activity closes, while the full-body button only toggles the
 * header view.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.customview.CustomWebView;
import com.ralroro.JavaScriptCall;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;
import common.PopUpInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 목적 : 콘텐츠 상세 팝업<br>
 */
@SuppressLint({"HandlerLeak", "SetJavaScriptEnabled", "SimpleDateFormat" })
public class ContentsDetailPopup extends Activity {

    /** Argument */
    public String g_addrKey = EvroriaConstance.myAddressSeedKey;
    // Default "0" is always replaced by the second field of paramInfo in onCreate.
    public String g_cabinetKey = "0";
    public String g_contentsKey = "";
    // Selects the URL branch in onCreate: MAIL, ADDR, VOTE, ISSU, or any other value, which falls
    // through to the generic content URL.
    public String g_jobKindId;
    // Only read in the MAIL branch, where a value other than null, "", "null" or " " switches the
    // body view to the lid-based content page.
    public String g_lid = "";
    // Sent only in the VOTE URL.
    public String g_answerYn = "";
    // Sent only in the ADDR URL.
    public String g_employeeYn = "";

    /** Resource */
    public CustomWebView g_contentsDetailPopupView; /** 콘텐츠 상세 보기 */
    // Loads the main URL for every job kind, while the body view gets a URL only for MAIL and the
    // generic branch.
    public CustomWebView g_contentsDetailPopupViewHeader; /** 콘텐츠 상세 보기 */

    // Version name with its dots stripped, e.g. "2.1.3" becomes "213"; only the ISSU URL sends it.
    String g_appVersion;

    // Screen density, used to turn the 160 dp header height into pixels, e.g. density 2.0 gives
    // 320 px.
    float g_density = 0;
    // Language code from preferences, defaulting to "EN:", used with g_languageMap to look up the
    // fallback title.
    String g_loginCodeLang = "";
    HashMap<String, String> g_languageMap = null;

    ImageView g_menuSettingBtn;
    TextView g_header_title_textview;
    Button g_btn_fullbody;
    ImageView g_leftBackImageview;

    RelativeLayout g_menuHeader;

    // Created in onCreate and shared with the back-arrow listener and onBackPressed, which
    // unregister it from Main_Cabinet_list.
    PopUpInfo popUpInfo;

    /*******************************************************
     * 설명 : onCreate
     *******************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        g_loginCodeLang = prefs.getString("loginCodeLang", "EN:");

        g_languageMap = CommonUtil.setLanguageMap();

        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contents_detail_popup);

        // version 정보를 불러온다.
        PackageManager packageManager = getPackageManager();
        try {
            // If the package is not found, the exception is only printed and g_appVersion stays
            // null.
            g_appVersion = String.valueOf(packageManager.getPackageInfo("com.susoft.kbmobile", 0).versionName);
            g_appVersion = g_appVersion.replaceAll("[.]", ""); // 버젼정보 . 을 제거
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        /** Intent로 부터 넘겨 받은 파라미터 */
        Intent intent = getIntent();
        String paramInfo = intent.getStringExtra("paramInfo");
        String contentsPopupViewBodyId = intent.getStringExtra("pViewid");
        String pTitle = intent.getStringExtra("sTitle");

        // The pattern escapes each character, so it splits on the literal "|!|"; fields arrive in
        // the order jobKindId, cabinetKey, contentsKey, lid, answerYn, employeeYn, and all six
        // indexes are read.
        String[] temp = paramInfo.split("\\|\\!\\|");

        g_jobKindId = temp[0];
        g_cabinetKey = temp[1];
        g_contentsKey = temp[2];
        g_lid = temp[3];
        g_answerYn = temp[4];
        g_employeeYn = temp[5];

        g_density = getResources().getDisplayMetrics().density;

        /** Header */
        g_header_title_textview = (TextView) findViewById(R.id.header_title_textview); /** 상세 타이틀 */

        // A null or empty sTitle extra falls back to the localized "Relation_Contents_Readonly"
        // text.
        if (null != pTitle && !"".equals(pTitle)) {
            g_header_title_textview.setText(pTitle);
        } else {
            g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "Relation_Contents_Readonly", g_languageMap));
        }

        g_menuSettingBtn = (ImageView) findViewById(R.id.menu_setting_btn);
        // This popup hides the settings icon and shows only the back arrow.
        g_menuSettingBtn.setVisibility(View.GONE);

        g_btn_fullbody = (Button) findViewById(R.id.btn_fullbody);

        g_menuHeader = (RelativeLayout) findViewById(R.id.menu_header);

        g_leftBackImageview = (ImageView) findViewById(R.id.left_back_imageview);
        g_leftBackImageview.setVisibility(View.VISIBLE);

        g_contentsDetailPopupView = (CustomWebView) findViewById(R.id.contentsDetailPopupView);
        // The "androidm" bridge to JavaScriptCall is only added on KitKat and later, and the three
        // built-in interface names are removed whatever the version.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            g_contentsDetailPopupView.addJavascriptInterface(new JavaScriptCall(ContentsDetailPopup.this), "androidm");
        }
        g_contentsDetailPopupView.removeJavascriptInterface("searchBoxJavaBridge_");
        g_contentsDetailPopupView.removeJavascriptInterface("accessibility");
        g_contentsDetailPopupView.removeJavascriptInterface("accessibilityTraversal");

        g_contentsDetailPopupViewHeader = (CustomWebView) findViewById(R.id.contentsDetailPopupViewHeader);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            g_contentsDetailPopupViewHeader.addJavascriptInterface(new JavaScriptCall(ContentsDetailPopup.this), "androidm");
        }
        g_contentsDetailPopupViewHeader.removeJavascriptInterface("searchBoxJavaBridge_");
        g_contentsDetailPopupViewHeader.removeJavascriptInterface("accessibility");
        g_contentsDetailPopupViewHeader.removeJavascriptInterface("accessibilityTraversal");
        // Both views are blanked and their cache and history cleared before any real URL is loaded
        // further down, so a reused view shows no earlier page.
        g_contentsDetailPopupViewHeader.loadUrl("about:blank");
        g_contentsDetailPopupView.loadUrl("about:blank");
        g_contentsDetailPopupViewHeader.clearCache(true);
        g_contentsDetailPopupView.clearCache(true);
        g_contentsDetailPopupViewHeader.clearHistory();
        g_contentsDetailPopupView.clearHistory();

        g_contentsDetailPopupViewHeader.removeJavascriptInterface("searchBoxJavaBridge_");
        g_contentsDetailPopupViewHeader.removeJavascriptInterface("accessibility");
        g_contentsDetailPopupViewHeader.removeJavascriptInterface("accessibilityTraversal");
        g_contentsDetailPopupView.removeJavascriptInterface("searchBoxJavaBridge_");
        g_contentsDetailPopupView.removeJavascriptInterface("accessibility");
        g_contentsDetailPopupView.removeJavascriptInterface("accessibilityTraversal");

        // 테마별 헤더 색상
        if ("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header01)));
        } else if ("CJ".equals(EvroriaConstance.mobileThemaType)) {
            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_headerCJ)));
        } else {
            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header)));
        }

        // 가로보기 지원가능 모델 설정
        if (!CommonUtil.getLandscapeYn(this)) { // 세로보기
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch(Exception e) {
                // 에러처리 안함.
            }
        }

        /*******************************************************
         * 설명 : [Event] 뒤로가기
         *******************************************************/
        g_leftBackImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).removePopUp(popUpInfo);
                finish();
            }
        });

        /*******************************************************
         * 설명 : [Event] 본문보기, 원본보기 버튼 클릭 이벤트
         *******************************************************/
        g_btn_fullbody.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the header view is toggled; the body view keeps its state, and the button
                // image switches between the head-body and full-body drawables to match.
                if (g_contentsDetailPopupViewHeader.getVisibility() == View.VISIBLE) {
                    g_btn_fullbody.setBackgroundDrawable(getResources().getDrawable(R.drawable.head_body_20151210));
                    g_contentsDetailPopupViewHeader.setVisibility(View.GONE);
                } else {
                    g_btn_fullbody.setBackgroundDrawable(getResources().getDrawable(R.drawable.full_body_20151210));
                    g_contentsDetailPopupViewHeader.setVisibility(View.VISIBLE);
                }
            }
        });

        // 웹뷰 설정
        if("ADDR".equals(g_jobKindId)) {
            ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).setWebviewCofig(g_contentsDetailPopupViewHeader, false, false, false, true, -1, false);
        } else if("VOTE".equals(g_jobKindId)) {
            ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).setWebviewCofig(g_contentsDetailPopupViewHeader, false, false, false, true, -1, false);
        } else {
            ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).setWebviewCofig(g_contentsDetailPopupViewHeader, false, false, false, false, (int) (160 * g_density), false);
            ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).setWebviewCofig(g_contentsDetailPopupView, false, false, true, true, -99999, false);
        }

        // ADDR, VOTE and ISSU show only the header view, so there is nothing to toggle and the button
        // is hidden.
        if ("ADDR".equals(g_jobKindId) || "VOTE".equals(g_jobKindId) || "ISSU".equals(g_jobKindId)) {
            g_btn_fullbody.setVisibility(View.GONE);
        } else {
            g_btn_fullbody.setVisibility(View.VISIBLE);
        }

        // Ends up as the header view's URL and is stored in popUpInfo as the popup's URL.
        String url = ""; // 콘텐츠 상세 페이지 url

        popUpInfo = new PopUpInfo();
        popUpInfo.setContext(ContentsDetailPopup.this);
        // The current time in milliseconds becomes the viewId query value in every URL below,
        // linking the loaded pages to this popup record.
        popUpInfo.setLtime(System.currentTimeMillis());

        if(!"".equals(CommonUtil.checkNullString(contentsPopupViewBodyId))) {
            // A non-empty pViewid extra must be a decimal number, because Long.valueOf throws
            // NumberFormatException on any other text.
            popUpInfo.setPltime(Long.valueOf(contentsPopupViewBodyId));
        }

        if ("MAIL".equals(g_jobKindId)) {

            // Header URL for mail, shared by both lid cases.
            url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initContentsDetail?addressSeedKey=" + g_addrKey + "&jobkindId=MAIL&cabinetKey=" + g_cabinetKey
                    + "&contentsKey=" + g_contentsKey + "&viewId=" + popUpInfo.getLtime() + "&udid=" + CommonUtil.getUDID();

            // Body URL used when no lid is present.
            String subUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initSubContentsDetail?addressSeedKey=" + g_addrKey + "&contentsKey=" + g_contentsKey
                                + "&viewId=" + popUpInfo.getLtime() + "&udid=" + CommonUtil.getUDID();

            // lid 값이 있으면 본문은 lid 기반 콘텐츠로 연다
            if (g_lid != null && !"".equals(g_lid) && !"null".equals(g_lid) && !" ".equals(g_lid)) {

                // addressSeedKey, lid 값을 담은 파라미터
                org.json.JSONObject jsonObj = new org.json.JSONObject();
                // JSON body for the lid-based request, with the fixed system key, the user's
                // address seed key and the lid.
                try {
                    jsonObj.put("systemSeedKey", "123456789");
                    jsonObj.put("addressSeedKey", EvroriaConstance.myAddressSeedKey);
                    jsonObj.put("lid", g_lid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String params = new String(EncodingUtils.getBytes(jsonObj.toString(), "BASE64"));

                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("param", params));

                byte[] postData = null;
                try {
                    // The parameter text goes through several steps to reach the query string:
                    // UTF-8 bytes here, then Base64 with NO_WRAP so no newline enters the URL,
                    // then Uri.encode so '+', '/' and '=' are escaped.
                    postData = params.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initContentsDetail?addressSeedKey=" + g_addrKey + "&jobkindId=MAIL&cabinetKey=" + g_cabinetKey
                        + "&contentsKey=" + g_contentsKey + "&viewId=" + popUpInfo.getLtime() + "&udid=" + CommonUtil.getUDID();

                String addrSubUrl = EvroriaConstance.OOM_domain + "/evroria/omail_adaptor/omail_adaptor.popGetLContentsMobile?param=" + Uri.encode(Base64.encodeToString(postData, Base64.NO_WRAP))
                        + "&viewId=" + popUpInfo.getLtime() + "&udid=" + CommonUtil.getUDID();

                // With a lid the header keeps the standard mail page and only the body switches to
                // the lid-based page.
                g_contentsDetailPopupViewHeader.loadUrl(url);
                g_contentsDetailPopupView.loadUrl(addrSubUrl);
            } else {
                g_contentsDetailPopupViewHeader.loadUrl(url);
                g_contentsDetailPopupView.loadUrl(subUrl);
            }
        } else if ("ADDR".equals(g_jobKindId)) {
            // Address detail always opens with extendYn=false and withMeOpen=false and uses only
            // the header view.
            url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initAddressDetail?addressSeedKey=" + g_addrKey + "&jobkindId=addr" + "&employeeYn=" + g_employeeYn + "&cabinetKey=" + g_cabinetKey
                    + "&contentsKey=" + g_contentsKey + "&extendYn=false&withMeOpen=false" + "&viewId=" + popUpInfo.getLtime() + "&udid=" + CommonUtil.getUDID();


            g_contentsDetailPopupViewHeader.loadUrl(url);
        } else if ("VOTE".equals(g_jobKindId)) {

            // 투표 : apiType=A
            url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initVoteContentsDetail?contentsKey=" + g_contentsKey + "&addressSeedKey=" + g_addrKey + "&answerYn="
                    + g_answerYn + "&apiType=A&viewId=" + popUpInfo.getLtime() + "&udid=" + CommonUtil.getUDID();

            // Vote content is shown only in the header view, as are ADDR and ISSU.
            g_contentsDetailPopupViewHeader.loadUrl(url);
        } else if ("ISSU".equals(g_jobKindId)) {

            // 설문조사(ISSU) 콘텐츠
            url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initIssueContentsDetail?addressSeedKey=" + g_addrKey + "&jobkindId=ISSU&cabinetKey=" + g_cabinetKey + "&contentsKey="
                    + g_contentsKey + "&viewId=" + popUpInfo.getLtime() + "&appVersion=" + g_appVersion + "&appType=A" + "&pageType=" + "&udid=" + CommonUtil.getUDID();

            // The ISSU URL is the only one carrying appVersion, appType=A and an empty pageType.
            g_contentsDetailPopupViewHeader.loadUrl(url);
        } else {

            // Every other job kind, including an unknown one, passes its own id as jobkindId and
            // gets the same header/body pair as mail without a lid.
            url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initContentsDetail?addressSeedKey=" + g_addrKey + "&jobkindId=" + g_jobKindId + "&cabinetKey=" + g_cabinetKey
                    + "&contentsKey=" + g_contentsKey + "&viewId=" + popUpInfo.getLtime() + "&udid=" + CommonUtil.getUDID();

            String subUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.initSubContentsDetail?addressSeedKey=" + g_addrKey + "&contentsKey=" + g_contentsKey
                                + "&viewId=" + popUpInfo.getLtime() + "&udid=" + CommonUtil.getUDID();
            g_contentsDetailPopupViewHeader.loadUrl(url);
            g_contentsDetailPopupView.loadUrl(subUrl);
        }

        // The record is completed after the URLs are loaded and before it is handed to addPopUp,
        // so the main list receives both views and the final header URL.
        popUpInfo.setCustomWebView(g_contentsDetailPopupViewHeader);
        popUpInfo.setCustomWebViewBody(g_contentsDetailPopupView);
        popUpInfo.setUrl(url);

        ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).addPopUp(popUpInfo);

        // The header view is made visible for every job kind; the body view is made visible only
        // for kinds other than ADDR, VOTE and ISSU.
        if ("ADDR".equals(g_jobKindId)) {
            g_contentsDetailPopupViewHeader.setVisibility(View.VISIBLE);
        } else if ("VOTE".equals(g_jobKindId) || "ISSU".equals(g_jobKindId)) {
            g_contentsDetailPopupViewHeader.setVisibility(View.VISIBLE);
        } else {
            g_contentsDetailPopupViewHeader.setVisibility(View.VISIBLE);
            g_contentsDetailPopupView.setVisibility(View.VISIBLE);
        }

        // Logs a millisecond timestamp marking the end of popup setup.
        Log.i("  CHECK_TIME : ", "END handler_detailWebView : " + CommonUtil.getNowyyyyMMddHHmmssSSS());

    }

    @Override
    public void onBackPressed() {
        // Unregisters the record only when the main list context still exists, then lets the
        // default back handling finish the activity.
        if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).removePopUp(popUpInfo);
        super.onBackPressed();
    }

}
