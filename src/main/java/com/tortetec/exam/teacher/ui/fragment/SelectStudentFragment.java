/*
 * Lists the current user's students for selection, twenty per page, with pull-to-refresh,
 * load-more and a name search, using the same layout as the class list. Selected student ids live
 * in the adapter. They start from the students passed in the activity intent, can be rebuilt from
 * a list of classes through setClasses, and are marked again by setSelect after each page that
 * returns a body. A select-all flag set through selectAll is re-applied after those updates, and
 * getSelectStudentList maps the selected ids back to loaded student rows.
 */
package com.tortetec.exam.teacher.ui.fragment;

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
import com.tortetec.exam.teacher.ui.adapter.StudentListAdapter;
import com.tortetec.exam.teacher.utis.LogUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectStudentFragment extends BaseFragment {

    @BindView(2131427826)
    XRecyclerView recyclerView;

    private StudentListAdapter studentListAdapter;

    /**
     * Page to request next. Page 1 replaces the list, and later pages are appended.
     */
    private int pageNo = 1;
    private boolean isHasNext;
    private List<Classes> classes = new ArrayList<>();
    /**
     * Last value passed to selectAll; setSelect re-applies it.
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
    protected void initData() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        studentListAdapter = new StudentListAdapter();
        recyclerView.setAdapter(studentListAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned back on because an empty page switches it off.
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
        //选中的学生
        List<Student> list = (List<Student>) getActivity().getIntent().getSerializableExtra("studentList");
        // Ids of the students passed in the intent are handed to the adapter through
        // setSelectClassIds before the first page is requested.
        if (list!=null&&!list.isEmpty()){
            List<String> strings = new ArrayList<>();
            for (Student student : list) {
                strings.add(student.getId());
            }
            studentListAdapter.setSelectClassIds(strings);
        }
        loadData("");
    }

    public List<Classes> getClasses() {
        return classes;
    }

    public void setClasses(List<Classes> classes) {
        this.classes = classes;
        // The previous selection is cleared first, so after setSelect only students in the new
        // classes are selected.
        studentListAdapter.getSelectStudentIds().clear();
        setSelect();
    }

    /**
     * A loaded student is selected when its class id is in `classes`, and each student id is added
     * once. Earlier ids are kept; setClasses clears them. Rows are copied out before clearData and
     * re-added. A select-all that is on is then re-applied. A null class id on a student throws.
     */
    private void setSelect() {
        List<Student> data = studentListAdapter.getData();
        List<Student> students = new ArrayList<>();

        int size = data.size();
        for (int i = 0; i < size; i++) {
            students.add(data.get(i));
        }

        studentListAdapter.clearData();


        int size1 = students.size();
        for (int i = 0; i < size1; i++) {
            Student student = students.get(i);
            int size2 = classes.size();
            for (int j = 0; j < size2; j++) {
                Classes datum = classes.get(j);
                if (student.getClassId().equals(datum.getId())){
                    if (!studentListAdapter.getSelectStudentIds().contains(student.getId())){
                        studentListAdapter.getSelectStudentIds().add(student.getId());
                    }
                }
            }
        }

        studentListAdapter.addData(students);
        studentListAdapter.notifyDataSetChanged();
        if (flag) {
            studentListAdapter.selectAll(flag);
        }
    }

    /**
     * Restarts at page 1 with the name filter. Refresh later passes "" and drops it; load-more
     * keeps it.
     */
    public void searchg(String s) {
        recyclerView.smoothScrollToPosition(0);
        pageNo = 1;
        loadData(s);
    }

    public void loadData(String studentName) {
        searchName = studentName;
        startAnim();
        // Requests page pageNo, with 20 students, for the current user and the name filter.
        // Retrofit on Android delivers the callback on the main thread.
        NetworkService.getInstance().getAPI().getStudentList(Const.getUserId(), pageNo, 20, studentName)
                .enqueue(new Callback<ResultVo<Student>>() {
                    @Override
                    public void onResponse(Call<ResultVo<Student>> call, Response<ResultVo<Student>> response) {
                        hideAnim();
                        if (pageNo == 1) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        ResultVo<Student> resultVo = response.body();
                        // The body is logged before the null check, so a missing body is logged as
                        // null.
                        LogUtil.e("resultVo:" + resultVo);
                        // With no body, a toast reports the aborted request and the list is left
                        // unchanged.
                        if (resultVo == null) {
                            ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                            return;
                        }
                        // Any non-null body is applied without checking a result code. Page 1
                        // replaces the rows, and later pages are appended.
                        if (pageNo == 1) {
                            studentListAdapter.clearData();
                        }
                        isHasNext = resultVo.isHasNextPage();

                        // An empty page switches load-more off until onRefresh enables it again.
                        if (resultVo.data == null || resultVo.data.isEmpty()) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            studentListAdapter.addData(resultVo.data);
                            studentListAdapter.notifyDataSetChanged();
                        }
                        // The selection is recomputed so that students of the current classes on
                        // the new page are marked.
                        setSelect();
                    }

                    @Override
                    public void onFailure(Call<ResultVo<Student>> call, Throwable t) {
                        hideAnim();
                        if (pageNo == 1) {
                            recyclerView.refreshComplete();
                        } else {
                            pageNo--;
                            recyclerView.loadMoreComplete();
                        }
                        LogUtil.e("resultVo:" + t.getMessage());
                    }
                });
    }

    public void selectAll(boolean isSelect) {
        // The flag is kept so that setSelect can re-apply select-all after the rows are rebuilt.
        flag = isSelect;
        studentListAdapter.selectAll(isSelect);
    }


    /**
     * Returns each loaded student whose id is among the selected ids, in list order. Students with
     * a null id are skipped.
     */
    public List<Student> getSelectStudentList(){
        List<Student> list = new ArrayList<>();

        for (Student classes : studentListAdapter.getData()) {
            for (String selectClassId : studentListAdapter.getSelectStudentIds()) {
                if (classes.getId()!=null){
                    if (classes.getId().equals(selectClassId)){
                        list.add(classes);
                    }
                }
            }
        }
        return list;
    }

    //判断是否已经全选
    public boolean isSelectAll() {
        // Returns false when no rows are loaded. Otherwise it is true when the number of selected
        // ids equals the number of loaded rows, comparing counts only.
        return studentListAdapter.getData().isEmpty() ? false : (studentListAdapter.getData().size() == studentListAdapter.getSelectStudentIds().size());
    }

}
