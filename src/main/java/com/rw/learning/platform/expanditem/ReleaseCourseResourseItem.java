/*
 * Binds one related-resource child row under an expandable course entry from a ResourceBean. It
 * picks an icon by resource type, shows the name parsed as HTML, and sets the unread marker and
 * the dividers. onUpdateViews changes no views for models that are not ResourceBean. The
 * constructor only stores its flags and ids in fields, and no click actions are attached here.
 */
package com.rw.learning.platform.expanditem;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.ResourceBean;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

public class ReleaseCourseResourseItem extends AbstractExpandableAdapterItem {

    private ImageView imIcon;
    private TextView tvResourceName;
    private ImageView tvDelete;
    private RelativeLayout rlMain;
    private ImageView imDriver;
    private ImageView imNotRead;
    private ImageView imBottomDriver;
    private boolean hasDeleteBtn = true;
    private String courseItemId;
    private String coursePrivId;
    private boolean isHaveManager = true;

    public ReleaseCourseResourseItem(boolean hasDeleteBtn, String courseItemId, String coursePrivId, boolean isHaveManager) {
        this.hasDeleteBtn = hasDeleteBtn;
        this.courseItemId = courseItemId;
        this.coursePrivId = coursePrivId;
        this.isHaveManager = isHaveManager;
    }


    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_resource_item;
    }

    @Override
    public void onBindViews(View root) {
        imIcon = root.findViewById(R.id.im_icon);
        tvResourceName = root.findViewById(R.id.tv_resource_name);
        tvDelete = root.findViewById(R.id.tv_delete);
        rlMain = root.findViewById(R.id.rl_main);
        imDriver = root.findViewById(R.id.im_driver);
        imNotRead = root.findViewById(R.id.iv_notice_news);
        imBottomDriver = root.findViewById(R.id.im_bottom_driver);

    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int positions) {
        super.onUpdateViews(model, positions);

        if (model instanceof ResourceBean) {
            ResourceBean resourceBean = (ResourceBean) model;
            // Several type strings share one icon; a type that matches none of them keeps whatever
            // icon the recycled view already holds.
            if ("image".equals(resourceBean.getType()) || "resourcelib_IMG".equals(resourceBean.getType()) || "img".equals(resourceBean.getType())) {
                imIcon.setImageResource(R.mipmap.picture);
            } else if ("literature".equals(resourceBean.getType())) {
                imIcon.setImageResource(R.mipmap.icon_doc);
            } else if ("soundRecording".equals(resourceBean.getType())) {
                imIcon.setImageResource(R.mipmap.sound_recording);
            } else if ("resourcelib_audio".equals(resourceBean.getType()) || "sound".equals(resourceBean.getType())) {
                imIcon.setImageResource(R.mipmap.icn_resource_audio);
            } else if ("resourcelib_video".equals(resourceBean.getType()) || "video".equals(resourceBean.getType())) {
                imIcon.setImageResource(R.mipmap.icn_resource_video);
            }
            // The delete button is hidden for every bound resource.
            tvDelete.setVisibility(View.GONE);
            // Names are parsed as HTML so that markup renders; a null or empty name gives blank
            // text.
            tvResourceName.setText(TextUtils.isEmpty(resourceBean.getName()) ? "" : Html.fromHtml(resourceBean.getName()));
            // Example: a last child whose parent is not last in its group gets the bottom divider;
            // if the parent is last, or the child is not last, the divider stays hidden.
            imBottomDriver.setVisibility((resourceBean.isLast() && !resourceBean.isParentInGroupLast()) ? View.VISIBLE : View.GONE);
            // Only isread "0" shows the unread marker; "1", null or any other value hides it with
            // INVISIBLE, which keeps its space in the layout.
            if ("0".equals(resourceBean.getIsread())) {
                imNotRead.setVisibility(View.VISIBLE);
            } else if ("1".equals(resourceBean.getIsread())) {
                imNotRead.setVisibility(View.INVISIBLE);
            } else {
                imNotRead.setVisibility(View.INVISIBLE);
            }

            imBottomDriver.setVisibility((resourceBean.isLast() && !resourceBean.isParentInGroupLast()) ? View.VISIBLE : View.GONE);
            // The top divider shows on every resource row.
            imDriver.setVisibility(View.VISIBLE);

            tvResourceName.setText(TextUtils.isEmpty(resourceBean.getName()) ? "" : Html.fromHtml(resourceBean.getName()));
        }
    }
}
