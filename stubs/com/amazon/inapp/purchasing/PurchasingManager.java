// Stand-in for the Amazon in-app purchasing SDK's entry point (an app-store billing service, not
// served here). It answers unpaid: it only tells a registered observer that the SDK is available,
// in sandbox mode, and makes no purchase.
package com.amazon.inapp.purchasing;

public class PurchasingManager {

    public static void registerObserver(BasePurchasingObserver observer) {
        observer.onSdkAvailable(true);
    }
}
