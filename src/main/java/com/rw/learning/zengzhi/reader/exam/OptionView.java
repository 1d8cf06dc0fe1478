/*
 * Renders one exam Question as a view: its description, correct answer, key points, a result mark,
 * and either a list of option rows or a free-text answer box. The caller sets the question and its
 * book context through the setters, then calls notifyDataChanged, which rebuilds everything from
 * the Question. Option taps and text edits write the user's choice straight back into that same
 * Question object, so no callback is needed. Audio options share one MediaPlayer owned by this
 * view: it is created on construction or attach and released on detach. Video and image options
 * start other screens.
 */
package com.rw.learning.zengzhi.reader.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;
import com.rw.learning.zengzhi.reader.question.QuestionItemBean;
import com.rw.learning.zengzhi.reader.question.ViewItem;
import com.rw.learning.zengzhi.reader.question.ViewMediaItem;
import com.rw.learning.zengzhi.reader.question.ViewPicItem;
import com.rw.learning.zengzhi.reader.question.ViewTextItem;
import com.elnelio.reader.video.VideoActivity;
import com.rw.learning.zengzhi.unity.MediaDecryptUtil;
import com.wlx.common.util.DeviceUtil;
import com.wlx.common.util.DirectoryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class OptionView extends LinearLayout {

    /**
     * Root inflated from view_option; every other widget field is looked up inside it.
     */
    private View layoutView;
    private TextView tvIntroduction;
    private TextView tvKeyPoints, tvRightAnswers;
    private TextView tvEmpty;
    private LinearLayout llContainer;
    private ImageView imResult;
    /**
     * The question being shown and edited in place; buildView and the click handlers read and
     * write its fields directly.
     */
    private Question mQuestion;
    /**
     * Read only by buildView, so a change takes effect on the next notifyDataChanged.
     */
    private boolean isDescVisible;
    private Context mContext;
    /**
     * Passed with an option path to ReaderUtil.getSourceUrl to build remote media addresses when
     * online.
     */
    private String mEisbn;
    /**
     * Names the book folder under ReaderUtil.rootPath or onlineTempPath when media files are
     * resolved on disk.
     */
    private String mBookId;
    /**
     * Chooses between remote addresses and files on disk for every media action.
     */
    private boolean isOnline;

    public boolean isDescVisible() {
        return isDescVisible;
    }

    public void setDescVisible(boolean descVisible) {
        isDescVisible = descVisible;
    }

    public String getmBookId() {
        return mBookId;
    }

    public void setmBookId(String mBookId) {
        this.mBookId = mBookId;
    }

    /**
     * Set this before notifyDataChanged, since image option rows receive the value when they are
     * created.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public Question getmQuestion() {
        return mQuestion;
    }

    public void setmEisbn(String mEisbn) {
        this.mEisbn = mEisbn;
    }

    /**
     * Only stores the reference; nothing is redrawn until notifyDataChanged.
     */
    public void setmQuestion(Question mQuestion) {
        this.mQuestion = mQuestion;
    }

    /**
     * Each constructor stores the context and builds the widget tree; the content stays empty
     * until a question is bound.
     */
    public OptionView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public OptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Only shows the empty-state text; buildView never touches it, so it stays visible across
     * rebuilds.
     */
    public void setEmptyDisplay() {
        tvEmpty.setVisibility(VISIBLE);
    }

    /**
     * Inflates with a null parent and adds the result as the only child, so this LinearLayout just
     * wraps the inflated layout. The player is made here as well as in onAttachedToWindow, because
     * onDetachedFromWindow sets it to null.
     */
    private void initView() {
        layoutView = inflate(mContext, R.layout.view_option, null);
        tvIntroduction = (TextView) layoutView.findViewById(R.id.tv_introduction);
        tvEmpty = (TextView) layoutView.findViewById(R.id.tv_empty);
        llContainer = (LinearLayout) layoutView.findViewById(R.id.ll_container);
        imResult = (ImageView) layoutView.findViewById(R.id.im_result);
        tvKeyPoints = (TextView) layoutView.findViewById(R.id.tv_keypoints);
        tvRightAnswers = (TextView) layoutView.findViewById(R.id.tv_right_answers);
        addView(layoutView);
        player = new MediaPlayer();
        player.reset();
    }

    /**
     * Rebuilds from scratch on each call: the texts are reset, the option rows are removed and
     * recreated, and the correct answer, key points and result mark show only once the question is
     * committed. With options, each Option gets one row and a click handler. Without options, a
     * text box is used instead.
     */
    private void buildView() {
        tvIntroduction.setText(Html.fromHtml(mQuestion.desc), TextView.BufferType.SPANNABLE);
        tvIntroduction.setVisibility(isDescVisible ? View.VISIBLE : View.GONE);
        // The localized label is joined directly to the raw answers string before HTML parsing.
        tvRightAnswers.setText(Html.fromHtml(mContext.getString(R.string.correct_answer) + mQuestion.answers), TextView.BufferType.SPANNABLE);
        // An empty or null keyPoint leaves the view blank instead of being parsed.
        tvKeyPoints.setText(TextUtils.isEmpty(mQuestion.keyPoint) ? "" : Html.fromHtml(mQuestion.keyPoint), TextView.BufferType.SPANNABLE);
        // Removing the old rows stops repeated notifyDataChanged calls from stacking duplicate
        // options.
        llContainer.removeAllViews();
        if (mQuestion.isCommit) {
            tvRightAnswers.setVisibility(VISIBLE);
            tvKeyPoints.setVisibility(VISIBLE);
            imResult.setVisibility(VISIBLE);
        } else {
            tvRightAnswers.setVisibility(GONE);
            tvKeyPoints.setVisibility(GONE);
            imResult.setVisibility(GONE);
        }
        // A null or empty optionList falls through to the free-text branch.
        if (mQuestion.optionList != null && mQuestion.optionList.size() > 0) {
            for (final Option item : mQuestion.optionList) {
                final View optionItemView = createOptionItemView(item);
                llContainer.addView(optionItemView);
                optionItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After commit, taps are ignored, so the recorded answer and its mark stay
                        // fixed.
                        if (!mQuestion.isCommit) {
                            ViewItem viewItem = (ViewItem) optionItemView;
                            // An answers string of at most one character is handled as one choice:
                            // the tapped row is selected and every other row is cleared. A longer
                            // string lets each tap toggle only its own row.
                            if (mQuestion.answers.length() <= 1) {
                                // Child index i matches optionList index i because the rows were
                                // added in list order; the loop relies on that to update isSelect
                                // on the matching Option.
                                for (int i = 0; i < llContainer.getChildCount(); i++) {
                                    ViewItem view = (ViewItem) llContainer.getChildAt(i);
                                    if (view != optionItemView) {
                                        view.setSelectAndReturnAnswer(false);
                                        mQuestion.optionList.get(i).isSelect = false;
                                    } else {
                                        mQuestion.optionList.get(i).isSelect = true;
                                        String id = view.setSelectAndReturnAnswer(true);
                                        // The id returned by the selected row becomes the whole
                                        // answer, and the mark is chosen by exact match: with
                                        // answers B, tapping row B shows the right mark and any
                                        // other row shows the wrong mark.
                                        mQuestion.selectAnswer = id;
                                        if (id.equals(mQuestion.answers)) {
                                            imResult.setImageResource(R.mipmap.right_mark);
                                        } else {
                                            imResult.setImageResource(R.mipmap.wrong_mark);
                                        }
                                    }
                                }
                                mQuestion.isSelect = true;
                            } else {
                                // The row's own bean decides whether this tap selects or
                                // deselects. The id the row returns is added to or removed from
                                // selectAnswers, and the Option is updated too, so a rebuild
                                // restores the same state.
                                if (viewItem.getItemBean().isSelect) {
                                    viewItem.getItemBean().isSelect = false;
                                    mQuestion.selectAnswers.remove(viewItem.setSelectAndReturnAnswer(false));
                                    item.isSelect = false;
                                } else {
                                    viewItem.getItemBean().isSelect = true;
                                    mQuestion.selectAnswers.add(viewItem.setSelectAndReturnAnswer(true));
                                    item.isSelect = true;
                                }
                                // Deselecting the last chosen row sets the question back to not
                                // selected.
                                if (mQuestion.selectAnswers.size() == 0) {
                                    mQuestion.isSelect = false;
                                } else {
                                    mQuestion.isSelect = true;
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // Free-text branch: one EditText, sized by question type and prefilled from
            // selectAnswer.
            EditText edAnwser = new EditText(mContext);
            edAnwser.setTextSize(13);
            edAnwser.setGravity(Gravity.CENTER);
            edAnwser.setBackgroundResource(R.mipmap.search_edit_all_bg);
            edAnwser.setHint(R.string.please_input_anwser);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // TYPE_4 gets a box sized to its content. TYPE_6 gets no box added. Every other type
            // gets a box 40dp narrower than the screen and 200dp tall: if dip2px gives 120 for 40
            // and 600 for 200, a 1080 px screen yields 960 by 600 px.
            if (mQuestion.type.equals(Question.TYPE_4)) {
                edAnwser.setLayoutParams(lp);
                llContainer.addView(edAnwser);
            } else if (!mQuestion.type.equals(Question.TYPE_6)) {
                lp.width = DeviceUtil.SCREEN_WIDTH - DeviceUtil.dip2px(40);
                lp.height = DeviceUtil.dip2px(200);
                edAnwser.setLayoutParams(lp);
                llContainer.addView(edAnwser);
            }
            // selectAnswer starts as an empty string in Question, so a fresh question shows the
            // hint.
            edAnwser.setText(Html.fromHtml(mQuestion.selectAnswer), TextView.BufferType.SPANNABLE);
            // The typed answer is judged case-insensitively, so abc matches ABC, while option
            // answers use exact equality.
            if (mQuestion.selectAnswer != null && mQuestion.selectAnswer.equalsIgnoreCase(mQuestion.answers)) {
                imResult.setImageResource(R.mipmap.right_mark);
            } else {
                imResult.setImageResource(R.mipmap.wrong_mark);
            }
            // Each edit is written back to selectAnswer. This listener only sets isSelect to true,
            // and only for non-empty text.
            edAnwser.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mQuestion.selectAnswer = s.toString();
                    if (mQuestion.selectAnswer != null && !mQuestion.selectAnswer.isEmpty()) {
                        mQuestion.isSelect = true;
                    }
                }
            });
        }
    }

    /**
     * Builds one row for an Option: a text row, an image row, or a media row for any other type.
     * Each row is told it allows multiple answers when answers is longer than one character. Media
     * rows get a handler that plays audio, opens video or shows images. Before returning, the
     * result mark is recomputed from the question's current selection.
     */
    private View createOptionItemView(Option option) {
        final View optionItemView;
        // The row works on a copy of the Option's fields, which is why the click handler in
        // buildView also writes isSelect back to the Option.
        QuestionItemBean questionItemBean = option2QeustionItemBean(option);
        if (option.type.equals(Option.OPTION_TEXT)) {
            optionItemView = new ViewTextItem(mContext, questionItemBean, mQuestion.answers.length() > 1);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            optionItemView.setLayoutParams(lp);
            ((ViewTextItem) optionItemView).setSelectAndReturnAnswer(questionItemBean.isSelect);
        } else if (option.type.equals(Option.OPTION_IMAGE)) {
            // Image rows also receive mBookId, mEisbn and isOnline, so those setters must run
            // before the build.
            optionItemView = new ViewPicItem(mContext, questionItemBean, mQuestion.answers.length() > 1, getmBookId(), mEisbn, isOnline);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            optionItemView.setLayoutParams(lp);
            ((ViewPicItem) optionItemView).setSelectAndReturnAnswer(questionItemBean.isSelect);
        } else {
            // Any type other than OPTION_TEXT and OPTION_IMAGE gets a media row.
            optionItemView = new ViewMediaItem(mContext, questionItemBean, mQuestion.answers.length() > 1);
            ((ViewMediaItem) optionItemView).setMediaClickListener(new ViewMediaItem.onMediaOnClickListener() {
                                                                       @Override
                                                                       public void onClick(View v, String type, final String path) {
                                                                           // Audio plays through the shared player, from a
                                                                           // remote address when online or from the book folder
                                                                           // on disk otherwise. Errors are caught and logged.
                                                                           if (type.equals(Option.OPTION_AUDIO)) {
                                                                               try {
                                                                                   if (isOnline) {
                                                                                       // Preparation begins 1000 ms after the tap. The shared
                                                                                       // player is reset to idle first, so a new data
                                                                                       // source can be set and any clip already playing is
                                                                                       // replaced. Errors are only logged.
                                                                                       new Handler().postDelayed(new Runnable() {
                                                                                           @Override
                                                                                           public void run() {
                                                                                               try {
                                                                                                   // The view may have been detached during the delay,
                                                                                                   // and detaching releases the player and sets it to
                                                                                                   // null.
                                                                                                   if (player == null) return;
                                                                                                   if (player.isPlaying()) {
                                                                                                       player.stop();
                                                                                                   }
                                                                                                   player.reset();
                                                                                                   // The remote address is prepared asynchronously, and
                                                                                                   // playback starts in onPrepared, so the main thread
                                                                                                   // is not blocked.
                                                                                                   Uri uri = Uri.parse(ReaderUtil.getSourceUrl(mEisbn, path));
                                                                                                   player.setDataSource(mContext, uri);
                                                                                                   player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                                                                       @Override
                                                                                                       public void onPrepared(MediaPlayer mp) {
                                                                                                           mp.start();
                                                                                                       }
                                                                                                   });
                                                                                                   player.prepareAsync();
                                                                                               } catch (IllegalArgumentException e) {
                                                                                                   e.printStackTrace();
                                                                                               } catch (SecurityException e) {
                                                                                                   e.printStackTrace();
                                                                                               } catch (IllegalStateException e) {
                                                                                                   e.printStackTrace();
                                                                                               } catch (IOException e) {
                                                                                                   e.printStackTrace();
                                                                                               }
                                                                                           }
                                                                                       }, 1000);
                                                                                   } else {
                                                                                       // Offline audio resolves to rootPath/bookId/path. If
                                                                                       // the file is missing, nothing plays and no message
                                                                                       // is shown.
                                                                                       final File file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                                                                                       if (file != null && file.exists()) {
                                                                                           // The file is handed to
                                                                                           // MediaDecryptUtil.decryptMedia as audio before
                                                                                           // playback is scheduled 1000 ms later.
                                                                                           MediaDecryptUtil.decryptMedia(file.getAbsolutePath(), MediaDecryptUtil.TYPE_AUDIO);
                                                                                           new Handler().postDelayed(new Runnable() {
                                                                                               @Override
                                                                                               public void run() {
                                                                                                   try {
                                                                                                       if (player == null) return;
                                                                                                       if (player.isPlaying()) {
                                                                                                           player.stop();
                                                                                                       }
                                                                                                       player.reset();
                                                                                                       player.setDataSource(file.getAbsolutePath());
                                                                                                       // Local files are prepared synchronously, so start
                                                                                                       // can follow straight after.
                                                                                                       player.prepare();
                                                                                                       player.start();
                                                                                                   } catch (IllegalArgumentException e) {
                                                                                                       e.printStackTrace();
                                                                                                   } catch (SecurityException e) {
                                                                                                       e.printStackTrace();
                                                                                                   } catch (IllegalStateException e) {
                                                                                                       e.printStackTrace();
                                                                                                   } catch (IOException e) {
                                                                                                       e.printStackTrace();
                                                                                                   }
                                                                                               }
                                                                                           }, 1000);
                                                                                       }
                                                                                   }
                                                                               } catch (Exception e) {
                                                                                   e.printStackTrace();
                                                                               }
                                                                           } else if (type.equals(Option.OPTION_VIDEO)) {
                                                                               try {
                                                                                   if (isOnline) {
                                                                                       // Online video goes to VideoActivity with the remote
                                                                                       // address as video_url.
                                                                                       Intent intent = new Intent(mContext.getApplicationContext(), VideoActivity.class);
                                                                                       intent.putExtra("video_url", ReaderUtil.getSourceUrl(mEisbn, path));
                                                                                       mContext.startActivity(intent);
                                                                                   } else {
                                                                                       // Offline, if ReaderUtil.isVideoDownloaded reports
                                                                                       // true, VideoActivity plays the local path with
                                                                                       // isEncryption set. Otherwise VideoPlayerActivity is
                                                                                       // started with the path, mEisbn and isOnlineStart
                                                                                       // set to true. The cast requires mContext to be an
                                                                                       // Activity.
                                                                                       if (ReaderUtil.isVideoDownloaded(mBookId, path, true, (Activity) mContext, new Handler())) {
                                                                                           final File file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                                                                                           if (file != null) {
                                                                                               Intent intent = new Intent(mContext.getApplicationContext(), VideoActivity.class);
                                                                                               intent.putExtra("video_url", file.getAbsolutePath());
                                                                                               intent.putExtra("isEncryption", true);
                                                                                               mContext.startActivity(intent);
                                                                                           } else {
                                                                                               // Shown only when the directory lookup returns null.
                                                                                               Toast.makeText(mContext.getApplicationContext(), R.string.not_find_video, Toast.LENGTH_LONG).show();
                                                                                           }
                                                                                       } else {
                                                                                           Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                                                                                           intent.putExtra("videoPath", path);
                                                                                           intent.putExtra("videoName", "");
                                                                                           intent.putExtra("mEisbn", mEisbn);
                                                                                           intent.putExtra("isOnlineStart", true);
                                                                                           mContext.startActivity(intent);
                                                                                       }
                                                                                   }
                                                                               } catch (Exception e) {
                                                                                   e.printStackTrace();
                                                                               }
                                                                           } else if (type.equals(Option.OPTION_IMAGE)) {
                                                                               ArrayList<ImageBean> imageList = new ArrayList<>();
                                                                               // A path ending in xml is parsed as an image list
                                                                               // and opened full screen at its first image. Any
                                                                               // other path is shown as a single popup by
                                                                               // ExamActivity.
                                                                               if (path.endsWith("xml")) {
                                                                                   File file;
                                                                                   if (isOnline) {
                                                                                       // When online, downloadServerFile is called first,
                                                                                       // and the list file is then looked up under
                                                                                       // onlineTempPath rather than rootPath.
                                                                                       ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path), mBookId, path);
                                                                                       file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.onlineTempPath, "/" + mBookId + "/" + path);
                                                                                   } else {
                                                                                       file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                                                                                   }
                                                                                   // Without a file, the tap is dropped and no screen
                                                                                   // opens.
                                                                                   if (file == null) return;
                                                                                   FileInputStream is = null;
                                                                                   try {
                                                                                       is = new FileInputStream(file);
                                                                                       imageList = ReaderUtil.parseImageList(is, mBookId, "", false);
                                                                                       Intent intent = new Intent(mContext, PicFullScreenActivity.class);
                                                                                       intent.putExtra("imgList", imageList);
                                                                                       // The full-screen view starts at index 0 of the
                                                                                       // parsed list.
                                                                                       intent.putExtra("position", 0);
                                                                                       intent.putExtra("isOnline", isOnline);
                                                                                       mContext.startActivity(intent);
                                                                                   } catch (FileNotFoundException e) {
                                                                                       e.printStackTrace();
                                                                                   } finally {
                                                                                       if (is != null) {
                                                                                           try {
                                                                                               is.close();
                                                                                           } catch (IOException e) {
                                                                                               e.printStackTrace();
                                                                                           }
                                                                                       }
                                                                                   }
                                                                               } else {
                                                                                   // Both popup calls cast mContext, so this view must
                                                                                   // live in an ExamActivity.
                                                                                   if (isOnline) {
                                                                                       ((ExamActivity) mContext).showPopImage(ReaderUtil.getSourceUrl(mEisbn, path));
                                                                                   } else {
                                                                                       ((ExamActivity) mContext).showPopImage(ReaderUtil.rootPath + "/" + mBookId + "/" + path);
                                                                                   }
                                                                               }

                                                                           }
                                                                       }
                                                                   }
            );
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            optionItemView.setLayoutParams(lp);
            ((ViewMediaItem) optionItemView).setSelectAndReturnAnswer(questionItemBean.isSelect);
        }
        //这里做判断是否选择正确。
        if (mQuestion.answers.length() <= 1) {
            if (mQuestion.selectAnswer.equals(mQuestion.answers)) {
                imResult.setImageResource(R.mipmap.right_mark);
            } else {
                imResult.setImageResource(R.mipmap.wrong_mark);
            }
        } else {
            char[] rightAnswers = mQuestion.answers.toCharArray();
            if (rightAnswers.length == mQuestion.selectAnswers.size()) {
                boolean isRight = true;
                for (int i = 0; i < rightAnswers.length; i++) {
                    if (!mQuestion.selectAnswers.contains(String.valueOf(rightAnswers[i]))) {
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
        return optionItemView;
    }

    /**
     * Copies the Option's fields, mapping path to file; later changes to the bean do not reach the
     * Option.
     */
    private QuestionItemBean option2QeustionItemBean(Option option) {
        QuestionItemBean questionItemBean = new QuestionItemBean();
        questionItemBean.id = option.id;
        questionItemBean.desc = option.desc;
        questionItemBean.file = option.path;
        questionItemBean.isSelect = option.isSelect;
        questionItemBean.type = option.type;
        return questionItemBean;
    }

    /**
     * Recreates the player after a detach released it, so audio works again once the view is
     * reattached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player == null) {
            player = new MediaPlayer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Release frees the player's native resources. Setting the field to null is what the
        // delayed audio runnables check before using it.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Shared by every audio option in this view, so starting one clip stops any clip already
     * playing.
     */
    MediaPlayer player;

    /**
     * Entry point for rendering: call it after setmQuestion and the book setters. It throws if no
     * question has been set.
     */
    public void notifyDataChanged() {
        if (mQuestion == null) {
            throw new IllegalStateException("mQuestion is null");
        }
        buildView();
    }
}
