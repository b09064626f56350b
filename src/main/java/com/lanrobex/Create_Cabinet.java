/*
 * Collects the name, kind and parent folder for a new cabinet or group, or edits an existing one,
 * and hands the choice back to the calling screen as activity result extras. onCreate reads the
 * caller's extras and fills the parent spinner from either the "my" or the "joined" category
 * lists. It also wires toggle buttons that record the chosen kind and list in g_nowGroupType and
 * g_nowPositionType. The confirm listener checks depth and naming rules, then returnSearchQuery
 * rebuilds the same spinner-to-id mapping, packs the extras and calls setResult with RESULT_OK
 * before finishing. The "modifyYn" extra decides whether the screen creates or edits.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import common.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class Create_Cabinet extends Activity {

	/** 검색 쿼리값 전달용 변수 */
	public static final String SEARCH_QUERY_RESULT_FROM_DIALOG = "SEARCH_DIALOG";

	private EditText g_cabinetName;
	private Button g_searchBtn;
	private Button g_cancelBtn;

	private Spinner g_parentsPath;

	private Button g_groupType1; // 개인 캐비닛.
	private Button g_groupType2; // 사내 그룹.
	private Button g_groupType3; // 사외 그룹.

	private Button g_positionType1; // 내 캐비닛 목록.
	private Button g_positionType2; // 가입 캐비닛 목록.

	/**
	 * Point at whichever kind and list button was last tapped; both start on the first button and
	 * are compared by view id when the result is built.
	 */
	private Button g_nowGroupType;
	private Button g_nowPositionType;

	/**
	 * Backs g_dataAdapter directly, so clearing and refilling it and then setting the adapter
	 * again redraws the spinner. Position 0 is always the "최상위" top-level entry, and position i
	 * shows the category at index i-1.
	 */
	List<String> g_spinnerList = new ArrayList<String>();
	/* 스피너 데이터용 변수 */
	String g_sMaxCategory;
	/**
	 * Parallel lists from the caller: the value at index i is the label shown for the id at the
	 * same index, so each id list must be at least as long as its value list.
	 */
	ArrayList<String> g_sMyCategoryIdList;
	ArrayList<String> g_sMyCategoryValueList;
	ArrayList<String> g_sMyCategoryGroupKeyList;
	ArrayList<String> g_sJoinCategoryIdList;
	ArrayList<String> g_sJoinCategoryValueList;
	ArrayList<String> g_sJoinCategoryGroupKeyList;

	private TextView g_title_text;

	private LinearLayout g_groupTypeLayout;
	private LinearLayout g_positionTypeLayout;

	/* C || G (캐비닛 || 그룹) */
	String g_sTargetKind;
	/**
	 * Compared against the literal "true", like g_joinYnList; any other value, including null,
	 * selects create mode.
	 */
	String g_modifyYn; // 캐비닛 수정인지여부
	String g_categoryGroupKey;
	String g_categoryNameMtextkey;
	String g_categoryId;
	String g_categoryKey;
	String g_jobKindId;
	String g_joinYnList;
	String g_categoryParentId;
	Context g_context;

	ArrayAdapter<String> g_dataAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_cabinet);

		g_cabinetName = (EditText) findViewById(R.id.EditText_Pwd1);
		g_searchBtn = (Button) findViewById(R.id.search);

		g_parentsPath = (Spinner) findViewById(R.id.parentsPath);

		g_groupType1 = (Button) findViewById(R.id.groupType1);
		g_groupType2 = (Button) findViewById(R.id.groupType2);
		g_groupType3 = (Button) findViewById(R.id.groupType3);

		g_positionType1 = (Button) findViewById(R.id.positionType1);
		g_positionType2 = (Button) findViewById(R.id.positionType2);

		g_title_text = (TextView) findViewById(R.id.title_text);

		g_groupTypeLayout = (LinearLayout) findViewById(R.id.groupTypeLayout);
		g_positionTypeLayout = (LinearLayout) findViewById(R.id.positionTypeLayout);

		final String cabinetName = getIntent().getStringExtra("cabinetName");
		g_modifyYn = getIntent().getStringExtra("modifyYn");
		g_sTargetKind = getIntent().getStringExtra("sTargetKind");
		g_categoryGroupKey = getIntent().getStringExtra("categoryGroupKey");
		g_categoryNameMtextkey = getIntent().getStringExtra("categoryNameMtextkey");
		g_categoryId = getIntent().getStringExtra("categoryId");
		g_categoryKey = getIntent().getStringExtra("categoryKey");
		g_sMaxCategory = getIntent().getStringExtra("sMaxCategory");
		g_sMyCategoryIdList = getIntent().getStringArrayListExtra("sMyCategoryIdList");
		g_sMyCategoryValueList = getIntent().getStringArrayListExtra("sMyCategoryValueList");
		g_sMyCategoryGroupKeyList = getIntent().getStringArrayListExtra("sMyCategoryGroupKeyList");
		g_sJoinCategoryIdList = getIntent().getStringArrayListExtra("sJoinCategoryIdList");
		g_sJoinCategoryValueList = getIntent().getStringArrayListExtra("sJoinCategoryValueList");
		g_sJoinCategoryGroupKeyList = getIntent().getStringArrayListExtra("sJoinCategoryGroupKeyList");
		g_jobKindId = getIntent().getStringExtra("jobKindId");
		g_joinYnList = getIntent().getStringExtra("joinYnList");
		g_categoryParentId = getIntent().getStringExtra("categoryParentId");

		g_context = Create_Cabinet.this;
		// Spinner position to preselect; it stays 0 (top level) unless the current parent id is
		// found in the list.
		int selections = 0;
		// The top-level entry is added first. The branch below takes the joined lists when
		// joinYnList is "true" and the my lists otherwise; a null or empty list leaves only this
		// entry.
		g_spinnerList.add("최상위");

		// spinner adapter 설정
		if ("true".equals(g_joinYnList)) {
			if (g_sJoinCategoryValueList != null && g_sJoinCategoryValueList.size() > 0) {
				for (int i = 0; i < g_sJoinCategoryValueList.size(); i++) {
					// Example: if categoryParentId equals the id at index 2, position 3 is
					// selected, because the top-level entry shifts every category down by one. If
					// several ids match, the last one wins.
					if (g_categoryParentId != null && g_categoryParentId.equals(g_sJoinCategoryIdList.get(i))) {
						selections = i + 1;
					}
					g_spinnerList.add(g_sJoinCategoryValueList.get(i));
				}
			}

		} else {
			if (g_sMyCategoryValueList != null && g_sMyCategoryValueList.size() > 0) {
				for (int i = 0; i < g_sMyCategoryValueList.size(); i++) {
					if (g_categoryParentId != null && g_categoryParentId.equals(g_sMyCategoryIdList.get(i))) {
						selections = i + 1;
					}
					g_spinnerList.add(g_sMyCategoryValueList.get(i));
				}
			}

		}
		g_dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, g_spinnerList);
		g_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		g_parentsPath.setAdapter(g_dataAdapter);
		g_parentsPath.setSelection(selections);

		// These defaults mean a confirm without any toggle tap produces a "C" entry under the "MY"
		// list.
		g_nowGroupType = g_groupType1;
		g_nowPositionType = g_positionType1;

		/** 가로모드 여부 체크 */
		boolean isLandscape = CommonUtil.getLandscapeYn(this);
		// Portrait is locked unless CommonUtil reports that landscape is allowed; any exception
		// from the request is ignored so the screen still opens.
		if (!isLandscape) {
			try {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Exception e) {
			}
		}

		SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		prefs.getString("jobkindAuthInfo", "");
		String authcardJobkindList = prefs.getString("authcardJobkindList", ""); // 사외그룹 사용할 직무사 목록

		// The third kind button is made visible only when the stored job-kind list contains "OUT_"
		// anywhere; otherwise its visibility stays as the layout defines it.
		if (!(authcardJobkindList == null || ("").equals(authcardJobkindList))) {
			// 사외그룹 추가
			if (authcardJobkindList.indexOf("OUT_") >= 0) {
				g_groupType3.setVisibility(View.VISIBLE);
			}
		}

		// Edit mode hides both toggle rows, because kind and list are then taken from the extras
		// rather than from the buttons.
		if ("true".equals(g_modifyYn)) {// 수정시
			g_searchBtn.setText("수정");
			g_title_text.setText("캐비닛/그룹 수정");
			g_groupTypeLayout.setVisibility(View.GONE);
			g_positionTypeLayout.setVisibility(View.GONE);

		} else { // 생성시
			g_searchBtn.setText("생성");
			g_title_text.setText("캐비닛/그룹 생성");
			g_groupTypeLayout.setVisibility(View.VISIBLE);
			g_positionTypeLayout.setVisibility(View.VISIBLE);
		}

		g_searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Root path, used whenever the spinner is on the top-level entry.
				String maxCategoryPath = "001";
				int spinnerIndex = g_parentsPath.getSelectedItemPosition();

				if ("true".equals(g_modifyYn)) { // 수정시

					if ("true".equals(g_joinYnList)) {
						if (spinnerIndex == 0) {
							maxCategoryPath = "001";
						} else {
							maxCategoryPath = g_sJoinCategoryIdList.get(spinnerIndex - 1);
						}
					} else {
						if (spinnerIndex == 0) {
							maxCategoryPath = "001";
						} else {
							maxCategoryPath = g_sMyCategoryIdList.get(spinnerIndex - 1);
						}
					}

					// In edit mode a group is rejected when the length of sMaxCategory plus the
					// length of the chosen parent id reaches 9. For example, lengths 3 and 6 give
					// 9 and show the toast, while 3 and 3 pass. Cabinets are not limited here.
					int jjJLoc = g_sMaxCategory.length();
					g_categoryId.length();

					if ("G".equals(g_sTargetKind) && (jjJLoc + maxCategoryPath.length()) >= 9) { // 그룹
																									// 2단계
																									// 설정.
						Toast.makeText(Create_Cabinet.this, "해당 그룹 아래 그룹명을 추가 할 수 없습니다.", 1000).show();
						return;
					}

				} else { // 생성시 그룹은 2단계, 캐비넷은 3단계 설정.

					// In this check only the first kind button counts as a cabinet ("C"); the
					// second and third buttons are both checked as groups.
					String sNowGroupType = "";

					if (g_nowGroupType.getId() == R.id.groupType1) {
						sNowGroupType = "C";

					} else {
						sNowGroupType = "G";

					}

					// If no job-kind address is known, the session is reset before the lookups
					// below index into the returned array.
					CommonUtil.getJobkindAddress(g_jobKindId);
					// jobKindAddress 정보가 없으면 세션 재설정
					if(CommonUtil.getJobkindAddress(g_jobKindId) == null){
						CommonUtil.reSetSession(g_context);
					}

					// 내 캐비닛.
					String sNowPositionType = "";
					String sCategoryGroupKey = "";
					// Index 0 of the job-kind address is the group key for the my list and index 1
					// is the key for the joined list; returnSearchQuery repeats the same split.
					if (g_nowPositionType.getId() == R.id.positionType1) {
						sNowPositionType = "MY";

						if (spinnerIndex == 0) {
							maxCategoryPath = "001";
						} else {
							maxCategoryPath = g_sMyCategoryIdList.get(spinnerIndex - 1);
						}

						sCategoryGroupKey = CommonUtil.getJobkindAddress(g_jobKindId)[0];

					} else { // 가입 캐비닛.
						sNowPositionType = "JOIN";

						if (spinnerIndex == 0) {
							maxCategoryPath = "001";
						} else {
							maxCategoryPath = g_sJoinCategoryIdList.get(spinnerIndex - 1);
						}

						sCategoryGroupKey = CommonUtil.getJobkindAddress(g_jobKindId)[1];
					}

					// 가입 캐비닛목록에는 캐비닛을 추가 할 수 없습니다.
					if ("JOIN".equals(sNowPositionType) && !"G".equals(sNowGroupType)) {
						// Only groups may be placed under the joined list; a cabinet there stops
						// with a toast.
						Toast.makeText(Create_Cabinet.this, "가입 캐비닛목록에는 캐비닛을 추가 할 수 없습니다.", 1000).show();
						return;
					}

					// Depth is judged by parent id length: a group parent of 9 or more characters
					// is refused, as is a cabinet parent of 12 or more. The root "001" (3
					// characters) always passes.
					if ("G".equals(sNowGroupType)) { // 그룹
						if (maxCategoryPath.length() >= 9) {
							Toast.makeText(Create_Cabinet.this, "그룹은 2뎁스까지 생성 가능합니다.", 1000).show();
							return;
						}
					} else { // 캐비닛
						if (maxCategoryPath.length() >= 12) {
							Toast.makeText(Create_Cabinet.this, "캐비닛은 3뎁스까지 생성 가능합니다.", 1000).show();
							return;
						}
					}

					// An empty name is refused only in create mode; edit mode goes straight to
					// returnSearchQuery after its depth check.
					if ("".equals(g_cabinetName.getText().toString())) {
						Toast.makeText(Create_Cabinet.this, "캐비닛/그룹명을 입력해주세요.", 1000).show();
						return;
					}
				}

				// Reached only when every check above has passed; each failure returns before this
				// call.
				returnSearchQuery();

			}
		});

		g_cancelBtn = (Button) findViewById(R.id.cancel);
		g_cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelDialog();
			}
		});

		g_groupType1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The three kind buttons act as one radio group: the tapped button gets the
				// select_btn1 background and white text, and the others get select_btn2 and grey
				// text.
				g_groupType1.setBackgroundResource(R.color.select_btn1);
				g_groupType2.setBackgroundResource(R.color.select_btn2);
				g_groupType3.setBackgroundResource(R.color.select_btn2);

				g_groupType1.setTextColor(Color.parseColor("#FFFFFF"));
				g_groupType2.setTextColor(Color.parseColor("#555555"));
				g_groupType3.setTextColor(Color.parseColor("#555555"));

				g_nowGroupType = g_groupType1;
			}
		});

		g_groupType2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				g_groupType1.setBackgroundResource(R.color.select_btn2);
				g_groupType2.setBackgroundResource(R.color.select_btn1);
				g_groupType3.setBackgroundResource(R.color.select_btn2);

				g_groupType1.setTextColor(Color.parseColor("#555555"));
				g_groupType2.setTextColor(Color.parseColor("#FFFFFF"));
				g_groupType3.setTextColor(Color.parseColor("#555555"));

				g_nowGroupType = g_groupType2;

			}
		});

		g_groupType3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				g_groupType1.setBackgroundResource(R.color.select_btn2);
				g_groupType2.setBackgroundResource(R.color.select_btn2);
				g_groupType3.setBackgroundResource(R.color.select_btn1);

				g_groupType1.setTextColor(Color.parseColor("#555555"));
				g_groupType2.setTextColor(Color.parseColor("#555555"));
				g_groupType3.setTextColor(Color.parseColor("#FFFFFF"));

				g_nowGroupType = g_groupType3;

			}
		});

		g_positionType1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				g_positionType1.setBackgroundResource(R.color.select_btn1);
				g_positionType2.setBackgroundResource(R.color.select_btn2);

				g_positionType2.setTextColor(Color.parseColor("#555555"));
				g_positionType1.setTextColor(Color.parseColor("#FFFFFF"));

				g_nowPositionType = g_positionType1;

				// The list is rebuilt in place from the my labels, and the adapter is set again so
				// the spinner shows the new entries. Their positions then map to
				// g_sMyCategoryIdList in the confirm checks.
				g_spinnerList.clear();
				g_spinnerList.add("최상위");

				// spinner adapter 설정
				if (g_sMyCategoryValueList != null && g_sMyCategoryValueList.size() > 0) {
					for (int i = 0; i < g_sMyCategoryValueList.size(); i++) {
						g_spinnerList.add(g_sMyCategoryValueList.get(i));
					}
				}

				// Same adapter object as before, so only the refilled g_spinnerList changes what
				// is shown.
				g_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				g_parentsPath.setAdapter(g_dataAdapter);

			}
		});

		g_positionType2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				g_positionType1.setBackgroundResource(R.color.select_btn2);
				g_positionType2.setBackgroundResource(R.color.select_btn1);

				g_positionType1.setTextColor(Color.parseColor("#555555"));
				g_positionType2.setTextColor(Color.parseColor("#FFFFFF"));

				g_nowPositionType = g_positionType2;

				g_spinnerList.clear();
				g_spinnerList.add("최상위");

				// spinner adapter 설정
				if (g_sJoinCategoryValueList != null && g_sJoinCategoryValueList.size() > 0) {
					for (int i = 0; i < g_sJoinCategoryValueList.size(); i++) {
						g_spinnerList.add(g_sJoinCategoryValueList.get(i));
					}
				}

				g_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				g_parentsPath.setAdapter(g_dataAdapter);

			}
		});


		// The caller's name goes into the field last; a missing extra gives null, which the field
		// shows as empty text.
		g_cabinetName.setText(cabinetName);

	}

	/** 검색 쿼리값 반환 */
	private void returnSearchQuery() {
		// Recomputes the parent id from the spinner position with the same rule as the confirm
		// listener, so the two must stay in step if that mapping changes.
		int spinnerIndex = g_parentsPath.getSelectedItemPosition();
		String maxCategoryPath = "001";
		// The intent only carries extras back through setResult; it is not started here.
		Intent intent = new Intent(Create_Cabinet.this, Create_Cabinet.class);

		String sNowGroupType = "";
		String sFuncInfo = "";

		if (!"true".equals(g_modifyYn)) { // 생성시

			// Here the first kind button yields "C" with sFuncInfo "111110", the third yields "C"
			// with "111111", and the second yields "G" with an empty sFuncInfo.
			if (g_nowGroupType.getId() == R.id.groupType1) {
				sNowGroupType = "C";
				sFuncInfo = "111110";
			} else if (g_nowGroupType.getId() == R.id.groupType3) {
				sNowGroupType = "C";
				sFuncInfo = "111111";
			} else {
				sNowGroupType = "G";
			}

			// 내 캐비닛.
			String sNowPositionType = "";
			String sCategoryGroupKey = "";

			if (g_nowPositionType.getId() == R.id.positionType1) {
				sNowPositionType = "MY";

				if (spinnerIndex == 0) {
					maxCategoryPath = "001";
				} else {
					maxCategoryPath = g_sMyCategoryIdList.get(spinnerIndex - 1);
				}

				sCategoryGroupKey = CommonUtil.getJobkindAddress(g_jobKindId)[0];

			} else { // 가입 캐비닛.
				sNowPositionType = "JOIN";

				if (spinnerIndex == 0) {
					maxCategoryPath = "001";
				} else {
					maxCategoryPath = g_sJoinCategoryIdList.get(spinnerIndex - 1);
				}

				sCategoryGroupKey = CommonUtil.getJobkindAddress(g_jobKindId)[1];
			}

			intent.putExtra("cabinetName", g_cabinetName.getText().toString());
			intent.putExtra("sNowGroupType", sNowGroupType);
			intent.putExtra("stargetParentId", maxCategoryPath);
			intent.putExtra("sNowPositionType", sNowPositionType);
			intent.putExtra("sCategoryGroupKey", sCategoryGroupKey);
			intent.putExtra("sFuncInfo", sFuncInfo);

		} else { // 수정시

			// Edit mode chooses the id list by joinYnList, matching how onCreate filled the
			// spinner. It sends back the original kind, group key and keys from the extras.
			if ("true".equals(g_joinYnList)) {

				if (spinnerIndex == 0) {
					maxCategoryPath = "001";
				} else {
					maxCategoryPath = g_sJoinCategoryIdList.get(spinnerIndex - 1);
				}
			} else {
				if (spinnerIndex == 0) {
					maxCategoryPath = "001";
				} else {
					maxCategoryPath = g_sMyCategoryIdList.get(spinnerIndex - 1);
				}
			}

			intent.putExtra("cabinetName", g_cabinetName.getText().toString());
			intent.putExtra("sNowGroupType", g_sTargetKind);
			intent.putExtra("stargetParentId", maxCategoryPath);
			intent.putExtra("sCategoryGroupKey", g_categoryGroupKey);
			intent.putExtra("categoryId", g_categoryId);

			// The edited category's own id is sent both as categoryId and as sourceParentId.
			intent.putExtra("sourceParentId", g_categoryId);
			intent.putExtra("categoryKey", g_categoryKey);
			intent.putExtra("categoryNameMtextkey", g_categoryNameMtextkey);

		}
		
		// RESULT_OK tells the caller to read these extras, and finish then closes the screen.
		setResult(RESULT_OK,intent);

		finish();

	}

	/**
	 * Cancel closes the screen without calling setResult.
	 */
	private void cancelDialog() {
		finish();
	}

}
