/*
 * Stand-in for Google's User Messaging Platform SDK, which no registry here serves: the parameters
 * of a consent information update. Written from this project's callers only.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    /**
     * Only stored here. The real SDK sends it with the update.
     */
    private final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static class Builder {
        private boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean value) {
            tagForUnderAgeOfConsent = value;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(tagForUnderAgeOfConsent);
        }
    }
}
