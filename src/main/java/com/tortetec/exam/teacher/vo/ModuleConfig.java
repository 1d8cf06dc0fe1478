/*
 * Holds one flag telling whether the invigilation module is permitted.
 */
package com.tortetec.exam.teacher.vo;

public class ModuleConfig {
    public boolean appInvigilate;//是否有监考模块的权限
}
