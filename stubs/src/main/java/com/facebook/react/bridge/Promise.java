// Stand-in for React Native's Promise: what a native method answers a JS call with.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
