/*
 * Builds a collapsible tree of catalog entries as nested views inside a LinearLayout rather than
 * through a list adapter. The list comes from newInstance, or from the saved instance state after
 * recreation, and onActivityCreated turns each top-level entry into a row through
 * createItemCatalog. Each row's expand icon creates child rows on demand into its own container
 * and removes them on collapse, recursing through the same method, while a tap on the row body
 * goes to the host activity through CatalogFragmentInterface when the activity implements it.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.DocCatalogBean;
import com.wlx.common.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class VideoCatalogFragment extends Fragment {
    private View layoutView;
    private ArrayList<DocCatalogBean> catalogList;
    // 目录列表容器
    private LinearLayout llCatalogContainer;
    private CatalogFragmentInterface catalogFragmentCallback;

    public VideoCatalogFragment() {
    }

    /**
     * The list is held by reference; it is written into the saved state so it comes back after the
     * fragment is recreated.
     */
    public void setCatalogList(ArrayList<DocCatalogBean> catalogList) {
        this.catalogList = catalogList;
    }

    public static final VideoCatalogFragment newInstance(ArrayList<DocCatalogBean> dataList) {
        VideoCatalogFragment docCatalogFragment = new VideoCatalogFragment();
        docCatalogFragment.setCatalogList(dataList);
        return docCatalogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rows call this callback only when the host activity implements the interface; otherwise
        // catalog taps do nothing.
        if (activity instanceof CatalogFragmentInterface) {
            this.catalogFragmentCallback = (CatalogFragmentInterface) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_catalog_online, null);
        initView();
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation newInstance is not called, so the list is read back from the Bundle
        // written in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("dataList")) {
            catalogList = (ArrayList<DocCatalogBean>) savedInstanceState.getSerializable("dataList");
        }
        // Runs here rather than in onCreateView because the list may only be restored at this
        // point, after initView has bound the container.
        createTreeCatalogView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("dataList", catalogList);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        llCatalogContainer = (LinearLayout) layoutView.findViewById(R.id.ll_catalog_container);
    }

    /**
     * Only top-level entries are added here; deeper levels appear when a row is expanded.
     */
    private void createTreeCatalogView() {
        for (int i = 0; i < catalogList.size(); i++) {
            View view = createItemCatalog(i, catalogList.get(i));
            llCatalogContainer.addView(view);
        }
    }

    private View createItemCatalog(int position, final DocCatalogBean item) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        final View convertView = mInflater.inflate(R.layout.adapter_catalog, llCatalogContainer, false);
        ImageView imArrowRight = (ImageView) convertView.findViewById(R.id.im_arrow_right);
        final TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        final ImageView imExpand = (ImageView) convertView.findViewById(R.id.im_expand);
        final ImageView imDivider = (ImageView) convertView.findViewById(R.id.im_divider);
        final LinearLayout llContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
        convertView.setTag(item.getLevel());
        // Every new row starts collapsed, including child rows rebuilt on each expand, so nested
        // expansion is not kept once a parent collapses.
        item.setExpand(false);
        imExpand.setTag(item.isExpand());
        // Colours depend on depth: level 1 uses layer3_bg, level 2 layer4_bg, level 3 layer4_bg
        // with a white divider; level 0 and anything deeper than 3 keep the layout's own
        // background and only set a gray divider.
        switch (item.getLevel()+1) {
            case 2:
                convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer3_bg));
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
                break;
            case 3:
                convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer4_bg));
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
                break;
            case 4:
                convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer4_bg));
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                break;
            default:
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
                break;
        }

        // Title HTML becomes styled text and is then flattened by format to plain text followed by
        // the resource count, e.g. a title "Unit 1" with a count of 5 shows "Unit 1(5)"; an empty
        // title shows just "(5)".
        String catalogName = String.format("%s(%s)", TextUtils.isEmpty(item.getTitle()) ? "" : Html.fromHtml(item.getTitle()), item.getResourcecount());
        tvName.setText(catalogName);
        // The expand icon is visible only for entries with at least one child, so the click
        // handler below is reachable only when a child list exists.
        if (null != item.getChildren() && item.getChildren().size() > 0) {
            imExpand.setVisibility(View.VISIBLE);
        } else {
            imExpand.setVisibility(View.GONE);
        }

        imExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse empties this row's child container; a level-0 row also goes back to a
                // white background with black text.
                if (item.isExpand()) {
                    imExpand.setImageResource(R.mipmap.card_more_ic);
                    llContainer.removeAllViews();

                    if (item.getLevel() == 0) {
                        convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                        tvName.setTextColor(getActivity().getResources().getColor(R.color.black));
                    }
                } else {
                    // Expanding builds a fresh row per child through this same method, and a
                    // level-0 row takes the catalog_expand background with white text.
                    List<DocCatalogBean> childList = item.getChildren();
                    for (int i = 0; i < childList.size(); i++) {
                        View view = createItemCatalog(i, childList.get(i));
                        llContainer.addView(view);
                    }
                    imExpand.setImageResource(R.mipmap.card_close_ic);

                    if (item.getLevel() == 0) {
                        convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_expand));
                        tvName.setTextColor(getActivity().getResources().getColor(R.color.white));
                    }
                }
                // The flag flips after the views change, so the next click takes the other branch.
                item.setExpand(!item.isExpand());
                imExpand.setTag(item.isExpand());
            }
        });
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imArrowRight.getLayoutParams();
        // Indentation grows 10 dp per level, e.g. level 2 gets a 20 dp left margin converted to
        // pixels for this display.
        param.leftMargin = item.getLevel() * Utility.dip2pix(getActivity().getApplicationContext(), 10);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on any row, at any depth, report that row's own entry.
                if (catalogFragmentCallback != null) {
                    catalogFragmentCallback.clickCatalog(item);
                }
            }
        });

        return convertView;
    }

    public interface CatalogFragmentInterface {
        void clickCatalog(DocCatalogBean item);
    }
}
