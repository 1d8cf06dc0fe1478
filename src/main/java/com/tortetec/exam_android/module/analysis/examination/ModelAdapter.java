/*
 * RecyclerView adapter that shows a flat list of Model rows, each with its name, question count,
 * score and score rate. It hides the connector line above the first row and below the last. The
 * activity replaces the rows through updateDataSource.
 */
package com.tortetec.exam_android.module.analysis.examination;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.module.analysis.examination.bean.Model;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ModelViewHolder> {

    /**
     * Rows owned by the adapter. updateDataSource copies elements in, so later changes to the
     * caller's list do not appear until the next update.
     */
    private List<Model> dataSource = new ArrayList<>();

    /**
     * A null or empty list clears the rows, and every call redraws the whole list through
     * notifyDataSetChanged.
     */
    public void updateDataSource(List<Model> modelList) {
        dataSource.clear();
        if (modelList != null && modelList.size() > 0) {
            dataSource.addAll(modelList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_examination_analysis_model, viewGroup, false);
        return new ModelViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ModelViewHolder modelViewHolder, int i) {
        // Edge flags come from the position: with 3 rows, row 0 hides its top line, row 2 hides
        // its bottom line and row 1 shows both. A single row hides both.
        modelViewHolder.bind(dataSource.get(i), i == 0, i == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    static class ModelViewHolder extends RecyclerView.ViewHolder {

        private final View viewLineTop;
        private final View viewLineBottom;
        private final TextView tvModelName;
        private final TextView tvQuestionCount;
        private final TextView tvModelRightCount;
        private final TextView tvModelRightRate;

        public ModelViewHolder(@NonNull View itemView) {
            super(itemView);
            viewLineTop = itemView.findViewById(R.id.viewLineTop);
            viewLineBottom = itemView.findViewById(R.id.viewLineBottom);
            tvModelName = itemView.findViewById(R.id.tvModelName);
            tvQuestionCount = itemView.findViewById(R.id.tvQuestionCount);
            tvModelRightCount = itemView.findViewById(R.id.tvModelRightCount);
            tvModelRightRate = itemView.findViewById(R.id.tvModelRightRate);
        }

        public void bind(Model model, Boolean firstOfItem, Boolean lastOfItem) {
            // Names go through Html.fromHtml, so markup in a name is rendered rather than shown as
            // tags; the score values go through ScoreCheck.
            tvModelName.setText(Html.fromHtml(model.getName()));
            tvQuestionCount.setText("总题数:" + model.getNum());
            tvModelRightCount.setText("题型得分:" + ScoreCheck.check(model.getRightScore()));
            tvModelRightRate.setText("得分率:" + ScoreCheck.checkRatio(model.getRightRate()));
            if (firstOfItem) {
                viewLineTop.setVisibility(View.GONE);
            } else {
                viewLineTop.setVisibility(View.VISIBLE);
            }
            if (lastOfItem) {
                viewLineBottom.setVisibility(View.GONE);
            } else {
                viewLineBottom.setVisibility(View.VISIBLE);
            }
        }
    }
}
