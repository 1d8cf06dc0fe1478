/*
 * Draws the camera scan overlay: a translucent mask around the scan rectangle from CameraManager,
 * four corner bitmaps, a scan-line bitmap that moves down a few pixels each frame, and a centered
 * hint string below the rectangle. Colors, hint size and margin are read once in the constructor.
 * Bitmaps are decoded on the first onDraw and kept until destory recycles them. Each onDraw
 * schedules a redraw of the rectangle region 30 ms later, so the animation runs as long as a scan
 * rectangle is available.
 */
package com.obnerio.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.obnerio.elearning.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public final class ViewfinderView extends View
{
    /**
     * Vertical offset of the scan line from the frame top, in pixels. onDraw advances it and wraps
     * it to 0 near the frame bottom, and resetScanOffset also clears it.
     */
    private int scanOffset = 0;
    
    /**
     * Pixels by which each corner bitmap reaches outside the scan rectangle's edges.
     */
    private int cornorPadding = 6;
    
    /**
     * Milliseconds before the scan rectangle is redrawn, about 33 scan-line steps per second.
     */
    private static final long ANIMATION_DELAY = 30L;
    
    /**
     * Alpha (0–255) forced onto maskColor, so the mask is about 12% opaque whatever alpha the
     * color resource has.
     */
    private static final int BG_ALPHA = 30;
    
    private Context mContext;
    
    /**
     * 扫描框外遮罩颜色
     */
    private int maskColor;
    
    /**
     * 矩形框颜色
     */
    private int frameColor;
    
    /**
     * 矩形框下方文字颜色
     */
    private int fontColor;
    
    /**
     * 四脚图片
     */
    private Bitmap scanRectTopLeftBmp, scanRectTopRightBmp, scanRectBottomLeftBmp, scanRectBottomRightBmp;
    
    /**
     * 中间扫描线
     */
    private Bitmap scanbarBitmap;
    
    /**
     * 扫描框下提示文字大小
     */
    private float hintFontSize;
    
    /**
     * 扫描框下提示文字距离扫描框上边距
     */
    private float hintTopMargin;
    
    /**
     * 扫描框下提示文字
     */
    private String hintString = "";
    
    private final Paint paint;
    
    public ViewfinderView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        maskColor = mContext.getResources().getColor(R.color.qrcode_scan_bg_color);
        frameColor = mContext.getResources().getColor(R.color.qrcode_scan_rect_color);
        fontColor = mContext.getResources().getColor(R.color.qrcode_scan_font_color);
        // The hint is chosen once from the static scan type. Types 2 and 3 get their own strings,
        // any other value gets the course hint, and a later type change does not update it.
        if (QRcodeCaptureActivity.type == 2)
        {
            hintString = mContext.getResources().getString(R.string.qrcode_scan_hints);
        }
        else if (QRcodeCaptureActivity.type == 3)
        {
            hintString = mContext.getResources().getString(R.string.qrcode_scan_login_hints);
        }
        else
        {
            hintString = mContext.getResources().getString(R.string.qrcode_scan_course_hints);
        }
        hintFontSize = mContext.getResources().getDimension(R.dimen.qrcode_scan_hint_font_size);
        hintTopMargin = mContext.getResources().getDimension(R.dimen.qrcode_scan_hint_top_margin);
        paint = new Paint();
        
    }
    
    @Override
    public void onDraw(final Canvas canvas)
    {
        // With no scan rectangle, nothing is drawn and no redraw is scheduled. The animation then
        // stops until the view is invalidated again, for example by drawViewfinder.
        Rect frame = CameraManager.get().getScanFrameRect();
        if (frame == null)
        {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        
        paint.setColor(maskColor);
        // Must come after setColor, which replaces the whole color including its alpha.
        paint.setAlpha(BG_ALPHA);
        //上
        canvas.drawRect(0, 0, width, frame.top, paint);
        //左
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        //右
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        //下
        canvas.drawRect(0, frame.bottom, width, height, paint);
        
        
        // Corner bitmaps are decoded once and cached, each placed so its outer edge lies
        // cornorPadding outside the rectangle. For example, with frame.left 100, width 400 and a
        // 40 px wide top-right bitmap, x = 100 + 400 - 40 + 6 = 466, so its right edge lands at
        // 506, six pixels past frame.right.
        if (scanRectTopLeftBmp == null)
        {
            scanRectTopLeftBmp = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.mipmap.qrcode_arrow_up_left);
        }
        canvas.drawBitmap(scanRectTopLeftBmp, frame.left - cornorPadding, frame.top - cornorPadding, null);
        if (scanRectTopRightBmp == null)
        {
            scanRectTopRightBmp = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.mipmap.qrcode_arrow_up_right);
        }
        canvas.drawBitmap(scanRectTopRightBmp, frame.left + frame.width() - scanRectTopRightBmp.getWidth() + cornorPadding, frame.top
            - cornorPadding, null);
        if (scanRectBottomLeftBmp == null)
        {
            scanRectBottomLeftBmp = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.mipmap.qrcode_arrow_bottom_left);
        }
        canvas.drawBitmap(scanRectBottomLeftBmp, frame.left - cornorPadding, frame.bottom - scanRectBottomLeftBmp.getHeight() + cornorPadding,
            null);
        if (scanRectBottomRightBmp == null)
        {
            scanRectBottomRightBmp = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.mipmap.qrcode_arrow_bottom_right);
        }
        canvas.drawBitmap(scanRectBottomRightBmp, frame.left + frame.width() - scanRectBottomRightBmp.getWidth() + cornorPadding, frame.bottom
            - scanRectBottomRightBmp.getHeight() + cornorPadding, null);
        
        
        paint.setColor(frameColor);
        // 绘制中间的线,每次刷新界面，中间的线往下移动
        if (scanbarBitmap == null)
        {
            scanbarBitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.mipmap.qrcode_scan_bar);
            // Scaled once to the frame width minus 2, 12 px tall, using the first frame seen. A
            // later change in rectangle width keeps the old bar width.
            scanbarBitmap = Bitmap.createScaledBitmap(scanbarBitmap, ((frame.right - frame.left) - 2), 12, true);
        }
        // Drawn 1 px inside the left edge, starting 2 px above the top, and shifted down by
        // scanOffset.
        canvas.drawBitmap(scanbarBitmap, frame.left + 1, frame.top - 2 + scanOffset, null);
        
        // The step depends only on the rectangle height: 8 px above 360, 7 px above 240, otherwise
        // 6 px.
        if (scanOffset >= (frame.bottom - frame.top) / 3 && scanOffset <= 2 * (frame.bottom - frame.top) / 3)
        {
            if (frame.bottom - frame.top > 360)
            {
                scanOffset += 8;
            }
            else if (frame.bottom - frame.top > 240)
            {
                scanOffset += 7;
            }
            else
            {
                scanOffset += 6;
            }
        }
        else
        {
            if (frame.bottom - frame.top > 360)
            {
                scanOffset += 8;
            }
            else if (frame.bottom - frame.top > 240)
            {
                scanOffset += 7;
            }
            else
            {
                scanOffset += 6;
            }
        }
        
        // Wraps the line to the top once it comes within 10 px of the bottom. With a 300 px tall
        // frame the step is 7: offsets run 0, 7, …, 287, and the next step to 294 passes the 290
        // limit and resets to 0.
        if (scanOffset >= frame.bottom - frame.top - 10)
        {
            scanOffset = 0;
        }
        
        // 绘制扫描框下的提示文字
        paint.setColor(fontColor);
        paint.setTextSize(hintFontSize);
        Rect hint_rect = new Rect();
        paint.getTextBounds(hintString, 0, 1, hint_rect);
        float hint_paint = paint.measureText(hintString);
        // Centers the hint across the whole canvas, not the rectangle: with a 1080 px canvas and a
        // 500 px string, x = (1080 - 500) / 2 = 290. The baseline sits hintTopMargin below
        // frame.bottom.
        float hint_center = (width - hint_paint) / 2;
        canvas.drawText(hintString, hint_center, frame.bottom + hintTopMargin, paint);
        // 只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        
    }
    
    public void drawViewfinder()
    {
        // Requests a full redraw, which restarts the animation loop if onDraw stopped for lack of
        // a scan rectangle.
        invalidate();
    }
    
    public void resetScanOffset()
    {
        // Takes effect on the next draw, which puts the scan line back at the frame top.
        scanOffset = 0;
        
    }
    
    /**
     * 回收扫描线和四角图片，释放内存
     */
    public void destory()
    {
        // Each bitmap is recycled only if not already recycled, and its field is then nulled. The
        // next onDraw therefore decodes fresh bitmaps, and a repeated call does nothing more.
        if (scanbarBitmap != null)
        {
            if (!scanbarBitmap.isRecycled())
            {
                scanbarBitmap.recycle();
            }
            scanbarBitmap = null;
        }
        if (scanRectTopLeftBmp != null)
        {
            if (!scanRectTopLeftBmp.isRecycled())
            {
                scanRectTopLeftBmp.recycle();
            }
            scanRectTopLeftBmp = null;
        }
        if (scanRectTopRightBmp != null)
        {
            if (!scanRectTopRightBmp.isRecycled())
            {
                scanRectTopRightBmp.recycle();
            }
            scanRectTopRightBmp = null;
        }
        if (scanRectBottomLeftBmp != null)
        {
            if (!scanRectBottomLeftBmp.isRecycled())
            {
                scanRectBottomLeftBmp.recycle();
            }
            scanRectBottomLeftBmp = null;
        }
        if (scanRectBottomRightBmp != null)
        {
            if (!scanRectBottomRightBmp.isRecycled())
            {
                scanRectBottomRightBmp.recycle();
            }
            scanRectBottomRightBmp = null;
        }
    }
    
    public void addPossibleResultPoint(ResultPoint point)
    {
    
    }
    
}
