/*
 * Renders one VideoBean as a list row in one of two layouts. The catalog layout shows an indented
 * checkbox, a name and a status label. The download-manager layout shows a poster, progress bar,
 * speed, size and a clickable status area. The row registers itself with DownloadVideoManager
 * under the bean's key string, so download callbacks arriving off the UI thread write into the
 * bean and then reach setAppStatus through mHandler, as posted Runnables or as messages whose arg1
 * carries the status. Status codes are 1 paused, 2 downloading, 3 waiting, 4 finished and 5 ready,
 * and most transitions are also written to DBAdapter. The flag setters and adapters must be set
 * before applyData, because applyData looks up only the views of the mode chosen by isCatalog.
 */
package com.rw.learning.zengzhi.downloadvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.wlx.common.imagecache.ImageFetcher;
import com.wlx.common.util.Utility;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Implements VideoDownLoadInter, so the same instance is both the visible row and the listener the
 * download manager calls back.
 */
public class VideoItemView extends LinearLayout implements VideoDownLoadInter {
	protected Context mContext;
	protected LayoutInflater mInflater;

	private View contentView;
	private Holder holder;

	/**
	 * Shared with the download callbacks, which write size, progress, speed and status into it
	 * from their own thread before the UI redraws from it.
	 */
	private VideoBean itemBean; // 当前数据

	/**
	 * Defaults to the catalog layout; when false the download-manager layout is used, and the
	 * Holder fields that only the other mode uses stay null.
	 */
	private boolean isCatalog = true;// 是否是目录视图
	/**
	 * Only read in the download-manager layout, where true shows the book-name area and false
	 * hides it.
	 */
	private boolean isDownloading = true;// 是否是正在下载视图
	/**
	 * Optional; when null, setAppStatus leaves the start-all/stop-all button untouched.
	 */
	private TextView manageButton;
	private VideoAdapter videoAdapter;
	private VideoManageAdapter videoManageAdapter;

	public VideoItemView(Context context) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	public void setFlag(boolean isCatalog) {
		this.isCatalog = isCatalog;
	}

