package com.obnerio.course.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog that picks a date (and, with showSpecificTime, an hour and minute) between a start and
 * an end time, given and handed back as "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd").
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);

        void show();

        void dismiss();
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    private boolean specificTime;
    private boolean loop;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.start = parse(startDate);
        this.end = parse(endDate);
    }

    private static Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                c.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
                return c;
            } catch (ParseException | NullPointerException e) {
                // try the next form
            }
        }
        return c;
    }

    public void showSpecificTime(boolean show) {
        specificTime = show;
    }

    /** Whether the wheels wrap around; this picker's fields have no wheels to wrap. */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    public void show(String time, String title) {
        Calendar at = parse(time);
        if (at.before(start)) {
            at = start;
        } else if (at.after(end)) {
            at = end;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Both pickers are spinners (the date's plain style, the clock with no style), which fit a phone
        // screen in a scrolling view and leave the dialog its own OK and Cancel below them.
        final DatePicker date = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        date.setMinDate(start.getTimeInMillis());
        date.setMaxDate(end.getTimeInMillis());
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        layout.addView(date);
        final TimePicker clock = new TimePicker(context, null, 0, 0);
        clock.setIs24HourView(true);
        clock.setHour(at.get(Calendar.HOUR_OF_DAY));
        clock.setMinute(at.get(Calendar.MINUTE));
        if (specificTime) {
            layout.addView(clock);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String picked = String.format(Locale.CHINA, "%04d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDayOfMonth());
                    if (specificTime) {
                        picked += String.format(Locale.CHINA, " %02d:%02d", clock.getHour(), clock.getMinute());
                    }
                    handler.handle(picked);
                }).create();
        dialog.setOnDismissListener(d -> handler.dismiss());
        dialog.show();
        handler.show();
    }
}
