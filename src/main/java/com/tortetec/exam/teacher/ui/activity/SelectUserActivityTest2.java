/*
 * Lets a teacher pick classes and students from a tree of class nodes with student children, and
 * returns the chosen top-level class nodes to the caller. initData wires two XRecyclerViews: the
 * tree list, filled by loadClassData and by loadStudentData in "isFirst" or "noFirst" mode, and a
 * flat search list, filled by loadStudentData in "selectStu" mode. The two lists are merged when
 * the student-search button is tapped. Every callback edits the flat mDatas list and then hands
 * all of it to the tree adapter's addDataAll. The adapter state therefore depends on mDatas,
 * parentIdMap (node id to parent id), flagMap (class students loaded) and pageNoMap (student page
 * per class) being changed together before that call.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.Classes;
import com.tortetec.exam.teacher.entity.Student;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.SelectUserAdapterTest5;
import com.tortetec.exam.teacher.ui.adapter.StudentListAdapter;
import com.tortetec.exam.teacher.ui.bean.Node;
import com.tortetec.exam.teacher.ui.bean.OnTreeNodeClickListener;
import com.tortetec.exam.teacher.ui.view.SelectSearchPopup;
import com.tortetec.exam.teacher.ui.view.SelectSearchXpopup;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.LogUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择班级与学生
 */
public class SelectUserActivityTest2 extends BaseActivity implements OnTreeNodeClickListener, View.OnClickListener {

    /**
     * Only one of these two layouts is visible at a time: the class tree or the student search
     * list. The search confirm handler and the merge button switch between them.
     */
    private RelativeLayout relativeLayoutClass;
    private RelativeLayout relativeLayoutStudent;

    /**
     * Flat list of student search results, filled only by loadStudentData in "selectStu" mode.
     */
    private XRecyclerView recyclerViewStudent;
    /**
     * Tree list of class nodes and their student children, driven by selectUserAdapterTest2.
     */
    private XRecyclerView activityselectusertest2;
    private StudentListAdapter studentListAdapter;
    SelectUserAdapterTest5 selectUserAdapterTest2;
    /**
     * Maps the id of every node added to mDatas to its parent id, with "0" for classes and the
     * server classId for students. A containsKey hit means the node is already in mDatas, and
     * every add path checks this to avoid duplicates.
     */
    private Map<String, String> parentIdMap;
    /**
     * Flat list of all class and student nodes. The adapter is handed the whole list on every
     * addDataAll, so it must stay in step with parentIdMap.
     */
    List<Node> mDatas;
    /**
     * Class id to whether its students were already fetched or merged from search. ParentClick
     * fetches page 1 only while the value is false. Every class response puts false for each
     * returned class.
     */
    Map<String, Boolean> flagMap;

    /**
     * Set by a class-name search so that the next loadClassData response moves the matching
     * classes to the front of mDatas. Both callbacks of the request reset it.
     */
    private boolean selectClass = false;
    /**
     * Set after merging search selections, so that the next "isFirst" response does not blindly
     * toggle a class that the merge may already have expanded. Every student response resets it.
     */
    private boolean flag = false;
    /**
     * Set to true once search selections have been merged and never cleared in this class; from
     * then on OnClickLoadMoreData may restart a class at page 1.
     */
    private boolean isSelectQJ = false;
    private boolean isClassHasNext;
    private boolean isStudentHasNext;
    /**
     * Mode string passed to loadStudentData: "isFirst", "noFirst" or "selectStu".
     */
    private String loadState;
    /**
     * Page of the class list; pull-to-refresh sets it to 1 and load-more increments it.
     */
    public int pageNo = 1;
    public int pageStudentNo = 1;
    /**
     * Page of the student search list, kept apart from the per-class pages in pageNoMap.
     */
    public int selectPageStudentNo = 1;
    /**
     * Name filter sent with student requests; tree requests always clear it first.
     */
    private String searchName;
    /**
     * Overlay shown while the search popup is open; a tap on it dismisses the popup.
     */
    private TextView backgroundtext;
    private ImageView image;
    private RelativeLayout linear;
    private ImageView search;
    SelectSearchPopup searchPopup;
    PopupWindow window;
    private TextView buttonTest;
    private List<Node> list;
    private TextView studentButton;
    SelectSearchXpopup selectSearchXpopup;
    /**
     * Class id to the last student page requested for that class, read and bumped by
     * OnClickLoadMoreData.
     */
    Map<String, Integer> pageNoMap;
    AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Created lazily by startAnim on first use and then reused for every request.
     */
    Dialog progressDialog;

