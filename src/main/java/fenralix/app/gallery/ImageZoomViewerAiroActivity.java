/*
 * Shows a list of photos one page at a time in a horizontal gallery, opening at the photo the
 * caller asked for, and marks each page by whether that photo is in the shared selection. onCreate
 * reads the list and options from the intent, finds the start page, builds the adapter and moves
 * to it. The adapter's getView loads each image through Picasso and sets the page's select button.
 * The prev, next and back buttons move currentIndex or close the screen, and the static pickOne
 * lets a one-photo picker set the selection and open this screen for a result.
 */
package fenralix.app.gallery;

import android.view.Gravity;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.R;
import model.SelectedPhoto;
import model.SelectionStore;

import app.instagram.CallbackListener;

import app.content.ImageUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.V_2;

import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.utils.OneFlingGallery;

public class ImageZoomViewerAiroActivity extends FenralixBaseActivity implements
        View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Position in imageList of the page on screen, kept in step by the gallery's selection
     * listener and the prev and next buttons.
     */
    public int currentIndex = 0;
    /**
     * The photo index the caller asked to open; onCreate matches it against imageList values, not
     * positions.
     */
    public int selectedPosition;
    public int imageCount = 0;
    /**
     * 0 for device photos in PhotoRepository; any other value is an index into
     * SelectionStore.groups.
     */
    public int fromSns;
    public OneFlingGallery gallery;
    public ZoomFilpImageAdapter adapter;
    /**
     * Each entry is an index into the photo source chosen by fromSns, not a position in this list.
     */
    public ArrayList<Integer> imageList = new ArrayList<Integer>();
    /**
     * Null unless the caller passed SelectStatus; its presence turns on selectMode, and it is
     * handed back unchanged on back.
     */
    public ArrayList selectStatus = new ArrayList();
    public ArrayList minWidthHeight = new ArrayList();
    public int minWidth = 0;
    public int minHeight = 0;
    public boolean selectMode = false;
    public boolean allowException = true;

    /**
     * The Picasso transform for every page image, built once for this activity.
     */
    public final CallbackListener loadListener = new CallbackListener(this, 24);


    /**
     * One gallery page per entry of arrImage; getItem returns the photo index and getItemId the
     * position.
     */
    public class ZoomFilpImageAdapter extends BaseAdapter {
        private ArrayList<Integer> arrImage;
        private Context context;
        private int MARGIN = 0;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;

        /**
         * Builds display options that cache nothing in memory or on disk, honour EXIF orientation
         * and decode with an integer sample size. It then initialises the shared ImageLoader with
         * them, while the page images themselves are loaded by Picasso in getView.
         */
        public ZoomFilpImageAdapter(Context context, ArrayList<Integer> arr){
            this.context = context;
            this.arrImage = arr;
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.showImageOnLoading(R.drawable.img_loading_placeholder);
            optionsBuilder.showImageForEmptyUri(R.drawable.img_empty_placeholder);
            optionsBuilder.showImageOnFail(R.drawable.img_empty_placeholder);
            optionsBuilder.cacheInMemory(false);
            optionsBuilder.cacheOnDisk(false);
            optionsBuilder.considerExifParams(true);
            optionsBuilder.resetViewBeforeLoading(true);
            optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            if (config == null) {
                throw new IllegalArgumentException("bitmapConfig can't be null");
            }
            optionsBuilder.bitmapConfig(config);
            optionsBuilder.displayer(new SimpleBitmapDisplayer());
            optionsBuilder.handler(new Handler());
            this.options = optionsBuilder.build();
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this.context.getApplicationContext());
            builder.defaultDisplayImageOptions(options);
            builder.diskCacheFileNameGenerator(new V_2(11));
            builder.denyCacheImageMultipleSizesInMemory();
            this.imageLoader.init(builder.build());

            MARGIN = (int) ImageUtils.dpToPx(context, 18f);
        }


        @Override
        public int getCount() {
            return arrImage.size();
        }


        @Override
        public Object getItem(int position) {
            return arrImage.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View curView = null;
            String url = null;
            Long imageId = null;

            // A recycled page is reused as is; every mark and the button on it are set again
            // below, so nothing from its previous photo stays.
            if (convertView == null){
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                curView = inflater.inflate(R.layout.item_zoom_viewer_airo, parent, false); // a page as wide and high as the gallery
            }else {
                curView = convertView;
            }

            // The url depends on the source: device photos get a file scheme in front of their
            // path, while group photos already carry a full url.
            if (fromSns == 0) {
                PhotoItem item = (PhotoItem) PhotoRepository.photos
                        .elementAt(arrImage.get(position));
                url = "file://" + item.path;
                imageId = item.photoId;
            } else {
                PhotoItem2 item = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(
                        fromSns)).items.elementAt(arrImage.get(position));
                url = item.url;
                imageId = item.photoId;
            }

            // The transform is applied to the loaded bitmap before it is shown, and no callback is
            // given, so load results are not reported back here.
            RequestCreator request = Picasso.get().load(url);
            request.transform(loadListener);
            request.into((ImageView) curView.findViewById(R.id.zoom_image), null);

            // Linear search of the shared selection for an entry matching this photo's id and
            // source; checkResult keeps the first matching position, or -1 when none matches.
            int checkResult = -1;
            ArrayList<SelectedItem> selectedArr = SelectionStore.selected;
            SelectedItem shown = new SelectedItem(); // the pickers store a photo under id or photoId
            shown.photoId = imageId;
            shown.sourceType = fromSns;
            for (int m = 0; m < selectedArr.size(); m++) {

                SelectedItem item=selectedArr.get(m);
                if(item.sameAs(shown)){

                    checkResult = m;
                    break;
                }
            }

            // A selected photo gets the dim layer, the check mark, and the unselect background and
            // label; otherwise all three show the select state. On every bind the button is then
            // tagged with the page position and given a new AiroSelectClickListener.
            if (checkResult >= 0) {
                curView.findViewById(R.id.zoom_select_dim).setVisibility(View.VISIBLE);
                curView.findViewById(R.id.zoom_select_check).setVisibility(View.VISIBLE);
                ((Button) curView.findViewById(R.id.btn_check_change)).setBackgroundResource(R.drawable.btn_zoom_unselect_bg);
                ((Button) curView.findViewById(R.id.btn_check_change)).setText("선택취소");
            } else {
                curView.findViewById(R.id.zoom_select_dim).setVisibility(View.GONE);
                curView.findViewById(R.id.zoom_select_check).setVisibility(View.GONE);
                ((Button) curView.findViewById(R.id.btn_check_change)).setBackgroundResource(R.drawable.btn_zoom_select_bg);
                ((Button) curView.findViewById(R.id.btn_check_change)).setText("사진선택");
            }

            ((Button) curView.findViewById(R.id.btn_check_change)).setTag(position);
            ((Button) curView.findViewById(R.id.btn_check_change)).setOnClickListener(new AiroSelectClickListener(this));

            return curView;
        }

    }

    /**
     * A photo tap in a one-photo picker (the picker's own grid list imageList, the tapped photo photoIndex of source
     * fromSns): a tap on the picked photo unpicks it; any other photo becomes the one picked and opens here at full
     * size for request 10, whose return the picker reads (one picked photo goes back as "SelFile").
     */
    public static void pickOne(Activity picker, ArrayList imageList, int photoIndex, int fromSns, int minWidth, int minHeight) {
        SelectedItem item = new SelectedPhoto(); // as the photo frame picker reads its picks
        item.source = item.sourceType = item.type = fromSns; // the canvas picker reads the source as type
        item.id = item.photoId = item.index = new GroupPhoto(fromSns, photoIndex).id;
        // A tap on the photo already picked only removes it and returns, so nothing opens.
        // Otherwise the selection is emptied first, so at most one photo stays picked.
        if (SelectionStore.contains(SelectionStore.selectedItems, item)) {
            SelectionStore.remove(SelectionStore.selectedItems, item);
            return;
        }
        SelectionStore.selectedItems.clear();
        SelectionStore.selectedItems.add(item);
        // The extras use the keys onCreate reads; IMG_COUNT is fixed at 1 and no SelectStatus is
        // sent, so the viewer opens with selectMode off.
        Intent intent = new Intent(picker, ImageZoomViewerAiroActivity.class);
        intent.putExtra("ImageList", imageList);
        intent.putExtra("Sel", photoIndex);
        intent.putExtra("FromSNS", fromSns);
        intent.putExtra("IMG_COUNT", 1);
        intent.putExtra("MIN_WIDTH", minWidth);
        intent.putExtra("MIN_HEIGHT", minHeight);
        picker.startActivityForResult(intent, 10);
    }

    /**
     * Always finishes with RESULT_OK. Only in selectMode is an intent carrying SelectStatus
     * attached; otherwise no data goes back.
     */
    @Override
    public final void onBackPressed() {
        if (selectMode) {
            Intent intent = new Intent();
            intent.putExtra("SelectStatus", selectStatus);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_image_zoom_viewer_airo);
        // A fully transparent window background with centred gravity lets whatever is behind the
        // window show around the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setGravity(Gravity.CENTER);

        fromSns = getIntent().getIntExtra("FromSNS", 0);
        imageCount = getIntent().getIntExtra("IMG_COUNT", 0);
        // ImageList is required: without it imageList is null and the loop below throws
        // NullPointerException.
        imageList = (ArrayList<Integer>) getIntent().getSerializableExtra("ImageList");
        selectStatus = (ArrayList) getIntent().getSerializableExtra("SelectStatus");

        if (selectStatus == null) {
            selectMode = false;
        } else {
            selectMode = true;
        }

        minWidthHeight = (ArrayList) getIntent().getSerializableExtra("MinWidHet");
        selectedPosition = getIntent().getIntExtra("Sel", 0);
        minWidth = getIntent().getIntExtra("MIN_WIDTH", 0);
        minHeight = getIntent().getIntExtra("MIN_HEIGHT", 0);
        allowException = getIntent().getBooleanExtra("ALLOW_EXCEPTION", true);

        // Finds the start page by value; e.g. imageList [4, 9, 12] with Sel 9 gives currentIndex
        // 1, and if Sel is not in the list currentIndex stays 0.
        for (int i = 0; i < imageList.size(); i++) {
            if (selectedPosition == imageList.get(i)) {
                currentIndex = i;
                break;
            }
        }

        ((View) findViewById(R.id.btn_zoom_back)).setOnClickListener(this);
        ((View) findViewById(R.id.btn_zoom_prev)).setOnClickListener(this);
        ((View) findViewById(R.id.btn_zoom_next)).setOnClickListener(this);

        this.gallery = (OneFlingGallery) findViewById(R.id.preview_gallery);
        gallery.setAlwaysDrawnWithCacheEnabled(true);
        // Swipes change the page through this listener, which keeps currentIndex in step so that
        // prev and next count from the page on screen.
        this.gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                       currentIndex = position;
                                                   }

                                                   public void onNothingSelected(AdapterView<?> parent) {
                                                   }
                                               }
        );

        // On a first create adapter is null, so the adapter is built here over imageList and
        // attached to the gallery.
        if (adapter == null) {
            adapter = new ZoomFilpImageAdapter(this, imageList);
            gallery.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Opens the gallery at the start page found above.
        moveTo(currentIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_zoom_back:
                onBackPressed();
                break;
            case R.id.btn_zoom_prev:
                // currentIndex is changed without a bound check, so prev on page 0 passes -1 to
                // moveTo.
                currentIndex--;
                moveTo(currentIndex);
                break;
            case R.id.btn_zoom_next:
                currentIndex++;
                moveTo(currentIndex);
                break;

        }
    }

    /**
     * Does nothing until onCreate has found the gallery. notifyDataSetChanged makes the visible
     * pages bind again, so their selection marks follow the shared selection.
     */
    private void moveTo(int position) {
        if (gallery != null) {
            gallery.setSelection(position);
            adapter.notifyDataSetChanged();
        }
    }

}
