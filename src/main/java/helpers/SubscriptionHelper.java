/*
 * The constructor opens a billing connection and, once it is ready, queries subscription
 * purchases. It hides the view with id adView for each purchased one, then closes the connection;
 * nothing is kept afterwards.
 */
package helpers;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import core.Ids;

/** Asks billing for the active subscriptions, and hides the ad banner while one is purchased. */
public class SubscriptionHelper {

    public SubscriptionHelper(Activity activity) {
        // The builder requires a purchase update listener; this one ignores updates, because only
        // the existing purchases are queried.
        BillingClient client = BillingClient.newBuilder(activity)
                .setListener((result, purchases) -> { })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.i("SubscriptionHelper", "Billing unavailable: " + result.getResponseCode());
                    // On a failed setup the connection is left as it is and the banner stays
                    // shown.
                    return;
                }
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS).build();
                // The result callback need not run on the UI thread, hence runOnUiThread for the
                // view change.
                client.queryPurchasesAsync(params, (queryResult, purchases) -> {
                    for (Purchase purchase : purchases) {
                        // A pending purchase leaves the banner shown; only PURCHASED hides it.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            activity.runOnUiThread(() -> activity.findViewById(Ids.adView).setVisibility(View.GONE));
                        }
                    }
                    // Ends the one-shot connection once the query has answered, whatever the
                    // result.
                    client.endConnection();
                });
            }

            // A dropped connection is not retried.
            @Override
            public void onBillingServiceDisconnected() { }
        });
    }
}
