/*
 * Builds and shows Android dialogs and reports the user's answer through the small listener
 * interfaces declared here. The dialogs are platform AlertDialog confirm, single-choice and
 * multi-choice lists, date and time pickers, and IosAlertDialog message, prompt and grid dialogs.
 * Each call builds a new dialog and wires anonymous handlers that forward to the listener.
 * Handlers then pass the click to SensorsDataAutoTrackHelper, and IosAlertDialog button handlers
 * also wrap the listener call in NBSActionInstrumentation enter and exit calls. Picked dates and
 * times come back as zero-padded strings. The only shared state is the static isfirst flag, which
 * selectTime uses to open a time picker after its date picker.
 */
package com.tortetec.exam.teacher.utis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Dialog工具类
 *
 */
public final class DialogUtil {
	/**
	 * Static guard for selectTime. Each selectTime call sets it to true and the first onDateSet
	 * clears it, so one call opens at most one time picker. Overlapping selectTime calls share
	 * this one flag.
	 */
	private static boolean isfirst;
	private DialogUtil() {

	}

	/**
	 * Looks up the message through the application context's resources and hands it to the String
	 * overload.
	 */
	public static void confirm(Context context, int msgId, final ConfirmListener listener) {
		String msg = context.getApplicationContext().getResources().getString(msgId);
		confirm(context, msg, listener);
	}

