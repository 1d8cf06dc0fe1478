/*
 * Lists article search results in a ListView. Each row shows a snippet of the article text around
 * the first occurrence of the current query, with every occurrence in the snippet coloured red,
 * and the article title. The caller sets the results and the query with setmData and
 * setCurrentQuery. getView reads both each time a row is bound, so rows reflect whatever the
 * fields hold at draw time.
 */
package com.elnelio.reader.searchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ArticleBean;
import com.obnerio.reader.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<ArticleBean> mData = new ArrayList<>();
    /**
     * Matched literally and case-sensitively against the article text with its tags removed.
     */
    private String currentQuery;

    public SearchAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<ArticleBean> getmData() {
        return mData;
    }

    public void setmData(ArrayList<ArticleBean> mData) {
        this.mData = mData;
    }

    public String getCurrentQuery() {
        return currentQuery;
    }

    public void setCurrentQuery(String currentQuery) {
        this.currentQuery = currentQuery;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        ArticleBean bean = mData.get(position);
        // A new row is inflated only when none is recycled; the Holder in the tag saves the
        // findViewById lookups on reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_searchview, null);

            holder = new Holder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvTitle = convertView.findViewById(R.id.tv_tilte);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both texts are cleared first, so a recycled row shows nothing when the bean has no
        // content, the query is empty, or the text does not contain the query.
        holder.tvName.setText("");
        holder.tvTitle.setText("");
        if (!StringUtils.isEmpty(bean.content) && !StringUtils.isEmpty(currentQuery)) {
            // The case-insensitive, dot-all, lazy pattern removes each <...> tag, including tags
            // that span lines, so markup can never match the query.
            String content = bean.content.replaceAll("(?is)<(.*?)>", "");// strip HTML tags
            int index = content.indexOf(currentQuery);
            if (index != -1) {
                String showTvContent;
                // Past position 10, the snippet starts 10 characters before the match and gets a
                // leading "..."; at 10 it starts at 0; below 10 it starts at the match itself. It
                // ends 50 characters after the match or at the text's end. Example: index 25 in 60
                // characters gives "..." plus characters 15 to 60.
                if (index - 10 > 0) {
                    showTvContent = "..." + content.substring(index - 10 < 0 ? index : index - 10, index + 50 > content.length() ? content.length() : index + 50);
                } else {
                    showTvContent = content.substring(index - 10 < 0 ? index : index - 10, index + 50 > content.length() ? content.length() : index + 50);
                }
                SpannableString builder = new SpannableString(showTvContent);
                // Pattern.quote makes characters such as . or ( in the query match literally
                // instead of acting as regex syntax.
                Pattern p = Pattern.compile(Pattern.quote(currentQuery));
                Matcher m = p.matcher(builder);
                // Every non-overlapping occurrence inside the snippet is coloured, not only the
                // one that chose the snippet's position.
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.tvName.setText(builder);
                // The title is set only inside the match branch, so a row without a match shows no
                // title either.
                if (StringUtils.isEmpty(bean.title)) {
                    holder.tvTitle.setText(bean.title);
                } else {
                    holder.tvTitle.setText(Html.fromHtml(bean.title) + "");
                }
            }
        }
        return convertView;
    }

    class Holder {
        TextView tvName;
        TextView tvTitle;
    }
}
