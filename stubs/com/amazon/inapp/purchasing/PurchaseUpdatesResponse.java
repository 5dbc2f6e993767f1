// Stand-in for the Amazon in-app purchasing SDK's answer to a purchase updates request.
package com.amazon.inapp.purchasing;

public class PurchaseUpdatesResponse {
    private final String requestId;

    public PurchaseUpdatesResponse(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
