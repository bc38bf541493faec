/*
 * Draws a ring gauge: a full circle in the blank colour with an arc on top in the percent colour
 * whose sweep is that share of 360 degrees. Nothing is painted until setPercent is called.
 * setPercent clamps the value to 0..100, then either redraws at once or runs an 800 ms animator
 * that moves the drawn value from 0 up to the target and redraws on each step. XML attributes,
 * read once at construction, set the colours, ring size, stroke width and whether to animate.
 */
package com.garnovo.parent.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.garnovo.parent.R;

/**
 * 圆环百分比
 */
public class CustomCirclePercentView extends View {

    private Paint paintBlank;
    private Paint paintPercent;
    // 空白圆环的颜色 默认#F5F5F5
    private int blankColor = Color.parseColor("#F5F5F5");

    // 百分比圆环的颜色 默认#1EE1DF
    private int percentColor = Color.parseColor("#1EE1DF");
    // 圆环的大小 默认50
    private int bigCircleSize = 50;
    // 圆环的宽度 默认20
    private int circleWidth = 20;

    /**
     * Stays false until the first setPercent call, so a fresh view lays out but draws nothing.
     */
    private boolean canDraw;

    /**
     * 百分比数值
     */
    private int percentNumber = 0;
    /**
     * The value actually drawn while animating; it lags behind percentNumber until the animator
     * reaches its end value.
     */
    private int percentNumberForAnimator = 0;
    private int width;
    private int height;

    private boolean startAnimator = true;

    public CustomCirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CustomCirclePercentView(Context context) {
        this(context, null, 0);
    }

    public CustomCirclePercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomCirclePercentView);
            blankColor = typedArray.getColor(R.styleable.CustomCirclePercentView_blankColor, blankColor);
            percentColor = typedArray.getColor(R.styleable.CustomCirclePercentView_percentColor, percentColor);
            bigCircleSize = typedArray.getDimensionPixelOffset(R.styleable.CustomCirclePercentView_bigCircleSize, bigCircleSize);
            circleWidth = typedArray.getDimensionPixelOffset(R.styleable.CustomCirclePercentView_circleWidth, circleWidth);
            // The default here is the literal true, not the field, so animation is on unless the
            // attribute turns it off.
            startAnimator = typedArray.getBoolean(R.styleable.CustomCirclePercentView_startAnimator, true);
        }

        paintBlank = new Paint();
        paintBlank.setAntiAlias(true);
        paintBlank.setColor(blankColor);
        paintBlank.setStyle(Paint.Style.STROKE);
        // A stroke is centred on its path, so half the width lies outside the ring radius; the
        // measured size allows for this.
        paintBlank.setStrokeWidth(circleWidth);

        paintPercent = new Paint();
        paintPercent.setAntiAlias(true);
        paintPercent.setColor(percentColor);
        paintPercent.setStyle(Paint.Style.STROKE);
        paintPercent.setStrokeWidth(circleWidth);
        // Round caps only on the percent arc, so its ends look rounded while the background ring
        // stays a plain circle.
        paintPercent.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidthOrHeight(widthMeasureSpec), measureWidthOrHeight(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    private int measureWidthOrHeight(int widthMeasureSpec) {
        int result;
        // Uses (bigCircleSize + half stroke) * √2 as the half-size. With the defaults, 50 + 20/2 =
        // 60, and sqrt(60*60*2) = 84.85, truncated to 84, so the size is 168 px. The drawn outer
        // edge, 50*√2 + 10 ≈ 80.7, fits inside.
        int size = (int) Math.sqrt((bigCircleSize + circleWidth / 2) * (bigCircleSize + circleWidth / 2) * 2) * 2;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact size is taken as given; AT_MOST caps the computed size at the limit;
        // UNSPECIFIED uses it unchanged.
        if (mode == MeasureSpec.EXACTLY) {
            result = width;
        } else {
            result = size;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, width);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!canDraw) {
            return;
        }
        // Moves the origin to the view centre so the arc rectangle can be symmetric about zero.
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        // Arc angle 0 is at three o'clock; turning 135° counter-clockwise puts the start at the
        // upper left, and the sweep runs clockwise from there.
        canvas.rotate(-135, 0, 0);

        // 圆环半径
        float size = (float) Math.sqrt((bigCircleSize * bigCircleSize * 2));
        RectF rectF = new RectF(-size, -size, size, size);
        canvas.drawArc(rectF, 0, 360, false, paintBlank);

        // At 0 only the background ring shows, since no percent arc is drawn.
        if (percentNumber > 0) {
            if (startAnimator) {
                // Converts percent to degrees, e.g. 25 gives 25 / 100 * 360 = 90.
                float percent = (float) (percentNumberForAnimator * 1.0 / 100 * 360);
                canvas.drawArc(rectF, 0, percent, false, paintPercent);
            } else {
                float percent = (float) (percentNumber * 1.0 / 100 * 360);
                canvas.drawArc(rectF, 0, percent, false, paintPercent);
            }
        }
    }

    private void startAnimation() {
        // Each call starts from 0, so changing the percent replays the fill from empty rather than
        // from the previous value.
        ValueAnimator animator = ValueAnimator.ofInt(0, percentNumber);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercentNumberForAnimator((Integer) animation.getAnimatedValue());
            }
        });
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    private int getPercentNumberForAnimator() {
        return percentNumberForAnimator;
    }

    private void setPercentNumberForAnimator(int percentNumberForAnimator) {
        this.percentNumberForAnimator = percentNumberForAnimator;
        // postInvalidate queues a redraw, so the next onDraw picks up the new animated value.
        postInvalidate();
    }

    public void setPercent(int percent) {
        canDraw = true;
        if (percent <= 0) {
            this.percentNumber = 0;
        } else if (percent >= 100) {
            this.percentNumber = 100;
        } else {
            this.percentNumber = percent;
        }

        if (startAnimator) {
            startAnimation();
        } else {
            postInvalidate();
        }
    }

}
