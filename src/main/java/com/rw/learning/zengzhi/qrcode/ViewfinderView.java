/*
 * Draws the QR scan overlay on top of the camera preview: a translucent mask around the scan frame
 * taken from CameraManager, four corner bitmaps, a scan bar that slides down the frame, and a hint
 * line below it. Each onDraw ends by posting a redraw of the frame rectangle 30 ms later, so the
 * bar keeps moving for as long as a frame rectangle exists. scanOffset is the only state carried
 * from one draw to the next, and resetScanOffset sets it back to zero. Bitmaps are decoded on the
 * first draw and cached, destory recycles them, and the next draw decodes them again.
 */
package com.rw.learning.zengzhi.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.obnerio.elearning.R;
import com.wlx.common.util.Logg;

/**
 * 
 * Description : 取景器，用于处理扫描区域的取景框背景、边角、水平滚动条<br/>
 */
public final class ViewfinderView extends View {

	/**
	 * Milliseconds between scan-bar frames, passed to postInvalidateDelayed at the end of every
	 * onDraw.
	 */
	private static final long ANIMATION_DELAY = 30L;

	/**
	 * Alpha from 0 to 255 set after the mask color, so it replaces whatever alpha that color
	 * resource had.
	 */
	private static final int BG_ALPHA = 30;
	
	private final Paint paint;
	
	private Context mContext;

	private int maskColor;

	private int frameColor;

	private int fontColor;

	/**
	 * Pixels the scan bar sits below frame.top; onDraw advances it each frame and wraps it back to
	 * 0 near the bottom.
	 */
	private int scanOffset = 0;

	private float hintFontSize;

	private float hintTopMargin;

	private String hintString = "";
	
	//扫描线位图
	private Bitmap scanbarBitmap;
	
	//图片边角内边距，用于调整4个角的位置
	private int cornorPadding = 6;
	
	//4个角的位图
	private Bitmap scanRectTopLeftBmp;
	private Bitmap scanRectTopRightBmp;
	private Bitmap scanRectBottomLeftBmp;
	private Bitmap scanRectBottomRightBmp;

	/**
	 * The hint text is chosen once here from the static QRcodeCaptureActivity.type, so a later
	 * change of that value does not affect a view that already exists.
	 */
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		maskColor = mContext.getResources().getColor(R.color.qrcode_scan_bg_color);
		frameColor = mContext.getResources().getColor(R.color.qrcode_scan_rect_color);
		fontColor = mContext.getResources().getColor(R.color.qrcode_scan_font_color);
		if(QRcodeCaptureActivity.type == 2) {
			hintString = mContext.getResources().getString(R.string.qrcode_scan_hints);
		} else {
			hintString = mContext.getResources().getString(R.string.qrcode_scan_course_hints);
		}
		hintFontSize = mContext.getResources().getDimension(R.dimen.qrcode_scan_hint_font_size);
		hintTopMargin = mContext.getResources().getDimension(R.dimen.qrcode_scan_hint_top_margin);
		
		paint = new Paint();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getScanFrameRect();
		// With no frame rectangle nothing is drawn and no further redraw is posted, so the
		// animation stops until something else invalidates the view.
		if (frame == null) {
			Logg.d("ViewfinderView -> onDraw frame is null.");
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 绘制左、上、右、下四个区域的遮罩
		paint.setColor(maskColor);
		paint.setAlpha(BG_ALPHA);
		// The four rectangles are a full-width band above the frame, strips left and right of it,
		// and a full-width band below it, which leaves the frame itself unmasked.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		
		// 绘制左上角箭头
		if (scanRectTopLeftBmp == null) {
			scanRectTopLeftBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.qrcode_arrow_up_left);
		}
		canvas.drawBitmap(scanRectTopLeftBmp, frame.left - cornorPadding, frame.top - cornorPadding, null);

