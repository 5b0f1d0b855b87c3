package fenralix.app;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import api.ShopApiProvider;
import app.api.ShopApi;
import app.cart.adapter.CartItemViewHolder;
import app.ixritra.db.CartStore;
import retrofit2.Call;
import retrofit2.Callback;

/** The cart's prices: a web-editor item (price and count stored by the home's basket task) shows price x count in its row. */
@RunWith(RobolectricTestRunner.class)
public class CartPriceTest {

    @Before
    public void offline() {
        ShopApiProvider.instance = (ShopApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ShopApi.class},
                (api, m, a) -> Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Call.class}, (call, cm, ca) -> {
                    if (cm.getName().equals("enqueue")) ((Callback) ca[0]).onFailure((Call) call, new IOException("offline"));
                    return null;
                }));
    }

    @After
    public void serverBack() {
        ShopApiProvider.instance = null;
    }

    @Test
    public void webEditorItemShowsItsStoredPriceTimesItsCount() {
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        store.addCartItem(1L, 5000, 2, "K^B1^S1^KR^a,b,c,d,e,f,2^4x6", "키링");
        store.close();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        CartItemViewHolder row = (CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0);
        assertEquals("2", row.getQuantityInput().getText().toString());
        assertEquals("10,000원", row.getPriceLabel().getText().toString());
    }
}
