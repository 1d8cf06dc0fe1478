/*
 * Shows a related document, and for a book adds a sliding catalog menu to move between chapters.
 * onCreate reads every option from the intent and sets up the sliding menu. For a plain document
 * it places the reader fragment directly; for a book it requests the catalog by ISBN first. When
 * the catalog arrives it fills the menu, and it loads the first entry into the reader. The catalog
 * and reader fragments call back through clickCatalog and notifyOpenCatalog. When the log option
 * is on, one statistics record is written at creation and written again with the end time on
 * destroy.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.common.StatisticsLogUtil;
import com.rw.learning.platform.model.DocCatalogBean;
import com.rw.learning.platform.ui.fragments.DocCatalogFragment;
import com.rw.learning.platform.ui.fragments.RelationDocFragment;
import com.rw.learning.zengzhi.slidingmenu.SlidingFragmentActivity;
import com.rw.learning.zengzhi.slidingmenu.SlidingMenu;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LookRelationDocActivity extends SlidingFragmentActivity implements
		NetRequestListener, DocCatalogFragment.CatalogFragmentInterface,
		RelationDocFragment.ReaderFragmentInterface {

	private SlidingMenu sm;
	
	private String articleId;
	private String courseId;
	private String courseItemId;
	private String eisbn;

	private boolean canAddRelation;
	private boolean isBook = false;
	private int position = -1;
	private RelationDocFragment relationDocFragment;
	private int parentIndex;


	private String coursePrivID;

	private String courseResID;

	/**
	 * Starts at -1 before the first save; the id returned by that save is passed back in
	 * onDestroy.
	 */
	private long logId=-1;
	private String startTime;
	private boolean canAddAcountLog=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.responsive_content_frame);

		articleId = getIntent().getStringExtra("articleId");
		courseId = getIntent().getStringExtra("courseId");
		courseItemId = getIntent().getStringExtra("courseItemId");
		eisbn = getIntent().getStringExtra("eisbn");
		canAddRelation = getIntent().getBooleanExtra("canAddRelation", false);
		isBook = getIntent().getBooleanExtra("isBook", false);
		position = getIntent().getIntExtra("position", -1);
		parentIndex = getIntent().getIntExtra("parentIndex", -1);
		
		coursePrivID=getIntent().getStringExtra("CoursePrivID");
		courseResID=getIntent().getStringExtra("CourseResID");
		canAddAcountLog=getIntent().getBooleanExtra("canAddAcountLog", false);
		
		// The menu layout is only attached for books, and only when the content layout does not
		// already hold a menu_frame. In every other case, an empty behind view with sliding turned
		// off keeps the menu inert.
		if (findViewById(R.id.menu_frame) == null && isBook) {
			setBehindContentView(R.layout.menu_frame); // 设置菜单
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(0);
		} else {
			// 添加一个空的View
			View v = new View(this);
			setBehindContentView(v);
			// 让slidingMenu不可用
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(2);
		}

		// 获取滑动菜单对象
		sm = getSlidingMenu();
		// On tablets the menu leaves half the screen width uncovered, for example 640 pixels on a
		// 1280-pixel screen; phones use a fixed dimension resource.
		if (Utils2_1.isPad()) {
			sm.setBehindOffset(DeviceUtil.SCREEN_WIDTH / 2);
		} else {
			sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		}
		sm.setShadowWidthRes(R.dimen.shadow_width); // 设置阴影图片的宽度
		sm.setShadowDrawable(R.drawable.shadow); // 设置阴影图片
		sm.setBehindScrollScale(0.25f); // 设置菜单滑动的比例
		sm.setFadeDegree(0.25f); // 设置淡入淡出的比例
		// The open and close listeners tell the reader fragment the menu state so it can update
		// its toggle icon; before any reader exists they do nothing.
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				if (relationDocFragment != null) {
					relationDocFragment.refreshOpenSlidingMenuIcon(true);
				}
			}
		});
		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				if (relationDocFragment != null) {
					relationDocFragment.refreshOpenSlidingMenuIcon(false);
				}
			}
		});

		// Fragment要根据情况添加
		if (!isBook) {
			relationDocFragment = RelationDocFragment
					.newInstance(articleId, courseId,
							courseItemId, canAddRelation, isBook, position,
							parentIndex);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, relationDocFragment)
					.commitAllowingStateLoss();
		} else {
			getCatalogRequest(eisbn);
		}
		if (canAddAcountLog) {
			startTime=Utils2_1.getSystemDate();
			// Saved with a start time and no end time. The returned id is kept so the closing save
			// in onDestroy can pass it back.
			logId=StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, -1, "relResource", null, startTime, null, logId);
		}
	}

	private void getCatalogRequest(String eisbn) {
		try {
			BaseParameter bp = new BaseParameter();
			JSONObject json = new JSONObject();
			json.put("UserName", BaseApplication.getInstance()
					.getLoginUserData().getUserName());
			json.put("ISBN", eisbn);
			json.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
			bp.addEncryptParameter("json", json.toString());

			Call<BaseResult<List<DocCatalogBean>>> request = NetworkService
					.getInstance().getAPI().getLiteratureContents(
							"http://platform.example/books/mobile.zaction?command=getLiteratureContents",
							bp.getParameter());
			addToNonUiCallEnqueue(request, this, true, this,
					BasicConfig.TASK_ID1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestSuc(int requestCode, int taskId, Response response) {
		if (taskId == BasicConfig.TASK_ID1) {
			// The body is used without a null check, and a result other than 1 leaves both frames
			// empty.
			BaseResult<List<DocCatalogBean>> result = (BaseResult<List<DocCatalogBean>>) response
					.body();
			if (result.getResult() == 1) {
				DocCatalogFragment catalogFragment = DocCatalogFragment
						.newInstance((ArrayList<DocCatalogBean>) result
								.getData());
				// The catalog fills the menu even when it has no entries; in that case the content
				// frame stays empty until a catalog click creates the reader.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.menu_frame, catalogFragment)
						.commitAllowingStateLoss();

				// 加载第一个目录的内容
				if (result.getData() != null && result.getData().size() > 0) {
					relationDocFragment = RelationDocFragment
							.newInstance(result.getData().get(0)
									.getCode(), courseId, courseItemId,
									canAddRelation, isBook, position,
									parentIndex);
					// A secondary id is only built when the entry has a directory code, for
					// example CHP plus 12 gives CHP12; otherwise the reader gets null.
					String secondaryId = null;
					if (!TextUtils.isEmpty(result.getData().get(0)
							.getDirectorycode())) {
						secondaryId = "CHP"
								+ result.getData().get(0)
										.getDirectorycode();
					}
					relationDocFragment
							.setSecondaryId(secondaryId);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, relationDocFragment)
							.commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public void onRequestFail(int requestCode, int taskId, String strToShow) {
		if (!TextUtils.isEmpty(strToShow))
			Toast.makeText(BaseApplication.getAppContext(), strToShow,
					Toast.LENGTH_SHORT).show();
		// Only the catalog request closes the screen on failure, since a book without its catalog
		// has nothing to show.
		if (taskId == BasicConfig.TASK_ID1) {
			finish();
		}
	}

	@Override
	public void clickCatalog(DocCatalogBean catalogItem) {
		// An existing reader is reused and just loads the new article. Only when none exists yet
		// is a new fragment put into the content frame.
		if (relationDocFragment != null) {
			String secondaryId = null;
			if (!TextUtils.isEmpty(catalogItem.getDirectorycode())) {
				secondaryId = "CHP"
						+ catalogItem.getDirectorycode();
			}
			relationDocFragment.getArticleContent(
					catalogItem.getCode(), secondaryId, false);
		} else {
			relationDocFragment = RelationDocFragment.newInstance(
					catalogItem.getCode(), courseId, courseItemId,
					canAddRelation, isBook, position, parentIndex);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, relationDocFragment)
					.commitAllowingStateLoss();
		}
		// The menu is closed after a 50 ms delay instead of at once, letting the article load
		// start before the content slides back.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}

	@Override
	public void notifyOpenCatalog(boolean isOpen) {
		if (isOpen) {
			sm.showMenu(); // 打开侧边栏
		} else {
			sm.showContent();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (canAddAcountLog) {
			// The record is saved again with the same start time, the current time as the end time
			// and the id kept from onCreate; after that, the stored logs are sent.
			StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, -1, "relResource", null, startTime, Utils2_1.getSystemDate(), logId);
			StatisticsLogUtil.sendStatisticsLog(this);
		}
	}
}
