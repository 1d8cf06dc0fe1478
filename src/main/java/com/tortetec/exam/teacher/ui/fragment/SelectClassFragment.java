/*
 * Lists the current user's classes for selection, twenty per page, with pull-to-refresh, load-more
 * and a name search. The selection is held in the adapter as a list of class ids. It starts from
 * the classes passed in the activity intent, can be rebuilt from a list of students through
 * setStudents, and is marked again by setSelect after each successful page. A select-all flag set
 * through selectAll is re-applied after those updates, and getSelectClassList maps the selected
 * ids back to loaded class rows. The EventBus registration made in initData is removed in
 * onDestroy.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.Classes;
import com.tortetec.exam.teacher.entity.Student;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.ClassListAdapter;
import com.tortetec.exam.teacher.vo.ResultVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectClassFragment extends BaseFragment {

    @BindView(2131427826)
    XRecyclerView recyclerView;

    /**
     * Page to request next, starting at 1. Page 1 also decides whether a response replaces the
     * list or is appended to it.
     */
    public int pageNo = 1;
    private ClassListAdapter classListAdapter;
    private boolean isHasNext;
    private List<Student> students = new ArrayList<>();
    /**
     * Last value passed to selectAll; setSelect re-applies it after the rows are rebuilt.
     */
    private boolean flag;
    /**
     * Filter of the last request, which load-more reuses.
     */
    private String searchName = "";

    @Override
    protected Integer getLayout() {
        return R.layout.fragment_select_class;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned back on here because an empty page switches it off.
                recyclerView.setLoadingMoreEnabled(true);
                pageNo = 1;
                loadData("");
            }

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request, and onFailure steps it back.
                pageNo++;
                loadData(searchName);
            }
        });
        classListAdapter = new ClassListAdapter();
        //设置已经选中的班级
        List<Classes> classes = (List<Classes>) getActivity().getIntent().getSerializableExtra("classList");
        // Ids of the classes passed in the intent are selected before the first page is requested,
        // so the selection already exists when rows arrive.
        if (classes!=null&&!classes.isEmpty()){
            List<String> list = new ArrayList<>();
            for (Classes aClass : classes) {
                list.add(aClass.getId());
            }
            classListAdapter.setSelectClassIds(list);
        }

        recyclerView.setAdapter(classListAdapter);
        loadData("");
    }

    public List<Student> getStudents() {
        return students;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
        // The old selection is dropped before setSelect adds ids, so the result reflects only the
        // new students.
        classListAdapter.getSelectClassIds().clear();
        setSelect();
    }

    /**
     * Adds to the selected class ids from `students`. A loaded class is selected when at least
     * one student has its id, and each id is added once. Earlier ids are kept; setStudents clears
     * them. Rows are copied out before clearData so they can be re-added. A select-all that is on
     * is then re-applied. A student with a null class id throws.
     */
    private void setSelect() {
        List<Classes> data = classListAdapter.getData();
        List<Classes> classes = new ArrayList<>();

        int size = data.size();
        for (int i = 0; i < size; i++) {
            classes.add(data.get(i));
        }

        classListAdapter.clearData();


        int size1 = classes.size();
        for (int i = 0; i < size1; i++) {
            Classes classItem = classes.get(i);
            int size2 = students.size();
            for (int j = 0; j < size2; j++) {
                Student student = students.get(j);
                if (student.getClassId().equals(classItem.getId())){
                    if (!classListAdapter.getSelectClassIds().contains(student.getClassId())){
                        classListAdapter.getSelectClassIds().add(student.getClassId());
                    }
                }
            }
        }

        classListAdapter.addData(classes);
        classListAdapter.notifyDataSetChanged();
        if (flag) {
            classListAdapter.selectAll(flag);
        }

    }

    /**
     * A search restarts at page 1 with the name filter. Later refresh calls pass "" and drop it;
     * load-more keeps it.
     */
    public void searchg(String s) {
        recyclerView.smoothScrollToPosition(0);
        pageNo = 1;
        loadData(s);
    }

    public void loadData(String className) {
        searchName = className;
        startAnim();
        // Requests page pageNo, with 20 rows, for the current user and the given name filter.
        // Retrofit on Android delivers the callback later, on the main thread.
        NetworkService.getInstance().getAPI().getClassList(Const.getUserId(), pageNo, 20, className)
                .enqueue(new Callback<ResultVo<Classes>>() {
                    @Override
                    public void onResponse(Call<ResultVo<Classes>> call, Response<ResultVo<Classes>> response) {
                        hideAnim();
                        // pageNo decides which spinner to stop: the refresh header for page 1, the
                        // load-more footer otherwise.
                        if (pageNo == 1) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        ResultVo<Classes> resultVo = response.body();
                        // A missing body ends the callback after the spinners stop. A result other
                        // than 1 also leaves the rows unchanged.
                        if (resultVo == null) return;
                        isHasNext = resultVo.isHasNextPage();
                        if (resultVo.result == 1) {
                            // Page 1 replaces the list, and later pages are appended.
                            if (pageNo == 1) {
                                classListAdapter.clearData();
                            }
                            if (resultVo.data == null || resultVo.data.isEmpty()) {
                                // An empty page switches load-more off until onRefresh turns it
                                // back on. For example, if page 3 comes back empty, pageNo stays
                                // 3.
                                recyclerView.setLoadingMoreEnabled(false);
                            } else {
                                classListAdapter.addData(resultVo.data);
                                classListAdapter.notifyDataSetChanged();
                            }
                            // The selection is recomputed after each successful page, so newly
                            // added rows pick up the classes of the current students.
                            setSelect();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultVo<Classes>> call, Throwable t) {
                        hideAnim();
                        if (pageNo == 1) {
                            recyclerView.refreshComplete();
                        } else {
                            pageNo--;
                            recyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    public void selectAll(boolean isSelect) {
        // The flag is kept so that setSelect can re-apply select-all after the rows are rebuilt.
        flag = isSelect;
        classListAdapter.selectAll(isSelect);
    }


    /**
     * Returns each loaded class whose id is among the selected ids, in list order. Rows with a
     * null id are skipped, and selected ids with no loaded row give nothing.
     */
    public List<Classes> getSelectClassList(){
        List<Classes> list = new ArrayList<>();
        for (Classes datum : classListAdapter.getData()) {
            for (String selectClassId : classListAdapter.getSelectClassIds()) {
                if (datum.getId()!=null){
                    if (datum.getId().equals(selectClassId)){
                        list.add(datum);
                    }
                }
            }
        }
        return list;
    }

    //判断是否已经全选
    public boolean isSelectAll() {
        // Compares counts only. It is true when the number of selected ids equals the number of
        // loaded rows, including when both are zero.
        return classListAdapter.getData().size() == classListAdapter.getSelectClassIds().size();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
