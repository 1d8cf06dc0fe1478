/*
 * Flattens a list of groups into one row list, each group followed by its children, and answers
 * the adapter's size, type and lookup queries by position. A focus position counted over questions
 * alone is mapped to its flat row by adding the number of group headers up to and including its
 * group.
 */
package com.tortetec.exam_android.adapter.answersheet;

import java.util.ArrayList;
import java.util.List;

public class DataSource<G, I> {
    public static final int ITEM_TYPE_GROUP = 1;
    public static final int ITEM_TYPE_ITEM = 2;

    private List<IGroup<G, IItem<I>>> groups;
    /**
     * Built once in the constructor; children added to a group later change getFocusPosition,
     * which reads groups, but not size or itemType.
     */
    private List<Object> helper = new ArrayList<>();

    private int focusPosition = -1;

    public DataSource(List<IGroup<G, IItem<I>>> groups) {
        this.groups = groups;
        for (IGroup<G, IItem<I>> group : groups) {
            helper.add(group);
            helper.addAll(group.children());
        }
    }

    public void setFocusPosition(int position) {
        // Clamped to the last flat row; negative values pass through, and an empty source clamps
        // any value to -1.
        focusPosition = Math.min(position, size() - 1);
    }

    /**
     * With groups of 3 and 4 questions and focus 4, the first group ends at count 3 and the second
     * at 7, so the result is 4 + 1 + 1 = 6: rows 0 and 4 are headers and row 6 holds the fifth
     * question. With the default -1 and at least one group the first check passes and the result
     * is 0; with no groups -1 is returned, and a focus beyond all questions comes back unchanged.
     */
    public int getFocusPosition() {
        int targetGroupIndex = 0;
        int beforeCount = 0;
        for (int i = 0; i < groups.size(); i++) {
            int count = groups.get(i).children().size();
            beforeCount += count;

            if (focusPosition < beforeCount) {
                targetGroupIndex = i;
                int result = focusPosition + targetGroupIndex + 1;
                System.out.println("==> 指定滑动: 当前题目Index: " + focusPosition + " ; GroupCount: " + (targetGroupIndex+1) + " ; Result: " + result);
                return result;
            }
        }
        return focusPosition;
    }

    public int size() {
        return helper.size();
    }

    @SuppressWarnings("unchecked")
    public IGroup<G, IItem<I>> getGroup(int position) {
        Object o = helper.get(position);
        IGroup<G, IItem<I>> group = null;
        try {
            // A row of the other kind fails the cast and yields null; a position outside the list
            // throws from helper.get, outside the try.
            group = (IGroup<G, IItem<I>>) o;
        }
        catch (Exception e) {}
        return group;
    }

    @SuppressWarnings("unchecked")
    public IItem<I> getItem(int position) {
        Object o = helper.get(position);
        IItem<I> item = null;
        try {
            item = (IItem<I>) o;
        }
        catch (Exception e) {}
        return item;
    }

    /**
     * -1 marks a row that is neither an IGroup nor an IItem.
     */
    public int itemType(int position) {
        Object o = helper.get(position);
        if (o instanceof IGroup) {
            return ITEM_TYPE_GROUP;
        }
        else if (o instanceof IItem) {
            return ITEM_TYPE_ITEM;
        }
        else {
            return -1;
        }
    }

}
