/*
 * Activity shown as a single-choice popup. The caller passes parallel arrays of item texts and
 * codes plus optional menu settings, and the chosen item comes back through setResult with
 * RESULT_OK. onCreate applies the theme header colour, sets the close button and title from
 * svParamMenu, and builds one CommonPopupContents per text for CommonPopupAdapter. The click
 * listener returns the item's text and code with the popupType and popupClass the popup was
 * started with.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.CommonPopupContents;

import common.CommonUtil;

import java.util.ArrayList;

/*
 * 공통 선택 팝업
 * 
 * 
 * */



public class CommonSelectPopUp extends Activity
{	
	Button g_commonPopupCloseBtn;
	ListView g_commonPopupMenuListview;
	TextView g_commonPopupTitleTextview;
	RelativeLayout g_commonPopupHearer;
	
	CommonPopupAdapter g_commonPopupAdapter;
	
	private String g_svParamMenu[];		// 기능 설정 [0]닫기 버튼, [1]타이틀, [2]검색
	private String g_svParamText[];		// 텍스트
	private String g_svParamCode[];		// 코드
	private String g_popupType;
	private String g_popupClass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title bar
		setContentView(R.layout.common_select_popup);
		
		g_commonPopupCloseBtn = (Button) findViewById(R.id.common_popup_close_btn);
		g_commonPopupMenuListview = (ListView) findViewById(R.id.common_popup_menu_listview);
		g_commonPopupTitleTextview = (TextView) findViewById(R.id.common_popup_title_textview);
		g_commonPopupHearer = (RelativeLayout) findViewById(R.id.common_popup_hearer);
		
  		// Themes "02" and "03" share one header colour, "CJ" has its own, and any other value,
  		// including null, uses the default.
  		if( "02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType) ){
 			g_commonPopupHearer.setBackgroundColor( Color.parseColor(getString(R.color.cabinet_title_header01)) );
  		}else if("CJ".equals(EvroriaConstance.mobileThemaType) ){	// CJ
  			g_commonPopupHearer.setBackgroundColor( Color.parseColor(getString(R.color.cabinet_title_headerCJ)) );
  		}else{
  			g_commonPopupHearer.setBackgroundColor( Color.parseColor(getString(R.color.cabinet_title_header)) );
  		} 
		
		// 팝업 타입 저장
		g_popupType = getIntent().getStringExtra("popupType");
		// 팝업 클래스 명 저장
		g_popupClass = getIntent().getStringExtra("popupClass");
		
		// 이전 액티비티에서 보내온 값들
		g_svParamMenu = this.getIntent().getStringArrayExtra("svParamMenu");
		g_svParamText = this.getIntent().getStringArrayExtra("svParamText");
		g_svParamCode = this.getIntent().getStringArrayExtra("svParamCode");
		
		// Menu settings apply only when at least three entries arrive; otherwise the close button
		// and title keep whatever the layout defines.
		if( g_svParamMenu != null && g_svParamMenu.length > 2 )
		{
			// 기능 유무 체크 [0]닫기 버튼, [1]타이틀, [2]검색
			if( "1".equals(g_svParamMenu[0]) ) 
			{ 
				g_commonPopupCloseBtn.setVisibility(View.VISIBLE); 
				// 창 닫기 버튼 이벤트
				g_commonPopupCloseBtn.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
			}
		    else{ g_commonPopupCloseBtn.setVisibility(View.GONE); }
	        
			if( !"".equals(g_svParamMenu[1]) ){ g_commonPopupTitleTextview.setText(g_svParamMenu[1]); }
			else{ g_commonPopupTitleTextview.setText(""); }
			
			// 각 팝업 타입별 [2]검색 타입 입력
			if( "1".equals(g_svParamMenu[2]) ){ }
			else{ }
		}
		
		//fragment 띄워지는 모드일때 강제로 세로 모드로 해 준다
		if(!CommonUtil.getLandscapeYn(CommonSelectPopUp.this)){
			// When CommonUtil.getLandscapeYn reports false, the popup is locked to portrait; if
			// setting the orientation fails, the popup keeps its current one.
			try{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}catch(Exception ex){}
		}
		
		//메뉴 세팅값 적용 시작
		ArrayList<CommonPopupContents> tempContentsList = new ArrayList<CommonPopupContents>();
		// svParamText sets the item count and svParamCode is read at the same index, so the code
		// array must be at least as long as the text array. Every item is built with its check
		// icon shown and tagged with the popup type.
		for(int i = 0 ; i < g_svParamText.length; i++)
		{
			CommonPopupContents contentsPutData = new CommonPopupContents();
			contentsPutData.setItemText(g_svParamText[i]);
			contentsPutData.setItemCode(g_svParamCode[i]);
			contentsPutData.setDispCheckIcon(true);
			contentsPutData.setItemType(g_popupType);
			
			tempContentsList.add(contentsPutData);
		}
		
		g_commonPopupAdapter = new CommonPopupAdapter(CommonSelectPopUp.this,tempContentsList);
		g_commonPopupMenuListview.setAdapter(g_commonPopupAdapter);
		g_commonPopupMenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) 
			{
				// getItem reads the list handed to the adapter's constructor, which is
				// tempContentsList built above.
				CommonPopupContents menuContents = g_commonPopupAdapter.getItem(position);
				Intent intent = null;
				// popupClass must hold a fully qualified class name that Class.forName can load,
				// since the result intent is addressed to that class.
				try { intent = new Intent(CommonSelectPopUp.this, Class.forName(g_popupClass)); } 
				catch (ClassNotFoundException e) {e.printStackTrace();}
				
				intent.putExtra("popupType", g_popupType);
				intent.putExtra("popupClass", g_popupClass);
				intent.putExtra("popupResultText", menuContents.getItemText());
				intent.putExtra("popupResultCode", menuContents.getItemCode());
				
				// The result goes to the activity that started this popup for a result, and
				// finish() right after closes the popup.
				CommonSelectPopUp.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
}
