/*
 * Builds one answer option as a view: a label reading "id:desc" and a picture loaded from the pics
 * folder of the local book directory. setSelectAndReturnAnswer shows the selection by text colour
 * (red when selected, black otherwise), writes the flag into the bean, and returns the option id
 * for the caller to store.
 */
package com.elnelio.reader.question;

import com.rw.learning.zengzhi.reader.question.QuestionItemBean;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelio.common.utils.DirectoryUtil;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;

public class ViewAudioItem extends RelativeLayout {
    private String mBookId;
    public ViewAudioItem(Context context,QuestionItemBean bean,String bookId) {
        super(context);
        mContext = context;
        mBookId = bookId;
        layoutView = inflate(context, R.layout.view_question_pic, null);
        layoutView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        tvAnwser = (TextView) layoutView.findViewById(R.id.tv_text_anwser);
        // The bean must be set before the picture path below is built from itemBean.file.
        setItemBean(bean);
        tvAnwser.setText(bean.id + ":" + bean.desc);
        tvPic = (ImageView) layoutView.findViewById(R.id.im_pic_anwser);

        // 从本地图书目录的 pics 文件夹加载图片
        tvPic.setImageDrawable(new BitmapDrawable(DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(),
                "/" + mBookId +"/pics/" + itemBean.file).toString()));

        addView(layoutView);
    }

    private Context mContext;
    private View layoutView;
    private TextView tvAnwser;
    private ImageView tvPic;
    private QuestionItemBean itemBean;

    public void setItemBean(QuestionItemBean itemBean) {
        this.itemBean = itemBean;
    }

    public String setSelectAndReturnAnswer(boolean isSelect) {
        if (isSelect) {
            tvAnwser.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvAnwser.setTextColor(getResources().getColor(R.color.black));
        }
        itemBean.isSelect = isSelect;
        // Returns the id whether or not the option is selected, so a caller can use it to add or
        // remove the answer.
        return itemBean.id;
    }
}
