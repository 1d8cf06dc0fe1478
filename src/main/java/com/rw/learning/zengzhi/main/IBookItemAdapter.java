/*
 * Binds books to a RecyclerView, one card per book plus a trailing footer row. Each bind fills in
 * the text and cover, then setAppStatus turns the book's downstatus code into which layouts show
 * and which clicks start, stop or resume a download. Download actions change the book's status,
 * save it through DBAdapter and call DownloadManager; the stop action redraws the card at once.
 * Card clicks go to the item listener and taps on the read area go to the open listener. Edit mode
 * (setFlag) swaps the status widgets of local books for a delete control.
 */
package com.rw.learning.zengzhi.main;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.rw.learning.zengzhi.unity.OnMultiClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.rw.learning.zengzhi.widget.RoundProgressBar;
import com.wlx.common.util.ConnectionUtil;

import java.util.ArrayList;
import java.util.List;

public class IBookItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * When true, local books show the delete control instead of their download status widgets.
     */
    private boolean isEditStates =false;
    private List<BookBean> mData = new ArrayList<>();
    private OnMultiClickListener<BookBean>  mOnItemClickListener;
    /**
     * Passed to the book's unzip task in DownloadManager.zipMap while the card is in state 2.
     */
    private Handler mHandler;
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;
    private String filterString;
    public IBookItemAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<BookBean> data) {
        this.mData = data;
    }
    public List<BookBean> getData() {
        return mData;
    }

    public void setFlag(boolean flag) {
        // Only read inside setAppStatus, so it takes effect on each card's next bind; cards
        // already drawn keep their layouts.
        this.isEditStates = flag ;
    }

    public void setOnItemClickListener(OnMultiClickListener<BookBean> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public int getItemCount() {
        // No books means no rows at all, footer included; otherwise one extra row is added for the
        // footer, e.g. 8 books give 9 rows.
        if (mData == null || mData.size() == 0) {
            return 0;
        }
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any index past the last book, which is only the one extra row, gets the footer type.
        if (position < mData.size()) {
            return TYPE_ITEM;
        } else {
            return TYPE_NOT_HAS_LOAD_MORE;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer row has nothing to bind.
        if (position < mData.size()) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final BookBean item = mData.get(position);
            if (item != null) {
                viewHolder.bookName.setText(item.bookName);
                viewHolder.author.setText(mContext.getString(R.string.author_str) + " " + item.author);
                viewHolder.summury.setText(mContext.getString(R.string.desc) + ":" + item.Description);
                //文件类型为1时显示标识
                viewHolder.imYangzhang.setVisibility(item.fileType == 1 ? View.VISIBLE : View.GONE);
                //删除书籍
                viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion goes through BookManger, and the book's id is also stored in
                        // BaseApplication.deletebookId.
                        BookManger.getInstance().deleteBook(mContext, item);
                        BaseApplication.deletebookId = item.bookId;
                    }
                });

                //设置封面
                String currentUri = (String) viewHolder.bookImg.getTag(R.id.glide_uri);
                // The requested URI is kept in a view tag, so a recycled card that already shows
                // this cover skips reloading; a different cover replaces the tag before the load
                // starts.
                String targetUri = item.cover;
                if (!targetUri.equals(currentUri)) {
                    viewHolder.bookImg.setTag(R.id.glide_uri, targetUri);
                    Utils.showImage(targetUri, R.mipmap.home_bg_default, R.mipmap.home_bg_default, viewHolder.bookImg);
                }

                viewHolder.detialIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookDetailPop popup = new BookDetailPop(mContext, view, item);
                        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }
                });
                viewHolder.scanRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured when this card was bound.
                        if (openListener != null) {
                            openListener.onItemClick(view, position, item);
                        }
                    }
                });
                // Status widgets are set last, after the click handlers above, using isEditStates
                // as it stands at bind time.
                setAppStatus(item.downstatus, item, viewHolder);
            }

        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // The footer type reuses this same ViewHolder class with its own layout.
        if (viewType == TYPE_ITEM) {
            View view = null;
            // Tablets and phones get separate card layouts.
            if (Utils2_1.isPad()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mian_item_pad, parent, false);

            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mian_item_phone, parent, false);

            }
            holder = new ViewHolder(view);
            final ViewHolder itemHolder = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than when the holder was
                    // made, because one holder is rebound to different books as the list scrolls.
                    int position = itemHolder.getLayoutPosition();
                    BookBean bean = mData.get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position, bean);
                    }
                }
            });
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_not_more_resource, parent, false);
        holder = new ViewHolder(view);
        }
        return holder;
    }
    /**
     * Receives taps on a card's read area, which are separate from whole-card taps.
     */
    private OnMultiClickListener<BookBean> openListener;
    public void setOpenBookListener(OnMultiClickListener<BookBean> listener) {
        this.openListener = listener;
    }
    /**
     * 书籍下载进度状态
     * @param appStatus
     * @param item
     * @param viewHolder
     */
    private void setAppStatus(int appStatus, final BookBean item, ViewHolder viewHolder) {
        // Each case hides other states' widgets because a recycled card may still show them; codes
        // outside 0 to 6 leave the card unchanged.
        switch (appStatus) {
            case 0://下载中停止状态
                // Sizes are divided by 1024 twice using integer division, e.g. 5,500,000 of
                // 20,971,520 shows as "5/20M".
                viewHolder.tvProgress.setText((item.completeSize / 1024 / 1024) + "/" + (item.totalSize / 1024 / 1024) + "M");
                viewHolder.imStop.setClickable(true);
                viewHolder.imStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadManager manager = DownloadManager.getInstance(mContext);
                        // Resume only goes ahead if wifiCheck passes; the button is then disabled,
                        // and the book is marked waiting (5) and saved before the download starts.
                        if (manager.wifiCheck()) {
                            view.setClickable(false);
                            item.downstatus = 5;
                            DBAdapter.getInstance(mContext).saveBookBeanData(item);
                            DownloadManager.getInstance(mContext).startDownload(item.getDownloadinfo());
                        }
                    }
                });
                // In edit mode a local book shows delete in place of the progress and resume
                // controls.
                if (isEditStates && item.isLocal) {
                    viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                    viewHolder.downLayout.setVisibility(View.GONE);
                    viewHolder.imStop.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteLayout.setVisibility(View.GONE);
                    viewHolder.downLayout.setVisibility(View.VISIBLE);
                    viewHolder.imStop.setVisibility(View.VISIBLE);
                }
                viewHolder.notDownloadLayout.setVisibility(View.GONE);
                viewHolder.unLoadedState.setVisibility(View.GONE);
                viewHolder.tvAlph.setVisibility(View.VISIBLE);
                viewHolder.unzipLayout.setVisibility(View.GONE);
                viewHolder.openLayout.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.waitingLayout.setVisibility(View.GONE);
                viewHolder.tvscanRead.setText(mContext.getString(R.string.online_read));
                viewHolder.onlineScanReadIcon.setVisibility(View.VISIBLE);
                viewHolder.loadScanReadIcon.setVisibility(View.GONE);
                break;
            case 1://下载中状态
                viewHolder.progressBar.setMax(100);
                // A zero total would divide by zero, so the bar shows 0 in that case.
                if (item.totalSize == 0) {
                    viewHolder.progressBar.setProgress(0);
                } else {
                    // Percent is computed before the int cast, e.g. 3,000,000 of 12,000,000 gives
                    // 25.
                    viewHolder.progressBar.setProgress((int) (item.completeSize * 100 / item.totalSize));
                }
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.tvProgress.setText((item.completeSize / 1024 / 1024) + "/" + (item.totalSize / 1024 / 1024) + "M");
                //停止下载
                viewHolder.progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stopping sets status 0 on both the item and the database, then redraws
                        // this card right away through the state-0 branch instead of waiting for a
                        // rebind.
                        DownloadManager.getInstance(mContext).stopDownload(item.getDownloadinfo());
                        item.downstatus = 0;
                        DBAdapter.getInstance(mContext).updataBookStatusData(item.bookId, 0);
                        setAppStatus(item.downstatus, item, viewHolder);
                    }
                });
                if (isEditStates && item.isLocal) {
                    viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                    viewHolder.downLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.downLayout.setVisibility(View.VISIBLE);
                    viewHolder.deleteLayout.setVisibility(View.GONE);
                }
                viewHolder.notDownloadLayout.setVisibility(View.GONE);
                viewHolder.tvAlph.setVisibility(View.VISIBLE);
                viewHolder.unzipLayout.setVisibility(View.GONE);
                viewHolder.openLayout.setVisibility(View.GONE);
                viewHolder.imStop.setVisibility(View.GONE);
                viewHolder.waitingLayout.setVisibility(View.GONE);
                viewHolder.unLoadedState.setVisibility(View.GONE);
                viewHolder.tvscanRead.setText(mContext.getString(R.string.online_read));
                viewHolder.onlineScanReadIcon.setVisibility(View.VISIBLE);
                viewHolder.loadScanReadIcon.setVisibility(View.GONE);
                break;
            case 2://解压中状态
                viewHolder.bookImg.setClickable(false);
                if (isEditStates && item.isLocal) {
                    viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                    viewHolder.unzipLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteLayout.setVisibility(View.GONE);
                    viewHolder.unzipLayout.setVisibility(View.VISIBLE);
                }
                viewHolder.notDownloadLayout.setVisibility(View.GONE);
                viewHolder.tvAlph.setVisibility(View.VISIBLE);
                viewHolder.downLayout.setVisibility(View.GONE);
                viewHolder.openLayout.setVisibility(View.GONE);
                viewHolder.unLoadedState.setVisibility(View.GONE);
                viewHolder.waitingLayout.setVisibility(View.GONE);
                // If an unzip task for this book is registered in zipMap, it gets this adapter's
                // handler; with none registered the card still shows the unzip layout.
                if (DownloadManager.getInstance(mContext).zipMap.containsKey(item.bookId))
                    DownloadManager.getInstance(mContext).zipMap.get(item.bookId).setHandler(mHandler);
                viewHolder.tvscanRead.setText(mContext.getString(R.string.online_read));
                viewHolder.onlineScanReadIcon.setVisibility(View.VISIBLE);
                viewHolder.loadScanReadIcon.setVisibility(View.GONE);
                break;
            case 3://解压完成
                // An unzipped book shows delete whether or not edit mode is on, and its read label
                // and icon switch to the scan_read text and the loaded icon.
                item.downstatus = 3;
                viewHolder.notDownloadLayout.setVisibility(View.GONE);
                viewHolder.openLayout.setVisibility(View.GONE);
                viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                viewHolder.unLoadedState.setVisibility(View.GONE);
                viewHolder.tvAlph.setVisibility(View.GONE);
                viewHolder.unzipLayout.setVisibility(View.GONE);
                viewHolder.downLayout.setVisibility(View.GONE);
                viewHolder.waitingLayout.setVisibility(View.GONE);

                viewHolder.tvscanRead.setText(mContext.getString(R.string.scan_read));
                viewHolder.onlineScanReadIcon.setVisibility(View.GONE);
                viewHolder.loadScanReadIcon.setVisibility(View.VISIBLE);

                break;
            case 4://点击开始下载
                viewHolder.notDownloadLayout.setVisibility(View.VISIBLE);
                viewHolder.unLoadedState.setVisibility(View.VISIBLE);
                viewHolder.deleteLayout.setVisibility(View.GONE);
                viewHolder.tvAlph.setVisibility(View.GONE);
                viewHolder.notDownloadLayout.setClickable(true);
                viewHolder.notDownloadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starting requires a connection; without one a toast is shown and nothing
                        // changes. With one, the same sequence as the resume button runs:
                        // wifiCheck, disable, mark waiting and save, then start.
                        if (ConnectionUtil.isConnected(mContext)) {
                            DownloadManager manager = DownloadManager.getInstance(mContext);
                            if (manager.wifiCheck()) {
                                view.setClickable(false);
                                item.downstatus = 5;
                                DBAdapter.getInstance(mContext).saveBookBeanData(item);
                                DownloadManager.getInstance(mContext).startDownload(item.getDownloadinfo());
                            }
                        } else {
                            Toast.makeText(mContext, R.string.internet_not_connect, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                });
                viewHolder.unzipLayout.setVisibility(View.GONE);
                viewHolder.downLayout.setVisibility(View.GONE);
                viewHolder.openLayout.setVisibility(View.GONE);
                viewHolder.deleteLayout.setVisibility(View.GONE);
                viewHolder.waitingLayout.setVisibility(View.GONE);

                viewHolder.tvscanRead.setText(mContext.getString(R.string.online_read));
                viewHolder.onlineScanReadIcon.setVisibility(View.VISIBLE);
                viewHolder.loadScanReadIcon.setVisibility(View.GONE);
                break;
            case 5://等待下载状态
                viewHolder.bookImg.setClickable(false);
                // Like unzipping, waiting stops the cover taking clicks, and in edit mode a local
                // book shows delete in place of the waiting layout.
                if (isEditStates && item.isLocal) {
                    viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                    viewHolder.waitingLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.waitingLayout.setVisibility(View.VISIBLE);
                    viewHolder.deleteLayout.setVisibility(View.GONE);
                }
                viewHolder.downLayout.setVisibility(View.GONE);
                viewHolder.notDownloadLayout.setVisibility(View.GONE);
                viewHolder.unzipLayout.setVisibility(View.GONE);
                viewHolder.tvAlph.setVisibility(View.VISIBLE);
                viewHolder.openLayout.setVisibility(View.GONE);
                viewHolder.unLoadedState.setVisibility(View.GONE);
                viewHolder.imStop.setVisibility(View.GONE);
                viewHolder.tvscanRead.setText(mContext.getString(R.string.online_read));
                viewHolder.onlineScanReadIcon.setVisibility(View.VISIBLE);
                viewHolder.loadScanReadIcon.setVisibility(View.GONE);
                break;

            case 6://下载错误状态
                viewHolder.bookImg.setClickable(false);
                // The error state reuses the waiting layout and also shows the unLoadedState icon.
                if (isEditStates && item.isLocal) {
                    viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                    viewHolder.waitingLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.waitingLayout.setVisibility(View.VISIBLE);
                    viewHolder.deleteLayout.setVisibility(View.GONE);
                }
                viewHolder.downLayout.setVisibility(View.GONE);
                viewHolder.notDownloadLayout.setVisibility(View.GONE);
                viewHolder.unLoadedState.setVisibility(View.VISIBLE);
                viewHolder.tvAlph.setVisibility(View.VISIBLE);
                viewHolder.unzipLayout.setVisibility(View.GONE);
                viewHolder.openLayout.setVisibility(View.GONE);
                viewHolder.imStop.setVisibility(View.GONE);
                viewHolder.tvscanRead.setText(mContext.getString(R.string.online_read));
                viewHolder.onlineScanReadIcon.setVisibility(View.VISIBLE);
                viewHolder.loadScanReadIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Holds one card's views, looked up once per created holder so binds can skip repeated
     * findViewById calls.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView bookImg;
        TextView bookName, author, summury, detialIcon;
        TextView tvProgress;
        LinearLayout downLayout, unzipLayout, openLayout, deleteLayout, waitingLayout, notDownloadLayout;
        RoundProgressBar progressBar;
        ImageView imStop, imYangzhang, unLoadedState;
        TextView tvAlph;
        RelativeLayout scanRead;
        TextView tvscanRead;
        ImageView onlineScanReadIcon, loadScanReadIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            bookImg = (ImageView) itemView.findViewById(R.id.im_bookimg);
            bookName = (TextView) itemView.findViewById(R.id.tv_bookname);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            summury = (TextView) itemView.findViewById(R.id.tv_summary);
            detialIcon = (TextView) itemView.findViewById(R.id.item_detial);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            progressBar = (RoundProgressBar) itemView.findViewById(R.id.roundProgressBar1);
            downLayout = (LinearLayout) itemView.findViewById(R.id.down_layout1);
            unzipLayout = (LinearLayout) itemView.findViewById(R.id.unzip_layout1);
            openLayout = (LinearLayout) itemView.findViewById(R.id.open_layout);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.delete_layout);
            waitingLayout = (LinearLayout) itemView.findViewById(R.id.waiting_layout);
            notDownloadLayout = (LinearLayout) itemView.findViewById(R.id.not_download_layout);
            imStop = (ImageView) itemView.findViewById(R.id.im_stop);
            imYangzhang = (ImageView) itemView.findViewById(R.id.im_yangzhang);
            tvAlph = (TextView) itemView.findViewById(R.id.half_alph);
            unLoadedState = (ImageView) itemView.findViewById(R.id.down_load_state);
            scanRead = (RelativeLayout) itemView.findViewById(R.id.rl_scan_read);
            tvscanRead = (TextView) itemView.findViewById(R.id.tv_scan_read);
            onlineScanReadIcon = (ImageView) itemView.findViewById(R.id.online_read_icon);
            loadScanReadIcon = (ImageView) itemView.findViewById(R.id.read_loaded_icon);
        }
    }
}
