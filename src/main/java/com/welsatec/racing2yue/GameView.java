/*
 * Forwards each GLSurfaceView renderer callback, touch and accelerometer reading to static calls
 * on g, so the engine runs on the render thread that setRenderer starts. The size given to
 * g.resize comes from SetScreenSize, not from the surface, so SetScreenSize must run before the
 * surface changes. The static mRotation decides how accelerometer axes are turned. onPause and
 * onResume take the sensor listener off and put it back, and tell g of each.
 */
package com.welsatec.racing2yue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// The engine's view: draws it, sizes it, pauses it and feeds it touch and tilt
public class GameView extends GLSurfaceView implements GLSurfaceView.Renderer, SensorEventListener {
    /**
     * Static, so one value serves every view; whoever sets it decides how onSensorChanged turns
     * the axes, and the default ROTATION_0 leaves them as read.
     */
    public static int mRotation = Surface.ROTATION_0;
    private SensorManager mSensorManager;
    private int mWidth;
    private int mHeight;

    public GameView(Context context) {
        super(context);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        setRenderer(this);
    }

    public void SetScreenSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        g.init(0, (int) (System.currentTimeMillis() / 1000), GameActivity.GetResourcePath());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The width and height passed in are ignored: both stay 0 unless SetScreenSize ran first.
        g.resize(mWidth, mHeight, true);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        g.oneframe();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        for (int i = 0; i < event.getPointerCount(); i++) {
            // A move reports every pointer; any other action reports only the pointer at the
            // action index.
            if (action == MotionEvent.ACTION_MOVE || i == event.getActionIndex()) {
                g.onTouch(action, event.getPointerId(i), (int) event.getX(i), (int) event.getY(i));
            }
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // Example: readings (1, 2, 3) with ROTATION_90 give x = -2, y = 1; with ROTATION_270 they
        // give x = 2, y = -1; z always passes unchanged.
        switch (mRotation) {
        case Surface.ROTATION_90:
            x = -event.values[1];
            y = event.values[0];
            break;
        case Surface.ROTATION_180:
            x = -event.values[0];
            y = -event.values[1];
            break;
        case Surface.ROTATION_270:
            x = event.values[1];
            y = -event.values[0];
            break;
        default:
            break;
        }
        g.g(x, y, event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        g.onPause(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        g.onPause(false);
    }
}
