/*
 * Shows a course's catalog items in a refreshable, pageable list backed by a DetailViewModel
 * shared through the hosting activity, and opens trial content when an item is tapped.
 * Pull-to-refresh and load-more call the ViewModel. Its LiveData then replaces the list and stops
 * both spinners, toggles load-more, and switches the free tag by purchase state. A tap does
 * nothing for a purchased course. Otherwise it dispatches on resource type to a download screen,
 * video player, PDF viewer or model screen, mostly only for items with tryListen 1, and records a
 * trial event.
 */
package com.obnerio.shop;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.common.umeng.UmengEventUtil;
import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obnerio.control.ExamOrImageTextDownloadActivity;
import com.obnerio.control.PDFViewActivity;
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.common.Util;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.shop.adapter.DetailCatalogAdapter;
import com.obnerio.shop.model.ShopDetail;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DetailCatalogFragment extends BaseFragment {
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private DetailViewModel viewModel;
    private DetailCatalogAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_catalog;
    }

    @Override
    protected void initView() {
        // The ViewModel is keyed to the hosting activity, so fragments of that activity that fetch
        // it the same way share one DetailViewModel. The purchase flag and list set elsewhere are
        // therefore seen here.
        viewModel =
                new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory())
                        .get(DetailViewModel.class);

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        //已购买时不显示试听标识，未购买时显示试听标识
        if ("Y".equals(viewModel.getHasbuy().getValue())) {
            mAdapter = new DetailCatalogAdapter(false, null);
        } else {
            mAdapter = new DetailCatalogAdapter(true, null);
        }
        recyclerview.setAdapter(mAdapter);

        // Load-more starts enabled and is then switched by the canLoadmore LiveData.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(
                new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // Refresh and load-more only ask the ViewModel; the spinners stop when the
                        // catalog list observer fires.
                        viewModel.refresh();
                    }
                });
        refreshLayout.setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshlayout) {
                        viewModel.loadmore();
                    }
                });

        viewModel
                .getCatalogList()
                .observe(
                        this,
                        new Observer<List<ShopDetail.CourseItemInfoBean>>() {
                            @Override
                            public void onChanged(List<ShopDetail.CourseItemInfoBean> courseItems) {
                                // Each emission replaces the whole list and ends both the refresh
                                // and load-more animations, since the fragment does not know which
                                // one was running.
                                mAdapter.setData(courseItems);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                        });
        viewModel
                .canLoadmore()
                .observe(
                        this,
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean aBoolean) {
                                refreshLayout.setEnableLoadMore(aBoolean);
                            }
                        });
        //已购买时不显示试听标识，未购买时显示试听标识
        viewModel.getHasbuy().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String hasBuy) {
                // Any value other than "Y", including null, shows the free tag.
                if ("Y".equals(hasBuy)) {
                    mAdapter.setShowFreeTag(false);
                } else {
                    mAdapter.setShowFreeTag(true);
                }
            }
        });

        mAdapter.setOnItemClickListener(
                new DetailCatalogAdapter.OnItemClickListener<ShopDetail.CourseItemInfoBean>() {
                    @Override
                    public void onItemClick(int position, ShopDetail.CourseItemInfoBean catalogInfo, View view) {

                        //已经购买 点击也不能进入
                        if ("Y".equals(viewModel.getHasbuy().getValue())) {
                            return;
                        }
                        // A positive group id marks a grouped entry. The tap is then handled for
                        // its child item instead, so every check below reads the child's fields.
                        if (catalogInfo.getGroupID() > 0) {
                            catalogInfo = catalogInfo.getChild();
                        }

                        // In every branch except type 1, nothing happens unless this trial flag
                        // equals 1.
                        int tryListen = catalogInfo.getTryListen();
                        //按资源类型处理点击：播放、下载、听课
                        if (catalogInfo.getResourceType() == 0) { //0 是 PPT
                            if (1 == tryListen) {
                                //试听埋点
                                addFreeReadeEvent(String.valueOf(catalogInfo.getCourseItemID()));
                                //点击课件下载
                                //创建课件实体类
                                CoursewareBean coursewareBean = new CoursewareBean();
                                coursewareBean.setName(catalogInfo.getCourseItemName());
                                // Both the course id and the course item id are filled with the
                                // item's CourseItemID.
                                coursewareBean.setCourseid(String.valueOf(catalogInfo.getCourseItemID()));
                                coursewareBean.setCourseitemid(String.valueOf(catalogInfo.getCourseItemID()));
                                coursewareBean.setResourceid(catalogInfo.getResourceID());
                                coursewareBean.setResourcetype(0);
                                coursewareBean.setPassword(catalogInfo.getPassword());
                                coursewareBean.setResourcelist(catalogInfo.getResourceList());
                                coursewareBean.setSource(catalogInfo.getSource());
                                // The bean is stored under the course item id, which is the same
                                // value passed as the Courseitemid extra below.
                                SharedPreferencesUtil.putCoursewareInfo(
                                        coursewareBean.getCourseitemid(), coursewareBean);

                                startActivity(
                                        new Intent(getContext(), PPTDownloadActivity.class)
                                                .putExtra("Courseitemid", coursewareBean.getCourseitemid()));
                            }
                        } else if (1 == catalogInfo.getResourceType()) { //
                            if (1 == tryListen) {
                                //试听埋点
                                addFreeReadeEvent(String.valueOf(catalogInfo.getCourseItemID()));
                            }
                            Toast.makeText(mContext, R.string.paper_hint, Toast.LENGTH_SHORT)
                                    .show();
                        } else if (2 == catalogInfo.getResourceType()) { // 考试／图文
                            if (1 == tryListen) {
                                //试听埋点
                                addFreeReadeEvent(String.valueOf(catalogInfo.getCourseItemID()));
                                CoursewareBean coursewareBean = new CoursewareBean();
                                // For this type the course id holds the ResourceID, and it becomes
                                // the first folder of the save path below.
                                coursewareBean.setCourseid(catalogInfo.getResourceID());
                                coursewareBean.setCourseitemid(
                                        String.valueOf(catalogInfo.getCourseItemID()));
                                coursewareBean.setName(catalogInfo.getCourseItemName());
                                coursewareBean.setResourcetype(2);
                                coursewareBean.setPassword(catalogInfo.getPassword());

                                DownloadPptInfo downloadPptInfo = new DownloadPptInfo();
                                downloadPptInfo.setCourseId(coursewareBean.getCourseid());
                                downloadPptInfo.setDownloadType("ACTIVITY");

                                downloadPptInfo.setPassword(catalogInfo.getPassword());
                                downloadPptInfo.setPptId(String.valueOf(catalogInfo.getCourseItemID()));

                                // If building the URL throws, the exception is only printed and
                                // the descriptor gets no URL. It is still saved, and the screen
                                // still opens.
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    String userName = UserService.getInstance().getLoginUser().getUserName();
                                    jsonObject
                                            .put("UserName", userName)
                                            .put("ResourceID", catalogInfo.getResourceID())
                                            .put("deviceinfo", DeviceUtil.getDeviceInfo36());
                                    // The request JSON is encrypted with AESCrypt, URL-encoded,
                                    // and appended as the json query parameter of the download
                                    // URL.
                                    String url = "http://course-api.example/books/activityResDownLoad.zaction?json=" + URLEncoder.encode(AESCrypt.getInstance("YOUR_AES_KEY").encrypt(NBSJSONObjectInstrumentation.toString(jsonObject)));
                                    downloadPptInfo.setUrl(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The save path is
                                // tempPath/courseid/courseitemid/courseitemid.zip. For ResourceID
                                // "R7" and item 42 it ends in R7/42/42.zip.
                                downloadPptInfo.setFileSavePath(UserService.getInstance().getActiveTempPath()
                                        + File.separator + coursewareBean.getCourseid()
                                        + File.separator + coursewareBean.getCourseitemid()
                                        + File.separator + coursewareBean.getCourseitemid() + ".zip");

                                List<DownloadPptInfo> downloadPptInfoList = new ArrayList<>();
                                downloadPptInfoList.add(downloadPptInfo);
                                coursewareBean.setDownloadList(downloadPptInfoList);

                                // The bean is stored under the item id, which is also passed as
                                // courseItemId in the bundle below.
                                SharedPreferencesUtil.putCoursewareInfo(String.valueOf(catalogInfo.getCourseItemID()), coursewareBean);
                                Intent intent = new Intent(getActivity(), ExamOrImageTextDownloadActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("classId", catalogInfo.getResourceID());
                                bundle.putString("courseItemId", coursewareBean.getCourseitemid());
                                bundle.putBoolean("isTeacherMode", true);
                                bundle.putBoolean("isHaveManager", false);
                                bundle.putString("courseName", catalogInfo.getCourseItemName());
                                bundle.putString("openType", "active");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else if (3 == catalogInfo.getResourceType()
                                || 4 == catalogInfo.getResourceType()) {
                            if (1 == tryListen) {
                                //试听埋点
                                addFreeReadeEvent(String.valueOf(catalogInfo.getCourseItemID()));
                                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                                String videoUrl =
                                        Util.getVideoUrl(catalogInfo.getResPath(), catalogInfo.getIsbn());
                                intent.putExtra("videoPath", videoUrl);
                                intent.putExtra("videoName", catalogInfo.getCourseItemName());
                                startActivity(intent);
                            }
                        } else if (8 == catalogInfo.getResourceType() || 5 == catalogInfo.getResourceType()) {
                            //打开pdf
                            if (1 == tryListen) {
                                String remoteUrl =
                                        Util.getSourceUrl(catalogInfo.getIsbn(), catalogInfo.getResPath());

                                String filePath =
                                        UserService.getInstance().getActiveTempPath()
                                                + File.separator + catalogInfo.getCourseItemID() + File.separator + catalogInfo.getCourseItemID() + ".pdf";
                                Intent intentPDF = new Intent(getActivity(), PDFViewActivity.class);
                                intentPDF.putExtra("pdfName", catalogInfo.getCourseItemName());
                                intentPDF.putExtra("pdfPath", remoteUrl);
                                intentPDF.putExtra("fileSavePath", filePath);
                                startActivity(intentPDF);
                            }
                        } else if (6 == catalogInfo.getResourceType()) {
                            if (1 == tryListen) { //6模型
                                startActivity(
                                        new Intent(getContext(), ModelDownloadActivity.class)
                                                .putExtra("SourceId", catalogInfo.getSourceid())
                                                .putExtra(
                                                        "DownloadUrl",
                                                        Util.getModelUrl(catalogInfo.getResourcelink(), catalogInfo.getIsbn())));
                            }
                        }
                    }
                });
    }

    //试听埋点
    private void addFreeReadeEvent(String courseitemid) {
        // Sends an analytics event whose only attribute is the item id. Callers invoke it before
        // their branch shows a toast or starts a screen.
        Map<String, String> map = new HashMap<>();
        map.put("courseitemid", courseitemid);
        UmengEventUtil.addEvent(getActivity(), "com.jxzs.audition", map);
    }
}
