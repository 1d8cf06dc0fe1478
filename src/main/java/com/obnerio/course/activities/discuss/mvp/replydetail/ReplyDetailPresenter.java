/*
 * Drives the reply-detail screen by calling the model with the logged-in user's name, showing a
 * loading indicator for the life of each request and reporting results to the view on the main
 * thread. getReplyDetail also rewrites the reply content off the main thread into a full HTML
 * page: it reads an asset template, appends attachment cells, a reply-count header and one block
 * per sub-reply, and puts the result in place of the template placeholder. In each handler, error
 * code 1005 shows the timeout string and any other error the generic request-error string.
 * Subscriptions are bound to the view lifecycle through bindLifecycle().
 */
package com.obnerio.course.activities.discuss.mvp.replydetail;

import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.ReplyDetailBean;
import com.obnerio.course.activities.discuss.bean.ReplyInfoBean;
import com.obnerio.course.activities.discuss.bean.ResBean;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ReplyDetailPresenter extends BasePresenter<ReplyDetailContract.Model, ReplyDetailContract.View> implements ReplyDetailContract.Presenter {
    @Override
    protected ReplyDetailContract.Model createModule() {
        return new ReplyDetailModel();
    }

    @Override
    public void start() {

    }

    /**
     * String.valueOf turns a null field into the text "null", and htmlEncode escapes characters
     * such as <, > and quotes, so server values cannot close the attributes or elements they are
     * placed in.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void getReplyDetail(String id, String replyId, boolean hasDeletePermission, boolean hasAdminDeletePermission) {
        try {
            // A missing login user, or the null Observable the model returns after a failure,
            // throws here and is only printed by the outer catch.
            getModule().replyDetail(id, replyId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap((Function<BaseResult<ReplyDetailBean>, ObservableSource<BaseResult<ReplyDetailBean>>>) result -> {
                        // Only result 1 is rewritten; any other result passes through unchanged
                        // and is handled in onNext.
                        if (result.getResult() == 1) {
                            try {
                                String content = result.getData().getReplyContent();
                                // With empty content nothing is built, so the view gets the empty
                                // content and no sub-reply HTML.
                                if (!StringUtils.isEmpty(content)) {
                                    // The template must contain the literal "{{ replyContent }}";
                                    // if it does not, replace leaves the template as it is and the
                                    // built HTML is dropped.
                                    InputStream is = getContext().getAssets().open("reply_detail.html");
                                    String htmlContent = FileUtils.inputStream2String(is);

                                    StringBuffer sb = new StringBuffer();
                                    // The reply content goes in as-is, while every field appended
                                    // below passes through escapeHtml.
                                    sb.append(content);

                                    if (result.getData().getReslist() != null && result.getData().getReslist().size() > 0) {
                                        for (ResBean resource: ((ReplyDetailBean) result.getData()).getReslist()) {
                                            // Each attachment becomes one clickable cell carrying
                                            // its path, name and id in data attributes.
                                            sb.append(String.format("<div class=\"attach-cell\" data-url=\"%s\" data-title=\"%s\" data-id=\"%s\">", escapeHtml(resource.getPath()), escapeHtml(resource.getName()), escapeHtml(resource.getId())));

                                            // The icon follows the filetype string: "docx" gets
                                            // the Word icon, "pdf" the PDF icon, and any other
                                            // type, such as "zip", leaves imgPath null so no img
                                            // tag is written.
                                            String imgPath = null;
                                            if (StringUtils.equals(resource.getFiletype(), "doc") || StringUtils.equals(resource.getFiletype(), "docx")) {
                                                imgPath = "file:///android_asset/icon_discuss_res_word.png";
                                            } else if (StringUtils.equals(resource.getFiletype(), "xls") || StringUtils.equals(resource.getFiletype(), "xlsx")) {
                                                imgPath = "file:///android_asset/icon_discuss_res_xls.png";
                                            } else if (StringUtils.equals(resource.getFiletype(), "ppt") || StringUtils.equals(resource.getFiletype(), "pptx")) {
                                                imgPath = "file:///android_asset/icon_discuss_res_ppt.png";
                                            } else if (StringUtils.equals(resource.getFiletype(), "pdf")) {
                                                imgPath = "file:///android_asset/icon_discuss_res_pdf.png";
                                            }

                                            if (!StringUtils.isEmpty(imgPath)) {
                                                sb.append(String.format("<img class=\"attach-icon\" src=\"%s\"/>", imgPath));
                                            }

                                            sb.append(String.format("<span class=\"attach-name\">%s</span></div>", escapeHtml(resource.getName())));
                                        }
                                    }

                                    // The header shows the sub-reply count before "回复>": a null or
                                    // empty list gives just "回复>", three sub-replies give "3回复>".
                                    sb.append(String.format("<div class=\"reply-sepline\"></div><div class=\"reply-action\"> <div class=\"reply-action-control\"> <span id=\"replys-reply-action\">%s回复></span></div>", (result.getData().getReplylist() == null || result.getData().getReplylist().size() == 0 ? "" : result.getData().getReplylist().size())));

                                    if (result.getData().getReplylist() != null && result.getData().getReplylist().size() > 0) {
                                        for (ReplyInfoBean reply : ((ReplyDetailBean) result.getData()).getReplylist()) {
                                            String deleteButton = "";
                                            // A delete link appears when either permission flag is
                                            // set or when the sub-reply was added by the current
                                            // user.
                                            if (hasDeletePermission || hasAdminDeletePermission || StringUtils.equals(reply.getAdduser(), UserService.getInstance().getLoginUser().getUserName())) {
                                                // data-rid identifies the sub-reply and
                                                // data-parentid the reply shown on this screen.
                                                deleteButton = String.format("<div class=\"reply-l2-actions\"><span class=\"reply-l2-actions-del\" data-rid=\"%s\" data-parentid=\"%s\">删除</span></div> ", escapeHtml(reply.getReplyid()), escapeHtml(result.getData().getReplyID()));
                                            }
                                            // The name cell shows adduser alone when realname is
                                            // empty; otherwise realname followed by "&nbsp;回复：",
                                            // e.g. a realname of "Li" renders as "Li&nbsp;回复："
                                            // before the content.
                                            sb.append(String.format("<div class=\"reply-l2\" data-rid=\"%s\"> <div class=\"reply-l2-content\"> <span class=\"reply-l2-name\">%s</span>%s </div> <div class=\"reply-l2-time\"><span>%s</span></div>%s</div>",
                                                    escapeHtml(reply.getReplyid()), StringUtils.isEmpty(reply.getRealname()) ? escapeHtml(reply.getAdduser()) : (escapeHtml(reply.getRealname()) + "&nbsp;回复："), escapeHtml(reply.getContent()), escapeHtml(reply.getAddtime()), deleteButton));
                                        }
                                    }
                                    String tmpContent = htmlContent.replace("{{ replyContent }}", sb.toString());
                                    // The view receives the complete page through getReplyContent,
                                    // not the raw content.
                                    result.getData().setReplyContent(tmpContent);
                                }
                            } catch (Exception ex) {
                                // A failure here, such as a missing asset, is only printed, and
                                // the result still goes on with its content unchanged.
                                ex.printStackTrace();
                            }
                        }
                        return Observable.just(result);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ReplyDetailBean>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 maps to the timeout string; every other ApiException gets
                            // the generic request-error string.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ReplyDetailBean> result) {
                            super.onNext(result);
                            // On any result other than 1 the view is not told of the failure; it
                            // only sees the server message as a toast, when there is one.
                            if (result.getResult() == 1) {
                                getView().showData(result.getData());
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void delReply(String id, int delLevel) {
        try {
            getModule().delReply(id, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            // The server message is shown whether the deletion succeeded or not.
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                            if (result.getResult() == 1) {
                                // Loading is hidden before delReplySuccess runs, ahead of the
                                // second dismissLoading from doFinally.
                                dismissLoading();
                                // The id and delLevel passed in by the caller are handed back
                                // unchanged, so the view can tell which item and level to remove.
                                getView().delReplySuccess(id, delLevel);
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void sendReply(String circleId, String infoId, String content, String replyId, String replyAdduser, String appId) {
        try {
            // replyId and replyAdduser name the reply being answered; the current user's name goes
            // last as the author.
            getModule().sendReply(circleId, infoId, content, replyId, replyAdduser, appId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                            // Only result 1 calls sendReplySuccess; other results show at most the
                            // server message.
                            if (result.getResult() == 1) {
                                getView().sendReplySuccess();
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
