/*
 * Shows one quiz for a book chapter: it loads questions from an XML file, lets the learner answer
 * them in a list, and on commit grades every question and sends the results as logs. Intent extras
 * read in onCreate supply the file path, the book id and the metadata that goes with each log.
 * findView builds the adapter that the list and every later step share, and initData then fills it
 * through refreshQuestion, which rereads the file so answering can start over. After the first
 * load the commit and refresh buttons swap visibility, so only one of them is shown at a time.
 */
package com.rw.learning.zengzhi.reader.question;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.zengzhi.parse.QuestionParse;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.log.DataSendUtil;
import com.rw.learning.zengzhi.reader.log.QuestionLog;
import com.rw.learning.zengzhi.unity.AESCryptArticle;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DirectoryUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity {

	private ImageView tvBack;
	private TextView tvTitle;
	private ListView lvQuestion;

	private RelativeLayout rlCommit;
	private RelativeLayout rlRefreshAnswer;

	private QuestionAdapter mAdapter;

	private ArrayList<QuestionBean> list = new ArrayList<QuestionBean>();
	private String mBookId;
	private String path;
	private String title;
	private String articleTitle;
	private String belongTitle;
	private String identifer;
	private String eisbn;

	private String desc;
	private String name;
	private String location;
	/**
	 * Chooses where the question file comes from and whether it is decrypted; it is false when the
	 * extra is missing.
	 */
	private boolean isOnline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		path = getIntent().getStringExtra("path");
		title = getIntent().getStringExtra("title");
		mBookId = getIntent().getStringExtra("bookId");
		articleTitle = getIntent().getStringExtra("articleTitle");
		belongTitle = getIntent().getStringExtra("belongTitle");
		identifer  = getIntent().getStringExtra("identifier");
		eisbn = getIntent().getStringExtra("eisbn");
		
		desc = getIntent().getStringExtra("desc");
		name = getIntent().getStringExtra("name");
		location = getIntent().getStringExtra("location");
		isOnline = getIntent().getBooleanExtra("isOnline", false);
		// The extras are read before super.onCreate, so the fields are set before anything the
		// base class runs; findView in particular hands mBookId to the adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
	}

	@Override
	protected void findView() {
		tvBack = (ImageView) findViewById(R.id.tv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lvQuestion = (ListView) findViewById(R.id.lv_question);
		rlCommit = (RelativeLayout) findViewById(R.id.rl_commit);
		rlRefreshAnswer = (RelativeLayout) findViewById(R.id.rl_refresh);
		mAdapter = new QuestionAdapter(this, mBookId);
		lvQuestion.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {

		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rlCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Recounts the answered questions first, because answerCount is only updated by
				// this call and the comparison below would otherwise use a stale count.
				mAdapter.checkAllQuestionAnswered();
				if (mAdapter.getAnswerCount() != list.size()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
					// The message is filled with the total and then the answered count, so 10
					// questions with 7 answered supplies 10 and 7 in that order.
					builder.setMessage(String
							.format(getString(R.string.not_all_answer),
									list.size(), mAdapter.getAnswerCount()));

					builder.setTitle(R.string.commit);

					builder.setPositiveButton(R.string.certain,
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							});

					builder.create().show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
					builder.setMessage(R.string.sure_to_commit);

					builder.setTitle(R.string.commit);

					builder.setPositiveButton(R.string.certain,
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The adapter switches into result mode first, so the list
									// shows marks and correct answers and ignores further taps.
									mAdapter.commit();
									List<QuestionLog> questionLogList = new ArrayList<QuestionLog>();
									for (QuestionBean item : list) {
										QuestionLog log = new QuestionLog();
										if (!item.isMultiple) {
											// A single-choice question counts as right only when
											// the chosen id equals the stored right id.
											log.isRight = String.valueOf(item.selectAnswer.equals(item.rightAnswerId));
										} else {
											// A multiple-choice question counts as right only when
											// the chosen set matches exactly. With right ids
											// "A,C", answers [C, A] pass, [A] fails on size, and
											// [A, B] fails because C is missing.
											String [] rightAnswers = item.rightAnswerId.split(",");
											if (rightAnswers.length == item.answers.size()) {
												boolean isRight = true;
												for (int i = 0; i < rightAnswers.length; i++) {
													if (!item.answers.contains(rightAnswers[i])) {
														isRight = false;
													}
												}
												log.isRight = String.valueOf(isRight);
											} else {
												log.isRight = String.valueOf(false);
											}
										}
										// Multiple answers are logged joined with commas, in the
										// order they were tapped.
										log.answer = item.isMultiple ? TextUtils.join(",", item.answers) : item.selectAnswer;
										log.title = item.question;
										questionLogList.add(log);
									}
									rlCommit.setVisibility(View.GONE);
									rlRefreshAnswer.setVisibility(View.VISIBLE);
									
									// The logs are sent together with the book and chapter
									// metadata taken from the intent extras.
									DataSendUtil.getInstance(QuestionActivity.this).createQuestionLogAndSend(eisbn, articleTitle, belongTitle, identifer, name, desc, location, questionLogList);
								}
							});

					builder.setNegativeButton(R.string.cancel,
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.create().show();
				}
			}
		});

		rlRefreshAnswer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				refreshQuestion();
			}
		});
	}

	@Override
	protected void initData() {
		tvTitle.setText(title);
		refreshQuestion();
	}

	private void refreshQuestion() {
		// The old list is emptied and replaced by fresh beans from the file, which drops every
		// earlier selection. refreshAnswer then clears the commit flag so taps are accepted again.
		list.clear();
		list = getXMlData();
		mAdapter.setmData(list);
		mAdapter.refreshAnswer();
		mAdapter.notifyDataSetChanged();
		// Scrolls back to the first question.
		lvQuestion.setSelection(0);
		rlCommit.setVisibility(View.VISIBLE);
		rlRefreshAnswer.setVisibility(View.GONE);
	}

	/**
	 * Returns the parsed questions, or an empty list when reading, decrypting or parsing throws,
	 * since the exception is only printed.
	 */
	private ArrayList<QuestionBean> getXMlData() {
		ArrayList<QuestionBean> questionList = new ArrayList<QuestionBean>();

		InputStream is = null;
		try {
			File file;
			if (isOnline) {
				// Online books download the file first and then read it without decryption from
				// the online temp folder at /<bookId>/<path>.
				ReaderUtil.downloadServerFile(eisbn, ReaderUtil.getSourceUrl(eisbn, path), mBookId, path);
				file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath, "/" + mBookId + "/" + path);
			} else {
				file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
			}
			
			if (!isOnline) {
				// Local files are encrypted with a key derived from the file name, padded or cut to 16 chars
				String key = file.getName();
				// For example, a 10-character file name gets six '0's appended, and a 20-character
				// name keeps only its first 16 characters.
				while (key.length() < 16) {
					key = key + "0";
				}
				while (key.length() > 16) {
					key = key.subSequence(0, 16).toString();
				}
				// The whole file is decrypted in memory and re-encoded with the platform default
				// charset so the parser can read it as a stream.
				String content = new AESCryptArticle(key).decrypt(Utils2_1.getFileBytes(file));
				is = new ByteArrayInputStream(content.getBytes());
			} else {
				is = new FileInputStream(file);
			}
			
			questionList = QuestionParse.getInstance().readFromXml(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whichever branch opened it, and any error while closing is
			// ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
		return questionList;
	}

}
