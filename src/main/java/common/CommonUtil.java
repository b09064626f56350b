/*
 * Static helpers for an Android client of a server application. They read and write the private
 * preference file named "pref", copy those values into shared static configuration fields, call
 * server endpoints with Apache HttpClient, and format, convert and draw data for the UI.
 * getMobileInitValue stores every key the server returns in "pref". reSetSession later reads those
 * keys back and rebuilds the global settings, page menus, address lists and sticker lists, so it
 * only sees data written before it runs. Clients built here reload saved cookies, and the request
 * methods save the client's cookies back, so a session carries from one client to the next; the
 * remaining helpers stand alone.
 */
package common;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroria.util.OOUtil;
import com.lanrobex.ImageDownloaderTask;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_menu;
import com.lanrobex.SearchMailData;
import com.lanrobex.gps.GpsInfo;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinetNewSticker;
import com.lanrobex.model.org.OOPageMenu;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
	
	/**
	 * Reads the "addrKey" entry as a boolean, defaulting to false. Every getter down to
	 * getSvrVersion follows the same pattern: it opens the private "pref" file and returns one
	 * entry, and the default passed to the getter is what callers see until a value has been
	 * stored. None of these bodies throws IOException, but callers must still handle the declared
	 * exception.
	 */
	public static Boolean getCh(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getBoolean("addrKey", false);
		
	}
	
	/**
	 * The default false here becomes the shared smsgYn flag when reSetSession copies settings into
	 * the global fields.
	 */
	public static Boolean getSmsgYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getBoolean("smsgYn", false);
		
	}
	
	public static Boolean getUseMobileNewApprYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getBoolean("useMobileNewApprYn", false);
		
	}
	
	public static Boolean getUseMobileDownFileYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getBoolean("useMobileDownFileYn", false);
		
	}
	
	public static Boolean getUseMobileUploadFileYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getBoolean("useMobileUploadFileYn", false);
		
	}
	
	/**
	 * An empty default means no theme was stored; getMobileNewThemaIcon only picks its first icon
	 * set for the exact value "02", so an empty theme falls through to the other set.
	 */
	public static String getMobileThemaType(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileThemaType", "");
		
	}
	
	/**
	 * The default "O" keeps the normal host: getGlobalAccessUrl switches hosts only when the
	 * shared copy of this value equals "A" (ignoring case), and reSetSession fills that shared
	 * copy from here.
	 */
	public static String getGlobalAccel(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("globalAccel", "O");
		
	}
	
	/**
	 * Only reads the stored id. The no-argument getUDID further down also generates and saves an
	 * id when none is stored.
	 */
	public static String getUDID(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("udid", "");
		
	}
	
	public static String getMobileLoginTopLogo(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileLoginTopLogo", "");
		
	}
	
	/**
	 * Stored as text, not as a boolean. reSetSession runs it through Boolean.parseBoolean, so any
	 * value other than "true" (ignoring case), including the default "false", turns HTTPS off.
	 */
	public static String getMobileUseHttpsYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileUseHttpsYn", "false");
		
	}
	
	/**
	 * The default "true" means company selection stays on until the server has stored a different
	 * value.
	 */
	public static String getMobileLoginSelCompanyYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileLoginSelCompanyYn", "true");
		
	}
	

	public static  String getMobileLoginFixCompanyKey(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileLoginFixCompanyKey", "");
		
	}
	
	public static  String getMobileLoginFixUrl(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileLoginFixUrl", "");
		
	}
	
	public static  String getMobileSendAbleDomain(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileSendAbleDomain", "");
		
	}
	
	public static  String getMobileAccessDispTextYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		// Like the other "Yn" string getters, the default is the text "false", which
		// Boolean.parseBoolean in reSetSession turns into false.
		return smsgCh.getString("mobileAccessDispTextYn", "false");
		
	}
	
	public static  String getMobileDispSiteUrlYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileDispSiteUrlYn", "false");
		
	}
	
	public static  String getMobileUseConfigBtnYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileUseConfigBtnYn", "true");
		
	}
	
	public static Boolean getUsePhotoroomYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getBoolean("usePhotoroomYn", false);
		
	}
	
	/**
	 * The default here is returned as the literal display text "false", because this entry holds
	 * text rather than a flag.
	 */
	public static  String getMobileAccessDispText(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileAccessDispText", "false");
		
	}
	
	public static  String getMobileDispSiteUrl(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileDispSiteUrl", "false");
		
	}
	
	/**
	 * Returns -1 when nothing has been stored, so callers must treat negative values as unset
	 * rather than as a row count.
	 */
	public static  Integer getMobileDispRowMenuCount(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getInt("mobileDispRowMenuCount", -1);
		
	}
	
	
	public static  String getMobileUseEmailIdYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileUseEmailIdYn", "false");
		
	}
	
	public static  String getMobileUseEmployNoYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileUseEmployNoYn", "false");
		
	}
	
	public static  Boolean getUseBatchApprovalYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getBoolean("useBatchApprovalYn", false);
		
	}
	
	/**
	 * getLandscapeYn passes this value to decryptCipher together with getMobileEncodeKey, so the
	 * stored id is the uppercase hex text that encryptCipher produces, not plain text.
	 */
	public static  String getId(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("id", "");
		
	}
	
	public static  String getPw(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("pw", "");
		
	}
	
	public static  String getName(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("name", "");
		
	}

	public static  String getAddrKey(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("addrKey", "");
		
	}
	
	public static  String getAddressKey(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("addressKey", "");
		
	}
	
	/**
	 * Unlike the getters around it, this one declares no exception. It supplies the key string
	 * that encryptCipher and decryptCipher fold into an AES key.
	 */
	public static  String getMobileEncodeKey(Context c)  {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("mobileEncodeKey", "");
		
	}
	
	
	public static  String getJobkindAuthInfo(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("jobkindAuthInfo", "");
		
	}
	
	public static  String getDomain(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("domain", "");
		
	}
	
	/**
	 * The default "EN" selects English. getLanguage treats any value that does not start with "KR"
	 * as English.
	 */
	public static  String getLoginCodeLang(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("loginCodeLang", "EN");
		
	}
	
	public static  String getVersion(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("version", "");
		
	}
	
	public static  String getJobkindAdminRole(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("jobkindAdminRole", "");
		
	}
	
	public static  String getPageMenuList(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("pageMenuList", "");
		
	}
	
	public static  String getCabinetNewStickerList(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("cabinetNewStickerList", "");
		
	}
	
	public static  String getJobkindAddressList(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("jobkindAddressList", "");
		
	}
	
	public static  String getAuthcardJobkindList(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("authcardJobkindList", "");
		
	}
	
	public static  String getOrgCategoryGroupList(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("orgCategoryGroupList", "");
		
	}
	
	public static  String getPhotoCabinetList(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("photoCabinetList", "");
		
	}
	
	public static  String getNewRoomKeyList(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("newRoomKeyList", "");
		
	}
	
	public static  String getLocalFilePath(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("localFilePath", "");
		
	}

	/**
	 * Whole hours added to server UTC times by utcDateToLocalTime. The default 9 applies until the
	 * server stores an offset.
	 */
	public static  Integer getUtcDiffTime(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getInt("utcDiffTime", 9);
		
	}
	
	public static  String useCompMenuYn(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("useCompMenuYn", "");
		
	}
	
	public static  String getExpandDepth(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("expandDepth", "");
		
	}
	
	public static  String getSvrVersion(Context c) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		return smsgCh.getString("svrVersion", "");
		
	}
	
	/**
	 * Boolean값 가져오기
	 */
	public static  Boolean getBooleanSharedPreference(Context c, String key, boolean value) throws IOException {
		// Generic reader for a boolean entry in "pref"; the third argument is the default returned
		// when the key is absent.
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		return smsgCh.getBoolean(key, value);
		
	}
	
	/**
	 * String값 가져오기
	 */
	public static  String getStringSharedPreference(Context c, String key, String value) throws IOException {
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		// Generic reader for a string entry in the same "pref" file; value is returned when the
		// key is absent.
		return smsgCh.getString(key, value);
		
	}
	
	/**
	 * String값 저장
	 */
	
	public static  void setStringSharedPreference(Context c, String key, String value) throws IOException {
		// Writes one string into "pref". commit() writes synchronously, so a read right after this
		// returns the new value; getMobileInitValue relies on this when it stores each server key
		// in a loop.
		SharedPreferences smsgCh;
		smsgCh = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit;
		edit = smsgCh.edit();
		edit.putString(key, value);
		
		edit.commit();
	}
	
	public static  String getGlobalAccessUrl() {
		
		// Starts from the shared main domain and replaces it with a fixed host only when global
		// acceleration is "A", compared without case.
		String global_domain = EvroriaConstance.OOM_domain;
		
		//글로벌가속을 사용할 경우
		if("A".equalsIgnoreCase(EvroriaConstance.globalAccel) ) {
			global_domain = "http://sso.groupware.example";
		}
		
		return global_domain;
		
	}
	
	
	
	public static  Boolean checkNullBoolean(Boolean value)  {
		
		// Returns the value unless it is null, in which case it returns false, so callers can
		// unbox the result safely.
		if (value != null && !"".equals(value) && !"null".equals(value)) {
			return value;
		} else {
			return false;
		}
	}
	
	public static  String checkNullString(String value)  {
		
		// Treats null, the empty string and the literal text "null" as missing and returns "" for
		// all three; any other string comes back unchanged.
		if (value != null && !"".equals(value) && !"null".equals(value)) {
			return value;
		} else {
			return "";
		}
	}
	
	public static  String checkNullString(String value, String value2)  {
		
		// Same missing-value test as above, but returns the caller's fallback. reSetSession uses
		// it with "[]" so that an unset or empty list entry still parses as an empty JSON array.
		if (value != null && !"".equals(value) && !"null".equals(value)) {
			return value;
		} else {
			return value2;
		}
	}

	public static  String checkNullToStringZero(String value)  {
		
		// Same test, with "0" as the fallback, for values later read as numbers.
		if (value != null && !"".equals(value) && !"null".equals(value)) {
			return value;
		} else {
			return "0";
		}
	}
	public static  String numbrtToString(int value) throws IOException {
		
		// Pads a single digit to two: 7 gives "07", 12 gives "12".
		if (value > 9) {
			return String.valueOf(value);
		} else {
			return "0" + String.valueOf(value);
		}
	}
	
	public static  String numbrtToStringWithMinus(int value) throws IOException {
		
		// Adds an explicit sign and pads to two digits. 5 gives "+05", 12 gives "+12", -3 gives
		// "-03", -12 gives "-12" (String.valueOf already supplies the minus sign there).
		if (value >= 0) {
			if (value > 9) {
				return "+" + String.valueOf(value);
			} else {
				return "+" + "0"  + String.valueOf(value);
			}
		} else {
			if (value > -10) {
				return  "-" + "0"  + String.valueOf(Math.abs(value));
			} else {
				return String.valueOf(value);
			}
		}
	}
	
	/**
	 * Character Set이 영문,숫자인지 check
	 * @param str 검색어
	 * @return boolean : 영문,숫자 Set이면 true,아닌경우 false 
	 */
	public static  boolean checkForm(String str) {

		// The star in the pattern allows zero characters, so the empty string counts as letters
		// and digits; a null argument throws from Pattern.matches.
		if (Pattern.matches("^[a-zA-Z0-9]*$", str) == true)
		{
			return true;
		} else {
			return false;
		}
	}

	public static  JSONObject searchMailDataToJson(SearchMailData smailData) {
		// Builds the request body for a mail search from the three getters. categoryGroupKey is
		// always 0. A JSONException is only printed, so the object may come back partly filled.
		JSONObject param = new JSONObject();
		
		try {
			param.put("accessKey", smailData.getTargetKey());
			param.put("accessKind", smailData.getTargetKind());
			param.put("emptyMail", smailData.getUserEmail());
			param.put("categoryGroupKey", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return param;
		
	} 
	

	public static  void dispAlertMessage(Context c, String title, String message) {
		
		// Builds a modal alert with a title, a message and one button labelled "OK". show() must
		// run on the UI thread with a context that can display a dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(c);
		
		//설명 : 알림창의 속성 설정
		alert.setTitle(title); 		//title
		alert.setMessage(message);		//message
		
		//positive Button 추가 / 클릭시 이벤트 처리 부분
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
	        // The only button just dismisses the dialog and reports nothing back to the caller.
	        @Override
	        public void onClick(DialogInterface dialog, int which) { 
	        	
	        	//다이얼로그를 닫습니다.
	        	dialog.dismiss(); 
	        	
	        }
	    }); 

		alert.show();
	}
	
	//마지막 글자가 낱자모(자음/모음)이면 false, 아니면 true
	public static  boolean checkLastWord(String str)
	{
	    boolean retVal = true;
	    // Takes the last character. The string must not be empty, because substring(-1) throws.
	    String pattern = str.substring(str.length() - 1);
	    
	    // Standalone Hangul consonants and vowels. When the last character is one of them, the
	    // method returns false, meaning the final syllable is still incomplete.
	    String[] tmp = { "ㄱ", "ㄴ", "ㄷ", "ㄹ", "ㅁ", "ㅂ", "ㅅ", "ㅇ", "ㅈ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ", "ㄲ", "ㄸ", "ㅃ", "ㅆ", "ㅉ", "ㅏ", "ㅑ", "ㅓ", "ㅕ", "ㅗ", "ㅛ", "ㅜ", "ㅠ", "ㅡ", "ㅣ", "ㅐ", "ㅒ", "ㅔ", "ㅖ" };
	    
	    // Linear scan with an early break on the first match; the order of the table does not
	    // change the result.
	    for (int i = tmp.length - 1; i >= 0; i--) {
	        if (tmp[i].equals(pattern)) {
	            retVal = false;
	            break;
	        }
	    }

	    return retVal;
	    
	}
	
	/**
	 * InputStream을 UTF-8 문자열로 읽는다 (줄바꿈 제외)
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static  String parsingData(InputStream is) throws IOException {
		// Decodes the stream as UTF-8 and joins the lines with no separator, so "a\nb" becomes
		// "ab". The stream is left open for the caller to close.
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));

		StringBuffer sb = new StringBuffer();

		String receivedJSONData = "";
		String line;

		while ((line = br.readLine()) != null) {
			sb.append(line);
		}

		receivedJSONData = sb.toString();
		return receivedJSONData;
	}
	
	
	public static  boolean getLandscapeYn(Context c) {
		
		boolean ret = false;
		
		try {
			// The stored id is encrypted, so it is decrypted with the stored key first. Any
			// failure, whether in decryption, preferences or configuration, drops to the empty
			// catch and leaves the result false.
			String id = CommonUtil.decryptCipher(CommonUtil.getId(c), CommonUtil.getMobileEncodeKey(c));
			
			//특정 아이디일 경우에는 모든 디바이스 가로 모드를 적용함
			if("devuser".equals(id)) return true;
			
			// Masks screenLayout down to its size bits. Only LARGE and XLARGE set the result to
			// true; SMALL, NORMAL and UNDEFINED keep false.
			int screenSize = c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			switch (screenSize) {
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
			ret = true;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			ret = true;
				break;
			} 
		} catch(Exception e) {
			
		}
		
		return ret;
	}
	
	/**
	 * Supported names are "num", "email", "tel" and "phone", with surrounding spaces trimmed. Any
	 * other name leaves pattern null, and the final match call then throws.
	 */
	public static  boolean checkPattern(String patternName, String value) {
		
		boolean check = true;
		String pattern = null;
		
		patternName = patternName.trim();
		
		//숫자의 패턴
		if ( StringUtils.equals("num", patternName) ) {
			pattern = "^[0-9]*$";
		}
		
		//이메일의 패턴
		if ( StringUtils.equals("email", patternName) ) {
			pattern = "^[_a-z0-9-]+(.[_a-z0-9-]+)*@(?:\\w+\\.)+\\w+$";
		}
		
		//전화번호의 패턴
		if ( StringUtils.equals("tel", patternName) ) {
			// Dash-separated phone numbers. For example "02-123-4567" and "031-1234-5678" match,
			// while "0212345678" without dashes does not.
			pattern = "^\\d{2,3}-\\d{3,4}-\\d{4}$";
		}
		
		//핸드폰의 패턴
		if ( StringUtils.equals("phone", patternName) ) {
			// Mobile numbers beginning 010, 011 or 016 to 019, with a 3- or 4-digit middle part,
			// for example "010-1234-5678".
			pattern = "^01(?:0|1[6-9])-(?:\\d{3}|\\d{4})-\\d{4}$";
		}
		
		check = java.util.regex.Pattern.matches(pattern, value);
		
		return check;
	}
	
	public static  List<String> getImgSrc(String str){
		
		// Captures the src value of each img tag whether it is in double quotes, single quotes or
		// none; group 1 stops at the first quote or '>'.
		Pattern nonValidPattern = Pattern.compile("<img[^>]*src=[\"']?([^>\"']+)[\"']?[^>]*>");
        
        List<String> result=new ArrayList<String>();
        
        Matcher matcher = nonValidPattern.matcher(str);
        
        // Collects matches in document order; a string with no img tags gives an empty list, never
        // null.
        while(matcher.find()){
        	
        	result.add(matcher.group(1));
         }
        
        return result;
    }
	
	public static  String[] getJobkindAddress(String jobkindId) {
		// Looks up the array that reSetSession stores per job kind: [categoryGroupKey,
		// joinCategoryGroupKey, cabinetPriorityYn, addressKey]. Returns null when the id is
		// missing.
		return EvroriaConstance.jobkindAddressList.get(jobkindId);
	}
	
	public static  String[] getMobileNewThemaIcon(String domain, String jobkindId, String mobileThemaType) {
		// Every slot starts as "", so an unknown jobkindId returns three empty strings instead of
		// nulls.
		String[] iconInfo = new String[3];
		iconInfo[0]="";iconInfo[1]="";iconInfo[2]="";
		
		// Theme "02" selects one icon set; every other theme, including "", selects the second
		// set. In both sets slot 2 is a copy of slot 1, and each URL is the given domain followed
		// by a fixed image path.
		if("02".equals(mobileThemaType)) {
			
			if ("MAIL".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/mail_01.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/mail_gray.png";
				iconInfo[2] = iconInfo[1];
			} else if ("APPR".equals(jobkindId) || "COMP".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/appr_01_20180529.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/appr_gray_01_20180529.png";
				iconInfo[2] = iconInfo[1];
			} else if ("COP_".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/cop_01.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/cop_gray_01.png";
				iconInfo[2] = iconInfo[1];
			} else if ("CALE".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/cale_01.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/cale_gray_01.png";
				iconInfo[2] = iconInfo[1];
			} else if ("CONV".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/conv_01.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/conv_gray_01.png";
				iconInfo[2] = iconInfo[1];
			} else if ("FILE".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/file_01.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/file_gray_01.png";
				iconInfo[2] = iconInfo[1];
			} else if ("ADDR".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/addr_01.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/addr_gray_01.png";
				iconInfo[2] = iconInfo[1];
			} else if ("CHAT".equals(jobkindId) || "YESI".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/chat_01_20180529.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/chat_gray_01.png";
				iconInfo[2] = iconInfo[1];
			} else if ("MYCO".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/myco_01_20180529.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/myco_gray_01.png";
				iconInfo[2] = iconInfo[1];
			} else if ("TASK".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/plangram.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/plangram.png";
				iconInfo[2] = iconInfo[1];
			}
		} else {
			if ("MAIL".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/201808/left_mail_20180817.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/201808/main_mail_20180817.png";
				iconInfo[2] = iconInfo[1];
			} else if ("APPR".equals(jobkindId) || "COMP".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/201808/left_appr_20180817.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/201808/main_appr_20180817.png";
				iconInfo[2] = iconInfo[1];
			} else if ("COP_".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/201808/left_cop__20180817.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/201808/main_cop__20180817.png";
				iconInfo[2] = iconInfo[1];
			} else if ("CALE".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/201808/left_cale_20180817.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/201808/main_cale_20180817.png";
				iconInfo[2] = iconInfo[1];
			} else if ("CONV".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/201808/left_conv_20180817.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/201808/main_conv_20180817.png";
				iconInfo[2] = iconInfo[1];
			} else if ("FILE".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/201808/left_file_20180817.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/201808/main_file_20180817.png";
				iconInfo[2] = iconInfo[1];
			} else if ("ADDR".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/201808/left_addr_20180817.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/201808/main_addr_20180817.png";
				iconInfo[2] = iconInfo[1];
			} else if ("CHAT".equals(jobkindId) || "YESI".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/201808/left_chat_20180817.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/201808/main_chat_20180817.png";
				iconInfo[2] = iconInfo[1];
			} else if ("MYCO".equals(jobkindId) || "MYCOMP".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/201808/left_myco_20180817.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/201808/main_myco_20180817.png";
				iconInfo[2] = iconInfo[1];
			} else if ("EDM_".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/201801/edms.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/201801/edms_gray.png";
				iconInfo[2] = iconInfo[1];
			} else if ("TASK".equals(jobkindId)) {
				iconInfo[0] = domain +  "/evroria/images/mobile/plangram.png";
				iconInfo[1] = domain +  "/evroria/images/mobile/plangram.png";
				iconInfo[2] = iconInfo[1];
			}
		}
		return iconInfo;
	}
	
	public static  String getUserDefineFolder(String jobkingId) {
		// Maps seven job-kind ids to their user-defined folder codes. Any other id, including
		// null, gives "".
		String userDefineId = "";
		if ("MAIL".equals(jobkingId)) {
			userDefineId = "AMUD";
		} else if ("ADDR".equals(jobkingId)) {
			userDefineId = "ADUD";
		} else if ("CALE".equals(jobkingId)) {
			userDefineId = "ACUD";
		} else if ("COP_".equals(jobkingId)) {
			userDefineId = "APUD";
		} else if ("FILE".equals(jobkingId)) {
			userDefineId = "AFUD";
		} else if ("COMP".equals(jobkingId)) {
			userDefineId = "AAUD";
		} else if ("CONV".equals(jobkingId)) {
			userDefineId = "ACNV";
		}
		
		return userDefineId;
	}
	
	public static  String getCPad(String str, int len, String ch) {
		// The starting length counts bytes in the platform default charset, but each loop pass
		// adds one character and counts it as one. Padding alternates, appending first and then
		// prepending: "ab" with len 5 and "*" gives "ab*", then "*ab*", then "*ab**".
		int strLen = str.getBytes().length;
		
		boolean front = false;
		while(strLen < len) {
			if(!front){
				str = str + ch;
				front = true;
			} else {
				str = ch + str;
				front = false;
			}
			strLen++;
		}
		
		return str;
	}

	/**
	 * 바이트 크기에 맞춰서 자른다.
	 * @param str 대상 문자열
	 * @param cutlen 자를 길이
	 * @param tail 잘렸을 때 붙일 문자열
	 * @return String;
	 */
	public static  String cutBytes( String str, int cutlen, String tail ){

	    java.text.StringCharacterIterator sci = null;

	    // The length test counts characters, not bytes, so a string of at most cutlen characters
	    // is returned whole and without the tail.
	    if( str.length() <= cutlen )
	            return str;

	    // Re-reads the first cutlen characters through an 8859_1 to EUC-KR byte round trip to
	    // inspect the last resulting character. If that encoding is unavailable, sci stays null
	    // and the next check throws.
	    try {
	            sci = new java.text.StringCharacterIterator(
	                    new String(str.substring(0, cutlen ).getBytes( "8859_1" ),"EUC-KR"));
	    } catch( java.io.UnsupportedEncodingException uee) {
	    }

	    // A last character of category OTHER_SYMBOL shortens the cut by one. The second check
	    // below then looks at the real string and lengthens the cut by two when its last kept
	    // character has that category.
	    if(  Character.getType( sci.last() ) == Character.OTHER_SYMBOL )
	            cutlen--;

	    sci = new java.text.StringCharacterIterator( str.substring(0, cutlen));

	    if( Character.getType( sci.last() ) == Character.OTHER_SYMBOL )
	        	cutlen += 2 ;

	    // The tail is appended only when characters were actually removed by the final cut.
	    return  str.substring( 0, cutlen ) + ( ( str.length() <= cutlen )? "" : tail ) ;
	}
	
	public static  String cutBytes( String str, int cutlen){
		// Two dots are the default tail.
		return cutBytes(str,cutlen,"..");
	}
	
	public static  String getNowyyyyMMddHHmmssSSS()
	{
	    String ret = "";
	    Calendar c = Calendar.getInstance();
	    // Despite the method name, the pattern gives only the time of day with milliseconds, for
	    // example "14:05:09 123", in the device's default time zone.
	    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss SSS");
	    
	    ret +=  sdf.format(c.getTime());
	    
	    return ret;
	}
	
	public static  String replaceEnter(String strval)
	{
		// A null input gives "". Because every replacement runs in a fixed order, "&amp;lt;"
		// becomes "&lt;" and not "<": "&amp;" is only decoded after the "&lt;" pass has already
		// run.
		if ( strval == null ) return "";
		
		String retval = strval;
		if (retval != null && retval.length() > 0 )
		{
			retval = retval.replaceAll("<BR/>", "\n");
			retval = retval.replaceAll("<BR>", "\n");
			retval = retval.replaceAll("<br/>", "\n");
			// Lower-case "<br>" becomes a space followed by a newline, while the other three break
			// forms become a bare newline.
			retval = retval.replaceAll("<br>", " \n");
			retval = retval.replaceAll("&lt;", "<");
			retval = retval.replaceAll("&gt;", ">");
			retval = retval.replaceAll("&quot;", "\"");
			retval = retval.replaceAll("&apos;", "\'");
			retval = retval.replaceAll("&amp;", "&");
			retval = retval.replaceAll("&nbsp;", " ");
			retval = retval.replaceAll("&#40;", "(");
			retval = retval.replaceAll("&#41;", ")");
	
		}
		
		return retval;
	}
	
	public static  int currentTimeMillis(){
		// Folds the epoch milliseconds into 0 to Integer.MAX_VALUE minus 1 so the cast to int
		// never goes negative. The value wraps roughly every 24.8 days, so it is usable as an id
		// seed but not as a timestamp.
		long tt = System.currentTimeMillis() % ((new Integer(Integer.MAX_VALUE)).longValue());
		return (int) tt;
	}
	
	public static  Bitmap getBitmapFromURL(String src) {
	    try {
	        // Opens a plain connection with a 10-second connect timeout. No read timeout is set,
	        // so a stalled server can block the calling thread; this must not run on the UI
	        // thread.
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.setConnectTimeout(10000);
	        connection.connect();
	        
	        InputStream in = connection.getInputStream();
	        try {
	            Bitmap source = BitmapFactory.decodeStream(in);
	            // The decoded image is scaled to twice its width and height with filtering. The
	            // stream and connection are closed in finally, and any IOException yields null.
	            return Bitmap.createScaledBitmap(source, source.getWidth()*2, source.getHeight()*2, true);
	        } finally {
	            in.close();
	            connection.disconnect();
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	    
	}
	
	public static  String getFIleName(String url) {
		// Returns the part after the last "/". String.split drops trailing empty parts, so "a/b/"
		// gives "b", "a/b/c.png" gives "c.png", and a string with no slash comes back whole.
		if(url == null || "".equals(url)) {
			return "";
		} else {
			String[] ret = url.split("\\/");
			return ret[ret.length -1];
		}
	}
	
	public static  String replaceImageMth(String orgFileUrl, String replaceMth) {
		// A null or empty suffix defaults to "_MTH.". The suffix must end with a dot, because the
		// extension is appended directly after it.
		if(replaceMth == null || "".equals(replaceMth)) {
			replaceMth = "_MTH.";
		}
		
		String retStr = "";
		if(orgFileUrl == null || "".equals(orgFileUrl)) {
			return retStr;
		} else {
			// Rebuilds the URL around the last dot only. "x/a.b/img.png" splits into "x/a",
			// "b/img" and "png", giving "x/a.b/img" then "x/a.b/img_MTH.png". A URL with no dot
			// comes back with one dot appended.
			String[] ret = orgFileUrl.split("\\.");
			for(int i = 0; i < ret.length; i++) {
				if(i == 0) {
					retStr = ret[i] + ".";
				} else if(i == ret.length -1) {
					retStr = retStr.substring(0, retStr.length()-1) + replaceMth + ret[i];
				} else {
					retStr = retStr + ret[i] + ".";
				}
			}
		}
		
		return retStr;
	}
	
	public static boolean __makeMultiPath(String path){
		try
		{
			String[] ret;
			// Builds each prefix in turn and calls mkdir on it, so "/x/y" creates "/x" and then
			// "/x/y" (the leading empty segment keeps the root). mkdir failures are ignored; false
			// is returned only when an exception is thrown.
			ret = path.split("/");
			String dir="";
			dir=ret[0];
			for(int i=1; i < ret.length; i++) {
				dir+="/"+ret[i];
				File chkdir=new File(dir);
				chkdir.mkdir();
			}
		} catch(Exception e) {
			return false;
		}
		
		return true;
	}
	
	//실제 다운로드 디렉토리에 파일 다운로드
	public static  void downloadFile(String filePath, ImageView imageView, String addressSeedKey) {
		String downFilePath = "";
		// Downloads land under a temp folder on external storage. The local name is the URL
		// segment before the last dot, so "a/b/photo.jpg" is stored as ".../temp/photo" with no
		// extension, and two URLs that differ only in extension share one file.
		String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		if(filePath == null) return ;
		
		try {
			String[] fileName = null;
			String[] ret = filePath.split("\\.");
			if(ret != null){
				if(ret.length == 1){
					fileName = ret[0].split("\\/");
				} else {
					fileName = ret[ret.length-2].split("\\/");
				}
			}
			// Makes sure the temp folder exists before the download task writes into it. If the
			// path parsing above throws, downFilePath stays "" and the file check below finds
			// nothing, so a download starts.
			__makeMultiPath(destinationPath + "/evroria/temp/");
			
			downFilePath = destinationPath + "/evroria/temp/" + fileName[fileName.length - 1];
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// When the cached file exists and decodes, it is shown at once. When it exists but fails
		// to decode, the image is downloaded again without the seed key. When it is missing, a
		// download starts with the seed key and the task later sets the image.
		File file = new File(downFilePath);
		
		//파일이 있을경우 이미지뷰에 반영
		if ( file.exists() ) {
			
			BitmapFactory.Options bmOption = new BitmapFactory.Options();
			Bitmap thumbBitmap = BitmapFactory.decodeFile(downFilePath, bmOption);
			
			// With a null view and an existing file, nothing happens; with a null view and a
			// missing file, the task is still started.
			if ( imageView != null ) {
				
				if ( thumbBitmap != null ) {
					imageView.setImageBitmap(thumbBitmap);
				} else {
					new ImageDownloaderTask(imageView).execute(filePath);
				}
			}
			
		} else {
			//파일이 없을경우 나중에 다운로드 한 후에 반영
			new ImageDownloaderTask(imageView, addressSeedKey).execute(filePath);
		}
	}
	
	//실제 다운로드 디렉토리에 파일 다운로드
	public static  String getDownloadFilePath(String filePath, ImageView imageView) {
		// Same lookup as downloadFile, but it neither creates the temp folder nor passes a seed
		// key, and it returns the computed local path whether or not the file exists yet.
		String downFilePath = "";
		String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		try {
			String[] ret = filePath.split("\\.");
			// A name with no dot uses its only part; otherwise the part before the last dot is
			// used, and its last "/" segment becomes the file name.
			String[] fileName = (ret.length == 1 ? ret[0] : ret[ret.length-2]).split("\\/");
			
			downFilePath = destinationPath + "/evroria/temp/" + fileName[fileName.length - 1];
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		File file = new File(downFilePath);
		
		//파일이 있을경우 이미지뷰에 반영
		if ( file.exists() ) {
			
			BitmapFactory.Options bmOption = new BitmapFactory.Options();
			Bitmap thumbBitmap = BitmapFactory.decodeFile(downFilePath, bmOption);
			
			if ( imageView != null ) {
				
				if ( thumbBitmap != null ) {
					imageView.setImageBitmap(thumbBitmap);
				} else {
					new ImageDownloaderTask(imageView).execute(filePath);
				}
			}
			
		} else {
			//파일이 없을경우 나중에 다운로드 한 후에 반영
			new ImageDownloaderTask(imageView).execute(filePath);
		}
		
		// An empty string when parsing failed; otherwise the path the download task is expected to
		// fill.
		return downFilePath;
	}
	
	/** 지정된 색상 비트맵에서 지움*/
	public static  Bitmap eraseColor(Bitmap src, int color) {
		int width = src.getWidth();
		int height = src.getHeight();
		// Works on a mutable ARGB_8888 copy, so src itself is not changed.
		Bitmap bmResult = src.copy(Bitmap.Config.ARGB_8888, true);
		bmResult.setHasAlpha(true);
		
		int[] pixels = new int[width * height];
		// Pixels are read from src in row-major order, width per row, into one array of width
		// times height entries.
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0 ; i < pixels.length ; i++) {
			// Only an exact ARGB match is cleared to 0 (fully transparent), so a nearby shade or
			// the same colour with a different alpha survives.
			if (pixels[i] == color) {
				pixels[i] = 0;
			}
		}
		bmResult.setPixels(pixels, 0, width, 0, 0, width, height);
		
	    return bmResult;
	}
	
	public static  String[] downloadFilePath(Integer fileKey, String addressSeedKey) {
		
		// Result layout is [fileKey, fileName, fileUrl]. All three stay "" when the request fails
		// or the status is not 200.
		String[] retData = new String[3];
		retData[0] = "";
		retData[1] = "";
		retData[2] = "";
		HttpClient httpClient = null;
		try {
			// The URL is built from the shared domain, so reSetSession (or a login flow) must have
			// set that domain first.
			String rqurl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.downloadDrmFileByFileKey";
			
			JSONObject json = new JSONObject();
			json.put("fileKey", fileKey);
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			// The server receives two form fields: addressSeedKey as given, and param as a JSON
			// object holding fileKey.
			nameValuePairs.add(new BasicNameValuePair("param",json.toString()));

			Log.i("  OOReqContentsDetail param : ",json.toString());
			UrlEncodedFormEntity arg1 = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);

			// createHttpClient preloads the saved cookies, so the request carries the current
			// session.
			httpClient = createHttpClient();
			HttpPost post = createHttpPost(arg1, rqurl); 
			HttpResponse response = httpClient.execute(post);
			
			// Saves the cookies the server may have refreshed, but only when the main activity
			// context exists.
			if(MainActivity.mContext!=null)
	  			saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);
			
			// The body is read before the status is checked, so an error page is read and then
			// ignored.
			String receivedJSONData = OOUtil.parsingData(
					response.getEntity().getContent());

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) // 200
			{
				// Expects an "ooFile" object with an integer fileKey and string fileName and
				// fileUrl. A missing field throws into the generic catch, and any slots already
				// filled keep their values.
				JSONObject content = new JSONObject(receivedJSONData).getJSONObject("ooFile");
				retData[0] = String.valueOf(content.getInt("fileKey"));
				retData[1] = content.getString("fileName");
				retData[2] = content.getString("fileUrl");
			}
           
        }
		catch (ConnectTimeoutException e) {
			Log.e("getContentsOpenCheck" +
					" ConnectTimeoutException: ", e.toString());
		} catch (SocketTimeoutException e) {
			Log.e("getContentsOpenCheck" +
					" SocketTimeoutException: ", e.toString());
		} catch (Exception e) {
			Log.e("getContentsOpenCheck" +
					" Exception: ", e.toString());
		} finally {
			// Shutting down the connection manager releases the client's connections; a new client
			// is made per call.
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		
		return retData;
	}
	
	public static  HashMap<String, String> getMobileInitValue(String domain, String companyKey, String domainName, Context c) {

		HashMap<String, String> responseHashMap = new HashMap<String, String>();
		
		//param을 셋팅한다
		try {
		// The domain is passed in instead of read from the shared field, so this can run before
		// any domain has been stored, for example during login.
		String rqurl = domain + "/evroria/admin/evroria/evroria.getInitValue";
		
		JSONObject json = new JSONObject();
		// companyKey must parse as an int. A NumberFormatException lands in the generic catch and
		// an empty map is returned.
		json.put("companyKey", Integer.parseInt(companyKey));
		json.put("domainName", domainName);
		
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("param",json.toString()));

		UrlEncodedFormEntity arg1 = new UrlEncodedFormEntity(nameValuePairs,
				HTTP.UTF_8);

		HttpClient httpClient = createHttpClient();
		HttpPost post = createHttpPost(arg1, rqurl); 
		HttpResponse response = httpClient.execute(post);
		if(MainActivity.mContext!=null)
  			saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);
		
		String receivedJSONData = OOUtil.parsingData(
				response.getEntity().getContent());
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) // 200
		{
			JSONObject content = new JSONObject(receivedJSONData);
			
			// Every top-level key of the response is copied both into the returned map and into
			// "pref" as a string. Getters that read the same key as a boolean or int then see a
			// string entry.
			Iterator<String> i = content.keys();
			while (i.hasNext()) {
				// A failing key is skipped inside the loop, so one non-string value does not stop
				// the remaining keys from being stored.
				try {
					String key = i.next();
					responseHashMap.put(key, content.getString(key));
					setStringSharedPreference(c, key, content.getString(key));
				} catch(JSONException e) { }
			}
		}
		
		} 

	       catch (ConnectTimeoutException e) {
				Log.e("getContentsOpenCheck" +
						" ConnectTimeoutException: ", e.toString());
	       } catch (SocketTimeoutException e) {
				Log.e("getContentsOpenCheck" +
						" SocketTimeoutException: ", e.toString());
	       } catch (Exception e) {
				Log.e("getContentsOpenCheck" +
						" Exception: ", e.toString());
	       }
		
		// Empty on any failure or non-200 status; partly filled if an exception hit after some
		// keys were stored.
		return responseHashMap;
	}
	
	/**
	 * 드롭쉐도잉
	 * 
	 * @param original
	 * @return
	 */
	public static Bitmap getDropShadow3(Bitmap original) {
	    if (original == null) {
	        return null;
	    }

	    final int width = original.getWidth();
	    final int height = original.getHeight();
	    // Shadow width in pixels. The original must be wider and taller than this, because it is
	    // scaled down by this amount and createScaledBitmap rejects sizes of zero or less.
	    final int radius = 6;
	    
	    Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    // The image shrinks to width minus 6 by height minus 6 and is drawn last at the top-left,
	    // leaving a 6-pixel band on the right and bottom for the shadow.
	    Bitmap mask = Bitmap.createScaledBitmap(original, width - radius, height - radius, false);
	    
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    Canvas canvas = new Canvas(dest);
	    
	    //LinearGradient(x0, y0, x1, y1, color0, color1, tile)
	    Shader lShader;
	    
		//우측
	    lShader = new LinearGradient(
	    		width - radius, 0, //시작지점
	    		width, 0,//끝지점
	    		Color.GRAY, Color.LTGRAY,
	    		Shader.TileMode.CLAMP);
	    // Right band: a horizontal gradient from gray to light gray across the last 6 columns,
	    // from y = 6 down to height minus 6.
	    paint.setShader(lShader);
	    canvas.drawRect(width - radius, radius, width, height - radius, paint);
	    
	    //하단
	    lShader = new LinearGradient(
	    		0, height - radius, //시작위치 
                0, height,//끝위치 
                Color.GRAY, Color.LTGRAY,
                Shader.TileMode.CLAMP);
	    // Bottom band: a vertical gradient over the last 6 rows, from x = 6 to width minus 6.
	    paint.setShader(lShader);
	    canvas.drawRect(radius, height - radius, width - radius, height, paint);
	    
	    //우측하단
	    lShader = new LinearGradient(
	    		0, height - radius, 
                0, height,
                Color.LTGRAY, Color.LTGRAY,
                Shader.TileMode.CLAMP);
	    // The bottom-right square uses a gradient whose two colours are the same, so it is a flat
	    // light gray.
	    paint.setShader(lShader);
	    canvas.drawRect(width - radius, height - radius, width, height, paint);
	    
	    // Drawn after the bands so the image covers any overlap with them.
	    canvas.drawBitmap(mask, 0, 0, null);
	    
	    return dest;
	}
	
	/**
	 * Joins the elements with a comma after each one, so [1, 2] gives "1,2,". A null or empty list
	 * gives "".
	 */
	public static String ArrayToString(ArrayList addressKeyArray){
		
		String params = "";
		
		if(addressKeyArray == null){
			params = "";
		}else{
			if(addressKeyArray.size() == 0 ){
				params = "";
			}else{
				int size=addressKeyArray.size();
				for(int i = 0 ; i < size; i++ ){
					String addressSeedKey = String.valueOf(addressKeyArray.get(i));
					params+=addressSeedKey+",";
				}
			}
		}
					
		return params;
		
	}
	
	public static ArrayList StringToArray(String addressKeyStr){
		ArrayList<Integer> addressKeyArray = new ArrayList<Integer>();
		
		if(addressKeyStr == null || "".equals(addressKeyStr)){
			return addressKeyArray;
		}else{
			// Reverses ArrayToString: split drops the trailing empty part, so "1,2," gives [1, 2].
			// Each part must parse as an int, otherwise NumberFormatException is thrown.
			String[] address = addressKeyStr.split(",");
			
			for(int i = 0 ; i < address.length; i++ ){
				addressKeyArray.add(Integer.parseInt(address[i]));
			}
		}
		
		return addressKeyArray;
	}
	
	public static String JSONArrayToString(JSONArray addressKeyArray){
				
		String params = "";
		
		if(addressKeyArray == null){
			params = "";
		}else{
			if(addressKeyArray.length() == 0 ){
				params = "";
			}else{
				// A non-empty array becomes its JSON text. Null or empty gives "", which
				// reSetSession turns back into "[]" through checkNullString.
				params = addressKeyArray.toString();
			}
		}
				
		return params;
	}
	
	public static JSONArray StringToJSONArray(String addressKeyStr){
		JSONArray addressKeyArray = new JSONArray();
		
		try {
			// Text that does not parse leaves the empty array created above, so callers always get
			// an array.
			addressKeyArray = new JSONArray(addressKeyStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return addressKeyArray;
	}
	
	public static  void saveSharedPreferencesCookies(List<Cookie> cookies, Context c) {
        // Wraps each cookie so it can be serialized; the whole array is written as one object.
        SerializableCookie[] serializableCookies = new SerializableCookie[cookies.size()];
        for (int i = 0; i < cookies.size(); i++) {
        	serializableCookies[i] = new SerializableCookie(cookies.get(i));
        }
       

		 // creating an Editor for saving changes in shared preferences
		 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();

		 ByteArrayOutputStream byteArrayOutputStream =
				 new ByteArrayOutputStream();
		 ObjectOutputStream objectOutputStream = null;
			 try {
			 	objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			 	// The array is serialized first, then the raw bytes are Base64-encoded, because
			 	// preference values can only hold strings.
			 	objectOutputStream.writeObject(serializableCookies);

			 	byte[] bytes = byteArrayOutputStream.toByteArray();

			 	objectOutputStream.close();
			 	byteArrayOutputStream.close();
			    
				 // encode bytes to base64 and cast bytes to string
			 	ByteArrayOutputStream out = new ByteArrayOutputStream();
			 	// Base64OutputStream writes its final bytes on close(), so the stream must be
			 	// closed before out is read below.
			 	Base64OutputStream output = new Base64OutputStream(out, Base64.DEFAULT);
			 	output.write(bytes);
			 	output.close();
			 	out.close();
			 	
			 	// Stored in the default shared preferences, not in "pref", under "cookies".
			 	// loadSharedPreferencesCookie reads the same key. apply() writes in the
			 	// background, unlike the commit() used elsewhere in this class.
			 	editor.putString("cookies", new String(out.toByteArray()));
			 	editor.apply();
			 	
		 } catch (IOException e) {
		    	e.printStackTrace();
		 }

    }
	
	/**
	 * Wraps the form entity in a POST to the given URL; no headers are added here.
	 */
	public static HttpPost createHttpPost(UrlEncodedFormEntity arg1, String rqurl){
		
		HttpPost post = new HttpPost(rqurl);
		
		post.setEntity(arg1);
		
		return post;
	}
	
	public static  HttpClient createHttpClient() {
		// 20-second connect and read timeouts on every client made here.
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);

		DefaultHttpClient base;
		
		// With HTTPS on, the registry holds only the https scheme on port 443 with a
		// single-connection manager, so that client serves https URLs only. With it off, the
		// default scheme registry of DefaultHttpClient is used.
		if (EvroriaConstance.mobileUseHttpsYn) {
			// https scheme
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			SingleClientConnManager scm = new SingleClientConnManager(params,
					schemeRegistry);
			base = new DefaultHttpClient(scm, params);
		} else {
			base = new DefaultHttpClient(params);
		}
		
		// Restores cookies saved by saveSharedPreferencesCookies so the new client continues the
		// stored session. Without the main activity context the client starts with no cookies.
		if(MainActivity.mContext!=null) {
			List<Cookie> cookies = loadSharedPreferencesCookie(MainActivity.mContext);
			if(cookies!=null) {
				for(int i=0; i<cookies.size(); i++) {
					base.getCookieStore().addCookie(cookies.get(i));
				}
			}
		}

		return base;

	}
	
	/**
	 * Same as createHttpClient but with 15-second timeouts and no custom scheme registry, whatever
	 * the HTTPS setting.
	 */
	public static HttpClient createHttpsClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		
		DefaultHttpClient base = new DefaultHttpClient(params);
		
		if(MainActivity.mContext!=null) {
			List<Cookie> cookies = loadSharedPreferencesCookie(MainActivity.mContext);
			if(cookies!=null) {
				for(int i=0; i<cookies.size(); i++) {
					base.getCookieStore().addCookie(cookies.get(i));
				}
			}
		}

		return base;

	}
	
	public static  List<Cookie> loadSharedPreferencesCookie(Context c) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(c);
		// 저장된 쿠키가 없으면("{}" 기본값 포함) null
		byte[] bytes = sharedPreferences.getString("cookies", "{}").getBytes();
		// The default "{}" is 2 bytes long, so the length-2 test catches "nothing stored". Any
		// other stored string of exactly 2 bytes is treated the same way.
		if (bytes.length == 0||bytes.length==2) {
			return null;
		}
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
		// Decodes Base64 first and then deserializes, the reverse of the order in
		// saveSharedPreferencesCookies.
		Base64InputStream base64InputStream = new Base64InputStream(byteArrayInputStream, Base64.DEFAULT);
		ObjectInputStream objectInputStream = null;
		List<Cookie> cookies = new ArrayList<>();

		try {
			objectInputStream = new ObjectInputStream(base64InputStream);
			// Expects exactly a SerializableCookie array. A read failure or an unknown class
			// returns null, which callers treat as no cookies.
			SerializableCookie[] serializedCookies = (SerializableCookie[]) objectInputStream.readObject();
			for (int i = 0; i < serializedCookies.length; i++) {
				cookies.add(serializedCookies[i].getCookie());
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			return null;
		}

		return cookies;

	}
	
	public static void reSetSession(Context c){
		
		try{
			((Main_menu) Main_menu.mContext).g_loginCodeLang = CommonUtil.getLoginCodeLang(c);
		}catch(Exception e){ 
			
		}
		
		try{
			((Main_menu) Main_menu.mContext).g_languageMap = CommonUtil.setLanguageMap();
		}catch(Exception e){ 
			
		}
		
			// Copies stored settings into the shared static fields. Reads run in order, so a
			// JSONException in a later list parse leaves every field set before it updated and the
			// remaining lists unchanged.
			try {
				EvroriaConstance.OOM_domain  = CommonUtil.getDomain(c); //필수
				EvroriaConstance.myAddressSeedKey = CommonUtil.getAddrKey(c); //필수 
				EvroriaConstance.myAddressKey = CommonUtil.getAddressKey(c);  //필수
				EvroriaConstance.localFilePath = CommonUtil.getLocalFilePath(c);
				// Recomputed from the running services rather than read from preferences.
				EvroriaConstance.bRunAndRogin = CommonUtil.isServiceRunningCheck(c);
				EvroriaConstance.utcDiffTime = CommonUtil.getUtcDiffTime(c);
				EvroriaConstance.useCompMenuYn = CommonUtil.useCompMenuYn(c);
				EvroriaConstance.expandDepth = CommonUtil.getExpandDepth(c);
				EvroriaConstance.svrVersion = CommonUtil.getSvrVersion(c);
				EvroriaConstance.smsgYn = CommonUtil.getSmsgYn(c);
				EvroriaConstance.useMobileDownFileYn = CommonUtil.getUseMobileDownFileYn(c);
				EvroriaConstance.useMobileUploadFileYn = CommonUtil.getUseMobileUploadFileYn(c);
				EvroriaConstance.useMobileNewApprYn = CommonUtil.getUseMobileNewApprYn(c);
				EvroriaConstance.useBatchApprovalYn = CommonUtil.getUseBatchApprovalYn(c);
				
				// For app type "CL" the HTTPS flag keeps its current value and is not overwritten
				// from storage.
				if (!"CL".equals(EvroriaConstance.AppType)) {
					EvroriaConstance.mobileUseHttpsYn = Boolean.parseBoolean(CommonUtil.getMobileUseHttpsYn(c));
				}
				EvroriaConstance.mobileLoginSelCompanyYn = Boolean.parseBoolean(CommonUtil.getMobileLoginSelCompanyYn(c));
				
				EvroriaConstance.mobileLoginFixCompanyKey = CommonUtil.getMobileLoginFixCompanyKey(c);
				EvroriaConstance.mobileLoginFixUrl = CommonUtil.getMobileLoginFixUrl(c);
				
				EvroriaConstance.mobileUseEmailIdYn = Boolean.parseBoolean(CommonUtil.getMobileUseEmailIdYn(c));
				EvroriaConstance.mobileUseEmployNoYn = Boolean.parseBoolean(CommonUtil.getMobileUseEmployNoYn(c));
				
				EvroriaConstance.mobileAccessDispTextYn = Boolean.parseBoolean(CommonUtil.getMobileAccessDispTextYn(c));
				
				EvroriaConstance.mobileDispSiteUrlYn = Boolean.parseBoolean(CommonUtil.getMobileDispSiteUrlYn(c));
				EvroriaConstance.mobileAccessDispText = CommonUtil.getMobileAccessDispText(c);
				EvroriaConstance.mobileDispSiteUrl = CommonUtil.getMobileDispSiteUrl(c);
				
				EvroriaConstance.mobileSendAbleDomain = CommonUtil.getMobileSendAbleDomain(c);
				
				EvroriaConstance.mobileUseConfigBtnYn = Boolean.parseBoolean(CommonUtil.getMobileUseConfigBtnYn(c));
				
				EvroriaConstance.usePhotoroomYn = CommonUtil.getUsePhotoroomYn(c);
				
				EvroriaConstance.mobileThemaType = CommonUtil.getMobileThemaType(c);
				EvroriaConstance.globalAccel = CommonUtil.getGlobalAccel(c);
				EvroriaConstance.udid = CommonUtil.getUDID(c);
				
				// Missing or empty lists fall back to "[]" so parsing succeeds;
				// cabinetNewStickerSetting then builds seven empty per-kind lists.
				JSONArray jArray = new JSONArray(CommonUtil.checkNullString(CommonUtil.getCabinetNewStickerList(c), "[]"));
				cabinetNewStickerSetting(jArray);
				
				// Page menus are keyed by page type. A later entry with the same page type
				// replaces an earlier one.
				JSONArray mArray = new JSONArray(CommonUtil.checkNullString(CommonUtil.getPageMenuList(c), "[]"));
				EvroriaConstance.pageMenuList = new Hashtable<String, OOPageMenu>();
				for (int k=0;k<mArray.length();k++) {
					
					  OOPageMenu jobkindPageMenu = new OOPageMenu();
					  jobkindPageMenu.json_contents((JSONObject) mArray.get(k));
					  EvroriaConstance.pageMenuList.put(jobkindPageMenu.getPageType(), jobkindPageMenu);
				} 
				
				// Each job kind maps to a 4-slot array read by getJobkindAddress. A missing field
				// throws JSONException and stops the rest of this method.
				JSONArray aArray = new JSONArray(CommonUtil.checkNullString(CommonUtil.getJobkindAddressList(c), "[]"));
				JSONArray bArray = new JSONArray(CommonUtil.checkNullString(CommonUtil.getNewRoomKeyList(c), "[]"));
				EvroriaConstance.jobkindAddressList = new Hashtable<String, String[]>();
				for (int k=0;k<aArray.length();k++) {
					JSONObject temp = (JSONObject) aArray.get(k);
					String[] categoryGroupKeyValue = new String[4];
					categoryGroupKeyValue[0] = temp.getString("categoryGroupKey");
					categoryGroupKeyValue[1] = temp.getString("joinCategoryGroupKey");
					categoryGroupKeyValue[2] = temp.getString("cabinetPriorityYn");
					categoryGroupKeyValue[3] = temp.getString("addressKey");
					EvroriaConstance.jobkindAddressList.put(temp.getString("jobkindId"), categoryGroupKeyValue);

				}
				
				// The new-room key list is rebuilt from scratch. Each element must already be a
				// JSON integer for the cast to succeed.
				EvroriaConstance.newRoomKeyList = new ArrayList<Integer>();
				for (int k=0;k<bArray.length();k++) {
					EvroriaConstance.newRoomKeyList.add((Integer) (bArray.get(k)));
					
				}
				
				
			} catch (IOException e) {
				
				e.printStackTrace();
			} catch (JSONException e) {
			}
		
	}
	
	// 디바이스 고유의 ID 값 가져오기
	public static String getUDID(){
		// Uses the main activity's context when set and falls back to the menu screen's context
		// otherwise; at least one of them must be non-null.
		SharedPreferences smsgCh;
		if(MainActivity.mContext!=null){
			smsgCh = MainActivity.mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
		}else{
			smsgCh = Main_menu.mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
		}
		String udid = smsgCh.getString("udid", "");
		
		// A stored id wins. Only when it is missing does the method try the telephony device id,
		// which may throw (for example without permission) or return null.
		if(udid==null||"".equals(udid)){
			try{
				//DEVICEID
				if(MainActivity.mContext!=null){
					TelephonyManager tm = (TelephonyManager) MainActivity.mContext.getSystemService(Context.TELEPHONY_SERVICE);
					udid = tm.getDeviceId();
				}else{
					TelephonyManager tm = (TelephonyManager) Main_menu.mContext.getSystemService(Context.TELEPHONY_SERVICE);
					udid = tm.getDeviceId();
				}
			}catch(Exception e){
				
			}
			
			// Re-reads the stored value. It can only differ from the first read if another writer
			// stored an id in between.
			if(udid==null||"".equals(udid)){
				udid = smsgCh.getString("udid", "");
			}
			
			// Last resort: epoch millis, "_ID_", and a random number from 0 to 9999999, for
			// example "1700000000000_ID_42".
			if(udid==null||"".equals(udid)){
				Random rand = new Random();  
				udid = System.currentTimeMillis()+"_ID_"+String.valueOf(rand.nextInt(10000000));
			}
		}
		// The id is written back and mirrored into the shared field in every case, so later calls
		// return the same id.
		SharedPreferences.Editor edit = smsgCh.edit();
		edit.putString("udid", checkNullString(udid));
		EvroriaConstance.udid = udid;
		edit.commit();
		return udid;
	}
	
	public static  String utcDateToLocalTime(long serverTime, Integer timeZone, String conditions) {
		
		// Every formatter is pinned to UTC, and the offset is added to the instant instead, so the
		// output shows UTC plus timeZone hours no matter what zone the device uses.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfYyyy = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdfMm = new SimpleDateFormat("MM");
		SimpleDateFormat sdfDd = new SimpleDateFormat("dd");
		SimpleDateFormat sdfHh = new SimpleDateFormat("HH");
		SimpleDateFormat sdfMi = new SimpleDateFormat("mm");
		SimpleDateFormat sdfSs = new SimpleDateFormat("ss");

		sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdfYyyy.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdfMm.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdfDd.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdfHh.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdfMi.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdfSs.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		// timeZone is in whole hours and is unboxed, so a null throws. With serverTime 0 and
		// timeZone 9 the instant moves 32400000 ms forward, and "HH:mm" gives "09:00".
		long milisec = serverTime + (timeZone * 3600 * 1000);
		
		sdfHh.format(new Date(milisec));
		sdfMi.format(new Date(milisec));
		
		// The result is picked by an exact match on conditions; composite formats are assembled
		// from the single-field formatters.
		if("yyyy".equals(conditions)) {
			return sdfYyyy.format(new Date(milisec));
		} else if("MM".equals(conditions)) {
			return sdfMm.format(new Date(milisec));
		} else if("dd".equals(conditions)) {
			return sdfDd.format(new Date(milisec));
		} else if("HH".equals(conditions)) {
			return sdfHh.format(new Date(milisec));
		} else if("mm".equals(conditions)) {
			return sdfMi.format(new Date(milisec));
		} else if("yyyy-MM-dd".equals(conditions)) {
			return sdfYyyy.format(new Date(milisec)) + "-" + sdfMm.format(new Date(milisec)) + "-" + sdfDd.format(new Date(milisec));
		} else if("HH:mm".equals(conditions)) {
			return sdfHh.format(new Date(milisec)) + ":" + sdfMi.format(new Date(milisec));
		} else if("yyyyMMdd".equals(conditions)) {
			return sdfYyyy.format(new Date(milisec)) + sdfMm.format(new Date(milisec)) + sdfDd.format(new Date(milisec));
		} else if("MM/dd HH:mm".equals(conditions)) {
			return sdfMm.format(new Date(milisec)) + "/" + sdfDd.format(new Date(milisec)) + " " + sdfHh.format(new Date(milisec)) + ":" + sdfMi.format(new Date(milisec));
		} else if("yyyy-MM-dd HH:mm:ss".equals(conditions)) {
			String str = sdfYyyy.format(new Date(milisec)) + "-" + sdfMm.format(new Date(milisec)) + "-" + sdfDd.format(new Date(milisec))
			+ " " + sdfHh.format(new Date(milisec)) + ":" + sdfMi.format(new Date(milisec)) + ":" + sdfSs.format(new Date(milisec));
			
			return str;
		} else if("yyyy/MM/dd".equals(conditions)) {
			String str = sdfYyyy.format(new Date(milisec)) + "/" + sdfMm.format(new Date(milisec)) + "/" + sdfDd.format(new Date(milisec));
			
			return str;
		} else {
			// Any unlisted conditions string gives "".
			return "";
		}

	}
	
	public static  String utcDateToLocalTimeString(long serverTime, Integer timeZone) {
		
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		// Same offset rule as utcDateToLocalTime, formatted in one step as "yyyy-MM-dd HH:mm:ss".
		long milisec = serverTime + (timeZone * 3600 * 1000);
		
	    return sdf1.format(new Date(milisec));
	}

	public static  void cabinetNewStickerSetting(JSONArray cabinetNewStickerArray) {
		try{
			Log.i("MainActivity", "cabinetNewStickerSetting");
			ArrayList<OOCabinetNewSticker> mailSticker = new ArrayList<OOCabinetNewSticker>();
			ArrayList<OOCabinetNewSticker> addressSticker = new ArrayList<OOCabinetNewSticker>();
			ArrayList<OOCabinetNewSticker> approvalSticker = new ArrayList<OOCabinetNewSticker>();
			ArrayList<OOCabinetNewSticker> fileSticker = new ArrayList<OOCabinetNewSticker>();
			ArrayList<OOCabinetNewSticker> calenderSticker = new ArrayList<OOCabinetNewSticker>();
			ArrayList<OOCabinetNewSticker> communitySticker = new ArrayList<OOCabinetNewSticker>();
			ArrayList<OOCabinetNewSticker> chatSticker = new ArrayList<OOCabinetNewSticker>();
			
			// Entries whose systemCabinetCode is in the exclusion list below are skipped. The
			// others are grouped by jobkindId into seven lists.
			for (int k=0;k<cabinetNewStickerArray.length();k++) {
				OOCabinetNewSticker cabinetNewSticker = new OOCabinetNewSticker();
	
				JSONObject jsonObject = (JSONObject) cabinetNewStickerArray.get(k);
				String systemCabinetCode = jsonObject.getString("systemCabinetCode");
				
				//AMTB 받은메일,ACT_ 보낸메일,ACTB 임시보관함,APT_ 공지사항수신함,APTB 휴지통,AAT_ 결재함,AATB 임시보관함
				//ACND 일정,ACNT 휴지통,AFAT 전체파일,AFTB 휴지통,AMT_ 개인주소록,AMTB 휴지통,
				
				if(!("AMTB".equals(systemCabinetCode)||"ACT_".equals(systemCabinetCode)||"ACTB".equals(systemCabinetCode)||
						"APT_".equals(systemCabinetCode)||"APTB".equals(systemCabinetCode)||"AAT_".equals(systemCabinetCode)||
						"AATB".equals(systemCabinetCode)||"ACND".equals(systemCabinetCode)||"ACNT".equals(systemCabinetCode)||
						"AFAT".equals(systemCabinetCode)||"AFTB".equals(systemCabinetCode)||"AMT_".equals(systemCabinetCode)||"AMTB".equals(systemCabinetCode)) ) {
				
					cabinetNewSticker.json_contents(jsonObject);
					
					// "COMP" entries are stored under the "APPR" key, and any jobkindId not listed
					// here goes into the list stored under "CONV".
					String jobkindId = jsonObject.getString("jobkindId");
					if(jobkindId.equals("MAIL")){ //메일
						mailSticker.add(cabinetNewSticker);
					}else if(jobkindId.equals("ADDR")){ //주소록
						addressSticker.add(cabinetNewSticker);
					}else if(jobkindId.equals("COMP")){ //전자결재
						approvalSticker.add(cabinetNewSticker);
					}else if(jobkindId.equals("FILE")){ //웹하드
						fileSticker.add(cabinetNewSticker);
					}else if(jobkindId.equals("CALE")){ //일정
						calenderSticker.add(cabinetNewSticker);
					}else if(jobkindId.equals("COP_")){ //게시판
						communitySticker.add(cabinetNewSticker);
					}else{ //대화
						chatSticker.add(cabinetNewSticker);
					}
				}
			}
			// The shared map is replaced only after every entry has been sorted, so an exception
			// part way through leaves the previous map in place.
			EvroriaConstance.cabinetNewStickerList = new Hashtable<>();
			EvroriaConstance.cabinetNewStickerList.put("MAIL", mailSticker);
			EvroriaConstance.cabinetNewStickerList.put("ADDR", addressSticker);
			EvroriaConstance.cabinetNewStickerList.put("APPR", approvalSticker);
			EvroriaConstance.cabinetNewStickerList.put("FILE", fileSticker);
			EvroriaConstance.cabinetNewStickerList.put("CALE", calenderSticker);
			EvroriaConstance.cabinetNewStickerList.put("COP_", communitySticker);
			EvroriaConstance.cabinetNewStickerList.put("CONV", chatSticker);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static  String replaceUrl(String url, String addressSeedKey, String userID, String gcmRegKey, 
			String userEmail, String outServerIp, Integer localAddressKey){
		
		if(url==null || "".equals(url))
			return "";
		
		if (addressSeedKey == null)
			addressSeedKey = "";
		
		if (userID == null)
			userID = "";
		
		if (userEmail == null)
			userEmail = "";
		
		if (localAddressKey == null)
			localAddressKey = 0;
		
		// Replaces the placeholders [ADDRESSKEY], [ID], [EMAIL], [IP] and [OUTADDRESSKEY]. Null
		// values for the other arguments were defaulted above, but outServerIp is not, so it must
		// be non-null or replace throws.
		String targetURL = url.replace("[ADDRESSKEY]", addressSeedKey==null?"":addressSeedKey)
							  .replace("[ID]", userID)
							  .replace("[EMAIL]", userEmail)
							  .replace("[IP]", outServerIp)
							  .replace("[OUTADDRESSKEY]", String.valueOf(localAddressKey));
		
		return targetURL;					  
		
	}
	
	public static  void setCabinetNewStickerList(Context c) {
		JSONObject jObject = new JSONObject();
		JSONArray jArray = new JSONArray();
		List<OOCabinetNewSticker> cabinet = new ArrayList<OOCabinetNewSticker>();
		
		try {
			
			// Flattens the seven per-kind lists back into one array, in a fixed order. All seven
			// keys must exist, as cabinetNewStickerSetting guarantees; a missing key throws on
			// size().
			cabinet = EvroriaConstance.cabinetNewStickerList.get("MAIL"); 
			
			for (int i=0; i<cabinet.size(); i++) {
				jObject = new JSONObject();
				jObject.put("cabinetKey",cabinet.get(i).getCabinetKey());
				// newStickerYn is written as its string form, whatever type the getter returns.
				jObject.put("newStickerYn",String.valueOf(cabinet.get(i).getNewStickerYn()));
				jObject.put("jobkindId",cabinet.get(i).getJobkindId());
				jObject.put("systemCabinetCode",cabinet.get(i).getSystemCabinetCode());
				jArray.put(jObject);
			}
			
			cabinet = EvroriaConstance.cabinetNewStickerList.get("ADDR");
			
			for (int i=0; i<cabinet.size(); i++) {
				jObject = new JSONObject();
				jObject.put("cabinetKey",cabinet.get(i).getCabinetKey());
				jObject.put("newStickerYn",String.valueOf(cabinet.get(i).getNewStickerYn()));
				jObject.put("jobkindId",cabinet.get(i).getJobkindId());
				jObject.put("systemCabinetCode",cabinet.get(i).getSystemCabinetCode());
				jArray.put(jObject);
			}
			
			cabinet = EvroriaConstance.cabinetNewStickerList.get("APPR");
			
			for (int i=0; i<cabinet.size(); i++) {
				jObject = new JSONObject();
				jObject.put("cabinetKey",cabinet.get(i).getCabinetKey());
				jObject.put("newStickerYn",String.valueOf(cabinet.get(i).getNewStickerYn()));
				jObject.put("jobkindId",cabinet.get(i).getJobkindId());
				jObject.put("systemCabinetCode",cabinet.get(i).getSystemCabinetCode());
				jArray.put(jObject);
			}
			
			cabinet = EvroriaConstance.cabinetNewStickerList.get("FILE");
			
			for (int i=0; i<cabinet.size(); i++) {
				jObject = new JSONObject();
				jObject.put("cabinetKey",cabinet.get(i).getCabinetKey());
				jObject.put("newStickerYn",String.valueOf(cabinet.get(i).getNewStickerYn()));
				jObject.put("jobkindId",cabinet.get(i).getJobkindId());
				jObject.put("systemCabinetCode",cabinet.get(i).getSystemCabinetCode());
				jArray.put(jObject);
			}
			
			cabinet = EvroriaConstance.cabinetNewStickerList.get("CALE");
			
			for (int i=0; i<cabinet.size(); i++) {
				jObject = new JSONObject();
				jObject.put("cabinetKey",cabinet.get(i).getCabinetKey());
				jObject.put("newStickerYn",String.valueOf(cabinet.get(i).getNewStickerYn()));
				jObject.put("jobkindId",cabinet.get(i).getJobkindId());
				jObject.put("systemCabinetCode",cabinet.get(i).getSystemCabinetCode());
				jArray.put(jObject);
			}
			
			cabinet = EvroriaConstance.cabinetNewStickerList.get("COP_");
			
			for (int i=0; i<cabinet.size(); i++) {
				jObject = new JSONObject();
				jObject.put("cabinetKey",cabinet.get(i).getCabinetKey());
				jObject.put("newStickerYn",String.valueOf(cabinet.get(i).getNewStickerYn()));
				jObject.put("jobkindId",cabinet.get(i).getJobkindId());
				jObject.put("systemCabinetCode",cabinet.get(i).getSystemCabinetCode());
				jArray.put(jObject);
			}
			
			cabinet = EvroriaConstance.cabinetNewStickerList.get("CONV");
			
			for (int i=0; i<cabinet.size(); i++) {
				jObject = new JSONObject();
				jObject.put("cabinetKey",cabinet.get(i).getCabinetKey());
				jObject.put("newStickerYn",String.valueOf(cabinet.get(i).getNewStickerYn()));
				jObject.put("jobkindId",cabinet.get(i).getJobkindId());
				jObject.put("systemCabinetCode",cabinet.get(i).getSystemCabinetCode());
				jArray.put(jObject);
			}
			
			SharedPreferences smsgYn;
			smsgYn = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor edit = smsgYn.edit(); 
			
			// Replaces the stored list. An empty array is stored as "", which reSetSession later
			// reads as "[]".
			edit.remove("cabinetNewStickerList");
			edit.putString("cabinetNewStickerList", CommonUtil.JSONArrayToString(jArray));
			edit.commit();
			
			// After saving, scans the running processes for one whose name contains a fixed
			// substring and sets the run flag on the first match. The flag is never cleared here.
			ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
			for(int i = 0; i < procInfos.size(); i++)
			{
				if(procInfos.get(i).processName.indexOf("evroria") >= 0)
				{
					EvroriaConstance.bRunAndRogin = true;
					break;
				}
			}
			
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static HashMap<String, String> setLanguageMap() {
		HashMap<String, String> language_map = new HashMap<String, String>();

	// Keys have the form "KR:CODE" or "EN:CODE". A key that is put twice keeps the later text, so
	// for CHECK_PASS the second pair of texts wins.
	language_map.put("KR:NO_TARGET","대상이 없습니다.");
	language_map.put("EN:NO_TARGET","There is no target.");
	language_map.put("KR:ACCESS_AREA_COMMENT","인터넷이 느린 지역에서 사용시 속도가 향상됩니다.");
	language_map.put("EN:ACCESS_AREA_COMMENT","Speed up when using the Internet in slow areas.");
	language_map.put("KR:ACCESS_AREA","접속지역");
	language_map.put("EN:ACCESS_AREA","Access area");
	language_map.put("KR:USE_TEXT","사용");
	language_map.put("EN:USE_TEXT","Use");
	language_map.put("KR:CHANGE","변경");
	language_map.put("EN:CHANGE","Change");
	language_map.put("KR:NOT_AGAIN_FOR_A_WEEK","일주일동안 다시 안봄");
	language_map.put("EN:NOT_AGAIN_FOR_A_WEEK","Not again for a week");
	language_map.put("KR:DO_NOT_MATCH_BASEAREA","현재지역과 그룹웨어 설정(기본지역)이 맞지 않습니다.\n변경하시겠습니까?");
	language_map.put("EN:DO_NOT_MATCH_BASEAREA","The current region and groupware settings (base area) do not match.\nDo you want to change?");
	language_map.put("KR:GLOBAL_SPEED_UP","글로벌 속도가속");
	language_map.put("EN:GLOBAL_SPEED_UP","Global speed up");
	language_map.put("KR:BASE_AREA","기본 지역");
	language_map.put("EN:BASE_AREA","Base area");
	language_map.put("KR:SOUND","소리");
	language_map.put("EN:SOUND","Sound");
	language_map.put("KR:VIBRATION","진동");
	language_map.put("EN:VIBRATION","Vibration");
	language_map.put("KR:DOWNLOAD_START","다운로드가 시작되었습니다.\n상단알림창을 확인해주세요.");
	language_map.put("EN:DOWNLOAD_START","The download is started. \n Please check the top of the notification window.");
	language_map.put("KR:NOT_FOUND_ID","Id or Password가 틀립니다.");
	language_map.put("EN:NOT_FOUND_ID","Id or Password is Not Correct.");
	language_map.put("KR:DIFF_PASSWD","Id or Password가 틀립니다.");
	language_map.put("EN:DIFF_PASSWD","ID or Password is Not Correct.");
	language_map.put("KR:NOT_AUTH_FILEDOWNLOAD","모바일에서는 파일을 다운로드 할 수 없습니다.");
	language_map.put("EN:NOT_AUTH_FILEDOWNLOAD","You can not download files from mobile.");
	language_map.put("KR:NOT_AUTH_LOGIN","접근권한이 없습니다.");
	language_map.put("EN:NOT_AUTH_LOGIN","You do not have permission .");
	language_map.put("KR:ONE_MORE_FINISH","한 번 더 누르시면 종료됩니다");
	language_map.put("EN:ONE_MORE_FINISH","Exit Press once more.");	
	language_map.put("KR:CHAT_ROOM_NAME","채팅방 이름을 입력해주세요.");
	language_map.put("EN:CHAT_ROOM_NAME","Please enter your chat room name.");	
	language_map.put("KR:RE_LOGIN","정보를 불러오지 못했습니다.\n다시로그인해주세요.");
	language_map.put("EN:RE_LOGIN","Please Sign in again");	
	language_map.put("KR:DIFF_APP_HASH","어플정보가 변경되었습니다.\n재설치 부탁드립니다.");
	language_map.put("EN:DIFF_APP_HASH","The application version has been changed.\nPlease reinstall.");	
	language_map.put("KR:PREVENT_TIME","로그인 실패 횟수가 많이 현재 로그인 할 수 없습니다. 잠시 후 다시 시도 해주세요.");
	language_map.put("EN:PREVENT_TIME","Login failures are not currently logged in can do a lot. Please try again later");
	language_map.put("KR:TOO_LOW_VER","현재 설치된 프로그램 버전이 낮습니다. \n신규 버전으로 업데이트 받으셔야 합니다.");
	language_map.put("EN:TOO_LOW_VER","The currently installed version of the program is low. \n you need to get updated with the new version.");
	language_map.put("KR:SEND_RNI","알림 보내기");
	language_map.put("EN:SEND_RNI","Send notification");
	language_map.put("KR:IN_PROGRESS","작업 진행중입니다.");
	language_map.put("EN:IN_PROGRESS","The work in progress.");
	language_map.put("KR:ACCESS_DOMAIN","접속 도메인을 정확히 입력해 주세요.");
	language_map.put("EN:ACCESS_DOMAIN","Please enter the correct access domain.");
	language_map.put("KR:CHECK_ID","아이디를 입력해 주세요.");
	language_map.put("EN:CHECK_ID","Please enter your ID.");
	language_map.put("KR:CHECK_PASS","패스워드를 입력해 주세요.");
	language_map.put("EN:CHECK_PASS","Please enter a password.");
	language_map.put("KR:CHECK_COMPANY","접속하실 회사명을 선택해주세요.");
	language_map.put("EN:CHECK_COMPANY","Choose Your company name be connected.");
	language_map.put("KR:CHECK_ID_PASS","아이디 또는 비밀번호를 정확히 입력해주세요.");
	language_map.put("EN:CHECK_ID_PASS","Please enter your username or password correctly.");
	language_map.put("KR:CHECK_PASS","비밀번호를 확인해주세요.");
	language_map.put("EN:CHECK_PASS","Please check your password.");
	language_map.put("KR:PASSWORD_INITIALIZED","비밀번호 초기화되었습니다. 포털 웹을 통해 비밀번호 변경후 로그인을 시도해주십시오.");
	language_map.put("EN:PASSWORD_INITIALIZED","Password is initialized. Please try to log in after changing your password through portal web.");
	language_map.put("KR:NETWORK_ERROR","네트워크 상태가 불안하여 서버 접속에 실패하였습니다. 다시 시도해주세요.");
	language_map.put("EN:NETWORK_ERROR","Network Status Anxiety has failed to connect to the server. Please try again.");
	language_map.put("KR:LOGOUT_CONFIRM","정말 로그아웃 하시겠습니까?");
	language_map.put("EN:LOGOUT_CONFIRM","Are you sure you want to log out?");
	language_map.put("KR:SECURITY_RATING","보안등급이 맞지 않아 해당 컨텐츠를 열수 없습니다");
	language_map.put("EN:SECURITY_RATING","It does not meet the security rating not open the content");
	language_map.put("KR:Relation_Contents_Readonly","관련문서 - 읽기전용");
	language_map.put("EN:Relation_Contents_Readonly","Relation Contents - Readonly");
	language_map.put("KR:READ","읽기");
	language_map.put("EN:READ","Read");	
	language_map.put("KR:ADMIN","관리자");
	language_map.put("EN:ADMIN","Admin");
	language_map.put("KR:NO_FOLDER","저장할 폴더가 없습니다.");
	language_map.put("EN:NO_FOLDER","There is no folder to store.");
	language_map.put("KR:WRITE","쓰기");
	language_map.put("EN:WRITE","Write");
	language_map.put("KR:SPOT","현장");
	language_map.put("EN:SPOT","Filed");
	language_map.put("KR:LIST","목록");
	language_map.put("EN:LIST","List");
	language_map.put("KR:CONFIG","Setting");
	language_map.put("EN:CONFIG","Setting");
	
	language_map.put("KR:OFFICEONGROUPWARE","샘플 그룹웨어");
	language_map.put("EN:OFFICEONGROUPWARE","Sample GroupWare");	
	
	language_map.put("KR:SELECT_OPEN_FILE","선택하신 파일을 열어 보시겠습니까?");
	language_map.put("EN:SELECT_OPEN_FILE","Do you want to open the files you choose?");	
	language_map.put("KR:FILE_UPLOAD","파일 업로드");
	language_map.put("EN:FILE_UPLOAD","File Upload");
	language_map.put("KR:SHARED_FOLDER","공유 폴더 설정");
	language_map.put("EN:SHARED_FOLDER","Shared Folder Settings");	
	language_map.put("KR:CHOOSE_JOB","작업을 선택해 주세요");
	language_map.put("EN:CHOOSE_JOB","Please choose a work");	
	language_map.put("KR:EMPTY_MESSAGE","메세지를 입력해 주세요");
	language_map.put("EN:EMPTY_MESSAGE","Please enter a message");	
	language_map.put("KR:MAX_512BYTE","최대 512Byte까지 전송 가능합니다.");
	language_map.put("EN:MAX_512BYTE","You can transfer up to 512mbyte.");	
	language_map.put("KR:GALLERY_NORMAL","일반");
	language_map.put("EN:GALLERY_NORMAL","Normal");	
	language_map.put("KR:GALLERY_ORIGINAL","원본");
	language_map.put("EN:GALLERY_ORIGINAL","Original");
	language_map.put("KR:COPY_CHATS","채팅내용이 복사되었습니다.");
	language_map.put("EN:COPY_CHATS","Complete copy chats");	
	language_map.put("KR:DEPARTMENT","부서");
	language_map.put("EN:DEPARTMENT","Department");		
	language_map.put("KR:CHOOSE_CONTENT","컨텐츠를 선택해 주세요.");
	language_map.put("EN:CHOOSE_CONTENT","Please choose the content.");		
	language_map.put("KR:LOGIN_ING","로그인중입니다.\n잠시만 기다려주세요");
	language_map.put("EN:LOGIN_ING","Login\nPlease wait");			
	language_map.put("KR:CHAT","채팅");
	language_map.put("EN:CHAT","Chat");
	// App type "AP" swaps in different texts for MAIL, MYCO and COMPANY; every other type gets the
	// default texts.
	if("AP".equals(EvroriaConstance.AppType)) {
		language_map.put("KR:MAIL","공지사항 알림");
		language_map.put("EN:MAIL","공지사항 알림");
		language_map.put("KR:MYCO","우리아파트");
		language_map.put("EN:MYCO","My Apart");
		language_map.put("KR:COMPANY","아파트");
		language_map.put("EN:COMPANY","Apart");
	} else {
		language_map.put("KR:MAIL","메일");
		language_map.put("EN:MAIL","Mail");
		language_map.put("KR:MYCO","우리회사");
		language_map.put("EN:MYCO","My Company");
		language_map.put("KR:COMPANY","회사");
		language_map.put("EN:COMPANY","COMPANY");
	}
	language_map.put("KR:MYUN","우리학교");
	language_map.put("EN:MYUN","My University");
	language_map.put("KR:SEJU","샘플회사");
	language_map.put("EN:SEJU","SAMPLECO");
	language_map.put("KR:COP_","게시판");
	language_map.put("EN:COP_","Community");
	language_map.put("KR:ADDR","주소록");
	language_map.put("EN:ADDR","Address Book");		
	language_map.put("KR:APPR","전자결재");
	language_map.put("EN:APPR","Approval");	
	language_map.put("KR:COMP","전자결재");
	language_map.put("EN:COMP","Approval");	
	language_map.put("KR:CALE","일정");
	language_map.put("EN:CALE","Calendar");
	language_map.put("KR:FILE","웹하드");
	language_map.put("EN:FILE","File");
	language_map.put("KR:SMSG","사내 메일");
	language_map.put("EN:SMSG","Company mail");	
	language_map.put("KR:SMS2","쪽지");
	language_map.put("EN:SMS2","Company mail");
	language_map.put("KR:CONV","컨버젼스");
	language_map.put("EN:CONV","Convergence");
	language_map.put("KR:CHARGE","담당");
	language_map.put("EN:CHARGE","Charge");
	language_map.put("KR:CC","참조");
	language_map.put("EN:CC","CC");
	language_map.put("KR:HCC","숨은참조");
	language_map.put("EN:HCC","HCC");
	language_map.put("KR:TO","받는사람");
	language_map.put("EN:TO","TO");		
	language_map.put("KR:INCLUDE_ORIGINAL","원본포함");
	language_map.put("EN:INCLUDE_ORIGINAL","Include original");
	language_map.put("KR:ORIGINAL_TEXT_EXTRACTION","원본 텍스트만 붙여넣기");
	language_map.put("EN:ORIGINAL_TEXT_EXTRACTION","Original text extraction");	
	language_map.put("KR:CAN_NOT_MOVE_FILED","쓰기(현장)권한이 있는 폴더에는 복사/이동을 할 수 없습니다. ");
	language_map.put("EN:CAN_NOT_MOVE_FILED","Write (field), the folder in which the rights can not be copied / moved.");
	language_map.put("KR:READONLY_FOLDER","읽기권한만 있는 폴더입니다. ");
	language_map.put("EN:READONLY_FOLDER","Write (field), the folder in which the rights can not be copied / moved.");
	language_map.put("KR:SELECT_FOLDER","가입할 폴더를 선택해주세요. ");
	language_map.put("EN:SELECT_FOLDER","Please select the folder you want to join.");
	language_map.put("KR:NO_FOLDER","가입할 폴더가 없습니다. ");
	language_map.put("EN:NO_FOLDER","There is no folder to subscribe to.");	
	language_map.put("KR:NO_FOLDER","가입할 폴더가 없습니다. ");
	language_map.put("EN:NO_FOLDER","There is no folder to subscribe to.");
	language_map.put("KR:ONE_FOLDER","하나의 폴더를 선택해주세요. ");
	language_map.put("EN:ONE_FOLDER","Please select one of the folder.");	
	language_map.put("KR:ONE_CONTENT","하나의 컨텐츠를 선택해주세요. ");
	language_map.put("EN:ONE_CONTENT","Please select one of the Content.");
	language_map.put("KR:CAN_NOT_MODIFY_CABINET","시스템 폴더와 가입한 폴더는 수정할 수 없습니다. ");
	language_map.put("EN:CAN_NOT_MODIFY_CABINET","Up one folder in the system folders can not be modified.");	
	language_map.put("KR:SELECT_MODIFY_CABINET","수정할 캐비닛을 선택해 주세요. ");
	language_map.put("EN:SELECT_MODIFY_CABINET","Please choose a modified cabinet.");
	language_map.put("KR:CHOOSE_MEMBER","구성원을 선택해주세요. ");
	language_map.put("EN:CHOOSE_MEMBER","Choose a member.");
	language_map.put("KR:CHOOSE_SHARE_FOLDER","공유할 폴더를 선택해 주세요.");
	language_map.put("EN:CHOOSE_SHARE_FOLDER","Please select the folder you want to share.");
	language_map.put("KR:SELECT_DELETE_CONTENT","삭제할 컨텐츠를 선택해 주세요.");
	language_map.put("EN:SELECT_DELETE_CONTENT","Please choose the content you want to delete.");
	language_map.put("KR:CAN_NOT_DELETE_SUBFOLDER","하위 그룹/폴더가 존재하여 삭제 할 수 없습니다.");
	language_map.put("EN:CAN_NOT_DELETE_SUBFOLDER","Sub-group / folder can not be deleted exists.");
	language_map.put("KR:MOVE_GROUP","이동할 그룹을 선택해 주세요");
	language_map.put("EN:MOVE_GROUP","Please select the group to move");
	language_map.put("KR:SAME_USER","동일한 사용자가 있습니다.");
	language_map.put("EN:SAME_USER","already have the same user.");
	language_map.put("KR:2_CHARACTERS","두글자 이상 입력해주세요.");
	language_map.put("EN:2_CHARACTERS","Please enter more than 2 characters.");
	language_map.put("KR:NO_BUDDY_GROUP","그룹이없습니다\n 그룹을 추가해주세요");
	language_map.put("EN:NO_BUDDY_GROUP","No groups\n please add group");
	language_map.put("KR:SAME_CHATROOM","동일한 채팅방이 존재합니다. 이어서 채팅하시겠습니까?");
	language_map.put("EN:SAME_CHATROOM","The same chat room exists. Are you sure you want to chat then?");
	language_map.put("KR:CONTENT_EXISTS","컨텐츠가 존재하는 폴더은 삭제 할 수 없습니다.");
	language_map.put("EN:CONTENT_EXISTS","Poldeoeun can not delete that content exists.");		
	language_map.put("KR:CONTENT_EXISTS","컨텐츠가 존재하는 폴더은 삭제 할 수 없습니다.");
	language_map.put("EN:CONTENT_EXISTS","Poldeoeun can not delete that content exists.");
	language_map.put("KR:CAN_NOT_DELETE_FOLDER","시스템 /가입한 폴더는 삭제할수 없습니다.");
	language_map.put("EN:CAN_NOT_DELETE_FOLDER","System / subscribe folders can not be deleted.");
	language_map.put("KR:CAN_NOT_SHARE_GROUP","그룹은 공유할수 없습니다.");
	language_map.put("EN:CAN_NOT_SHARE_GROUP","Groups can not be shared.");
	language_map.put("KR:SELECT_CAN_NOT_SHARE_GROUP","선택하신 폴더는 공유할수 없습니다.");
	language_map.put("EN:SELECT_CAN_NOT_SHARE_GROUP","You can not select folders to share.");
	language_map.put("KR:DELETE_SUCCESS","정상적으로 삭제 되었습니다.");
	language_map.put("EN:DELETE_SUCCESS","Successfully it has been removed.");	
	language_map.put("KR:FIRST_NAME","이름");
	language_map.put("EN:FIRST_NAME","FIRST_NAME");	
	language_map.put("KR:ADD","추가");
	language_map.put("EN:ADD","Add");	
	language_map.put("KR:LAST_NAME","성");
	language_map.put("EN:LAST_NAME","LAST_NAME");	
	language_map.put("KR:DEPARTMENT_NAME","부서");
	language_map.put("EN:DEPARTMENT_NAME","Department");
	language_map.put("KR:POSITION_NAME","직급");
	language_map.put("EN:POSITION_NAME","Position");
	language_map.put("KR:NAME","이름");
	language_map.put("EN:NAME","NAME");	
	language_map.put("KR:SUBJECT","제목");
	language_map.put("EN:SUBJECT","Subject");
	language_map.put("KR:CREATOR","작성자");
	language_map.put("EN:CREATOR","Creator");
	language_map.put("KR:RECIPIENT","받는사람");
	language_map.put("EN:RECIPIENT","Recipient");
	language_map.put("KR:CONTENTS_BODY","내용");
	language_map.put("EN:CONTENTS_BODY","Contents");
	language_map.put("KR:EMAIL","이메일");
	language_map.put("EN:EMAIL","EMAIL");	
	language_map.put("KR:PHONE_NUMBER","전화번호");
	language_map.put("EN:PHONE_NUMBER","Phone Number");	
	language_map.put("KR:CONTACT","연락처");
	language_map.put("EN:CONTACT","Contact Us");	
	language_map.put("KR:COMPANMY","회사");
	language_map.put("EN:COMPANMY","Companmy");
	language_map.put("KR:CAN_NOT_ADDR_COP_CALE","주소록은 컨텐츠/일정 등록이 불가능합니다");
	language_map.put("EN:CAN_NOT_ADDR_COP_CALE","Address Book can not be registered content / schedule");
	language_map.put("KR:EMPTY_EMAIL","이메일 정보가 없습니다");
	language_map.put("EN:EMPTY_EMAIL","No email information");	
	language_map.put("KR:SELECT_CONTENT","컨텐츠를 선택하여 주세요.");
	language_map.put("EN:SELECT_CONTENT","Please select content.");	
	language_map.put("KR:NO_MORE_DATA","더 이상 불러올 데이타가 없습니다.");
	language_map.put("EN:NO_MORE_DATA","No more import data.");
	language_map.put("KR:DATA_LOADING","데이타 로딩중입니다.");
	language_map.put("EN:DATA_LOADING","Data Loading.");
	language_map.put("KR:TRANSFER_COMPLETE","파일 전송이 완료되었습니다.");
	language_map.put("EN:TRANSFER_COMPLETE","File transfer is complete.");
	language_map.put("KR:MOVE_COMPLETE","컨텐츠 이동이 완료되었습니다.");
	language_map.put("EN:MOVE_COMPLETE","Content moves have been completed.");
	language_map.put("KR:COPY_COMPLETE","컨텐츠 복사가 완료되었습니다.");
	language_map.put("EN:COPY_COMPLETE","Content copy  have been completed.");		
	language_map.put("KR:NO_CONNECTION_PROGRAM","연결 프로그램이 없습니다.");
	language_map.put("EN:NO_CONNECTION_PROGRAM","No connection program.");	
	language_map.put("KR:FILE_NOT_SUPPORTED","지원하지 않는 형식의 파일입니다");
	language_map.put("EN:FILE_NOT_SUPPORTED","The file format is not supported.");
	language_map.put("KR:SHARE_COMPLETE","정상적으로 공유 되었습니다.");
	language_map.put("EN:SHARE_COMPLETE","It has been successfully shared.");
	language_map.put("KR:EMPTY_TITLE","제목을 입력해주세요.");
	language_map.put("EN:EMPTY_TITLE","Please enter a title.");	
	language_map.put("KR:NO_RECIPIENT","수신자가 없습니다.");
	language_map.put("EN:NO_RECIPIENT","No recipient.");	
	language_map.put("KR:SAVE_SUCCESS","정상적으로 저장되었습니다.");
	language_map.put("EN:SAVE_SUCCESS","It has been saved successfully.");
	// The same app-type switch applies to the NEW_MAIL and NEW_SMSG texts.
	if("AP".equals(EvroriaConstance.AppType)) {
		language_map.put("KR:NEW_MAIL", "공지사항 알림 작성");
		language_map.put("EN:NEW_MAIL", "공지사항 알림 작성");
		language_map.put("KR:NEW_SMSG", "공지사항 알림 작성");
		language_map.put("EN:NEW_SMSG", "공지사항 알림 작성");
	} else {
		language_map.put("KR:NEW_MAIL","메일 작성");
		language_map.put("EN:NEW_MAIL","New Mail");
		language_map.put("KR:NEW_SMSG","사내메일 작성");
		language_map.put("EN:NEW_SMSG","New Company Mail");
	}
	language_map.put("KR:NEW_COP_","게시글 작성");
	language_map.put("EN:NEW_COP_","New Content");
	language_map.put("KR:CONFIRM_NOTI","알림음 소리를 무음으로 변경하시겠습니까?");
	language_map.put("EN:CONFIRM_NOTI","Are you sure you want to change the notification to silent?");
	language_map.put("KR:NEW_CALE","일정 작성");
	language_map.put("EN:NEW_CALE","New Calendar");
	language_map.put("KR:NEW_ADDR","주소 작성");
	language_map.put("EN:NEW_ADDR","New Address");
	language_map.put("KR:BUDDY_LIST","버디리스트");
	language_map.put("EN:BUDDY_LIST","Buddy List");
	language_map.put("KR:ORGANIZATION","조직도");
	language_map.put("EN:ORGANIZATION","Organization");
	language_map.put("KR:DIRECT_INPUT","직접입력");
	language_map.put("EN:DIRECT_INPUT","Direct Input");
	language_map.put("KR:ENTER_EMAIL","메일주소를 입력해주세요");
	language_map.put("EN:ENTER_EMAIL","Please enter email address");
	language_map.put("KR:ENTER_USER","사용자를 입력해주세요.");
	language_map.put("EN:ENTER_USER","Please enter user");
	language_map.put("KR:CHAT_ROOMS","채팅방");
	language_map.put("EN:CHAT_ROOMS","Chat Rooms");
	language_map.put("KR:RERTY","다시시도");
	language_map.put("EN:RERTY","Rerty");
	language_map.put("KR:CHANGE_MOBILE_NOTI","알림설정이 변경되었습니다.");
	language_map.put("EN:CHANGE_MOBILE_NOTI","Notification settings have been changed.");	
	language_map.put("KR:START_DATE","시작일");
	language_map.put("EN:START_DATE","Start Date");	
	language_map.put("KR:END_DATE","종료일");
	language_map.put("EN:END_DATE","End Date");	
	language_map.put("KR:TIME_SCHEDULE","시간일정");
	language_map.put("EN:TIME_SCHEDULE","Time Schedule");	
	language_map.put("KR:REPEAT","반복");
	language_map.put("EN:REPEAT","Repeat");	
	language_map.put("KR:UNIT","단위");
	language_map.put("EN:UNIT","Unit");	
	language_map.put("KR:WEEK","주");
	language_map.put("EN:WEEK","Week");	
	language_map.put("KR:YEAR","년");
	language_map.put("EN:YEAR","Year");	
	language_map.put("KR:DAY","일");
	language_map.put("EN:DAY","Day");	
	language_map.put("KR:MONTH","월");
	language_map.put("EN:MONTH","Month");
	language_map.put("KR:CYCLE","주기");
	language_map.put("EN:CYCLE","Cycle");	
	language_map.put("KR:PLEASE_SELECT_A_REPEAT_CYCLE","반복 주기를 선택하세요.");
	language_map.put("EN:PLEASE_SELECT_A_REPEAT_CYCLE","Please Select a repeat cycle");
	language_map.put("KR:PLEASE_SELECT_A_REPEAT_UNIT","반복 단위를 선택하세요.");
	language_map.put("EN:PLEASE_SELECT_A_REPEAT_UNIT","Please Select a repeat unit");	
	language_map.put("KR:PLEASE_SELECT_A_UNIT","단위를 선택하세요.");
	language_map.put("EN:PLEASE_SELECT_A_UNIT","Please Select a unit");	
	language_map.put("KR:PLEASE_ENTER_YOUR_DOMAIN","Select Company");
	language_map.put("EN:PLEASE_ENTER_YOUR_DOMAIN","Select Company");
	language_map.put("KR:ABLE_DOMAIN","/**REPLACE**/ 도메인만 메일발송가능 합니다.");
	language_map.put("EN:ABLE_DOMAIN","You can send mail to /**REPLACE**/");	
	language_map.put("KR:ID","ID");
	language_map.put("EN:ID","ID");	
	language_map.put("KR:PASSWORD","Password");	
	language_map.put("EN:PASSWORD","Password");
	language_map.put("KR:GROUPWARE","그룹웨어");
	language_map.put("EN:GROUPWARE","GroupWare");
	language_map.put("KR:CONTINUE_TEXT","작성중인 컨텐츠가 있습니다.\n이어서 작성하시겠습니까?");
	language_map.put("EN:CONTINUE_TEXT","You have content in writing. \nDo you want to continue?");	
	language_map.put("KR:CONTINUE","이어하기");
	language_map.put("EN:CONTINUE","Continue");	
	language_map.put("KR:CLOSE","닫기");
	language_map.put("EN:CLOSE","Close");	
	language_map.put("KR:OK","확인");
	language_map.put("EN:OK","Ok");	
	language_map.put("KR:DOMAIN","도메인");
	language_map.put("EN:DOMAIN","Domain");	
	language_map.put("KR:RELATION_CONTENTS","관련문서");
	language_map.put("EN:RELATION_CONTENTS","Relation Contents");
	language_map.put("KR:RELATION_CONTENTS_LIST","관련문서 목록");
	language_map.put("EN:RELATION_CONTENTS_LIST","Relation Contents List");
	language_map.put("KR:RELATION_CONTENTS_UPLOAD","관련문서 업로드");
	language_map.put("EN:RELATION_CONTENTS_UPLOAD","Relation Contents Upload");
	language_map.put("KR:ATTACHMENTS_LIST","첨부파일 목록");
	language_map.put("EN:ATTACHMENTS_LIST","Attachments List");	
	language_map.put("KR:TASK_CONFIG","태스크 설정");
	language_map.put("EN:TASK_CONFIG","Task Config");	
	language_map.put("KR:TASK","태스크");
	language_map.put("EN:TASK","Task");	
	language_map.put("KR:STATUS","상태");
	language_map.put("EN:STATUS","Status");	
	language_map.put("KR:STATUS","상태");
	language_map.put("EN:STATUS","Status");	
	language_map.put("KR:MANAGER","담당자");
	language_map.put("EN:MANAGER","Manager");	
	language_map.put("KR:UPLOADING_FILE","파일업로드 중입니다.\n잠시만 기다려주세요.");
	language_map.put("EN:UPLOADING_FILE","Uploading file. \n Please wait.");	
	language_map.put("KR:SELECT_A_FOLDER","폴더를 선택해주세요. ");
	language_map.put("EN:SELECT_A_FOLDER","Please select a folder.");	
	language_map.put("KR:CONTENT_IN_THE_FOLDER","폴더에 컨텐츠가 없습니다.");
	language_map.put("EN:CONTENT_IN_THE_FOLDER","There is no content in the folder.");	
	language_map.put("KR:CREATE","생성");
	language_map.put("EN:CREATE","Create");	
	language_map.put("KR:UPDATE","수정");
	language_map.put("EN:UPDATE","Update");	
	language_map.put("KR:DELETE","삭제");
	language_map.put("EN:DELETE","Delete");	
	language_map.put("KR:SHARE","공유");
	language_map.put("EN:SHARE","Share");	
	language_map.put("KR:JOIN","가입");
	language_map.put("EN:JOIN","Join");	
	language_map.put("KR:USE","활용하기");
	language_map.put("EN:USE","Use");	
	language_map.put("KR:SEND","보내기");
	language_map.put("EN:SEND","Send");	
	language_map.put("KR:SEARCH","검색");
	language_map.put("EN:SEARCH","Search");	
	language_map.put("KR:COPY","복사");
	language_map.put("EN:COPY","Copy");
	language_map.put("KR:MOVE","이동");
	language_map.put("EN:MOVE","Move");
	language_map.put("KR:NOTIFICATION","알림");
	language_map.put("EN:NOTIFICATION","NOTIFICATION");
	language_map.put("KR:SMS","문자");
	language_map.put("EN:SMS","SMS");	
	language_map.put("KR:FILE_NAME","파일 이름");
	language_map.put("EN:FILE_NAME","File Name");
	language_map.put("KR:COMMENT","덧글");
	language_map.put("EN:COMMENT","Comment");	
	language_map.put("KR:FORWARD","전달");
	language_map.put("EN:FORWARD","Forward");	
	language_map.put("KR:ENTER_SEARCH_CONDITIONS","검색조건을 입력해주세요.");
	language_map.put("EN:ENTER_SEARCH_CONDITIONS","Please enter search conditions.");	
	language_map.put("KR:CHECK_NAME","이름을 입력해 주세요.");
	language_map.put("EN:CHECK_NAME","Please enter your Name.");
	language_map.put("KR:CHECK_SEX","성별을 입력해 주세요.");
	language_map.put("EN:CHECK_SEX","Please enter your Sex.");
	language_map.put("KR:CHECK_EMAIL","메일주소를 입력해 주세요.");
	language_map.put("EN:CHECK_EMAIL","Please enter your Email.");
	language_map.put("KR:CHECK_TEL","전화번호를 입력해 주세요.");
	language_map.put("EN:CHECK_TEL","Please enter your Phone Number.");
	language_map.put("KR:CHECK_NOTI","소리와 진동 둘중에 하나라도 체크 안하면 상단바에 알림으로 표시되지 않습니다.");
	language_map.put("EN:CHECK_NOTI","If either sound or vibration is not checked, the notification is not displayed on the top bar.");
	
	
	// A new map is built on each call; reSetSession stores the result on the menu screen.
	return language_map;
	}
	
	public static String getLanguage(String languageKey, String code, HashMap<String, String> languageMap){
		String text = "";
		try{
			
			// Null or empty selects Korean. Any key starting with "KR" uses the "KR:" entries and
			// every other key uses "EN:". An unknown code returns null, not "".
			if(languageKey ==null || "".equals(languageKey)) languageKey = "KR:";
			if(languageKey.startsWith("KR")) 
				text = languageMap.get("KR:"+code);
			else
				text = languageMap.get("EN:"+code);
		}catch(Exception e){
			
		}
		
		return text;
	}
	
	public static String getMyCompany(String companyKey, String languageKey, HashMap<String, String> languageMap){
		String myCompanyText = "";
		
		// Two fixed company keys select the MYUN or SEJU text; every other key, including null,
		// selects MYCO.
		if("1006".equalsIgnoreCase(companyKey)){
			myCompanyText = getLanguage(languageKey, "MYUN", languageMap);
		}else if("1012".equalsIgnoreCase(companyKey)){
			myCompanyText = getLanguage(languageKey, "SEJU", languageMap);
		}else{
			myCompanyText = getLanguage(languageKey, "MYCO", languageMap);
		}
		
		return myCompanyText;
		
	}
	
	public static JSONObject shallowCopy(JSONObject src){
		
	    JSONObject newJO=new JSONObject();
	    Iterator<String> i= src.keys();
	    Object val=null;
	    String key="";
	    while(i.hasNext()){
	        key=i.next();
	        // opt copies each value by reference, so nested objects and arrays are shared between
	        // the source and the copy.
	        val=src.opt(key);
	        try {
				newJO.put(key,val);
			} catch (JSONException e) {
			}
	    }
	    return newJO;
	}
	
	public static void setGlobalFont(ViewGroup root, Typeface typeface) {
		
	    for (int i = 0; i < root.getChildCount(); i++) {
	        View child = root.getChildAt(i);
	        // Recurses into every nested ViewGroup. Subclasses of TextView such as Button and
	        // EditText also get the typeface.
	        if (child instanceof TextView) {
	        	((TextView)child).setTypeface(typeface);
	        } else if (child instanceof ViewGroup) {
	            setGlobalFont((ViewGroup)child, typeface);
	        }
	    }
	}
	
	public static JSONArray addJsonArrrayList(JSONObject item0, JSONArray array) {
		// Returns a new array with item0 first, followed by the object elements of array. Elements
		// that are not JSON objects are skipped silently.
		JSONArray jArray = new JSONArray();
		jArray.put(item0);
		for(int i=0; i<array.length();i++){
			try {
				jArray.put(array.getJSONObject(i));
			} catch (Exception e) {}
		}
		
		return jArray;
	}
	
	public static boolean isServiceRunningCheck(Context ctx) {
        // Returns true as soon as a running service's class name contains a fixed substring, and
        // false when none does.
        ActivityManager manager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().indexOf("evroria") >= 0) {
                return true;
            }
        }
        return false;
    }

	public static void saveBitmapToFileCache(Bitmap bitmap, String strFilePath, String filename) {

	    OutputStream out = null;

	    File f = new File(strFilePath);
	    if(!f.exists()) {
	    	f.mkdirs();
	    }

	    try
	    {
	    	// The file name is appended directly to the folder path, so strFilePath must end with
	    	// a separator. An existing file is overwritten.
	    	File intentImageFile = new File(strFilePath+filename);  
	    	intentImageFile.createNewFile();
	    	
	        out = new FileOutputStream(intentImageFile);
	        // Written as JPEG at quality 100, so any transparency is lost. Errors are only
	        // printed, and the stream is closed in finally.
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	    }
	    catch (Exception e)
	    {
	        System.out.println(e);
	    }
	    finally
	    {
	        try
	        {
	            if (out != null) {
	                out.close();
	            }
	        }
	        catch (IOException e)
	        {
	        }
	    }
	}
	
	public static Bitmap overlayMark(Bitmap bmp1, Bitmap bmp2) 
	{ 
	    Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig()); 
	    Canvas canvas = new Canvas(bmOverlay); 
	    canvas.drawBitmap(bmp1, 0, 0, null); 
	    // Centres bmp2 on bmp1. When bmp2 is larger, the offsets go negative and the parts outside
	    // bmp1 are cut off.
	    canvas.drawBitmap(bmp2, (bmp1.getWidth()-bmp2.getWidth())/2, (bmp1.getHeight()-bmp2.getHeight())/2, null); 
	    return bmOverlay; 
	}
	
	/**
	 *  정방향 이미지를 둥글게 만듭니다. 4면의 외곽 꼭기점 라운드(둥근형)
	 * 
	 * @param context
	 * @param src
	 * @param pixels
	 * @return
	 */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap src, int pixels) {
	    // The output is a fresh ARGB_8888 bitmap the same size as src; src is not changed.
	    Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final Paint paint = new Paint();

	    final Rect src_rect = new Rect(0, 0, src.getWidth(), src.getHeight());
	    final RectF rectf = new RectF(src_rect);

	    // The corner radius is given in dips and converted to pixels for this screen.
	    final float roundPx = convertDipsToPixels(context, pixels);

	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(0xff424242);
	    // Paints the rounded rectangle as a mask. Its colour does not matter, because SRC_IN below
	    // keeps only its shape.
	    canvas.drawRoundRect(rectf, roundPx, roundPx, paint);

	    // SRC_IN keeps source pixels only where the mask is opaque, so the corners outside the
	    // rounded rectangle stay transparent.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(src, src_rect, src_rect, paint);

	    return output;
	}
	
	/*
	 *  dip를 Pixel 로 바꾸는 메소드.
	 */
	public static int convertDipsToPixels(Context context, int dips) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Multiplies by the density and adds 1 before truncating. At density 2.0, 10 dips gives 21
	    // pixels.
	    return (int) (dips * scale + 1.0f);
	}

	/**
	 * 이메일 체크
	 * @param email
	 * @return
	 */
	public static  boolean isValidEmail(String email) {
	   
		if(email == null){
	      return false;
	   }
	   else{
	      // Only lower-case letters are accepted in the local part, so an upper-case address
	      // fails; normalize case before calling if that matters. Null returns false.
	      String regex = "^[_a-z0-9+-]+(\\.[_a-z0-9+-]+)*@(?:\\w+\\.)+\\w+$";
	      java.util.regex.Pattern p = java.util.regex.Pattern.compile(regex);
	      java.util.regex.Matcher m = p.matcher(email);
	      return m.matches();
	   }
	}
	
	public static  void reSetMIsBackButtonTouched(){
        Thread thread = new Thread(){
            
        	@Override
        	public void run(){
                try {
                	
                	// After 5 seconds a background thread clears the shared back-button flag. Each
                	// call starts its own thread, so overlapping calls each clear it once.
                	Thread.sleep(5000);
                    EvroriaConstance.bIsBackButtonTouched = false;
                   
                } catch (Exception e) {
                	
                    Log.e("creategroup Exception: " , e.toString());
                    e.printStackTrace();
                }
            }
        };
          
        thread.start();
    }
	
	public long ipToLong(String ipAddress) {
		long result = 0;
		String[] ipAddressInArray = ipAddress.split("\\.");

		for (int i = 3; i >= 0; i--) {
			long ip = Long.parseLong(ipAddressInArray[3 - i]);
			result |= ip << (i * 8);
		}
		return result;
	}
	
	public static  JSONObject getGpsInfo(Context c, GpsInfo g, String gpsDiv){
		JSONObject jReturnJson = new JSONObject();
		
		// A missing tracker is created from the context. When a location is available, lat and lon
		// are written and GPS is stopped.
		if (g == null) g = new GpsInfo(c); 
	   	 //gps
	   	 if(g.isGetLocation()){
				g.getLocation();
				double longitude = g.getLongitude();
				double latitude = g.getLatitude();
				
				try {
					jReturnJson.put("lat", latitude);
					jReturnJson.put("lon", longitude);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				g.getType();
				g.stopUsingGPS();
				 
			} else {
				// Without a location the settings dialog is shown and an empty object is returned,
				// so callers must check for "lat".
				g.showSettingsAlert();
			}
		
		return jReturnJson;
	}
	
	public static  String encryptCipher(String encryptValue, String key) {
		
		String encryptResult = "";
		
		// Null or empty input gives "" without touching the cipher. Any cipher failure also gives
		// "", so an empty result can mean either case.
		if (encryptValue == null || "".equals(encryptValue)) return "";
		
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, generateMySQLAESKey(key, "UTF-8"));  
			// The UTF-8 plain text is encrypted and returned as upper-case hex, two characters per
			// byte.
			encryptResult = new String(Hex.encodeHex(cipher.doFinal(encryptValue.getBytes("UTF-8")))).toUpperCase(); 
			
		} catch (Exception e) {
		}  
		
		
		
		return encryptResult;
	}
	
	public static  String decryptCipher(String encryptValue, String key) {
		
		String decryptResult = "";
		
		if (encryptValue == null || "".equals(encryptValue)) return "";
		
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, generateMySQLAESKey(key, "UTF-8"));  
			// Expects the hex produced by encryptCipher; decodeHex accepts either case. Bad hex or
			// a wrong key falls into the empty catch and gives "".
			decryptResult = new String(cipher.doFinal(Hex.decodeHex(encryptValue.toCharArray())),"UTF-8"); 
			
		} catch (Exception e) {
		}  
		
		return decryptResult;
	}
	
	// 키 바이트를 16바이트 배열에 XOR로 접어 AES 키를 만든다
	public static  SecretKeySpec generateMySQLAESKey(final String key, final String encoding) {
		try {
			final byte[] finalKey = new byte[16];
			int i = 0;
			// Folds the key bytes into 16 slots by XOR. A 20-byte key XORs bytes 16 to 19 into
			// slots 0 to 3, and a shorter key leaves the later slots at their starting value, so
			// different keys can yield the same AES key.
			for(byte b : key.getBytes(encoding))
				finalKey[i++%16] ^= b;
			return new SecretKeySpec(finalKey, "AES");
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static  String rtrim(String x){
		char[] val = x.toCharArray();
		int len = x.length();
		int st = 0;
		
		// Drops trailing characters whose code is at or below space, which covers control
		// characters as well as blanks; st stays 0.
		while ((st < len) && (val[len - 1] <= ' ')) {
			len --;
		}
		
		return x.substring(st, len);
	}
	
	public static  String ltrim(String x){
		char[] val = x.toCharArray();
		int len = x.length();
		int st = 0;
		
		// Same rule from the front: leading characters at or below space are skipped.
		while ((st < len) && (val[st] <= ' ')) {
			st ++;
		}
		
		return x.substring(st, len);
	}
	
	public static  int pxToDp(int px, Context context) {
	    float displayDpi = context.getResources().getDisplayMetrics().xdpi;
	    // Uses the horizontal physical dpi, not the density bucket, divided by 160. With xdpi 320,
	    // 100 px gives 50.
	    return Math.round(px / (displayDpi / DisplayMetrics.DENSITY_DEFAULT));
	}
	
	static public void getAddress(Context context, double lat, double lng) {

	    Geocoder geocoder = new Geocoder(context, Locale.getDefault()); 
	    List<Address> list = null;

	    try {
	        // Asks the geocoder for at most one result; an IOException from the lookup is only
	        // printed.
	        list = geocoder.getFromLocation(lat, lng, 1);
	        if (list != null && list.size() > 0) {
	            Address addr = list.get(0);
	            String addressLine = addr.getAddressLine(0); //전체 주소 (도로명)
	            String locality = addr.getLocality(); //시/구
	            String administrative = addr.getAdminArea(); //시/도 
	            String coutry = addr.getCountryName(); //국가 
	            String coutryCode = addr.getCountryCode(); //국가 코드 
	            String postalCode = addr.getPostalCode(); //우편번호
	            String roodName = addr.getFeatureName(); //도로명
	        }
	    } catch (IOException e) {

	        e.printStackTrace();
	    }
	}
	
	
	public static boolean getPackageList(PackageManager packageManager, String value) {
		
		if (packageManager == null || value == null || "".equals(value)) return false;
		
		boolean isExist = false;

		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		// Lists only apps that have a launcher activity, so an installed app without one is not
		// found.
		List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(intent, 0);
		
		try {
			for (int i = 0; i < pkgAppsList.size(); i++) {
				String packName = pkgAppsList.get(i).activityInfo.packageName;
				// Prefix match on the package name: the value "com.a" also matches "com.ab".
				if(packName.startsWith(value)){
					return true;
				}
			}
		}catch (Exception e) {
		}
		
		return isExist;
	}
	
	
	public static  String convertFilename(String str){
		
		// Removes the characters | \ ? * < " : > / and then turns each space into an underscore:
		// "a b:c?.txt" gives "a_bc.txt".
		String regex = "["+"|\\\\?*<\":>/"+"]+";

        String returnStr = str.replaceAll(regex, ""); 
        returnStr = returnStr.replaceAll("[ ]", "_");
        
        return returnStr;
	}
	
	public static boolean getContentsOpenCheck(String ay_id,String ct_id,String forward_select_value){
		// Ignores all three arguments and returns true for any input.
		boolean contentsOpenYn = true;
		
		return contentsOpenYn;
	}
	
	
	public static  String intToBooleanString(int str) {
		String ret = "false";
		// Only 1 maps to "true"; every other value, including 2 and negatives, gives "false".
		if(str == 1) {
			ret = "true";
		}
		return ret;
	}
}
