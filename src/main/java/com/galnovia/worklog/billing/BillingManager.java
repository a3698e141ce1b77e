/*
 * Manages a Play Billing subscription for a single product and keeps the premium flag in
 * SettingsRepository in line with it. init connects the BillingClient, then reads cached
 * purchases, purchase history and the product's details; every billing call goes through
 * executeServiceRequest, which reconnects first if the connection dropped. Each purchase reported,
 * whether from these queries or from the purchase flow, has its signature checked; a verified
 * purchase of the product stores its token and starts a thread that asks a web service for the
 * expiry time and auto-renew state, then sets premium from whether expiry has passed. Listener
 * callbacks can therefore also come from that background thread.
 */
package com.galnovia.worklog.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.webservices.SubscriptionDetailsClient;
import com.galnovia.worklog.webservices.dto.SubscriptionDetailsRequestDTO;
import com.galnovia.worklog.webservices.dto.SubscriptionDetailsResponseDTO;
import com.galnovia.worklog.webservices.restClient.SubscriptionDetailsRestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import retrofit2.Response;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Product id used both to query details and to pick which verified purchase updates the
     * subscription; matched case-insensitively in handlePurchase.
     */
    private static final String PREMIUM_APP = "premium_app";
    public static final String TAG = BillingManager.class.getSimpleName();
    /**
     * Public key handed to PurchaseSecurity to check every purchase's signature.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhP3p48tIDvEAPceVldtoBxkjw10ACPebLfdf7AmewWWeL3BXSB43DWBhHz1jISMXMdZ+FF8iIMvLcZiZOBBwSb5GvgQ/88P3IpjDr5Pl8JS5QXybnSm7OzVYw9Sso0yasn3Tma0Z3wt8bIHSe0HJgMPtCvXUhSMcUvkUaVi+0r8k99EhcOSGHGb3l7Y/SYM+wlZUcu8iqs5A11L18ihugDTt8gC61M/TcPjvierWiySaMDQtgVdp9gD3/B3C4zCcxP6NREN2oNuP+zvEa0wIL8i8mds28EG0IHbz7QUl314f8MLReK1qRh4rVjjgEzGDUE+IirBETQwt9OP1p4ESewIDAQAB";

    private BillingClient mBillingClient;
    private Activity mActivity;
    private BillingUpdatesListener mBillingUpdatesListener;
    private SettingsRepository mSettingsRepository;
    /**
     * Holds the code from the latest setup attempt, successful or not; starts as
     * SERVICE_DISCONNECTED before any setup finishes.
     */
    private int mBillingClientResponseCode = BillingClient.BillingResponse.SERVICE_DISCONNECTED;
    /**
     * True only after an OK setup and reset on disconnect; executeServiceRequest reads it to
     * decide whether to reconnect first.
     */
    private boolean mIsBillingClientConnected;
    /**
     * Filled by queryPossiblePurchases; getPremiumAppSKU returns its first entry.
     */
    private List<SkuDetails> mAvailableProducts;
    private SubscriptionDetailsClient mSubscriptionDetailsClient = new SubscriptionDetailsClient(new SubscriptionDetailsRestClient());

    /**
     * Only builds the client and repository; nothing connects until init or a request runs.
     * Registering this object as listener routes purchase-flow results to onPurchasesUpdated.
     */
    public BillingManager(Activity activity) {
        mActivity = activity;
        mAvailableProducts = new ArrayList<>();
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();

        mSettingsRepository = new SettingsRepository(activity);
    }

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated();

        void onAvailablePurchasesLoaded(List<SkuDetails> availableProducts);
    }

    /**
     * The setup callback runs only on an OK connection; the three queries then pass straight
     * through executeServiceRequest because the connected flag is already set.
     */
    public void init() {
        startServiceConnection(() -> {
            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onBillingClientSetupFinished();
            }
            queryUserPurchasesFromCache();
            queryUserPurchasesFromNetwork();
            queryPossiblePurchases();
        });
    }

    /**
     * On a non-OK code executeOnSuccess is dropped, not retried. The flag is set before the
     * runnable runs so requests it makes run directly instead of reconnecting again.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mIsBillingClientConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                mBillingClientResponseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsBillingClientConnected = false;
            }
        });
    }

    /**
     * While disconnected the runnable waits for a new connection and runs only if that setup
     * returns OK; otherwise it is lost.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsBillingClientConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    /**
     * Reads subscription purchases from the client's cache and feeds them through
     * onPurchasesUpdated as OK; a null list is ignored there.
     */
    public void queryUserPurchasesFromCache() {
        executeServiceRequest(() -> onPurchasesUpdated(BillingClient.BillingResponse.OK,
                mBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList()));
    }

    /**
     * History results go through the same handling, so a purchase returned by both queries is
     * handled twice, storing its token and starting a status check each time.
     */
    public void queryUserPurchasesFromNetwork() {
        executeServiceRequest(() -> mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, (responseCode, purchasesList) -> {
            if (responseCode == BillingClient.BillingResponse.OK
                    && purchasesList != null) {
                onPurchasesUpdated(BillingClient.BillingResponse.OK, purchasesList);
            }
        }));
    }


    /**
     * On OK the cached list is cleared before adding, so repeated calls never duplicate entries;
     * an empty result leaves getPremiumAppSKU returning null.
     */
    public void queryPossiblePurchases() {
        executeServiceRequest(() -> {
            List<String> skuList = new ArrayList<>();
            skuList.add(PREMIUM_APP);

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    (responseCode, skuDetailsList) -> {
                        if (responseCode == BillingClient.BillingResponse.OK
                                && skuDetailsList != null) {
                            mAvailableProducts.clear();
                            mAvailableProducts.addAll(skuDetailsList);
                            if(mBillingUpdatesListener != null) {
                                mBillingUpdatesListener.onAvailablePurchasesLoaded(mAvailableProducts);
                            }
                            Log.e(TAG, "queryPossiblePurchases: " + skuDetailsList.toString());
                        }
                    });
        });
    }

    /**
     * A null skuDetails does nothing; the purchase result arrives later through
     * onPurchasesUpdated.
     */
    public void launchPurchase(SkuDetails skuDetails) {
        if (skuDetails != null) {
            executeServiceRequest(() -> {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                mBillingClient.launchBillingFlow(mActivity, flowParams);
            });
        }
    }

    /**
     * Non-OK codes or a null list are ignored without notifying the listener.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * A purchase with a bad signature is dropped before any state change or listener call; a
     * verified purchase of another product still notifies the listener.
     */
    private void handlePurchase(Purchase purchase) {
        Log.e(TAG, "handlePurchase: " + purchase.toString());
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Log.d(TAG, "Got a verified purchase: " + purchase);

        if(purchase.getSku().equalsIgnoreCase(PREMIUM_APP)) {
            mSettingsRepository.setSubscriptionPurchaseToken(purchase.getPurchaseToken());
            // The status check makes a blocking network call, so it runs on its own thread.
            new Thread(this::checkSubscriptionStatus).start();
        }

        if (mBillingUpdatesListener != null) {
            mBillingUpdatesListener.onPurchasesUpdated();
        }
    }

    /**
     * Reads the token back from settings rather than taking it as an argument, so it checks
     * whichever token was stored last. Only a 200 response with a non-null expiry changes
     * settings; other outcomes leave stored values, and exceptions are printed and swallowed.
     */
    private void checkSubscriptionStatus() {
        try {
            String purchaseToken = mSettingsRepository.getSubscriptionPurchaseToken();

            SubscriptionDetailsRequestDTO requestDTO = new SubscriptionDetailsRequestDTO(PREMIUM_APP, purchaseToken);
            Response<SubscriptionDetailsResponseDTO> response = mSubscriptionDetailsClient.getService().getSubscriptionDetails(requestDTO).execute();

            if(response.code() == 200) {
                SubscriptionDetailsResponseDTO subscriptionDetailsResponse = response.body();
                if(subscriptionDetailsResponse != null && subscriptionDetailsResponse.getExpiryTimeMillis() != null) {
                    // The expiry string is parsed as epoch milliseconds; an expiry one second
                    // before now makes isBeforeNow true and premium false, while an expiry equal
                    // to now or later keeps premium true.
                    DateTime time = new DateTime(Long.valueOf(subscriptionDetailsResponse.getExpiryTimeMillis()));

                    mSettingsRepository.setSubscriptionExpirationTimestamp(Long.valueOf(subscriptionDetailsResponse.getExpiryTimeMillis()));
                    mSettingsRepository.setAutoRenewing(subscriptionDetailsResponse.getAutoRenewing());

                    if(time.plusHours(0).isBeforeNow()) {
                        mSettingsRepository.setPremium(false);
                    } else {
                        mSettingsRepository.setPremium(true);
                    }
                }
            }

            // The listener is notified whether or not the lookup changed anything.
            if(mBillingUpdatesListener != null) {
                mBillingUpdatesListener.onPurchasesUpdated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An IOException counts as an invalid signature; other exceptions from verifyPurchase are not
     * caught here.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return PurchaseSecurity.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    public void setBillingUpdatesListener(BillingUpdatesListener mBillingUpdatesListener) {
        this.mBillingUpdatesListener = mBillingUpdatesListener;
    }

    /**
     * Returns the first loaded product, or null until queryPossiblePurchases has loaded a
     * non-empty list.
     */
    public SkuDetails getPremiumAppSKU() {
        if(mAvailableProducts != null && !mAvailableProducts.isEmpty()) {
            return mAvailableProducts.get(0);
        }
        return null;
    }
}
