/*
 * Static helpers for check state on a tree of VideoBean nodes linked through parent and
 * childrenNodes, plus the delete selection used by the video list. setNodeChecked sets one node,
 * pushes the state down through its descendants, then recomputes each ancestor from its children
 * up to the root. Only nodes whose isClickalbe flag is true change state. Nodes of catalogType 2
 * are also added to or removed from a caller-owned checked list. AddDeleteVideo toggles a bean in
 * the delete list and updates its checkmark and the delete button label.
 */
package com.rw.learning.zengzhi.downloadvideo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***************视频列表操作工具*******************/
public class VideoUtil {
	 public static void setNodeChecked(VideoBean itemBean, boolean isChecked, boolean isClickable, List<VideoBean> checkedList) {
		   // The node is set here and again at the start of setChildrenNodeChecked. The second
		   // pass does not add it twice, because checking skips an already checked node and
		   // removing an absent item does nothing.
		   setCheckedList(itemBean, isChecked, isClickable, checkedList);  
		   setChildrenNodeChecked(itemBean, isChecked, isClickable, checkedList);  
		   setParentNodeChecked(itemBean,isClickable);  
		  }
	 private static void setChildrenNodeChecked(VideoBean itemBean, boolean isChecked, boolean isClickable, 
		  List<VideoBean> checkedList){
		  setCheckedList(itemBean, isChecked, isClickable, checkedList);  
		  // Leaves end the downward recursion. Every other node passes the same isChecked and
		  // isClickable to all its children.
		  if (itemBean.isLeaf()) {//叶节点不继续  
		   return;  
		  }  
		  for (VideoBean child : itemBean.childrenNodes) {  
		   setChildrenNodeChecked(child, isChecked, isClickable, checkedList);  
		  }  
		 }
		 /* 
		  * 根据字节点设置父节点是否为可选或选中状态 
		  */ 
		 public static void setParentNodeChecked(VideoBean itemBean, boolean isClickable) {  
		  if (itemBean.isRoot()) {//如果已经获取根节点，停止递归  
		   return;  
		  }  
		  VideoBean parentBean = itemBean.parent;  
		  // The parent counts as checked only if every child is checked. The incoming isClickable
		  // can only be raised to true here, never lowered. For example, two checked children,
		  // neither clickable, with an incoming false leave the parent checked and not clickable.
		  boolean isChecked = true;  
		  for (int i = 0; i < parentBean.childrenNodes.size(); i ++) {  
		   //检查是否有子节点可选  
		   if (parentBean.childrenNodes.get(i).isClickalbe) {  
			   isClickable = true;  
		   }  
		   if (!parentBean.childrenNodes.get(i).isCheck) {  
		    isChecked = false;  //只要发现一个未选中就为false
		    // Once a child is unchecked the parent must stay clickable so the user can check it.
		    // The loop stops at that child.
		    isClickable = true;  //可选状态应该对用户可点
		    break;  
		   }  
		  }  
		  
		  if(isChecked)  //子节点全部选中时父节点才被选中  
		  {
			  parentBean.isCheck = true;  
			  parentBean.isClickalbe = isClickable;  
		  }
		  else
		  {
			  parentBean.isCheck = false;  
			  parentBean.isClickalbe = true;  
		  }
		  // The possibly raised isClickable is passed upward, so one clickable level makes every
		  // ancestor above it clickable too.
		  setParentNodeChecked(parentBean,isClickable);  //向上传递，直至根节点  
		 }  
		
		 /* 
		  * 根据字节点设置父节点是否为可选或选中状态 
		  */ 
		 public static void setParentNodeChecked(VideoBean parent) {  
		  // The parent ends up unclickable only when all children are checked and none is
		  // clickable. For example, with children [checked and clickable, unchecked], the first
		  // child sets isClickable to true and the second breaks with isChecked false, so the
		  // parent is unchecked and clickable.
		  boolean isChecked = true;  
		  boolean isClickable = false;  
		  for (int i = 0; i < parent.childrenNodes.size(); i ++) {  
		   //检查是否所有节点可选  
		   if (!parent.childrenNodes.get(i).isCheck) {  
		    isChecked = false;//只要发现一个未选中就为false
		    break;  //只有全部选中时isClickable才会变成false，在将其设置为选中
		   }  
		   else     //发现选中，父节点的clickable应为true（为true时才能勾选取消勾选）
		   {
			   if(parent.childrenNodes.get(i).isClickalbe)
				   isClickable = true ;
		   }
		   
		  }  
		  
		  if (isChecked) 
		  {  
		   //父节点状态根据子节点状态变化  
			  parent.isCheck = isChecked;  
			  parent.isClickalbe = isClickable;    
		  }
		  else 
		  {  
			  parent.isCheck = false;  
			  parent.isClickalbe = true;    //有一个 没选中就必定可选
		  }  
		  //当父节点不为根节点 传递递归
			if(!parent.isRoot())
			  setParentNodeChecked(parent.parent);  //向上传递，直至根节点  
		 } 

		  private static void setCheckedList(VideoBean itemBean, boolean isChecked, boolean isClickAble, List<VideoBean> checkedList) {  
			   // A catalogType 2 node joins checkedList only on the change from unchecked to
			   // checked. Checking an already checked node changes nothing, not even isClickalbe.
			   // Unchecking removes the node from the list and always sets both flags.
			   if (itemBean.catalogType == 2) 
			   {		
					    if (itemBean.isClickalbe) {  
					    	if(isChecked)
					    	{
					    		if(!itemBean.isCheck)
					    		{
					    			itemBean.isCheck = isChecked;
							        itemBean.isClickalbe = isClickAble;  
							        if(checkedList!=null)
							        	checkedList.add(itemBean);
					    		}
					    	}
					    	else
					    	{
					    		 if(checkedList!= null)
					    			checkedList.remove(itemBean); 
					    		 
					    		 itemBean.isCheck = isChecked;  
							     itemBean.isClickalbe = isClickAble;
					    	}
					     
					    	
					    }    
			   } else     
				   if (itemBean.isClickalbe) {  
					    itemBean.isCheck = isChecked;  
					    itemBean.isClickalbe = isClickAble;  
					   }  
			  }
		
