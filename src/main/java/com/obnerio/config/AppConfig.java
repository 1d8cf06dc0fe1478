/*
 * Three shared string constants, each naming a tactic for a user with no bound account; the
 * trailing comments give their meanings.
 */
package com.obnerio.config;

public interface AppConfig {
    String NOBINDTACTICS_AUTOCREATE = "AutoCreate";//伪自动化创建实体账号
    String NOBINDTACTICS_BINDEXISTUSER = "BindExistUser";//跳转绑定实体账号
    String NOBINDTACTICS_REPORT = "Report";//只上报学习记录
}
