package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

/** Stand-in for the MoPub ad SDK's configuration (an ad service, not rebuilt here). */
public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            return this;
        }
    }
}
