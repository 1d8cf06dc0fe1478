/*
 * Carries a count num together with an EventBusUtils reference.
 */
package com.tortetec.exam.teacher.entity;

import com.tortetec.exam.teacher.utis.EventBusUtils;

public class FinishWorkBean {

    public EventBusUtils eventBusUtils;

    public int num;
}
