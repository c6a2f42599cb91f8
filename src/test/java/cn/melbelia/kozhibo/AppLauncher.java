/*
 * Runs LaunchApp with JUnit from a plain main method, prints every failure's stack trace to
 * stderr, and exits with 0 on success and 1 otherwise.
 */
package cn.melbelia.kozhibo;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** README "Run": starts the app as Android does, under Robolectric, through LaunchApp. */
public final class AppLauncher {
    public static void main(String[] args) {
        // A value given with -D wins; otherwise Robolectric is told not to use preinstrumented
        // jars.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
