/*
 * Builds a collapsible tree of textbook catalog rows inside one LinearLayout from a list of
 * DocCatalogBean nodes. Child rows are created only when a node is expanded. One row at a time is
 * marked as current by showing its arrow. A row click goes to the host activity through
 * CatalogFragmentInterface and posts the node name as an event. A "loadTextBookArticleSuccess"
 * event carrying a code then selects the matching row. catalogView maps node ids to row views,
 * plus a reserved "nowClickView" key holding the marked row.
 */
package com.obnerio.course.courseware.textbook;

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
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextbookCatalogFragment extends BaseFragment {

    @BindView(R.id.ll_catalog_container)
    LinearLayout llCatalogContainer;
    private CatalogFragmentInterface catalogFragmentCallback;
    private DocCatalogBean currentCatalogBean;
    private ArrayList<DocCatalogBean> catalogList;

    /**
     * Rows of a collapsed node stay in this map after removal from the screen. Re-expanding that
     * node overwrites them with the new views.
     */
    private Map<String, View> catalogView = new HashMap<>();
    /**
     * Set by a row click and reset to null by the next setCatalogBean. While it is set,
     * setCatalogBean skips the code lookup.
     */
    private View clickCatalog;

    /**
     * With no pending click, finds the node by code anywhere in the tree, stores it as current and
     * posts its name. It then unmarks the old row, marks the new one and records it. Example: a
     * click on row A sets clickCatalog, so the next call marks A without searching. If the code
     * matches nothing, currentCatalogBean becomes null and the old mark is cleared. If the node is
     * found but its parent is collapsed, its name is posted but no row is marked.
     */
    public void setCatalogBean(DocCatalogBean nodeBean) {
        if (clickCatalog == null) {
            currentCatalogBean = findCatalogBean(catalogList, nodeBean);
            if (currentCatalogBean != null) {
                clickCatalog = catalogView.get(currentCatalogBean.getId());
                EventBusUtils.sendEvent(new Event<>("loadTextBookArticleCatalogName", currentCatalogBean.getName()));
            }
        }
        View nowClickView = catalogView.get("nowClickView");
        if (nowClickView != null) {
            setCatalogChoose(nowClickView, false);
        }
        if (clickCatalog != null) {
            setCatalogChoose(clickCatalog, true);
        }
        // HashMap accepts a null value here, which leaves no row recorded as marked.
        catalogView.put("nowClickView", clickCatalog);
        clickCatalog = null;
    }


    public void setCatalogList(ArrayList<DocCatalogBean> catalogList) {
        this.catalogList = catalogList;
    }

    /**
     * The list must be set before initView runs, or no rows are built. A fragment that the system
     * recreates through the empty constructor has no list; its host loads the catalog again and
     * replaces it.
     */
    public static final TextbookCatalogFragment newInstance(ArrayList<DocCatalogBean> catalogList) {
        TextbookCatalogFragment fragment = new TextbookCatalogFragment();
        fragment.setCatalogList(catalogList);
        return fragment;
    }

    /**
     * The callback is set only when the activity implements the interface. Without it, a row click
     * only reaches the tracking call and selects nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CatalogFragmentInterface)
            catalogFragmentCallback = (CatalogFragmentInterface) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_textbook_catalog;
    }

    @Override
    protected void initView() {
        createTreeCatalogView();
    }

    /**
     * Only top-level rows are built here; deeper rows are built when their parent is expanded. A
     * null list leaves the container empty.
     */
    private void createTreeCatalogView() {
        if (catalogList == null) {
            return;
        }
        for (int i = 0; i < catalogList.size(); i++) {
            View catalogItem = createItemCatalog(i, catalogList.get(i));
            catalogView.put(catalogList.get(i).getId(), catalogItem);
            llCatalogContainer.addView(catalogItem);
        }
    }

    private View createItemCatalog(int pos, DocCatalogBean docCatalog) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View catalogItem;
        // Level 0 and deeper levels use different layouts, and both must contain the five ids
        // looked up below.
        if (docCatalog.getLevel() == 0) {
            catalogItem = inflater.inflate(R.layout.jxpt_adapter_textbook_catalog, llCatalogContainer, false);
        } else {
            catalogItem = inflater.inflate(R.layout.jxpt_adapter_second_catalog, llCatalogContainer, false);
        }
        ImageView arrowRight = catalogItem.findViewById(R.id.im_arrow_right);
        TextView tvName = catalogItem.findViewById(R.id.tv_name);
        ImageView imExpand = catalogItem.findViewById(R.id.im_expand);
        ImageView imDivider = catalogItem.findViewById(R.id.im_divider);
        LinearLayout llContainer = catalogItem.findViewById(R.id.ll_container);

        catalogItem.setTag(docCatalog.getLevel());

        // Every newly built row starts collapsed. This holds even for a node that was expanded
        // when its earlier row was discarded by a parent collapsing.
        docCatalog.setExpand(false);
        imExpand.setTag(docCatalog.isExpand());
        imExpand.setImageResource(R.mipmap.jxpt_reader_card_more_ic);
        // Names are rendered as HTML; a null or empty name shows blank text.
        tvName.setText(StringUtils.isEmpty(docCatalog.getName()) ? "" : Html.fromHtml(docCatalog.getName()));

        // The toggle is hidden for leaf nodes, so the listener below runs only for nodes with a
        // non-empty child list.
        if (docCatalog.getChildren() == null || docCatalog.getChildren().size() <= 0) {
            imExpand.setVisibility(View.GONE);
        } else {
            imExpand.setVisibility(View.VISIBLE);
        }
        // Collapsing removes the child rows from the screen. Expanding builds one row per child
        // and registers it. Expanding also re-marks the current node if it is among the new rows,
        // since its earlier view was discarded. The flag is flipped at the end, and the icon's tag
        // mirrors it.
        imExpand.setOnClickListener(v -> {
            if (docCatalog.isExpand()) {
                imExpand.setImageResource(R.mipmap.jxpt_reader_card_more_ic);
                llContainer.removeAllViews();
            } else {
                List<DocCatalogBean> childList = docCatalog.getChildren();
                for (int i = 0; i < childList.size(); i++) {
                    View view = createItemCatalog(i, childList.get(i));
                    catalogView.put(childList.get(i).getId(), view);
                    llContainer.addView(view);
                }
                if (currentCatalogBean != null) {
                    View currentView = catalogView.get(currentCatalogBean.getId());
                    if (currentView != null) {
                        setCatalogChoose(currentView, true);
                        catalogView.put("nowClickView", currentView);

                    }
                }
                imExpand.setImageResource(R.mipmap.jxpt_reader_card_close_ic);
            }
            docCatalog.setExpand(!docCatalog.isExpand());
            ((ImageView) v).setTag(docCatalog.isExpand());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ((RelativeLayout.LayoutParams) arrowRight.getLayoutParams()).leftMargin =
            docCatalog.getLevel() * DeviceUtil.dip2px(15.0F);
        // Records the row and node and notifies the host. The arrow does not move until
        // setCatalogBean next runs, for example on the load-success event.
        catalogItem.setOnClickListener(v -> {
            if (catalogFragmentCallback != null) {
                clickCatalog = catalogView.get(docCatalog.getId());
                currentCatalogBean = docCatalog;
                catalogFragmentCallback.clickCatalog(docCatalog);
                EventBusUtils.sendEvent(new Event<>("loadTextBookArticleCatalogName", docCatalog.getName()));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return catalogItem;
    }

    /**
     * Reads the arrow view's tag as a node id. If the map holds a different view for that id, that
     * view is changed instead; a null or unmapped tag leaves the given view in use. Only the
     * arrow's visibility changes, and INVISIBLE keeps its layout space.
     */
    private void setCatalogChoose(View view, boolean flag) {
        View chooseView = view.findViewById(com.obnerio.reader.R.id.im_arrow_right);
        String id = (String) chooseView.getTag();

        if (view != catalogView.get(id) && catalogView.get(id) != null) {
            view = catalogView.get(id);
        }
        ImageView arrowRight = view.findViewById(com.obnerio.reader.R.id.im_arrow_right);
        TextView tvName = view.findViewById(com.obnerio.reader.R.id.tv_name);
        ImageView imExpand = view.findViewById(com.obnerio.reader.R.id.im_expand);
        boolean isExpand = (Boolean) imExpand.getTag();

        if (flag) {
            arrowRight.setVisibility(View.VISIBLE);
        } else {
            arrowRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A probe bean carrying only the code is enough, because findCatalogBean compares codes alone.
     */
    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (StringUtils.equals(event.getAction(), "loadTextBookArticleSuccess")) {
            String id = (String) event.getData();
            DocCatalogBean bean = new DocCatalogBean();
            bean.setCode(id);
            setCatalogBean(bean);
        }
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Pre-order depth-first search, so a parent is checked before its children and the first match
     * wins. Each node in the tree must have a non-null code, because equals is called on it.
     */
    private DocCatalogBean findCatalogBean(List<DocCatalogBean> catalogList, DocCatalogBean catalogBean) {
        if (catalogList == null || catalogList.size() <= 0) {
            return null;
        }
        for (DocCatalogBean doc :
            catalogList) {
            if (doc.getCode().equals(catalogBean.getCode())) {
                return doc;
            }
            if (doc.getChildren() != null) {
                DocCatalogBean bean = findCatalogBean(doc.getChildren(), catalogBean);
                if (bean != null) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Implemented by the host activity to receive the node a user tapped.
     */
    public interface CatalogFragmentInterface {
        void clickCatalog(DocCatalogBean node);
    }
}
