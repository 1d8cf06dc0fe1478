/*
 * Builds an expandable document catalog tree from DocCatalogBean items. The list is handed in
 * through newInstance, saved in onSaveInstanceState and restored in onActivityCreated, which then
 * adds one row per top-level item. createItemCatalog builds each row and, when its expand icon is
 * tapped, recursively builds the child rows into that row's own container, or removes them on
 * collapse. Tapping a row reports its item to the host activity when the activity implements
 * CatalogFragmentInterface.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class DocCatalogFragment extends Fragment {
    private LinearLayout llCatalogContainer;//目录layout
    private View layoutView;
    /**
     * Set by newInstance or restored from saved state; it must be non-null when onActivityCreated
     * builds the rows.
     */
    private ArrayList<DocCatalogBean> catalogList;
    /**
     * Stays null when the host activity does not implement the interface, and row taps are then
     * ignored.
     */
    private CatalogFragmentInterface catalogFragmentCallback;

    public interface CatalogFragmentInterface {
        void clickCatalog(DocCatalogBean docCatalogBean);
    }

    public void setCatalogList(ArrayList<DocCatalogBean> catalogList) {
        this.catalogList = catalogList;
    }

    /**
     * Stores the list in a field, not in the arguments, so only onSaveInstanceState keeps it when
     * the fragment is recreated.
     */
    public static final DocCatalogFragment newInstance(ArrayList<DocCatalogBean> dataList) {
        DocCatalogFragment f = new DocCatalogFragment();
        f.setCatalogList(dataList);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CatalogFragmentInterface) {
            catalogFragmentCallback = (CatalogFragmentInterface) activity;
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
        // A fragment recreated by the system starts with a null field, so the saved list is read
        // back before rows are built.
        if (savedInstanceState != null && savedInstanceState.containsKey("dataList")) {
            catalogList = (ArrayList<DocCatalogBean>) savedInstanceState.getSerializable("dataList");
        }

        createTreeCatalogView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onActivityCreated reads back.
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

    private void createTreeCatalogView() {
        // Only top-level items get rows here; child rows are built when their parent is expanded.
        for (int i = 0; i < catalogList.size(); i++) {
            View view = createItemCatalog(i, catalogList.get(i));
            llCatalogContainer.addView(view);
        }
    }

    /**
     * 创建树形目录列表
     */

    private View createItemCatalog(int position, final DocCatalogBean item) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        final View convertView = mInflater.inflate(
                R.layout.adapter_catalog, llCatalogContainer, false);

        final ImageView imArrowRight = (ImageView) convertView.findViewById(R.id.im_arrow_right);
        final TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        final ImageView imExpand = (ImageView) convertView.findViewById(R.id.im_expand);
        final ImageView imDivider = (ImageView) convertView.findViewById(R.id.im_divider);
        final LinearLayout llContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);

        // The row's tag holds the item's level, and the expand icon's tag mirrors the item's
        // expanded flag.
        convertView.setTag(item.getLevel());
        // Every new row starts collapsed; since collapsing discards child rows, a child that was
        // open shows closed again after its parent is reopened.
        item.setExpand(false);
        imExpand.setTag(item.isExpand());

        // layer is level plus one: level 1 gets layer3_bg, level 2 layer4_bg, level 3 layer4_bg
        // with a white divider; level 0 and levels 4 and up only set the grey divider and keep the
        // layout's background.
        int layer = item.getLevel() + 1;
        switch (layer) {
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
        String catalogName = item.getName();
        tvName.setText(catalogName);
        // The expand icon is visible only for items with children, so through the UI the click
        // handler's loop never meets a null child list.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            imExpand.setVisibility(View.VISIBLE);
        } else {
            imExpand.setVisibility(View.GONE);
        }

        imExpand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Collapse drops all child rows; expand builds them afresh through
                // createItemCatalog, nested one level deeper each time.
                if (item.isExpand()) {
                    imExpand.setImageResource(R.mipmap.card_more_ic);
                    llContainer.removeAllViews();

                    // Only top-level rows change colour: white background and black text when
                    // closed, catalog_expand background and white text when open.
                    if (item.getLevel() == 0) {
                        convertView.setBackgroundColor(getActivity().getResources()
                                .getColor(R.color.white));
                        tvName.setTextColor(getActivity().getResources().getColor(R.color.black));
                    }
                } else {
                    List<DocCatalogBean> childList = item.getChildren();
                    for (int i = 0; i < childList.size(); i++) {
                        View view = createItemCatalog(i, childList.get(i));
                        llContainer.addView(view);
                    }
                    imExpand.setImageResource(R.mipmap.card_close_ic);
                    if (item.getLevel() == 0) {
                        convertView.setBackgroundColor(getActivity().getResources()
                                .getColor(R.color.catalog_expand));
                        tvName.setTextColor(getActivity().getResources().getColor(R.color.white));
                    }
                }
                // The flag flips after the views change, so the branch above acts on the state
                // from before the tap.
                item.setExpand(!item.isExpand());
                imExpand.setTag(item.isExpand());
            }

        });
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imArrowRight.getLayoutParams();
        // Indent grows with depth: level 0 has no margin, and level 2 gets twice the pixel value
        // dip2pix returns for 10.
        param.leftMargin = item.getLevel() * Utility.dip2pix(getActivity().getApplicationContext(), 10);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the item whether or not it has children; expanding and collapsing happen
                // only through the icon.
                if (catalogFragmentCallback != null) {
                    catalogFragmentCallback.clickCatalog(item);
                }
            }
        });

        return convertView;
    }

}
