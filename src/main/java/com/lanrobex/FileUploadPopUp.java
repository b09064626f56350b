/*
 * Runs a popup screen where the user builds one of two lists for a compose screen: uploaded
 * attachments when the page type is "F", or linked contents from other job kinds otherwise. Camera
 * shots and gallery picks are shrunk to at most 1024 pixels per side unless original resolution is
 * chosen. Each image is then posted on its own thread by ImageUp, whose responses append to four
 * index-aligned lists and post what=0 to handler. That handler refreshes a progress cover and the
 * rows. File-drive and relation picks go through cabinet and contents requests whose replies reach
 * dialog_handler and contents_handler, then open a picker activity whose result onActivityResult
 * merges. Save returns all six lists as the activity result; close finishes without setting one.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.evroria.module.request.OOReqCabinetList;
import com.evroria.module.request.OOReqContentsList;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.MobContents;
import com.lanrobex.model.org.OOCabinet;

import common.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state between the UI thread, the batch worker and the upload threads lives in fields; the
 * upload counter is changed under a lock on this instance.
 */
public class FileUploadPopUp extends Activity {
    /**
     * Set to this in onCreate and used as the context for dialogs, toasts, the file provider and
     * the media-scanner broadcasts; nothing clears it, so it keeps pointing at the last created
     * instance after that one finishes.
     */
    public static Context g_mContext;
    
    /**
     * 0 means picks are decoded, shrunk to at most 1024 pixels per side and re-saved before
     * upload; 1 uploads the picked files as they are. galleryPixelDialog sets it before the
     * chooser opens.
     */
    int g_nResolution = 0;
    /**
     * Key of the last folder chosen in fileDialog or cabinetList_Dialog, passed as the cabinetKey
     * extra to the contents picker; Integer.parseInt throws if the key is not numeric.
     */
    int g_fileToCabinetKey = 0;
    /**
     * Spinner for image uploads; cancelling it interrupts every started upload thread and clears
     * g_uploadThread.
     */
    private ProgressDialog g_mFileUpload;
    /**
     * One slot per image in the current batch, filled on the UI thread as each file becomes ready.
     * Null means no batch is active or it was cancelled, and handler then skips the cover and row
     * refresh.
     */
    Thread[] g_uploadThread;
    /**
     * Request codes for startActivityForResult. onActivityResult tests 3, 10, 4 and 1 in that
     * order and treats any other successful code except 6 as a camera capture.
     */
    final int  RESULT_GALLEY        = 1;
    final int  RESULT_CAMERA        = 2;
    final int  RESULT_FILE_DIALOG   = 3;
    final int  RESULT_RELATION_DIALOG = 4;
    final int   RESULT_SD_FILE_DIALOG  = 10;
    /**
     * Filled by contents_handler from msg.obj; only its size is read, to choose between opening a
     * picker and showing an empty-folder toast.
     */
    List<MobContents> g_contentsList = new ArrayList<MobContents>();
    List<OOCabinet> g_cabinetList = new ArrayList<OOCabinet>();
    
    ArrayList<String> g_position_list = new ArrayList<String>();
    /**
     * Uploads still awaited in the current batch. Each response and each pick that fails to decode
     * decrements it under a lock on this activity, and it never goes below 0. g_fileTotalUploadCnt
     * holds the batch size for the progress text.
     */
    int g_fileUploadCnt = 0;
    int g_fileTotalUploadCnt = 0;
    
    /**
     * Index i of names, keys, URLs and sizes describes the same attachment; every add and every
     * remove (see DeleteFile and ImageUp) must touch all four at the same index or later rows
     * point at the wrong file.
     */
    public ArrayList<String> g_attachFileNameList;
    public ArrayList<String> g_attachFileUrlList;
    public ArrayList<String> g_attachFileSizeList;
    /**
     * Linked contents used when the page type is not "F"; names and integer keys share indexes the
     * same way.
     */
    public ArrayList<String> g_relationFileNameList;
    public ArrayList<Integer> g_relationFileKeyList;
    public ArrayList<String> g_attachFileKeyList;
    
    /**
     * Rows shown by g_adapter, one per name in the list of the current mode and in the same order,
     * so a row position is also an index into those lists.
     */
    ArrayList<CData> g_alist;
    TextView g_fileuploadpopCamereBtn;
    TextView g_fileuploadpopGalleyBtn;
    TextView g_fileuploadpopFiledriveBtn;        
    TextView g_fileuploadpopRelationBtn;        
    TextView g_fileuploadpopFileBtn; 
    Button   g_fileUploadSaveBtn;
    Button   g_fileUploadCloseBtn;
    RelativeLayout g_fileUploadHearer;
    TextView g_fileUploadTitleTextView;
    TextView g_coverTitleTv;
    TextView g_coverCommentTv;
    TextView g_fileuploadpopListtitleTextview;
    ListView g_attachlist;
    /**
     * "F" selects attachment mode; any other value, including null, selects relation mode.
     */
    String  g_pageType;
    RelativeLayout g_coverLinearlayout;
    Button   g_coverCancelBtn;
    private ProgressDialog g_mPdProgress;
    DataAdapter g_adapter;
    /**
     * Empty means the cabinet and contents requests came from the file-drive button; otherwise it
     * holds the job kind picked in the relation menu, and contents_handler uses this to choose the
     * picker.
     */
    String g_sJobKind = "";
    String g_cabinetAuthInfo = "";
    String g_loginCodeLang = "";
    HashMap<String, String> g_languageMap = null;
    
    /*
     * 안드로이드 카메라 chooser
     */

