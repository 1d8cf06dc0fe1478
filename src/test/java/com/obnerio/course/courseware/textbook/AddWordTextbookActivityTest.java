package com.obnerio.course.courseware.textbook;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The textbook tab of "add a textbook / PBL / image-text unit" lists the textbooks (cmd=literatureList). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddWordTextbookActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
    }

    @Test
    public void aListedTextbookOpensForReading() throws Exception {
        AddWordTextbookActivity activity = Robolectric.buildActivity(AddWordTextbookActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        click(activity.findViewById(R.id.tab3));
        Fragment textbooks = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddTextbookFragment) {
                textbooks = f;
            }
        }
        RecyclerView list = textbooks.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("内科学", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        click(first.findViewById(R.id.parent_view));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LookRelationTextbookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9787117000011", next.getStringExtra("eisbn"));
    }
}