    @Override
    protected void initData() {
        // Existing collections are cleared rather than replaced, so repeated calls start from
        // empty state.
        if (mDatas != null) {
            mDatas.clear();
        } else {
            mDatas = new ArrayList<>();
        }
        if (flagMap != null) {
            flagMap.clear();
        } else {
            flagMap = new HashMap<>();
        }
        if (parentIdMap != null) {
            parentIdMap.clear();
        } else {
            parentIdMap = new HashMap<>();
        }
        if (pageNoMap != null) {
            pageNoMap.clear();
        } else {
            pageNoMap = new HashMap<>();
        }


        relativeLayoutClass = findViewById(R.id.select_class_layout);
        relativeLayoutStudent = findViewById(R.id.select_student_layout);
        recyclerViewStudent = findViewById(R.id.activity_select_user_studentrecycler);
        // Set up the student search list, which keeps its own page counter separate from the tree.
        recyclerViewStudent.setItemAnimator(new DefaultItemAnimator());
        recyclerViewStudent.setRefreshProgressStyle(22);
        recyclerViewStudent.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewStudent.setLoadingMoreProgressStyle(7);
        recyclerViewStudent.setArrowImageView(R.drawable.iconfont_downgrey);
        studentListAdapter = new StudentListAdapter();
        recyclerViewStudent.setAdapter(studentListAdapter);
        recyclerViewStudent.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // refreshComplete is called before the request is sent, so the pull indicator
                // closes at once and the loading dialog from startAnim is shown instead.
                recyclerViewStudent.refreshComplete();
                selectPageStudentNo = 1;
                // Refresh drops the current name filter, so page 1 is fetched with an empty name
                // and no class id.
                searchName = "";
                loadStudentData(null, searchName, "selectStu", 0, selectPageStudentNo);

            }

