/*
 * Loads the video catalog of one book for display. loadData parses the book's video.xml on an IO
 * thread into a flat node list and copies the download progress stored locally for the logged-in
 * user onto matching nodes. It then recomputes ancestor check states through VideoUtil and hands
 * the list to the view on the main thread. Failures to find, open or parse the file are logged,
 * and an empty list is delivered instead.
 */
package com.obnerio.manage.mvp;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.DirectoryUtil;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;
import com.obnerio.manage.utils.VideoUtil;
import com.obnerio.utils.VideoParse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoPresenter extends BasePresenter<VideoContract.Model, VideoContract.View> implements VideoContract.Presenter {
    @Override
    public void loadData(final String BookID) {
        // Nothing runs until the chain below subscribes; the file read and the database query then
        // run on an IO scheduler thread.
        Observable.create(new ObservableOnSubscribe<List<VideoBean>>() {
            @Override
            public void subscribe( ObservableEmitter<List<VideoBean>> emitter) throws Exception {
                InputStream in = null;
                List<VideoBean> videoLists = null;
                VideoBean tempVideo = null;
                // The path is rootPath + separator + BookID + separator + "video.xml"; a null file
                // leaves videoLists null.
                File videoFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), File.separator + BookID + File.separator + "video.xml");
                if (videoFile != null) {
                    try {
                        in = new FileInputStream(videoFile);
                        videoLists = VideoParse.getInstance().readFromXml(in, BookID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Close errors are caught separately, so a failed close does not stop the
                        // empty-list fallback below.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (videoLists != null && videoLists.size() > 0) {
                    //找出每组同级节点的首个节点，用于向上更新父节点的选中状态
                    List<VideoBean> parentNodes = new ArrayList();
                    List<VideoBean> localVideoList = DatabaseHelper.getInstance().videoDao().getLocalVideoList(BookID, UserService.getInstance().getLoginUser().getUID());
                    // parentNodes gets the first node of every run of consecutive nodes that share
                    // one parent object (compared with !=), so each sibling group triggers a
                    // single upward update; parents P, P, Q keep the first and third nodes.
                    for (VideoBean node : videoLists) {
                        if (tempVideo == null) {
                            parentNodes.add(node);
                            tempVideo = node;
                        } else {
                            if (tempVideo.parent != node.parent) {
                                parentNodes.add(node);
                                tempVideo = node;
                            }
                        }
                        if (localVideoList != null && localVideoList.size() > 0) {
                            // The match relies on VideoBean.equals; the stored record supplies
                            // status and sizes for the parsed node.
                            int index = localVideoList.indexOf(node);
                            if (index != -1) {
                                VideoBean videoBean = localVideoList.get(index);
                                node.downLoadStatus = videoBean.downLoadStatus;
                                node.videoSize = videoBean.videoSize;
                                node.completeSize = videoBean.completeSize;
                                // Locally present videos become checked and locked (not
                                // clickable), so they cannot be reselected in the tree.
                                node.isCheck = true;
                                node.isClickalbe = false;
                                localVideoList.remove(videoBean);  //删除已经对比过的子节点
                            }
                        }
                    }
                    for (VideoBean node : parentNodes) {
                        // With false, a parent becomes clickable only when one of its children is
                        // clickable or unchecked.
                        VideoUtil.setParentNodeChecked(node, false);
                    }
                }
                // Guarantees the view never receives null.
                if (videoLists == null) {
                    videoLists = new ArrayList<VideoBean>();
                }
                emitter.onNext(videoLists);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VideoBean>>() {
                    @Override
                    public void accept(List<VideoBean> videoLists) throws Exception {
                        // Delivered on the main thread by observeOn.
                        getView().showData(videoLists);
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    protected VideoContract.Model createModule() {
        return null;
    }
}
