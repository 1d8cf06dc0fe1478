/*
 * Binds one answer option per row. The row gets a letter from its position, and the option string
 * is decrypted and rendered as HTML into a text view whose width is the screen width less 50 dp.
 * The letter turns white only for the selected row, and only once a click has been flagged.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;

import java.util.List;

/**
 * 单选题 多选题
 */
public class SingleChioceAdapter extends ChoiceListAdapter<String> {
    private int mCurrentItem = 0 ;
    private boolean isClick = false ;

    Fragment fragment ;
    String unzipFileDirFile ;
    public SingleChioceAdapter(Context context, List<String> datas ,Fragment fragment) {
        super(context, R.layout.answer_lv_item, datas, R.id.item_choice);
        this.fragment = fragment ;
        // widthDex is the screen width in pixels minus 50 dp; it is the width handed to
        // HtmlTextUtil for laying out the option content.
        widthDex = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels-
                AppUtils.dip2px(context,50);
        buffer = new StringBuffer();

    }
    int  widthDex  ;
    StringBuffer buffer ;
    int imageViewWidth;
    int imageViewHeight;
    @Override
    protected void holdView(ChoiceLayout convertView) {
        convertView.hold(R.id.item_choicetext);
        convertView.hold(R.id.item_tv_a);
        convertView.hold(R.id.item_layout);

    }
    @Override
    protected void bindData(ChoiceLayout convertView, int position, String imgUrl) {
        // A new ViewHolder is built on each bind, reading the views registered in holdView.
        ViewHolder holder = new ViewHolder(convertView);
        // Adds position to the character 'A', so position 0 gives "A" and position 2 gives "C".
        holder.item_tv_a.setText(String.format("%s",String.valueOf((char)('A'+position))));
        // If decryption throws, the exception is ignored and the string is rendered as received.
        try {
            imgUrl = ThreeDESUtil.decrypt3DES(imgUrl) ;
        }catch (Exception e){
        }
        HtmlTextUtil.setHtmlText(imgUrl , holder.flowLayout , fragment , mContext , widthDex) ;
        // The highlight needs both the matching mCurrentItem and isClick; calling setCurrentItem
        // alone leaves the letter grey.
        if( mCurrentItem == position && isClick ){
            holder.item_tv_a.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            holder.item_tv_a.setTextColor(Color.parseColor("#666666"));
        }
    }


    public void setCurrentItem(int currentItem) {
        this.mCurrentItem = currentItem;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
    public   class ViewHolder {
        TextView   flowLayout;
        TextView item_tv_a;
        LinearLayout item_layout;
        public ViewHolder( ChoiceLayout convertView) {
            flowLayout = convertView.get(R.id.item_choicetext);
            item_tv_a = convertView.get(R.id.item_tv_a);
            item_layout = convertView.get(R.id.item_layout);
        }

    }

    public String getUnzipFileDirFile() {
        return unzipFileDirFile;
    }

    public void setUnzipFileDirFile(String unzipFileDirFile) {
        this.unzipFileDirFile = unzipFileDirFile;
    }
}
