/*
 * Checks that the RxJava error handler installed at application start-up logs a lost error. The
 * entry must appear under the AppMetrica tag, with the RxJavaUncaughtError message and the same
 * throwable.
 */
package ru.vellanix.apps.ultima;

import static org.junit.Assert.assertTrue;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UltimaApplicationTest {
    @Test
    public void startUpSendsUncaughtRxErrorsToAnalytics() throws Exception {
        // Calls the installed handler directly, as RxJava would for an error that has nowhere to
        // go.
        RxJavaPlugins.getErrorHandler().accept(new IllegalStateException("lost"));

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMetrica")) {
            reported |= item.msg.contains("RxJavaUncaughtError") && "lost".equals(item.throwable.getMessage());
        }
        assertTrue(reported);
    }
}
