/*
 * Serializable holder for facts about the device, the installed package and a few runtime checks;
 * it has no logic, and each field stays null or false until set.
 */
package com.tortetec.exam_android.param;

import java.io.Serializable;

public class MachineInfo implements Serializable {
    public String androidVersion;//安卓系统版本
    public String phoneBrand;//手机品牌
    public String phoneModel;//手机型号
    public String packageName;//该apk安装包名
    public String originApkPackageName;//原始apk安装包名
    public boolean hasSameUid;//是否具有相同UID
    public boolean localServerSocket;//是否已开启LocalSocket服务
    public boolean isRunningInEmulator;//是否运行在模拟器中
    public String filesDir;//安卓内部存储路径
}
