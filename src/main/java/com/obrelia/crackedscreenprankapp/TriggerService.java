/*
 * Waits for the trigger chosen in the default shared preferences, then opens the Crash activity as
 * a new task and stops itself. onCreate reads the settings once. onStartCommand then arms one path
 * by the trigger string's prefix: a one-second delay, a delay of interval seconds, a
 * RecorderThread feeding a DetectorThread that calls back onWhistleDetected, or a ShakeListener.
 * onDestroy cancels pending posts and detaches or stops whichever of these was set up.
 */
package com.obrelia.crackedscreenprankapp;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class TriggerService extends Service implements OnSignalsDetectedListener {
    private DetectorThread detectorThread;
    private RecorderThread recorderThread;
    private ShakeListener mShaker;
    private SharedPreferences settings;
    private Handler handler;
    private int interval;
    private int breakVipCount;
    private String trigger;

    @Override
    public void onCreate() {
        // With readAgain false, the XML defaults are written only for keys not yet stored, so the
        // reads below see them on first run.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        handler = new Handler();
        // The numeric settings are stored as strings and parsed here, so a non-numeric value
        // throws NumberFormatException from onCreate. For example, "5" gives a five-second auto
        // delay.
        interval = Integer.parseInt(settings.getString("updateIntervalsPref", "0"));
        breakVipCount = Integer.parseInt(settings.getString("breakvibCountsPref", "3"));
        trigger = settings.getString("triggerPref", "shake");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("on start command is null ? " + (recorderThread == null));

        // Prefix matching means any value starting with one of these words picks that branch. A
        // value matching none arms nothing, and the service never calls stopSelf.
        if (trigger.startsWith("immediate")) { // immediate break
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(TriggerService.this,
                            Crash.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(intent);
                    stopSelf();
                }
            }, 1000);
        } else if (trigger.startsWith("auto")) { // auto break

            // interval is in seconds, so interval 5 posts after 5000 ms. The default 0 runs the
            // post on the next pass of the main looper.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(TriggerService.this,
                            Crash.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(intent);
                    stopSelf();
                }
            }, interval * 1000);
        } else if (trigger.startsWith("whistle")) { // whistle
            // The recorder is created and started before the DetectorThread that is given it.
            // Detection reaches this service through onWhistleDetected.
            recorderThread = new RecorderThread();
            recorderThread.start();
            detectorThread = new DetectorThread(recorderThread);
            detectorThread.setOnSignalsDetectedListener(this);
            detectorThread.start();

        } else if (trigger.startsWith("shake")) { // shake
            // breakVipCount is handed to the listener as its count setting. The callback starts
            // Crash and stops the service, the same as the timed branches.
            mShaker = new ShakeListener(this, breakVipCount);
            mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
                public void onShake() {
                    Intent intent = new Intent(TriggerService.this,
                            Crash.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(intent);
                    stopSelf();
                }
            });
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so an armed trigger is then lost.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        System.out.println("*** Destroy trigger ***");
        for (StackTraceElement[] e : Thread.getAllStackTraces().values()) {
            for (StackTraceElement ee : e) {
                System.out.println(ee.toString());
            }
        }
        // Passing null removes every pending post, so stopping the service before an immediate or
        // auto delay ends means Crash never opens.
        handler.removeCallbacksAndMessages(null);
        if (mShaker != null) {
            mShaker.setOnShakeListener(null);
        }

        // The fields are nulled after stopping so a second onDestroy pass finds nothing to stop.
        if (recorderThread != null) {
            recorderThread.stopRecording();
            recorderThread = null;
        }

        if (detectorThread != null) {
            detectorThread.stopDetection();
            detectorThread = null;
        }

        super.onDestroy();
    }



    @Override
    public void onWhistleDetected() {
        // Same start-and-stop as the other triggers. stopSelf leads to onDestroy, which stops the
        // recorder and detector threads.
        Intent intent = new Intent(TriggerService.this,
                Crash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
        stopSelf();
    }
}
