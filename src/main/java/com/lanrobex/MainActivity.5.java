/*
 * Runs the login screen's network and housekeeping work. sysloginProcess fetches a seed key. The
 * directory searches send that key to fill parallel server lists behind the domain autocomplete.
 * loginProcessLight then posts the user's credentials and device keys to the chosen server. Every
 * network call runs off the UI thread, on a plain Thread or an AsyncTask, and reports back through
 * Handlers, runOnUiThread or onPostExecute, sharing state through instance fields. Helpers also
 * prune old files from external storage, check Wi-Fi and route update prompts.
 */
package com.lanrobex;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;
import com.evroria.module.request.OOReqMobileInitValue;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {		
	/**
	 * Static activity context, read by loginProcessLight when saving cookies and handed to the
	 * mobile init request.
	 */
	public static Context mContext;	
	
	/**
	 * Set to true by sysloginProcess on success and failure, and by loginProcessLight when its
	 * reply is not JSON; nothing in this class sets it back to false.
	 */
	boolean Running;
		
	String systemSeedKey;
	String regId;
	String regIdUMeng;
	String udid;
	
	EditText g_passEditView;
	
	String g_version;
	String g_id;
	String g_pass;
	String g_companyKey;
	String g_outerAuthType;
	String g_loginCodeLang;
	HashMap<String, String> g_languageMap;
		
	String g_serverUrl;
	String g_serverName;
	
	/**
	 * serverList, serverNameList, companyKey and outerAuthTypeList are filled in step by the
	 * directory searches, so index i in each refers to the same server entry.
	 */
	List<String> serverList;
	/**
	 * Starts as an empty list rather than null, so onPostExecute can build an adapter even when a
	 * search returned early without touching it.
	 */
	List<String> serverNameList = new ArrayList<String>();
	List<String> companyKey;
	List<String> outerAuthTypeList;
	
	/**
	 * Raised by LoginFailgetJson before each retry; once it exceeds 1, loginProcessLight clears
	 * the chosen server instead of sending credentials.
	 */
	int g_nLoginTryCount;

	ArrayAdapter<String> adapter;
	AutoCompleteTextView serverDomain;
	
	private final Handler handler;
	private final Handler timeoutHandler;
	private final Handler syshandler;
	private final Handler loginHandlerLight;
	

	/**
	 * Posts the login form to g_serverUrl on a new thread. A reply that parses as JSON is handed
	 * to loginHandlerLight, while a non-JSON reply or a network failure closes any open Main_menu.
	 */
	public void loginProcessLight() {
		ResponseHandler<String> rh = new ResponseHandler<String>() {
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {	
				response.getStatusLine();			
				
				HttpEntity entity = response.getEntity();
				
				// The whole body becomes one string, so any non-JSON body, such as an HTML error
				// page, lands in the JSONException branch below.
				String jsonString = parsingData(entity.getContent());
				
				try {
					JSONObject json = new JSONObject(jsonString);
					Log.i("MainActive", "loginProcess/handleResponse");
					
			    	// The parsed JSONObject travels as m.obj, so the loginHandlerLight consumer
			    	// must cast obj back to JSONObject.
			    	Message m = new Message();
			    	m.obj = json;
			    	loginHandlerLight.sendMessage(m);
			    	Log.i("MainActive", "loginProcess/handleResponse END");
			    	
				} catch (JSONException e) {
					Log.e("MAINACTIVE ERR: ", e.toString());
					e.printStackTrace();
					
					// This runs on the HTTP worker thread, so the toast is posted through
					// runOnUiThread before any open Main_menu is finished.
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
				
				// client.execute ignores this return value; the result reaches the rest of the
				// code only through loginHandlerLight.
				return jsonString;
			}
		};
		

    	new Thread(){
    		public void run(){
        		String targetURL = "";

				targetURL = g_serverUrl + "/evroria/seedsys/seedsys.loginAddressGCMLight";
				Log.i("url", targetURL);
				
				try {					
					// With a count of 2 or more, the server URL, name and company key are blanked
					// and the ACCESS_DOMAIN message is shown; no request is made.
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
						// 15 is only the initial capacity; the form ends up with 13 pairs.
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(15);
					    nameValuePair.add(new BasicNameValuePair("systemSeedKey", "1234567890"));							
					    
					    final SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
					    // notiYn is stored as a string: only "true" in any letter case yields
					    // true, and a missing key defaults to true.
					    Boolean isRun = Boolean.valueOf(pref.getString("notiYn", "true"));
					    
					    // When checkNullString reports an empty value, the key is set to "", so
					    // the form sends an empty string for deviceKey and umengDeviceKey.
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
					    	// The UDID is looked up once and cached in the field; if the lookup
					    	// throws, the exception is dropped and the field keeps its old value.
					    	if("".equals(udid)||udid==null) {
					    		udid = CommonUtil.getUDID();
							}
					    }catch (Exception e) {
						}
					    
					    nameValuePair.add(new BasicNameValuePair("outerAuthType", g_outerAuthType));
					    
					    // With bEncPassword, the token is the Base64 of the password field's
					    // current text in the default charset, without line breaks ("abc" gives
					    // "YWJj"). Otherwise g_pass is sent as is.
					    if(EvroriaConstance.bEncPassword){
					    	nameValuePair.add(new BasicNameValuePair("addressToken", Base64.encodeToString(g_passEditView.getText().toString().getBytes(), Base64.NO_WRAP)));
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
						// execute blocks this thread until rh has run, so the cookies read next
						// reflect the completed exchange.
						client.execute(post, rh);
						
						
						// The cast requires createHttpClient to return a DefaultHttpClient; a
						// ClassCastException would land in the generic catch below.
						DefaultHttpClient httpclient = (DefaultHttpClient) client;
		    	        List<Cookie> cookies = httpclient.getCookieStore().getCookies();
		    	        
		    	        CommonUtil.saveSharedPreferencesCookies(cookies, mContext);
					}
		    		
		    	}catch(ConnectTimeoutException e){
		    		// Connect timeout, socket timeout and unknown host all close the main menu
		    		// without showing a message to the user.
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
					 // Any other failure waits 2 seconds, ignoring interruption, then closes the
					 // main menu and logs the error.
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
     * Reads the stream as UTF-8 line by line and joins the lines with no separator, so
     * "{\n\"a\":1\n}" becomes "{\"a\":1}". An empty stream gives "".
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
     * Requests the system seed key on a new thread. On success it stores the key in systemSeedKey
     * and in preferences, then notifies syshandler. Any failure sends message 0 to timeoutHandler
     * instead.
     */
    public void sysloginProcess() {
		ResponseHandler<String> rh = new ResponseHandler<String>() {
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {	
				response.getStatusLine();
				
				HttpEntity entity = response.getEntity();
				String jsonString = parsingData(entity.getContent());
				
		    	try {
			    	JSONObject json = new JSONObject(jsonString);
			    	// getString throws when systemSeedKey is absent from the reply, so a missing
			    	// key is reported through timeoutHandler like a network failure.
			    	systemSeedKey = json.getString("systemSeedKey");
			    	
					SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);		
			    	SharedPreferences.Editor editor = pref.edit();		    				
			    	// commit writes the preference synchronously, here on the HTTP worker thread.
			    	editor.putString("seed", systemSeedKey);
					editor.commit();
			    	
					Message m = syshandler.obtainMessage();
					// Running is set before the message is sent, so syshandler already sees it as
					// true.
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
					
					// The 10000 ms socket timeout goes on the parameters of
					// OSConnectionManager.http, while the client created below receives only the
					// 10000 ms connection timeout held in tmpParam.
					HttpParams oParam = OSConnectionManager.http.getParams();
										
					HttpParams tmpParam = new BasicHttpParams();
				    HttpConnectionParams.setConnectionTimeout(tmpParam, 10000);
				    HttpConnectionParams.setSoTimeout(oParam, 10000);

				    HttpClient httpClient = new DefaultHttpClient(tmpParam);

					httpClient.execute(post, rh);
		    		
		    	}catch (ConnectTimeoutException e) {
					// Both catch branches end the same way: Running becomes true and an empty
					// message 0 goes to timeoutHandler.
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
     * True when the text holds only ASCII letters and digits: "abc123" passes and "abc-1" fails.
     * Because of the *, an empty string also passes.
     */
    private boolean checkForm(String mobileNo){
        
	    String regex = "^[a-zA-Z0-9]*$";
	    
	    if( Pattern.matches(regex, mobileNo) ) {
	    	return true;
	    }
	    
    	return false;
    }
    
	/**
	 * Deletes files in the evroria/temporary folder of external storage that were last modified
	 * more than two whole days ago. If the folder is missing or unreadable, listFiles returns null
	 * and nothing is done.
	 */
	public void removeLogFile() {
		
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
        		 
        		 // Integer division truncates the age to whole days: 2.9 days gives 2 and the file
        		 // is kept, while 3.0 days gives 3 and it is deleted.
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
        // Back sends the task to the background and then kills the process, so the super call
        // below is reached only for other keys.
        if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)){
    		moveTaskToBack(true);
    		android.os.Process.killProcess(android.os.Process.myPid());
        }; 
        
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Closes the dialog and does nothing else.
	 */
	private final class CancelOnClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {			
			dialog.dismiss();
		}
	}
	
	private final class OkOnClickListener implements DialogInterface.OnClickListener {		
		public void onClick(DialogInterface dialogInterface, int i) {
			// "playstore" opens this app's store page, and a missing store app is silently
			// ignored. Any other value is itself opened as a URI, with no such catch.
			if("playstore".equals(EvroriaConstance.moveUplateSite)){
			    try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.lanrobex"));
					startActivity(intent);
				}catch(Exception e){
					
				}
		    }else{
		    		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(EvroriaConstance.moveUplateSite)); 
					startActivity(intent);
		    }
		}
	}
	
	/**
	 * Both registration hooks have empty bodies in this class.
	 */
	public void registerGcm() {};
	public void registerUmeng() {};
	
    /**
     * Copies the current context, server URL, company key and server name into an
     * OOReqMobileInitValue and runs it on its own thread, so those fields must be set before the
     * call.
     */
    public void initMobieValue(){
    	OOReqMobileInitValue mobileInitVal = new OOReqMobileInitValue();
    	mobileInitVal.setContext(mContext);
    	mobileInitVal.setServerDomain(g_serverUrl);
    	mobileInitVal.setCompanyKey(g_companyKey);
    	mobileInitVal.setDomainName(g_serverName);

    	Thread initValThread = new Thread(mobileInitVal);
    	initValThread.start();
    }
    
    /**
     * Builds one File per path, in the same order; an empty array gives an empty result.
     */
    private File[] createFiles(String[] paths){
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
    	boolean result = false;
    	for(File file : files){
    		// Null entries are skipped and directories do not count; the loop stops at the first
    		// match.
    		if(file!=null && file.exists() && file.isFile()){
    			result = true;
    			break;
    		}
    	}
    	return result;
    }

	public void moveMenu(){
		// The session is reset first, then the main menu is opened, and only then does the
		// background login start.
		CommonUtil.reSetSession(this);
		moveMainMenu(true);
		loginProcessLight();	
	}
	
	private Boolean checkWifi() {
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		boolean isWifiAvail = false;
		boolean isWifiConn = false;
		
		// With the Wi-Fi check switched off, the method reports false whatever the network state.
		if(!EvroriaConstance.bWifiCheckYn) return false;
		
		try{
			// getNetworkInfo returns null on devices without Wi-Fi support; the resulting
			// exception is caught and counted as not available.
			isWifiAvail = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
		}catch(Exception e){
			isWifiAvail = false;
		}
		
		try{
			isWifiConn = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		}catch(Exception e){
			isWifiConn = false;
		}
		
		// Wi-Fi counts only when it is both available and connected or connecting.
		if(isWifiAvail && isWifiConn){
			return true;
		}else{
			return false;
		}
		
		
	}
	
	/**
	 * Background loop that empties the evroria/document folder every six hours, but only for the
	 * KB app type.
	 */
	class DeleteDownLoadFIleThread extends Thread{
		public boolean mRunYn = true;
		public void run(){
			super.run();
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/document";
			File f = new File(path);
			// mRunYn is checked only after each full sleep, so clearing it takes effect at the
			// next wake-up. An interrupt during sleep is caught below, and the loop then carries
			// on.
			while(mRunYn){
				try{
					// 6 × 60 × 60 × 1000 = 21,600,000 ms; the first deletion happens only after
					// the first full interval.
					Thread.sleep(6*60*60*1000); //6시간 간격
					if("KB".equalsIgnoreCase(EvroriaConstance.AppType)){
						try{
						if(f!=null && f.exists()){
							File[] file_arr = f.listFiles();
							// Only regular files directly in the folder are removed; subfolders
							// and their contents are left alone.
							for(int i=0;i<file_arr.length;i++){
								File delFile = file_arr[i];
								if(delFile.isFile()){
									delFile.delete();
								}
							}
						}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Searches the server directory for the typed domain text and rebuilds the autocomplete list
	 * from the names returned.
	 */
	class getJson extends AsyncTask<String, String, String> {

		@Override 
		protected String doInBackground(String... strings) {
			String wsResult = null;
			
			// Expects at least one argument; only strings[0] is used, after trimming.
			String inputStr = strings[0].trim();
			
			
			if(inputStr.length() == 0){
				return null;
			}else{
				// Blank input, or input that fails checkLastWord, returns before any request,
				// leaving the previous lists in place.
				if(!CommonUtil.checkLastWord(inputStr)){
					return null;
				}
			}
			
			
			try {
				String targetURL = "http://gw.server-directory.example/evroria/seedsys/seedsys.getServerList" ;
				HttpPost post 			= new HttpPost(targetURL);
				JSONObject jsonObject = new JSONObject();
                jsonObject.put("searchValue", inputStr);
                // Only the AP app type adds aptYn to the search parameters.
                if("AP".equals(EvroriaConstance.AppType)){
                	jsonObject.put("aptYn", true);
                }
                
                ArrayList<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
                // Sends the seed key obtained by sysloginProcess; if that has not run yet, the
                // field is still null.
                nameValuePair.add(new BasicNameValuePair("systemSeedKey", systemSeedKey));
                nameValuePair.add(new BasicNameValuePair("param", jsonObject.toString()));
                
                post.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));
                
                BasicResponseHandler handler = new BasicResponseHandler();
                
                final HttpParams tmpParam = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(tmpParam, 10000);
                HttpClient httpclient = new DefaultHttpClient(tmpParam);
                
                wsResult = httpclient.execute(post, handler);
               
                // All four lists are replaced only after the reply arrives, so a network error
                // keeps the old entries.
                serverList = new ArrayList<String>();
                serverNameList = new ArrayList<String>();
                companyKey = new ArrayList<String>();
                outerAuthTypeList = new ArrayList<String>();
                
                
				JSONObject rootO = new JSONObject(wsResult);		
				
				JSONArray rootA = rootO.getJSONArray("svrList");
				
				for(int i = 0; i < rootA.length(); i++) {
					String svrName = null;
					String svrUrl = null;
					// This local variable hides the companyKey field, which is why the field is
					// reached through MainActivity.this.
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
				}
				}catch(Exception e) {
					// Errors are only logged. A parse failure part-way through can leave the lists
					// filled up to the failing entry, and onPostExecute still runs.
					Log.w("Error", String.valueOf(e.getMessage()));
				}

			return null;
		}
		
		@Override 
		protected void onPostExecute(String data) {
			// Runs on the UI thread and always builds a fresh adapter over serverNameList,
			// whatever doInBackground did.
			adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplete_textview , serverNameList);
			
			serverDomain.setAdapter(adapter);	
			adapter.notifyDataSetChanged();
		}		
	}
	
	/**
	 * Retry search used after a failed login. It sends the same directory query without the aptYn
	 * flag, and retries only when the search matches exactly one server.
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
				String targetURL = "http://gw.server-directory.example/evroria/seedsys/seedsys.getServerList" ;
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
               
                serverList = new ArrayList<String>();
                serverNameList = new ArrayList<String>();
                companyKey = new ArrayList<String>();
                outerAuthTypeList = new ArrayList<String>();
                
                
				JSONObject rootO = new JSONObject(wsResult);		
				
				JSONArray rootA = rootO.getJSONArray("svrList");
				
				// With zero or several matches, the lists end up empty and no retry is made.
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
						
				    	// The counter is raised before each retry, and loginProcess is called from
				    	// this background thread.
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
			// As in getJson, the autocomplete is rebound to whatever serverNameList now holds.
			adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplete_textview , serverNameList);
			
			serverDomain.setAdapter(adapter);	
			adapter.notifyDataSetChanged();
			
		}		
	}
	
}
