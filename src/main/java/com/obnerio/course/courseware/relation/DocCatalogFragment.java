/*
 * Shows a catalog tree as nested rows inside one container. Child rows are built only when their
 * parent is expanded and are removed when it collapses. The list must be given through newInstance
 * or setCatalogList before initView, which walks it to build the top-level rows. A row's colours
 * and indent depend on its entry's level. Tapping a row reports its entry to the host activity if
 * that activity implements CatalogFragmentInterface, while tapping the expand icon toggles the
 * row's children.
 */
package com.obnerio.course.courseware.relation;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class DocCatalogFragment extends BaseFragment {

    @BindView(R.id.ll_catalog_container)
    LinearLayout llCatalogContainer;
    private ArrayList<DocCatalogBean> catalogList;
    private CatalogFragmentInterface catalogFragmentCallback;

    public void setCatalogList(ArrayList<DocCatalogBean> catalogList) {
        this.catalogList = catalogList;
    }

    /**
     * The list is stored by reference, and the fragment changes each bean's expand flag in place.
     */
    public static final DocCatalogFragment newInstance(ArrayList<DocCatalogBean> catalogList) {
        DocCatalogFragment videoCatalogFragment = new DocCatalogFragment();
        videoCatalogFragment.setCatalogList(catalogList);
        return videoCatalogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, the callback stays null and row taps are
        // only tracked.
        if (activity instanceof CatalogFragmentInterface) {
            catalogFragmentCallback = (CatalogFragmentInterface) activity;
        }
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
        // Only top-level entries get rows here; deeper entries are built when their parent is
        // expanded.
        for (int i = 0; i < catalogList.size(); i++) {
            View view = createItemCatalog(i, catalogList.get(i));
            llCatalogContainer.addView(view);
        }
    }

    private View createItemCatalog(int i, DocCatalogBean videoCatalogBean) {
        //引入根View
        View itemCatalogView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_catalog_item, llCatalogContainer, false);
        ImageView imArrowRight = (ImageView) itemCatalogView.findViewById(R.id.im_arrow_right);
        TextView tvName = (TextView) itemCatalogView.findViewById(R.id.tv_name);
        ImageView imExpand = (ImageView) itemCatalogView.findViewById(R.id.im_expand);
        ImageView imDivider = (ImageView) itemCatalogView.findViewById(R.id.im_divider);
        LinearLayout llContainer = (LinearLayout) itemCatalogView.findViewById(R.id.ll_container);
        // The row's tag holds the entry's level.
        itemCatalogView.setTag(videoCatalogBean.getLevel());
        // A new row starts collapsed with no child views, so the bean state matches it.
        videoCatalogBean.setExpand(false);
        // The icon's tag mirrors the expand flag and is updated again after each toggle.
        imExpand.setTag(videoCatalogBean.isExpand());

        //颜色
        switch (videoCatalogBean.getLevel() + 1) {
            // The switch key is level + 1. Level 0 (key 1) and levels 4 and deeper fall to
            // default, which sets only a grey divider and keeps the layout's background. For
            // example, level 3 gives key 4: a layer4 background with a white divider.
            default:
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
                break;
            case 2:
                itemCatalogView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer3_bg));
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
                break;
            case 3:
                itemCatalogView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer4_bg));
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line));
                break;
            case 4:
                itemCatalogView.setBackgroundColor(getActivity().getResources().getColor(R.color.layer4_bg));
                imDivider.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                break;
        }

        // Names may contain HTML markup, which is rendered; a null or empty name shows empty text.
        tvName.setText(StringUtils.isEmpty(videoCatalogBean.getName()) ? "" : Html.fromHtml(videoCatalogBean.getName()));//目录名称
        //图标
        if (videoCatalogBean.getChildren() != null && videoCatalogBean.getChildren().size() > 0) {
            // Only entries that have children show the expand icon, so leaf rows cannot be
            // toggled.
            imExpand.setVisibility(View.VISIBLE);
        } else {
            imExpand.setVisibility(View.GONE);
        }

        //展开、关闭目录
        imExpand.setOnClickListener(v -> {
            // Collapsing removes all child views, so any expansion deeper down is lost. Expanding
            // again rebuilds the children through createItemCatalog, which resets each child's
            // flag to false.
            if (videoCatalogBean.isExpand()) {
                imExpand.setImageResource(R.mipmap.card_more_ic);//收拢
                llContainer.removeAllViews();//移除所有子目录视图
                // Only level 0 rows switch their highlight colours when toggled.
                if (videoCatalogBean.getLevel() == 0) {
                    itemCatalogView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    tvName.setTextColor(getActivity().getResources().getColor(R.color.black));
                }
            } else {
                // children is non-null here because the icon, and so this listener, can be reached
                // only when the entry has children.
                List<DocCatalogBean> children = videoCatalogBean.getChildren();
                for (int i1 = 0; i1 < children.size(); i1++) {
                    View item = createItemCatalog(i1, children.get(i1));
                    llContainer.addView(item);
                }
                imExpand.setImageResource(R.mipmap.card_close_ic);//展开
                if (videoCatalogBean.getLevel() == 0) {
                    itemCatalogView.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_expand));
                    tvName.setTextColor(getActivity().getResources().getColor(R.color.white));
                }
            }
            // The flag is flipped after the branch, so the branch acts on the state from before
            // the click.
            videoCatalogBean.setExpand(!videoCatalogBean.isExpand());//状态维护，取反
            imExpand.setTag(videoCatalogBean.isExpand());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //缩进
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imArrowRight.getLayoutParams();
        // The indent is 10 dp per level: level 2, for example, gives a 20 dp left margin converted
        // to pixels.
        params.leftMargin = videoCatalogBean.getLevel() * DeviceUtil.dip2px(10.0F);

        //目录点击事件
        itemCatalogView.setOnClickListener(v -> {
            // The callback is null when the host does not implement CatalogFragmentInterface.
            if (null != catalogFragmentCallback) {
                catalogFragmentCallback.clickCatalog(videoCatalogBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return itemCatalogView;
    }

    /**
     * Implemented by the host activity to receive the entry of a tapped row.
     */
    public interface CatalogFragmentInterface {
        void clickCatalog(DocCatalogBean catalogBean);
    }
}
