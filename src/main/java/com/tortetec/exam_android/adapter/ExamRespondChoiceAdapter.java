/*
 * Fills the option rows of a choice question. Each bind tries to decrypt the option content,
 * renders it as HTML sized to the screen width, and skips the render when the view already shows
 * the same content. The option letter is then highlighted when it matches the student's answer.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.ExamRespondChoiceEntity;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;

import java.util.List;

public class ExamRespondChoiceAdapter extends BaseQuickAdapter<ExamRespondChoiceEntity> {
    /**
     * View fields are reassigned on every bind and only refer to the row being bound.
     */
    TextView textViewIndex, textViewName;
    ConstraintLayout constraintLayout;
    StringBuffer buffer = new StringBuffer();
    int imageViewWidth;
    int imageViewHeight;
    /**
     * Handed to HtmlTextUtil along with the context when option text is rendered.
     */
    Fragment fragment;
    int widthDex;

    public ExamRespondChoiceAdapter(int layoutResId, List<ExamRespondChoiceEntity> data, Fragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamRespondChoiceEntity item) {
        // Screen width in pixels less AppUtils.dip2px(mContext, 50), recomputed each bind; this is
        // the width limit passed for rendering.
        this.widthDex = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(mContext, 50);
        constraintLayout = (ConstraintLayout) helper.getView(R.id.list_item_exam_respond_choice_content);
        textViewIndex = (TextView) helper.getView(R.id.list_item_exam_respond_choice_index);
        textViewName = (TextView) helper.getView(R.id.list_item_exam_respond_choice_text);
        textViewIndex.setText(item.getIndex());
        String content = item.getContent();
        try {
            // If decryption throws, content keeps its raw value and is rendered as it is.
            content = ThreeDESUtil.decrypt3DES(content);
        } catch (Exception e) {
        }
        //判断tag是否相同，防止图片加载一般会出现图片先显示前面再显示后面
        if (textViewName.getTag() == null || !textViewName.getTag().equals(content)) {
            // The tag holds the decrypted content, so a recycled view already showing the same
            // option skips the render.
            HtmlTextUtil.setHtmlText(content, textViewName, fragment, mContext, widthDex);
            //设置Tag值为选项内容
            textViewName.setTag(content);
        }
        // The answer must equal the index string exactly; a null student answer shows the
        // unselected look.
        if (item.getIndex().equals(item.getStudentAnswer())) {
            textViewIndex.setTextColor(Color.parseColor("#FFFFFF"));
            textViewIndex.setBackgroundResource(R.mipmap.ic_round_blue);
        } else {
            textViewIndex.setTextColor(Color.parseColor("#333333"));
            textViewIndex.setBackgroundResource(R.mipmap.ic_round_gray);
        }
    }

}
