/*
 * Vertical wheel picker that draws a list of strings with the selected one centered and its
 * neighbours shrunk and faded the farther they are from the middle. Dragging adds to moveOffset,
 * and each time it passes half a row (minTextSize * 1.6) the selection moves one row. In loop mode
 * the list itself is rotated and selectedIndex stays put; otherwise selectedIndex moves and stops
 * at either end. On release, either a fling or a settle starts: a TimerTask ticks every 10 ms and
 * posts to flingHandler or moveHandler, which change moveOffset, so the shared state is only
 * changed where those handlers run. A fling ends in a settle, and a settle calls the listener once
 * the offset reaches 0.
 */
package hj.club.cal.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.finance.mortgagecal.R;

import hj.club.cal.c.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {
    public interface OnSelectListener {
        void onSelected(String string);
    }
    private Context context;
    // Timer
    private Timer timer;
// 自动回银屏幕中央
    private MoveTask moveTask;
// 快速滑动
    private FlingTask flingTask;
    /**
     * Each fling tick carries the tick number in what and the total in arg2; it adds direction *
     * flingSpeed to the offset and applies the same row-crossing rule as ACTION_MOVE, then hands
     * over to a settle after the last tick.
     */
    private Handler flingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("mCurTimes = " + tickCount + ",totaltimes = " + msg.arg2);
            if (msg.what >= msg.arg2) {// 快速滑动结束了
                if (flingTask != null) {
                    flingTask.cancel();
                    flingTask = null;
                }
                startSettle();
            } else {
                // The field direction is used here, not msg.arg1; both hold the direction of the
                // last move when the fling started.
                moveOffset += direction * flingSpeed;
                // As in ACTION_MOVE, non-loop mode moves selectedIndex and stops at either end.
                if (moveOffset > minTextSize * 1.6f / 2f && (loop || selectedIndex > 0)) {
                    if (!loop) {
                        selectedIndex--;
                    }
                    rotateBackward();
                    // Removing a full row keeps the offset within about half a row of the new
                    // center item, so the text does not jump on screen.
                    moveOffset -= minTextSize * 1.6f;
                } else if (moveOffset < -minTextSize * 1.6f / 2f && (loop || selectedIndex < items.size() - 1)) {
                    if (!loop) {
                        selectedIndex++;
                    }
                    rotateForward();
                    moveOffset += minTextSize * 1.6f;
                }
                invalidate();
                forceLayout();
                requestLayout();
            }
        }
    };
//   自动回弹跟滚动相同，滚动是检测，回弹以动画方式呈现出来
// Move handler
    private Handler moveHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each tick moves the offset SCROLL_THRESHOLD toward zero and snaps it to 0 once it is
            // closer than that. Example: offset 25 with threshold 10 goes 15, 5, then 0.
            if(Math.abs(moveOffset) < SCROLL_THRESHOLD){
                moveOffset = 0f;
                if(moveTask != null){
                    moveTask.cancel();
                    moveTask = null;
                    // The listener is called only while a settle task is still set, and the task
                    // is cleared here, so it fires once per settle.
                    notifySelected();
                }
            }else{
                // moveOffset / |moveOffset| is just the sign, so the step always points toward
                // zero.
                moveOffset -= moveOffset / Math.abs(moveOffset) * SCROLL_THRESHOLD;
            }
            invalidate();
        }
    };
//  data
    private List<String> items;
    // 选中时值
    private int selectedIndex;
    private boolean loop = true;
    // 文字尺寸
    private float maxTextSize = 120f;
    private float minTextSize = 40f;
    // 透明度
    private float maxAlpha = 255f;
    private float minAlpha = 120f;
//  移动距离
    private float moveOffset = 0f;
//    滚动检测范围
    public static float SCROLL_THRESHOLD = 10f;
    private Paint centerPaint;
    private Paint sidePaint;
    //    按下事件记录的时间
    private long downTime;
    private int downY;
//    滑事， 滑动方向
    private int direction;
    private int flingSpeed;
    //  是否滚动，或fling过
    private boolean hasScrolled = false;
    private float lastTouchY;
//    view 大小发生变化时可否
    private boolean measured = false;
//    是否可滚动
    private boolean canScroll = true;
