/*
 * Shows a randomly chosen crack image as a full-screen overlay that touches pass through, with
 * optional vibration and a break sound chosen in the default preferences. onCreate builds the
 * scaled bitmap, adds the overlay through the application WindowManager and registers a shake
 * listener. The shake callback removes the overlay, finishes the activity, frees the bitmap and
 * brings MainActivity back to the front. The media player is released in onPause.
 */
package com.obrelia.crackedscreenprankapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Random;

public class Crash extends Activity {
	private ShakeListener mShaker;

	private MediaPlayer mPlayer;
	private int width;
	private int height;
	private ViewGroup mTopView;
	private Random random;
	private SharedPreferences prefs;
	private int mendVipCount;
	Bitmap bm;
	private String PACKAGE_NAME;
	private WindowManager wm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("CRASH_ACTIVITY", "CRASH STARTED");

		// Restore preferences
		PreferenceManager.setDefaultValues(Crash.this, R.xml.settings, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string and parsed here, so a non-numeric value throws
		// NumberFormatException; the result is handed to ShakeListener as its count.
		mendVipCount = Integer.parseInt(prefs.getString("mendvibCountsPref",
				"3"));
		random = new Random();

		PACKAGE_NAME = getApplicationContext().getPackageName();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		height = metrics.heightPixels;
		width = metrics.widthPixels;

		// nextInt(17) yields 0 to 16, so the name ranges from crack1 to crack17.
		final String selectedimage = "crack"
				+ (random.nextInt(17) + 1);

		if (bm != null) {
			bm.recycle();
		}
		// ***THIS REQUIRES IMAGE TO BE NAMED crack1 crack2 ETC.. up to crack 17
		bm = ShrinkBitmap(getDrawableResourceIdByName(selectedimage), width,
				height);
		final BitmapDrawable background = new BitmapDrawable(bm);

		// The window matches the display size in pixels, and NOT_TOUCHABLE lets touches reach
		// whatever lies beneath. From Android O (API 26) on, TYPE_APPLICATION_OVERLAY is used in
		// place of the older system overlay type.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				width, height, 
				 (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				PixelFormat.TRANSLUCENT);

		mTopView = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.crash, null);
		// use the crack image as the overlay's background
		mTopView.setBackgroundDrawable(background);
		getWindow().setAttributes(params);

		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The view is added to the application-level WindowManager, so it lives outside this
		// activity's own window and must be removed explicitly in onShake.
		wm.addView(mTopView, params);
		if (mPlayer != null) {
			mPlayer.release();
		}
		// The sound name comes from breakSoundsPref, defaulting to "glass", and is resolved as a
		// res/raw resource.
		mPlayer = MediaPlayer
				.create(this, getRawResourceIdByName(prefs.getString(
						"breakSoundsPref", "glass")));
		final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (prefs.getBoolean("vipratePref", true)) {
			vibe.vibrate(100);
		}
		if (prefs.getBoolean("soundPref", true)) {
			mPlayer.start();
		}
		mShaker = new ShakeListener(this, mendVipCount);
		mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				if (prefs.getBoolean("vipratePref", true)) {
					vibe.vibrate(100);
				}
				// The parent check avoids removing a view that is no longer attached, which
				// WindowManager rejects with an exception.
				if (mTopView.getParent() != null) {
					wm.removeView(mTopView);
				}

				System.out.println("crash parent: " + getParent());
				finish();
				if (bm != null) {
					bm.recycle();
				}

				// Clearing the listener keeps further shakes from running this teardown again.
				mShaker.setOnShakeListener(null);

				final Intent i = new Intent(Crash.this, MainActivity.class);
				// SINGLE_TOP reuses a MainActivity already at the top of the stack instead of
				// creating a second one.
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
		});
	}

    @Override
    protected void onPause() {
        if(mPlayer != null) {
            mPlayer.release();
            // Nulling the field means a repeated pause does not release the same player twice.
            mPlayer = null;
        }
        super.onPause();
    }

	private int getDrawableResourceIdByName(String name) {
		return getResources().getIdentifier(name, "drawable", PACKAGE_NAME);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Decodes in two passes: the first only reads the image dimensions, and the second decodes
	 * using the larger of the two rounded-up ratios as the sample size. Example: a 2160 by 3840
	 * image on a 1080 by 1920 screen gives ratios of 2 and 2, so inSampleSize is 2. An image no
	 * larger than the screen keeps both ratios at 1 and is decoded at full size.
	 */
	Bitmap ShrinkBitmap(final int imageId, final int width, final int height) {

		final BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), imageId,
				bmpFactoryOptions);

		int heightRatio = (int) Math
				.ceil((float) bmpFactoryOptions.outHeight / height);
		int widthRatio = (int) Math
				.ceil((float) bmpFactoryOptions.outWidth / width);

		if (heightRatio > 1 || widthRatio > 1) {
			if (heightRatio > widthRatio) {

				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}

		bmpFactoryOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(getResources(), imageId,
				bmpFactoryOptions);

	}

	private int getRawResourceIdByName(String name) {
		return getResources().getIdentifier(name, "raw", PACKAGE_NAME);
	}
}