	/**
	 * listener is called without a null check, so it must be non-null. yes() runs for the positive
	 * button. no() runs for the negative button and also on cancel, which back or an outside touch
	 * can trigger because the dialog is cancelable.
	 */
	public static void confirm(Context context, String msg, final ConfirmListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.yes();
				// Tracking is recorded after the listener returns, so an exception in yes() would
				// skip it.
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.no();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.no();
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		}).setTitle("系统提示");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.create().show();
	}

	/**
	 * items is a string-array resource id and select is the index checked at start. Unlike
	 * confirm, listener may be null here because both callbacks check it.
	 */
	public static void select(Context context, String title, int select, int items, final SelectItemListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final String[] temp = context.getApplicationContext().getResources().getStringArray(items);
		builder.setSingleChoiceItems(temp, select, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the same array that was handed to the builder, so it always points
				// into temp.
				String str = temp[which];
				if (listener != null) {
					listener.select(which, str);
				}
				// A single-choice list does not dismiss itself on a tap, so the dialog is closed
				// here right after the selection is reported.
				dialog.dismiss();
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != listener) {
					listener.no();
				}
			}
		}).setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.create().show();
	}

	/**
	 * Same flow as the resource overload, but it takes the labels directly and is made
	 * non-cancelable further down.
	 */
	public static void select(Context context, String title, int select, final String[] items,
			final SelectItemListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(items, select, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String str = items[which];
				if (listener != null) {
					listener.select(which, str);
				}
				dialog.dismiss();
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != listener) {
					listener.no();
				}
			}
		}).setTitle(title);
		// Overrides the setCancelable(true) set in the chain above. Back and outside touches no
		// longer close this dialog, so a user leaves it by tapping an item.
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.create().show();
	}

	/**
	 * Opens on today's date. listener gets year, month and day strings plus a "year-MM-dd" string,
	 * and must be non-null.
	 */
	public static void selectDate(Context context, final SelectDateListener listener) {
		Calendar c = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String sYear, sMonth, sDay, sFull;
				sYear = year + "";
				// DatePicker months are zero-based, so one is added before formatting.
				sMonth = (monthOfYear + 1) + "";
				sDay = dayOfMonth + "";

				// monthOfYear below 9 means a shown month of 1 to 9, which gets a leading zero.
				// For example, monthOfYear 2 becomes "03", while monthOfYear 9 becomes "10"
				// unpadded.
				if (monthOfYear < 9) {
					sMonth = "0" + (monthOfYear + 1);
				}
				// Days below 10 are padded, so day 5 becomes "05" and the full string ends
				// "-03-05" in the example above.
				if (dayOfMonth < 10) {
					sDay = "0" + dayOfMonth;
				}
				sFull = sYear + "-" + sMonth + "-" + sDay;
				listener.select(sYear, sMonth, sDay, sFull);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 *
	 *  年月日时分
	 */
	public static void selectTime(final Context context, final SelectDateAndTimeListener listener) {
		// Re-arms the guard so this call's date callback may open the time picker. listener fires
		// only after both the date and the time are set.
		isfirst=true;
		Calendar c = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Any onDateSet after the first, until selectTime runs again, returns here so a
				// second time picker is not stacked.
				if (!isfirst) {
					return;
				}
				isfirst=false;
				String sYear, sMonth, sDay;
				sYear = year + "";
				sMonth = monthOfYear+1 + "";
				sDay = dayOfMonth + "";

				if (monthOfYear < 9) {
					sMonth = "0" + (monthOfYear + 1);
				}
				if (dayOfMonth < 10) {
					sDay = "0" + dayOfMonth;
				}
				// sYear, sMonth and sDay are reassigned above, so final copies are needed for the
				// inner time listener to capture them.
				final String finalYear = sYear;
				final String finalMonth = sMonth;
				final String finalDay = sDay;
				// The time picker starts at the hour and minute read when selectTime was called,
				// not when the date was set, and uses 24-hour mode.
				TimePickerDialog dialog2= new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
						String minuteStr, shByNum;
						minuteStr = minute + "";
						shByNum = hourOfDay + "";

						// Hour and minute are padded to two digits, so 7:05 reaches the listener
						// as "07" and "05".
						if (hourOfDay < 10) {
							shByNum = "0" + hourOfDay;
						}
						if (minute < 10) {
							minuteStr = "0" + minute;
						}
						listener.select(finalYear,finalMonth,finalDay,shByNum,minuteStr);
					}
				}, c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE), true);

				dialog2.setCancelable(true);
				dialog2.setCanceledOnTouchOutside(true);
				dialog2.show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 *
	 * 选择时间
	 * @param context
	 * @param listener
	 */
	public static void selectTimeOnly(Context context, final SelectTimeListener listener) {
		// Initial time comes from the current clock, and the picker opens in 24-hour mode.
		Calendar c = Calendar.getInstance();
		TimePickerDialog dialog= new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String minuteStr, shByNum;
				minuteStr = minute + "";
				shByNum = hourOfDay + "";

				if (hourOfDay < 10) {
					shByNum = "0" + hourOfDay;
				}
				if (minute < 10) {
					minuteStr = "0" + minute;
				}
				// Sends the raw integers and an "HH:mm" string. Hour 9 and minute 30 give "09:30".
				listener.select(hourOfDay,minute, shByNum + ":" + minuteStr);
			}
		}, c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE), true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * 多选对话框
	 * 
	 * 
	 */
	public static void muilSelect(Context context, String title, final String[] items, boolean[] select,
			final MultiSelectListener listener) {
		// These lists are seeded from select and then edited on each tap. items must have at least
		// select.length entries because items[i] is read for every checked index.
		final List<Integer> indexList = new ArrayList<Integer>();
		final List<String> strList = new ArrayList<String>();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Seeds the lists in index order from the initially checked flags. Example: select {false,
		// true, true} gives indexList [1, 2].
		for (int i = 0; i < select.length; i++) {
			if (select[i]) {
				strList.add(items[i]);
				indexList.add(i);
			} 
		}
		builder.setMultiChoiceItems(items, select, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if (isChecked) {
					strList.add(items[which]);
					indexList.add(which);
				} else {
					// List.remove(Object) drops the first equal string, so with duplicate labels
					// the removed text may belong to a different row than the unchecked index.
					strList.remove(items[which]);
					// Boxing which makes this call List.remove(Object). A plain int would pick
					// remove(int index) and delete by position instead of value.
					indexList.remove(new Integer(which));
				}
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		}).setTitle(title);
		// Lists are reported in tap order, not index order. In the example above, unchecking 1 and
		// then checking 0 reports indexList [2, 0].
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.select(strList, indexList);
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		});
		// No cancel path is offered, so the dialog closes through the confirm button, which always
		// reports the current lists.
		builder.setCancelable(false); 
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.create().show();
	}

	/**
	 * Callback pair for confirm: yes() is the positive button, no() is the negative button or a
	 * cancel.
	 */
	public interface ConfirmListener {
		void yes();

		void no();
	}

	/**
	 * select receives the tapped index and its label. no() runs only when the dialog is cancelled.
	 */
	public interface SelectItemListener {
		void select(int index, String str);

		void no();
	}

	public interface SelectDateListener {
		void select(String year, String month, String day, String date);
	}
	public interface SelectDateAndTimeListener {
		void select(String year, String month, String day, String hour, String minuteStr);
	}

	public interface SelectTimeListener {
		void select(int hour, int minute, String time);
	}

	public interface MultiSelectListener {
		void select(List<String> strList, List<Integer> indexList);
	}

	/**
	 * Each button is added only when its label is non-null, so passing null for no gives a
	 * one-button dialog. The yes callback receives the dialog's edit-text content. The dialog is
	 * returned so callers can keep a handle to it, and listener.onDismiss is not wired in this
	 * variant.
	 */
	public static IosAlertDialog showDialog(final Context mContext, String title, String msg, String yes, String no, boolean isShowEditText, boolean isShowMsg, final DialogSelectListener listener) {
		final IosAlertDialog dialog = new IosAlertDialog(mContext).builder();
		dialog.setTitle(title);
		dialog.setMsg(msg);
		dialog.setCancelable(true);
		dialog.setIsShowEditText(isShowEditText);
		dialog.setIsShowMsg(isShowMsg);
		if(no != null){
			dialog.setNegativeButton(no,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener call is bracketed by the NBSActionInstrumentation enter
							// and exit calls, and SensorsData tracking runs afterwards. The other
							// IosAlertDialog buttons below follow the same pattern.
							NBSActionInstrumentation.onClickEventEnter(v, this);
							listener.no();
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
		}
		if(yes != null){
			dialog.setPositiveButton(yes,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							listener.yes(dialog.getEditTextContent());
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
		}
		dialog.show();
		return dialog;

	}

	public interface DialogAlertListener {
		void yes();
	}

	/**
	 * yes gets the edit-text content, or null when called from confirmIosDialog, which reads no
	 * text. onDismiss is called only by the title and message showIosDialog variant.
	 */
	public interface DialogSelectListener {
		void yes(String no);

		void no();

		void onDismiss();
	}

	/**
	 * Same as showDialog but with a fixed title and the message taken from a resource id.
	 */
	public static IosAlertDialog showIosDialog(Activity activity, int msgId, String yes, String no, boolean isShowEditText,
											   boolean isShowMsg, final DialogSelectListener listener){


		final IosAlertDialog dialog = new IosAlertDialog(activity).builder();
		dialog.setTitle("系统提示");
		dialog.setMsg(msgId);
		dialog.setCancelable(true);
		dialog.setIsShowEditText(isShowEditText);
		dialog.setIsShowMsg(isShowMsg);
		if(no != null){
			dialog.setNegativeButton(no,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							listener.no();
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
		}
		if(yes != null){
			dialog.setPositiveButton(yes,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							listener.yes(dialog.getEditTextContent());
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
		}
		dialog.show();
		return dialog;
	}

	/**
	 * Same as showDialog, and it also forwards the dialog's dismissal to listener.onDismiss.
	 */
	public static IosAlertDialog showIosDialog(Activity activity, String title, String msg, String yes, String no, boolean isShowEditText,
											   boolean isShowMsg, final DialogSelectListener listener){


		final IosAlertDialog dialog = new IosAlertDialog(activity).builder();
		dialog.setTitle(title);
		dialog.setMsg(msg);
		dialog.setCancelable(true);
		dialog.setIsShowEditText(isShowEditText);
		dialog.setIsShowMsg(isShowMsg);
		if(no != null){
			dialog.setNegativeButton(no,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							listener.no();
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
		}
		if(yes != null){
			dialog.setPositiveButton(yes,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							listener.yes(dialog.getEditTextContent());
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
		}
		// Runs whenever the dialog closes, so onDismiss may follow a yes() or no() call in the
		// same interaction.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Grid variant. It is not cancelable, so the user leaves through one of the two buttons. Both
	 * labels are set without null checks, and item taps are forwarded unchanged to
	 * listener.onItemClick.
	 */
	public static IosAlertDialog showIosDialog(Activity activity, boolean isShowGridView,ListAdapter adapter, String no, String yes,
											   final FuncListener listener){


		final IosAlertDialog dialog = new IosAlertDialog(activity).builder();
		dialog.setCancelable(false);
		dialog.setIsShowGridView(isShowGridView);
		dialog.setGridAdapter(adapter);
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				listener.onItemClick(parent,view,position,id);
				NBSActionInstrumentation.onItemClickExit();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		// The no label maps to save() and the yes label to commit(). Note that the parameter list
		// puts no before yes.
		dialog.setNegativeButton(no,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						listener.save();
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
		dialog.setPositiveButton(yes,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						listener.commit();
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
		dialog.show();
		return dialog;
	}



	/**
	 * Shows a message with one confirm button whose handler only records tracking, and it reports
	 * nothing back.
	 */
	public static void alertIosDialog(Activity activity, String title, String msg){

		final IosAlertDialog dialog = new IosAlertDialog(activity).builder();
		dialog.setTitle(title);
		dialog.setMsg(msg);
		dialog.setPositiveButton("确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
		dialog.show();
	}

	/**
	 * Like the plain alert, but the confirm button calls listener.yes(). Unlike that variant, it
	 * also checks the activity before showing.
	 */
	public static void alertIosDialog(Activity activity, String title, String msg, final DialogAlertListener listener){

		final IosAlertDialog dialog = new IosAlertDialog(activity).builder();
		dialog.setTitle(title);
		dialog.setMsg(msg);
		dialog.setPositiveButton("确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						listener.yes();
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
		// The dialog is already built at this point, but it is not shown when the activity is null
		// or finishing. Adding a window for a finishing activity can fail with a bad-token error.
		if(activity == null || activity.isFinishing()){
			return;
		}
		dialog.show();
	}

	/**
	 * Two-button confirmation that cannot be cancelled. Null labels fall back to the defaults, and
	 * yes is reported with null because no text is read.
	 */
	public static void confirmIosDialog(Activity activity, String title, String msg, String yes, String no, final DialogSelectListener listener){


		final IosAlertDialog dialog = new IosAlertDialog(activity).builder();
		dialog.setTitle(title);
		dialog.setMsg(msg);
		dialog.setCancelable(false);
		dialog.setPositiveButton(yes == null ? "确定" : yes,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						listener.yes(null);
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
		dialog.setNegativeButton(no == null ? "取消" : no,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						listener.no();
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});

		dialog.show();

	}

	public interface FuncListener {
		void commit();

		void save();

		void onItemClick(AdapterView<?> parent, View view, int position, long id);

	}

	public interface PromptListener {
		void yes(String str);

		void no();
	}

	/**
	 * Text prompt. The edit text is pre-filled with promptStr and the message is hidden. Confirm
	 * returns the current edit-text content, and cancel calls no().
	 */
	public static IosAlertDialog promptIosDialog(Activity activity, String title, String promptStr, final DialogSelectListener listener){
		final IosAlertDialog dialog = new IosAlertDialog(activity).builder();
		dialog.setEditTextContent(promptStr);
		dialog.setCancelable(true);
		dialog.setIsShowEditText(true);
		dialog.setIsShowMsg(false);
		dialog.setPositiveButton("确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						listener.yes(dialog.getEditTextContent());
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
		dialog.setNegativeButton("取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						listener.no();
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
		dialog.show();
		return dialog;
	}

}
