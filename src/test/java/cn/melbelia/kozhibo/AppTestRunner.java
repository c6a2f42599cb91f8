package cn.melbelia.kozhibo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the backend replacement: starts it once on 127.0.0.1, points the
 * app's hosts at it (README "Settings") before the Application is created, and shares the server's classes
 * with the test so a test can read and set its state.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        String base = StubServer.start();
        System.setProperty("app.http.base", base);
        System.setProperty("app.http2.base", base + "live/api/app/");
        System.setProperty("app.files.base", base + "files/");
        System.setProperty("app.qiniu.up", base + "qiniu");
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
