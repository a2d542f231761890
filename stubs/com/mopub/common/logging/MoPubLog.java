package com.mopub.common.logging;

/** Stand-in for the MoPub ad SDK's log settings (an ad service, not rebuilt here). */
public class MoPubLog {
    public enum LogLevel {
        NONE
    }
}
