/*
 * Tests the icon that HomeAnalysisListAdapter shows for a knowledge point node as it is tapped.
 * Each test hosts the adapter in a RecyclerView on a bare Activity and lays it out by hand at 480
 * by 800. It taps the row's classic_error_container and reads which resource the imageView2
 * background was created from. A level-4 node with one child, tapped open and then closed, must
 * show icon_classic_add_03. A level-1 node without children, tapped once, must keep
 * icon_classic_04.
 */
package com.tortetec.exam_android.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.KnowledgePointAnalyze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedList;

/** The knowledge point tree of an analysis: a node's icon follows its state as the user opens and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeAnalysisListAdapterTest {

    @Test
    public void aLevelFourNodeShowsClosedOnceClosedAgain() {
        // One child at level 5 gives the node something to open and close.
        KnowledgePointAnalyze node = point(4, "第四级");
        node.children.add(point(5, "第五级"));
        LinkedList<KnowledgePointAnalyze> points = new LinkedList<>();
        points.add(node);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        HomeAnalysisListAdapter adapter = new HomeAnalysisListAdapter();
        list.setAdapter(adapter);
        adapter.addAll(points);
        screen.setContentView(list);
        // Measuring and laying out by hand creates the row views at once, so getChildAt(0) is not
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        row.findViewById(R.id.classic_error_container).performClick(); // opens
        row.findViewById(R.id.classic_error_container).performClick(); // closes
        // Robolectric's drawable shadow reports the resource id the background was loaded from, so
        // the test compares resources rather than pixels.
        assertEquals(R.mipmap.icon_classic_add_03, shadowOf(row.findViewById(R.id.imageView2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aTopLevelNodeWithoutChildrenStaysALeafWhenTapped() {
        LinkedList<KnowledgePointAnalyze> points = new LinkedList<>();
        // No child is added, so this node has nothing to open; the tap must leave its leaf icon in
        // place.
        points.add(point(1, "高血压"));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        HomeAnalysisListAdapter adapter = new HomeAnalysisListAdapter();
        list.setAdapter(adapter);
        adapter.addAll(points);
        screen.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        row.findViewById(R.id.classic_error_container).performClick();
        // Expects the leaf icon, icon_classic_04, not the add icon a closed node with children
        // shows.
        assertEquals(R.mipmap.icon_classic_04, shadowOf(row.findViewById(R.id.imageView2).getBackground()).getCreatedFromResId());
    }

    /**
     * Sets only the level and name; the children list is the one the entity starts with.
     */
    private static KnowledgePointAnalyze point(int level, String name) {
        KnowledgePointAnalyze p = new KnowledgePointAnalyze();
        p.typeLevel = level;
        p.name = name;
        return p;
    }
}
