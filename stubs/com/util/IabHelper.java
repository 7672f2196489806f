package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Google Play in-app billing helper. There is no store here, so it answers
 * unpaid: setup works, no purchase is owned and a purchase ends unpaid. Answers arrive on the main
 * looper, as the store's do. Only a test's own call may set {@link #paid} or add to {@link #owned}.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /** When true, a purchase ends paid and its sku becomes owned. */
    public static boolean paid = false;
    /** The purchases the store holds, by sku. */
    public static final Map<String, Purchase> owned = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed = false;

    public IabHelper(final Context context, final String base64PublicKey) {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory(new HashMap<>(owned));
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(final Activity activity, final String sku, final int requestCode,
                                   final OnIabPurchaseFinishedListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
                    return;
                }
                final Purchase purchase = new Purchase(0, UUID.randomUUID().toString());
                owned.put(sku, purchase);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            }
        });
    }

    /** The purchase flow answers its listener directly, so no activity result is ever its own. */
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private void answer(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    answer.run();
                }
            }
        });
    }
}
