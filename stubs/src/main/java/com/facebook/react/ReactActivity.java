// Stand-in for React Native's ReactActivity: joins the activity to the host's React context and
// asks the JS side to run the main component.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;

public abstract class ReactActivity extends Activity {
    protected abstract String getMainComponentName();

    private ReactContext getReactContext() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        getReactContext().callJS("AppRegistry", "runApplication", getMainComponentName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactContext().onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        getReactContext().onHostDestroy(this);
        super.onDestroy();
    }
}
