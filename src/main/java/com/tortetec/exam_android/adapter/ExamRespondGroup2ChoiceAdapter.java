/*
 * Binds one choice row of a group question. It sets the option index, decrypts the option content
 * and renders it as HTML into the text view, keeping the earlier rendering when a recycled view
 * already shows the same content. The index is always drawn in a fixed grey, so this adapter shows
 * no selection state.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.ExamRespondChoiceEntity;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;

import java.util.List;

public class ExamRespondGroup2ChoiceAdapter extends BaseQuickAdapter<ExamRespondChoiceEntity> {
    int imageViewWidth;
    int imageViewHeight;
    int widthDex;


    StringBuffer buffer = new StringBuffer();

    ConstraintLayout constraintLayout;
    TextView textViewIndex;
    TextView textViewName;

    Fragment fragment;

    /**
     * The fragment is handed on to HtmlTextUtil on each bind.
     */
    public ExamRespondGroup2ChoiceAdapter(@LayoutRes int layoutResId, @Nullable List<ExamRespondChoiceEntity> data, Fragment f) {
        super(layoutResId, data);
        fragment = f;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamRespondChoiceEntity item) {
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        // This is the screen width less 50 dp, passed to HtmlTextUtil as the render width; for
        // example, on a 1080 px screen where dip2px returns 150, the width is 930 px.
        widthDex = dm.widthPixels - AppUtils.dip2px(mContext, 50);

        constraintLayout = (ConstraintLayout) helper.getView(R.id.list_item_exam_respond_choice_content);
        textViewIndex = (TextView) helper.getView(R.id.list_item_exam_respond_choice_index);
        textViewName = (TextView) helper.getView(R.id.list_item_exam_respond_choice_text);
        textViewIndex.setText(item.getIndex());
        String content = null;
        // The content is tried as 3DES ciphertext first, and any exception leaves the stored
        // content to be shown as it is.
        try {
            content = ThreeDESUtil.decrypt3DES(item.getContent());
        } catch (Exception e) {
            content = item.getContent();
        }
        // The tag holds the view's own id once HTML is set, and a keyed tag holds the content last
        // set, so HtmlTextUtil runs again only when this TextView is bound to different content.
        // The tag must stay an Integer or the cast throws.
        if (textViewName.getTag() == null || (textViewName.getId() != ((int) textViewName.getTag()))
                || !TextUtils.equals(content, (String) textViewName.getTag(R.id.list_item_exam_respond_choice_text))) {
            HtmlTextUtil.setHtmlText(content, textViewName, fragment, mContext, widthDex);
            textViewName.setTag(textViewName.getId());
            textViewName.setTag(R.id.list_item_exam_respond_choice_text, content);
        }
        // The colour is set on every bind because the row view is recycled.
        textViewIndex.setTextColor(Color.parseColor("#666666"));

    }
}
