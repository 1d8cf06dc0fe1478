/*
 * Shows a course catalog as a pull-to-refresh, load-more list and opens a tapped entry according
 * to its resource type. The list, the load-more flag and paging all live in a
 * BranchCourseDetailViewModel scoped to the host activity, so this fragment shares that state with
 * the other detail fragments. Refresh and load-more gestures call into the model, and each list it
 * publishes replaces the adapter data and stops both spinners. A tap first resolves the entry to
 * open. Only trial items (tryListen 1) then record an analytics event and launch a PPT download
 * screen (type 0), an exam/image-text screen (type 2) or a video player (types 3 and 4). Type 1
 * always shows a hint.
 */
package com.obnerio.course.index;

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
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.common.Util;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.shop.PPTDownloadActivity;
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

public class BranchCourseDetailCatalogFragment extends BaseFragment {

    @BindView(R2.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in initView; each catalog update replaces its whole content through setData.
     */
    private DetailCatalogAdapter mAdapter;
    private BranchCourseDetailViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_catalog;
    }

    @Override
    protected void initView() {
        // Scoping to requireActivity() gives all fragments of one activity the same model
        // instance; initView must therefore run while the fragment is attached, or requireActivity
        // throws.
        viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(BranchCourseDetailViewModel.class);

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DetailCatalogAdapter(true, null);
        recyclerview.setAdapter(mAdapter);
        // Load-more starts enabled and is switched afterwards by the model's canLoadmore value.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                viewModel.refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                viewModel.loadmore();
            }
        });
        // Both finish calls run on every update because the fragment does not track which gesture
        // started the load; whichever spinner is showing stops when a new list arrives.
        viewModel.getCatalogList().observe(this, new Observer<List<ShopDetail.CourseItemInfoBean>>() {
            @Override
            public void onChanged(List<ShopDetail.CourseItemInfoBean> courseItemInfoBeans) {
                mAdapter.setData(courseItemInfoBeans);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        viewModel.canLoadmore().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canLoadmore) {
                refreshLayout.setEnableLoadMore(canLoadmore);
            }
        });

        mAdapter.setOnItemClickListener(new DetailCatalogAdapter.OnItemClickListener<ShopDetail.CourseItemInfoBean>() {
            @Override
            public void onItemClick(int position, ShopDetail.CourseItemInfoBean data, View itemView) {
                ShopDetail.CourseItemInfoBean current;
                // An entry with a positive group id stands for a group and the item opened is its
                // child; for example groupID 5 opens getChild(), while groupID 0 opens the entry
                // itself.
                if (data.getGroupID() > 0){
                    current = data.getChild();
                }else {
                    current = data;
                }
                // Only tryListen 1 opens content; any other value makes the tap do nothing, except
                // for type 1's hint.
                int tryListen = current.getTryListen();

                if (current.getResourceType() == 0) { //图文
                    if (1 == tryListen) {
                        //试听
                        addFreeReadeEvent(String.valueOf(current.getCourseItemID()));
                        // For image/text items the course item id is used as both courseid and
                        // courseitemid. The bean is saved under that id, and the same id is the
                        // only extra passed to the download screen.
                        CoursewareBean coursewareBean = new CoursewareBean();
                        coursewareBean.setName(current.getCourseItemName());
                        coursewareBean.setCourseid(String.valueOf(current.getCourseItemID()));
                        coursewareBean.setCourseitemid(String.valueOf(current.getCourseItemID()));
                        coursewareBean.setResourceid(current.getResourceID());
                        coursewareBean.setResourcetype(0);
                        coursewareBean.setPassword(current.getPassword());
                        coursewareBean.setResourcelist(current.getResourceList());
                        coursewareBean.setSource(current.getSource());
                        SharedPreferencesUtil.putCoursewareInfo(coursewareBean.getCourseitemid(), coursewareBean);
                        startActivity(new Intent(getContext(), PPTDownloadActivity.class).putExtra("Courseitemid", coursewareBean.getCourseitemid()));
                    }
                } else if (1 == current.getResourceType()) { //试卷
                        // Exams are never opened here: trial items still log the event, but every
                        // exam tap ends with the hint toast.
                        if (1 == tryListen) {
                            addFreeReadeEvent(String.valueOf(current.getCourseItemID()));
                        }
                        Toast.makeText(mContext, R.string.branch_paper_hint, Toast.LENGTH_SHORT).show();
                } else if (2 == current.getResourceType()) {
                    if (1 == tryListen) {
                        addFreeReadeEvent(String.valueOf(current.getCourseItemID()));
                        // Unlike type 0, courseid here is the resource id, which also becomes the
                        // first folder of the save path and the classId extra.
                        CoursewareBean coursewareBean = new CoursewareBean();
                        coursewareBean.setCourseid(current.getResourceID());
                        coursewareBean.setCourseitemid(String.valueOf(current.getCourseItemID()));
                        coursewareBean.setName(current.getCourseItemName());
                        coursewareBean.setResourcetype(2);
                        coursewareBean.setPassword(current.getPassword());

                        // One download entry, tied to this course item as its pptId.
                        DownloadPptInfo downloadPptInfo = new DownloadPptInfo();
                        downloadPptInfo.setCourseId(coursewareBean.getCourseid());
                        downloadPptInfo.setDownloadType("ACTIVITY");
                        downloadPptInfo.setPassword(current.getPassword());
                        downloadPptInfo.setPptId(String.valueOf(current.getCourseItemID()));
                        // If building or encrypting the request fails, the exception is printed
                        // and the entry keeps no URL; the screen is still opened.
                        try {
                            JSONObject map = new JSONObject();
                            map.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                            map.put("ResourceID", current.getResourceID());
                            map.put("deviceinfo", DeviceUtil.getDeviceInfo36());
                            // The user name, resource id and device info are serialized as JSON,
                            // encrypted, then URL-encoded into the json query parameter.
                            downloadPptInfo.setUrl("http://courses.example/books/activityResDownLoad.zaction?json=" +
                                    URLEncoder.encode(AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(NBSJSONObjectInstrumentation.toString(map))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The path is temp/resourceId/itemId/itemId.zip; for resource R7 and item
                        // 42 that gives temp/R7/42/42.zip.
                        downloadPptInfo.setFileSavePath(UserService.getInstance().getActiveTempPath() + File.separator + coursewareBean.getCourseid() + File.separator + coursewareBean.getCourseitemid()
                                + File.separator + coursewareBean.getCourseitemid() + ".zip");

                        List<DownloadPptInfo> downloadPptInfos = new ArrayList<>();
                        downloadPptInfos.add(downloadPptInfo);
                        coursewareBean.setDownloadList(downloadPptInfos);

                        // Stored under the course item id, the same value sent as courseItemId, so
                        // the bean must be saved before startActivity.
                        SharedPreferencesUtil.putCoursewareInfo(String.valueOf(current.getCourseItemID()), coursewareBean);
                        Intent intent = new Intent(getActivity(), ExamOrImageTextDownloadActivity.class);
                        Bundle bundle = new Bundle();
                        String courseId = current.getResourceID(); // 课程id
                        String resId = coursewareBean.getCourseitemid(); // 资源id
                        bundle.putString("classId", courseId);
                        bundle.putString("courseItemId", resId);
                        // Fixed flags for this entry point: teacher mode on, no manager, opened as
                        // "active".
                        bundle.putBoolean("isTeacherMode", true);
                        bundle.putBoolean("isHaveManager", false);
                        bundle.putString("courseName", current.getCourseItemName());
                        bundle.putString("openType", "active");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (3 == current.getResourceType() || 4 == current.getResourceType()) {
                    if (1 == tryListen) {
                        addFreeReadeEvent(String.valueOf(current.getCourseItemID()));
                        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                        // The playable URL comes from Util.getVideoUrl applied to the item's
                        // resource path and ISBN.
                        intent.putExtra("videoPath", Util.getVideoUrl(current.getResPath(), current.getIsbn()));
                        intent.putExtra("videoName", current.getCourseItemName());
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Records one analytics event for opening a trial item, with the course item id as its only
     * parameter; callers invoke it before launching any screen.
     */
    private void addFreeReadeEvent(String courseItemId) {
        Map<String, String> params = new HashMap<>();
        params.put("courseitemid", courseItemId);//courseitemid 课件id
        UmengEventUtil.addEvent(getActivity(), "com.jxzs.audition", params);
    }
}
