/*
 * Drives a RecyclerView list of exam questions for a teacher, drawing single questions and grouped
 * questions from ManualExam items and letting the user pick or delete them. Each item's type
 * string is mapped to a view type, which picks a layout and one of three holder classes.
 * refreshView then builds an HTML title and fills in options, answer, metadata and buttons,
 * inflating one child row per sub-question for groups. Selection state lives in two lists that
 * callers can share: selectIds holds ids and itemData holds the items, and the select buttons
 * toggle both together before the list redraws. Deletion goes through a confirm dialog that
 * removes the row and then reports to the Remove callback.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.adapter.RecyclerViewAdapter;
import com.tortetec.exam.teacher.adapter.ViewHolderBase;
import com.tortetec.exam.teacher.entity.ExamType;
import com.tortetec.exam.teacher.entity.ManualExam;
import com.tortetec.exam.teacher.listener.OnCustomClickListener;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.utis.TextUtil;
import com.tortetec.exam.teacher.view.MyAutoLineFeedLinearLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Binds rows from the base adapter's getData(); the mode given to the constructor decides which
 * buttons appear on each kind of row.
 */
public class ManualExamListAdapter3 extends RecyclerViewAdapter<ManualExam> {

    /**
     * Display mode from the constructor. On single-question rows, 0 shows the select toggle, 1
     * shows delete, and any other value hides both. Group rows put their buttons on the last child
     * row instead: 0 shows select, 2 shows neither, and any other value shows delete.
     */
    private int type = 0;
    /**
     * Ids of the currently picked questions. Every select button is styled by looking up its
     * item's id here, and clicks add or remove ids in place, so a list passed in through
     * setSelectIds changes along with the adapter.
     */
    private List<String> selectIds;
    /**
     * Called after every select toggle with the clicked view, the item and the number 0.
     */
    private OnCustomClickListener<ManualExam> onCustomClickListener;
    /**
     * Option labels taken by option index (index 0 gives "A", index 2 gives "C"), so letters exist
     * for up to twenty options in one list.
     */
    private String[] choice = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T"};
    /**
     * Receives the id and item after the user confirms a deletion in the dialog.
     */
    private Remove remove;
    /**
     * Width in pixels passed to HtmlTextUtil for laying out question and option text: the screen
     * width less 50dp.
     */
    int widthDix;
    int imageViewWidth;
    int imageViewHeight;
    /**
     * Number formatter that always prints exactly six fraction digits; in a locale that uses a
     * dot, 0.5 becomes "0.500000".
     */
    NumberFormat nt;
    /**
     * Scratch title of the last bound row. refreshView overwrites it on every bind, and the
     * group-two child loop overwrites it again with each child's name.
     */
    private String title;
    private Context mContext;
    /**
     * Picked ManualExam objects, kept in step with selectIds by the select buttons; remove() drops
     * entries from it by id.
     */
    private List<ManualExam> itemData;