		  /** 
		   * 全选 
		   * @param itemList 
		   * @param isChecked 
		   * @param checkedList 
		   */  
		  public static void setAllCheck( List<VideoBean> itemList, boolean isChecked, List<VideoBean> checkedList) {  
		   // Each root gets its own current isClickalbe as the new clickable state, so the
		   // clickable flags stay as they were while the check state spreads down each tree.
		   for (VideoBean itemBean : getRootNodes(itemList)) {  //这里一直都是获取的全集
		    setCheckedList(itemBean, isChecked, itemBean.isClickalbe, checkedList);  
		    setChildrenNodeChecked(itemBean, isChecked, itemBean.isClickalbe, checkedList);  
		   }  
		  } 
		  
		  /** 
		   * 获取根节点 
		   * @param nodes 
		   */  
		  public static List<VideoBean> getRootNodes(List<VideoBean> nodes) {   
		   List<VideoBean> list = new ArrayList<VideoBean>();  
		   // A null or empty input gives an empty list rather than null.
		   if (nodes != null && nodes.size() > 0) {  
		    for (VideoBean itemBean : nodes) {  
		     if (itemBean.isRoot()) {  
		      list.add(itemBean);  
		     }  
		    }  
		   }  
		   return list;  
		  }  
		  /** 
		   * 获取目录节点（去掉其父目录节点） 
		   * @param nodes 
		   */  
		  public static List<VideoBean> getCatalogNodes(List<VideoBean> nodes) {  
		   List<VideoBean> list = new ArrayList<VideoBean>();  
		   for (VideoBean itemBean : nodes) {  
		     // A catalogType 1 node replaces its parent in the result, so only the deepest
		     // catalogs remain. For example, [A root, B child of A] gives [B]. The parent is
		     // removed only if it came earlier in the input.
		     if (itemBean.catalogType == 1) {  
		    	 list.add(itemBean);  
		    	 if(!itemBean.isRoot())
		    		 list.remove(itemBean.parent);
		     }  
		   }  
		   return list;  
		  }  
	
		  /** 
		   * 判断当前节点 是否是全选 
		   * @param vcList 
		   */  
		  public static boolean isAllCheck(List<VideoBean> vcList) {  
		   boolean isAllCheck = true;  
		   if (vcList != null && vcList.size() > 0) {  
		    for (VideoBean itemBean : vcList) {  
		     if (!itemBean.isCheck) {  
		      isAllCheck = false;  
		      break;  
		     }  
		    }  
		   }else {  
		    // A null or empty list counts as not all checked, so the select-all box stays
		    // unchecked when there is nothing to select.
		    isAllCheck = false;  
		   }  
		   return isAllCheck;  
		  } 
		  /** 
		   * 判断当前节点 是否全选删除（当有一个没有选中时就是false）
		   * @param vcList 
		   */  
		  public static boolean isAllDeleteCheck(List<VideoBean> vcList) {  
		   boolean isAllCheck = true;  
		   if (vcList != null && vcList.size() > 0) {  
		    for (VideoBean itemBean : vcList) {  
		     if (!itemBean.isDelete) {  
		      isAllCheck = false;  
		      break;  
		     }  
		    }  
		   }else {  
		    // As with isAllCheck, a null or empty list returns false.
		    isAllCheck = false;  
		   }  
		   return isAllCheck;  
		  }
		 
     /*
     * 判断全选框是否应该被置为可选状态
     */
		  public static boolean isAllCheckClickAble(List<VideoBean> vcList) {  
		   // Returns true if any item is clickable. A null or empty list also returns true, so the
		   // select-all box stays usable.
		   boolean isAllCheckClickAble = false;  
		   if (vcList != null && vcList.size() > 0) {  
		    for (VideoBean itemBean : vcList) {  
		     if (itemBean.isClickalbe) {  
		    	 isAllCheckClickAble = true;  
		      break;  
		     }  
		    }  
		   }else {  
			   isAllCheckClickAble = true;  
		   }  
		   return isAllCheckClickAble;  
		  } 
	      /**
			 * 视频添加删除处理
		 */
		 public static void AddDeleteVideo(List<VideoBean> deleteList,VideoBean deleteBean,View check,TextView deleteButton,Context mContext){
			 // Membership is tested with contains, so tapping the same bean twice undoes the
			 // selection and resets its flag and icon.
			 if(deleteList.contains(deleteBean)){  //如果已经点击过，恢复
				 deleteList.remove(deleteBean);
				 deleteBean.isDelete = false;
				 if(check != null)
				   ((ImageView)check).setImageResource(R.mipmap.v_checkmark_gray);
			 }
			 else {               //如果没有点击过添加到集合中
				 deleteList.add(deleteBean);
				 deleteBean.isDelete = true;
				 if(check != null)
				    ((ImageView)check).setImageResource(R.mipmap.v_checkmark_red);
			 }
			 // deleteButton must be set before the first tap. With three beans selected, the label
			 // reads the v_delete string followed by "(3)", and with none selected it shows the
			 // string alone.
			 if(deleteList.size() > 0)
				    deleteButton.setText(mContext.getResources().getString(R.string.v_delete)+"("+deleteList.size()+")");
			    else
			    	deleteButton.setText(mContext.getResources().getString(R.string.v_delete));
		 }  
	 
}
