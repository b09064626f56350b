/*
 * Renders an ordered list of approvalData as approval-line rows. getView compares each item's line
 * step with the previous item's step. Row 0 and each row where the step changes use the
 * step-header layout and show only a label. Rows that repeat the previous step use the member
 * layout, with name, position, sign date and a status icon.
 */
package com.lanrobex;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class approvalAdapter  extends BaseAdapter {
	
	private Context context;
	private ArrayList<approvalData> arrData;
	private LayoutInflater inflater;

	public approvalAdapter(Context context, ArrayList<approvalData> arrData) {
		this.context = context;
		this.arrData = arrData;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.arrData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns only the last name as a String, not the approvalData object, so callers of
		// getItem never get the whole entry.
		return arrData.get(position).getLastName();
	} 

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		// convertView is always replaced by a newly inflated layout, so a recycled header view is
		// never reused as a member row, or the other way round.
		if (position == 0) {
			convertView = inflater.inflate(R.layout.approval_list_step,parent, false);
		}else{
			if(arrData.get(position).getLineStep() == arrData.get(position-1).getLineStep()){
				convertView = inflater.inflate(R.layout.approval_list_member, parent, false);
			}else{
				convertView = inflater.inflate(R.layout.approval_list_step,parent, false);
			}
		}

		if (position == 0) {
			TextView approvalLineStep = (TextView) convertView.findViewById(R.id.approvalLineStep);
			
			// Row 0 always shows the fixed submitter label, whatever item 0 holds.
			approvalLineStep.setText("상신자");
		}else{
			if(arrData.get(position).getLineStep() == arrData.get(position-1).getLineStep()){
				ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView2);
				TextView approvalMember_pos = (TextView)convertView.findViewById(R.id.approvalMember_pos);
				TextView approvalMember_name = (TextView) convertView.findViewById(R.id.approvalMember_name);
				TextView approval_date = (TextView) convertView.findViewById(R.id.approval_date);
				
				approvalMember_name.setText(arrData.get(position).getLastName() + arrData.get(position).getFirstName());
				approvalMember_pos.setText(arrData.get(position).getPosName());
				// A sign date of 0 prints a dash; any other value is formatted as year-month-day.
				if(arrData.get(position).getSignDate()==0){
					approval_date.setText("-");		
				}else{
					approval_date.setText(DateFormat.format("yyyy-MM-dd",arrData.get(position).getSignDate()).toString());
				}
				
				// Position 1 always gets the first icon. From position 2 on, status 91 shows the
				// approval icon and any other status shows the waiting icon.
				if (position == 1) {
					imageView.setImageResource(R.drawable.first); //상신자
				}else{
					if(arrData.get(position).getApprovalStatus() == 91){
						imageView.setImageResource(R.drawable.approval_1);	//결재
					}else{
						imageView.setImageResource(R.drawable.ing);	//대기
					}
				}
				
				// This overwrites the name set above, adding the [합] prefix for agree actors.
				if(arrData.get(position).isAgreeActorYn()){
					approvalMember_name.setText("[합] "+ arrData.get(position).getLastName() + arrData.get(position).getFirstName());
				}else{
					approvalMember_name.setText(arrData.get(position).getLastName() + arrData.get(position).getFirstName());
				}				
								
			}else{
				TextView approvalLineStep = (TextView) convertView.findViewById(R.id.approvalLineStep);
				
				// The header text is the step number followed by the label, so step 2 gives 2결재자.
				approvalLineStep.setText(arrData.get(position).getLineStep() + "결재자");
			}
		}

		return convertView;
	}
	



}
