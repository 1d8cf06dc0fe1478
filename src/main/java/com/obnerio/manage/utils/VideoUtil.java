/*
 * Keeps the check and clickable flags of a video catalog tree consistent, answers queries over
 * video lists, and maintains the pending-delete selection. Toggles travel down from a node through
 * setCheckedList to every descendant and then up through setParentNodeChecked, so a parent is
 * checked only when all its children are. Nodes whose isClickalbe is false are treated as locked
 * and stay unchanged. Checked catalog-type-2 videos are mirrored into an optional caller list.
 * AddDeleteVideo pairs the delete list with each bean's isDelete flag and refreshes the icon and
 * the button label.
 */
package com.obnerio.manage.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.database.entities.VideoBean;
import com.obnerio.main.R;

import java.util.ArrayList;
import java.util.List;

public class VideoUtil {

    /**
     * Applies a toggle to the node, its subtree, then its ancestors. The subtree walk visits the
     * node again, but the repeat only reassigns the same flags and never adds it to the list
     * twice.
     */
    public static void setNodeChecked(VideoBean node,boolean isCheck,boolean isClickable,List<VideoBean> list){
        setCheckedList(node,isCheck,isClickable,list);
        setChildrenNodeChecked(node,isCheck,isClickable,list);
        setParentNodeChecked(node,isClickable);
    }
    /**
     * Recursive pre-order walk that applies setCheckedList to this node and all of its
     * descendants.
     */
    private static void setChildrenNodeChecked(VideoBean node, boolean isCheck,boolean isClickable,List<VideoBean> list){
        setCheckedList(node,isCheck,isClickable,list);
        if(!node.isLeaf()){
            List<VideoBean> childrenNodes=node.childrenNodes;
            for (VideoBean n:childrenNodes){
                setChildrenNodeChecked(n,isCheck,isClickable,list);
            }
        }
    }
    /**
     * 功能：递归选中父节点
     * @param node
     * @param isClickable 子节点是否为可点击
     */
    public static void setParentNodeChecked(VideoBean node, boolean isClickable){
        // Derives the parent's state from its children and repeats on each ancestor. checkable
        // starts as the caller's flag, turns true on any scanned clickable child, and is forced
        // true at the first unchecked child, where scanning stops. Example: children checked and
        // locked with isClickable false give a checked, locked parent; an unchecked child gives an
        // unchecked, clickable parent. Roots stop the recursion.
        if(!node.isRoot()){
            boolean isAllChecked=true;
            boolean checkable=isClickable;
            VideoBean parentNode=node.parent;
            for (int i = 0; i <parentNode.childrenNodes.size() ; i++) {
                if(parentNode.childrenNodes.get(i).isClickalbe){
                    checkable=true;
                }
                if(!parentNode.childrenNodes.get(i).isCheck){
                    isAllChecked=false;
                    checkable=true;
                    break;
                }
            }
            if(isAllChecked){
                parentNode.isCheck=true;
                parentNode.isClickalbe=checkable;
            }else{
                parentNode.isCheck=false;
                parentNode.isClickalbe=true;
            }
            // Passing checkable upward means one clickable descendant leaves every ancestor
            // clickable.
            setParentNodeChecked(parentNode,checkable);
        }
    }

    /**
     * Recomputes the given node itself from its children, then each ancestor in turn, without a
     * starting flag. An empty childrenNodes list makes the node checked and not clickable.
     */
    public static void setParentNodeChecked(VideoBean node){
        boolean isAllChecked=true;
        boolean checkable=false;
        for (int i = 0; i <node.childrenNodes.size() ; i++) {
            if(!node.childrenNodes.get(i).isCheck){
                isAllChecked=false;
                break;
            }
            if(node.childrenNodes.get(i).isClickalbe){
                checkable=true;
            }
        }
        if(isAllChecked){
            node.isCheck=true;
            node.isClickalbe=checkable;
        }else{
            node.isCheck=false;
            node.isClickalbe=true;
        }
        if(!node.isRoot()){
            setParentNodeChecked(node.parent);
        }
    }


    /**
     * Locked nodes are skipped. For catalog type 2, checking applies only to an unchecked node and
     * appends it to list, and unchecking removes it from list before clearing; other types only
     * take the new flags.
     */
    private static void setCheckedList(VideoBean node,boolean isCheck,boolean isClickable,List<VideoBean> list){
        if(2==node.catalogType){
            if(node.isClickalbe){
                if(isCheck){
                    if(!node.isCheck){
                        node.isCheck=isCheck;
                        node.isClickalbe=isClickable;
                        if(list!=null)
                            list.add(node);
                    }
                }else{
                    if(list!=null) list.remove(node);
                    node.isCheck=isCheck;
                    node.isClickalbe=isClickable;
                }
            }
        }else{
            if(node.isClickalbe) {
                node.isCheck = isCheck;
                node.isClickalbe = isClickable;
            }
        }
    }