// 快滑动时，times
    private int tickCount = 0;
    private OnSelectListener listener;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // The int cast drops the fraction, e.g. density 2.75 gives 27, not 27.5.
        SCROLL_THRESHOLD = (int) (ScreenUtil.getDensity(context) * 10.0F);
        timer = new Timer();
        items = new ArrayList<>();
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(ContextCompat.getColor(context, R.color.ch));

        sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sidePaint.setStyle(Paint.Style.FILL);
        sidePaint.setTextAlign(Paint.Align.CENTER);
        sidePaint.setColor(ContextCompat.getColor(context, R.color.a5));
    }

// 填充数据到所需位置
    public void setData(List<String> items) {
        this.items = items;
        // The initial selection is a quarter of the way down, e.g. 12 items gives index 3; drawing
        // needs at least one item, since drawItems reads items.get(selectedIndex).
        selectedIndex = items.size() / 4;
        invalidate();
    }
    /**
     * 选中回调
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
    private void notifySelected() {
        if (listener != null) {
            // Reports the string at selectedIndex in the current list, which in loop mode is
            // whatever has been rotated into that slot.
            listener.onSelected(items.get(selectedIndex));
        }
    }
    /**
     * 选中位置，最中间为selectedIndex，从上往下，一次增加
     */
    public void setSelected(int selected) {
        // In loop mode the list is rotated until the chosen item sits at size / 2, which becomes
        // selectedIndex. Example: 10 items, select 7, distance 5 - 7 = -2, two forward rotations,
        // and the item at 7 ends up at 5. In non-loop mode only the index changes.
        selectedIndex = selected;
        if (loop) {
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    rotateForward();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    rotateBackward();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }
    /**
     * 根据值，选中
     */
    public void setSelected(String selectedItem) {
        // Takes the first item equal to the value; with no match the selection stays as it was.
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).equals(selectedItem)) {
                setSelected(i);
                break;
            }
        }
    }
    /**
     * 当前选中值
     */
    public int getSelected() {
        // In loop mode this is a position in the rotated list, not in the list first passed to
        // setData.
        return selectedIndex;
    }
    /**
     * 循环：顺时针转， 0->1->2->3->4...
     */
    private void rotateForward() {
        // Does nothing unless looping; moving the first item to the end shifts every other item up
        // one index.
        if (loop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }
    /**
     * 循环：逆时针转，0->4->3->2->1...
     */
    private void rotateBackward() {
        // Moving the last item to the front shifts every other item down one index.
        if (loop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }
    private float calcScale(float total, float offset) {
//   scale 为拟函数
        float scale = (float) (1.0 - Math.pow(offset / total, 2));
        if (scale < 0) scale = 0;
        return scale;
    }
//   画各子项
    private void drawItems(Canvas canvas) {
        // A quarter of the view height is the falloff distance; items farther than that from the
        // center are drawn at minimum size and alpha.
        float offset = viewHeight/4f;
        float scale = calcScale(offset, moveOffset);
        // Example: min 40, max 56 and scale 0.75 give 40 + 16 * 0.75 = 52.
        float size = minTextSize + (maxTextSize - minTextSize) * scale;
        System.out.println("hahaha === "+ size);
        centerPaint.setTextSize(size);
        centerPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + moveOffset);
//        居中文字展示
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
//        1/2边距
        y = (float) (y - (fmi.bottom / 2.0 + fmi.top/2.0));
        canvas.drawText(items.get(selectedIndex), x, y, centerPaint);
        int n= 1;
        // Draws every item above the center, not only those on screen, so the drawing cost grows
        // with the list size.
        while(true){
            if(selectedIndex - n >= 0){
                drawSideItem(canvas, n, -1);
                n++;
            }else{
                break;
            }
        }
        n = 1;
        while(true){
            if(selectedIndex + n < items.size()){
                drawSideItem(canvas, n, 1);
                n++;
            }else{
                break;
            }
        }
    }
    //    偏移量为1.6倍
    private void drawSideItem(Canvas canvas, int n, int direction) {
        // The n-th neighbour sits n rows from the center; the offset is added on one side and
        // taken away on the other, so both sides move the same way on screen.
        float height = minTextSize * 1.6f * n;
        float y = height + direction * moveOffset;
        float scale = calcScale(viewHeight / 4f, y);
        sidePaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        sidePaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        y = (float) (viewHeight / 2.0 + direction * y);
        Paint.FontMetricsInt fmi = sidePaint.getFontMetricsInt();
        y = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + direction * n), viewWidth/2f, y, sidePaint);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With scrolling turned off, every touch is dropped before onTouchEvent.
        return canScroll && super.dispatchTouchEvent(event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
//                按下事件，记录相关数据
                onPress(event);
                hasScrolled = false;
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive direction means the finger is moving down, which brings earlier items
                // toward the center.
                if (event.getY() > lastTouchY) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                // A tap only counts as a scroll once the finger has moved 10 dp from where it went
                // down; without that, release always settles.
                if (Math.abs(event.getY() - downY) >= (int) (10 * ScreenUtil.getDensity(context))) {
                    hasScrolled = true;
                }
                moveOffset += (event.getY() - lastTouchY);
                if (moveOffset > minTextSize * 1.6f / 2f) {
                    // At the first item in non-loop mode the offset still grows but the selection
                    // does not change, so the row can be pulled past the end and the settle brings
                    // it back.
                    if (!loop && selectedIndex == 0) {
//                        已到顶部
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!loop) {
                        selectedIndex--;
                    }
                    rotateBackward();
                    moveOffset -= minTextSize * 1.6f;
                } else if (moveOffset < -minTextSize * 1.6f / 2f) {
                    if (!loop && selectedIndex == items.size() - 1) {
//                        已到底部
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!loop) {
                        selectedIndex++;
                    }
                    rotateForward();
                    moveOffset += minTextSize * 1.6f;
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A fling needs a release within 200 ms of the down and a scroll. Example: 100 ms
                // gives factor 0.5, so with threshold 10 the speed is 15 px per tick for 75 ticks.
                if (System.currentTimeMillis() - downTime <= 200 && hasScrolled) {
                    flingSpeed = (int) ((1 - (System.currentTimeMillis() - downTime) / 200f) * SCROLL_THRESHOLD * 3);
                    startFling((int) (150 * (1 - (System.currentTimeMillis() - downTime) / 200f)));
                } else {
                    startSettle();
                }
                break;
        }
        return true;
    }

    /**
     * Stops any running settle or fling so the finger takes over from the current offset instead
     * of racing a timer task.
     */
    private void onPress(MotionEvent event) {
        if (moveTask != null) {
            moveTask.cancel();
            moveTask = null;
        }
        if (flingTask != null) {
            flingTask.cancel();
            flingTask = null;
        }
        lastTouchY = event.getY();
    }

    //  快速滑动，直到到中间位置
    private void startFling(int times) {
        System.out.println(" doFasttimes = " + times);
        // FlingTask counts up from this field on the timer thread, so it must start at 0 for the
        // tick limit to hold.
        tickCount = 0;
        flingTask = new FlingTask(flingHandler,direction,times);
        // First tick at once, then every 10 ms on the timer thread; the handler applies each one
        // on its own thread.
        timer.schedule(flingTask, 0,10);
    }

    private void startSettle(){
        // Already centered, so no task is started and the listener is not called.
        if(Math.abs(moveOffset) < 0.0001){
            moveOffset = 0f;
            return;
        }
        System.out.println("mMoveLen = "+moveOffset);
        if(moveTask != null){
            moveTask.cancel();
            moveTask = null;
        }
        moveTask = new MoveTask(moveHandler);
        timer.schedule(moveTask, 0, 10);
    }
    class MoveTask extends TimerTask{
        Handler handler;
        public MoveTask(Handler handler){
            this.handler = handler;
        }
        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }
    class FlingTask extends TimerTask{
        Handler handler;
        int totalTimes;
        int direction;
        public FlingTask(Handler handler,int direction, int totalTimes){
            this.handler = handler;
            this.totalTimes = totalTimes;
            this.direction = direction;
        }
        @Override
        public void run() {
            Message msg = handler.obtainMessage();
            msg.arg1 = direction;
            msg.arg2 = totalTimes;
            // Raises the view's shared tickCount from the timer thread; the handler ends the fling
            // when it reaches totalTimes.
            msg.what = ++tickCount;
            handler.sendMessage(msg);
        }
    }
    private int viewHeight;
    private int viewWidth;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Text sizes follow the height. Example: 300 px gives max 100 and min about 71.4, so rows
        // are about 114 px apart.
        maxTextSize = viewHeight / 3f;
        minTextSize = maxTextSize / 1.4f;
        // Until the view is measured, onDraw draws nothing, since the sizes above are not set yet.
        measured = true;
        invalidate();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Makes a new timer after a detach has cancelled the old one, because a cancelled Timer
        // cannot schedule tasks again.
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
        if (measured) {
            drawItems(canvas);
        }
    }
    public void setIsLoop(boolean isLoop){
        // Only changes later moves; the current list order and index are left as they are, so call
        // it before setData and setSelected.
        this.loop = isLoop;
    }
    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }
}
