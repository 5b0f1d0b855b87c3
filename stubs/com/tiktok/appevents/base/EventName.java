// Stand-in for the TikTok Business SDK (not served by any registry here): only the members this app calls.
package com.tiktok.appevents.base;

/** Names of the standard events the app tracks. */
public enum EventName {
    LOGIN
}
