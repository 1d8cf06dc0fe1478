/*
 * Queues a student's first-attempt homework answers and uploads them to the server in encrypted
 * batches, called answer flows. Answers arrive as JSON strings. Each is checked against the last
 * string seen for its question and then pushed to the head of a linked list, so the tail always
 * holds the oldest entries. On construction, answers stored in the database are loaded on an IO
 * thread, appended on the main thread, and followed by a forced submit check. A check empties the
 * whole list from the tail when forced, when it holds at least strategyNum entries, or when it
 * holds an Essay answer with content. Server rejections are passed to the callback.
 */
package com.tortetec.exam_android.module.homework

import com.google.gson.Gson
import com.tortetec.exam_android.baseadapter.Dao
import com.tortetec.exam_android.baseadapter.SubjectService
import com.tortetec.exam_android.common.Constants
import com.tortetec.exam_android.entity.ResultVo
import com.tortetec.exam_android.entity.StuAnswerForSubmitFlow
import com.tortetec.exam_android.entity.StuAnswers
import com.tortetec.exam_android.entity.Subject
import com.tortetec.exam_android.network.NetworkService
import com.tortetec.exam_android.param.WorkFlowParam
import com.tortetec.exam_android.utils.AESUtil
import com.tortetec.exam_android.utils.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

/**
 * When isFirst is false, init loads nothing and every entry point returns at once; subjects is
 * only read during init.
 */
