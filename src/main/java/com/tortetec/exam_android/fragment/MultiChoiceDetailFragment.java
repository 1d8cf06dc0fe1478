/*
 * Shows the review view of one answered multiple-choice question and lets the user toggle whether
 * it is in their collection. initViewsAndEvents reads the QuestionList that newInstance stored in
 * the arguments. It draws the HTML title and analysis, and gives the adapter two per-choice
 * boolean lists, one built from the user's answer and one from the correct answer. Clicking the
 * label posts a collect request, and only a reply with result 1 swaps the label and icon, which
 * decides the next request.
 */
package com.tortetec.exam_android.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.MultiChooseDetailAdapter;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class MultiChoiceDetailFragment extends QuestionAnalyzeFragment implements View.OnClickListener{
	
	private QuestionList item;

    int imageViewWidth;
    int imageViewHeight;
    private String title;
    int widthDix;
    String temp;

	private String isCollect;
    private TextView collection;
    private TextView collection_img;
	
	/**
	 * The question travels as a Serializable under "questionList", the key initViewsAndEvents
	 * reads back, so the fragment must be created here to have its arguments.
	 */
	public static MultiChoiceDetailFragment newInstance(QuestionList item) {
		MultiChoiceDetailFragment mySubjectFragment = new MultiChoiceDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("questionList", item);
		mySubjectFragment.setArguments(args);
		return mySubjectFragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_section_content;
	}

	@Override
	public void initViewsAndEvents(View view, Bundle savedInstanceState) {
		TextView flowLayout = (TextView) view.findViewById(R.id.item_flowLayout);
		NoScrollListView lv = (NoScrollListView) view.findViewById(R.id.answer_lv);
		TextView right_answer = (TextView) view.findViewById(R.id.right_answer);
		TextView my_answer = (TextView) view.findViewById(R.id.my_answer);
		TextView answer_analyze = (TextView) view.findViewById(R.id.answer_analyze);
		TextView my_score = (TextView) view.findViewById(R.id.my_score);
        collection = (TextView) view.findViewById(R.id.collection);
        collection_img = (TextView) view.findViewById(R.id.collection_img);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		item = (QuestionList) getArguments().getSerializable("questionList");
		// Width given to the HTML text is the screen width less 50dp, e.g. 1080px at density 3
		// gives 1080 - 150 = 930px.
		widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
		title = "<font>" + item.questionNum + ".</font>" + item.name;

		title+=getQuestionScore(item);
		HtmlTextUtil.setHtmlText(title, flowLayout, this, getContext(), widthDix);
		
		MultiChooseDetailAdapter adapter = new MultiChooseDetailAdapter(getActivity(), this);
		adapter.setFlag(true);
		lv.setAdapter(adapter);
		adapter.addAll(item.choiceList);
		// Both lists start all false with one entry per choice, so every list matches the
		// adapter's item count and any letter absent from an answer stays unmarked.
		List<Boolean> selectedList=new ArrayList<Boolean>();
		List<Boolean> LeftSelectedList=new ArrayList<Boolean>();
		for (int i = 0; i < item.choiceList.size(); i++) {
			selectedList.add(false);
			LeftSelectedList.add(false);
		}
		// With no recorded answer, or one containing the unanswered placeholder, only the correct
		// choices are marked and the user's list goes to the adapter all false. Otherwise both
		// lists are filled from their answer strings.
		if (ListUtils.isEmpty(item.myAnswer) || item.myAnswer.contains("未作答")) {
			adapter.setSeclected(selectedList,false);

			String s=item.answer.get(0);
			for (int i = 0; i < item.choiceList.size(); i++) {
				// A choice is marked when the answer string contains the letter AppUtils.getABC
				// gives for its index, so the order of letters in the string does not matter.
				String abc = AppUtils.getABC(i);
				if(s.contains(abc)){
					LeftSelectedList.set(i, true);
				}
			}
			adapter.setLeftSetected(LeftSelectedList,item.isRight);
		}else{
			String s=item.answer.get(0).replaceAll(",", "");
			for (int i = 0; i < item.choiceList.size(); i++) {
				String abc = AppUtils.getABC(i);
				if(s.contains(abc)){
					LeftSelectedList.set(i, true);
				}
			}
			temp=item.myAnswer.get(0).replaceAll(",", "");
			for (int i = 0; i < item.choiceList.size(); i++) {
				String abc = AppUtils.getABC(i);
				if(temp.contains(abc)){
					selectedList.set(i, true);
				}
			}
			adapter.setSeclected(selectedList,item.isRight);
			adapter.setLeftSetected(LeftSelectedList,item.isRight);
		}


		right_answer.setText(String.format("%s", item.answer.get(0)));
		// An empty answer list is shown as the unanswered placeholder, so the comparison below
		// reads that text rather than indexing an empty list.
		String myAnswerText = ListUtils.isEmpty(item.myAnswer) ? "未作答" : item.myAnswer.get(0);
		my_answer.setText(String.format("%s", myAnswerText));
		// 答案相同绿色，答案不相同红色

		if(sortText(item.answer.get(0)).equals(sortText(myAnswerText))){
			my_answer.setTextColor(Color.parseColor("#60D005"));
		}
		else{
			my_answer.setTextColor(Color.parseColor("#FF4444"));
		}
		// The analysis block is hidden when answerResolve is null or empty. Otherwise it is drawn
		// as HTML under a fixed heading at the same width as the title.
		if(!TextUtils.isEmpty(item.answerResolve)){
			answer_analyze.setVisibility(View.VISIBLE);
			String str = "<font color=\"#252525\">试题解析:</font> <br/>" + item.answerResolve;
			HtmlTextUtil.setHtmlText(str, answer_analyze, this, getContext(), widthDix);
		}else{
			answer_analyze.setVisibility(View.GONE);
		}
		my_score.setText(String.format("得分: %s", item.actualScore));

        // The initial label and icon follow item.isCollect, but onClick later reads the label
        // text, not this flag, to choose the request.
        if(item.isCollect){
            collection.setText("取消收藏");
            collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
        }else{
            collection.setText("收藏");
            collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
        }
        collection.setOnClickListener(this);
	}

	/**
	 * Returns the characters of str in ascending order, or "" for empty input, e.g. "CAB" gives
	 * "ABC".
	 */
	public  String sortText(String str) {
		String result = "";
		if (!"".equals(str)) {
			char[] strchar = str.toCharArray();
			Arrays.sort(strchar);// 新排序
			result = new String(strchar);
		}
		return result;
	}



	@Override
	protected void onLoadData() {
	}
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The label is the state. The plain collect label means the question is not collected, so
		// "0" asks to add it, and any other label sends "1" to remove it. A successful reply swaps
		// the label, so the next click sends the opposite value.
		if("收藏".equals(collection.getText().toString())){
            isCollect = "0";
        }else{
            isCollect = "1";
        }
        collection();
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 50dp at density 2.75 is
		// 137.5 + 0.5 = 138.
		return (int) (dpValue * density + 0.5F);
	}


    /**
     * Posts the toggle for this user and question. A reply with result 1 is a success and
     * swaps the icon and label; any other result shows a failure toast.
     */
    private void collection() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("questionId", item.qid);
        map.put("isCollect"	, isCollect);
        Http.post("questionCollect/doCollect", map, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo result1) {
                if (result1.result == 1) {
                    if("0".equals(isCollect)){
                        showToast("收藏成功");
                        collection.setText("取消收藏");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
                    }else{
                        showToast("取消收藏成功");
                        collection.setText("收藏");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
                    }
                } else {
                    if("0".equals(isCollect)){
                        showToast("收藏失败");
                    }else{
                        showToast("取消收藏失败");
                    }
                }
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A transport failure only shows the net_error text, and the label and icon stay
                // as they were.
                String error_network = getResources().getString(R.string.net_error);
                showToast(error_network);
            }
            @Override
            public void onFinished() {
            }
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }
        });
    }
}
