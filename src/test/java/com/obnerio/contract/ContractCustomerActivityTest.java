/*
 * Checks the help flow. ContractCustomerActivity loads a two-item list from the server, and a tap
 * on the first item starts ConstractCustomerDetailActivity with that item's id. The detail screen
 * then renders the entry's HTML into its WebView. The captured Intent is fed straight into the
 * detail activity, so the extra the list sends is exactly what the detail screen reads.
 */
package com.obnerio.contract;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.main.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Help: the list from UsingHelpList, an entry opened with UsingHelpDetail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ContractCustomerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void opensAHelpEntry() throws Exception {
        ShellTests.signIn("student", "123456");
        ContractCustomerActivity list = Robolectric.buildActivity(ContractCustomerActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // The list arrives asynchronously, so await polls until the adapter holds both entries.
        await(() -> recycler.getAdapter().getItemCount() == 2);
        // Robolectric lays out nothing by itself; without measure and layout the RecyclerView
        // binds no holders and findViewHolderForAdapterPosition(0) returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        click(recycler.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ConstractCustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        ConstractCustomerDetailActivity page = Robolectric.buildActivity(ConstractCustomerDetailActivity.class, detail).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The shadow records the last loadDataWithBaseURL call and holds null until the page
        // content has been loaded.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("12位激活码"));
    }
}
