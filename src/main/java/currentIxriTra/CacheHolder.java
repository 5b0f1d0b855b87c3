/*
 * Holds a single untyped object passed in at construction; the field can be reassigned later.
 */
package currentIxriTra;

/**
 * State an Instagram login dialog keeps: its login helper (a com.facebook.InstagramLoginState
 * holding the login screen), which the dialog's redirect reports to.
 */
public final class CacheHolder {
    public Object loginHelper;

    public CacheHolder(Object loginHelper) {
        this.loginHelper = loginHelper;
    }
}
