/*
 * Binds a list of YIChat records to the ListView with id listView inside the given view, using a
 * comment_adapter created anew on every call. Records are walked in order, and each one's creation
 * time is compared with the previous one's through __isDiffDay; null records are skipped.
 */
package com.lanrobex;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.evroria.delivery.model.YIChat;
import com.lanrobex.handler.EvroriaConstance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeLine_List {
	private ArrayList<Custom_List_Data> timeLineList;  			  
	private comment_adapter timeLineAdapter;
	static Context subMain;
	
	public void timelineList(View view, List<YIChat> _listData, Context _mContext){
		  //타임라인 리스트
		  ListView timeLineListView = (ListView) view.findViewById(R.id.listView);
		  timeLineList = new ArrayList<Custom_List_Data>();
		  timeLineAdapter = new comment_adapter(_mContext, android.R.layout.simple_list_item_1, timeLineList);
		  
		  // For null or empty input this attaches the empty adapter and returns.
		  if(_listData == null || _listData.size() == 0) {
			  timeLineListView.setAdapter(timeLineAdapter);
			  return;
		  }

		  Integer.valueOf(Integer.parseInt(EvroriaConstance.myAddressSeedKey));
		  int nSize = _listData.size();

		  // Starts from the first record's time, so the first comparison is of that record with
		  // itself.
		  long sentDate = _listData.get(0).getCreDate();
		  
		  YIChat data = null;

		  for (int i = 0; i < nSize ; i++){
			  data = _listData.get(i);
			  
			  if ( data != null ){			  
				  __isDiffDay(sentDate, data.getCreDate());
				  sentDate = data.getCreDate();	
				  timeLineList.add(null);
			  }
		  }
		  
		  timeLineListView.setAdapter(timeLineAdapter);
          timeLineAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns true only when afterDate is less than 24 hours after beforeDate, or earlier than it,
	 * and both fall on the same day of month in the default time zone; for example, 30 hours later
	 * gives 1 whole day and false, while 2 hours later on the same date gives true.
	 */
	private boolean __isDiffDay(long beforeDate, long afterDate)
	{
		boolean b = false;

		long dayValue = (afterDate - beforeDate) / (1000 * 60 * 60 * 24);

		if( dayValue > 0 ) b = false;
		else b = true;

		if( b )
		{
			Calendar calAfter = Calendar.getInstance();
			calAfter.setTimeInMillis(afterDate);
			int dayAfter = calAfter.get(Calendar.DAY_OF_MONTH);

			Calendar calBefore = Calendar.getInstance();
			calBefore.setTimeInMillis(beforeDate);
			int dayBefore = calBefore.get(Calendar.DAY_OF_MONTH);

			if( dayAfter != dayBefore  )
			{
				b = false;
			}
		}
		
		return b;
	}
}
