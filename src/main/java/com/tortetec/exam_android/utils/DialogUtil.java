/*
 * Builds and shows modal dialogs through static methods, most of which wire button, item or picker
 * callbacks to one of the listener interfaces declared at the end and show the dialog before
 * returning. One group uses the platform AlertDialog, DatePickerDialog and TimePickerDialog and
 * turns picked values into zero-padded strings. The other configures an IosAlertDialog through its
 * setters and often returns the shown instance to the caller. Most handlers call the listener
 * first and then report the click to the Sensors Data tracker, and the IosAlertDialog handlers
 * wrap the listener call in NBSActionInstrumentation enter and exit calls. The only shared state
 * is the static isfirst flag used by selectTime.
 */
package com.tortetec.exam_android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.TimePicker;

import com.tortetec.exam_android.view.IosAlertDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DialogUtil {

    /**
     * Set by selectTime before its date picker is shown and cleared by that picker's first date
     * callback, so any later date callback returns early; because it is static, every selectTime
     * dialog shares it and each new call resets it.
     */
    private static boolean isfirst;

    private DialogUtil() {
    }

    /**
     * Resolves messageId through the application context's resources and delegates to the String
     * overload, where the resolved text becomes the dialog message.
     */
    public static void confirm(Context context, int messageId, final ConfirmListener listener) {
        String title = context.getApplicationContext().getResources().getString(messageId);
        confirm(context, title, listener);
    }

    /**
     * Shows a cancelable yes/no AlertDialog with a fixed title and the info icon. listener.no runs
     * for the negative button and also for a cancel by back press or outside touch. A button click
     * dismisses rather than cancels, so each of the three exits reaches a single listener method.
     * The listener must be non-null.
     */
    public static void confirm(Context context, String title, final ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(title).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.yes();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.no();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.no();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }).setTitle("系统提示");

        builder.setIcon(android.R.drawable.ic_dialog_info);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a single-choice list loaded from a string-array resource with selectIndex pre-checked,
     * where -1 leaves no row checked. Tapping a row reports its index and text; for example, the
     * third row of {"A","B","C"} gives select(2, "C"). The dialog then closes at once, so it has
     * no confirm button. Cancelling calls no, and a null listener is tolerated.
     */
    public static void select(Context context, String title, int selectIndex, int arrayResourceId, final SelectItemListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] arrays = context.getApplicationContext().getResources().getStringArray(arrayResourceId);
        builder.setSingleChoiceItems(arrays, selectIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String check = arrays[i];
                if (listener != null) {
                    listener.select(i, check);
                }
                // Tapping a single-choice row does not close an AlertDialog by itself, so the
                // handler dismisses it after notifying the listener.
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.no();
                }
            }
        }).setTitle(title);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same flow as the resource overload, but it takes the strings directly; arrays must be
     * non-null, and its entries are what select receives.
     */
    public static void select(Context context, String title, int selectIndex, final String[] arrays, final SelectItemListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(arrays, selectIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String check = arrays[i];
                if (listener != null) {
                    listener.select(i, check);
                }
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.no();
                }
            }
        }).setTitle(title);
        // This later call overrides the setCancelable(true) above, so back press and outside
        // touches do not close this dialog, and the cancel listener is not reached through them.
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens a date picker preset to today and reports the picked date as strings. The year is
     * unpadded, the month is converted from the picker's zero-based index and padded to two
     * digits, and the day is padded to two digits. The listener also gets these parts joined with
     * hyphens. No cancel listener is set, so the caller is not told about a cancel.
     */
    public static void selectDate(final Context context, final SelectDateListener listener) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int pickedYear, int monthIndex, int dayOfMonth) {
                        String year = "" + pickedYear;
                        String month = "" + (monthIndex + 1);
                        String day = "" + dayOfMonth;

                        // monthIndex is zero-based, so indexes 0 to 8 are months 1 to 9 and need a
                        // leading zero: index 2 gives "03", while index 10 keeps "11" from the
                        // default above.
                        if (monthIndex < 9) {
                            month = "0" + (monthIndex + 1);
                        }

                        // For example, day 5 becomes "05", so monthIndex 2 with day 5 reports the
                        // year followed by "-03-05".
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }
                        listener.select(year, month, day, year + "-" + month + "-" + day);
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelable(true);
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }

    /**
     * Chains two pickers. First a date picker preset to now; once a date is confirmed, a 24-hour
     * time picker opens. The listener receives year, month, day, hour and minute as strings, with
     * every part except the year padded to two digits. Cancelling either picker sends no callback.
     */
    public static void selectTime(final Context context, final SelectDateAndTimeListener listener) {
        // Reset before the picker is shown so that its first date callback is handled; a second
        // selectTime call made while an earlier picker is still open resets the same flag.
        isfirst = true;
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int pickedYear, int monthIndex, int dayOfMonth) {
                        // only react to the first date callback
                        if (!isfirst) {
                            return;
                        }
                        isfirst = false;
                        final String year = "" + pickedYear;
                        String month = "" + monthIndex;
                        String day = "" + dayOfMonth;

                        // Both branches add one to the zero-based index, so the value assigned
                        // just above is replaced: index 0 gives "01", 8 gives "09" and 11 gives
                        // "12".
                        if (monthIndex < 9) {
                            month = "0" + (monthIndex + 1);
                        } else {
                            month = "" + (monthIndex + 1);
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }
                        // Final copies are needed because month and day are reassigned above, and
                        // the anonymous time listener can capture only effectively final locals.
                        final String monthStr = month;
                        final String dayStr = day;
                        // The time picker is created only after a date is confirmed. It is preset
                        // from c, which still holds the time read when selectTime started, so its
                        // hour and minute can lag behind the moment the date was picked.
                        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                String hour = "" + hourOfDay;
                                String min = minute + "";
                                // For example, hour 7 and minute 5 become "07" and "05"; values of
                                // 10 and above keep their own digits.
                                if (hourOfDay < 10) {
                                    hour = "0" + hourOfDay;
                                }
                                if (minute < 10) {
                                    min = "0" + minute;
                                }
                                listener.select(year, monthStr, dayStr, hour, min);
                            }


                        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);

                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();


                    }
                }, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelable(true);
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }

    /**
     * Shows only a 24-hour time picker preset to the current time. The listener gets the raw hour
     * and minute plus their zero-padded "HH:mm" form; for example, 9 and 5 give "09:05". No cancel
     * callback is set.
     */
    public static void selectTimeOnly(Context context, final SelectTimeListener listener) {
        Calendar c = Calendar.getInstance();
        //添加时间
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                String hour = "" + hourOfDay;
                String min = minute + "";
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                }
                if (minute < 10) {
                    min = "0" + minute;
                }
                listener.select(hourOfDay, minute, hour + ":" + min);
            }


        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Shows a non-cancelable multi-choice list whose initial ticks come from defaultValues, and
     * reports the ticked texts and indexes only when the confirm button is pressed. Neither array
     * may be null, and defaultValues must be no longer than arrays, because the seeding loop
     * indexes arrays by its length.
     */
    public static void muilSelect(Context context, String title, final String[] arrays, boolean[] defaultValues, final MultiSelectListener listener) {
        // Raw lists kept in tick order, not row order: defaults {true,false,true} followed by
        // ticking row 1 give indexes [0, 2, 1] and the matching texts.
        final List strList = new ArrayList();
        final List indexList = new ArrayList();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Seeds both lists with the initially checked rows, so pressing confirm without touching
        // anything still reports them.
        for (int i = 0; i < defaultValues.length; i++) {
            if (defaultValues[i]) {
                strList.add(arrays[i]);
                indexList.add(i);
            }
        }
        builder.setMultiChoiceItems(arrays, defaultValues, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                if (b) {
                    strList.add(arrays[i]);
                    indexList.add(i);
                } else {
                    // Removes the first entry equal to this text, so when two rows share a text,
                    // the entry removed may be the one added for the other row.
                    strList.remove(arrays[i]);
                    // Boxing i selects List.remove(Object) rather than remove(int index). With
                    // indexes [0, 2], unticking row 2 leaves [0], whereas remove(2) would target
                    // position 2 and throw IndexOutOfBoundsException.
                    indexList.remove(new Integer(i));
                }
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }).setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.select(strList, indexList);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Configures an IosAlertDialog with the title, the message, cancelable set to true and the
     * edit-text and message visibility flags. It adds each button only when its label is non-null,
     * then shows the dialog and returns the shown instance. The positive handler reads
     * getEditTextContent() at click time and passes it to yes; onDismiss is not hooked up here.
     */
    public static IosAlertDialog showDialog(Context context, String title, String msg, String right, String left, boolean isShowEditText, boolean isShowMsg, final DialogSelectListener listener) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        builder.setTitle(title);
        builder.setMsg(msg);
        builder.setCancelable(true);
        builder.setIsShowEditText(isShowEditText);
        builder.setIsShowMsg(isShowMsg);
        // When both labels are null, no button is added and the listener is never called from this
        // dialog.
        if (left != null) {
            builder.setNegativeButton(left, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    listener.no();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (right != null) {
            builder.setPositiveButton(right, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    listener.yes(builder.getEditTextContent());
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        builder.show();
        return builder;
    }

    /**
     * Same setup as showDialog, but it takes an Activity, uses a fixed title and hands msg to
     * setMsg as an int rather than a String.
     */
    public static IosAlertDialog showIosDialog(Activity context, int msg, String right, String left, boolean isShowEditText, boolean isShowMsg, final DialogSelectListener listener) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        builder.setTitle("系统提示");
        builder.setMsg(msg);
        builder.setCancelable(true);
        builder.setIsShowEditText(isShowEditText);
        builder.setIsShowMsg(isShowMsg);
        if (left != null) {
            builder.setNegativeButton(left, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    listener.no();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (right != null) {
            builder.setPositiveButton(right, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    listener.yes(builder.getEditTextContent());
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        builder.show();
        return builder;
    }

    /**
     * Same setup as showDialog, plus a dismiss listener forwarding to listener.onDismiss; of the
     * methods here, this is the only one that calls onDismiss.
     */
    public static IosAlertDialog showIosDialog(Activity context, String title, String msg, String right, String left, boolean isShowEditText, boolean isShowMsg, final DialogSelectListener listener) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        builder.setTitle(title);
        builder.setMsg(msg);
        builder.setCancelable(true);
        builder.setIsShowEditText(isShowEditText);
        builder.setIsShowMsg(isShowMsg);
        if (left != null) {
            builder.setNegativeButton(left, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    listener.no();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (right != null) {
            builder.setPositiveButton(right, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    listener.yes(builder.getEditTextContent());
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onDismiss();
            }
        });

        builder.show();
        return builder;
    }

    /**
     * Shows a non-cancelable grid dialog. Item taps reach listener.onItemClick with the
     * AdapterView arguments unchanged. The commit label goes on the negative button and calls
     * commit, and the save label goes on the positive button and calls save. The listener must be
     * non-null.
     */
    public static IosAlertDialog showIosDialog(Activity context, boolean isGrid, final ListAdapter gridAdapter, final String save, final String commit, final FuncListener listener) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        builder.setCancelable(false);
        builder.setIsShowGridView(isGrid);
        builder.setGridAdapter(gridAdapter);
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                listener.onItemClick(adapterView, view, i, l);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        // The button set through setNegativeButton carries the commit label and triggers commit(),
        // not a cancel.
        builder.setNegativeButton(commit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.commit();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        builder.setPositiveButton(save, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.save();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Grid variant with a single positive button labelled commit whose click listener is null, so
     * FuncListener.commit and save are never called here; only item taps reach the listener.
     */
    public static IosAlertDialog showIosDialogNew(Activity context, boolean isGrid, final ListAdapter gridAdapter, final String commit, final FuncListener listener) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        builder.setCancelable(false);
        builder.setIsShowGridView(isGrid);
        builder.setGridAdapter(gridAdapter);
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                listener.onItemClick(adapterView, view, i, l);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        builder.setPositiveButton(commit, null);
        builder.show();
        return builder;
    }

    /**
     * Shows a message with one confirm button. Its handler only records the click for
     * instrumentation and tracking, so no caller code runs, and cancelability is left at the
     * IosAlertDialog default.
     */
    public static void alertIosDialog(Activity context, String title, String msg) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        builder.setTitle(title);
        builder.setMsg(msg);
        builder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        builder.show();
    }

    /**
     * Non-cancelable alert whose only exit is the confirm button, which calls listener.yes.
     */
    public static void alertIosDialog(Activity context, String title, String msg, final DialogAlertListener listener) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        builder.setTitle(title);
        builder.setMsg(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.yes();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Showing a dialog for a finishing activity fails with a window token error, so showing is
        // skipped in that case, and the caller then gets no yes callback.
        if (context != null && !context.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Non-cancelable two-button confirm. The title is set only when non-null, and a null label
     * falls back to a fixed confirm or cancel text. The positive button calls yes(null) rather
     * than passing edit-text content, and the negative button calls no.
     */
    public static void confirmIosDialog(Activity context, String title, String msg, String right, String left, final DialogSelectListener listener) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMsg(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(right == null ? "确定" : right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.yes(null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        builder.setNegativeButton(left == null ? "取消" : left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.no();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        builder.show();
    }

    /**
     * Same as confirmIosDialog, except that setPositiveButtonColor is given a fixed gray.
     */
    public static void confirmIosDialogNew(Activity context, String title, String msg, String right, String left, final DialogSelectListener listener) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMsg(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(right == null ? "确定" : right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.yes(null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        builder.setPositiveButtonColor(Color.parseColor("#cccccc"));
        builder.setNegativeButton(left == null ? "取消" : left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.no();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        builder.show();
    }

    /**
     * Swapped variant: the positive button defaults to the cancel text and calls no, while the
     * negative button defaults to the confirm text and calls yes(null), each with its own fixed
     * color. Callers passing right and left must follow that swap.
     */
    public static void confirmIosDialog2(Activity context, String title, String msg, String right, String left, final DialogSelectListener listener) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMsg(msg);

        builder.setCancelable(false);
        builder.setPositiveButton(right == null ? "取消" : right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.no();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        builder.setPositiveButtonColor(Color.parseColor("#22aafe"));
        builder.setNegativeButton(left == null ? "确定" : left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.yes(null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        builder.setNegativeButtonColor(Color.parseColor("#d81e06"));
        builder.show();
    }

    /**
     * Shows a cancelable input prompt. The edit text is shown and prefilled with value, and the
     * message is hidden. Confirm passes the current text to yes, cancel calls no, and the instance
     * is returned after show.
     */
    public static IosAlertDialog promptIosDialog(Activity context, String title, String value, final DialogSelectListener listener) {
        final IosAlertDialog builder = new IosAlertDialog(context).builder();
        builder.setEditTextContent(value);
        builder.setCancelable(true);
        builder.setIsShowEditText(true);
        builder.setIsShowMsg(false);
        builder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.yes(builder.getEditTextContent());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        builder.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.no();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        builder.show();
        return builder;
    }

    public interface PromptListener {
        void yes(String result);

        void no();
    }


    /**
     * Used by confirm, where no covers both the negative button and a cancel.
     */
    public interface ConfirmListener {
        void yes();

        void no();
    }

    /**
     * yes receives null from the confirmIosDialog variants and the edit-text content elsewhere;
     * onDismiss is called only by the titled showIosDialog overload.
     */
    public interface DialogSelectListener {
        void yes(String result);

        void no();

        void onDismiss();
    }

    /**
     * i is the tapped row's index into the shown array and val is its text; no is called on
     * cancel.
     */
    public interface SelectItemListener {
        void select(int i, String val);

        void no();
    }

    /**
     * month and day arrive one-based and zero-padded while year is unpadded, and date is year,
     * month and day joined with hyphens.
     */
    public interface SelectDateListener {
        void select(String year, String month, String day, String date);
    }

    /**
     * All parts are strings; month, day, hour and minute are zero-padded to two digits.
     */
    public interface SelectDateAndTimeListener {
        void select(String year, String month, String day, String hour, String minite);
    }


    /**
     * Both lists are in tick order, not row order, and include the initial defaults.
     */
    public interface MultiSelectListener {
        void select(List<String> list, List<Integer> indexs);
    }

    /**
     * hour and min are raw 24-hour values, and time is their zero-padded "HH:mm" form.
     */
    public interface SelectTimeListener {
        void select(int hour, int min, String time);
    }

    public interface DialogAlertListener {
        void yes();
    }

    /**
     * commit and save belong to the negative and positive buttons of the grid showIosDialog,
     * respectively.
     */
    public interface FuncListener {
        void commit();

        void save();

        void onItemClick(AdapterView<?> adapterView, View view, int i, long l);
    }
}
