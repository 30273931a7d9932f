/*
 * Base fragment for ViewPager pages that tracks visibility through setUserVisibleHint, hiding the
 * keyboard and calling the subclass's loadData each time a page becomes visible. It also runs an
 * inactivity check with one static Timer, TimerTask and Handler shared by all instances: each
 * onCreate and onStart cancels the previous timer and schedules a SessionTimeoutTask every 60
 * seconds after a 60-second delay. When the time since the timestamp in ATradeApp.patternRegistry
 * reaches the configured timeout, the task stops the timer and sends message 90001 through the
 * handler, which FragmentHandler handles on the main thread. onStop and onDestroyView stop the
 * timer only when the current handler belongs to this fragment.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog;
import com.quarilia.mit_atrade.trapattern.common.activity.MidServiceApi;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set in onCreate; null before then.
     */
    public Context context;

    /**
     * Mirrors the last setUserVisibleHint value; volatile so a change is seen at once by other
     * threads.
     */
    public volatile boolean visible;

    public volatile boolean stopped = false;

    private static final String logTag = AppLog.simpleNameOf(BaseFragment.class, true);

    protected CommonDialog.CommonDialogBuilder dialog;

    public ResponseHandler errorMsgHandler;

    /**
     * Package-private so FragmentHandler can make its call through it.
     */
    MidServiceApi tradeHelper;

    /**
     * These are static and shared by every BaseFragment. Each onCreate and onStart replaces them
     * with ones tied to that fragment, and only that fragment stops them, so a screen opened over
     * another, or one that goes on, keeps its check.
     */
    private static TimerTask timerTask;
    private static Timer timer;
    private static Handler handler;

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //分支: 取消系统字体
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        context = getActivity();
        errorMsgHandler = new ResponseHandler();
        tradeHelper = new MidServiceApi();

        //分支：超时处理
        handler = new FragmentHandler(this);
        // Records now as the last activity time, so a newly created screen starts a fresh timeout
        // window.
        ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());//记录最后操作时间
        // Cancelling the old Timer ends its thread and pending task, so only one check runs at a
        // time.
        if (timer != null) {
            timer.cancel();
        }
        timerTask = new SessionTimeoutTask();
        timer = new Timer();
        // First run after 60000 ms, then every 60000 ms; a fragment created and torn down within a
        // minute never runs the check.
        timer.schedule(timerTask, 60000, 60000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each newer onCreate or onStart replaces handler, so this test tells whether this
        // fragment still owns the shared timer; an older fragment's teardown leaves the newer
        // one's check running.
        if (((FragmentHandler) handler).fragment != this) {
            return;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    public void onVisible() {
        // setUserVisibleHint can be called before onCreate while context is still null; the
        // keyboard step is then skipped but loadData still runs, so subclasses must cope with that
        // early call.
        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            {
                // Each link is checked because hideSoftInputFromWindow needs the window token of a
                // focused view.
                if (inputManager.isActive() && ((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null) {
                    inputManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // Runs on every switch to visible, not just the first, so a page reloads each time it is
        // shown.
        loadData();
    }

    /**
     * Hook for subclasses; empty here.
     */
    public void onInvisible() {

    }

    protected abstract void loadData();

    public void showToast(int contentStrRes) {
        ToastUtil.show(getActivity(), contentStrRes);
    }

    public void showToast(String contentString) {
        // Calls ToastUtil directly on the calling thread, unlike AtyBase's string overload, which
        // posts to the UI thread.
        ToastUtil.show(getActivity(), contentString);
    }

    /**
     * 分支：超时处理
     */
    private final class SessionTimeoutTask extends TimerTask {
        @Override
        public final void run() {
            long curTime = System.currentTimeMillis();
            long lastTime = ATradeApp.patternRegistry.getTimestamp();
            // Elapsed milliseconds since the last recorded activity.
            float timeSpan = curTime - lastTime;
            // The timeout is multiplied by 60 * 1000, so it is read as minutes: a timeout of 15
            // gives 900000 ms, and with 60-second ticks the check fires on the first tick at or
            // after 15 minutes since the last timestamp.
            if (timeSpan >= ATradeApp.patternRegistry.getTimeout() * 60 * 1000) {
                // Reading the static fields into locals means the null test and the cancel act on
                // the same object even if the main thread replaces the field meanwhile.
                TimerTask task = timerTask;
                if (task != null) {
                    task.cancel();
                    timerTask = null;
                }
                // Cancelling the Timer from inside its own task is allowed and stops further runs,
                // so 90001 is sent once per timeout until a fragment starts a new timer.
                Timer t = timer;
                if (t != null) {
                    t.cancel();
                    timer = null;
                }
                Message msg = new Message();
                msg.what = 90001;
                // The task runs on the Timer thread. The handler, made in onCreate or onStart on the main
                // thread, carries 90001 over to the main thread.
                handler.sendMessage(msg);
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // The fragment that starts takes the check over, as onCreate does, so the check follows
        // the screen that is shown.
        if (timer != null) {
            timer.cancel();
        }
        // Replacing handler marks this fragment as owner for the tests in onStop and
        // onDestroyView.
        handler = new FragmentHandler(this);
        timerTask = new SessionTimeoutTask();
        timer = new Timer();
        timer.schedule(timerTask, 60000, 60000);
    }

    @Override
    public void onStop(){
        // onStart creates the timer again, so after its owner stops no check runs until a
        // fragment starts again.
        boolean owner = ((FragmentHandler) handler).fragment == this;
        if (owner && timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (owner && timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }

    public void showDialog(Context context, String content) {
        // Built with the context of the first call and reused with each new message.
        if (dialog == null)
            dialog = new CommonDialog.CommonDialogBuilder(context);
        dialog.setMessage(content).setPositiveButton("确定", new FragmentDismissListener(this));
        dialog.create(false).show();
    }

    /**
     * Returns empty text when the map or its "MSG" entry is null, the MSG text followed by
     * ",请重新登录" when it is not blank, and otherwise the errMsg passed in unchanged. Example: MSG
     * "expired" gives "expired,请重新登录"; MSG " " returns errMsg as given.
     */
    protected String getErrorMessage(Map<String, Object> errorMap, String errMsg) {
        if (errorMap == null || errorMap.equals("") || errorMap.get("MSG") == null) {
            errMsg = "";
        } else if (!StringUtils.isBlank(errorMap.get("MSG").toString())) {
            errMsg = errorMap.get("MSG").toString() + ",请重新登录";
        }
        return errMsg;
    }
}
