/*
 * A full-screen search overlay that filters a list of articles by a query, ranks the matches and
 * shows them below a fixed header row. refreshData stores the query and saves it to search history
 * when it is non-empty. It then strips markup from each article, keeps those whose text contains
 * the query, scores and sorts them from highest score down, and hands the shared mData list to the
 * adapter. Tapping a result passes the article and query to the registered listener, and tapping
 * the header opens a web search page. Hiding the view hides the keyboard, plays a close animation
 * and asks the hosting ReaderActivity to refresh its search history view.
 */
package com.rw.learning.zengzhi.reader;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.elnelio.reader.WebActivity;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.wlx.common.util.CommonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchView extends RelativeLayout {

	private Context mContext;
	private View layoutView;
	private ImageView tvBack;
	private TextView tvSearch;
	private ListView lvSearch;
	private SearchAdapter mAdapter;
	/**
	 * The adapter is given this same list instance, so clearing or refilling it changes what the
	 * list shows once notifyDataSetChanged runs.
	 */
	private ArrayList<ArticleBean> mData = new ArrayList<ArticleBean>();
	private OnItemClickListener onItemClickListener;

	private String mQuery;

	public String getmQuery() {
		return mQuery;
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflated with no parent, so the layout's own size is not applied; the params set next
		// make it fill this view.
		layoutView = inflate(context, R.layout.rw_view_mainreader_search, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutView.setLayoutParams(layoutParams);
		addView(layoutView);
		initView();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private void initView() {
		tvBack = (ImageView) layoutView.findViewById(R.id.shujia_id);
		tvSearch = (TextView) layoutView.findViewById(R.id.tv_search);
		lvSearch = (ListView) layoutView.findViewById(R.id.lv_search);
		mAdapter = new SearchAdapter(mContext);
		// The header is added before setAdapter, which older ListView versions require. From then
		// on every row position is one more than its mData index.
		addHeaderView();
		mAdapter.setmData(mData);
		lvSearch.setAdapter(mAdapter);
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position 0 is the header view
				if (onItemClickListener != null) {
					// Position 3 maps to mData index 2.
					onItemClickListener.OnItemClick(mData.get(position - 1),
							mQuery);
				}
			}
		});
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This goes through the overridden setVisibility, so closing by the back icon also
				// plays the close animation and refreshes the history view.
				setVisibility(View.GONE);
			}
		});

	}

	private void addHeaderView() {
		View convertView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.searchview_header, null);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		tvName.setText(mContext.getResources().getString(R.string.search_rw));
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The query is URL-encoded twice, so a space becomes "+" and then "%2B" in the
				// final URL.
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra(
						"url",
						"http://search.example/medical/medbooks/resource/search.zhtml?AccureType=&SearchType=1&SType=WestMedBook&querys="
								+ URLEncoder.encode(URLEncoder
										.encode(mQuery)));
				mContext.startActivity(intent);
			}
		});
		lvSearch.addHeaderView(convertView);
	}

	/**
	 * Each article's content in the given list is overwritten in place, and the query text is
	 * matched case-sensitively in the plain text.
	 */
	public void refreshData(ArrayList<ArticleBean> list, String query) {
		mQuery = query;

		if (query != null && !query.isEmpty()) {
			SearchHistoryBean searchBean = new SearchHistoryBean();
			searchBean.userId = DBAdapter.getInstance(mContext)
					.getUserInfoData().getUserName();
			searchBean.searchHistory = mQuery;
			DBAdapter.getInstance(mContext).saveSearchHistory(searchBean);
		}

		mData.clear();
		lvSearch.setVisibility(View.VISIBLE);
		// (?is) makes "." cross line breaks and ignores case, and the non-greedy group removes
		// each tag separately, including tags that span lines.
		String regString = "(?is)<(.*?)>";
		for (ArticleBean articleBean : list) {
			articleBean.content = ReaderUtil.createStringForSearch(
					articleBean.content, "");
			String content = articleBean.content.replaceAll(regString, "");
			int index = content.indexOf(query);
			// This counts pieces, not matches: "axbxc" split on "x" gives 3, and trailing empty
			// pieces are kept.
			int count = content.split(Pattern.quote(query), -1).length;

			// This adds a bonus for each h1–h6 element in the marked-up content that contains the
			// query. The \1 back-reference requires the closing tag to be the same level, and
			// matching here ignores case.
			String regStrHcount = String.format(
					"(?is)<h([1-6]).*?>.*?%s.*?</h\\1>", Pattern.quote(query));
			Pattern p1 = Pattern.compile(regStrHcount);
			Matcher m1 = p1.matcher(articleBean.content);
			int count1 = 0;
			while (m1.find()) {
				count1++;
			}
			// Example: two plain-text occurrences split into 3 pieces, and one heading that
			// contains the query adds 1, so count is 4.
			articleBean.count = count + count1;

			// Only the plain-text match decides inclusion, so an article whose only match differs
			// in case is dropped even if the heading pattern counted it.
			if (index != -1) {
				mData.add(articleBean);
			}
		}
		if (!mData.isEmpty()) {
			try {
				// This requests the legacy merge sort through a system property. Any exception
				// from sorting is caught and printed, and the result is still shown.
				System.setProperty("java.util.Arrays.useLegacyMergeSort",
						"true");
				Collections.sort(mData, new Comparator<ArticleBean>() {

					@Override
					public int compare(ArticleBean lhs, ArticleBean rhs) {
						// This sorts from highest count down. Integer.compare avoids the overflow
						// a subtraction could give, and Collections.sort is stable, so ties keep
						// the order they had in the input list.
						return Integer.compare(rhs.count, lhs.count);
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The query is passed to the adapter along with the data it renders.
			mAdapter.setCurrentQuery(mQuery);
			mAdapter.setmData(mData);
			mAdapter.notifyDataSetChanged();
		} else {
			// mData was already cleared, so notifying here removes the rows of any earlier search
			// before the no-result toast.
			mAdapter.notifyDataSetChanged();
			Toast.makeText(mContext, mContext.getString(R.string.no_result),
					Toast.LENGTH_SHORT).show();
		}

		tvSearch.setText(mContext.getString(R.string.search) + mQuery);

	}

	/**
	 * The adapter is not notified here, so rows already on screen stay until the next
	 * notifyDataSetChanged.
	 */
	public void reset() {
		mData.clear();
		mQuery = "";
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// The keyboard is hidden whether the view is being shown or hidden.
		CommonUtils.hideKeyboard(mContext, this);
		if (visibility == View.VISIBLE) {
			startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.window_open));
		} else {
			startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.window_close));
			((ReaderActivity) mContext).mContent.refreshSearchHistoryView();
		}

	}

	/**
	 * Receives the chosen article together with the query that found it.
	 */
	public interface OnItemClickListener {
		void OnItemClick(ArticleBean bean, String query);
	}
}
