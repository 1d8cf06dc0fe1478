/*
 * Fills each cell of the option grid with only the option's letter, derived from its position. The
 * base ChoiceListAdapter inflates choice_lv_item; holdView registers choice_item so bindData can
 * fetch it through layout.get.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.utils.RwUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;

import java.util.List;

public class Group2ChildAdapter extends ChoiceListAdapter<String> {
    Context mContext;

    public Group2ChildAdapter(Context context, List<String> list) {
        super(context, R.layout.choice_lv_item, list, R.id.item_choice);
    }

    @Override
    protected void holdView(ChoiceLayout layout) {
        layout.hold(R.id.choice_item);
    }

    @Override
    protected void bindData(ChoiceLayout layout, int pos, String item) {
        TextView textView = (TextView) layout.get(R.id.choice_item);
        // Position 0 gives 'A', 1 gives 'B', and so on; only this letter is set on the cell.
        char c = (char) (pos + 65);
        try {
            // If decryption throws, the option text is kept as stored.
            item = ThreeDESUtil.decrypt3DES(item);
        } catch (Exception e) {
        }
        List<String> segments = RwUtil.split(item);
        if (segments.size()>1) {
            textView.setText(Html.fromHtml(String.format("%s", String.valueOf(c))));
        } else {
            textView.setText(Html.fromHtml(String.format("%s", String.valueOf(c))));
        }
    }

}
