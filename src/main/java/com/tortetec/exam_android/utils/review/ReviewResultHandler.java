/*
 * Turns a ReviewResult into UI: refusals show a one-button notice, while allowed results either
 * call back at once or, for a group change, ask for confirmation first. The callback is the only
 * way control returns to the caller, and it may be null.
 */
package com.tortetec.exam_android.utils.review;

import android.app.Activity;

import com.tortetec.exam_android.popup.CommonCenterPopup;
import com.lxj.xpopup.XPopup;

/**
 * 回看校验结果--统一处理
 */
public class ReviewResultHandler {


    public interface OnAllowedCallback {
        /**
         * 允许继续后续操作
         */
        void onAllowed();

        /**
         * 完成考试后续操作
         */
        void onCompleted();
    }
    /**
     * 回看结果的统一处理
     */
    public static void handleReviewResult(Activity context, ReviewResult reviewResult, final OnAllowedCallback callback) {
        // Every disallowed result lands here whatever its code; the notice only closes and no
        // callback runs, so the candidate stays on the current question.
        if (!reviewResult.isAllow()) {
            //拦截
            CommonCenterPopup.Builder builder = new CommonCenterPopup.Builder();
            builder.withTitle("提示")
                    .withContent(reviewResult.getMsg())
                    .withPositiveButton("确认", (popup, v) -> popup.dismiss())
            ;
            CommonCenterPopup popup = builder.build(context);
            new XPopup.Builder(context)
                    .asCustom(popup)
                    .show();
        } else {
            // Code 0 means normalAllow, the only allowed result with that code.
            if (reviewResult.getCode() == 0) {
                if (callback != null) {
                    callback.onAllowed();
                }
            } else if (reviewResult.getCode() == ReviewResult.examCompleted.getCode()) {
                if (callback != null) {
                    callback.onCompleted();
                }
            } else if (reviewResult.getCode() == ReviewResult.typeChangeWarning.getCode()) {
                CommonCenterPopup.Builder builder = new CommonCenterPopup.Builder();
                builder.withTitle("提示")
                        .withContent(reviewResult.getMsg())
                        .withNegativeButton("否", (popup, v) -> popup.dismiss())
                        .withPositiveButton("是", (p, view) -> {
                            p.dismiss();
                            if (callback != null) {
                                callback.onAllowed();
                            }
                        })
                ;
                CommonCenterPopup popup = builder.build(context);
                new XPopup.Builder(context)
                        .asCustom(popup)
                        .show();
            }
        }
    }


}
