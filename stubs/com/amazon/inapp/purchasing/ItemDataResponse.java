// Stand-in for the Amazon in-app purchasing SDK's answer to a item data request.
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
    private final String requestId;

    public ItemDataResponse(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
