/*
 * Binds exam papers into list rows showing name, question count, total score, status and date,
 * with a single-choice checkbox and a tap that opens PractiseInfoActivity. Papers flagged with a
 * password first open a shared PasswordDialog. This adapter is that dialog's confirmation listener
 * and launches the activity with the entered password once it confirms. The checked paper is kept
 * in selectItem and read by callers through getSelectItem.
 */
package com.tortetec.exam.teacher.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.dialog.PasswordDialog;
import com.tortetec.exam.teacher.entity.ExamList;
import com.tortetec.exam.teacher.listener.OnItemClickListener;
import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class ExamListAdapter extends BaseQuickAdapter<ExamList.ListBean>  implements PasswordDialog.PasswordConfirmedListener {

    private OnItemClickListener<ExamList.ListBean> onItemClickListener;
    /**
     * Chosen row, compared by reference in convert; null until a right_check tap.
     */
    private ExamList.ListBean selectItem;
    /**
     * Main-thread handler used to delay the launch after a password is confirmed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private PasswordDialog passwordDialog;

    public ExamList.ListBean getSelectItem() {
        return selectItem;
    }

    public ExamListAdapter() {
        super(R.layout.exam_list_item, new ArrayList<ExamList.ListBean>());
    }

    public void setOnItemClickListener(OnItemClickListener<ExamList.ListBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExamList.ListBean item) {
        helper.setText(R.id.txt_exam_name, item.getPaperName());
        helper.setText(R.id.txt_exam_count, "共" + item.getQuestionTotal() + "题");
        helper.setText(R.id.txt_score, "总分：" + item.getScoreTotal() + "分");

        // Status code "0" shows unpublished, "1" published, and any other value completed.
        switch (item.getStatus()) {
            case "0":
                helper.setText(R.id.txt_status, "状态：未发布");
                break;
            case "1":
                helper.setText(R.id.txt_status, "状态：已发布");
                break;
            default:
                helper.setText(R.id.txt_status, "状态：已完成");
                break;
        }
        helper.setText(R.id.txt_time, item.getBeginCreateDate());
        // Sets the name again, parsed as HTML, replacing the plain text set above so markup in the
        // name is rendered.
        helper.setText(R.id.txt_exam_name, Html.fromHtml(item.getPaperName()));
        // Only the row whose bean is the same object as selectItem is checked.
        helper.setChecked(R.id.cb_checked, selectItem == item);
        helper.getView(R.id.right_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Remembers the tapped bean and redraws all rows so the earlier checkbox clears,
                // keeping a single selection.
                selectItem = item;
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isPassword "1" routes through the password dialog; any other value opens the
                // paper at once with an empty password.
                if ("1".equals(item.getIsPassword())) {
                    showPasswordConfirmDialog(item.getId(), item.getPaperName());
                } else {
                    goToPracticeInfo(1, item.getPaperName(), item.getId(), "");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showPasswordConfirmDialog(String paperId, String qName) {
        // One dialog is created lazily and reused; setPaperInfo replaces the paper it confirms
        // before each show.
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(mContext, this);
        }
        passwordDialog.setPaperInfo(paperId, qName);
        passwordDialog.show();
    }

    @Override
    public void passwordConfirmed(final String paperId, final String qName, final String paperPassword) {
        // The launch waits 300 ms on the main thread after confirmation instead of starting
        // immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToPracticeInfo(1, qName, paperId, paperPassword);
            }
        }, 300);
    }

    /**
     * Each call in this adapter passes type 1, and the source is always SOURCE_TK.
     */
    private void goToPracticeInfo(int type, String qName, String paperId, String paperPassword) {
        Intent intent = new Intent(mContext, PractiseInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("qName", qName);
        intent.putExtra("id", paperId);
        intent.putExtra("paperPassword", paperPassword);
        intent.putExtra("source", PractiseInfoActivity.SOURCE_TK);
        mContext.startActivity(intent);
    }

}
