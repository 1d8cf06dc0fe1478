/*
 * Draws the header row for one book in the expandable list, showing the book name, its cover, an
 * expand arrow with its label, a divider line and an edit-mode check box. A tap anywhere on the
 * row calls the base class's doExpandOrUnexpand, and the resulting onExpansionToggled call
 * switches the arrow icon and label. Each bind re-registers the check box listener with that
 * bind's ModelItemBean and position. The cover's URL is stored as a tag on the ImageView so that a
 * rebind with the same book skips a new image request.
 */
package com.obnerio.modelmanage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;
import com.obnerio.modelmanage.model.ModelItemBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class GroupItem extends AbstractExpandableAdapterItemWrapper {

    @BindView(R.id.tv_bookname)
    TextView tvBookname;
    @BindView(R.id.im_expand)
    ImageView imExpand;
    @BindView(R.id.tv_expand)
    TextView tvExpand;
    @BindView(R.id.im_book)
    ImageView imBook;
    @BindView(R.id.top_line)
    View topLine;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    /**
     * May stay null, and then taps on the check box are ignored.
     */
    private ModelDownloadAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(ModelDownloadAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // The icon and the label ("collapse" when open, "expand" when closed) are set from the
        // flag passed in, not from any field stored here.
        if (expanded) {
            imExpand.setImageResource(R.mipmap.ic_expand_top);
            tvExpand.setText("收起");
        } else {
            imExpand.setImageResource(R.mipmap.ic_expand_down);
            tvExpand.setText("展开");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_video_group;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this, root);
        // The row listener is set once per inflated view because it captures no model; the
        // expansion state it toggles belongs to the base class.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                doExpandOrUnexpand();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, final int positions) {
        super.onUpdateViews(model, positions);
        final ModelItemBean modelItemBean = (ModelItemBean) model;
        // Replaced on each bind so the callback reports the group bean and position currently
        // shown.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, positions, modelItemBean);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        if (StringUtils.isEmpty(modelItemBean.getBookImagePath())) {
            imBook.setImageResource(R.mipmap.ic_book_default);
            // Clearing the tag makes a later bind with a non-empty path treat it as a new URL and
            // load it.
            imBook.setTag(R.id.glide_uri, null);
        } else {
            // The tag holds the last URL requested for this view, for example rebinding the same
            // book twice leaves the image alone, while switching to another book's path triggers
            // one new load.
            String oldPath = (String) imBook.getTag(R.id.glide_uri);
            String currentPath = "http://books.example/" + modelItemBean.getBookImagePath();
            if (!currentPath.equals(oldPath)) {
                imBook.setTag(R.id.glide_uri, currentPath);
                ImageLoader.getInstance().loadImage(imBook.getContext(), ImageConfigImpl
                        .builder()
                        .imageView(imBook)
                        .url(currentPath)
                        .errorPic(R.mipmap.ic_book_default)
                        .placeholder(R.mipmap.ic_book_default)
                        .isImageRadius(true)
                        .imageRadius(DeviceUtil.dip2px(5f))
                        .build());
            }
        }
        // Only the first group has no divider above it.
        if (positions == 0) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
        // Shows the selection from isCheck without changing it; toggling is left to the listener.
        if (isEditMode) {
            if (modelItemBean.isCheck()) {
                ivCheck.setImageResource(R.mipmap.cat_checkbox_h);
            } else {
                ivCheck.setImageResource(R.mipmap.cat_checkbox);
            }
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }

        tvBookname.setText(modelItemBean.getBookName());
    }
}
