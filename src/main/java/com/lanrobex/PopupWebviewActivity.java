/*
 * Shows a web page in a popup activity with a header bar, and lets that page upload files and
 * camera photos through native screens. onCreate resolves the requested URL against OOM_domain and
 * registers a PopUpInfo with Main_Cabinet_list. It then configures the CustomWebView and, for
 * own-domain pages, appends session query parameters and exposes the androidm JavaScript bridge.
 * Results come back through onActivityResult. FileUploadPopUp's lists are sent to the page as
 * Base64 JSON. A camera photo is shrunk, saved to a temp file and posted by ImageUp on a worker
 * thread, and the server's answer reaches the page through wefIfFileHandler on the main thread.
 * The back key removes the PopUpInfo and finishes the activity.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.customview.CustomWebView;
import com.ralroro.JavaScriptCall;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;
import common.PopUpInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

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
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 팝업 웹페이지
 */
public class PopupWebviewActivity extends Activity {

    // 헤더
    RelativeLayout g_menuHeader; // 헤더 레이아웃
    ImageView g_menuSettingBtn; // 헤더 옵션 메뉴
    ImageView g_leftBackImageview; // 이전 페이지로 이동 버튼
    TextView g_header_title_textview; // 제목


    /**
     * Also stored in popUpInfo before that object is registered with Main_Cabinet_list.
     */
    CustomWebView g_customwebview;

    /**
     * Spinner shown while a camera photo is resized and uploaded; wefIfFileHandler dismisses it
     * when the server's answer arrives.
     */
    private ProgressDialog g_mPdProgress1;
    /**
     * Static reference to the most recently created instance, set in onCreate; the alert toasts
     * and the dp-to-px conversion for the attach bar use it.
     */
    public static Context c;

    Button g_btn_fullbody;

    /**
     * Describes this popup to Main_Cabinet_list: URL, context, web view, its own creation time as
     * view id and the opener's view id. Added in onCreate and removed on back.
     */
    PopUpInfo popUpInfo = new PopUpInfo();

    /**
     * The four attachment lists are parallel: index i of each describes the same file. They go to
     * FileUploadPopUp unchanged.
     */
    public ArrayList<String> g_attachFileNameList; // 사진, 파일등 업로드시 업로드 파일명 리스트
    public ArrayList<String> g_attachFileKeyList; // 사진, 파일등 업로드시 업로드 파일 고유키 리스트
    public ArrayList<String> g_attachFileUrlList; // 사진, 파일등 업로드시 업로드 파일 Url 리스트
    public ArrayList<String> g_attachFileSizeList; // 사진, 파일등 업로드시 업로드 파일 사이즈(Byte) 리스트

    /**
     * Request code for FileUploadPopUp, distinct from the chooser codes 1 and 2 so
     * onActivityResult can tell the results apart.
     */
    private static final int FILE_DIALOG = 3; // 파일 첨부 결과 값
    String g_appVersion = ""; // 현재 어플리케이션 버전

    LinearLayout g_popupwebviewFileAttachLayout; // 사진, 파일 첨부 시 필요 (최하단 첨부 버튼 영역 레이아웃)
    ImageView g_popupwebviewFileAttachBottomBtn; // 사진, 파일 첨부 시 필요 (최하단 첨부 버튼 영역의 버튼)

    private ValueCallback<Uri> g_filePathCallbackNormal;
    private ValueCallback<Uri[]> g_filePathCallbackLollipop;
    private int FILECHOOSER_NORMAL_REQ_CODE = 1;
    private int FILECHOOSER_LOLLIPOP_REQ_CODE = 2;

