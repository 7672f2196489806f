/*
 * Runs the app's ads: a bottom banner that tries Amazon before AdMob, and an interstitial fallback
 * chain over six network wrappers. setEnabled stores the flag and posts initAds to the UI thread,
 * and initAds builds everything once, the first time it runs while enabled. Every wrapper reports
 * through loaded() and loadFailed() overrides defined in initAds, so the order of networks lives
 * there. The lifecycle methods forward to Chartboost while enabled and rely on initAds having
 * created chartboostInterstitial.
 */
package com.obrelia.crackedscreenprankapp.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.obrelia.crackedscreenprankapp.MainActivity;
import com.obrelia.crackedscreenprankapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdStuff {
    public static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
    public static final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
    private ChartboostInterstitial chartboostInterstitial;

    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    private AdView admobAdView;
    private AdmobInterstitial admobInterstitial;

    public static final String LORLEVEX_INTERSTITIAL_ID = "YOUR_LORLEVEX_INTERSTITIAL_ID";
    private LorlevexInterstitial lorlevexInterstitial;

    public static final String SYDERO_INTERSTITIAL_ID = "YOUR_SYDERO_INTERSTITIAL_ID";
    private SyderoInterstitial syderoInterstitial;

    public static final String AMAZON_ID = "YOUR_AMAZON_APP_KEY";
    private AmazonInterstitial amazonInterstitial;
    private AdLayout amazonAdView;

    private AdbuddizInterstitial adbuddizInterstitial;

    /**
     * Counts Sydero failures. The chain restarts at AdMob only while the count is below 3:
     * failures 1 and 2 restart it, and failure 3 stops, so the chain runs at most three full
     * rounds.
     */
    private int interstitialRetry;
    /**
     * Counts Chartboost load failures. Failures 1 and 2 reload and failure 3 stops, so there are
     * at most three loads in total.
     */
    private int chartboostRetry;

    /**
     * Read at each loaded() callback and lifecycle call, not only at setup.
     */
    private boolean enabled = false;
    private boolean activityDone = false;

    public AdStuff(final MainActivity activity) {
    }

    private void initAds(final MainActivity activity) {
        if (enabled && !activityDone) {
            AdRegistration.setAppKey(AMAZON_ID);
            interstitialRetry = 0;
            chartboostRetry = 0;
            // Interstitial fallback chain: AdMob, then Amazon, AdBuddiz, LorleVex, Sydero, and back
            // to AdMob. Each failure loads the next network. Chartboost loads alongside the chain,
            // and every successful network also calls its show(), which does nothing unless
            // Chartboost has an ad cached.
            admobInterstitial = new AdmobInterstitial(activity) {
                @Override
                public void loaded() {
                    // enabled is checked when the load finishes, so an ad arriving after
                    // setEnabled(false) is dropped rather than shown.
                    if (enabled) {
                        admobInterstitial.show();
                        chartboostInterstitial.show();
                    }
                }

                @Override
                public void loadFailed() {
                    amazonInterstitial.load();
                }
            };

            amazonInterstitial = new AmazonInterstitial(activity) {
                @Override
                public void loaded() {
                    if (enabled) {
                        amazonInterstitial.show();
                        chartboostInterstitial.show();
                    }
                }

                @Override
                public void loadFailed() {
                    adbuddizInterstitial.load();
                }
            };

            adbuddizInterstitial = new AdbuddizInterstitial(activity) {
                @Override
                public void loaded() {
                    if (enabled) {
                        adbuddizInterstitial.show();
                        chartboostInterstitial.show();
                    }
                }

                @Override
                public void loadFailed() {
                    lorlevexInterstitial.load();
                }
            };

            lorlevexInterstitial = new LorlevexInterstitial(activity) {
                @Override
                public void loaded() {
                    if (enabled) {
                        lorlevexInterstitial.show();
                        chartboostInterstitial.show();
                    }
                }

                @Override
                public void loadFailed() {
                    syderoInterstitial.load();
                }
            };

            chartboostInterstitial = new ChartboostInterstitial(activity) {
                @Override
                public void loaded() {
                    if (enabled) {
                        chartboostInterstitial.show();
                    }
                }

                @Override
                public void loadFailed() {
                    chartboostRetry++;
                    if (chartboostRetry < 3) {
                        chartboostInterstitial.load();
                    }
                }
            };

            syderoInterstitial = new SyderoInterstitial(activity) {
                @Override
                public void loaded() {
                    if (enabled) {
                        syderoInterstitial.show();
                        chartboostInterstitial.show();
                    }
                }

                @Override
                public void loadFailed() {
                    interstitialRetry++;
                    if (interstitialRetry < 3) {
                        admobInterstitial.load();
                    }
                }
            };

            // Banners are set up before the first interstitial load starts.
            initBanners(activity);
            admobInterstitial.load();
            chartboostInterstitial.load();
            // Marks that setup has run, so that later calls build nothing again.
            activityDone = true;
        }
    }

    private void initBanners(final Activity activity) {
        // The activity's content view must already contain bottomAdLayout, since the cast and
        // later addView calls use the result directly.
        final LinearLayout bottomLayout = (LinearLayout) activity.findViewById(R.id.bottomAdLayout);
        admobAdView = new AdView(activity);
        admobAdView.setAdUnitId(ADMOB_BANNER_ID);
        admobAdView.setAdSize(AdSize.SMART_BANNER);

        amazonAdView = new AdLayout(activity);
        amazonAdView.setListener(new AdListener() {
            // Starts at 0 for this listener instance and counts Amazon banner retries.
            int retryCount;
            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                Log.v("ADMOB AD", "LOAD FAILED!!!!!!! "+adError.getMessage());
                // Failures 1 to 3 reload the Amazon banner, and the fourth removes it from the
                // layout. On every failure, the AdMob banner is also attached and loaded.
                if (retryCount < 3) {
                    retryCount ++;
                    amazonAdView.loadAd();
                } else {
                    bottomLayout.removeViewInLayout(amazonAdView);
                }
                // A view can have only one parent, and addView throws IllegalStateException on an
                // attached view. Because this runs on each Amazon failure, the AdMob view is
                // detached first.
                if (admobAdView.getParent() != null) {
                    ((LinearLayout)admobAdView.getParent()).removeView(admobAdView);
                }
                bottomLayout.addView(admobAdView);
                admobAdView.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
            }

            @Override
            public void onAdDismissed(Ad ad) {
            }

            @Override
            public void onAdExpanded(Ad ad) {
            }

            @Override
            public void onAdCollapsed(Ad ad) {
            }
        });
        // initAds only calls this while enabled, so when reached from there the Amazon banner is
        // always attached and loaded.
        if (enabled) {
            bottomLayout.addView(amazonAdView);
            amazonAdView.loadAd();
        }
    }

    public void setEnabled(final MainActivity activity, boolean enable) {
        // The ads are built once only, by the first initAds that runs while enabled.
        enabled = enable;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initAds(activity);
            }
        });
        // This runs before the posted initAds, which does nothing while disabled. INVISIBLE hides
        // the banners but keeps their space in the layout.
        if (!enable) {
            if (amazonAdView != null) {
                amazonAdView.setVisibility(View.INVISIBLE);
            }

            if (admobAdView != null) {
                admobAdView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onDestroy(MainActivity activity) {
        if (enabled) {
            if (admobAdView != null) {
                admobAdView.destroy();
            }
            chartboostInterstitial.onDestroy(activity);
        }
    }

    public void onStart(MainActivity activity) {
        if (enabled) {
            chartboostInterstitial.onStart(activity);
        }
    }

    public void onStop(MainActivity activity) {
        if (enabled) {
            chartboostInterstitial.onStop(activity);
        }
    }

    /**
     * True means the activity should handle back itself: either ads are off, or Chartboost did not
     * consume the press.
     */
    public boolean onBackPressed() {
        return !enabled || !chartboostInterstitial.onBackPressed();
    }

    public void onResume(MainActivity activity) {
        if (enabled) {
            chartboostInterstitial.onResume(activity);
        }
    }

    public void onPause(MainActivity activity) {
        if (enabled) {
            chartboostInterstitial.onPause(activity);
        }
    }
}
