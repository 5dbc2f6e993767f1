// Stand-in for the Amazon in-app purchasing SDK's answer to a purchase request.
package com.amazon.inapp.purchasing;

public class PurchaseResponse {

    public enum PurchaseRequestStatus { SUCCESSFUL, FAILED }

    private final String requestId;
    private final PurchaseRequestStatus status;

    public PurchaseResponse(String requestId, PurchaseRequestStatus status) {
        this.requestId = requestId;
        this.status = status;
    }

    public String getRequestId() {
        return requestId;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return status;
    }
}
