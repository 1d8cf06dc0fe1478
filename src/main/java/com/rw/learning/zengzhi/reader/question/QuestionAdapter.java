/*
 * Binds the quiz questions to list rows and keeps the learner's answers on the question beans
 * themselves. Each row is rebuilt on every bind: its option views are recreated from the beans and
 * restored from their isSelect flags, so scrolling does not lose answers. Taps update
 * selectAnswer, answers and isSelect while isCommit is false. commit sets that flag and redraws,
 * which reveals the right answer and a right or wrong mark on each row. checkAllQuestionAnswered
 * must run before getAnswerCount for the count to be current.
 */
package com.rw.learning.zengzhi.reader.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {

	/**
	 * After setmData this is the activity's own list, and the click handlers change its beans
	 * directly.
	 */
	private ArrayList<QuestionBean> mData = new ArrayList<QuestionBean>();
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * True after commit, when rows show results and option taps are ignored; refreshAnswer sets it
	 * back to false.
	 */
	private boolean isCommit;
	private String mBookId;

	/**
	 * Recalculated only by checkAllQuestionAnswered.
	 */
	private int answerCount = 0;

	public ArrayList<QuestionBean> getmData() {
		return mData;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	/**
	 * Replaces the reference without redrawing, so the caller must call notifyDataSetChanged.
	 */
	public void setmData(ArrayList<QuestionBean> mData) {
		this.mData = mData;
	}

	public QuestionAdapter(Context context, String bookId) {
		mContext = context;
		mBookId = bookId;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Redraws every visible row so the result marks and correct answers appear at once.
	 */
	public void commit() {
		isCommit = true;
		notifyDataSetChanged();
	}

	/**
	 * Does not redraw on its own; the activity follows this call with notifyDataSetChanged.
	 */
	public void refreshAnswer() {
		isCommit = false;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so an id only points to the same question while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final QuestionBean item = mData.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_question, null);
		}

		final LinearLayout container = (LinearLayout) convertView
				.findViewById(R.id.container);
		final ImageView imResult  = (ImageView) convertView.findViewById(R.id.im_result);
		// Option views are cleared before they are rebuilt, because a recycled row still holds the
		// options of the question it showed before.
		container.removeAllViews();

		TextView tvQuestion = (TextView) convertView
				.findViewById(R.id.tv_question);

		// Numbering is 1-based, so position 0 shows as "1: ". After commit the stored right id
		// string, such as "A,C", is appended in parentheses.
		if (isCommit) {
			tvQuestion.setText((position + 1) + ": " + item.question + " ("
					+ mContext.getString(R.string.correct_answer) + item.rightAnswerId
					+ ")");
		} else {
			tvQuestion.setText((position + 1) + ": " + item.question);
		}
		imResult.setVisibility(isCommit ? View.VISIBLE : View.GONE);
		
		// The mark is chosen on every bind but is only visible after commit, and it uses the same
		// rules as the activity's grading.
		if (!item.isMultiple) {
			if (item.selectAnswer.equals(item.rightAnswerId)) {
				imResult.setImageResource(R.mipmap.right_mark);
			} else {
				imResult.setImageResource(R.mipmap.wrong_mark);
			}
		} else {
			String [] rightAnswers = item.rightAnswerId.split(",");
			if (rightAnswers.length == item.answers.size()) {
				boolean isRight = true;
				for (int i = 0; i < rightAnswers.length; i++) {
					if (!item.answers.contains(rightAnswers[i])) {
						isRight = false;
					}
				}
				if (isRight) {
					imResult.setImageResource(R.mipmap.right_mark);
				} else {
					imResult.setImageResource(R.mipmap.wrong_mark);
				}
			} else {
				imResult.setImageResource(R.mipmap.wrong_mark);
			}
		}

		// Type 0 builds text options and type 1 builds picture options; any other type leaves the
		// row without options.
		switch (item.type) {
		case 0: // text options
			for (final QuestionItemBean itemBean : item.items) {
				final ViewTextItem txtView = new ViewTextItem(mContext,
						itemBean, item.isMultiple);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				txtView.setLayoutParams(lp);
				// Restores the saved selection so a rebuilt row looks as it did before.
				txtView.setSelectAndReturnAnswer(itemBean.isSelect);
				// Each view is inserted at its option's index, so the views keep the order of the
				// beans.
				container.addView(txtView, item.items.indexOf(itemBean));

				txtView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!isCommit) {
							if (!item.isMultiple) {
								// The container holds only this row's ViewTextItem views, because
								// it was cleared and refilled above. Every other option is cleared
								// and the tapped one is selected.
								for (int i = 0; i < container.getChildCount(); i++) {
									ViewTextItem view = (ViewTextItem) container
											.getChildAt(i);
									if (view != txtView) {
										view.setSelectAndReturnAnswer(false);
									} else {
										String id = txtView
												.setSelectAndReturnAnswer(true);
										// The tapped option's id becomes the single-choice answer,
										// and the mark is updated at once even though it stays
										// hidden until commit.
										item.selectAnswer = id;
										if (id.equals(item.rightAnswerId)) {
											imResult.setImageResource(R.mipmap.right_mark);
										} else {
											imResult.setImageResource(R.mipmap.wrong_mark);
										}
									}
								}
								item.isSelect = true;
							} else {
								// A multiple-choice tap toggles the tapped option and adds or
								// removes its id in answers; tapping A, then C, then A again
								// leaves [C].
								if (txtView.getItemBean().isSelect) {
									txtView.getItemBean().isSelect = false;
									item.answers.remove(txtView.setSelectAndReturnAnswer(false));
								} else {
									txtView.getItemBean().isSelect = true;
									item.answers.add(txtView.setSelectAndReturnAnswer(true));
								}
								// isSelect records whether at least one option is chosen, and it
								// is what checkAllQuestionAnswered counts.
								if (item.answers.size() == 0) {
									item.isSelect = false;
								} else {
									item.isSelect = true;
									
									String [] rightAnswers = item.rightAnswerId.split(",");
									if (rightAnswers.length == item.answers.size()) {
										boolean isRight = true;
										for (int i = 0; i < rightAnswers.length; i++) {
											if (!item.answers.contains(rightAnswers[i])) {
												isRight = false;
											}
										}
										if (isRight) {
											imResult.setImageResource(R.mipmap.right_mark);
										} else {
											imResult.setImageResource(R.mipmap.wrong_mark);
										}
									} else {
										imResult.setImageResource(R.mipmap.wrong_mark);
									}
								}
							}
						}
					}
				});
			}
			break;
		case 1: // picture options
			for (final QuestionItemBean itemBean : item.items) {
				final ViewPicItem imgView = new ViewPicItem(mContext, itemBean,
						mBookId);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				imgView.setLayoutParams(lp);
				imgView.setSelectAndReturnAnswer(itemBean.isSelect);
				container.addView(imgView, item.items.indexOf(itemBean));

				imgView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!isCommit) {
							if (!item.isMultiple) {
								// Same single-choice handling as for text options, but with
								// ViewPicItem views.
								for (int i = 0; i < container.getChildCount(); i++) {
									ViewPicItem view = (ViewPicItem) container
											.getChildAt(i);
									if (view != imgView) {
										view.setSelectAndReturnAnswer(false);
									} else {
										String id = imgView
												.setSelectAndReturnAnswer(true);
										item.selectAnswer = id;
										if (id.equals(item.rightAnswerId)) {
											imResult.setImageResource(R.mipmap.right_mark);
										} else {
											imResult.setImageResource(R.mipmap.wrong_mark);
										}
									}
									item.isSelect = true;
								}
							} else {
								if (imgView.getItemBean().isSelect) {
									imgView.getItemBean().isSelect = false;
									item.answers.remove(imgView.setSelectAndReturnAnswer(false));
								} else {
									imgView.getItemBean().isSelect = true;
									item.answers.add(imgView.setSelectAndReturnAnswer(true));
								}
								if (item.answers.size() == 0) {
									item.isSelect = false;
								} else {
									item.isSelect = true;
									
									String [] rightAnswers = item.rightAnswerId.split(",");
									if (rightAnswers.length == item.answers.size()) {
										boolean isRight = true;
										for (int i = 0; i < rightAnswers.length; i++) {
											if (!item.answers.contains(rightAnswers[i])) {
												isRight = false;
											}
										}
										if (isRight) {
											imResult.setImageResource(R.mipmap.right_mark);
										} else {
											imResult.setImageResource(R.mipmap.wrong_mark);
										}
									} else {
										imResult.setImageResource(R.mipmap.wrong_mark);
									}
								}
							}
						}
					}
				});

			}
			break;
		}
		return convertView;
	}

	/**
	 * Counts the questions whose isSelect is set into answerCount and reports whether all of them
	 * are set. For example, 10 questions with 7 answered gives answerCount 7 and false, and an
	 * empty list gives true with a count of 0.
	 */
	public boolean checkAllQuestionAnswered() {
		boolean isAllAnswered = true;
		answerCount = 0;
		for (int i = 0; i < mData.size(); i++) {
			if (!mData.get(i).isSelect) {
				isAllAnswered = false;
			} else {
				answerCount++;
			}
		}
		return isAllAnswered;
	}
}
