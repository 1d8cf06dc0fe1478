/*
 * Shows a flat list of CatalogModelInfo in a RecyclerView as a tree of catalog rows and model
 * rows, picking the row kind from each item's catalog type. Every row is indented by the depth of
 * its underscore-separated id and shows a three-state check icon. Model rows also show size,
 * thumbnail and download status. Tapping a check icon toggles the item through
 * ModelUtil.setNodeChecked, which keeps checkedList in step, then posts an all-checked event and
 * rebinds every row. Delete taps on model rows go to the registered listener, and nothing is shown
 * until setmData supplies a list.
 */
package com.obnerio.manage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.model.download.DownloadModelState;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.main.R;
import com.obnerio.manage.utils.ModelUtil;
import com.obnerio.utils.OnMultiClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ModelManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_CATALOG = 1001;  //type为目录的标志
    private final static int TYPE_MODEL = 1002;    //type为视频模型的标志

    /**
     * Items in display order, shared by reference. setmData only swaps the list and does not
     * notify the adapter, so the caller must trigger a refresh.
     */
    private List<CatalogModelInfo> mData;

    /**
     * Updated by ModelUtil.setNodeChecked whenever a check icon is tapped. getCheckedList returns
     * this same list, so callers see later changes.
     */
    private List<CatalogModelInfo> checkedList = new ArrayList<>();
