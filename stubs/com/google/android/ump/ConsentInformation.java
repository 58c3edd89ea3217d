/*
 * Stand-in for Google's User Messaging Platform SDK, which no registry here serves. It keeps the
 * consent status of this process: unknown until an update; an update succeeds and makes the consent
 * form required; the form then records consent as obtained (see UserMessagingPlatform). Only a
 * test's own call to failNextUpdate makes the next update fail. Written from this project's callers.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int REQUIRED = 1;
        public static final int OBTAINED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean failNextUpdate = false;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        if (failNextUpdate) {
            failNextUpdate = false;
            onFailure.onConsentInfoUpdateFailure(new FormError(2, "The consent information update failed"));
            return;
        }
        // Every successful update here makes consent required and calls back at once. The real SDK
        // asks its server and answers later.
        if (consentStatus == ConsentStatus.UNKNOWN) consentStatus = ConsentStatus.REQUIRED;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.OBTAINED;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentStatus == ConsentStatus.REQUIRED;
    }

    /** For tests: the next update calls its failure listener. */
    public void failNextUpdate() {
        failNextUpdate = true;
    }

    void setConsentStatus(int status) {
        consentStatus = status;
    }
}
