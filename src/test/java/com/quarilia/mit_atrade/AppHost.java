package com.quarilia.mit_atrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.TradeServer;

/**
 * The host's and the finger's part, with Robolectric as the phone: starts the server stand-in, lets the application
 * start the launcher, runs the main looper in real time, launches the activities and the service that the app asks
 * for, gives each shown SurfaceView its surface ({@link PhoneSurfaceView}), counts the app's traffic
 * ({@link PhoneTrafficStats}), delivers push messages, and taps, touches,
 * types, goes back, reads the screen and draws it to a PNG. Used by {@link Start} and the tests.
 */
public class AppHost {
    public static final int HTTP_PORT = 18080;
    public static final int SOCKET_PORT = 18090;
    /** How many times longer than on a quiet machine a wait may take on a busy one. */
    public static final int SLOW = 3;

    public final Application app;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<String> external = new ArrayList<>();
    private final List<SurfaceView> surfaces = new ArrayList<>();
    private long pushId = System.currentTimeMillis();
    private TradeServer server;
    private ServiceController<BackGoService> service;
    private long lastReal;
    private Bitmap frame;
    /** The host of this JVM whose stand-in holds the ports until its stop (or the next start, after a crash). */
    private static AppHost running;

    private AppHost() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the server stand-in and the launcher, as a tap on the app's icon would. */
    public static AppHost start() throws java.io.IOException {
        // the window manager sizes a window as its view asks and places it by its gravity (a dialog in the middle)
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        AppHost host = new AppHost();
        if (running != null) {
            running.server.stop();
        }
        host.server = TradeServer.start(HTTP_PORT, SOCKET_PORT);
        running = host;
        PhoneTrafficStats.install();
        // the phone's log: an app crash is printed before the app's own handler takes it
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace();
            if (appHandler != null) {
                appHandler.uncaughtException(thread, e);
            }
        });
        // The socket service is created the first time it is bound, as BIND_AUTO_CREATE does on a phone.
        host.service = Robolectric.buildService(BackGoService.class).create();
        IBinder binder = host.service.get().onBind(new Intent(host.app, BackGoService.class));
        shadowOf(host.app).setComponentNameAndServiceForBindService(
                new ComponentName(host.app, BackGoService.class), binder);
        host.lastReal = System.currentTimeMillis();
        try {
            host.launch(new Intent(host.app, AtyWelcome.class));
        } catch (RuntimeException e) {
            host.server.stop();
            running = null;
            throw e;
        }
        return host;
    }

    /** Closes the app as its process ending would: what its threads still throw no longer reaches the app. */
    public void stop() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        try {
            for (SurfaceView v : surfaces) {
                PhoneSurfaceView.of(v).destroy();
            }
            while (!stack.isEmpty()) {
                close(stack.pop());
            }
            service.destroy();
            // the app's background tasks end with its process: what they still hand the main thread is dropped
            awaitBackground(5000, false);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                // the app is closed
            }
        } finally {
            // the ports are freed whatever closing the app threw
            server.stop();
            running = null;
        }
    }

    /** Lets the phone run for the given time: the main looper in real time, and the activities it starts. */
    public void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        step();
    }

    /**
     * Pumps until the condition holds or the time runs out; returns whether it holds. The time is a quiet machine's:
     * a busy one gets {@value #SLOW} times as long.
     */
    public boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + SLOW * timeoutMillis;
        while (System.currentTimeMillis() < end) {
            pump(50);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits up to the given time for the app's background tasks to end, the phone running meanwhile if asked. */
    private void awaitBackground(long millis, boolean running) {
        java.util.concurrent.ThreadPoolExecutor pool =
                (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + millis;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            if (running) {
                step();
            }
        }
    }

    private void step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Math.max(0, now - lastReal), TimeUnit.MILLISECONDS);
        lastReal = now;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            launch(next);
        }
        ActivityController<? extends Activity> top = stack.peek();
        boolean popped = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                stack.remove(c);
                deliverResult(c.get());
                close(c);
                popped = true;
            }
        }
        // the activity that comes to the top again was stopped below the one that finished
        if (popped && !stack.isEmpty() && stack.peek() != top) {
            stack.peek().restart().start().resume().visible();
            shadowOf(Looper.getMainLooper()).idle();
        }
        drawFrames();
        placeSurfaces();
    }

    /** The window's part for each SurfaceView shown on the screen: a surface of its size while it is shown. */
    private void placeSurfaces() {
        List<SurfaceView> shown = new ArrayList<>();
        for (View root : windows()) {
            collect(root, SurfaceView.class, shown);
        }
        shown.removeIf(v -> !v.isShown() || v.getWidth() == 0 || v.getHeight() == 0);
        for (SurfaceView v : surfaces) {
            if (!shown.contains(v)) {
                PhoneSurfaceView.of(v).destroy();
            }
        }
        surfaces.clear();
        surfaces.addAll(shown);
        for (SurfaceView v : shown) {
            PhoneSurfaceView.of(v).show(v.getWidth(), v.getHeight());
        }
    }

    private static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The screen's part: draws each window that asks for it, which runs scrolls and animations. */
    private void drawFrames() {
        for (View root : windows()) {
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            external.add(String.valueOf(intent));
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (!stack.isEmpty()) {
                stack.peek().pause();
            }
            // a phone keeps one instance of a singleTask screen: the screens above it close and it gets the intent
            ActivityController<? extends Activity> task = null;
            for (ActivityController<? extends Activity> c : stack) {
                task = c.get().getClass() == cls ? c : task;
            }
            if (task != null && app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                while (stack.peek() != task) {
                    close(stack.pop());
                }
                task.restart().start().newIntent(intent).resume().visible();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            ActivityController<? extends Activity> below = stack.peek();
            stack.push(c);
            if (below != null && !below.get().isFinishing()) {
                below.stop();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            external.add(String.valueOf(intent));
        }
    }

    private void deliverResult(Activity finished) {
        ActivityController<? extends Activity> parent = stack.peek();
        if (parent == null) {
            return;
        }
        ShadowActivity child = shadowOf(finished);
        ShadowActivity.IntentForResult request = shadowOf(parent.get()).peekNextStartedActivityForResult();
        if (request != null && request.intent.getComponent() != null
                && request.intent.getComponent().getClassName().equals(finished.getClass().getName())) {
            shadowOf(parent.get()).getNextStartedActivityForResult();
            shadowOf(parent.get()).receiveResult(request.intent, child.getResultCode(), child.getResultIntent());
        }
    }

    private static void close(ActivityController<? extends Activity> c) {
        // each step on its own: one the activity already went through, or whose code throws, leaves the next to run
        for (Runnable step : new Runnable[] {c::pause, c::stop, c::destroy}) {
            try {
                step.run();
            } catch (RuntimeException e) {
                // already paused or destroyed by the activity itself
            }
        }
        // the finished activity's window leaves the screen even when its onDestroy threw
        View decor = c.get().getWindow() == null ? null : c.get().getWindow().peekDecorView();
        if (decor != null && decor.isAttachedToWindow()) {
            c.get().getWindowManager().removeViewImmediate(decor);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The root views of all windows (activity, dialogs, popups), the topmost last. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // the windows of the activities under the current one (and their dialogs) are hidden behind it
            List<View> behind = new ArrayList<>();
            for (ActivityController<? extends Activity> c : stack) {
                if (c != stack.peek() && c.get().getWindow() != null) {
                    behind.add(c.get().getWindow().peekDecorView());
                }
            }
            List<View> shown = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                Activity owner = ownerOf(v.getContext());
                if (v.isShown() && !behind.contains(v) && (owner == null || owner == current())) {
                    shown.add(v);
                }
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity ownerOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Finds a view on the screen by its id name, or else by its text (the topmost window first). */
    public View find(String target) {
        return find(target, true);
    }

    /** Scrolls a view (by id name or text) that lies outside the screen into it, as a finger would. */
    public View reveal(String target) {
        View v = find(target, true);
        if (v == null) {
            v = find(target, false);
            if (v == null) {
                return null;
            }
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            pump(300);
        }
        return find(target, true);
    }

    /** Waits for the view to show (a busy phone takes its time), then scrolls it into the screen, as a finger would. */
    private View await(String target) {
        View v = reveal(target);
        if (v == null && waitFor(() -> find(target, false) != null, 3000)) {
            v = reveal(target);
        }
        return v;
    }

    private View find(String target, boolean onScreenOnly) {
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id != 0 ? findById(roots.get(i), id, onScreenOnly) : null;
            if (v == null) {
                v = findByText(roots.get(i), target, onScreenOnly, false);
            }
            if (v != null) {
                return v;
            }
        }
        // a field that the code made without an id, by the hint it shows
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findByText(roots.get(i), target, onScreenOnly, true);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Shown and on the screen (not a ViewPager's page beside the current one, not scrolled away). */
    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** Pages of a pager may share ids: the one that is on the screen counts. */
    private static View findById(View v, int id, boolean onScreenOnly) {
        if (!(onScreenOnly ? onScreen(v) : v.isShown())) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findById(g.getChildAt(i), id, onScreenOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findByText(View v, String text, boolean onScreenOnly, boolean hint) {
        if (!(onScreenOnly ? onScreen(v) : v.isShown())) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(
                hint ? ((TextView) v).getHint() : ((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text, onScreenOnly, hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view (or its clickable parent, or its row in a list, or else what lies beneath it, as under a finger),
     * once it shows; returns false if none comes. A disabled view takes the tap and does nothing, as under a finger.
     */
    public boolean tap(String target) {
        View v = await(target);
        if (v == null) {
            return false;
        }
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners() || (p.isClickable() && !(p.getParent() instanceof AdapterView))) {
                if (p.isEnabled()) {
                    if (p.isFocusableInTouchMode()) {
                        p.requestFocus();
                    }
                    p.performClick();
                }
                pump(300);
                return true;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                if (list.isEnabled()) {
                    list.performItemClick(p, position, list.getItemIdAtPosition(position));
                }
                pump(300);
                return true;
            }
        }
        // a word laid over a control that takes no tap itself: the finger on it reaches what lies beneath
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        touch(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        return true;
    }

    /**
     * Types into the field of this id name or hint, or with no target into the field that has the focus; returns
     * false if there is none or it is disabled.
     */
    public boolean type(String target, String text) {
        View v = target != null ? await(target) : focusedField();
        if (!(v instanceof EditText) || !v.isEnabled()) {
            return false;
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        pump(100);
        return true;
    }

    private EditText focusedField() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View f = roots.get(i).findFocus();
            if (f instanceof EditText) {
                return (EditText) f;
            }
        }
        return null;
    }

    /** A finger's press and release at a point of the screen. */
    public boolean touch(int x, int y) {
        return drag(x, y, x, y);
    }

    /** A finger's tap at the middle of a view (by id name or text) once it is scrolled into the screen: what lies on top there gets it. */
    public boolean fingerTap(String target) {
        View v = await(target);
        int[] at = new int[2];
        if (v != null) {
            v.getLocationOnScreen(at);
        }
        return v != null && touch(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
    }

    /**
     * A finger pressed at one point of the screen, moved to the other and lifted, through the window there (or the
     * topmost window that takes every touch); returns false if no window is there.
     */
    public boolean drag(int x1, int y1, int x2, int y2) {
        // what fell due while the phone lay untouched, and the background work it started, has run before the
        // finger comes down, as on a phone that was running all the while
        step();
        awaitBackground(3000, true);
        step();
        View root = windowAt(x1, y1);
        if (root == null) {
            return false;
        }
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        long down = SystemClock.uptimeMillis();
        press(root, down, MotionEvent.ACTION_DOWN, x1 - at[0], y1 - at[1]);
        int steps = x1 == x2 && y1 == y2 ? 0 : 10;
        for (int i = 1; i <= steps; i++) {
            pump(20);
            press(root, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps - at[0],
                    y1 + (y2 - y1) * i / steps - at[1]);
        }
        pump(50);
        press(root, down, MotionEvent.ACTION_UP, x2 - at[0], y2 - at[1]);
        pump(300);
        return true;
    }

    private static void press(View root, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    private View windowAt(int x, int y) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            int flags = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).flags : 0;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            boolean inside = x >= at[0] && y >= at[1] && x < at[0] + root.getWidth() && y < at[1] + root.getHeight();
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
            if (inside || modal) {
                return root;
            }
        }
        return null;
    }

    /**
     * The push service's part: a notification message arrives and is shown, and the service tells the app's push
     * receiver so, as the SDK's broadcast does.
     */
    public void push(String title, String text) {
        Intent i = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        i.setPackage(app.getPackageName());
        i.putExtra("feedback", XGPushBaseReceiver.FEEDBACK_SHOWED);
        i.putExtra("msgId", ++pushId);
        i.putExtra("title", title);
        i.putExtra("content", text);
        app.sendBroadcast(i);
        pump(300);
    }

    /** The back key, pressed and released through the window that has the focus (the topmost that can take it). */
    public void back() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams) || (((WindowManager.LayoutParams)
                    root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                long down = SystemClock.uptimeMillis();
                root.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                root.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                break;
            }
        }
        pump(300);
    }

    /** The current activity and the texts shown in every window, one per line. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity a = current();
        out.append("[").append(a == null ? "-" : a.getClass().getSimpleName()).append("]\n");
        for (View root : windows()) {
            collectTexts(root, out);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("(toast) ").append(toast).append('\n');
        }
        for (String e : external) {
            out.append("(opened outside the app) ").append(e).append('\n');
        }
        return out.toString();
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (!onScreen(v)) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (v instanceof EditText && t.length() == 0) {
                // an empty field shows its hint
                t = ((TextView) v).getHint();
            }
            if (t != null && t.toString().trim().length() > 0) {
                out.append(t.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    /** Draws every shown window, the topmost last, into a PNG file. */
    public File png(File file) throws java.io.IOException {
        List<View> roots = windows();
        View base = current() != null ? current().getWindow().getDecorView() : roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            WindowManager.LayoutParams lp = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) root.getLayoutParams() : null;
            if (lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            // each surface's posted frame where its view is, as far as the view is visible
            List<SurfaceView> views = new ArrayList<>();
            collect(root, SurfaceView.class, views);
            for (SurfaceView v : views) {
                Rect visible = new Rect();
                if (surfaces.contains(v) && v.getGlobalVisibleRect(visible)) {
                    int[] in = new int[2];
                    v.getLocationInWindow(in);
                    canvas.save();
                    canvas.clipRect(visible);
                    PhoneSurfaceView.of(v).drawOn(canvas, in[0], in[1]);
                    canvas.restore();
                }
            }
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
