/*
 * Draws a vertical wheel of strings with the selected row centered and larger, and lets the user
 * drag it, fling it and have it snap to a row. Touch moves add up in moveOffset, and once that
 * passes half a row the selection steps by one. Without loop mode selectedIndex moves; in loop
 * mode items is rotated and selectedIndex stays put. One Timer runs FlingTask and SettleTask every
 * 10 ms, and each posts to a Handler that changes moveOffset and redraws. A fling ends by starting
 * a settle, and a settle that reaches a row calls the listener.
 */
package hj.club.cal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.finance.mortgagecal.R;

import hj.club.cal.util.CurrencyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {

    private OnSelectListener listener;
    /**
     * One timer thread runs both the fling and the settle tasks at a 10 ms period.
     */
    private Timer timer;
    private SettleTask settleTask;// 滚动到某一项
    private FlingTask flingTask;// 积速滑动定时
    private Paint centerPaint;
    private Paint sidePaint;
    private List<String> items;// 待选项

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before init() because init reads it for the scale factor and the paint colors.
        this.context = context;
        init();
    }

    private boolean isLoop = true;// 是否可循环滚动
    /**
     * Both sizes are replaced in onMeasure; rows sit 1.6 × itemSize apart, and half of that is the
     * wrap threshold.
     */
    private float centerTextSize = 120f;// 中间被选项的字号
    private float itemSize = 40f;// 其他项的尺寸
    private int viewHeight;// 控件高度
    /**
     * Index into items of the row drawn at the center; in loop mode it stays fixed while the list
     * rotates around it.
     */
    private int selectedIndex;// 被选中的索引
    /**
     * Alpha runs from minAlpha, on rows a quarter of the view height or more from center, up to
     * maxAlpha at center.
     */
    private float maxAlpha = 255;
    private float minAlpha = 120;

    /**
     * Static, so each new instance's init overwrites it for every picker; it is set to 10 ×
     * CurrencyUtils.getScale pixels, truncated.
     */
    public static float touchSlop = 10.0f;// 回位时每步移动的距离，也是高速滑动速度的基数
    private Context context;
    private int direction;// 方向。有1和-1两种取值，分别对应手指向下和向上滑动
    private int scrollStep;// 滚动的速度
    /**
     * Pixel offset of the center row from the view's middle, positive downward; the wrap steps
     * keep it within about half a row.
     */
    private float moveOffset = 0;// 已滑动的距离
    private float lastTouchY;// 最后一次接触屏幕的位置
    private long downTime;// 手指按下去的时刻
    private int downY;// 手指按下的位置
    private boolean hasMoved = false;// 手指是否与屏幕产生过移动
    private int viewWidth;// 控件宽度
    private boolean isMeasured = false;// 是否开始绘制
    private boolean canScroll = true;// 是否支持滚动

    /**
     * 取消自动任务
     */
    private void cancelTasks(MotionEvent event) {
        if (settleTask != null) {
            settleTask.cancel();
            settleTask = null;
        }
        if (flingTask != null) {
            flingTask.cancel();
            flingTask = null;
        }
        // Restarts the move delta from the touch-down point, so the first ACTION_MOVE does not
        // jump by the distance covered in an earlier gesture.
        lastTouchY = event.getY();
    }

    /**
     * 开始高速滑动
     */
    private void startFling(int times) {
        System.out.println(" doFasttimes = " + times);
        // Tick counter; FlingTask increments it on the timer thread and sends it as msg.what.
        mCurTimes = 0;
        flingTask = new FlingTask(flingHandler, direction, times);
        // The first tick runs at once, and ticks repeat every 10 ms until the handler sees the
        // count reach times.
        timer.schedule(flingTask, 0, 10);
    }

    private int mCurTimes = 0;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the view; the timer thread only posts, and every offset and list change happens here.
     */
    private Handler flingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            System.out.println("mCurTimes = " + mCurTimes + ",totaltimes = " + msg.arg2);
            // arg2 is the total tick count given to startFling; reaching it ends the fling and
            // settles onto the nearest row.
            if (msg.what >= msg.arg2) {
                if (flingTask != null) {
                    flingTask.cancel();
                    flingTask = null;
                }
                startSettle();
            } else {
                // Same half-row wrap rule and end-of-list stops as ACTION_MOVE: the list rotates
                // when isLoop is set, otherwise selectedIndex moves.
                moveOffset += direction * scrollStep;
                // 移动项数据刷新
                if (moveOffset > 1.6f * itemSize / 2 && (isLoop || selectedIndex > 0)) {// 往下滑超过离开距离，将末尾元素移到首位
                    if (!isLoop) {
                        selectedIndex--;
                    }
                    rollDown();
                    moveOffset -= itemSize * 1.6f;
                } else if (moveOffset < -1.6f * itemSize / 2 && (isLoop || selectedIndex < items.size() - 1)) {// 往上滑超过离开距离，将首位元素放到末尾
                    if (!isLoop) {
                        selectedIndex++;
                    }
                    rollUp();
                    moveOffset += itemSize * 1.6f;
                }
                invalidate();
                forceLayout();
                requestLayout();
            }
        }
    };

    /**
     * 确定滚动到最适合位置
     */
    private void startSettle() {
        // Already on a row: no task is scheduled and the listener is not called.
        if (Math.abs(moveOffset) < 0.0001) {
            moveOffset = 0;
            return;
        }

        System.out.println("mMoveLen = " + moveOffset);
        // Replaces any running settle, so only one settle task steps moveOffset.
        if (settleTask != null) {
            settleTask.cancel();
            settleTask = null;
        }
        settleTask = new SettleTask(settleHandler);
        timer.schedule(settleTask, 0, 10);
    }

    /**
     * Each tick moves moveOffset touchSlop pixels toward zero; with touchSlop 10 an offset of 35
     * goes 25, 15, 5, then snaps to 0.
     */
    private Handler settleHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 已经到达指定位置
            if (Math.abs(moveOffset) < touchSlop) {
                moveOffset = 0;
                // Notifies only while a settle task is live, so a tick still queued after the
                // cancel does not notify twice.
                if (settleTask != null) {
                    settleTask.cancel();
                    settleTask = null;
                    notifySelected();
                }
            } else {
                // 未到达指定位置，继续移动
                moveOffset -= moveOffset / Math.abs(moveOffset) * touchSlop;
            }
            invalidate();
        }
    };

    /**
     * 绘制被选中的item
     */
    private void drawCenterItem(Canvas canvas) {
        // 获取当前所占尺寸比例因子
        float scale = computeScale(viewHeight / 4.0f, moveOffset);
        // Size goes from itemSize at scale 0 to centerTextSize at scale 1; with viewHeight 300
        // that is 71.4 to 100 px, and an offset of 37.5 px (scale 0.75) gives 92.9.
        float centerTempSize = (centerTextSize - itemSize) * scale + itemSize;
        System.out.println("hahaha === " + centerTempSize);
        // 控制字号
        centerPaint.setTextSize(centerTempSize);
        // 控制透明度
        centerPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // 计算坐标
        double centerX = viewWidth;
        double centerY = viewHeight;
        double offset = moveOffset;
        // 高度计算
        float CenterPos = (float) (centerY / 2.0 + offset);
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        int CenterBottom = fmi.bottom;
        int CenterCap = fmi.top;
        // fmi.top is negative and bottom positive, so subtracting their mean puts the glyphs'
        // vertical middle, not the baseline, on CenterPos.
        float drawPos = (float) (CenterPos - (CenterBottom / 2.0 + CenterCap / 2.0));
        // 绘制
        canvas.drawText(items.get(selectedIndex), (float) (centerX / 2.0), drawPos, centerPaint);

        // 控制上面部分的大小变化
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            // Row selectedIndex − i is drawn i rows above the center, for every row before the
            // selection.
            drawSideItem(canvas, i, -1);
        }

        // 控制下面部分的大小变化
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            // sign 1 places row selectedIndex + i below the center.
            drawSideItem(canvas, i, 1);
        }
    }

    /**
     * 绘制待选项
     */
    private void drawSideItem(Canvas canvas, int rawIndex, int sign) {
        // 控制Item的排列间距，目前是1.6倍
        float currentItemOffset = 1.6f * itemSize * rawIndex + moveOffset * sign;
        // 获取当前所占尺寸比例因子
        float scale = computeScale(viewHeight / 4.0f, currentItemOffset);
        // 控制字号
        sidePaint.setTextSize((centerTextSize - itemSize) * scale + itemSize);
        // 控制透明度
        sidePaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // 计算坐标高度
        double centerY = viewHeight;
        // The sign turns the distance back into a direction; e.g. the row just above with
        // moveOffset 20 is 114.3 − 20 = 94.3 px out and is drawn at middle − 94.3.
        double offset = sign * currentItemOffset;
        // 高度计算
        float itemPos = (float) (centerY / 2.0 + offset);
        Paint.FontMetricsInt fmi = sidePaint.getFontMetricsInt();
        int itemBottom = fmi.bottom;
        int itemCap = fmi.top;
        float drawPos = (float) (itemPos - (itemBottom / 2.0 + itemCap / 2.0));
        // 绘制
        canvas.drawText(items.get(selectedIndex + sign * rawIndex), (float) (viewWidth / 2.0), drawPos, sidePaint);
    }

    /**
     * 获取当前尺寸所占比例因子
     */
    private float computeScale(float maxOffset, float currentOffset) {
        // Falls along a parabola from 1 at offset 0 to 0 at ±maxOffset and is clamped at 0 beyond;
        // squaring ignores the sign, and with maxOffset 75 an offset of 37.5 gives 0.75.
        float percent = (float) (1.0 - Math.pow((currentOffset / maxOffset), 2.0f));
        return percent < 0f ? 0f : percent;
    }

    private void init() {
        float scale = CurrencyUtils.getScale(context);
        touchSlop = (int) (10 * scale);
        timer = new Timer();
        items = new ArrayList<>();
        // 中间被选项
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(ContextCompat.getColor(context, R.color.middle_black));
        // 两侧待选项
        sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sidePaint.setStyle(Paint.Style.FILL);
        sidePaint.setTextAlign(Paint.Align.CENTER);
        sidePaint.setColor(ContextCompat.getColor(context, com.qq.e.union.ks.R.color.black));
    }

    /**
     * 设置是否开启控件的滚动模式，不开启则不处理触摸事件
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With scrolling off, the event is not dispatched and false is returned, so the touch is
        // left to the parent.
        return canScroll && super.dispatchTouchEvent(event);
    }

    /**
     * 利用未被选项填充列表
     */
    private void rollUp() {
        // Without loop mode the list is never reordered; the callers move selectedIndex instead.
        if (isLoop) {
            String item = items.get(0);
            items.remove(0);
            items.add(item);
        }
    }

    /**
     * 利用未被选项填充列表
     */
    private void rollDown() {
        if (isLoop) {
            String item = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, item);
        }
    }

    private void notifySelected() {
        if (listener != null) {
            // Reports the string now at the center, which in loop mode is at the fixed
            // selectedIndex of the rotated list.
            listener.onSelect(items.get(selectedIndex));
        }
    }

    /**
     * In loop mode this is the position in the rotated list, not the item's place in the list
     * first passed to setData.
     */
    public int getSelected() {
        return selectedIndex;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the timer thread; it is made again when the view is attached again.
        timer.cancel();
        timer = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes and row spacing exist only after onMeasure, so nothing is drawn before it.
        if (isMeasured) {
            drawCenterItem(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字号和行距
        centerTextSize = viewHeight / 3.0f;
        itemSize = centerTextSize / 1.4f;
        isMeasured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelTasks(event);
                hasMoved = false;
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // direction is taken from the last move only and is what a later fling uses.
                if (event.getY() > lastTouchY) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                // hasMoved marks a real drag, not a tap: at least 10 × scale pixels away from the
                // touch-down point.
                if (Math.abs(event.getY() - downY) >= (int) (10 * CurrencyUtils.getScale(context))) {
                    hasMoved = true;
                }
                moveOffset += (event.getY() - lastTouchY);
                // 移动项数据刷新
                if (moveOffset > 1.6f * itemSize / 2) {// 往下滑超过离开距离，将末尾元素移到首位
                    // At the first row without loop the offset still grows, so the row can be
                    // dragged past the end and settle later slides it back.
                    if (!isLoop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop) {
                        selectedIndex--;
                    }
                    rollDown();
                    moveOffset -= itemSize * 1.6f;
                } else if (moveOffset < -1.6f * itemSize / 2) {// 往上滑超过离开距离，将首位元素放到末尾
                    if (!isLoop && selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop) {
                        selectedIndex++;
                    }
                    rollUp();
                    moveOffset += itemSize * 1.6f;
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A quick drag flings: released 100 ms after the touch-down with touchSlop 10, the
                // factor is 0.5, so scrollStep is 15 px and the fling runs 75 ticks.
                if (System.currentTimeMillis() - downTime <= 200 && hasMoved) {
                    scrollStep = (int) ((1f - (System.currentTimeMillis() - downTime) / 200.0f)
                        * touchSlop * 3.0f);
                    startFling((int) (150f * (1f - (System.currentTimeMillis() - downTime) / 200.0f)));
                } else {
                    // Slow releases and taps just snap to the nearest row.
                    startSettle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 设置待选列表
     */
    public void setData(List<String> data) {
        // The given list is kept, not copied, and loop mode reorders it in place.
        items = data;
        // Starts at a quarter of the list, e.g. index 3 of 12; moveOffset is left as it was.
        selectedIndex = data.size() / 4;
        invalidate();
    }

    /**
     * 选中某一项
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            // Loop mode rotates the chosen item to the middle: with 12 items and 9 selected,
            // distance is −3, so three rollUp calls move it to index 6.
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    rollUp();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    rollDown();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * 设置列表是否开启循环滚动模式
     *
     * @param isLoop 是否开启循环滚动模式
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setSelected(String item) {
        // Selects the first equal item; if none matches, nothing changes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                setSelected(i);
                break;
            }
        }
    }

    class SettleTask extends TimerTask {
        Handler handler;

        public SettleTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Only signals a tick; the handler does the work on its own thread.
            handler.sendMessage(handler.obtainMessage());
        }

    }

    class FlingTask extends TimerTask {
        Handler handler;
        int times;
        int direction;

        public FlingTask(Handler handler, int direction, int totalTimes) {
            this.handler = handler;
            this.times = totalTimes;
            this.direction = direction;

        }

        @Override
        public void run() {
            Message msg = handler.obtainMessage();
            msg.arg1 = direction;
            msg.arg2 = this.times;
            // Counts in the view's field, which startFling resets, not in the task.
            mCurTimes++;
            msg.what = mCurTimes;
            handler.sendMessage(msg);
        }

    }

    public interface OnSelectListener {
        void onSelect(String item);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

}
