/*
 * Holds analytics event IDs for app pages and buttons and sends events through MobclickAgent.
 */
package com.common.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengEventUtil {
    public final static String EVENT_SHOP_TAB = "com.jxzs.shoptab";  //售卖课程页面
    public final static String EVENT_TK_TAB = "com.jxzs.tktab";//题库页面
    public final static String EVENT_COURSE_TAB = "com.jxzs.coursetab";    //已购课程页面
    public final static String EVENT_ZENGZHI_TAB = "com.jxzs.zengzhitab"; //增值服务页面
    public final static String EVENT_SHOP_COURSE = "com.jxzs.course";    //课程详情页面
    public final static String EVENT_COURSE_CATALOG = "com.jxzs.coursecatalog";    //课程目录页面
    public final static String EVENT_BUY = "com.jxzs.buy";    //购买按钮点击
    public final static String EVENT_ORDER = "com.jxzs.order";    //订单结算
    public final static String EVENT_PAY_SUCC = "com.jxzs.paysucc";   //支付成功页面
    public final static String EVENT_AUDITION = "com.jxzs.audition";   //试听页面

    /**
     * A null params map sends the event ID alone; otherwise the map's key-value pairs are attached
     * as event attributes, so callers pass null rather than an empty map when there is nothing to
     * attach.
     */
    public static void addEvent(Context ctx, String id, Map<String, String> params) {
        if (params == null){
            MobclickAgent.onEvent(ctx, id);
        }else{
            MobclickAgent.onEvent(ctx, id, params);
        }
    }
}
