/*
 * Drives each screen a book page can open, under Robolectric, on the sample book copied for book
 * id 101. Every test builds its screen through open, which adds the shared book id and ISBN extras
 * to the screen's own extras. Tests then read views found by id or by firstOf's depth-first
 * search, dialogs and toasts through Robolectric's shadows, and the readerlog rows that
 * ShellTests.rows returns. The server starts once per class, and setUp resets singletons and logs
 * in before copyBook runs, so copyBook and bookFile resolve the root path only after login.
 */
package com.elnelio.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.online.reader.VideoPlayerActivity;
import com.elnelio.pdfview.PDFViewActivity;
import com.elnelio.reader.ar.ARActivity;
import com.elnelio.reader.exam.ExamActivity;
import com.elnelio.reader.exam.ExamUtil;
import com.rw.learning.zengzhi.reader.exam.ExamEntity;
import com.rw.learning.zengzhi.reader.exam.Option;
import com.rw.learning.zengzhi.reader.exam.Question;
import com.rw.learning.zengzhi.reader.exam.QuestionsEntity;
import com.elnelio.reader.model.H5ModelActivity;
import com.rw.learning.zengzhi.reader.pic.HotImageBean;
import com.elnelio.reader.pic.HotPicFullScreenActivity;
import com.elnelio.reader.pic.PicFullScreenActivity;
import com.elnelio.reader.pic.PicFullScreenSeekBarActivity;
import com.elnelio.reader.question.QuestionActivity;
import com.elnelio.reader.question.ViewTextItem;
import com.rw.learning.zengzhi.reader.question.QuestionBean;
import com.elnelio.reader.speech.SpeechActivity;
import com.obnerio.ShellTests;

