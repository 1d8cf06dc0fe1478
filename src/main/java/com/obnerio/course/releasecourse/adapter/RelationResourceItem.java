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
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

/**
 * Child row for one linked resource. It picks an icon from the resource type and shows an unread
 * mark.
 */
public class RelationResourceItem extends AbstractExpandableAdapterItem {
    /**
     * -1 until onUpdateViews runs. Clicks before that are ignored.
     */
    private int position = -1;
    private ResourceBean bean;

    @BindView(R.id.iv_notice_news)
    ImageView ivNoticeNews;
    @BindView(R.id.im_icon)
    ImageView imIcon;
    @BindView(R.id.tv_resource_name)
    TextView tvResourceName;
    @BindView(R.id.tv_delete)
    ImageView tvDelete;
    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.relationBottomLine)
    View relationBottomLine;

    public interface OnResourceCellClickListener {
        void onCellClick(int position, ResourceBean bean);
    }

    private OnResourceCellClickListener onResourceCellClickListener;

    public void setOnResourceCellClickListener(OnResourceCellClickListener onResourceCellClickListener) {
        this.onResourceCellClickListener = onResourceCellClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_release_resource_item;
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

    /**
     * Only parent_view is handled. The delete button is never shown for resource rows.
     */
    @OnClick({R.id.parent_view})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.parent_view:
                if (onResourceCellClickListener != null && position != -1 && bean != null) {
                    onResourceCellClickListener.onCellClick(position, bean);
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onUpdateViews(Object model, int positionInAdapter) {
        super.onUpdateViews(model, positionInAdapter);
        if (model instanceof ResourceBean) {
            position = positionInAdapter;
            bean = (ResourceBean) model;
            // Several type strings share one icon; for example, "image", "img" and
            // "resourcelib_IMG" all get the picture icon. An unknown type leaves imIcon unchanged,
            // so a recycled row keeps the previous row's icon.
            if ("image".equals(bean.getType()) || "resourcelib_IMG".equals(bean.getType()) || "img".equals(bean.getType())) {
                imIcon.setImageResource(R.mipmap.picture);
            } else if ("literature".equals(bean.getType())) {
                imIcon.setImageResource(R.mipmap.icon_doc);
            } else if ("soundRecording".equals(bean.getType())) {
                imIcon.setImageResource(R.mipmap.sound_recording);
            } else if ("resourcelib_audio".equals(bean.getType()) || "sound".equals(bean.getType())) {
                imIcon.setImageResource(R.mipmap.icn_resource_audio);
            } else if ("resourcelib_video".equals(bean.getType()) || "video".equals(bean.getType())) {
                imIcon.setImageResource(R.mipmap.icn_resource_video);
            } else if ("pdf".equals(bean.getType()) || "resourcelib_pdf".equals(bean.getType())) {
                imIcon.setImageResource(R.mipmap.icon_pdf);
            } else if ("resourcelib_3dNewModel".equals(bean.getType())) {
                imIcon.setImageResource(R.mipmap.icn_3dmodel);
            }
            // The delete button is always hidden here, though it is still bound as a field.
            tvDelete.setVisibility(View.GONE);
            tvResourceName.setText(TextUtils.isEmpty(bean.getName()) ? "" : Html.fromHtml(bean.getName()));
            // Only "0" shows the unread mark. "1", null or any other value hide it. INVISIBLE
            // keeps the mark's space in the layout.
            if ("0".equals(bean.getIsread())) {
                ivNoticeNews.setVisibility(View.VISIBLE);
            } else if ("1".equals(bean.getIsread())) {
                ivNoticeNews.setVisibility(View.INVISIBLE);
            } else {
                ivNoticeNews.setVisibility(View.INVISIBLE);
            }
            // Same bottom styling as DiscussItem. The last child of a group with
            // isParentInGroupLast false is bottom-rounded with a divider. Otherwise the background
            // is square, and the divider shows only on last children.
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
