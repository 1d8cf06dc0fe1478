/*
 * Shows a mixed list of exam questions in a RecyclerView and lets the user pick questions into a
 * selection or delete them after a confirm dialog. getItemViewType turns each item's type name
 * into an ExamType code. getItemLayoutId and getViewHolder map that code to one of three layouts
 * and holders: single questions, Group1/Group3 sets whose children each carry their own options,
 * and Group2 sets whose children share one option list. refreshView builds an HTML header for each
 * row, fills the matching holder and wires its buttons according to the fixed mode in type.
 * Picking edits two shared lists, selectIds and itemData, under a cap of maxNum questions; a
 * confirmed delete removes the row from getData() and then notifies the Remove callback.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows shown come from the base class's getData(). itemData is a separate list of picked
 * questions that the select buttons and remove() edit, and selectIds holds the ids that decide how
 * each select button is styled.
 */
public class ManualExamListAdapter2 extends RecyclerViewAdapter<ManualExam> {

    /**
     * Used for dialogs, toasts, layout inflation and resource lookups.
     */
    private Context mContext;
    /**
     * Scratch field holding the question or child name written during a bind; each bind overwrites
     * it and reads it back right away, so no value carries over between rows.
     */
    private String title;
    /**
     * Called after a select button toggles an item, with 0 as the last argument, and only when
     * both selection lists hold at most maxNum entries.
     */
    private OnCustomClickListener<ManualExam> onCustomClickListener;

    /**
     * 0:选题
     */
    private int type = 0;
    /**
     * Cap on picked questions counted by weight: a grouped item counts as its number of children
     * and any other item as 1. With 300, a group of 5 children uses 5 of the 300.
     */
    private int maxNum = 300;

    /**
     * Picked questions; starts empty and setItemData replaces it as a whole. The select handlers
     * test membership with List.contains, which depends on ManualExam.equals, while remove()
     * matches entries by id.
     */
    private List<ManualExam> itemData;

    /**
     * Pixel width passed to every HtmlTextUtil.setText call: the screen width minus 50dp. If
     * dip2px(context, 50) returns 150, a 1080-pixel-wide screen gives 930.
     */
    int widthDix;
    //保留6位小数
    NumberFormat nt;
    int imageViewWidth, imageViewHeight;

    /**
     * Ids of picked items; refreshView reads it to choose each select button's colour and label.
     * setSelectIds stores the given list itself, so the click handlers add and remove ids directly
     * in the caller's list.
     */
    private List<String> selectIds;
    /**
     * Option letters A to T, looked up by option position, so an option list is labelled from
     * choice[0] for its first entry up to choice[19] for its twentieth.
     */
    private String[] choice = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T"};

    /**
     * @param type 0:选题
     */
    public ManualExamListAdapter2(Context context, int type) {
        // type is set only here and has no setter, so the mode holds for the adapter's whole life:
        // 0 shows select buttons, 1 shows delete buttons, and 2 hides both on grouped items' child
        // rows.
        super(context);
        this.mContext = context;
        this.type = type;

        //屏幕宽度
        widthDix = context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);