    private Uri g_mCapturedImageURI;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String temp = "";
        // The "url" extra is required, since startsWith on a null value throws. Absolute http or
        // https URLs are used as given; anything else is treated as a path and prefixed with
        // OOM_domain.
        String linkUrl = getIntent().getStringExtra("url"); // 요청 URL
        if (linkUrl.startsWith("http://") || linkUrl.startsWith("https://")) {
            temp = linkUrl;
        } else {
            temp = EvroriaConstance.OOM_domain + getIntent().getStringExtra("url");
        }
        String pViewId = getIntent().getStringExtra("pViewid");
        String popupTitle = getIntent().getStringExtra("sPopupTitle"); //popup title
        // When true, the bottom attach bar is shown. Photo room writer and modify URLs force it on
        // further down, whatever the extra says.
        Boolean bFileUploadYn = getIntent().getBooleanExtra("bFileUploadYn", false); //파일 업로드시 사용

        g_attachFileSizeList = new ArrayList<String>();
        g_attachFileUrlList = new ArrayList<String>();
        g_attachFileNameList = new ArrayList<String>();
        g_attachFileKeyList = new ArrayList<String>();

        // Set before any view work so the toasts and density lookup below have a context.
        c = this;
        setContentView(R.layout.popup_webview);


        PackageManager pm = getPackageManager();
        try {
            // versionName with its dots stripped, e.g. "1.2.3" becomes "123", later sent as
            // appVersion. If the lookup fails it stays "".
            g_appVersion = String.valueOf((pm.getPackageInfo("com.lanrobex", 0)).versionName);
            g_appVersion = g_appVersion.replaceAll("[.]", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 파일 첨부 버튼 영역
        g_popupwebviewFileAttachLayout = (LinearLayout) findViewById(R.id.popupwebview_file_attach_layout);
        g_popupwebviewFileAttachBottomBtn = (ImageView) findViewById(R.id.popupwebview_file_attach_bottom_btn);

        // 헤더 영역
        g_header_title_textview = (TextView) findViewById(R.id.header_title_textview);
        g_header_title_textview.setText(CommonUtil.checkNullString(""));

        // Default titles are picked from markers in the resolved URL; a non-empty sPopupTitle
        // extra overrides them just below.
        if (temp.indexOf("mobile.detailComment") >= 0) {
            g_header_title_textview.setText(CommonUtil.checkNullString("덧글"));
        } else if (temp.indexOf("mobile.nameCardPopup") >= 0) {
            g_header_title_textview.setText(CommonUtil.checkNullString("NameCard"));
        }

        if (!CommonUtil.checkNullString(popupTitle).equals("")) {
            g_header_title_textview.setText(CommonUtil.checkNullString(popupTitle));
        }

        g_menuSettingBtn = (ImageView) findViewById(R.id.menu_setting_btn);
        g_menuSettingBtn.setVisibility(View.GONE);

        g_leftBackImageview = (ImageView) findViewById(R.id.left_back_imageview);
        g_leftBackImageview.setVisibility(View.VISIBLE);

        // 디바이스 세로 모드 고정
        if (CommonUtil.getLandscapeYn(this) == false) {
            try {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
            }
        }

        // 파일업로드 Progress 셋팅
        g_mPdProgress1 = new ProgressDialog(this);
        // 프로그레스 다이얼로그 타이틀 설정
        g_mPdProgress1.setMessage("파일업로드 중입니다.");
        // 프로그레스 다이얼로그 스타일 설정(원형 , 가로진행바)
        g_mPdProgress1.setIndeterminate(true);
        g_mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //프로그레스 다이얼로그 백키, 화면터치시 닫힐지 여부(true-설정,false-미설정)
        g_mPdProgress1.setCancelable(true);

        g_menuHeader = (RelativeLayout) findViewById(R.id.menu_header);
        // 테마 지정
        if ("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
            g_menuHeader.setBackgroundColor(Color.parseColor(PopupWebviewActivity.this.getString(R.color.cabinet_title_header01)));
        } else if ("CJ".equals(EvroriaConstance.mobileThemaType)) {  // cj전용
            g_menuHeader.setBackgroundColor(Color.parseColor(PopupWebviewActivity.this.getString(R.color.cabinet_title_headerCJ)));
        } else {
            g_menuHeader.setBackgroundColor(Color.parseColor(PopupWebviewActivity.this.getString(R.color.cabinet_title_header)));
        }


        popUpInfo.setContext(PopupWebviewActivity.this);
        // The creation time doubles as this popup's viewId, and the opener's pViewid becomes
        // fromViewId, linking each popup to the view that opened it.
        popUpInfo.setLtime(System.currentTimeMillis());
        popUpInfo.setUrl(temp);

        if (pViewId != null && !"".equals(pViewId)) {
            // Long.parseLong throws NumberFormatException on a non-numeric pViewid. When the extra
            // is absent or empty, Pltime keeps PopUpInfo's default.
            popUpInfo.setPltime(Long.parseLong(pViewId));
        }

        g_customwebview = (CustomWebView) findViewById(R.id.popupWebView);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Computed once; it gates both the bridge and whether session parameters are appended to
        // the URL.
        boolean ownDomainUrl = isOwnDomainUrl(temp);

        if (Build.VERSION.SDK_INT >= 19 && ownDomainUrl) {
            // The androidm bridge is added only for own-domain pages on API 19 and up, so pages
            // from other hosts cannot reach JavaScriptCall.
            g_customwebview.addJavascriptInterface(new JavaScriptCall(PopupWebviewActivity.this), "androidm");
        }

        // Removes these named interfaces so that only the bridge added above is exposed to the
        // page.
        g_customwebview.removeJavascriptInterface("searchBoxJavaBridge_");
        g_customwebview.removeJavascriptInterface("accessibility");
        g_customwebview.removeJavascriptInterface("accessibilityTraversal");
        g_customwebview.getSettings().setDefaultTextEncodingName("utf-8");

        // Pages off the own domain, or whose URL holds NO_APPEND_ADDRESSKEY past index 0, load
        // with the marker removed and no session parameters. For own-domain URLs, text after the
        // last dot equal to "jsp" starts a new query with "?". Any other suffix, such as "do?x=1"
        // from ".../list.do?x=1", is taken to already carry a query and gets "&".
        if (temp.indexOf("NO_APPEND_ADDRESSKEY") > 0 || !ownDomainUrl) {
            g_customwebview.loadUrl(temp.replaceAll("NO_APPEND_ADDRESSKEY", ""));
        } else {
            if ("jsp".equals(temp.substring(temp.lastIndexOf(".") + 1, temp.length()))) {
                g_customwebview.loadUrl(temp
                        + "?addressSeedKey=" + EvroriaConstance.myAddressSeedKey
                        + "&viewId=" + popUpInfo.getLtime()
                        + "&fromViewId=" + popUpInfo.getPltime()
                        + "&appVersion=" + g_appVersion + "&appType=A");
            } else {
                g_customwebview.loadUrl(temp + "&addressSeedKey=" + EvroriaConstance.myAddressSeedKey + "&viewId=" + popUpInfo.getLtime() + "&fromViewId=" + popUpInfo.getPltime() + "&appVersion=" + g_appVersion + "&appType=A");
            }
        }


        String tempUrl = temp + "&addressSeedKey=" + EvroriaConstance.myAddressSeedKey + "&viewId=" + popUpInfo.getLtime() + "&fromViewId=" + popUpInfo.getPltime();

        g_customwebview.setPadding(0, 0, 0, 0);
        g_customwebview.getSettings().setJavaScriptEnabled(true);
        g_customwebview.getSettings().setUseWideViewPort(true);
        g_customwebview.getSettings().setDomStorageEnabled(true);
        g_customwebview.setVerticalScrollBarEnabled(true);

        // Photo room writer and modify pages always get the attach bar.
        if (temp.indexOf("seedaddr.mobilePhotoRoomWriter") >= 0 || temp.indexOf("seedaddr.mobilePhotoRoomModify") >= 0) {
            bFileUploadYn = true;
        }

        if (bFileUploadYn == true) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) g_customwebview.getLayoutParams();
            // Reserves 40 dp under the web view for the attach bar; on a density 2.0 screen the
            // bottom margin is 80 px.
            lp.bottomMargin = (int) (((float) (40) * c.getResources().getDisplayMetrics().density));
            g_customwebview.setLayoutParams(lp);

            g_popupwebviewFileAttachLayout.setVisibility(View.VISIBLE);
        }

