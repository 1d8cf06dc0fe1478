/*
 * Drives a two-level class and student tree, plus a separate list of student search results, on
 * the select-students screen. Class pages come back through setClassAdapter and student pages
 * through setStudentAdapter; SelectModel calls both. Each one appends to the shared flat list
 * mDatas and rebuilds the tree adapter from it. In mDatas a student's pId links it to its class,
 * and class nodes use pId "0". Three maps keep per-id state: flagMap marks whether a class's first
 * student page has been loaded, parentIdMap records which ids are already in mDatas, and pageNoMap
 * holds each class's current student page. Tree clicks arrive through the listener methods at the
 * end, and selectOnclick merges checked search results into the tree.
 */
package com.tortetec.exam.teacher.SelectUser.Presenter;

import android.view.View;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.SelectUser.Callback.SelectClassCallback;
import com.tortetec.exam.teacher.SelectUser.Callback.SelectStudentCallback;
import com.tortetec.exam.teacher.SelectUser.Model.SelectModel;
import com.tortetec.exam.teacher.SelectUser.View.SelectUserView;
import com.tortetec.exam.teacher.entity.Classes;
import com.tortetec.exam.teacher.entity.Student;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.SelectUserAdapterTest5;
import com.tortetec.exam.teacher.ui.adapter.StudentListAdapter;
import com.tortetec.exam.teacher.ui.bean.Node;
import com.tortetec.exam.teacher.ui.bean.OnTreeNodeClickListener;
import com.tortetec.exam.teacher.vo.ResultVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectPresenter implements ISelectPresenter, SelectStudentCallback, SelectClassCallback, OnTreeNodeClickListener {
    private SelectModel selectModel;
    /**
     * Flat list of every class, student and load-more node. Nodes are appended here and the whole
     * list is then passed to addDataAll, which rebuilds the tree.
     */
    private List<Node> mDatas;
    /**
     * Maps a class id to whether its first student page has been loaded. False lets parentClick
     * fetch page 1; true stops a refetch.
     */
    private Map<String, Boolean> flagMap;
    /**
     * Maps each id added to mDatas to its parent id: students map to their class id and classes
     * map to "0". Its keys are the duplicate check before a node is added.
     */
    private Map<String, String> parentIdMap;
    /**
     * Load-more reads this value, increments it and stores it back before requesting the next
     * page.
     */
    private Map<String, Integer> pageNoMap;//班级学生集合的里面的map的集合的页码
    private SelectUserAdapterTest5 selectUserAdapterTest2;
    private StudentListAdapter studentListAdapter;
    private SelectUserView selectUserView;
    /**
     * Load mode of the latest student request made from this class, either "isFirst" or "noFirst".
     */
    private String loadState;
    /**
     * When true, the next class page is treated as a search result and its classes are moved to
     * the front of mDatas. It is reset after any non-null class result.
     */
    private boolean selectClass = false;
    private int pageStudentNo = 1;
    /**
     * Set by selectOnclick and cleared after the next student page. While set, the first-page
     * branch checks that the class node has children before toggling it.
     */
    private boolean flag = false;
    /**
     * Set once a search selection has been merged. After that, onClickLoadMoreData restarts paging
     * at 1 for classes with fewer than 20 child nodes.
     */
    private boolean isSelectQJ = false;
    /**
     * Whether the latest student page reported a further page; this decides whether a load-more
     * row is added.
     */
    private boolean isStudentHasNext;
    public int pageNo = 1;
    /**
     * Page of the student search results. Page 1 makes the "selectStu" branch clear the list
     * before adding.
     */
    public int selectPageStudentNo = 1;
    private String searchName;
    /**
     * Top-level class nodes collected by backPreActivity.
     */
    private List<Node> list;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getSelectPageStudentNo() {
        return selectPageStudentNo;
    }

    public void setSelectPageStudentNo(int selectPageStudentNo) {
        this.selectPageStudentNo = selectPageStudentNo;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSelectClass(boolean selectClass) {
        this.selectClass = selectClass;
    }

    /**
     * Fields start as null in a new instance, so each collection below is created rather than
     * cleared. The constructor then builds both adapters and hands them to the view.
     */
    public SelectPresenter(SelectUserView view) {
        selectUserView = view;
        selectModel = new SelectModel();
        /**仅一次生命周期内 只初始化一次*/
        if (mDatas != null) mDatas.clear();
        else mDatas = new ArrayList<>();

        if (flagMap != null) flagMap.clear();
        else flagMap = new HashMap<>();

        if (parentIdMap != null) parentIdMap.clear();
        else parentIdMap = new HashMap<>();


        if (pageNoMap != null) pageNoMap.clear();
        else pageNoMap = new HashMap<>();

        studentListAdapter = new StudentListAdapter();
        selectUserAdapterTest2 = new SelectUserAdapterTest5(view.getCurrentContext(), 0);
        // Tree row clicks come back to this presenter through ParentClick and OnClickLoadMoreData.
        selectUserAdapterTest2.setOnTreeNodeClickListener(this);
        view.setFirstDataAdapter(selectUserAdapterTest2, studentListAdapter);
    }

    /**
     * cur is a class node; its stored page is set to 1 only when it has none yet, so pages
     * already loaded are kept.
     */
    @Override
    public void parentClick(Node cur, int pos) {
        if (!pageNoMap.containsKey(cur.getId().toString()))
            pageNoMap.put(cur.getId().toString(), 1);
        /**查找其子节点*/
        if (flagMap.containsKey(cur.getId()) && !(flagMap.get(cur.getId()))) {
            // Only a class that is in flagMap with the value false fetches here. A class whose
            // first page is loaded, or one missing from flagMap, does nothing.
            loadState = "isFirst";
            pageStudentNo = 1;
            // Resets the class to page 1 and reads it back, so the request always asks for page 1.
            pageNoMap.put(cur.getId().toString(), pageStudentNo);
            pageStudentNo = pageNoMap.get(cur.getId().toString());
            searchName = "";
            // The animation is hidden again when setStudentAdapter runs.
            selectUserView.startSelectAnim();
            loadStudentData(cur, searchName, loadState, pos, pageStudentNo);
        }
    }

    @Override
    public void onClickLoadMoreData(Node cur, int pos) {
        // cur is the load-more row, so its pId is the class id used as the pageNoMap key.
        if (isSelectQJ) {
            loadState = "noFirst";
            // After a search merge, a class with fewer than 20 child nodes restarts at page 1,
            // because a full 20-student page would exceed that count. For example, 3 merged
            // students plus one load-more row make 4 children, so page 1 is fetched.
            if (cur.getParent().getChildren().size() < 20) {
                pageStudentNo = 1;
                pageNoMap.put(cur.getpId().toString() + "", pageStudentNo);
            } else {
                // The class must already have a page in pageNoMap; a missing key unboxes null and
                // throws. For example, a stored page 2 becomes 3, which is saved and requested.
                pageStudentNo = pageNoMap.get(cur.getpId().toString());
                pageStudentNo++;
                pageNoMap.put(cur.getpId().toString(), pageStudentNo);
            }
            searchName = "";
            selectUserView.startSelectAnim();
            loadStudentData(cur, searchName, loadState, pos, pageNoMap.get(cur.getpId().toString()));
        } else {
            loadState = "noFirst";
            // Without a search merge the stored page is always incremented, for example from 1 to
            // 2, and that page is fetched.
            pageStudentNo = pageNoMap.get(cur.getpId().toString());
            pageStudentNo++;
            pageNoMap.put(cur.getpId().toString(), pageStudentNo);
            searchName = "";
            selectUserView.startSelectAnim();
            loadStudentData(cur, searchName, loadState, pos, pageStudentNo);
        }
    }


    @Override
    public void clearData() {
        // Empties the tree data and all three maps, but the adapters are not touched here.
        if (mDatas != null) mDatas.clear();
        if (flagMap != null) flagMap.clear();
        if (parentIdMap != null) parentIdMap.clear();
        if (pageNoMap != null) pageNoMap.clear();
    }

    @Override
    public void backPreActivity() {
        // Gathers only the top-level class nodes (pId "0") from the adapter and passes them to the
        // view; student and load-more rows are left out.
        list = new ArrayList<>();
        List<Node> lis = selectUserAdapterTest2.getAllNodes();
        for (int i = 0; i < lis.size(); i++) {
            if (lis.get(i).getpId().equals("0")) {
                list.add(lis.get(i));
            }
        }
        selectUserView.backPreActivity(list);
    }

    @Override
    public void selectOnclick() {
        // Each search result whose id is among the list's selected ids is merged into the tree.
        // This takes one nested pass over results and selected ids.
        for (Student s : studentListAdapter.getData()) {
            boolean selected = false;
            for (String sID : studentListAdapter.getSelectStudentIds()) {
                // Results with a null id are skipped, so equals is never called on null.
                if (s.getId() != null) {
                    if (s.getId().equals(sID)) {
                        selected = true;
                        // parentIdMap already holds this student, so a node for it was added
                        // before.
                        if (parentIdMap.containsKey(s.getId())) {
                            // Same class as recorded: the existing node is checked and its class
                            // node expanded by walking every node.
                            if (parentIdMap.get(s.getId()).equals(s.getClassId())) {
                                List<Node> allNodes = selectUserAdapterTest2.getAllNodes();
                                for (int j = 0; j < allNodes.size(); j++) {
                                    if (allNodes.get(j).getId().equals(s.getId()))
                                        allNodes.get(j).setChecked(true);
                                    if (allNodes.get(j).getId().equals(s.getClassId())) {
                                        if (!allNodes.get(j).isExpand())
                                            allNodes.get(j).setExpand(true);
                                    }
                                }
                            } else {
                                // Recorded under a different class: a new checked node is added
                                // under the class from the search result.
                                Node node = new Node<Student>(s.getId(), s.getClassId(), s.getRealname(), s);
                                node.setChecked(true);
                                node.setNumOrClass(s.getClassName());
                                mDatas.add(node);
                                /**下方伪造加载更多节点数据*/
                                for (int i = 0; i < mDatas.size(); i++) {
                                    // Removes this class's old load-more row (id "1", pId equal to
                                    // the class id), so the row added next comes after the new
                                    // student.
                                    if (mDatas.get(i).getId().equals("1") && mDatas.get(i).getpId().equals(s.getClassId()) &&
                                            mDatas.get(i).getName().equals("加载更多")) {
                                        mDatas.remove(i);
                                    }
                                }
                                // All load-more rows share id "1" and are told apart only by pId
                                // and name.
                                mDatas.add(new Node("1", s.getClassId(), "加载更多"));
                                parentIdMap.put(s.getId(), s.getClassId());
                                // The tree is rebuilt first so that getAllNodes below includes the
                                // new node with its parent links.
                                selectUserAdapterTest2.addDataAll(mDatas, 0);
                                selectUserAdapterTest2.notifyDataSetChanged();
                                List<Node> allNodes = selectUserAdapterTest2.getAllNodes();
                                // Scans each node's children to check the new student and expand
                                // the class that holds it.
                                for (int j = 0; j < allNodes.size(); j++) {
                                    for (int m = 0; m < allNodes.get(j).getChildren().size(); m++) {
                                        if (((Node) allNodes.get(j).getChildren().get(m)).getId().equals(s.getId())) {
                                            ((Node) allNodes.get(j).getChildren().get(m)).setChecked(true);
                                            if (!allNodes.get(j).isExpand()) {
                                                allNodes.get(j).setExpand(true);
                                            }
                                        }
                                    }
                                }
                                // Class ids map to "0" in parentIdMap, so a missing key means the
                                // class row is not in the tree yet. It is looked up by class name
                                // on page 1.
                                if (!parentIdMap.containsKey(s.getClassId())) {
                                    // Searches the class list on page 1 using the class name as
                                    // search text. Each returned class not yet in parentIdMap is
                                    // added as a top-level node.
                                    NetworkService.getInstance().getAPI().getClassList(Const.getUserId(), 1, 20, s.getClassName())
                                            .enqueue(new Callback<ResultVo<Classes>>() {
                                                @Override
                                                public void onResponse(Call<ResultVo<Classes>> call, Response<ResultVo<Classes>> response) {
                                                    ResultVo<Classes> vo = response.body();
                                                    if (vo == null) {
                                                        return;
                                                    }
                                                    // A result code of 1 with data counts as success;
                                                    // otherwise the tree is still rebuilt below.
                                                    if (vo.result == 1 && vo.data != null && !vo.data.isEmpty()) {
                                                        for (int i = 0; i < vo.data.size(); i++) {
                                                            // Every returned class is reset to unloaded and page
                                                            // 1, even one already in the tree. This reply
                                                            // arrives after selectOnclick has returned.
                                                            flagMap.put(vo.data.get(i).getId(), false);
                                                            pageNoMap.put(vo.data.get(i).getId(), 1);
                                                            if (!parentIdMap.containsKey(vo.data.get(i).getId())) {
                                                                Node cur = new Node();
                                                                cur.setpId("0");
                                                                cur.setId(vo.data.get(i).getId());
                                                                cur.setName(vo.data.get(i).getName());
                                                                cur.setBean(vo.data.get(i));
                                                                cur.setNumOrClass(vo.data.get(i).getStuNum());
                                                                mDatas.add(cur);
                                                                parentIdMap.put(vo.data.get(i).getId(), "0");
                                                            }
                                                        }
                                                    }
                                                    selectUserAdapterTest2.addDataAll(mDatas, 0);
                                                    selectUserAdapterTest2.notifyDataSetChanged();
                                                    // selectClass is cleared on both success and
                                                    // failure.
                                                    selectClass = false;
                                                }

                                                @Override
                                                public void onFailure(Call<ResultVo<Classes>> call, Throwable t) {
                                                    selectClass = false;
                                                }
                                            });
                                }
                            }
                        } else {
                            // Student not in the tree at all: it is added as a checked node under
                            // its class. The load-more, expand and class-lookup steps are the same
                            // as in the branch above.
                            Node node = new Node<Student>(s.getId(), s.getClassId(), s.getRealname(), s);
                            node.setChecked(true);
                            node.setNumOrClass(s.getClassName());
                            mDatas.add(node);
                            /**下方伪造加载更多节点数据*/
                            for (int i = 0; i < mDatas.size(); i++) {
                                if (mDatas.get(i).getId().equals("1") && mDatas.get(i).getpId().equals(s.getClassId()) &&
                                        mDatas.get(i).getName().equals("加载更多")) {
                                    mDatas.remove(i);
                                }
                            }
                            mDatas.add(new Node("1", s.getClassId(), "加载更多"));
                            parentIdMap.put(s.getId(), s.getClassId());
                            selectUserAdapterTest2.addDataAll(mDatas, 0);
                            selectUserAdapterTest2.notifyDataSetChanged();
                            List<Node> allNodes = selectUserAdapterTest2.getAllNodes();
                            for (int j = 0; j < allNodes.size(); j++) {
                                for (int m = 0; m < allNodes.get(j).getChildren().size(); m++) {
                                    if (((Node) allNodes.get(j).getChildren().get(m)).getId().equals(s.getId())) {
                                        ((Node) allNodes.get(j).getChildren().get(m)).setChecked(true);
                                        if (!allNodes.get(j).isExpand()) {
                                            allNodes.get(j).setExpand(true);
                                        }
                                    }
                                }
                            }
                            // Same class-by-name lookup as above, for a class that is not yet in
                            // the tree.
                            if (!parentIdMap.containsKey(s.getClassId())) {
                                NetworkService.getInstance().getAPI().getClassList(Const.getUserId(), 1, 20, s.getClassName())
                                        .enqueue(new Callback<ResultVo<Classes>>() {
                                            @Override
                                            public void onResponse(Call<ResultVo<Classes>> call, Response<ResultVo<Classes>> response) {
                                                ResultVo<Classes> vo = response.body();
                                                if (vo == null) {
                                                    return;
                                                }
                                                if (vo.result == 1 && vo.data != null && !vo.data.isEmpty()) {
                                                    for (int i = 0; i < vo.data.size(); i++) {
                                                        flagMap.put(vo.data.get(i).getId(), false);
                                                        pageNoMap.put(vo.data.get(i).getId(), 1);
                                                        if (!parentIdMap.containsKey(vo.data.get(i).getId())) {
                                                            Node cur = new Node();
                                                            cur.setpId("0");
                                                            cur.setId(vo.data.get(i).getId());
                                                            cur.setName(vo.data.get(i).getName());
                                                            cur.setBean(vo.data.get(i));
                                                            cur.setNumOrClass(vo.data.get(i).getStuNum());
                                                            mDatas.add(cur);
                                                            parentIdMap.put(vo.data.get(i).getId(), "0");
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
                                            }
                                        });
                            }
                        }
                    }
                }
            }
            // Marks a selected student's class as loaded, so a later parentClick does not fetch its
            // first page again.
            if (selected)
                flagMap.put(s.getClassId(), true);
        }
        // flag makes the next first student page check the class node's children before toggling.
        // isSelectQJ switches load-more to the restart rule.
        flag = true;
        isSelectQJ = true;
        searchName = "";
        selectUserAdapterTest2.addDataAll(mDatas, 0);
        selectUserAdapterTest2.notifyDataSetChanged();
        // Hides the search result view, then empties the result list and its selected ids so the
        // next search starts empty.
        selectUserView.setViewVisible(0, View.GONE);
        studentListAdapter.clearData();
        studentListAdapter.setSelectClassIds(new ArrayList<>());
    }

    @Override
    public void loadStudentData(Node cur, String searchName, String loadState, int pos, int pageStudentNo) {
        // Passes this presenter as the callback, so results come back in setStudentAdapter.
        selectModel.loadStudentData(cur, searchName, loadState, pos, pageStudentNo, this);
    }

    @Override
    public void loadClassData(String searchName, int pageStudentNo) {
        // Shows the loading animation; setClassAdapter hides it.
        selectUserView.startSelectAnim();
        selectModel.loadClassData(searchName, pageStudentNo, this);
    }

    @Override
    public void setStudentAdapter(Node cur, int pos, String clzzId, ResultVo<Student> vo, String loadState) {

        // Hidden before the null check, so a null body still stops the animation.
        selectUserView.hideSelectAnim();
        // A null body returns here and leaves flag set. An empty page skips the switch and goes on
        // to clear flag.
        if (vo == null) {
            return;
        }
        if (vo.data != null && !vo.data.isEmpty()) {
            isStudentHasNext = vo.isHasNextPage();
            switch (loadState) {
                // In the "isFirst" case cur is the class node, and its students become children
                // under clzzId.
                case "isFirst":
                    for (int i = 0; i < vo.data.size(); i++) {
                        // Students already in parentIdMap are skipped, so a merged search result
                        // is not added twice.
                        if (!parentIdMap.containsKey(vo.data.get(i).getId())) {
                            Node node = new Node<>();
                            node.setpId(clzzId);
                            node.setId(vo.data.get(i).getId());
                            node.setName(vo.data.get(i).getRealname());
                            node.setNumOrClass(vo.data.get(i).getClassName());
                            node.setBean(vo.data.get(i));
                            // New students take the class's checked state, so a checked class
                            // yields checked students.
                            if (cur.isChecked()) {
                                node.setChecked(true);
                            }
                            mDatas.add(node);
                            parentIdMap.put(vo.data.get(i).getId(), vo.data.get(i).getClassId());
                        }
                    }
                    // Marks the class as loaded so parentClick will not fetch page 1 again.
                    flagMap.put(clzzId, true);
                    // A load-more row is added only when the server reports another page.
                    if (isStudentHasNext) {
                        mDatas.add(new Node("1", clzzId, "加载更多"));
                    }
                    selectUserAdapterTest2.addDataAll(mDatas, 0);
                    selectUserAdapterTest2.notifyDataSetChanged();
                    if (flag) {
                        List<Node> allNodes = selectUserAdapterTest2.getAllNodes();
                        for (int j = 0; j < allNodes.size(); j++) {
                            // After a selection the class may already be open, so
                            // expandOrCollapse(pos) runs once for the node whose id equals the
                            // class id, if it has children.
                            if (allNodes.get(j).getId().toString().equals(cur.getId().toString()) && allNodes.get(j).getChildren() != null && allNodes.get(j).getChildren().size() > 0) {
                                selectUserAdapterTest2.expandOrCollapse(pos);
                            }
                        }
                    } else {
                        // Without a prior selection, the row at pos is toggled open to show the
                        // new students.
                        selectUserAdapterTest2.expandOrCollapse(pos);
                    }
                    break;
                case "noFirst":
                    // In the "noFirst" case cur is the load-more row, so the class's checked state
                    // is read from its parent.
                    for (int i = 0; i < vo.data.size(); i++) {
                        if (!parentIdMap.containsKey(vo.data.get(i).getId())) {
                            Node node = new Node<>();
                            node.setpId(clzzId);
                            node.setId(vo.data.get(i).getId());
                            node.setName(vo.data.get(i).getRealname());
                            node.setNumOrClass(vo.data.get(i).getClassName());
                            node.setBean(vo.data.get(i));
                            if (cur.getParent().isChecked())
                                node.setChecked(true);
                            mDatas.add(node);
                            parentIdMap.put(vo.data.get(i).getId(), vo.data.get(i).getClassId());
                        }
                    }
                    // Drops the class's old load-more row and re-adds one only when another page
                    // exists. For example, page 3 of 3 reports no next page, so the row
                    // disappears.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getId().equals("1") && mDatas.get(i).getpId().equals(clzzId) &&
                                mDatas.get(i).getName().equals("加载更多")) {
                            mDatas.remove(i);
                        }
                    }
                    if (isStudentHasNext)
                        mDatas.add(new Node("1", clzzId, "加载更多"));
                    selectUserAdapterTest2.addDataAll(mDatas, 0);
                    selectUserAdapterTest2.notifyDataSetChanged();
                    break;
                case "selectStu":
                    // Search results fill the student list. selectPageStudentNo is the search
                    // page. Page 1 replaces the list; other pages append to it.
                    if (selectPageStudentNo == 1)
                        studentListAdapter.clearData();
                    // Read again here so the search list's own paging sees the latest value.
                    isStudentHasNext = vo.isHasNextPage();
                    studentListAdapter.addData(vo.data);
                    studentListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
        // Cleared after any non-null page, including an empty one.
        flag = false;
    }

    @Override
    public void setClassAdapter(ResultVo<Classes> vo) {
        // Hidden before the null check, so a null or failed result still stops the animation.
        selectUserView.hideSelectAnim();
        if (vo == null) {
            return;
        }
        /**班级列表获取数据*/
        if (vo.result == 1 && vo.data != null && !vo.data.isEmpty()) {
            // First class page into an empty tree: every class is appended in server order with
            // flag false, parent "0" and page 1.
            if (mDatas.size() == 0) {
                for (int i = 0; i < vo.data.size(); i++) {
                    flagMap.put(vo.data.get(i).getId(), false);
                    Node node = new Node<Classes>();
                    node.setpId("0");
                    node.setId(vo.data.get(i).getId());
                    node.setName(vo.data.get(i).getName());
                    node.setNumOrClass(vo.data.get(i).getStuNum());
                    node.setBean(vo.data.get(i));
                    mDatas.add(node);
                    parentIdMap.put(vo.data.get(i).getId(), "0");
                    pageNoMap.put(vo.data.get(i).getId(), 1);
                }
            } else {
                // Search result: matching classes are moved to the front of mDatas in result
                // order, and new classes are appended before they are moved. For example, with
                // results A (new) and B (at index 5), A is appended and swapped to 0, then B is
                // swapped to 1.
                if (selectClass) {
                    int index = 0;
                    for (int i = 0; i < vo.data.size(); i++) {
                        flagMap.put(vo.data.get(i).getId(), false);
                        pageNoMap.put(vo.data.get(i).getId(), 1);
                        if (parentIdMap.containsKey(vo.data.get(i).getId())) {
                            for (int j = 0; j < mDatas.size(); j++) {
                                // Only the node whose id equals the class id is moved forward.
                                if (mDatas.get(j).getId().toString().equals(vo.data.get(i).getId())) {
                                    // index counts the classes placed so far, so each match goes
                                    // to the next free front slot, and the node it displaces takes
                                    // the match's old position.
                                    Collections.swap(mDatas, index, j);
                                    index++;
                                }
                            }
                        } else {
                            Node cur = new Node<Classes>();
                            cur.setpId("0");
                            cur.setId(vo.data.get(i).getId());
                            cur.setName(vo.data.get(i).getName());
                            cur.setBean(vo.data.get(i));
                            cur.setNumOrClass(vo.data.get(i).getStuNum());
                            mDatas.add(cur);
                            for (int j = 0; j < mDatas.size(); j++) {
                                if (mDatas.get(j).getId().toString().equals(vo.data.get(i).getId())) {
                                    Collections.swap(mDatas, index, j);
                                    index++;
                                }
                            }
                            parentIdMap.put(vo.data.get(i).getId(), "0");
                        }
                    }
                } else {
                    // Paging: only classes not yet in parentIdMap are appended.
                    for (int i = 0; i < vo.data.size(); i++) {
                        // Flag and page are reset for every returned class, even one already
                        // present.
                        flagMap.put(vo.data.get(i).getId(), false);
                        pageNoMap.put(vo.data.get(i).getId(), 1);
                        if (!parentIdMap.containsKey(vo.data.get(i).getId())) {
                            Node cur = new Node<Classes>();
                            cur.setpId("0");
                            cur.setId(vo.data.get(i).getId());
                            cur.setName(vo.data.get(i).getName());
                            cur.setBean(vo.data.get(i));
                            cur.setNumOrClass(vo.data.get(i).getStuNum());
                            mDatas.add(cur);
                            parentIdMap.put(vo.data.get(i).getId(), "0");
                        }
                    }
                }
            }
            // The tree is rebuilt after any successful class page.
            selectUserAdapterTest2.addDataAll(mDatas, 0);
            selectUserAdapterTest2.notifyDataSetChanged();
        }
        // Reset after any non-null result, successful or not; a null body returns before reaching
        // this line.
        selectClass = false;
    }

    /**
     * Tree adapter callback for a class row; forwards to parentClick.
     */
    @Override
    public void ParentClick(Node cur, int pos)
    {
        parentClick(cur, pos);
    }

    /**
     * Tree adapter callback for a load-more row; forwards to onClickLoadMoreData.
     */
    @Override
    public void OnClickLoadMoreData(Node cur, int pos) {
        onClickLoadMoreData(cur, pos);
    }
}
