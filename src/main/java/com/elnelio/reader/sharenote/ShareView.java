/*
 * Shows, inside the reader, a list of users who shared notes on the current book, and fetches one
 * user's notes when that user is tapped. loadShareUser stores the book keys that later row taps
 * reuse, so it must run before any row click can fetch details. Both requests build the same JSON
 * body, encrypt it, send it as one form field, and share a single progress dialog that either
 * callback dismisses. Hiding or showing the panel goes through the overridden setVisibility, which
 * animates and updates the hosting ReaderActivity's page-number view, so the context must be that
 * activity.
 */
package com.elnelio.reader.sharenote;

import com.rw.learning.zengzhi.reader.sharenote.ShareUser;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.reader.ReaderActivity;
import com.elnelio.unity.AESCrypt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareView extends RelativeLayout{
    private TextView tvBack, tvMyNote;
    private ListView lvSearch;
    private ShareAdapter mAdapter;
    /**
     * This one list instance is handed to the adapter and only ever cleared or appended to in
     * place, so the adapter sees each change after notifyDataSetChanged; replacing the reference
     * would leave the adapter on the old list.
     */
    private ArrayList<ShareUser> mData = new ArrayList<>();
    private View layoutView;
    private Context mContext;
    /**
     * Set by loadShareUser and read back by the row-click handler; both stay null until the first
     * load.
     */
    private String mEisbn,mIdentifier;
    private OnItemClickListener onItemClickListener;
    private ProgressDialog progressDialog;

    public static final int GET_SHARE_USER_LIST = 0, GET_SHARE_DETAIL_LIST = 1;

    private List<NoteBean> noteList=new ArrayList<>();


    /**
     * The layout is inflated with no parent, so root layout params from the XML are not applied;
     * MATCH_PARENT params are set by hand before adding it.
     */
    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        layoutView = inflate(context, R.layout.view_mainreader_share, null);
        layoutView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(layoutView);
        initView();
    }

    /**
     * One dialog is reused; if it is already showing, only its message changes, so back-to-back
     * requests do not stack dialogs.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void initView() {
        tvBack = (TextView) layoutView.findViewById(R.id.tv_back);
        lvSearch = (ListView) layoutView.findViewById(R.id.lv_share);
        mAdapter = new ShareAdapter(mContext);
        mAdapter.setmData(mData);
        lvSearch.setAdapter(mAdapter);
        tvMyNote = (TextView) layoutView.findViewById(R.id.tv_my_note);
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The position indexes mData directly, which holds because the adapter was given
                // this same list.
                ShareUser item = mData.get(position);
                getShareDetail(mEisbn,mIdentifier,item.userName);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Goes through the overridden setVisibility, so the close animation and
                // page-number update run as well.
                setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvMyNote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The panel hides only when a listener is set; without one the button does
                // nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.myNote();
                    setVisibility(View.GONE);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //查询分享的用户列表
    public void loadShareUser(String eisbn,String Identifier) {
        // Any exception while building or sending the request, such as a JSON error or no
        // logged-in user, is printed and no request goes out.
        try {
            this.mEisbn=eisbn;
            this.mIdentifier=Identifier;
            showProgressDialog(mContext.getString(R.string.loading));
            // Old users are cleared and the list redrawn before the request, so stale rows for
            // another book are not shown while loading.
            mData.clear();
            mAdapter.notifyDataSetChanged();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONArray BookInfo = new JSONArray();
            JSONObject bookinfo = new JSONObject();
            bookinfo.put("server_book_eisbn", eisbn);   //电子isbn号
            bookinfo.put("Identifier", Identifier);

            BookInfo.put(bookinfo);
            JSONObject jo = new JSONObject();
            jo.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            // Page 0 with a page size of 100000, both sent as strings, asks for the whole list in
            // one page.
            jo.put("PageIndex", "0");
            jo.put("PageSize", "100000");
            jo.put("BookInfo", BookInfo);
            jo.put("deviceinfo", DeviceUtil.getDeviceInfo());
            String json=NBSJSONObjectInstrumentation.toString(jo);
            AESCrypt aesCrypt = AESCrypt.getInstance("AES_KEY_16_BYTES");
            // The encrypted JSON text becomes the request's only field, named json, through
            // shareParam.
            json = aesCrypt.encrypt(json);
            params.add(new BasicNameValuePair("json", json));
            HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=notesShareUsers", shareParam(json),
                    new SimpleCallBack<BaseResult<ArrayList<ShareUser>>>() {
                        @Override
                        public void onError(ApiException e) {
                            dismissProgressDialog();
                            Toast.makeText(mContext, R.string.load_failed, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(BaseResult<ArrayList<ShareUser>> result) {
                            dismissProgressDialog();
                            // A null payload leaves the list empty, but the adapter is still
                            // notified, so the cleared list is drawn.
                            if (result.getData() != null) {
                                mData.addAll(result.getData());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The already encrypted json, sent as it is. */
    private static RequestParam shareParam(String json) {
        RequestParam param = new RequestParam(false);
        param.addParameter("json", json);
        return param;
    }

    //查询分享的笔记
    public void getShareDetail(String eisbn,String Identifier,String userName) {
        // Unlike loadShareUser, this does not touch mData, so the user list stays as it is; the
        // body differs only by the shared_userName entry in BookInfo.
        try {
            showProgressDialog(mContext.getString(R.string.loading));

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONArray BookInfo = new JSONArray();
            JSONObject bookinfo = new JSONObject();
            bookinfo.put("server_book_eisbn", eisbn);   //电子isbn号
            bookinfo.put("Identifier", Identifier);
            bookinfo.put("shared_userName",userName);   //分享用户
            BookInfo.put(bookinfo);
            JSONObject jo = new JSONObject();
            jo.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jo.put("PageIndex", "0");
            jo.put("PageSize", "100000");
            jo.put("BookInfo", BookInfo);
            jo.put("deviceinfo", DeviceUtil.getDeviceInfo());
            String json=NBSJSONObjectInstrumentation.toString(jo);
            AESCrypt aesCrypt = AESCrypt.getInstance("AES_KEY_16_BYTES");
            json = aesCrypt.encrypt(json);
            params.add(new BasicNameValuePair("json", json));
            HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=notesShareDetail", shareParam(json),
                    new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            dismissProgressDialog();
                            Toast.makeText(mContext, R.string.load_failed, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String answer) {
                            dismissProgressDialog();
                            mAdapter.notifyDataSetChanged();
                            JSONArray data = null;
                            try {
                                // On bad JSON, or when there is no data array, data stays null,
                                // the loop is skipped, and the listener gets an empty list.
                                data = new JSONObject(answer).optJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            List<NoteBean> notes = new ArrayList<>();
                            for (int i = 0; data != null && i < data.length(); i++) {
                                JSONObject item = data.optJSONObject(i);
                                NoteBean note = new NoteBean();
                                // The opt getters fill missing keys with defaults, an empty string
                                // or false, so a partial entry still becomes a NoteBean.
                                note.uuid = item.optString("uuid");
                                note.isHighLight = item.optBoolean("isHighLight");
                                note.color = item.optString("color");
                                note.serializeSelection = item.optString("serializeSelection");
                                note.selectedText = item.optString("selectedText");
                                note.noteContent = item.optString("noteContent");
                                notes.add(note);
                            }
                            // The notes are only handed over; this panel stays visible, and
                            // showing them is left to the listener.
                            if (onItemClickListener != null) {
                                onItemClickListener.OnItemClick(notes);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * myNote is called by the my-note button, and OnItemClick gets the parsed notes of the tapped
     * user.
     */
    public static interface OnItemClickListener {

        void myNote();

        void OnItemClick(List<NoteBean> list);
    }


    /**
     * The keyboard is hidden on every change. VISIBLE plays the open animation and passes 8, the
     * value of View.GONE, to refreshPageNumView. Any other value plays the close animation and
     * passes 0, the value of View.VISIBLE. The context is cast to ReaderActivity here, so any
     * other host throws.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        KeyboardUtils.hideKeyboard(mContext, ShareView.this);
        if (visibility == View.VISIBLE){
            ShareView.this.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.window_open));
            ((ReaderActivity)mContext).mContent.refreshPageNumView(8);
        } else {
            ShareView.this.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.window_close));
            ((ReaderActivity)mContext).mContent.refreshPageNumView(0);
        }
    }


}
