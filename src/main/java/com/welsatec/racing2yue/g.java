/*
 * Loads the openal and racing native libraries the first time the class is used, and declares the
 * native methods through which the Java side calls the engine.
 */
package com.welsatec.racing2yue;

public class g {
    public static String channel = "Gamestudio";
    /**
     * True only if both loadLibrary calls succeed; if a library is missing it stays false, and any
     * native method then throws UnsatisfiedLinkError when called.
     */
    public static boolean init = false;
    // Loads the native engine libraries
    static {
        try {
            // openal is loaded before racing, and if openal fails, racing is not tried.
            System.loadLibrary("openal");
            System.loadLibrary("racing");
            init = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static native boolean a(int type);

    public static native boolean b(int type);

    public static native void f(int type, String msg);

    public static native void g(float x, float y, float z);

    public static native String h(int type);

    // Returns a native string by id
    public static native String i(int type);

    public static native void init(int type, int time, String fileName);

    public static native String j(int type);

    public static native void k(int type, int data0);

    public static native void onPause(boolean pause);

    public static native void onTouch(int type, int mask, int x, int y);

    public static native void oneframe();

    public static native void resize(int width, int height, boolean flag);
}
