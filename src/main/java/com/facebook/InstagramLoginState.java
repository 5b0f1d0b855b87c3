/*
 * Pairs the login screen's holder with the screen itself, typed Object, so the login redirect can
 * reach both through one final reference each.
 */
package com.facebook;

import login.LoginActivityHolder;

/**
 * The app's own Instagram login state: the holder of the login screen and the login screen
 * itself, which the login dialog's redirect reports to.
 */
public final class InstagramLoginState {
    public final LoginActivityHolder holder;
    public final Object screen;

    public InstagramLoginState(LoginActivityHolder holder, Object screen) {
        this.holder = holder;
        this.screen = screen;
    }
}
