/*
 * Binds one option of a multiple-choice question. It sets the option index, decrypts the option
 * content and renders it as HTML. The index is then shown on a checked or an unchecked background,
 * depending on whether the student's answer string contains that index. Rendering is skipped when
 * a recycled view already shows the same text.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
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

public class ExamRespondMultiChoiceAdapter extends BaseQuickAdapter<ExamRespondChoiceEntity> {
    int imageViewWidth;
    int imageViewHeight;
    int widthDex;


    StringBuffer buffer = new StringBuffer();

    ConstraintLayout constraintLayout;
    TextView textViewIndex;
    TextView textViewName;

    Fragment fragment;

    public ExamRespondMultiChoiceAdapter(@LayoutRes int layoutResId, @Nullable List<ExamRespondChoiceEntity> data, Fragment f) {
        super(layoutResId, data);
        fragment = f;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamRespondChoiceEntity item) {
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        // This width is handed to HtmlTextUtil: the screen width in pixels minus 50 dp converted
        // to pixels.
        widthDex = dm.widthPixels  - AppUtils.dip2px(mContext,50);

        constraintLayout = (ConstraintLayout) helper.getView(R.id.list_item_exam_respond_choice_content);
        textViewIndex = (TextView) helper.getView(R.id.list_item_exam_respond_choice_index);
        textViewName = (TextView) helper.getView(R.id.list_item_exam_respond_choice_text);
        textViewIndex.setText(item.getIndex());
        String content = null;
        // If decryption throws for any reason, the raw content is shown instead, so unencrypted
        // options still display.
        try {
            content = ThreeDESUtil.decrypt3DES(item.getContent());
        } catch (Exception e) {
            content = item.getContent();
        }
        // HTML is rendered only when this TextView is bound to different text; the tag holds the
        // text last rendered.
        if(textViewName.getTag() == null || !textViewName.getTag().equals(content)){
            HtmlTextUtil.setHtmlText(content,  textViewName,  fragment,  mContext,  widthDex);
            textViewName.setTag(content);
        }

        // This is a substring test: with the student answer "AC", rows "A" and "C" are checked and
        // row "B" is not, and a null answer leaves every row unchecked. Both branches set the text
        // colour and the background, so a recycled row keeps none of its previous state.
        if (item.getStudentAnswer() != null && item.getStudentAnswer().contains(item.getIndex())) {
            textViewIndex.setTextColor(Color.parseColor("#FFFFFF"));
            textViewIndex.setBackgroundResource(R.mipmap.check_01);
        } else {
            textViewIndex.setTextColor(Color.parseColor("#333333"));
            textViewIndex.setBackgroundResource(R.mipmap.check_02);
        }
    }
}
