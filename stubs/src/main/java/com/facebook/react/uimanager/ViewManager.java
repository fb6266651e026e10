// Stand-in for React Native's ViewManager: the app and its libraries hand none to the host.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
