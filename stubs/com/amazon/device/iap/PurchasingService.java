package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Amazon Appstore's in-app purchasing service. There is no store here, so it
 * answers unpaid: the user is known, nothing is owned and a purchase fails. Answers reach the
 * registered listener on the main looper, as the store's do. Only a test's own call may set
 * {@link #paid} or add to {@link #owned}.
 */
public final class PurchasingService {
    /** When true, a purchase ends paid and its sku becomes owned. */
    public static boolean paid = false;
    /** The skus the store holds as bought. */
    public static final Set<String> owned = new HashSet<>();

    private static final UserData USER = new UserData(UUID.randomUUID().toString());
    private static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(final Context context, final PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static void getUserData() {
        final UserDataResponse response = new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, USER);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUserDataResponse(response);
            }
        });
    }

    public static void getPurchaseUpdates(final boolean reset) {
        final List<Receipt> receipts = new ArrayList<>();
        for (final String sku : owned) {
            receipts.add(new Receipt(sku, sku, false));
        }
        final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, USER, receipts, false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(response);
            }
        });
    }

    public static void getProductData(final Set<String> skus) {
        final ProductDataResponse response = new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(response);
            }
        });
    }

    public static void purchase(final String sku) {
        final PurchaseResponse response;
        if (paid) {
            owned.add(sku);
            response = new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, USER,
                    new Receipt(UUID.randomUUID().toString(), sku, false));
        } else {
            response = new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, USER, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResponse(response);
            }
        });
    }

    /** The store keeps no state for a fulfilment beyond the owned sku. */
    public static void notifyFulfillment(final String receiptId, final FulfillmentResult result) {
    }
}
