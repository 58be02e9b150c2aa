/*
 * Shows the splash layout and starts FetchNotificationImageTime with this activity; nothing here
 * navigates away, so leaving the splash screen depends on that task.
 */
package com.soltevo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltevo.AsynkTask.FetchNotificationImageTime;
import com.soltevo.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new FetchNotificationImageTime(this).execute();
    }
}
