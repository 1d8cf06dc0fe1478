/*
 * Wraps a material-design Slider so callers set and receive decimal values as strings while the
 * slider itself works in integer hundredths. setMax should come before setValue, because setValue
 * clamps to the stored maximum, which starts at zero. User moves come back through the nested
 * listener, snapped down to a multiple of 0.5, or as the exact maximum at the top end.
 */
package com.tortetec.exam.teacher.view.slider;

import com.gc.materialdesign.views.Slider;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SliderDelegate implements Slider.OnValueChangedListener {

    private final Slider slider;
    private BigDecimal decimalMax = BigDecimal.ZERO;
    private final BigDecimal hundred = new BigDecimal("100");
    private OnValueChangedListener listener;


    public SliderDelegate(Slider slider) {
        this.slider = slider;
        this.slider.setOnValueChangedListener(this);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setMax(String max) {
        if (slider == null) {
            return;
        }
        // Scaling by 100 keeps two decimal places: "2.5" becomes 250, and intValue drops any
        // further digits.
        decimalMax = new BigDecimal(max).multiply(hundred);
        slider.setMax(decimalMax.intValue());
    }

    public void setValue(String value) {
        if (slider == null) {
            return;
        }
        // The delegate's own listener is detached so that a programmatic set is not reported back
        // to the caller as a user change.
        slider.setOnValueChangedListener(null);
        BigDecimal decimalValue = new BigDecimal(value).multiply(hundred);
        slider.setValue(Math.min(decimalValue.intValue(), decimalMax.intValue()));
        slider.setOnValueChangedListener(this);
    }


    @Override
    public void onValueChanged(int i) {
        if (listener == null) {
            return;
        }
        // At the top end the exact maximum is reported, so 250 gives "2.5" even when the maximum
        // is not a 0.5 step.
        if (i == decimalMax.intValue()) {
            listener.onValueChanged(decimalMax
                    .divide(hundred, 2, RoundingMode.DOWN)
                    .stripTrailingZeros()
                    .toPlainString());
            return;
        }
        if (i < 50) {
            listener.onValueChanged("0");
            return;
        }
        // Round down to the nearest multiple of 0.5
        String iStr=String.valueOf(i);
        // Worked example: i = 274 divides down to 27, the loop steps to 25, and the result is
        // reported as "2.5".
        int temp=new BigDecimal(iStr).divide(BigDecimal.TEN, 0, RoundingMode.DOWN).intValue();
        for (; temp % 5 != 0; ) {
            temp=temp-1;
        }

        listener.onValueChanged(new BigDecimal(String.valueOf(temp)).divide(BigDecimal.TEN, 1, RoundingMode.DOWN)
                .stripTrailingZeros()
                .toPlainString());
    }

    public interface OnValueChangedListener {
        void onValueChanged(String value);
    }
}