public List<CatalogModelInfo> getCheckedList() {
        return checkedList;
    }
    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    /**
     * Null by default, so delete taps do nothing until a listener is set.
     */
    private  OnItemDeleteListener onItemDeleteListener;


    public void setmData(List<CatalogModelInfo> mData) {
        this.mData = mData;
    }

    public interface OnItemClickListener {

        public void onItemClick(View view, int position,CatalogModelInfo catalogModelInfo);
    }

    public interface OnItemDeleteListener {

        public void onItemDeleteClick(View view, int position,CatalogModelInfo catalogModelInfo);
    }



    /**
     * TYPE_CATALOG inflates the title layout. Every other type, including the base adapter's 0
     * returned for unknown catalog types, gets a model row. Because inflation uses a null parent,
     * the layout root's params are lost, so full-width, wrap-content params are set by hand.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if(type == TYPE_CATALOG){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_title_item,null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ModelTitleHolder(view);
        }else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_child_item,null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final ModelChildHolder holder=new ModelChildHolder(view);
            // The delete listener is attached once per holder, not on each bind. It reads the
            // layout position when tapped, so a recycled holder reports the item it currently
            // shows.
            holder.tvDelete.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int position=holder.getLayoutPosition();
                    if(onItemDeleteListener!=null){
                        onItemDeleteListener.onItemDeleteClick(v, position,mData.get(position));
                    }
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CatalogModelInfo catalogModelInfo = mData.get(position);
        if(getItemViewType(position)==TYPE_CATALOG){
            ModelTitleHolder titleHolder= (ModelTitleHolder) holder;
            titleHolder.tvBookname.setText(catalogModelInfo.getName());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleHolder.ivCheck.getLayoutParams();
            // Indent equals the count of underscore-separated parts times 15dp. For example, id
            // "3_7" splits into 2 parts and gives 30dp in pixels. The params object is changed in
            // place, so this runs on every bind to overwrite a recycled row's old margin.
            params.leftMargin = catalogModelInfo.get_id().split("_").length * DeviceUtil.dip2px(15);
            // There are three check states. Checked but not clickable shows the disabled icon and
            // blocks taps. Checked and clickable shows the checked icon. Unchecked shows the empty
            // icon. Each branch sets clickable again, so a recycled view does not keep an earlier
            // state.
            if (catalogModelInfo.isCheck()) {
                if (!catalogModelInfo.isClickalbe()) {
                    titleHolder.ivCheck.setImageResource(R.mipmap.ic_radio_disable);
                    titleHolder.ivCheck.setClickable(false);
                } else {
                    titleHolder.ivCheck.setImageResource(R.mipmap.ic_radio_checked);
                    titleHolder.ivCheck.setClickable(true);
                }
            } else {
                titleHolder.ivCheck.setImageResource(R.mipmap.ic_radio_check);
                titleHolder.ivCheck.setClickable(true);
            }
        }else {
            ModelChildHolder modelChildHolder= (ModelChildHolder) holder;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) modelChildHolder.ivCheck.getLayoutParams();
            params.leftMargin = catalogModelInfo.get_id().split("_").length * DeviceUtil.dip2px(15);
            modelChildHolder.videoName.setText(catalogModelInfo.getName());

            // A size of 0 hides the label; any other size is formatted by FileUtils.
            if(catalogModelInfo.getSize()==0){
                modelChildHolder.tvVideoSize.setVisibility(View.GONE);
            }else {
                modelChildHolder.tvVideoSize.setText(FileUtils.changSizeDisplay(catalogModelInfo.getSize(), true));
                modelChildHolder.tvVideoSize.setVisibility(View.VISIBLE);
            }

            String imgPath = "file://"+catalogModelInfo.getTargetImage();
            ImageLoader.getInstance().loadImage(holder.itemView.getContext(), ImageConfigImpl.builder()
                .url(imgPath)
                .placeholder(R.mipmap.video_default)
                .errorPic(R.mipmap.video_default)
                .imageView(modelChildHolder.videoImage)
                .isCenterCrop(true)
                .build());

            //状态
            if(catalogModelInfo.getDownLoadStatus()==DownloadModelState.UNDOWNLOAD.value()){
                // A not-downloaded item shows its status and hides delete. Only a finished item
                // shows delete. Any other status value counts as downloading. INVISIBLE instead of
                // GONE keeps the row's layout the same size.
                modelChildHolder.tvStatus.setText(R.string.v_status_not_download);
                modelChildHolder.tvStatus.setVisibility(View.VISIBLE);
                modelChildHolder.tvDelete.setVisibility((View.INVISIBLE));
            }else if(catalogModelInfo.getDownLoadStatus()==DownloadModelState.FINISHED.value()){
                modelChildHolder.tvStatus.setVisibility(View.INVISIBLE);
                modelChildHolder.tvDelete.setVisibility(View.VISIBLE);
            }else {
                modelChildHolder.tvStatus.setText(R.string.v_status_downloading);
                modelChildHolder.tvStatus.setVisibility(View.VISIBLE);
                modelChildHolder.tvDelete.setVisibility((View.INVISIBLE));
            }
            //选择
            if (catalogModelInfo.isCheck()) {
                // Same three-state check logic as catalog rows, repeated because the holder types
                // differ.
                if (!catalogModelInfo.isClickalbe()) {
                    modelChildHolder.ivCheck.setImageResource(R.mipmap.ic_radio_disable);
                    modelChildHolder.ivCheck.setClickable(false);
                } else {
                    modelChildHolder.ivCheck.setImageResource(R.mipmap.ic_radio_checked);
                    modelChildHolder.ivCheck.setClickable(true);
                }
            } else {
                modelChildHolder.ivCheck.setImageResource(R.mipmap.ic_radio_check);
                modelChildHolder.ivCheck.setClickable(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position){
        // Catalog type 1 is a catalog row and 2 is a model row. Any other value falls back to the
        // base adapter's type.
        if(mData.get(position).getCatalogType()==1){
            return TYPE_CATALOG;
        }else if(mData.get(position).getCatalogType()==2){
            return TYPE_MODEL;
        }
      return  super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can exist before setmData is called.
        return mData==null?0:mData.size();
    }

    /**
     * Holder for catalog rows; its check icon toggles the whole catalog node.
     */
    public class ModelTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_bookname)
        TextView tvBookname;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

         ModelTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.iv_check)
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The position is read when the click happens, so after rows move it still points at
            // the item this holder shows.
            int position = getLayoutPosition();
            CatalogModelInfo groupCatalog = mData.get(position);
            // Flips the item's check state through ModelUtil, passing true and checkedList. Then
            // it broadcasts whether every item in mData is checked, under the
            // "refreshModelAllCheck" key. notifyDataSetChanged rebinds every row, not just this
            // one.
            ModelUtil.setNodeChecked(groupCatalog, !groupCatalog.isCheck(), true, checkedList);
            EventBusUtils.sendEvent(new Event<Boolean>("refreshModelAllCheck", ModelUtil.isAllCheck(mData)));
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
            // Click tracking runs after the instrumentation exit call.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Holder for model rows; the delete listener is attached by onCreateViewHolder, not here.
     */
    public class ModelChildHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_image)
        ImageView videoImage;
        @BindView(R.id.video_name)
        TextView videoName;
        @BindView(R.id.tv_video_size)
        TextView tvVideoSize;
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
         ModelChildHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @OnClick(R.id.iv_check)
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int position = getLayoutPosition();
            CatalogModelInfo fillModel = mData.get(position);
            // Same toggle, all-checked broadcast and full rebind as the catalog holder, applied to
            // a single model item.
            ModelUtil.setNodeChecked(fillModel, !fillModel.isCheck(), true, checkedList);
            EventBusUtils.sendEvent(new Event<Boolean>("refreshModelAllCheck", ModelUtil.isAllCheck(mData)));
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


}
