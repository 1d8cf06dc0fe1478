/*
 * Pairs the third-party binding screen, which is told when binding succeeds, with a presenter that
 * starts the bind-and-login request.
 */
package com.obnerio.bind.mvp;

import com.elnelio.common.base.mvp.IBaseView;

public interface ThirdBindContract {

    interface View extends IBaseView {
        void bindSuccess();
    }

    interface Presenter {
        void startLoginByThirdPart(String platCode, String openId, String token, String bindType, String loginId,
                                   String password, String userInfo);
    }
}
