// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http.subsciber;

import android.app.Dialog;

/** Gives the dialog that shows while a request runs. */
public interface IProgressDialog {
    Dialog getDialog();
}
