/*
 * Keeps the check and clickable flags of a 3D model catalog tree consistent and answers queries
 * over node lists. A selection flows down from a node to all its descendants through
 * setCheckedList and then up to its ancestors, where a parent counts as checked only when all of
 * its children are. A node that is not clickable is treated as locked, and setCheckedList leaves
 * it unchanged. An optional caller list collects the checked catalog-type-2 nodes and is updated
 * as they are checked or unchecked.
 */
package com.obnerio.manage.utils;

import com.obnerio.database.entities.CatalogModelInfo;

import java.util.ArrayList;
import java.util.List;

public class ModelUtil {


    /**
     * Applies a user toggle to the node, its whole subtree, then its ancestors; the node is
     * visited twice, and the repeat sets the same values without adding it to the list again.
     */
    public static void setNodeChecked(CatalogModelInfo node,boolean isCheck,boolean isClickable,List<CatalogModelInfo> list){
        setCheckedList(node,isCheck,isClickable,list);
        setChildrenNodeChecked(node,isCheck,isClickable,list);
        setParentNodeChecked(node,isClickable);
    }
    /**
     * Depth-first walk that applies setCheckedList to the node and every descendant; leaves end
     * the recursion.
     */
    private static void setChildrenNodeChecked(CatalogModelInfo node, boolean isCheck,boolean isClickable,List<CatalogModelInfo> list){
        setCheckedList(node,isCheck,isClickable,list);
        if(!node.isLeaf()){
             List<CatalogModelInfo> childrenNodes=node.getChildren();
            for (CatalogModelInfo n:childrenNodes){
                setChildrenNodeChecked(n,isCheck,isClickable,list);
            }
        }
    }
    /**
     * 功能：递归选中父节点
     * @param node
     * @param isClickable 子节点是否为可点击
     */
    public static void setParentNodeChecked(CatalogModelInfo node, boolean isClickable){
        // Recomputes the parent's flags from its children and climbs to the root. checkable starts
        // from the caller's flag, becomes true when a scanned child is clickable, and is forced
        // true at the first unchecked child, where the scan stops. Example: two checked, locked
        // children with isClickable false give a checked, locked parent; one unchecked child gives
        // an unchecked, clickable parent. A root returns at once.
        if(!node.isRoot()){
            boolean isAllChecked=true;
            boolean checkable=isClickable;
            CatalogModelInfo parentNode=node.parent;
            for (int i = 0; i <parentNode.getChildren().size() ; i++) {
                if(parentNode.getChildren().get(i).isClickalbe()){
                    checkable=true;
                }
                if(!parentNode.getChildren().get(i).isCheck()){
                    isAllChecked=false;
                    checkable=true;
                    break;
                }
            }
            if(isAllChecked){
                parentNode.setCheck(true);
                parentNode.setClickalbe(checkable);
            }else{
                parentNode.setCheck(false);
                parentNode.setClickalbe(true);
            }
            // The derived flag is carried upward, so a single clickable descendant keeps every
            // ancestor clickable.
            setParentNodeChecked(parentNode,checkable);
        }
    }

    /**
     * Unlike the two-argument form, this recomputes the given node itself from its own children
     * and ignores any earlier flag. A node with no children counts as all checked and becomes
     * checked and not clickable.
     */
    public static void setParentNodeChecked(CatalogModelInfo node){
            boolean isAllChecked=true;
            boolean checkable=false;
            for (int i = 0; i <node.getChildren().size() ; i++) {
                if(!node.getChildren().get(i).isCheck()){
                    isAllChecked=false;
                    break;
                }
                if(node.getChildren().get(i).isClickalbe()){
                    checkable=true;
                }
            }
            if(isAllChecked){
                node.setCheck(true);
                node.setClickalbe(checkable);
            }else{
                node.setCheck(false);
                node.setClickalbe(true);
            }
        if(!node.isRoot()){
            setParentNodeChecked(node.parent);
        }
    }


    /**
     * Only clickable nodes change. For catalog type 2, checking acts only on an unchecked node and
     * appends it to list, while unchecking removes it from list first; other types just take the
     * new flags and never touch list.
     */
    private static void setCheckedList(CatalogModelInfo node,boolean isCheck,boolean isClickable,List<CatalogModelInfo> list){
        if(2==node.getCatalogType()){
            if(node.isClickalbe()){
                if(isCheck){
                    if(!node.isCheck()){
                        node.setCheck(isCheck);
                        node.setClickalbe(isClickable);
                        if(list!=null)
                            list.add(node);
                    }
                }else{
                    if(list!=null) list.remove(node);
                    node.setCheck(isCheck);
                    node.setClickalbe(isClickable);
                }
            }
        }else{
            if(node.isClickalbe()) {
                node.setCheck(isCheck);
                node.setClickalbe(isClickable);
            }
        }
    }

    /**
     * 选中所有
     * @param nodeList
     * @param isCheck
     * @param checkList
     */
    public static void setAllCheck(List<CatalogModelInfo> nodeList,boolean isCheck,List<CatalogModelInfo> checkList){
        // Each root passes its current clickable flag, so every clickable descendant takes that
        // value. No upward pass is needed because roots have no parents.
        List<CatalogModelInfo> rootNodes=getRootNodes(nodeList);
        for(CatalogModelInfo node:rootNodes){
            setCheckedList(node,isCheck,node.isClickalbe(),checkList);
            setChildrenNodeChecked(node,isCheck,node.isClickalbe(),checkList);
        }
    }


    /**
     * A null or empty input yields an empty list, never null.
     */
    public static List<CatalogModelInfo> getRootNodes(List<CatalogModelInfo> nodeList){
        List<CatalogModelInfo> rootNodes=new ArrayList<>();
        if(nodeList!=null && nodeList.size()>0){
            for (CatalogModelInfo node:nodeList){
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
    public static List<CatalogModelInfo> getCatalogNodes(List<CatalogModelInfo> childNodes){
        // Keeps catalog-type-1 nodes and drops a kept node's parent when that parent was added
        // earlier. When parents precede children this leaves the deepest ones: for [A, B under A]
        // the result is [B].
        List<CatalogModelInfo> catalogList=new ArrayList<>();
        for (CatalogModelInfo childNode:childNodes){
            if(childNode.getCatalogType()==1){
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
    public static boolean isAllCheck(List<CatalogModelInfo> videoList){
        // Null or empty gives false; otherwise the result is true only when every node is checked.
        boolean allCheck=false;
        if(videoList!=null && videoList.size()>0){
            for (CatalogModelInfo videoBean:videoList){
                if(!videoBean.isCheck())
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
    public static boolean isAllCheckClickAble(List<CatalogModelInfo> videoList){
        // A non-empty list with no clickable node gives false.
        boolean allCheckClickAble=true;
        if(videoList!=null && videoList.size()>0){
            for (CatalogModelInfo videoBean:videoList){
                if(videoBean.isClickalbe())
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
    public static boolean isAllDeleteCheck(List<CatalogModelInfo> videoList){
        // Null or empty gives false, as does any node not marked for deletion.
        boolean allDeleteCheck=false;
        if(videoList!=null && videoList.size()>0){
            for (CatalogModelInfo videoBean:videoList){
                if(!videoBean.isDelete())
                    return false;
            }
            allDeleteCheck=true;
        }
        return allDeleteCheck;
    }


}
