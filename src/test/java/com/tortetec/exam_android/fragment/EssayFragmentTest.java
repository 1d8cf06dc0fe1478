/*
 * Checks EssayFragment's answer field for one stored essay question. Setup inserts the question
 * under a paper id built from System.nanoTime, so each run uses its own paper. The field must give
 * back typed text unchanged, and answering must leave the stored question's type as Essay.
 */
package com.tortetec.exam_android.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.Subject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** An essay question's answer field: what the student types is kept on the device and comes back when the question shows again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EssayFragmentTest {
    private Subject question;
    private String paper;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        paper = "t" + System.nanoTime();
        question = new Subject();
        question.id = "q5";
        question.name = "简述高血压的诊断依据";
        question.type = "Essay";
        question.questionModelName = "问答题";
        // The question must be stored under the paper before a fragment is built for it.
        new SubjectService().insert(Collections.singletonList(question), paper);
    }

    private EditText answer() {
        // Each call hosts a new fragment from newInstance, so a second call reads the field back
        // through whatever the first fragment kept for this paper.
        return ExamTests.host(EssayFragment.newInstance(question, paper)).findViewById(R.id.answer_et);
    }

    @Test
    public void aTypedAnswerComesBackAsTyped() {
        // The text mixes Chinese, a ≥ sign, a slash, digits, commas, parentheses and double
        // quotes. Any escaping or trimming in the kept answer would change it.
        String typed = "血压 ≥ 140/90 mmHg, 非同日测量 3 次 (\"诊室血压\")";
        answer().setText(typed);
        assertEquals(typed, answer().getText().toString());
    }

    @Test
    public void anAnsweredQuestionStaysAnEssay() {
        answer().setText("高血压");
        // Answering must not change the stored question's type. get(0) reads the only question
        // inserted for this paper.
        assertEquals("Essay", new SubjectService().findAll(paper).get(0).type);
    }
}
