/*
 * Draws one resource row in an expandable list and passes delete and row clicks to a listener.
 * onUpdateViews records the bound bean and its adapter position. It then picks an icon from the
 * resource type, decides whether the delete button and the unread dot show, and chooses the
 * background shape from where the bean sits in its group. Clicks use the recorded position and
 * bean, so they do nothing until a ResourceBean is bound and a listener is set. The three
 * constructor flags are fixed for the item's life and affect only the delete button.
 */
package com.obnerio.course.coursemanage.adapter;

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
import com.obnerio.course.common.Util;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import java.io.File;

public class ResourceItem extends AbstractExpandableAdapterItem {

  @BindView(R.id.bg)
  View bg;
  @BindView(R.id.im_icon)
  ImageView imIcon;
  @BindView(R.id.tv_resource_name)
  TextView tvResourceName;
  @BindView(R.id.iv_notice_news)
  ImageView ivNoticeNews; // 消息提示
  @BindView(R.id.im_not_download)
  ImageView imNotDownload;
  @BindView(R.id.tv_delete)
  ImageView tvDelete;
  @BindView(R.id.relationBottomLine)
  View relationBottomLine;

  private ResourceBean bean;
  /**
   * -1 means no bean has been bound yet; onClick ignores clicks while it holds this value.
   */
  private int position = -1;
  private boolean hasDeleteBtn;
  private boolean isHaveManager;
  private boolean isNumeral;

  private OnResourceCellClickListener onResourceCellClickListener;

  /**
   * hasDeleteBtn and isHaveManager must both be true for the delete button to show; isNumeral lets
   * a buildoneself of "0" hide it again.
   */
  public ResourceItem(boolean hasDeleteBtn,boolean isHaveManager,boolean isNumeral) {
    this.hasDeleteBtn = hasDeleteBtn;
    this.isHaveManager = isHaveManager;
    this.isNumeral = isNumeral;
  }

  public void setOnResourceCellClickListener(OnResourceCellClickListener onResourceCellClickListener) {
    this.onResourceCellClickListener = onResourceCellClickListener;
  }

  @Override public int getLayoutResId() {
    return R.layout.adapter_release_resource_item;
  }

  @Override public void onBindViews(View root) {
    // This binds the @BindView fields and attaches onClick to tv_delete and parent_view; it must
    // run before onUpdateViews touches any view.
    ButterKnife.bind(this, root);
  }

  @Override public void onSetViews() {

  }

  @OnClick({R.id.tv_delete,R.id.parent_view})
  public void onClick(View p0) {
    NBSActionInstrumentation.onClickEventEnter(p0, this);
    // tv_delete goes to onDeleteClick and parent_view to onCellClick; each needs a listener, a
    // recorded position and a bean. parent_view is the last case, so it needs no break.
    switch (p0.getId()){
      case R.id.tv_delete:{
        if(onResourceCellClickListener != null && position != -1 && bean != null){
          onResourceCellClickListener.onDeleteClick(position,bean);
        }
        break;
      }

      case R.id.parent_view:{
        if(onResourceCellClickListener != null && position != -1 && bean != null){
          onResourceCellClickListener.onCellClick(position,bean);
        }
      }
    }
    NBSActionInstrumentation.onClickEventExit();
    SensorsDataAutoTrackHelper.trackViewOnClick(p0);
  }

  @Override public void onUpdateViews(Object model, int positionInAdapter) {
    super.onUpdateViews(model, positionInAdapter);
    // Any model that is not a ResourceBean returns here, which leaves the previous bean, position
    // and views unchanged.
    if (!(model instanceof ResourceBean))
      return;
    this.position = positionInAdapter;
    bean = (ResourceBean) model;

    // Reset on every update because rows are reused; only the 3D model branch can make the marker
    // visible again.
    imNotDownload.setVisibility(View.GONE);

    // Several type strings share one icon, for example "img", "image" and "resourcelib_IMG" all
    // show picture; a type not listed leaves whatever icon the reused row had before.
    if ("image".equals(bean.getType()) || "resourcelib_IMG".equals(bean.getType()) || "img".equals(bean.getType())) {
      // 图片
      imIcon.setImageResource(R.mipmap.picture);
    } else if ("literature".equals(bean.getType())) {
      // 文档
      imIcon.setImageResource(R.mipmap.icon_doc);
    } else if ("soundRecording".equals(bean.getType())) {
      // 录音
      imIcon.setImageResource(R.mipmap.sound_recording);
    } else if ("resourcelib_audio".equals(bean.getType()) || "sound".equals(bean.getType())) {
      // 音频
      imIcon.setImageResource(R.mipmap.icn_resource_audio);
    } else if ("resourcelib_video".equals(bean.getType()) || "video".equals(bean.getType())) {
      // 视频
      imIcon.setImageResource(R.mipmap.icn_resource_video);
    } else if ("pdf".equals(bean.getType()) || "resourcelib_pdf".equals(bean.getType())) {
      // pdf
      imIcon.setImageResource(R.mipmap.icon_pdf);
    } else if ("resourcelib_3dNewModel".equals(bean.getType())) {
      // 3d模型
      imIcon.setImageResource(R.mipmap.icn_3dmodel);
      // For a 3D model, the not-downloaded marker shows only when no file exists at the save path
      // built from this bean's sourceid.
      String path = Util.getModelSavePath(bean.getSourceid(), "");
      File file = new File(path);
      if (file.exists()) {
        imNotDownload.setVisibility(View.GONE);
      } else {
        imNotDownload.setVisibility(View.VISIBLE);
      }
    }

    // Example: with all three flags true, a buildoneself of "0" hides the button and "1" shows it;
    // if hasDeleteBtn or isHaveManager is false, the button is always hidden.
    if (hasDeleteBtn && isHaveManager) {
      if(isNumeral && "0".equals(bean.getBuildoneself())){
        tvDelete.setVisibility(View.GONE);
      }else{
        tvDelete.setVisibility(View.VISIBLE);
      }
    }else{
      tvDelete.setVisibility(View.GONE);
    }

    // The name may hold HTML markup, which Html.fromHtml renders; an empty or null name shows an
    // empty string.
    tvResourceName.setText(!TextUtils.isEmpty(bean.getName()) ? Html.fromHtml(bean.getName()) : "");
    // Only an isread of "0" shows the dot; "1" or any other value, null included, makes it
    // INVISIBLE, which keeps its space in the layout.
    if ("0".equals(bean.getIsread())) {
      ivNoticeNews.setVisibility(View.VISIBLE);
    } else if ("1".equals(bean.getIsread())) {
      ivNoticeNews.setVisibility(View.INVISIBLE);
    } else {
      ivNoticeNews.setVisibility(View.INVISIBLE);
    }

    // Example: a last item whose parent is not last in its group gets the rounded-bottom shape and
    // the line. A last item under a last parent gets the flat shape plus the line. Any other item
    // gets the flat shape and no line.
    if(bean.isLast() && !bean.isParentInGroupLast()){
      bg.setBackgroundResource(R.drawable.shape_tzgl_httl_radius_bottom);
      relationBottomLine.setVisibility(View.VISIBLE);
    }else{
      bg.setBackgroundResource(R.drawable.shape_tzgl_httl);
      relationBottomLine.setVisibility(bean.isLast() ? View.VISIBLE:View.GONE);
    }
  }

  @Override public void onExpansionToggled(boolean expanded) {

  }

  public interface OnResourceCellClickListener {
    void onDeleteClick(int position,ResourceBean bean);
    void onCellClick(int position,ResourceBean bean);
  }
}
