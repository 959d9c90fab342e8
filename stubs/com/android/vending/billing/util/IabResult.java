// Stand-in for the in-app billing helper's IabResult (not served here): b() success, c() failure.
package com.android.vending.billing.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean b() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean c() {
        return !b();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
