/*
 * Turns the download library's callbacks for one video task into state changes on its
 * DownloadVideoInfo, database writes and EventBus posts. Most lifecycle callbacks set the state,
 * upsert the info row through updateDataBase, write the same status to the video table keyed by
 * the two halves of the download id, and post a DownloadVideoEvent. Flags set before a cancel
 * (wifi stop, priority change, removal) choose the final state that onCancelled or onError
 * records. onSuccess uses the Content-Length header and body text stored by afterRequest to choose
 * FINISHED or ERROR.
 */
package com.common.video.download.callback;

import android.text.TextUtils;

import com.common.video.download.DownloadVideoManager;
import com.common.video.download.DownloadVideoState;
import com.common.video.download.event.DownloadVideoEvent;
import com.elnelio.common.utils.FileUtils;
import com.orhanobut.logger.Logger;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.DownloadVideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.request.UriRequest;

/**
 * task回调
 * 
 */
public class DownloadCallback implements
        Callback.CommonCallback<File>,
		Callback.ProgressCallback<File>,
		Callback.Cancelable, RequestInterceptListener {

	/**
	 * Set by cancel() and cleared in onFinished, so isCancelled reports true only from a cancel
	 * request until the library's finish callback.
	 */
	private boolean cancelled = false;
	
	/**
	 * 是否因wifi断开而停止
	 */
	private boolean isWifiStop = false;

	/**
	 * 是否移除任务
	 */
	private boolean isRemove = false;

	/**
	 * 设置是否因wifi断开而停止
	 * 
	 * @param wifiStop
	 */
	public void setWifiStop(boolean wifiStop) {
		isWifiStop = wifiStop;
	}

	/**
	 * 下载对象
	 */
	private DownloadVideoInfo downloadInfo;

	/**
	 * Holds the body text read in afterRequest, or the text of the read exception; onSuccess
	 * treats a non-empty value as failure unless it clears it first.
	 */
	private String errorString = null;
	/**
	 * When set, a cancellation records CHANGEPRIORITY instead of STOPPED, unless the wifi stop
	 * flag applies first.
	 */
	private boolean isChagePriority = false;

    /**
     * 记录上次发送时的时间
     */
    public long lastTime = 0;
    /**
     * 记录上次发送时的大小
     */
    public long lastSize = 0;
    /**
     *存储当前速度
     */
    public String speed = "0 KB/S";

	/**
	 * Raw Content-Length header string from afterRequest; null or empty when the response has
	 * none.
	 */
	private String headerContentType;

	/**
	 * 取消
	 */
	private Callback.Cancelable cancelable;

	public DownloadCallback(DownloadVideoInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	/**
	 * One-shot flag: onError and onCancelled skip saving state when it is set and reset it to
	 * false, deleting the row only when no wifi stop or priority change applies.
	 */
	public void setRemove(boolean remove) {
		isRemove = remove;
	}

	public void setChagePriority(boolean chagePriority) {
		isChagePriority = chagePriority;
	}

	/**
	 * Keeps the library's handle so cancel() can pass the cancellation on to the running request.
	 */
	public void setCancelable(Callback.Cancelable cancelable) {
		this.cancelable = cancelable;
	}

	@Override
	public void onWaiting() {

		downloadInfo.setState(DownloadVideoState.WAITING.value());

		// The info row is upserted before the video table write, so both tables hold WAITING when
		// the event is posted.
		updateDataBase(downloadInfo);

		DownloadVideoEvent downloadEvent = new DownloadVideoEvent(downloadInfo);

		// The download id must contain the "~~&" separator; its first two parts key the video
		// table row, and an id without it makes downId[1] throw ArrayIndexOutOfBoundsException.
		String[] downId = downloadInfo.getDownloadId().split("~~&");

		DatabaseHelper.getInstance().videoDao().updateDownloadStatus(downId[0], downId[1], downloadInfo.getTicket(), DownloadVideoState.WAITING.value());

		EventBus.getDefault().post(downloadEvent);
	}

	@Override
	public void onStarted() {
		// Same sequence as onWaiting, with STARTED as the state.
		downloadInfo.setState(DownloadVideoState.STARTED.value());
		updateDataBase(downloadInfo);
		String[] downId = downloadInfo.getDownloadId().split("~~&");
		DatabaseHelper.getInstance().videoDao().updateDownloadStatus(downId[0], downId[1], downloadInfo.getTicket(), DownloadVideoState.STARTED.value());
		DownloadVideoEvent downloadEvent = new DownloadVideoEvent(downloadInfo);
		EventBus.getDefault().post(downloadEvent);
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
		// Progress calls with isDownloading false change nothing: no state, database write or
		// event.
		if (isDownloading == true) {

			long now=System.currentTimeMillis();

			if (lastTime != 0) {//不是第一次好拿数据和时间

					// Elapsed milliseconds. For example, 2500 ms with 300000 new bytes reports
					// 120000 per second.
					long lastTimes = now - lastTime;

					// Calls less than a second after the last measurement leave speed, lastSize
					// and lastTime unchanged, so the next window starts from that measurement;
					// calls at 600 ms and then 1200 ms give one update covering the full 1200 ms.
					if ((now - lastTime) > 1000) {

						long speedSize = (current - lastSize) * 1000 / lastTimes;

						String format = FileUtils.changSizeDisplay(speedSize, true);

						speed = format + "/S";

						lastSize=current;

						lastTime=now;
						           }
			} else {
				// The first progress call starts the clock and records the bytes already present,
				// so the first speed counts only bytes received after it.
				lastTime = now;
				lastSize = current;
			}


			downloadInfo.setState(DownloadVideoState.STARTED.value());
			downloadInfo.setCompleteSize(current);
			downloadInfo.setTotalSize(total);

			String[] downId = downloadInfo.getDownloadId().split("~~&");
			// Every progress call writes both sizes to the video table and upserts the info row,
			// so database writes follow the library's progress rate, not the one-second speed
			// window.
			DatabaseHelper.getInstance().videoDao().updateById(downId[0], downId[1], downloadInfo.getTicket(), total, current);
			updateDataBase(downloadInfo);
			// Only progress events carry total, current, the loading flag and speed; events from
			// the other callbacks leave them at their defaults.
			DownloadVideoEvent downloadEvent = new DownloadVideoEvent(downloadInfo,total,current,isDownloading);
			downloadEvent.setSpeed(speed);
			EventBus.getDefault().post(downloadEvent);
		}
	}

	@Override
	public void onSuccess(File result) {
		// Locks on the class, so the final callbacks of all DownloadCallback instances run one at
		// a time.
		synchronized (DownloadCallback.class){
            // With no Content-Length the saved file is deleted and the task fails, with
            // afterRequest's body text as the error. A header of "0" counts as present here, so any text read is
            // dropped and the task finishes.
            if (TextUtils.isEmpty(headerContentType)) {
                if (result != null && result.exists()) {
                    result.delete();
                }
            } else if (!"0".equals(headerContentType)) {
                errorString = null;
            }
			// Only a present header with no error text finishes the task; with a header of "0" the
			// body text from afterRequest is kept, so a non-empty body still fails it. A finished
			// task is also dropped from the manager's download list.
			if (TextUtils.isEmpty(errorString) && !TextUtils.isEmpty(headerContentType)) {
                downloadInfo.setState(DownloadVideoState.FINISHED.value());
                updateDataBase(downloadInfo);
                String[] downId = downloadInfo.getDownloadId().split("~~&");
                DatabaseHelper.getInstance().videoDao().updateDownloadStatus(downId[0], downId[1], downloadInfo.getTicket(), DownloadVideoState.FINISHED.value());
                DownloadVideoEvent downloadEvent = new DownloadVideoEvent(downloadInfo);
                EventBus.getDefault().post(downloadEvent);
                DownloadVideoManager.getInstance().removeDownloadList(downloadInfo);
            } else {
                // The failure branch deletes the info row instead of saving ERROR, writes nothing
                // to the video table and leaves the task in the manager's list; only the posted
                // event carries the ERROR state.
                DatabaseHelper.getInstance().downloadVideoDao().delete(downloadInfo);
                downloadInfo.setState(DownloadVideoState.ERROR.value());
                DownloadVideoEvent downloadEvent = new DownloadVideoEvent(downloadInfo);
                EventBus.getDefault().post(downloadEvent);
            }
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		synchronized (DownloadCallback.class) {
            // ex is dereferenced here, so the library must pass a non-null throwable.
            ex.printStackTrace();
            Logger.d("onError isWifiStop:" + isWifiStop);

            DownloadVideoEvent downloadEvent = null;

            // The manager's wifi flag also gives WIFISTOP, even when this task's own flag is
            // unset.
            if (isWifiStop == true || DownloadVideoManager.getInstance().isWifiDownload() == true) {
                downloadInfo.setState(DownloadVideoState.WIFISTOP.value());
                downloadEvent = new DownloadVideoEvent(downloadInfo,true);
            } else {
                // A removal deletes the info row by id and ticket and leaves downloadEvent null;
                // if the wifi branch ran instead, its event is still posted but nothing is saved.
                if (isRemove == true) {
                    DatabaseHelper.getInstance().downloadVideoDao().deleteBy(downloadInfo.getId(), downloadInfo.getTicket());
                } else {
                    downloadInfo.setState(DownloadVideoState.ERROR.value());
                    downloadEvent = new DownloadVideoEvent(downloadInfo,false);
                }
            }

            // isRemove is reset whichever branch above ran, so a later callback saves state
            // normally.
            if (isRemove == false) {
                updateDataBase(downloadInfo);
                String[] downId = downloadInfo.getDownloadId().split("~~&");
                DatabaseHelper.getInstance().videoDao().updateDownloadStatus(downId[0], downId[1], downloadInfo.getTicket(), downloadInfo.getState());
            } else {
                isRemove = false;
            }

            // 已移除的任务没有事件可发送
            if (downloadEvent != null) {
                EventBus.getDefault().post(downloadEvent);
            }
			}
	}

	@Override
	public void onCancelled(Callback.CancelledException ex) {

		synchronized (DownloadCallback.class) {

			Logger.d("onCancelled isWifiStop:" + isWifiStop);

			// Order of precedence: wifi stop, then priority change, then removal, then plain
			// STOPPED.
			if (isWifiStop == true) {
				downloadInfo.setState(DownloadVideoState.WIFISTOP.value());
			} else {

				if (isChagePriority == true) {
					downloadInfo.setState(DownloadVideoState.CHANGEPRIORITY.value());
				} else {

					if (isRemove == true) {
						DatabaseHelper.getInstance().downloadVideoDao().deleteBy(downloadInfo.getId(), downloadInfo.getTicket());
					} else {
						downloadInfo.setState(DownloadVideoState.STOPPED.value());
					}

				}

			}


			// When isRemove is set but a wifi stop or priority change was chosen above, the new
			// state is neither saved nor posted and the row is not deleted.
			if (isRemove == false) {
				updateDataBase(downloadInfo);
				String[] downId = downloadInfo.getDownloadId().split("~~&");
				DatabaseHelper.getInstance().videoDao().updateDownloadStatus(downId[0], downId[1], downloadInfo.getTicket(), downloadInfo.getState());
				DownloadVideoEvent downloadEvent = new DownloadVideoEvent(downloadInfo, isWifiStop);
				EventBus.getDefault().post(downloadEvent);
			} else {
				isRemove = false;
			}
		}
	}

	@Override
	public void onFinished() {
		// Clears the flag once the library reports the request finished, so isCancelled is false
		// again.
		cancelled=false;
	}

	private boolean isStopped() {
		int state = downloadInfo.getState();
		return isCancelled() || state > DownloadVideoState.STARTED.value();
	}

	@Override
	public void cancel() {
		// The flag is set even with no stored handle; the running request is stopped only when
		// setCancelable supplied one.
		cancelled = true;
		if (cancelable != null) {
			cancelable.cancel();
		}
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Nothing is done before the request is sent.
	 */
	@Override
	public void beforeRequest(UriRequest uriRequest) throws Throwable {

	}

	@Override
	public void afterRequest(UriRequest uriRequest) throws Throwable {
		// Kept for onSuccess, which needs it to choose between FINISHED and ERROR.
		headerContentType = uriRequest.getResponseHeader("Content-Length");
		InputStream in = null;
		try {// 无内容长度时把响应体当作错误信息读取
			// The body is read byte by byte and decoded with the platform default charset. Read
			// errors are printed and kept as the error text, and the stream is closed in finally.
			if (TextUtils.isEmpty(headerContentType) || "0".equals(headerContentType)) {
				in = uriRequest.getInputStream();
				if (in != null) {
					ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
					int read;
					while ((read = in.read()) != -1) {
						outSteam.write(read);
					}
					errorString = outSteam.toString();
					outSteam.flush();
					outSteam.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorString = String.valueOf(e);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Upsert keyed by download id and ticket: an existing row's id is copied into the given object
	 * so update targets that row; otherwise the object is inserted.
	 */
	private void updateDataBase(DownloadVideoInfo downloadVideoInfo) {
		DownloadVideoInfo downloadVideoInfo1 = DatabaseHelper.getInstance().downloadVideoDao().downloadInfo(downloadVideoInfo.getDownloadId(), downloadVideoInfo.getTicket());
		if (downloadVideoInfo1 == null) {
			DatabaseHelper.getInstance().downloadVideoDao().insert(downloadVideoInfo);
		} else {
			downloadVideoInfo.setId(downloadVideoInfo1.getId());
			DatabaseHelper.getInstance().downloadVideoDao().update(downloadVideoInfo);
		}
	}

}
