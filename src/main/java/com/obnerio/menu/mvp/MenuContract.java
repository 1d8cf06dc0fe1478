package com.obnerio.menu.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.mine.bean.LogoInfo;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

/**
 * Contract of the side menu: uploading a new avatar.
 */
public interface MenuContract {
    interface View extends IBaseView {
        /**
         * The avatar was stored; logo is its path on the server.
         */
        void updateHead(String logo);
    }

    interface Model extends IBaseModel {
        Disposable uploadHead(String userName, String base64, SimpleCallBack<LogoInfo<String>> callBack);
    }
}
