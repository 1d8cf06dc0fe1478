package com.obnerio.mine;

import static com.obnerio.ShellTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My messages: the course tab lists the push log; a tap marks it read and opens what it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MessageActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void aTeacherVerifyMessageOpensTheQualificationScreen() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        JsonObject m = new JsonObject();
        m.addProperty("id", "9001");
        m.addProperty("UserName", "student");
        m.addProperty("type", "course");
        m.addProperty("pushcontent", "您的教师资质审核已完成");
        m.addProperty("addtime", "2024-03-01 10:00:00");
        m.addProperty("readflag", "0");
        m.addProperty("action", "teacherVerify");
        server.Store.table("messages").add(m);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertFalse(activity.findViewById(R.id.repeat_commit).isShown()); // nothing here resubmits
        await(() -> list.getChildCount() > 0);
        assertEquals("您的教师资质审核已完成", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());

        ShellTests.tapOn(list.getChildAt(0).findViewById(R.id.tvContent)); // the message's text: the row takes the tap
        assertEquals(TeacherAuthenticationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        await(() -> "1".equals(m.get("readflag").getAsString()));
    }
}
