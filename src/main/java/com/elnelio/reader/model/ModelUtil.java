/*
 * Static helpers for a tree of CatalogModelInfo nodes linked by parent and children, each with
 * check, clickable and delete flags. Checking a node pushes the state down its subtree through
 * setCheckedList, then walks up so an ancestor is checked only when all its children are. Catalog
 * type 2 nodes are also kept in a caller-owned list of checked nodes. The other methods filter
 * node lists, test a list's flags and toggle a node in a delete list.
 */
package com.elnelio.reader.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.reader.R;

import java.util.ArrayList;
import java.util.List;

public class ModelUtil {

    /**
     * The subtree is updated before the ancestors so each parent sees its children's new state.
     * setCheckedList skips non-clickable nodes, so they keep their state.
     */
    public static void setNodeChecked(CatalogModelInfo bean,boolean isCheck,boolean isClickable,List<CatalogModelInfo> checkedNodes){
        setCheckedList(bean, isCheck, isClickable, checkedNodes);
        //设置其子节点
        setChildrenNodeChecked(bean, isCheck, isClickable, checkedNodes);
        //设置其父节点相联动
        setParentNodeChecked(bean, isClickable);
    }

     //设置所有子节点选中或取消
    private static void setChildrenNodeChecked(CatalogModelInfo bean,boolean isCheck,boolean isClickable,List<CatalogModelInfo> checkedNodes){
        setCheckedList(bean,isCheck,isClickable,checkedNodes);
        if (!bean.isLeaf()){
            for (int i = 0; i < bean.getChildren().size(); i++) {
                setChildrenNodeChecked(bean.getChildren().get(i),isCheck,isClickable,checkedNodes);
            }
        }
    }

    /**
     * Recomputes each ancestor from its children, one level per call, up to a root. If every child
     * is checked, the parent is checked and made clickable when any child is clickable or
     * isClickAble was already true. Otherwise it is unchecked and forced clickable. isClickAble
     * never turns back to false on the way up. Example: two checked, non-clickable children passed
     * false give a checked, non-clickable parent.
     */
    public static void setParentNodeChecked(CatalogModelInfo bean,boolean isClickAble){
        if (!bean.isRoot()){
            boolean flag=true;
            CatalogModelInfo parent = bean.parent;
            for (int i = 0; i < parent.getChildren().size(); i++) {
                if (parent.getChildren().get(i).isClickalbe())
                    isClickAble = true;
                if (!parent.getChildren().get(i).isCheck()){
                    flag=false;
                    isClickAble = true;
                    break;
                }
            }
            if (flag){
                parent.setCheck(true);
                parent.setClickalbe(isClickAble);
            }else {
                parent.setCheck(false);
                parent.setClickalbe(true);
            }
            setParentNodeChecked(parent, isClickAble);
        }
    }

    /**
     * Unlike the overload above, this starts at bean itself rather than its parent and takes
     * clickability only from its children. A node with no children leaves the loop with flag true,
     * so it becomes checked and not clickable.
     */
    public static void setParentNodeChecked(CatalogModelInfo bean){
        boolean flag=true;
        boolean isClickAble = false;
        CatalogModelInfo parent = bean;
        for (int i = 0; i < parent.getChildren().size(); i++) {
            if (!parent.getChildren().get(i).isCheck()){
                flag=false;
                break;
            }
            if (parent.getChildren().get(i).isClickalbe())
                isClickAble = true;
        }
        if (flag){
            parent.setCheck(true);
            parent.setClickalbe(isClickAble);
        }else {
            parent.setCheck(false);
            parent.setClickalbe(true);
        }
        if (!bean.isRoot())
            setParentNodeChecked(bean.parent);
    }

    /**
     * Only clickable nodes change. A type 2 node is added to checkedNodes only when it goes from
     * unchecked to checked, so this path never adds it twice, and it is removed on uncheck. Other
     * types never touch the list. A null list skips the list updates.
     */
    private static void setCheckedList(CatalogModelInfo bean,boolean isCheck,boolean isClickAble,List<CatalogModelInfo> checkedNodes){
        if (2 == bean.getCatalogType()){
            if (bean.isClickalbe()){
                if (isCheck) {
                    if (!bean.isCheck()) {
                        bean.setCheck(isCheck);
                        bean.setClickalbe(isClickAble);
                        if (checkedNodes!=null)
                            checkedNodes.add(bean);
                    }
                } else {
                    if (checkedNodes!=null)
                        checkedNodes.remove(bean);
                    bean.setCheck(isCheck);
                    bean.setClickalbe(isClickAble);
                }
            }
        }else {
            if (bean.isClickalbe()){
                bean.setCheck(isCheck);
                bean.setClickalbe(isClickAble);
            }
        }
    }

