/*
 * Test application whose onCreate puts SoLoader in test mode first and only then runs the base
 * application's normal start-up.
 */
package com.solviza.oiltransaction.application;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's host part: it leaves nativeLibraryDir unset, so SoLoader is put in test mode before the app's own
 * start-up initialises Fresco.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
