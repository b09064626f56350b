/*
 * Shows a checkable list of contents to relate to an upload and hands the checked ones back to
 * FileUploadPopUp as the activity result. onCreate takes the first page of contents and the
 * cabinet key from the FileUploadPopUp instance held in FileUploadPopUp.g_mContext, so that
 * activity must exist before this one starts. Reaching the end of the list and letting it stop
 * scrolling starts a background request for the next page of 20. When contents_handler gets a
 * message, it appends that page, rebuilds the adapter and clears the loading flag. The checked
 * keys and titles are kept in two parallel lists, and returnSearchQuery puts them into the result
 * intent.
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

import com.evroria.module.request.OOReqContentsList;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.MobContents;

import common.CommonUtil;

import java.util.ArrayList;

public class Relation_Contents_List extends Activity implements AbsListView.OnScrollListener{
   
   /**
    * Backing rows for the adapter, one CData per MobContents, in arrival order across all loaded
    * pages.
    */
   ArrayList<CData> alist;
   String addrKey;
   public static final String SEARCH_QUERY_RESULT_FROM_DIALOG = "FILE_SELECT";
   DataAdapter data_adapter;
   Button search;
   Button cancel;
   View footer;
   Boolean mLockListView  = false;
   public static Context g_mContext;
   ListView fileList;
   String g_jobkindId;
   ArrayList<MobContents> g_contentsList;
   String cabinetKey;
   /**
    * Keys of checked rows. Index i matches index i of g_relationContentsTitle, so both lists are
    * always added to and removed from together.
    */
   ArrayList<String> g_relationContentsKey;
   ArrayList<String> g_relationContentsTitle;
   Toast g_toast;
   
   int startnum = 0;
   /**
    * Set to 1 by onScroll while the last row is on screen, otherwise 0. onScrollStateChanged acts
    * only when it is 1.
    */
   int g_viewPoint = 0;
   /**
    * True from the moment a next-page request starts until contents_handler has appended that
    * page. It blocks a second request meanwhile.
    */
   Boolean bLodingYn = false;
   /**
    * Set once a page arrives with fewer than 20 rows. After that no further request is made.
    */
   Boolean bDataEnd = false;
   /**
    * Offset sent with each page request. It starts at 0 and grows by 20 before every request, so
    * the first load-more request asks for 20 and the next for 40.
    */
   private int g_startnum = 0 ;
   /**
    * First visible row from the latest onScroll, used to put the list back at the same place after
    * a page is appended.
    */
   int g_visibleItemCount = 0;
   

   /**
    * Takes msg.obj as the next page's list of MobContents and adds it to the rows already loaded.
    */
   public Handler contents_handler = new Handler()
   {
      public void handleMessage(Message msg)
      {
         g_contentsList = (ArrayList<MobContents>)msg.obj;
         for(int i=0; i<g_contentsList.size(); i++)
         {
             alist.add(new CData(Relation_Contents_List.this, g_contentsList.get(i).getContentsJobKindId(), g_contentsList.get(i).getContentsTitle(), g_contentsList.get(i).getContentsKey()));
         }
         
         // A page shorter than 20 rows is the last one, so the footer goes and no more are asked for.
         if(g_contentsList.size() < 20)
         {
             bDataEnd = true;
             fileList.removeFooterView(footer);
         }
         
         data_adapter = new DataAdapter(Relation_Contents_List.this, alist);
         
         // A new adapter over the grown alist replaces the old one. setSelection then restores the
         // position, because a new adapter starts the list at the top.
         fileList.setAdapter(data_adapter);
           
           data_adapter.notifyDataSetChanged();
         fileList.setSelection(g_visibleItemCount);
         
         // Cleared only here, so a page that never arrives leaves loading blocked.
         bLodingYn =false;
          
         
      }
   };   
     
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.relation_contents_list);
        

      // The cast fails unless FileUploadPopUp.g_mContext holds a FileUploadPopUp. The list taken
      // here is the first page shown.
      g_contentsList = (ArrayList<MobContents>)((FileUploadPopUp)FileUploadPopUp.g_mContext).g_contentsList;
      cabinetKey = String.valueOf(((FileUploadPopUp)FileUploadPopUp.g_mContext).g_fileToCabinetKey);
      fileList = (ListView)findViewById(R.id.file_List);
      g_jobkindId = CommonUtil.checkNullString(this.getIntent().getStringExtra("JobkindId"));
              
        

        g_mContext = this;
        g_relationContentsKey = new ArrayList<String>();
        g_relationContentsTitle = new ArrayList<String>();
        // The address key comes from the private "pref" preferences and is sent with every page
        // request. It is empty if it was never saved.
        SharedPreferences shared = getSharedPreferences("pref" , MODE_PRIVATE);
        addrKey = shared.getString("addressKey" , "");
        search = (Button)findViewById(R.id.search);
        cancel = (Button)findViewById(R.id.cancel);
          // The "loading more" footer is inflated once and reused. It is attached only while more
          // pages may exist.
          footer = getLayoutInflater().inflate(R.layout.footer, null, false);
        
        
        alist = new ArrayList<CData>();
        
        for(int i=0; i<g_contentsList.size(); i++)
        {
           alist.add(new CData(this, g_contentsList.get(i).getContentsJobKindId(), g_contentsList.get(i).getContentsTitle(), g_contentsList.get(i).getContentsKey()));
        }
           
            data_adapter = new DataAdapter(this, alist);
            
            // More than 19 rows means a full first page of 20, so more may follow. A shorter first
            // page marks the data as ended right away.
            if(g_contentsList.size() > 19)
            {
            fileList.addFooterView(footer);
            }else
            {
             fileList.removeFooterView(footer);
             bDataEnd = true;
            }
           fileList.setAdapter(data_adapter);
           data_adapter.notifyDataSetChanged();
            
            
            
            search.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
               returnSearchQuery(); 
            }
         });
          
          // Portrait is forced unless CommonUtil reports that landscape is allowed. Any failure in
          // the call is ignored.
          if(!CommonUtil.getLandscapeYn(this))
         {
          try{
              this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }catch(Exception e){}
         }
            
            cancel.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
               cancelDialog();
            }
         });
            
            fileList.setOnScrollListener(this);
    }
    
    /**
     * Sends the checked titles and keys to FileUploadPopUp under the extra names written below,
     * with RESULT_OK. An empty selection still returns OK with empty lists.
     */
    private void returnSearchQuery()
    {
       Intent i = new Intent(Relation_Contents_List.this, FileUploadPopUp.class);
      i.putStringArrayListExtra("realtionFileName", g_relationContentsTitle);
      i.putStringArrayListExtra("realtionFileKey", g_relationContentsKey);
      setResult(RESULT_OK, i);
      finish(); 
    }
    
    private void cancelDialog()
    {
       
          finish();
    }
    
    /**
     * Runs only while the last row is visible. If the data has ended, or a load is running, it
     * shows a single reused toast with the matching message and returns. Otherwise, once scrolling
     * stops, it moves the offset on by 20 and starts the next request.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
       if(g_viewPoint == 1)
       {
          if(bDataEnd)
          {
             if(g_toast == null)
             {
                g_toast = Toast.makeText(this, "더 이상 불러올 데이타가 없습니다." , Toast.LENGTH_SHORT);
             }else
             g_toast.setText("더 이상 불러올 데이타가 없습니다.");
             
             g_toast.show();
             return;
          }
          
          if(bLodingYn)
          {
             if(g_toast == null)
             {
                g_toast = Toast.makeText(this, "데이타 로딩중입니다.." , Toast.LENGTH_SHORT);
             }else
             g_toast.setText("데이타 로딩중입니다..");
             
             g_toast.show();
             return;
          }
          
       
           // The inner check of g_viewPoint repeats the outer one. It is reset to 0 here so that
           // one stop at the bottom starts one request.
           if(scrollState == SCROLL_STATE_IDLE)
         {
           if(g_viewPoint == 1)
           {
              g_startnum += 20;
              g_viewPoint = 0;
              
              bLodingYn = true;
              
              requestContentsList();

           }
         }
       }
    }

    /**
     * The end is reached when the visible rows reach the total count. For example, first 12 plus 8
     * visible equals a total of 20, which sets g_viewPoint to 1.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
       g_visibleItemCount = firstVisibleItem;
       
       if(totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount)
       {
          Log.i("firstVisibleItem","firstVisibleItem:" +firstVisibleItem);
            Log.i("visibleItemCount","visibleItemCount:" +visibleItemCount);
            Log.i("totalItemCount","totalItemCount:" +totalItemCount);
           g_viewPoint =1;
       }else
       {
           g_viewPoint = 0;
       }
    }
       
       /**
        * Builds the request from the saved address key, job kind, cabinet key, server domain and
        * current offset, flagged as a relation popup. It runs as a Runnable on a new thread, so
        * this method returns at once.
        */
       public void requestContentsList(){
             OOReqContentsList reqc = new OOReqContentsList();
             reqc.setAddressSeedKey(addrKey);
             reqc.setJobkindId(g_jobkindId);
             reqc.setCabinetKey(cabinetKey);
             reqc.setServerDomain(EvroriaConstance.OOM_domain);
             reqc.setStartnum(g_startnum);
             reqc.setRelationPopYn(true);
             Thread thread = new Thread(reqc);
              thread.start();
         }
      
    /**
     * One list row: its job kind id, title, key and whether the user has checked it. The checked
     * state lives here, not in the row's view, because views are recycled.
     */
    class CData {
       private String jobkindId;
      private String contentsTitle;
      private String contentsKey;
      private boolean checkboxSelected;
        private String m_szLabel;
        public String getContentsTitle() {
         return contentsTitle;
      }
      public void setContentsTitle(String contentsTitle) {
         this.contentsTitle = contentsTitle;
      }
      public String getContentsKey() {
         return contentsKey;
      }
      public void setContentsKey(String contentsKey) {
         this.contentsKey = contentsKey;
      }
      
      public boolean isCheckboxSelected() {
         return checkboxSelected;
      }
      public void setCheckboxSelected(boolean checkboxSelected) {
         this.checkboxSelected = checkboxSelected;
      }

      //클래스 생성자 
        public CData(Context context, String id, String title, String content_key){
        jobkindId = id;
        contentsTitle = title;
        contentsKey = content_key;
        }
        
        //외부에서 Public적으로 데이터 값을 Return 할수있게 만들어 놓은 Get
        public String getJobkindId() {
           return jobkindId;
        }
      

      public String getLabel() {
           return m_szLabel;
        }
    }
    
    
   /**
    * Binds CData rows to the relation_item layout, which has a job-kind icon, a checkbox and a
    * title.
    */
   private class DataAdapter extends ArrayAdapter<CData> {

    private LayoutInflater mInflater;
    private Boolean mCheckBoxState = false;

    public DataAdapter(Context context, ArrayList<CData> object) {
        super(context, 0, object);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
        
        /**
         * Reuses convertView when one is given. Listeners are set again on every bind, so they
         * always capture this row's position and data.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
           
           if(convertView == null) {
               convertView = mInflater.inflate(R.layout.relation_item, null);
            }
        final CData data = getItem(position);
            if(data != null) {
            final   CheckBox cb = (CheckBox)convertView.findViewById(R.id.contents_chk);
                LinearLayout chk = (LinearLayout)convertView.findViewById(R.id.chk_layout);
              ImageView icon = (ImageView)convertView.findViewById(R.id.jobkind_icon);
              cb.setVisibility(View.VISIBLE);
              
              
              // Each of the eight job kind ids picks an icon. Any other id leaves the icon's
              // background as it was.
              if("MAIL".equals(data.getJobkindId()))
               {
               icon.setBackgroundResource(R.drawable.message);
              }else if("COP_".equals(data.getJobkindId()))
              {
               icon.setBackgroundResource(R.drawable.cop_bt);
              }else if("FILE".equals(data.getJobkindId()))
              {
               icon.setBackgroundResource(R.drawable.disk);
              }else if("APPR".equals(data.getJobkindId()))
              {
               icon.setBackgroundResource(R.drawable.company_bt);
              }else if("COMP".equals(data.getJobkindId()))
              {
               icon.setBackgroundResource(R.drawable.company_bt);
              }else if("CALE".equals(data.getJobkindId()))
              {
               icon.setBackgroundResource(R.drawable.calendar_bt);
              }else if("VOTE".equals(data.getJobkindId()))
              {
               icon.setBackgroundResource(R.drawable.vote);
              }else if("ADDR".equals(data.getJobkindId()))
              {
               icon.setBackgroundResource(R.drawable.address_bt);
              }
              
              
              // Tapping the row's layout toggles the row by its stored state. Unchecking removes
              // every entry with this key, walking backward so that removals don't shift indexes
              // still to be visited. notifyDataSetChanged then redraws the checkbox from the new
              // state.
              chk.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                    if(data.isCheckboxSelected() == false){
                        g_relationContentsKey.add(String.valueOf(alist.get(position).getContentsKey()));
                        g_relationContentsTitle.add(String.valueOf(alist.get(position).getContentsTitle()));
                       data.setCheckboxSelected(true);               
                    }else{
                       for(int i=g_relationContentsKey.size()-1; i>=0; i--)
                       {
                          if(alist.get(position).getContentsKey().equals(g_relationContentsKey.get(i)))
                          {
                             g_relationContentsKey.remove(i);
                             g_relationContentsTitle.remove(i);
                          }
                       }
                       data.setCheckboxSelected(false);
                    }
                    DataAdapter.this.notifyDataSetChanged();
                    }
              });
              
                // Tapping the checkbox itself uses the box's new checked state to decide whether
                // to add or remove this row's key and title.
                cb.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                    if(((CheckBox)v).isChecked() == true){
                        g_relationContentsKey.add(String.valueOf(alist.get(position).getContentsKey()));
                        g_relationContentsTitle.add(String.valueOf(alist.get(position).getContentsTitle()));
                       data.setCheckboxSelected(true);               
                    }else{
                       for(int i=g_relationContentsKey.size()-1; i>=0; i--)
                       {
                          if(alist.get(position).getContentsKey().equals(g_relationContentsKey.get(i)))
                          {
                             g_relationContentsKey.remove(i);
                             g_relationContentsTitle.remove(i);
                          }
                       }
                       data.setCheckboxSelected(false);
                    }
                    }
                });
                
                // This runs after the listeners are set. setChecked doesn't fire an
                // OnClickListener, so binding a row never changes the selection lists.
                cb.setChecked(data.isCheckboxSelected());

           TextView fileName = (TextView)convertView.findViewById(R.id.rowBody);
                fileName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
              
              fileName.setText(data.getContentsTitle());
                
                
            }

            return convertView;
      }

    }
}