    /**
     * Both selection lists start out empty, because the fields have no initialiser. The setters
     * can later replace them with lists owned by the caller.
     */
    public ManualExamListAdapter3(Context context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
        // Uses the application context's display metrics. For example, on a screen 1080 pixels
        // wide where 50dp converts to 150 pixels, this gives 930.
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);
        if (selectIds == null) {
            selectIds = new ArrayList<>();
        }
        if (itemData == null) {
            itemData = new ArrayList<>();
        }
    }


    /**
     * Replaces the list that the select buttons toggle. The adapter keeps this exact list, so
     * later clicks change the caller's list as well. Rows already on screen keep their old button
     * style until they are bound again.
     */
    public void setSelectIds(List<String> selectIds) {
        this.selectIds = selectIds;
    }

    public List<String> getSelectIds() {
        return selectIds;
    }

    public void setOnCustomClickListener(OnCustomClickListener<ManualExam> onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Returns the live list of picked items, not a copy, so changes the caller makes to it affect
     * the adapter's toggling.
     */
    public List<ManualExam> getItemData() {
        return itemData;
    }

    /**
     * Swaps in a new picked-items list without redrawing; the select buttons and remove() work on
     * this list from then on.
     */
    public void setItemData(List<ManualExam> itemData) {
        this.itemData = itemData;
    }

    /**
     * Chooses the layout for each view type. Group types one and three share a layout and group
     * two has its own. Every other type, including multi-choice, fill, judge and essay, falls
     * through to the choice layout.
     */
    @Override
    protected int getItemLayoutId(int viewItemType) {

        if (viewItemType == ExamType.CHOICE.getType()) {
            return R.layout.exam_type_choice_2;
        } else if (viewItemType == ExamType.GROUP1.getType() || viewItemType == ExamType.GROUP3.getType()) {
            return R.layout.exam_type_group1_2;
        } else if (viewItemType == ExamType.GROUP2.getType()) {
            return R.layout.exam_type_group2_2;
        } else {
            return R.layout.exam_type_choice_2;
        }
    }


    /**
     * Maps the item's type string to an ExamType number by comparing it with each enum name. An
     * unmatched string falls back to CHOICE, and so does a null type, because the enum name is the
     * receiver of equals.
     */
    @Override
    public int getItemViewType(int position) {
        String type = getData().get(position).getType();
        if (ExamType.CHOICE.getName().equals(type)) {
            return ExamType.CHOICE.getType();
        } else if (ExamType.GROUP1.getName().equals(type)) {
            return ExamType.GROUP1.getType();
        } else if (ExamType.GROUP2.getName().equals(type)) {
            return ExamType.GROUP2.getType();
        } else if (ExamType.MULTICHOICE.getName().equals(type)) {
            return ExamType.MULTICHOICE.getType();
        } else if (ExamType.FILL.getName().equals(type)) {
            return ExamType.FILL.getType();
        } else if (ExamType.JUDGE.getName().equals(type)) {
            return ExamType.JUDGE.getType();
        } else if (ExamType.ESSAY.getName().equals(type)) {
            return ExamType.ESSAY.getType();
        } else if (ExamType.GROUP3.getName().equals(type)) {
            return ExamType.GROUP3.getType();
        }
        return ExamType.CHOICE.getType();
    }

    /**
     * Picks the holder class for a view type. It has to agree with getItemLayoutId, because each
     * holder looks up view ids that exist in its own layout. Group one and three get Group1Holder,
     * group two gets Group2Holder, and every remaining type, known or not, gets ChoiceHolder.
     */
    @Override
    protected ViewHolderBase getViewHolder(View convertView, int viewType) {
        if (ExamType.CHOICE.getType() == viewType) {
            return new ChoiceHolder(convertView);
        } else if (ExamType.GROUP1.getType() == viewType || ExamType.GROUP3.getType() == viewType) {
            return new Group1Holder(convertView);
        } else if (ExamType.GROUP2.getType() == viewType) {
            return new Group2Holder(convertView);
        } else if (ExamType.MULTICHOICE.getType() == viewType) {
            return new ChoiceHolder(convertView);
        } else if (ExamType.FILL.getType() == viewType) {
            return new ChoiceHolder(convertView);
        } else if (ExamType.ESSAY.getType() == viewType) {
            return new ChoiceHolder(convertView);
        } else if (ExamType.JUDGE.getType() == viewType) {
            return new ChoiceHolder(convertView);
        } else {
            return new ChoiceHolder(convertView);
        }
    }

    /**
     * Drops a question from both selection lists by id. In selectIds, List.remove(Object) removes
     * the first equal id, while the loop below removes every item in itemData whose id matches.
     */
    public void remove(String id, ManualExam examInfo) {
        if (selectIds.contains(id)) {
            selectIds.remove(id);
        }
        // An explicit Iterator is used so entries can be removed while walking the list without a
        // ConcurrentModificationException.
        for (Iterator it = itemData.iterator(); it.hasNext(); ) {
            ManualExam temp = (ManualExam) it.next();
            String id1 = temp.getId();
            if (id1.equals(id)) {
                it.remove();
            }

        }
        // Redraws all rows so their select buttons show the new selection.
        notifyDataSetChanged();
    }


    /**
     * Binds one row. It first builds an HTML title shared by all three holder kinds, then branches
     * on the holder class to fill in the rest. Click listeners capture position and item, so the
     * delete dialog acts on the position the row had when it was last bound.
     */
    @Override
    protected void refreshView(RecyclerView.ViewHolder viewHolder, final int position, final ManualExam item) {

        // Collects HTML source text. It is turned into a plain String below and drawn through
        // HtmlTextUtil.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("<span>");

        // ChoiceHolder is used for choice, multi-choice, fill, judge, essay and unknown types, so
        // this branch covers all non-group rows.
        final boolean isChoice = viewHolder instanceof ChoiceHolder;
        if (isChoice) {
            // Choice-style rows start with a label in parentheses. It is the model name plus "型题",
            // except for judge, fill and essay questions, which show the bare model name. The
            // label goes through TextUtil.getSpannableString with the blue colour, and is followed
            // by a line break, the question number and a period.
            spannableStringBuilder.append(TextUtil.getSpannableString("("
                    + (!item.getType().equals(ExamType.JUDGE.getName()) && (!item.getType().equals(ExamType.FILL.getName()) && !item.getType().equals(ExamType.ESSAY.getName()))
                    ? item.getModelName() + "型题" : item.getModelName()) + ")"
                    + "<br>", mContext.getResources().getColor(R.color.blue)));
            spannableStringBuilder.append(String.valueOf(item.getQuestionNum()));
            spannableStringBuilder.append(".");
        }
        // Group one and three rows both use Group1Holder. They show the model name, a break, then
        // the number with the shared-stem marker. For example, model "A3", number 5 and name
        // "Stem" give "<span>A3型题<br>(5 共用题干)Stem</span>".
        final boolean isGroup1 = viewHolder instanceof Group1Holder;
        if (isGroup1) {
            spannableStringBuilder.append(item.getModelName() + "型题" + "<br>");
            spannableStringBuilder.append("(");
            spannableStringBuilder.append(String.valueOf(item.getQuestionNum()));
            spannableStringBuilder.append(" 共用题干)");
        }

        // Group two rows follow the same pattern without the marker; model "B1", number 7 and name
        // "Stem" give "<span>B1型题<br>(7)Stem</span>".
        final boolean isGroup2 = viewHolder instanceof Group2Holder;
        if (isGroup2) {
            spannableStringBuilder.append(item.getModelName() + "型题" + "<br>");
            spannableStringBuilder.append("(");
            spannableStringBuilder.append(String.valueOf(item.getQuestionNum()));
            spannableStringBuilder.append(")");
        }
        this.title = item.getName();
        spannableStringBuilder.append(title);

        spannableStringBuilder.append("</span>");
        // The finished markup. For fill questions its blank markers are rewritten below before it
        // is displayed.
        String html = spannableStringBuilder.toString();


        if (isChoice) {
            ChoiceHolder choiceHolder = (ChoiceHolder) viewHolder;
            choiceHolder.gridView.setVisibility(View.GONE);
            choiceHolder.htmlText.setMovementMethod(LinkMovementMethod.getInstance());
            // Replace the blank markers of fill-in questions with underscores
            if ("Fill".equals(item.getType())) {
                // Blanks come in two formats: markers like "!@#2#@!" or full-width brackets like
                // "［2］", and each one becomes five underscores. The digits are matched lazily and
                // may be absent, so "!@#1#@!x!@#2#@!" gives "_____x_____".
                if (html.contains("!@#")) {
                    html = html.replaceAll("!@#(\\d*?)#@!", "_____");
                } else {
                    html = html.replaceAll("\\［(\\d*?)\\］", "_____");
                }
            }
            HtmlTextUtil.setText(mContext, html, choiceHolder.htmlText, widthDix);

            // Reads the type again from getData() by position. Options are drawn only for choice
            // and multi-choice questions. The option container is cleared in both branches, so a
            // recycled holder never keeps another question's options.
            String typeChoice = getData().get(position).getType();
            if (typeChoice.equals(ExamType.CHOICE.getName()) || typeChoice.equals(ExamType.MULTICHOICE.getName())) {
                List<String> imageList = item.getChoiceList();
                choiceHolder.layoutSelect.removeAllViews();
                // A null or empty option list leaves the container empty.
                if (imageList != null && imageList.isEmpty() == false) {
                    for (int j = 0; j < imageList.size(); j++) {
                        View v = LayoutInflater.from(mContext).inflate(R.layout.exam_select_item, null);
                        TextView tvChoice = (TextView) v.findViewById(R.id.item_index);
                        GridView gridView = (GridView) v.findViewById(R.id.img_grid);
                        // Single and multiple choice get different badge backgrounds so the two
                        // kinds can be told apart; other types never reach this loop.
                        if ("Choice".equals(typeChoice)) {
                            tvChoice.setBackgroundResource(R.drawable.icon_circle_gray_bg);
                        } else if ("MultiChoice".equals(typeChoice)) {
                            tvChoice.setBackgroundResource(R.drawable.round_border_gray2);
                        }
                        final String s = imageList.get(j);

                        gridView.setVisibility(View.GONE);

                        TextView item_con = (TextView) v.findViewById(R.id.item_con);
                        tvChoice.setText(choice[j]);
                        // Option text is HTML and is laid out at the same width as the title.
                        HtmlTextUtil.setText(mContext, s, item_con, widthDix);
                        choiceHolder.layoutSelect.addView(v);
                    }
                }
            } else {
                choiceHolder.layoutSelect.removeAllViews();
            }


            // Difficulty, syllabus requirement and cognitive level are joined on one line in
            // txtYgnd, separated by full-width spaces.
            String txtYgnd = String.format("难易度：%s", item.getDifficultyName());
            String txtDgyg = String.format("大纲要求：%s", item.getRequirement());
            String txtRzcc = String.format("认知层次：%s", item.getDegree());
            choiceHolder.txtYgnd.setText(txtYgnd + "　　" + txtDgyg + "　　" + txtRzcc);

            // The subject catalogue line is shown only when the type name is non-empty, and it is
            // passed through Html.fromHtml so the name may carry markup.
            if (!TextUtils.isEmpty(item.getQuestionTypeName())) {
                choiceHolder.txtCategory.setVisibility(View.VISIBLE);
                String category = String.format("学科目录：%s", item.getQuestionTypeName() != null ? item.getQuestionTypeName() : "");
                choiceHolder.txtCategory.setText(Html.fromHtml(category));
            } else {
                choiceHolder.txtCategory.setVisibility(View.GONE);
            }

            // Prepares the answer text. Fill answers lose their markers: "!@#a#@!!@#b#@!" first
            // becomes " a#@! b#@!" and then " a b". Judge answers become words: "true" gives "正确",
            // "false" gives "错误", and anything else, null included, gives an empty string. Other
            // types show the raw answer.
            String s = item.getAnswer();
            if (ExamType.FILL.getName().equals(item.getType())) {
                s = item.getAnswer();
                s = s.replaceAll("!@#", " ");
                s = s.replace("#@!", "");
            } else if (ExamType.JUDGE.getName().equals(item.getType())) {
                s = "";
                if ("true".equals(item.getAnswer())) {
                    s = "正确";
                } else if ("false".equals(item.getAnswer())) {
                    s = "错误";
                } else {
                    s = "";
                }
            }
            HtmlTextUtil.setText(mContext, s, choiceHolder.txtResult, widthDix);
            // Mode 1 shows delete and hides select; mode 0 hides delete and wires the select
            // toggle; any other mode hides both buttons.
            if (this.type == 1) {
                choiceHolder.btnSelect.setVisibility(View.GONE);
                choiceHolder.btnDelete.setVisibility(View.VISIBLE);
                choiceHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the confirm dialog with the position and item captured at bind
                        // time.
                        showDialog(position, item);
                    }
                });
            } else if (this.type == 0) {
                choiceHolder.btnDelete.setVisibility(View.GONE);
                // Toggles the id in selectIds and the item in itemData together. itemData.contains
                // and remove go through ManualExam.equals. notifyDataSetChanged then rebinds the
                // row, which restyles this button, and only after that is the listener told.
                choiceHolder.btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectIds.contains(item.getId())) {
                            selectIds.remove(item.getId());
                        } else {
                            selectIds.add(item.getId());
                        }
                        if (itemData.contains(item)) {
                            itemData.remove(item);
                        } else {
                            itemData.add(item);
                        }
                        notifyDataSetChanged();
                        if (onCustomClickListener != null) {
                            onCustomClickListener.onClick(v, item, 0);
                        }
                    }
                });
                // Selected items get gray text, a gray background and the label "-移除"; unselected
                // items get blue and the label "+选入".
                choiceHolder.btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                choiceHolder.btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                choiceHolder.btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
            } else {
                choiceHolder.btnDelete.setVisibility(View.GONE);
                choiceHolder.btnSelect.setVisibility(View.GONE);
            }
            // Hidden by default and shown again for judge questions, so a recycled holder does not
            // keep it visible for other types.
            choiceHolder.linearLayout.setVisibility(View.GONE);
            if ("Judge".equals(item.getType())) {
                choiceHolder.linearLayout.setVisibility(View.VISIBLE);
            }


        } else if (isGroup1) {
            // Group one and three branch: the shared stem at the top, then one inflated row per
            // sub-question.
            HtmlTextUtil.setText(mContext, html, ((Group1Holder) viewHolder).htmlText, widthDix);
            Group1Holder g1htlder = (Group1Holder) viewHolder;
            g1htlder.gridView.setVisibility(View.GONE);
            // The child container is cleared and refilled only when the group has children.
            if (item.getChildren() != null && item.getChildren().isEmpty() == false) {
                g1htlder.layoutGroup1.removeAllViews();
                for (int i = 0; i < item.getChildren().size(); i++) {
                    View v = LayoutInflater.from(mContext).inflate(R.layout.layout_a3_a4, null);
                    TextView item_con = (TextView) v.findViewById(R.id.txt_exam_title2);
                    GridView item_img = (GridView) v.findViewById(R.id.img_grid2);
                    Button btnSelect = (Button) v.findViewById(R.id.btn_select);
                    Button btnDelete = (Button) v.findViewById(R.id.btn_delete);
                    LinearLayout llSelect = (LinearLayout) v.findViewById(R.id.layout_a3_a4_choice);
                    TextView txtResult = (TextView) v.findViewById(R.id.txt_exam_result);
                    // Child answers are shown as raw text, without the fill or judge conversion
                    // used for single questions.
                    txtResult.setText(item.getChildren().get(i).getAnswer());
                    TextView txtExamYgnd = (TextView) v.findViewById(R.id.txt_exam_ygnd);
                    txtExamYgnd.setText(String.format("难易度：%s", item.getChildren().get(i).getDifficultyName()) + " " +
                            String.format("大纲要求：%s", item.getChildren().get(i).getRequirement()) + " " +
                            String.format("认知层次：%s", item.getChildren().get(i).getDegree()));
                    txtExamYgnd.setTextColor(mContext.getResources().getColor(R.color.gray));
                    TextView txtCategory = (TextView) v.findViewById(R.id.txt_exam_category);
                    // Only the last child row carries buttons. They act on the parent item, not on
                    // that child, so selecting or deleting from here affects the whole group.
                    if (i == item.getChildren().size() - 1) {
                        if (type == 0) {
                            btnSelect.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.GONE);
                        } else if (type == 2) {
                            btnSelect.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.GONE);
                        } else {
                            btnSelect.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.VISIBLE);
                        }
                        // Styled the same way as single-question buttons, keyed on the parent's
                        // id.
                        btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                        btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                        btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
                        // Same toggle as on single questions, applied to the parent item and
                        // followed by a full redraw.
                        btnSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (selectIds.contains(item.getId())) {
                                    selectIds.remove(item.getId());
                                } else {
                                    selectIds.add(item.getId());
                                }
                                if (itemData.contains(item)) {
                                    itemData.remove(item);
                                } else {
                                    itemData.add(item);
                                }
                                notifyDataSetChanged();
                                if (onCustomClickListener != null) {
                                    onCustomClickListener.onClick(view, item, 0);
                                }

                            }
                        });
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDialog(position, item);
                            }
                        });
                    } else {
                        btnSelect.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.GONE);
                    }

                    // Whether the category line appears depends on the parent's type name, while
                    // its text comes from the child's; a child with a null type name shows an
                    // empty catalogue value.
                    if (!TextUtils.isEmpty(item.getQuestionTypeName())) {
                        String category = String.format("学科目录：%s", (item.getChildren() != null && item.getChildren().get(i) != null && item.getChildren().get(i).getQuestionTypeName() != null) ? item.getChildren().get(i).getQuestionTypeName() : "");
                        txtCategory.setText(Html.fromHtml(category));
                        txtCategory.setVisibility(View.VISIBLE);
                    } else {
                        txtCategory.setVisibility(View.GONE);
                    }


                    // The child number is placed before its name in a span; number "3" and name
                    // "Which" give "<span>3. </span>Which".
                    String questionNum = item.getChildren().get(i).getQuestionNum();
                    item_img.setVisibility(View.GONE);
                    String title = item.getChildren().get(i).getName();
                    title = "<span>" + questionNum + ". </span>" + title;
                    HtmlTextUtil.setText(mContext, title, item_con, widthDix);
                    List<String> imageList = item.getChildren().get(i).getChoiceList();
                    // Child options are labelled A, B and so on by index; their badges keep the
                    // layout's default background.
                    if (imageList != null && imageList.isEmpty() == false) {
                        llSelect.removeAllViews();
                        for (int j = 0; j < imageList.size(); j++) {
                            View v2 = LayoutInflater.from(mContext).inflate(R.layout.exam_select_item, null);
                            TextView tvChoice = (TextView) v2.findViewById(R.id.item_index);
                            TextView item_con2 = (TextView) v2.findViewById(R.id.item_con);
                            GridView gridView = (GridView) v2.findViewById(R.id.img_grid);
                            tvChoice.setText(choice[j]);
                            final String s = imageList.get(j);
                            gridView.setVisibility(View.GONE);

                            HtmlTextUtil.setText(mContext, s, item_con2, widthDix);
                            llSelect.addView(v2);
                        }
                    }
                    // The child row is attached after it has been fully filled.
                    g1htlder.layoutGroup1.addView(v);
                }
            }
            // The group row's own bottom bar is hidden in every mode. The branch below still sets
            // up the row-level buttons' listeners and styling.
            g1htlder.layoutBottom.setVisibility(View.GONE);
            if (type == 1) {
                g1htlder.btnSelect.setVisibility(View.GONE);
                g1htlder.btnDelete.setVisibility(View.GONE);
                g1htlder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(position, item);
                    }
                });
            } else if (this.type == 0) {
                g1htlder.btnDelete.setVisibility(View.GONE);
                // Same toggle logic as the child-row select button, for the group's own select
                // button.
                g1htlder.btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectIds.contains(item.getId())) {
                            selectIds.remove(item.getId());
                        } else {
                            selectIds.add(item.getId());
                        }
                        if (itemData.contains(item)) {
                            itemData.remove(item);
                        } else {
                            itemData.add(item);
                        }
                        notifyDataSetChanged();
                        if (onCustomClickListener != null) {
                            onCustomClickListener.onClick(v, item, 0);
                        }

                    }
                });
                // The row-level select button is hidden but still gets its selected or unselected
                // style.
                g1htlder.btnSelect.setVisibility(View.GONE);
                g1htlder.btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                g1htlder.btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                g1htlder.btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
            } else {
                g1htlder.layoutBottom.setVisibility(View.GONE);
            }
        } else if (isGroup2) {
            // Group two branch: options belong to the parent and are shared by all of its
            // sub-questions.
            HtmlTextUtil.setText(mContext, html, ((Group2Holder) viewHolder).htmlText, widthDix);
            Group2Holder g2htlder = (Group2Holder) viewHolder;
            List<String> imageList = item.getChoiceList();
            if (imageList != null && imageList.isEmpty() == false) {
                // Cleared only when there are options to draw, then refilled with one labelled row
                // per shared option.
                g2htlder.layoutSelect.removeAllViews();
                for (int j = 0; j < imageList.size(); j++) {
                    View v = LayoutInflater.from(mContext).inflate(R.layout.exam_select_item, null);
                    TextView tvChoice = (TextView) v.findViewById(R.id.item_index);
                    TextView item_con = (TextView) v.findViewById(R.id.item_con);
                    GridView gridView = (GridView) v.findViewById(R.id.img_grid);
                    tvChoice.setText(choice[j]);
                    // A white badge here, instead of the gray badges used on choice rows.
                    tvChoice.setBackgroundResource(R.color.white);
                    final String s = imageList.get(j);
                    gridView.setVisibility(View.GONE);
                    HtmlTextUtil.setText(mContext, s, item_con, widthDix);
                    g2htlder.layoutSelect.addView(v);
                }
            }
            g2htlder.gridView.setVisibility(View.GONE);
            // One child row per sub-question, each followed by letter badges for the shared
            // options.
            if (item.getChildren() != null && item.getChildren().isEmpty() == false) {
                g2htlder.layoutGroup2.removeAllViews();
                for (int i = 0; i < item.getChildren().size(); i++) {
                    View v = LayoutInflater.from(mContext).inflate(R.layout.layout_a3_a4_2, null);
                    TextView item_con = (TextView) v.findViewById(R.id.txt_exam_title2);


                    // LinkMovementMethod makes links inside the child title respond to taps.
                    item_con.setMovementMethod(LinkMovementMethod.getInstance());
                    GridView item_img = (GridView) v.findViewById(R.id.img_grid2);
                    TextView txtResult = (TextView) v.findViewById(R.id.txt_exam_result);
                    // Container that receives the letter badges built at the end of this loop.
                    MyAutoLineFeedLinearLayout subLinear = (MyAutoLineFeedLinearLayout) v.findViewById(R.id.layout_a3_a4_choice);
                    txtResult.setText(item.getChildren().get(i).getAnswer());
                    TextView txtExamYgnd = (TextView) v.findViewById(R.id.txt_exam_ygnd);
                    Button btnSelect = (Button) v.findViewById(R.id.btn_select);
                    Button btnDelete = (Button) v.findViewById(R.id.btn_delete);

                    // Same metadata line as group one: difficulty, requirement and level,
                    // separated by single spaces.
                    String ygnd = String.format("难易度：%s", item.getChildren().get(i).getDifficultyName()) + " " +
                            String.format("大纲要求：%s", item.getChildren().get(i).getRequirement()) + " "
                            + String.format("认知层次：%s", item.getChildren().get(i).getDegree());
                    txtExamYgnd.setText(ygnd);
                    txtExamYgnd.setTextColor(mContext.getResources().getColor(R.color.gray));
                    // As in group one, only the last child row carries buttons, and they act on
                    // the parent item.
                    if (i == item.getChildren().size() - 1) {
                        if (type == 0) {
                            btnSelect.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.GONE);
                        } else if (type == 2) {
                            btnSelect.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.GONE);
                        } else {
                            btnSelect.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.VISIBLE);
                        }
                        btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                        btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                        btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
                        btnSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (selectIds.contains(item.getId())) {
                                    selectIds.remove(item.getId());
                                } else {
                                    selectIds.add(item.getId());
                                }
                                if (itemData.contains(item)) {
                                    itemData.remove(item);
                                } else {
                                    itemData.add(item);
                                }
                                notifyDataSetChanged();
                                if (onCustomClickListener != null) {
                                    onCustomClickListener.onClick(view, item, 0);
                                }

                            }
                        });
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDialog(position, item);
                            }
                        });
                    } else {
                        btnSelect.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.GONE);
                    }

                    // The parent's type name decides visibility; the child's type name supplies
                    // the text.
                    TextView txtCategory = (TextView) v.findViewById(R.id.txt_exam_category);
                    if (!TextUtils.isEmpty(item.getQuestionTypeName())) {
                        String category = String.format("学科目录：%s", (item.getChildren() != null && item.getChildren().get(i) != null && item.getChildren().get(i).getQuestionTypeName() != null) ? item.getChildren().get(i).getQuestionTypeName() : "");
                        txtCategory.setText(Html.fromHtml(category));
                        txtCategory.setVisibility(View.VISIBLE);
                    } else {
                        txtCategory.setVisibility(View.GONE);
                    }


                    String questionNum = item.getChildren().get(i).getQuestionNum();
                    item_img.setVisibility(View.GONE);
                    // Assigns the title field, not a local, so after binding the field holds the
                    // last child's name.
                    title = item.getChildren().get(i).getName();
                    String itemTitle = "<span>" + questionNum + ". </span>" + title;
                    HtmlTextUtil.setText(mContext, itemTitle, item_con, widthDix);

                    // The row is added before the badges are appended; they still show because
                    // subLinear lives inside this row.
                    g2htlder.layoutGroup2.addView(v);
                    // One letter badge per shared option of the group
                    for (int l = 0; imageList != null && l < imageList.size(); l++) {
                        // Adds one badge per shared option. Each wraps its content, has 10dp
                        // margins left and right, and shows centred gray text at 13sp on a gray
                        // round background; four shared options give four badges.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView textView = new TextView(mContext);
                        params.setMargins(AppUtils.dip2px(mContext, 10), 0, AppUtils.dip2px(mContext, 10), 0);
                        textView.setLayoutParams(params);
                        textView.setGravity(Gravity.CENTER);
                        // The label comes from AppUtils.getABC with the option index.
                        textView.setText(AppUtils.getABC(l));
                        textView.setTextColor(Color.parseColor("#7b7c7d"));
                        textView.setBackgroundResource(R.mipmap.ic_round_gray);
                        textView.setTextSize(13);
                        subLinear.addView(textView);
                    }
                }
            }
            // Same row-level handling as group one: the bottom bar is hidden whatever the mode.
            g2htlder.layoutBottom.setVisibility(View.GONE);
            if (type == 1) {
                g2htlder.btnSelect.setVisibility(View.GONE);
                g2htlder.btnDelete.setVisibility(View.GONE);
                g2htlder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(position, item);
                    }
                });
            } else if (this.type == 0) {
                g2htlder.btnDelete.setVisibility(View.GONE);
                // Same toggle as the child-row select button, applied to the parent item.
                g2htlder.btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectIds.contains(item.getId())) {
                            selectIds.remove(item.getId());
                        } else {
                            selectIds.add(item.getId());
                        }
                        if (itemData.contains(item)) {
                            itemData.remove(item);
                        } else {
                            itemData.add(item);
                        }
                        notifyDataSetChanged();
                        if (onCustomClickListener != null) {
                            onCustomClickListener.onClick(v, item, 0);
                        }

                    }
                });
                g2htlder.btnSelect.setVisibility(View.GONE);
                g2htlder.btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                g2htlder.btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                g2htlder.btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
            } else {
                g2htlder.layoutBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Confirm dialog for deleting one row. Confirming removes the entry at itemPosition from
     * getData(), redraws the list, and then tells Remove the item's id; cancelling just closes the
     * dialog. Since notifyDataSetChanged rebinds the visible rows, their listeners pick up the
     * shifted positions after each deletion.
     */
    private void showDialog(final int itemPosition, final ManualExam item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要删除吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes by index, so itemPosition has to still match the item's place in
                // getData(). selectIds and itemData are not touched here; it is the Remove
                // callback that hears of the deletion.
                getData().remove(itemPosition);
                notifyDataSetChanged();
                // Called after the list has already changed, so the callback sees the data without
                // this item.
                if (remove != null) {
                    remove.sendId(item.getId(), item);
                }
            }
        });
        // Does nothing on cancel; AlertDialog buttons dismiss the dialog on their own.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    /**
     * Holder for every non-group type, built from the choice layout: title, options container,
     * metadata, answer, category and the select and delete buttons.
     */
    private static class ChoiceHolder extends ViewHolderBase {

        TextView txtYgnd;
        TextView txtDgyg;
        TextView txtRzcc;
        TextView txtResult;
        TextView txtCategory;
        TextView htmlText;
        GridView gridView;
        LinearLayout layoutSelect;
        LinearLayout linearLayout;
        Button btnSelect;
        Button btnDelete;

        ChoiceHolder(View view) {
            super(view);
        }

        /**
         * Looks up each view by id from the choice layout; refreshView writes all three metadata
         * values into txtYgnd.
         */
        @Override
        protected void findViewById(View view) {
            linearLayout = (LinearLayout) view.findViewById(R.id.teach_linear);
            htmlText = (TextView) view.findViewById(R.id.txt_exam_title);
            txtYgnd = (TextView) view.findViewById(R.id.txt_exam_ygnd);
            txtDgyg = (TextView) view.findViewById(R.id.txt_exam_dgyq);
            txtRzcc = (TextView) view.findViewById(R.id.txt_exam_rzcc);
            txtResult = (TextView) view.findViewById(R.id.txt_exam_result);
            txtCategory = (TextView) view.findViewById(R.id.txt_exam_category);
            gridView = (GridView) view.findViewById(R.id.img_grid);
            layoutSelect = (LinearLayout) view.findViewById(R.id.layout_exam_select);
            btnSelect = (Button) view.findViewById(R.id.btn_select);
            btnDelete = (Button) view.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Holder for group one and three rows: title, a container for child rows, and a bottom bar
     * with select and delete buttons.
     */
    private static class Group1Holder extends ViewHolderBase {
        LinearLayout layoutBottom;
        TextView htmlText;
        GridView gridView;
        TextView txtYgnd;
        LinearLayout layoutGroup1;
        Button btnSelect;
        Button btnDelete;

        Group1Holder(View view) {
            super(view);
        }

        @Override
        protected void findViewById(View view) {
            htmlText = (TextView) view.findViewById(R.id.txt_exam_title);
            gridView = (GridView) view.findViewById(R.id.img_grid);
            txtYgnd = (TextView) view.findViewById(R.id.txt_exam_ygnd);
            btnSelect = (Button) view.findViewById(R.id.btn_select);
            btnDelete = (Button) view.findViewById(R.id.btn_delete);
            layoutGroup1 = (LinearLayout) view.findViewById(R.id.layout_a3_a4);
            layoutBottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
        }
    }

    /**
     * Holder for group two rows: title, the shared-option list, a child container and a bottom bar
     * with select and delete buttons.
     */
    private static class Group2Holder extends ViewHolderBase {
        LinearLayout layoutBottom;
        TextView htmlText;
        GridView gridView;
        LinearLayout layoutSelect;
        Button btnSelect;
        Button btnDelete;
        LinearLayout layoutGroup2;

        Group2Holder(View view) {
            super(view);
        }

        @Override
        protected void findViewById(View view) {
            htmlText = (TextView) view.findViewById(R.id.txt_exam_title);
            gridView = (GridView) view.findViewById(R.id.img_grid);
            btnSelect = (Button) view.findViewById(R.id.btn_select);
            btnDelete = (Button) view.findViewById(R.id.btn_delete);
            layoutGroup2 = (LinearLayout) view.findViewById(R.id.layout_b1);
            layoutSelect = (LinearLayout) view.findViewById(R.id.layout_exam_select);
            layoutBottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
        }
    }

    /**
     * Converts dp to pixels by density. Adding 0.5 before truncating rounds positive values to the
     * nearest pixel: 50dp at density 2.75 gives 137.5 + 0.5 = 138.0, which is 138.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public Remove getRemove() {
        return remove;
    }

    public void setRemove(Remove remove) {
        this.remove = remove;
    }

    /**
     * Callback for confirmed deletions; sendId receives the deleted item's id and the item itself
     * after the row has left the list.
     */
    public interface Remove {
        void sendId(String id, ManualExam examInfo);
    }
}