    /**
     * Each root passes its own clickable flag, so a bulk change alters only the check state.
     */
    public static void setAllCheck(List<CatalogModelInfo> nodes,boolean isCheck,List<CatalogModelInfo> checkedNodes){
        List<CatalogModelInfo> rootNodes = getRootNodes(nodes);
        for (CatalogModelInfo node : rootNodes) {
            setCheckedList(node,isCheck,node.isClickalbe(),checkedNodes);
            setChildrenNodeChecked(node,isCheck,node.isClickalbe(),checkedNodes);
        }
    }

    public static List<CatalogModelInfo> getRootNodes(List<CatalogModelInfo> nodes) {
        List<CatalogModelInfo> result = new ArrayList<>();
        // Null or empty input gives an empty list, not null.
        if (nodes!=null&&nodes.size()>0){
            for (CatalogModelInfo node : nodes) {
                if (node.isRoot()) result.add(node);
            }
        }
        return result;
    }

    /**
     * Keeps the deepest type 1 nodes, because each one removes its parent from the result. This
     * relies on parents preceding children: [A, B] with B under A gives [B], while [B, A] gives
     * [B, A].
     */
    public static List<CatalogModelInfo> getCatalogNodes(List<CatalogModelInfo> nodes) {
        List<CatalogModelInfo> result = new ArrayList<>();
        for (CatalogModelInfo node : nodes) {
            if (node.getCatalogType()==1) {
                result.add(node);
                if (!node.isRoot()){
                    result.remove(node.parent);
                }
            }
        }
        return result;
    }

    /**
     * A null or empty list returns false, so an empty selection never counts as all checked.
     */
    public static boolean isAllCheck(List<CatalogModelInfo> checkNodes){
        boolean isAllCheck = false;
        if (checkNodes!=null&&checkNodes.size()>0){
            isAllCheck = true;
            for (CatalogModelInfo node : checkNodes) {
                if (!node.isCheck()) {
                    isAllCheck = false;
                    break;
                }
            }
        }
        return isAllCheck;
    }

    /**
     * Same rule as isAllCheck, applied to the delete flag.
     */
    public static boolean isAllDeleteCheck(List<CatalogModelInfo> checkNodes){
        boolean isAllCheck = false;
        if (checkNodes!=null&&checkNodes.size()>0){
            isAllCheck = true;
            for (CatalogModelInfo node : checkNodes) {
                if (!node.isDelete()) {
                    isAllCheck = false;
                    break;
                }
            }
        }
        return isAllCheck;
    }

    // 列表为空或至少有一个节点可点击时返回true
    public static boolean isAllCheckClickAble(List<CatalogModelInfo> checkNodes){
        boolean isAllCheckClickable = true;
        if (checkNodes!=null&&checkNodes.size()>0){
            isAllCheckClickable = false;
            for (CatalogModelInfo node : checkNodes) {
                if (node.isClickalbe()) {
                    isAllCheckClickable = true;
                    break;
                }
            }
        }
        return isAllCheckClickable;
    }

    /**
     * Toggles model in deleteModels and sets its delete flag to match. v, if given, must be an
     * ImageView. The label shows the count, e.g. the delete string followed by (3) for three
     * entries, and the bare string once the list is empty.
     */
    public static void AddDeleteModel(List<CatalogModelInfo> deleteModels,CatalogModelInfo model,View v,TextView tvDelete,Context mContext){
        if(deleteModels.contains(model)){
            deleteModels.remove(model);
            model.setDelete(false);
            if (v!=null)
                ((ImageView) v).setImageResource(R.drawable.v_checkmark_gray);
        }else {
            deleteModels.add(model);
            model.setDelete(true);
            if (v!=null)
                ((ImageView) v).setImageResource(R.drawable.v_checkmark_red);
        }
        if (deleteModels.size()>0)
            tvDelete.setText(mContext.getResources().getString(R.string.v_delete)+ "(" + deleteModels.size() + ")");
        else
            tvDelete.setText(mContext.getResources().getString(R.string.v_delete));
    }
}
