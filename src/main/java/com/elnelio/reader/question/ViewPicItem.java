package com.elnelio.reader.question;

import com.rw.learning.zengzhi.reader.question.ViewItem;
import com.rw.learning.zengzhi.reader.question.QuestionItemBean;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelio.BaseApplication;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.exam.ExamActivity;
import com.elnelio.unity.ImageDecryptUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

public class ViewPicItem extends RelativeLayout implements ViewItem {
    private String mBookId;
    private QuestionItemBean itemBean;
    private View layoutView;
    private TextView tvAnwser;
    private ImageView imPic;
    private ImageView imSelect;
    private boolean isMultiple;
    private Context mContext;

    public ViewPicItem(Context context, QuestionItemBean itemBean, String bookId) {
        super(context);
        this.mContext = context;
        this.mBookId = bookId;
        layoutView = inflate(context, R.layout.view_question_pic, null);
        layoutView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        tvAnwser = layoutView.findViewById(R.id.tv_text_anwser);
        setItemBean(itemBean);
        // This form joins id and description with a colon and parses HTML; the second constructor
        // uses a space and sets plain text.
        tvAnwser.setText(Html.fromHtml(itemBean.id + ":" + itemBean.desc));
        imPic = layoutView.findViewById(R.id.im_pic_anwser);
        // Example: book "b1" and file "x.png" give the relative part "/b1/pics/x.png", which
        // DirectoryUtil resolves against the user root path.
        String url = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + mBookId + "/pics/" + this.itemBean.file).toString();
        imPic.setImageDrawable(new BitmapDrawable(url));
        imSelect = layoutView.findViewById(R.id.im_check);
        if (isMultiple) {
            imSelect.setImageResource(R.drawable.img_question_selector);
        } else {
            imSelect.setImageResource(R.drawable.img_question_selector_danxuan);
        }
        addView(layoutView);
    }
    /**
     * isOnline chooses remote or local loading; mEisbn and sourType are used only to build the
     * remote URL.
     */
    public ViewPicItem(Context context, QuestionItemBean itemBean, boolean isMultiple, String bookId,String mEisbn,boolean isOnline,String sourType) {
        super(context);
        this.isMultiple = isMultiple;
        this.mContext = context;
        this.mBookId = bookId;
        layoutView = inflate(context, R.layout.view_question_pic, null);
        layoutView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        tvAnwser = layoutView.findViewById(R.id.tv_text_anwser);
        setItemBean(itemBean);
        tvAnwser.setText(itemBean.id + " " + itemBean.desc);
        imPic = layoutView.findViewById(R.id.im_pic_anwser);
        // The tap rebuilds the path from the same source the image was loaded from, and the cast
        // requires the context to be an ExamActivity, or the tap throws ClassCastException.
        imPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(isOnline){
                    ((ExamActivity)mContext).showPopImage(ReaderUtil.getSourceUrl(mEisbn,ViewPicItem.this.itemBean.file,sourType));
                }else {
                    ((ExamActivity)mContext).showPopImage(UserService.getInstance().getRootPath() + "/" + mBookId + "/" + ViewPicItem.this.itemBean.file);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if(isOnline){
            // Loads asynchronously, using the app-wide display options held by BaseApplication.
            ImageLoader.getInstance().displayImage(ReaderUtil.getSourceUrl(mEisbn,itemBean.file,sourType), imPic, BaseApplication.options);
        }else {
            File file;
            Bitmap bmp = null;
            // This local path has no pics segment, unlike the one in the first constructor.
            file = new File(UserService.getInstance().getRootPath() + "/" + mBookId + "/" + itemBean.file);
            // If the file is missing, imPic keeps whatever the layout gave it.
            if (file.exists()) {
                try {
                    // The decrypted bytes hold Base64 text, which is decoded into raw image bytes
                    // before the bitmap is built.
                    byte[] bitstr = ImageDecryptUtil.decryptImageToByte(file.getAbsolutePath());
                    byte[] bitimg = Base64.decode(bitstr, Base64.DEFAULT);
                    bmp = ImageUtils.Bytes2Bimap(bitimg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imPic.setImageBitmap(bmp);
            }
        }

        imSelect = layoutView.findViewById(R.id.im_check);
        // Reads the field that was assigned from the parameter at the top of this constructor.
        if (this.isMultiple) {
            imSelect.setImageResource(R.drawable.img_question_selector);
        } else {
            imSelect.setImageResource(R.drawable.img_question_selector_danxuan);
        }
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
        // Red marks a checked option and black an unchecked one; isSelect and the check view's
        // selected state follow the same flag.
        if (isChecked) {
            tvAnwser.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvAnwser.setTextColor(getResources().getColor(R.color.black));
        }
        this.itemBean.isSelect = isChecked;
        imSelect.setSelected(isChecked);
        // The id is returned in both cases so the caller can add or remove it from the answer.
        return itemBean.id;
    }
}
