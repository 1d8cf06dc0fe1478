/*
 * A teacher previews a book video through the course's add-video list. The test creates a course
 * for vp_teacher and adds a bookResources video row with a book ISBN. It then opens the course
 * manager and taps add video, which starts RelationVideoActivity for a result. There it searches
 * by part of the title and taps the matching row. The tap must start VideoPlayerActivity, whose
 * back button finishes it.
 */
package com.rw.learning.zengzhi.online.reader;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.activities.CourseManagerActivity;
import com.rw.learning.platform.ui.activities.RelationVideoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Program 2's video player: a course's teacher previews a book video from the course's 添加视频 list. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aBookVideoOpensInThePlayerAndItsBackClosesIt() throws Exception {
        PlatformUiTests.course("vp_teacher", "心血管影像");
        JsonObject video = new JsonObject();
        video.addProperty("isbn", "9787117000011");
        video.addProperty("sourceid", server.Store.newId());
        video.addProperty("title", "vp心脏超声");
        video.addProperty("sourcetype", "video");
        video.addProperty("resourcetype", "mp4");
        video.addProperty("resourcelink", "video/heart.mp4");
        video.addProperty("coverImg", "video/heart.png");
        // The row is added before the course is opened, so the search below can find it.
        server.Store.table("bookResources").add(video);
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("vp_teacher", "心血管影像");
        Thread.sleep(600); // the button's click guard keeps a real-clock time
        manager.findViewById(R.id.ll_add_video).performClick();
        RelationVideoActivity videos = PlatformUiTests.openedForResult(manager, RelationVideoActivity.class);
        // The search field is taken as child 1 of searchBar, so this depends on the layout's child
        // order.
        EditText search = (EditText) ((ViewGroup) videos.findViewById(R.id.searchBar)).getChildAt(1);
        search.setText("vp心脏");
        // Sends the keyboard's search action; the query vp心脏 is the start of the video's title.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PlatformUiTests.row(videos.findViewById(R.id.recyclerView), R.id.tv_name, "vp心脏超声").performClick();

        VideoPlayerActivity player = PlatformUiTests.next(videos, VideoPlayerActivity.class);
        player.findViewById(R.id.im_back).performClick();
        // isFinishing turns true once the player calls finish, so back closes the player itself
        // rather than opening another screen.
        assertTrue(player.isFinishing());
    }
}
