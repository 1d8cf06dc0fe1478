/*
 * Drives the question list used when a paper is assembled by hand. Each item's type name is mapped
 * to a view type, and that view type picks a layout and one of three holder kinds: plain
 * questions, groups of questions that share a stem, and groups that share one option list. For
 * each row, refreshView builds an HTML header, renders it through HtmlTextUtil, and inflates fresh
 * views for the options and child questions. The mode passed to the constructor decides which
 * action buttons appear. Selecting or deleting changes either the shared selectIds list or the
 * adapter's data, then calls notifyDataSetChanged so every row is bound again.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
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
import java.util.List;

/**
 * @Module 手动组卷，试题列表适配器
 */
public class ManualExamListAdapter extends RecyclerViewAdapter<ManualExam>{

    /**
     * Called after each select toggle with the question and 0. It may stay null, and each call
     * site checks for null first.
     */
    private OnCustomClickListener<ManualExam> onCustomClickListener;
    /**
     * Display mode, fixed by the constructor. With 0, rows show a select toggle; with 1, plain
     * rows show a delete button; with 2, or any value other than 0 or 1, plain rows show neither.
     * Group rows handle the non-zero modes a little differently, as the comments in refreshView
     * describe.
     */
    private int type = 0;
    /**
     * Ids of the questions selected so far. A toggle adds or removes the item's id, and the
     * button's label, color and background are all read from whether that id is present. For group
     * questions the parent item's id is stored, never the children's ids.
     */
    private List<String> selectIds;
    /**
     * Scratch value. It is overwritten for every row and for every child question, so it carries
     * nothing from one call to the next.
     */
    private String title;
    private Context mContext;
    /**
     * Pixel width passed to every HtmlTextUtil.setText call: the screen width minus the pixel
     * value that AppUtils.dip2px returns for 50dp.
     */
    int widthDix;
    int imageViewWidth;
    int imageViewHeight;
    /**
     * Set to exactly six fraction digits. For example, 0.5 is formatted as 0.500000 in a locale
     * that uses a dot as the decimal separator.
     */
    NumberFormat nt;
    String[] strings;
    /**
     * Option labels by index, from A at 0 to T at 19. An option list with more than 20 entries
     * would index past the end of this array, so option lists are expected to hold at most 20
     * entries.
     */
    private String[] choice = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T"};

    /**
     * Stores the caller's list itself, so later toggles change that list directly. Passing null
     * would make the next contains call throw.
     */
    public void setSelectIds(List<String> selectIds) {
        this.selectIds = selectIds;
    }

    /**
     * Returns the live list rather than a copy, so the caller also sees any toggles made
     * afterwards.
     */
    public List<String> getSelectIds() {
        return selectIds;
    }

    /**
     * The type argument sets the display mode described on the type field.
     */
    public ManualExamListAdapter(Context context, int type){
        super(context);
        mContext = context;
        this.type = type;
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels
                - AppUtils.dip2px(context, 50);
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);

