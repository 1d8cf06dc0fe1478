package com.elnelio.unity;

public class NumberUtils {


    public final static float FLOAT_EPSILON = 0.001f;
    public final static double DOUBLE_EPSILON = 0.001;


    /**
     * 比较两个浮点数是否相等
     *
     * @param left  左值
     * @param right 右值
     * @return 是否相等
     */
    public static boolean isEqual(float left, float right) {
        return isEqual(left, right, FLOAT_EPSILON);
    }

    public static boolean isEqual(float x, float y, float epsilon) {
        return Float.compare(x, y) == 0 ? true : Math.abs(x - y) <= epsilon;
    }

    /**
     * 比较两个双精浮点数是否相等
     *
     * @param left  左值
     * @param right 右值
     * @return 是否相等
     */
    public static boolean isEqual(double left, double right) {
        return isEqual(left, right, DOUBLE_EPSILON);
    }

    public static boolean isEqual(double x, double y, double epsilon) {
        return Double.compare(x, y) == 0 ? true : Math.abs(x - y) <= epsilon;
    }

    /**
     * 约束最值
     *
     * @param min   最小
     * @param value 值
     * @param max   最大
     * @return 约束结果
     */
    public static float clamp(float min, float value, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * 约束最值
     *
     * @param min   最小
     * @param value 值
     * @param max   最大
     * @return 约束结果
     */
    public static long clamp(long min, long value, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * 约束最值
     *
     * @param min   最小
     * @param value 值
     * @param max   最大
     * @return 约束结果
     */
    public static int clamp(int min, int value, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * 约束最值
     *
     * @param min   最小
     * @param value 值
     * @param max   最大
     * @return 约束结果
     */
    public static double clamp(double min, double value, double max) {
        return Math.max(min, Math.min(value, max));
    }
}