import cn.dolit.media.player.widget.DolitVideoView;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The screens that a book's page opens, each started with the extras that the page's bridge
 * (WebViewWrapper) gives it, on the sample book of the test data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReaderScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    /**
     * Each test gets a fresh login and fresh copies of the listed book files; files a test writes
     * itself, such as under h5, res or video, are not removed here.
     */
    @Before
    public void setUp() throws Exception {
        LocalStoreTest.resetSingletons();
        LocalStoreTest.login();
        copyBook("101");
    }

    /** The sample book of the test data, put where the download leaves a book: Root/bookId/. */
    static void copyBook(String bookId) throws Exception {
        // Each listed name is both the resource path under /com/elnelio/reader/book/ and the path
        // under Root/bookId, so xml/1_1 is copied to Root/101/xml/1_1 when bookId is 101.
        File dir = new File(UserService.getInstance().getRootPath(), bookId);
        for (String name : new String[]{"book_catalog.xml", "xml/1_1", "xml/2_1", "question/q1.xml",
                "exam/exam1.xml", "img/heart.jpg", "group/g1.htm"}) {
            File to = new File(dir, name);
            // Names such as question/q1.xml need their subfolder to exist before the copy; the
            // result of mkdirs is not checked, so a folder that still cannot be made surfaces as a
            // failure of Files.copy.
            to.getParentFile().mkdirs();
            // A missing resource gives a null stream, and Files.copy rejects a null stream with a
            // NullPointerException, which fails setUp.
            try (InputStream in = ReaderScreensTest.class.getResourceAsStream("/com/elnelio/reader/book/" + name)) {
                // REPLACE_EXISTING lets setUp copy again over files from an earlier test; without
                // it the second copy throws FileAlreadyExistsException.
                Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Only builds the path inside book 101 under the current root and creates nothing, so tests
     * that write there make the parent folders themselves.
     */
    static File bookFile(String path) {
        return new File(UserService.getInstance().getRootPath(), "101/" + path);
    }

    /**
     * The test's extras are added first and bookId, eisbn and isbn after them, so these three
     * override any same-named extra a test passes. setup() takes the activity through create,
     * start and resume and makes it visible before it is returned.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(BaseApplication.getApplication(), screen).putExtras(extras)
                .putExtra("bookId", "101").putExtra("eisbn", "9787117000011").putExtra("isbn", "9787117000011");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Pre-order search: the view itself is tested before its children, and children are tried in
     * index order, so the result is the first match in layout order; null means no match, and
     * callers use the result without a null check.
     */
    private static View firstOf(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anExerciseIsScoredOnceEveryQuestionIsAnswered() throws Exception {
        ExamActivity exam = open(ExamActivity.class, new Intent().putExtra("path", "exam/exam1.xml").putExtra("title", "练习"));
        assertEquals("/1", ((TextView) exam.findViewById(R.id.tv_page_total)).getText().toString());
        // The question is read from the data last handed to loadDataWithBaseURL of the first
        // WebView in the window, not from any text view.
        WebView question = (WebView) firstOf(exam.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(question).getLastLoadDataWithBaseURL().data.contains("慢性支气管炎的主要症状是"));

        // Committing before any answer must raise the not-answered alert.
        ShellTests.click(exam.findViewById(R.id.tv_commit));
        assertEquals(exam.getString(R.string.question_not_anwsered), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The first ViewTextItem in the window is taken as the answer to tap; after it, the result
        // message is the exam_result format filled with "1" and "1".
        ShellTests.click(firstOf(exam.getWindow().getDecorView(), ViewTextItem.class));
        ShellTests.click(exam.findViewById(R.id.tv_commit));
        assertEquals(String.format(exam.getString(R.string.exam_result), "1", "1"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Passes once any readerlog row has the command uploadAnswerInfo.
        ShellTests.await(() -> ShellTests.rows("readerlog").stream()
                .anyMatch(row -> "uploadAnswerInfo".equals(row.get("command").getAsString())));
    }

    @Test
    public void aMultipleChoiceSubQuestionIsLoggedWithTheChosenAnswers() throws Exception {
        ExamActivity exam = open(ExamActivity.class, new Intent().putExtra("path", "exam/exam1.xml").putExtra("title", "练习"));
        // Hand-built input: one TYPE_1 question whose only child is a TYPE_2 question with right
        // answers AB, two options, and chosen answers A and C.
        Question child = new Question();
        child.type = Question.TYPE_2;
        child.desc = "多选子题";
        child.answers = "AB";
        child.optionList = new ArrayList<>(Arrays.asList(new Option(), new Option()));
        child.selectAnswers.add("A");
        child.selectAnswers.add("C");
        Question question = new Question();
        question.type = Question.TYPE_1;
        question.childrenList = new ArrayList<>(Collections.singletonList(child));

        // checkQuestionAnswer is reached by reflection, and ClassParameter names List as the
        // declared type, because a lookup by the runtime class of singletonList would not match
        // the method's parameter.
        ReflectionHelpers.callInstanceMethod(exam, "checkQuestionAnswer",
                ReflectionHelpers.ClassParameter.from(List.class, Collections.singletonList(question)));
        // The row must carry the child's desc and the chosen answers joined as "A,C", which differ
        // from the right AB.
        ShellTests.await(() -> ShellTests.rows("readerlog").stream()
                .anyMatch(row -> row.toString().contains("多选子题") && row.toString().contains("A,C")));
    }

    @Test
    public void theQuestionListAsksBeforeAnIncompleteCommitAndShowsTheAnswersOnceCommitted() throws Exception {
        QuestionActivity questions = open(QuestionActivity.class, new Intent().putExtra("path", "question/q1.xml").putExtra("title", "练习"));
        ListView list = questions.findViewById(R.id.lv_question);
        // Waits until the adapter holds the single question of q1.xml before anything is tapped.
        ShellTests.await(() -> list.getAdapter().getCount() == 1);

        ShellTests.click(questions.findViewById(R.id.rl_commit));
        // With nothing answered, the alert is the not_all_answer format filled with "1" and "0".
        assertEquals(String.format(questions.getString(R.string.not_all_answer), "1", "0"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Row views exist only once the list has laid them out, so the child count is awaited
        // before firstOf searches row 0.
        ShellTests.await(() -> list.getChildCount() == 1);
        // The question text is kept before committing so the upload row can be matched to it
        // later.
        String question = ((QuestionBean) list.getAdapter().getItem(0)).question;
        ShellTests.click(firstOf(list.getChildAt(0), ViewTextItem.class));
        ShellTests.click(questions.findViewById(R.id.rl_commit));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(questions.getString(R.string.sure_to_commit), shadowOf(confirm).getMessage().toString());
        // Confirming the sure_to_commit dialog must make row 0's question text include the
        // correct-answer label.
        ShellTests.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        ShellTests.await(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_question)).getText().toString()
                .contains(questions.getString(R.string.correct_answer)));
        ShellTests.await(() -> ShellTests.rows("readerlog").stream()
                .anyMatch(row -> "uploadAnswerInfo".equals(row.get("command").getAsString()) && row.toString().contains(question)));
    }

    @Test
    public void aMultipleChoiceQuestionOfTheListIsLoggedWithTheChosenAnswers() throws Exception {
        QuestionActivity questions = open(QuestionActivity.class, new Intent().putExtra("path", "question/q1.xml").putExtra("title", "练习"));
        ListView list = questions.findViewById(R.id.lv_question);
        ShellTests.await(() -> list.getAdapter().getCount() == 1);
        // The adapter's own item is edited in place, set as multiple and selected, with right
        // answer "A,B" and answers A and C, so no option is tapped before commit.
        QuestionBean question = (QuestionBean) list.getAdapter().getItem(0);
        question.isMultiple = true;
        question.isSelect = true;
        question.rightAnswerId = "A,B";
        question.answers.add("A");
        question.answers.add("C");

        ShellTests.click(questions.findViewById(R.id.rl_commit));
        // The positive button of whatever dialog the commit opened is clicked; the logged row must
        // then hold the question text and "A,C".
        ShellTests.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ShellTests.await(() -> ShellTests.rows("readerlog").stream()
                .anyMatch(row -> row.toString().contains(question.question) && row.toString().contains("A,C")));
    }

    @Test
    public void aPictureShowsFullScreenWithItsName() throws Exception {
        ArrayList<ImageBean> images = new ArrayList<>();
        // The second argument is the text the slider test reads from tv_img_desc; the third is the
        // absolute path of the copied picture.
        images.add(new ImageBean("心脏", "图1-1", bookFile("img/heart.jpg").getPath()));
        PicFullScreenActivity pictures = open(PicFullScreenActivity.class, new Intent().putExtra("imgList", images)
                .putExtra("position", 0).putExtra("type", "img").putExtra("filePath", "img/heart.jpg"));

        assertEquals("心脏", ((TextView) pictures.findViewById(R.id.tv_img_name)).getText().toString());
        // One image in the list gives the page total "/1".
        assertEquals("/1", ((TextView) pictures.findViewById(R.id.tv_page_total)).getText().toString());
    }

    @Test
    public void anH5ModelOpensItsPage() throws Exception {
        // The page is written before the screen opens; url is its absolute path with isLocal true,
        // and the loaded URL must end with /101/h5/heart.html.
        File model = bookFile("h5/heart.html");
        model.getParentFile().mkdirs();
        Files.write(model.toPath(), "<p>心脏</p>".getBytes());
        H5ModelActivity screen = open(H5ModelActivity.class, new Intent().putExtra("url", model.getPath())
                .putExtra("isLocal", true).putExtra("title", "心脏模型").putExtra("filePath", "h5/heart.html"));

        assertEquals("心脏模型", ((TextView) screen.findViewById(R.id.jingpinall_bt)).getText().toString());
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/101/h5/heart.html"));
    }

    @Test
    public void anH5ModelWithoutAnAddressIsClosed() throws Exception {
        H5ModelActivity screen = open(H5ModelActivity.class, new Intent().putExtra("title", "心脏模型"));

        // Without a url extra, the screen must already be finishing once setup returns.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aQuestionsSectionWithoutQuestionsIsSkipped() {
        // A section built with the no-argument constructor and given no questions yields an empty
        // list rather than an error.
        ExamEntity exam = new ExamEntity();
        exam.questionsList = new ArrayList<>();
        exam.questionsList.add(new QuestionsEntity());

        assertEquals(0, ExamUtil.examToQuestion(exam).size());
    }

    @Test
    public void aQuestionsSectionWithoutInstructionsIsRead() throws Exception {
        String xml = "<exam><id>e1</id><questions><question><type>1</type><desc>无说明的题</desc></question></questions></exam>";

        // The XML has a questions section with no instructions element; bytes are taken as UTF-8
        // so the Chinese desc survives parsing.
        ExamEntity exam = ExamUtil.parseExam(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("无说明的题", ExamUtil.examToQuestion(exam).get(0).desc);
        // The parser of the other ExamUtil package must read the same XML; its result is checked
        // through questionsList and questionList directly, without examToQuestion.
        exam = com.rw.learning.zengzhi.reader.exam.ExamUtil.parseExam(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("无说明的题", exam.questionsList.get(0).questionList.get(0).desc);
    }

    @Test
    public void theArScreenShowsTheImageOfAHotSpotUnityReports() throws Exception {
        ARActivity ar = open(ARActivity.class, new Intent().putExtra("bookName", "内科学"));
        // The common path must end with the book id 101 that open adds.
        assertTrue(ar.GetCommonPath().endsWith("101"));

        // HotSpotImage is called directly with a picture path and a label; the dialog it opens
        // must show the label in tv_desc.
        ar.HotSpotImage(bookFile("img/heart.jpg").getPath(), "心尖");
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        assertEquals("心尖", desc.getText().toString());
    }

    @Test
    public void aSpeechExerciseShowsItsTextAndReportsAnEvaluationThatFails() throws Exception {
        SpeechActivity speech = open(SpeechActivity.class, new Intent().putExtra("speechContent", "Good morning"));
        assertEquals("Good morning", ((TextView) speech.findViewById(R.id.tv_speech_content)).getText().toString().trim());
        // Recording permission is granted after setup and before the record button is tapped.
        shadowOf(speech.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // While it records, the screen re-posts its clock without delay, so the looper is run task by
        // task: the tap's debounce reset and its message, then the clock, the reset and the stop.
        View record = speech.findViewById(R.id.center_btn_bg);
        ShellTests.click(speech.findViewById(R.id.tv_speech_content)); // re-arms butterknife's debounce
        record.performClick();
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        record.performClick();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Runs whatever is left on the main looper so the failure toast is posted; the expected
        // text is a literal, not a string resource.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请求失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileThatIsNoPdfIsReportedAndClosed() throws Exception {
        File pdf = bookFile("res/guide.pdf");
        pdf.getParentFile().mkdirs();
        // Plain text saved under a .pdf name must make the screen toast open_pdf_error and finish.
        Files.write(pdf.toPath(), "not a pdf".getBytes());
        PDFViewActivity screen = open(PDFViewActivity.class, new Intent().putExtra("pdfPath", pdf.getPath()).putExtra("pdfName", "诊疗指南"));

        assertEquals(BaseApplication.getApplication().getString(R.string.open_pdf_error), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLocalWebPageOpensWithItsTitle() throws Exception {
        File html = bookFile("res/intro.html");
        html.getParentFile().mkdirs();
        Files.write(html.toPath(), "<p>病例</p>".getBytes());
        WebActivity screen = open(WebActivity.class, new Intent().putExtra("url", html.getPath()).putExtra("isLocal", true).putExtra("title", "病例讨论"));

        assertEquals("病例讨论", ((TextView) screen.findViewById(R.id.jingpinall_bt)).getText().toString());
        String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url.startsWith("file://") && url.endsWith("/101/res/intro.html"));
    }

    @Test
    public void aWebPageWithoutAUrlIsReportedAndClosed() throws Exception {
        // A missing url must toast request_error and finish the screen.
        WebActivity screen = open(WebActivity.class, new Intent().putExtra("title", "病例讨论"));

        assertEquals(BaseApplication.getApplication().getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVideoPlaysUnderItsName() throws Exception {
        File video = bookFile("video/heart.mp4");
        video.getParentFile().mkdirs();
        // 1024 zero bytes stand as the local file; only the title is checked, not playback.
        Files.write(video.toPath(), new byte[1024]);
        VideoPlayerActivity player = open(VideoPlayerActivity.class, new Intent().putExtra("videoPath", video.getPath())
                .putExtra("videoName", "心脏听诊").putExtra("isLocalFile", true).putExtra("isUseEncryPath", false));

        assertEquals("心脏听诊", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aHotSpotImageWithoutItsSpotsShowsThePictureAndSaysSo() throws Exception {
        HotImageBean hot = new HotImageBean();
        hot.filePath = bookFile("img/heart.jpg").getPath();
        HotPicFullScreenActivity screen = open(HotPicFullScreenActivity.class, new Intent().putExtra("hotImageBean", hot)
                .putExtra("filePath", "img/heart.xml").putExtra("resourceName", "心脏"));

        ShellTests.await(() -> screen.getString(R.string.xml_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hot_point_view).getVisibility());
    }

    @Test
    public void aSliderShowsThePictureOfTheStepTapped() throws Exception {
        ArrayList<ImageBean> images = new ArrayList<>();
        // The first step has an empty description and the second has one, so the tap also checks
        // that tv_img_desc changes.
        images.add(new ImageBean("收缩期", "", bookFile("img/heart.jpg").getPath()));
        images.add(new ImageBean("舒张期", "心室充盈", bookFile("img/heart.jpg").getPath()));
        PicFullScreenSeekBarActivity slider = open(PicFullScreenSeekBarActivity.class, new Intent().putExtra("imgList", images));
        assertEquals("收缩期", ((TextView) slider.findViewById(R.id.tv_img_name)).getText().toString());

        // Child 1 of csb_pic is the second step; tapping it must switch the name and description
        // to the second image.
        ShellTests.click(((ViewGroup) slider.findViewById(R.id.csb_pic)).getChildAt(1));
        assertEquals("舒张期", ((TextView) slider.findViewById(R.id.tv_img_name)).getText().toString());
        assertEquals("心室充盈", ((TextView) slider.findViewById(R.id.tv_img_desc)).getText().toString());
    }

    @Test
    public void anOnlineVideoPlaysFromTheServedEditionAndOneOfABookNotServedIsReported() throws Exception {
        // No isLocalFile extra is passed; with the book's ISBN the player must reach playing,
        // while the unknown ISBN opened next must finish with get_online_resourse_error.
        VideoPlayerActivity player = open(VideoPlayerActivity.class, new Intent().putExtra("mEisbn", "9787117000011")
                .putExtra("videoPath", "video/heart.mp4").putExtra("videoName", "心脏听诊"));
        DolitVideoView video = player.findViewById(R.id.video_view);
        ShellTests.await(video::isPlaying);

        VideoPlayerActivity missing = open(VideoPlayerActivity.class, new Intent().putExtra("mEisbn", "9780000000000")
                .putExtra("videoPath", "video/heart.mp4").putExtra("videoName", "心脏听诊"));
        ShellTests.await(missing::isFinishing);
        assertEquals(missing.getString(R.string.get_online_resourse_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuestionBankWhosePaperIsMissingIsReportedAndClosed() throws Exception {
        // tk/paper1 is not among the files copyBook places, so the paper is absent and the screen
        // must finish with the literal toast.
        TkExamActivity bank = open(TkExamActivity.class, new Intent().putExtra("path", "tk/paper1").putExtra("resourceName", "题库"));

        ShellTests.await(bank::isFinishing);
        assertEquals("试卷文件不存在或已损坏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStatementShowsTheVersionAndClosesOnBack() throws Exception {
        // Built without open, so none of the book extras are given.
        StatementActivity statement = Robolectric.buildActivity(StatementActivity.class).setup().get();
        String version = ((TextView) statement.findViewById(R.id.tv_version)).getText().toString();
        // The version text is the assertion message, so a failure shows what was displayed; it
        // must be non-empty and contain the package's versionName.
        assertTrue(version, !version.isEmpty() && version.contains(statement.getPackageManager()
                .getPackageInfo(statement.getPackageName(), 0).versionName));

        // The back view must finish the screen.
        ShellTests.click(statement.findViewById(R.id.im_back));
        assertTrue(statement.isFinishing());
    }
}