            @Override
            public void onLoadMore() {
                // The name filter stays as it is, so the next page continues the current search.
                recyclerViewStudent.loadMoreComplete();
                selectPageStudentNo++;
                loadStudentData(null, searchName, "selectStu", 0, selectPageStudentNo);
            }
        });

        studentButton = findViewById(R.id.select_student_layout_button);
        studentButton.setOnClickListener(this);


        backgroundtext = findViewById(R.id.background_text);
        linear = findViewById(R.id.linear);

        search = findViewById(R.id.search);
        image = findViewById(R.id.image);
        // Back arrow closes without calling setResult, so the caller receives no selection.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every tap; initPopSearch replaces selectSearchXpopup
                // each time.
                initPopSearch();

            }
        });

        buttonTest = findViewById(R.id.buttonTest);
        activityselectusertest2 = findViewById(R.id.activity_select_user_test2);
        // The screen starts on the class tree, with the search list hidden.
        relativeLayoutClass.setVisibility(View.VISIBLE);
        relativeLayoutStudent.setVisibility(View.GONE);
        activityselectusertest2.setLayoutManager(new LinearLayoutManager(this));
        activityselectusertest2.setItemAnimator(new DefaultItemAnimator());
        activityselectusertest2.setRefreshProgressStyle(22);
        activityselectusertest2.setLoadingMoreProgressStyle(7);
        activityselectusertest2.setArrowImageView(R.drawable.iconfont_downgrey);
        selectUserAdapterTest2 = new SelectUserAdapterTest5(SelectUserActivityTest2.this, 0);
        selectUserAdapterTest2.setOnTreeNodeClickListener(this);
        activityselectusertest2.setAdapter(selectUserAdapterTest2);
        buttonTest.setOnClickListener(this);
        // Paging for the class tree. Unlike the initial load, both calls pass refresh=false, so
        // pageNoMap entries of classes already shown are kept.
        activityselectusertest2.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                activityselectusertest2.refreshComplete();
                // Refresh does not clear mDatas. Returned classes already present are skipped
                // through parentIdMap.
                pageNo = 1;
                loadClassData("", pageNo, false);
            }

            @Override
            public void onLoadMore() {
                activityselectusertest2.loadMoreComplete();
                // pageNo is incremented before the request whatever isClassHasNext says, so the
                // server decides whether the page is empty.
                pageNo++;
                loadClassData("", pageNo, false);
            }
        });

        backgroundtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the search icon has been tapped once.
                if (selectSearchXpopup != null) {
                    selectSearchXpopup.dismiss();
                }
            }
        });
        // The first load passes refresh=true, so every returned class gets student page 1 in
        // pageNoMap.
        loadClassData("", 1, true);

    }

    @Override
    public void ParentClick(Node bean, int adapterPosition) {
        // A click on a class stores student page 1 only when no page is stored for it yet.
        if (!pageNoMap.containsKey(bean.getId().toString())) {
            pageNoMap.put(bean.getId().toString(), 1);
        }
        // Students are fetched only for a class known to flagMap whose students are not loaded
        // yet. A second click on a loaded class sends no request.
        if (flagMap.containsKey(bean.getId()) && !flagMap.get(bean.getId())) {
            loadState = "isFirst";
            // Page 1 is stored again here, so a first expansion always starts from the beginning
            // even if pageNoMap held another value.
            pageNoMap.put(bean.getId().toString(), 1);
            pageStudentNo = pageNoMap.get(bean.getId().toString());
            searchName = "";
            loadStudentData(bean, searchName, loadState, adapterPosition, pageStudentNo);
        }
    }

    /**
     * 加载更多学生
     */
    @Override
    public void OnClickLoadMoreData(Node bean, int adapterPosition) {
        if (isSelectQJ) {
            loadState = "noFirst";
            // Students added through search can leave a class with fewer than one page of
            // children. Below 20 children the page restarts at 1, and students already present are
            // dropped by the parentIdMap check.
            if (bean.getParent().getChildren().size() < 20) {
                pageStudentNo = 1;
                pageNoMap.put(bean.getpId().toString(), pageStudentNo);
            } else {
                // Example: a class with 40 children and a stored page of 2 requests page 3 and
                // stores 3.
                pageStudentNo = pageNoMap.get(bean.getpId().toString());
                pageStudentNo++;
                pageNoMap.put(bean.getpId().toString(), pageStudentNo);
            }

            searchName = "";
            loadStudentData(bean, searchName, loadState, adapterPosition, pageNoMap.get(bean.getpId().toString()));
        } else {
            // Before any search merge, the stored page is simply bumped. Example: stored 1 gives a
            // request for page 2 and stores 2.
            loadState = "noFirst";
            pageStudentNo = pageNoMap.get(bean.getpId().toString());
            pageStudentNo++;
            pageNoMap.put(bean.getpId().toString(), pageStudentNo);
            searchName = "";
            loadStudentData(bean, searchName, loadState, adapterPosition, pageStudentNo);
        }
    }


    /**
     * 加载班级
     *
     * @param className 搜索名称
     * @param pageNo    页号
     */
    public void loadClassData(String className, int pageNo, boolean refresh) {
        // Every path of the callback calls hideAnim, so the dialog opened here is always closed
        // when the request ends.
        startAnim();
        NetworkService.getInstance().getAPI().getClassList(Const.getUserId(), pageNo, 20, className)
                .enqueue(new Callback<ResultVo<Classes>>() {
                    @Override
                    public void onResponse(Call<ResultVo<Classes>> call, Response<ResultVo<Classes>> response) {
                        hideAnim();
                        ResultVo<Classes> result = response.body();
                        if (result == null) {
                            return;
                        }
                        isClassHasNext = result.isHasNextPage();
                        if (result.result == 1) {
                            if (result.data != null && !result.data.isEmpty()) {
                                // First load: all classes are appended in server order and
                                // registered in flagMap and parentIdMap.
                                if (mDatas.size() == 0) {
                                    for (int i = 0; i < result.data.size(); i++) {
                                        flagMap.put(result.data.get(i).getId(), false);
                                        Node node = new Node();
                                        node.setpId("0");
                                        node.setId(result.data.get(i).getId());
                                        node.setName(result.data.get(i).getName());
                                        node.setNumOrClass(result.data.get(i).getStuNum());
                                        node.setBean(result.data.get(i));
                                        mDatas.add(node);
                                        parentIdMap.put(result.data.get(i).getId(), "0");
                                        if (refresh) {
                                            pageNoMap.put(result.data.get(i).getId(), 1);
                                        }
                                    }

                                } else {
                                    // index is the next front slot; each matched class is swapped
                                    // into it in the order the server returned them.
                                    int index = 0;
                                    // Class search: known classes are swapped to the front, and
                                    // unknown ones are appended and then swapped forward too.
                                    // Example: mDatas [A,B,C], the search returns C, swap(0,2)
                                    // gives [C,B,A].
                                    if (selectClass) {
                                        for (int i = 0; i < result.data.size(); i++) {
                                            flagMap.put(result.data.get(i).getId(), false);
                                            if (refresh) {
                                                pageNoMap.put(result.data.get(i).getId(), 1);
                                            }
                                            if (parentIdMap.containsKey(result.data.get(i).getId())) {
                                                for (int j = 0; j < mDatas.size(); j++) {
                                                    // Matching compares the whole id string, so only
                                                    // the returned class is moved forward.
                                                    if (mDatas.get(j).getId().toString().equals(result.data.get(i).getId())) {
                                                        Collections.swap(mDatas, index, j);
                                                        index++;
                                                    }
                                                }
                                            } else {
                                                Node node = new Node();
                                                node.setpId("0");
                                                node.setId(result.data.get(i).getId());
                                                node.setName(result.data.get(i).getName());
                                                node.setBean(result.data.get(i));
                                                node.setNumOrClass(result.data.get(i).getStuNum());
                                                mDatas.add(node);
                                                for (int j = 0; j < mDatas.size(); j++) {
                                                    if (mDatas.get(j).getId().toString().equals(result.data.get(i).getId())) {
                                                        Collections.swap(mDatas, index, j);
                                                        index++;
                                                    }
                                                }
                                                parentIdMap.put(result.data.get(i).getId(), "0");
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < result.data.size(); i++) {
                                            // flagMap is set to false even for classes already
                                            // shown, so clicking such a class again after this
                                            // response fetches its first student page once more.
                                            flagMap.put(result.data.get(i).getId(), false);
                                            if (refresh) {
                                                pageNoMap.put(result.data.get(i).getId(), 1);
                                            }
                                            if (!parentIdMap.containsKey(result.data.get(i).getId())) {
                                                Node node = new Node();
                                                node.setpId("0");
                                                node.setId(result.data.get(i).getId());
                                                node.setName(result.data.get(i).getName());
                                                node.setBean(result.data.get(i));
                                                node.setNumOrClass(result.data.get(i).getStuNum());
                                                mDatas.add(node);
                                                parentIdMap.put(result.data.get(i).getId(), "0");
                                            }
                                        }
                                    }

                                }
                                // The adapter rebuilds its tree from the whole flat list, so all
                                // changes to mDatas must be made before this call.
                                selectUserAdapterTest2.addDataAll(mDatas, 0);
                                selectUserAdapterTest2.notifyDataSetChanged();
                            }
                        }
                        selectClass = false;
                    }

                    @Override
                    public void onFailure(Call<ResultVo<Classes>> call, Throwable t) {
                        hideAnim();
                        selectClass = false;
                        ToastUtil.getInstance().showToast(getString(R.string.request_failed_with_retry_later));
                    }
                });
        // Runs right after enqueue, before the response, so it logs pageNoMap as it was when the
        // request was sent.
        Log.e("测试节点2", new Gson().toJson(pageNoMap) + "");
    }

    private void initPopSearch() {
        // The popup is anchored under the linear header bar with no custom animator. Its callbacks
        // show the overlay before the popup opens and hide it once the popup is dismissed.
        selectSearchXpopup = (SelectSearchXpopup) new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {

                    @Override
                    public void beforeShow() {
                        backgroundtext.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDismiss() {
                        backgroundtext.setVisibility(View.GONE);
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {
                    }

                    @Override
                    public void onShow() {
                    }
                })
                .customAnimator(null)
                .atView(linear)
                .asCustom(new SelectSearchXpopup(this));
        selectSearchXpopup.setOnlineTestListener(new SelectSearchXpopup.OnlineTestListener() {

            // s is the search-type label the popup sends and s1 the entered text; a label other
            // than the two cases does nothing.
            @Override
            public void confirm(String s, String s1) {
                switch (s) {
                    case "班级名称":
                        relativeLayoutClass.setVisibility(View.VISIBLE);
                        relativeLayoutStudent.setVisibility(View.GONE);
                        // selectClass must be set before the request so the response reorders
                        // matches to the front; page 1 with refresh=false keeps the stored student
                        // pages.
                        selectClass = true;
                        loadClassData(s1, 1, false);
                        break;
                    case "学生名称":
                        relativeLayoutClass.setVisibility(View.GONE);
                        relativeLayoutStudent.setVisibility(View.VISIBLE);
                        // A student search switches to the flat list and restarts it at page 1
                        // with the entered name.
                        selectPageStudentNo = 1;
                        searchName = s1;
                        loadStudentData(null, searchName, "selectStu", 0, 1);
                        break;
                }

            }
        });
        selectSearchXpopup.show();
    }

    @Override
    protected Integer getLayout() {
        return R.layout.activity_select_user_test2;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonTest:
                // Only top-level nodes (pId "0") from the adapter are returned under "selectNode";
                // checked students are not added to the list on their own.
                list = new ArrayList<>();
                List<Node> allNodes = selectUserAdapterTest2.getAllNodes();
                for (int i = 0; i < allNodes.size(); i++) {
                    if (allNodes.get(i).getpId().equals("0")) {
                        list.add(allNodes.get(i));

                    }
                }
                Intent intent = new Intent();
                intent.putExtra("selectNode", (Serializable) list);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            // Merges the students ticked in the search list into the tree, then switches back to
            // the class layout. Each ticked student is either marked in place or added as a new
            // checked child.
            case R.id.select_student_layout_button:
                List<Student> data = studentListAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    boolean selected = false;
                    for (String a : studentListAdapter.getSelectStudentIds()) {
                        if (data.get(i).getId() != null && data.get(i).getId().equals(a)) {
                            selected = true;
                            // The student is already in the tree under the same class, so its node
                            // is only checked and its class node expanded.
                            if (parentIdMap.containsKey(data.get(i).getId()) && parentIdMap.get(data.get(i).getId()).equals(data.get(i).getClassId())) {
                                List<Node> allNodes1 = selectUserAdapterTest2.getAllNodes();
                                for (int j = 0; j < allNodes1.size(); j++) {
                                    if (allNodes1.get(j).getId().equals(data.get(i).getId())) {
                                        allNodes1.get(j).setChecked(true);
                                    }
                                    if (allNodes1.get(j).getId().equals(data.get(i).getClassId()) && !allNodes1.get(j).isExpand()) {
                                        allNodes1.get(j).setExpand(true);
                                    }

                                }
                            } else {
                                // A new checked child is created; like every student node, its
                                // numOrClass is the class name, while class nodes hold a student
                                // count there.
                                Node<Student> node = new Node(data.get(i).getId(), data.get(i).getClassId(), data.get(i).getRealname(), data.get(i));
                                node.setChecked(true);
                                node.setNumOrClass(data.get(i).getClassName());
                                mDatas.add(node);
                                // The class's old "加载更多" placeholder is removed and a new one is
                                // added after it, so the placeholder stays the last child. A
                                // placeholder is added here even when the class has no more pages.
                                for (int j = 0; j < mDatas.size(); j++) {
                                    if (mDatas.get(j).getId().equals("1") && mDatas.get(j).getpId().equals(data.get(i).getClassId()) && mDatas.get(j).getName().equals("加载更多")) {
                                        mDatas.remove(j);
                                    }
                                }
                                mDatas.add(new Node<>("1", data.get(i).getClassId(), "加载更多"));
                                parentIdMap.put(data.get(i).getId(), data.get(i).getClassId());
                                // The tree is rebuilt first so that getAllNodes already holds the
                                // new child, which is then found among its class's children to
                                // check it and expand the class.
                                selectUserAdapterTest2.addDataAll(mDatas, 0);
                                selectUserAdapterTest2.notifyDataSetChanged();
                                List<Node> allNodes1 = selectUserAdapterTest2.getAllNodes();
                                for (int j = 0; j < allNodes1.size(); j++) {
                                    for (int k = 0; k < allNodes1.get(j).getChildren().size(); k++) {
                                        if (((Node) allNodes1.get(j).getChildren().get(k)).getId().equals(data.get(i).getId())) {
                                            ((Node) allNodes1.get(j).getChildren().get(k)).setChecked(true);
                                            if (!allNodes1.get(j).isExpand()) {
                                                allNodes1.get(j).setExpand(true);
                                            }
                                        }
                                    }

                                }
                                // The student's class is not in the tree yet, so classes are
                                // searched by the student's class name and any new ones are
                                // appended as top-level nodes.
                                if (!parentIdMap.containsKey(data.get(i).getClassId())) {
                                    NetworkService.getInstance().getAPI().getClassList(Const.getUserId(), 1, 20, data.get(i).getClassName())
                                            .enqueue(new Callback<ResultVo<Classes>>() {
                                                @Override
                                                public void onResponse(Call<ResultVo<Classes>> call, Response<ResultVo<Classes>> response) {
                                                    // startAnim was not called for this request;
                                                    // hideAnim only dismisses a dialog that is showing,
                                                    // so this call only closes one still open.
                                                    hideAnim();
                                                    ResultVo<Classes> result = response.body();
                                                    if (result == null) {
                                                        return;
                                                    }
                                                    if (result.result == 1) {
                                                        if (result.data != null && !result.data.isEmpty()) {
                                                            for (int i = 0; i < result.data.size(); i++) {
                                                                // This response arrives after the merge loop has
                                                                // ended, so the false written here replaces the true
                                                                // that the loop stored for a returned class. A later
                                                                // ParentClick on that class then fetches page 1, and
                                                                // parentIdMap skips students already present.
                                                                flagMap.put(result.data.get(i).getId(), false);
                                                                pageNoMap.put(result.data.get(i).getId(), 1);
                                                                if (!parentIdMap.containsKey(result.data.get(i).getId())) {
                                                                    Node node = new Node();
                                                                    node.setpId("0");
                                                                    node.setId(result.data.get(i).getId());
                                                                    node.setName(result.data.get(i).getName());
                                                                    node.setBean(result.data.get(i));
                                                                    node.setNumOrClass(result.data.get(i).getStuNum());
                                                                    mDatas.add(node);
                                                                    parentIdMap.put(result.data.get(i).getId(), "0");
                                                                }
                                                            }
                                                        }
                                                    }
                                                    selectUserAdapterTest2.addDataAll(mDatas, 0);
                                                    selectUserAdapterTest2.notifyDataSetChanged();
                                                    selectClass = false;
                                                }

                                                @Override
                                                public void onFailure(Call<ResultVo<Classes>> call, Throwable t) {
                                                    selectClass = false;
                                                    ToastUtil.getInstance().showToast(getString(R.string.request_failed_with_retry_later));
                                                }
                                            });

                                }
                            }

                        }
                    }
                    // Every selected student marks its class as loaded. A
                    // later ParentClick on that class then does not fetch page 1.
                    if (selected) {
                        flagMap.put(data.get(i).getClassId(), true);
                    }
                }
                // flag makes the next class expansion check for children before it toggles.
                // isSelectQJ switches OnClickLoadMoreData to its page-restart rule.
                flag = true;
                isSelectQJ = true;
                searchName = "";
                selectUserAdapterTest2.addDataAll(mDatas, 0);
                selectUserAdapterTest2.notifyDataSetChanged();
                relativeLayoutClass.setVisibility(View.VISIBLE);
                relativeLayoutStudent.setVisibility(View.GONE);
                // The search list and its selected class ids are emptied, so the next search
                // starts clean.
                studentListAdapter.clearData();
                studentListAdapter.setSelectClassIds(new ArrayList<>());
                break;
        }
    }


    /**
     * Fetches one page of 20 students and routes it by state: "isFirst" adds the first page under
     * the clicked class node, "noFirst" appends under the placeholder's parent class, and
     * "selectStu" fills the flat search list. With a null bean the class id sent is empty.
     */
    public void loadStudentData(Node bean, String name, String state, int adapterPosition, int pageNo) {
        String classsId = "";
        if (bean != null) {
            switch (state) {
                case "isFirst":
                    classsId = bean.getId().toString();
                    break;
                case "noFirst":
                    classsId = bean.getParent().getId().toString();
                    break;
            }
        }
        // The callback needs an effectively final copy of the class id to use as pId and for the
        // placeholder lookups.
        String finalClasssId = classsId;
        startAnim();
        NetworkService.getInstance().getAPI().getNewStudentList(classsId, Const.getUserId(), pageNo, 20, name)
                .enqueue(new Callback<ResultVo<Student>>() {
                    @Override
                    public void onResponse(Call<ResultVo<Student>> call, Response<ResultVo<Student>> response) {
                        hideAnim();
                        ResultVo<Student> resultVo = response.body();
                        LogUtil.e("resultVo:" + resultVo);
                        if (resultVo == null) {
                            ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                            return;
                        }
                        isStudentHasNext = resultVo.isHasNextPage();
                        // An empty page changes nothing in the tree: in "isFirst" mode flagMap
                        // stays false, so the next click on the class tries again.
                        if (resultVo.data == null || resultVo.data.isEmpty()) {
                            flag = false;
                            return;
                        }
                        switch (state) {
                            case "isFirst":
                                for (int i = 0; i < resultVo.data.size(); i++) {
                                    // Students already in parentIdMap are skipped, so ones merged
                                    // from search are not added twice when their class page
                                    // arrives.
                                    if (!parentIdMap.containsKey(resultVo.data.get(i).getId())) {
                                        Node node = new Node();
                                        node.setpId(finalClasssId);
                                        node.setId(resultVo.data.get(i).getId());
                                        node.setName(resultVo.data.get(i).getRealname());
                                        node.setNumOrClass(resultVo.data.get(i).getClassName());
                                        node.setBean(resultVo.data.get(i));
                                        // New children take the checked state of their class, so a
                                        // checked class stays fully checked as pages load.
                                        if (bean.isChecked()) {
                                            node.setChecked(true);
                                        }
                                        mDatas.add(node);
                                        parentIdMap.put(resultVo.data.get(i).getId(), resultVo.data.get(i).getClassId());
                                    }
                                }
                                flagMap.put(finalClasssId, true);
                                // Any old placeholder for this class is removed, and a new one is
                                // added only when the server reports another page. Example: 45
                                // students give 20 plus placeholder, then 20 plus placeholder,
                                // then 5 with no placeholder.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    if (mDatas.get(i).getId().equals("1") && mDatas.get(i).getpId().equals(finalClasssId) && mDatas.get(i).getName().equals("加载更多")) {
                                        mDatas.remove(i);
                                    }
                                }
                                if (isStudentHasNext) {
                                    mDatas.add(new Node<>("1", finalClasssId, "加载更多"));

                                }
                                selectUserAdapterTest2.addDataAll(mDatas, 0);
                                selectUserAdapterTest2.notifyDataSetChanged();
                                // After a search merge the class may already have been expanded,
                                // so expandOrCollapse is called only when the matching node has
                                // children. Otherwise the clicked position is always toggled.
                                if (flag) {
                                    List<Node> allNodes = selectUserAdapterTest2.getAllNodes();
                                    for (int i = 0; i < allNodes.size(); i++) {
                                        if (allNodes.get(i).getId().toString().equals(bean.getId().toString())) {
                                            if (allNodes.get(i).getChildren() != null && allNodes.get(i).getChildren().size() > 0) {
                                                selectUserAdapterTest2.expandOrCollapse(adapterPosition);
                                            }

                                        }
                                    }
                                } else {
                                    selectUserAdapterTest2.expandOrCollapse(adapterPosition);
                                }
                                break;
                            case "noFirst":
                                for (int i = 0; i < resultVo.data.size(); i++) {
                                    if (!parentIdMap.containsKey(resultVo.data.get(i).getId())) {
                                        Node node = new Node();
                                        node.setpId(finalClasssId);
                                        node.setId(resultVo.data.get(i).getId());
                                        node.setName(resultVo.data.get(i).getRealname());
                                        node.setNumOrClass(resultVo.data.get(i).getClassName());
                                        node.setBean(resultVo.data.get(i));
                                        // The bean here is the placeholder, so the checked state
                                        // comes from its parent class node.
                                        if (bean.getParent().isChecked()) {
                                            node.setChecked(true);
                                        }
                                        mDatas.add(node);
                                        parentIdMap.put(resultVo.data.get(i).getId(), resultVo.data.get(i).getClassId());
                                    }
                                }

                                for (int i = 0; i < mDatas.size(); i++) {
                                    if (mDatas.get(i).getId().equals("1") && mDatas.get(i).getpId().equals(finalClasssId) && mDatas.get(i).getName().equals("加载更多")) {
                                        mDatas.remove(i);
                                    }
                                }
                                if (isStudentHasNext) {
                                    mDatas.add(new Node<>("1", finalClasssId, "加载更多"));
                                }
                                selectUserAdapterTest2.addDataAll(mDatas, 0);
                                selectUserAdapterTest2.notifyDataSetChanged();
                                break;
                            case "selectStu":
                                // Page 1 replaces the search list; later pages are appended to it.
                                if (pageNo == 1) {
                                    studentListAdapter.clearData();
                                }
                                isStudentHasNext = resultVo.isHasNextPage();
                                studentListAdapter.addData(resultVo.data);
                                studentListAdapter.notifyDataSetChanged();
                                break;
                        }
                        // flag is cleared after any handled response, so only the first expansion
                        // after a merge uses the child check.
                        flag = false;

                    }

                    @Override
                    public void onFailure(Call<ResultVo<Student>> call, Throwable t) {
                        hideAnim();
                        flag = false;
                        ToastUtil.getInstance().showToast(getString(R.string.request_failed_with_retry_later));
                    }
                });

    }


    @Override
    public void startAnim() {
        // The dialog and indicator are built once and reused, and a touch outside does not cancel
        // the dialog.
        if (progressDialog != null) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        } else {
            progressDialog = new Dialog(this, R.style.AlertDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);
            loadingIndicatorView = new AVLoadingIndicatorView(this);
            loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
            progressDialog.setContentView(loadingIndicatorView);
            // The second setContentView sets the indicator's size to 150dp square, converted to
            // pixels by AppUtils.dip2px.
            progressDialog.setContentView(loadingIndicatorView
                    , new ViewGroup.LayoutParams(AppUtils.dip2px(this, 150f)
                            , AppUtils.dip2px(this, 150f)));
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }
    }

    @Override
    public void hideAnim() {
        // The check lets callbacks call this even when no dialog was opened or it is already
        // hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            loadingIndicatorView.smoothToHide();
            progressDialog.dismiss();
        }
    }
}
