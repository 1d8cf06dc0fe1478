/*
 * Response result carrying a list of device items; because the field is named List, the accessors
 * write out java.util.List to reach the type.
 */
package com.rw.learning.platform.model;

import com.rw.learning.network.mode.BaseResult;

import java.util.List;

public class DeviceInfo<T> extends BaseResult<T> {
    private List<DevicemanagerItemBean> List;

    public java.util.List<DevicemanagerItemBean> getList() {
        return List;
    }

    public void setList(java.util.List<DevicemanagerItemBean> list) {
        List = list;
    }
}
