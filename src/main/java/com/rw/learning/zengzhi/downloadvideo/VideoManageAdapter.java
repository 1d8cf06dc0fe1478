/*
 * Feeds an expandable list of downloaded videos grouped by book name, using a list of group names
 * and a matching list of per-group video lists. Every getter reads the display pair, which points
 * either at the full lists or at filtered copies built by setFilterText. Child rows open the video
 * on tap and, in edit mode, show a checkmark that toggles the bean in deleteList through
 * VideoUtil.AddDeleteVideo. addSuccessDownload adds to the full lists, so a new item shows up at
 * once when no filter is set, but only after setFilterText runs again while a filter is active.
 */
package com.rw.learning.zengzhi.downloadvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.elnelio.reader.video.VideoActivity;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DirectoryUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoManageAdapter extends BaseExpandableListAdapter{
	private Context mContext;
    private List<String> groupList = new ArrayList<String>();
    private List<String> filterGroupList = new ArrayList<String>();
    private List<String> displayGroupList = new ArrayList<String>();
    private List<List<VideoBean>> childList = new ArrayList<List<VideoBean>>();
    private List<List<VideoBean>> filterChildList = new ArrayList<List<VideoBean>>();
    private List<List<VideoBean>> DisplayChildList = new ArrayList<List<VideoBean>>();

    private LayoutInflater mInflater;
    private List<VideoBean> deleteList = new ArrayList<VideoBean>();  //删除列表
    private boolean isEditStates = false;
    private String filterText = "";
    private TextView deleteButton;
    public VideoManageAdapter(Context context, List<String> groupList,
                             List<List<VideoBean>> childList) {
        this.mContext = context;
        this.groupList = groupList;
        // The display lists start as the same objects the caller passed in, not copies, so changes
        // to groupList and childList show up directly until a filter is applied.
        this.displayGroupList = groupList;
        this.childList = childList;
        this.DisplayChildList = childList;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /***************过滤****************/
    public void setFilterText(String filterText){
        this.filterText = filterText;
        // An empty or null filter points the display lists back at the full lists. The filter
        // lists are kept and only cleared by the next non-empty filter.
        if (TextUtils.isEmpty(filterText)) {
            DisplayChildList = childList;
            displayGroupList = groupList;
        }else{
            filterChildList.clear();
            filterGroupList.clear();
            boolean ishave = false;
            for(int i = 0;i<childList.size();i++){
            	 List<VideoBean> childerSecond = new ArrayList<VideoBean>();
            	 ishave = false;
            	for(int j = 0;j<childList.get(i).size();j++){
            		// Matching is a plain case-sensitive substring test on the video name. For
            		// example, filter "ch" over A:["ch1","x"] and B:["y"] gives the group list [A]
            		// with [ch1], and B is dropped.
            		if(childList.get(i).get(j).name.contains(filterText)){
            			ishave = true;
            			childerSecond.add(childList.get(i).get(j));
            		}            		
            	}
            	// Groups with no match are left out, so display positions can differ from indices
            	// in groupList and childList.
            	if(ishave){
                	filterChildList.add(childerSecond);
                	filterGroupList.add(groupList.get(i));
            	}
            	
            }
            DisplayChildList = filterChildList;
            displayGroupList = filterGroupList;
        }
    }
    public void setEditStates(boolean isEdit){
    	this.isEditStates = isEdit;
    }
    public void setDeleteButton(TextView deleteButton){
    	this.deleteButton = deleteButton;
    }
    public List<VideoBean> getDeleteList(){
    	return deleteList;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return DisplayChildList.get(groupPosition).get(childPosition);

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // The position serves as the id, so ids are unique only inside one group.
        return childPosition;

    }
    @Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
        final VideoBean videoBean = DisplayChildList.get(groupPosition).get(childPosition);
        // convertView is ignored and a new VideoItemView is built on every call, so no state from
        // a recycled row carries over.
        View view = new VideoItemView(mContext);
        //增加视频位置信息，防止删除失败
        view.setTag(R.id.tv_name, groupPosition);
        view.setTag(R.id.video_image, childPosition);
	      ((VideoItemView) view).setFlag(false);
	      ((VideoItemView) view).setDownloadFlag(false);
	      ((VideoItemView) view).applyData(videoBean);
     //编辑状态下显示删除勾选框
	      RelativeLayout rl_delete = (RelativeLayout)view.findViewById(R.id.rl_delete);
		  ImageView v_delete = (ImageView)view.findViewById(R.id.v_delete);
		  if(isEditStates){
			  rl_delete.setVisibility(View.VISIBLE);
		  }else{
			  rl_delete.setVisibility(View.GONE);
		  }
		  // The checkmark follows the bean's isDelete flag, so a selection made before scrolling
		  // or refiltering is drawn again when the row is rebuilt.
		  if(videoBean.isDelete)
			  v_delete.setImageResource(R.mipmap.v_checkmark_red);
		  else
			  v_delete.setImageResource(R.mipmap.v_checkmark_gray);
      //打开视频处理
	      view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                openDownloadedVedio(videoBean);
			}
		});
	      
	      v_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//保存删除下标
					videoBean.groupPosition = groupPosition;
					videoBean.childPosition = childPosition;
					VideoUtil.AddDeleteVideo(deleteList,videoBean,v,deleteButton,mContext);
				}
			});
		return view;
	}
    /**************打开已下载视频***************/
    private void openDownloadedVedio(VideoBean videoBean){
        String path = videoBean.path;
        String bookId = videoBean.serviceBookId;
        String mEisbn = videoBean.isbn;
        String name = videoBean.name;
        // Any exception here is only printed, including a ClassCastException when mContext is not
        // an Activity. If the file lookup returns null, nothing happens.
        try {
            // The video is looked up under the reader root as "/bookId/path", so the bean's
            // serviceBookId and path must match the folder the download was saved into.
            File file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/"+bookId+"/"+path);
            if(file!=null){
            	Intent intent = new Intent(mContext, VideoActivity.class);
            	intent.putExtra("video_url", file.getAbsolutePath());			
            	intent.putExtra("begin_time", Utils2_1.getSystemDate());
            	intent.putExtra("eisbn", mEisbn);
    			intent.putExtra("title", "");
            	intent.putExtra("path", path);
            	intent.putExtra("isEncryption", true);
            	((Activity) mContext).startActivityForResult(intent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	@Override
    public int getChildrenCount(int groupPosition) {
        return DisplayChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return displayGroupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return displayGroupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id comes from the group name's hashCode, so groups with equal names get the same id.
        // This backs the true returned by hasStableIds.
        return displayGroupList.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String name = displayGroupList.get(groupPosition);
        GroupHolder holder;
        // Uses the holder pattern: views are looked up once per inflated row and reused through
        // the tag when convertView is recycled.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rw_adapter_video_group, null);
            holder = new GroupHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imExpand = (ImageView) convertView.findViewById(R.id.im_expand);
            holder.tvExpand = (TextView) convertView.findViewById(R.id.tv_expand);
            holder.llExpand = (LinearLayout) convertView.findViewById(R.id.ll_expand);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        
	    // These tags are written on every bind because a recycled view may have held a different
	    // group position.
	    convertView.setTag(R.id.tv_name, groupPosition);
	    convertView.setTag(R.id.video_image, -1);
        // The label and icon follow the expanded state passed in by the list, so the adapter keeps
        // no expansion state of its own.
        if (isExpanded) {
            holder.tvExpand.setText(mContext.getResources().getString(R.string.expanded));
            holder.imExpand.setImageResource(R.mipmap.video_shrink);
        } else {
            holder.tvExpand.setText(mContext.getResources().getString(R.string.not_expand));
            holder.imExpand.setImageResource(R.mipmap.video_expand);
        }
        holder.tvName.setText(name);
        return convertView;
    }
    private class GroupHolder{
        TextView tvName;
        LinearLayout llExpand;
        ImageView imExpand;
        TextView tvExpand;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
  /**************向课程下载列表中添加子元素***************/
    public boolean addSuccessDownload(VideoBean bean){
		// Returns true only when the list was empty, which signals the caller to expand the first
		// group. For example, on an empty list the book becomes group 0 and the method returns
		// true. A known book gets the bean appended and returns false. A new book with other
		// groups present gets a new group appended and also returns false.
		boolean isExpand = false;   //是否展开
        boolean isHave = false;
		if(groupList.size()!=0){
            for(int i = 0;i<groupList.size();i++){
                // Groups are matched by exact bookName, so one book always maps to a single group.
                if(groupList.get(i).equals(bean.bookName)){
                	childList.get(i).add(bean);
                    isHave = true;
                    break;
                }
            }
            if(!isHave){
            	addNewGroup(bean);
            }
        }else{
            addNewGroup(bean);
            isExpand = true;
        }
        // 刷新列表
        notifyDataSetChanged();
		return isExpand;
    }
    /**
     * Adds a group name and its one-item child list together, which keeps groupList and childList
     * the same length and aligned by index.
     */
    private void addNewGroup(VideoBean bean){
    	groupList.add(bean.bookName);
        List<VideoBean> videoList = new ArrayList<VideoBean>();
        videoList.add(bean);
        childList.add(videoList);
    }
}
