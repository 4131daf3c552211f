// Stand-in for the mobile ads SDK's ad request: it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * The code of a request that failed for want of a network.
     */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