class AnswerFlowController(
    private val isFirst: Boolean,
    private val homeworkId: String,
    private val examStudentId: String,
    private val answerOrder: String,
    private val strategyNum: Int,
    subjects: List<Subject?>?,
    private val submitErrorCallback: AnswerFlowSubmitErrorCallback
) {
    /**
     * Runs submit off the caller's thread, and with one worker each drained batch is built and
     * enqueued in turn, in the order it was drained.
     */
    private val flowSubmitExecutor: Executor = Executors.newSingleThreadExecutor()
    private val dao: Dao = SubjectService()
    private val gson = Gson()
    /**
     * Formats answerClientTime in the device's default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * New entries go to the head with addFirst and draining uses pollLast, so batches go out
     * oldest first; failed batches return at the tail to stay oldest.
     */
    private val answerListForFlow: LinkedList<StuAnswerForSubmitFlow> = LinkedList()
    /**
     * Holds one entry per questionId, and its lastAnswerString is what each new string for that
     * question is compared with.
     */
    private val answerMap: MutableMap<String, StuAnswerForSubmitFlow> = HashMap()
    /**
     * Keyed by both parent subject ids and child question ids, so submit can find the choice lists
     * for any questionId it receives.
     */
    private val subjectMap: MutableMap<String, Subject> = LinkedHashMap()

    init {
        if (isFirst) {
            if (subjects != null) {
                // An exception on any subject stops the remaining subjects from being indexed, but
                // construction still goes on to load from the database.
                runCatching {
                    subjects.forEach { subject ->
                        if (subject != null) {
                            subjectMap[subject.id] = subject
                            val questionList = subject.questionList
                            if (questionList != null && questionList.isNotEmpty()) {
                                for (item in questionList) {
                                    // When answerOrder is "2" or "3", each Group2 child gets its
                                    // own copies of the parent's choiceList and choiceListCopy, so
                                    // submit's lookup by the child's id finds them.
                                    if (answerOrder == "2" || answerOrder == "3") {
                                        if (subject.type == "Group2") {
                                            val tmpChoiceList = ArrayList<String>()
                                            tmpChoiceList.addAll(subject.choiceList)
                                            item.choiceList = tmpChoiceList
                                            val tmpChoiceListCopy = LinkedHashMap<String, Int>()
                                            tmpChoiceListCopy.putAll(subject.choiceListCopy)
                                            item.choiceListCopy = tmpChoiceListCopy
                                        }
                                    }
                                    subjectMap[item.id] = item
                                }
                            }
                        }
                    }
                }.onFailure {
                    log("==> AnswerFlowController.init ==> 处理Subject异常: $it")
                }
            }
            // Returns before the load finishes; loaded entries are then appended at the tail,
            // behind anything added meanwhile, so they are drained first.
            initDataFromDB()
        } else {
            log("==> 非首次作答, 忽略")
        }
    }

    /**
     * Returns false when isFirst is false, the string is null or empty, or the answer has no
     * content. Otherwise it returns true, even when the string matches the last one and nothing is
     * queued.
     */
    fun addToFlowList(answerString: String?): Boolean {
        if (!isFirst) {
            log("==> 非首次作答, 忽略 -> addToFlowListWithCheck")
            return false
        }
        log("==> ")
        log("==> ********************************************** <==")
        log("==> 准备添加答案至FlowList")
        if (!answerString.isNullOrEmpty()) {
            val answer = gson.fromJson(answerString, StuAnswers::class.java)
            // Content means at least one element of answerList that is not null or empty, so ["",
            // null] is dropped and ["", "B"] is kept.
            val hasContent = answer.answerList.any { it.isNullOrEmpty().not() }
            if (!hasContent) {
                log("==> 答案为默认的空答案模板, 不做处理, return.")
                return false
            }
            val existAnswer = answerMap[answer.questionId]
            if (existAnswer == null) {
                log("==> 答案不存在, 直接添加至链表首位.")
                val tmpAnswer = StuAnswerForSubmitFlow(answer, answerString)
                answerListForFlow.addFirst(tmpAnswer)
                answerMap[answer.questionId] = tmpAnswer
            } else {
                // Strings are compared exactly. On a change, the map keeps its first entry and
                // only updates that entry's lastAnswerString, while the new version gets its own
                // list node, so several versions of one question can wait together.
                if (answerString == existAnswer.lastAnswerString) {
                    log("==> 答案内容与同题目上一次的答案一致, 不做处理.")
                } else {
                    log("==> 答案内容与同题目上一次的答案不一致, 需要添加至链表首位.")
                    existAnswer.lastAnswerString = answerString
                    val tmpAnswer = StuAnswerForSubmitFlow(answer, answerString)
                    answerListForFlow.addFirst(tmpAnswer)
                }
            }
            log("==> ********************************************** <==")
            log("==> ")
        } else {
            log("==> 答案为空, 不做处理, return.")
            log("==> ********************************************** <==")
            log("==> ")
            return false
        }
        return true
    }

    /**
     * Runs a non-forced check only when addToFlowList returned true.
     */
    fun addToFlowListWithCheck(answerString: String?) {
        val canSubmit = addToFlowList(answerString)
        if (canSubmit) {
            submitAnswerFlowWithCheck()
        }
    }

    /**
     * Drains and uploads whatever is queued, whatever its count or type; with an empty list it
     * stops before reaching the executor.
     */
    fun forceSubmit() {
        submitAnswerFlowWithCheck(true)
    }

    private fun initDataFromDB() {
        if (!isFirst) {
            log("==> 非首次作答, 忽略 -> initDataFromDB")
            return
        }
        log("==> 初始化已答题目 <==")
        // Only the database read runs on the IO scheduler; the shared list and map are changed in
        // the subscriber on the main thread.
        Observable.create(Observable.OnSubscribe<List<StuAnswerForSubmitFlow>> {
            val completed = dao.completed2(examStudentId)
            log("==> 数据库存储的答案数量: ${completed.size}")
            val answerList = LinkedList<StuAnswerForSubmitFlow>()
            for (item in completed) {
                if (item == null) {
                    continue
                }
                val answers = gson.fromJson(item, StuAnswers::class.java)
                val hasContent = answers.answerList.any { it.isNullOrEmpty().not() }
                if (hasContent) {
                    answerList.add(StuAnswerForSubmitFlow(answers, item))
                } else {
                    log("==> 数据库存储的答案为默认的空答案模板, 不做处理, continue.")
                }
            }
            it.onNext(answerList)
            it.onCompleted()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                for (item in it) {
                    answerListForFlow.add(item)
                    answerMap[item.answer.questionId] = item
                }
                log("==> 初始化完成, 已记录答案条数: ${answerListForFlow.size}")
                //初始化完成后尝试检查提交, 避免漏提交的条目
                submitAnswerFlowWithCheck(true)
            }, {
                log("==> 初始化已答题目异常: $it")
            })
    }

    private fun submitAnswerFlowWithCheck(forceSubmit: Boolean = false) {
        if (!isFirst) {
            log("==> 非首次作答, 忽略 -> submitAnswerFlowWithCheck")
            return
        }
        log("==> ")
        log("==> ********************************************** <==")
        log("==> 准备检测是否需要提交流水")
        // The snapshot only feeds the decision; draining below reads answerListForFlow itself.
        val copyFlowList = ArrayList<StuAnswerForSubmitFlow>()
        copyFlowList.addAll(answerListForFlow)
        var canSubmit = false
        if (forceSubmit) {
            log("==> 满足提交流水条件: 强制提交")
            canSubmit = true
        } else if (copyFlowList.size >= strategyNum) {
            log("==> 满足提交流水条件: 数量足够")
            canSubmit = true
        } else {
            // A single Essay entry with a non-empty answer triggers a batch regardless of count.
            canSubmit = copyFlowList.any {
                var result = false
                if (it.answer.questionType == "Essay") {
                    val answerList = it.answer.answerList
                    if (answerList != null) {
                        val hasContent = answerList.any { answerString -> answerString.isNullOrEmpty().not() }
                        if (hasContent) {
                            result = true
                            log("==> 满足提交流水条件: 含有未提交的简答题")
                        }
                    }

                }
                return@any result
            }
        }
        if (!canSubmit) {
            log("==> 不满足提交流水条件, 待提交的流水数量为: ${copyFlowList.size}")
            log("==> ********************************************** <==")
            log("==> ")
            return
        } else {
            val submitAnswerSetString = ArrayList<String>()
            log("==> 准备提交的答案如下")
            // Empties the list from the tail, so the batch is ordered oldest first and the list is
            // already empty before the upload result is known.
            while (answerListForFlow.isNotEmpty()) {
                val item = answerListForFlow.pollLast() ?: break
                val answerString = item.answerString
                submitAnswerSetString.add(answerString)
                log("==> $answerString")
            }
            log("==> 准备提交流水: 待提交的流水数量为: ${submitAnswerSetString.size}")
            if (submitAnswerSetString.isEmpty()) {
                log("==> 待提交的流水数量为0, 不需要提交.")
                return
            }
            try {
                flowSubmitExecutor.execute {
                    submit(submitAnswerSetString)
                    log("==> ********************************************** <==")
                    log("==> ")
                }
            } catch (r: RejectedExecutionException) {
                log("==> 流水正在提交, 当前请求被忽略.")
                log("==> ********************************************** <==")
                log("==> ")
            } catch (e: Exception) {
                log("==> 提交流水发生错误: $e")
                log("==> ********************************************** <==")
                log("==> ")
            }
        }
    }

    private fun submit(answerSet: List<String>) {
        if (!isFirst) {
            log("==> 非首次作答, 忽略 -> submitAnswerFlowWithCheck")
            return
        }
        if (answerSet.isEmpty()) {
            return
        }
        val answerSetFinal = LinkedHashSet<String>()
        answerSetFinal.addAll(answerSet)
        val stuAnswerList = ArrayList<StuAnswers>()
        for (item in answerSet) {
            val itemObj = try {
                gson.fromJson(item, StuAnswers::class.java)
            } catch (t: Throwable) {
                null
            }
            if (itemObj == null) {
                continue
            }
            //当答案为空时, 不提交该题
            if (isSubjective(itemObj.questionType)) {
                // Fill and Essay entries with a null or empty answerList, or only empty elements,
                // are left out of stuAnswerList; other types go through even when empty.
                val answerList = itemObj.answerList
                if (answerList.isNullOrEmpty()) {
                    answerSetFinal.remove(item)
                    continue
                } else {
                    if (answerList.all { it.isNullOrEmpty() }) {
                        answerSetFinal.remove(item)
                        continue
                    }
                }
            }

            val tq = itemObj.questionType
            try {
                if (answerOrder == "2" || answerOrder == "3") {
                    if (tq == "Choice"
                        || tq == "MultiChoice"
                        || tq == "Group1"
                        || tq == "Group2"
                        || tq == "Group3"
                    ) {
                        // Entries whose questionId has no subject in subjectMap are left out of
                        // the upload.
                        val subject = subjectMap[itemObj.questionId]
                        if (subject != null) {
                            val realAnswers = ArrayList<String>()
                            itemObj.answerList.forEach {
                                // Each answer is turned by AppUtils.getIndex into a position in
                                // the subject's choiceList. The option text at that position is
                                // looked up in choiceListCopy, and AppUtils.getABC maps that index
                                // to the uploaded value; text missing from choiceListCopy gives
                                // -1.
                                val selectIndex = AppUtils.getIndex(it)
                                val selectContent = subject.choiceList[selectIndex]
                                val rawOrderIndex = subject.choiceListCopy[selectContent] ?: -1
                                val rawOrderString = AppUtils.getABC(rawOrderIndex)
                                realAnswers.add(rawOrderString)
                            }
                            // Only Choice and MultiChoice results are sorted; Group types keep the
                            // order in which they were answered.
                            if (tq == "Choice" || tq == "MultiChoice") {
                                realAnswers.sort()
                            }
                            itemObj.answerList = realAnswers
                            itemObj.studentAnswer = itemObj.answerList
                            stuAnswerList.add(itemObj)
                        }
                    } else {
                        itemObj.studentAnswer = itemObj.answerList
                        stuAnswerList.add(itemObj)
                    }
                } else {
                    // For other answerOrder values, MultiChoice and Group3 answers are sorted in
                    // place, and every other type keeps its order.
                    if (tq == "MultiChoice" || tq == "Group3") {
                        itemObj.answerList.sort()
                    }
                    itemObj.studentAnswer = itemObj.answerList
                    stuAnswerList.add(itemObj)
                }

            } catch (e: Throwable) {
                // Only the entry that threw, for example on an index outside choiceList, is
                // dropped; the rest of the batch is still sent.
                log("==> AnswerFlowController.submit ==> 处理流水异常: $e")
            }
        }
        // The request is sent even when every entry was filtered out and stuAnswerList is empty.
        log("==> 提交流水: 答案数量为: ${stuAnswerList.size}")
        val param = WorkFlowParam()
        param.examId = homeworkId
        param.studentId = Constants.getUserId()
        param.answerClientTime = dateFormat.format(Date())
        param.examStudentId = examStudentId
        param.stuAnswerList = stuAnswerList
        val json = gson.toJson(param)
        val api = NetworkService.getInstance().api
        // The WorkFlowParam JSON is encrypted with AESUtil and sent asynchronously; the executor
        // thread does not wait for the reply.
        api.saveWorkFlow(AESUtil.encrypt(json)).enqueue(object : Callback<ResultVo> {
            override fun onFailure(call: Call<ResultVo>, t: Throwable) {
                log("==> 流水提交失败, 重新加入待提交列表: $t")
                // Put back at the tail in the original order, so they stay the oldest entries.
                for (item in answerSet.asReversed()) {
                    // Strings that no longer parse are not re-queued, and each re-queued string
                    // gets a fresh entry that is not stored in answerMap.
                    runCatching { gson.fromJson(item, StuAnswers::class.java) }.getOrNull()?.let {
                        answerListForFlow.addLast(StuAnswerForSubmitFlow(it, item))
                    }
                }
            }

            override fun onResponse(call: Call<ResultVo>, response: Response<ResultVo>) {
                // A null body ends here with no re-queue and no callback, and a result other than
                // 0 or 1 is ignored as well.
                val resultVo = response.body() ?: return
                if (resultVo.result == 1) {
                    log("==> 流水提交成功")
                } else if (resultVo.result == 0) {
                    // A result of 0 passes the server's code to the owner, and the batch is not
                    // re-queued.
                    submitErrorCallback.onAnswerFlowSubmitFailed(resultVo.code)
                }
            }
        })
    }

    /**
     * Only Fill and Essay count, and a null type counts as not subjective.
     */
    private fun isSubjective(type: String?): Boolean {
        if (type == null) {
            return false
        }
        return (type == "Fill" || type == "Essay")
    }

    fun log(message: String) {
    }

    /**
     * Implemented by the owner and called only when the server answers with result 0.
     */
    interface AnswerFlowSubmitErrorCallback {
        fun onAnswerFlowSubmitFailed(errorCode: Int)
    }
}