        g_popupwebviewFileAttachBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FileUploadPopUp receives the current attachment lists and hands the edited lists
                // back to onActivityResult under FILE_DIALOG.
                Intent intent = new Intent(PopupWebviewActivity.this, FileUploadPopUp.class);
                intent.putExtra("attachFileKey", g_attachFileKeyList); // 사진, 파일등 업로드시 업로드 파일 리스트 고유키
                intent.putExtra("attachFileName", g_attachFileNameList); // 사진, 파일등 업로드시 업로드 파일 리스트 명
                intent.putExtra("attachFileUrl", g_attachFileUrlList); // 사진, 파일등 업로드시 업로드 파일 리스트 Url
                intent.putExtra("attachFileSize", g_attachFileSizeList); // 사진, 파일등 업로드시 업로드 파일 리스트 사이즈(Byte)
                intent.putExtra("cabinetAuthInfo", "000001010");
                intent.putExtra("galleryYn", "Y"); // 사진, 파일등 업로드시 갤러리 사진 첨부 사용여부
                intent.putExtra("pageType", "F");
                startActivityForResult(intent, FILE_DIALOG);
            }
        });

        popUpInfo.setCustomWebView(g_customwebview);
        try {
            // Registers this popup only while Main_Cabinet_list has a live context; a failure only
            // prints a stack trace and the popup still opens.
            if (Main_Cabinet_list.g_mContext != null) {
                ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).addPopUp(popUpInfo);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Horizontal scroll bar off, vertical on, overview mode on, no zoom controls, and text
        // zoom pinned at 100.
        setWebviewCofig(g_customwebview, true, false, false, true, -99999, false);

        // This replaces the chrome client set inside setWebviewCofig just above, so this one
        // handles alerts from now on. Each alert becomes a toast and is confirmed at once, so the
        // page never waits on a dialog.
        g_customwebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {

                Log.d("ALERT", "onJsAlert(!" + view + ", " + url + ", " + message + ", " + result + ")");
                Toast.makeText(c, message, 3000).show();
                result.confirm();
                return true;
            }
        });

        g_leftBackImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Instrumentation.sendKeySync cannot run on the main thread, so a worker thread
                // injects a BACK key press. That press then goes through onKeyDown like a hardware
                // back press.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeySync(event);
                        } catch (Exception e) {
                        }
                    }
                });
                thread.start();
            }
        });
    }

    long sTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the activity itself rather than a child
        // view; sTime records the latest one.
        sTime = System.currentTimeMillis();
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            Log.d("ACTION", "event.ACTION_DOWN");
        }
        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            Log.d("ACTION", "event.ACTION_UP");
        }
        return true;
    }

    long eTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
            // getRunningTasks(1) yields the foreground task. The popup closes only when this class
            // is on top of it, after its PopUpInfo is removed from Main_Cabinet_list.
            // super.onKeyDown runs in every case.
            List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);

            if ("com.lanrobex.PopupWebviewActivity".equals(info.get(0).topActivity.getClassName())) {
                try {
                    if (Main_Cabinet_list.g_mContext != null) {
                        ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).removePopUp(popUpInfo);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK results are handled, so a cancelled picker or camera leaves the page
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_DIALOG) {
                ArrayList<String> tempAttachFileName = intent.getStringArrayListExtra("attachFileName"); // 사진, 파일등 업로드시 업로드 파일 리스트 명
                ArrayList<String> tempAttachFileKey = intent.getStringArrayListExtra("attachFileKey");  // 사진, 파일등 업로드시 업로드 파일 리스트 고유키
                ArrayList<String> tempAttachFileUrl = intent.getStringArrayListExtra("attachFileUrl");  // 사진, 파일등 업로드시 업로드 파일 리스트 Url
                ArrayList<String> tempAttachFileSize = intent.getStringArrayListExtra("attachFileSize"); // 사진, 파일등 업로드시 업로드 파일 리스트 사이즈(Byte)

                JSONArray fileList = new JSONArray();
                JSONObject obj = new JSONObject();
                // Builds one JSON object per file key. If a companion list is missing or shorter,
                // that index throws and its item is silently dropped. No keys yields "[]".
                if (tempAttachFileKey != null && tempAttachFileKey.size() > 0) {
                    for (int i = 0; i < tempAttachFileKey.size(); i++) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("fileName", tempAttachFileName.get(i));
                            data.put("fileKey", tempAttachFileKey.get(i));
                            data.put("fileUrl", tempAttachFileUrl.get(i));
                            data.put("fileSize", tempAttachFileSize.get(i));
                            fileList.put(data);
                        } catch (Exception e) {
                        }
                    }
                }

                String encValue = new String(EncodingUtils.getBytes(fileList.toString(), "BASE64"));

                byte[] utf8;
                try {
                    utf8 = encValue.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    utf8 = null;
                    e1.printStackTrace();
                }
                // NO_WRAP keeps the Base64 text on one line; Base64 has no quotes or newlines, so
                // it fits inside the single-quoted javascript: call to resultFileUpload.
                String finalValue = Base64.encodeToString(utf8, Base64.NO_WRAP);
                g_customwebview.loadUrl("javascript:resultFileUpload('" + finalValue + "');");
            } else if (requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
                // The camera is given no file to write, so most hand back no Uri: nothing to upload.
                if (intent == null || intent.getData() == null) {
                    return;
                }

                // The spinner stays up until wefIfFileHandler dismisses it after the upload
                // response.
                if (!g_mPdProgress1.isShowing()) {
                    g_mPdProgress1.show();
                }

                Uri uris = intent.getData();
                String[] proj = {MediaStore.Images.Media.DATA};

                // Resolves the camera's content Uri to a file path through the MediaStore DATA
                // column, then decodes that file into a bitmap.
                Cursor cursor = getContentResolver().query(uris, proj, null, null, null);
                cursor.moveToFirst();

                String filePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                cursor.close();
                Log.v("log", "filePath is : " + filePath);

                Bitmap bm = BitmapFactory.decodeFile(filePath);


                /*
                 * 1024 크기 이하로 줄임
                 * */
                int sWidth = bm.getHeight();
                int sHeight = bm.getWidth();

                // sHeight holds the original width and sWidth the height, and createScaledBitmap
                // receives them in that order, so each keeps its axis. Each loop shrinks both
                // sides by 5% until its side is at most 1024, keeping the ratio. Example: a 4000
                // by 3000 photo takes about 27 steps in the first loop, reaching roughly 1000 by
                // 750, and the second loop does nothing.
                while (true) {
                    if (sHeight > 1024) {
                        sHeight = (int) ((double) sHeight * 0.95);
                        sWidth = (int) ((double) sWidth * 0.95);
                    } else {
                        break;
                    }
                }

                while (true) {
                    if (sWidth > 1024) {
                        sWidth = (int) ((double) sWidth * 0.95);
                        sHeight = (int) ((double) sHeight * 0.95);
                    } else {
                        break;
                    }
                }

                Bitmap resized = Bitmap.createScaledBitmap(bm, sHeight, sWidth, true);

                // 캐쉬폴더 생성
                final String fileName = System.currentTimeMillis() + ".jpg";
                String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/temp/";
                CommonUtil.saveBitmapToFileCache(resized, dirPath, fileName);

                // webIfYn true routes the server's answer to wefIfFileHandler. The upload runs on
                // its own thread because it does blocking network I/O.
                ImageUp tt = new ImageUp();
                tt.setWebIfYn(true);
                tt.setFilePath(dirPath + fileName); // 임시 파일주소 넣음.

                Thread thfileUp = new Thread(tt);
                thfileUp.start();
            }
        }


    }

    /**
     * @param webview                   : 웹뷰 객체
     * @param isLoadWithOverviewMode    : 화면이 넘쳐 흐를시 자동으로 화면비율을 맞춤 설정-true, 미설정-false
     * @param isZoomControlBuilt        : 확대/축소를 위한 컨트롤 필드의 사용 여부 : true- 설치, false-미설치
     * @param isHorizontalScrollBarHide : 가로 스크롤 노출/감춤 여부 : true-노출,false-감춤
     * @param isVerticalScrollBarHide   : 세로 스크롤 노출/감춤 여부 : true-노출,false-감춤
     * @param pluginState               : 사용하지 않음
     * @param isTextZoomOff             : 웹뷰 사이즈 조절 사용 : false(사용), true(미사용)
     */
    public void setWebviewCofig(WebView webview,
                                Boolean isLoadWithOverviewMode,
                                Boolean isZoomControlBuilt,
                                Boolean isHorizontalScrollBarHide,
                                Boolean isVerticalScrollBarHide,
                                int pluginState,
                                Boolean isTextZoomOff) {

        // On API 19 and up the view renders on a hardware layer with high render priority; every
        // other setting below applies on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.setPadding(0, 0, 0, 0);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSaveFormData(false);
        webview.getSettings().setSupportZoom(true);
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        webview.getSettings().setPluginState(WebSettings.PluginState.ON); // html plugin 을 사용한다.

        // Together with automatic window opening, pages may ask for new windows.
        webview.getSettings().setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 하드웨어 가속
            getWindow().addFlags(0x01000000);
        }
        webview.getSettings().setUseWideViewPort(true); // 무조건 true.
        webview.getSettings().setLoadWithOverviewMode(isLoadWithOverviewMode);

        webview.getSettings().setDomStorageEnabled(true); // 로컬 스도리지 사용

        // True enables a scroll bar and false removes it; zoom controls are shown only when
        // built-in zoom is on, and only on API 11 and up.
        webview.setHorizontalScrollBarEnabled(isHorizontalScrollBarHide);
        webview.setVerticalScrollBarEnabled(isVerticalScrollBarHide);
        webview.getSettings().setBuiltInZoomControls(isZoomControlBuilt);
        if (Build.VERSION.SDK_INT > 10) {
            webview.getSettings().setDisplayZoomControls(isZoomControlBuilt);
        }

        // On API 15 and up, with isTextZoomOff false, text zoom is pinned at 100% so the system
        // font size does not rescale page text.
        if (!isTextZoomOff && Build.VERSION.SDK_INT > 14) {
            webview.getSettings().setTextZoom(100);
        }

        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 스크롤이 생기더라도 공간을 내주지 않는다. 오버레이 처리
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(true);
        // This client turns alerts into confirmed toasts and ignores progress; onCreate replaces
        // it right after calling this method.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                Log.d("ALERT", "onJsAlert(!" + view + ", " + url + ", " + message + ", " + result + ")");
                Toast.makeText(c, message, 3000).show();
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, final int progress) {
            }

        });
    }

    /**
     * 카메라 촬영 화면 호출 (결과는 onActivityResult 에서 업로드)
     */
    public void webIfSendCamera(String callFuncName) {
        Intent intent;
        // Starts the camera app with no output file; the result arrives in the
        // FILECHOOSER_LOLLIPOP_REQ_CODE branch of onActivityResult.
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PopupWebviewActivity.this.startActivityForResult(intent, FILECHOOSER_LOLLIPOP_REQ_CODE);
    }

    /**
     * Created along with the activity, so it runs on the main thread. It carries upload results
     * from ImageUp's worker thread to the web view, which must be touched on that thread. msg.obj
     * must be a String[] with the file key at index 0.
     */
    public Handler wefIfFileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String[] res = (String[]) msg.obj;

            if (g_mPdProgress1.isShowing()) {
                g_mPdProgress1.dismiss();
            }
            // Passes only the server's file key to the page's resultCallCamera.
            g_customwebview.loadUrl("javascript:resultCallCamera('" + res[0] + "');");
        }
    };

    /**
     * Uploads one image file as a multipart POST. Set filePath and webIfYn before handing the
     * instance to a Thread.
     */
    class ImageUp implements Runnable {
        private String filePath = "";
        private boolean webIfYn = false;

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

        @Override
        public void run() {

            // The form sends the file as uploadFile typed image/jpeg, the session key, and an
            // empty JSON object "{}" as param.
            String targetUrl = EvroriaConstance.OOM_domain + "/evroria/" + "seedaddr" + "/seedaddr.uploadAttachFile";
            JSONObject dataObj = new JSONObject();

            try {
                File file = new File(getFilePath());
                HttpPost httpRequest = new HttpPost(targetUrl);
                httpRequest.setHeader("Connection", "Keep-Alive");
                httpRequest.setHeader("Accept-Charset", "UTF-8");
                httpRequest.setHeader("ENCTYPE", "multipart/form-data");

                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
                reqEntity.addPart("uploadFile", new FileBody(file, file.getName(), "image/jpeg", null));
                reqEntity.addPart("addressSeedKey", new StringBody(EvroriaConstance.myAddressSeedKey));
                reqEntity.addPart("param", new StringBody(dataObj.toString()));

                httpRequest.setEntity(reqEntity);

                BasicHttpParams httpParameters = new BasicHttpParams();
                // 120000 ms, two minutes, applies both to connecting and to each socket read.
                int timeoutConnection = 120000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 120000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                httpRequest.setParams(httpParameters);

                CommonUtil.createHttpClient().execute(httpRequest, responseHandler);
            } catch (ConnectTimeoutException e) {
                // Failures are only logged; no message reaches wefIfFileHandler, so nothing is
                // sent to the page.
                Log.e("ImageUp ConnectTimeoutException: ", e.toString());
            } catch (SocketTimeoutException e) {
                Log.e("ImageUp SocketTimeoutException: ", e.toString());
            } catch (Exception e) {
                Log.e("ImageUp Exception: ", e.toString());
                e.printStackTrace();
            }
        }

        final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
            @Override
            public String handleResponse(final HttpResponse response)
                    throws ClientProtocolException, IOException {
                // Runs on the upload thread. It expects a JSON body whose "result" object holds an
                // int fileKey and a fileName. A body that fails to parse or lacks them is only
                // printed, and nothing is posted. The raw body is returned either way.
                InputStream in = response.getEntity().getContent();

                String result = CommonUtil.parsingData(in);

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    JSONObject value = new JSONObject();
                    JSONObject resultmap = null;
                    resultmap = jsonObj.getJSONObject("result");

                    if (webIfYn) {
                        String[] res = new String[3];

                        res[0] = String.valueOf(resultmap.getInt("fileKey")); // 파일 key
                        res[1] = String.valueOf(resultmap.getString("fileName")); // 파일 이름
                        res[2] = filePath; // 파일 경로
                        Message msg = new Message();
                        msg.obj = res;
                        wefIfFileHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        };
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private static boolean isOwnDomainUrl(String url) {
        // Returns true when both scheme and host match OOM_domain's, ignoring case; port and path
        // are not compared. A relative URL has no host and gives false. The same host over http,
        // when OOM_domain uses https, also gives false.
        Uri target = Uri.parse(url);
        Uri own = Uri.parse(String.valueOf(EvroriaConstance.OOM_domain));
        return target.getHost() != null && target.getHost().equalsIgnoreCase(own.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(own.getScheme());
    }

}
