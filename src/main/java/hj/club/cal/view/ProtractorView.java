/*
 * Draws a protractor made of two lines fanning out from the middle of the left edge, with a filled
 * sector between them and the angle in degrees, and lets the user drag either line. Each line is
 * kept as the y it would reach at the right edge (pointerY). Its end x (mLength) and y offset are
 * derived from that, so the drawn segment is always mParentWidth long. ACTION_DOWN picks the line
 * nearer the touch and arms dragging only within 100 pixels. ACTION_MOVE recomputes that line and
 * invalidates, and onDraw turns the two slopes into angles. onSizeChanged sets the dimensions and
 * starting lines.
 */
package hj.club.cal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.finance.mortgagecal.R;

import java.text.DecimalFormat;

public class ProtractorView extends View {
    final static String TAG = "isOneOrTwoLine";

    private Paint mPaint;
    private RectF mArcRectf;

    private int mParentWidth;
    private int mParentHeight;

    private DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
    // 两条线在 x = mParentWidth 处的 y 坐标，线都从 (0, mParentHeight/2) 出发
    private float pointerY1, pointerY2;

    // 线终点的 x 坐标，使线长等于 mParentWidth
    private float mLength1, mLength2;
    // 线终点相对 mParentHeight/2 的 y 偏移
    private float mOffsetY1, mOffsetY2;

    /**
     * Last finite end y of each line. onDraw uses it to choose +90 or -90 degrees when a vertical
     * line turns its coordinates into NaN.
     */
    private float lastY1, lastY2;

    private int rulerColor, itemColor;

    // 判断触摸点是否在第一条线附近,决定是否可以移动线
    private boolean isNearerLineOne = true;
    /**
     * Set only when ACTION_DOWN lands within 100 pixels of the nearer line. While it is false,
     * moves change nothing.
     */
    private boolean isStart = false;

