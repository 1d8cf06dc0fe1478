/*
 * Issues paged network requests for classes and students through the shared API service and hands
 * each result to the caller's callback. Both requests are queued asynchronously, so the callback
 * runs later. On success it gets the parsed body. On failure it gets an empty ResultVo, so
 * listeners can treat an error like an empty page. The student request first works out a class id
 * from the tree node and the load state, then sends that id back with the result so the listener
 * can place the students.
 */
package com.tortetec.exam.teacher.SelectUser.Model;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.SelectUser.Callback.SelectClassCallback;
import com.tortetec.exam.teacher.SelectUser.Callback.SelectStudentCallback;
import com.tortetec.exam.teacher.entity.Classes;
import com.tortetec.exam.teacher.entity.Student;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.bean.Node;
import com.tortetec.exam.teacher.vo.ResultVo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络层 获取班级和学生
 */

public class SelectModel implements ISelectModel {
    @Override
    public void loadClassData(String searchName, int pageNo, SelectClassCallback callback) {
        // Asks for one page of 20 classes for the current user, filtered by searchName.
        NetworkService.getInstance().getAPI().getClassList(Const.getUserId(), pageNo, 20, searchName)
                .enqueue(new Callback<ResultVo<Classes>>() {
                    @Override
                    public void onResponse(Call<ResultVo<Classes>> call, Response<ResultVo<Classes>> response) {
                        // Retrofit gives a null body for a non-success response, and the callback
                        // is still called with it.
                        ResultVo<Classes> vo = response.body();
                        callback.setClassAdapter(vo);
                    }

                    @Override
                    public void onFailure(Call<ResultVo<Classes>> call, Throwable t) {
                        // A failed call is reported as an empty ResultVo rather than null, so
                        // listeners get past their null check.
                        ResultVo<Classes> vo = new ResultVo<>();
                        callback.setClassAdapter(vo);
                    }
                });
    }

    @Override
    public void loadStudentData(Node node, String searchName, String loadState, int position, int pageNo, SelectStudentCallback callback) {
        // On "isFirst" the class id is the node's own id, since the node is a class. On "noFirst"
        // it is the parent's id, since the node is a load-more row under a class. Any other state,
        // or a null node, leaves the id empty.
        String classId = "";
        if (node != null)
            switch (loadState) {
                case "isFirst":
                    classId = node.getId().toString();
                    break;
                case "noFirst":
                    classId = node.getParent().getId().toString();
                    break;
                default:
                    break;
            }
        // Copied into an effectively final local so the anonymous callback can capture it.
        String finalClassId = classId;
        NetworkService.getInstance().getAPI().getNewStudentList(classId, Const.getUserId(), pageNo, 20, searchName)
                .enqueue(new Callback<ResultVo<Student>>() {
                    @Override
                    public void onResponse(Call<ResultVo<Student>> call, Response<ResultVo<Student>> response) {
                        ResultVo<Student> vo = response.body();
                        // The node, position, class id and state are passed back so the listener
                        // knows which tree row the page belongs to.
                        callback.setStudentAdapter(node, position, finalClassId, vo, loadState);
                    }

                    @Override
                    public void onFailure(Call<ResultVo<Student>> call, Throwable t) {
                        ResultVo<Student> vo = new ResultVo<>();
                        callback.setStudentAdapter(node, position, finalClassId, vo, loadState);
                    }
                });
    }
}
