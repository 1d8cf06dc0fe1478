/*
 * Shows a catalog tree in a ListView, where each top-level entry is one recycled row and its
 * direct children are inflated into that row's container at once. Deeper levels are built only
 * when a child's expand icon is tapped, and are removed again on the next tap. Preview entries get
 * a trial marker, as a prefix on top-level rows and a suffix on child rows. Child rows are
 * indented by layer.
 */
package com.rw.learning.zengzhi.reader.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.wlx.common.util.Utility;

import java.util.ArrayList;

public class CatalogAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CatalogBean> mData = new ArrayList<CatalogBean>();
	private LayoutInflater mInflater;
	/**
	 * This is only stored and returned here; getView does not read it.
	 */
	private CatalogBean mCatalogBean;

	public CatalogBean getmCatalogBean() {
		return mCatalogBean;
	}

	public void setmCatalogBean(CatalogBean mCatalogBean) {
		this.mCatalogBean = mCatalogBean;
	}

	public CatalogAdapter(Context context) {
		super();
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setmData(ArrayList<CatalogBean> mData) {
		this.mData = mData;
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
		// The id is just the row position, so it is not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogBean bean = mData.get(position);
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_catalog, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.imExpand = (ImageView) convertView
					.findViewById(R.id.im_expand);
			holder.llContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_container);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tvName.setText(bean.isPreview == 1 ? ("[试读] " + bean.content)
				: bean.content);
		// Recycled rows still hold the previous entry's children, so the container is cleared
		// before refilling.
		holder.llContainer.removeAllViews();
		// A top-level row always shows all its children. Its expand icon becomes visible, but no
		// click listener is set on it here.
		if (bean.childList != null && bean.childList.size() > 0) {
			holder.imExpand.setVisibility(View.VISIBLE);
			ArrayList<CatalogBean> childList = bean.childList;
			for (int i = 0; i < childList.size(); i++) {
				View view = createItemCatalog(position, childList.get(i));
				holder.llContainer.addView(view);
			}
		} else {
			holder.imExpand.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * This builds a new view on every call with no recycling. Its container starts empty, so
	 * grandchildren appear only after the icon is tapped.
	 */
	private View createItemCatalog(int position, final CatalogBean bean) {
		View convertView = mInflater.inflate(R.layout.adapter_catalog, null);
		Holder holder = new Holder();
		holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
		holder.imExpand = (ImageView) convertView.findViewById(R.id.im_expand);
		holder.llContainer = (LinearLayout) convertView
				.findViewById(R.id.ll_container);

		holder.tvName.setText(bean.isPreview == 1 ? bean.content + "(试读)"
				: bean.content);
		if (bean.childList != null && bean.childList.size() > 0) {
			holder.imExpand.setVisibility(View.VISIBLE);
		} else {
			holder.imExpand.setVisibility(View.GONE);
		}
		final Holder holder1 = holder;
		holder.imExpand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-empty container means this node is expanded, so the tap collapses it;
				// otherwise it builds one level of children.
				if (holder1.llContainer.getChildCount() > 0) {
					holder1.llContainer.removeAllViews();
					return;
				}
				// The icon is GONE when childList is empty, so this loop is only reached for nodes
				// that have children.
				ArrayList<CatalogBean> childList = bean.childList;
				for (int i = 0; i < childList.size(); i++) {
					View view = createItemCatalog(i, childList.get(i));
					holder1.llContainer.addView(view);
				}
			}
		});
		// The indent is 15dp per level below 1, converted to pixels: layer 3 gets 2 × 15dp and
		// layer 1 gets none.
		holder.tvName.setPadding(
				(bean.layer - 1) * Utility.dip2pix(mContext, 15), 0, 0, 0);

		return convertView;
	}

	/**
	 * Caches the row's views in its tag so recycled rows skip findViewById.
	 */
	class Holder {
		TextView tvName;
		ImageView imExpand;
		LinearLayout llContainer;
	}

}
