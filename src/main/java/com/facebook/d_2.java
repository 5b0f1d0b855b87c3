package com.facebook;

import login.LoginActivityHolder;

/**
 * The app's own Instagram login state (kept under its minified name): the holder of the login
 * screen (c) and the login screen itself (e), which the login dialog's redirect reports to.
 */
public final class d_2 {
    public final LoginActivityHolder c;
    public final Object e;

    public d_2(LoginActivityHolder c, Object e) {
        this.c = c;
        this.e = e;
    }
}
