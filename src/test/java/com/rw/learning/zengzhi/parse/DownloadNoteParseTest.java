/*
 * call sends one sync command through HttpUtil with the JSON body as a single "json" form field.
 * It then polls the main looper until the listener stores a result. onResult stores the
 * TaskEntity's outObject, what the given parse produced; onError stores "error". The first test
 * uploads one note and downloads it again. It checks that DownloadNoteParse maps the server's
 * fields onto NoteBean: page index 7 becomes "CHP7", type_body becomes 1, highlight 1 becomes
 * true, and status 3 comes back. The second shows that a refused download yields the server's
 * message.
 */
package com.rw.learning.zengzhi.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rw.learning.zengzhi.reader.NoteBean;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.ParseInfo;
import com.wlx.common.http.TaskEntity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Syncing notes: a note sent up with uploadNotes comes back down as the reader's NoteBean. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadNoteParseTest {

    /**
     * Only the command name is appended, so every call goes to the same action with a different
     * command.
     */
    private static final String SYNC = "http://sync.example/books/zzfw_mobile.zaction?command=";

    @BeforeClass
    public static void startServer() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    private static Object call(String command, String json, ParseInfo parse) throws Exception {
        // Filled from the listener; null means no answer yet.
        AtomicReference<Object> done = new AtomicReference<>();
        List<NameValuePair> params = Collections.<NameValuePair>singletonList(new BasicNameValuePair("json", json));
        HttpUtil.AddTaskToQueueHead(SYNC + command, params, 1, parse, new TaskEntity.OnResultListener() {
            @Override
            public void onResult(Object result) {
                done.set(((TaskEntity) result).outObject);
            }

            @Override
            public void onError(Object result) {
                // A refusal that the parse reports through onResult is not caught here; its
                // outObject is returned instead, as the refusal test relies on.
                done.set("error");
            }
        });
        // Up to 4000 rounds 5 ms apart, about 20 s plus idle time; the result is null on timeout.
        for (int i = 0; i < 4000 && done.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return done.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadedNoteComesBackAsTheReadersNote() throws Exception {
        // The upload's own result is not checked; only the note it stores on the server matters.
        // It goes up with server_note_id "-1", and the download must return a different id.
        call("uploadNotes", "{\"Notes\":[{\"uuid\":\"n-1\",\"UserName\":\"teacher\",\"server_book_id\":\"101\","
                + "\"server_note_id\":\"-1\",\"selected_text\":\"肺炎\",\"page_index\":\"7\",\"is_highlight\":1,"
                + "\"article_type\":\"type_body\",\"note_content\":\"复习\",\"Identifier\":\"c7\"}]}", new SyncResultParse());

        List<NoteBean> notes = (List<NoteBean>) call("downloadNotes", "{\"UserName\":\"teacher\"}", new DownloadNoteParse());
        assertEquals(1, notes.size());
        NoteBean note = notes.get(0);
        assertEquals("n-1", note.uuid);
        // page_index "7" comes back as "CHP7".
        assertEquals("CHP7", note.pageIndex);
        // article_type "type_body" parses to 1.
        assertEquals(1, note.articleType);
        assertTrue(note.isHighLight);
        assertEquals("c7", note.identifier);
        assertEquals(3, note.status);
        assertTrue(!"-1".equals(note.noteId));
    }

    @Test
    public void refusalGivesTheServersMessage() throws Exception {
        // With no UserName, the download's result object is the server's message "no user" rather
        // than a list.
        assertEquals("no user", call("downloadNotes", "{}", new DownloadNoteParse()));
    }
}
