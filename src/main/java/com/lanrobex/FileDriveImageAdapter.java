/*
 * Binds MobContents items into staggered-grid rows of thumbnail, title and optional checkbox, and
 * turns taps into selection toggles or file downloads. getView recycles rows through ViewHolder
 * tags, starts an ImageTask for the thumbnail and sizes the image view from the file's decoded
 * bounds. A shared mCheckBoxState switches every row between selection mode, where taps flip the
 * item's checkboxSelected flag, and open mode, where taps call into the Main_Cabinet_list held in
 * Main_Cabinet_list.g_mContext. Selection is stored on the MobContents objects themselves, so
 * getCheckedItemIds reads it back from the same list the rows were bound from.
 */
package com.lanrobex;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.MobContents;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class FileDriveImageAdapter extends ArrayAdapter<MobContents> {

    private static final String TAG = "FileDriveImageAdapter";

    Context m_context;
    String m_pageTypeList;
    String m_loginAddressKey;
    /**
     * Selection-mode flag shared by every row; setCheckBoxState changes it and rebinds the rows so
     * they pick up the new state.
     */
    private Boolean mCheckBoxState = false;
    /**
     * Static cache of per-position height ratios, shared by all adapter instances; a missing entry
     * reads as 0.0, which getPositionRatio treats as not yet generated.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

    private final LayoutInflater mLayoutInflater;
    private final Random mRandom;

    /**
     * Colour resource ids; the four-argument constructor fills it with five colours, and the
     * two-argument one leaves it empty.
     */
    private  final ArrayList<Integer> mBackgroundColors;

    /**
     * Backing list read by getView, getCount and getCheckedItemIds; the four-argument constructor
     * points it at the same list handed to the superclass.
     */
    List<MobContents> adapterContentsList = new ArrayList<MobContents>();
    HashMap<String, Boolean> checkList = new HashMap<String, Boolean>();
    Button call;

    /**
     * Leaves adapterContentsList as an empty list, so getCount reports zero rows.
     */
    public FileDriveImageAdapter(Context context, int position) {
        super(context, position);
        mLayoutInflater = LayoutInflater.from(context);
        mRandom = new Random();
        mBackgroundColors = new ArrayList<Integer>();
    }

    public FileDriveImageAdapter(Context context, List<MobContents> objects, String type, String addressKey) {
        super(context, 0, objects);
        mLayoutInflater = LayoutInflater.from(context);
        mRandom = new Random();
        mBackgroundColors = new ArrayList<Integer>();

        mBackgroundColors.add(R.color.orange);
        mBackgroundColors.add(R.color.green);
        mBackgroundColors.add(R.color.blue);
        mBackgroundColors.add(R.color.yellow);
        mBackgroundColors.add(R.color.grey);

        adapterContentsList = objects;
        m_context = context;
        m_pageTypeList = type;
        m_loginAddressKey = addressKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.filedrive_image_list, parent, false);
            vh = new ViewHolder();
            vh.txtLineOne = (DynamicHeightTextView) convertView.findViewById(R.id.txt_line1);
            vh.contentsChk = (CheckBox) convertView.findViewById(R.id.contents_chk);
            vh.fileImage = (DynamicHeightImageView) convertView.findViewById(R.id.file_image);
            vh.fileName = (TextView) convertView.findViewById(R.id.file_name);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so visibility and checked state are reset on every bind; otherwise a
        // reused row would show the previous item's state.
        vh.contentsChk.setVisibility(View.GONE);
        vh.txtLineOne.setVisibility(View.GONE);
        final MobContents mobContents = adapterContentsList.get(position);

        if (mCheckBoxState) {
            vh.contentsChk.setVisibility(View.VISIBLE);
        } else {
            vh.contentsChk.setVisibility(View.GONE);
        }

        vh.contentsChk.setChecked(false);
        if (mobContents.isCheckboxSelected()) {
            vh.contentsChk.setChecked(true);
        }

        vh.fileName.setTextSize(TypedValue.COMPLEX_UNIT_DIP , EvroriaConstance.fontTitleSize);

        int width = 0;
        int height = 0;
        double ratio = 0.0;
        BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
        // ImageTask receives the image view and thumbnail path; the Options passed here is
        // separate from the one getBitmapSize returns for sizing.
        new ImageTask(vh.fileImage, mobContents.getThumFileUrl(), sizeOptions, null).execute("");
        File file = new File(mobContents.getThumFileUrl());

        // Only the bounds are decoded, so width and height come from the file header without
        // loading pixels.
        sizeOptions = getBitmapSize(file);
        width = sizeOptions.outWidth;
        height = sizeOptions.outHeight;

        vh.fileName.setText(mobContents.getContentsTitle());

        // Ratio is height over width, rounded up (mode 0) to two places: 300x450 gives 1.5, and
        // 300x200 gives 0.666… rounded up to 0.67. A zero height skips the division and leaves the
        // view's ratio as it was.
        if (height != 0) {
            BigDecimal big = new BigDecimal(width) ;
            BigDecimal ratioBig = new BigDecimal(height) ;
            ratio = ratioBig.divide(big, 2, 0).doubleValue() ;
            vh.fileImage.setHeightRatio(ratio);
    }


        // Keeps the item's flag in step with a direct checkbox tap; the widget has already redrawn
        // itself, so no notifyDataSetChanged is needed.
        vh.contentsChk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if(cb.isChecked()) {
                    mobContents.setCheckboxSelected(true);
                } else {
                    mobContents.setCheckboxSelected(false);
                }
            }
        });
        vh.fileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode an image tap flips the same flag and rebinds, so the checkbox
                // reflects it; otherwise the tap opens the file.
                if(mCheckBoxState) {
                    if(mobContents.isCheckboxSelected()) {
                        mobContents.setCheckboxSelected(false);
                    } else {
                        mobContents.setCheckboxSelected(true);
                    }
                    notifyDataSetChanged();
                } else {
                    // A non-empty web URL is downloaded into the temp directory under external
                    // storage, with the current milliseconds appended to the attach name for the
                    // request name; otherwise the attach key and encrypted path go to
                    // fileDownloadManage. Both casts require Main_Cabinet_list.g_mContext to hold
                    // a Main_Cabinet_list.
                    if(mobContents.getFileWebUrlPath() != null && !"".equals(mobContents.getFileWebUrlPath())) {
                        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evroria/temp/";
                        ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).requestDownloadFile(mobContents.getFileWebUrlPath(), mobContents.getAttachname()+System.currentTimeMillis(), mobContents.getAttachname(), dirPath, mobContents.getAttachname());
                    } else {
                        ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).fileDownloadManage(mobContents.getAttachfilekey(), mobContents.getFileEncPath(), mobContents.getAttachname());
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Rebinds all rows, so each checkbox is shown or hidden to match the new mode.
     */
    public void setCheckBoxState(boolean bState) {
        mCheckBoxState = bState;
        notifyDataSetChanged();
    }

    public Boolean getCheckBoxState() {
        return mCheckBoxState;
    }

    /**
     * Returns the list indexes of items whose checkboxSelected flag is set, in list order; a null
     * backing list gives an empty result.
     */
    public ArrayList<Integer> getCheckedItemIds(ArrayList<Integer> position) {
        ArrayList<Integer> checkList = new ArrayList<Integer>();

        if (adapterContentsList == null) {
            return checkList;
        }

        for (int i = 0; i < adapterContentsList.size(); i++) {
            if(adapterContentsList.get(i).isCheckboxSelected()) {
                checkList.add(i);

            }
        }

        return checkList;
    }

    /**
     * Counts adapterContentsList rather than the superclass's store, and returns zero when it is
     * null.
     */
    @Override
    public int getCount () {
        if (adapterContentsList == null) {
            return 0;
        } else {
            return adapterContentsList.size();
        }
    }

    /**
     * inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating a bitmap.
     */
    private BitmapFactory.Options getBitmapSize(File f)
    {
        BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
        sizeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), sizeOptions);
        return sizeOptions;
    }

    /**
     * Generates a ratio the first time a position is asked for and returns the stored one
     * afterwards, so a position keeps the same height across rebinds.
     */
    private double getPositionRatio(final int position) {
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done generate and stash the columns height
        if (ratio == 0) {
            ratio = getRandomHeightRatio();
            sPositionHeightRatios.append(position, ratio);
            Log.d(TAG, "getPositionRatio:" + position + " ratio:" + ratio);
        }
        return ratio;
    }

    private double getRandomHeightRatio() {
        // nextDouble is in [0, 1), so a draw of 0.4 gives 0.4 / 2 + 1.0 = 1.2.
        return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5 the width
    }


    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        DynamicHeightTextView txtLineOne;
        CheckBox contentsChk;
        DynamicHeightImageView fileImage;
        TextView fileName;
    }
}
