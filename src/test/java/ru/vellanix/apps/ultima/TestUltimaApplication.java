/*
 * Application that Robolectric uses. It wraps the app's start-up in Fresco and SoLoader test setup
 * and shuts them down in reverse order.
 */
package ru.vellanix.apps.ultima;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * The host's part (Robolectric takes this class in place of the manifest's application): a device loads Fresco's
 * native libraries, Robolectric has none, so Fresco is set up again without native code after the app's own start-up.
 */
public class TestUltimaApplication extends UltimaApplication {
    @Override
    public void onCreate() {
        // This must come before super.onCreate, so the app's own start-up finds SoLoader in test
        // mode.
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true)
                .experiment().setNativeCodeDisabled(true).build());
    }

    @Override
    public void onTerminate() {
        // Reverse order of onCreate: Fresco first, then SoLoader, then the app.
        Fresco.shutDown();
        SoLoader.deinitForTest();
        super.onTerminate();
    }
}
