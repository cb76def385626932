/*
 * Draws an on-screen ruler along the view's height: millimetre ticks down the left edge,
 * tenth-of-inch ticks down the right, and two draggable horizontal cursors whose distance is
 * printed in both units. setView reads the display's horizontal dpi to set both scales; until it
 * is called, pixelsPerMm is 10 and inchScale is 0. A press picks the nearer cursor, dragging moves
 * it, and invalidate then makes onDraw repaint the ticks, highlight band, cursor lines and
 * readouts.
 */
package hj.club.cal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.finance.mortgagecal.R;

import java.text.DecimalFormat;

public class RulerView extends View {

    /**
     * Counts ticks within each group of five; onDraw resets it to 0 at the end so each pass starts
     * on a long tick.
     */
    private int tickCounter = 0;

    // any values below are in pixel values
    private double width, height, pixelsPerMm = 10, inchScale = 0;

    /**
     * Cursor y positions in pixels, starting at 500 and 700; firstCursorActive picks which one a
     * drag moves, and touchNearCursor decides whether a drag moves anything.
     */
    private float cursorY1 = 500, cursorY2 = 700;
    private boolean firstCursorActive = true;
    private boolean touchNearCursor = false;
    private int highlightColor = 0;
    private int titleColor = 0;


    private Paint paint;

    private Bitmap cursorBitmap;

    private Rect srcDrawRect, dstDrawRect;

    private DecimalFormat df = new DecimalFormat("0.00");
    private int textColorRes = R.color.rule_text_color;

    private String cmUnit;
    private String inUnit;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public RulerView(Context context) {
        super(context);
        initResources(context);
    }

    private void initResources(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(textColorRes));

