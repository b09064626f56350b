/*
 * Shows a search form whose visible fields depend on the job kind and cabinet code copied from the
 * Main_Cabinet_list context. On search, it turns the filled fields into one JSON search condition
 * and hands it back, along with the raw text of the fields, as the activity result. Cancel closes
 * the screen with no result. Token callbacks keep receiveList in step with the Person tokens added
 * to or removed from a token view. The inner AsyncTask posts a search term to the address service
 * and fills receiverList and addressEmailList from the JSON "result" array it gets back.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOUserList;
import com.tokenautocomplete.TokenCompleteTextView;

import common.CommonUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_Dialog extends Activity implements TokenCompleteTextView.TokenListener {

	/**
	 * All ten inputs are bound in onCreate whether or not their layout is shown, so
	 * returnSearchQuery can read any of them without a null check.
	 */
	EditText userName;
	EditText userEmail;
	EditText userPhone;
	EditText company;
	EditText subject;
	EditText creAddress;
	EditText recvAddress;
	EditText contentsBody;
	EditText fileName;
	EditText department;

	private Button searchBtn;
	private Button cancelBtn;
	JSONObject searchKeyList;
	
	/**
	 * These four values are copied from Main_Cabinet_list in onCreate and decide which fields are
	 * shown and how the query is built.
	 */
	String g_loginCodeLang = "";
	HashMap<String,String> g_languageMap = null;
	String jobkindId = "";
	String g_selectCabinetCode;
	
	TextView g_searchSubjectTextview;
	TextView g_searchRecvuserTextview;
	TextView g_searchCreuserTextview;
	TextView g_searchBodyTextview;
	TextView g_searchFilenameTextview;
	TextView g_searchEmailTextview;
	TextView g_searchPhoneTextview;
	TextView g_searchCompanyTextview;
	TextView g_searchDepartmentTextview;
	TextView g_searchNameTextview;
	
	Person people;
	public List<String> suggest;
	public List<String> addressEmailList;
	ArrayAdapter<Person> person_Adapter;
	
	/**
	 * getJson replaces addressEmailList, autoTargetKeyList and autoTargetKindList on each run but
	 * only appends to receiverList, so receiverList grows across searches; receiveList is changed
	 * only by the token callbacks.
	 */
	ArrayList<String> autoTargetKindList = new ArrayList<String>();
	ArrayList<Integer> autoTargetKeyList = new ArrayList<Integer>();
	ArrayList<OOUserList> receiverList = new ArrayList<OOUserList>();
	ArrayList<OOUserList> receiveList = new ArrayList<OOUserList>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_dialog);
		LinearLayout subjectLayout = (LinearLayout)findViewById(R.id.subjectLayout);
		LinearLayout fileNameLayout = (LinearLayout)findViewById(R.id.fileNameLayout);
		LinearLayout creAddressLayout = (LinearLayout)findViewById(R.id.creAddressLayout);
		LinearLayout userNameLayout = (LinearLayout)findViewById(R.id.userNameLayout);
		LinearLayout userEmailLayout = (LinearLayout)findViewById(R.id.userEmailLayout);
		LinearLayout userPhoneLayout = (LinearLayout)findViewById(R.id.userPhoneLayout);
		LinearLayout companyLayout = (LinearLayout)findViewById(R.id.companyLayout);
		LinearLayout recvAddressLayout = (LinearLayout)findViewById(R.id.recvAddressLayout);
		LinearLayout contentsBodyLayout = (LinearLayout)findViewById(R.id.contentsBodyLayout);
		LinearLayout departmentLayout = (LinearLayout)findViewById(R.id.departmentLayout);

		// Precondition: Main_Cabinet_list.g_mContext must hold a live Main_Cabinet_list, or the
		// cast fails; g_jobKindId must be non-null, because jobkindId.equals is called on it
		// below.
		g_loginCodeLang = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_loginCodeLang;
		g_languageMap = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_languageMap;
		jobkindId = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_jobKindId; 
		g_selectCabinetCode = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_selectCabinetCode;
		
		// The recipient field is shown only for cabinet code "AMS_", and the body field only for
		// job kind "MAIL".
		if("AMS_".equals(g_selectCabinetCode)){
			recvAddressLayout.setVisibility(View.VISIBLE);
		}else{
			recvAddressLayout.setVisibility(View.GONE);
		}
		if("MAIL".equals(jobkindId)){
			contentsBodyLayout.setVisibility(View.VISIBLE);
		}else{
			contentsBodyLayout.setVisibility(View.GONE);
		}
		// ADDR shows only the address-book fields (name, email, phone, company, department); every
		// other kind hides those five, and FILE also hides subject. For example, "FILE" in cabinet
		// "AMS_" leaves file name, creator and recipient visible.
		if(jobkindId.equals("ADDR")){
			subjectLayout.setVisibility(View.GONE);
			fileNameLayout.setVisibility(View.GONE);
			creAddressLayout.setVisibility(View.GONE);
		}else {
			if(jobkindId.equals("FILE")){
				subjectLayout.setVisibility(View.GONE);
			}
			userNameLayout.setVisibility(View.GONE);
			userEmailLayout.setVisibility(View.GONE);
			userPhoneLayout.setVisibility(View.GONE);
			companyLayout.setVisibility(View.GONE);
			departmentLayout.setVisibility(View.GONE);
		}

		
		subject = (EditText) findViewById(R.id.subject);
		creAddress =(EditText)findViewById(R.id.creAddress);
		fileName = (EditText) findViewById(R.id.fileName);
		userName = (EditText) findViewById(R.id.userName);
		userEmail = (EditText) findViewById(R.id.userEmail);
		userPhone = (EditText) findViewById(R.id.userPhone);
		company = (EditText) findViewById(R.id.company);
		recvAddress =(EditText)findViewById(R.id.recvAddress);
		contentsBody =(EditText)findViewById(R.id.contentsBody);
		department = (EditText) findViewById(R.id.department);

		g_searchSubjectTextview = (TextView)findViewById(R.id.search_subject_textview);
		g_searchRecvuserTextview = (TextView)findViewById(R.id.search_recvuser_textview);
		g_searchCreuserTextview = (TextView)findViewById(R.id.search_creuser_textview);
		g_searchBodyTextview = (TextView)findViewById(R.id.search_body_textview);
		g_searchFilenameTextview = (TextView)findViewById(R.id.search_filename_textview);
		g_searchEmailTextview = (TextView)findViewById(R.id.search_email_textview);
		g_searchPhoneTextview = (TextView)findViewById(R.id.search_phone_textview);
		g_searchCompanyTextview = (TextView)findViewById(R.id.search_company_textview);
		g_searchDepartmentTextview = (TextView)findViewById(R.id.search_department_textview);
		g_searchNameTextview = (TextView)findViewById(R.id.search_name_textview);
		
		// Labels are looked up by key in the login language's map; the keys must match the map
		// entries exactly as written.
		g_searchSubjectTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "SUBJECT", g_languageMap));
		g_searchRecvuserTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "RECIPIENT", g_languageMap));
		g_searchCreuserTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "CREATOR", g_languageMap));
		g_searchBodyTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "CONTENTS_BODY", g_languageMap));
		g_searchFilenameTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "FILE_NAME", g_languageMap));
		g_searchEmailTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "EMAIL", g_languageMap));
		g_searchPhoneTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "PHONE_NUMBER", g_languageMap));
		g_searchCompanyTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "COMPANMY", g_languageMap));
		g_searchDepartmentTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "DEPARTMENT_NAME", g_languageMap));
		g_searchNameTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "NAME", g_languageMap));
					
		// Locks the screen to portrait unless CommonUtil reports landscape is allowed; a failure
		// is ignored and leaves the orientation as it was.
		if(!CommonUtil.getLandscapeYn(this)){
			try {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Exception e) {}
		}
		searchBtn = (Button) findViewById(R.id.search);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSearchQuery();
			}
		});
		cancelBtn = (Button) findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDialog();
			}
		});

	}
	/**
	 * Checks run in a fixed order, so a later non-empty field wins. In CONV, fileName beats
	 * subject, which beats creAddress: subject "report" and fileName "a.pdf" send
	 * {"eqaulYn":true,"searchValue":"a.pdf","searchKey":"fileName"}. Outside ADDR no field is
	 * required, so all-empty input sends the "{}" made at the start.
	 */
	private void returnSearchQuery(){
		
		// The Intent only carries the result back to the caller; setResult does not start
		// Create_Cabinet.
		Intent i = new Intent(Search_Dialog.this, Create_Cabinet.class);

		JSONObject result;
		searchKeyList = new JSONObject();
		try {
			result = new JSONObject();
			// Each non-empty field replaces the previous condition; only the last one is sent
			if(jobkindId.equals("CONV")){
					if(!creAddress.getText().toString().equals("")){
						result = new JSONObject();
						result.put("keyType"	, "S");
						result.put("searchValue", creAddress.getText().toString());
						result.put("searchKey"	, "creAddressString");
					}
					if(!subject.getText().toString().equals("")){
						result = new JSONObject();
						result.put("eqaulYn"	, true);
						result.put("searchValue", subject.getText().toString());
						result.put("searchKey"	, "contentsTitle");
					}
					if(!fileName.getText().toString().equals("")){
						result = new JSONObject();
						result.put("eqaulYn"	, true);
						result.put("searchValue", fileName.getText().toString());
						result.put("searchKey"	, "fileName");
					}
					
					i.putExtra("searchKey",result.toString());
					
					// The raw text of every field is also returned, not just the winning one, so
					// the caller gets everything the user typed.
					i.putExtra("fileName",fileName.getText().toString());
					i.putExtra("creAddress", creAddress.getText().toString());
					i.putExtra("subject",subject.getText().toString());
					i.putExtra("userName",userName.getText().toString());
					i.putExtra("userEmail",userEmail.getText().toString());
					i.putExtra("userPhone",userPhone.getText().toString());
					i.putExtra("company",company.getText().toString());
					
					
			}else if(jobkindId.equals("ADDR")){//주소록 
					// This emptiness test trims each field, and so do the per-field checks below.
					// A spaces-only field therefore never becomes the condition.
					if((("").equals(userName.getText().toString().trim())) && 
						(("").equals(userEmail.getText().toString().trim())) && 
						(("").equals(userPhone.getText().toString().trim())) && 
						(("").equals(company.getText().toString().trim())) && 
						(("").equals(department.getText().toString().trim()))
					)
					{
						Toast.makeText(this, CommonUtil.getLanguage(this.g_loginCodeLang,"ENTER_SEARCH_CONDITIONS",this.g_languageMap),Toast.LENGTH_SHORT).show();
						return;
					}
					// Priority rises down the list: department beats company, company beats phone,
					// phone beats email, email beats name. The test trims the text but the stored
					// value does not, so "  sales " is sent with its spaces.
					if(!userName.getText().toString().trim().equals("")){
						result = new JSONObject();
						result.put("searchValue", userName.getText().toString());
						result.put("searchKey"	, "addressName");
					}
					if(!userEmail.getText().toString().trim().equals("")){
						result = new JSONObject();
						result.put("searchValue", userEmail.getText().toString());
						result.put("searchKey"	, "email");
					}
					if(!userPhone.getText().toString().trim().equals("")){
						result = new JSONObject();
						result.put("searchValue", userPhone.getText().toString());
						result.put("searchKey"	, "phoneNumber");
					}
					if(!company.getText().toString().trim().equals("")){
						result = new JSONObject();
						result.put("searchValue", company.getText().toString());
						result.put("searchKey"	, "companyName");
					}
					if(!department.getText().toString().trim().equals("")){
						result = new JSONObject();
						result.put("searchValue", department.getText().toString());
						result.put("searchKey"	, "departmentName");
					}	
					
					i.putExtra("searchKey",result.toString());
					
					i.putExtra("userName",userName.getText().toString());
					i.putExtra("userEmail",userEmail.getText().toString());
					i.putExtra("userPhone",userPhone.getText().toString());
					i.putExtra("company",company.getText().toString());
					i.putExtra("department",department.getText().toString());
					
			}else{
					// In the general branch, body beats recipient, which beats file name, then
					// subject, then creator. The recipient and body fields are read even when
					// their layouts are hidden.
					if(!creAddress.getText().toString().equals("")){
						result = new JSONObject();
						result.put("keyType"	, "S");
						result.put("searchValue", creAddress.getText().toString());
						result.put("searchKey"	, "creAddressString");
					}
					if(!subject.getText().toString().equals("")){
						result = new JSONObject();
						result.put("eqaulYn"	, true);
						result.put("searchValue", subject.getText().toString());
						result.put("searchKey"	, "contentsTitle");
					}
					if(!fileName.getText().toString().equals("")){
						result = new JSONObject();
						result.put("eqaulYn"	, true);
						result.put("searchValue", fileName.getText().toString());
						result.put("searchKey"	, "fileName");
					}
					if(!recvAddress.getText().toString().equals("")){
						result = new JSONObject();
						result.put("searchValue", recvAddress.getText().toString());
						result.put("keyType"	, "S");
						result.put("searchKey"	, "recvAddressString");
					}
					if(!contentsBody.getText().toString().equals("")){
						result = new JSONObject();
						result.put("searchValue", contentsBody.getText().toString());
						result.put("keyType"	, "SC");
						// Here eqaulYn is the string "true", which serializes with quotes, unlike
						// the boolean true used for subject and fileName.
						result.put("eqaulYn"	, "true");
						result.put("searchKey"	, "C");
					}	
					i.putExtra("searchKey",result.toString());
					
					i.putExtra("fileName",fileName.getText().toString());
					i.putExtra("creAddress", creAddress.getText().toString());
					i.putExtra("subject",subject.getText().toString());
					i.putExtra("recvAddress",recvAddress.getText().toString());
					i.putExtra("contentsBody",contentsBody.getText().toString());
					
			}			
		} catch (JSONException e) {
			// The exception is only printed. The extras set before the failure stay, the searchKey
			// extra may be absent, and the result is still RESULT_OK.
			e.printStackTrace();
		}	
	
		// setResult must come before finish so the caller receives RESULT_OK and the extras.
		setResult(RESULT_OK, i);

		finish();

	}

	/**
	 * Finishing without setResult gives the caller RESULT_CANCELED and no data.
	 */
	private void cancelDialog() {
		finish();
	}
	/**
	 * Returns true only for ASCII letters and digits: "ab12" passes, "a-b" fails, and the empty
	 * string passes because * allows zero characters.
	 */
	private boolean checkForm(String str) {
	    String regex = "^[a-zA-Z0-9]*$";
	    return Pattern.matches(regex, str);
	}
	
	/**
	 * The token must be a Person, or the cast throws. If jsonOOUserList throws, the exception is
	 * swallowed and nothing is added to receiveList.
	 */
	@Override
	public void onTokenAdded(Object token) {
		OOUserList obj = new OOUserList();
		Person add = (Person) token;
		try
		{
			obj.jsonOOUserList(add.getAddressKey(), add.getAccessKind(), add.getEmail());
			receiveList.add(obj);
		}
		catch (Exception e)
		{
		}
		updateTokenConfirmation();
		// Prints an empty line to standard output.
		System.out.println();
	}
	@Override
	public void onTokenRemoved(Object token) {
		Person add = (Person) token;
		if ( this.receiveList.size() > 0)
		{
			int i = receiveList.size() - 1;
			while(i >= 0)
			{
				if (receiveList.get(i).getAccessKey().equals(add.getAddressKey()))
				{
					receiveList.remove(i);
				}
				i--;
			}
		}
		updateTokenConfirmation();
	}
	private void updateTokenConfirmation() {
	}
	
	/**
	 * args[0] is the search text, and it is required, so execute must be given at least one
	 * argument. doInBackground always returns null and delivers its data only through the shared
	 * lists.
	 */
	class getJson extends AsyncTask<String, String, String> {
	
		@Override
		protected String doInBackground(String... args) {
			// Trims the text and turns inner spaces into '+', so " ab cd " becomes "ab+cd".
			String payload = args[0].trim().replace(" ", "+");
	
			String cres;
			// Making HTTP request
			try {
				String m_url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.getSourceData";
				HttpPost httpPost = new HttpPost(m_url);
	
				JSONObject param = new JSONObject();
	
				// The search goes inside a JSON "param" form field next to addressSeedKey, and the
				// form is UTF-8 URL-encoded before posting.
				param.put("searchKeyValue", payload);
				param.put("searchKeyValueKind", "AN");
				param.put("excludeSelfYn", false);
				List<NameValuePair> p = new ArrayList<NameValuePair>();
				p.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
				p.add(new BasicNameValuePair("param", param.toString()));
	
				ResponseHandler<String> handler = new BasicResponseHandler();
				UrlEncodedFormEntity str = new UrlEncodedFormEntity(p, "UTF-8");
				HttpClient client = CommonUtil.createHttpClient();
				cres = client.execute(CommonUtil.createHttpPost(str, m_url), handler);
	
				// Cookies are saved only while MainActivity.mContext exists. The cast requires
				// CommonUtil.createHttpClient to return a DefaultHttpClient; a ClassCastException
				// lands in the generic catch below.
				if (MainActivity.mContext != null) {
					List<Cookie> cookies = ((DefaultHttpClient) client).getCookieStore().getCookies();
					CommonUtil.saveSharedPreferencesCookies(cookies, MainActivity.mContext);
				}
	
				/* Get JSON data */
				List<String> list = new ArrayList<String>();
				// Fresh lists are made before parsing, so an error in the request or in reading
				// the reply leaves them empty or partly filled. If the request fails, they still
				// hold the previous search's results.
				addressEmailList = new ArrayList<String>();
				autoTargetKeyList = new ArrayList<Integer>();
				autoTargetKindList = new ArrayList<String>();
				JSONObject y = new JSONObject(cres);
				JSONArray members = y.getJSONArray("result");
				for (int i = 0; i < members.length(); i++) {
					JSONObject property = members.getJSONObject(i);
					String targetName = property.getString("targetName");
									
					String targetEmail = property.getString("targetEmail");
					int targetKey = property.getInt("targetKey");
					String targetKind = property.getString("targetKind");
					OOUserList oo = new OOUserList();
					
					// Kind "N" stores targetSubKey with kind "A", and kind "A" stores targetKey
					// with "A"; both show "name(email)". Any other kind stores targetKey, its own
					// kind and the name in place of the email, and shows the name alone. For
					// example, {"targetKind":"N","targetSubKey":7} gives jsonOOUserList(7, "A",
					// email).
					if(targetKind.equals("N")){
						oo.jsonOOUserList(property.getInt("targetSubKey"), "A",targetEmail);
						receiverList.add(oo);
						list.add(targetName+"("+targetEmail+")");
						addressEmailList.add(targetEmail);
					} else if(targetKind.equals("A")){
						oo.jsonOOUserList(targetKey, "A", targetEmail);
						receiverList.add(oo);
						list.add(targetName + "(" + targetEmail + ")");
						addressEmailList.add(targetEmail);
					} else {
						oo.jsonOOUserList(targetKey, targetKind, targetName);
						receiverList.add(oo);
						list.add(targetName);
						addressEmailList.add(targetName);
					}
				}
	
			} catch (ConnectTimeoutException e) {
			} catch (SocketTimeoutException e) {
			} catch (Exception e) {
				Log.w("Error", String.valueOf(e.getMessage()));
			}
			return null;
		}
	
		@Override
		protected void onPostExecute(String args) {
			if (addressEmailList != null) {
				addressEmailList.size();
			}
		}
	}
	

}
