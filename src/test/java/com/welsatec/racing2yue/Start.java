package com.welsatec.racing2yue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The start (README): launches the game as Android does and prints the log; run with -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        // Sends every log line to standard output so the launch can be followed
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Robolectric runs no GL thread: play its part for a first frame
        GameView view = GameActivityTest.view(game.get());
        view.onSurfaceCreated(null, null);
        // A 0 by 0 size is harmless, as resize uses the size from SetScreenSize
        view.onSurfaceChanged(null, 0, 0);
        view.onDrawFrame(null);
        // Takes the activity through pause, stop and destroy so the engine's pause and the sensor
        // release run as on a device
        game.pause().stop().destroy();
    }
}