    public ProtractorView(Context context) {
        super(context);
        lastY1 = 0;
        lastY2 = 0;

        initPaint(context);
    }

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.BLUE);
        mPaint.setStrokeWidth(4f);
        mPaint.setTextSize(60f);
        mArcRectf = new RectF();

        rulerColor = context.getResources().getColor(R.color.ruler_rectf_color);
        itemColor = context.getResources().getColor(R.color.item_ttile_color);
    }

    /**
     * Both lines pass through (0, H/2) with slope k = (pointerY - H/2) / W. For example, W = 1000,
     * H = 2000 and pointerY = 500 give k = 0.5 - 1 = -0.5. This method also sets isStart as a side
     * effect.
     */
    private boolean isNearerToFirstLine(MotionEvent ev) {
        // 点到直线距离: dist=|k*x0-y0+b|/sqrt(1+k的平方)，其中 b = mParentHeight/2
        float x0 = ev.getX();
        float y0 = ev.getY();
        float k1 = pointerY1 / mParentWidth - mParentHeight / (mParentWidth * 2f);
        float k2 = pointerY2 / mParentWidth - mParentHeight / (mParentWidth * 2f);

        // mParentHeight / 2 is integer division here and throughout, so a height of 1001 puts the
        // pivot at y = 500.
        float distance1 = Math.abs(k1 * x0 - y0 + mParentHeight / 2) / (float) Math.sqrt(k1 * k1 + 1);
        float distance2 = Math.abs(k2 * x0 - y0 + mParentHeight / 2) / (float) Math.sqrt(k2 * k2 + 1);
        Log.i(TAG, "distance1:" + distance1 + ",distance2:" + distance2);
        // A vertical line has an infinite slope and a NaN distance. Treating it as 0 makes that
        // line the nearer one and arms dragging.
        if (Double.isNaN(distance1)) {
            distance1 = 0;
        }
        if (Double.isNaN(distance2)) {
            distance2 = 0;
        }

        // Ties go to line one.
        if (distance1 <= distance2) {
            if (distance1 < 100) {
                isStart = true;
            }
            return true;
        } else {
            if (distance2 < 100) {
                isStart = true;
            }
            return false;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {//当手指移动时disp函数会一直被调用
            if (isStart) {
                float x = ev.getX();
                float y = ev.getY();
                // Touches left of the pivot are ignored. An x of exactly 0 still passes, makes
                // pointerY infinite, and onDraw then draws that line as vertical.
                if (x < 0) {
                    return true;
                }
                // 由 (0, mParentHeight/2) 和触摸点确定直线，求其在 x = mParentWidth 处的 y
                if (isNearerLineOne) {

                    // Extends the pivot-to-touch line to x = W. With the pivot at (0, 1000), W =
                    // 1000 and a touch at (500, 750): pointerY = 1000 + 1000 * (-250) / 500 = 500.
                    pointerY1 = mParentHeight / 2 + mParentWidth * (y - mParentHeight / 2) / x;
                    // mLength = W / sqrt(1 + k squared) and the offset is k times that, so the
                    // segment length is W. For k = -0.5: mLength ≈ 894.4 and mOffsetY1 ≈ -447.2.
                    mLength1 = (float) Math.sqrt(mParentWidth * mParentWidth / (1 + (pointerY1 - mParentHeight / 2) / mParentWidth * (pointerY1 - mParentHeight / 2) / mParentWidth));
                    mOffsetY1 = (pointerY1 - mParentHeight / 2) / mParentWidth * mLength1;
                } else {

                    pointerY2 = mParentHeight / 2 + mParentWidth * (y - mParentHeight / 2) / x;
                    mLength2 = (float) Math.sqrt(mParentWidth * mParentWidth / (1 + (pointerY2 - mParentHeight / 2) / mParentWidth * (pointerY2 - mParentHeight / 2) / mParentWidth));
                    mOffsetY2 = (pointerY2 - mParentHeight / 2) / mParentWidth * mLength2;
                }
                invalidate();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Every new press clears isStart. A press at x <= 0 keeps the earlier line choice and
            // leaves dragging off.
            isStart = false;
            if (ev.getX() > 0) {
                isNearerLineOne = isNearerToFirstLine(ev);
            }
        }
        // Every event is consumed, so this view gets the whole gesture and passes nothing on to
        // children or parents.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(itemColor);
        canvas.drawLine(0, mParentHeight / 2, mLength1, mParentHeight / 2 + mOffsetY1, mPaint);
        canvas.drawLine(0, mParentHeight / 2, mLength2, mParentHeight / 2 + mOffsetY2, mPaint);

        mPaint.setColor(rulerColor);
        float y1 = mParentHeight / 2 + mOffsetY1;
        float y2 = mParentHeight / 2 + mOffsetY2;
        int radius = mParentWidth / 4;

        mArcRectf.left = -radius;
        mArcRectf.right = radius;
        mArcRectf.top = mParentHeight / 2 - radius;
        mArcRectf.bottom = mParentHeight / 2 + radius;

        // The sign is flipped because canvas y grows downward, so atan gives the angle above
        // horizontal. An offset of -447.2 over 894.4 gives k = 0.5, about 26.6 degrees.
        float k1 = (mParentHeight / 2 - y1) / mLength1;
        float k2 = (mParentHeight / 2 - y2) / mLength2;
        float angleA = (float) Math.toDegrees(Math.atan(k1));
        float angleB = (float) Math.toDegrees(Math.atan(k2));

        // A vertical line gives NaN for both y and angle. The last finite y decides the direction:
        // above the pivot means 90, below means -90.
        if (Float.isNaN(angleA) && Float.isNaN(y1)) {
            if (lastY1 < mParentHeight / 2) {
                angleA = 90;
            } else {
                angleA = -90;
            }
        } else {
            lastY1 = y1;
        }
        if (Float.isNaN(angleB) && Float.isNaN(y2)) {
            if (lastY2 < mParentHeight / 2) {
                angleB = 90;
            } else {
                angleB = -90;
            }
        } else {
            lastY2 = y2;
        }

        // 画布的 y 轴朝下，角度取负后画出两线之间的扇形
        canvas.drawArc(mArcRectf, -(angleA > angleB ? angleB : angleA), -Math.abs(angleB - angleA), true, mPaint);
        mPaint.setColor(getResources().getColor(R.color.rule_text_color));
        // The label is the absolute difference of the two angles with one decimal, so 26.565 shows
        // as "26.6".
        String angle = mDecimalFormat.format(Math.abs(angleB - angleA));
        // The canvas is rotated 90 degrees about (W/8, H/2) to draw the label sideways, then
        // rotated back so the rotation does not carry into later drawing.
        canvas.rotate(90, mParentWidth / 8, mParentHeight / 2);
        canvas.drawText(angle + "°", mParentWidth / 8, mParentHeight / 2, mPaint);
        canvas.rotate(-90, mParentWidth / 8, mParentHeight / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mParentWidth = w;
        mParentHeight = h;

        // Line one starts horizontal (offset 0, length W). Line two starts reaching H/4 at the
        // right edge. With W = 1000 and H = 2000 its slope is -0.5, so the view first shows about
        // 26.6 degrees.
        pointerY1 = mParentHeight / 2;
        pointerY2 = mParentHeight / 4;

        mLength1 = (float) Math.sqrt(mParentWidth * mParentWidth / (1 + (pointerY1 - mParentHeight / 2) / mParentWidth * (pointerY1 - mParentHeight / 2) / mParentWidth));
        mOffsetY1 = (pointerY1 - mParentHeight / 2) / mParentWidth * mLength1;
        mLength2 = (float) Math.sqrt(mParentWidth * mParentWidth / (1 + (pointerY2 - mParentHeight / 2) / mParentWidth * (pointerY2 - mParentHeight / 2) / mParentWidth));
        mOffsetY2 = (pointerY2 - mParentHeight / 2) / mParentWidth * mLength2;
    }
}
