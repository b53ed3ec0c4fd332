/*
 * Stand-in for Google Mobile Ads' AdRequest: no ad network is reachable here, so a request
 * carries nothing and every load answers with ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