	public void setDownloadFlag(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public void setAdapter(VideoAdapter videoAdapter) {
		this.videoAdapter = videoAdapter;
	}

	public void setVideoManageAdapter(VideoManageAdapter videoManageAdapter) {
		this.videoManageAdapter = videoManageAdapter;
	}

	public void setManageButton(TextView manageButton) {
		this.manageButton = manageButton;
	}

	protected void initView() {
		// Inflated with no parent, so the row's size comes from the layout params passed to
		// addView: full width, content height.
		contentView = mInflater.inflate(R.layout.adapter_video, null);
		addView(contentView,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void applyData(Object entity) {
		// A null entity leaves the row, its bean and its holder unchanged; any non-null value must
		// be a VideoBean or the cast throws ClassCastException.
		if (null == entity) {
			return;
		}
		itemBean = (VideoBean) entity;

		// A fresh Holder is built on each bind and filled only with the views of the current mode,
		// so isCatalog must not change afterwards without calling applyData again.
		holder = new Holder();
		holder.rlCatalog = (RelativeLayout) contentView
				.findViewById(R.id.rl_catalog);
		holder.rlVideo = (RelativeLayout) contentView
				.findViewById(R.id.rl_video_manager);
		if (isCatalog) {
			holder.rlVideoCheck = (RelativeLayout) contentView
					.findViewById(R.id.rl_video_check);
			holder.videoCheck = (ImageView) contentView
					.findViewById(R.id.video_check);
			holder.tvName = (TextView) contentView.findViewById(R.id.tv_name);
			holder.downLoadStatus = (TextView) contentView
					.findViewById(R.id.download_status);
		} else {
			holder.videoImage = (ImageView) contentView
					.findViewById(R.id.video_image);// 视频截图
			holder.progressId1 = (ProgressBar) contentView
					.findViewById(R.id.progress_id1);// 下载进度
			holder.catalogName = (TextView) contentView
					.findViewById(R.id.catalog_name);
			holder.videoName = (TextView) contentView
					.findViewById(R.id.video_name);
			holder.speed = (TextView) contentView.findViewById(R.id.speed);// 实时网速
			holder.downloadLength = (TextView) contentView
					.findViewById(R.id.download_length);// 下载进度
			holder.rlStatus = (RelativeLayout) contentView
					.findViewById(R.id.rl_status);// 状态区域
			holder.imageStatus = (ImageView) contentView
					.findViewById(R.id.image_status);// 状态图片
			holder.tvStatus = (TextView) contentView.findViewById(R.id.tv_status);// 状态文字
			holder.imSpeed = (ImageView) contentView
					.findViewById(R.id.im_speed);// 实时网速前的图片
			holder.imSize = (ImageView) contentView.findViewById(R.id.im_size);// 下载进度前的图片
			holder.rlBookName = (RelativeLayout) contentView.findViewById(R.id.rl_bookname);// 书名的区域
			holder.tvBookName = (TextView) contentView.findViewById(R.id.tv_bookname);// 书名
		}
		// Draws from the status already stored on the bean; setAppStatus also registers this row
		// as a listener for the bean's key where the mode calls for it.
		setAppStatus(itemBean.downLoadStatus);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view, so
	 * posted Runnables and messages run there; the download callbacks rely on this to touch views.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Only arg1 is read; pauseDownLoad sends 0 for statuses other than 3 and 5, which
			// lands in default and draws nothing.
			switch (msg.arg1) {
			case 1:// val = 1暂停
				setAppStatus(1);
				break;
			case 3:// val = 3等待
				setAppStatus(3);
			case 5:
				setAppStatus(5);
				break;
			case 4:// val = 4下载完成
				// Completion moves the bean from the in-progress adapter to the finished adapter,
				// for whichever of them is set, before the row redraws as finished.
				if (null != videoAdapter) {
					videoAdapter.removeSuccess(itemBean);
				}
				if (null != videoManageAdapter) {
					videoManageAdapter.addSuccessDownload(itemBean);
				}
				if (null != DownloadVideoManager.getInstance()
						.getUpdateViewInterface()) {
					// The bean's path is passed in both path arguments, together with the
					// "finished" marker and the bean's ISBN.
					DownloadVideoManager.getInstance().getUpdateViewInterface()
							.notifyReloadVideo(itemBean.path, itemBean.path,
									"finished", itemBean.isbn);
				}
				// The row is drawn as finished before the manager drops the finished bean and
				// starts the next waiting download.
				setAppStatus(4);
				// 第1步将下载完成的从下载队列剔除
				DownloadVideoManager.getInstance().clearDownLoadBean();
				// 2 开始下一个等待中的下载
				DownloadVideoManager.getInstance().startNextWaitingDownload();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void beforeDownLoad(final long totalsize, final long downloaded,
							   final String strURL) {
		// Marks the bean as downloading, checked and not clickable, so the catalog checkbox shows
		// the disabled image. Status 2 is stored here, on the callback thread, before afterDownLoad
		// stores 4: the posted redraw may run after the download has finished.
		itemBean.downLoadStatus = 2;
		DBAdapter.getInstance(mContext).updateVideoStatusData(
				itemBean.serviceBookId, itemBean.path, 2);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				itemBean.videoSize = totalsize;
				itemBean.completeSize = downloaded;
				itemBean.isCheck = true;
				itemBean.isClickalbe = false;
				setAppStatus(2);
			}
		});
	}

	// 正在下载回调
	@Override
	public void onProgress(final long totalsize, final long downloaded,
						   final String strURL) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// A zero or unknown total skips the update, which avoids dividing by zero in the
				// percentage.
				if (totalsize > 0) {
					itemBean.videoSize = totalsize;
					itemBean.completeSize = downloaded;
					if (!isCatalog) {// 如果不是目录页面
						holder.progressId1.setVisibility(View.VISIBLE);
						holder.progressId1.setMax(100);
						// Computed in long arithmetic before the int cast: 5,000,000 of 20,000,000
						// bytes gives 500,000,000 / 20,000,000 = 25.
						holder.progressId1.setProgress((int) (100 * downloaded / totalsize));
						// 下载进度
						holder.downloadLength.setText(changSizeDisplay(
								itemBean.completeSize, false)
								+ "/"
								+ changSizeDisplay(itemBean.videoSize, true));
						holder.downloadLength.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Also stored immediately on the callback thread, so the byte count is on the bean even
		// before the posted Runnable runs.
		if (totalsize > 0) {
			itemBean.completeSize = downloaded;
		}
	}

	/**
	 * 实时网速
	 */
	@Override
	public void onNetworkSpeed(final String speed4second) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The speed is kept on the bean only in the manager layout; case 2 of setAppStatus
				// reads it back to restore the label when the row is redrawn.
				if (!isCatalog) {
					itemBean.speed = speed4second;
					holder.speed.setText(speed4second + "kb/s");
					holder.speed.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	@Override
	public void onFail(long totalsize, long downloaded, Object failObj) {
		// Only a VideoBean failure object changes the bean's state and advances the queue to the
		// next waiting download; the waiting redraw message is sent in every case.
		if (failObj != null && failObj instanceof VideoBean) {
			itemBean.downLoadStatus = 3;
			itemBean.completeSize = downloaded;
			DownloadVideoManager.getInstance().updateStatus((VideoBean) failObj,
					3, -1);
			DownloadVideoManager.getInstance().clearDownLoadBean();
			DownloadVideoManager.getInstance().startNextWaitingDownload();
		}
		Message msg = Message.obtain();
		msg.arg1 = 3;
		mHandler.sendMessage(msg);
	}

	@Override
	public void afterDownLoad(Object result, String strURL) {
		// Removes this row's listener registration for the key before the finished status is
		// stored and drawn.
		DownloadVideoManager.getInstance().unregisterReceivedNotifyListener(
				itemBean.getKeyString());
		DBAdapter.getInstance(mContext).updateVideoStatusData(
				itemBean.serviceBookId, itemBean.path, 4);// 状态为4
		// The finished size comes from the result bean when one is given; otherwise the last size
		// reported by onProgress stays.
		if (null != result && result instanceof VideoBean) {
			itemBean.completeSize = ((VideoBean) result).completeSize;
			DownloadVideoManager.getInstance().removeSuccess(
					(VideoBean) result, -1);
		}
		// Set on the callback thread before the message is sent, so the handler's case 4 and any
		// later redraw read the finished status.
		itemBean.downLoadStatus = 4;
		Message msg = Message.obtain();
		msg.arg1 = 4;
		mHandler.sendMessage(msg);
	}

	@Override
	public void pauseDownLoad(int status) {
		// Persists whatever status the manager passes; only 3 and 5 then become a redraw message,
		// and other values send arg1 0.
		DBAdapter.getInstance(mContext).updateVideoStatusData(
				itemBean.serviceBookId, itemBean.path, status);
		itemBean.downLoadStatus = status;
		Message msg = Message.obtain();
		if (3 == status) {
			msg.arg1 = 3;
		} else if (5 == status) {
			msg.arg1 = 5;
		}
		mHandler.sendMessage(msg);
	}

	/**
	 * 设置状态
	 * 
	 */
	private void setAppStatus(int appStatus) {
		// Catalog layout: shows the catalog block, hides the manager block and sets the name,
		// indentation and checkbox.
		if (isCatalog) {
			holder.rlCatalog.setVisibility(View.VISIBLE);
			holder.rlVideo.setVisibility(View.GONE);
			holder.tvName.setText(itemBean.name);
			// Indentation grows with the depth of _id: "3_7_2" splits into 3 parts, giving a left
			// margin of 3 × 15dp, i.e. 45dp.
			int level = itemBean._id.split("_").length;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rlVideoCheck
					.getLayoutParams();
			params.leftMargin = level
					* Utility.dip2pix(mContext.getApplicationContext(), 15);
			// Three checkbox images: checked and not clickable shows the disabled image and blocks
			// taps, checked and clickable shows the selected image, and unchecked shows the empty
			// box.
			if (itemBean.isCheck) {

		         if (!itemBean.isClickalbe) {
					holder.videoCheck
							.setImageResource(R.mipmap.v_checkbox_disabled);//不可删除时候的状态
					holder.rlVideoCheck.setClickable(false);
				} else {
					holder.videoCheck
							.setImageResource(R.mipmap.v_checkbox_selected);
					holder.rlVideoCheck.setClickable(true);
				}
			} else {
				holder.videoCheck.setImageResource(R.mipmap.v_checkbox);
				holder.rlVideoCheck.setClickable(true);
			}
			// 设置文字颜色
			if (itemBean.catalogType == 2) {// 视频
				// Only catalogType 2 entries are videos; they get grey text and listen for
				// download callbacks, while other entries get black text and no listener.
				holder.tvName.setTextColor(mContext.getResources().getColor(
						R.color.grey));
				// 注册下载后的回调
				DownloadVideoManager.getInstance()
						.registerReceivedNotifyListener(
								itemBean.getKeyString(), this);
			} else {
				holder.tvName.setTextColor(mContext.getResources().getColor(
						R.color.black));
			}
		} else {
			holder.rlCatalog.setVisibility(View.GONE);
			holder.rlVideo.setVisibility(View.VISIBLE);
			holder.videoName.setText(itemBean.name);
			holder.catalogName.setText(itemBean.catalogName);
			if (isDownloading) {
				holder.rlBookName.setVisibility(View.VISIBLE);
				holder.tvBookName.setText(itemBean.bookName);
			} else {
				holder.rlBookName.setVisibility(View.GONE);
			}
			if (null != manageButton) {

				// A non-empty download queue shows the button: "start all" when nothing is
				// currently downloading, "stop all" when something is; an empty queue only makes
				// it unclickable.
				if (DownloadVideoManager.getInstance().getDownLoadSize() > 0) {// 等待中、正在下载中、停止
					if (DownloadVideoManager.getInstance().getDownloadingBean() == null) { // 停止
						manageButton.setText(mContext.getResources().getString(
								R.string.all_start));
						manageButton.setClickable(true);
						manageButton.setVisibility(VISIBLE);
					} else {
						manageButton.setVisibility(VISIBLE);
						manageButton.setClickable(true);
						manageButton.setText(mContext.getResources().getString(
								R.string.all_stop));
					}
				} else {// 已下载视频
					manageButton.setClickable(false);
				}
			}
			// With no poster the image view keeps whatever it showed before; otherwise a cached
			// local file is preferred over fetching the poster URL.
			if (null == itemBean.poster || "".equals(itemBean.poster)) {

			} else {
				File imageFile = new File(itemBean.getVideoImagePath());
				if (imageFile.exists()) {
					try {
						ImageLoader.getInstance().displayImage(
								"file://" + itemBean.getVideoImagePath(),
								holder.videoImage, BaseApplication.getInstance().videoOptions);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ImageFetcher.getInstance(mContext).loadImage(
							itemBean.poster, holder.videoImage);
				}
			}

			// Registers this row for the bean's key on every manager-layout redraw, including the
			// redraws triggered by the callbacks themselves.
			DownloadVideoManager.getInstance()
					.registerReceivedNotifyListener(itemBean.getKeyString(),
							this);
		}

		switch (appStatus) {

		case 1: // 已暂停 val=1

			if (isCatalog) {
				holder.downLoadStatus.setText(mContext.getResources()
						.getString(R.string.v_status_downloading));
			} else {
				holder.progressId1.setVisibility(View.VISIBLE);
				holder.progressId1.setMax(100);
				holder.speed.setVisibility(View.INVISIBLE);
				// A zero videoSize uses 1 as the divisor to avoid dividing by zero, and the size
				// text is hidden since no total is known.
				holder.progressId1.setProgress((int) (100
						* itemBean.completeSize / (itemBean.videoSize == 0 ? 1
						: itemBean.videoSize)));
				if (itemBean.videoSize == 0) {
					holder.downloadLength.setVisibility(View.INVISIBLE);
				} else {
					holder.downloadLength.setText(changSizeDisplay(
							itemBean.completeSize, false)
							+ "/"
							+ changSizeDisplay(itemBean.videoSize, true));
					holder.downloadLength.setVisibility(View.VISIBLE);
				}
				// 状态
				holder.tvStatus.setText(mContext.getResources().getString(
						R.string.v_status_stop));
				holder.tvStatus.setTextColor(mContext.getResources().getColor(
						R.color.v_red));
				holder.imageStatus.setImageResource(R.mipmap.video_task_paused_icon);
				holder.imageStatus.setVisibility(View.VISIBLE);
				// Tapping a paused row queues it as waiting and starts the queue only when nothing
				// is downloading, so an active download keeps running.
				holder.rlStatus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemBean.downLoadStatus = 3;
						setAppStatus(3);// 等待状态
						DownloadVideoManager.getInstance().updateStatus(
								itemBean, 3, -1);
						if (DownloadVideoManager.getInstance()
								.getDownloadingBean() == null) {
							DownloadVideoManager.getInstance()
									.startNextWaitingDownload();
						}
					}
				});
			}

			break;
		case 2: // 开始下载 val=2
			if (isCatalog) {
				holder.downLoadStatus.setText(mContext.getResources()
						.getString(R.string.v_status_downloading));
			} else {
				holder.progressId1.setVisibility(View.VISIBLE);
				holder.progressId1.setMax(100);
				holder.progressId1.setProgress((int) (100
						* itemBean.completeSize / (itemBean.videoSize == 0 ? 1
						: itemBean.videoSize)));
				if (itemBean.speed != null && !"".equals(itemBean.speed)) {
					holder.speed.setVisibility(View.VISIBLE);
					holder.speed.setText(itemBean.speed + "kb/s");
				} else {
					holder.speed.setVisibility(View.INVISIBLE);
				}
				if (itemBean.videoSize == 0) {
					holder.downloadLength.setVisibility(View.INVISIBLE);
				} else {
					holder.downloadLength.setText(changSizeDisplay(
							itemBean.completeSize, false)
							+ "/"
							+ changSizeDisplay(itemBean.videoSize, true));
					holder.downloadLength.setVisibility(View.VISIBLE);
				}
				// 状态
				holder.tvStatus.setText(mContext.getResources().getString(
						R.string.v_status_downloading));
				holder.tvStatus.setTextColor(mContext.getResources().getColor(
						R.color.v_green));
				holder.imageStatus.setImageResource(R.mipmap.video_task_downloading_icon);
				holder.imageStatus.setVisibility(View.VISIBLE);
				// Tapping a downloading row pauses it. It stops the transfer, clears the manager's
				// current bean, stores status 1 in the database and on the bean, starts the next
				// waiting download, then redraws the row as paused.
				holder.rlStatus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 第1步停止
						DownloadVideoManager.getInstance().pauseDownload(
								itemBean.getKeyString());
						// 第2步清除
						DownloadVideoManager.getInstance()
								.clearDownLoadBean();
						// 第3步修改状态为暂停
            DBAdapter.getInstance(mContext)
								.updateVideoStatusData(itemBean.serviceBookId,itemBean.path,1);
						itemBean.downLoadStatus = 1;
						VideoBean videoBean = DownloadVideoManager.getInstance()
								.getDownloadingBean();
						DownloadVideoManager.getInstance().updateStatus(
								videoBean, 1, -1);
						// 第4步开始下一个
						DownloadVideoManager.getInstance()
								.startNextWaitingDownload();
						setAppStatus(1);
					}
				});

			}
			break;
		case 3: // 等待下载 val=3
			if (isCatalog) {
				holder.downLoadStatus.setText(mContext.getResources()
						.getString(R.string.v_status_downloading));
				holder.downLoadStatus.setTextColor(mContext.getResources()
						.getColor(R.color.v_catalog_grey));
			} else {
				// Waiting rows hide progress and speed but keep showing the byte counts when a
				// total is known.
				holder.progressId1.setVisibility(View.INVISIBLE);
				holder.speed.setVisibility(View.INVISIBLE);
				if (itemBean.videoSize == 0) {
					holder.downloadLength.setVisibility(View.INVISIBLE);
				} else {
					holder.downloadLength.setText(changSizeDisplay(
							itemBean.completeSize, false)
							+ "/"
							+ changSizeDisplay(itemBean.videoSize, true));
					holder.downloadLength.setVisibility(View.VISIBLE);
				}
				holder.speed.setVisibility(View.INVISIBLE);
				// 状态
				holder.tvStatus.setText(mContext.getResources().getString(
						R.string.v_status_waiting));
				holder.tvStatus.setTextColor(mContext.getResources().getColor(
						R.color.v_catalog_grey));
				holder.imageStatus.setVisibility(View.VISIBLE);
				holder.imageStatus.setImageResource(R.mipmap.video_task_wait_icon);
				// A tap restarts this waiting download only when the manager's wifiCheck returns
				// true.
				holder.rlStatus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (DownloadVideoManager.getInstance().wifiCheck()) {
							DownloadVideoManager.getInstance()
									.restartClickWatingDownload(itemBean);
						}

					}
				});
			}
			break;
		case 4:// 下载完成 val=4
			if (isCatalog) {
				holder.downLoadStatus.setText(mContext.getResources()
						.getString(R.string.v_catalog_downloaded));
			} else {
				holder.progressId1.setVisibility(View.INVISIBLE);
				holder.speed.setVisibility(View.INVISIBLE);
				// Finished rows show only the downloaded size with its unit, for example 1,572,864
				// bytes as "1.5MB".
				holder.downloadLength.setText(changSizeDisplay(
						itemBean.completeSize, true));
				holder.tvStatus.setVisibility(View.GONE);
				holder.imageStatus.setVisibility(View.GONE);
			}
			break;
		// Same display and tap behaviour as the waiting state.
		case 5: // 准备下载 val=5
			if (isCatalog) {
				holder.downLoadStatus.setText(mContext.getResources()
						.getString(R.string.v_status_downloading));
				holder.downLoadStatus.setTextColor(mContext.getResources()
						.getColor(R.color.v_catalog_grey));
			} else {
				holder.progressId1.setVisibility(View.INVISIBLE);
				holder.speed.setVisibility(View.INVISIBLE);
				if (itemBean.videoSize == 0) {
					holder.downloadLength.setVisibility(View.INVISIBLE);
				} else {
					holder.downloadLength.setText(changSizeDisplay(
							itemBean.completeSize, false)
							+ "/"
							+ changSizeDisplay(itemBean.videoSize, true));
					holder.downloadLength.setVisibility(View.VISIBLE);
				}
				holder.speed.setVisibility(View.INVISIBLE);
				// 状态
				holder.tvStatus.setText(mContext.getResources().getString(
						R.string.v_status_waiting));
				holder.tvStatus.setTextColor(mContext.getResources().getColor(
						R.color.v_catalog_grey));
				holder.imageStatus.setVisibility(View.VISIBLE);
				holder.imageStatus.setImageResource(R.mipmap.video_task_wait_icon);
				holder.rlStatus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (DownloadVideoManager.getInstance().wifiCheck()) {
							DownloadVideoManager.getInstance()
									.restartClickWatingDownload(itemBean);
						}
					}
				});
			}
			break;
		default:
			// Unknown statuses change only catalog rows: videos read as not downloaded and other
			// entries get an empty status label.
			if (isCatalog) {
				if (2 == itemBean.catalogType) {
					holder.downLoadStatus.setText(mContext.getResources()
							.getString(R.string.v_status_not_download));
				} else {
					holder.downLoadStatus.setText("");

				}
			}
			break;
		}
	}

	/**
	 * Holds the row's view references. rlCatalog and rlVideo are filled in both modes, the next
	 * four only in the catalog layout, and the rest only in the manager layout.
	 */
	class Holder {
		RelativeLayout rlCatalog;
		RelativeLayout rlVideo;
		RelativeLayout rlVideoCheck;
		ImageView videoCheck;
		TextView tvName;
		TextView downLoadStatus;

		ImageView videoImage;
		ProgressBar progressId1;
		TextView catalogName;
		TextView videoName;
		TextView speed;
		TextView downloadLength;
		RelativeLayout rlStatus;
		ImageView imageStatus;
		TextView tvStatus;
		ImageView imSpeed;
		ImageView imSize;
		TextView tvBookName;// 书名
		RelativeLayout rlBookName;// 书名区域
	}

	/**
	 * 改变大小显示形式
	 */
	private String changSizeDisplay(long size, boolean isAddUnit) {
		// Uses binary units with one decimal: 1536 bytes gives "1.5KB" and 512 bytes gives
		// "512.0B". With isAddUnit false it returns the bare number, which is used for the
		// downloaded part of "done/total".
		String unit;
		double newCount;
		DecimalFormat df = new DecimalFormat("#.0");
		// Zero is handled first because the "#.0" pattern would format it as ".0".
		if (0 == size) {
			if (isAddUnit) {
				unit = "B";
				return "0" + unit;
			} else {
				return "0";
			}

		} else if (size >= 1024 && size < 1024 * 1024) {
			newCount = (double) size / 1024d;
			if (isAddUnit) {
				unit = "KB";
				return df.format(newCount) + unit;
			} else {
				return String.valueOf(df.format(newCount));
			}

		} else if (size >= (1024 * 1024) && size < (1024 * 1024 * 1024)) {
			newCount = ((double) size / (1024 * 1024));
			if (isAddUnit) {
				unit = "MB";
				return df.format(newCount) + unit;
			} else {
				return String.valueOf(df.format(newCount));
			}
		} else if (size >= (1024 * 1024 * 1024)) {
			// 1024 * 1024 * 1024 is 1,073,741,824 and still fits in an int, so the GB divisor does
			// not overflow; 3,221,225,472 bytes gives "3.0GB".
			newCount = ((double) size / (1024 * 1024 * 1024));
			if (isAddUnit) {
				unit = "GB";
				return df.format(newCount) + unit;
			} else {
				return String.valueOf(df.format(newCount));
			}
		} else {
			// Sizes from 1 to 1023 bytes, and any negative size, are shown as bytes.
			newCount = (double) size;
			if (isAddUnit) {
				unit = "B";
				return df.format(newCount) + unit;
			} else {
				return String.valueOf(df.format(newCount));
			}
		}

	}

}
