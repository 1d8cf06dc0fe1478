/*
 * Shows a list of exam entries as swipe-to-reveal rows, each with an HTML-rendered name, question
 * count, subject type, creation date and a colored completion label. Taps on the delete button and
 * on the content area are forwarded to the host through onSwipeListener, using the row's adapter
 * position at click time. A private download routine fetches a zip for a key into a per-user
 * folder under the app's external downloads directory, unzips it there and shows progress in a
 * dialog. The download result is written back to the row through setState, which also clears
 * canDownLoad and redraws only that row.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.download.DownloadInfo;
import com.tortetec.exam_android.download.DownloadManager;
import com.tortetec.exam_android.download.DownloadViewHolder;
import com.tortetec.exam_android.entity.ExamEntity;
import com.tortetec.exam_android.listener.NoDoubleClickListener;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.ZipUtils;
import com.tortetec.exam_android.view.DownLoadDialog;
import com.tortetec.exam_android.view.SwipeMenuLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SlidingErrorRedoAdapter extends RecyclerView.Adapter<SlidingErrorRedoAdapter.FullDelDemoVH>{

    /**
     * Backing rows. getItem returns this live list, and setItem swaps the reference without any
     * notify call, so the caller must refresh the view itself.
     */
    private List<ExamEntity> item = new ArrayList<ExamEntity>();

    public List<ExamEntity> getItem() {
        return this.item;
    }

    public void setItem(List<ExamEntity> item) {
        this.item = item;
    }
    /**
     * Empties the current list in place and does not notify the view.
     */
    public void clearData(){
        if(this.item!=null)
            this.item.clear();
    }

    /**
     * Appends to whatever list is current, which may be a list the caller passed in, so the
     * caller's list grows too; no notify is sent.
     */
    public void addData(List<ExamEntity> item){
        this.item.addAll(item);
    }
    private Context mContext;
    private LayoutInflater mInfalter;
    private Dao dao;
    private DownloadManager downLoadManager;
    /**
     * Starts with the empty list created at the field; userId is only used to build the per-user
     * download folder.
     */
    public SlidingErrorRedoAdapter(Context mContext,String userId) {
        this.mContext = mContext;
        mInfalter= LayoutInflater.from(mContext);
        this.userId=userId;
        dao= new SubjectService();
        downLoadManager = DownloadManager.getInstance();

    }
    /**
     * Keeps the caller's list by reference, so later changes made through this adapter show up in
     * that list.
     */
    public SlidingErrorRedoAdapter(Context mContext,List<ExamEntity> item,String userId) {
        this.mContext = mContext;
        mInfalter= LayoutInflater.from(mContext);
        this.item = item;
        this.userId=userId;
        dao= new SubjectService();
        downLoadManager = DownloadManager.getInstance();
    }

    @Override
    public FullDelDemoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a SwipeMenuLayout, because onBindViewHolder casts itemView
        // to it.
        return new FullDelDemoVH(mInfalter.inflate(R.layout.redo_subject_lv_item, parent, false));
    }

    /**
     * Created in onStarted of each download and reused by the later progress, success, error and
     * cancel callbacks.
     */
    DownLoadDialog dialog;
    private String userId;
    /**
     * Filled before each download by looking up a stored DownloadInfo whose label equals the key,
     * and handed to the view holder.
     */
    private DownloadInfo downloadInfo = null;
    /**
     * Resets the swipe settings on every bind because holders are recycled, then fills the row's
     * text fields and state label from the entry at this position.
     */
    @Override
    public void onBindViewHolder(final FullDelDemoVH holder, int position) {

        ((SwipeMenuLayout)holder.itemView).setIos(false).setLeftSwipe(true);
        // The name may hold markup, so it is parsed as HTML rather than shown as raw text.
        holder.textViewName.setText(Html.fromHtml(item.get(position).name));
        // Shows the count followed by the word for questions, for example 20 becomes "20题".
        holder.textViewNum.setText(this.item.get(position).questionTotal+"题");
        holder.textViewSubject.setText("科目"+":"+this.item.get(position).questionTypeName);
        holder.textViewTime.setText(this.item.get(position).createDate);

        // Statuses 0 and 1 both show the incomplete label in red, and status 2 shows the completed
        // label in green.
        switch (item.get(position).status){
            case 0:
                holder.textViewState.setText("未完成");
                holder.textViewState.setTextColor(Color.parseColor("#EF7574"));
                break;
            case 1:
                holder.textViewState.setText("未完成");
                holder.textViewState.setTextColor(Color.parseColor("#EF7574"));
                break;
            case 2:
                holder.textViewState.setText("已完成");
                holder.textViewState.setTextColor(Color.parseColor("#5DBB97"));
                break;
        }

        // The position is read when the click happens, not when the row was bound, so it stays
        // correct after rows above it are inserted or removed.
        holder.btn_Delete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(mOnSwipeListener!=null) {
                    mOnSwipeListener.onDel(holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //内容点击
        holder.relativeLayout.setOnClickListener(new NoDoubleClickListener() {
            // A content tap reports the row's current adapter position to onItem.
            @Override
            public void onNoDoubleClick(View v) {
                    mOnSwipeListener.onItem(holder.getAdapterPosition());
            }
        });
    }

/**
 * Holds the row's views, found once by id so that binding does not have to search the layout
 * again.
 */
class FullDelDemoVH extends RecyclerView.ViewHolder{
    public TextView btn_Delete;
    public RelativeLayout relativeLayout;
    public TextView textViewName;
    public TextView textViewNum;
    public TextView textViewSubject;
    public TextView textViewTime;
    public TextView textViewState;

    public FullDelDemoVH(View itemView) {
        super(itemView);
        // tv_delete is the swipe-revealed delete action, and exam_content is the tappable content
        // area.
        btn_Delete = (TextView) itemView.findViewById(R.id.tv_delete);
        relativeLayout=(RelativeLayout) itemView.findViewById(R.id.exam_content);
        textViewName=(TextView)itemView.findViewById(R.id.exam_name1);
        textViewNum=(TextView)itemView.findViewById(R.id.exam_num1);
        textViewSubject=(TextView)itemView.findViewById(R.id.exam_subject1);
        textViewTime=(TextView)itemView.findViewById(R.id.exam_time1) ;
        textViewState=(TextView)itemView.findViewById(R.id.exam_state1);
    }
}


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return item != null ? item.size() : 0;
    }

    /**
     * A single listener receives both delete taps and content taps.
     */
    private onSwipeListener mOnSwipeListener;

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    /**
     * Despite the name, this sets the listener for both onDel and onItem.
     */
    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    /**
     * Both callbacks receive adapter positions taken at click time.
     */
    public interface onSwipeListener{
        void onDel(int pos);
        void onItem(int pos);
    }


    /**
     * Builds the folder as <external downloads>/<userId> and the target as <folder>/<key>.zip, for
     * example key "p7" saves to .../<userId>/p7.zip. The existing DownloadInfo for that label and
     * the given view are handed to the download view holder. If the database lookup throws, the
     * error is only printed and no download starts.
     */
    private void downLoad(final View view, final String key,final int position){
        final String dirName = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()+File.separator+userId;
        final String target = dirName+File.separator+key+".zip";
        String url="http://downloads.example/exam/downloadPaper/"+key+"_v2.zip";// 文件的url路径
        try {
            // 查询数据库中是否已存在下载信息
            downloadInfo = (DownloadInfo) downLoadManager.getDb()
                    .selector(DownloadInfo.class)
                    .where("label", "=", key).findFirst();

            // 开启直接下载
            downLoadManager.startDownload(url, key, target,
                    true, false, new DownloadViewHolder(view, downloadInfo) {

                        // Opens a new progress dialog for this download, which a tap outside can
                        // dismiss.
                        @Override
                        public void onStarted() {
                            LogUtil.e("onStarted");
                            dialog=new DownLoadDialog(mContext);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }

                        @Override
                        public void onWaiting() {
                        }


                        // Multiplies before dividing so the long division gives a whole
                        // percentage, for example 512 of 2048 bytes gives 51200/2048 = 25.
                        @Override
                        public void onLoading(long total, long current) {
                            dialog.setProgress(current*100/total);
                        }

                        // The archive is unpacked into the same per-user folder it was saved to.
                        @Override
                        public void onSuccess(File result) {
                            result.getName();

                            try {
                                // An unzip failure closes the dialog and marks the row state 0,
                                // the same as a failed download.
                                ZipUtils.unzip(result,dirName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                setState(0,position);
                                view.setEnabled(true);
                                Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // On a clean unzip the dialog closes, the row gets state 1 with
                            // canDownLoad cleared, and the view accepts taps again.
                            dialog.dismiss();
                            setState(1,position);
                            view.setEnabled(true);
                        }

                        // A failed download gives the row state 0, re-enables the view and shows a
                        // failure toast through the application context.
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            view.setEnabled(true);
                            dialog.dismiss();
                            setState(0,position);
                            Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
                        }

                        // A cancelled download only closes the dialog and logs the event, leaving
                        // the row state and the view as they were.
                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            dialog.dismiss();
                            LogUtil.e("onCancelled");
                        }

                    });

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the entry's download flag and redraws only that row; pos must be a valid index into the
     * list.
     */
    public void setCanLoad(boolean canLoad,int pos){
        this.item.get(pos).canDownLoad=canLoad;
        notifyItemChanged(pos);
    }

    /**
     * Setting a state always clears canDownLoad as well, for example setState(1, 3) gives row 3
     * state 1 with canDownLoad false, and then only that row is redrawn.
     */
    public void setState(int state,int pos){
        this.item.get(pos).canDownLoad=false;
        this.item.get(pos).state=state;
        notifyItemChanged(pos);
    }
}