    /**
     * 选中所有
     * @param nodeList
     * @param isCheck
     * @param checkList
     */
    public static void setAllCheck(List<VideoBean> nodeList,boolean isCheck,List<VideoBean> checkList){
        // Each root's own clickable flag is passed down, so every clickable descendant takes that
        // value; roots have no ancestors to update.
        List<VideoBean> rootNodes=getRootNodes(nodeList);
        for(VideoBean node:rootNodes){
            setCheckedList(node,isCheck,node.isClickalbe,checkList);
            setChildrenNodeChecked(node,isCheck,node.isClickalbe,checkList);
        }
    }


    /**
     * Returns an empty list, not null, for null or empty input.
     */
    public static List<VideoBean> getRootNodes(List<VideoBean> nodeList){
        List<VideoBean> rootNodes=new ArrayList<>();
        if(nodeList!=null && nodeList.size()>0){
            for (VideoBean node:nodeList){
                if(node.isRoot()){
                    rootNodes.add(node);
                }
            }
        }
        return rootNodes;
    }

    /**
     * 获取目录
     * @return
     */
    public static List<VideoBean> getCatalogNodes(List<VideoBean> childNodes){
        // Collects catalog-type-1 nodes and removes the parent of each one when that parent was
        // collected earlier, so with parents listed first only the deepest remain: [A, B under A]
        // gives [B].
        List<VideoBean> catalogList=new ArrayList<>();
        for (VideoBean childNode:childNodes){
            if(childNode.catalogType==1){
                catalogList.add(childNode);
                if(!childNode.isRoot())
                catalogList.remove(childNode.parent);
            }
        }
        return catalogList;
    }

    /**
     * 判断是否全部选中
     * @param videoList
     * @return
     */
    public static boolean isAllCheck(List<VideoBean> videoList){
        // False for null or empty input; otherwise true only if no video is unchecked.
        boolean allCheck=false;
        if(videoList!=null && videoList.size()>0){
            for (VideoBean videoBean:videoList){
                if(!videoBean.isCheck)
                    return false;
            }
            allCheck=true;
        }
        return allCheck;
    }

    /**
     * 判断是否存在可点击（未锁定）的节点，列表为空时返回true
     * @return
     */
    public static boolean isAllCheckClickAble(List<VideoBean> videoList){
        // A non-empty list in which every video is locked returns false.
        boolean allCheckClickAble=true;
        if(videoList!=null && videoList.size()>0){
            for (VideoBean videoBean:videoList){
                if(videoBean.isClickalbe)
                    return true;
            }
            allCheckClickAble=false;
        }
        return allCheckClickAble;
    }


    /**
     * 判断全部删除按钮是否选中
     * @param videoList
     * @return
     */
    public static boolean isAllDeleteCheck(List<VideoBean> videoList){
        // False for null or empty input and for any video whose isDelete is false.
        boolean allDeleteCheck=false;
        if(videoList!=null && videoList.size()>0){
            for (VideoBean videoBean:videoList){
                if(!videoBean.isDelete)
                    return false;
            }
            allDeleteCheck=true;
        }
        return allDeleteCheck;
    }

    /**
     * 在待删除列表中添加或移除视频
     * @param deleteVideos
     * @param videoBean
     * @param imageView
     * @param mTvDelete_v
     * @param context
     */
    public static void AddDeleteVideo(List<VideoBean> deleteVideos,VideoBean videoBean,View imageView,TextView mTvDelete_v,Context context) {
        // Membership decides the direction: a listed video is removed and shown gray, an unlisted
        // one is added and shown red. contains and remove rely on VideoBean.equals, and a non-null
        // imageView must be an ImageView for the cast.
        if (deleteVideos.contains(videoBean)) {
            deleteVideos.remove(videoBean);
            videoBean.isDelete = false;
            if (imageView != null){
                ((ImageView) imageView).setImageResource(R.mipmap.v_checkmark_gray);
            }
        } else {
            deleteVideos.add(videoBean);
            videoBean.isDelete = true;
            if (imageView != null) {
                ((ImageView) imageView).setImageResource(R.mipmap.v_checkmark_red);
            }
        }
        // The label carries the count in parentheses, for example the delete text followed by
        // "(2)" for two pending videos, and drops it once the list is empty.
        if (deleteVideos.size() > 0) {
            mTvDelete_v.setText(context.getResources().getString(R.string.v_delete) + "(" + deleteVideos.size() + ")");
        } else {
            mTvDelete_v.setText(context.getResources().getString(R.string.v_delete));
        }
    }


}