        new RectF();
        highlightColor = context.getResources().getColor(R.color.cal_item_h__3);
        titleColor = context.getResources().getColor(R.color.item_ttile_color);
        cursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ruler_cursor);

        srcDrawRect = new Rect();
        dstDrawRect = new Rect();
        cmUnit = context.getResources().getString(R.string.cm_unit);
        inUnit = context.getResources().getString(R.string.in_unit);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Handled at dispatch level and always returning true, so this view consumes every touch
        // event it receives.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!touchNearCursor) {
                return true;
            }
            float yPos = event.getY();

            // Drags above y = 10, where the scale starts, or below the view's height are ignored,
            // and the cursor stays where it was.
            if (yPos < 10 || yPos > height) {
                // do nothing, pixel outside of graduation's range
                return true;
            }
            if (firstCursorActive) {
                cursorY1 = yPos;
            } else {
                cursorY2 = yPos;
            }

            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final float yPos = event.getY();

            // The nearer cursor becomes active, with ties going to the first, and a drag engages
            // only within 100 px of it. Example: cursors at 500 and 700, press at 620 gives 80 to
            // the second against 120 to the first, so the second is active and engaged.
            touchNearCursor = false;
            if (Math.abs(yPos - cursorY2) < Math.abs(yPos - cursorY1)) {
                firstCursorActive = false;
                if (Math.abs(yPos - cursorY2) < 100) {
                    touchNearCursor = true;
                }
            } else {
                firstCursorActive = true;
                if (Math.abs(yPos - cursorY1) < 100) {
                    touchNearCursor = true;
                }
            }

        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(textColorRes));


        // One left-hand tick per millimetre while it stays within the height; the same index i
        // places the right-hand tick at i * inchScale, one per tenth of an inch, over the same
        // number of ticks.
        for (int i = 0; i * pixelsPerMm + 10 <= height; i++) {
            double lineDimension = width / 16;
            // tickCounter cycles 0 to 4, so ticks i = 0, 5, 10, … are width/8 long and the rest
            // width/16.
            if (tickCounter == 0) {
                lineDimension = width / 8;
            }
            tickCounter++;
            canvas.drawLine((float) 0, (float) (10 + i * pixelsPerMm), (float) lineDimension, (float) (10 + (i * pixelsPerMm)), paint);
            canvas.drawLine((float) (width - lineDimension), (float) (10 + i * inchScale), (float) width, (float) (10 + (i * inchScale)), paint);
            if (tickCounter == 5) {
                tickCounter = 0;
            }

            // Every tenth tick is labelled i/10, which is centimetres on the left and whole inches
            // on the right.
            if (i == 0 || i % 10 == 0) {
                paint.setTextSize(25);
                // In a canvas rotated -90 about the origin, the x argument is the negated vertical
                // position and y the horizontal offset; rotating back restores the canvas for the
                // draws that follow.
                canvas.rotate(-90);
                canvas.drawText(String.valueOf((i / 10)), (float) -(10 + 5 + i * pixelsPerMm - 3), (float) (width / 8 + 30), paint);
                canvas.rotate(90);
                paint.setTextSize(40);
                // The right label is rotated +90 about its own anchor, so it reads the opposite
                // way, and is rotated back around the same pivot.
                canvas.rotate(90, (float) (width - width / 8 - 40), (float) (10 + i * inchScale + 5) - 3);
                canvas.drawText(String.valueOf(i / 10), (float) (width - width / 8 - 40), (float) (10 + i * inchScale + 5) - 3, paint);
                canvas.rotate(-90, (float) (width - width / 8 - 40), (float) (10 + i * inchScale + 5) - 3);
            }
        }


        paint.setColor(highlightColor);
        // The band is drawn between the two cursors, whichever of them is higher.
        if (cursorY1 > cursorY2) {
            canvas.drawRect(0, cursorY2, (float) width, cursorY1, paint);
        } else {
            canvas.drawRect(0, cursorY1, (float) width, cursorY2, paint);
        }


        paint.setColor(titleColor);
        paint.setStrokeWidth(5);
        canvas.drawLine(0, cursorY1, (float) width, cursorY1, paint);
        canvas.drawLine(0, cursorY2, (float) width, cursorY2, paint);


        srcDrawRect.left = 0;
        srcDrawRect.top = 0;
        srcDrawRect.right = cursorBitmap.getWidth();
        srcDrawRect.bottom = cursorBitmap.getHeight();


        // The whole bitmap (source rect) is scaled into a 60×60 box centred horizontally on each
        // cursor line.
        dstDrawRect.left = (int) width / 2 - 30;
        dstDrawRect.top = (int) cursorY1 - 30;
        dstDrawRect.right = (int) width / 2 + 30;
        dstDrawRect.bottom = (int) cursorY1 + 30;

        canvas.drawBitmap(cursorBitmap, srcDrawRect, dstDrawRect, paint);


        dstDrawRect.left = (int) width / 2 - 30;
        dstDrawRect.top = (int) cursorY2 - 30;
        dstDrawRect.right = (int) width / 2 + 30;
        dstDrawRect.bottom = (int) cursorY2 + 30;

        canvas.drawBitmap(cursorBitmap, srcDrawRect, dstDrawRect, paint);

        paint.setColor(getResources().getColor(textColorRes));
        paint.setTextSize(60);


        float xPos = (float) (width / 3);
        float yPos = (float) (height / 2);
        canvas.rotate(-90, xPos, yPos);
        // Pixel distance divided by pixels per centimetre, to two decimals. Example: at 254 dpi
        // pixelsPerMm is 10, so cursors 200 px apart read 200 / 100 = 2.00.
        canvas.drawText(df.format(Math.abs(cursorY2 - cursorY1) / (pixelsPerMm * 10)) + cmUnit, (float) (width / 3), (float) (height / 2), paint);
        canvas.rotate(90,xPos, yPos);

        float xPos2= (float) (width * 2) / 3;
        canvas.rotate(90,xPos2, yPos);
        // inchScale * 10 equals the dpi, so this is pixels divided by dpi; the same example gives
        // 200 / 254 = 0.79.
        canvas.drawText(df.format(Math.abs(cursorY2 - cursorY1) / (inchScale * 10)) + inUnit, xPos2, (float) (height / 2), paint);
        canvas.rotate(-90,xPos2, yPos);
        tickCounter = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int wOld, int hOld) {
        super.onSizeChanged(w, h, wOld, hOld);
        // Stored because onDraw and the drag bounds read these values; both are 0 until the first
        // size change.
        width = getWidth();
        height = getHeight();
        Log.i("RulerView", "w=" + w + ",h=" + h);
    }

    public void setView(Activity activity) {
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(new DisplayMetrics());

            Point size = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, size);

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // With 25.4 mm per inch, xdpi / 25.4 gives pixels per millimetre and xdpi / 10 gives
            // pixels per tenth of an inch; an exception thrown before this point leaves both
            // scales unchanged.
            float dpi = metrics.xdpi;
            pixelsPerMm = dpi / 25.4;
            inchScale = (dpi / 10);
            Log.i("RulerView", "" + inchScale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }
}
