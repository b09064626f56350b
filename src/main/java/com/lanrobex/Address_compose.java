/*
 * Screen for entering or editing one address-book entry, with an optional photo uploaded first and
 * then referenced by key in the save request. onCreate reads the language settings from the
 * Main_Cabinet_list instance, the address seed key from the "pref" preferences, and the cabinet,
 * card, contents and field values from the launching intent, then fills the form. The photo button
 * opens DialogSelectOption; onActivityResult turns the chosen image into a file path and starts
 * ImageUp on a worker thread, which stores the returned file key and signals handler. Save checks
 * four fields and runs an OOReqSaveAddress on a new thread; a what 0 message to saveAddressHandler
 * refreshes Main_Cabinet_list and closes the screen.
 */
package com.lanrobex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.module.request.OOReqSaveAddress;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class Address_compose extends BaseActivity {

	EditText firstname, lastname, comp, dept, position, tel, EMail;
	Button save_address;
	/**
	 * addrKey and cabinetKey are overwritten in onCreate; cabinetKey comes from getStringExtra, so
	 * it is null when the intent carries no "cabinetKey".
	 */
	String addrKey = "", cabinetKey = "0", addrUrl = "", addrLastName, addrFirstName, addrComp, addrDept, addrPosition, addrTel, addrEmail;
	/**
	 * Defaults to 0 when the intent has no "contentsKey"; saveAddressHandler uses 0 to pick the
	 * plain list refresh, while a nonzero key also reloads the detail web view.
	 */
	int contentsKey = 0;
	int namecardKey = 0;
	ImageButton addressImage;
	Uri uri;
	ProgressDialog fileUpload;
	/**
	 * Set in onCreate, so it points at the most recently created instance of this screen.
	 */
	public static Context mContext;
	String userImageFileKey = null;
	String attachfilename = null;
	/**
	 * Null until an upload response yields result.fileKey; the save click then sends "0" as the
	 * image key instead.
	 */
	String attachfilekey = null;
	/**
	 * Filled from the media DATA column in onActivityResult on the main thread and read later by
	 * ImageUp.run on the worker thread.
	 */
	String absolutePath = "";
	String g_loginCodeLang = "";
	HashMap<String, String> g_languageMap = null;
	ImageView g_leftBackImageview;
	RelativeLayout g_menuHeader;
	TextView g_header_title_textview;

	TextView lastnameTitleTextview, firstnameTitleTextview, emailTitleTextview, telTitleTextview, compTitleTextview, deptTitleTextview, posTitleTextview ;

	/**
	 * Reacts only to what 0, which ends the screen after the save; any other value is ignored and
	 * the form stays open.
	 */
	public Handler saveAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(Address_compose.this, CommonUtil.getLanguage(g_loginCodeLang, "SAVE_SUCCESS", g_languageMap),
						1000).show();
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).__changeContentsCountInCabinet(1);
				if(contentsKey != 0){
					((Main_Cabinet_list) Main_Cabinet_list.g_mContext).requestAddressList(true);
					Message message1 = new Message();
					((Main_Cabinet_list) Main_Cabinet_list.g_mContext).handlerReloaddetailWebView.sendMessage(message1);
				}else{
					((Main_Cabinet_list) Main_Cabinet_list.g_mContext).requestAddressList(false);
				}
				finish();
			}
		}
	};

	/**
	 * Offers Gallery or Camera; the request codes 1 and 2 are what onActivityResult uses to pick
	 * its branch.
	 */
	private void DialogSelectOption() {
		final String[] items = new String[] { "Gallery", "Camera" };
		AlertDialog.Builder builder;
		// The Holo dialog theme exists only from API 11, so older devices get the default builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Reference comparison matches here because items holds these same string
				// literals.
				if (items[item] == "Gallery") {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
					startActivityForResult(intent, 1);

				} else if (items[item] == "Camera") { // 카메라 클릭시
					Intent intent = new Intent();
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					// Any request code other than 1 falls into the camera branch of
					// onActivityResult.
					startActivityForResult(intent, 2);

				}
			}
		}).setNegativeButton("Cancel", null);
		AlertDialog dialog = builder.create();
		// Removes the dialog title area and makes its window background transparent, so only the
		// themed content shows.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires Main_Cabinet_list.g_mContext to hold a Main_Cabinet_list; these two values feed
		// every getLanguage lookup on this screen.
		g_loginCodeLang = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_loginCodeLang;
		g_languageMap = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_languageMap;
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_compose);

		SharedPreferences prf = getSharedPreferences("pref", MODE_PRIVATE);
		// Empty string when no address key was ever stored.
		addrKey = prf.getString("addressKey", "");
		cabinetKey = getIntent().getStringExtra("cabinetKey");
		addrUrl = getIntent().getStringExtra("addrUrl");

		mContext = Address_compose.this;

		// Not cancelable, so the user waits until handler dismisses it after the upload ends.
		fileUpload = new ProgressDialog(this);
		fileUpload.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "UPLOADING_FILE", g_languageMap)); //Uploading
		fileUpload.setIndeterminate(true);
		fileUpload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		fileUpload.setCancelable(false);

		addressImage = (ImageButton) findViewById(R.id.imageButton1);

		namecardKey = getIntent().getIntExtra("namecardKey", 0);
		contentsKey = getIntent().getIntExtra("contentsKey", 0);

		addrLastName = getIntent().getStringExtra("lastName");
		addrFirstName = getIntent().getStringExtra("firstName");
		addrComp = getIntent().getStringExtra("company");
		addrDept = getIntent().getStringExtra("department");
		addrPosition = getIntent().getStringExtra("position");
		addrTel = getIntent().getStringExtra("phone");
		addrEmail = getIntent().getStringExtra("email");

		lastname = (EditText) findViewById(R.id.lastname);
		firstname = (EditText) findViewById(R.id.firstname);
		comp = (EditText) findViewById(R.id.comp);
		dept = (EditText) findViewById(R.id.dept);
		position = (EditText) findViewById(R.id.position);
		tel = (EditText) findViewById(R.id.tel);
		EMail = (EditText) findViewById(R.id.EMail);


		lastnameTitleTextview = (TextView) findViewById(R.id.lastname_title_textview);
		firstnameTitleTextview = (TextView) findViewById(R.id.firstname_title_textview);
		emailTitleTextview = (TextView) findViewById(R.id.email_title_textview);
		telTitleTextview = (TextView) findViewById(R.id.tel_title_textview);
		compTitleTextview = (TextView) findViewById(R.id.comp_title_textview);
		deptTitleTextview = (TextView) findViewById(R.id.dept_title_textview);
		posTitleTextview = (TextView) findViewById(R.id.pos_title_textview);

		lastnameTitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang,"LAST_NAME", g_languageMap));
		firstnameTitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang,"FIRST_NAME", g_languageMap));
		emailTitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang,"EMAIL", g_languageMap));
		telTitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang,"PHONE_NUMBER", g_languageMap));
		compTitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang,"COMPANMY", g_languageMap));
		deptTitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang,"DEPARTMENT_NAME", g_languageMap));
		posTitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang,"POSITION_NAME", g_languageMap));

		// The literal here is a backslash followed by n; a field sent as that two-character text
		// is shown empty. A null extra stays null, since equalsIgnoreCase(null) is false.
		if("\\n".equalsIgnoreCase(addrLastName)) {
			addrLastName = "";
		}
		if("\\n".equalsIgnoreCase(addrFirstName)) {
			addrFirstName = "";
		}
		if("\\n".equalsIgnoreCase(addrComp)) {
			addrComp = "";
		}
		if("\\n".equalsIgnoreCase(addrDept)) {
			addrDept = "";
		}
		if("\\n".equalsIgnoreCase(addrPosition)) {
			addrPosition = "";
		}
		if("\\n".equalsIgnoreCase(addrTel)) {
			addrTel = "";
		}
		if("\\n".equalsIgnoreCase(addrEmail)) {
			addrEmail = "";
		}
		
		lastname.setText(addrLastName);
		firstname.setText(addrFirstName);
		comp.setText(addrComp);
		dept.setText(addrDept);
		position.setText(addrPosition);
		tel.setText(addrTel);
		EMail.setText(addrEmail);

		g_menuHeader = (RelativeLayout) findViewById(R.id.menu_header);
		g_leftBackImageview = (ImageView) findViewById(R.id.left_back_imageview);
		g_leftBackImageview.setVisibility(View.VISIBLE);
		save_address = (Button) findViewById(R.id.sendmailText);
		save_address.setVisibility(View.VISIBLE);
		g_header_title_textview = (TextView) findViewById(R.id.header_title_textview);
		g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "NEW_ADDR", g_languageMap));

		  // Header colour by theme: "02" or "03" uses header01, "CJ" uses headerCJ, anything else
		  // (null included) the default.
		  if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)){
	            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header01)));
	        }else if("CJ".equals(EvroriaConstance.mobileThemaType)){
	            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_headerCJ)));
	        }else{
	            g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header)));
	        }
		
		g_leftBackImageview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
				finish();
			}
		});
		
		// Locks portrait unless landscape is allowed; a failure to set the orientation is ignored.
		if(!CommonUtil.getLandscapeYn(this)){
			try {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Exception e) {
			}
		}
	
		save_address.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Checks run in order first name, last name, email, phone; the first field that is
				// blank after trimming shows its message and stops the save. The values sent below
				// are untrimmed.
				if (firstname.getText().toString().trim().length() == 0) {
					Toast.makeText(Address_compose.this,  CommonUtil.getLanguage(g_loginCodeLang, "CHECK_NAME", g_languageMap), Toast.LENGTH_SHORT).show();
					return;
				} else if (lastname.getText().toString().trim().length() == 0) {
					Toast.makeText(Address_compose.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_SEX", g_languageMap), Toast.LENGTH_SHORT).show();
					return;
				} else if (EMail.getText().toString().trim().length() == 0) {
					Toast.makeText(Address_compose.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_EMAIL", g_languageMap), Toast.LENGTH_SHORT).show();
					return;
				} else if (tel.getText().toString().trim().length() == 0) {
					Toast.makeText(Address_compose.this, CommonUtil.getLanguage(g_loginCodeLang, "CHECK_TEL", g_languageMap), Toast.LENGTH_SHORT).show();
					return;
				} else {
					OOReqSaveAddress reqSaveAddress = new OOReqSaveAddress();
					reqSaveAddress.setServerDomain(EvroriaConstance.OOM_domain);
					reqSaveAddress.setAddressSeedKey(addrKey);
					reqSaveAddress.setNameCardKey(namecardKey);
					reqSaveAddress.setContentsKey(contentsKey);
					reqSaveAddress.setCabinetKey(cabinetKey);
					reqSaveAddress.setFirstName(firstname.getText().toString());
					reqSaveAddress.setLastName(lastname.getText().toString());
					reqSaveAddress.setPhone(tel.getText().toString());
					reqSaveAddress.setEmail(EMail.getText().toString());
					reqSaveAddress.setCompanyName(comp.getText().toString());
					reqSaveAddress.setPosName(position.getText().toString());
					reqSaveAddress.setDepartmentName(dept.getText().toString());
					// attachfilekey is only set once the upload response arrives, so a save
					// pressed before then sends "0".
					if(attachfilekey != null){
						reqSaveAddress.setUserImageFileKey(attachfilekey);
					} else{
						reqSaveAddress.setUserImageFileKey("0");
					}
					// The request runs off the main thread; the screen stays open until
					// saveAddressHandler gets what 0.
					new Thread(reqSaveAddress).start();

				}
			}
		});
		
		addressImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				DialogSelectOption();
			}
		});
	}

	/**
	 * Only RESULT_OK is handled; a cancelled pick or capture leaves the current image and key
	 * untouched.
	 */
	public void  onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 1) { 
				// The progress dialog is shown before the lookup and is closed only by handler,
				// after ImageUp finishes.
				fileUpload.show();
				uri = data.getData();

				// Reads the DATA column of the first row to get a file system path, because
				// ImageUp uploads a File, not a content Uri.
				Cursor cursor = getContentResolver().query(Uri.parse(uri.toString()), null, null, null, null);

				cursor.moveToNext();

				absolutePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
				cursor.close();

				// The network upload has to run off the main thread, so it gets its own Thread.
				ImageUp imgeup = new ImageUp();
				Thread imgupTh = new Thread(imgeup);
				imgupTh.start();
				
			} else {
				// The camera is given no file to write, so most hand back no Uri: nothing to upload.
				if (data == null || data.getData() == null) {
					return;
				}
				fileUpload.show();
				uri = data.getData();

				Cursor cursor = getContentResolver().query(Uri.parse(uri.toString()), null, null, null, null);

				cursor.moveToNext();

				absolutePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
				cursor.close();

				ImageUp imgeup = new ImageUp();
				Thread imgupTh = new Thread(imgeup);
				imgupTh.start();
			}
		}
	}

	/**
	 * Joins all lines read as UTF-8 without line breaks, e.g. "a" and "b" on two lines give "ab";
	 * the stream is left for the caller.
	 */
	public String parsingData(InputStream is) throws IOException{
		StringBuffer sb = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
		sb = new StringBuffer();
		String line = null;
		while((line = reader.readLine()) != null){
			sb.append(line);
		}	
		return sb.toString();
	}

	/**
	 * Runs on the main thread after the upload response. It closes the progress dialog and
	 * previews the picked image from uri. what 1 is a failed upload: nothing is previewed.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			fileUpload.dismiss();
			if (msg.what == 1) return;
			
			try {	
				Bitmap bi = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				addressImage.setImageBitmap(bi);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Uploads the file at absolutePath as multipart form data and reports the outcome to handler:
	 * 0 after any response, 1 on an exception.
	 */
	class ImageUp implements Runnable{
		/**
		 * Reads result.fileName and result.fileKey from the JSON body; fileKey 42 becomes "42". If
		 * parsing fails the previous values stay, yet handler still gets what 0 and shows the
		 * preview.
		 */
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
			@Override
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {

				HttpEntity entity = response.getEntity();

				String responseText = parsingData(entity.getContent());
				try{
					JSONObject json = new JSONObject(responseText);
					JSONObject json2 = new JSONObject();
					json2 = json.getJSONObject("result");
					attachfilename = json2.getString("fileName");					
					attachfilekey = ""+json2.getInt("fileKey");
				} catch (Exception e){
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
				return responseText;

			}
		};
		public void run() {
			try{
				
				// The upload endpoint is built from the same server domain that OOReqSaveAddress
				// is given.
				String mURL = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.uploadAttachFile";
				JSONObject obj = new JSONObject(); 

				// The file part is always declared image/jpeg, whatever format was picked.
				String ftype = "image/jpeg";
				File imgfile = new File(absolutePath);
				HttpPost httppost = new HttpPost(mURL);

				httppost.setHeader("Connection", "Keep-Alive");
				httppost.setHeader("Accept-Charset", "UTF-8");
				httppost.setHeader("ENCTYPE", "multipart/form-data");

				// Three parts: uploadFile with the image, addressSeedKey, and param, which carries
				// an empty JSON object "{}".
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
				entity.addPart("uploadFile", new FileBody(imgfile, ftype));
				entity.addPart("addressSeedKey", new StringBody(addrKey));
				entity.addPart("param", new StringBody(obj.toString()));

				httppost.setEntity((HttpEntity) entity);

				BasicHttpParams httParams = new BasicHttpParams();
				// Both the connect and the read timeout are 120000 ms, i.e. 2 minutes each.
				HttpConnectionParams.setConnectionTimeout(httParams, 120000);
                HttpConnectionParams.setSoTimeout(httParams, 120000);
                httppost.setParams(httParams);
                HttpClient hc = CommonUtil.createHttpClient();
				// Connection and read failures are logged and reach handler as what 1.
				hc.execute(httppost, responseHandler);
			} catch(org.apache.http.conn.ConnectTimeoutException timeoutE){
				Log.e("Address_compose ConnectTimeoutException: ", timeoutE.toString());
				handler.sendEmptyMessage(1);
			} catch(java.net.SocketTimeoutException socketEx){
				Log.e("Address_compose SocketTimeoutException: ", socketEx.toString());
				handler.sendEmptyMessage(1);
			} catch(Exception e){
				Log.e("Address_compose Exception: ", e.toString());
				handler.sendEmptyMessage(1);
			}
		}
	}
}
