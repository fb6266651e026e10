/*
 * Launches the app through the harness and checks three things: MainActivity starts, JS is asked
 * to run the app, and a dialog appears. It then checks the registered native module names in
 * order, and that the JS splash hide call closes that dialog.
 */
package com.elronix.humang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsSplashRegistersModulesAndJsHidesSplash() throws Exception {
        Start start = new Start();
        String launch = start.launchApp();
        assertTrue(launch, launch.contains("start .MainActivity\nto-js AppRegistry.runApplication [\"humang\"]\ndialog Dialog\n"));
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList("SplashScreen", "ALiHaModule", "OssModule", "IntentMoudle", "PushModule"),
                Arrays.asList(app.getReactNativeHost().getReactContext().getNativeModules().keySet().toArray()));
        // The output is compared whole, so hiding the splash must print nothing but the dialog's
        // closing.
        assertEquals("> js SplashScreen.hide\nclosed Dialog\n", start.run("js SplashScreen.hide"));
    }
}
