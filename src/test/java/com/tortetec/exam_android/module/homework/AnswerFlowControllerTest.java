/*
 * Checks that an answer whose first upload is cut off by the network still reaches the server
 * later. The test routes HTTP through a local socket that accepts one connection and closes it,
 * then restores the proxy port. It then polls forceSubmit until the server holds a homework answer
 * row for the sitting.
 */
package com.tortetec.exam_android.module.homework;

import static com.tortetec.exam_android.ExamTests.await;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;

/** The answers of a first homework attempt stream to the server while the student answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AnswerFlowControllerTest {

    @Test
    public void anAnswerWhoseUploadFailsIsSentLater() throws Exception {
        ExamTests.begin();
        ExamTests.clear("examTasks", "homeworkAnswers");
        // A nanoTime-based sitting id keeps this run's row apart from any row left by earlier
        // runs.
        String sitting = "h" + System.nanoTime();
        ExamTests.row("examTasks", "{id:'t1',examStudentId:'" + sitting + "',userId:'10001',status:2}");
        AnswerFlowController flow = new AnswerFlowController(true, "t1", sitting, "1", 1, Collections.emptyList(), code -> { });
        String proxyPort = System.getProperty("http.proxyPort");
        // Port 0 picks a free port; a backlog of 1 on the loopback address keeps the socket local.
        try (ServerSocket down = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(down.getLocalPort()));
            flow.addToFlowListWithCheck("{questionId:'q1',questionType:'Choice',answerList:['D']}");
            down.setSoTimeout(5000);
            // setSoTimeout bounds the wait for the upload's connection to five seconds.
            down.accept().close(); // the network drops the upload
        } finally {
            // Restoring the earlier port lets the retries reach the server again.
            System.setProperty("http.proxyPort", proxyPort);
        }
        // Each poll calls forceSubmit again, so the test passes once a retry lands the row.
        await(() -> {
            flow.forceSubmit();
            return server.Store.find("homeworkAnswers", "examStudentId", sitting) != null;
        });
    }
}
