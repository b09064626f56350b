/*
 * Shows a settings screen that loads values from the private "pref" SharedPreferences file, lets
 * the user edit them, and writes them back when Save is pressed. EvroriaConstance.AppType picks
 * one of two layouts. For "KB", most sections are hidden and a mobile-lock panel lets the user
 * choose fingerprint or a typed password as second authentication. Otherwise the screen saves
 * notification and chat sound and vibration flags plus a global access flag, and sends the chosen
 * base area to the server on a background thread. g_certificationType and g_fingerPassYn carry the
 * chosen lock mode from the mode buttons to the Save handler, and a logout dialog clears the
 * second-auth keys and finishes other screens through their static context fields.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.util.FingerPrintUtil;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigActivity extends Activity {

    /**
     * Each of these four checkboxes mirrors the preference key of the same name, which is stored
     * as "Y" when checked and "N" when not.
     */
    CheckBox checkBoxNotiSound;
    CheckBox checkBoxNotiVibration;
    CheckBox checkBoxChatSound;
    CheckBox checkBoxChatVibration;
    CheckBox g_globalAccessKindCheckBox;

    Spinner g_baseareaSpinner;
    Button g_closebtn,g_savebtn;
    TextView g_configtitle,g_notiTextView,g_commentNotiTextview, g_commentChatTextview;
    TextView g_chatTextView,g_globalFastTextView,g_baseareaTextView,g_globalAccessKindCommentTextView;
    ArrayAdapter<String> g_dataAdapter;
    List<String> g_spinnerList = new ArrayList<String>();
    /**
     * String copies of the four flags. onCreate loads them with a default of "Y", and the Save
     * handler rewrites them from the checkbox states before committing.
     */
    String sCheckBoxNotiSound="",sCheckBoxNotiVibration="",sCheckBoxChatSound="",sCheckBoxChatVibration="";
    LinearLayout g_accessAreaSettingLinearLayout, g_accessAreaLinearLayout;

    /**
     * Parsed from the "areaList" preference and left null when parsing fails. Spinner rows are
     * built in the same index order, so Save reads the entry at the selected spinner position.
     */
    JSONArray areaList = null;
    /**
     * Language code passed with g_languageMap to CommonUtil.getLanguage for every label and the
     * logout message. It falls back to "EN:" when nothing is stored.
     */
    String g_loginCodeLang = "";
    HashMap<String, String> g_languageMap = null;

    Context g_context;
    Button g_fingerprintCancelBtn, g_mobileLockTextBtn, g_mobileLockFingerprintBtn, g_configLeftLogoutBtn;
    LinearLayout g_linearLayout2, g_linearLayout3, g_linearLayout4, g_linearLayout5, g_linearLayout7, g_linearLayout8,g_mobileLockConfigLinearLayout;
    LinearLayout g_mobileLockLaylout1, g_mobileLockLaylout2, g_mobileLockLaylout3, g_mobileLockLaylout4;
    EditText g_mobileLockEdittext1, g_mobileLockEdittext2;
    /**
     * Set to "F" by the fingerprint button and "T" by the text button. onCreate always simulates
     * one of those clicks, so the field is set before Save can be pressed, in both app types.
     */
    String g_certificationType;
    /**
     * Reset to false on every mode switch and set to true only by a successful fingerprint
     * callback while the mode is still "F". While it is false, Save in "F" mode refuses to store
     * anything.
     */
    Boolean g_fingerPassYn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configactivity);

        g_context = this;

        // The same "pref" file name is reopened by the Save handler, the logout listener and the
        // response handler in updateBaseArea, so all of them share one preference store.
        SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        g_loginCodeLang = pref.getString("loginCodeLang", "EN:");
        g_languageMap = CommonUtil.setLanguageMap();

        g_closebtn = (Button)findViewById(R.id.closebtn);
        g_savebtn = (Button)findViewById(R.id.savebtn);

        // Missing keys default to "Y", so on first run all four checkboxes come up checked.
        sCheckBoxNotiSound = pref.getString("checkBoxNotiSound", "Y");
        sCheckBoxNotiVibration = pref.getString("checkBoxNotiVibration", "Y");
        sCheckBoxChatSound = pref.getString("checkBoxChatSound", "Y");
        sCheckBoxChatVibration = pref.getString("checkBoxChatVibration", "Y");
        // A missing or unparsable value makes the JSONArray constructor below throw. That
        // exception is caught, areaList stays null and the spinner is left empty.
        String sAreaList = pref.getString("areaList", "");
        String sBaseAreaKey = pref.getString("baseAreaKey", "");
        checkBoxNotiSound = (CheckBox) findViewById(R.id.checkBoxNotiSound);
        checkBoxNotiVibration = (CheckBox) findViewById(R.id.checkBoxNotiVibration);
        checkBoxChatSound = (CheckBox) findViewById(R.id.checkBoxChatSound);
        checkBoxChatVibration = (CheckBox) findViewById(R.id.checkBoxChatVibration);
        g_globalAccessKindCheckBox = (CheckBox) findViewById(R.id.global_access_kind_checkBox);
        g_baseareaSpinner = (Spinner)findViewById(R.id.basearea_spinner);

        g_configtitle = (TextView)findViewById(R.id.configtitle);
        g_notiTextView = (TextView)findViewById(R.id.noti_textView);
        g_chatTextView= (TextView)findViewById(R.id.chat_textView);
        g_globalFastTextView = (TextView)findViewById(R.id.global_fast_textView);
        g_baseareaTextView = (TextView)findViewById(R.id.basearea_textView);
        g_globalAccessKindCommentTextView = (TextView)findViewById(R.id.global_access_kind_comment_textView);

        g_accessAreaSettingLinearLayout = (LinearLayout)findViewById(R.id.access_area_setting_LinearLayout);
        g_accessAreaLinearLayout = (LinearLayout)findViewById(R.id.access_area_LinearLayout);
        // Both access-area layouts start hidden, and nothing in this class makes them visible
        // again.
        g_accessAreaSettingLinearLayout.setVisibility(View.GONE);
        g_accessAreaLinearLayout.setVisibility(View.GONE);

        g_linearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);
        g_linearLayout3 = (LinearLayout)findViewById(R.id.linearLayout3);
        g_linearLayout4 = (LinearLayout)findViewById(R.id.linearLayout4);
        g_linearLayout5 = (LinearLayout)findViewById(R.id.linearLayout5);
        g_linearLayout7 = (LinearLayout)findViewById(R.id.linearLayout7);
        g_linearLayout8 = (LinearLayout)findViewById(R.id.linearLayout8);

        g_mobileLockConfigLinearLayout = (LinearLayout)findViewById(R.id.mobile_lock_config_linearLayout);
        g_mobileLockFingerprintBtn = (Button)findViewById(R.id.config_mobile_lock_fingerprint_btn);
        g_mobileLockTextBtn = (Button)findViewById(R.id.config_mobile_lock_text_btn);
        g_mobileLockLaylout1 = (LinearLayout)findViewById(R.id.config_mobile_lock_laylout1);
        g_mobileLockLaylout2 = (LinearLayout)findViewById(R.id.config_mobile_lock_laylout2);
        g_mobileLockLaylout3 = (LinearLayout)findViewById(R.id.config_mobile_lock_laylout3);
        g_mobileLockLaylout4 = (LinearLayout)findViewById(R.id.config_mobile_lock_laylout4);
        g_fingerprintCancelBtn = (Button)findViewById(R.id.config_fingerprint_cancel_btn);
        g_configLeftLogoutBtn = (Button)findViewById(R.id.config_left_logout_btn);

        g_mobileLockEdittext1 = (EditText)findViewById(R.id.config_mobile_lock_edittext1);
        g_mobileLockEdittext2 = (EditText)findViewById(R.id.config_mobile_lock_edittext2);

        g_commentNotiTextview = (TextView) findViewById(R.id.comment_noti_textview);
        g_commentChatTextview = (TextView) findViewById(R.id.comment_chat_textview);

        // The "KB" app type hides the six regular sections and shows only the mobile-lock panel.
        // Every other type hides the lock panel and its layout4 row instead.
        if ("KB".equalsIgnoreCase(EvroriaConstance.AppType)) {
            g_linearLayout2.setVisibility(View.GONE);
            g_linearLayout3.setVisibility(View.GONE);
            g_linearLayout4.setVisibility(View.GONE);
            g_linearLayout5.setVisibility(View.GONE);
            g_linearLayout7.setVisibility(View.GONE);
            g_linearLayout8.setVisibility(View.GONE);
            g_mobileLockConfigLinearLayout.setVisibility(View.VISIBLE);
            g_mobileLockLaylout4.setVisibility(View.VISIBLE);
        } else {
            g_mobileLockConfigLinearLayout.setVisibility(View.GONE);
            g_mobileLockLaylout4.setVisibility(View.GONE);
        }

        // Switches to fingerprint mode. It clears any earlier pass, shows layout3 in place of the
        // password rows, and swaps the two buttons' colours so this one looks selected.
        g_mobileLockFingerprintBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                g_fingerPassYn = false;
                g_certificationType = "F";

                g_mobileLockLaylout1.setVisibility(View.GONE);
                g_mobileLockLaylout2.setVisibility(View.GONE);
                g_mobileLockLaylout3.setVisibility(View.VISIBLE);
                g_mobileLockFingerprintBtn.setBackgroundResource(R.color.btn_bg_on);
                g_mobileLockFingerprintBtn.setTextColor(Color.parseColor("#FFFFFF"));
                g_mobileLockTextBtn.setBackgroundResource(R.color.btn_bg_off);
                g_mobileLockTextBtn.setTextColor(Color.parseColor("#333333"));

                FingerPrintUtil fingerPrintUtil = new FingerPrintUtil(g_context);

                // If no fingerprint hardware is reported, the fingerprint panel is shown but no
                // authentication starts, so Save cannot pass the fingerprint check.
                if (fingerPrintUtil.isFingerHardWare()) {
                    if (fingerPrintUtil.isFingerPassCode()) {
                        // Error and help events only call super, so they leave g_fingerPassYn
                        // unchanged. A failed attempt only shows a toast, so the user can try
                        // again while the flag stays false.
                        FingerprintManager.AuthenticationCallback authenticationCallback = new FingerprintManager.AuthenticationCallback() {
                            @Override
                            public void onAuthenticationError(int errorCode, CharSequence errString) {
                                super.onAuthenticationError(errorCode, errString);
                            }

                            @Override
                            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                                super.onAuthenticationHelp(helpCode, helpString);
                            }

                            @Override
                            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                                super.onAuthenticationSucceeded(result);

                                // A success that arrives after the user has switched to text mode
                                // is ignored, so a late callback cannot mark a pass for the wrong
                                // mode.
                                if ("F".equalsIgnoreCase(g_certificationType)) {
                                    g_fingerPassYn = true;
                                    Toast.makeText(g_context, "지문인증에 성공했습니다.  ", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onAuthenticationFailed() {
                                Toast.makeText(g_context, "지문인증에 실패했습니다.  ", Toast.LENGTH_LONG).show();
                                super.onAuthenticationFailed();
                            }
                        };

                        // The callback is handed to FingerPrintUtil, and g_fingerPassYn only
                        // changes when that callback reports success.
                        fingerPrintUtil.initalize(authenticationCallback);
                    } else {
                        // No fingerprint registered yet: send the user to the security settings
                        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                    }
                }

            }
        });

        // Opens the logout confirmation dialog defined in LogoutDialog.
        g_configLeftLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutDialog();
            }
        });

        // Switches to text-password mode. It clears the fingerprint pass, shows both password
        // rows, hides the fingerprint panel and swaps the button colours.
        g_mobileLockTextBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                g_fingerPassYn = false;
                g_certificationType = "T";

                g_mobileLockLaylout1.setVisibility(View.VISIBLE);
                g_mobileLockLaylout2.setVisibility(View.VISIBLE);
                g_mobileLockLaylout3.setVisibility(View.GONE);

                g_mobileLockFingerprintBtn.setBackgroundResource(R.color.btn_bg_off);
                g_mobileLockFingerprintBtn.setTextColor(Color.parseColor("#333333"));
                g_mobileLockTextBtn.setBackgroundResource(R.color.btn_bg_on);
                g_mobileLockTextBtn.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

        // Cancelling the fingerprint panel reuses the text button's click handler, so it gives
        // exactly the same state as choosing text mode.
        g_fingerprintCancelBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                g_mobileLockTextBtn.performClick();
            }
        });

        // Restores the last saved mode. A stored "F" starts a fresh fingerprint authentication, so
        // the user must scan again before saving. Otherwise both fields are filled with the stored
        // password, decrypted with the device key, so they match if saved unchanged.
        if ("F".equals(pref.getString("secondAuthType", ""))) {
            g_mobileLockFingerprintBtn.performClick();
        } else {
            g_mobileLockEdittext1.setText(CommonUtil.decryptCipher(pref.getString("endSecondPwd",""), CommonUtil.getMobileEncodeKey(g_context)));
            g_mobileLockEdittext2.setText(CommonUtil.decryptCipher(pref.getString("endSecondPwd",""), CommonUtil.getMobileEncodeKey(g_context)));
            g_mobileLockTextBtn.performClick();
        }

        // A checkbox is only checked when its value is exactly "Y". Any other value leaves the
        // layout's default state.
        if("Y".equals(sCheckBoxNotiSound)){
            checkBoxNotiSound.setChecked(true);
        }
        if("Y".equals(sCheckBoxNotiVibration)){
            checkBoxNotiVibration.setChecked(true);
        }
        if("Y".equals(sCheckBoxChatSound)){
            checkBoxChatSound.setChecked(true);
        }
        if("Y".equals(sCheckBoxChatVibration)){
            checkBoxChatVibration.setChecked(true);
        }

        //언어별 셋팅
        g_globalAccessKindCommentTextView.setText(CommonUtil.getLanguage(g_loginCodeLang, "ACCESS_AREA_COMMENT", g_languageMap));

        // Both sections reuse the same SOUND and VIBRATION keys, so they show identical label
        // text.
        checkBoxNotiSound.setText(CommonUtil.getLanguage(g_loginCodeLang, "SOUND", g_languageMap));
        checkBoxNotiVibration.setText(CommonUtil.getLanguage(g_loginCodeLang, "VIBRATION", g_languageMap));
        checkBoxChatSound.setText(CommonUtil.getLanguage(g_loginCodeLang, "SOUND", g_languageMap));
        checkBoxChatVibration.setText(CommonUtil.getLanguage(g_loginCodeLang, "VIBRATION", g_languageMap));

        g_notiTextView.setText(CommonUtil.getLanguage(g_loginCodeLang, "NOTIFICATION", g_languageMap));
        g_chatTextView.setText(CommonUtil.getLanguage(g_loginCodeLang, "CHAT", g_languageMap));

        g_globalFastTextView.setText(CommonUtil.getLanguage(g_loginCodeLang, "GLOBAL_SPEED_UP", g_languageMap));
        g_baseareaTextView.setText(CommonUtil.getLanguage(g_loginCodeLang, "BASE_AREA", g_languageMap));
        g_globalAccessKindCheckBox.setText(CommonUtil.getLanguage(g_loginCodeLang, "USE_TEXT", g_languageMap));

        g_commentNotiTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "CHECK_NOTI", g_languageMap));
        g_commentChatTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "CHECK_NOTI", g_languageMap));

        // The Save and Close labels also come from the language map, so their text follows
        // g_loginCodeLang.
        g_savebtn.setText(CommonUtil.getLanguage(g_loginCodeLang, "OK", g_languageMap));
        g_closebtn.setText(CommonUtil.getLanguage(g_loginCodeLang, "CLOSE", g_languageMap));

        // Picks the title bar colour by theme type. "02" and "03" share one colour, "CJ" has its
        // own, and any other value gets the default header colour.
        if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)){
            g_configtitle.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header01)));
        }else if("CJ".equals(EvroriaConstance.mobileThemaType)) {
            g_configtitle.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_headerCJ)));
        }else {
            g_configtitle.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header)));
        }

        // Locks the screen to portrait unless CommonUtil reports landscape is allowed. Any
        // exception from the orientation request is swallowed.
        boolean landscapeYn = CommonUtil.getLandscapeYn(this);

        if(!landscapeYn)	{
            try{
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }catch(Exception e) {
            }
        }

        // Spinner position to preselect. It stays 0, the first row, when no entry's areaKey
        // matches the stored baseAreaKey.
        int intPosition = 0;
        try {
            areaList = new JSONArray(sAreaList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adds one spinner row per array entry. An entry without areaName gets a "-" placeholder
        // so row indexes stay aligned with areaList. For example, utcDiffTime "9" with areaName
        // "Seoul" gives "(UTC + 9:00)  Seoul", while "-5" gives "(UTC -5:00)  ..." because the
        // sign is already in the value.
        if(areaList != null){
            g_spinnerList = new ArrayList<String>();
            JSONObject jsonObject;
            for (int i=0 ; i<areaList.length() ; i++) {
                try {
                    jsonObject = areaList.getJSONObject(i);
                    if(!jsonObject.isNull("areaName")){
                        String sName = "";
                        if(jsonObject.getString("utcDiffTime").indexOf("-") >= 0)
                            sName = "(UTC "+jsonObject.getString("utcDiffTime")+":00)  "+ jsonObject.getString("areaName");
                        else
                            sName = "(UTC + "+jsonObject.getString("utcDiffTime")+":00)  "+ jsonObject.getString("areaName");
                        g_spinnerList.add(sName);
                    }else{
                        g_spinnerList.add("-");
                    }
                    // If several entries carry the stored key, the last matching index wins.
                    if(!jsonObject.isNull("areaKey")){
                        if(jsonObject.getString("areaKey").equals(sBaseAreaKey))
                            intPosition = i;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //Creating the ArrayAdapter instance having the area name list
        g_dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,g_spinnerList);
        // Dropdown rows use the platform's standard dropdown layout, while the closed spinner uses
        // simple_spinner_item.
        g_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Setting the ArrayAdapter data on the Spinner
        g_baseareaSpinner.setAdapter(g_dataAdapter);
        // Selecting an index on an empty adapter, as when areaList failed to parse, simply shows
        // nothing.
        g_baseareaSpinner.setSelection(intPosition);

        g_closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without writing anything, so edits made here are discarded.
                finish();
            }
        });

        // Validates and writes the settings for the current app type. Each branch ends with
        // finish() once its values are committed, and returns early without finishing when
        // validation fails.
        g_savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("KB".equalsIgnoreCase(EvroriaConstance.AppType)) {
                    // Only the two second-auth keys are written in this branch. The notification
                    // flags and base area are left untouched.
                    SharedPreferences prefs = getSharedPreferences("pref", Activity.MODE_PRIVATE);
                    if ("F".equalsIgnoreCase(g_certificationType)) {
                        // Fingerprint mode needs a successful scan in the current session, because
                        // g_fingerPassYn is reset on every mode switch and on screen creation.
                        if (!g_fingerPassYn) {
                            Toast.makeText(g_context, "지문으로 인증해주세요.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("secondAuthType", "F");
                        editor.commit();
                    } else if ("T".equalsIgnoreCase(g_certificationType)) {
                        // Each field must hold at least 4 characters, and then the two fields must
                        // be equal. For example, "1234" and "1243" pass both length checks but are
                        // rejected by the match check.
                        if (g_mobileLockEdittext1.getText().toString() != null && g_mobileLockEdittext1.getText().toString().length() < 4) {
                            Toast.makeText(g_context, "비밀번호는 4~6자설정해주세요.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (g_mobileLockEdittext2.getText().toString() != null && g_mobileLockEdittext2.getText().toString().length() < 4) {
                            Toast.makeText(g_context, "비밀번호는 4~6자설정해주세요.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (!g_mobileLockEdittext1.getText().toString().equals(g_mobileLockEdittext2.getText().toString())) {
                            Toast.makeText(g_context, "모바일 비밀번호가 일치하지 않습니다.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        SharedPreferences.Editor editor = prefs.edit();
                        // The password is stored through encryptCipher with the same
                        // getMobileEncodeKey key that onCreate uses to decrypt it, so the two must
                        // stay in step.
                        editor.putString("endSecondPwd", CommonUtil.encryptCipher(g_mobileLockEdittext1.getText().toString(), CommonUtil.getMobileEncodeKey(g_context)));
                        editor.putString("secondAuthType", "T");
                        editor.commit();
                    }

                    Toast.makeText(g_context, "모바일 비밀번호가 설정되었습니다.", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // Looks up the areaList entry behind the selected spinner row. If areaList is
                    // null or the lookup throws, jsonObject stays null and no server update is
                    // sent.
                    JSONObject jsonObject = null;
                    if (areaList != null) {
                        try {
                            jsonObject = areaList.getJSONObject(g_baseareaSpinner.getSelectedItemPosition());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Defaults to "O", so the stored globalAccel is "O" whenever no area entry is
                    // available, whatever the checkbox state.
                    String sAccel = "O";
                    if(jsonObject != null){

                        try {
                            // A checked box maps to "A" and an unchecked box to "O".
                            if(g_globalAccessKindCheckBox.isChecked()){
                                sAccel = "A";
                            }else{
                                sAccel = "O";
                            }
                            // getInt also accepts numeric strings, so a utcDiffTime stored as "9"
                            // is sent as 9. If either key is missing, the exception is logged and
                            // no request is made.
                            updateBaseArea(jsonObject.getInt("areaKey"),jsonObject.getInt("utcDiffTime"), sAccel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The flags are written whether or not the server update succeeds. finish()
                    // runs at once while the request continues on its own thread.
                    sCheckBoxNotiSound = checkBoxNotiSound.isChecked()==true ? "Y" : "N";
                    sCheckBoxNotiVibration = checkBoxNotiVibration.isChecked()==true ? "Y" : "N";
                    sCheckBoxChatSound = checkBoxChatSound.isChecked()==true ? "Y" : "N";
                    sCheckBoxChatVibration = checkBoxChatVibration.isChecked()==true ? "Y" : "N";
                    SharedPreferences prefs = getSharedPreferences("pref", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("checkBoxNotiSound", sCheckBoxNotiSound);
                    editor.putString("checkBoxNotiVibration", sCheckBoxNotiVibration);
                    editor.putString("checkBoxChatSound", sCheckBoxChatSound);
                    editor.putString("checkBoxChatVibration", sCheckBoxChatVibration);
                    editor.putString("globalAccel", sAccel);
                    editor.commit();

                    finish();
                }
            }

        });
    }

    /**
     * Builds a cancelable confirmation dialog whose message comes from the language map. LogOut
     * runs OkOnClickListener and Cancel only dismisses the dialog.
     */
    private void LogoutDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // AlertDialog 셋팅
        alertDialogBuilder.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "LOGOUT_CONFIRM", g_languageMap));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("LogOut", new OkOnClickListener());
        alertDialogBuilder.setNegativeButton("Cancel", new CancelOnClickListener());
        // 다이얼로그 생성
        AlertDialog alertDialog = alertDialogBuilder.create();
        // 다이얼로그 보여주기
        alertDialog.show();
    }

    /**
     * Only dismisses the dialog, leaving all stored state as it was.
     */
    private final class CancelOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the in-memory second-auth pass flag and removes the stored password and auth type, so
     * the next start has no mobile lock configured. It then closes the cabinet list and menu
     * screens through their static context fields, clears user and password data, and finishes
     * this screen.
     */
    private final class OkOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which){
            SharedPreferences prefs = getSharedPreferences("pref", Activity.MODE_PRIVATE);

            EvroriaConstance.secondAuthPassYn = false;
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("endSecondPwd");
            editor.remove("secondAuthType");
            editor.commit();

            ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).finish();
            ((Main_menu)Main_menu.mContext).clearUserInof();
            ((Main_menu)Main_menu.mContext).finish();
            ((MainActivity)MainActivity.mContext).clearPassword();

            finish();
        }
    }

    /**
     * Sends the chosen base area and accel flag to the server without blocking the UI thread. The
     * local time-zone offset and area key are updated only from the response handler, so a failed
     * request leaves the previous values in place.
     */
    public void updateBaseArea(final Integer baseAreaKey, final Integer utcDiffTime, final String globalAccel) {

        // Runs on the worker thread once a response arrives. Only then do the stored baseAreaKey,
        // utcDiffTime and EvroriaConstance.utcDiffTime change. The response body is not read, and
        // a timeout or other exception leaves all three unchanged.
        final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
            @Override
            public String handleResponse(HttpResponse response)
                    throws ClientProtocolException, IOException {
                response.getEntity();
                SharedPreferences prefs = getSharedPreferences("pref", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("baseAreaKey", String.valueOf(baseAreaKey));
                editor.putInt("utcDiffTime", utcDiffTime);
                EvroriaConstance.utcDiffTime = utcDiffTime;
                editor.commit();

                return null;
            }
        };

        // The request runs on a new plain thread each time the method is called. Nothing here
        // waits for it or cancels it, so it can outlive this activity.
        Thread t1 = new Thread() {
            @Override
            public void run() {
                String requestURL = EvroriaConstance.OOM_domain+"/evroria/seedaddr/seedaddr.updateBaseArea";
                try {
                    JSONObject param = new JSONObject();

                    // The server receives two form fields: addressSeedKey taken from
                    // EvroriaConstance, and param holding a JSON text such as
                    // {"baseAreaKey":3,"globalAccel":"A"}.
                    param.put("baseAreaKey", baseAreaKey);
                    param.put("globalAccel", globalAccel);
                    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                    parameters.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
                    parameters.add(new BasicNameValuePair("param", param.toString()));
                    // The form body is URL-encoded as UTF-8 before it is posted.
                    final UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(parameters, "UTF-8");
                    HttpClient httpclient = CommonUtil.createHttpClient();
                    final HttpPost httpPost = CommonUtil.createHttpPost(entityRequest, requestURL);
                    // execute blocks this thread until the response arrives and runs
                    // responseHandler on it before returning.
                    httpclient.execute(httpPost, responseHandler);

                    // Cookies are saved only after a request that did not throw, and only when
                    // MainActivity.mContext is non-null.
                    if (MainActivity.mContext != null) CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)httpclient).getCookieStore().getCookies(), MainActivity.mContext);
                } catch (ConnectTimeoutException ce) {
                    // Each timeout or other failure is only logged. No message reaches the user,
                    // and the stored area stays unchanged.
                    Log.e("updateBaseArea ConnectTimeoutException: ", ce.toString());
                } catch (SocketTimeoutException se) {
                    Log.e("updateBaseArea SocketTimeoutException: ", se.toString());
                } catch(Exception e) {
                    Log.e("updateBaseArea Exception: ", e.toString());
                    e.printStackTrace();
                }
            }
        };
        t1.start();
    }
}
