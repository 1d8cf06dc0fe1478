/*
 * A selectable answer option for a question whose option carries an audio, image or video file.
 * The constructor inflates the media layout, shows the bean's id and description as HTML, and
 * picks a multi- or single-choice check drawable. It also picks a media icon from the bean's type
 * and forwards taps on that icon to an optional listener, passing the type and file.
 * setSelectAndReturnAnswer toggles the text colour, the bean's isSelect flag and the check view's
 * selected state, then returns the option id.
 */
package com.elnelio.reader.question;

import com.rw.learning.zengzhi.reader.question.ViewItem;
import com.rw.learning.zengzhi.reader.question.QuestionItemBean;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelio.reader.exam.Option;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ViewMediaItem extends RelativeLayout implements ViewItem {
    private QuestionItemBean itemBean;
    private View layoutView;
    private TextView tvAnwser;
    private ImageView imSelect;
    private ImageView imMedia;
    private boolean isMultiple;
    private Context mContext;
    /**
     * Optional and read only at click time, so it may be set after construction; while it is null,
     * icon taps do nothing beyond the tracking calls.
     */
    private onMediaOnClickListener mediaClickListener;

    public onMediaOnClickListener getMediaClickListener() {
        return mediaClickListener;
    }

    public void setMediaClickListener(onMediaOnClickListener mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }

    public ViewMediaItem(Context context, QuestionItemBean itemBean, Boolean isMultiple) {
        super(context);
        mContext = context;
        this.isMultiple = isMultiple;
        // Inflated without a parent and attached by the addView call at the end, so this
        // RelativeLayout wraps that single child.
        layoutView = inflate(context, R.layout.view_question_media, null);
        layoutView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        tvAnwser = layoutView.findViewById(R.id.tv_text_anwser);
        // The bean has to be stored before the type checks below, which read this.itemBean rather
        // than the parameter.
        setItemBean(itemBean);
        // Example: id "A" and desc "<b>Dog</b>" render as "A Dog", with Dog in bold.
        tvAnwser.setText(Html.fromHtml(itemBean.id + " " + itemBean.desc));
        imSelect = layoutView.findViewById(R.id.im_check);
        if (isMultiple) {
            imSelect.setImageResource(R.drawable.img_question_selector);
        } else {
            imSelect.setImageResource(R.drawable.img_question_selector_danxuan);
        }
        imMedia = layoutView.findViewById(R.id.im_media);
        // A type matching none of the three constants leaves the icon image from the layout; a
        // null type throws here because equals is called on it.
        if (this.itemBean.type.equals(Option.OPTION_AUDIO)) {
            imMedia.setImageResource(R.drawable.qaudio);
        } else if (this.itemBean.type.equals(Option.OPTION_IMAGE)) {
            imMedia.setImageResource(R.drawable.note_photo_show);
        } else if (this.itemBean.type.equals(Option.OPTION_VIDEO)) {
            imMedia.setImageResource(R.drawable.qvideo);
        }
        imMedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mediaClickListener != null) {
                    // The fields are read through ViewMediaItem.this at tap time, so a later
                    // setItemBean changes the type and file that are reported.
                    mediaClickListener.onClick(v, ViewMediaItem.this.itemBean.type, ViewMediaItem.this.itemBean.file);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(layoutView);
    }


    @Override
    public void setItemBean(QuestionItemBean itemBean) {
        this.itemBean = itemBean;
    }

    @Override
    public QuestionItemBean getItemBean() {
        return itemBean;
    }

    @Override
    public String setSelectAndReturnAnswer(boolean isChecked) {
        // Red marks the chosen option and black restores it; the bean flag and the check view's
        // selected state are set to the same value.
        if (isChecked) {
            tvAnwser.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvAnwser.setTextColor(getResources().getColor(R.color.black));
        }
        this.itemBean.isSelect = isChecked;
        imSelect.setSelected(isChecked);
        // The id is returned whether the option is checked or unchecked; the caller decides how to
        // use it.
        return itemBean.id;
    }


    public interface onMediaOnClickListener {
        /**
         * path receives the bean's file value as stored, with no directory prefix added.
         */
        void onClick(View view, String type, String path);
    }
}
