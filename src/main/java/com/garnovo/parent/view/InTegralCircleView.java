/*
 * Draws two concentric filled circles with a fixed label above the centre and a number below it.
 * Nothing is drawn until setCircleParameter stores the number, colours and radii, sets status to 1
 * and invalidates.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.ScreanUtils;

public class InTegralCircleView extends View {
    private float smallRadius;
    private float bigRadius;

    private int smallColor;
    private int bigColor;

    private String integralNumber = "0";

    /**
     * 0 means not yet configured, and onDraw then paints nothing; setCircleParameter is the only
     * place that sets it to 1.
     */
    private int status = 0;

    public InTegralCircleView(Context context) {
        super(context, null, 0);
    }

    public InTegralCircleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public InTegralCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(status == 1) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            /*****************************绘制大小圆部分******************************************/
            paint.setColor(bigColor);
            // The centre x is half of ParentApplication.getScreenWidth(), not of this view's
            // width, so it matches the view's middle only when the view is that wide.
            canvas.drawCircle(ParentApplication.getScreenWidth()/2, getCenterYPoint(), bigRadius, paint);

            paint.setColor(smallColor);
            canvas.drawCircle(ParentApplication.getScreenWidth()/2, getCenterYPoint(), smallRadius, paint);

            /*****************************绘制大小圆部分结束******************************************/
            /*****************************绘制字体部分******************************************/
            paint.setColor(getResources().getColor(R.color.text_black_tv));
            paint.setTextSize(ScreanUtils.sp2px(getContext(), 17));
            canvas.drawText("积分", getTextXPoint("积分", 0, ScreanUtils.sp2px(getContext(), 17)), getTextYPoint(ScreanUtils.sp2px(getContext(), 17), 0), paint);
            paint.setColor(getResources().getColor(R.color.text_red_tv));
            paint.setTextSize(ScreanUtils.sp2px(getContext(), 24));
            canvas.drawText(integralNumber, getTextXPoint(integralNumber, 1, ScreanUtils.sp2px(getContext(), 24)), getTextYPoint(ScreanUtils.sp2px(getContext(), 24),1), paint);
        }
    }

    /**
     * Estimates the text width without measuring it: source 0 counts a full textSize per
     * character, and any other source counts half. For a width value of 1080 and "积分" at size 51,
     * the estimate is 102, so x = 540 − 51 = 489.
     */
    private float getTextXPoint(String text, int source, int textSize) {
        int xPoint = ParentApplication.getScreenWidth()/2;
        int textLength = 0;
        if(source == 0) {
            //根据文字适配
            textLength = text.length() * textSize;
        } else {
            textLength = text.length() * textSize/2;
        }
        return xPoint - textLength/2;
    }

    /**
     * With source 1, the baseline goes yPoint below the centre, where the number sits; otherwise,
     * it goes yPoint above, where the label sits.
     */
    private float getTextYPoint(float yPoint, int source) {
        float centerYPoint = getCenterYPoint();
        return source == 1 ? centerYPoint+yPoint : centerYPoint - yPoint;
    }

    private float getCenterYPoint() {
        // The value 95 × 2 is converted with dip2px and then halved, so the circles centre about
        // 95 dp from the top.
        return ScreanUtils.dip2px(getContext(), 95*2)/2;
    }

    public void setCircleParameter(String num,int bigCircleColor, int smallCircleColor) {
        status = 1;
        integralNumber = num;
        // Radii of 68 and 60 leave an 8-unit band of the big colour around the small circle.
        bigRadius = ScreanUtils.dip2px(getContext(),68);
        bigColor = bigCircleColor;
        smallRadius = ScreanUtils.dip2px(getContext(),60);
        smallColor = smallCircleColor;
        invalidate();
    }
}
