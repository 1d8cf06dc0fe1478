/*
 * Lists wrong-answer records in a RecyclerView whose rows are SwipeMenuLayout views. Each row
 * opens with a left swipe to reveal a delete button. A row shows the wrong-answer count, a
 * possibly shortened HTML rendering of the question, its model name and the first ten characters
 * of the last answer time. Delete taps and row taps go to a single onSwipeListener, together with
 * the holder's current adapter position.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.QuestionWrong;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.view.SwipeMenuLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误滑动列表
 */


public class SlidingErrorAdapter extends RecyclerView.Adapter<SlidingErrorAdapter.FullDelDemoVH> {
    int imageViewHeight;
    int imageViewWidth;
    private List<QuestionWrong> mDatas = new ArrayList<>();
    private Context mContext;

    private LayoutInflater mInfalter;
    private onSwipeListener mOnSwipeListener;

    public List<QuestionWrong> getmDatas() {
        return mDatas;
    }

    /**
     * Only swaps the list reference; no notify call is made, so the list redraws only when the
     * caller notifies the adapter.
     */
    public void setmDatas(List<QuestionWrong> mDatas) {
        this.mDatas = mDatas;
    }

    public SlidingErrorAdapter(Context mContext) {
        this.mContext = mContext;
        mInfalter = LayoutInflater.from(mContext);
        // widthDix is the screen width in pixels minus 50 dp, passed to HtmlTextUtil as the layout
        // width for the question text.
        widthDix = this.mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels
                - AppUtils.dip2px(this.mContext, 50);
    }

    public SlidingErrorAdapter(Context mContext, List<QuestionWrong> mDatas) {
        this.mContext = mContext;
        mInfalter = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        widthDix = this.mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels
                - AppUtils.dip2px(this.mContext, 50);
    }


    @Override
    public FullDelDemoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInfalter.inflate(R.layout.error_layout_rv_item, parent, false);
        return new FullDelDemoVH(v);
    }

    int widthDix;

    @Override
    public void onBindViewHolder(final FullDelDemoVH holder, final int position) {

        ((SwipeMenuLayout) holder.itemView).setIos(false).setLeftSwipe(true);//打开左滑
        holder.wrong_times.setText("答错次数   " + mDatas.get(position).wrongNum);
        String contents = mDatas.get(position).name;
        // Text is cut to its first 40 characters only when an "<img" tag starts after index 40.
        // With "<img" at index 55, the text becomes characters 0 to 39 and the image is dropped.
        // With the tag at index 10, or with no tag (indexOf gives -1), the text stays whole.
        if (contents.indexOf("<img") > 40) {
            contents = contents.substring(0, 40);
        }
        // No fragment is passed here, unlike the answer-option adapter.
        HtmlTextUtil.setHtmlText(contents,
                holder.flowLayout, null, mContext, widthDix);

        //显示试题类型
        holder.all_error_subject_type.setText(mDatas.get(position).questionModelName);

        //显示上次作答时间
        holder.right_times.setText(mDatas.get(position).lastAnswerTime.substring(0, 10));


        // Reads getAdapterPosition at tap time rather than the bound position, so the index stays
        // current after earlier rows are removed; with no listener set, the tap does nothing.
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //条目
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Calls the listener without a null check, so one must be set through
                // setOnDelListener before rows are tapped.
                mOnSwipeListener.onItem(holder.getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // The same listener is attached to the content area and to the rendered question text, so
        // a tap on either reports the row.
        holder.rl_content.setOnClickListener(listener);
        holder.flowLayout.setOnClickListener(listener);
    }


    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return mDatas != null ? mDatas.size() : 0;
    }


    /**
     * Holds the views of error_layout_rv_item; flowLayout is a TextView that receives the
     * HTML-rendered question.
     */
    class FullDelDemoVH extends RecyclerView.ViewHolder {

        public TextView btn_Delete;
        public TextView wrong_times;
        public TextView all_error_subject_type;
        public TextView right_times;
        public TextView flowLayout;
        public RelativeLayout layout_content;
        private RelativeLayout rl_content;

        public FullDelDemoVH(View itemView) {
            super(itemView);
            btn_Delete = (TextView) itemView.findViewById(R.id.tv_delete);
            flowLayout = (TextView) itemView.findViewById(R.id.item_flowLayout);
            layout_content = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            all_error_subject_type = (TextView) itemView.findViewById(R.id.all_error_subject_type);
            right_times = (TextView) itemView.findViewById(R.id.right_times);
            wrong_times = (TextView) itemView.findViewById(R.id.wrong_times);
        }
    }

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    /**
     * Sets the one listener that receives both delete and row taps.
     */
    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    /**
     * Both callbacks receive the holder's adapter position at the moment of the tap.
     */
    public interface onSwipeListener {
        void onDel(int pos);

        void onItem(int pos);
    }
}
