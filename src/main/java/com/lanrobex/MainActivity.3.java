/*
 * Runs the login screen and the checks that come before it. onCreate does several things in order:
 * it blocks Wi-Fi use and purges downloaded documents for the "KB" app type, detects a rooted
 * device, registers Firebase and Umeng push tokens, and posts to the initialize URL to merge
 * server login settings into EvroriaConstance and the "pref" SharedPreferences. It then builds the
 * form and may log in automatically from saved credentials. Server choice goes through
 * serverDomain, whose handlers copy one index of serverNameList, serverList, companyKey and
 * outerAuthTypeList into the g_ server fields. The login button checks permissions and inputs,
 * then calls loginProcess. onDestroy stops the purge thread that onCreate starts.
 */
package com.lanrobex;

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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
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
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.evroria.util.OOUtil;
import com.evroria.util.SSLConnect;
import com.lanrobex.handler.EvroriaConstance;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import common.CommonUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
{
	/**
	 * Concatenating with "" turns the external storage File into its path string; onCreate
	 * prefixes it to every entry of RootFilesPath.
	 */
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory() +"";
	/**
	 * Static handle to the latest instance, set early in onCreate. It is passed to CommonUtil for
	 * cookie saving and encode-key lookup, which is why the initialize request checks it for null.
	 */
	public static Context mContext;
	EditText g_idEditView;
	EditText g_passEditView;
	ImageView main_logo;
	ImageView bottom_logo;
	RelativeLayout g_serverinputLayout;
	TextView g_poweredByEvroria;
	RelativeLayout g_mobileAccessLayout;
	TextView g_mobileAccessTextview;
	/**
	 * g_id and g_pass receive the saved (possibly decrypted) credentials near the end of onCreate.
	 */
	String g_id;
	String g_pass;
	String g_version;
	private ProgressDialog mPdProgress;
	
	LinearLayout g_name_input_layout;	//이름 입력창
	LinearLayout g_tel_input_layout;	//휴대폰번호 입력창
	LinearLayout g_id_input_layout;		//id 입력창
	LinearLayout g_pw_input_layout;		//pw 입력창
	
	String g_outerAuthType;				//인증 타입, NM:이름/휴대전화번호
	EditText g_tel_edittext;			//휴대전화 번호 입력창(NM 인증시)
	EditText g_name_edittext;			//이름 입력창(NM 인증시)
	
	/**
	 * Same instance as mContext, kept as an Activity; onCreate uses it to lock portrait
	 * orientation.
	 */
	static Activity mainActivity;
	/**
	 * Written both by the Firebase completion listener and by the saved "regId" preference later
	 * in onCreate, so whichever assignment runs last decides the value.
	 */
	String regId;
	/**
	 * Set by the Umeng success callback, which also stores non-empty tokens under "regIdUMeng";
	 * onCreate also loads that saved value.
	 */
	String regIdUMeng;
	
	/**
	 * The selected company key, server name and server URL come from one of three sources: the
	 * fixed EvroriaConstance values, the saved preferences, or an entry picked from the server
	 * lists.
	 */
	String g_companyKey;
	String g_serverName;
	String g_serverUrl;

	AutoCompleteTextView serverDomain;
	ArrayAdapter<String> adapter;

	PushAgent g_mPushAgent;

	//다운로드 파일삭제용 변수 
	DeleteDownLoadFIleThread g_deleteDownLoadFIleThread;
	
	LinearLayout g_loginInfoLinearLayout;
	ImageView g_serverConfigImageview;
	
	/**
	 * These fields hold Intent extras copied in onCreate; the extras are then removed from the
	 * Intent.
	 */
	String scontentsKey;
	String stemp;
	Boolean ssystemNotiYn;
	Boolean smainSystemNotiYn;
	String sjobkindId;
	String forword;
	String roomKey;
	String addressKey;
	
	/**
	 * Set to 1 when the focus handler rewrites the domain text itself, and reset to 0 by
	 * beforeTextChanged on the next edit.
	 */
	int g_nChangeDomainName;
	/**
	 * When no saved value exists, this becomes "KR:" or "EN:" according to the device language.
	 */
	String g_loginCodeLang; //언어 값 
	String domain; //도메인 
	
	/*언어 관련 변수*/
	
	HashMap<String, String> g_languageMap;
	
	String udid;
	String g_seed;
	/**
	 * Starts false. It becomes true if "su" can be executed or if checkRootingFiles reports a
	 * match, and it is forced false in debug mode.
	 */
	boolean g_isRootingFlag;

	/**
	 * Parallel lists: index i in each of companyKey, serverList, serverNameList and
	 * outerAuthTypeList describes one server, so all four must share the same length and order.
	 */
	List<String> companyKey;
	List<String> serverList;
	List<String> serverNameList;
	List<String> outerAuthTypeList;

	/**
	 * Background purge: the thread sleeps six hours, then, only for the "KB" app type, deletes the
	 * plain files (not subfolders) in the document folder, and repeats until mRunYn is false.
	 */
	class DeleteDownLoadFIleThread extends Thread {

		/**
		 * Cleared by onDestroy together with interrupt(); the loop checks it only after each sleep
		 * ends.
		 */
		public boolean mRunYn = true;

		public void run() {
			super.run();
			final String DOWN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/document";
			
			/* 오피스온 문서 저장경로 */
			File directory = new File(DOWN_PATH);
			
			while (mRunYn)
			{
				try
				{
					// 1000 * 60 * 60 * 6 = 21,600,000 ms, i.e. six hours, which still fits in an
					// int.
					Thread.sleep( 1000 * 60 * 60 * 6 );

					/*KB다운로드 문서 6시간 마다 폴더 내 파일 삭제*/
					if("KB".equalsIgnoreCase(EvroriaConstance.AppType))
					{
						try
						{
							if (directory.exists()) {
								File[] files = directory.listFiles();
								// listFiles() returns null when the path cannot be listed; the
								// resulting NullPointerException is caught below, so that pass
								// simply deletes nothing.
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// The flag is cleared before the interrupt, so the loop, once woken, sees false and stops
		// instead of sleeping another six hours.
		if (g_deleteDownLoadFIleThread != null)
		{
			g_deleteDownLoadFIleThread.mRunYn = false;
			g_deleteDownLoadFIleThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Each stream is closed in its own try block, so one failing close does not skip the others or
	 * the final destroy().
	 */
	private static void closeProcess(Process process)
	{
		try { process.getOutputStream().close(); } catch (Exception e) {}
		try { process.getInputStream().close(); } catch (Exception e) {}
		try { process.getErrorStream().close(); } catch (Exception e) {}
		process.destroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//타이틀바 제거
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);
		mContext = this;
		
		mainActivity = this;
		
		try
		{
			// An empty VmPolicy replaces the process-wide VM policy with one that detects and
			// penalizes nothing.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}
		catch (Exception e) {e.printStackTrace();}
		
		//KB버전이면
		if("KB".equalsIgnoreCase(EvroriaConstance.AppType))
		{
			//Wi-Fi 환경에서 구동 금지
			if(!EvroriaConstance.bDebuggerYn )
			{
				// On Wi-Fi, outside debug mode, a toast is shown. Five seconds later the task
				// moves to the back, the activity finishes and the process is killed; the rest of
				// onCreate still runs in the meantime.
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
				// The thread's first purge happens only after six hours, so the block below also
				// purges once immediately at startup.
				g_deleteDownLoadFIleThread = new DeleteDownLoadFIleThread();
				g_deleteDownLoadFIleThread.start();
				
			}
			catch (Exception e){e.printStackTrace();}
			
			/*kb 다운로드 파일 삭제*/
			try
			{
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
		                // A failed token fetch leaves regId as it was.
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
			// If exec("su") starts a process, the device counts as rooted; when no such binary can
			// be launched, exec throws and the flag stays false. The process is closed right away
			// either way.
			Process suProcess = Runtime.getRuntime().exec("su");
			g_isRootingFlag = true;
			closeProcess(suProcess);
		}
		catch (Exception e)
		{
			g_isRootingFlag = false;
		}
		
		//슈퍼유저 관련 파일이 있는지
		try
		{
			int i = 0; 
			// The array is sized for exactly the thirteen entries filled below through i++; adding
			// a path means enlarging the array too.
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
		
		// The file check runs only when the su test found nothing; its result becomes the flag.
		if( !g_isRootingFlag )
		{
			g_isRootingFlag = checkRootingFiles(createFiles(RootFilesPath));      
		}
		
		getIntent().getStringExtra("OO_PARAM");
		
		//디버그 모드에서는 루팅 체크 해제
		if( EvroriaConstance.bDebuggerYn )
		{
			// Debug builds override both root checks, so the abnormal-device dialog never appears
			// there.
			g_isRootingFlag = false;
		}
		
		// show() does not block, so onCreate continues building the screen. Only pressing Ok
		// finishes the main menu, kills the process and finishes this activity.
		if( g_isRootingFlag )
		{
			AlertDialog.Builder alert_confirm = new AlertDialog.Builder( this );

			alert_confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Any failure here, such as the menu never having been opened, is ignored so
					// the kill below still runs.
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
			// If the package lookup fails, g_version stays null and the version label later reads
			// "Version : null".
			info = pm.getPackageInfo("com.lanrobex", 0);
			g_version = String.valueOf(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		/********************************************* 기기 고유번호 가져오기 *******************************/
		try
		{
			// A failure leaves udid unset here; the login button reads it again before logging in.
			udid = CommonUtil.getUDID();
		}
		catch (Exception e) {}
		/********************************************* 기기 고유번호 가져오기 *******************************/
		
		/************************************** 유엠엥 푸시 기기 등록 *****************************************/
		g_mPushAgent = PushAgent.getInstance(this);
		g_mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				//注册成功会返回device token
				regIdUMeng = deviceToken;
				// Only a non-empty token is written to "pref", so an empty callback value keeps
				// any earlier saved token.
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
		g_mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		// The intent service class is set before onAppStart, so pushes handled from then on go to
		// MyPushIntentService.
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
        
        
        // The powered-by label is hidden unless EvroriaConstance allows it.
        if( !EvroriaConstance.dispPoweredByEvroRia )
        {
        	g_poweredByEvroria.setVisibility(View.GONE);
        }
		
        
      //오피스온 로그인 환경설정 추가 START
        String dMobileUseHttpsYn = String.valueOf(EvroriaConstance.mobileUseHttpsYn);
        // Boolean constants are turned into "true"/"false" strings so that defaults and server
        // values share one form; they are parsed back with Boolean.parseBoolean and saved as
        // strings.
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
    	// This key has no constant default. If the response lacks "mobileEncodeKey", this starting
    	// value is what gets saved.
    	String mobileEncodeKey = "";
    	
    	// SSL 사용 시 서버 접속
    	if (EvroriaConstance.mobileUseHttpsYn)
    	{
			SSLConnect conn = new SSLConnect();
			conn.postHttps(g_serverUrl, 1000, 1000);
		}
    	
    	// Any failure here, whether a thrown exception or a non-200 status, keeps the built-in
    	// EvroriaConstance defaults and saves nothing.
    	try {
			// The request is a form POST whose single field "param" holds an empty JSON object,
			// "{}".
			String dUrl = EvroriaConstance.mobileInitializeUrl + "/evroria/admin/evroria/evroria.getMobileInitialize";

			JSONObject objParam = new JSONObject();

			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("param", objParam.toString()));

			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nvps, "UTF-8");

			HttpClient httpClient = CommonUtil.createHttpClient();
			HttpResponse resp = httpClient.execute(CommonUtil.createHttpPost(ent, dUrl));
			if (mContext != null) {
				// Cookies set by this call are persisted through CommonUtil so that later requests
				// can reuse them.
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), mContext);
			}
			StatusLine statusLine = resp.getStatusLine();
			// The body is read before the status check; a non-200 response skips the whole merge
			// below.
			String respStrResult = OOUtil.parsingData(resp.getEntity().getContent());

			boolean IsStatusCode = false;

			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				IsStatusCode = true;
			}

			if (IsStatusCode) {
				Boolean isSuccess = true;
				JSONObject obj = new JSONObject(respStrResult);

				// Each key overrides its default only when present. For example, a response of
				// {"mobileLoginSelCompanyYn":"false"} changes only that setting, and every other
				// value keeps its EvroriaConstance default.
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
				
				// A non-empty logo URL is downloaded straight into main_logo.
				if( dMobileLoginTopLogo != null && !"".equals(dMobileLoginTopLogo))
				{
					CommonUtil.downloadFile(dMobileLoginTopLogo, main_logo, "LLLL");
				}
				
				// parseBoolean returns true only for "true" in any letter case; a server value
				// such as "Y" or "1" becomes false.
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
				
				// The values are saved as strings under the same key names. Later launches read
				// "mobileLoginTopLogo" and the encode key back from "pref".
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
    	//오피스온 로그인 환경설정 추가 END
        
        /*로그인 설정 환경설정 참조*/
        if( !EvroriaConstance.mobileLoginSelCompanyYn ) //고정 회사/서버 사용
        {
        	// In fixed mode the server input is hidden. Company key and URL are taken from the
        	// constants only when non-empty, and g_serverName and g_outerAuthType are not set
        	// here.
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
        	// In list mode the previous selection comes from preferences, and the auth type
        	// defaults to "ID" when none is stored.
        	g_companyKey = sp.getString("serverCompanyKey", "");
        	g_serverName = sp.getString("serverDomainName", "");
            g_serverUrl = sp.getString("serverDomain", "");
            g_outerAuthType = sp.getString("serverOuterAuthType", "ID");
        }

        /*로그인 설정 환경설정1 참조 END */
        if( (g_companyKey == null || "".equalsIgnoreCase(g_companyKey)) && "KB".equalsIgnoreCase(EvroriaConstance.AppType) )
        {
        	g_companyKey = "5002";
        	g_serverName = "데모회사";
        	g_serverUrl = "https://mobile.demo-company.example:39001";
        	
        	g_outerAuthType = "SA";
        }

		// The access text and site URL are shown only when their flags are true; a null text
		// leaves the layout's own text in place.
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

		// "ch" is the saved remember-login flag that gates the automatic login below.
		Boolean loginYn = sp.getBoolean("ch", false);

		CommonUtil.decryptCipher(sp.getString("id", ""), CommonUtil.getMobileEncodeKey(mContext));
		CommonUtil.decryptCipher(sp.getString("pw", ""), CommonUtil.getMobileEncodeKey(mContext));
		String id;
		String pass;
		// When decrypting the saved id with the mobile encode key yields an empty string, the
		// stored id and pw are used as they are; otherwise both are decrypted. The password
		// follows the id's outcome.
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
		
		g_loginCodeLang = sp.getString("loginCodeLang", "");
		// With no saved language, the device language decides: "ko" gives "KR:", anything else,
		// e.g. "en", gives "EN:".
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
			// Errors from removeLogFile are ignored so they cannot stop the screen from being
			// built.
			removeLogFile();
		}
		catch (Exception e){}	
		
		//언어 리스트 가져오기 
		g_languageMap = CommonUtil.setLanguageMap();
		
		// The shared room, organization and buddy collections are reset each time the login screen
		// is created.
		EvroriaConstance.roomList = new ArrayList<>();
		EvroriaConstance.orgList = new ArrayList<>();
		EvroriaConstance.GroupBuddyList = new JSONArray();

		
		try {
			// If android.os.AsyncTask loads, bRunAndRogin is set false; if it cannot be found, the
			// flag keeps its prior value.
			Class.forName("android.os.AsyncTask");
			// success. AsyncTask exists.
			EvroriaConstance.bRunAndRogin = false;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			// fail. AsyncTask does not exist.
		}
		
		// Portrait is locked unless CommonUtil reports that landscape is allowed.
		if(!CommonUtil.getLandscapeYn(this))
		{
			try
			{
				mainActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
			}
			catch( Exception e ){}
		}
		
		stemp = getIntent().getStringExtra("temp");
		
		scontentsKey = getIntent().getStringExtra("contentsKey");
		
		ssystemNotiYn = getIntent().getBooleanExtra("systemNotiYn", false);
		
		smainSystemNotiYn = getIntent().getBooleanExtra("mainSystemNotiYn", false);
		
		sjobkindId = getIntent().getStringExtra("jobkindId");
		
		
		// Only non-empty extras are copied, so an absent or empty extra leaves the field at its
		// earlier value. "".equals(null) is false, which is why the null check comes second.
		if(!"".equals(getIntent().getStringExtra("forword")) && getIntent().getStringExtra("forword") != null) {
			forword = getIntent().getStringExtra("forword");
		}
		
		
		if(!"".equals(getIntent().getStringExtra("roomKey")) && getIntent().getStringExtra("roomKey") != null) {
			roomKey = getIntent().getStringExtra("roomKey");
		}
		
		
		
		if(!"".equals(getIntent().getStringExtra("addressKey")) && getIntent().getStringExtra("addressKey") != null) {
			addressKey = getIntent().getStringExtra("addressKey");
		}

		serverDomain = (AutoCompleteTextView) findViewById(R.id.serverDomain);
		// The dropdown is backed by serverNameList, so an item position maps to the same index in
		// the other three lists.
		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplete_textview, serverNameList);
		serverDomain.setAdapter(adapter);

		//로그인입력 레이아웃
		g_loginInfoLinearLayout = (LinearLayout)findViewById(R.id.login_info_linear_layout);

		//설정 버튼 클릭으로 입력창 활성화/비활성화
		g_serverConfigImageview = (ImageView)findViewById(R.id.server_config_imageview);
		// Toggles editing of the domain. Disabling it restores the chosen name and closes the
		// dropdown through post(), which runs after the current event; enabling it lets the user
		// type a new domain.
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

		// The action and extras are cleared after being copied into fields, so later reads of
		// getIntent() no longer see them.
		getIntent().setAction("");
		getIntent().removeExtra("temp");
		getIntent().removeExtra("contentsKey");
		getIntent().removeExtra("systemNotiYn");
		getIntent().removeExtra("mainSystemNotiYn");
		getIntent().removeExtra("jobkindId");
		getIntent().removeExtra("forword");
		getIntent().removeExtra("roomKey");
		getIntent().removeExtra("addressKey");

		g_id = id;
		g_pass = pass;

		// The name/phone ("NM") auth type turns off automatic login and swaps the ID and password
		// inputs for name and phone inputs.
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
		

		// Automatic login needs the remember flag and a non-empty id and password. When the seed
		// test passes, sysloginProcess runs; otherwise the session is restored, the main menu
		// opens and loginProcessLight runs.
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

				moveMainMenu(true);
				loginProcessLight();
			}
		}
		
		// Hints come from the language map through the "KR:"/"EN:" prefix chosen above.
		g_idEditView.setHint(CommonUtil.getLanguage(g_loginCodeLang, "ID", g_languageMap));
		g_passEditView.setHint(CommonUtil.getLanguage(g_loginCodeLang, "PASSWORD", g_languageMap));
		serverDomain.setHint(CommonUtil.getLanguage(g_loginCodeLang, "PLEASE_ENTER_YOUR_DOMAIN", g_languageMap));
		g_version_textview.setText("Version : " + g_version);
		
        
        // 사이트 Url 표기 START
        if(sp.getString("mobileLoginHomePageUrl", "") != null && !"".equals(sp.getString("mobileLoginHomePageUrl", "")))
        {
        	if("AP".equals(EvroriaConstance.AppType)) 
        	{
        		g_siteUrl_textview.setText( EvroriaConstance.mobileDispSiteUrl );
        	}
        	else 
        	{
        		g_siteUrl_textview.setText(sp.getString("mobileLoginHomePageUrl", ""));
        	}
        }
		
        if(sp.getString("mobileLoginTopLogo", "") != null && !"".equals(sp.getString("mobileLoginTopLogo", "")))
        {
        	CommonUtil.downloadFile(sp.getString("mobileLoginTopLogo", ""), main_logo, "LLLL");
        }
        
        // 사이트 Url 표기 END
		
		/* 배지카운트 0으로 초기화*/
		GCMIntentService.g_badgeCount = 0;
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count", GCMIntentService.g_badgeCount);
		badgeIntent.putExtra("badge_count_package_name", "com.lanrobex");
		badgeIntent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
		sendBroadcast(badgeIntent);
		/* 배지카운트 0으로 초기화*/
		
		
		// 현재실행 액티비티 확인 START
		ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> Info = am.getRunningTasks(1);
		ComponentName topActivity = Info.get(0).topActivity;
		
		String classNm = topActivity.getClassName();
		
		// 현재실행 액티비티 확인 END
		
		// 진행 다이얼로그
		mPdProgress = new ProgressDialog( this );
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

		// Each edit splits the text on commas and sends the last piece to a new getJson task; both
		// branches do the same. For example, "abc,demo" sends "demo". An empty text still yields
		// one empty piece, because "".split(",") returns [""].
		serverDomain.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				String[] arrInputData;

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
				// A pending programmatic-rewrite mark is cleared on the next change.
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
                // On focus loss, nothing happens if the text is empty. Otherwise, when no server
                // URL is chosen yet, or the text differs from the chosen name, index 0 of the four
                // lists becomes the selection and the field locks. The NM auth type then switches
                // the inputs to name and phone.
                if(!hasFocus){
                	Log.i("MainActive", "포커스를 잃음" + g_serverUrl);
                	try
                	{
                		if( "".equals(g_serverUrl) )
                		{
                			if( "".equals(serverDomain.getText().toString() )  )
                				return;
                			
		                	if( serverNameList != null && serverNameList.size() > 0 )
		                	{
		                		// Marks that the setText below comes from this handler rather than
		                		// the user; that setText also fires the text watcher.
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
                				// An empty field leaves the earlier selection in place.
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
				// The clicked position indexes all four lists, so they must have been filled
				// together and in the same order.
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

		// Without a server URL, the name is cleared too, so the domain field starts empty and
		// editable.
		if (g_serverUrl == null || "".equals(g_serverUrl) )
		{
			g_serverName = "";
		}

		// A known server name locks the domain field; the settings icon unlocks it.
		if (g_serverName != null && !"".equals(g_serverName) )
		{
			//로그인 입력창 비활성화
			serverDomain.setEnabled( false );
			serverDomain.setBackgroundResource( R.drawable.middle_button_border_disable );
		}

		serverDomain.setText( g_serverName );
		g_idEditView.setText(id);
		g_passEditView.setText(pass);

		// With a company already known, focus goes to the password field with the cursor at its
		// end.
		if( g_companyKey != null && !"".equals( g_companyKey) )
		{
			g_passEditView.requestFocus();
			g_passEditView.setSelection( g_passEditView.length() );
		}

		Button btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// All four permissions must be granted; if any is missing, the login is skipped
				// and permissions are requested again.
				boolean isPermit = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;

				if(isPermit) { // 사용자 권한 확인
					udid = CommonUtil.getUDID(); // 기기 고유번호 가져오기

					//인증방식에 따라 입력값 체크
					if("NM".equals(g_outerAuthType) )
					{
						//이름 앞뒤 space trim
						String name = g_name_edittext.getText().toString();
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

					// In selection mode an empty domain stops the login. An empty name together
					// with an empty URL also stops it. Otherwise the typed domain is kept, the
					// spinner is shown and loginProcess starts.
					if (serverDomain.getText().toString().equals("") && EvroriaConstance.mobileLoginSelCompanyYn ) {
						serverDomain.setText("");
						Toast.makeText(MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "ACCESS_DOMAIN", g_languageMap), Toast.LENGTH_LONG).show();
					} else {
						if ("".equals(g_serverName) && "".equals(g_serverUrl)) {
							serverDomain.setText("");
							Toast.makeText(MainActivity.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_COMPANY", g_languageMap), Toast.LENGTH_LONG).show();
						} else {
							domain = serverDomain.getText().toString();

							mPdProgress.show();
							loginProcess();
						}
					}
				}
				else {
					Toast.makeText(MainActivity.this,
							"정상적인 서비스 이용을 위해 사용권한을 허용해주세요.",
							Toast.LENGTH_LONG).show();

					// The permission request is retried on a background thread after a two-second
					// pause, so the toast is seen first.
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
			DownloadManager mana = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
			
			// Only the first row of the download query is examined. For a successful download the
			// name after the last '/' is taken, e.g. "/a/b/report.pdf" gives "report.pdf".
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
}