    String g_fileName = "";
    
    
    /** Called when the activity is first created. */
    @SuppressLint("InlinedApi") @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.file_upload_popup);
        // Language code and label map are copied from the live Main_Cabinet_list instance, so that
        // activity's static g_mContext must already be set; every label below goes through
        // CommonUtil.getLanguage with these two values.
        g_loginCodeLang = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_loginCodeLang;
        g_languageMap = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_languageMap;

        g_fileuploadpopCamereBtn = (TextView) findViewById(R.id.fileuploadpop_camera_btn);
        g_fileuploadpopGalleyBtn = (TextView) findViewById(R.id.fileuploadpop_galley_btn);
        g_fileuploadpopFiledriveBtn = (TextView) findViewById(R.id.fileuploadpop_filedrive_btn);
        g_fileuploadpopRelationBtn = (TextView) findViewById(R.id.fileuploadpop_relation_btn);
        g_attachlist = (ListView) findViewById(R.id.file_upload_attachlist);
        g_fileUploadSaveBtn = (Button) findViewById(R.id.file_upload_save_btn);
        g_fileUploadCloseBtn = (Button) findViewById(R.id.file_upload_close_btn);
        
        g_fileUploadTitleTextView = (TextView) findViewById(R.id.file_upload_title_textview);
        g_fileuploadpopListtitleTextview = (TextView) findViewById(R.id.fileuploadpop_listtitle_textview);
        g_fileuploadpopFileBtn = (TextView) findViewById(R.id.fileuploadpop_file_btn);
        
        //attach file cover
        g_coverLinearlayout = (RelativeLayout) findViewById(R.id.file_upload_cover_linearlayout);
        g_coverTitleTv = (TextView) findViewById(R.id.file_upload_cover_title_tv);
        g_coverCommentTv = (TextView) findViewById(R.id.file_upload_cover_comment_tv);
        g_coverCancelBtn = (Button) findViewById(R.id.file_upload_cover_cancel_btn);
        
        // The header is coloured by theme type below: 02 and 03 share one colour resource, CJ has
        // its own, and any other value falls back to the default.
        g_fileUploadHearer = (RelativeLayout) findViewById(R.id.file_upload_hearer);

        //모바일 테마 설정
        if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)){
            g_fileUploadHearer.setBackgroundColor(Color.parseColor(FileUploadPopUp.this.getString(R.color.cabinet_title_header01)));
        }else if("CJ".equals(EvroriaConstance.mobileThemaType)){
            g_fileUploadHearer.setBackgroundColor(Color.parseColor(FileUploadPopUp.this.getString(R.color.cabinet_title_headerCJ)));
        }else{
            g_fileUploadHearer.setBackgroundColor(Color.parseColor(FileUploadPopUp.this.getString(R.color.cabinet_title_header)));
        }
        
        g_alist = new ArrayList<CData>();
        
        // Each list arrives as a serializable extra; any missing one becomes an empty list below
        // so later code can call size, add and remove without null checks.
        g_attachFileNameList = (ArrayList<String>) getIntent().getSerializableExtra("attachFileName");
        g_attachFileKeyList = (ArrayList<String>) getIntent().getSerializableExtra("attachFileKey");
        g_attachFileUrlList = (ArrayList<String>) getIntent().getSerializableExtra("attachFileUrl");
        g_attachFileSizeList = (ArrayList<String>) getIntent().getSerializableExtra("attachFileSize");
        g_relationFileNameList = (ArrayList<String>) getIntent().getSerializableExtra("relationFileFileName");
        g_relationFileKeyList = (ArrayList<Integer>) getIntent().getSerializableExtra("relationFileFileKey");
        String galleryYn = getIntent().getStringExtra("galleryYn");
        g_cabinetAuthInfo = getIntent().getStringExtra("cabinetAuthInfo");
        g_pageType = getIntent().getStringExtra("pageType");        
        
        // Two spinners: g_mPdProgress covers cabinet and contents requests, and g_mFileUpload
        // covers image uploads and carries the cancel hook.
        g_mPdProgress = new ProgressDialog(this);
        g_mPdProgress.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap));
        g_mPdProgress.setIndeterminate(true);
        g_mPdProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        g_mPdProgress.setCancelable(true);
        
        g_mContext = this;
        g_mFileUpload = new ProgressDialog(this);
        g_mFileUpload.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap));
        g_mFileUpload.setIndeterminate(true);
        g_mFileUpload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        g_mFileUpload.setCancelable(true);  
        // Slots not started yet hold null, and the catch absorbs the exception that interrupting
        // them raises. Clearing the array makes handler stop refreshing the cover and rows for
        // responses that arrive later.
        g_mFileUpload.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if(g_uploadThread != null){
                    for(int i=0; i<g_uploadThread.length; i++){
                        try{
                            g_uploadThread[i].interrupt();
                        }catch(Exception e){
                            
                        }
                    }
                    g_uploadThread = null;
                }
            }
        });
        if(g_attachFileNameList == null) g_attachFileNameList = new ArrayList<String>();
        if(g_attachFileKeyList == null) g_attachFileKeyList = new ArrayList<String>();
        if(g_attachFileUrlList == null) g_attachFileUrlList = new ArrayList<String>();
        if(g_attachFileSizeList == null) g_attachFileSizeList = new ArrayList<String>();
        // Files that came without a URL or size get empty ones, so one index reads all four lists.
        while(g_attachFileUrlList.size() < g_attachFileNameList.size()) g_attachFileUrlList.add("");
        while(g_attachFileSizeList.size() < g_attachFileNameList.size()) g_attachFileSizeList.add("");
        if(g_relationFileNameList == null) g_relationFileNameList = new ArrayList<String>();
        if(g_relationFileKeyList == null) g_relationFileKeyList = new ArrayList<Integer>();
        
        // Both receivers are registered as not exported, so broadcasts from other apps do not
        // reach them; onDestroy unregisters both.
        IntentFilter lNcVideoSelectedFilter = new IntentFilter("Mobile_lNc_videoSelectedAction");
        ContextCompat.registerReceiver(this, videoBroadcastReceiver, lNcVideoSelectedFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            
        IntentFilter lNcImageSelectedFilter = new IntentFilter("Mobile_lNc_imageSelectedAction");
        ContextCompat.registerReceiver(this, imageBroadcastReceiver, lNcImageSelectedFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        
        // Portrait is forced unless CommonUtil reports that landscape is allowed; a failure to set
        // the orientation is ignored.
        if(!CommonUtil.getLandscapeYn(FileUploadPopUp.this)){
            try{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }catch (Exception e) {
            }
        }
        
        g_fileuploadpopRelationBtn.setText(CommonUtil.getLanguage(g_loginCodeLang, "RELATION_CONTENTS", g_languageMap)+" ∨");
        g_fileuploadpopFileBtn.setVisibility(View.GONE);
        // Attachment mode shows camera, gallery and file-drive buttons and lists the existing
        // attachment names. Relation mode shows only the relation menu and lists the existing
        // relation names. The checks after this branch only hide buttons, never show them again.
        if("F".equals(g_pageType)){         // 기업함 open이면
            g_fileUploadTitleTextView.setText(CommonUtil.getLanguage(g_loginCodeLang, "FILE_UPLOAD", g_languageMap));
            g_fileuploadpopListtitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "ATTACHMENTS_LIST", g_languageMap));
            g_fileuploadpopCamereBtn.setVisibility(View.VISIBLE);
            g_fileuploadpopGalleyBtn.setVisibility(View.VISIBLE);
            g_fileuploadpopFiledriveBtn.setVisibility(View.VISIBLE);
            g_fileuploadpopRelationBtn.setVisibility(View.GONE);
            // For this exact authority code, the gallery button stays only when galleryYn is Y,
            // and the file-drive button is hidden.
            if("000001010".equals(g_cabinetAuthInfo)){      //Compose Attach 권한만 있다면
                if("Y".equals(galleryYn)){
                    if(EvroriaConstance.mobileUseSdDIrFileUpload){
                        g_fileuploadpopGalleyBtn.setVisibility(View.VISIBLE);
                    }else{            
                        g_fileuploadpopGalleyBtn.setVisibility(View.VISIBLE);
                    }
                }else{
                    g_fileuploadpopGalleyBtn.setVisibility(View.GONE);
                }
                g_fileuploadpopFiledriveBtn.setVisibility(View.GONE);
            }
            if(g_attachFileNameList != null && g_attachFileNameList.size()> 0){
                for(int i=0; i < g_attachFileNameList .size() ; i++){
                    g_alist.add(new CData( getApplicationContext(),g_attachFileNameList.get(i)));
                }
            }
        }else{          // 연계함 open이면
            g_fileUploadTitleTextView.setText(CommonUtil.getLanguage(g_loginCodeLang, "RELATION_CONTENTS_UPLOAD", g_languageMap));
            g_fileuploadpopListtitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "RELATION_CONTENTS_LIST", g_languageMap));
            g_fileuploadpopCamereBtn.setVisibility(View.GONE);
            g_fileuploadpopGalleyBtn.setVisibility(View.GONE);
            g_fileuploadpopFiledriveBtn.setVisibility(View.GONE);
            g_fileuploadpopRelationBtn.setVisibility(View.VISIBLE);
            if(g_relationFileNameList != null && g_relationFileNameList.size()> 0){
                for(int i=0; i < g_relationFileNameList .size() ; i++){
                    g_alist.add(new CData(getApplicationContext(),g_relationFileNameList.get(i)));
                }
            }
        }
        // 파일드라이버 권한 체크
        if(!((Main_menu) Main_menu.mContext).getG_userFileDrive()){
            // Hidden when the live Main_menu instance reports no file-drive permission.
            g_fileuploadpopFiledriveBtn.setVisibility(View.GONE);
        }       
        
        // With the global upload switch off, camera, gallery and relation are hidden; only the
        // file-drive button can remain.
        if(!EvroriaConstance.useMobileUploadFileYn){
            g_fileuploadpopCamereBtn.setVisibility(View.GONE);
            g_fileuploadpopGalleyBtn.setVisibility(View.GONE);
            g_fileuploadpopRelationBtn.setVisibility(View.GONE);
        }
            
        g_adapter = new DataAdapter(FileUploadPopUp.this, g_alist); 
        
        // Returning false lets the list handle every touch as usual.
        g_attachlist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        g_attachlist.setAdapter(g_adapter);
        g_attachlist.setDivider(null);
        
        g_fileuploadpopCamereBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Intent intent;
                intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name is kept in g_fileName because the camera branch of onActivityResult
                // rebuilds the same path from it.
                g_fileName = String.valueOf(System.currentTimeMillis())+".jpg" ;
                
                File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/temp/");
                File photoFile = new File(path,g_fileName);                
                
                Uri mImageCaptureUri = null;
                if(Build.VERSION.SDK_INT >= 24){
                    mImageCaptureUri = FileProvider.getUriForFile(g_mContext, "com.lanrobex.fileprovider", photoFile);
                }else{
                    mImageCaptureUri = Uri.fromFile(photoFile);
                }
                // "output" is the value of MediaStore.EXTRA_OUTPUT, telling the camera app where
                // to write the full-size JPEG.
                intent.putExtra("output", mImageCaptureUri);
                startActivityForResult(intent,RESULT_CAMERA);
            }
        });
        
        g_fileuploadpopGalleyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryPixelDialog();
                
            }
        });
        
        g_fileuploadpopFileBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // This button is hidden in onCreate, and onActivityResult takes no action for code
                // 10.
                Intent intent = new Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT);
               
                startActivityForResult(Intent.createChooser(intent, "Select a file"),RESULT_SD_FILE_DIALOG);
            }
        });
        
        g_fileuploadpopFiledriveBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The spinner stays up until dialog_handler gets the cabinet list; the empty job
                // kind later routes contents_handler to the file-drive picker.
                g_mPdProgress.show();
                g_sJobKind = "";
                ooCabinetList();
            }
        });
        
        g_fileuploadpopRelationBtn.setOnClickListener(new View.OnClickListener() {     
            @Override
            public void onClick(View v) {
                // Menu positions map to job kinds in label order: 0 MAIL, 1 CALE, 2 COP_, 3 COMP,
                // 4 CONV; any other position also gives CONV.
                g_sJobKind = "";
                CharSequence[] items = {
                        CommonUtil.getLanguage(g_loginCodeLang, "MAIL", g_languageMap) 
                        ,CommonUtil.getLanguage(g_loginCodeLang, "CALE", g_languageMap) 
                        ,CommonUtil.getLanguage(g_loginCodeLang, "COP_", g_languageMap) 
                        ,CommonUtil.getLanguage(g_loginCodeLang, "COMP", g_languageMap) 
                        ,CommonUtil.getLanguage(g_loginCodeLang, "CONV", g_languageMap)
                };
                AlertDialog.Builder dialog;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    dialog = new AlertDialog.Builder(g_mContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                } else {
                    dialog = new AlertDialog.Builder(g_mContext);
                }
                
                dialog.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap));
                dialog.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0){
                            g_sJobKind = "MAIL"; 
                        }else if(which == 2){
                            g_sJobKind = "COP_"; 
                        }else if(which == 3){
                            g_sJobKind = "COMP"; 
                        }else if(which == 1){
                        	g_sJobKind = "CALE";
                        }else if(which == 4){
                            g_sJobKind = "CONV";
                        }else{
                            // etc
                            g_sJobKind = "CONV"; 
                        }
                        // The cabinet request for the chosen kind runs on its own thread without a
                        // spinner; dialog_handler dismisses g_mPdProgress only if it is showing.
                        OOReqCabinetList req = new OOReqCabinetList();
                        req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
                        req.setJobkindId(g_sJobKind);
                        req.setComposeYn(true);
                        req.setServerDomain(EvroriaConstance.OOM_domain);
                        Thread td = new Thread(req);
                        td.start();
                    }
                });
                AlertDialog alert = dialog.create();
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A ColorDrawable of 0 is fully transparent, so only the dialog content is
                // visible.
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                alert.show();                
            }
        });
        
        g_fileUploadSaveBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The attachment lists leave under the same keys they arrived with. The relation
                // lists arrive as relationFileFileName and relationFileFileKey and leave as
                // relationFileName and relationFileKey.
                Intent intent = new Intent(FileUploadPopUp.this, Compose_Contents.class);
                intent.putStringArrayListExtra("relationFileName", g_relationFileNameList);
                intent.putIntegerArrayListExtra("relationFileKey" , g_relationFileKeyList);
                intent.putStringArrayListExtra("attachFileName", g_attachFileNameList);
                intent.putStringArrayListExtra("attachFileKey" , g_attachFileKeyList);
                intent.putStringArrayListExtra("attachFileUrl" , g_attachFileUrlList);
                intent.putStringArrayListExtra("attachFileSize" , g_attachFileSizeList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        
        g_fileUploadCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED, so no list changes
                // are returned.
                finish();
            }
        });
    }
    /**
     * Only RESULT_OK is handled. The branches are tested in order, so the last one takes camera
     * code 2 and any other unmatched code except 6.
     */
    @Override
    public void onActivityResult(final int requestCode,final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == RESULT_OK && requestCode == RESULT_FILE_DIALOG)
        {

            // A non-empty current list gets the returned items appended; an empty one is replaced
            // by the returned list object itself. Keys follow the same rule, decided separately.
            ArrayList<String> fileNameList = data.getStringArrayListExtra("attachFileName");
            ArrayList<String> fileKeyList = data.getStringArrayListExtra("attachFileKey");
            
            // File-drive picks add only names and keys, and get empty URL and size entries below.
            if(g_attachFileNameList !=null && g_attachFileNameList.size()>0){
                for(int i = 0; i < fileNameList.size();i++){
                    g_attachFileNameList.add(fileNameList.get(i));
                }   
            }else{
                g_attachFileNameList = fileNameList;
            }
            
            if(g_attachFileKeyList !=null && g_attachFileKeyList.size()>0){
                for(int i = 0; i < fileKeyList.size();i++){
                    g_attachFileKeyList.add(fileKeyList.get(i));
                }
            }
            else{
                g_attachFileKeyList = fileKeyList;
            }
            while(g_attachFileUrlList.size() < g_attachFileNameList.size()) g_attachFileUrlList.add("");
            while(g_attachFileSizeList.size() < g_attachFileNameList.size()) g_attachFileSizeList.add("");
            // fileShowFnc posts what=0 with arg1=1, which rebuilds the rows even when no upload
            // batch is active.
            fileShowFnc();
            
        }else if(resultCode == RESULT_OK && requestCode == RESULT_SD_FILE_DIALOG){ 
            // 파일 선택 결과는 처리하지 않음
        }else if(resultCode == RESULT_OK && requestCode == RESULT_RELATION_DIALOG){
            // The relation picker returns keys as strings under these keys; each is parsed to an
            // Integer below, and a non-numeric key throws NumberFormatException out of this
            // method.
            ArrayList<String> relationNameList = data.getStringArrayListExtra("realtionFileName");
            ArrayList<String> relationKeyList = data.getStringArrayListExtra("realtionFileKey");
            
            if(g_relationFileNameList != null && g_relationFileNameList.size()>0){
                for(int i = 0; i < relationNameList.size();i++){
                    g_relationFileNameList.add(relationNameList.get(i));
                }
            }else{
                g_relationFileNameList = relationNameList;
            }
            
            // Unlike the names, keys are always appended, onto a fresh list when the current one
            // is empty.
            if(g_relationFileKeyList == null || g_relationFileKeyList.size() <= 0){
                g_relationFileKeyList = new ArrayList<Integer>();
            }
            for(int i = 0; i < relationKeyList.size();i++){
                g_relationFileKeyList.add(Integer.valueOf(Integer.parseInt(relationKeyList.get(i))));
            }
            relationFileShowFnc();
        }else if(resultCode == Activity.RESULT_OK && requestCode == RESULT_GALLEY){
            // A single-image result is resolved to a file path through the DATA column and
            // uploaded without resizing. No batch array is set here, so handler refreshes the rows
            // only if g_uploadThread is still non-null from an earlier batch.
            g_mFileUpload.show();  
            Uri result = data.getData();
           
            Cursor cursor = getContentResolver().query(Uri.parse(result.toString()), null, null, null, null);
            
            cursor.moveToNext();
            
            String filename  = "";
            ImageUp fileUp = new ImageUp();
            filename = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            fileUp.setFilePath(filename);
            Thread td=new Thread(fileUp);
            td.start();
        }else if(resultCode == RESULT_OK && requestCode != 6){
            // 카메라 촬영 결과
            File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/temp/");
            // Rebuilds the capture path from g_fileName, which must still hold the name set when
            // the camera was launched.
            File photoFile = new File(path, g_fileName);
            
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            // The whole photo is decoded; its width and height drive the shrink loops below.
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath());
            int nWidth = bitmap.getWidth();
            int nHeight = bitmap.getHeight();
            // Each pass keeps 95% of both sides, truncated to int, until the width is at most
            // 1024: a 2048 by 1536 photo takes 14 passes and ends at roughly 1000 by 750.
            int maxPixel = 1024;
            
            // 가로, 세로가 1024px 이하가 되도록 축소
            while (nWidth > maxPixel) {
                nWidth = (int) (nWidth * 0.95);
                nHeight = (int) (nHeight * 0.95);
            }
            
            // Runs only when the image is still taller than 1024 after the width loop, as for a
            // 1536 by 2048 portrait shot; both sides shrink together, so the aspect ratio is
            // roughly kept.
            while (nHeight > maxPixel) {
                
                nHeight = (int) (nHeight * 0.95);
                nWidth = (int) (nWidth * 0.95);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, nWidth,nHeight, true);
            
            // The shrunk copy gets a new timestamp name, so the original capture stays in the temp
            // directory beside it.
            String sPath = System.currentTimeMillis()+".jpg";
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/temp/";
            
            CommonUtil.saveBitmapToFileCache(bitmap, filePath, sPath);
            
            // A one-file batch: count 1 and a one-slot array, so the what=0 from ImageUp passes
            // the non-null check, drops the count to 0, closes the cover and spinner and rebuilds
            // the rows. The slot stays empty because the thread is started directly.
            g_fileUploadCnt = 1;
            g_uploadThread  = new Thread[1];
            
            g_mFileUpload.show();                               
            
            ImageUp fileUp = new ImageUp();
            fileUp.setFilePath(filePath+sPath);
            Thread td=new Thread(fileUp);
            td.start();
            
            // 미디어 스캔 요청
            Uri dirUri = Uri.parse("file://"+filePath+sPath);
            g_mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dirUri));
            Uri dirUri2 = Uri.parse("file://"+filePath+g_fileName);
            g_mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dirUri2));
        }
    }
    
    
    /**
     * Receives what=0 after each successful upload response and what=1 after a failed parse.
     * g_alist is replaced and refilled only when the attach list is rebuilt for what=0.
     */
    Handler handler = new Handler(){
    public void handleMessage(Message msg){
            // This handler was created on the UI thread, so runOnUiThread below runs each action
            // at once, in order, and views can be touched directly.
            if(msg.what==0){
                if(g_uploadThread != null){
                    // When the count is 0 the order is close, show progress, close again, so a
                    // finished batch ends with the cover hidden. With a batch of 3 and the count
                    // now 2, the text reads 2/3 followed by the completion label.
                    if(g_fileUploadCnt == 0){
                        runOnUiThread(new Runnable(){
                            public void run(){
                                closeCover();
                                if (g_mFileUpload != null && g_mFileUpload.isShowing()){
                                    g_mFileUpload.dismiss();
                                }
                            }
                        });
                    }
                    runOnUiThread(new Runnable(){
                        public void run(){

                            dispCover(CommonUtil.getLanguage(g_loginCodeLang, "UPLOADING_FILE", g_languageMap), (g_fileTotalUploadCnt-g_fileUploadCnt+1)+"/"+g_fileTotalUploadCnt+CommonUtil.getLanguage(g_loginCodeLang, "TRANSFER_COMPLETE", g_languageMap), "FILE", "Cancel");
                        }
                    });
                    if(g_fileUploadCnt == 0){
                        runOnUiThread(new Runnable(){
                            public void run(){
                                closeCover();
                                if (g_mFileUpload != null && g_mFileUpload.isShowing()){
                                    g_mFileUpload.dismiss();
                                }
                            }
                        });
                    }
                }
               
                // The attach list is rebuilt while an upload batch is active, or when arg1 is 1
                // after a file-drive pick. After a cancel
                // sets g_uploadThread to null, late responses still add to the attach lists, but
                // the view is not refreshed.
                if(g_uploadThread != null || msg.arg1 == 1){
                    // Rows are rebuilt from the name list with a new adapter; names are appended
                    // in response order, so rows follow completion order rather than pick order.
                    g_alist=new ArrayList<CData>();
                    for(int i=0; i<g_attachFileNameList.size(); i++){
                        g_alist.add(new CData( getApplicationContext(), g_attachFileNameList.get(i)));
                    }
                    g_adapter = new DataAdapter( FileUploadPopUp.this, g_alist);
                    g_adapter.notifyDataSetChanged();
                    g_attachlist.setAdapter(g_adapter);
                }
            }
        }
    };
    
    /**
     * Rebuilds the rows from the relation names on what=0, the only value relationFileShowFnc
     * sends.
     */
    Handler relationHandler = new Handler(){
        @Override
            public void handleMessage(Message msg) {
                g_alist=new ArrayList<CData>();
                if(msg.what==0){
                    for(int i=0; i < g_relationFileNameList.size(); i++){
                        g_alist.add(new CData(getApplicationContext(), g_relationFileNameList.get(i)));
                    }                    
                    g_adapter = new DataAdapter( FileUploadPopUp.this, g_alist);
                    g_adapter.notifyDataSetChanged();
                    g_attachlist.setAdapter(g_adapter);                    
                }                
            };
    };
    /**
     * Expects msg.obj to be the cabinet list. It is sorted with sortCabinetList3; attachment mode
     * then opens the file-drive folder menu and relation mode opens the folder menu for the chosen
     * job kind. The request spinner is dismissed last.
     */
    public Handler dialog_handler = new Handler(){
        @Override
            public void handleMessage(Message msg) {
                @SuppressWarnings("unchecked")
                List<OOCabinet> cabinet_mList = (List<OOCabinet>)msg.obj;

                g_cabinetList = cabinet_mList;

                g_cabinetList = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).sortCabinetList3(g_cabinetList);

                if("F".equals(g_pageType)){
                	fileDialog();
                }else{
                	
                	cabinetList_Dialog();
                }
                if(g_mPdProgress != null && g_mPdProgress.isShowing()){
                    g_mPdProgress.dismiss();
                }
            }
    };
    
    /**
     * An empty g_sJobKind, set by the file-drive button, routes to the file picker; any job kind
     * from the relation menu routes to the relation picker.
     */
    public Handler contents_handler = new Handler(){
        @Override
            public void handleMessage(Message msg) {
                @SuppressWarnings("unchecked")
                List<MobContents> cabinet_mList = (List<MobContents>)msg.obj;
                g_contentsList = cabinet_mList;
                if("".equals(g_sJobKind)){
                    fileContentsDialog();
                }else{
                    contentsDialog();
                }
            }
    };
    
    /**
     * Binds each CData label to a row with a delete button.
     */
    private class DataAdapter extends ArrayAdapter<CData>{
        private LayoutInflater mInflater;

        public DataAdapter(Context context, ArrayList<CData> object) {
            super(context, 0, object);
            mInflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when there is no recycled view; a recycled row gets its label
            // and a new delete listener for the current position on every bind.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.attachfilelist, null);
            }

            CData data = getItem(position);
            if (data != null)
            {
                Log.i("data = ", data.getLabel());
                
                String filename = data.getLabel().toString();
                
                TextView label = (TextView) convertView.findViewById(R.id.sen);
                label.setText(filename); 
                
                Button deleteBtn = (Button) convertView.findViewById(R.id.deleteAttach);
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        // position is captured per bind; DeleteFile calls notifyDataSetChanged, so
                        // rows rebind right after each removal and later taps use fresh positions.
                        DeleteFile(position);
                    }
                });
           }

            return convertView;
        }
    }
    
    /**
     * arg1=1 makes handler rebuild the rows regardless of the upload batch state.
     */
    public void fileShowFnc(){
        g_position_list = new  ArrayList<String>();
        handler.sendMessage(handler.obtainMessage(0, 1, 0));
    }
    public void relationFileShowFnc(){
        g_position_list = new  ArrayList<String>();
        relationHandler.sendEmptyMessage(0);
    }
    
    /**
     * Picking a folder records its key, shows the spinner and starts a contents request for that
     * folder from item 0; the reply arrives in contents_handler. An empty cabinet list shows a
     * toast instead.
     */
    private void cabinetList_Dialog(){
        if(g_cabinetList.size() != 0){
            List<OOCabinet> tempList =  ((Main_Cabinet_list) Main_Cabinet_list.g_mContext)
                    .sortCabinetList3(g_cabinetList);
            
            CharSequence[] tempListArray = new CharSequence[tempList.size()];
            for (int i = 0; i < tempList.size(); i++) {
                tempListArray[i] = tempList.get(i).getCabinetName();
            }

            
            AlertDialog.Builder dialog;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                dialog = new AlertDialog.Builder(g_mContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                dialog = new AlertDialog.Builder(g_mContext);
            }
            
            dialog.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "SELECT_A_FOLDER", g_languageMap));
            dialog.setItems(tempListArray, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    g_mPdProgress.show();
                    g_fileToCabinetKey = Integer.parseInt((g_cabinetList.get(which).getCabinetKey()));
                    OOReqContentsList req = new OOReqContentsList();
                    req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
                    req.setJobkindId(g_sJobKind);
                    req.setCabinetKey(g_cabinetList.get(which).getCabinetKey());
                    req.setServerDomain(EvroriaConstance.OOM_domain);
                    req.setComposeYn(true);   //composeYn 파라미터
                    
                    req.setStartnum(0);
                    Thread td = new Thread(req);
                    td.start();
                }
            });
            AlertDialog alert = dialog.create();
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alert.show();
        }else{
            Toast.makeText(FileUploadPopUp.g_mContext, CommonUtil.getLanguage(g_loginCodeLang, "NO_FOLDER", g_languageMap),
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Removes the entry at the row position from the lists of the current mode and from g_alist,
     * keeping all of them index-aligned. A position outside the lists throws
     * IndexOutOfBoundsException.
     */
    public void DeleteFile(int position){
        g_position_list = new  ArrayList<String>();
        if("F".equals(g_pageType)){
            g_attachFileKeyList.remove(position);
            g_attachFileNameList.remove(position);
            // URL and size lists run parallel to the names, with empty entries for files without them.
            if(g_attachFileUrlList != null && g_attachFileUrlList.size() != 0){
                g_attachFileUrlList.remove(position);
            }
            if(g_attachFileSizeList != null && g_attachFileSizeList.size() != 0){
                g_attachFileSizeList.remove(position);
            }        
        }else{
            g_relationFileKeyList.remove(position);
            g_relationFileNameList.remove(position);
        }
        g_alist.remove(position);
        g_adapter.notifyDataSetChanged();
    }
    
    /**
     * Dismisses the request spinner, then opens the file-drive contents picker for
     * g_fileToCabinetKey under code 3, whose result onActivityResult merges; an empty folder shows
     * a toast instead.
     */
    private void fileContentsDialog(){
        if(g_mPdProgress != null && g_mPdProgress.isShowing()){
            g_mPdProgress.dismiss();
        }
        if(g_contentsList.size() != 0){
            Intent intent = new Intent(g_mContext, File_Contents_List.class);
            intent.putExtra("cabinetKey", g_fileToCabinetKey);
            startActivityForResult(intent,RESULT_FILE_DIALOG);
        }else{
            Toast.makeText(FileUploadPopUp.g_mContext, CommonUtil.getLanguage(g_loginCodeLang, "CONTENT_IN_THE_FOLDER", g_languageMap),
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same as fileContentsDialog but opens the relation picker with the job kind under code 4.
     */
    private void contentsDialog(){
        if(g_mPdProgress != null && g_mPdProgress.isShowing()){
            g_mPdProgress.dismiss();
        }
        if(g_contentsList.size() != 0){
            Intent intent = new Intent(g_mContext, Relation_Contents_List.class);
            intent.putExtra("cabinetKey", g_fileToCabinetKey);
            intent.putExtra("JobkindId", g_sJobKind);
            startActivityForResult(intent,RESULT_RELATION_DIALOG);
        }else{
            Toast.makeText(FileUploadPopUp.g_mContext, CommonUtil.getLanguage(g_loginCodeLang, "CONTENT_IN_THE_FOLDER", g_languageMap),
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The re-sorted list from sortCabinetListFileDrive is stored back in g_cabinetList, so the
     * menu labels and the click index read the same list. The contents request always uses job
     * kind FILE here.
     */
    private void fileDialog(){
        if(g_mPdProgress != null && g_mPdProgress.isShowing()){
            g_mPdProgress.dismiss();
        }
        if(g_cabinetList.size() != 0){
            g_cabinetList = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext)
                    .sortCabinetListFileDrive(g_cabinetList);
            CharSequence[] tempListArray = new CharSequence[g_cabinetList.size()];
            for(int i=0; i < g_cabinetList.size(); i++){
                tempListArray[i] = (g_cabinetList.get(i)).getCabinetName();
            }
    
            AlertDialog.Builder dialog;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                dialog = new AlertDialog.Builder(FileUploadPopUp.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                dialog = new AlertDialog.Builder(FileUploadPopUp.this);
            }
            
            dialog.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "FILE", g_languageMap));
            dialog.setItems(tempListArray, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    g_mPdProgress.show();
                    g_fileToCabinetKey = Integer.parseInt((g_cabinetList.get(which).getCabinetKey()));
                    OOReqContentsList req = new OOReqContentsList();
                    req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
                    req.setJobkindId("FILE");
                    req.setCabinetKey(g_cabinetList.get(which).getCabinetKey());
                    req.setServerDomain(EvroriaConstance.OOM_domain);
                    req.setComposeYn(true);   //composeYn 파라미터
                    req.setStartnum(0);
                    Thread td = new Thread(req);
                    td.start();
                }
            });
            AlertDialog alert = dialog.create();
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alert.show();
        }else{
            Toast.makeText(FileUploadPopUp.g_mContext, CommonUtil.getLanguage(g_loginCodeLang, "NO_FOLDER", g_languageMap),
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Unregisters the two receivers from onCreate; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(imageBroadcastReceiver);
        unregisterReceiver(videoBroadcastReceiver);
        super.onDestroy();
    }
    
    /**
     * Holds only the row label; the context argument is not stored.
     */
    class CData
    { 
        private String m_szLabel;
        public CData(Context cardCtx, String label)
        { 
             this.m_szLabel = label;
        }

        public String getLabel()
        {
             return m_szLabel; 
        }
    }
    /**
     * Uploads one file as a multipart POST on the thread that runs it; setFilePath must be called
     * before run.
     */
    @SuppressLint("UseValueOf")  
    class ImageUp implements Runnable {
         
         private String filePath = "";
         
         public String getFilePath() {
            return filePath;
        }
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
      
        @Override
         public void run(){
            // Parts sent: the file as uploadFile with content type image/jpeg, the address seed
            // key, and param as an empty JSON object, {}.
            String serverUrl = EvroriaConstance.OOM_domain+"/evroria/seedaddr/seedaddr.uploadAttachFile";
            try{
                JSONObject param = new JSONObject();
                File file = new File(getFilePath());
                HttpPost httppost = new HttpPost(serverUrl);
                httppost.setHeader("Connection", "Keep-Alive");
                httppost.setHeader("Accept-Charset", "UTF-8");
                httppost.setHeader("ENCTYPE", "multipart/form-data");
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8" ));
                FileBody img = new FileBody(file, file.getName(), "image/jpeg", null); 
                
                reqEntity.addPart("uploadFile", img);
                reqEntity.addPart("addressSeedKey", new StringBody(EvroriaConstance.myAddressSeedKey));
                reqEntity.addPart("param", new StringBody(param.toString()));
                httppost.setEntity(reqEntity);
                
               
                HttpParams httpParameters = new BasicHttpParams();
                // 120000 ms gives two minutes both to connect and to wait between reads.
                int timeoutConnection = 120000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 120000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                httppost.setParams(httpParameters);
                HttpClient httpClient = CommonUtil.createHttpClient();
                
                // Runs on this upload thread. The counter drops before the body is parsed, so a
                // response that fails to parse still counts toward finishing the batch.
                final ResponseHandler<String> responseHandler = new ResponseHandler<String>()
                {
                    @Override
                    public String handleResponse(final HttpResponse response)throws ClientProtocolException, IOException
                    {
                        final HttpEntity entity = response.getEntity();
                        final String readStream = CommonUtil.parsingData(entity.getContent());
                        synchronized (FileUploadPopUp.this) {
                            if(g_fileUploadCnt != 0){
                                g_fileUploadCnt = g_fileUploadCnt-1;
                            }
                        }
                        try{
                            final JSONObject jsonObj = new JSONObject(readStream);
                            JSONObject res = new JSONObject();
                            res = jsonObj.getJSONObject("result");
                            // Appending all four values under the same lock keeps the lists
                            // index-aligned when several uploads answer at once.
                            synchronized (FileUploadPopUp.this) {
                            //filename
                            g_attachFileNameList.add(res.getString("fileName"));
                            //filekey
                            int filekey = res.getInt("fileKey");
                            g_attachFileKeyList.add(""+filekey);
                            
                            g_attachFileUrlList.add(res.getString("thumFileUrl"));
                            g_attachFileSizeList.add(res.getString("fileSize"));
                            }
                            // Posts what=0 so handler updates the progress cover and rebuilds the
                            // rows on the UI thread.
                            handler.sendEmptyMessage(0);
                            
                        }catch(Exception e){
                            // handler ignores what=1; the spinners are dismissed here and a coded
                            // toast is posted through showUploadToast.
                            handler.sendEmptyMessage(1);
                            e.printStackTrace();
                            if (g_mFileUpload != null && g_mFileUpload.isShowing()){
                                g_mFileUpload.dismiss();
                            }
                            if(g_mPdProgress != null && g_mPdProgress.isShowing()){
                                g_mPdProgress.dismiss();
                            }
                            showUploadToast("[CODE 00005] 관리자에게 문의해주세요");
                        }
                        return readStream;
                    }
                };
                // execute passes the response to the handler and returns its string, which is not
                // used here.
                httpClient.execute(httppost, responseHandler);                
            }catch(ConnectTimeoutException e){
                // Connection and read timeouts only post a coded toast; the counter is not
                // decremented and the spinners stay up.
                showUploadToast("[CODE 00006] 관리자에게 문의해주세요");
            }catch(SocketTimeoutException e){
                showUploadToast("[CODE 00006] 관리자에게 문의해주세요");
            }catch(Exception e){
                if (g_mFileUpload != null && g_mFileUpload.isShowing()){
                    g_mFileUpload.dismiss();
                }
                if(g_mPdProgress != null && g_mPdProgress.isShowing()){
                    g_mPdProgress.dismiss();
                }
                showUploadToast("[CODE 00006] 관리자에게 문의해주세요");
                e.printStackTrace();
            }
         }
    }           
    
    /**
     * Starts a FILE cabinet request on a new thread; dialog_handler handles a cabinet list passed
     * in msg.obj.
     */
    public void ooCabinetList() {
        OOReqCabinetList req = new OOReqCabinetList();
        req.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
        req.setJobkindId("FILE");
        req.setComposeYn(true);
        req.setServerDomain(EvroriaConstance.OOM_domain);
        Thread td = new Thread(req);
        td.start();
    }
    
    
     /**
      * Shows the size of the selected video list as toasts; nothing is uploaded.
      */
     BroadcastReceiver videoBroadcastReceiver = new BroadcastReceiver() {
         @SuppressLint("ShowToast") @Override
         public void onReceive(Context context, Intent intent) {
             Toast.makeText(g_mContext, "yippiee Video " + "", Toast.LENGTH_SHORT).show();
             Toast.makeText(g_mContext, "Video SIZE :"+intent.getStringArrayListExtra("list").size(), Toast.LENGTH_SHORT).show();
         }
     };
     
     /**
      * Acts only when the upload class flag is 1, which galleryPixelDialog sets before opening the
      * chooser. It closes the chooser started with RESULT_GALLEY, sets both batch counters to the
      * list size and moves the work to a background thread.
      */
     BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
         @SuppressLint("ShowToast") @Override
         public void onReceive(Context context, Intent intent) {
             if (EvroriaConstance.fileuploadClass == 1) {
                 Toast.makeText(g_mContext, "Image Count :"+intent.getStringArrayListExtra("list").size(), Toast.LENGTH_SHORT).show();
                 
                 finishActivity(RESULT_GALLEY);
                 final ArrayList<String> filePathList = intent.getStringArrayListExtra("list");
                 g_fileTotalUploadCnt = intent.getStringArrayListExtra("list").size();
                 g_fileUploadCnt = intent.getStringArrayListExtra("list").size();  
                 
                 Thread uploadThread = new Thread(new Runnable(){
                     public void run(){
                         try{                            
                             if(filePathList != null && filePathList.size()>0){   
                                 
                                 // The array is sized before any upload starts, so each pick has a
                                 // slot. The cover starts at 0/n, and its cancel button interrupts
                                 // started uploads, clears the array and zeroes the count.
                                 g_uploadThread  = new Thread[filePathList.size()];
                                 runOnUiThread(new Runnable(){   
                                     public void run(){  
                                         dispCover(CommonUtil.getLanguage(g_loginCodeLang, "UPLOADING_FILE", g_languageMap), "0/"+filePathList.size(), "FILE", "Cancel");
                                         g_coverCancelBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                if(g_uploadThread != null){
                                                    for(int i=0; i<g_uploadThread.length; i++){
                                                        try{
                                                            g_uploadThread[i].interrupt();
                                                        }catch(Exception e){
                                                        }
                                                    }
                                                    g_uploadThread = null;
                                                    g_fileUploadCnt = 0;
                                                    closeCover();
                                                }
                                            }
                                        });
                                     }   
                                 }); 
                                 final String  root = Environment.getExternalStorageDirectory().getAbsolutePath();
                                 for ( int i=0; i<filePathList.size(); i++)  {
                                     int nWidth = 0;
                                     int nHeight = 0;
                                     File file = new File (filePathList.get(i));      
                                     
                                     String sPath = file.getAbsolutePath();
                                     // In normal mode each pick is decoded and shrunk with the
                                     // same loops as the camera shot, saved as a new temp JPEG and
                                     // uploaded from there.
                                     if(g_nResolution == 0){
                                         Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                         if(bitmap == null){
                                             // An undecodable pick counts as done, so the remaining picks still upload.
                                             synchronized (FileUploadPopUp.this) {
                                                 if(g_fileUploadCnt != 0){
                                                     g_fileUploadCnt = g_fileUploadCnt-1;
                                                 }
                                             }
                                             // The skipped pick still sends what=0, so handler
                                             // advances the progress text and closes the cover if
                                             // it was the last one awaited.
                                             handler.sendEmptyMessage(0);
                                             continue;
                                         }
                                         nWidth = bitmap.getWidth();
                                         nHeight = bitmap.getHeight();
                                         int maxPixel = 1024;
                                         
                                         // 가로, 세로가 1024px 이하가 되도록 축소
                                         while (nWidth > maxPixel) {
                                             nWidth = (int) (nWidth * 0.95);
                                             nHeight = (int) (nHeight * 0.95);
                                         }
                                         
                                         while (nHeight> maxPixel) {
                                             
                                             nHeight = (int) (nHeight * 0.95);
                                             nWidth = (int) (nWidth * 0.95);
                                         }
                                         
                                         bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
                                         // The copy is named by the current time in milliseconds
                                         // and saved under /evroria/temp/ before it is uploaded.
                                         String fileName =System.currentTimeMillis()+".jpg";
                                         final String filePath = root+"/evroria/temp/";
                                         
                                         CommonUtil.saveBitmapToFileCache(bitmap, filePath, fileName);
                                         final int finalI = i;
                                         final String sFilePathFinal = filePath+fileName;
                                         
                                         
                                         // Upload threads are created on the UI thread; the null
                                         // check skips picks processed after a cancel, because
                                         // cancel clears the array.
                                         runOnUiThread(new Runnable(){   
                                             public void run(){  
                                                 if(g_uploadThread == null) return;
                                                 ImageUp imageUp = new ImageUp();
                                                 imageUp.setFilePath(sFilePathFinal);
                                                 g_uploadThread[finalI] = new Thread(imageUp);
                                                 g_uploadThread[finalI].start();
                                             }   
                                         }); 
                                     } else{
                                         // Original mode uploads the picked file path unchanged.
                                         final int finalI = i;
                                         final String finalSPath = sPath;
                                         runOnUiThread(new Runnable(){     
                                             public void run(){    
                                                 if(g_uploadThread == null) return;
                                                 ImageUp imageUp = new ImageUp();
                                                 imageUp.setFilePath(finalSPath);
                                                 g_uploadThread[finalI] = new Thread(imageUp);
                                                 g_uploadThread[finalI].start();
                                             }   
                                         });
                                     }
                                 }
                             }
                         }catch(Exception e){
                             // Exceptions on the worker thread are only logged; uploads already
                             // started carry on.
                             Log.e("imageBroadcastReceiver Exception: ", e.toString());
                         }
                     }
                 });  
                 uploadThread.start();
             }
         }
     };
     /**
      * Tags the title with the job kind. The caller's button text is used only for FILE, and other
      * kinds get Ok. The cover is made visible if it was gone.
      */
     public void dispCover(String title, String comment, String jobKind, String cancelBtn){
         g_coverTitleTv.setTag(jobKind);
         g_coverTitleTv.setText(title);
         g_coverCommentTv.setText(comment);
         if("FILE".equals(jobKind)){
             g_coverCancelBtn.setText(cancelBtn);
         }else{
             g_coverCancelBtn.setText("Ok");
         }
         if(g_coverLinearlayout.getVisibility() == View.GONE){
             g_coverLinearlayout.setVisibility(View.VISIBLE);
         }
     }
     
     public void closeCover(){
         g_coverLinearlayout.setVisibility(View.GONE);
     }
     /**
      * Upload threads call this, so the toast is posted to the UI thread.
      */
     private void showUploadToast(final String text){
         runOnUiThread(new Runnable(){
             public void run(){
                 Toast.makeText(g_mContext, text, Toast.LENGTH_SHORT).show();
             }
         });
     }
     /**
      * Sets the resolution mode and the chooser's selection limit, then opens the image chooser
      * under RESULT_GALLEY.
      */
     private void galleryPixelDialog() {
         String[] items = {CommonUtil.getLanguage(g_loginCodeLang, "GALLERY_NORMAL", g_languageMap), CommonUtil.getLanguage(g_loginCodeLang, "GALLERY_ORIGINAL", g_languageMap)};
         AlertDialog.Builder dialog;
         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
             dialog = new AlertDialog.Builder(FileUploadPopUp.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
         } else {
             dialog = new AlertDialog.Builder(FileUploadPopUp.this);
         }
         dialog.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap));
         dialog.setItems(items, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 if (which == 0) {
                     // 일반 해상도 (축소 후 업로드)
                     g_nResolution = 0;
                 } else if (which == 1) {
                     // 원본 해상도
                     g_nResolution = 1;
                 }

                 // The limit defaults to 20 and is replaced by maxAttachfileCount of the COP_
                 // entry in the jobkindList preference. If the preference is missing or not a JSON
                 // array, the parse throws, jsonObjList stays null and 20 remains. With several
                 // COP_ entries, the last one wins.
                 int maxFileCount = 20;
                 String jobkindList;
                 JSONArray jsonObjList = null;
                 try {
                     SharedPreferences prefs = FileUploadPopUp.g_mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
                     jobkindList = prefs.getString("jobkindList", "");
                     jsonObjList = new JSONArray(prefs.getString("jobkindList", ""));
                 } catch (JSONException e) {
                     e.printStackTrace();
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
                 if(jsonObjList != null) {
                     for (int i = 0; i < jsonObjList.length(); i++) {
                         try {
                             JSONObject infoFirst = jsonObjList.getJSONObject(i);
                             if("COP_".equals(infoFirst.getString("jobkindId"))){
                                 maxFileCount = infoFirst.getInt("maxAttachfileCount");
                             }
                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                     }
                 }
                 
                 // These chooser settings are static and apply to the next launch: only the image
                 // tab, and no camera or video view.
                 MediaChooser.setSelectionLimit(maxFileCount);
                 MediaChooser.showCameraVideoView(false);
                 MediaChooser.showOnlyImageTab();
                 
                 Intent i = new Intent(FileUploadPopUp.g_mContext, BucketHomeFragmentActivity.class);
                 // Setting the flag before launch lets imageBroadcastReceiver accept the chooser's
                 // selection broadcast.
                 EvroriaConstance.fileuploadClass = 1;
                 startActivityForResult(i,RESULT_GALLEY); 
             }  
         }).setNegativeButton("Cancel", null);
         AlertDialog alert = dialog.create();
         alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
         alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
         alert.show();  
     }
}
