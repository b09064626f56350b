/*
 * An Activity that edits who one cabinet is shared with at a single access level, then submits the
 * full share list to the server. onCreate takes the cabinet key from the first checked item of the
 * Main_Cabinet_list adapter and starts a background fetch of the cabinet's existing share records.
 * It then sorts the current share list into four lists by access code and shows the list that
 * matches the authInfo extra. Typing in the search box starts getJson, which posts the keyword to
 * the address search endpoint and fills four parallel target lists and the drop-down adapter;
 * picking a suggestion appends that person to the shown list. Submit calls saveParam, which merges
 * all four lists, attaches existing share keys from SCDetail and starts the save request thread.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.evroria.module.request.OOReqSaveShareCabinet;
import com.evroria.module.request.OOReqShareFolderDetail;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinet;
import com.lanrobex.model.org.OOShareCabinet;
import com.lanrobex.param.OOAddress;
import com.shareAdapter;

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
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Share_Dialog extends Activity {
	public String 					data;
	shareAdapter 					shareAdapter;
	ListView 						userList;
	/**
	 * The list being edited. After onCreate it is the same object as one of the four auth lists,
	 * and it stays index-aligned with shareData, which the rows are built from, so deleteShareList
	 * can remove the same position from both.
	 */
	List<OOAddress> 				tempList = new ArrayList<OOAddress>();
	List<OOAddress> 				shareList = new ArrayList<OOAddress>();
	List<OOAddress> 				adminAuthList = new ArrayList<OOAddress>();	
	List<OOAddress> 				writeAuthList = new ArrayList<OOAddress>(); 
	List<OOAddress> 				readAuthList  = new ArrayList<OOAddress>();
	List<OOAddress> 				writeOutSideAuthList = new ArrayList<OOAddress>();
	ArrayAdapter<String> 			aAdapter;
	ArrayList<OOAddress> 			share_cabinetlist = new ArrayList<OOAddress>();
	ArrayList<shareData> 			shareData = new ArrayList<shareData>();
	/**
	 * Existing share records of the cabinet, replaced by whatever list the shareCabinetDetail
	 * handler receives. It is empty until then, so saving before it arrives sends every entry with
	 * a null share key.
	 */
	ArrayList<OOShareCabinet> 		SCDetail = new ArrayList<OOShareCabinet>();
	/**
	 * Parallel lists from the latest search: index i of each describes the same person, and
	 * targetKey holds the key as a decimal string.
	 */
	public List<String>				targetName;
	public List<String>				targetKey;
	public List<String>				targetPos;
	public List<String>				targetDept;
	public List<OOCabinet> 			cabinetList;
	
	public AutoCompleteTextView 	autoComplete;
	public String 					addrKey;
	/**
	 * accessAuthInfo is the access code given to people added from the search; onCreate chooses it
	 * from authInfo.
	 */
	String 							authInfo = "", accessAuthInfo = "", cabinetKey = "";
	String							jobkindId = "";
	List<Integer> 				addressKeyList = new ArrayList<Integer>();
	/**
	 * Static reference to the latest instance, used by dialog_handler to show its toast.
	 */
	public static Context 		mContext;

	
	String g_loginCodeLang = "";
	HashMap<String, String> g_languageMap = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The language code and label map are read from the Main_Cabinet_list instance held in its
		// static context, so that activity must exist before this one starts.
		g_loginCodeLang = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_loginCodeLang;
		g_languageMap = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_languageMap;
		
		// 다이얼로그 레이아웃 정의!!
		setContentView(R.layout.share_dialog);
		
		SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		addrKey = prefs.getString("addressKey", "");

		((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		((Button) findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveParam();
			}
		});
		autoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		autoComplete.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void afterTextChanged(Editable s) { }
			// A search runs only for input of ASCII letters and digits that is at least two
			// characters long and passes CommonUtil.checkLastWord, or for input made only of
			// Hangul syllables. Mixed input, such as text with spaces or punctuation, starts no
			// search, and each accepted keystroke starts a new getJson task.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String pass = s.toString();
				if(checkForm(pass)) {
					if ("".equals(pass)) 				{ return; }
					if (!CommonUtil.checkLastWord(pass)) { return; }
					if (pass.length() < 2) 				{ return; }
					new getJson().execute(pass);
				}else{
					if (Pattern.matches("^[가-힣]*$", pass)) {
						new getJson().execute(pass);
					}
				}
			}
		});
		autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adpview, View view, int position, long id) {
				// The row's item is mapped back to its index in the four target lists, since the
				// drop-down may show a filtered subset.
				position = targetIndexOf(aAdapter.getItem(position));
				if (position < 0) return;
				OOAddress addr = new OOAddress();
				addr.setAccessAuthInfo(accessAuthInfo);
				addr.setAddressKey(Integer.parseInt(targetKey.get(position)));
				tempList.add(addr);
				addressKeyList.add(Integer.parseInt(targetKey.get(position)));
				// The added row gets an empty company name, and its OOAddress carries only the
				// access code and the key.
				shareData.add(new shareData(getApplicationContext(), targetName.get(position), accessAuthInfo, targetPos.get(position), "", targetDept.get(position), targetKey.get(position)));
				shareAdapter.notifyDataSetChanged();
				userList.setSelection(tempList.size());
				autoComplete.setText("");
			}
		});
		
		Intent intent = getIntent();    
		authInfo = intent.getStringExtra("authInfo"); //Info를 받음
		
		userList = (ListView) findViewById(R.id.listView1);
		cabinetList = new ArrayList<OOCabinet>();

		
		// The first checked item is expected to be a String array whose first element is the
		// cabinet key. With nothing checked, get(0) throws, so this activity must only be opened
		// with a selection.
		ArrayList<?> 	cabinetUpdate_List = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_adapter.getCheckedItemIds(null);			
		
		cabinetList = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_cabinetList;
		shareList   = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_shareList; 
		cabinetKey = ((String[]) cabinetUpdate_List.get(0))[0];
		
		// This must follow the cabinetKey and addrKey assignments, since the request is built from
		// them; the request runs on its own thread and this method returns at once.
		requestShareCabinetDetail();
		
		jobkindId = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_jobKindId; 
		
		
		
		adminAuthList = new ArrayList<OOAddress>();	
		writeAuthList = new ArrayList<OOAddress>(); 
		writeOutSideAuthList = new ArrayList<OOAddress>();
		readAuthList  = new ArrayList<OOAddress>();

		if(!CommonUtil.getLandscapeYn(this)) {
			try {
				/* 세로모드 고정 */
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch(Exception e){
				/* DO NOTHING */
			}
		} 
		
		// Each share entry goes to exactly one list by its access code, and any code other than
		// the three tested falls to readAuthList.
		for(int i=0; i<shareList.size(); i++){
			if(shareList.get(i).getAccessAuthInfo().equals("000011110")){
				adminAuthList.add(shareList.get(i));
			}else if(shareList.get(i).getAccessAuthInfo().equals("000001110")){
				writeAuthList.add(shareList.get(i));
			}else if(shareList.get(i).getAccessAuthInfo().equals("000001010")){
				writeOutSideAuthList.add(shareList.get(i));
			}else{
				readAuthList.add(shareList.get(i));
			}
		}
		tempList = new ArrayList<OOAddress>();
		// authInfo is compared with localized labels: if READ and WRITE resolve to Read and Write,
		// the extra Read/Write selects writeAuthList with code 000001110, and a value matching
		// none of the three labels selects the admin list. tempList is given the list itself, not
		// a copy, so later edits change that auth list too.
		if(authInfo.equals(CommonUtil.getLanguage(g_loginCodeLang, "READ", g_languageMap))){
			accessAuthInfo = "000000110";
			tempList = readAuthList;
		}else if(authInfo.equals(CommonUtil.getLanguage(g_loginCodeLang, "READ", g_languageMap) + "/" + CommonUtil.getLanguage(g_loginCodeLang, "WRITE", g_languageMap))){
			accessAuthInfo = "000001110";
			tempList = writeAuthList;
		}else if(authInfo.equals(CommonUtil.getLanguage(g_loginCodeLang, "WRITE", g_languageMap) + "(" + CommonUtil.getLanguage(g_loginCodeLang, "SPOT", g_languageMap) + ")")){
			accessAuthInfo = "000001010";
			tempList = writeOutSideAuthList;
		}else{	
			accessAuthInfo = "000011110";
			tempList = adminAuthList;
		} 
			
		
		mContext = this;

		// Rows are built in tempList order, which sets up the index alignment deleteShareList
		// depends on; the name is last name followed by first name with no separator.
		for(int i=0; i<tempList.size(); i++) {
			addressKeyList.add(tempList.get(i).getAddressKey());
			shareData.add(new shareData(getApplicationContext(), tempList.get(i).getLastName() + tempList.get(i).getFirstName(), tempList.get(i).getAccessAuthInfo(), tempList.get(i).getPosName(), tempList.get(i).getCompanyName(), tempList.get(i).getDepartmentName(), tempList.get(i).getAddressKey() + ""));
		}  
		
		shareAdapter = new shareAdapter(this, shareData);
		userList.setAdapter(shareAdapter);
		shareAdapter.notifyDataSetChanged();
	}
	
	/**
	 * pos is the row index. Because tempList aliases one auth list, the removal also drops the
	 * person from what saveParam sends.
	 */
	public void deleteShareList(int pos, String addressKey) {
		tempList.remove(pos);
		shareData.remove(pos);
		shareAdapter.notifyDataSetChanged(); 
	} 
	
	/**
	 * Empty input also matches, which is why the text watcher tests for an empty string
	 * afterwards.
	 */
	private boolean checkForm(String username) {
		if (Pattern.matches("^[a-zA-Z0-9]*$", username)) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Compares by reference, not equals, to find the exact String object the adapter shows; the
	 * adapter is built on targetName itself, so its items are those objects. Returns -1 when the
	 * item belongs to lists that a later search has replaced.
	 */
	private int targetIndexOf(Object item) {
		for (int i = 0; i < targetName.size(); i++) {
			if (targetName.get(i) == item) { return i; }
		}
		return -1;
	}
	
	@SuppressWarnings("unused")
	private void returnSearchQuery() {
		Intent intent = new Intent(this, Share_Dialog.class);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public void saveParam() {	
		OOAddress addr = new OOAddress();
		
		share_cabinetlist = new ArrayList<OOAddress>();
		// Puts the edited list back under the auth list that onCreate chose, using the same label
		// comparison; the other three lists are sent as loaded.
		if(authInfo.equals(CommonUtil.getLanguage(g_loginCodeLang, "READ", g_languageMap))){
			readAuthList = tempList;
		}else if(authInfo.equals(CommonUtil.getLanguage(g_loginCodeLang, "READ", g_languageMap) + "/" + CommonUtil.getLanguage(g_loginCodeLang, "WRITE", g_languageMap))){
			writeAuthList = tempList;
		}else if(authInfo.equals(CommonUtil.getLanguage(g_loginCodeLang, "WRITE", g_languageMap) + "(" + CommonUtil.getLanguage(g_loginCodeLang, "SPOT", g_languageMap) + ")")){
			writeOutSideAuthList = tempList;
		}else{	
			adminAuthList = tempList; 
		} 
		
		// Entries are merged in a fixed order: read, write, write outside, then admin. For
		// example, two read entries and one admin entry give a three-element list with the admin
		// entry last.
		for(int i=0; i<readAuthList.size(); i++){
			addr = new OOAddress();
			addr = readAuthList.get(i);
			share_cabinetlist.add(addr);
		}
		for(int i=0; i<writeAuthList.size(); i++){
			addr = new OOAddress();
			addr = writeAuthList.get(i);
			share_cabinetlist.add(addr);
		}
		for(int i=0; i<writeOutSideAuthList.size(); i++){
			share_cabinetlist.add(writeOutSideAuthList.get(i));
		}
		for(int i=0; i<adminAuthList.size(); i++){
			addr = new OOAddress();
			addr = adminAuthList.get(i);
			share_cabinetlist.add(addr);
		}
		
		// Share keys are set on the OOAddress objects themselves, and entries loaded in onCreate
		// are the same objects held in Main_Cabinet_list's g_shareList, so that list sees the
		// change.
		for(int i =0; i<share_cabinetlist.size(); i++){
			checkShareCabinetKey(share_cabinetlist.get(i).getAddressKey(),share_cabinetlist.get(i));
		}
		
		saveShareCabinetList();
		
	}

	
	public void checkShareCabinetKey(int addressKey, OOAddress addr) {
		boolean updateCheck = false;
		int num = 0;
		
		// A linear search for the first SCDetail record whose access key equals the address key.
		// For example, a record with access key 42 and share key 7 gives an address with key 42
		// the share key "7", while an address with no matching record gets null.
		for(int i=0; i<SCDetail.size(); i++){
			if(SCDetail.get(i).getAccessKey() == addressKey){
				updateCheck = true;
				num =i;
				break;
			}
		}
		
		if(updateCheck==true){
			addr.setShareCabinetKey(SCDetail.get(num).getShareCabinetKey()+"");
		}else{
			addr.setShareCabinetKey(null);
		}
		
	}

	public Handler shareCabinetDetail = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Replaces the whole list with the message object; msg.obj must be an ArrayList, and
			// its element types are not checked here.
			SCDetail = (ArrayList<OOShareCabinet>) msg.obj;
		}
	};
	
	public void requestShareCabinetDetail(){
		OOReqShareFolderDetail reqShareFolderDetail = new OOReqShareFolderDetail();
		reqShareFolderDetail.setAddressSeedKey(addrKey);
		reqShareFolderDetail.setServerDomain(EvroriaConstance.OOM_domain);
		reqShareFolderDetail.setCabinetKey(cabinetKey);
		Thread threadSelectFolder = new Thread(reqShareFolderDetail);
		threadSelectFolder.start();
	}
	
	/**
	 * Sends share_cabinetlist as the last saveParam call built it, so it must run after saveParam
	 * has filled it. The request runs on a new thread and nothing here waits for it.
	 */
	public void saveShareCabinetList(){
		
		OOReqSaveShareCabinet reqSaveShareCabinet = new OOReqSaveShareCabinet();
		reqSaveShareCabinet.setAddressSeedKey(addrKey);
		reqSaveShareCabinet.setServerDomain(EvroriaConstance.OOM_domain);
		reqSaveShareCabinet.setJobkindId(jobkindId);
		reqSaveShareCabinet.setCabinetKey(cabinetKey);
		reqSaveShareCabinet.setShare_cabinetlist(share_cabinetlist);
		
		Thread threadSaveShareCabinet = new Thread(reqSaveShareCabinet);
		threadSaveShareCabinet.start(); 
	}
	
	public Handler dialog_handler = new Handler() {
	    public void handleMessage(Message msg) {
	    	try {
				// Uses the static mContext rather than this handler's own activity; any exception
				// while showing the toast or finishing is only printed.
				Toast.makeText(mContext, CommonUtil.getLanguage(g_loginCodeLang, "SHARE_COMPLETE", g_languageMap), Toast.LENGTH_SHORT) .show();
				finish();
	        } catch (Exception e) {
				e.printStackTrace();
	        }
	    }
	};
	
	class getJson extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... keyword) {
			// Trims the keyword and turns inner spaces into plus signs, so " kim min " becomes
			// "kim+min".
			String keywordValue = keyword[0].trim().replace(" ", "+");
			final List<String> names = new ArrayList<String>();
			final List<String> keys = new ArrayList<String>();
			final List<String> poss = new ArrayList<String>();
			final List<String> depts = new ArrayList<String>();
			
			String searchFilterCreateUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.getSourceData";
			
			try {
				HttpPost 				httpPost = new HttpPost(searchFilterCreateUrl);
				JSONObject			 	paramObj = new JSONObject();
					// The keyword travels inside a JSON string in the form field named param, next
					// to the caller's address key, and the form is encoded as UTF-8.
					paramObj.put("searchKeyValue"			, keywordValue);	
					paramObj.put("searchKeyValueKind"		, "E");
					paramObj.put("excludeSelfYn"			, false);
				List<NameValuePair> 	nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addrKey));
					nameValuePairs.add(new BasicNameValuePair("param", paramObj.toString()));
				ResponseHandler<String> responseHandler=new BasicResponseHandler();  
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				HttpClient 				httpclient = CommonUtil.createHttpClient();
					// The raw response body is kept in the shared data field; BasicResponseHandler
					// throws for error statuses, and that lands in the generic catch.
					data = httpclient.execute(CommonUtil.createHttpPost(entity, searchFilterCreateUrl),responseHandler);
					
				if(MainActivity.mContext != null) {
					// Cookies are saved only when MainActivity has a context, and the cast assumes
					// createHttpClient returns a DefaultHttpClient.
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies() , MainActivity.mContext);
				}
				
					
				JSONObject 	json		= new JSONObject(data);
				JSONArray 	array	 	= json.getJSONArray("result");
				
				for(int i=0;i<array.length();i++) {					
					JSONObject 	object 	= array.getJSONObject(i);
				
					String tName = object.getString("targetName");
					String tPos = object.getString("posName");
					String tDept = object.getString("departmentName");
					

					
					// The key is read before any of the result's fields is added.
					int tKey;
					
					// For targetKind N the key comes from targetSubKey, otherwise from targetKey.
					// Either must be an integer, or the loop stops there with the entries read so
					// far.
					if(object.getString("targetKind").equals("N")){
						tKey = object.getInt("targetSubKey");
					}else{
						tKey = object.getInt("targetKey");
					}
					
					names.add(tName);
					poss.add(tPos);
					depts.add(tDept);
					keys.add(String.valueOf(tKey));
				}
			} catch(ConnectTimeoutException e) {
				// timeout: no suggestions
			} catch(SocketTimeoutException e) {
				// timeout: no suggestions
			} catch(Exception e) {
				Log.w("Error", String.valueOf(e.getMessage()));
			}
			
			// The lists are published and the adapter built on the UI thread even after a failed
			// search, so it shows whatever entries were read.
			Share_Dialog.this.runOnUiThread(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					// All four lists are swapped together on the UI thread, so index i stays
					// consistent across them. Each search replaces them wholesale, so the
					// suggestions reflect whichever search finished last.
					targetName	= names;
					targetKey	= keys;
					targetPos	= poss;
					targetDept	= depts;
					aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item, targetName);
					autoComplete.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();
				}
			});
			return null;
		} 
	}
}
