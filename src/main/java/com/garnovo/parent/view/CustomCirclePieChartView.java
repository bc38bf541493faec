/*
 * Draws a ring-shaped pie chart. setData fills in missing slice colours, turns each DataBean's
 * number into a start angle and sweep, and schedules a redraw. onDraw moves the origin to the view
 * centre and, for each slice, paints the wedge, a bent leader line with dot markers and the number
 * as text. It then covers the middle with a white disc. Every draw helper reconfigures the shared
 * mPaint, and all geometry uses radii set during measurement; with animation on, currentDataBean
 * advances one slice per frame, each frame posting the next invalidate 100 ms later.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garnovo.parent.R;

import java.io.Serializable;
import java.util.List;

public class CustomCirclePieChartView extends View {
    private Paint mPaint;
    /**
     * 首先获取到给定的数据
     */
    private List<DataBean> listData;

    /**
     * When the view is built without attributes, these stay 0, so the numbers are drawn in colour
     * 0, which is fully transparent.
     */
    private int numberTextSize;
    private int numberTextColor;

    /**
     * Both radii are derived from the measured width only, in measureWidthOrHeight; they are 0
     * until the first measure pass.
     */
    private int smallCircleRadius;//小圆半径
    private int bigCircleRadius;//大圆半径
    /**
     * 设置小线的长度(用于圆上连接两个圆点的长度)
     */
    private int litterPointLength = 10;
    /**
     * 设置大线的长度（用代提示文案）
     */
    private int bigPointLength = 30;
    /**
     * 当前要绘制的数据
     */
    private DataBean currentDataBean;
    /**
     * 是否显示动画绘制的效果
     */
    private boolean isStartAnimation = true;


    /**
     * 默认的颜色数组
     */
    public int[] defaultColorArray;

    /**
     * Returns the live array rather than a copy, so changing its entries changes the colours
     * setData assigns later.
     */
    public int[] getDefaultColorArray() {
        return defaultColorArray;
    }

    /**
     * Ten colours; setData picks entry i % 10 for the slice at index i, so an eleventh slice
     * reuses the first colour.
     */
    private void initDefaultColor() {
        defaultColorArray = new int[]{
                Color.parseColor("#8CE74F"), Color.parseColor("#FAA7BA"), Color.parseColor("#F8F253"),
                Color.parseColor("#72F2F0"), Color.parseColor("#9AA4FF"), Color.parseColor("#fcd199"),
                Color.parseColor("#89ecb1"), Color.parseColor("#ccf77a"), Color.parseColor("#e788fb"),
                Color.parseColor("#fb8290")};
    }


    public CustomCirclePieChartView(Context context) {
        this(context, null, 0);
    }

    public CustomCirclePieChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCirclePieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The styleable indices 0, 1 and 2 are positions in the CustomCirclePieChartView attribute
     * array; the size default of 17 is used as raw pixels.
     */
    private void init(AttributeSet attrs) {
        if (mPaint == null) {
            mPaint = new Paint();
        }
        initDefaultColor();//初始化颜色
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CustomCirclePieChartView);
            numberTextColor = array.getColor(1, Color.parseColor("#3C3C3C"));
            numberTextSize = array.getDimensionPixelOffset(0, 17);
            isStartAnimation = array.getBoolean(2, true);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidthOrHeight(widthMeasureSpec, 0),
                measureWidthOrHeight(heightMeasureSpec, 1));

    }

    /**
     * EXACTLY takes the given size, AT_MOST caps 300 at the given size, and UNSPECIFIED keeps 300.
     * For a width of 500 EXACTLY, bigCircleRadius = 150 and smallCircleRadius = 90; the height
     * call (type 1) only returns its size.
     */
    private int measureWidthOrHeight(int measureSpec, int type) {
        int size = 300;
        int mode = MeasureSpec.getMode(measureSpec);
        int sizeD = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            size = sizeD;
        } else if (mode == MeasureSpec.AT_MOST) {
            size = Math.min(size, sizeD);
        }
        if (type == 0) {
            bigCircleRadius = (size * 3) / 10;
            smallCircleRadius = (int) (bigCircleRadius * 0.6);
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied a non-empty list.
        if (listData == null || listData.size() == 0) {
            return;
        }
        // Every point helper below returns coordinates relative to this translated origin at the
        // view centre.
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        mPaint.setAntiAlias(true);
        if (!isStartAnimation) {
            for (int i = 0; i < listData.size(); i++) {
                DataBean temp = listData.get(i);
                drawPie(canvas, i, temp);
                drawLine(canvas, i, temp);
                drawTipText(canvas, i, temp);
            }
            // Drawn after the wedges so it masks their inner part and leaves a ring; the first
            // leader point sits at mid-ring, outside this disc, so it stays visible.
            drawSmallCircle(canvas);
        } else {
            if (isStartAnimation && currentDataBean != null) {
                // indexOf relies on equals, which DataBean does not override, so the bean is found
                // by identity.
                int index = listData.indexOf(currentDataBean);
                // An invalidate starts from a blank canvas, so each frame repaints every slice
                // already revealed before adding the current one.
                for (int i = 0; i < index; i++) {
                    DataBean temp = listData.get(i);
                    drawPie(canvas, index, temp);
                    drawLine(canvas, index, temp);
                    drawTipText(canvas, index, temp);
                }
                drawPie(canvas, index, currentDataBean);
                drawLine(canvas, index, currentDataBean);
                drawTipText(canvas, index, currentDataBean);
                drawSmallCircle(canvas);
                // Stops at the last slice; the final frame then stays as drawn with no further
                // posts.
                if (index < listData.size() - 1) {
                    currentDataBean = listData.get(index + 1);
                    // Drives the animation: with four slices, the first frame comes 1000 ms after
                    // setData and each later slice appears 100 ms after the previous frame.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    }, 100);
                }
            }
        }
    }

    private void drawSmallCircle(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, smallCircleRadius, mPaint);
    }

    /**
     * useCenter=true makes a filled wedge from the origin; angles are in degrees, measured
     * clockwise from the positive x axis as stored by setAngleData.
     */
    private void drawPie(Canvas canvas, int index, DataBean dataBean) {
        mPaint.setColor(dataBean.getPieColor());
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(-bigCircleRadius, -bigCircleRadius, bigCircleRadius, bigCircleRadius);
        canvas.drawArc(rectF, dataBean.getStartAngle(), dataBean.getDrawAngle(), true, mPaint);
    }

    /**
     * Builds three points along the slice's middle angle: mid-ring, just outside the big circle,
     * and a point rotated 5 degrees further out. It joins them with two grey segments and marks
     * the ends with dots.
     */
    private void drawLine(Canvas canvas, int index, DataBean dataBean) {
        Point fistPoint = getFistLineStartPointLocation(dataBean);
        Point secondPoint = getSecondLineStartPointLocation(dataBean);
        Point thirdPoint = getThirdPointLocation(dataBean, index);
        /******************绘制大小圆间连接的线开始，和小点需要填充的白色小线********************/
        mPaint.setColor(Color.parseColor("#C6C6C6"));
        mPaint.setStrokeWidth(2);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        // With a ROUND cap, each drawPoint below is a disc whose diameter equals the current
        // stroke width.
        canvas.drawLine(fistPoint.x, fistPoint.y, secondPoint.x, secondPoint.y, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(litterPointLength);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //在大小圆之间的连接线上，画开始点
        canvas.drawPoint(fistPoint.x, fistPoint.y, mPaint);

        /**************************绘制外侧大圆圈上的点线****************************/
        mPaint.setColor(Color.parseColor("#C6C6C6"));
        mPaint.setStrokeWidth(2.0f);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        canvas.drawLine(secondPoint.x, secondPoint.y, thirdPoint.x, thirdPoint.y, mPaint);

        // A 30 px light-grey disc followed by a 10 px white disc at the same spot produces a
        // ring-shaped marker at the outer end.
        mPaint.setColor(Color.parseColor("#e5e5e5"));
        mPaint.setStrokeWidth(bigPointLength);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //在外侧大圆圈上，画开始点
        canvas.drawPoint(thirdPoint.x, thirdPoint.y, mPaint);

        mPaint.setStrokeWidth(litterPointLength);
        mPaint.setColor(Color.WHITE);
        canvas.drawPoint(thirdPoint.x, thirdPoint.y, mPaint);
    }

    /**
     * 第一条线的开始位置
     * 第一条线为小圆和大圆中间凸点起来的线
     *
     * @param dataBean
     * @return
     */
    private Point getFistLineStartPointLocation(DataBean dataBean) {
        Point mPoint = new Point(0, 0);
        //startAngle+scanAngle/2
        float centerAngle = dataBean.getDrawAngle() / 2 + dataBean.getStartAngle();
        //设置开始的位置
        float sizeLine = smallCircleRadius + (bigCircleRadius - smallCircleRadius) / 2;
        //根据当前需要绘制的点的半径求出对应的XY坐标
        int centerY = (int) (sizeLine * Math.sin(Math.PI / 180 * centerAngle));
        int centerX = (int) (sizeLine * Math.cos(Math.PI / 180 * centerAngle));
        mPoint.set(centerX, centerY);
        return mPoint;
    }

    /**
     * 第二条线的开始位置
     * 第二条线为，中间点到外面大圆圈上的线
     *
     * @param dataBean
     * @return
     */
    private Point getSecondLineStartPointLocation(DataBean dataBean) {
        Point mPoint = new Point(0, 0);
        //startAngle+scanAngle/2
        float centerAngle = dataBean.getDrawAngle() / 2 + dataBean.getStartAngle();
        //设置开始的位置
        float sizeLine = bigCircleRadius + (bigCircleRadius - smallCircleRadius) / 2;
        //根据当前需要绘制的点的半径求出对应的XY坐标
        int centerY = (int) (sizeLine * Math.sin(Math.PI / 180 * centerAngle));
        int centerX = (int) (sizeLine * Math.cos(Math.PI / 180 * centerAngle));
        mPoint.set(centerX, centerY);
        return mPoint;
    }

    /**
     * 一个饼图绘制三点一线
     * 那么在这里获取第三个点的位置
     *
     * @return
     */
    private Point getThirdPointLocation(DataBean bean, int index) {
        /**************************绘制外侧大圆圈上的点****************************/
        //获取开始点的位置
        Point startPoint = getSecondLineStartPointLocation(bean);
        // Points with x ≥ 0 and y ≤ 0, or x > 0 and y > 0, keep +5 degrees; points with x < 0 and
        // y ≠ 0 get −5. A point with x < 0 and y == 0 keeps +5.
        int offsetAngle = 5;
        int px = startPoint.x;
        int py = startPoint.y;
        if ((px > 0 && py > 0) || (px >= 0 && py <= 0)) {
            //不做处理
        } else if (px < 0 && py > 0) {
            offsetAngle = -offsetAngle;
        } else if (px < 0 && py < 0) {
            offsetAngle = -offsetAngle;
        }
        Point mPoint = new Point(0, 0);
        //startAngle+scanAngle/2
        float centerAngle = bean.getDrawAngle() / 2 + bean.getStartAngle() + offsetAngle;
        //设置开始的位置
        float sizeLine = bigCircleRadius + smallCircleRadius / 2;
        //根据当前需要绘制的点的半径求出对应的XY坐标
        int centerY = (int) (sizeLine * Math.sin(Math.PI / 180 * centerAngle));
        int centerX = (int) (sizeLine * Math.cos(Math.PI / 180 * centerAngle));
        mPoint.set(centerX, centerY);
        return mPoint;
    }

    /**
     * 绘制提示的文本
     *
     * @param index
     * @param bean
     */
    private void drawTipText(Canvas canvas, int index, DataBean bean) {
        // A separate Paint, so text settings never change the state mPaint carries between draw
        // helpers.
        Paint tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setTextSize(numberTextSize);
        tempPaint.setColor(numberTextColor);
        tempPaint.setStrokeWidth(5);
        Point locationPoint = getNumberTextPoint(bean, index, tempPaint);
        // Only the number is drawn; the bean's tip text is not used here.
        canvas.drawText(bean.getNumber() + "", locationPoint.x, locationPoint.y, tempPaint);
    }

    /**
     * 获取需要显示文字的位置
     *
     * @param bean
     * @param index
     * @param tempPaint
     * @return
     */
    private Point getNumberTextPoint(DataBean bean, int index, Paint tempPaint) {
        Point mPoint = new Point();
        //需要根据第三个点的象限位置，文字起点的绘制位置需要做调整
        Point thirdPoint = getThirdPointLocation(bean, index);
        int px = thirdPoint.x;
        int py = thirdPoint.y;
        // The offset depends on the third point's quadrant, so labels sit away from the chart. A
        // point exactly on an axis (x or y equal to 0) matches no branch, and the label stays at
        // (0,0), the chart centre.
        if (px > 0 && py > 0) {
            //右下方
            mPoint.set(bigPointLength + px, getTextWidth(tempPaint, "0") / 2 + py);
        } else if (px < 0 && py > 0) {
            //左下方
            int text_y = getTextWidth(tempPaint, bean.getNumber() + "") / 2;
            // The label is centred horizontally under the marker and pushed down by 30 + 10 plus
            // one digit width.
            mPoint.set(px - text_y, bigPointLength + py + litterPointLength + getTextWidth(tempPaint, "0"));
        } else if (px < 0 && py < 0) {
            //左上方
            mPoint.set(px - getTextWidth(tempPaint, bean.getNumber() + "") - bigPointLength, getTextWidth(tempPaint, "0") / 2 + py);
        } else if (px > 0 && py < 0) {
            //右上方
            mPoint.set(bigPointLength + px, getTextWidth(tempPaint, "0") / 2 + py);
        }
        return mPoint;
    }

    /**
     * 获取当前的字体的宽度
     *
     * @param paint
     * @param str
     * @return
     */
    private int getTextWidth(Paint paint, String str) {
        // Adds each glyph width rounded up, so the result is never smaller than the true width. A
        // null or empty string gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }


    /**
     * 设置不同的扇形块的角度，起始的角度+所占用的角度
     *
     * @param data
     */
    private void setAngleData(List<DataBean> data) {
        // The total is the sum of all numbers. If every number is 0, each angle becomes 0/0, which
        // is NaN in floating point.
        int total = 0;//总数
        for (DataBean b : listData) {
            total += b.getNumber();
        }
        DataBean preDrawPie = null;
        for (DataBean b : data) {
            float angle = (float) (b.getNumber() * 1.0 / total * 360.0);
            b.setDrawAngle(angle);
            // Angles accumulate. For numbers 1, 1 and 2, the sweeps are 90, 90 and 180 and the
            // starts are 0, 90 and 180.
            b.setStartAngle(preDrawPie == null ? 0 : preDrawPie.getStartAngle() + preDrawPie.getDrawAngle());
            preDrawPie = b;
        }
    }

    /**
     * 接收自定义数据
     *
     * @param list
     */
    public void setData(List<DataBean> list) {
        // Keeps the caller's list and writes colours and angles into its beans, so later edits to
        // that list or its beans affect drawing.
        this.listData = list;
        if (listData == null || listData.isEmpty()) {
            return;
        }
        for (int i = 0; i < listData.size(); i++) {
            DataBean data = listData.get(i);
            // A colour of 0 counts as unset, so a bean that asks for colour 0 gets a palette
            // colour instead.
            if (data.getPieColor() == 0) {
                data.setPieColor(defaultColorArray[i % defaultColorArray.length]);
            }
        }
        setAngleData(listData);
        if (isStartAnimation) {
            currentDataBean = list.get(0);
        }
        // In non-animated mode, this single delayed redraw draws the whole chart. In animated
        // mode, it draws the first frame.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 1000);
    }


    /**
     * Each slice holds a caller-supplied number and optional colour. Its angles are private and
     * are set only by the enclosing view in setAngleData.
     */
    public static class DataBean implements Serializable {
        /**
         * 当前数字
         */
        private int number;
        /**
         * 当前数字提示的文本
         */
        private String tip;
        /**
         * 饼图区域当前是绘制角度
         */
        private float drawAngle;
        /**
         * 饼图开始的角度
         */
        private float startAngle;
        /**
         * 饼图的颜色
         */
        private int pieColor;

        private float getDrawAngle() {
            return drawAngle;
        }

        private void setDrawAngle(float drawAngle) {
            this.drawAngle = drawAngle;
        }

        private float getStartAngle() {
            return startAngle;
        }

        private void setStartAngle(float startAngle) {
            this.startAngle = startAngle;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public int getPieColor() {
            return pieColor;
        }

        public void setPieColor(int pieColor) {
            this.pieColor = pieColor;
        }
    }
}
