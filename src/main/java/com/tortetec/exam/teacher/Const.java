/*
 * Holds app-wide constants and small helpers for the teacher exam screens: server addresses,
 * markers for fill-in blanks, and the current user's id and role, which SpUtil saves under one
 * store name. The id and role accessors get their context from ExamManager.getContext(), so
 * ExamManager.init must run before any of them is called. getKaoGangData asks the server, through
 * NetworkService, for the current user's syllabus and major entries. It then either opens a target
 * activity with them or shows a no-permission toast. getConditionList and getConditionListNew
 * build grouped filter options with the same item keys.
 */
package com.tortetec.exam.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortetec.exam.teacher.entity.ChoiceQuestion;
import com.tortetec.exam.teacher.entity.Condition;
import com.tortetec.exam.teacher.entity.ConditionItem;
import com.tortetec.exam.teacher.entity.IsShowRadioButton;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam.teacher.vo.MuluBean;
import com.tortetec.exam.teacher.vo.ResultVo3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Const {

    public static final int PAGE_SIZE = 20;

    /**
     * Matches a numbered blank written as digits between the "!@#" and "#@!" markers, with group 1
     * capturing the digits. Because \d*? allows zero digits, an empty marker pair also matches and
     * gives an empty group.
     */
    public static final String fillRegex_1 = "!@#(\\d*?)#@!";
    /**
     * Captures digits the same way as fillRegex_1, but between fullwidth square brackets; ASCII
     * brackets do not match.
     */
    public static final String fillRegex_2 = "\\［(\\d*?)\\］";


    public static final String provider = "com.rw.learning.fileprovider";

    public static final String BASE_URL = "http://exam-server.example";
    /**
     * IMG_URL extends this path, so a host change has to be made in all three constants.
     */
    public static final String URL = "http://exam-server.example/exam/";
    public static final String IMG_URL = "http://exam-server.example/exam//upload/img/";


    /**
     * Store name for every SpUtil read and write here. Values saved under "currentUserId" and
     * "currentRole" can only be reached through this name.
     */
    private static final String SP_NAME = "elnelio_zengzhi";
    /**
     * 设置user id
     */
    public static void setUserIdNew(String userId) {
        // Saved under "currentUserId", the key that getUserId reads.
        SpUtil.getInstance(ExamManager.getContext(), SP_NAME)
                .setValue("currentUserId", userId);
    }

    /**
     * Returns the saved id, or "" when nothing is saved. TextUtils.isEmpty treats null as empty,
     * so callers never receive null, and getKaoGangData sends "" for a user whose id was never
     * set.
     */
    public static String getUserId(){
        String currentUserId = SpUtil.getInstance(ExamManager.getContext(), SP_NAME).getStringValue("currentUserId");
        if (TextUtils.isEmpty(currentUserId)){
            return "" ;
        }else {
            return currentUserId ;
        }
    }

    /**
     * The request is asynchronous, and the callback runs after this method returns, so context
     * must still be able to show toasts and start activities at that point. Every outcome except
     * navigation shows the same no-permission toast: no body, result other than 1, empty data, no
     * majors, or network failure.
     */
    public static void getKaoGangData(final Context context,final Class<?> cla,final String source) {
         NetworkService.getInstance().getAPI()
                .isOutLineExistsDate(Const.getUserId())
                .enqueue(new Callback<ResultVo3<IsShowRadioButton>>() {
                    @Override
                    public void onResponse(Call<ResultVo3<IsShowRadioButton>> call, Response<ResultVo3<IsShowRadioButton>> response) {
                        // body() is null when the HTTP status is not successful, and that case
                        // goes to the outer else.
                        ResultVo3<IsShowRadioButton> vo = response.body();
                        if (vo != null && vo.result == 1) {
                            if (vo != null && vo.data != null && vo.data.size() > 0 ){
                                List<MuluBean> muluBeanList = new ArrayList<>();
                                List<MuluBean> majorList = new ArrayList<>() ;

                                // An entry with an empty id is always added first, so muluBeanList
                                // is never empty. For example, two data items with two syllabi
                                // each give five entries, with this one first.
                                MuluBean bean = new MuluBean();
                                bean.id = "";
                                bean.name = "学科目录";
                                muluBeanList.add(bean);

                                // Collects the syllabi of all data items into one list, in server
                                // order, and skips items whose syllabusList is null or empty.
                                for (int i = 0; i < vo.data.size(); i++) {
                                    if (vo.data.get(i).syllabusList != null && vo.data.get(i).syllabusList.size() > 0){
                                        for (int j = 0; j < vo.data.get(i).syllabusList.size(); j++) {
                                            MuluBean bean1 = new MuluBean();
                                            bean1.id = vo.data.get(i).syllabusList.get(j).syllabusId;
                                            bean1.name = vo.data.get(i).syllabusList.get(j).syllabusName;
                                            muluBeanList.add(bean1);
                                        }
                                    }
                                }

                                majorList.clear();

                                // Collects majors the same way; this list, not the syllabus list,
                                // decides whether the user may go on.
                                for (int i = 0; i < vo.data.size(); i++) {
                                    if (vo.data.get(i).majorList != null && vo.data.get(i).majorList.size() > 0){
                                        for (int j = 0; j < vo.data.get(i).majorList.size(); j++) {
                                            MuluBean bean1 = new MuluBean();
                                            bean1.id = vo.data.get(i).majorList.get(j).majorId;
                                            bean1.name = vo.data.get(i).majorList.get(j).majorName;
                                            majorList.add(bean1);
                                        }
                                    }
                                }

                                // Only majors decide navigation: data with syllabi but no majors
                                // still ends in the toast. The two lists and source are passed as
                                // extras under the keys "muluBeanList", "majorList" and "source",
                                // and the target must read them by those names.
                                if (majorList.size() > 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("muluBeanList",(Serializable) muluBeanList);
                                    bundle.putSerializable("majorList",(Serializable) majorList);
                                    bundle.putString("source",source);
                                    Intent intent = new Intent();
                                    intent.setClass(context, cla);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }else {
                                    Toast.makeText(context,"当前帐号没有组题权限",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(context,"当前帐号没有组题权限",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(context,"当前帐号没有组题权限",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResultVo3<IsShowRadioButton>> call, Throwable t) {
                        // Shows the same message as a result with no permission, so the user
                        // cannot tell a network error from missing rights.
                        t.printStackTrace();
                        call.cancel();
                        Toast.makeText(context, "当前帐号没有组题权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 获取当前用户的类型
     * @return
     */
    public static boolean getUserTYpe() {
        // "Teacher" gives true, and so does any value it does not recognise, including nothing
        // saved. "Common" and "Admin" give false. The comparison is case-sensitive, so "teacher"
        // also gives true.
        String currentRole = SpUtil.getInstance(ExamManager.getContext(), SP_NAME).getStringValue("currentRole");
        if ("Teacher".equals(currentRole)) {//老师
            return true;
        }else if ("Common".equals(currentRole)) {//学生
            return false;
        }else if ("Admin".equals(currentRole)) {//管理
            return false;
        }else {
            return true ;
        }
    }

    /**
     * 保存当前用户的角色
     */
    public static void setUserType(String tage) {
        // Saves the role string unchanged. getUserTYpe and getUserType both read this key.
        SpUtil.getInstance(ExamManager.getContext(), SP_NAME).setValue("currentRole",tage);
    }

    /**
     * 获取当前用户的权限
     * @return Common 学生  Teacher 老师    Admin 管理
     */
    public static String getUserType() {
        // Returns the raw stored role with no default, unlike getUserId, so callers must handle
        // whatever SpUtil returns for a missing key.
        return SpUtil.getInstance(ExamManager.getContext(), SP_NAME).getStringValue("currentRole");
    }



    /**
     * Groups come in a fixed order: question type, optional stage, difficulty, syllabus
     * requirement, cognitive level, optional task distribution. With sourceType 1 the result has
     * five groups. For any other sourceType it has six groups when isSign is true and four when it
     * is false.
     */
    public static List<Condition> getConditionList(boolean isSign, int sourceType) {
        List<Condition> list = new ArrayList<>();

        Condition condition1 = new Condition();
        condition1.setTitle("题型");
        List<ConditionItem> list1 = new ArrayList<>();
        // Each ConditionItem pairs a "checkN" key with its text. getConditionListNew uses the same
        // keys, so a key changed here must be changed there too.
        ConditionItem conditionItem1 = new ConditionItem("check1", "A1");
        list1.add(conditionItem1);
        ConditionItem conditionItem2 = new ConditionItem("check2", "A2");
        list1.add(conditionItem2);
        ConditionItem conditionItem3 = new ConditionItem("check3", "A3");
        list1.add(conditionItem3);
        ConditionItem conditionItem4 = new ConditionItem("check4", "A4");
        list1.add(conditionItem4);
        ConditionItem conditionItem5 = new ConditionItem("check5", "B1");
        list1.add(conditionItem5);
        ConditionItem conditionItem6 = new ConditionItem("check6", "X");
        list1.add(conditionItem6);
        condition1.setConditionItemList(list1);
        list.add(condition1);


        // The stage group is added only when sourceType is not 1 and isSign is true.
        if (sourceType != 1) {
            if (isSign) {
                Condition condition2 = new Condition();
                condition2.setTitle("阶段分类");
                List<ConditionItem> list2 = new ArrayList<>();
                ConditionItem conditionItem7 = new ConditionItem("check7", "实习前");
                list2.add(conditionItem7);
                ConditionItem conditionItem8 = new ConditionItem("check8", "实习后");
                list2.add(conditionItem8);
                condition2.setConditionItemList(list2);
                list.add(condition2);
            }
        }


        Condition condition3 = new Condition();
        condition3.setTitle("难易度");
        List<ConditionItem> list3 = new ArrayList<>();
        // Keys here do not follow label order: the first label gets "check10", the second
        // "check9", the fourth "check13" and the fifth "check12". Moving a label without its key
        // changes which key that label carries.
        ConditionItem conditionItem9 = new ConditionItem("check10", "难");
        list3.add(conditionItem9);
        ConditionItem conditionItem10 = new ConditionItem("check9", "较难");
        list3.add(conditionItem10);
        ConditionItem conditionItem11 = new ConditionItem("check11", "中");
        list3.add(conditionItem11);
        ConditionItem conditionItem12 = new ConditionItem("check13", "较易");
        list3.add(conditionItem12);
        ConditionItem conditionItem13 = new ConditionItem("check12", "易");
        list3.add(conditionItem13);
        condition3.setConditionItemList(list3);
        list.add(condition3);


        Condition condition4 = new Condition();
        condition4.setTitle("大纲要求");
        List<ConditionItem> list4 = new ArrayList<>();
        ConditionItem conditionItem14 = new ConditionItem("check14", "了解");
        list4.add(conditionItem14);
        ConditionItem conditionItem15 = new ConditionItem("check15", "熟悉");
        list4.add(conditionItem15);
        ConditionItem conditionItem16 = new ConditionItem("check16", "掌握");
        list4.add(conditionItem16);
        ConditionItem conditionItem17 = new ConditionItem("check17", "超纲");
        list4.add(conditionItem17);
        condition4.setConditionItemList(list4);
        list.add(condition4);


        Condition condition5 = new Condition();
        condition5.setTitle("认知层次");
        List<ConditionItem> list5 = new ArrayList<>();
        ConditionItem conditionItem18 = new ConditionItem("check18", "回忆");
        list5.add(conditionItem18);
        ConditionItem conditionItem19 = new ConditionItem("check19", "解释");
        list5.add(conditionItem19);
        ConditionItem conditionItem20 = new ConditionItem("check20", "问题解决");
        list5.add(conditionItem20);
        condition5.setConditionItemList(list5);
        list.add(condition5);

        // Task distribution is always added for sourceType 1, and for other values only when
        // isSign is true. Both branches use keys check21 to check24.
        if (sourceType == 1) {
            Condition condition6 = new Condition();
            condition6.setTitle("任务分布");
            List<ConditionItem> list6 = new ArrayList<>();
            ConditionItem conditionItem21 = new ConditionItem("check21", "病因/病理/病生");
            list6.add(conditionItem21);
            ConditionItem conditionItem22 = new ConditionItem("check22", "临床表现/并发症");
            list6.add(conditionItem22);
            ConditionItem conditionItem23 = new ConditionItem("check23", "诊断/鉴诊/其他");
            list6.add(conditionItem23);
            ConditionItem conditionItem24 = new ConditionItem("check24", "治疗/预后/预防");
            list6.add(conditionItem24);
            condition6.setConditionItemList(list6);
            list.add(condition6);
        } else {
            if (isSign) {
                Condition condition7 = new Condition();
                condition7.setTitle("任务分布");
                List<ConditionItem> list7 = new ArrayList<>();
                ConditionItem conditionItem25 = new ConditionItem("check21", "病因/病理/病生");
                list7.add(conditionItem25);
                ConditionItem conditionItem26 = new ConditionItem("check22", "临床表现/并发症");
                list7.add(conditionItem26);
                ConditionItem conditionItem27 = new ConditionItem("check23", "诊断/鉴诊/其他");
                list7.add(conditionItem27);
                ConditionItem conditionItem28 = new ConditionItem("check24", "治疗/预后/预防");
                list7.add(conditionItem28);
                condition7.setConditionItemList(list7);
                list.add(condition7);
            }
        }

        return list;
    }

    /**
     * Builds the same kinds of groups, but each one depends on the given ChoiceQuestion. A null
     * argument gives an empty list, and the question-type items come from modelList instead of
     * fixed entries.
     */
    public static List<Condition> getConditionListNew(ChoiceQuestion mmm) {
        List<Condition> list = new ArrayList<>();
        if (mmm == null){
            return list ;
        }

        // With a null or empty modelList the question-type group is left out, so the result starts
        // with another group.
        if (mmm.modelList != null && mmm.modelList.size() > 0) {
            Condition condition1 = new Condition();
            condition1.setTitle("题型");
            List<ConditionItem> list1 = new ArrayList<>();
            // Each model becomes one item, keyed by modelId and labelled with modelName, in list
            // order.
            for (int i = 0; i < mmm.modelList.size(); i++) {
                ConditionItem conditionItem1 = new ConditionItem(mmm.modelList.get(i).modelId, mmm.modelList.get(i).modelName);
                list1.add(conditionItem1);
            }
            condition1.setConditionItemList(list1);
            list.add(condition1);
        }


        //阶段分类
        if (mmm.practice.equals("1")) {
            // This group is added only when practice equals "1". practice, difficulty,
            // requirement, degree and taskDistribution are dereferenced directly, so each must be
            // non-null or the method throws NullPointerException. Any other value, such as "0",
            // leaves the group out.
            Condition condition2 = new Condition();
            condition2.setTitle("阶段分类");
            List<ConditionItem> list2 = new ArrayList<>();
            ConditionItem conditionItem7 = new ConditionItem("check7", "实习前");
            list2.add(conditionItem7);
            ConditionItem conditionItem8 = new ConditionItem("check8", "实习后");
            list2.add(conditionItem8);
            condition2.setConditionItemList(list2);
            list.add(condition2);
        }

        //难易度
        if (mmm.difficulty.equals("1")) {
            Condition condition3 = new Condition();
            condition3.setTitle("难易度");
            List<ConditionItem> list3 = new ArrayList<>();
            ConditionItem conditionItem9 = new ConditionItem("check10", "难");
            list3.add(conditionItem9);
            ConditionItem conditionItem10 = new ConditionItem("check9", "较难");
            list3.add(conditionItem10);
            ConditionItem conditionItem11 = new ConditionItem("check11", "中");
            list3.add(conditionItem11);
            ConditionItem conditionItem12 = new ConditionItem("check13", "较易");
            list3.add(conditionItem12);
            ConditionItem conditionItem13 = new ConditionItem("check12", "易");
            list3.add(conditionItem13);
            condition3.setConditionItemList(list3);
            list.add(condition3);
        }


        //大纲要求
        if (mmm.requirement.equals("1")) {
            Condition condition4 = new Condition();
            condition4.setTitle("大纲要求");
            List<ConditionItem> list4 = new ArrayList<>();
            ConditionItem conditionItem14 = new ConditionItem("check14", "了解");
            list4.add(conditionItem14);
            ConditionItem conditionItem15 = new ConditionItem("check15", "熟悉");
            list4.add(conditionItem15);
            ConditionItem conditionItem16 = new ConditionItem("check16", "掌握");
            list4.add(conditionItem16);
            ConditionItem conditionItem17 = new ConditionItem("check17", "超纲");
            list4.add(conditionItem17);
            condition4.setConditionItemList(list4);
            list.add(condition4);
        }


        //认知层次
        if (mmm.degree.equals("1")) {
            Condition condition5 = new Condition();
            condition5.setTitle("认知层次");
            List<ConditionItem> list5 = new ArrayList<>();
            ConditionItem conditionItem18 = new ConditionItem("check18", "回忆");
            list5.add(conditionItem18);
            ConditionItem conditionItem19 = new ConditionItem("check19", "解释");
            list5.add(conditionItem19);
            ConditionItem conditionItem20 = new ConditionItem("check20", "问题解决");
            list5.add(conditionItem20);
            condition5.setConditionItemList(list5);
            list.add(condition5);
        }



        //任务分布
        if (mmm.taskDistribution.equals("1")) {
            // Depends on taskDistribution alone, with no sourceType or isSign rule. With all five
            // flags "1" and a non-empty modelList the result has six groups.
            Condition condition6 = new Condition();
            condition6.setTitle("任务分布");
            List<ConditionItem> list6 = new ArrayList<>();
            ConditionItem conditionItem21 = new ConditionItem("check21", "病因/病理/病生");
            list6.add(conditionItem21);
            ConditionItem conditionItem22 = new ConditionItem("check22", "临床表现/并发症");
            list6.add(conditionItem22);
            ConditionItem conditionItem23 = new ConditionItem("check23", "诊断/鉴诊/其他");
            list6.add(conditionItem23);
            ConditionItem conditionItem24 = new ConditionItem("check24", "治疗/预后/预防");
            list6.add(conditionItem24);
            condition6.setConditionItemList(list6);
            list.add(condition6);
        }

        return list;
    }


}
