/*
 * Base activity that needs two back presses to exit. The first press shows a toast and sets the
 * flag, and a Timer task clears the flag two seconds later. Only a second press inside that window
 * finishes the activity, and key codes other than back fall through to the default handling.
 */
package com.gallavik.nxtapp;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class AbsMainActivity extends FragmentActivity {
    private Timer timer = new Timer();
    public boolean first = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (first) {
                    finish();
                } else {
                    first = true;
                    Toast.makeText(AbsMainActivity.this, "再按一次返回键退出应用！",
                            Toast.LENGTH_SHORT).show();
                    class MyTask3 extends TimerTask {
                        @Override
                        public void run() {
                            first = false;
                        }
                    }
                    // The 2000 ms delay sets the window for the second press, and each first press
                    // schedules a new task on the one shared timer.
                    timer.schedule(new MyTask3(), 2000);
                }
                break;
            }
        }
        // Only back is consumed here; other keys (volume, menu) keep their usual handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
