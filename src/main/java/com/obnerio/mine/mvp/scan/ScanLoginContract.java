/*
 * Declares the QR scan-to-login flow: the model posts the scanned code with an access token and
 * type, the presenter submits it, and the view can close itself or take the scanByLogot path.
 */
package com.obnerio.mine.mvp.scan;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.ScanResultBean;

import io.reactivex.Observable;

public interface ScanLoginContract {
    interface View extends IBaseView {

        void finishActivity();

        void scanByLogot();
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<ScanResultBean>> scanQRCode(String accessToken, String qrCode, String type);
    }

    interface Presenter {
        void scanQrcode(String accessToken, String qrCode, String type);
    }
}
