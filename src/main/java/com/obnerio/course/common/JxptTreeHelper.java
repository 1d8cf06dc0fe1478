package com.obnerio.course.common;

import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders the flat list of a catalogue tree for a list view. A node's parent is the last id of its
 * parentIds (the ids of its ancestors, comma-separated); a node whose parent is not in the list is
 * a root.
 */
public class JxptTreeHelper {

    /**
     * The nodes in tree order (each node followed by its subtree), with children and parents linked
     * anew; nodes down to defaultExpandLevel (roots are level 1) are opened.
     */
    public static List<TKSubjectTreeData> getSortedNodes(List<TKSubjectTreeData> nodes, int defaultExpandLevel) {
        Map<String, TKSubjectTreeData> byId = new HashMap<>();
        for (TKSubjectTreeData n : nodes) {
            n.getChildren().clear();
            n.setParent(null);
            byId.put(n.getId(), n);
        }
        List<TKSubjectTreeData> roots = new ArrayList<>();
        for (TKSubjectTreeData n : nodes) {
            TKSubjectTreeData parent = byId.get(parentId(n));
            if (parent != null && parent != n) {
                n.setParent(parent);
                parent.getChildren().add(n);
            } else {
                roots.add(n);
            }
        }
        List<TKSubjectTreeData> sorted = new ArrayList<>();
        for (TKSubjectTreeData root : roots) {
            addTree(sorted, root, 1, defaultExpandLevel);
        }
        return sorted;
    }

    private static String parentId(TKSubjectTreeData n) {
        String ids = n.getParentIds() == null ? "" : n.getParentIds();
        String last = "";
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                last = id.trim();
            }
        }
        return last;
    }

    private static void addTree(List<TKSubjectTreeData> out, TKSubjectTreeData node, int level, int expandLevel) {
        if (out.contains(node)) {
            return;
        }
        out.add(node);
        if (level <= expandLevel) {
            node.setExpand(true);
        }
        for (TKSubjectTreeData child : node.getChildren()) {
            addTree(out, child, level + 1, expandLevel);
        }
    }

    /** The nodes that show: those whose ancestors are all open, in the given order. */
    public static List<TKSubjectTreeData> filterVisibleNode(List<TKSubjectTreeData> nodes) {
        List<TKSubjectTreeData> visible = new ArrayList<>();
        for (TKSubjectTreeData n : nodes) {
            boolean shown = true;
            for (TKSubjectTreeData p = n.getParent(); p != null && shown; p = p.getParent()) {
                shown = p.isExpand();
            }
            if (shown) {
                visible.add(n);
            }
        }
        return visible;
    }
}
