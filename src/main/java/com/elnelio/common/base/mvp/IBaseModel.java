package com.elnelio.common.base.mvp;

/**
 * Marker of the models that presenters create in createModule().
 */
public interface IBaseModel {
}
