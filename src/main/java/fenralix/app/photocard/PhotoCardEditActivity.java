/*
 * Builds a photo card order from the photos in SelectionStore.selectedItems and shows them side by
 * side. The order, field and its pages, images and photos lists are filled in step in onCreate.
 * The number of sides is rounded up to an even count so each card gets a front and a back; the
 * added side stays empty. The cart button passes the Serializable order, the type and the option
 * to PhotoCardMakeProductActivity and closes this screen.
 */
package fenralix.app.photocard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BookImage;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * Photo card edit screen: the photos picked in the gallery's card mode (SelectionStore.selectedItems, in pick order) go
 * onto the cards, a front and a back photo a card, and are shown side by side; 장바구니 담기 makes the card order
 * ("Photocard": the sides in front/back pairs with their photo, the photos, the finish "OPTION") and goes on to making it.
 */
public class PhotoCardEditActivity extends FenralixBaseActivity implements View.OnClickListener {

    public int productType;
    public int option;
    /** The view the card is drawn in. */
    public View editView;
    /** The order made of the picked photos. */
    public final PhotocardOrder order = new PhotocardOrder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_make);
        // Type 26 is used when the intent has no "TYPE".
        productType = getIntent().getIntExtra("TYPE", 26);
        option = getIntent().getIntExtra("OPTION", 0);
        // The one finish option is stored as both gloss and paper type.
        order.glossType = order.paperType = option;
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Float> ratios = new ArrayList<>();
        // An odd count gets one extra side: 5 photos give 6 sides, which is 3 cards.
        int sides = SelectionStore.selectedItems.size() + SelectionStore.selectedItems.size() % 2;
        for (int i = 0; i < sides; i++) {
            PhotocardPage page = new PhotocardPage();
            BookImage image = null;
            // A side past the picked photos gets an empty page and a null image.
            if (i < SelectionStore.selectedItems.size()) {
                SelectedItem item = (SelectedItem) SelectionStore.selectedItems.get(i);
                image = new BookImage();
                // Source type 0 is a device photo; any other type indexes
                // SelectionStore.photoGroups.
                if (item.sourceType == 0) {
                    PhotoItem photo = PhotoRepository.findPhoto(item.id);
                    image.id = photo.id;
                    image.path = photo.path;
                    image.width = photo.width;
                    image.height = photo.height;
                } else {
                    // 다른 곳의 사진은 고르기가 그 곳의 폴더에 받아 두었다
                    PhotoItem2 photo = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(item.sourceType)).items.elementAt(item.id.intValue());
                    image.id = photo.id;
                    image.path = PathConstants.SOURCE_DIRS[item.sourceType] + photo.fileName;
                    image.width = photo.width;
                    image.height = photo.height;
                }
                image.fileName = ImageUtils.getFileName(image.path); // 올리기가 사진을 이 이름으로 올린다
                page.items.add(image);
                // photos holds only real images, while images gets one entry per side, null
                // included, so its index matches pages.
                order.photos.add(image);
            }
            order.pages.add(page);
            order.images.add(image);
            paths.add(image == null ? null : image.path);
            // Every side uses the same fixed 167:252 shape, whatever the photo size.
            ratios.add(167f / 252f);
        }
        // cardCount holds sides here, not cards; 6 sides store 6.
        order.cardCount = sides; // 올리기는 면 수를 둘로 나눠 장수로 적는다
        editView = findViewById(R.id.goods_title);
        ((TextView) editView).setText("포토카드 " + sides / 2 + "장\n코팅: " + PhotocardOptionActivity.OPTION_NAMES[option]);
        showSlotPhotos(paths, ratios);
        findViewById(R.id.goods_cart).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cart button uses this listener, so every click places the order.
        Intent intent = new Intent(this, PhotoCardMakeProductActivity.class);
        intent.putExtra("TYPE", productType);
        intent.putExtra("OPTION", option);
        intent.putExtra("Photocard", order);
        startActivity(intent);
        finish();
    }
}
