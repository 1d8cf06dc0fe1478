/*
 * Shows the user's bound devices in a RecyclerView and lets the user unbind one. Each row shows a
 * device's MAC, platform, add time and status, and rows with status AVAILABLE get a delete
 * control. Tapping it calls unBindDevices, asking for confirmation first when the row is the
 * current device. unBindDevices queues an HTTP request through HttpUtil, and its answer comes back
 * through onResult or onError. The shared clickPosition field tells onResult which row the answer
 * belongs to, and mContext must be an Activity because both callbacks cast it.
 */
package com.rw.learning.platform.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.model.DevicemanagerItemBean;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.parse.SyncResultParse;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The adapter is its own OnResultListener, so the anonymous listener made in unBindDevices can
 * hand results and errors to the same onResult and onError methods.
 */
public class DeviceManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TaskEntity.OnResultListener {
    private List<DevicemanagerItemBean> deviceList = new ArrayList<>();
    private Context mContext;
    /**
     * Index into deviceList of the row whose unbind answer is being handled; it is written by
     * unBindDevices and written again by the request's listener just before onResult reads it.
     */
    private int clickPosition;
    private Call<BaseResult<String>> call;
    public DeviceManagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only swaps the list reference and does not call any notify method, so the caller has to
     * refresh the RecyclerView itself.
     */
    public void setData(List<DevicemanagerItemBean> data) {
        this.deviceList = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_manager, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final DevicemanagerItemBean item = deviceList.get(position);
        if (item != null) {
            viewHolder.tvDeviceType.setText(item.getMac());
            viewHolder.tvPlatform.setText(item.getPlatform());
            viewHolder.tvBlindDate.setText(item.getAddtime());
            // The row index is stored as the button's tag and read back when the button is tapped.
            viewHolder.deleteBind.setTag(position);

            // Only AVAILABLE and DISABLE set the label; any other status leaves the label, colour
            // and button visibility as this holder last showed them.
            if ("AVAILABLE".equals(item.getStatus())) {
                viewHolder.status.setText(mContext.getString(R.string.status_available));
                viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.v_green));
                viewHolder.deleteBind.setVisibility(View.VISIBLE);
            } else if ("DISABLE".equals(item.getStatus())) {
                viewHolder.status.setText(mContext.getString(R.string.status_disable));
                viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.device_delete_bind));
                // INVISIBLE, unlike GONE, keeps the button's space in the row while hiding it.
                viewHolder.deleteBind.setVisibility(View.INVISIBLE);
            }

            if (item.isMyDevice()) {
                viewHolder.tvMyDevice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvMyDevice.setVisibility(View.INVISIBLE);
            }

            viewHolder.deleteBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   final int clickPos = (int) v.getTag();
                    // Unbinding the device in use ends in a sign-out in onResult, so only that
                    // case asks for confirmation; other devices are unbound at once.
                    if (deviceList.get(clickPos).isMyDevice()) {
                        new AlertDialog.Builder(mContext)
                                .setMessage(R.string.comfirm_unbind_myself_device)
                                .setPositiveButton(mContext.getString(R.string.certain), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        unBindDevices(clickPos);
                                    }
                                })
                                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    // The negative button only dismisses the dialog, and nothing
                                    // is sent.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    } else {
                        unBindDevices(clickPos);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list and the list size otherwise.
        return deviceList != null && deviceList.size() > 0 ? deviceList.size() : 0;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeviceType;
        TextView tvPlatform;
        TextView tvBlindDate;
        TextView status;
        TextView deleteBind;
        TextView tvMyDevice;
        public ViewHolder(View convertView) {
            super(convertView);
            tvDeviceType = (TextView) convertView.findViewById(R.id.device_type);
            tvPlatform = (TextView) convertView.findViewById(R.id.platform);
            tvBlindDate = (TextView) convertView.findViewById(R.id.bind_date);
            status = (TextView) convertView.findViewById(R.id.tv_state);
            deleteBind = (TextView) convertView.findViewById(R.id.tv_delete_bind);
            tvMyDevice = (TextView) convertView.findViewById(R.id.tv_my_device);
        }
    }

    /**
     * Builds a JSON object from the user name in the local database and the row's id and MAC plus
     * device info, then sends it as the single form field "json". Any exception while building it,
     * such as a bad index or missing user info, is printed and nothing is sent or shown.
     */
    public void unBindDevices(int clickPosition) {
        this.clickPosition = clickPosition;
        String url = "http://api.learning.example/books/zzfw_mobile.zaction?command=unbindEquipment";
        try {
            List<NameValuePair> param = new ArrayList<>();
            JSONObject jsonObj = new JSONObject();
            //登录ID
            jsonObj.put("UserName", DBAdapter.getInstance(mContext.getApplicationContext()).getUserInfoData().getUserName());
            jsonObj.put("Ids", deviceList.get(clickPosition).getId());
            //Mac地址
            jsonObj.put("Mac", deviceList.get(clickPosition).getMac());
            //设备信息
            jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            NameValuePair pair = new BasicNameValuePair("json", jsonObj.toString());
            param.add(pair);
            // Captured per request: if a second unbind starts before the first answer arrives,
            // clickPosition already points at the second row, so the listener restores this
            // request's row before delegating.
            final int pos = clickPosition;
            // TASK_ID1 is the id onResult checks before acting, and SyncResultParse produces the
            // outObject that onResult reads.
            HttpUtil.AddTaskToQueueHead(url, param, BasicConfig.TASK_ID1, new SyncResultParse(), new TaskEntity.OnResultListener() {
                @Override public void onResult(Object result) {
                    DeviceManagerAdapter.this.clickPosition = pos;
                    DeviceManagerAdapter.this.onResult(result);
                }

                @Override public void onError(Object o) {
                    DeviceManagerAdapter.this.onError(o);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a TaskEntity whose taskId is TASK_ID1, and a null result is ignored. Only an
     * outObject of Boolean true counts as success; false, null or a non-Boolean value shows the
     * failure toast.
     */
    @Override public void onResult(Object result) {
        if (result != null) {
            TaskEntity entity = (TaskEntity) result;
            if (entity.taskId == BasicConfig.TASK_ID1) {
                if (entity.outObject != null && entity.outObject instanceof Boolean) {
                    boolean syncResult = (boolean) entity.outObject;
                    if (syncResult) {
                        // Unbinding the current device signs the user out
                        if (deviceList.get(clickPosition).isMyDevice()) {
                            Utils2_1.showToastInMainThread((Activity) mContext,
                                    mContext.getString(R.string.unbind_success));
                            BaseApplication.getInstance().signOut((Activity) mContext, true);
                        } else {
                            // The list is updated in place, not fetched again, so the redraw that
                            // follows shows the device as disabled.
                            deviceList.get(clickPosition).setStatus("DISABLE");
                            notifyDataSetChanged();
                            Utils2_1.showToastInMainThread((Activity) mContext,
                                    mContext.getString(R.string.unbind_success));
                        }
                    } else {
                        Utils2_1.showToastInMainThread((Activity) mContext,
                                mContext.getString(R.string.unbind_device_faild));
                    }
                } else {
                    Utils2_1.showToastInMainThread((Activity) mContext,
                            mContext.getString(R.string.unbind_device_faild));
                }
            }
        }
    }

    /**
     * Every transport error shows the same failure toast, and the list is left as it was.
     */
    @Override public void onError(Object o) {
        Utils2_1.showToastInMainThread((Activity) mContext,
                mContext.getString(R.string.unbind_device_faild));
    }
}
