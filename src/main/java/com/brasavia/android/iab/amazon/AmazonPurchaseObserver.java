/*
 * Receives callbacks from the Amazon in-app purchasing SDK by extending BasePurchasingObserver,
 * and does nothing with them beyond writing a debug line through DebugLog under tag "D" with the
 * prefix "AmaIABDebug". No state is kept and no result is passed on, so user id, item data,
 * purchase updates and purchase results all end at the log.
 */
package com.brasavia.android.iab.amazon;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.brasavia.android.util.DebugLog;

public class AmazonPurchaseObserver extends BasePurchasingObserver {
	
		/**
		 * Passes the activity to the SDK base class; this class keeps no reference to it.
		 */
		public AmazonPurchaseObserver(Activity activity) {
			super(activity);
			DebugLog.log("D","AmaIABDebug creating AmazonPurchaseObserver");
		}

		@Override
		public void onSdkAvailable(boolean isSandboxMode) {
			DebugLog.log("D","AmaIABDebug AmazonPurchaseObserver.onSdkAvailable called isSandboxMode="+isSandboxMode);
		}

		@Override
		public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
			DebugLog.log("D","AmaIABDebug AmazonPurchaseObserver.onGetUserIdResponse called requestId="+getUserIdResponse.getRequestId()+"userId="+getUserIdResponse.getUserId());
		}

		@Override
		public void onItemDataResponse(ItemDataResponse itemDataResponse) {
			DebugLog.log("D","AmaIABDebug AmazonPurchaseObserver.onItemDataResponse called requestId="+itemDataResponse.getRequestId());
		}

		@Override
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
			DebugLog.log("D","AmaIABDebug AmazonPurchaseObserver.onPurchaseUpdatesResponse requestId="+purchaseUpdatesResponse.getRequestId());
		}

		@Override
		public void onPurchaseResponse(PurchaseResponse purchaseResponse)
		{
			// Logs the request id and status before the switch, so every purchase result leaves a
			// trace even though none of them changes app state.
			DebugLog.log("D","AmaIABDebug onPurchaseResponse requestId="+purchaseResponse.getRequestId()+ " status="+purchaseResponse.getPurchaseRequestStatus().toString());
			// no purchase status is acted upon; the result is only logged
			switch (purchaseResponse.getPurchaseRequestStatus())
			{
				default:
					return;
			}
		}

}
