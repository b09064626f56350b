/*
 * Binds a list of ScheduleData entries into calendar list rows, filling each row's icon, title,
 * date range, time, attachment and comment indicators from the entry and its MobContents. The
 * adapter keeps the caller's list and one shared checkbox-visibility flag. setCheckBoxState and
 * deleteSchedule change these and call notifyDataSetChanged so that getView rebinds the visible
 * rows. Each row checkbox writes its state back into its ScheduleData, and getCheckedItemIds later
 * reads those flags to report the selected positions. Touching a row's icon hands that entry's
 * MobContents to the Main_Cabinet_list context.
 */
package com.lanrobex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanrobex.model.org.MobContents;

import common.CommonUtil;

import java.util.ArrayList;

public class ScheduleAdapter extends ArrayAdapter implements ListAdapter{
    private Context m_context;
    private ArrayList<ScheduleData> arSchedulerData;
    private String text;
    /**
     * Shared by every row: when true each row shows its checkbox, and it starts false so
     * checkboxes are hidden until setCheckBoxState(true).
     */
    private Boolean mCheckBoxState = false;
    private LayoutInflater inflater;

    public ScheduleAdapter(Context context, ArrayList<ScheduleData> arSchedulerData){

        // Resource id 0 is passed because getView inflates calendar_list_item itself instead of
        // using ArrayAdapter's default row.
        super(context, 0, arSchedulerData);

        this.m_context = context;
        // The same list object the caller passed is kept, so deleteSchedule removes from the
        // caller's list too.
        this.arSchedulerData = arSchedulerData;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount(){

        // A null list reports zero rows instead of throwing.
        if(arSchedulerData == null){
            return 0;
        }else{
            return this.arSchedulerData.size();
        }
    }

    public Object getItem(int position){
        // Returns only the entry's title text; the two-argument overload returns the whole
        // ScheduleData.
        return this.arSchedulerData.get(position).gettext();
    }

    public ScheduleData getItem(int position, int checkRecallYn){ return this.arSchedulerData.get(position);}

    public void deleteSchedule(int position){
        // Removal shifts every later entry down one index, so positions collected earlier, such as
        // those from getCheckedItemIds, point at different entries afterwards.
        this.arSchedulerData.remove(position);
        notifyDataSetChanged();
    }

    public void setCheckBoxState(boolean isShow){
        mCheckBoxState = isShow;
        notifyDataSetChanged();
    }

    /**
     * Builds indices from each entry's checkboxSelected flag; e.g. with three entries where the
     * first and third are checked, the result is [0, 2]. A null list gives an empty result.
     */
    public ArrayList<Integer> getCheckedItemIds(ArrayList<Integer> selectedIds){

        ArrayList<Integer> ids = new ArrayList<Integer>();

        if(arSchedulerData == null) return ids;

        for(int i=0;i<arSchedulerData.size();i++){
            if(arSchedulerData.get(i).isCheckboxSelected()){
                ids.add(i);
            }
        }

        return ids;
    }

    public MobContents getMobContents(int position){ return this.arSchedulerData.get(position).getMobContents(); }

    /**
     * The position doubles as the id, so ids shift when deleteSchedule removes an earlier entry.
     */
    public long getItemId(int position){

        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;

        // A recycled row may still carry the previous entry's state, which is why every
        // visibility, text, colour and paint flag below is set again on each bind.
        if(convertView== null){
            v = inflater.inflate(R.layout.calendar_list_item, parent, false);
        }else{
            v = convertView;
        }

        final ScheduleData scheduleContents = arSchedulerData.get(position);

        ImageView jobkindiconImg = (ImageView)v.findViewById(R.id.calendar_jobkindicon);

        TextView moveText =  (TextView)v.findViewById(R.id.Move);
        TextView creUserNameTxt = (TextView)v.findViewById(R.id.creUserName);
        TextView calTime =  (TextView)v.findViewById(R.id.cal_time);
        TextView t1 =  (TextView)v.findViewById(R.id.textView1);

        ImageView attachYn_img = (ImageView)v.findViewById(R.id.attachYn);

        TextView commentCount_txt = (TextView)v.findViewById(R.id.commentCount);
        ImageView commentCount_bubble_img = (ImageView)v.findViewById(R.id.commentCountBubble);

        jobkindiconImg.setImageBitmap(arSchedulerData.get(position).getMenuIconBitmap());

        // Hidden first, so the icon shows only when one of the branches below makes it visible.
        attachYn_img.setVisibility(View.GONE);

        MobContents mobContents = arSchedulerData.get(position).getMobContents();

        // A file key counts as present when it is not null and is neither "0" nor the literal text
        // "null". In that case the icon is shown unless the relation contents count is exactly "".
        if(mobContents.getAttachMFileKey() != null && !mobContents.getAttachMFileKey().equals("0") && !mobContents.getAttachMFileKey().equals("null")){

            // At density 2.0, 25dp becomes 50 pixels.
            attachYn_img.getLayoutParams().height = (int) convertDpPixel(25);
            attachYn_img.getLayoutParams().width = (int) convertDpPixel(25);

            if("".equals(mobContents.getRelationContentsCount())){
                attachYn_img.setImageResource(R.drawable.file_20151124);
            }else{
                attachYn_img.setImageResource(R.drawable.file_20151124);
                attachYn_img.setVisibility(View.VISIBLE);
            }

        }else{
            // With no file key, the icon appears only when the checked relation contents count is
            // non-empty.
            if(!"".equals(CommonUtil.checkNullString(mobContents.getRelationContentsCount()))){
                attachYn_img.getLayoutParams().height = (int) convertDpPixel(25);
                attachYn_img.getLayoutParams().width = (int) convertDpPixel(25);
                attachYn_img.setImageResource(R.drawable.file_20151124);
                attachYn_img.setVisibility(View.VISIBLE);
            }
        }

        // Both comment views are reset to hidden, so a null or zero count leaves them hidden and
        // only a positive count shows the bubble with the number.
        commentCount_bubble_img.setVisibility(View.GONE);
        commentCount_txt.setVisibility(View.GONE);
        if(mobContents.getCommentCount() != null && mobContents.getCommentCount() > 0){
            commentCount_bubble_img.setVisibility(View.VISIBLE);
            commentCount_txt.setVisibility(View.VISIBLE);
            commentCount_bubble_img.setImageResource(R.drawable.comment_20151125);
            commentCount_txt.setText(mobContents.getCommentCount()+"");
        }

        creUserNameTxt.setText(arSchedulerData.get(position).getCreUserName());

        t1.setText(arSchedulerData.get(position).gettext());

        // A range "from~ to" is shown only when both date strings are non-empty and differ; e.g.
        // from A to B gives "A~ B", while equal or missing dates fall back to the single getdate()
        // value.
        if(arSchedulerData.get(position).getFromDateStr() != null && !"".equals(arSchedulerData.get(position).getFromDateStr()) && arSchedulerData.get(position).getToDateStr() != null && !"".equals(arSchedulerData.get(position).getToDateStr()) && !arSchedulerData.get(position).getFromDateStr().equals(arSchedulerData.get(position).getToDateStr())){
            moveText.setText(arSchedulerData.get(position).getFromDateStr() + "~ " + arSchedulerData.get(position).getToDateStr());
        }else{
            moveText.setText(arSchedulerData.get(position).getdate());
        }
        moveText.setTextColor(Color.rgb(93,93,93));

        if(mobContents != null){
            // Timed entries show "from~to" times; full-day entries, or a missing MobContents, hide
            // the time view.
            if(!mobContents.isFullDayYn()){
                calTime.setText(CommonUtil.checkNullString(mobContents.getFormDateTime())+"~" +CommonUtil.checkNullString(mobContents.getToDateTime()));
                calTime.setVisibility(View.VISIBLE);
            }else{
                calTime.setVisibility(View.GONE);
            }
        }else {
            calTime.setVisibility(View.GONE);
        }

        // 제목 글씨 설정
        t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        if(mobContents.getAlreadyRead() == 0){ // 읽음 여부 ( 0 : 안읽음 1 : 읽음 ) 안읽음은 설정된 색상으로 표시
            t1.setTextColor(Color.rgb(85,142,211));
        }else{
            t1.setTextColor(Color.parseColor("#000000")); // 읽음처리 된 글은 검은색으로 표시
        }
        // This clears the strike-through flag so a recycled row never stays
        // struck through. Finished items then get strike-through added.
        t1.setPaintFlags(t1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        if(arSchedulerData.get(position).isFinishYn()){
            t1.setPaintFlags(t1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        CheckBox checkbox = (CheckBox)v.findViewById(R.id.cal_list_chk);
        // Restores the stored selection so a recycled row does not keep the previous entry's check
        // mark.
        checkbox.setChecked(scheduleContents.isCheckboxSelected());

        if(mCheckBoxState){
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }

        // Attached on every bind and capturing this position's ScheduleData, so a recycled
        // checkbox always writes into the entry it currently shows.
        checkbox.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(((CheckBox)v).isChecked()){
                    scheduleContents.setCheckboxSelected(true);
                }else{
                    scheduleContents.setCheckboxSelected(false);
                }
            }
        });

        // Returns true for every event so the gesture is consumed and ACTION_UP reaches this
        // listener; only ACTION_UP opens the detail through the static Main_Cabinet_list context.
        jobkindiconImg.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction() == MotionEvent.ACTION_UP){
                    ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).cal_detail(arSchedulerData.get(position).getMobContents());
                }

                return true;
            }
        });

        return v;
    }

    /**
     * Multiplies dp by the display density; e.g. 25 at density 1.5 gives 37.5, which callers
     * truncate to 37 by casting to int.
     */
    public float convertDpPixel(int dp){

        float returnPixel = dp * m_context.getResources().getDisplayMetrics().density;

        return returnPixel;
    }

}
