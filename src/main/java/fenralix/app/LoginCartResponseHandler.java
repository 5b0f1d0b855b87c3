/*
 * Handles asynchronous results for the cart and login screens. onResult, with a CartActivity host,
 * turns a result event into an item list for the ItemsConsumer payload. Mode 0 keeps only status-1
 * items; other modes refresh the activity's savedItems and allItems from a CartListing and pass
 * allItems on. onSuccess, with a LoginActivity host, either continues after a successful login or
 * resets login state and, when the Boolean payload is true, opens a guide web page.
 */
package fenralix.app;

import app.api.Result;
import app.api.ResultCallback;
import app.api.SuccessListener;
import events.AnalyticsEvent;
import app.model.CartItem2;
import model.CartListing;
import model.LoginResult;
import app.callbacks.Navigator;
import auth.GoogleSignInHelper;
import utils.ItemsConsumer;

import java.util.ArrayList;
import java.util.List;

public final class LoginCartResponseHandler implements ResultCallback, SuccessListener {
    public final int mode;
    public final BaseActivity activity;
    /**
     * Holds an ItemsConsumer for onResult or a Boolean for onSuccess; a mismatched payload makes
     * the casts fail.
     */
    public final Object payload;

    public LoginCartResponseHandler(final BaseActivity activity, final Object payload, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onResult(final AnalyticsEvent event) {
        final Object payload = this.payload;
        final BaseActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    int state = CartActivity.DEFAULT_ZERO;
                    // Once the activity is destroyed, mode 0 does nothing and the consumer is not
                    // called.
                    if (!((CartActivity) activity).isDestroyed()) {
                        final boolean isResult = event instanceof Result;
                        final ItemsConsumer itemsConsumer = (ItemsConsumer) payload;
                        if (isResult) {
                            final Result result = (Result) event;
                            final ArrayList all = new ArrayList<>();
                            final Object data = result.data;
                            if (data instanceof List) {
                                for (final CartItem2 element : (List<CartItem2>) data) {
                                    // Only items with status 1 are forwarded, e.g. statuses [1, 0,
                                    // 1] yield two items.
                                    if (element.getStatus() == 1) {
                                        all.add(element);
                                    }
                                }
                            }
                            if (!all.isEmpty()) {
                                itemsConsumer.accept(all);
                                return;
                            }
                        }
                        // Non-Result events, non-list data and lists without a status-1 item all
                        // reach the consumer as null.
                        itemsConsumer.accept(null);
                    }
                    return;
                }
            case 1:
                {
                    int state = CartActivity.DEFAULT_ZERO;
                    final CartActivity cartActivity = (CartActivity) activity;
                    if (!cartActivity.isDestroyed()) {
                        if (event instanceof Result) {
                            final CartListing cartListing = (CartListing) ((Result) event).data;
                            // A Result with null data returns without calling the consumer.
                            if (cartListing == null) {
                                return;
                            }
                            cartActivity.savedItems = cartListing.getSavedItems();
                            final List list = cartListing.getItems();
                            // A null item list keeps the previous allItems, while an empty list
                            // replaces it.
                            if (list != null) {
                                cartActivity.allItems = list;
                            }
                        }
                        // Non-Result events skip the update and pass on the current allItems
                        // unchanged.
                        final List allItems = cartActivity.allItems;
                        ((ItemsConsumer) payload).accept(allItems);
                    }
                    return;
                }
            default:
                {
                    int state = CartActivity.DEFAULT_ZERO;
                    // Unlike mode 1, this branch has no isDestroyed check and keeps the old
                    // allItems when the new list is empty as well as when it is null.
                    final CartActivity cartActivity = (CartActivity) activity;
                    if (event instanceof Result) {
                        final CartListing cartListing = (CartListing) ((Result) event).data;
                        if (cartListing == null) {
                            return;
                        }
                        cartActivity.savedItems = cartListing.getSavedItems();
                        final List list = cartListing.getItems();
                        if (list != null && !list.isEmpty()) {
                            cartActivity.allItems = list;
                        }
                    }
                    final List allItems = cartActivity.allItems;
                    ((ItemsConsumer) payload).accept(allItems);
                    return;
                }
        }
    }

    @Override
    public void onSuccess(final Object o) {
        final int state = LoginActivity.DEFAULT_STATE;
        final LoginActivity loginActivity = (LoginActivity) activity;
        final LoginResult loginResult = (LoginResult) o;
        GoogleSignInHelper.log("checkLoginResponse: " + loginResult.isLoggedIn());
        // A logged-in result goes straight on through Navigator.proceedAfterLogin and skips the
        // reset and the guide page.
        if (loginResult.isLoggedIn()) {
            Navigator.proceedAfterLogin(loginActivity, new androidx.fragment.app.V_2(loginActivity, 13));
            return;
        }
        Navigator.resetLoginState(loginActivity.getApplicationContext());
        // Unboxing requires a non-null Boolean payload, or a NullPointerException is thrown.
        if ((Boolean) payload) {
            loginActivity.openWebPage("https://app.ixritra.example/service/member_s5/biometric_guide.asp");
        }
    }
}
