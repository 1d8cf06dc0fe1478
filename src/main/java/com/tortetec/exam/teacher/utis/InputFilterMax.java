package com.tortetec.exam.teacher.utis;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Desc 设置输入框最大值和最小值的过滤器
 */
public class InputFilterMax implements InputFilter {
    private int min, max;
    /**
     * Only the int constructor sets context for the toasts.
     */
    private Context context;

    public InputFilterMax(int min, int max, Context context) {
        this.min = min;
        this.max = max;
        this.context = context;
    }

    public InputFilterMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        try {
            // Assumes the new text is appended at the end: dest "12" plus "0" reads as 120. With
            // min 10, typing "1" first reads as 1 and is kept, as more digits can still reach the
            // range; a leading 0 is not. Text that does not parse, empty included, is rejected.
            int input = Integer.parseInt(dest.toString() + source.toString());
            if (input > max) {
                if (context != null) {
                    Toast.makeText(context, "最大时间不能超过" + max + "分钟", Toast.LENGTH_SHORT).show();
                }
                return "";
            } else if (input < min) {
                if (input > 0 && canReachRange(input)) {
                    return null;
                }
                if (context != null) {
                    Toast.makeText(context, "答题时长不能少于" + min + "分钟", Toast.LENGTH_SHORT).show();
                }
                return "";
            } else {
                if (isInRange(min, max, input)) {
                    return null;
                }
            }
        } catch (NumberFormatException nfe) {
        }
        return "";
    }

    /**
     * 判断是否在给定的区间段内
     *
     * @param a 起始值
     * @param b 结束值
     * @param c 比较值
     * @return 是否在区间内
     */
    private boolean isInRange(int a, int b, int c) {
        // Accepts the bounds in either order.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    private boolean canReachRange(int input) {
        long low = input, high = input;
        for (int i = 0; i < 10 && low <= max; i++) {
            low = low * 10;
            high = high * 10 + 9;
            if (high >= min && low <= max) {
                return true;
            }
        }
        return false;
    }
}
