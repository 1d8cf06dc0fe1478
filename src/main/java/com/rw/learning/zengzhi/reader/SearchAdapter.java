/*
 * List adapter for search results: each ArticleBean row shows the article title and a snippet of
 * its text around the first match of the current query, with every occurrence of the query in the
 * snippet colored red. The query is set separately with setCurrentQuery and read in getView, so it
 * must be set before rows are drawn. setmData swaps the list reference and does not call
 * notifyDataSetChanged.
 */
package com.rw.learning.zengzhi.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnerio.elearning.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("InflateParams")
public class SearchAdapter extends BaseAdapter {
    private ArrayList<ArticleBean> mData;
    private String currentQuery;


    private Context mContext;

    private LayoutInflater mInflater;

    public SearchAdapter(Context context) {
        mData = new ArrayList<>();
        mContext = context;
        mInflater = (LayoutInflater) mContext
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

    /**
     * Row views cached as the row's tag, so recycled rows skip findViewById.
     */
    class Holder {
        public TextView tvName;
        public TextView tvTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleBean bean = mData.get(position);
        Holder mHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_searchview, null);
            mHolder = new Holder();
            mHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_tilte);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }


        // 正则表达式剔除HTML标签
        String regex = "(?is)<(.*?)>";
        // Tags are stripped with a lazy, case-insensitive pattern whose dot also matches newlines,
        // so text inside markup never matches and offsets refer to plain text.
        String tempContent = bean.content.replaceAll(regex, "");
        int index = tempContent.indexOf(currentQuery);
        // 只显示搜索关键词前10个、后50个字符
        if (index != -1) {
            String str;
            // The snippet keeps up to 10 characters before the match and runs to 50 past its
            // start. Example: index 25 in a 40-character text gives "..." plus substring(15, 40).
            // At index 4, index-10 is negative, so the snippet starts at the match itself:
            // substring(4, 40) with no prefix.
            if ((index - 10) > 0) {
                str = "...";
                str += tempContent.substring((index - 10 < 0 ? index : index - 10), (index + 50) > tempContent.length() ? tempContent.length() : (index + 50));
            } else {
                str = tempContent.substring((index - 10 < 0 ? index : index - 10), (index + 50) > tempContent.length() ? tempContent.length() : (index + 50));
            }

            SpannableString s = new SpannableString(str);
            // Pattern.quote makes the query literal, so regex characters in it match themselves.
            Pattern p = Pattern.compile(Pattern.quote(currentQuery));
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mHolder.tvName.setText(s);
            mHolder.tvTitle.setText(bean.title);

        }
        return convertView;
    }

}