		// 绘制右上角箭头
		if (scanRectTopRightBmp == null) {
			scanRectTopRightBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.qrcode_arrow_up_right);
		}
		// Right-hand corners are placed so the bitmap's right edge meets the frame's right edge,
		// then pushed outward by cornorPadding; e.g. left 100, width 400, bitmap 40 wide gives x =
		// 100 + 400 - 40 + 6 = 466.
		canvas.drawBitmap(scanRectTopRightBmp, frame.left + frame.width() - scanRectTopRightBmp.getWidth() + cornorPadding, frame.top - cornorPadding, null);
		
		// 绘制左下角箭头
		if (scanRectBottomLeftBmp == null) {
			scanRectBottomLeftBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.qrcode_arrow_bottom_left);
		}
		canvas.drawBitmap(scanRectBottomLeftBmp, frame.left - cornorPadding, frame.bottom - scanRectBottomLeftBmp.getHeight() + cornorPadding, null);
		
		// 绘制右下角箭头
		if (scanRectBottomRightBmp == null) {
			scanRectBottomRightBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.qrcode_arrow_bottom_right);
		}
		canvas.drawBitmap(scanRectBottomRightBmp, frame.left + frame.width() - scanRectBottomRightBmp.getWidth() + cornorPadding, frame.bottom - scanRectBottomRightBmp.getHeight() + cornorPadding, null);

		// 绘制扫描线
		paint.setColor(frameColor);

		if (scanbarBitmap == null) {
			scanbarBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.qrcode_scan_bar);
			// The bar is scaled once, to the frame width minus 2 and 12 px high; because it is
			// cached, a later change in frame width keeps the old bar until destory clears it.
			scanbarBitmap = Bitmap.createScaledBitmap(scanbarBitmap, frame.right - frame.left - 2, 12, true);
		}
		canvas.drawBitmap(scanbarBitmap, frame.left + 1, frame.top - 2 + scanOffset, null);
		
		// The step depends on frame height: over 360 px adds 8, over 240 adds 7, otherwise 6, so a
		// 300 px frame moves the bar 7 px every 30 ms.
		if (scanOffset >= (frame.bottom - frame.top) / 3 && scanOffset <= (frame.bottom - frame.top) * 2 / 3) {
			if (frame.bottom - frame.top > 360) {
				scanOffset += 8;
			} else if (frame.bottom - frame.top > 240) {
				scanOffset += 7;
			} else {
				scanOffset += 6;
			}
		} else {
			if (frame.bottom - frame.top > 360) {
				scanOffset += 8;
			} else if (frame.bottom - frame.top > 240) {
				scanOffset += 7;
			} else {
				scanOffset += 6;
			}
		}
		// The offset wraps once it gets within 10 px of the bottom; for a 300 px frame stepping 7,
		// the bar is drawn at 0, 7, … 287, then 294 ≥ 290 resets it to 0.
		if (scanOffset >= (frame.bottom - frame.top) - 10) {
			scanOffset = 0;
		}

		// 绘制提示语
		paint.setColor(fontColor);
		paint.setTextSize(hintFontSize);
		Rect hintRect = new Rect();
		paint.getTextBounds(hintString, 0, 1, hintRect);
		// The text is centred across the whole canvas using its measured width, with its baseline
		// hintTopMargin below the frame's bottom edge.
		canvas.drawText(hintString, (width - paint.measureText(hintString)) / 2 , frame.bottom + hintTopMargin, paint);

		// 延迟刷新当前扫描区域
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/**
	 * Invalidates the whole view, which also restarts the redraw loop if it stopped while no frame
	 * was available.
	 */
	public void drawViewfinder() {
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
	}

	/**
	 * 重置扫描线位置
	 */
	public void resetScanOffset() {
		scanOffset = 0;
	}

	/**
	 * 释放图片资源
	 * 
	 */
	public void destory() {
		// Each cached bitmap is recycled only if it is not already recycled and the field is then
		// nulled, so a second call does nothing and the next onDraw decodes fresh bitmaps.
		if (scanbarBitmap != null) {
			if (!scanbarBitmap.isRecycled()) {
				scanbarBitmap.recycle();
			}
			scanbarBitmap = null;
		}
		if (scanRectTopLeftBmp != null) {
			if (!scanRectTopLeftBmp.isRecycled()) {
				scanRectTopLeftBmp.recycle();
			}
			scanRectTopLeftBmp = null;
		}
		if (scanRectTopRightBmp != null) {
			if (!scanRectTopRightBmp.isRecycled()) {
				scanRectTopRightBmp.recycle();
			}
			scanRectTopRightBmp = null;
		}
		if (scanRectBottomLeftBmp != null) {
			if (!scanRectBottomLeftBmp.isRecycled()) {
				scanRectBottomLeftBmp.recycle();
			}
			scanRectBottomLeftBmp = null;
		}
		if (scanRectBottomRightBmp != null) {
			if (!scanRectBottomRightBmp.isRecycled()) {
				scanRectBottomRightBmp.recycle();
			}
			scanRectBottomRightBmp = null;
		}
	}
}
