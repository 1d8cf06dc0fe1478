/*
 * Shows one book's details in a full-screen popup. The constructor picks a pad or phone layout,
 * sizes the inner panel from the screen width, shows the popup centered over the parent, and then
 * fills in the title, the description and a list of the book's resources. All of this happens in
 * the constructor, so creating the object is what displays it. The only later action is the close
 * icon dismissing the popup.
 */
package com.rw.learning.zengzhi.main;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.adapter.ResourceFileAdapter;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.rw.learning.zengzhi.widget.CustomLinearLayoutManager;
import com.wlx.common.util.DeviceUtil;

/**
 * 书籍详情
 */
public class BookDetailPop extends PopupWindow implements View.OnClickListener {
	private BookBean bean;
	private Context mContext;

	@SuppressWarnings("deprecation")
	public BookDetailPop(Context context, View parent, BookBean bean) {
		super(context);
		mContext = context;
		this.bean = bean;
		View view = null;
		// On a pad the panel is a square three quarters of the screen width. A 1536 px wide screen
		// gives 1152 by 1152, and integer math truncates any remainder.
		if(Utils2_1.isPad()) {
			view = View.inflate(context, R.layout.adapter_detail_item_pad, null);
			LinearLayout llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
			llDetail.getLayoutParams().width = DeviceUtil.SCREEN_WIDTH * 3 / 4;
			llDetail.getLayoutParams().height = DeviceUtil.SCREEN_WIDTH * 3 / 4;
		} else {
			view = View.inflate(context, R.layout.adapter_detail_item_phone, null);
			LinearLayout llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
			// On a phone the width is four fifths of the screen and the height nine eighths of
			// that width, so a 1080 px screen gives 864 by 972.
			llDetail.getLayoutParams().width = DeviceUtil.SCREEN_WIDTH * 4 / 5;
			llDetail.getLayoutParams().height = llDetail.getLayoutParams().width * 9 / 8;
		}
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup fills the whole window. The empty background, together with focusable and
		// outside-touchable, lets a tap outside the panel or the back key close it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		tvName.setText("《"+bean.bookName+"》");
		tvName.setFocusable(true);
		 tvName.setFocusableInTouchMode(true);
		 tvName.requestFocus();
		ImageView detailClose = (ImageView) view.findViewById(R.id.im_detail_close);
		detailClose.setOnClickListener(this);
		TextView tvSummary = (TextView) view.findViewById(R.id.tv_summary);
		// A missing description leaves just the label and the colon.
		tvSummary.setText(mContext.getString(R.string.desc)+":"+(TextUtils.isEmpty(bean.Description)?"":bean.Description));
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_resource);
		CustomLinearLayoutManager customLayoutManager = new CustomLinearLayoutManager(mContext);
		recyclerView.setLayoutManager(customLayoutManager);
		ResourceFileAdapter adapter = new ResourceFileAdapter(mContext);
		recyclerView.setAdapter(adapter);
		adapter.setData(bean.resourceList);
		adapter.notifyDataSetChanged();
		update();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		case R.id.im_detail_close:
			dismiss();
			break;

		default:
			break;
		}
	}
}