        // Formats with exactly six fraction digits; in an English locale 1.25 becomes "1.250000".
        nt = NumberFormat.getInstance();
        //设置保留多少位小数
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);

        // Neither list has an initializer, so both checks pass on construction and leave empty
        // lists until the setters replace them.
        if (selectIds == null) {
            selectIds = new ArrayList<>();
        }

        if (itemData == null) {
            itemData = new ArrayList<>();
        }
    }

    /**
     * Keeps the reference rather than a copy; refreshView calls contains on it in select mode, so
     * it must not be null.
     */
    public void setSelectIds(List<String> selectIds) {
        this.selectIds = selectIds;
    }

    /**
     * Returns the live list, including every change made by the click handlers and remove().
     */
    public List<String> getSelectIds() {
        return selectIds;
    }

    /**
     * The listener fires only from the select buttons, never from delete.
     */
    @Override
    public void setOnCustomClickListener(OnCustomClickListener<ManualExam> onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Returns the live list of picked questions, which the click handlers keep changing after this
     * call.
     */
    public List<ManualExam> getItemData() {
        return itemData;
    }

    /**
     * Replaces the list the select handlers and remove() edit; it must not be null, because the
     * select handlers and remove() iterate it.
     */
    public void setItemData(List<ManualExam> itemData) {
        this.itemData = itemData;
    }

    /**
     * Single-question types and any unknown code share the choice layout; GROUP1 and GROUP3 share
     * one grouped layout. This mapping must stay in step with getViewHolder, which casts the
     * inflated views for the same codes.
     */
    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == ExamType.CHOICE.getType()) {
            return R.layout.exam_type_choice_2;
        } else if (viewType == ExamType.GROUP1.getType() || viewType == ExamType.GROUP3.getType()) {
            return R.layout.exam_type_group1_2;
        } else if (viewType == ExamType.GROUP2.getType()) {
            return R.layout.exam_type_group2_2;
        } else {
            return R.layout.exam_type_choice_2;
        }
    }


    /**
     * Matches the item's type name against each ExamType name in turn and returns that constant's
     * code, so a new question type needs a branch here, in getItemLayoutId and in getViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // Reads from getData(), the displayed list, not from itemData.
        String name = getData().get(position).getType();
        if (ExamType.CHOICE.getName().equals(name)) {
            return ExamType.CHOICE.getType();
        } else if (ExamType.GROUP1.getName().equals(name)) {
            return ExamType.GROUP1.getType();
        } else if (ExamType.GROUP2.getName().equals(name)) {
            return ExamType.GROUP2.getType();
        } else if (ExamType.MULTICHOICE.getName().equals(name)) {
            return ExamType.MULTICHOICE.getType();
        } else if (ExamType.FILL.getName().equals(name)) {
            return ExamType.FILL.getType();
        } else if (ExamType.JUDGE.getName().equals(name)) {
            return ExamType.JUDGE.getType();
        } else if (ExamType.ESSAY.getName().equals(name)) {
            return ExamType.ESSAY.getType();
        } else if (ExamType.GROUP3.getName().equals(name)) {
            return ExamType.GROUP3.getType();
        } else {
            // Any name matching no ExamType is drawn as a single choice question.
            return ExamType.CHOICE.getType();
        }
    }

    /**
     * ChoiceHolder serves every single-question type; only the grouped types get their own
     * holders, and refreshView chooses its branch by holder class.
     */
    @Override
    protected ViewHolderBase getViewHolder(View itemView, int viewType) {
        if (ExamType.CHOICE.getType() == viewType) {
            return new ChoiceHolder(itemView);
        } else if (ExamType.GROUP1.getType() == viewType || ExamType.GROUP3.getType() == viewType) {
            return new Group1Holder(itemView);
        } else if (ExamType.GROUP2.getType() == viewType) {
            return new Group2Holder(itemView);
        } else if (ExamType.MULTICHOICE.getType() == viewType) {
            return new ChoiceHolder(itemView);
        } else if (ExamType.FILL.getType() == viewType) {
            return new ChoiceHolder(itemView);
        } else if (ExamType.ESSAY.getType() == viewType) {
            return new ChoiceHolder(itemView);
        } else if (ExamType.JUDGE.getType() == viewType) {
            return new ChoiceHolder(itemView);
        }
        return new ChoiceHolder(itemView);
    }

    /**
     * Drops a question from the selection without touching getData(): the id leaves selectIds, and
     * every itemData entry whose id equals item's id is removed.
     */
    public void remove(String id, ManualExam item) {
        // List.remove(Object) removes only the first matching id, so a duplicated id would stay
        // once.
        if (selectIds.contains(id)) {
            selectIds.remove(id);
        }
        // An explicit Iterator lets entries be removed while walking the list; calling
        // itemData.remove inside a for-each loop would throw ConcurrentModificationException.
        Iterator<ManualExam> iterator = itemData.iterator();
        while (iterator.hasNext()) {
            ManualExam next = iterator.next();
            if (next.getId().equals(item.getId())) {
                iterator.remove();
            }
        }
        // Rebinds every row so select buttons switch back to the blue "+选入" (add) style.
        notifyDataSetChanged();
    }

    /**
     * Asks "are you sure you want to delete?" and only on confirm removes the row from the
     * displayed list; cancel only reports the click.
     */
    private void showDialog(final int itemPosition, final ManualExam item) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("温馨提示");
        dialog.setMessage("确定要删除吗?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes by the position captured when the row was bound; each change here ends
                // in notifyDataSetChanged, which rebinds all rows so later dialogs capture fresh
                // positions.
                getData().remove(itemPosition);
                notifyDataSetChanged();
                // Gives the owner the removed id and item after the list has already changed, so
                // the callback sees the shortened list.
                if (remove != null) {
                    remove.sendId(item.getId(), item);
                }
                // Reports the dialog button press to the analytics helper; both buttons do this.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog.show();
    }

    /**
     * Runs on every bind: first builds one header string shared by all three branches, then fills
     * the holder for its row type and wires that row's buttons according to type.
     */
    @Override
    protected void refreshView(RecyclerView.ViewHolder holder, final int itemPosition, final ManualExam item) {
        // The header is HTML markup wrapped in a span and later rendered by HtmlTextUtil.
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append("<span>");
        if (holder instanceof ChoiceHolder) {
            // Types other than Judge, Fill and Essay get the "型题" (question type) suffix: a Choice
            // item with model name "A1" and number 3 starts as "(A1型题)<br>3.", while a Judge item
            // shows only "(model name)".
            content.append(TextUtil.getSpannableString("("
                            + ((!item.getType().equals(ExamType.JUDGE.getName()) && !item.getType().equals(ExamType.FILL.getName()) && !item.getType().equals(ExamType.ESSAY.getName())) ? item.getModelName() + "型题"
                            : item.getModelName()) + ")<br>",
                    mContext.getResources().getColor(R.color.blue)));
            content.append(String.valueOf(item.getQuestionNum()));
            content.append(".");
        }

        if (holder instanceof Group1Holder) {
            // Grouped headers always add the "型题" suffix.
            content.append("(" + item.getModelName() + "型题)<br>");
            content.append(String.valueOf(item.getQuestionNum()));
            // Marks the group's shared text as the main stem with a coloured label.
            content.append(".(<font color='#22aafe'>主题干</font>)");
        }


        if (holder instanceof Group2Holder) {
            // Group2 headers carry no stem label, only the number.
            content.append("(" + item.getModelName() + "型题)<br>");
            content.append(String.valueOf(item.getQuestionNum()));
            content.append(".");
        }
        // Stored in the title field before appending; the Group2 branch reuses the same field for
        // child names.
        title = item.getName();
        content.append(title);
        content.append("</span>");

        if (holder instanceof ChoiceHolder) {
            ChoiceHolder choiceHolder = (ChoiceHolder) holder;
            // The image grid is always hidden for single questions.
            choiceHolder.gridView.setVisibility(View.GONE);
            // toString() hands over the built text, tags included, as a plain string.
            String string = content.toString();
            // Fill questions show blanks as underscores. With "!@#" markers, "Capital: !@#1#@!."
            // becomes "Capital: _____."; otherwise full-width brackets are replaced, so "Capital:
            // ［1］." also becomes "Capital: _____.".
            if ("Fill".equals(item.getType())) {
                if (string.contains("!@#")) {
                    string = string.replaceAll("!@#(\\d*?)#@!", "_____");
                } else {
                    string = string.replaceAll("\\［(\\d*?)\\］", "_____");
                }
            }
            HtmlTextUtil.setText(mContext, string, choiceHolder.htmlText, widthDix);
            // Reads the type again from the displayed list at the same position, so it normally
            // matches item.
            String name = getData().get(itemPosition).getType();
            if (name.equals(ExamType.CHOICE.getName()) || name.equals(ExamType.MULTICHOICE.getName())) {
                List<String> dataSource = item.getChoiceList();
                // Cleared on every bind because recycled holders still hold the previous row's
                // option views.
                choiceHolder.layoutSelect.removeAllViews();
                if (dataSource != null && !dataSource.isEmpty()) {
                    for (int i = 0; i < dataSource.size(); i++) {
                        View view = LayoutInflater.from(mContext)
                                .inflate(R.layout.exam_select_item, null);
                        TextView txtIndex = (TextView) view.findViewById(R.id.item_index);
                        GridView gv = (GridView) view.findViewById(R.id.img_grid);

                        // Single choice labels get a round grey background, multiple choice a
                        // rounded border, so the two kinds look different.
                        if ("Choice".equals(name)) {
                            txtIndex.setBackgroundResource(R.drawable.icon_circle_gray_bg);
                        } else if ("MultiChoice".equals(name)) {
                            txtIndex.setBackgroundResource(R.drawable.round_border_gray2);
                        }

                        final String selectString = dataSource.get(i);
                        gv.setVisibility(View.GONE);

                        TextView choiceText = (TextView) view.findViewById(R.id.item_con);

                        // The i-th option gets letter choice[i], e.g. the third option shows "C".
                        txtIndex.setText(choice[i]);
                        HtmlTextUtil.setText(mContext, selectString, choiceText, widthDix);
                        choiceHolder.layoutSelect.addView(view);
                    }
                }
            } else {
                choiceHolder.layoutSelect.removeAllViews();
            }

            String ygnd = String.format("难易度：%s", item.getDifficultyName()) + "　　"
                    + String.format("大纲要求：%s", item.getRequirement()) + "　　"
                    + String.format("认知层次：%s", item.getDegree());
            choiceHolder.txtYgnd.setText(ygnd);

            // The subject category line is hidden when the name is empty so a recycled row doesn't
            // show the previous one.
            if (!TextUtils.isEmpty(item.getQuestionTypeName())) {
                choiceHolder.txtCategory.setVisibility(View.VISIBLE);
                String htmlText = String.format("学科目录：%s", item.getQuestionTypeName());
                choiceHolder.txtCategory.setText(Html.fromHtml(htmlText));
            } else {
                choiceHolder.txtCategory.setVisibility(View.GONE);
            }

            // Fill answers lose their markers: "!@#Paris#@!!@#Rome#@!" becomes " Paris Rome".
            String answer = item.getAnswer();
            if (ExamType.FILL.getName().equals(item.getType())) {
                answer = answer.replaceAll("!@#", " ").replace("#@!", "");
            }else if(ExamType.JUDGE.getName().equals(item.getType())){
                // Judge answers "true" and "false" show as "正确" (correct) and "错误" (wrong);
                // anything else shows as empty.
                if("true".equals(item.getAnswer())){
                    answer = "正确";
                }else if("false".equals(item.getAnswer())){
                    answer = "错误";
                }else{
                    answer = "";
                }
            }
            HtmlTextUtil.setText(mContext, answer, choiceHolder.txtResult, widthDix);
            // Mode 1 swaps the select button for a delete button that opens the confirm dialog.
            if (type == 1) {
                choiceHolder.btnSelect.setVisibility(View.GONE);
                choiceHolder.btnDelete.setVisibility(View.VISIBLE);
                choiceHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        showDialog(itemPosition, item);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else if (type == 0) {
                // In select mode btnSelect keeps the visibility its layout gives it; since type
                // never changes, no recycled row can carry a hidden select button here.
                choiceHolder.btnDelete.setVisibility(View.GONE);
                choiceHolder.btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Toggles the item: a picked id is removed at once; an unpicked one is
                        // added only if the weighted total, counting this item plus everything
                        // already in itemData, stays within maxNum.
                        if (selectIds.contains(item.getId())) {
                            selectIds.remove(item.getId());
                        } else {
                            // Weight of one item: its number of children, or 1 when it has none.
                            // With itemData holding two single questions and a 5-child group (7)
                            // and this item a 4-child group, totalNum is 4 + 7 = 11.
                            int totalNum = item.getChildren() == null || item.getChildren().size() <= 0 ? 1 : item.getChildren().size();

                            for (ManualExam manualExam : itemData) {
                                if (manualExam.getChildren() == null || manualExam.getChildren().size() <= 0) {
                                    totalNum++;
                                } else {
                                    totalNum += manualExam.getChildren().size();
                                }
                            }

                            // Equality is allowed: reaching exactly maxNum still adds the id.
                            if (totalNum <= maxNum) {
                                selectIds.add(item.getId());
                            }
                        }

                        // Runs the same weighted count against itemData before it changes, so for
                        // an item in neither list both lists accept it or both reject it; the
                        // toast shows only here.
                        if (itemData.contains(item)) {
                            itemData.remove(item);
                        } else {
                            int totalNum = item.getChildren() == null || item.getChildren().size() <= 0 ? 1 : item.getChildren().size();

                            for (ManualExam manualExam : itemData) {
                                if (manualExam.getChildren() == null || manualExam.getChildren().size() <= 0) {
                                    totalNum++;
                                } else {
                                    totalNum += manualExam.getChildren().size();
                                }
                            }

                            // The toast says picked questions can't exceed maxNum, e.g. at 298 a
                            // 3-child group gives 301 and is refused.
                            if (totalNum > maxNum) {
                                Toast.makeText(mContext, "所选试题不能超过" + maxNum + "道题", Toast.LENGTH_SHORT).show();
                            } else {
                                itemData.add(item);
                            }
                        }

                        // Rebinds all rows so every select button's colour and label follows the
                        // new selectIds.
                        notifyDataSetChanged();
                        // These sizes count entries, not weighted questions, so the listener still
                        // fires after a refused add.
                        if (selectIds.size() <= maxNum && itemData.size() <= maxNum) {
                            if (onCustomClickListener != null) {
                                onCustomClickListener.onClick(view, item, 0);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // Picked items show a grey "-移除" (remove) button, others a blue "+选入" (add)
                // button; all three calls read the same contains check.
                choiceHolder.btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                choiceHolder.btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                choiceHolder.btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
            } else {
                // Any other mode hides both buttons.
                choiceHolder.btnDelete.setVisibility(View.GONE);
                choiceHolder.btnSelect.setVisibility(View.GONE);
            }
            // Hidden first, then shown only for Judge questions, so a recycled holder never keeps
            // another row's visibility.
            choiceHolder.linearLayout.setVisibility(View.GONE);
            if ("Judge".equals(item.getType())) {
                choiceHolder.linearLayout.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof Group1Holder) {
            // Group1 and Group3 rows: header text, then one inflated sub-view per child question.
            Group1Holder holder1 = (Group1Holder) holder;
            HtmlTextUtil.setText(mContext, content.toString(), holder1.htmlText, widthDix);

            holder1.gridView.setVisibility(View.GONE);

            // Child views are built only when the group has children; each child gets its own
            // answer, attributes, title and options.
            if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                // Clears child rows left from the previous bind of this recycled holder.
                holder1.layoutGroup1.removeAllViews();
                for (int j = 0; j < item.getChildren().size(); j++) {
                    View group1View = LayoutInflater.from(mContext)
                            .inflate(R.layout.layout_a3_a4, null);

                    TextView title = (TextView) group1View.findViewById(R.id.txt_exam_title2);
                    GridView gridView = (GridView) group1View.findViewById(R.id.img_grid2);
                    Button btnSelect = (Button) group1View.findViewById(R.id.btn_select);
                    Button btnDelete = (Button) group1View.findViewById(R.id.btn_delete);
                    LinearLayout layoutSelect = (LinearLayout) group1View.findViewById(R.id.layout_a3_a4_choice);
                    TextView txtResult = (TextView) group1View.findViewById(R.id.txt_exam_result);
                    // Child answers are shown as raw text, without the Fill or Judge conversion
                    // used for single questions.
                    String answer = item.getChildren().get(j).getAnswer();
                    txtResult.setText(answer);

                    TextView txtYgnd = (TextView) group1View.findViewById(R.id.txt_exam_ygnd);
                    // Same three attributes as single questions, but joined with single spaces and
                    // drawn in grey.
                    String ygnd = String.format("难易度：%s", item.getChildren().get(j).getDifficultyName())
                            + " " + String.format("大纲要求：%s", item.getChildren().get(j).getRequirement())
                            + " " + String.format("认知层次：%s", item.getChildren().get(j).getDegree());
                    txtYgnd.setText(ygnd);
                    txtYgnd.setTextColor(mContext.getResources()
                            .getColor(R.color.gray));

                    TextView txtCategory = (TextView) group1View.findViewById(R.id.txt_exam_category);
                    // Only the last child row shows buttons, and they act on the whole group:
                    // picking or deleting the parent item, never a single child.
                    if (j == item.getChildren().size() - 1) {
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

                        // Styled from the parent's id, so the button reflects whether the whole
                        // group is picked.
                        btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                        btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                        btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");

                        // Same toggle as the single-question handler, weighted by the group's
                        // child count, e.g. a 4-child group uses 4 of maxNum.
                        btnSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                if (selectIds.contains(item.getId())) {
                                    selectIds.remove(item.getId());
                                } else {
                                    int totalNum = item.getChildren() == null || item.getChildren().size() <= 0 ? 1 : item.getChildren().size();

                                    for (ManualExam manualExam : itemData) {
                                        if (manualExam.getChildren() == null || manualExam.getChildren().size() <= 0) {
                                            totalNum++;
                                        } else {
                                            totalNum += manualExam.getChildren().size();
                                        }
                                    }

                                    if (totalNum <= maxNum) {
                                        selectIds.add(item.getId());
                                    }
                                }

                                if (itemData.contains(item)) {
                                    itemData.remove(item);
                                } else {
                                    int totalNum = item.getChildren() == null || item.getChildren().size() <= 0 ? 1 : item.getChildren().size();

                                    for (ManualExam manualExam : itemData) {
                                        if (manualExam.getChildren() == null || manualExam.getChildren().size() <= 0) {
                                            totalNum++;
                                        } else {
                                            totalNum += manualExam.getChildren().size();
                                        }
                                    }

                                    if (totalNum > maxNum) {
                                        Toast.makeText(mContext, "所选试题不能超过" + maxNum + "道题", Toast.LENGTH_SHORT).show();
                                    } else {
                                        itemData.add(item);
                                    }
                                }

                                notifyDataSetChanged();
                                if (selectIds.size() <= maxNum && itemData.size() <= maxNum) {
                                    if (onCustomClickListener != null) {
                                        onCustomClickListener.onClick(view, item, 0);
                                    }
                                }
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });

                        // Deletes the whole group through the confirm dialog at the group's
                        // position.
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                showDialog(itemPosition, item);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    } else {
                        // Every other child row has both buttons hidden.
                        btnSelect.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.GONE);
                    }

                    // Visibility depends on the parent's category name, but the text shows the
                    // child's category.
                    if (!TextUtils.isEmpty(item.getQuestionTypeName())) {
                        String htmlText = String.format("学科目录：%s", item.getChildren().get(j).getQuestionTypeName());
                        txtCategory.setText(Html.fromHtml(htmlText));
                        txtCategory.setVisibility(View.VISIBLE);
                    } else {
                        txtCategory.setVisibility(View.GONE);
                    }

                    String child_num = item.getChildren().get(j).getQuestionNum();
                    gridView.setVisibility(View.GONE);

                    String child_title = item.getChildren().get(j).getName();
                    // Child titles read as "(number) name", e.g. "(1) " followed by the child's
                    // name.
                    HtmlTextUtil.setText(mContext, "<span>(" + child_num + ") " + "</span>" + child_title,
                            title, widthDix);

                    // Each child in these groups has its own options, lettered from A as for
                    // single questions.
                    List<String> childDataSources = item.getChildren().get(j).getChoiceList();
                    if (childDataSources != null && !childDataSources.isEmpty()) {
                        // The child view was just inflated, so this clear finds nothing to remove.
                        layoutSelect.removeAllViews();
                        for (int k = 0; k < childDataSources.size(); k++) {
                            View view = LayoutInflater.from(mContext)
                                    .inflate(R.layout.exam_select_item, null);
                            TextView txtIndex = (TextView) view.findViewById(R.id.item_index);

                            TextView choiceText = (TextView) view.findViewById(R.id.item_con);
                            GridView selectGridView = (GridView) view.findViewById(R.id.img_grid);
                            txtIndex.setText(choice[k]);
                            final String selectString = childDataSources.get(k);
                            selectGridView.setVisibility(View.GONE);
                            HtmlTextUtil.setText(mContext, selectString, choiceText, widthDix);

                            layoutSelect.addView(view);
                        }
                    }
                    // Child rows are added in list order, so the last one added holds the buttons.
                    holder1.layoutGroup1.addView(group1View);
                }
            }

            // The holder-level bottom bar is hidden in every mode; the group's visible controls
            // are on its last child row.
            holder1.layoutBottom.setVisibility(View.GONE);
            // Delete mode hides both holder-level buttons even though a delete listener is still
            // attached.
            if (type == 1) {
                holder1.btnSelect.setVisibility(View.GONE);
                holder1.btnDelete.setVisibility(View.GONE);

                holder1.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        showDialog(itemPosition, item);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else if (type == 0) {
                holder1.btnDelete.setVisibility(View.GONE);
                // Same toggle as the child-row handler, wired to the holder-level button.
                holder1.btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (selectIds.contains(item.getId())) {
                            selectIds.remove(item.getId());
                        } else {
                            int totalNum = item.getChildren() == null || item.getChildren().size() <= 0 ? 1 : item.getChildren().size();

                            for (ManualExam manualExam : itemData) {
                                if (manualExam.getChildren() == null || manualExam.getChildren().size() <= 0) {
                                    totalNum++;
                                } else {
                                    totalNum += manualExam.getChildren().size();
                                }
                            }

                            if (totalNum <= maxNum) {
                                selectIds.add(item.getId());
                            }
                        }

                        if (itemData.contains(item)) {
                            itemData.remove(item);
                        } else {
                            int totalNum = item.getChildren() == null || item.getChildren().size() <= 0 ? 1 : item.getChildren().size();

                            for (ManualExam manualExam : itemData) {
                                if (manualExam.getChildren() == null || manualExam.getChildren().size() <= 0) {
                                    totalNum++;
                                } else {
                                    totalNum += manualExam.getChildren().size();
                                }
                            }

                            if (totalNum > maxNum) {
                                Toast.makeText(mContext, "所选试题不能超过" + maxNum + "道题", Toast.LENGTH_SHORT).show();
                            } else {
                                itemData.add(item);
                            }
                        }

                        notifyDataSetChanged();
                        if (selectIds.size() <= maxNum && itemData.size() <= maxNum) {
                            if (onCustomClickListener != null) {
                                onCustomClickListener.onClick(view, item, 0);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // The holder-level select button is hidden after being styled, so picking happens
                // from the last child row.
                holder1.btnSelect.setVisibility(View.GONE);
                holder1.btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                holder1.btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                holder1.btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
            } else {
                // Any other mode only repeats the bottom-bar hiding.
                holder1.layoutBottom.setVisibility(View.GONE);
            }

        } else if (holder instanceof Group2Holder) {
            // Group2 rows: one option list shared by the group, then child questions that each
            // show just the letters of those shared options.
            Group2Holder holder1 = (Group2Holder) holder;
            HtmlTextUtil.setText(mContext, content.toString(), holder1.htmlText, widthDix);

            // Shared options are built once per group, each with a letter on a white background
            // instead of the round or bordered index used for single questions.
            List<String> dataSource = item.getChoiceList();
            if (dataSource != null && !dataSource.isEmpty()) {
                holder1.layoutSelect.removeAllViews();
                for (int i = 0; i < dataSource.size(); i++) {
                    View view = LayoutInflater.from(mContext)
                            .inflate(R.layout.exam_select_item, null);
                    TextView txtIndex = (TextView) view.findViewById(R.id.item_index);
                    TextView choiceText = (TextView) view.findViewById(R.id.item_con);
                    GridView selectGridView = (GridView) view.findViewById(R.id.img_grid);
                    txtIndex.setText(choice[i]);
                    txtIndex.setBackgroundResource(R.color.white);

                    final String selectString = dataSource.get(i);
                    selectGridView.setVisibility(View.GONE);
                    HtmlTextUtil.setText(mContext, selectString, choiceText, widthDix);

                    holder1.layoutSelect.addView(view);
                }
            }

            holder1.gridView.setVisibility(View.GONE);

            // Child rows follow the shared options; each gets its answer, attributes, buttons,
            // category and title.
            if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                holder1.layoutGroup2.removeAllViews();
                for (int j = 0; j < item.getChildren().size(); j++) {
                    View group2View = LayoutInflater.from(mContext)
                            .inflate(R.layout.layout_a3_a4_2, null);

                    TextView title = (TextView) group2View.findViewById(R.id.txt_exam_title2);
                    GridView gridView = (GridView) group2View.findViewById(R.id.img_grid2);
                    // This container holds only the letter labels added in the loop below.
                    MyAutoLineFeedLinearLayout layoutSelect = (MyAutoLineFeedLinearLayout) group2View.findViewById(R.id.layout_a3_a4_choice);
                    TextView txtResult = (TextView) group2View.findViewById(R.id.txt_exam_result);
                    String answer = item.getChildren().get(j).getAnswer();
                    txtResult.setText(answer);

                    TextView txtYgnd = (TextView) group2View.findViewById(R.id.txt_exam_ygnd);
                    Button btnSelect = (Button) group2View.findViewById(R.id.btn_select);
                    Button btnDelete = (Button) group2View.findViewById(R.id.btn_delete);

                    String ygnd = String.format("难易度：%s", item.getChildren().get(j).getDifficultyName())
                            + " " + String.format("大纲要求：%s", item.getChildren().get(j).getRequirement())
                            + " " + String.format("认知层次：%s", item.getChildren().get(j).getDegree());
                    txtYgnd.setText(ygnd);
                    txtYgnd.setTextColor(mContext.getResources()
                            .getColor(R.color.gray));

                    // As in Group1, only the last child shows buttons, and they act on the parent
                    // group.
                    if (j == item.getChildren().size() - 1) {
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

                        // Same weighted toggle, using the parent's id and child count.
                        btnSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                if (selectIds.contains(item.getId())) {
                                    selectIds.remove(item.getId());
                                } else {
                                    int totalNum = item.getChildren() == null || item.getChildren().size() <= 0 ? 1 : item.getChildren().size();

                                    for (ManualExam manualExam : itemData) {
                                        if (manualExam.getChildren() == null || manualExam.getChildren().size() <= 0) {
                                            totalNum++;
                                        } else {
                                            totalNum += manualExam.getChildren().size();
                                        }
                                    }

                                    if (totalNum <= maxNum) {
                                        selectIds.add(item.getId());
                                    }
                                }

                                if (itemData.contains(item)) {
                                    itemData.remove(item);
                                } else {
                                    int totalNum = item.getChildren() == null || item.getChildren().size() <= 0 ? 1 : item.getChildren().size();

                                    for (ManualExam manualExam : itemData) {
                                        if (manualExam.getChildren() == null || manualExam.getChildren().size() <= 0) {
                                            totalNum++;
                                        } else {
                                            totalNum += manualExam.getChildren().size();
                                        }
                                    }

                                    if (totalNum > maxNum) {
                                        Toast.makeText(mContext, "所选试题不能超过" + maxNum + "道题", Toast.LENGTH_SHORT).show();
                                    } else {
                                        itemData.add(item);
                                    }
                                }

                                notifyDataSetChanged();
                                if (selectIds.size() <= maxNum && itemData.size() <= maxNum) {
                                    if (onCustomClickListener != null) {
                                        onCustomClickListener.onClick(view, item, 0);
                                    }
                                }
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });

                        // Deletes the whole group through the confirm dialog.
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                showDialog(itemPosition, item);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    } else {
                        btnSelect.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.GONE);
                    }

                    TextView txtCategory = (TextView) group2View.findViewById(R.id.txt_exam_category);
                    // Visibility follows the parent's category name, while the text shows the
                    // child's.
                    if (!TextUtils.isEmpty(item.getQuestionTypeName())) {
                        String htmlText = String.format("学科目录：%s", item.getChildren().get(j).getQuestionTypeName());
                        txtCategory.setText(Html.fromHtml(htmlText));
                        txtCategory.setVisibility(View.VISIBLE);
                    } else {
                        txtCategory.setVisibility(View.GONE);
                    }

                    String child_num = item.getChildren().get(j).getQuestionNum();
                    gridView.setVisibility(View.GONE);
                    // this.title is needed because the local TextView named title hides the field.
                    this.title = item.getChildren().get(j).getName();
                    HtmlTextUtil.setText(mContext, "<span>(" + child_num + ") " + "</span>" + this.title, title, widthDix);

                    // Added before its letter labels; the labels appear once the loop fills
                    // layoutSelect.
                    holder1.layoutGroup2.addView(group2View);
                    // Adds one round grey label per shared option to this child, e.g. a group with
                    // 5 shared options gives each child 5 labels, texted by AppUtils.getABC(k).
                    for (int k = 0; k < item.getChoiceList().size(); k++) {
                        // 根据LayoutParams设置控件的宽或高，WRAP_CONTENT 表示跟随内容
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        //生成控件
                        TextView textView = new TextView(mContext);

                        // 10dp on the left and right spaces the labels apart as they wrap across
                        // lines.
                        layoutParams.setMargins(AppUtils.dip2px(mContext, 10), 0, AppUtils.dip2px(mContext, 10), 0);
                        // 设置控件布局（宽/高等）
                        textView.setLayoutParams(layoutParams);

                        textView.setGravity(Gravity.CENTER);
                        textView.setText(AppUtils.getABC(k));

                        textView.setTextColor(Color.parseColor("#7b7c7d"));
                        textView.setBackgroundResource(R.mipmap.ic_round_gray);
                        // TextView.setTextSize(float) uses scaled pixels, so this is 13sp.
                        textView.setTextSize(13);
                        layoutSelect.addView(textView);

                    }
                }
            }

            // As in Group1, the holder-level bottom bar is hidden in every mode.
            holder1.layoutBottom.setVisibility(View.GONE);
            // Delete mode hides both holder-level buttons while still attaching a delete listener.
            if (type == 1) {
                holder1.btnSelect.setVisibility(View.GONE);
                holder1.btnDelete.setVisibility(View.GONE);

                holder1.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        showDialog(itemPosition, item);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else if (type == 0) {
                holder1.btnDelete.setVisibility(View.GONE);
                // Same weighted toggle on the holder-level button.
                holder1.btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (selectIds.contains(item.getId())) {
                            selectIds.remove(item.getId());
                        } else {
                            int totalNum = item.getChildren() == null || item.getChildren().size() <= 0 ? 1 : item.getChildren().size();

                            for (ManualExam manualExam : itemData) {
                                if (manualExam.getChildren() == null || manualExam.getChildren().size() <= 0) {
                                    totalNum++;
                                } else {
                                    totalNum += manualExam.getChildren().size();
                                }
                            }

                            if (totalNum <= maxNum) {
                                selectIds.add(item.getId());
                            }
                        }

                        if (itemData.contains(item)) {
                            itemData.remove(item);
                        } else {
                            int totalNum = item.getChildren() == null || item.getChildren().size() <= 0 ? 1 : item.getChildren().size();

                            for (ManualExam manualExam : itemData) {
                                if (manualExam.getChildren() == null || manualExam.getChildren().size() <= 0) {
                                    totalNum++;
                                } else {
                                    totalNum += manualExam.getChildren().size();
                                }
                            }

                            if (totalNum > maxNum) {
                                Toast.makeText(mContext, "所选试题不能超过" + maxNum + "道题", Toast.LENGTH_SHORT).show();
                            } else {
                                itemData.add(item);
                            }
                        }

                        notifyDataSetChanged();
                        if (selectIds.size() <= maxNum && itemData.size() <= maxNum) {
                            if (onCustomClickListener != null) {
                                onCustomClickListener.onClick(view, item, 0);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // Hidden after styling; picking happens from the last child row.
                holder1.btnSelect.setVisibility(View.GONE);
                holder1.btnSelect.setTextColor(selectIds.contains(item.getId()) ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.blue));
                holder1.btnSelect.setBackgroundResource(selectIds.contains(item.getId()) ? R.drawable.btn_gray_round : R.drawable.btn_blue_round);
                holder1.btnSelect.setText(selectIds.contains(item.getId()) ? "-移除" : "+选入");
            } else {
                // Any other mode only repeats the bottom-bar hiding.
                holder1.layoutBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for every single-question type: title, option list, attribute and answer text,
     * category, and the select and delete buttons.
     */
    private static class ChoiceHolder extends ViewHolderBase {
        LinearLayout linearLayout;
        TextView htmlText;
        TextView txtYgnd;
        TextView txtDgyg;
        TextView txtRzcc;
        TextView txtResult;
        TextView txtCategory;
        LinearLayout layoutSelect;
        GridView gridView;
        Button btnSelect;
        Button btnDelete;

        ChoiceHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            // Container shown only for Judge questions.
            linearLayout = (LinearLayout) itemView.findViewById(R.id.teach_linear);
            htmlText = (TextView) itemView.findViewById(R.id.txt_exam_title);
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
     * Holder for Group1 and Group3 rows; child rows are inflated into layoutGroup1 on each bind.
     */
    private static class Group1Holder extends ViewHolderBase {
        TextView htmlText;
        TextView txtYgnd;
        LinearLayout layoutGroup1;
        LinearLayout layoutBottom;
        GridView gridView;
        Button btnSelect;
        Button btnDelete;

        Group1Holder(View itemView) {
            super(itemView);
        }

        /**
         * Binds each field by id in the Group1 layout.
         */
        @Override
        protected void findViewById(View itemView) {
            htmlText = (TextView) itemView.findViewById(R.id.txt_exam_title);
            gridView = (GridView) itemView.findViewById(R.id.img_grid);
            txtYgnd = (TextView) itemView.findViewById(R.id.txt_exam_ygnd);
            btnSelect = (Button) itemView.findViewById(R.id.btn_select);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);

            layoutGroup1 = (LinearLayout) itemView.findViewById(R.id.layout_a3_a4);
            layoutBottom = (LinearLayout) itemView.findViewById(R.id.layout_bottom);
        }
    }

    /**
     * Holder for Group2 rows; layoutSelect takes the shared options and layoutGroup2 the child
     * rows.
     */
    private static class Group2Holder extends ViewHolderBase {
        TextView htmlText;
        LinearLayout layoutGroup2;
        LinearLayout layoutSelect;
        GridView gridView;
        LinearLayout layoutBottom;
        Button btnSelect;
        Button btnDelete;

        Group2Holder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            htmlText = (TextView) itemView.findViewById(R.id.txt_exam_title);
            gridView = (GridView) itemView.findViewById(R.id.img_grid);
            btnSelect = (Button) itemView.findViewById(R.id.btn_select);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
            // The child-row container is looked up under the id layout_b1.
            layoutGroup2 = (LinearLayout) itemView.findViewById(R.id.layout_b1);
            layoutSelect = (LinearLayout) itemView.findViewById(R.id.layout_exam_select);
            layoutBottom = (LinearLayout) itemView.findViewById(R.id.layout_bottom);
        }
    }

    /**
     * Optional callback for confirmed deletes; while null, showDialog skips the notification.
     */
    private Remove remove;

    public Remove getRemove() {
        return remove;
    }

    public void setRemove(Remove remove) {
        this.remove = remove;
    }

    /**
     * Receives the id and item of a row the user confirmed deleting, after it has left the
     * displayed list.
     */
    public interface Remove {
        void sendId(String id, ManualExam item);
    }
}
