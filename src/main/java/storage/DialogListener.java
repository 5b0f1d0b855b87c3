package storage;

import android.os.Bundle;

import com.facebook.FacebookException;

/**
 * Result of a Facebook web dialog: the values of the redirect URL, or the error.
 */
public interface DialogListener {
    void onComplete(Bundle values, FacebookException error);
}
