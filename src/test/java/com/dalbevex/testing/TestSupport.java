/*
 * Helpers for Robolectric tests that drive the app against the in-process backend. server() starts
 * the backend only while its field is null, and on every call it points ARouter's and
 * FileProvider's statics at the current test's Application, so each test should call it before
 * building activities. waitFor runs the main looper while HTTP answers come in on other threads.
 * offline swaps mechong.api to a dead address for one step. pullDown and failThenRetry script
 * refresh and load-more on a BaseQuickAdapter list.
 */
package com.dalbevex.testing;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalbevex.common.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Shared test steps: waiting for the app's asynchronous work and reading what a toast says.
 */
public final class TestSupport {

    /**
     * Kept across tests that share this class loader, and never stopped here.
     */
    private static BackendServer server;

    private TestSupport() {
    }

    /** The backend stand-in, started once, with the app pointed at it (mechong.api). */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("mechong.api", server.url());
        }
        // These run on every call, not only the first, because each test gets a new Application
        // while the library statics still hold the old one.
        useARouterHere();
        useFileProviderHere();
        return server;
    }

    /** FileProvider keeps, in a static, the folders of the first test's app; forgets them so this test's are read. */
    public static void useFileProviderHere() {
        try {
            Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ARouter keeps, in a static, the Application of the first test that initialised it; points it
     * at this test's Application so that navigation() starts activities where shadowOf(application)
     * sees them.
     */
    public static void useARouterHere() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The wait is capped at 10 s of wall time and polls every 10 ms. The condition is checked
        // after each idle, so one that already holds returns after a single pass.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs the callbacks that HTTP threads posted, so the condition sees
            // their results.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the step with the backend unreachable: mechong.api points at a closed port, then back. */
    public static void offline(Runnable step) {
        // server() must have run first: the saved value is put back in finally, and setProperty
        // does not accept null.
        String api = System.getProperty("mechong.api");
        System.setProperty("mechong.api", "http://127.0.0.1:1");
        try {
            step.run();
        } finally {
            System.setProperty("mechong.api", api);
        }
    }

    /** A pull-down gesture: the spinner shows and the listener runs (its end animation doesn't run here). */
    public static void pullDown(SwipeRefreshLayout swipe) {
        try {
            // The listener is read by reflection because setRefreshing(true) alone does not call
            // onRefresh. Only a real drag does.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is turned on before the listener runs, so the code under test finds the
            // state a drag would leave.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * In root's list of 10 rows: offline, a load-more fails and a pull-down ends with load-more on;
     * online again, a load-more brings page 2, so the list holds total rows.
     */
    public static void failThenRetry(View root, int total) {
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.rv_list)).getAdapter();
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeLayout);
        // Traced with total 11: the first page holds 10 rows, the offline load-more ends in Fail
        // and keeps 10, the online retry adds 1 for 11, and the offline pull-down fails. The
        // spinner must still stop and load-more stay enabled.
        waitFor(() -> a.getData().size() == 10);
        offline(() -> {
            a.getLoadMoreModule().loadMoreToLoading();
            waitFor(() -> a.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        });
        // The retry must ask for page 2 again. If the failed load had moved the page on, the count
        // would never reach total and waitFor would throw.
        a.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> a.getData().size() == total);
        offline(() -> {
            pullDown(swipe);
            waitFor(() -> !swipe.isRefreshing());
            assertTrue(a.getLoadMoreModule().isEnableLoadMore());
        });
    }

    /** Text of the latest toast; utilcodex's ToastUtils puts it in a custom view. */
    public static String toastText() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast built with makeText has its text here. A toast with a custom view gives null, so
        // its android.R.id.message view is read instead.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        // Null when no toast was shown or the custom view has no TextView with that id.
        return message instanceof TextView ? ((TextView) message).getText().toString() : null;
    }
}
