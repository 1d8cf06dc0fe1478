/*
 * Shows one picture full screen and overlays a clickable icon for each of its hot spots. initData
 * loads the bitmap off the UI thread, online through ImageLoader or offline by decrypting the
 * local file. getMeasureBitmap then scales it to fit the screen and stores the ratio and sizes in
 * fields. Once the picture is shown, createImageView reads those fields to place each icon, and
 * each icon's click acts by type: text popover, audio viewer, video player, web page or image
 * popup. dispatchTouchEvent records the latest touch point, which anchors the text popover.
 */
package com.rw.learning.zengzhi.reader.pic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.online.reader.HttpDownloader;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.elnelio.popoverView.PopoverView;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.PopImageView;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.elnelio.reader.WebActivity;
import com.elnelio.reader.video.VideoActivity;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.rw.learning.zengzhi.unity.MediaDecryptUtil;
import com.wlx.common.util.DeviceUtil;
import com.wlx.common.util.ImageUtil;
import com.wlx.common.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class HotPicFullScreenActivity extends BaseActivity {

	private static final int onlineDisplay = 0;
	private static final int download = 1;
	private static final int cancel = 2;
	private ImageView tvBack;
	private RelativeLayout rlContainer;
	private boolean isOnline;
	private HotImageBean hotImageBean = new HotImageBean();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case onlineDisplay:

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	// 屏幕截图的宽高
	private int imgX;
	private int imgY;
	/**
	 * Bitmap pixels per screen pixel, set in getMeasureBitmap; dividing a hot spot's picture
	 * coordinate by it gives its on-screen offset.
	 */
	private float scale;
	/**
	 * Size of the scaled bitmap; its difference from imgX and imgY gives the centering margin used
	 * when placing hot spots.
	 */
	private int newWidth;
	private int newHeight;
	private ImageView imHotPic;
	private LinearLayout llProgress;
	private String isResource;
	private String mBookId;
	private String mEisbn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These extras are read first, before super.onCreate and setContentView, because findView
		// reads isOnline and initData reads hotImageBean.
		hotImageBean = (HotImageBean) getIntent().getSerializableExtra(
				"hotImageBean");
		mBookId = getIntent().getStringExtra("bookId");
		mEisbn = getIntent().getStringExtra("mEisbn");
		isOnline = getIntent().getBooleanExtra("isOnline", false);
		isResource = getIntent().getStringExtra("isResource");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rw_activity_hot_pic_full);
	}

	@Override
	protected void findView() {
		tvBack = (ImageView) findViewById(R.id.tv_back);
		imHotPic = (ImageView) findViewById(R.id.im_hot_pic);
		rlContainer = (RelativeLayout) findViewById(R.id.rl_hot_container);
		tvPop = (TextView) findViewById(R.id.tv_pop_text);
		popImageView = (PopImageView) findViewById(R.id.view_pop_image);
		popImageView.setOnline(isOnline);
		llProgress = (LinearLayout) findViewById(R.id.ll_progress);
	}

	@Override
	protected void setListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void initData() {
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params) {

				Bitmap bm = null;
				// Any failure leaves bm null, which getMeasureBitmap passes through so
				// onPostExecute shows the default picture.
				try {
					if (isOnline) {
						// A blocking load is used here because the task already runs off the UI
						// thread.
						bm = ImageLoader.getInstance().loadImageSync(
								hotImageBean.filePath,
								BaseApplication.options);
					} else {
						bm = ImageUtil
								.Bytes2Bimap(Base64.decode(
										ImageDecryptUtil
												.decryptImageToByte(hotImageBean.filePath),
										Base64.DEFAULT));

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Scaling here also sets scale, imgX, imgY, newWidth and newHeight, which
				// createImageView reads after onPostExecute runs on the UI thread.
				return getMeasureBitmap(bm);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The picture stays hidden behind the progress bar until the load finishes.
				imHotPic.setVisibility(View.GONE);
				llProgress.setVisibility(View.VISIBLE);

			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				// A null result means loading or decoding failed, so the default picture is shown
				// instead.
				if(result==null){
					imHotPic.setImageResource(R.mipmap.video_default);
				}else{
					imHotPic.setImageBitmap(result);
				}
				
				imHotPic.setVisibility(View.VISIBLE);
				llProgress.setVisibility(View.GONE);
				// A null hot spot list shows an error toast, but the picture is still displayed. Without
				// a picture, scale is unset, so no hot spot is placed.
				if (hotImageBean.hotTypeList == null) {
					Toast.makeText(getApplicationContext(), R.string.xml_error,
							Toast.LENGTH_SHORT).show();
				} else if (result != null) {
					for (HotImageBean.HotTypeBean item : hotImageBean.hotTypeList) {
						rlContainer.addView(createImageView(item));
					}
				}

			}
		}.execute();

	}

	/**
	 * Fits the bitmap inside the screen width and the screen height less 60 dp, keeping its aspect
	 * ratio, by dividing both sides by the larger of the two ratios. For example, with a 1000 x
	 * 1800 area, a 2000 x 1800 bitmap gives ratios 2.0 and 1.0, so scale is 2.0 and the result is
	 * 1000 x 900. A 500 x 450 bitmap gives ratios 0.5 and 0.25, so it is enlarged to 1000 x 900.
	 */
	private Bitmap getMeasureBitmap(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		int x = bm.getWidth();
		int y = bm.getHeight();
		imgX = DeviceUtil.SCREEN_WIDTH;
		imgY = DeviceUtil.SCREEN_HEIGHT - DeviceUtil.dip2px(60);
		float scaleX = x / (float) imgX;
		float scaleY = y / (float) imgY;
		scale = (scaleX > scaleY ? scaleX : scaleY);

		newWidth = (int) (x / scale);
		newHeight = (int) (y / scale);

		return ImageUtil.imageZoom(bm, newWidth, newHeight);
	}

	/**
	 * Builds a new dialog on each call. "Download" queues the online URL made from mEisbn and the
	 * file. "Online" starts the streaming player. All three buttons dismiss the dialog.
	 */
	private void initTemporaryBuy(final HotImageBean.HotTypeBean typeBean) {
		View layout = getLayoutInflater().inflate(R.layout.vedio_select, null);
		// The three buttons are kept in fields and reassigned each time the dialog is built.
		downLoadVedio = (TextView) layout
				.findViewById(R.id.flow_buy_in_temporary);
		onlineLook = (TextView) layout
				.findViewById(R.id.flow_buy_login_recommend);
		vedioCancel = (TextView) layout.findViewById(R.id.flow_buy_cancel);

		// The dialog is shown before setContentView so that the inflated layout replaces the
		// alert's default content after the dialog has been created.
		buyDialog = new AlertDialog.Builder(this).show();
		buyDialog.setContentView(layout);

		downLoadVedio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				buyDialog.dismiss();
				String path = ReaderUtil.getOnlineComponentsUrl(mEisbn,
						typeBean.file);
				ReaderUtil.addVideoToDownloadQueue(mBookId, path, false,
						HotPicFullScreenActivity.this);

			}
		});

		onlineLook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HotPicFullScreenActivity.this,
						VideoPlayerActivity.class);
				intent.putExtra("videoPath", typeBean.file);
				intent.putExtra("videoName", typeBean.name);
				intent.putExtra("mEisbn", mEisbn);
				intent.putExtra("isOnlineStart", false);
				startActivity(intent);
				buyDialog.dismiss();

			}
		});
		vedioCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cancel button only closes the dialog; nothing is queued or started.
				if (buyDialog != null)
					buyDialog.dismiss();

			}
		});

	}

	/**
	 * Makes one icon for a hot spot, placed by margins in the container. The picture coordinate is
	 * divided by scale and shifted by half the unused width or height, so it follows the centered
	 * picture; x then moves left 15 dp and y moves down 40 dp. For example, with scale 2.0, imgY
	 * 1800 and newHeight 900, a hot spot at y 300 gets a top margin of 150 + 450 = 600 px plus 40
	 * dp.
	 */
	private ImageView createImageView(final HotImageBean.HotTypeBean typeBean) {
		ImageView imgView = new ImageView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int x = (int) (typeBean.x / scale)
				- Utility.dip2pix(getApplicationContext(), 15)
				+ (imgX - newWidth) / 2;
		int y = (int) (typeBean.y / scale + (imgY - newHeight) / 2)
				+ DeviceUtil.dip2px(40);
		lp.setMargins(x, y, 0, 0);
		imgView.setLayoutParams(lp);
		imgView.setImageResource(R.mipmap.hot_icon);
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each hot spot must carry a type, since equals is called on it; a type not
				// matched below makes the tap do nothing.
				if (typeBean.type.equals("text")) {
					if (isOnline) {
						// Online text is fetched from typeBean.file off the UI thread and shown
						// once onPostExecute returns to the UI thread.
						new AsyncTask<Void, Void, String>() {

							@Override
							protected String doInBackground(Void... params) {
								HttpDownloader httpDownloader = new HttpDownloader();
								return httpDownloader.download(typeBean.file);
							}

							@Override
							protected void onPostExecute(String content) {
								// tvPop is filled and made visible first so it lays out at the
								// text's size, which showTextLinkPop then measures.
								tvPop.setVisibility(View.VISIBLE);
								tvPop.setText(content);
								showTextLinkPop(content);
							}
						}.execute();
					} else {
						// Offline text is read from the local file; a read failure is only logged
						// and no popover appears.
						File file = new File(typeBean.file);
						if (file != null) {
							FileInputStream is = null;
							try {
								is = new FileInputStream(file);
								String content = ReaderUtil
										.inputStream2String(is);
								tvPop.setVisibility(View.VISIBLE);
								tvPop.setText(content);
								showTextLinkPop(content);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				} else if (typeBean.type.equals("audio")) {
					try {
						// Online audio opens the file URL, in a new task, with any app that
						// handles a view intent.
						if (isOnline) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri uri = Uri.parse(typeBean.file);
							intent.setDataAndType(uri, "video/*");
							intent.setDataAndType(uri, "audio/*");
							startActivity(intent);
						} else {
							File file = new File(typeBean.file);
							if (file != null) {
								try {
									// A decryption failure is only logged; the viewer is still
									// started on the file.
									MediaDecryptUtil.decryptMedia(
											typeBean.file, MediaDecryptUtil.TYPE_VIDEO);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Uri uri = Uri.fromFile(file);
								intent.setDataAndType(uri, "video/*");
								intent.setDataAndType(uri, "audio/*");
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(),
										R.string.not_find_audio,
										Toast.LENGTH_LONG).show();
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (typeBean.type.equals("video")) {
					try {
						if (isOnline) {
							Intent intent = new Intent(
									HotPicFullScreenActivity.this,
									VideoPlayerActivity.class);

							intent.putExtra("videoPath", typeBean.file);
							intent.putExtra("videoName", typeBean.name);
							startActivity(intent);

						} else {
							// Offline, a video not yet downloaded for this book opens the
							// download-or-stream dialog instead of playing.
							if (ReaderUtil.isVideoDownloaded(mBookId,
									typeBean.file, true,
									HotPicFullScreenActivity.this, new Handler())) {
								File file = new File(typeBean.file);
								if (file != null) {
									try {
										MediaDecryptUtil.decryptMedia(
												typeBean.file, MediaDecryptUtil.TYPE_VIDEO);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Downloaded videos are decrypted, then played from the local
									// path by VideoActivity.
									Intent intent = new Intent(
											HotPicFullScreenActivity.this,
											VideoActivity.class);
									intent.putExtra("video_url", typeBean.file);
									startActivity(intent);
								} else {
									Toast.makeText(getApplicationContext(),
											R.string.not_find_video,
											Toast.LENGTH_LONG).show();
								}
							} else
								initTemporaryBuy(typeBean);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (typeBean.type.equals("web")) {
					// Web hot spots pass their file field as the page URL.
					Intent intent = new Intent(HotPicFullScreenActivity.this,
							WebActivity.class);
					intent.putExtra("url", typeBean.file);
					startActivity(intent);
				} else if (typeBean.type.equals("image")) {

					// Image hot spots are shown in popImageView, from the URL when online or from
					// the file's absolute path when offline.
					if (isOnline) {
						ArrayList<ImageBean> imgList = new ArrayList<ImageBean>();
						imgList.add(new ImageBean(null, null, typeBean.file));
						if (imgList.size() > 1) {
							Intent intent = new Intent(
									HotPicFullScreenActivity.this,
									PicFullScreenActivity.class);
							intent.putExtra("imgList", imgList);
							intent.putExtra("position", 0);
							startActivity(intent);
						} else {
							popImageView.loadImage(typeBean.file);
						}
					} else {
						File file = new File(typeBean.file);
						if (file != null) {
							ArrayList<ImageBean> imgList = new ArrayList<ImageBean>();
							imgList.add(new ImageBean(null, null, file
									.getAbsolutePath()));
							if (imgList.size() > 1) {
								Intent intent = new Intent(
										HotPicFullScreenActivity.this,
										PicFullScreenActivity.class);
								intent.putExtra("imgList", imgList);
								intent.putExtra("position", 0);
								startActivity(intent);
							} else {
								popImageView
										.loadImage(file.getAbsolutePath());
							}
						}
					}

				}

			}
		});

		return imgView;
	}

	private PopImageView popImageView;
	private Dialog buyDialog;
	private TextView downLoadVedio;
	private TextView onlineLook;
	private TextView vedioCancel;

	public int mPopPositionY = -1;

	public int mPopPisitionX = -1;
	private TextView tvPop;
	private MediaPlayer player = new MediaPlayer();

	/**
	 * Every touch updates these coordinates before normal dispatch, so by the time a hot spot's
	 * click runs they hold the tap position. showTextLinkPop uses them as the popover anchor. Both
	 * start at -1.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mPopPositionY = (int) ev.getY();
		mPopPisitionX = (int) ev.getX();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Waits 100 ms so tvPop has been laid out with the text, then takes its measured size, capped
	 * at 320 x 240 dp, as the popover's content size and hides tvPop again. For example, if 320 dp
	 * comes to 960 px, a 1200 px wide measurement is cut to 960 px. The popover points at a
	 * zero-size rect at the last touch position inside rlContainer.
	 */
	private void showTextLinkPop(final String textContent) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int width = tvPop.getWidth();
				int height = tvPop.getHeight();
				int maxWidth = Utility.dip2pix(getApplicationContext(), 320);
				int maxHeight = Utility.dip2pix(getApplicationContext(), 240);
				tvPop.setVisibility(View.GONE);
				PopoverView popoverView = new PopoverView(
						HotPicFullScreenActivity.this,
						R.layout.popover_showed_view);
				TextView tvText = (TextView) popoverView.getPopoverView()
						.findViewById(R.id.tv_link_text);
				tvText.setText(textContent);
				popoverView.setContentSizeForViewInPopover(new Point(
						(width <= maxWidth ? width : maxWidth),
						(height <= maxHeight ? height : maxHeight)));
				Rect rect = new Rect(mPopPisitionX, mPopPositionY,
						mPopPisitionX, mPopPositionY);
				popoverView.showPopoverFromRectInViewGroup(rlContainer, rect,
						15, true);

			}
		}, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
	}

}
