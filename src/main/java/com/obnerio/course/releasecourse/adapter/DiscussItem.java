/*
 * Renders one discussion row in an expandable list and reports taps on the row or its delete icon
 * to a listener, together with the row's adapter position and DiscussItemBean. onUpdateViews
 * records that position and bean and paints the title, a reply marker, the delete icon and the
 * row's bottom edge. onClick reads them back, so taps made before the first update with a
 * DiscussItemBean reach no listener. The delete flag set from outside takes effect only on the
 * next update.
 */
package com.obnerio.course.releasecourse.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.DiscussItemBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

public class DiscussItem extends AbstractExpandableAdapterItem {
    /**
     * -1 means no DiscussItemBean has been shown yet; onClick skips both callbacks until this
     * changes.
     */
    private int position = -1;
    private DiscussItemBean bean;
    /**
     * Read only in onUpdateViews, so it must be set before the row is updated to show or hide the
     * delete icon.
     */
    private boolean hasDeleteBtn;

    public void setHasDeleteBtn(boolean hasDeleteBtn) {
        this.hasDeleteBtn = hasDeleteBtn;
    }

    @BindView(R.id.iv_notice_news)
    ImageView ivNoticeNews;
    @BindView(R.id.tv_resource_name)
    TextView tvResourceName;
    @BindView(R.id.tv_delete)
    ImageView tvDelete;
    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.relationBottomLine)
    View relationBottomLine;

    /**
     * Callbacks receive the position and bean captured by the latest onUpdateViews, not values
     * read back from the views.
     */
    public interface OnDiscussCellClickListener {
        void onDiscussClick(int position, DiscussItemBean bean);

        void onDiscussDelete(int position, DiscussItemBean bean);
    }

    private OnDiscussCellClickListener onDiscussCellClickListener;

    public void setOnDiscussCellClickListener(OnDiscussCellClickListener onDiscussCellClickListener) {
        this.onDiscussCellClickListener = onDiscussCellClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_discuss_item;
    }

    @Override
    public void onBindViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @OnClick({R.id.parent_view, R.id.tv_delete})
    public void onClick(View view) {
        // The enter and exit calls bracket the dispatch for click instrumentation, and the view is
        // then passed to the analytics click tracker.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.parent_view:
                // A missing listener, an unset position or a missing bean each turns the tap into
                // a no-op.
                if (onDiscussCellClickListener != null && position != -1 && bean != null) {
                    onDiscussCellClickListener.onDiscussClick(position, bean);
                }
                break;
            case R.id.tv_delete:
                if (onDiscussCellClickListener != null && position != -1 && bean != null) {
                    onDiscussCellClickListener.onDiscussDelete(position, bean);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onUpdateViews(Object model, int positionInAdapter) {
        super.onUpdateViews(model, positionInAdapter);
        // A model of any other type leaves the views and the stored position and bean untouched.
        if (model instanceof DiscussItemBean) {
            position = positionInAdapter;
            bean = (DiscussItemBean) model;
            // The title is rendered as HTML; a null or empty title yields an empty label without
            // calling Html.fromHtml.
            tvResourceName.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : Html.fromHtml(bean.getTitle()));
            // Hidden first and shown only when the reply count parses to more than zero; a null or
            // non-numeric count throws inside the try, is swallowed, and keeps the marker hidden.
            ivNoticeNews.setVisibility(View.GONE);
            try {
                if (Integer.parseInt(bean.getReplycount()) > 0) {
                    ivNoticeNews.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
            if (hasDeleteBtn) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
            // Worked cases: isLast true with isParentInGroupLast false gives this branch; isLast
            // true with isParentInGroupLast true gives the flat shape but still shows the divider;
            // a non-last row gets the flat shape and no divider.
            if (bean.isLast() && !bean.isParentInGroupLast()) {// 布局显示底部为圆角样式并显示底部分割线
                bg.setBackgroundResource(R.drawable.shape_tzgl_httl_radius_bottom);
                relationBottomLine.setVisibility(View.VISIBLE);
            } else {
                bg.setBackgroundResource(R.drawable.shape_tzgl_httl);
                relationBottomLine.setVisibility(bean.isLast() ? View.VISIBLE : View.GONE);
            }
        }


    }
}
