/*
 * Lets the user attach photos to a shop entry by taking a picture with the camera or picking
 * images through a media chooser. Each image is shrunk if needed and sent as a multipart POST on
 * its own background thread. The first character of the "shopKey" extra picks the mode: Y opens
 * the camera at once, G and O show the gallery button, and O keeps only one image. Each server
 * reply goes to resultFileHandler, which records the file key, moves or copies the file into the
 * per-shop folder, and redraws a two-column grid of the files that have keys. The save button
 * hands the collected keys, or the full file info when a return script was given, to
 * Main_Cabinet_list and closes the screen.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * Screen state lives in these fields and is shared between the UI thread, the upload threads
 * (through resultFileHandler) and the chooser broadcast receiver.
 */
public class CvsGalleyActivity extends Activity {

	public Context g_context;
	Button g_save_photo_btn, g_camera_btn, g_galley_btn;
	/**
	 * Entries have the form "fileKey name " (key, a space, a file name, a trailing space).
	 * setFIlePathToImageView matches file names inside them, and the remove listener matches them
	 * by key prefix. Initial entries come unchanged from the comma-split fileListInfo extra.
	 */
	public java.util.ArrayList<String> g_FIleKeyList = new ArrayList<String>();
	/**
	 * Filled only when a return script is set; each entry is seven upload result fields, each
	 * followed by "|!|".
	 */
	public java.util.ArrayList<String> g_FIleInfoList = new ArrayList<String>();	// 파일정보 전체
	/**
	 * Ends with a separator, so the per-shop folder built as g_FIlePath + separator + g_shopKey
	 * contains a doubled separator.
	 */
	public String g_FIlePath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"evroria"+File.separator+"temp"+File.separator;
	public String g_cameraOpenYn;
	/**
	 * Every Y, N, G and O anywhere in the extra is removed, not only the leading mode flag; for
	 * example "O42" becomes "42".
	 */
	public String g_shopKey;

	public String g_fileListInfo;
	public ArrayList<ButtonInfo> g_buttonInfo;
	RelativeLayout g_photo_galley_layout;
    public static final int REQ_ACTD_PHTOGALERY_GALLERY = 1;
    public static final int REQ_ACTD_CAMERA_PHTOGALERY = 2;

	String g_loginCodeLang="";
	HashMap<String, String> g_languageMap = null;

	/**
	 * 0 means upload a downscaled copy, 1 means upload the picked file as is; set by the choice in
	 * galleryPixelDialog.
	 */
	public int g_nResolution = 0;

	int nFileUploadCnt = 0;
	/**
	 * When non-empty, uploads use the form endpoint and the save button returns g_FIleInfoList
	 * together with this script and g_viewId.
	 */
	public String g_returnScript = "";
	public String g_viewId = "";

	/**
	 * Read from the "devMode" preference; when true, step-by-step toasts trace the camera and
	 * upload path.
	 */
	public Boolean g_debuggerMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		g_context = this;
		// Built once here; onActivityResult refers to it on the camera path.
		g_mPdProgress1 = new ProgressDialog(this);
		g_mPdProgress1.setMessage("파일업로드 중입니다.");
		g_mPdProgress1.setIndeterminate(true);
		g_mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		g_mPdProgress1.setCancelable(true);

		SharedPreferences prefPref = getSharedPreferences("pref",Activity.MODE_PRIVATE);

		// Falls back to "EN:" as the language code when the preference has never been written.
		g_loginCodeLang = prefPref.getString("loginCodeLang", "EN:");
		g_languageMap = CommonUtil.setLanguageMap();
		setContentView(R.layout.cvs_galley_webview);

		try {
			// Both optional extras go through checkNullString, and any exception also leaves them
			// empty, so later checks only need to compare against "".
			g_returnScript = CommonUtil.checkNullString("", getIntent().getStringExtra("returnScript"));
		} catch( Exception e ){
			g_returnScript = "";
		}

		try {
			g_viewId = CommonUtil.checkNullString("", getIntent().getStringExtra("viewId"));
		} catch( Exception e ){
			g_viewId = "";
		}

		// The shopKey extra must be present and non-empty, because its first character is read as
		// the mode flag.
		g_cameraOpenYn = getIntent().getStringExtra("shopKey").substring(0,1);
		g_shopKey = getIntent().getStringExtra("shopKey").replace("Y", "").replace("N", "").replace("G", "").replace("O", "");
		g_fileListInfo = getIntent().getStringExtra("fileListInfo");

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		g_density = metrics.density;

		g_buttonInfo = new ArrayList<ButtonInfo>();

