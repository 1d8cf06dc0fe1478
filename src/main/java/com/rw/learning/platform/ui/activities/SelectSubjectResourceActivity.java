/*
 * Shows a pull-to-refresh tree of subject catalogs and returns one chosen child to the caller. The
 * list is fetched from the server on start and on each refresh. The child whose code equals the
 * incoming subjectId is preselected. Selection changes arrive as SubjectCatalog events on
 * EventBus, which keep selectCatalog, the list flags and the summary text in step. Commit returns
 * the selected code and a parent-child label, or empty strings when nothing is selected.
 */
package com.rw.learning.platform.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivityNotFitSystemBg;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.SubjectCatalogAdapter;
import com.rw.learning.platform.model.SubjectCatalog;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SelectSubjectResourceActivity extends BaseActivityNotFitSystemBg implements NetRequestListener {

    private TextView tvBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private SubjectCatalogAdapter adapter;
    private List<SubjectCatalog> mData = new ArrayList<>();
    /**
     * Current choice; its select flag is cleared when the next selection event arrives.
     */
    private SubjectCatalog selectCatalog;
    /**
     * Incoming preselection code, compared with child codes after each load.
     */
    private String subjectId;
    private String subjectName;
    private TextView tvSelectContent;
    private TextView buttonCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subjectId = getIntent().getStringExtra("subjectId");
        subjectName = getIntent().getStringExtra("subjectName");
        setContentView(R.layout.activity_select_subject_resource);
        // Guarded so this instance is not registered twice, since EventBus rejects a duplicate
        // registration; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A missing name shows the no-selection label in the summary.
        if (TextUtils.isEmpty(subjectName)) {
            tvSelectContent.setText(String.format(getString(R.string.subject_alread_select), "无"));
        } else {
            tvSelectContent.setText(String.format(getString(R.string.subject_alread_select), subjectName));
        }
        
    }

    @Override
    protected void findView() {
        tvSelectContent = (TextView) findViewById(R.id.tv_select_content);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.llRight).setVisibility(View.GONE);
        buttonCommit = (TextView) findViewById(R.id.button_commit);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passes false for isNeedDialog, unlike the first load in initData.
                getData(false);
            }
        });
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_OK with no data Intent, unlike commit, so the caller
                // receives null data here.
                setResult(RESULT_OK);
                finish();
            }
        });

        buttonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No selection still returns RESULT_OK, with empty strings for both extras.
                if(selectCatalog == null) {
                    Intent intent = new Intent();
                    intent.putExtra("subjectId", "");
                    intent.putExtra("subjectName", "");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("subjectId", selectCatalog.getCode());
                    // Joins parent and child names with a hyphen, e.g. parent Math and child
                    // Algebra give Math-Algebra; the summary text uses the same form.
                    intent.putExtra("subjectName", String.format("%s-%s", selectCatalog.getParentName(), selectCatalog.getName()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText(getString(R.string.select_subject_resource));
        // The adapter is built over mData, which onRequestSuc refills in place before notifying
        // it.
        adapter = new SubjectCatalogAdapter(mData);
        recyclerView.setAdapter(adapter);

        getData(true);

    }

    private void getData(boolean isNeedDialog) {
        try {
            //获取资源目录树列表接口
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            String url = "http://learning.example/books/mobile.zaction?command=subjectCatalogList";
            Call<BaseResult<List<SubjectCatalog>>> getSubjectCatalogCall = NetworkService.getInstance().getAPI()
                    .getSubjectCatalogList(url, parameter.getParameter());
            // The result arrives in onRequestSuc under TASK_ID1; isNeedDialog is passed through to
            // the enqueue helper.
            addToNonUiCallEnqueue(getSubjectCatalogCall, this, isNeedDialog, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        // Ignores callbacks for other task ids.
        if (BasicConfig.TASK_ID1 != taskId) {
            return;
        }
        BaseResult<List<SubjectCatalog>> baseResult = (BaseResult<List<SubjectCatalog>>) response.body();
        // Cleared first so a refresh replaces the list rather than appending; null or empty data
        // leaves it empty.
        mData.clear();
        if (baseResult.getData() != null && baseResult.getData().size() > 0) {
            mData.addAll(baseResult.getData());
        }

        // Marks only the first child, not top-level item, whose code equals subjectId, then stops.
        // TextUtils.equals treats two nulls as equal. The matched child also becomes selectCatalog.
        for(SubjectCatalog subjectCatalog : mData) {
            if (subjectCatalog.getChild() != null && subjectCatalog.getChild().size() > 0) {
                boolean isSelect = false;
                for(SubjectCatalog child : subjectCatalog.getChild()) {
                    if (TextUtils.equals(subjectId ,child.getCode())) {
                        isSelect = true;
                        child.setSelect(true);
                        selectCatalog = child;
                        break;
                    }
                }
                if(isSelect) break;
            }
        }
        // Redraws and ends the pull indicator, which is still showing when a pull-to-refresh
        // started this load.
        adapter.notifyDataSetChanged();
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {

    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectCatalog event) {
        // Unflags the previous choice first so a switch leaves only the new item flagged; if the
        // event reports a deselection, the choice becomes null and the summary shows the
        // no-selection label.
        if(selectCatalog != null) {
            selectCatalog.setSelect(false);
        }
        if(event.isSelect()) {
            selectCatalog = event;
            tvSelectContent.setText(String.format(getString(R.string.subject_alread_select), String.format("%s-%s", selectCatalog.getParentName(), selectCatalog.getName())));
        } else {
            selectCatalog = null;
            tvSelectContent.setText(String.format(getString(R.string.subject_alread_select), "无"));
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
