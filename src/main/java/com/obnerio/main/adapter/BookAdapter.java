/*
 * Shows a shelf of books in a RecyclerView, one card per BookBean in the list passed to setmData,
 * and turns each book's download status into the set of progress, size, state, delete, download
 * and manage controls the card shows. Row taps, delete taps, description taps and confirmed
 * download requests go to listeners the host registers, and each is skipped when its listener is
 * null. The circular progress bar instead pauses or resumes the download itself through the
 * download manager. Covers are loaded by URL, and each ImageView carries a tag with the URL it
 * last requested so that rebinding the same book does not start another load.
 */
package com.obnerio.main.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.constants.Constants;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.database.entities.BookBean;
import com.obnerio.main.R;
import com.obnerio.manage.BookDownloadManageActivity;
import com.obnerio.utils.CreateDownloadUtil;
import com.obnerio.utils.OnMultiClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookHolder> {
    /**
     * The backing list is shared with the caller. Entries may be null, and a list whose only entry
     * is null counts as empty in getItemCount.
     */
    private List<BookBean> mData;
    private OnItemDeleteListener onItemDeleteListener;
    private OnItemDescListener onItemDescListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Reuses the OnItemClickListener signature, but it fires only after the user confirms the
     * download dialog.
     */
    private OnItemClickListener onItemDownloadListener;

    /**
     * Receives the delete tap with the position and book captured when the row was bound.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position, BookBean BookBean);
    }

    /**
     * Receives the description tap with the position and book captured when the row was bound.
     */
    public interface OnItemDescListener {
        void onItemDescClick(View view, int position, BookBean BookBean);
    }

    /**
     * Serves both whole-row taps and confirmed download requests.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, BookBean BookBean);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOnItemDescListener(OnItemDescListener onItemDescListener) {
        this.onItemDescListener = onItemDescListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDownloadListener(OnItemClickListener onItemDownloadListener) {
        this.onItemDownloadListener = onItemDownloadListener;
    }



    /**
     * Stores the list by reference and triggers no refresh, so the caller must notify the adapter
     * before the change appears on screen.
     */
    public void setmData(List<BookBean> mData) {
        this.mData = mData;
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own layout params. The next line
        // supplies full-width, wrap-height params in their place.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shelf_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        final BookHolder bookHolder = new BookHolder(view);
        // This listener is set once per holder rather than on each bind. It therefore reads the
        // holder's layout position at click time instead of using an index captured earlier.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instrumentation enter and exit hooks surround the handler body, and the click is
                // reported to analytics afterwards. The other click handlers in this adapter
                // follow the same pattern.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int layoutPosition = bookHolder.getLayoutPosition();
                // A null entry in the list is passed to the listener as a null book.
                BookBean BookBean = mData.get(layoutPosition);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, layoutPosition, BookBean);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return bookHolder;
    }

    @Override
    public void onBindViewHolder(BookHolder holder, final int position) {
        // A null entry returns before any view is touched, so the row keeps whatever the recycled
        // holder last displayed.
        final BookBean bookBean = mData.get(position);
        if (bookBean == null) {
            return;
        }
        holder.tvName.setText(bookBean.getName());
        // The author line gets a fixed prefix, and a white span covers the characters at index 1
        // and 2 of that prefix (the end index 3 is exclusive).
        SpannableStringBuilder authorBuilder = new SpannableStringBuilder(String.format("主空白编：%s",bookBean.getAuthorname()));
        ForegroundColorSpan authorSpan = new ForegroundColorSpan(Color.WHITE);
        authorBuilder.setSpan(authorSpan, 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvAuthor.setText(authorBuilder);
        // Fills the format slot of the digital_author string resource with the book's digital
        // author.
        holder.tvDigitalAuthor.setText(String.format(holder.itemView.getResources().getString(R.string.digital_author), bookBean.getDigitalauthor()));
        holder.cpProgress.setProgressFormatter(null);
        // With no logo file the default cover is shown and the tag is cleared. A later bind that
        // has a logo then fails the tag comparison and starts a load.
        if (StringUtils.isEmpty(bookBean.getLogofile())) {
            holder.ivBook.setImageResource(R.mipmap.ic_book_default);
            holder.ivBook.setTag(R.id.glide_uri, null);
        } else {
            String imgUrl = "http://bookshelf.example/" + bookBean.getLogofile();
            // The tag holds the URL last requested for this ImageView. For example, when
            // notifyItemChanged rebinds a row during a progress update, the URL matches and no new
            // image load is started.
            if (!imgUrl.equals((String) holder.ivBook.getTag(R.id.glide_uri))) {
                holder.ivBook.setTag(R.id.glide_uri, imgUrl);
                // The cover gets rounded corners of radius 5, a loading placeholder while it
                // loads, and the default cover if the load fails.
                ImageConfigImpl imageConfig = ImageConfigImpl.builder()
                        .imageView(holder.ivBook)
                        .url(imgUrl)
                        .isImageRadius(true)
                        .imageRadius(5)
                        .placeholder(R.mipmap.ic_book_loading)
                        .errorPic(R.mipmap.ic_book_default)
                        .build();
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(), imageConfig);
            }
        }
        // Both branches set the red dot and the update label, because a recycled holder may still
        // show them from another book.
        if (bookBean.isHaveUpdate()) {
            holder.viewRedPoint.setVisibility(View.VISIBLE);
            holder.tvHaveUpdate.setVisibility(View.VISIBLE);
        } else {
            holder.viewRedPoint.setVisibility(View.GONE);
            holder.tvHaveUpdate.setVisibility(View.GONE);
        }

        // The badge depends on whether the book's isszjc value equals Constants.IS_SZJC. Any other
        // value gets the other badge.
        if (StringUtils.equals(Constants.IS_SZJC,bookBean.getIsszjc())){
            holder.ivTextBook.setImageResource(R.mipmap.zz_textbook);
        }else{
            holder.ivTextBook.setImageResource(R.mipmap.zz_servicebook);
        }

        // Download-state views are set after the fixed fields. A status that matches none of the
        // branches in setBookStatus leaves those views exactly as the holder last had them.
        setBookStatus(bookBean, holder, position);

        // Tapping the ring acts on the download only when it is started, stopped or in error.
        // Every other status ignores the tap.
        holder.cpProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (bookBean.getDownstatus() == DownloadState.STARTED.value()) {
                    bookBean.setDownstatus(DownloadState.STOPPED.value());
                    // notifyItemChanged rebinds this row, so setBookStatus draws the paused layout
                    // from the locally updated status before the stop request goes out.
                    notifyItemChanged(position);
                    DownloadManager.getInstance().stopDownload(CreateDownloadUtil.createDownloadInfo(bookBean));
                } else if (bookBean.getDownstatus() == DownloadState.STOPPED.value() || bookBean.getDownstatus() == DownloadState.ERROR.value()) {
                    // No status is changed locally here, so the row keeps its stopped or error
                    // layout until its data changes.
                    DownloadManager.getInstance().startDownload(CreateDownloadUtil.createDownloadInfo(bookBean));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // position and bookBean are captured when the row is bound, so these handlers report the
        // row as it was at bind time.
        holder.tvDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDelete(view, position, bookBean);
                }
            }
        });
        holder.tvDesc.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (onItemDescListener != null) {
                    onItemDescListener.onItemDescClick(view, position, bookBean);
                }
            }
        });
    }

    /**
     * Maps the download status to a card layout. Every branch sets the visibility of all eight
     * status views (background, ring, percentage, state icon, size, download, delete, manage),
     * because a recycled holder may carry another book's state.
     */
    private void setBookStatus(final BookBean mBookBean, final BookHolder holder, final int position) {
        if (mBookBean.getDownstatus() == DownloadState.STARTED.value()) {
            holder.ivState.setVisibility(View.GONE);
            holder.viewDownloadingBg.setVisibility(View.VISIBLE);
            // The ring's max is the total byte count, or 100 when the total is unknown, and its
            // progress is the completed count in the same units. Both long values are cast to int.
            holder.cpProgress.setMax(mBookBean.getTotalSize() != 0 ? (int) mBookBean.getTotalSize() : 100);
            holder.cpProgress.setProgress((int) mBookBean.getCompleteSize());
            // A total of 0 takes the else branch, so the percentage is never computed by dividing
            // by zero.
            if (mBookBean.getTotalSize() != 0) {
                // The float division avoids integer truncation to 0, and the cast truncates rather
                // than rounds. For example, 1,234 of 5,000 bytes gives 24.68, which is shown as
                // 24%.
                holder.tvDownloadPre.setText(String.format("%d%%", (int) (mBookBean.getCompleteSize() / (float) mBookBean.getTotalSize() * 100)));
                // Shows completed and total as two formatted sizes separated by a slash.
                holder.tvSize.setText(FileUtils.changSizeDisplay(mBookBean.getCompleteSize(),true) + "/" + FileUtils.changSizeDisplay(mBookBean.getTotalSize(),true));
                holder.tvSize.setVisibility(View.VISIBLE);
            } else {
                holder.tvDownloadPre.setText("0%");
                // INVISIBLE rather than GONE keeps the size line's space in the layout, so the
                // card's shape does not change.
                holder.tvSize.setVisibility(View.INVISIBLE);
            }
            holder.cpProgress.setVisibility(View.VISIBLE);
            holder.tvDownloadPre.setVisibility(View.VISIBLE);
            holder.tvDownload.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDownloadManage.setVisibility(View.GONE);
        } else if (mBookBean.getDownstatus() == DownloadState.STOPPED.value() || mBookBean.getDownstatus() == DownloadState.ERROR.value()) {
            // Stopped and failed downloads share the pause icon and leave the ring at its last
            // progress. The percentage label is hidden.
            holder.viewDownloadingBg.setVisibility(View.VISIBLE);
            holder.cpProgress.setMax(mBookBean.getTotalSize() != 0 ? (int) mBookBean.getTotalSize() : 100);
            holder.cpProgress.setProgress((int) mBookBean.getCompleteSize());
            holder.tvDownloadPre.setVisibility(View.GONE);
            holder.ivState.setImageResource(R.mipmap.ic_download_pause);
            holder.ivState.setVisibility(View.VISIBLE);
            if (mBookBean.getTotalSize() != 0) {
                holder.tvSize.setText(FileUtils.changSizeDisplay(mBookBean.getCompleteSize(),true) + "/" + FileUtils.changSizeDisplay(mBookBean.getTotalSize(),true));
                holder.tvSize.setVisibility(View.VISIBLE);
            } else {
                holder.tvSize.setVisibility(View.INVISIBLE);
            }
            holder.cpProgress.setVisibility(View.VISIBLE);
            holder.tvDownload.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDownloadManage.setVisibility(View.GONE);
        } else if (mBookBean.getDownstatus() == DownloadState.WAITING.value() || mBookBean.getDownstatus() == DownloadState.WIFISTOP.value() || mBookBean.getDownstatus() == DownloadState.CHANGEPRIORITY.value()) {
            // WAITING, WIFISTOP and CHANGEPRIORITY use the waiting icon and are otherwise laid out
            // like the stopped state.
            holder.viewDownloadingBg.setVisibility(View.VISIBLE);
            holder.cpProgress.setMax(mBookBean.getTotalSize() != 0 ? (int) mBookBean.getTotalSize() : 100);
            holder.cpProgress.setProgress((int) mBookBean.getCompleteSize());
            holder.tvDownloadPre.setVisibility(View.GONE);
            holder.ivState.setImageResource(R.mipmap.ic_download_waiting);
            holder.ivState.setVisibility(View.VISIBLE);
            if (mBookBean.getTotalSize() != 0) {
                holder.tvSize.setText(FileUtils.changSizeDisplay(mBookBean.getCompleteSize(),true) + "/" + FileUtils.changSizeDisplay(mBookBean.getTotalSize(),true));
                holder.tvSize.setVisibility(View.VISIBLE);
            } else {
                holder.tvSize.setVisibility(View.INVISIBLE);
            }
            holder.cpProgress.setVisibility(View.VISIBLE);
            holder.tvDownload.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDownloadManage.setVisibility(View.GONE);
        } else if (mBookBean.getDownstatus() == DownloadState.FINISHED.value()) {
            // A finished book hides every progress view and shows only the manage button. That
            // button's listener is set here and not in onBindViewHolder.
            holder.tvSize.setVisibility(View.GONE);
            holder.viewDownloadingBg.setVisibility(View.GONE);
            holder.cpProgress.setVisibility(View.GONE);
            holder.ivState.setVisibility(View.GONE);
            holder.tvDownloadPre.setVisibility(View.GONE);
            holder.tvDownload.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvDownloadManage.setVisibility(View.VISIBLE);
            holder.tvDownloadManage.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // The manage screen receives the book id as a string, the book's name, update
                    // flag and logo file, and a position extra.
                    Intent intent = new Intent(view.getContext(), BookDownloadManageActivity.class);
                    intent.putExtra("bookId", String.valueOf(mBookBean.getId()));
                    intent.putExtra("bookName", mBookBean.getName());
                    intent.putExtra("hasUpdate", mBookBean.isHaveUpdate());
                    intent.putExtra("position", position);
                    intent.putExtra("bookImagePath", mBookBean.getLogofile());
                    intent.putExtra("position","书架打开");
                    view.getContext().startActivity(intent);
                }
            });

        }else if(mBookBean.getDownstatus() == DownloadState.UNZIP.value()){
            // While unzipping, the ring stays at its download progress and the percentage label
            // shows fixed text instead of a number.
            holder.viewDownloadingBg.setVisibility(View.VISIBLE);
            holder.cpProgress.setMax(mBookBean.getTotalSize() != 0 ? (int) mBookBean.getTotalSize() : 100);
            holder.cpProgress.setProgress((int) mBookBean.getCompleteSize());
            holder.tvDownloadPre.setText("解压中");
            holder.ivState.setVisibility(View.GONE);
            if (mBookBean.getTotalSize() != 0) {
                holder.tvSize.setText(FileUtils.changSizeDisplay(mBookBean.getCompleteSize(),true) + "/" + FileUtils.changSizeDisplay(mBookBean.getTotalSize(),true));
                holder.tvSize.setVisibility(View.VISIBLE);
            } else {
                holder.tvSize.setVisibility(View.INVISIBLE);
            }
            holder.cpProgress.setVisibility(View.VISIBLE);
            holder.tvSize.setVisibility(View.VISIBLE);
            holder.tvDownload.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDownloadPre.setVisibility(View.VISIBLE);
            holder.tvDownloadManage.setVisibility(View.GONE);
        }else if (mBookBean.getDownstatus() == DownloadState.UNDOWNLOAD.value()) {
            // A book not yet downloaded shows only the download button. Its background depends on
            // whether the book reports a source file.
            holder.viewDownloadingBg.setVisibility(View.GONE);
            holder.cpProgress.setVisibility(View.GONE);
            holder.tvDownloadPre.setVisibility(View.GONE);
            holder.ivState.setVisibility(View.GONE);
            holder.tvSize.setVisibility(View.GONE);
            holder.tvDownloadManage.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvDownload.setVisibility(View.VISIBLE);
            // Only the string "1" counts as having a source file. Any other value gets the
            // unselected background, and a tap then does nothing beyond the instrumentation calls.
            if (StringUtils.equals("1", mBookBean.getIshavesourcefile())) {
                holder.tvDownload.setBackgroundResource(R.drawable.bt_download_background);

            } else {
                holder.tvDownload.setBackgroundResource(R.drawable.bt_download_background_not_select);
            }
            holder.tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (StringUtils.equals("1", mBookBean.getIshavesourcefile())) {
                        // A non-cancelable dialog asks for confirmation. Only its positive button
                        // passes the tapped view, the bound position and the book to
                        // onItemDownloadListener.
                        AlertDialog dialog = new AlertDialog.Builder(holder.itemView.getContext())
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Any exception from dismissing the dialog or from the
                                        // listener is printed and swallowed, so the analytics call
                                        // below still runs.
                                        try {
                                            dialog.dismiss();
                                            if (onItemDownloadListener != null) {
                                                onItemDownloadListener.onItemClick(v, position, mBookBean);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).setCancelable(false).setMessage(R.string.sure_to_download).create();
                        dialog.show();
                        // The button colours are set after show(), because the dialog's buttons
                        // are available through getButton only once it has been shown.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(holder.itemView.getContext().getResources().getColor(R.color.txt_select));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(holder.itemView.getContext().getResources().getColor(R.color.txt_black));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, or a list whose only entry is null, reports zero rows. A longer list that
        // contains null entries still counts them, and those rows bind nothing.
        if (mData == null) {
            return 0;
        } else if (mData.size() == 1 && mData.get(0) == null) {
            return 0;
        }
        return mData != null ? mData.size() : 0;
    }


    /**
     * Holds the card's views. The fields are package-private so that
     * BookAdapter$BookHolder_ViewBinding can assign and clear them directly.
     */
    public class BookHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_book)
        ImageView ivBook;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.tv_digital_author)
        TextView tvDigitalAuthor;
        @BindView(R.id.tv_have_update)
        TextView tvHaveUpdate;
        @BindView(R.id.view_downloading_bg)
        View viewDownloadingBg;
        @BindView(R.id.cp_progress)
        CircleProgressBar cpProgress;
        @BindView(R.id.iv_state)
        ImageView ivState;
        @BindView(R.id.tv_download_pre)
        TextView tvDownloadPre;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tv_download)
        TextView tvDownload;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_download_manage)
        TextView tvDownloadManage;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.view_red_point)
        View viewRedPoint;
        @BindView(R.id.ivTextBook)
        ImageView ivTextBook;

        BookHolder(View view) {
            super(view);
            // Binding fills every annotated field at creation time, so a missing id in
            // view_shelf_item fails here and not during a later bind.
            ButterKnife.bind(this, view);
        }
    }

}
