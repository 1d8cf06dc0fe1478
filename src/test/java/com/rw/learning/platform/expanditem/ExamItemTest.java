/*
 * Runs a course's exam units against the server's Store tables. Each test seeds courses, classes,
 * members, papers, releases or sittings, signs in, and hosts CourseFragment. It then clicks a
 * course row, builds the course activity from the started Intent, and clicks a unit row. It ends
 * by waiting for a toast, a Store row, or text in the next screen. The 600 ms sleeps before row
 * clicks get past the rows' real-clock click guard. One test swaps xUtils' HttpManager for
 * AndroidLikeHttp so a download can finish; cleanUp destroys the opened activity and restores the
 * manager.
 */
package com.rw.learning.platform.expanditem;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.tortetec.exam_android.ExamTests;
import com.rw.learning.platform.ui.activities.CourseManagerActivity;
import com.rw.learning.platform.ui.activities.StudentCourseActivity;
import com.rw.learning.platform.ui.fragments.CourseFragment;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.zengzhi.login.UserBean;
import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;
import com.tortetec.exam_android.activity.HomeWorkAnalysisActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Homework of a class, student: a released exam unit that has not begun, one past its deadline, an open one (downloaded,
 * then answered) and a handed-in one (its analysis); teacher: a course's exam unit opens its paper.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamItemTest {
    /**
     * The course activity each test last built, kept so cleanUp can destroy it once the test ends.
     */
    private ActivityController<? extends Activity> opened;
    /**
     * The HttpManager in place before the swap; set only by the test that installs
     * AndroidLikeHttp, so only then is it restored.
     */
    private HttpManager xHttp;

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        if (opened != null) {
            opened.destroy(); // its list leaves the event bus
        }
        if (xHttp != null) {
            // Puts xUtils' own manager back, so later tests do not keep going through
            // AndroidLikeHttp.
            x.Ext.setHttpManager(xHttp);
        }
        PlatformUiTests.cleanUp();
    }

    /**
     * Seeds a unit of type "1" in the course, plus a release of it to the class with its begin and
     * end, and a new exam task id; returns the release id. The minute pattern drops seconds, so a
     * begin of now plus one day is stored as tomorrow at the current minute.
     */
    private static String released(String courseId, String classId, String name, long beginMs, long endMs) {
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        JsonObject unit = new JsonObject();
        unit.addProperty("courseitemid", server.Store.newId());
        unit.addProperty("courseid", courseId);
        unit.addProperty("name", name);
        unit.addProperty("type", "1");
        server.Store.table("courseItems").add(unit);
        JsonObject x = new JsonObject();
        x.addProperty("id", server.Store.newId());
        x.addProperty("classid", classId);
        x.addProperty("courseitemid", unit.get("courseitemid").getAsString());
        x.addProperty("begindate", minute.format(new Date(beginMs)));
        x.addProperty("enddate", minute.format(new Date(endMs)));
        x.addProperty("examtaskid", server.Store.newId());
        server.Store.table("releases").add(x);
        return x.get("id").getAsString();
    }

    @Test
    public void homeworkNotBegunOrPastItsDeadlineSaysSoAndATakenOneIsRecorded() throws Exception {
        PlatformUiTests.newAccount("student", "rel6_pupil", "123456");
        String courseId = server.Store.newId();
        JsonObject course = new JsonObject();
        course.addProperty("courseid", courseId);
        course.addProperty("name", "药理学");
        course.addProperty("creater", "teacher");
        server.Store.table("courses").add(course);
        String classId = server.Store.newId();
        JsonObject c = new JsonObject();
        c.addProperty("id", classId);
        c.addProperty("name", "药理一班");
        c.addProperty("courseid", courseId);
        c.addProperty("creator", "teacher");
        c.addProperty("status", "1");
        server.Store.table("classes").add(c);
        JsonObject member = new JsonObject();
        member.addProperty("classid", classId);
        member.addProperty("username", "rel6_pupil");
        server.Store.table("classMembers").add(member);
        long now = System.currentTimeMillis();
        // 86400000 ms is one day: the first release runs from tomorrow to the day after, so it has
        // not begun; the second ran from two days ago to yesterday, so it is past its deadline.
        released(courseId, classId, "下周的作业", now + 86400000L, now + 2 * 86400000L);
        String pastId = released(courseId, classId, "上周的作业", now - 2 * 86400000L, now - 86400000L);
        PlatformUiTests.signIn("rel6_pupil", "123456");
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, "药理学").performClick();
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity on the next
        // line can still take it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Built from the recorded Intent, so the course screen receives whatever extras the row
        // click put in it.
        ActivityController<StudentCourseActivity> student = Robolectric.buildActivity(StudentCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        opened = student;
        // The unit list lives in the CourseManagerFragment found by its class name as tag; its
        // view exists only once setup has run.
        RecyclerView units = student.get().getSupportFragmentManager().findFragmentByTag(CourseManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);

        // Waits past the rows' click guard, which keeps a real-clock time, so this click is not
        // ignored as too quick.
        Thread.sleep(600);
        PlatformUiTests.row(units, R.id.tv_name, "下周的作业").performClick();
        awaitToast("当前作业还没开始");
        View past = PlatformUiTests.row(units, R.id.tv_name, "上周的作业");
        // Checked before the click, so the later change to GONE shows the click itself marked the
        // unit as taken.
        assertEquals(View.VISIBLE, past.findViewById(R.id.iv_notice_news).getVisibility()); // not taken yet
        Thread.sleep(600);
        past.performClick();
        awaitToast("作业提交已截止，可在“题库”模块中继续练习");
        // Even past its deadline, the click makes the app record a download in examDownloads,
        // keyed by the release id, under the signed-in pupil's name.
        await(() -> server.Store.find("examDownloads", "CourseItemPrivID", pastId) != null);
        assertEquals("rel6_pupil", server.Store.find("examDownloads", "CourseItemPrivID", pastId).get("UserName").getAsString());
        await(() -> past.findViewById(R.id.iv_notice_news).getVisibility() == View.GONE);
    }

    @Test
    public void aTeachersExamUnitOpensItsPaperAtTheFirstQuestion() throws Exception {
        PlatformUiTests.newAccount("teacher", "hw6_teacher", "654321");
        JsonObject paper = new JsonObject();
        paper.addProperty("id", server.Store.newId());
        // The paper is tied to the teacher through the UserID that newAccount stored in the users
        // table.
        paper.addProperty("userId", server.Store.find("users", "UserName", "hw6_teacher").get("UserID").getAsString());
        paper.addProperty("paperName", "hw6心电图测验");
        // One Choice question of model A1 with two choices and answer A; the test later waits for
        // its text on the opened screen.
        paper.add("questions", JsonParser.parseString("[{\"id\":\"" + server.Store.newId() + "\",\"type\":\"Choice\",\"modelName\":\"A1\","
                + "\"name\":\"窦性心律的频率是\",\"questionNum\":\"1\",\"questionTypeName\":\"诊断学\",\"answerResolve\":\"\",\"choiceList\":[\"60-100次/分\",\"40-60次/分\"],\"answer\":[\"A\"],\"score\":\"5\"}]"));
        server.Store.table("tPapers").add(paper);
        JsonObject course = new JsonObject();
        course.addProperty("courseid", server.Store.newId());
        course.addProperty("name", "诊断学hw6");
        course.addProperty("creater", "hw6_teacher");
        server.Store.table("courses").add(course);
        JsonObject unit = new JsonObject();
        unit.addProperty("courseitemid", server.Store.newId());
        unit.addProperty("courseid", course.get("courseid").getAsString());
        unit.addProperty("name", "hw6心电图测验");
        unit.addProperty("type", "1");
        // resourceid links this unit to the seeded paper, which is what the opened screen shows.
        unit.addProperty("resourceid", paper.get("id").getAsString());
        server.Store.table("courseItems").add(unit);
        // signIn returns the user whose UserID is copied into the preference below.
        UserBean<?> user = PlatformUiTests.signIn("hw6_teacher", "654321");
        // the exam module reads the signed-in user where the login screen leaves it (PreferenceUtil's file; its
        // static instance may still hold an earlier test's application, so the file is written directly)
        RuntimeEnvironment.getApplication().getSharedPreferences("elnelio_zengzhi", 0).edit()
                .putString("currentUserId", user.getUserID()).commit();
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        // The teacher's own course, whose creater is this teacher, is looked for in the manager
        // list rather than the student course list.
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, "诊断学hw6").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        opened = Robolectric.buildActivity(CourseManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Thread.sleep(600); // the row's click guard keeps a real-clock time
        PlatformUiTests.row(opened.get().findViewById(R.id.recyclerView), R.id.tv_name, "hw6心电图测验").performClick();
        Activity shown = PlatformUiTests.next(opened.get(), PractiseInfoActivity.class);
        TextView modelName = shown.findViewById(R.id.modelName);
        // A1 is shown with a suffix as the model name, so this text appearing means the paper's
        // first question was loaded.
        await(() -> "A1型题".contentEquals(modelName.getText()));
        await(() -> ExamTests.find(shown.getWindow().getDecorView(), "窦性心律的频率是", false) != null);
    }

    /**
     * A class of a new course with the signed-in student in it, and one homework released to it that began an hour ago
     * and ends tomorrow: its unit's paper (one question) and the student's sitting of it (Exam's "examTasks", status 2
     * open, 3 handed in). Gives the sitting.
     */
    private static JsonObject homework(String pupil, String courseName, String name, int status) throws Exception {
        // Each sitting gets its own pupil, course, class and paper, so the two tests using this
        // helper do not see each other's rows.
        PlatformUiTests.newAccount("student", pupil, "123456");
        String userId = server.Store.find("users", "UserName", pupil).get("UserID").getAsString();
        JsonObject course = new JsonObject();
        course.addProperty("courseid", server.Store.newId());
        course.addProperty("name", courseName);
        course.addProperty("creater", "teacher");
        server.Store.table("courses").add(course);
        JsonObject c = new JsonObject();
        c.addProperty("id", server.Store.newId());
        c.addProperty("name", courseName + "一班");
        c.addProperty("courseid", course.get("courseid").getAsString());
        c.addProperty("creator", "teacher");
        c.addProperty("status", "1");
        server.Store.table("classes").add(c);
        JsonObject member = new JsonObject();
        member.addProperty("classid", c.get("id").getAsString());
        member.addProperty("username", pupil);
        server.Store.table("classMembers").add(member);
        JsonObject paper = new JsonObject();
        paper.addProperty("id", server.Store.newId());
        paper.addProperty("paperName", name);
        paper.add("questions", JsonParser.parseString("[{\"id\":\"hw8q1\",\"type\":\"Choice\",\"modelName\":\"A1\","
                + "\"name\":\"第一心音标志着\",\"questionNum\":\"1\",\"choiceList\":[\"心室收缩开始\",\"心室舒张开始\"],\"answer\":[\"A\"],\"score\":\"5\"}]"));
        server.Store.table("tPapers").add(paper);
        long now = System.currentTimeMillis();
        // The release runs from one hour ago (3600000 ms) to one day ahead, so the homework is
        // open; the unit found through the release then gets the paper as its resourceid.
        JsonObject release = server.Store.find("releases", "id", released(course.get("courseid").getAsString(), c.get("id").getAsString(), name, now - 3600000L, now + 86400000L));
        server.Store.find("courseItems", "courseitemid", release.get("courseitemid").getAsString()).addProperty("resourceid", paper.get("id").getAsString());
        // The key and question type for hw8q1, one question worth 5, match the single question of
        // the paper seeded above.
        JsonObject sitting = JsonParser.parseString("{questionTotal:'1',totalScore:'5',modelScores:{'A1':'5'},key:{hw8q1:['A']},questionTypes:{hw8q1:'A1'}}").getAsJsonObject();
        // The sitting's id is the release's examtaskid, which is what joins the release to this
        // sitting.
        sitting.addProperty("id", release.get("examtaskid").getAsString());
        sitting.addProperty("name", name);
        // nanoTime keeps examStudentId distinct between sittings; the attempt row in the analysis
        // test joins on it.
        sitting.addProperty("examStudentId", "hw8_" + System.nanoTime());
        sitting.addProperty("userId", userId);
        sitting.addProperty("status", status);
        // The deadline as a millisecond count in a string, one day from now, the same as the
        // release's end.
        sitting.addProperty("endTimeStamp", String.valueOf(now + 86400000L));
        server.Store.table("examTasks").add(sitting);
        PlatformUiTests.signIn(pupil, "123456");
        // the exam module reads the signed-in user from the login screen's preference (see the teacher's test)
        RuntimeEnvironment.getApplication().getSharedPreferences("elnelio_zengzhi", 0).edit().putString("currentUserId", userId).commit();
        PlatformUiTests.forgetCoursesBut(null);
        PlatformUiTests.tickClock();
        return sitting;
    }

    /** The course's screen (StudentCourseActivity) opened from the course tab, as the student sees it. */
    private ActivityController<StudentCourseActivity> course(String courseName) throws Exception {
        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course), R.id.tv_course_name, courseName).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<StudentCourseActivity> student = Robolectric.buildActivity(StudentCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Kept in opened so cleanUp destroys this activity too.
        opened = student;
        Thread.sleep(600); // the row's click guard keeps a real-clock time
        return student;
    }

    /**
     * Looks up the same fragment tag as the first test, so it is valid only after the controller's
     * setup.
     */
    private static RecyclerView units(ActivityController<StudentCourseActivity> student) {
        return student.get().getSupportFragmentManager().findFragmentByTag(CourseManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void anOpenHomeworkIsDownloadedAndOpensAtItsFirstQuestion() throws Exception {
        homework("hw8_pupil", "生理学hw8", "hw8心音测验", 2);
        // a device with WiFi (the download asks for it) and its storage
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of type WIFI, marked available, is what ConnectivityManager now
        // reports as the active one.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The write permission and mounted external storage let the download save its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Saved before the swap so cleanUp can reinstate it.
        xHttp = x.http();
        // From here on, every xUtils call goes through AndroidLikeHttp, which changes only gets
        // made with DownloadCallback.
        x.Ext.setHttpManager(new AndroidLikeHttp(xHttp));

        ActivityController<StudentCourseActivity> student = course("生理学hw8");
        RecyclerView units = units(student);
        units.getLayoutParams().height = 1920; // the download's progress reaches only rows in view: rows are kept laid out
        PlatformUiTests.row(units, R.id.tv_name, "hw8心音测验").performClick(); // not downloaded yet: the unit's sheet
        // The sheet's download button starts the unit's download through xUtils, reaching Download
        // by way of AndroidLikeHttp.
        PlatformUiTests.sheet(student.get()).findViewById(R.id.courseware_download).performClick();
        await(() -> {
            View row = PlatformUiTests.shown(units, R.id.tv_name, "hw8心音测验");
            // shown gives null while the row is not laid out, so the wait repeats until the row is
            // visible and both indicators are hidden.
            return row != null && row.findViewById(R.id.im_not_download).getVisibility() == View.GONE
                    && row.findViewById(R.id.rl_progress).getVisibility() == View.GONE;
        }); // downloaded and unzipped
        Thread.sleep(600);
        PlatformUiTests.row(units, R.id.tv_name, "hw8心音测验").performClick(); // examStart, then the answering screen
        Activity answering = PlatformUiTests.openedForResult(student.get(), DoHomeWorkSubjectActivity.class);
        await(() -> ExamTests.find(answering.getWindow().getDecorView(), "第一心音标志着", false) != null);
    }

    @Test
    public void aHandedInHomeworkOpensItsAnalysis() throws Exception {
        JsonObject sitting = homework("hw8_done", "生化hw8", "hw8糖代谢作业", 3);
        // A finished attempt scoring 4.0 of 5, joined to the sitting by manyExamId (the sitting's
        // id) and examStudentId; the analysis screen is then searched for that score.
        JsonObject attempt = JsonParser.parseString("{frequencyNum:'1',manyScoreTotal:'4.0',answerStartTime:'2026-12-17 08:10:00',"
                + "answerEndTime:'2026-12-17 08:30:00'}").getAsJsonObject();
        attempt.addProperty("manyExamId", sitting.get("id").getAsString());
        attempt.addProperty("examStudentId", sitting.get("examStudentId").getAsString());
        server.Store.table("homeworkAttempts").add(attempt);

        ActivityController<StudentCourseActivity> student = course("生化hw8");
        // With the sitting at status 3, the row click goes straight to HomeWorkAnalysisActivity;
        // no download sheet is involved.
        PlatformUiTests.row(units(student), R.id.tv_name, "hw8糖代谢作业").performClick();
        Activity analysis = PlatformUiTests.next(student.get(), HomeWorkAnalysisActivity.class);
        await(() -> ExamTests.find(analysis.getWindow().getDecorView(), "4.0", false) != null);
    }

    /**
     * xUtils as on a device. The platform's DownloadCallback.beforeRequest reads the response headers, which connects,
     * just before xUtils' HttpRequest.sendRequest sets the request method: Android's connection takes that (or throws
     * the ProtocolException xUtils catches), the JVM's throws IllegalStateException "connect in progress", so under
     * Robolectric each of its downloads ends in its error state (5). Here xUtils gets that callback without the early
     * read; everything else goes to it.
     */
    private static final class AndroidLikeHttp implements HttpManager {
        /**
         * The xUtils manager that receives every call unchanged, except a get made with
         * DownloadCallback.
         */
        private final HttpManager real;

        AndroidLikeHttp(HttpManager real) {
            this.real = real;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
            // The callback is matched by its class name; every other get, and every post, request
            // and sync call, reaches real as given.
            if (!"com.rw.learning.platform.download.DownloadCallback".equals(callback.getClass().getName())) {
                return real.get(params, callback);
            }
            // The cast holds for DownloadCallback's File progress callback; Download wraps it so
            // that only beforeRequest changes.
            Callback.ProgressCallback<File> app = (Callback.ProgressCallback<File>) callback;
            return real.get(params, new Download(app));
        }

        @Override
        public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
            return real.post(params, callback);
        }

        @Override
        public <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
            return real.request(method, params, callback);
        }

        @Override
        public <T> T getSync(RequestParams params, Class<T> type) throws Throwable {
            return real.getSync(params, type);
        }

        @Override
        public <T> T postSync(RequestParams params, Class<T> type) throws Throwable {
            return real.postSync(params, type);
        }

        @Override
        public <T> T requestSync(HttpMethod method, RequestParams params, Class<T> type) throws Throwable {
            return real.requestSync(method, params, type);
        }

        @Override
        public <T> T requestSync(HttpMethod method, RequestParams params, Callback.TypedCallback<T> callback) throws Throwable {
            return real.requestSync(method, params, callback);
        }
    }

    /**
     * Forwards each callback to the app's DownloadCallback except beforeRequest; it also
     * implements Cancelable and RequestInterceptListener, so xUtils finds those interfaces on the
     * object it is handed.
     */
    private static final class Download implements Callback.ProgressCallback<File>, Callback.Cancelable, RequestInterceptListener {
        private final Callback.ProgressCallback<File> app;

        Download(Callback.ProgressCallback<File> app) {
            this.app = app;
        }

        @Override
        public void onWaiting() {
            app.onWaiting();
        }

        @Override
        public void onStarted() {
            app.onStarted();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            app.onLoading(total, current, isDownloading);
        }

        @Override
        public void onSuccess(File result) {
            app.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            app.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            app.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            app.onFinished();
        }

        /**
         * Cancelling goes to the wrapped callback, so the app and xUtils act on one cancelled
         * state.
         */
        @Override
        public void cancel() {
            ((Callback.Cancelable) app).cancel();
        }

        @Override
        public boolean isCancelled() {
            return ((Callback.Cancelable) app).isCancelled();
        }

        /**
         * Left empty so nothing connects before xUtils sets the request method.
         */
        @Override
        public void beforeRequest(UriRequest request) {
            // the early read of the response headers is left out (see AndroidLikeHttp)
        }

        /**
         * afterRequest still reaches the app's callback, so its handling after the request runs as
         * it would on a device.
         */
        @Override
        public void afterRequest(UriRequest request) throws Throwable {
            ((RequestInterceptListener) app).afterRequest(request);
        }
    }

}
