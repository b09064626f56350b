/*
 * Shows a checkable list of attached files and returns the chosen names and keys to the caller.
 * Starting rows come from FileUploadPopUp's contents list when its static context is set,
 * otherwise from Chat, and each becomes a CData row whose key depends on the TYPE extra. Checking
 * a row appends its key and name to the parallel g_fileKey and g_fileName lists, which the search
 * button returns as the result. Scrolling to the bottom and stopping requests the next 20 entries
 * on a background thread, and contents_handler appends a delivered page and rebuilds the adapter.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.module.request.OOReqContentsFileList;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.MobContents;

import common.CommonUtil;

import java.util.ArrayList;

public class File_Contents_List extends Activity implements AbsListView.OnScrollListener {

    /**
     * Static reference to the running instance, set in onCreate, so code elsewhere can reach this
     * activity.
     */
    public static Context mContext;
    public static final String SEARCH_QUERY_RESULT_FROM_DIALOG = "FILE_SELECT";
    ListView fileList;
    Button search, cancel;
    /**
     * Parallel to g_fileKey: the name and the key at the same index belong to one checked file.
     */
    ArrayList<String> g_fileName;
    ArrayList<String> g_fileKey;
    String addrKey;
    ArrayList<CData> alist;
    DataAdapter data_adapter;
    View footer;
    String g_Type;

    Boolean mLockListView = false;
    int startnum = 0;

    /**
     * Set to 1 by onScroll while the last row is on screen and to 0 otherwise;
     * onScrollStateChanged loads more only while it is 1.
     */
    int g_viewPoint = 0;
    /**
     * True while a page request is outstanding; contents_handler clears it when the page arrives.
     */
    Boolean bLodingYn = false;
    /**
     * True once a page shorter than 20 entries arrives, or when the starting list is short; it
     * stops further requests.
     */
    Boolean bDataEnd = false;

    /**
     * One toast is reused, so repeated messages replace its text instead of queueing new toasts.
     */
    Toast g_toast;

    /**
     * Offset of the next page to request; advanced by 20 before each request.
     */
    private int g_startnum = 0;

    /**
     * Holds the first visible row index, not a count; contents_handler scrolls back to it after
     * rebuilding the adapter.
     */
    int g_visibleItemCount = 0;

    ArrayList<MobContents> fileContentsList;
    String cabinetKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_contents_list);

        // The popup's list and cabinet key take priority; without the popup, Chat.mContext must
        // hold a Chat and the cabinet key comes from the intent.
        if (FileUploadPopUp.g_mContext != null) {
            fileContentsList = (ArrayList<MobContents>) ((FileUploadPopUp)FileUploadPopUp.g_mContext).g_contentsList;
            cabinetKey = String.valueOf(((FileUploadPopUp)FileUploadPopUp.g_mContext).g_fileToCabinetKey);
        } else {
            fileContentsList = (ArrayList<MobContents>) ((Chat)Chat.mContext).contentsList;
            cabinetKey = getIntent().getStringExtra("cabinetKey");
        }

        fileList = (ListView) findViewById(R.id.file_List);

        g_Type = CommonUtil.checkNullString(getIntent().getStringExtra("TYPE"));

        mContext = this;

        g_fileKey = new ArrayList<String>();
        g_fileName = new ArrayList<String>();

        SharedPreferences prf = getSharedPreferences("pref", MODE_PRIVATE);
        addrKey = prf.getString("addressKey", "");

        search = (Button) findViewById(R.id.search);
        cancel = (Button) findViewById(R.id.cancel);

        footer = getLayoutInflater().inflate(R.layout.footer, null, false);

        alist = new ArrayList<CData>();

        for (int i = 0; i < fileContentsList.size(); i++) {
            // An empty TYPE extra uses the attach file key and any other value uses the M file
            // key; label and file name both get the attach name.
            if("".equals(g_Type)) {
                alist.add(new CData(File_Contents_List.this, fileContentsList.get(i).getAttachname(), fileContentsList.get(i).getAttachname(), fileContentsList.get(i).getAttachfilekey()));
            } else {
                alist.add(new CData(File_Contents_List.this, fileContentsList.get(i).getAttachname(), fileContentsList.get(i).getAttachname(), fileContentsList.get(i).getAttachMFileKey()));
            }
        }

        data_adapter = new DataAdapter(this, alist);
        // Twenty or more starting entries may mean another page exists, so the footer is shown; 19
        // or fewer marks the data as complete and disables paging.
        if (fileContentsList.size() > 19) {
            fileList.addFooterView(footer);
        } else {
            fileList.removeFooterView(footer);
            bDataEnd = true;
        }
        fileList.setAdapter(data_adapter);
        data_adapter.notifyDataSetChanged();

        search.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                returnSearchQuery();
            }
        });

        if (!CommonUtil.getLandscapeYn(this)) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch(Exception e) {}
        }

        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cancelDialog();
            }
        });

        // 리스트뷰 하단 도달시 dynamic 데이터 받기 리스너 등록
        this.fileList.setOnScrollListener(this);

    }

    /**
     * Returns the selected file names and keys to the calling activity.
     */
    private void returnSearchQuery() {
        // Creation of the intent and adding the selection to this intent
        Intent SearchIntent = new Intent(this, File_Contents_List.class);
        // The intent only carries the two lists back through setResult, in their state when search
        // is pressed.
        SearchIntent.putStringArrayListExtra("attachFileName", g_fileName);
        SearchIntent.putStringArrayListExtra("attachFileKey", g_fileKey);
        // Return the data to Previous activity
        setResult(RESULT_OK, SearchIntent);
        finish();
    }

    private void cancelDialog() {
        finish();
    }

    /**
     * One list row: fileKey holds whichever key onCreate or contents_handler picked, and
     * checkboxSelected is the row's checked state.
     */
    class CData {

        private String m_szLabel;
        private String jobkindId;
        private String fileKey;
        private String fileName;
        private boolean checkboxSelected;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileKey() {
            return fileKey;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }


        public boolean isCheckboxSelected() {
            return checkboxSelected;
        }


        public void setCheckboxSelected(boolean checkboxSelected) {
            this.checkboxSelected = checkboxSelected;
        }


        public CData(Context context, String label, String fileName, String fileKey) {
            this.m_szLabel = label;
            this.fileName = fileName;
            this.fileKey = fileKey;
        }

        public String getJobkindId() {
            return jobkindId;
        }

        public String getLabel() {
            return m_szLabel;
        }

    }

    /**
     * Renders CData rows and keeps g_fileKey and g_fileName in step with each row's checked state.
     */
    private class DataAdapter extends ArrayAdapter<CData> {

        private LayoutInflater mInflater;
        private Boolean mCheckBoxState = false;

        public DataAdapter(Context context, ArrayList<CData> cDatas) {
            super(context, 0, cDatas);
            mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A new row is inflated only when there is no recycled view to reuse.
            if (v == null) {
                v = mInflater.inflate(R.layout.file_item, null);
            }

            final CData data = getItem(position);
            if(data != null) {
                final CheckBox chkbox = (CheckBox) v.findViewById(R.id.contents_chk);
                final LinearLayout chkboxLayout = (LinearLayout) v.findViewById(R.id.chk_layout);
                chkbox.setVisibility(View.VISIBLE);

                // Tapping the row area toggles from the item's stored state rather than the
                // widget's, then calls notifyDataSetChanged so the checkbox redraws.
                chkboxLayout.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if(!data.isCheckboxSelected()) {
                            g_fileKey.add(String.valueOf(alist.get(position).getFileKey()));
                            g_fileName.add(String.valueOf(alist.get(position).getFileName()));
                            data.setCheckboxSelected(true);
                        } else {
                            // list목록 보호를 위해 역순 삭제
                            for (int i = g_fileKey.size() - 1; i >= 0; i--) {
                                // Walking from the end means removing index i never shifts entries
                                // still to be visited, so every copy of the key goes, together
                                // with the name at the same index.
                                if(alist.get(position).getFileKey().equals(g_fileKey.get(i))) {
                                    g_fileKey.remove(i);
                                    g_fileName.remove(i);
                                }
                            }
                            data.setCheckboxSelected(false);
                        }
                        notifyDataSetChanged();
                    }
                });

                // A direct checkbox tap follows the widget's new checked state; the widget already
                // shows it, so no rebind is done.
                chkbox.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        if(cb.isChecked()) {
                            g_fileKey.add(String.valueOf(alist.get(position).getFileKey()));
                            g_fileName.add(String.valueOf(alist.get(position).getFileName()));
                            data.setCheckboxSelected(true);
                        } else {
                            // list목록 보호를 위해 역순 삭제
                            for (int i = g_fileKey.size() - 1; i >= 0; i--) {
                                if(alist.get(position).getFileKey().equals(g_fileKey.get(i))) {
                                    g_fileKey.remove(i);
                                    g_fileName.remove(i);
                                }
                            }
                            data.setCheckboxSelected(false);
                        }

                    }
                });

                // setChecked does not fire click listeners, so restoring the state on a rebind
                // leaves the selection lists unchanged.
                chkbox.setChecked(data.isCheckboxSelected());

                TextView label = (TextView) v.findViewById(R.id.rowBody);
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 16);
                label.setText(data.getLabel());

                ImageView acc = (ImageView) v.findViewById(R.id.acc);
                acc.setImageResource(R.drawable.disk);
            }

            return v;
        }


    }

    /**
     * Created on the main thread during activity construction, so handleMessage runs there and may
     * touch the views; msg.obj must be an ArrayList of MobContents holding one page.
     */
    public Handler contents_handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            fileContentsList = (ArrayList<MobContents>) msg.obj;

            // The page is appended to alist, so earlier rows and their checked state remain; the
            // adapter is then rebuilt over the same list.
            for (int i = 0; i < fileContentsList.size(); i++) {
                if("".equals(g_Type)) {
                    alist.add(new CData(File_Contents_List.this, fileContentsList.get(i).getAttachname(), fileContentsList.get(i).getAttachname(), fileContentsList.get(i).getAttachfilekey()));
                } else {
                    alist.add(new CData(File_Contents_List.this, fileContentsList.get(i).getAttachname(), fileContentsList.get(i).getAttachname(), fileContentsList.get(i).getAttachMFileKey()));
                }
            }

            data_adapter = new DataAdapter(File_Contents_List.this, alist);
            fileList.setAdapter(data_adapter);
            data_adapter.notifyDataSetChanged();

            // setAdapter resets the scroll position, so the list returns to the row that was first
            // visible before the load.
            fileList.setSelection(g_visibleItemCount);

            // A page shorter than 20 is the last one.
            if (fileContentsList.size() < 20) {
                bDataEnd = true;
                fileList.removeFooterView(footer);
            }

            //업데이트가 끝났으니 인지 변수 변경
            bLodingYn = false;

        }

        ;
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing happens unless the last row is showing; at the bottom, finished or in-flight
        // paging is reported by a toast instead of a new request.
        if(g_viewPoint == 1) {
            if(bDataEnd) {
                if (g_toast == null) {
                    g_toast = Toast.makeText(File_Contents_List.this, "더 이상 불러올 데이타가 없습니다.", Toast.LENGTH_SHORT);
                }else {
                    g_toast.setText("더 이상 불러올 데이타가 없습니다.");
                }
                g_toast.show();
                return;
            }
            if(bLodingYn == true) {
                if (g_toast == null) {
                    g_toast = Toast.makeText(File_Contents_List.this, "데이타 로딩중입니다..", Toast.LENGTH_SHORT);
                }else {
                    g_toast.setText("데이타 로딩중입니다..");
                }
                g_toast.show();
                return;
            }
        } else {
            return;
        }
        /*
       * 스크롤이 더이상 움직이지 않고 멈춰 있을 때 (on idle) 일 때만
       */
        if(scrollState == SCROLL_STATE_IDLE && g_viewPoint == 1)
        {
            // Starting from 0, the first extra request asks for offset 20 and the next for 40.
            // Clearing g_viewPoint and setting bLodingYn before the request keeps further scroll
            // events from issuing a duplicate.
            g_startnum = g_startnum + 20;
            g_viewPoint = 0;
            bLodingYn = true;
            requestContentsList();
        } else {
            return;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        g_visibleItemCount = firstVisibleItem;

        // The bottom is reached when the visible rows end at the total, footer included: 15 first
        // plus 5 visible equals 20 total.
        if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            Log.i("firstVisibleItem", "firstVisibleItem:" + firstVisibleItem);
            Log.i("visibleItemCount", "visibleItemCount:" + visibleItemCount);
            Log.i("totalItemCount", "totalItemCount:" + totalItemCount);
            g_viewPoint = 1;
        } else {
            g_viewPoint = 0;
        }
    }

    /**
     * Builds a FILE request for the cabinet at offset g_startnum with the stored address key and
     * runs it on a new thread, since OOReqContentsFileList is handed to Thread as a Runnable.
     */
    public void requestContentsList() {
        OOReqContentsFileList contentsFileList = new OOReqContentsFileList();
        contentsFileList.setAddressSeedKey(addrKey);
        contentsFileList.setJobkindId("FILE");

        contentsFileList.setCabinetKey(cabinetKey);
        contentsFileList.setServerDomain(EvroriaConstance.OOM_domain);
        contentsFileList.setStartnum(g_startnum);
        Thread act_d = new Thread(contentsFileList);
        act_d.start();
    }
}
