// Stand-in for cn.iwgang CountdownView (library not served): counts down from the time given to start(),
// showing the chosen units (days, hours, minutes, seconds, milliseconds; the time above the first shown unit
// folds into it), and tells its listener when it reaches zero.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * The cn.iwgang CountdownView extends View and draws its time itself, but this stub is a TextView:
 * the whole time is one string set through setText, so its look comes from TextView's own text
 * attributes.
 */
public class CountdownView extends TextView {
    private boolean showDay = false, showHour = true, showMinute = true, showSecond = true, showMillisecond = false;
    private long endAt;
    private boolean running;
    private OnCountdownEndListener endListener;
    private final Runnable tick = this::tick;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    public void customTimeShow(boolean isShowDay, boolean isShowHour, boolean isShowMinute, boolean isShowSecond, boolean isShowMillisecond) {
        showDay = isShowDay;
        showHour = isShowHour;
        showMinute = isShowMinute;
        showSecond = isShowSecond;
        showMillisecond = isShowMillisecond;
        show(getRemainTime());
    }

    public void start(long millisecond) {
        removeCallbacks(tick);
        if (millisecond <= 0) {
            running = false;
            show(0);
            return;
        }
        endAt = SystemClock.elapsedRealtime() + millisecond;
        running = true;
        tick();
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public long getRemainTime() {
        return running ? Math.max(0, endAt - SystemClock.elapsedRealtime()) : 0;
    }

    private void tick() {
        long remain = Math.max(0, endAt - SystemClock.elapsedRealtime());
        show(remain);
        if (remain == 0) {
            running = false;
            if (endListener != null) endListener.onEnd(this);
            return;
        }
        postDelayed(tick, showMillisecond ? 10 : Math.min(1000, remain % 1000 == 0 ? 1000 : remain % 1000));
    }

    private void show(long ms) {
        long[] units = {ms / 86400000L, ms / 3600000L % 24, ms / 60000L % 60, ms / 1000L % 60, ms % 1000};
        long[] spans = {86400000L, 3600000L, 60000L, 1000L, 1L};
        boolean[] shown = {showDay, showHour, showMinute, showSecond, showMillisecond};
        StringBuilder text = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < units.length; i++) {
            if (!shown[i]) continue;
            long value = first ? ms / spans[i] : units[i];
            if (i == 0) {
                text.append(value).append("天");
                first = false;
                continue;
            }
            if (text.length() > 0 && !text.toString().endsWith("天")) text.append(i == 4 ? "." : ":");
            text.append(String.format(Locale.US, i == 4 ? "%03d" : "%02d", value));
            first = false;
        }
        setText(text);
    }
}