		// A missing or empty list leaves g_FIleKeyList empty; otherwise each comma-separated piece
		// becomes one key entry without further parsing.
		if( g_fileListInfo != null && !"".equals(g_fileListInfo)) {
			String[] list = g_fileListInfo.split("\\,");
			for( int fi=0; fi < list.length; fi++ ) {
				g_FIleKeyList.add(list[fi]);
			}
		}

		Boolean tabletMode = prefPref.getBoolean("ch", false);
		g_debuggerMode = prefPref.getBoolean("devMode", false);

		// Devices that CommonUtil does not report as landscape are locked to portrait; a failure
		// here is ignored and the orientation stays free.
		if(!CommonUtil.getLandscapeYn(this)){
			/* 폰전용 세로 고정 */
			try{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    }catch(Exception e)
		    {

		    }
		}
		// The media chooser reports the picked images through this broadcast. The receiver is
		// registered as not exported, so only this app can deliver it, and onDestroy unregisters
		// it.
		final IntentFilter filter = new IntentFilter("Mobile_lNc_imageSelectedAction");
		ContextCompat.registerReceiver(this, imageBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// The per-shop folder must exist before resultFileHandler moves or copies uploaded files
		// into it.
		File downloadfoler = new File(g_FIlePath+File.separator+g_shopKey);

		if(!downloadfoler.exists()) {
			downloadfoler.mkdirs();
		}

		g_photo_galley_layout = (RelativeLayout)findViewById(R.id.photo_galley_layout);
		g_save_photo_btn = (Button)findViewById(R.id.save_photo_btn);
		g_camera_btn = (Button)findViewById(R.id.camera_btn);
		g_galley_btn = (Button)findViewById(R.id.galley_btn);

		// Only modes G and O get a working gallery button; in other modes it keeps the visibility
		// set by the layout.
		if("G".equals(g_cameraOpenYn) || "O".equals(g_cameraOpenYn)){
			g_galley_btn.setVisibility(View.VISIBLE);
			g_galley_btn.setOnClickListener(new View.OnClickListener() {	

				@Override
				public void onClick(View v) {
				    	galleryPixelDialog();
				}
			});
		}
		if( "O".equals(g_cameraOpenYn) ) {
			Toast.makeText(this, "1 개의 이미지만 업로드 가능합니다.",10000).show();
		}

		//Y 인경우 바로 카메라 구동
		if("Y".equals(g_cameraOpenYn)){
			// In mode Y the camera starts right away. The millisecond file name is kept in
			// g_fileName so uploadImage can find the photo once the result returns.
			Intent intent = new Intent();
			
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			g_fileName = String.valueOf(System.currentTimeMillis())+".jpg";

			//*temp 폴더 사용
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/temp/");
			File outFile = new File(file,g_fileName);
			// Above API 23 a FileProvider content URI is handed to the camera app, because newer
			// Android versions reject plain file URIs shared with another app.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			    Uri photoURI = FileProvider.getUriForFile(g_context,
			            "com.lanrobex.fileprovider",
			            outFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			}
			startActivityForResult(intent, REQ_ACTD_CAMERA_PHTOGALERY);
		}else{
			//이미 저장된 파일이 있으면 화면에 출력합니다.
			setFIlePathToImageView(g_FIlePath+File.separator+g_shopKey);
		}
		
