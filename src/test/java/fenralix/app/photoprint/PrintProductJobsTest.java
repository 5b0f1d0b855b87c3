package fenralix.app.photoprint;

import fenralix.app.R;
import fenralix.app.photoprint.partition.ProductPartitionSelectActivity;
import fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity;
import fenralix.app.photoprint.square.ProductSquareSelectActivity;
import fenralix.app.photoprint.wallet.ProductWalletSelectActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Polaroid, square, wallet and partition prints: from the home code through the product screen, the picker and the setting screen to the cart. */
@RunWith(RobolectricTestRunner.class)
public class PrintProductJobsTest {

    @Test
    public void polaroid() throws Exception {
        PrintProductJobs.orderOnePhoto("polaroid_make", "polaroid", ProductPolaroidSelectActivity.class, R.id.btn_print,
                fenralix.app.photoprint.polaroid.PhotoSettingActivity.class);
    }

    @Test
    public void square() throws Exception {
        PrintProductJobs.orderOnePhoto("square_make", "square", ProductSquareSelectActivity.class, R.id.toOrderBtn,
                fenralix.app.photoprint.square.PhotoSettingActivity.class);
    }

    @Test
    public void wallet() throws Exception {
        PrintProductJobs.orderOnePhoto("wallet_make", "wallet", ProductWalletSelectActivity.class, R.id.product_select_order,
                fenralix.app.photoprint.wallet.PhotoSettingActivity.class);
    }

    @Test
    public void partition() throws Exception {
        PrintProductJobs.orderOnePhoto("division_make", "partition", ProductPartitionSelectActivity.class, R.id.buttonOrder,
                fenralix.app.photoprint.partition.PhotoSettingActivity.class);
    }
}