        // The field has no initializer, so it is null at this point and every adapter starts with
        // an empty selection.
        if (selectIds == null) {
            selectIds = new ArrayList<>();
        }
    }

    @Override
    public void setOnCustomClickListener(OnCustomClickListener<ManualExam> onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * GROUP1 and GROUP3 share the group1 layout and GROUP2 has its own. Every other view type,
     * including multiple choice, fill, judge and essay, uses the choice layout. This must stay in
     * step with getViewHolder, because each holder looks up ids in its own layout.
     */
    @Override
    protected int getItemLayoutId(int viewType)
    {
        if (viewType == ExamType.CHOICE.getType()) {
            return R.layout.exam_type_choice;
        } else if(viewType == ExamType.GROUP1.getType() || viewType == ExamType.GROUP3.getType()){
            //三四合一
            return R.layout.exam_type_group1;
        } else if(viewType == ExamType.GROUP2.getType()) {
            //组合二
            return R.layout.exam_type_group2;
        }

        return R.layout.exam_type_choice;
    }

    /**
     * Compares the item's type name against each ExamType name and returns the matching view type.
     * An unrecognized or null name falls through to CHOICE, so such an item is drawn as a
     * single-choice row.
     */
    @Override
    public int getItemViewType(int position){
        // This local shadows the mode field of the same name; here it holds the item's type
        // string.
        String type = getData().get(position).getType();

        if(ExamType.CHOICE.getName().equals(type))
            return ExamType.CHOICE.getType();

        if(ExamType.GROUP1.getName().equals(type))
            return ExamType.GROUP1.getType();
        if(ExamType.GROUP2.getName().equals(type))
            return ExamType.GROUP2.getType();

        if(ExamType.MULTICHOICE.getName().equals(type))
            return ExamType.MULTICHOICE.getType();
        if(ExamType.FILL.getName().equals(type))
            return ExamType.FILL.getType();
        if(ExamType.JUDGE.getName().equals(type))
            return ExamType.JUDGE.getType();
        if(ExamType.ESSAY.getName().equals(type))
            return ExamType.ESSAY.getType();
        if(ExamType.GROUP3.getName().equals(type))
            return ExamType.GROUP3.getType();
        return ExamType.CHOICE.getType();       //默认是单选
    }

    /**
     * GROUP1 and GROUP3 get Group1Holder and GROUP2 gets Group2Holder. Every other view type gets
     * ChoiceHolder, which matches the choice layout chosen for those types in getItemLayoutId.
     */
    @Override
    protected ViewHolderBase getViewHolder(View convertView, int viewType) {
        if (ExamType.CHOICE.getType() == viewType) {
            return new ChoiceHolder(convertView);
        } else if(ExamType.GROUP1.getType() == viewType || ExamType.GROUP3.getType() == viewType){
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
        }
        return new ChoiceHolder(convertView);
    }

    /**
     * First builds a header string whose form depends on the holder kind, then fills that holder.
     * Every container of options or children is rebuilt on each call, so binding a recycled holder
     * replaces whatever the earlier item had added to it.
     */
    @Override
    protected void refreshView(RecyclerView.ViewHolder itemHolder, final int position, final ManualExam item) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The header is HTML markup kept as text: it opens with a span tag, uses br tags between
        // parts, and is later passed to HtmlTextUtil through toString.
        spannableStringBuilder.append("<span>");

        if (itemHolder instanceof ChoiceHolder) {
            // Judge, fill and essay rows show the model name alone in parentheses. Other types add
            // the 型题 suffix. For example, a model name A1 on a single-choice item gives
            // "(A1型题)<br>", and the same name on a fill item gives "(A1)<br>". The question number
            // and a dot follow, such as "7.".
            spannableStringBuilder.append(TextUtil.getSpannableString("("+(item.getType().equals(ExamType.JUDGE.getName()) ||
                    item.getType().equals(ExamType.FILL.getName()) ||
                    item.getType().equals(ExamType.ESSAY.getName()) ? item.getModelName():item.getModelName()+"型题")+")<br>", mContext.getResources().getColor(R.color.blue)));
            spannableStringBuilder.append(String.valueOf(item.getQuestionNum()));
            spannableStringBuilder.append(".");
        }
        if (itemHolder instanceof Group1Holder) {
            // For example, model A3 with number 12 gives "A3型题<br>(12 共用题干)", followed by the
            // shared stem title.
            spannableStringBuilder.append(item.getModelName() + "型题<br>");
            spannableStringBuilder.append("(");
            spannableStringBuilder.append(String.valueOf(item.getQuestionNum()));
            spannableStringBuilder.append(TextUtil.getSpannableString(" 共用题干)", mContext.getResources().getColor(R.color.blue)));
        }
        if (itemHolder instanceof Group2Holder) {
            // Same as the group1 header, but the number is closed with a plain parenthesis and has
            // no shared-stem note, for example "B1型题<br>(3)".
            spannableStringBuilder.append(item.getModelName() + "型题<br>");
            spannableStringBuilder.append("(");
            spannableStringBuilder.append(String.valueOf(item.getQuestionNum()));
            spannableStringBuilder.append(")");
        }
        title = item.getName();
        spannableStringBuilder.append(title);
        spannableStringBuilder.append("</span>");

        if (itemHolder instanceof ChoiceHolder) {
            final ChoiceHolder choiceHolder = (ChoiceHolder) itemHolder;
            // The image grid is hidden on every row in this adapter, so only text is shown.
            choiceHolder.gridView.setVisibility(View.GONE);
            String content = spannableStringBuilder.toString();

            // Fill-in questions turn their answer markers into visible blanks. If the content has
            // none of the !@# markers, the full-width bracket form is replaced instead. The test
            // runs on the whole header string, title included.
            if (ExamType.FILL.getName().equals(item.getType())) {
                //填空题处理
                if (content.contains("!@#")) {
                    // For example, "Water boils at !@#1#@! degrees" becomes "Water boils at _____
                    // degrees". The digit group is lazy and may be empty, so "!@##@!" also becomes
                    // a blank.
                    content = content.replaceAll("!@#(\\d*?)#@!", "_____");
                }else{
                    // Full-width brackets holding digits, for example ［3］, each become a
                    // five-underscore blank.
                    content = content.replaceAll("［(\\d*?)］", "_____");
                }
            }

            HtmlTextUtil.setText(mContext, content, choiceHolder.teacherHtmlText, widthDix);

            String s_type = getData().get(position).getType();
            // Options are rebuilt only for single and multiple choice. Any other type just clears
            // the container, which also removes option rows left over from a recycled holder that
            // last showed a choice question.
            if (s_type.equals(ExamType.CHOICE.getName())|| s_type.equals(ExamType.MULTICHOICE.getName())){ //判断是否为单选或多选
                List<String> tempList = item.getChoiceList();
                // Must run before adding. Otherwise a recycled holder would keep the previous
                // item's options above the new ones.
                choiceHolder.layoutSelect.removeAllViews();
                if (tempList!=null && !tempList.isEmpty()) {
                    for (int i = 0; i < tempList.size(); i++) {
                        View chioceItem = LayoutInflater.from(mContext).inflate(R.layout.exam_select_item, null);
                        TextView txtLetter = (TextView) chioceItem.findViewById(R.id.item_index);
                        TextView txtContent = (TextView) chioceItem.findViewById(R.id.item_con);
                        GridView gridView = (GridView) chioceItem.findViewById(R.id.img_grid);

                        // These literal strings set the letter background: a gray circle for
                        // single choice and a gray rounded border for multiple choice.
                        if ("Choice".equals(s_type)){
                            txtLetter.setBackgroundResource(R.drawable.icon_circle_gray_bg);
                        }else if ("MultiChoice".equals(s_type)){
                            txtLetter.setBackgroundResource(R.drawable.round_border_gray2);
                        }

                        String one = tempList.get(i);
                        gridView.setVisibility(View.GONE);
                        // Maps the option index to its letter; for example, the third option (i =
                        // 2) is labelled C.
                        txtLetter.setText(choice[i]);
                        HtmlTextUtil.setText(mContext, one, txtContent, widthDix);

                        choiceHolder.layoutSelect.addView(chioceItem);
                    }
                }
            } else {
                choiceHolder.layoutSelect.removeAllViews();
            }

            //难易度 > 大纲要求 >认知层次
            choiceHolder.txtYgnd.setText(String.format("难易度：%s", item.getDifficultyName()) + "　　" +
                    String.format("大纲要求：%s", item.getRequirement()) + "　　" +
                    String.format("认知层次：%s", item.getDegree()));

            // The category row is hidden when the name is null or empty, so a recycled row does
            // not keep an earlier item's category.
            if (!TextUtils.isEmpty(item.getQuestionTypeName())) {
                choiceHolder.txtCategory.setVisibility(View.VISIBLE);
                choiceHolder.txtCategory.setText(Html.fromHtml(String.format("学科目录：%s", item.getQuestionTypeName())));
            } else {
                choiceHolder.txtCategory.setVisibility(View.GONE);
            }

            //试题答案
            String answer = item.getAnswer();
            // Fill answers keep what the markers hold. Each opening marker becomes a space and
            // each closing marker is dropped, so "!@#4#@!!@#5#@!" becomes " 4 5".
            if (ExamType.FILL.getName().equals(item.getType())) {
                answer = answer.replaceAll("!@#", " ").replace("#@!", "");
            } else if (ExamType.JUDGE.getName().equals(item.getType())) {
                if ("true".equals(item.getAnswer())) {
                    answer = "正确";
                } else if ("false".equals(item.getAnswer())) {
                    answer = "错误";
                } else {
                    answer = "";
                }
            }
            // Rendered as HTML here. Answers of child questions inside groups are set as plain
            // text with setText instead.
            HtmlTextUtil.setText(mContext, answer, choiceHolder.txtResult, widthDix);

            if (type == 1) {
                choiceHolder.btnSelect.setVisibility(View.GONE);
                choiceHolder.btnDelete.setVisibility(View.VISIBLE);

                choiceHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured when this row was bound. Removing the item and
                        // then calling notifyDataSetChanged binds every row again, so each delete
                        // button gets its row's current position back.
                        getData().remove(position);
                        notifyDataSetChanged();
                    }
                });

            } else if (type == 0) {
                choiceHolder.btnDelete.setVisibility(View.GONE);

                // The order is: change the selection, bind all rows again so every label updates,
                // then notify the listener. The listener therefore sees selectIds already changed.
                choiceHolder.btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectIds.contains(item.getId())) {
                            selectIds.remove(item.getId());
                        } else {
                            selectIds.add(item.getId());
                        }
                        notifyDataSetChanged();

                        if (onCustomClickListener != null) {
                            onCustomClickListener.onClick(v, item, 0);
                        }
                    }
                });

                // A selected item shows a gray "-移除" button and an unselected one a blue "+选入"
                // button. Color, background and label all come from the same contains check.
                choiceHolder.btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                choiceHolder.btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                choiceHolder.btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
            } else {
                // Any mode other than 0 or 1 hides both buttons, which leaves the row read-only.
                choiceHolder.btnDelete.setVisibility(View.GONE);
                choiceHolder.btnSelect.setVisibility(View.GONE);
            }

            // Hidden first so that a recycled holder from a judge row does not keep this section
            // visible. It is shown only for the literal type string Judge.
            choiceHolder.linearLayout.setVisibility(View.GONE);
            if ("Judge".equals(item.getType())) {
                choiceHolder.linearLayout.setVisibility(View.VISIBLE);
            }

        } else if (itemHolder instanceof Group1Holder) {
            Group1Holder group1Holder = ((Group1Holder) itemHolder);
            // The shared stem is rendered once, in the holder's own title view, above all the
            // child blocks.
            HtmlTextUtil.setText(mContext, spannableStringBuilder.toString(), group1Holder.teacherHtmlText, widthDix);
            group1Holder.gridView.setVisibility(View.GONE);

            // Each child question gets its own freshly inflated layout_a3_a4 block, appended to
            // layoutGroup1 in list order.
            if (null != item.getChildren() && !item.getChildren().isEmpty()) {
                // Cleared before adding so a recycled holder drops the previous group's child
                // blocks. This only happens when the new item has children.
                group1Holder.layoutGroup1.removeAllViews();
                for (int i = 0; i < item.getChildren().size(); i++) {
                    View group1View = LayoutInflater.from(mContext).inflate(R.layout.layout_a3_a4, null);
                    TextView teacherHtmlText = (TextView) group1View.findViewById(R.id.txt_exam_title2);
                    // Lets links inside the rendered child title receive taps.
                    teacherHtmlText.setMovementMethod(LinkMovementMethod.getInstance());
                    GridView gridView = (GridView) group1View.findViewById(R.id.img_grid2);
                    Button btnSelect = (Button) group1View.findViewById(R.id.btn_select);
                    Button btnDelete = (Button) group1View.findViewById(R.id.btn_delete);
                    LinearLayout layoutResult = (LinearLayout) group1View.findViewById(R.id.layout_a3_a4_choice);
                    TextView txtResult = (TextView) group1View.findViewById(R.id.txt_exam_result);
                    // Set as plain text, without going through HtmlTextUtil.
                    txtResult.setText(item.getChildren().get(i).getAnswer());
                    TextView txtYgnd = (TextView) group1View.findViewById(R.id.txt_exam_ygnd);
                    txtYgnd.setText(String.format("难易度：%s", item.getChildren().get(i).getDifficultyName()) + " " +
                            String.format("大纲要求：%s", item.getChildren().get(i).getRequirement()) + " " +
                            String.format("认知层次：%s", item.getChildren().get(i).getDegree()));
                    txtYgnd.setTextColor(mContext.getResources().getColor(R.color.gray));

                    TextView txtCatagory = (TextView) group1View.findViewById(R.id.txt_exam_category);

                    // Only the last child carries action buttons, and they act on the parent item:
                    // the parent's id is toggled and the parent's position is removed, so the
                    // whole group is selected or deleted together. Mode 0 shows select, mode 2
                    // hides both, and every other mode shows delete.
                    if (i == item.getChildren().size() - 1) {
                        if (this.type == 0) {
                            btnSelect.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.GONE);
                        } else if (this.type == 2) {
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
                            public void onClick(View v) {
                                if (selectIds.contains(item.getId())) {
                                    selectIds.remove(item.getId());

                                } else {
                                    selectIds.add(item.getId());
                                }
                                notifyDataSetChanged();

                                if (onCustomClickListener != null) {
                                    onCustomClickListener.onClick(v, item, 0);
                                }
                            }
                        });

                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData().remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        btnSelect.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.GONE);
                    }

                    // Visibility is decided by the parent's category name, but the text shown is
                    // the child's own category.
                    if (!TextUtils.isEmpty(item.getQuestionTypeName())) {
                        txtCatagory.setText(Html.fromHtml(String.format("学科目录：%s", item.getChildren().get(i).getQuestionTypeName())));
                        txtCatagory.setVisibility(View.VISIBLE);
                    } else {
                        txtCatagory.setVisibility(View.GONE);
                    }

                    // The child title is drawn as its number, a dot, then its name; for example,
                    // number 13 gives "<span>13.</span>" followed by the child's title.
                    String prefix = item.getChildren().get(i).getQuestionNum();
                    gridView.setVisibility(View.GONE);
                    title = item.getChildren().get(i).getName();
                    HtmlTextUtil.setText(mContext, "<span>" + prefix + ".</span>" + title, teacherHtmlText, widthDix);

                    // The child's own options are listed under it with letters from the choice
                    // array. Their letter background is left as the inflated layout has it.
                    List<String> list2 = item.getChildren().get(i).getChoiceList();
                    if (list2 != null && !list2.isEmpty()) {
                        // Cleared only when the child has options. The block was just inflated, so
                        // it starts empty anyway.
                        layoutResult.removeAllViews();
                        for (int k = 0; k < list2.size(); k++) {
                            View itemView = LayoutInflater.from(mContext).inflate(R.layout.exam_select_item, null);
                            TextView texItemIndext = (TextView) itemView.findViewById(R.id.item_index);
                            GridView gridView1 = (GridView) itemView.findViewById(R.id.img_grid);
                            TextView itemCon = (TextView) itemView.findViewById(R.id.item_con);
                            texItemIndext.setText(choice[k]);
                            String itemString = list2.get(k);
                            gridView1.setVisibility(View.GONE);
                            HtmlTextUtil.setText(mContext, itemString, itemCon, widthDix);
                            layoutResult.addView(itemView);
                        }
                    }
                    group1Holder.layoutGroup1.addView(group1View);
                }
            }

            // In modes 0 and 1 the bottom bar stays visible but the holder's own buttons end up
            // hidden, because the buttons on the last child carry the actions. Other modes hide
            // the whole bar.
            group1Holder.layoutBottom.setVisibility(View.VISIBLE);
            if (type == 1) {
                group1Holder.btnSelect.setVisibility(View.GONE);
                group1Holder.btnDelete.setVisibility(View.GONE);

                group1Holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData().remove(position);
                        notifyDataSetChanged();
                    }
                });

            } else if (type == 0) {
                group1Holder.btnDelete.setVisibility(View.GONE);

                group1Holder.btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectIds.contains(item.getId())) {
                            selectIds.remove(item.getId());

                        } else {
                            selectIds.add(item.getId());
                        }
                        notifyDataSetChanged();

                        if (onCustomClickListener != null) {
                            onCustomClickListener.onClick(v, item, 0);
                        }
                    }
                });

                // Hidden even though its label, colors and listener are set above; the toggle
                // shown to the user is the one on the last child block.
                group1Holder.btnSelect.setVisibility(View.GONE);
                group1Holder.btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                group1Holder.btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                group1Holder.btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
            } else {
                group1Holder.layoutBottom.setVisibility(View.GONE);
            }
        } else if (itemHolder instanceof Group2Holder) {

            // In this layout one option list is shared by all child questions and is shown once,
            // under the stem.
            HtmlTextUtil.setText(mContext, spannableStringBuilder.toString(), ((Group2Holder) itemHolder).teacherHtmlText, widthDix);
            List<String> tempList = item.getChoiceList();
            if (tempList != null && !tempList.isEmpty()) {
                ((Group2Holder) itemHolder).layoutSelect.removeAllViews();
                for (int i = 0; i < tempList.size(); i++) {
                    View chioceItem = LayoutInflater.from(mContext).inflate(R.layout.exam_select_item, null);
                    TextView txtLetter = (TextView) chioceItem.findViewById(R.id.item_index);
                    GridView gridView = (GridView) chioceItem.findViewById(R.id.img_grid);
                    TextView txtContent = (TextView) chioceItem.findViewById(R.id.item_con);

                    txtLetter.setText(choice[i]);
                    // Letters get a plain white background here, unlike the circle or border used
                    // on choice rows.
                    txtLetter.setBackgroundResource(R.color.white);

                    String one = tempList.get(i);
                    gridView.setVisibility(View.GONE);
                    HtmlTextUtil.setText(mContext, one, txtContent, widthDix);

                    ((Group2Holder) itemHolder).layoutSelect.addView(chioceItem);
                }
            }

            ((Group2Holder) itemHolder).gridView.setVisibility(View.GONE);
            // Each child question gets a freshly inflated layout_a3_a4_2 block in layoutGroup2.
            if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                ((Group2Holder) itemHolder).layoutGroup2.removeAllViews();
                for (int j = 0; j < item.getChildren().size(); j++) {

                    View group2View = LayoutInflater.from(mContext).inflate(R.layout.layout_a3_a4_2, null);
                    TextView group2HtmlText = (TextView) group2View.findViewById(R.id.txt_exam_title2);
                    GridView group2Gridview = (GridView) group2View.findViewById(R.id.img_grid2);
                    TextView group2Txtresult = (TextView) group2View.findViewById(R.id.txt_exam_result);
                    group2Txtresult.setText(item.getChildren().get(j).getAnswer());
                    MyAutoLineFeedLinearLayout group2Layout = (MyAutoLineFeedLinearLayout) group2View.findViewById(R.id.layout_a3_a4_choice);
                    TextView group2Txtygnd = (TextView) group2View.findViewById(R.id.txt_exam_ygnd);
                    Button group2BtnSelect = (Button) group2View.findViewById(R.id.btn_select);
                    Button group2Delete = (Button) group2View.findViewById(R.id.btn_delete);
                    group2Txtygnd.setText(String.format("难易度：%s", item.getChildren().get(j).getDifficultyName()) + " " +
                            String.format("大纲要求：%s", item.getChildren().get(j).getRequirement()) + " " +
                            String.format("认知层次：%s", item.getChildren().get(j).getDegree()));
                    group2Txtygnd.setTextColor(mContext.getResources().getColor(R.color.gray));

                    // Same last-child rule as in group1: the buttons act on the parent item and
                    // its position, and their visibility follows the same mode checks.
                    if (j == item.getChildren().size() - 1) {
                        if (this.type == 0) {
                            group2BtnSelect.setVisibility(View.VISIBLE);
                            group2Delete.setVisibility(View.GONE);
                        } else if (this.type == 2) {
                            group2BtnSelect.setVisibility(View.GONE);
                            group2Delete.setVisibility(View.GONE);
                        } else {
                            group2BtnSelect.setVisibility(View.GONE);
                            group2Delete.setVisibility(View.VISIBLE);
                        }

                        group2BtnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                        group2BtnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                        group2BtnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");

                        group2BtnSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectIds.contains(item.getId())) {
                                    selectIds.remove(item.getId());

                                } else {
                                    selectIds.add(item.getId());
                                }
                                notifyDataSetChanged();

                                if (onCustomClickListener != null) {
                                    onCustomClickListener.onClick(v, item, 0);
                                }
                            }
                        });
                        group2Delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData().remove(position);
                                notifyDataSetChanged();
                            }
                        });

                    } else {
                        group2BtnSelect.setVisibility(View.GONE);
                        group2Delete.setVisibility(View.GONE);
                    }


                    // As in group1, visibility follows the parent's category name while the text
                    // is the child's own.
                    TextView group2TxtType = (TextView) group2View.findViewById(R.id.txt_exam_category);
                    if (!TextUtils.isEmpty(item.getQuestionTypeName())) {
                        group2TxtType.setText(Html.fromHtml(String.format("学科目录：%s", item.getChildren().get(j).getQuestionTypeName())));
                        group2TxtType.setVisibility(View.VISIBLE);
                    } else {
                        group2TxtType.setVisibility(View.GONE);
                    }

                    String prefix = item.getChildren().get(j).getQuestionNum();
                    group2Gridview.setVisibility(View.GONE);
                    title = item.getChildren().get(j).getName();
                    HtmlTextUtil.setText(mContext, "<span>" + prefix + ".</span>" + title, group2HtmlText, widthDix);

                    ((Group2Holder) itemHolder).layoutGroup2.addView(group2View);
                    // Adds one letter badge per shared option to each child, using AppUtils.getABC
                    // for the label. For example, four shared options give four badges under every
                    // child. Each badge has 10dp side margins, gray text at size 13 and a round
                    // gray background.
                    for (int i = 0; i < item.getChoiceList().size(); i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView textView = new TextView(mContext);
                        params.setMargins(AppUtils.dip2px(mContext, 10), 0, AppUtils.dip2px(mContext, 10), 0);
                        textView.setLayoutParams(params);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(AppUtils.getABC(i));
                        textView.setTextColor(Color.parseColor("#7b7c7d"));
                        textView.setBackgroundResource(R.mipmap.ic_round_gray);
                        textView.setTextSize(13);
                        group2Layout.addView(textView);
                    }
                }
            }

            ((Group2Holder) itemHolder).layoutBottom.setVisibility(View.VISIBLE);
            // In mode 1 both holder buttons are hidden and the last child's delete button does the
            // removal. Mode 0 handling mirrors group1.
            if (type == 1) {
                ((Group2Holder) itemHolder).btnSelect.setVisibility(View.GONE);
                ((Group2Holder) itemHolder).btnDelete.setVisibility(View.GONE);

                ((Group2Holder) itemHolder).btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData().remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 0) {
                ((Group2Holder) itemHolder).btnDelete.setVisibility(View.GONE);

                ((Group2Holder) itemHolder).btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectIds.contains(item.getId())) {
                            selectIds.remove(item.getId());
                        } else {
                            selectIds.add(item.getId());
                        }
                        notifyDataSetChanged();

                        if (onCustomClickListener != null) {
                            onCustomClickListener.onClick(v, item, 0);
                        }
                    }
                });

                ((Group2Holder) itemHolder).btnSelect.setVisibility(View.GONE);
                ((Group2Holder) itemHolder).btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                ((Group2Holder) itemHolder).btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                ((Group2Holder) itemHolder).btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
            } else {
                ((Group2Holder) itemHolder).layoutBottom.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Holds the views of the choice layout. It is used for single choice, multiple choice, fill,
     * judge and essay rows. txtDgyg and txtRzcc are looked up, but refreshView writes all three
     * metrics into txtYgnd.
     */
    private static class ChoiceHolder extends ViewHolderBase {

        TextView teacherHtmlText;
        GridView gridView;
        TextView txtYgnd;
        TextView txtDgyg;
        TextView txtRzcc;
        TextView txtCategory;
        TextView txtResult;
        LinearLayout layoutSelect;
        Button btnSelect;
        Button btnDelete;
        LinearLayout linearLayout;

        ChoiceHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            // The section that refreshView shows only for judge questions and hides for all
            // others.
            linearLayout = (LinearLayout) itemView.findViewById(R.id.teach_linear);
            teacherHtmlText = (TextView) itemView.findViewById(R.id.txt_exam_title);
            txtYgnd = (TextView) itemView.findViewById(R.id.txt_exam_ygnd);
            txtDgyg = (TextView) itemView.findViewById(R.id.txt_exam_dgyq);
            txtRzcc = (TextView) itemView.findViewById(R.id.txt_exam_rzcc);
            txtResult = (TextView) itemView.findViewById(R.id.txt_exam_result);
            txtCategory = (TextView) itemView.findViewById(R.id.txt_exam_category);

            gridView = (GridView) itemView.findViewById(R.id.img_grid);
            layoutSelect = (LinearLayout) itemView.findViewById(R.id.layout_exam_select);

            btnSelect = (Button) itemView.findViewById(R.id.btn_select);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);

        }

    }

    /**
     * Used for GROUP1 and GROUP3 rows. Child blocks go into layoutGroup1, and layoutBottom holds
     * the row-level action bar.
     */
    private static class Group1Holder extends ViewHolderBase {
        TextView teacherHtmlText;
        GridView gridView;
        TextView txtYgnd;
        Button btnSelect;
        Button btnDelete;
        LinearLayout layoutGroup1;
        LinearLayout layoutBottom;

        Group1Holder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            teacherHtmlText = (TextView) itemView.findViewById(R.id.txt_exam_title);
            gridView = (GridView) itemView.findViewById(R.id.img_grid);
            txtYgnd = (TextView) itemView.findViewById(R.id.txt_exam_ygnd);
            btnSelect = (Button) itemView.findViewById(R.id.btn_select);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
            layoutGroup1 = (LinearLayout) itemView.findViewById(R.id.layout_a3_a4);
            layoutBottom = (LinearLayout) itemView.findViewById(R.id.layout_bottom);
        }
    }

    /**
     * Used for GROUP2 rows. layoutSelect holds the options shared by all children, and
     * layoutGroup2 holds one block per child question.
     */
    private static class Group2Holder extends ViewHolderBase {
        TextView teacherHtmlText;
        GridView gridView;
        Button btnSelect;
        Button btnDelete;
        LinearLayout layoutGroup2;
        LinearLayout layoutSelect;
        LinearLayout layoutBottom;

        Group2Holder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            teacherHtmlText = (TextView) itemView.findViewById(R.id.txt_exam_title);
            gridView = (GridView) itemView.findViewById(R.id.img_grid);
            btnSelect = (Button) itemView.findViewById(R.id.btn_select);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
            // Child question blocks are added to this container by refreshView.
            layoutGroup2 = (LinearLayout) itemView.findViewById(R.id.layout_b1);
            layoutSelect = (LinearLayout) itemView.findViewById(R.id.layout_exam_select);
            layoutBottom = (LinearLayout) itemView.findViewById(R.id.layout_bottom);
        }
    }
}
