/*
 * Circular progress indicator drawn on a RelativeLayout: a filled background disc, a proBg level
 * that rises from the bottom, and an outline ring. Colors, stroke width and progress come from XML
 * attributes, and each setter rebuilds the three paints before redrawing. onMeasure derives the
 * center and radius from the spec sizes, and onDraw uses them. Progress is read as a percentage
 * from 0 to 100.
 */
package com.tortetec.exam.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.utis.LogUtil;

public class ProbarSphere extends RelativeLayout {

    //边框宽度,底部背景色，进度条背景色
    private int paintW = 5, proBg = 0xFFFF0000, bg = 0xFF888888;
    //当前进度
    private float progress = 100, x, y;
    //当前控件的宽和高
    private int width, height, radius;
    /**
     * backgroundPaint fills the disc with bg, strokePaint outlines in proBg, and fillPaint paints
     * the progress part in proBg.
     */
    private Paint backgroundPaint, strokePaint, fillPaint;

    public ProbarSphere(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Layouts skip onDraw by default; this turns drawing on so the sphere is painted.
        setWillNotDraw(false);

        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProbarSphere);
        proBg = typedArray.getColor(R.styleable.ProbarSphere_proBg, 0xFFFF0000);
        bg = typedArray.getColor(R.styleable.ProbarSphere_bg, 0xFF888888);
        paintW = typedArray.getInt(R.styleable.ProbarSphere_paintW, 5);
        // Progress is 0 when the attribute is absent, not the field's initial 100.
        progress = typedArray.getFloat(R.styleable.ProbarSphere_pro, 0);
        typedArray.recycle();

        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {

        //背景画笔，填充
        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(paintW); //描边宽度
        backgroundPaint.setAntiAlias(true);//抗锯齿
        backgroundPaint.setColor(bg);//颜色
        backgroundPaint.setStyle(Paint.Style.FILL);

        //描边画笔，描边
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(paintW);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(proBg);
        strokePaint.setStyle(Paint.Style.STROKE);

        //填充画笔，填充
        fillPaint = new Paint();
        fillPaint.setStrokeWidth(paintW);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(proBg);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    //计算当前控件需要的大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获取当前控件的宽和高
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        //得到半径
        if (width > height) {
            // The shorter side sets the radius, less the stroke width: 200 × 300 gives 100 - 5 =
            // 95, leaving room for the outline.
            radius = height / 2 - paintW;
        } else {
            radius = width / 2 - paintW;
        }

        // Integer division happens before the float assignment, so a width of 201 gives a center x
        // of 100.
        x = width / 2;
        y = height / 2;
    }

    //实现绘制
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(x, y, radius, backgroundPaint);//绘制填充圆

        // Inset by half the stroke width so stroked arcs stay inside the disc.
        RectF rectF = new RectF(x - radius + paintW / 2f, y - radius + paintW / 2f,
                x + radius - paintW / 2f, y + radius - paintW / 2f);

        if (progress <= 50) {

            //绘制要显示的当前进度
            float startAngle = (float) (90 - progress * 3.6 / 2);
            canvas.drawArc(rectF, startAngle, (float) (progress * 3.6), false, fillPaint);//绘制扇形，填充，非中心模式

        } else {

            //用描边画笔绘制未完成部分的扇形
            float startAngle = (float) (-90 + (100 - progress) * 3.6 / 2);
            canvas.drawArc(rectF, startAngle, (float) ((100 - progress) * -3.6), true, strokePaint);

            //再使用填充画笔绘制其余部分
            canvas.drawArc(rectF, (float) (startAngle - (100 - progress) * 3.6)
                    , (float) -(360 - (100 - progress) * 3.6), false, fillPaint);

        }

        //描边（控件描边）
        canvas.drawCircle(x, y, radius, strokePaint);
    }

    //获取笔的宽度
    public int getPaintW() {
        return paintW;
    }

    //设置笔的宽度
    public void setPaintW(int paintW) {
        this.paintW = paintW;
        // Paints copy the width and colors when created, so they are rebuilt for a change to show.
        initPaint();

        invalidate();
    }

    //获取当前进度
    public float getP() {
        return progress;
    }

    //设置当前进度
    public void setP(float progress) {
        this.progress = progress;

        LogUtil.d("设置进度：" + progress);
        invalidate();
    }

    //获取进度条背景色
    public int getProBg() {
        return proBg;
    }

    //设置进度条背景色
    public void setProBg(int proBg) {
        this.proBg = proBg;
        initPaint();
        invalidate();
    }

    //获取底部背景色
    public int getBg() {
        return bg;
    }

    //设置底部背景色
    public void setBg(int bg) {
        this.bg = bg;
        initPaint();
        invalidate();
    }
}
