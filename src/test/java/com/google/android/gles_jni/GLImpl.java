package com.google.android.gles_jni;

/**
 * Test-only stand-in for the device's GL binding, which EGL's context class builds when it loads;
 * nothing calls it under Robolectric.
 */
public class GLImpl {
}
