/*
 * Loads the 3D model catalog of one book for display. loadData reads the book's 3dmodel.xml under
 * the user's root path on an IO thread and parses it into a flat node list. It then overlays the
 * download state stored locally for the logged-in user and recomputes ancestor check states
 * through ModelUtil. The list is delivered to the view on the main thread, and the view receives
 * an empty list when the file is missing or cannot be parsed.
 */
package com.obnerio.manage.mvp;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.DirectoryUtil;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.manage.utils.ModelUtil;
import com.obnerio.utils.ModelParse;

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

public class ModelPresenter extends BasePresenter<ModelContract.Model, ModelContract.View> implements ModelContract.Presenter {

    @Override
    public void loadData(final String BookID) {
        // The body runs only once the chain below subscribes; subscribeOn moves the file and
        // database reads off the main thread.
        Observable.create(new ObservableOnSubscribe<List<CatalogModelInfo>>() {
            @Override
            public void subscribe( ObservableEmitter<List<CatalogModelInfo>> emitter) throws Exception {
                InputStream in = null;
                List<CatalogModelInfo> modelLists = null;
                CatalogModelInfo tempModel = null;
                // The path is rootPath + separator + BookID + separator + "3dmodel.xml"; a null
                // file skips parsing, so an empty list is emitted.
                File videoFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), File.separator + BookID + File.separator + "3dmodel.xml");
                if (videoFile != null) {
                    try {
                        in = new FileInputStream(videoFile);
                        modelLists = ModelParse.getInstance().readFromXml(in, BookID);
                    } catch (Exception e) {
                        // An open or parse failure is only logged and leaves modelLists null,
                        // which also ends in an empty list.
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                }
                if (modelLists != null && modelLists.size() > 0) {
                    //找出每组同级节点的首个节点，用于向上更新父节点的选中状态
                    List<CatalogModelInfo> parentNodes = new ArrayList();
                    List<CatalogModelInfo> localModelList = DatabaseHelper.getInstance().catalogModelDao().getLocalModelList(BookID, UserService.getInstance().getLoginUser().getUID());
                    // parentNodes takes the first node of each run of consecutive nodes whose
                    // parent is the same object, compared by reference, so each sibling group is
                    // propagated upward once; for parents P, P, Q the first and third nodes are
                    // kept.
                    for (CatalogModelInfo node : modelLists) {
                        if (tempModel == null) {
                            parentNodes.add(node);
                            tempModel = node;
                        } else {
                            if (tempModel.parent != node.parent) {
                                parentNodes.add(node);
                                tempModel = node;
                            }
                        }
                        if (localModelList != null && localModelList.size() > 0) {
                            // indexOf matches a parsed node to its stored record through
                            // CatalogModelInfo.equals.
                            int index = localModelList.indexOf(node);
                            if (index != -1) {
                                CatalogModelInfo videoBean = localModelList.get(index);
                                node.setDownLoadStatus(videoBean.getDownLoadStatus());
                                node.setSize(videoBean.getSize());
                                node.setCompleteSize(videoBean.getCompleteSize());
                                // A node already held locally is marked checked and not clickable,
                                // which the parent update treats as a locked child.
                                node.setCheck(true);
                                node.setClickalbe(false);
                                localModelList.remove(videoBean);  //删除已经对比过的子节点
                            }
                        }
                    }
                    for (CatalogModelInfo node : parentNodes) {
                        // Passing false lets the children alone decide the parent's state: the
                        // parent stays clickable only if some child is clickable or unchecked.
                        ModelUtil.setParentNodeChecked(node, false);
                    }
                }
                emitter.onNext(modelLists != null ? modelLists : new ArrayList<CatalogModelInfo>());

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CatalogModelInfo>>() {
                    @Override
                    public void accept(List<CatalogModelInfo> modelLists) throws Exception {
                        // Runs on the main thread because of observeOn above.
                        getView().showData(modelLists);
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    protected ModelContract.Model createModule() {
        return null;
    }
}
