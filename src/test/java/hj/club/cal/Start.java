/*
 * Runs the app under Robolectric as a scripted session rather than a set of assertions. stack
 * holds one ActivityController per open activity, newest last. requests holds, at the same index,
 * the result request that opened each one, or null. Each input line goes to act. settle then opens
 * whatever the top activity started and closes finished ones until nothing is left to do. show
 * prints new toasts and every visible window. roots lists the window views with the activity's own
 * first, and find, back, show and shot all work from that list.
 */
package hj.club.cal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/**
 * The start: runs the app as Android would (manifest Application, then its launcher activity)
 * with Robolectric as the host, prints the screen, saves a PNG, and plays input lines from
 * the file named by -Dstart.input. Not a test; README names the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * open adds to stack and requests together and close removes from both, so the two lists
     * always have the same length.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    private Application app;
    /**
     * Number of toasts already printed, so show prints only new ones.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Real animations and draw traversals make views draw as they would on a device, which the
        // printed screen and the PNG rely on.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            open(launch, null);
            show();
            shot("target/screen.png");
        } catch (ClassNotFoundException e) {
            System.out.println("! launcher not in the build: " + e.getMessage());
        }
        String input = System.getProperty("start.input", "");
        // Without -Dstart.input the run ends after the first screen.
        if (input.isEmpty()) return;
        try (BufferedReader in = new BufferedReader(new FileReader(input))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    act(line);
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                settle();
                show();
            }
        }
    }

    private void act(String line) throws Exception {
        // Splits into at most three parts: action, first argument, rest. click and long take
        // everything after the word (6 is the length of "click " and 5 of "long "), so "click Add
        // item" looks for the key "Add item". For drag, the rest is four numbers, and for type it
        // is the text, with a missing text clearing the view.
        String[] p = line.split(" ", 3);
        switch (p[0]) {
            case "click": click(find(line.substring(6)), false); break;
            case "long": click(find(line.substring(5)), true); break;
            case "drag": drag(find(p[1]), p[2].split(" ")); break;
            case "type": ((TextView) find(p[1])).setText(p.length > 2 ? p[2] : ""); break;
            case "back": back(); break;
            case "grant": // the overlay permission is given on its settings page, read by Settings.canDrawOverlays
                shadowOf(app).grantPermissions(p[1]);
                if (p[1].equals(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                break;
            case "shot": shot(p[1]); break;
            case "wait": waitMs(Long.parseLong(p[1])); break;
            case "start": {
                Intent i = new Intent().setClassName(app, p[1]);
                // Extras are space-separated key=value pairs stored as strings. Splitting at the
                // first = keeps any later = in the value.
                if (p.length > 2) for (String kv : p[2].split(" ")) {
                    String[] e = kv.split("=", 2);
                    i.putExtra(e[0], e[1]);
                }
                open(i, null);
                break;
            }
            default: System.out.println("! unknown action");
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent, ShadowActivity.IntentForResult request) throws Exception {
        // An intent that does not resolve is printed and dropped, leaving stack and requests
        // unchanged.
        if (app.getPackageManager().resolveActivity(intent, 0) == null) {
            System.out.println("! not in the manifest: " + intent.getComponent().getClassName());
            return;
        }
        // The covered activity is paused and stopped, as Android does when another one comes on
        // top.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        // null for the launcher and the start command, so closing those delivers no result.
        requests.add(request);
        System.out.println("= " + cls.getName());
    }

    /**
     * Removes and destroys the top activity, then brings back the one below. Plain startActivity
     * calls are recorded with a negative request code, so only a real for-result request passes
     * the closed activity's result code and intent to it.
     */
    private void close() {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        ShadowActivity.IntentForResult request = requests.remove(requests.size() - 1);
        ShadowActivity closed = shadowOf(c.get());
        c.pause().stop().destroy();
        if (stack.isEmpty()) {
            System.out.println("= app left");
            return;
        }
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        if (request != null && request.requestCode >= 0) {
            shadowOf(below.get()).receiveResult(request.intent, closed.getResultCode(), closed.getResultIntent());
        }
        below.restart().resume();
        System.out.println("= " + below.get().getClass().getName());
    }

    /**
     * If the focusable top window is a dialog or overlay, back goes to it as a key down and up.
     * Otherwise the activity's onBackPressed handles it.
     */
    private void back() {
        List<View> roots = roots();
        int i = roots.size() - 1; // keys go to the topmost window that takes focus
        while (i > 0 && (((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) i--;
        View topRoot = roots.get(i);
        if (topRoot != top().getWindow().getDecorView()) {
            topRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            topRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            top().onBackPressed();
        }
    }

    /**
     * Idles first so clicks finish their work. Then it repeats: close the top activity if it is
     * finishing, or open the next activity it started, until no activity is finishing and no start
     * is pending. Intents outside the app's package are printed and skipped, which uses them up.
     * The last idle runs what the new top activity posted.
     */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        while (!stack.isEmpty()) {
            if (top().isFinishing()) {
                close();
                continue;
            }
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            if (next == null) break;
            if (next.intent.getComponent() == null || !next.intent.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("= intent to the system: " + next.intent);
                continue;
            }
            open(next.intent, next);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * In 50 ms steps, sleeps for real and advances the main looper, so background threads and
     * main-looper timers both move forward. The count rounds up: 120 gives three steps, 150 ms.
     */
    private void waitMs(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @SuppressWarnings("unchecked")
    private List<View> roots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> all = new ArrayList<>();
            View decor = top().getWindow().getDecorView();
            for (View v : (List<View>) f.get(global)) {
                Context c = v.getContext();
                while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
                boolean overlay = ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                if (v.isShown() && (v == decor || c == top() || overlay)) all.add(v);
            }
            if (all.remove(decor) || all.isEmpty()) all.add(0, decor); // the activity's window lies under its dialogs
            return all;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The view id's entry name, such as confirm_button. It is empty for views without an id or
     * whose id is not one of the app's resources.
     */
    private String name(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return app.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * The toast text is read from the shadow's private field. Windows print from the topmost down,
     * with each lower one marked as below.
     */
    private void show() throws Exception {
        java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) System.out.println("= toast: " + text.get(Shadow.extract(shown.get(toasts))));
        if (stack.isEmpty()) return;
        List<View> roots = roots();
        System.out.println("-- screen: " + top().getClass().getSimpleName());
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i < roots.size() - 1) System.out.println("-- below:");
            print(roots.get(i), "");
        }
    }

    /**
     * Skips views that are not visible or have no part on screen. A TextView with text prints as
     * name: text with newlines escaped, and a named clickable view prints as [name]. Children are
     * indented only under named views, so unnamed layout groups add no depth.
     */
    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        String n = name(v);
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + n + ": " + ((TextView) v).getText().toString().replace("\n", "\\n"));
        } else if (!n.isEmpty() && v.isClickable()) {
            System.out.println(indent + "[" + n + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + (n.isEmpty() ? "" : "  "));
        }
    }

    /**
     * Searches windows from the topmost down, so a dialog's view wins over one with the same key
     * beneath it. Within a window the search is depth-first, and the first view whose id name or
     * exact text equals the key is returned.
     */
    private View find(String key) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if (key.equals(name(v)) || (v instanceof TextView && key.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Climbs from the found view, often a label, to the nearest ancestor that takes the click. If
     * the climb reaches an AdapterView, the item click or item long-click listener handles the
     * child's position instead, since those lists handle row taps through their listeners rather
     * than the row's own.
     */
    private void click(View v, boolean longClick) {
        View target = v;
        while (!(longClick ? target.isLongClickable() : target.isClickable()) && target.getParent() instanceof View) {
            View parent = (View) target.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(target);
                if (longClick) {
                    list.getOnItemLongClickListener().onItemLongClick(list, target, pos, list.getItemIdAtPosition(pos));
                } else {
                    list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                }
                return;
            }
            target = parent;
        }
        if (longClick) target.performLongClick(); else target.performClick();
    }

    // a finger put down at (x1, y1) in the view, moved in steps to (x2, y2), held, then lifted
    private void drag(View v, String[] a) {
        // Coordinates are local to the view. Ten moves 20 ms apart reach the end point at 200 ms;
        // for example, 0 0 100 0 advances 10 px per step. The move at 500 ms and the lift at 700
        // ms make the hold.
        float x1 = Float.parseFloat(a[0]), y1 = Float.parseFloat(a[1]), x2 = Float.parseFloat(a[2]), y2 = Float.parseFloat(a[3]);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * Draws every window into a bitmap the size of the activity's decor, over white, bottom window
     * first. Each window is drawn at its place on screen. Overlays use their layout x and y. Other
     * windows at 0,0 are centered: with a 720×1280 decor, a 600×400 dialog lands at (60, 440), or
     * at y 880 if its gravity is bottom.
     */
    private void shot(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        for (View r : roots()) {
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
            if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                at[0] = lp.x;
                at[1] = lp.y;
            } else if (at[0] == 0 && at[1] == 0 && r != decor) {
                // windows without a position of their own (dialogs) are shown as Android places them
                int g = lp.gravity;
                at[0] = (b.getWidth() - r.getWidth()) / 2;
                at[1] = (g & android.view.Gravity.BOTTOM) == android.view.Gravity.BOTTOM ? b.getHeight() - r.getHeight() : (b.getHeight() - r.getHeight()) / 2;
            }
            c.save();
            c.translate(at[0], at[1]);
            r.draw(c);
            c.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("= saved " + file);
    }
}
