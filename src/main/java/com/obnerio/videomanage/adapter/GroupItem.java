/*
 * Renders a book's header row in the expandable video list: cover image, book name, an expand or
 * collapse control and, in edit mode, a selection checkbox. A tap anywhere on the row toggles its
 * children through the base class, which then calls onExpansionToggled to swap the arrow icon and
 * label. onUpdateViews reads a VideoItemBean and uses the cover image's tag to skip redundant
 * loads on recycled rows.
 */
package com.obnerio.videomanage.adapter;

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
import com.obnerio.videomanage.model.VideoItemBean;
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
    private VideoDownloadAdapter.OnItemClickListener onItemClickListener;

    public GroupItem() {
    }

    public void setOnItemClickListener(VideoDownloadAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_video_group;
    }

    @Override
    public void onBindViews(View root) {
        ButterKnife.bind(this, root);
        // The whole row is the expand target; this listener is set once here because it needs no
        // per-model data.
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
    public void onExpansionToggled(boolean expanded) {
        // Only the icon and the label are updated here.
        if (expanded) {
            imExpand.setImageResource(R.mipmap.ic_expand_top);
            tvExpand.setText("收起");
        } else {
            imExpand.setImageResource(R.mipmap.ic_expand_down);
            tvExpand.setText("展开");
        }
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, final int position) {
        super.onUpdateViews(model, position);
        // Group rows expect VideoItemBean models; any other model type throws ClassCastException.
        final VideoItemBean videoBean = (VideoItemBean) model;
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, videoBean);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Clearing the tag on an empty path makes sure that a later bind of this recycled view
        // with a real path reloads the cover.
        if (StringUtils.isEmpty(videoBean.getBookImagePath())) {
            imBook.setImageResource(R.mipmap.ic_book_default);
            imBook.setTag(R.id.glide_uri, null);
        } else {
            // The tag holds the URL last requested for this ImageView; the cover URL is the fixed
            // host prefix plus the bean's image path.
            String bookUrl = (String) imBook.getTag(R.id.glide_uri);
            final String resUrl = "http://images.example/" + videoBean.getBookImagePath();
            // Only reload when the cover URL has changed
            if (!resUrl.equals(bookUrl)) {
                imBook.setTag(R.id.glide_uri, resUrl);
                ImageLoader.getInstance().loadImage(imBook.getContext(), ImageConfigImpl.builder().
                        imageView(imBook).
                        url(resUrl).
                        errorPic(R.mipmap.ic_book_default).
                        placeholder(R.mipmap.ic_book_default).
                        isImageRadius(true).
                        imageRadius(DeviceUtil.dip2px(5)).
                        build());
            }
        }
        // The divider above the row is hidden at position 0, so the list doesn't start with a
        // line.
        if (position == 0) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
        // Same edit-mode checkbox rules as child rows: visible only in edit mode, with the image
        // taken from isCheck.
        if (isEditMode) {
            if (videoBean.isCheck) {
                ivCheck.setImageResource(R.mipmap.cat_checkbox_h);
            } else {
                ivCheck.setImageResource(R.mipmap.cat_checkbox);
            }
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }

        tvBookname.setText(videoBean.bookName);
    }
}
