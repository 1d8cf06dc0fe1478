package com.obnerio;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.tortetec.exam_android.ExamTests.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.common.base.MainActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.course.R;
import com.obnerio.database.service.UserService;
import com.obnerio.shop.DetailCatalogFragment;
import com.obnerio.shop.GoodsDetailActivity;
import com.obnerio.shop.PPTDownloadActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Program 1: the seeded goods' trial PPT (第一讲 心力衰竭), opened from the shop, plays the video its page offers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class SeededPptVideoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @After
    public void wifiSettingBack() {
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_wifi_download", true);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.obnerio.download.DownloadExamOrImageTextManager.class, "instance", null); // the next test downloads afresh
    }

    /** The row of a list that shows the text. */
    private static View row(View text) {
        while (!(text.getParent() instanceof RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    @Test
    public void theTrialPptsPageVideoPlaysTheBooksVideo() throws Exception {
        MainActivity main = ShellTests.studentsShelf(); // the main screen loads the student's books: 内科学 9787117000011
        // the downloader outlives a test: an earlier test's download of this trial would be found with that test's save path
        org.robolectric.util.ReflectionHelpers.setStaticField(com.obnerio.download.DownloadExamOrImageTextManager.class, "instance", null);
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_wifi_download", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Thread.sleep(600); // the OnMultiClickListener's guard reads the real clock
        click(main.findViewById(R.id.view_gobuy)); // 商城
        View shop = main.findViewById(R.id.main_content_frame);
        await(() -> find(shop, "内科学精品课") != null);
        click(row(find(shop, "内科学精品课")));
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView catalog = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            catalog = f instanceof DetailCatalogFragment ? f.getView().findViewById(R.id.recyclerview) : catalog;
        }
        ((TabLayout) detail.findViewById(R.id.tab)).getTabAt(1).select(); // 目录
        View list = catalog;
        await(() -> find(list, "第一讲 心力衰竭") != null);
        click(row(find(list, "第一讲 心力衰竭"))); // its trial

        Intent download = shadowOf(detail).getNextStartedActivity();
        assertEquals(PPTDownloadActivity.class.getName(), download.getComponent().getClassName());
        PPTDownloadActivity downloading = Robolectric.buildActivity(PPTDownloadActivity.class, download).setup().get();
        await(downloading::isFinishing); // the deck and the media of its resource list
        PptReaderActivity reader = Robolectric.buildActivity(PptReaderActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView page = reader.findViewById(R.id.web_view);
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);

        // the player page shows the deck's pages (slides/pres.js, unpacked beside it), a page's media as buttons that ask
        // the reader to play them by name (GarneVelAndroid.playVideo): the script does not run here, so the test asks as it does
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("slides/pres.js"));
        File deck = new File(UserService.getInstance().getPptTempPath(), "1011/1011/slides/pres.js");
        Matcher offered = Pattern.compile("\"media\": \\[\"([^\"]+)\"").matcher(new String(Files.readAllBytes(deck.toPath()), StandardCharsets.UTF_8));
        assertTrue(offered.find());
        reader.playVideo(offered.group(1));
        await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent player = shadowOf(reader).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        try (InputStream in = new URL(player.getStringExtra("videoPath")).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/9787117000011/video/heart.mp4")), in.readAllBytes());
        }
    }
}
