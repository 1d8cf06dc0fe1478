package com.tortetec.exam.teacher.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a flat list of nodes into a tree (by id and pId) and lists it depth first; tells which
 * nodes show.
 */
public class TreeHelper {

    /**
     * Links the nodes into a tree and returns them depth first, roots in their given order.
     * Nodes above defaultExpandLevel (roots are level 0... levels below it) start expanded.
     */
    public static List<Node> getSortedNodes(List<Node> datas, int defaultExpandLevel) {
        List<Node> result = new ArrayList<>();
        for (Node n : datas) {
            n.getChildren().clear();
            n.setParent(null);
        }
        for (int i = 0; i < datas.size(); i++) {
            Node n = datas.get(i);
            for (int j = 0; j < datas.size(); j++) {
                Node m = datas.get(j);
                if (i != j && m.getpId() != null && m.getpId().equals(n.getId()) && m.getParent() == null) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        for (Node n : datas) {
            if (n.isRoot()) {
                addNode(result, n, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Object child : node.getChildren()) {
            addNode(result, (Node) child, defaultExpandLevel, currentLevel + 1);
        }
    }

    /** The nodes that show: roots and nodes whose ancestors are all expanded. */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isParentExpand()) {
                result.add(node);
            }
        }
        return result;
    }
}
