package com.lanrobex;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.evroria.module.request.OOReqRoomList;
import com.evroria.util.OOUtil;
import com.lanrobex.handler.EvroriaConstance;
import com.umeng.message.PushAgent;

import common.CommonUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity{
    private static final int REQUEST_PERMISSIONS_CODE = 10003;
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
    public static Context mContext;    
	String addressKey;
    String g_outerAuthType;
	String g_version;	
	int g_nLoginTryCount ;
	String g_loginCodeLang;
	HashMap<String, String> g_languageMap ;
	// 실행 판단 변수
	boolean Running;
	// 성공 or 실패여부 String
	String stemp;
	// 핸들러선언
	private final Handler handler;	
    AutoCompleteTextView serverDomain;        
    //서버 키		
	String systemSeedKey;
	String regId;	
	String regIdUMeng;
	PushAgent g_mPushAgent;
	
	private final Handler timeoutHandler;
	private final Handler LoginHandler;
	String forword;
	String roomKey;
	Boolean ssystemNotiYn ;
	Boolean smainSystemNotiYn ;
	String sjobkindId;
	String scontentsKey;
	private ProgressDialog mPdProgress;
	String udid;
	
	//외부 계정 로그인 관련
	EditText g_idEditView, g_passEditView, g_name_edittext, g_tel_edittext;
	String g_serverUrl, g_serverName, g_companyKey;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		if(requestCode == REQUEST_PERMISSIONS_CODE){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				
			}
		}
	}
	
	// 업데이트APK 클릭시 이벤트
	public void Update(String apkurl) {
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
					File file = new File(dir, "app.apk");
					FileOutputStream fos = new FileOutputStream(file);

					InputStream is = conn.getInputStream();
					byte[] buffer = new byte[1024];
					int idx = 0;
					while ((idx = is.read(buffer)) != -1) {
						fos.write(buffer, 0, idx);
					}

					// close
					fos.close();
					is.close();

					if (!hasSameSigner(file)) {
						file.delete();
						result = "Update error! invalid package";
						return result;
					}

					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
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
	public void clearPassword() {
		g_passEditView.setText("");		
	}	
	public void updateApk() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "TOO_LOW_VER", g_languageMap));
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton("Download", new OkOnClickListener());
		alertDialog.setNegativeButton("Cancel", new CancelOnClickListener());
		alertDialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 11:					
					if(resultCode==RESULT_OK) {
						moveMenu();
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
	    	String url = "http://gw.seedserver.example/evroria/seedsys/seedsys.getServerList";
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
				jArray = (new JSONObject(strResource)).getJSONArray("svrList");	
			}
    	} catch(Exception e) {}
    	return jArray;
    }
    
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
        LayoutInflater inflater = getLayoutInflater(); // LayoutInflater 생성

        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toastcustom)); // 앞서 만든 뷰를 정의해줌

        TextView txtMessage = (TextView)layout.findViewById(R.id.texttoast); // 앞서 만든 레이아웃에서 TextView를 정의
        txtMessage.setText(CommonUtil.cutBytes(text, 118)); // 여기서 텍스트를 바꿔줌

        Toast toast = new Toast(getBaseContext()); // Context를 설정해줌
        toast.setView(layout); // 위에서 설정해놓은 뷰를 Toast에 적용시킴
        toast.setDuration(Toast.LENGTH_LONG); // 얼마나 길게 보여질 것인지 설정
        toast.show(); // Toast 실행
    }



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
			@Override
			public void run() {
				// 로그인 버튼 클릭 시 Server와의 통신과 Server로부터 전달받은 값을 Handler로 넘긴다.
				String url = g_serverUrl+"/evroria/seedsys/seedsys.loginAddressGCM";
				Log.i("url",url);
				try {
					//서버 정보가 없으면 입력한 도메인으로 서버 정보를 조회한다.
					if("".equals(serverDomain.getText().toString())==false && ("".equals(g_serverUrl) || "".equals(g_companyKey) || "".equals(g_companyKey))) {
						new getJson().execute(serverDomain.getText().toString());
						return;
					} else if(g_nLoginTryCount>1) {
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
							nameValuePairs.add(new BasicNameValuePair("addressToken", Base64.encodeToString(g_passEditView.getText().toString().getBytes(), Base64.NO_WRAP)));
						}else{
							nameValuePairs.add(new BasicNameValuePair("addressToken", g_passEditView.getText().toString()));
						}
			    	}
					nameValuePairs.add(new BasicNameValuePair("encPasswordYn", String.valueOf(EvroriaConstance.bEncPassword)));
					nameValuePairs.add(new BasicNameValuePair("outerAuthType", g_outerAuthType));

					//regId값이 없을 경우 UDID 사용
					if ("".equals(regId) || regId == null) {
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

}