		// Uses Main_Cabinet_list.g_mContext, so that activity must already exist. Without a return
		// script, only the key list is passed, with empty script and view id.
		g_save_photo_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( g_returnScript != null && !"".equals(g_returnScript) ) {
					((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCvsReturnFileKey( g_FIleInfoList, g_returnScript, g_viewId );
		    	} else {
		    		((Main_Cabinet_list) Main_Cabinet_list.g_mContext).webIfCvsReturnFileKey( g_FIleKeyList, "", "" );		    	
		    	}
		    	finish();
			}
		});
		
		// Starts the camera the same way as mode Y, so each photo overwrites g_fileName with a new
		// millisecond name.
		g_camera_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				g_fileName = String.valueOf(System.currentTimeMillis())+".jpg";
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/temp/");
				File outFile = new File(file,g_fileName);
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				    Uri photoURI = FileProvider.getUriForFile(g_context,
				            "com.lanrobex.fileprovider",
				            outFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				} else {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
				}
				startActivityForResult(intent, REQ_ACTD_CAMERA_PHTOGALERY);
			}
		});
	}

	/**
	 * Returns true when either mobile or Wi-Fi is both available and connected or connecting. A
	 * call that throws, for example when the device has no such network type, leaves that flag
	 * false.
	 */
	private Boolean isNetWork() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		Boolean blnNet1 = false;
		Boolean blnNet2 = false;
		Boolean blnNet3 = false ;
		Boolean blnNet4 = false ;

		try{blnNet1 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isAvailable();}catch(Exception ex){;}
		try{blnNet2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();}catch(Exception ex){;}
		try{blnNet3 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();}catch(Exception ex){;}
		try{blnNet4 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();}catch(Exception ex){;}
		if((blnNet1 && blnNet2) || (blnNet3 && blnNet4)){
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Set on each camera launch and read by uploadImage after the camera returns.
	 */
	String g_fileName = "";
	
	/**
	 * Shows a two-item choice: item 0 sets g_nResolution to 0 (normal) and item 1 sets it to 1
	 * (original). Either item then opens the media chooser with an image-only view; Cancel closes
	 * without changes.
	 */
	private void galleryPixelDialog() {
		final CharSequence[] items = { CommonUtil.getLanguage(g_loginCodeLang, "GALLERY_NORMAL", g_languageMap) //"갤러리 일반",
		                              ,CommonUtil.getLanguage(g_loginCodeLang, "GALLERY_ORIGINAL", g_languageMap)};//"갤러리 원본"

		AlertDialog.Builder builder;
			// On Honeycomb and later, a Holo light dialog theme without an action bar is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			} else {
				builder = new AlertDialog.Builder(this);
			}
		
		builder.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap));
		builder.setItems(items, new DialogInterface.OnClickListener() {

		    public void onClick(DialogInterface dialog, int item) {
		    	if( item == 0 ) g_nResolution = 0;
		    	else if( item == 1 ) g_nResolution = 1;
		    	
		    	// Mode O limits the chooser to 1 image; every other mode allows up to 20.
		    	if("O".equals(g_cameraOpenYn)){
		    		// 1개 업로드.
					MediaChooser.setSelectionLimit(1);
		    	}else{
		    		// 여러장 업로드
					MediaChooser.setSelectionLimit(20);
		    	}

				MediaChooser.showCameraVideoView(false);
				MediaChooser.showOnlyImageTab();
				Intent i = new Intent(CvsGalleyActivity.this, BucketHomeFragmentActivity.class);
				// Value 3 marks this screen as the recipient, and imageBroadcastReceiver ignores
				// broadcasts while the value is anything else.
				EvroriaConstance.fileuploadClass = 3;
				startActivityForResult(i, REQ_ACTD_PHTOGALERY_GALLERY);	
		    	
		    }
		}).setNegativeButton("Cancel", null);
		
		AlertDialog builder2 = builder.create();
		builder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets only the themed dialog content show.
		builder2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		builder2.show();

	}
	
	/**
	 * Only camera results with RESULT_OK are handled here. Gallery picks arrive through
	 * imageBroadcastReceiver instead, which closes the chooser itself with finishActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String test = "";

		if( g_debuggerMode ) Toast.makeText(this, "카메라 테스트 1 / 코드 :["+String.valueOf(requestCode)+"]["+String.valueOf(resultCode)+"]",10000).show();

		// In debug mode, shows which package handles image capture; if no app resolves the intent,
		// the exception is swallowed.
		if( g_debuggerMode ) {
			try {
  				PackageManager packageManager = getPackageManager();

    			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    			ComponentName cn = intent.resolveActivity(packageManager);

    			test = cn.getPackageName();
    			Toast.makeText(this, "카메라 패키지"+test,10000).show();
			} catch( Exception e ) {}
		}

		if (resultCode == RESULT_OK) {
			if( g_debuggerMode ) Toast.makeText(this, "카메라 테스트 2",10000).show();
			switch (requestCode) {
			// 사진
			case REQ_ACTD_CAMERA_PHTOGALERY:
				if( g_debuggerMode ) Toast.makeText(this, "카메라 테스트 3",10000).show();

				if(g_mPdProgress1.isShowing()){
		            g_mPdProgress1.show();
		        }
				
				// When offline, checks up to three times, 200 ms apart, on the UI thread. The
				// first check that finds a network uploads and leaves the loop; if none does,
				// checkContinueNetwork asks the user.
				if (!isNetWork()) {
					boolean isupload = false;
					for (int i = 0; i < 3; i++) {
	
						try {
							Thread.sleep(200);
							if (!isNetWork()) {
								continue;
							}
							isupload = true;
							uploadImage();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						break;
					}
					if (!isupload) {
						checkContinueNetwork();
					}
				}				
				else {
					uploadImage();
				}			
				
				break;
			}
		}
	}
	
	/**
	 * The dialog cannot be dismissed by back or outside touch. Confirm re-checks the network and
	 * shows this dialog again until a network is found and uploadImage runs; Cancel does nothing,
	 * so the photo stays local and is not uploaded.
	 */
	public void checkContinueNetwork() {
		AlertDialog.Builder builder = new AlertDialog.Builder(g_context);
		builder.setMessage(
						"네트워크가 불안정합니다.\n다시 시도하시겠습니까?\n계속해서 동일한 현상 발생시 다른장소에서 확인 부탁드립니다.")
				.setCancelable(false)
				.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if(!isNetWork()){
									checkContinueNetwork();
								}
								else{
									uploadImage();
								}
							}

						})
				.setNegativeButton("취소",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}

	
	/**
	 * Reads the camera photo named g_fileName, scales it so neither side exceeds 1024 px, and
	 * writes it as JPEG quality 60 under a new millisecond name in the same temp folder. It then
	 * starts an ImageUp thread for that new file.
	 */
	public void uploadImage(){

		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/temp/");
		File outFile = new File(file,g_fileName);

		if( g_debuggerMode ) Toast.makeText(this, "카메라 테스트 4",10000).show();
		
		final String sFilePath;
		Bitmap bitmap = BitmapFactory.decodeFile( outFile.getPath());
		
		int nHeight = bitmap.getHeight();
		int nWidth = bitmap.getWidth();

		if( g_debuggerMode ) Toast.makeText(this, "카메라 테스트 5",10000).show();

		// Both sides shrink by 5% per step with truncation, which keeps the aspect ratio roughly.
		// For example, 1100x800 becomes 1045x760 after one step and 992x722 after the next. The
		// second loop handles images that are taller than wide.
		while(nWidth > 1024) {
			nWidth = (int)((double)nWidth*0.95);
			nHeight = (int)((double)nHeight*0.95);
		}

		while(nHeight > 1024) {
			nHeight = (int)((double)nHeight*0.95);
			nWidth = (int)((double)nWidth*0.95);
		}

		bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
		if( g_debuggerMode ) Toast.makeText(this, "카메라 테스트 6",10000).show();
				
		String fileNamePath = String.valueOf(System.currentTimeMillis())+".jpg";
		String fileFullPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/temp/";

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(fileFullPath+fileNamePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "파일 생성에 실패하였습니다.",10000).show();
			e.printStackTrace();
		} finally {
			if (fOut != null) {
	            try {
	                fOut.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	                Toast.makeText(this, "파일 생성에 실패하였습니다.",10000).show();
	            }
	        }
		}
		if( g_debuggerMode ) Toast.makeText(this, "카메라 테스트 7",10000).show();
		
		sFilePath = fileFullPath+fileNamePath;
		
		// The original camera file is sent to the media scanner so it appears in the device
		// gallery.
		Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		
		// 촬영 원본 파일 스캔
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
		    Uri photoURI = FileProvider.getUriForFile(g_context,
		            "com.lanrobex.fileprovider",
		            outFile);
			scanIntent.setData(Uri.fromFile(outFile));
		} else {
			scanIntent.setData(Uri.fromFile(outFile));
		}

		g_context.sendBroadcast(scanIntent);

		// Final copies of the scaled size are needed for the runnable, and they are later reported
		// as slots 7 and 8 of the file info.
		final int nImageWidth = nWidth;
		final int nImageHeight = nHeight;
		// The upload itself runs on a new thread, since Android forbids network calls on the main
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				ImageUp imagup = new ImageUp();
				imagup.setImageWidth(String.valueOf(nImageWidth));
				imagup.setImageHeight(String.valueOf(nImageHeight));
				imagup.setFilePath(sFilePath);
				Thread uploadTherad = new Thread(imagup);
				uploadTherad.start();
			}
		});	
	}

	private ProgressDialog g_mPdProgress1;
	
	
	/**
	 * Acts only while fileuploadClass is 3. For each picked path, it either saves a downscaled
	 * copy under evroria/temp (resolution 0) or uses the picked file directly (resolution 1), then
	 * starts one ImageUp thread per image. With resolution 1 the size values stay 0, so 0 is sent
	 * as the width and height.
	 */
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {			
			if(EvroriaConstance.fileuploadClass == 3){				
				Toast.makeText(CvsGalleyActivity.this, "Image Count :"+intent.getStringArrayListExtra("list").size(), Toast.LENGTH_SHORT).show();
				finishActivity(REQ_ACTD_PHTOGALERY_GALLERY);
				final ArrayList<String> g_sList = intent.getStringArrayListExtra("list");
				
				if(g_sList!=null&&g_sList.size()>0){
					
					// Holds one upload thread per image of the latest pick; a new pick replaces
					// the array.
					uploadThread = new Thread[g_sList.size()];
					String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
					
					int nImageWidth = 0;
					int nImageHeight = 0;
					
					for(int i=0; i < g_sList.size();i++){
						
						File fileImage = new File(g_sList.get(i));																		
						String sFileFullPath;
						// Resolution 0 uploads a downscaled copy saved under evroria/temp;
						// resolution 1 uploads the picked file as is.
						if(g_nResolution == 0){
							Bitmap bitmap = BitmapFactory.decodeFile(fileImage.getAbsolutePath());
							nImageHeight = bitmap.getHeight();
							nImageWidth = bitmap.getWidth();
									
							// Same 5%-per-step shrink as in uploadImage, so neither side of the
							// copy exceeds 1024 px.
							while(nImageWidth  > 1024) {
								nImageWidth = (int)((double)nImageWidth*0.95);
								nImageHeight = (int)((double)nImageHeight*0.95);
							}
	
							while(nImageHeight > 1024) {
								nImageHeight = (int)((double)nImageHeight*0.95);
								nImageWidth = (int)((double)nImageWidth*0.95);
							}
							
							Bitmap userImage = Bitmap.createScaledBitmap(
									bitmap, nImageWidth, nImageHeight, true);									
							String fileName = System.currentTimeMillis()+".jpg";
							String rootSD = sdcard +"/evroria/temp/";
											
							CommonUtil.saveBitmapToFileCache(userImage, rootSD, fileName);
							sFileFullPath = rootSD + fileName;					
						}
						else{
							sFileFullPath = fileImage.getAbsolutePath();
						}
						
										
						try {
							
							ImageUp imagup = new ImageUp();		
							imagup.setFilePath(sFileFullPath);
							imagup.setImageWidth(String.valueOf(nImageWidth));
							imagup.setImageHeight(String.valueOf(nImageHeight));
							// With a return script, the upload goes to the form endpoint so its
							// full info can be returned to the web page.
							if( g_returnScript != null && !"".equals(g_returnScript) ) {
								imagup.setUploadType("FORM");
							}
							
							uploadThread[i] = new Thread(imagup);
							uploadThread[i].start();
						} catch (Exception e) {
							runOnUiThread(new Runnable(){
								public void run() {
									Toast.makeText(g_context,
											"인터넷이 원할 하지 않습니다.\n파일업로드를 다시 실행해 주세요./ "+
											e.toString(), 10000).show();
								}
							});
						}
					}
				}
			}
		}	
	};
	
	/**
	 * Created on the main thread, so its messages from upload threads are handled there and list
	 * and view changes stay on the UI thread. msg.obj is the nine-slot array from responseHandler:
	 * key, server name, local path, fileEncPath, URL, target kind, mapping key, width, height.
	 */
	public Handler resultFileHandler = new Handler(){
		public void handleMessage(android.os.Message msg){
			String[] fileInfo = (String[]) msg.obj;

			// In mode O both lists restart before each result, so only the latest upload is kept.
			if("O".equals(g_cameraOpenYn)) {
				g_FIleKeyList = new ArrayList<String>();
				g_FIleInfoList = new ArrayList<String>();
			}

			if( g_returnScript != null && !"".equals(g_returnScript) ) {
				// A result with key 15 produces "15 " + getFIleName(fileEncPath) + " ". The info
				// entry joins slots 0 to 6 only, so width and height are left out.
				g_FIleKeyList.add(fileInfo[0]+" "+CommonUtil.getFIleName(fileInfo[3])+" ");
				g_FIleInfoList.add(fileInfo[0]+"|!|"+fileInfo[1]+"|!|"+fileInfo[2]+"|!|"+fileInfo[3]+"|!|"+fileInfo[4]+"|!|"+fileInfo[5]+"|!|"+fileInfo[6]+"|!|");
	    	} else {
	    		g_FIleKeyList.add(fileInfo[0]+" "+CommonUtil.getFIleName(fileInfo[3])+" ");
	    	}
						
			File fromFile = new File(fileInfo[2]);
			// The moved or copied file is named with getFIleName of fileEncPath, the same name put into the
			// key entry above. setFIlePathToImageView shows only files whose names appear in
			// g_FIleKeyList.
			File toFile = new File(g_FIlePath+File.separator+g_shopKey+File.separator+CommonUtil.getFIleName(fileInfo[3]));
			// Files already under g_FIlePath, such as camera output and scaled copies in
			// evroria/temp, are moved. A picked original from elsewhere is copied, so the user's
			// file stays where it is.
			if( fileInfo[2].startsWith(g_FIlePath) ) {
				fromFile.renameTo(toFile);
			} else {
				copyFile(fromFile, toFile);
			}
			setFIlePathToImageView(g_FIlePath+File.separator+g_shopKey);
		
		}		
	};
	/**
	 * Filled by imageBroadcastReceiver.
	 */
	Thread[] uploadThread;

	/**
	 * Streams the file in 8 KB chunks until read returns no more bytes. An I/O error is printed
	 * and can leave a partial target; both streams are closed either way.
	 */
	private void copyFile(File from, File to) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
			try { if (out != null) out.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
	
	/**
	 * One upload job: run posts the file named by filePath, and responseHandler turns the reply
	 * into a message for resultFileHandler. The setters must be called before the thread starts.
	 */
	class ImageUp implements Runnable{
		private String filePath = "";
		private boolean webIfYn = false;
		private String uploadType = "";

		private String imageWidth = "";
		private String imageHeight = "";
		
		public String getImageWidth() {
			return imageWidth;
		}
		public void setImageWidth(String imageWidth) {
			this.imageWidth = imageWidth;
		}
		public String getImageHeight() {
			return imageHeight;
		}
		public void setImageHeight(String imageHeight) {
			this.imageHeight = imageHeight;
		}
		public String getUploadType() {
			return uploadType;
		}
		public void setUploadType(String uploadType) {
			this.uploadType = uploadType;
		}
		public boolean isWebIfYn() {
			return webIfYn;
		}
		public void setWebIfYn(boolean webIfYn) {
			this.webIfYn = webIfYn;
		}
		public String getFilePath() {
			return filePath;
		}
		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
		
		/**
		 * Runs on the upload thread. It expects a JSON "result" object with an int fileKey,
		 * fileName and fileEncPath, plus optional fileUrl, thumFileUrl, targetKind and
		 * mappingFileKey. If parsing fails, a toast is shown and nothing is posted, so the image
		 * is never added to the grid. The raw body is returned either way.
		 */
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>(){

			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				String responseBody = null;
				responseBody = CommonUtil.parsingData(response.getEntity()
						.getContent());

				JSONObject jsonobject;
				try {
					
					jsonobject = new JSONObject(responseBody);
					JSONObject pjsonObject = new JSONObject();
					JSONObject json = jsonobject.getJSONObject("result");
					
					// fileKey, fileName , filePath, fileEncPath
					String fileInfo[] = { "", "", "","","","","","",""};
					
					// Slot 2 is the local file that was sent, which the handler later moves or
					// copies into the shop folder.
					fileInfo[0] = String.valueOf(json.getInt("fileKey"));
					fileInfo[1] = json.getString("fileName");
					fileInfo[2] = filePath;
					fileInfo[3] = json.getString("fileEncPath");
					
					if( json.has("fileUrl") ) fileInfo[4] = json.getString("fileUrl");
					// When both URLs are present, thumFileUrl overwrites fileUrl in slot 4.
					if( json.has("thumFileUrl") ) fileInfo[4] = json.getString("thumFileUrl");
					if( json.has("targetKind") ) fileInfo[5] = json.getString("targetKind");
					if( json.has("mappingFileKey") ) fileInfo[6] = json.getString("mappingFileKey");
					
					// Slots 7 and 8 stay "" unless a size was set; the gallery path with
					// resolution 1 sets "0".
					if( !"".equals(imageWidth)) fileInfo[7] = imageWidth;
					if( !"".equals(imageHeight)) fileInfo[8] = imageHeight;
					
					Message msg = new Message();
					msg.obj = fileInfo;			
					
					resultFileHandler.sendMessage(msg);
					
					
				} catch (Exception e) {
					
					runOnUiThread(new Runnable(){
						public void run() {
							Toast.makeText(g_context,
									"인터넷이 원할 하지 않습니다.\n파일업로드를 다시 실행해 주세요.",
									10000).show();
						}
					});
					
					e.printStackTrace();
				}
				return responseBody;
			}
		};
		
		/**
		 * Any non-empty uploadType selects uploadFormAttachFile; otherwise uploadAttachFile is
		 * used. The multipart body has three parts: the file as image/jpeg under "uploadFile", the
		 * address seed key, and "param" holding an empty JSON object.
		 */
		@Override
		public void run() { 
			String addrUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.uploadAttachFile";
			String targetUrl = "";
			
			// 웹인터페이스 파일업로드 후 파일정보 전달 하기 위한 파일업로드 URL
			if( !"".equals(uploadType)) {
				targetUrl = EvroriaConstance.OOM_domain+"/evroria/seedaddr/seedaddr.uploadFormAttachFile";
			} else {
				targetUrl = addrUrl;
			}
			try {
				JSONObject newJsonObj = new JSONObject();
				File file = new File(getFilePath());
				HttpPost httppost = new HttpPost(targetUrl);
				httppost.setHeader("Connection", "Keep-Alive");
				httppost.setHeader("Accept-Charset", "UTF-8");
				httppost.setHeader("ENCTYPE", "multipart/form-data");

				// Browser-compatible multipart mode with UTF-8 keeps non-ASCII file names readable
				// by the server.
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8")); 

				FileBody filebody = new FileBody(file, file.getName(), "image/jpeg", null);
				entity.addPart("uploadFile", filebody);
				entity.addPart("addressSeedKey", new StringBody(EvroriaConstance.myAddressSeedKey));
				entity.addPart("param", new StringBody(newJsonObj.toString()));

				httppost.setEntity(entity);

				BasicHttpParams httpParameters = new BasicHttpParams();
				
				// Connect and read timeouts are both 2 minutes (120000 ms). A timeout or any other
				// error shows a toast on the UI thread, and that image is not added.
				int timeoutConnection = 2*60*1000; 
		        HttpConnectionParams.setConnectionTimeout(httpParameters,
		                    timeoutConnection);  
		        
		        int timeoutSocket =2*60*1000;
		        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  

				httppost.setParams(httpParameters);
				CommonUtil.createHttpClient().execute(httppost, responseHandler);
				

			} catch (ConnectTimeoutException e) {
				
				runOnUiThread(new Runnable(){
					public void run() {
						Toast.makeText(g_context,
								"인터넷이 원할 하지 않습니다.\n파일업로드를 다시 실행해 주세요./ "+
								e.toString(), 10000).show();
					}
				});
				
				
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				
				runOnUiThread(new Runnable(){
					public void run() {
						Toast.makeText(g_context,
								"인터넷이 원할 하지 않습니다.\n파일업로드를 다시 실행해 주세요./ "+
								e.toString(), 10000).show();
					}
				});
				
				
				e.printStackTrace();
			} catch (Exception e) { 
				e.printStackTrace();
				runOnUiThread(new Runnable(){
					public void run() {
						Toast.makeText(g_context,
								"인터넷이 원할 하지 않습니다.\n파일업로드를 다시 실행해 주세요./ "+
								e.toString(), 10000).show();
					}
				});
			} 
		}
	}


	/**
	 * The parameter is the folder to list, and inside this method g_shopKey means that path, not
	 * the field. The layout and g_buttonInfo are cleared and rebuilt from the folder, showing only
	 * files whose names appear in a g_FIleKeyList entry.
	 */
	public void setFIlePathToImageView(String g_shopKey) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		File absDir = new File(g_shopKey);
		String[] fileList = absDir.list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				return true;
			}

		});
		g_photo_galley_layout.removeAllViewsInLayout();
		g_buttonInfo.clear();
		
		// 2개 가로
		int col = 2;
		// Two square tiles per row: half the screen width minus 20 dp. For example, 1080 px at
		// density 3 gives 540 - 60 = 480 px.
		int widthImage = (dm.widthPixels/col)-(int)(g_density*20);

		BitmapFactory.Options options = new BitmapFactory.Options();

		
		int nColIndex = 0;
		int nRowIndex = 0;	
		String sKeyName = null;
		
		for (int fIndex = 0; fIndex < fileList.length; fIndex++) {
			
			// 파일키 목록에 있는 파일만 표시
			boolean blnShow = false;
			for(int ki=0; ki<g_FIleKeyList.size(); ki++) {
				sKeyName = g_FIleKeyList.get(ki);
				// The match must not sit at index 0, since entries start with the key and a space.
				// For example, file "ab.jpg" is found at index 3 in "15 ab.jpg ".
				if( sKeyName.indexOf(fileList[fIndex] ) > 0 ) {
					blnShow = true;
					break;
				}
			}
			
			if( !blnShow ) continue;

			String fullPathName = g_shopKey +File.separator+ fileList[fIndex];
			Bitmap bm = BitmapFactory.decodeFile(fullPathName, options);

			ImageView iv = new ImageView(g_context);
			ImageView minBtn = new ImageView(g_context);					
		
			ButtonInfo btnInfo  = new ButtonInfo();
		
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthImage,widthImage);

			// Even tile counts go in the left column at 15 dp; odd counts go right at 25 dp plus a
			// tile width and then advance the row. Each row starts one tile plus 10 dp lower. At
			// density 3 with 480 px tiles, the second tile sits at left 555, and the third at top
			// 510.
			if(nColIndex%2 == 0){
				params.topMargin = nRowIndex *widthImage +(int)(nRowIndex *(g_density *10));
				params.leftMargin = (int)(g_density *15);				
			} else {
				params.topMargin = nRowIndex *widthImage +(int)(nRowIndex *(g_density *10));
				params.leftMargin = (int) (g_density *25) + widthImage;
				nRowIndex++;
			}
			nColIndex++;
			
			iv.setBackgroundResource(R.drawable.blue_button_border);
			iv.setPadding((int)(g_density *10),(int)(g_density *10),(int)(g_density *10),(int)(g_density *10));
			iv.setCropToPadding(true);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(params);
			iv.setImageBitmap(bm);
			
			ViewGroup.MarginLayoutParams temp = (ViewGroup.MarginLayoutParams)iv.getLayoutParams();
			
			// The 30 dp remove button is aligned with the tile top and starts 20 dp before the
			// tile's right edge, so it overhangs the corner.
			params = new RelativeLayout.LayoutParams((int)((30*g_density)),(int)((30*g_density)));
			minBtn.setBackgroundResource(R.drawable.minus_20151110);
			params.topMargin = temp.topMargin;
			params.leftMargin = (temp.leftMargin+temp.width) - ((int)(g_density *20));
			minBtn.setOnClickListener(mClickListener);
			minBtn.setLayoutParams(params);		
			
			// The key is the first space-separated token of the matched entry and must parse as an
			// int. Adding 1000000 gives the view id that mClickListener uses to find the button.
			btnInfo.setFileKey(sKeyName.split("\\ ")[0]);
			btnInfo.setMinusBtn(minBtn);
			minBtn.setId(Integer.parseInt(btnInfo.getFileKey())+1000000);
			btnInfo.setPhotoImage(iv);
						
			g_photo_galley_layout.addView(iv);
			g_photo_galley_layout.addView(minBtn);
			g_buttonInfo.add(btnInfo);

			// Keeps the remove button drawn above its photo so it stays clickable.
			minBtn.bringToFront();
		}
		
		
		g_photo_galley_layout.invalidate();
		
	}
	
	/**
	 * Finds the ButtonInfo whose remove button was clicked, drops its views, the first key entry
	 * starting with that key and the first info entry starting with key + "|!|". The grid is then
	 * rebuilt; the file stays on disk but is hidden because its name is no longer in the key list.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {		
		public void onClick(View v) {
			int nSize = g_buttonInfo.size();
			for(int i =0; i<nSize;i++){
				ButtonInfo btnInfo =g_buttonInfo.get(i); 
				if(v.getId() == btnInfo.getMinusBtn().getId()){
					g_photo_galley_layout.removeView(btnInfo.getPhotoImage());
					g_photo_galley_layout.removeView(btnInfo.getMinusBtn());
					for(int fk = 0; fk< g_FIleKeyList.size(); fk++) {
						if( g_FIleKeyList.get(fk).startsWith(btnInfo.getFileKey())){
							g_FIleKeyList.remove(fk);
							break;	
						}
					}
					for(int fi = 0; fi< g_FIleInfoList.size(); fi++) {
						if( g_FIleInfoList.get(fi).startsWith(btnInfo.getFileKey()+"|!|")){
							g_FIleInfoList.remove(fi);
							break;
						}
					}
					g_buttonInfo.remove(i);
					break;
				}
			}
			
			setFIlePathToImageView(g_FIlePath+File.separator+g_shopKey);
			
		}
	};


	/**
	 * Unregisters the receiver registered in onCreate so no broadcast reaches the finished
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(imageBroadcastReceiver);
		super.onDestroy();
		Log.d("MAIN_CABINET", "onDestroy");
		System.gc();
	}
	
	/**
	 * Ties one grid photo to its remove button and file key so a click can remove the right views
	 * and list entries.
	 */
	public class ButtonInfo {
		ImageView minusBtn = null;
		ImageView photoImage = null;
		String fileKey = null;
		public ImageView getPhotoImage() {
			return photoImage;
		}
		public void setPhotoImage(ImageView photoImage) {
			this.photoImage = photoImage;
		}
		public ImageView getMinusBtn() {
			return minusBtn;
		}
		public void setMinusBtn(ImageView minusBtn) {
			this.minusBtn = minusBtn;
		}
		public String getFileKey() {
			return fileKey;
		}
		public void setFileKey(String fileKey) {
			this.fileKey = fileKey;
		}
	}

	/**
	 * Display density from onCreate; the grid uses it to turn dp margins and sizes into pixels.
	 */
	float g_density;
}
