/*
 * Shows a book's catalog as nested rows that expand on demand and marks the row of the current
 * article. createTreeCatalog turns a JSON array with nested "children" into OnlineCatalogBean
 * trees; onActivityCreated builds one row per top-level node, and tapping a row's expand icon
 * inflates its children into that row's container. Rows are kept in catalogView under id + "_" +
 * layer, plus the key "nowClickView" for the marked row, which setCatalogBean uses to move the
 * mark. Row taps reach the host activity through CatalogFragmentInterface, and catalogList
 * survives recreation through saved state.
 */
package com.elnelio.online.reader;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCatalogFragment extends Fragment{
    public NBSTraceUnit _nbs_trace;
    private View layoutView;
    private ArrayList<OnlineCatalogBean> catalogList;
    private LinearLayout llCatalogContainer;
    /**
     * Row views keyed by bean id + "_" + layer (id "c12" at layer 1 gives "c12_1"), plus
     * "nowClickView"; entries are added as rows are built and stay after a collapse removes the
     * views.
     */
    private Map<String,View> catalogView = new HashMap<>();
    /**
     * Node found for the last id given to setCatalogBean, or null when no node has it.
     */
    private OnlineCatalogBean currentCatalogBean;
    /**
     * When non-null, setCatalogBean marks this row instead of looking one up, then clears it.
     */
    private View clickCatalog;

    /** 显示章节列表的接口 */
    public interface CatalogFragmentInterface{
        void clickCatalog(OnlineCatalogBean catalogBean);
    }
    /**
     * Set in onAttach only when the activity implements the interface; while null, row taps do
     * nothing.
     */
    private CatalogFragmentInterface catalogFragmentCallback;

    public OnlineCatalogFragment(){}
    /**
     * When the system recreates the fragment it uses the empty constructor, so catalogList must
     * then come back from saved state.
     */
    public OnlineCatalogFragment(ArrayList<OnlineCatalogBean> pCatalogList){
        this.catalogList = pCatalogList;
    }

    public OnlineCatalogBean getCurrentCatalogBean(){
        return currentCatalogBean;
    }

    /**
     * Finds the node with pCatalogBean.id anywhere in the tree, unmarks the previously marked row
     * and marks the new one. A row not yet built because its parent is collapsed has no map entry,
     * so nothing is marked now, but the node is kept and the expand handler marks its row once it
     * appears.
     */
    public void setCatalogBean(OnlineCatalogBean pCatalogBean){
        this.currentCatalogBean = hasArticle(pCatalogBean.id, catalogList);
        View currentView;
        if(clickCatalog == null){
            currentView = currentCatalogBean == null ? null : catalogView.get(currentCatalogBean.id + "_" + currentCatalogBean.layer);
        }else{
            currentView = clickCatalog;
        }

        View nowClickView = catalogView.get("nowClickView");
        if(nowClickView != null){
            setCatalogChoose(nowClickView, false);//清除上一个选中项
        }
        if(currentView != null){
            setCatalogChoose(currentView ,true);
        }
        // Stored even when null, so the next call has no stale row to clear.
        catalogView.put("nowClickView",currentView);
        clickCatalog = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is checked before the cast, so hosts without the interface still attach.
        if(activity instanceof OnlineCatalogFragment.CatalogFragmentInterface){
            catalogFragmentCallback = (OnlineCatalogFragment.CatalogFragmentInterface)activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.elnelio.online.reader.OnlineCatalogFragment", container);
        // Inflated with no parent; initView relies on layoutView being set here first.
        layoutView = inflater.inflate(R.layout.fragment_catalog_online,null);
        initView();
        View resultView = layoutView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.elnelio.online.reader.OnlineCatalogFragment");
        return resultView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved list replaces the constructor's list, since a recreated fragment receives
        // none.
        if(savedInstanceState!=null&&savedInstanceState.containsKey("dataList")){
            catalogList = (ArrayList<OnlineCatalogBean>) savedInstanceState.getSerializable("dataList");
        }
        // Needs llCatalogContainer from onCreateView and a non-null catalogList.
        createTreeCatalogView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The whole tree, children included, is stored; isExpand flags are reset when rows are
        // rebuilt.
        outState.putSerializable("dataList",catalogList);//章节列表数据
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        llCatalogContainer = (LinearLayout) layoutView.findViewById(R.id.ll_catalog_container);
    }

    /**
     * Recursive: each JSON object becomes a node and its "children" array is converted by this
     * same method into childList. JSON "id" goes to _id and "code" to id, which rows and lookups
     * key on; missing keys leave null or 0. An item that throws JSONException is logged and
     * skipped, so the rest still loads. Example:
     * [{"id":"1","level":0,"children":[{"id":"2","level":1}]}] gives one node with _id "1" and one
     * child with _id "2". The temporary root only collects nodes; its list is returned.
     */
    public static ArrayList<OnlineCatalogBean> createTreeCatalog(JSONArray pArritles) {
        OnlineCatalogBean pCurrentNode = new OnlineCatalogBean(null, null, 0,null);

        for(int i = 0; i < pArritles.length(); i++) {
            try {
                JSONObject articleItem = pArritles.getJSONObject(i);
                OnlineCatalogBean node = new OnlineCatalogBean();
                if(articleItem.has("id"))node._id = articleItem.getString("id");
                if(articleItem.has("pid"))node.pid = articleItem.getString("pid");
                if(articleItem.has("name"))node.content = articleItem.getString("name");
                if(articleItem.has("level"))node.layer = articleItem.getInt("level");
                if(articleItem.has("code"))node.id = articleItem.getString("code");
                if(articleItem.has("directorytype"))node.directorytype = articleItem.getString("directorytype");
                if(articleItem.has("directorycode"))node.directorycode = articleItem.getString("directorycode");

                if (articleItem.has("children")){
                    JSONArray childrenArray = articleItem.getJSONArray("children");
                    node.childList.addAll(createTreeCatalog(childrenArray));
                }
                pCurrentNode.addChild( node ) ;
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        return pCurrentNode.childList;
    }

    /**
     * Only top-level nodes get rows here; deeper rows are created when their parent is expanded.
     */
    private void createTreeCatalogView(){
        for(int i=0;i<catalogList.size();i++){
            View childView = createItemCatalog(i,catalogList.get(i));
            catalogView.put(catalogList.get(i).id + "_" + catalogList.get(i).layer,childView);
            llCatalogContainer.addView(childView);
        }
    }

    private View createItemCatalog(final int index,final OnlineCatalogBean item){
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View contentView;
        // Layer 0 rows and deeper rows use different layouts; both must contain im_arrow_right,
        // tv_name, im_expand and ll_container.
        if(item.layer == 0){
            contentView = mInflater.inflate(R.layout.adapter_catalog,llCatalogContainer,false);
        }else{
            contentView = mInflater.inflate(R.layout.adapter_second_catalog,llCatalogContainer,false);
        }
        final ImageView imRightArrow = (ImageView)contentView.findViewById(R.id.im_arrow_right);
        final TextView tvName = (TextView)contentView.findViewById(R.id.tv_name);
        final ImageView imExpand = (ImageView)contentView.findViewById(R.id.im_expand);
        final LinearLayout llContainer = (LinearLayout)contentView.findViewById(R.id.ll_container);

        contentView.setTag(item.layer);
        // A newly built row starts collapsed, so its state must match.
        item.isExpand = false;
        // The expand icon's tag mirrors isExpand; setCatalogChoose reads it back as a Boolean.
        imExpand.setTag(item.isExpand);
        // The mark arrow starts hidden and is shown only by setCatalogChoose.
        imRightArrow.setVisibility(View.INVISIBLE);

        String content = item.content;
        if(StringUtils.isEmpty(content)){
            tvName.setText("");
        }else{
            // Names may carry HTML markup and are rendered as styled text.
            tvName.setText(Html.fromHtml(content));
        }

        if(item.childList!=null&&item.childList.size()>0){//添加更多按钮
            imExpand.setVisibility(View.VISIBLE);
        }else{
            imExpand.setVisibility(View.GONE);
        }
        imExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Collapse drops the child rows; expand rebuilds them from childList each time, so
                // children restart collapsed and their map entries point to the new views.
                if(item.isExpand){
                    imExpand.setImageResource(R.mipmap.reader_card_more_ic);
                    llContainer.removeAllViews();
                }else{
                    ArrayList<OnlineCatalogBean> childList = item.childList;
                    for(int i=0;i<childList.size();i++){
                        View childView = createItemCatalog(i,childList.get(i));
                        catalogView.put(childList.get(i).id + "_" + childList.get(i).layer,childView);
                        llContainer.addView(childView);
                    }
                    imExpand.setImageResource(R.mipmap.reader_card_close_ic);
                }
                // Re-marks the current article, whose row may have just been created by this
                // expansion.
                if(currentCatalogBean != null){
                    View currentView = catalogView.get(currentCatalogBean.id + "_" + currentCatalogBean.layer);
                    if(currentView != null){
                        setCatalogChoose(currentView ,true);
                        catalogView.put("nowClickView",currentView);
                    }
                }
                // Toggled after the branch above, which acted on the old value.
                item.isExpand = !item.isExpand;
                imExpand.setTag(item.isExpand);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imRightArrow.getLayoutParams();
        // Indent grows 15 dp per level: level 2 gives 30 dp, converted to pixels.
        layoutParams.leftMargin = item.layer * DeviceUtil.dip2px(15.0F);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(catalogFragmentCallback != null){
                    // Sends a fresh bean with only _id, id, layer and content, so its childList is
                    // empty and the tree node is not exposed.
                    OnlineCatalogBean catalogBean = new OnlineCatalogBean(item._id,item.id,item.layer,item.content);
                    catalogFragmentCallback.clickCatalog(catalogBean);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return contentView;
    }

    /**
     * If the arrow's tag names a different row stored in catalogView, that row is changed instead
     * of pView; otherwise pView itself is.
     */
    private void setCatalogChoose(View pView,boolean pChecked){
        String viewTag = (String) ((ImageView)pView.findViewById(R.id.im_arrow_right)).getTag();
        View itemView = pView;
        if(pView != catalogView.get(viewTag) && catalogView.get(viewTag)!=null){
            itemView = catalogView.get(viewTag);
        }
        ImageView imChoosed = (ImageView)itemView.findViewById(R.id.im_arrow_right);
        TextView tvName = (TextView)itemView.findViewById(R.id.tv_name);
        boolean isExpand = (Boolean) ((ImageView)itemView.findViewById(R.id.im_expand)).getTag();
        if(pChecked){//选中
            imChoosed.setVisibility(View.VISIBLE);
        }else{
            imChoosed.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Depth-first search by id that checks each node before its children and stops at the first
     * subtree holding a match. An empty id returns null without searching. Example: id "c5" on a
     * child of the first root is found by the recursive call for that root, before later roots are
     * checked.
     */
    private OnlineCatalogBean hasArticle(String pArticleId,List<OnlineCatalogBean> catalogBeanList){
        OnlineCatalogBean tmpBean = null;
        if(StringUtils.isEmpty(pArticleId)){
            return tmpBean;
        }
        for(OnlineCatalogBean catalog : catalogBeanList){
            if(StringUtils.equals(catalog.id , pArticleId)){
                return catalog;
            }else{
                if(catalog.childList!=null&&catalog.childList.size()>0){
                    OnlineCatalogBean tmp = hasArticle(pArticleId,catalog.childList);
                    if(tmp != null){
                        tmpBean = tmp;
                        break;
                    }
                }
            }
        }
        return tmpBean;
    }

    /**
     * These lifecycle overrides only wrap the super calls with performance tracing and analytics;
     * they leave the catalog state alone.
     */
    @Override
    public void onCreate(Bundle arg0) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(arg0);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.elnelio.online.reader.OnlineCatalogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.elnelio.online.reader.OnlineCatalogFragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.elnelio.online.reader.OnlineCatalogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd( getClass().getName(), "com.elnelio.online.reader.OnlineCatalogFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        NBSFragmentSession.setUserVisibleHint(isFragmentVisible_ ,getClass().getName() );
        super.setUserVisibleHint(isFragmentVisible_);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isFragmentVisible_);
    }
}
