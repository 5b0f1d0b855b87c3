package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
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
import app.model.BasketResponse;
import app.model.CartItem2;
import fenralix.app.newphotoframe.PhotoFrame;
import fenralix.app.newphotoframe.PhotoFrameMakeProductActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The cart row's edit button (photo frame WA): the frame's make-product screen opens with the stored frame and cart item. */
@RunWith(RobolectricTestRunner.class)
public class CartEditTest {

    /** The server answers every basket request with these entries. */
    private static void server(ArrayList<CartItem2> entries) {
        ShopApiProvider.instance = (ShopApi) Proxy.newProxyInstance(CartEditTest.class.getClassLoader(), new Class<?>[]{ShopApi.class},
                (api, m, a) -> Proxy.newProxyInstance(CartEditTest.class.getClassLoader(), new Class<?>[]{Call.class}, (call, cm, ca) -> {
                    if (cm.getName().equals("enqueue")) ((Callback) ca[0]).onResponse((Call) call, Response.success(
                            new BasketResponse("success", "", "", entries, null, Collections.emptyList())));
                    return null;
                }));
    }

    @After
    public void serverBack() {
        ShopApiProvider.instance = null;
        PhotoFrameMakeProductActivity.printItem = null;
    }

    @Test
    public void editOpensTheFramesMakeProductScreenWithTheStoredFrame() {
        PhotoFrame frame = new PhotoFrame();
        frame.designCode = "D7";
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        long idx = store.savePhotoFrame(0, frame);
        store.database.execSQL("UPDATE CART_INFO SET basket_no='B100' WHERE idx=?", new Object[]{idx});
        store.close();
        CartItem2 entry = new CartItem2();
        entry.uid = "B100";
        entry.bookType = "WA";
        entry.printMethod = "1";
        server(new ArrayList<>(Collections.singletonList(entry)));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        CartItemViewHolder row = (CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0);
        row.getEditButton().performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(PhotoFrameMakeProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D7", ((PhotoFrame) next.getSerializableExtra("PhotoFrame")).designCode);
        assertEquals(idx, PhotoFrameMakeProductActivity.printItem.itemId);
    }
}
