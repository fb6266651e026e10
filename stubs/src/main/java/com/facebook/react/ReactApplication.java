// Stand-in for React Native's ReactApplication (the real one needs JNI libraries built for Android).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
