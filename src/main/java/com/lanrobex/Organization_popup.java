/*
 * Presents a recipient picker that returns chosen people to the calling activity, either as
 * addresses typed with server-backed autocomplete or as users checked in an organization tree.
 * Typing starts a getJson task whose results feed the autocomplete, and picking a suggestion or
 * pressing search with raw text adds a SearchMailData entry to arrData. The org button starts
 * BackRunnable on a new thread, whose response handler fills ORG with categories and then posts to
 * handler. On the UI thread, handler inserts the users, computes each node's level and builds the
 * tree. Tree checks are gathered by select_user into parallel selectUser lists, and the search
 * button sends either arrData or those lists back through setResult before finishing.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.delivery.model.YICategory;
import com.evroria.delivery.model.YICategoryBuddy;
import com.evroria.delivery.model.YIRoom;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Organization_popup extends Activity  {
	/**
	 * Static and set to this activity in onCreate, so it refers to the most recently created
	 * instance.
	 */
	public static Context mContext;
	private static final String TAG = "Organization_popup";
	LinearLayout search_view;
	/**
	 * Passed to SimpleStandardAdapter_popup when the tree adapter is built.
	 */
	private static final int LEVEL_NUMBERING = 10;

	TextView addressname,addresstitle,addressphone,addressde,isNew;
	RelativeLayout addressInfo;
	Button addr_chat;
	String akey;
	EditText user_search;
	private TreeViewList treeView;
	Bundle savedInstanceState;
	String sendAddressKey = null;
	/**
	 * Handed to the tree adapter as its set of selected node ids; nothing in this class adds to it
	 * directly.
	 */
	private final Set<Long> selected = new HashSet<Long>();
	String system = null;
    /**
     * Stays null until handler first builds or restores the tree; onSaveInstanceState saves
     * whatever it holds at that moment.
     */
    private TreeStateManager<Long> manager = null;	
    	/**
    	 * Raw organization array, assigned by the response handler on the background thread; the
    	 * org button fetches only while it is null or empty, so it also serves as the loaded flag.
    	 */
    	JSONArray jsonCategoryList;
    	private ProgressDialog mPdProgress1 ;
	List<YIRoom> roomList = new ArrayList<YIRoom>();
	/**
	 * The selectUser lists are parallel: index g in each describes the same person. select_user
	 * fills seven of them for tree picks, while returnMailUser replaces name, key, email and
	 * target kind from arrData.
	 */
	ArrayList<String> selectUserName = new ArrayList<String>();
	ArrayList<String> selectUserKey = new ArrayList<String>();
	ArrayList<String> selectUserEmail = new ArrayList<String>();
	ArrayList<String> selectUserTargetKind = new ArrayList<String>();
	
        ArrayList<String> selectUserPos          = new ArrayList<String>();
	ArrayList<String> selectUserDept = new ArrayList<String>();
	ArrayList<String> selectUserStatus          = new ArrayList<String>();
	ArrayList<String> selectUserImage          = new ArrayList<String>();        
	private String returnType = "";
	String rooomKeyYn = null;	
	/**
	 * Set true by the response handler after each organization response, whether or not it parsed.
	 */
	boolean isRunning = false;
	String jobkindAuthInfo = "";
	List<String> emailList = new ArrayList<String>();

	public String data;
	public AutoCompleteTextView autoComplete;
	/**
	 * targetName, displayTargetName, targetKey, targetKind and targetEmail are parallel suggestion
	 * lists that getJson.onPostExecute replaces together; displayTargetName is what the dropdown
	 * shows.
	 */
	public List<String> targetName;
	public List<String> displayTargetName;	
	public List<String> targetKey;
	public List<String> targetKind;
	public List<String> targetEmail;
	String addrKey;
	String g_sendgubun ;
	ListView userEmailListView;
        SearchMailAdapter searchemailadapter;
    /**
     * Entries collected in email mode, from picked suggestions or raw typed text; returnMailUser
     * copies them into the result.
     */
    ArrayList<SearchMailData> arrData ;
	/**
	 * 0 while the email list is showing and 1 while the organization tree is showing; the search
	 * button branches on it.
	 */
	int nViewOtp = 0;
	/**
	 * 0 means the current text was typed by hand and 1 means a suggestion was picked; it goes back
	 * to 0 when the field becomes empty.
	 */
	int nUserKind = 0;
	
        private boolean collapsible;

        private TreeType treeType;

        private enum TreeType implements Serializable {
            SIMPLE, FANCY
        };

        /**
         * ORG is the flat, ordered node list for the tree: categories from the response handler,
         * then the users that gen_test_data inserts. DEMO_NODES holds one level per ORG entry, in
         * the same order.
         */
        private  List<YICategory> ORG;
        private List<YICategoryBuddy> ORG_Buddy;
        private  List<Integer> DEMO_NODES;

        private SimpleStandardAdapter_popup simpleAdapter;
        private FancyColouredVariousSizesAdapter fancyAdapter;
        
        /**
         * Returns the index of the first category in wrks whose categoryId equals the user's
         * parent id, or 0 when none matches, so the caller inserts such a user at index 1.
         */
        private int get_ORG_index_byId(List<YICategory> wrks, YICategoryBuddy yb) {
            int re_index = 0;
            for (int i = 0; i < wrks.size(); i++) {
                if (wrks.get(i).getCategoryId().equals(yb.getCategoryParentId())) {
                    re_index = i;
                    break;
                }
            }
            return re_index;
        }
        
        /**
         * Reads each user in jsonCategoryList, wraps it as a YICategoryBuddy under its category,
         * then inserts a YICategory copy of each into wrks right after its parent. Missing
         * optional fields become empty strings. A JSONException drops the remaining users of that
         * category but keeps the ones already added.
         */
        private void gen_test_data(List<YICategory> wrks,List<YICategoryBuddy> wrks_Buddy) {        
            JSONArray userList = new JSONArray();
            for (int i = 0; i < jsonCategoryList.length(); i++) {
                try {
                	userList = jsonCategoryList.getJSONObject(i).getJSONArray("userList");
                	JSONObject category = jsonCategoryList.getJSONObject(i).getJSONObject("category");
                              	
                	if (userList.length() != 0) {                            
                            for (int j = 0; j < userList.length(); j++) {
                            	JSONObject jso = userList.getJSONObject(j);
                                JSONArray phoneList = jso.getJSONArray("phoneList");
                                String mobilePhone = "";
                                String companyPhone = "";
                                // Only the last phone of each type counts: a later "M" or "C"
                                // entry overwrites an earlier one.
                                if(phoneList != null && phoneList.length()>0)
                                {
                                	for(int k=0; k<phoneList.length(); k++)
                                	{
                                		JSONObject phoneObject =  phoneList.getJSONObject(k);
                                		if("M".equals(phoneObject.getString("phoneType")))
                                		{
                                			mobilePhone = CommonUtil.checkNullString(phoneObject.getString("phoneNumber"));
                                		}
                                		else if("C".equals(phoneObject.getString("phoneType")))
                                		{
                                			companyPhone = CommonUtil.checkNullString(phoneObject.getString("phoneNumber"));
                                		}
                                	}
                                }
                                
                                String lastName = "";
                                String firstName ="";
                                String posName = "";
                                if(jso.has("lastName"))
                                {
                                	lastName = jso.getString("lastName");
                                }
                                if(jso.has("firstName"))
                                {
                                	firstName = jso.getString("firstName");
                                }
                                String addressImageUrl = "";
                                if(jso.has("addressImageUrl"))
                                {
                                	addressImageUrl = jso.getString("addressImageUrl");
                                }
                                String userStatus = "";
                                if(jso.has("userStatus"))
                                {
                                	userStatus = jso.getString("userStatus");
                                }                                
                                String departmentName = "";
                                if(jso.has("departmentName"))
                                {
                                	departmentName = jso.getString("departmentName");
                                }  
                                String addressKey  = "";
                                if(jso.has("addressKey"))
                                {
                                	addressKey = jso.getString("addressKey");
                                }  
                                if(jso.has("posName"))
                                {
                                	posName = jso.getString("posName");
                                } 
                                String email = "";
                                if(jso.has("email"))
                                {
                                	email = jso.getString("email");
                                }
                                
                                
                                // The user's id is its category id plus "000", one level deeper:
                                // under category "001002" it becomes "001002000", which
                                // gen_category_design turns into level 2. The name is lastName
                                // then firstName with no space, and pos joins posName and
                                // departmentName with a slash.
                                YICategoryBuddy yb = new YICategoryBuddy(0,
                                        1, lastName+firstName, category.getString("categoryId") + "000", category.getString("categoryId"), addressImageUrl, userStatus,
                                        posName + "/" + departmentName, addressKey, 1, true, email ,companyPhone, mobilePhone,departmentName
                                        );
                                                                
                                wrks_Buddy.add(yb);
                                // emailList grows in step with wrks_Buddy, one entry per user.
                                emailList.add(email);
                            }
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            YICategory wrk_;
            // Each insert goes at parentIndex + 1, so the users of one category land straight
            // after it in reverse read order: users A then B under a category at index 3 leave B
            // at 4 and A at 5. The parent is looked up by id each time, which keeps this correct
            // as inserts shift later indices.
            for (int i = 0; i < wrks_Buddy.size(); i++) {
                YICategoryBuddy wrk_b = wrks_Buddy.get(i);
                if (wrk_b != null) {
                    int parentIndex = get_ORG_index_byId(wrks, wrk_b);
                    wrk_ = new YICategory(wrk_b.getTargetKey(), wrk_b.getCategoryGroupKey(), wrk_b.getCategoryName(),
                            wrk_b.getCategoryId(), wrk_b.getCategoryParentId(), wrk_b.getUserUrl(), wrk_b.getStatus(),
                            wrk_b.getPos(), wrk_b.getAddressKey(), wrk_b.getCategoryKey(), wrk_b.getHasChildCategoryYn(),
                            wrk_b.getEmail(), wrk_b.getDispComapnyPhone(), wrk_b.getDispMobilePhone(), wrk_b.getDepartmentName());
                    wrks.add(parentIndex + 1, wrk_);
                }
            }
        }
       /**
        * Adds one entry to arrData, the list that returnMailUser sends back.
        */
       public void setEmailData(String __name, String __email,String __kind,String __key)
       {
    	   arrData.add(new SearchMailData(__name, __email, __kind, __key));
       }
       /**
        * Appends one tree level per entry of wrks, taken from the id length at three characters
        * per level: "001" gives 0 and "001002" gives 1. It must run after gen_test_data so the
        * levels line up with the final ORG order.
        */
       private void gen_category_design(List<Integer> nodes,List<YICategory> wrks) {
            for (int i = 0; i < wrks.size(); i++) {
                    nodes.add(wrks.get(i).getCategoryId().length() / 3 - 1);
           }
       }
       
       /**
        * Created on the UI thread along with the activity, so its messages run there; message 0
        * arrives after the organization response has filled ORG.
        */
       Handler handler = new Handler() {
        	
    		@Override public void handleMessage(Message msg) {

    			if(msg.what==0)
    			{
    				    gen_test_data(ORG, ORG_Buddy);
                        gen_category_design(DEMO_NODES, ORG);

                        // Without a saved manager the tree is rebuilt from ORG. Node id i is ORG
                        // index i and DEMO_NODES gives each node's level, so a node id can be used
                        // as an index into ORG, as select_user does.
                        if (savedInstanceState == null || savedInstanceState.getSerializable("treeManager") == null) {
                            TreeType type = TreeType.SIMPLE;
                            manager = new InMemoryTreeStateManager<Long>();
                            TreeBuilder<Long> treeBuilder = new TreeBuilder<Long>(manager);
                            for (int i = 0; i < DEMO_NODES.size(); i++) {
                                int level = DEMO_NODES.get(i);

                                YICategory wrk = ORG.get(i);
                                treeBuilder.sequentiallyAddNextNode((long)i, level, wrk);
                            }
                            treeType = type;
                            collapsible = true;
                        } else {
                            manager = (TreeStateManager<Long>)savedInstanceState.getSerializable("treeManager");
                            if (manager == null) {
                                manager = new InMemoryTreeStateManager<Long>();
                            }
                            TreeType type = (TreeType)savedInstanceState.getSerializable("treeType");
                            if (type == null) {
                                type = TreeType.SIMPLE;
                            }
                            treeType = type;
                            collapsible = savedInstanceState.getBoolean("collapsible");
                        }

                        // The simple adapter is built on every pass, sharing selected and manager;
                        // setTreeAdapter then attaches it for SIMPLE.
                        simpleAdapter = new SimpleStandardAdapter_popup(Organization_popup.this, selected, manager,LEVEL_NUMBERING);

                        setTreeAdapter(treeType);
                        setCollapsible(collapsible);
                        registerForContextMenu(treeView);
                    
                        // Closes the spinner that the org button opened, once the tree is
                        // attached.
                        mPdProgress1.dismiss();
    			}
    		}
    	};
        
      /**
       * Stores a room list passed as the message object.
       */
      public Handler RoomListhandler = new Handler(){
  		@Override public void handleMessage(Message msg) {
  			roomList = (List<YIRoom>)msg.obj;  
  		}
  	};
      
    /**
     * Handles every failed organization load: shows the error toast, closes the spinner and
     * finishes the activity without setting a result.
     */
    public Handler failHandler = new Handler(){
        @Override public void handleMessage(Message msg) {
            Toast.makeText(Organization_popup.this, "조직도 정보를 받아오는데 실패하였습니다.", Toast.LENGTH_LONG).show();
            mPdProgress1.dismiss();
            finish();
        }
    };       

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organization_popup);

        // Kept for handler, which later decides whether to rebuild the tree or reuse a saved
        // manager.
        this.savedInstanceState = savedInstanceState;
	LinearLayout mainTreeViewLayout = (LinearLayout) findViewById(R.id.mainTreeViewLayout1);            
	mContext = this; 
	// Not cancelable, so it stays up until the tree is built or loading fails.
	mPdProgress1 =  new ProgressDialog(this);
	mPdProgress1.setMessage("작업을 수행중입니다.");
        mPdProgress1.setIndeterminate(true);
        mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mPdProgress1.setCancelable(false);	

        // addressKey defaults to "0" when missing and is sent as addressSeedKey in both requests;
        // jobkindAuthInfo gates selectFlag.
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        addrKey = pref.getString("addressKey", "0");
        jobkindAuthInfo  = pref.getString("jobkindAuthInfo", null);
        // returnType is echoed back in the result, and SEND_GUBUN equal to "CHAT" switches the
        // activity to tree-only mode near the end of onCreate.
        returnType = getIntent().getStringExtra("receive");
        g_sendgubun  = getIntent().getStringExtra("SEND_GUBUN");

        // Each instance starts from empty lists.
        ORG = new ArrayList<YICategory>();
        ORG_Buddy = new ArrayList<YICategoryBuddy>();
        DEMO_NODES = new ArrayList<Integer>();
            
        treeView = (TreeViewList)findViewById(R.id.mainTreeView);
        userEmailListView = (ListView)findViewById(R.id.userEmailList);
        mainTreeViewLayout.setVisibility(View.GONE);
        Button search = (Button)findViewById(R.id.search);
        Button cancel = (Button)findViewById(R.id.cancel);
        Button inpubemailbtn = (Button)findViewById(R.id.inpubemailbtn);
        Button inputorgbtn = (Button)findViewById(R.id.inputorgbtn);        

	if( !CommonUtil.getLandscapeYn(this) )
	{
		// Any exception from the orientation request is swallowed, and the activity carries on.
		try
		{
			 // 화면 로테이션을 지원하지 않는 경우 세로 화면으로 고정
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}catch(Exception e)
		{
			
		}
	}
        
        inpubemailbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	
            	// Switches to email mode: hides the tree and shows the collected address list.
            	nViewOtp = 0;
            	 
            	mainTreeViewLayout.setVisibility(View.GONE);
            	userEmailListView.setVisibility(View.VISIBLE);
            	
            	inpubemailbtn.setBackgroundResource(R.color.btn1);
            	inputorgbtn.setBackgroundResource(R.color.btn2);
            }
        });
        
        inputorgbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
           
            	nViewOtp = 1;
            	// The organization is fetched only the first time; later switches reuse the tree
            	// that was already built.
            	if(jsonCategoryList == null || jsonCategoryList.length() == 0)
            	{
            		mPdProgress1.show();
                    getOrganization();
            	}
                
            	mainTreeViewLayout.setVisibility(View.VISIBLE);
            	userEmailListView.setVisibility(View.GONE);
            	
            	inpubemailbtn.setBackgroundResource(R.color.btn2);
            	inputorgbtn.setBackgroundResource(R.color.btn1);
            }
        });    
        
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
                
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	if(nViewOtp == 0)
            	{
            		// In email mode the field must hold text, or the search stops with a toast.
            		String Sdata = autoComplete.getText().toString().trim();
            		
            		if("".equals(Sdata))
            		{
            			Toast.makeText(Organization_popup.this, "메일주소를 입력해주세요.", Toast.LENGTH_LONG).show();
            			return;              			
            		}	
            		
	            	if (nUserKind == 0) // 입력값 그대로 데이터 보내야 함.
	            	{
                        	// The raw text goes in with name "-", kind "U" and key "0". After a
                        	// suggestion is picked nUserKind is 1, so the same person is not added
                        	// a second time as raw text.
                        	arrData.add(new SearchMailData("-", autoComplete.getText().toString(), "U", "0"));
	            	} 
	            	
            	}
            	
				// In CHAT mode only the tree selections are returned, even if the email branch
				// above ran; otherwise the current mode chooses between arrData and the tree
				// lists.
				if ("CHAT".equals(g_sendgubun))
				{
					returnSearchQuery();
				} 
				else
				{
	            	if(nViewOtp == 0)
	                	returnMailUser();
	                else
	                	returnSearchQuery();
				}

            }
        });
        
        // Created before onCreate returns, so it exists by the time a search click or a suggestion
        // click adds to it.
        arrData = new ArrayList<SearchMailData>();
        userEmailListView.setVisibility(View.VISIBLE);
        
    	autoComplete = (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1);
    	autoComplete.addTextChangedListener(new TextWatcher() {
		public void afterTextChanged(Editable s) {} 
    		public void beforeTextChanged(CharSequence s, int start, int count,int after) {	}    		
    		public void onTextChanged(CharSequence s, int start, int before,int count) 		
    		{
    			// Empty text resets nUserKind and starts no search. Otherwise a search starts only
    			// when CommonUtil.checkLastWord accepts the text, with one getJson task per
    			// accepted change.
    			String str = s.toString().trim();
    			if("".equals(str))
    			{
    				nUserKind = 0;
    			}
    			if("".equals(str)) return;
    			if(!CommonUtil.checkLastWord(str))	return;    			
    			new getJson().execute(str);
    		}
    	});
    	
    	autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
				nUserKind = 1;
				// The target lists are filled together in the same order, so the row of the picked
				// text selects the same person in each.
				int row = displayTargetName.indexOf(parent.getItemAtPosition(position));
				arrData.add(new SearchMailData(targetName.get(row), targetEmail.get(row), targetKind.get(row), targetKey.get(row)));
			}    		
    	});

		// In CHAT mode the tree is opened at once, which starts the organization load, and the
		// email tab is hidden.
		if ("CHAT".equals(g_sendgubun))
        {
	    	inputorgbtn.performClick();
	    	inpubemailbtn.setVisibility(View.GONE);
		}
		
        		
    }
    
    
	/**
	 * Runs the autocomplete search for one keyword: posts it to the search endpoint, turns each
	 * result into entries of five parallel lists, and hands them to the UI thread in
	 * onPostExecute.
	 */
	class getJson extends AsyncTask<String, String, String> {
		/**
		 * Filled by doInBackground; they stay null when the request or the parsing fails, which
		 * onPostExecute checks.
		 */
		List<String> newName, newDisplay, newKey, newKind, newEmail;
		
		protected String doInBackground(String... str) {

            String keyword = str[0].trim();
            String url = EvroriaConstance.OOM_domain+"/evroria/seedaddr/seedaddr.getSourceData";
            try {
            	Log.i("CALL","getJson String:"+keyword);            	             			
                HttpPost httpPost = new HttpPost(url);             
                JSONObject jParam = new JSONObject();

                jParam.put("searchKeyValue", keyword);
                jParam.put("searchKeyValueKind","ANDB");
                jParam.put("excludeSelfYn", false);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add( new BasicNameValuePair("addressSeedKey", addrKey));
                params.add( new BasicNameValuePair("param", jParam.toString() ));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                HttpClient httpclient = CommonUtil.createHttpClient();
                // The response body is kept in the public field data before it is parsed.
                data = httpclient.execute(CommonUtil.createHttpPost(entity, url), responseHandler);

                // 쿠키 값 저장
            	if(MainActivity.mContext != null)
            	{
            		// Cookies from this client are saved only while MainActivity.mContext is set.
            		CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)httpclient).getCookieStore().getCookies(),MainActivity.mContext);
            	}                
            	
                 // New lists are built only after the request has returned and are swapped in on
                 // the UI thread, so a timeout leaves the previous suggestions in place.
                 List<String> targetName = new ArrayList<String>();
                 List<String> displayTargetName = new ArrayList<String>();
                 List<String> targetKey = new ArrayList<String>();
                 List<String> targetKind = new ArrayList<String>();
                 List<String> targetEmail = new ArrayList<String>();

                 JSONObject result = new JSONObject(data);
                 JSONArray targets = result.getJSONArray("result");
                 Log.i("CALL RESULT","SIZE:"+targets.length());
                 for(int i=0;i<targets.length();i++)
                 {
                	 JSONObject jsonObject = targets.getJSONObject(i);
                	 String addressName = jsonObject.getString("targetName");
                	 String addressEmail = jsonObject.getString("targetEmail");
                	 String addressType = jsonObject.getString("targetKind");
                	 int addressKey = jsonObject.getInt("targetKey");
                	 
                	 // A missing email, including the literal string "null", is stored as an empty
                	 // string.
                	 if(addressEmail == null || "".equals(addressEmail) || "null".equals(addressEmail)){addressEmail = "";}
                	 
                	 // Results of kind "N" use targetSubKey as their key and are reported as kind
                	 // "A".
                	 if("N".equals(addressType))
                	 {
                		 addressKey = jsonObject.getInt("targetSubKey");
                		 addressType = "A";
                	 }
                	 
                	 
                	 Log.i("CALL RESULT","addressName:"+addressName);
                     targetName.add(addressName);
                     targetKey.add(String.valueOf(addressKey));
                     targetKind.add(addressType);
                     targetEmail.add(addressEmail);
                     // The shown text is the name directly followed by the email with no
                     // separator. onItemClick maps a picked string back to its row with indexOf,
                     // so when two strings are identical the first row wins.
                     displayTargetName.add(addressName + addressEmail);
                	 
                 }
                
                 newName = targetName;
                 newDisplay = displayTargetName;
                 newKey = targetKey;
                 newKind = targetKind;
                 newEmail = targetEmail;
            } catch(ConnectTimeoutException e){
            } catch (SocketTimeoutException e){
            } catch (Exception e) {
                Log.e("Error",String.valueOf(e.getMessage()));
            }
            
            // The return value is unused; onPostExecute reads the new lists from the fields
            // instead.
            return null;
		}    			
			
		protected void onPostExecute(String result) {
			// 검색 요청이 실패하면 이전 목록을 그대로 둠
			if (newDisplay == null) return;
			targetName = newName;
			displayTargetName = newDisplay;
			targetKey = newKey;
			targetKind = newKind;
			targetEmail = newEmail;
			Log.i("CALL RESULT","displayTargetName.size:"+displayTargetName.size());
	        // Each successful search replaces the old adapter with a fresh one over the new
	        // display list.
	        aAdapter = new ArrayAdapter<String>(
	        		getApplicationContext(), R.layout.item, displayTargetName);
	        autoComplete.setAdapter(aAdapter);
	        aAdapter.notifyDataSetChanged();
		} 		
	}  
	ArrayAdapter<String> aAdapter;    

	
    /**
     * Starts the organization request on a plain thread; the outcome comes back through handler or
     * failHandler.
     */
    public void getOrganization()
    {              
        Runnable r = new BackRunnable();
        Thread t = new Thread(r);
        t.start();
    }


	  /**
	   * Maps the tapped button to a system code and opens Main_Cabinet_list with it when the first
	   * character of jobkindAuthInfo is "1". The addr_bt branch sets system but leaves chaEn
	   * false, so it ends in the toast like a denied tap, and so does a view that matches no
	   * button.
	   */
	  public void selectFlag(View v) {
		  boolean chaEn = false;
		   
		  if (v == findViewById(R.id.msg_bt)){
			  if(String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")){  
		           system="MAIL";  
		           chaEn = true;
			  }
		  }else if (v == findViewById(R.id.addr_bt)){
		           system="ADDR";   
		   }else if (v == findViewById(R.id.cop_bt)){  
			  if(String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")){
		           system="COP_";   
		           chaEn = true;
			  }
		   }else if (v == findViewById(R.id.file_bt)){  
			  if(String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")){
		           system="FILE";
		           chaEn = true;
			  }
		   }else if (v == findViewById(R.id.comp_bt)){  
			  if(String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")){
		           system="COMP";
		           chaEn = true;
			  }
		   }else if (v == findViewById(R.id.conv_bt)){  
			  if(String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")){
		           system="CONV";
		           chaEn = true;
			  }
		   }else if (v == findViewById(R.id.cale_bt)){  
			  if(String.valueOf(jobkindAuthInfo.charAt(0)).equals("1")){
		           system="CALE";
		           chaEn = true;
			  }
		   }
		   if(chaEn) {
			       // The chosen code travels as the "temp" extra, and this popup finishes once the
			       // new screen is started.
			       Intent intent = new Intent(this,Main_Cabinet_list.class);
			       intent.putExtra("temp", system);
			       startActivity(intent);
			       finish();
		   }else {
			   authCheckToast();
		   }
	  }
	  
	  public void authCheckToast(){
		  Toast.makeText(this, "해당 업무에 접근 권한이 없습니다.", Toast.LENGTH_LONG).show();
	  }

    /**
     * Opens the name card web popup for targetkey; the other three parameters are not used.
     */
    public void address(String userName, String email, String targetKind, String targetkey){
        Intent intent = new Intent(this, PopupWebviewActivity.class);
        intent.putExtra("url", "/evroria/mobile/mobile.nameCardPopupNew?accessKey="+targetkey+"&accessKind=A&titleCode=lab015&callback=null");
        intent.putExtra("pViewid", "0");
        intent.putExtra("sPopupTitle", "Namecard");
    
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
          // manager stays null until the org tree has been built, so null may be saved; the
          // handler then builds the tree again.
          outState.putSerializable("treeManager", manager);
          outState.putSerializable("treeType",treeType);
          outState.putBoolean("collapsible",collapsible);
          super.onSaveInstanceState(outState);
    }

    /**
     * Attaches the adapter for the given type; SIMPLE and any other value get simpleAdapter.
     */
    protected final void setTreeAdapter(TreeType type) {
          treeType = type;
          switch (treeType) {
          case SIMPLE:
              treeView.setAdapter(simpleAdapter);
              break;
          case FANCY:
              treeView.setAdapter(fancyAdapter);
              break;
          default:
              treeView.setAdapter(simpleAdapter);
              break;
          }
     }

    /**
     * Stores the flag so that onSaveInstanceState saves it, then applies it to the tree view.
     */
    protected final void setCollapsible(boolean _collapsible) {
          collapsible = _collapsible;
          treeView.setCollapsible(collapsible);
    }

    @Override
    public void onPause() {
            super.onPause();

    }

    /************************************************************************
    * 용도: BufferedReader를 활용하여 InputStream의 데이터를 읽고 String으로 변환하여 return
    ************************************************************************/
    public String parsingData(InputStream is) throws IOException {
            // Lines are joined without separators, so a body that spans several lines comes back
            // as a single line.
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuffer sb = new StringBuffer();
            String str = null;

            while((str = br.readLine()) != null) {
                    sb.append(str);
            }

            return sb.toString();
    }
    
    /**
     * Builds the email-mode result from arrData. It replaces four selection lists, so tree picks
     * made earlier are dropped, then returns the result with RESULT_OK and finishes.
     */
    private void returnMailUser() {
    	selectUserName = new ArrayList<String>();
    	selectUserKey = new ArrayList<String>();
    	selectUserEmail = new ArrayList<String>();
    	selectUserTargetKind = new ArrayList<String>();
    	
    	//사용자가 원래 입력 값 그대로 넘기자
    	 
        	for (int g = 0; g < arrData.size() ; g++) {
        		selectUserName.add(arrData.get(g).getUserName());
        		selectUserKey.add( arrData.get(g).getTargetKey() );
        		selectUserEmail.add(arrData.get(g).getUserEmail());
        		selectUserTargetKind.add( arrData.get(g).getTargetKind() );
        	}
      
        // The result Intent names File_Contents_List, but setResult delivers it to whichever
        // activity started this one.
        Intent intent = new Intent(this, File_Contents_List.class);
        intent.putExtra("UserName", selectUserName);
        intent.putExtra("UserKey",  selectUserKey);
        intent.putExtra("UserEmail",  selectUserEmail);
        intent.putExtra("selectUserTargetKind",  selectUserTargetKind);
        intent.putExtra("returnType", returnType);
        setResult(RESULT_OK, intent);             
                         
        finish();    	
    }

    
    /**
     * Returns the tree selections as they stand: seven parallel lists plus returnType, with no
     * target kind list.
     */
    private void returnSearchQuery() {
			Intent intent = new Intent(this, File_Contents_List.class);
			intent.putExtra("UserName", selectUserName);
			intent.putExtra("UserKey", selectUserKey);
			intent.putExtra("UserEmail", selectUserEmail);
			intent.putExtra("returnType", returnType);
			
	                intent.putExtra("selectUserPos", selectUserPos);
	                intent.putExtra("selectUserDept", selectUserDept);
	                intent.putExtra("selectUserStatus", selectUserStatus);
	                intent.putExtra("selectUserImage", selectUserImage);        

			setResult(RESULT_OK, intent);
			finish();
    }

    /**
     * Called with a tree position and its new checked state, and position indexes ORG directly.
     * Checking appends to all seven lists, so checking the same row twice adds it twice.
     */
    public void select_user(int position, boolean checked) {
    	if (checked) {
    		selectUserName.add(ORG.get(position).getCategoryName());
    		selectUserKey.add(ORG.get(position).getAddresskey());
    		selectUserEmail.add(ORG.get(position).getEmail());
    		selectUserPos.add(ORG.get(position).getPos());
    		selectUserDept.add(ORG.get(position).getDepartmentName());
    		selectUserStatus.add(ORG.get(position).getUserStatus());
    		selectUserImage.add(ORG.get(position).getUserUrl());
    	} else {
    		// Unchecking removes the entry whose key matches, at the same index in all seven
    		// lists, so the lists stay aligned.
    		for (int g = 0; g < selectUserKey.size(); g++) {
    			if (ORG.get(position).getAddresskey().equals(selectUserKey.get(g))) {
    				selectUserName.remove(g);
    				selectUserEmail.remove(g);
    				selectUserKey.remove(g);
    				selectUserPos.remove(g);
    				selectUserDept.remove(g);
    				selectUserStatus.remove(g);
    				selectUserImage.remove(g);
    				break;
    			}
    		}
    	}
    }
    
    /**
     * Posts the organization request with an empty param object. All response work happens in
     * responseHandler during execute, and any exception, timeouts included, ends in failHandler.
     */
    class BackRunnable implements Runnable {

        @Override
        public void run() {

            String url = EvroriaConstance.OOM_domain+"/evroria/seedaddr/im.getOrganization";
            
            try{
        
                JSONObject jParam = new JSONObject();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add( new BasicNameValuePair("addressSeedKey", addrKey));
                params.add( new BasicNameValuePair("param", jParam.toString() ));
                     UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                     HttpClient httpclient = CommonUtil.createHttpClient();
                // The return value of execute is ignored because responseHandler has already
                // parsed and dispatched the body.
                httpclient.execute(CommonUtil.createHttpPost(entity, url), responseHandler);

            	if(MainActivity.mContext != null)
             	{
            		CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)httpclient).getCookieStore().getCookies(),MainActivity.mContext);
             	} 
            	
            }catch(ConnectTimeoutException e){
                Log.e("BackRunnable ConnectTimeoutException: ", e.toString());
                failHandler.sendEmptyMessage(0);
            } catch (SocketTimeoutException e){
                Log.e("BackRunnable SocketTimeoutException: ", e.toString());
                failHandler.sendEmptyMessage(0);
            } catch (Exception e){
                Log.e("BackRunnable Exception: ", e.toString());
                e.printStackTrace();
                failHandler.sendEmptyMessage(0);
            } 
        }

        /**
         * Reads the body, stores the organization array in jsonCategoryList and adds each category
         * to ORG in response order, then sends message 0 to handler. A JSON error skips that
         * message and sends the failure message instead.
         */
        final ResponseHandler<String> responseHandler =	new ResponseHandler<String>() {	
		@Override
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			HttpEntity entity = response.getEntity();
			String re = parsingData(entity.getContent());
			boolean flag = true;
			
			try {
				JSONObject job = new JSONObject(re);
	                        jsonCategoryList = job.getJSONArray("organization");
	                        
	                        JSONObject jObject;
	                        for (int i = 0; i < jsonCategoryList.length(); i++) {
	                            jObject = jsonCategoryList.getJSONObject(i).getJSONObject("category");
	                            YICategory yi = new YICategory();
	                            yi._JsonToModel(jObject);
	                            ORG.add(yi);
	                        }
			} catch (JSONException e) {
				flag = false;
				e.printStackTrace();
				mPdProgress1.dismiss();							
				failHandler.sendEmptyMessage(0);
			}
			
			if(flag)
				handler.sendEmptyMessage(0);
			
			isRunning = true;
			
			return re;
		}
        };

    }    

}
