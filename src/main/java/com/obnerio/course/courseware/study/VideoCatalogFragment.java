/*
 * Builds a collapsible tree of catalog rows inside one vertical container and reports row taps to
 * the host activity. initView lays out one row for each top-level entry of the list given to
 * newInstance or setCatalogList. Each row's expand icon inflates that entry's children beneath it,
 * and the next tap removes them again, so deeper rows exist only while their parent is open. A
 * bean's expand flag is reset to false whenever its row is built, and the icon's tag mirrors that
 * flag. A tap on a row body goes to the attached activity when it implements
 * CatalogFragmentInterface.
 */
package com.obnerio.course.courseware.study;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoCatalogFragment extends BaseFragment {



	/**
	 * Filled when VideoCatalogFragment_ViewBinding binds the view; top-level rows are added
	 * straight into it.
	 */
	@BindView(R.id.ll_catalog_container)
	LinearLayout llCatalogContainer;

	private ArrayList<DocCatalogBean> catalogList;


	/**
	 * Must be called before initView runs, or no rows are built. A fragment that the system
	 * recreates through the empty constructor has no list; its host loads the catalog again and
	 * replaces it.
	 */
	public void setCatalogList(ArrayList<DocCatalogBean> catalogList) {
		this.catalogList = catalogList;
	}

	public static final VideoCatalogFragment newInstance(ArrayList<DocCatalogBean> catalogList) {
		VideoCatalogFragment fragment = new VideoCatalogFragment();
		fragment.setCatalogList(catalogList);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity that doesn't implement the interface leaves the callback null, and row taps
		// then report nothing.
		if (activity instanceof CatalogFragmentInterface) {
			catalogFragmentCallback = (CatalogFragmentInterface) activity;
		}
	}

	private CatalogFragmentInterface catalogFragmentCallback;

	public interface CatalogFragmentInterface {
		void clickCatalog(DocCatalogBean titles);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_video_catalog;
	}

	@Override
	protected void initView() {
		createTreeCatalogView();
	}


	private void createTreeCatalogView() {
		// With no list set, the container simply stays empty.
		if (catalogList == null) {
			return;
		}
		for (int i = 0; i < catalogList.size(); i++) {
			View chlidView = createItemCatalog(i, catalogList.get(i));
			llCatalogContainer.addView(chlidView);
		}
	}

	/**
	 * Inflates one row for item and wires its expand and select taps; opening a row calls this
	 * method again for each child, so nesting depth is bounded only by the data. position is not
	 * read.
	 */
	private View createItemCatalog(int position, DocCatalogBean item) {
		View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_catalog_item, llCatalogContainer, false);
		ImageView arrowRight = (ImageView) convertView.findViewById(R.id.im_arrow_right);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView imExpand = (ImageView) convertView.findViewById(R.id.im_expand);
		ImageView divider = (ImageView) convertView.findViewById(R.id.im_divider);
		LinearLayout llContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
		//tag标记level
		convertView.setTag(item.getLevel());
		// Resetting the flag means every newly built row starts collapsed, including one rebuilt
		// when its parent is reopened, so its first icon tap expands it.
		item.setExpand(false);
		imExpand.setTag(item.isExpand());
		// Background depends on depth: level 3 reaches case 4 (white divider), level 2 case 3 and
		// level 1 case 2, while level 0 and any other level keep the layout's background and only
		// get a gray divider.
		switch (item.getLevel() + 1) {
			case 4:
				//最底层
				convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer4_bg));
				divider.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				break;
			case 3:
				convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer4_bg));
				divider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
				break;
			case 2:
				convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer3_bg));
				divider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
				break;
			default:
				divider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
				break;
		}

		String titleName = "";
		// HTML markup in the title is reduced to plain text, so a title of "<b>Intro</b>" with
		// count 5 shows as "Intro(5)", and an empty title shows just "(5)".
		if(!TextUtils.isEmpty(item.getTitle())) {
			titleName = Html.fromHtml(item.getTitle()).toString();
		}
		tvName.setText(String.format("%s(%s)", titleName, item.getResourcecount()));

		// The expand icon is shown only when there are children, so the click handler below, which
		// reads the child list, is reached only when such a list exists.
		if (item.getChildren() != null && item.getChildren().size() > 0) {
			imExpand.setVisibility(View.VISIBLE);
		} else {
			imExpand.setVisibility(View.GONE);
		}
		imExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Collapsing throws the child rows away; reopening rebuilds them from the beans,
				// which also resets their own expand flags.
				if (item.isExpand()) {
					imExpand.setImageResource(R.mipmap.card_more_ic);
					llContainer.removeAllViews();
					// Only top-level rows change colors to mark the open state; deeper rows keep
					// the depth colors set above.
					if (item.getLevel() == 0) {
						convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
						tvName.setTextColor(getActivity().getResources().getColor(R.color.black));
					}
				} else {
					List<DocCatalogBean> data = item.getChildren();
					for (int i = 0; i < data.size(); i++) {
						View chlidView = createItemCatalog(i, data.get(i));
						llContainer.addView(chlidView);
					}

					imExpand.setImageResource(R.mipmap.card_close_ic);
					if (item.getLevel() == 0) {
						convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_expand));
						tvName.setTextColor(getActivity().getResources().getColor(R.color.white));
					}
				}
				// The flag flips only after the view work, so the branch above is chosen by the
				// state from before this tap.
				item.setExpand(!item.isExpand());
				imExpand.setTag(item.isExpand());
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) arrowRight
				.getLayoutParams();
		// Indents the arrow by 10dp per level; for example, level 2 gets 20dp converted to pixels.
		// The params object is changed in place before the row is laid out.
		leftParams.leftMargin = item.getLevel() * DeviceUtil.dip2px(10.0F);

		// A tap on the row body reports the entry whether or not it has children; expanding
		// happens only through the icon.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (catalogFragmentCallback != null) {
					catalogFragmentCallback.clickCatalog(item);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return convertView;
	}
}
