/*
 * Shows a book's catalog tree as nested rows in a vertical container and passes row taps to the
 * host activity. createTreeCatalog turns a JSON array with nested children into OnlineCatalogBean
 * trees. onActivityCreated builds rows for the top level, and each expand icon builds or drops the
 * rows for one level of children on demand. The catalogView map links each row to its code id and
 * also holds the highlighted row under the key "nowClickView". setCatalogBean and the expand
 * handler use that entry to move the reading-position highlight. The list survives recreation
 * through the saved instance state.
 */
package com.rw.learning.zengzhi.online.reader;

import android.annotation.SuppressLint;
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
import com.wlx.common.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCatalogFragment extends Fragment {

	private View layoutView;
	private ArrayList<OnlineCatalogBean> catalogList;
	private CatalogFragmentInterface catalogFragmentCallback;
	private OnlineCatalogBean currentCatalogBean;
	
	private LinearLayout llCatalogContainer;
	/**
	 * Keys are catalog code ids plus the reserved key "nowClickView". Building a row again after
	 * collapse and re-expand overwrites the entry for its id with the new view.
	 */
	private Map<String,View> catalogView = new HashMap<String, View>(); 
	private View clickCatalog;
	/**
	 * Set only by the constructor that takes a list; the no-arg constructor leaves it as it was.
	 */
	public static OnlineCatalogFragment instante = null;
	
	public OnlineCatalogFragment(){
		
	}
	
	/**
	 * When the system recreates the fragment it uses the no-arg constructor, so catalogList then
	 * comes only from the saved state read in onActivityCreated.
	 */
	@SuppressLint("ValidFragment")
	public OnlineCatalogFragment(ArrayList<OnlineCatalogBean> dataList) {
		catalogList = dataList;
		instante = this;
	}
	
	
	/**
	 * @return 当前标记的目录
	 * */
	public OnlineCatalogBean getCurrentCatalogBean() {
		return currentCatalogBean;
	}

	/**
	 * 设置带id的目录类，标示阅读的进度
	 * */
	public void setCatalogBean(OnlineCatalogBean catalogBean) {
		// Only top-level entries are searched; for a nested id the passed bean itself is kept as
		// the current one.
		for (OnlineCatalogBean item : catalogList) {
			if(item.id.equals(catalogBean.id) ){
				catalogBean = item;
				break;
			}
		}
		currentCatalogBean = catalogBean;
		View view;
		if(clickCatalog != null){
			view = clickCatalog;
		}else{
			view = catalogView.get(currentCatalogBean.id);
		}
		// The previously recorded row is un-highlighted before the new one is marked.
		View oldClick = catalogView.get("nowClickView");
		if(oldClick != null){
			setCatalogChoose(oldClick, false);
		}
		if(view != null){
			setCatalogChoose(view,true);
		}
		// The found row becomes the recorded highlight; if no row was found, null is stored.
		catalogView.put("nowClickView",view);
		clickCatalog = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The callback is kept only when the activity implements the interface; otherwise row taps
		// do nothing.
		if (activity instanceof CatalogFragmentInterface) {
			catalogFragmentCallback = (OnlineCatalogFragment.CatalogFragmentInterface) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.fragment_catalog_online, null);
		initView();
		return layoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("dataList")) {
				catalogList = (ArrayList<OnlineCatalogBean>) savedInstanceState
						.getSerializable("dataList");
			}
		}
		// Rows are built here rather than in onCreateView so that a list restored from saved state
		// is the one shown.
		createTreeCatalogView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// OnlineCatalogBean is Serializable, so the whole tree is stored, including children and
		// expand flags.
		outState.putSerializable("dataList", catalogList);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化View 
	 **/
	private void initView() {
		llCatalogContainer = (LinearLayout)layoutView.findViewById(R.id.ll_catalog_container);
	}

	/**
	 * 创建树形目录，并且返回
	 * @param jsonArray
	 * 		JSONArray
	 **/
	public static ArrayList<OnlineCatalogBean> createTreeCatalog(JSONArray jsonArray){
		// The root only collects the parsed entries; just its child list is returned.
		OnlineCatalogBean root = new OnlineCatalogBean(null, null, 0, null);
		for(int i=0;i<jsonArray.length();i++){
			// A malformed element is logged and skipped while the rest are still parsed. Missing
			// keys leave fields at their defaults: null strings, layer 0 and an empty child list.
			try{
				JSONObject obj = jsonArray.getJSONObject(i);
				OnlineCatalogBean catalogBean = new OnlineCatalogBean();
				if(obj.has("id")){
					// The JSON "id" goes to _id, while "code" becomes id, which is the key used
					// for row lookups.
					catalogBean._id = obj.getString("id");
				}
				
				if(obj.has("pid")){
					catalogBean.pid = obj.getString("pid");
				}
				if(obj.has("name")){
					catalogBean.content = obj.getString("name");
				}
				if(obj.has("level")){
					catalogBean.layer = obj.getInt("level");
				}
				if(obj.has("code")){
					catalogBean.id = obj.getString("code");
				}
				
				
				if(obj.has("children")){
					JSONArray children = obj.getJSONArray("children");
					// Nested arrays recurse, e.g.
					// [{id:"1",code:"A",children:[{id:"1-1",code:"A1"}]}] gives one bean with one
					// child.
					catalogBean.childList.addAll(createTreeCatalog(children));
				}
				root.addChild(catalogBean);
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return root.childList;	
	}

	/**
	 * 创建树形目录的对应View，并且添加到目录容器中
	 */
	private void createTreeCatalogView() {
		// Only top-level entries get rows here; deeper levels are built when their parent is
		// expanded.
		for (int i = 0; i < catalogList.size();i++) {
			View view = createItemCatalog(i,catalogList.get(i));
			llCatalogContainer.addView(view);
		}
	}

	/**
	 * 为每个目录创建View
	 * @param position  所处的第几个目录 
	 * @param item      目录类里面包含的数据
	 * @return view	       目录View
	 * 
	 * */
	private View createItemCatalog(int position, final OnlineCatalogBean item) {
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		// The row is inflated against the container for layout params but not attached; the caller
		// adds it.
		final View convertView = mInflater.inflate(R.layout.adapter_catalog, llCatalogContainer,false);
		final ImageView imArrowRight = (ImageView)convertView.findViewById(R.id.im_arrow_right);
		final TextView tvName = (TextView)convertView.findViewById(R.id.tv_name);
		final ImageView imExpand = (ImageView)convertView.findViewById(R.id.im_expand);
		final ImageView imDivider = (ImageView)convertView.findViewById(R.id.im_divider);
		final LinearLayout llContainer = (LinearLayout)convertView.findViewById(R.id.ll_container);
		
		// setCatalogChoose reads the layer back from this tag as an int to pick the text colour
		// for an unselected row.
		convertView.setTag(item.layer);
		// A newly built row starts collapsed, so its state must match.
		item.isExpand = false;
		// The expand icon's tag mirrors isExpand so that setCatalogChoose can read it from the
		// view alone.
		imExpand.setTag(item.isExpand);
		// Layers 2 to 4 get a tinted background; any other layer, including 0 and 1, keeps the
		// layout's background.
		switch (item.layer) {
		//根据目录的层级来设置颜色以及下划线，以及横线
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
		//获取目录类中的标题
		String catalogName = item.content;
		tvName.setText(catalogName);
		
		//这里判断有没有子目录，有的话显示展开和收缩的图标，否则不显示
		if(item.childList != null && item.childList.size() > 0){
			imExpand.setVisibility(View.VISIBLE);
		}else{
			imExpand.setVisibility(View.GONE);
		}
		imExpand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(item.isExpand){
					//如果已经展开的话，回复到原来样式，并且移除该目录下的所有子目录的View
					imExpand.setImageResource(R.mipmap.card_more_ic);
					// Collapsing drops the child views, but their catalogView entries stay in the
					// map.
					llContainer.removeAllViews();
					if(item.layer == 1){
						convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
						tvName.setTextColor(getActivity().getResources().getColor(R.color.black));
					}
				}else{
					ArrayList<OnlineCatalogBean> childList = item.childList;
					// Each expand builds fresh rows, and building resets every child's isExpand to
					// false, so grandchildren start collapsed again.
					for (int i = 0; i < childList.size();i++) {
						View view = createItemCatalog(i,childList.get(i));
						llContainer.addView(view);
					}
					imExpand.setImageResource(R.mipmap.card_close_ic);
					if(item.layer == 1){
						convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.catalog_expand));
						tvName.setTextColor(getActivity().getResources().getColor(R.color.white));
					}
				}
				
				// The highlight is reapplied after the rows change; the row registered for the
				// current reading position is preferred over the recorded one.
				View clickV = catalogView.get("nowClickView");
				if(currentCatalogBean != null && catalogView.get(currentCatalogBean.id) != null){
					clickV = catalogView.get(currentCatalogBean.id);
					catalogView.put("nowClickView", clickV);
				}
				if(clickV != null){
					setCatalogChoose(clickV,true);
				}else if(currentCatalogBean != null){
					//没有记录点击的目录时，恢复当前阅读目录的选中状态
					View cv = catalogView.get(currentCatalogBean.id);
					if(cv != null){
						setCatalogChoose(cv,true);
						catalogView.put("nowClickView", cv);
					}
				}
				
				// The flag and the icon's tag are toggled together so they stay in step.
				item.isExpand = !item.isExpand;
				imExpand.setTag(item.isExpand);
			}
		});
		
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)imArrowRight.getLayoutParams();
		// The indent is the layer times Utility.dip2pix(context, 15): layer 3 gets three times
		// that value.
		param.leftMargin = item.layer * Utility.dip2pix(getActivity().getApplicationContext(), 15);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(catalogFragmentCallback != null){
					// The host gets a new bean with the row's ids, layer and title, without the
					// subtree or expand state.
					OnlineCatalogBean catalogBean = new OnlineCatalogBean(item._id,item.id,item.layer,item.content);
					catalogFragmentCallback.clickCatalog(catalogBean);
				}
			}
		});
		// Rows sharing a code overwrite each other here, and a row built later replaces the
		// earlier entry for its id.
		catalogView.put(item.id, convertView);
		return convertView;
	}

	
	/**
	 * 设置该view的目录是否为选中状态
	 * @param view
	 * 		选中的view
	 * @param isChoose
	 * 		选中与否
	 * */
	private void setCatalogChoose(View view, boolean isChoose) {
		ImageView imDivider = (ImageView)view.findViewById(R.id.im_divider);
		String id = (String) imDivider.getTag();
		if(view != catalogView.get(id)){
			if(catalogView.get(id) != null ){
				view = catalogView.get(id);
			}
		}
		ImageView imArrowRight = (ImageView)view.findViewById(R.id.im_arrow_right);
		TextView tvName = (TextView)view.findViewById(R.id.tv_name);
		ImageView imExpand = (ImageView)view.findViewById(R.id.im_expand);
		// This unboxing relies on the expand icon's tag, which createItemCatalog sets for every
		// row.
		boolean isExpand = (boolean) imExpand.getTag();
		if(isChoose){
			imArrowRight.setVisibility(View.VISIBLE);
			tvName.setTextColor(getActivity().getResources().getColor(R.color.book_mark_text));
		}else{
			imArrowRight.setVisibility(View.INVISIBLE);
			// Only layer-1 rows use white text while expanded, which matches the background set
			// when they expand.
			if((int)view.getTag() == 1){
				if(isExpand){
					tvName.setTextColor(getActivity().getResources().getColor(R.color.white));
				}else{
					tvName.setTextColor(getActivity().getResources().getColor(R.color.black));
				}
			}else{
				tvName.setTextColor(getActivity().getResources().getColor(R.color.black));
			}
		}
	}

	// 由宿主Activity实现，用于接收目录点击
	public interface CatalogFragmentInterface {
		/**
		 * Receives a childless copy of the tapped row's bean.
		 */
		public void clickCatalog(OnlineCatalogBean articleItemCatalog);
	}
}
