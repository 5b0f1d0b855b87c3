/*
 * Pages through a list of photos in a horizontal gallery for pickers where one photo may be picked
 * more than once. Each page shows the selection dim, the check mark, and a "+n" badge when the
 * photo's count is above one. onCreate reads the intent extras, finds the start page and builds
 * the adapter. getView looks each photo up, asks AiroSelectClickListener.indexOfSelected whether
 * it is in the selection, and hands taps to the check and button listeners. On back the screen
 * returns RESULT_OK with gridArray, plus SelectStatus when the caller passed one.
 */
package fenralix.app.gallery;

import android.app.Activity;
import android.view.Gravity;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import fenralix.app.R;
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

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import androidx.fragment.app.V_2;

import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.utils.OneFlingGallery;

public class ImageZoomViewerDuplicationActivity extends FenralixBaseActivity implements View.OnClickListener {
  public static final int DEFAULT_VALUE = 0;
  public ZoomFilpImageAdapter adapter;
  public ArrayList<Integer> imageList = new ArrayList<Integer>();
  public ArrayList selectStatus = new ArrayList();
  
  /**
   * Position in imageList of the page on screen, kept in step by swipes and by the prev and next
   * buttons.
   */
  public int currentIndex = 0;
  public int selectedPosition;
  public int imageCount = 0;
  /**
   * 0 for device photos in PhotoRepository; any other value indexes SelectionStore.groups.
   */
  public int fromSns;
  public OneFlingGallery gallery;
  public ArrayList minWidthHeight = new ArrayList();
  
  public int minWidth = 0;	public int minHeight = 0;
  public boolean selectMode = false;
  public boolean allowException = true;
  
  /**
   * Cleared in onCreate and sent back on every back press; this class itself only clears and
   * returns it.
   */
  public final ArrayList gridArray = new ArrayList();
  
  
  /**
   * One page per entry of arrImage, each entry an index into the source chosen by fromSns.
   */
  public class ZoomFilpImageAdapter extends BaseAdapter {
    private ArrayList<Integer> arrImage;
    private Context context;
    private int MARGIN = 0;
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    
    /**
     * Sets display options that cache nothing and decode with an integer sample size, then
     * initialises the shared ImageLoader with them; the pages are loaded by Picasso in getView.
     */
    public ZoomFilpImageAdapter(final Context context, final ArrayList<Integer> arr){
      this.context = context;
      this.arrImage = arr;
      final DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
      optionsBuilder.showImageOnLoading(R.drawable.img_loading_placeholder);
      optionsBuilder.showImageForEmptyUri(R.drawable.img_empty_placeholder);
      optionsBuilder.showImageOnFail(R.drawable.img_empty_placeholder);
      optionsBuilder.cacheInMemory(false);
      optionsBuilder.cacheOnDisk(false);
      optionsBuilder.considerExifParams(true);
      optionsBuilder.resetViewBeforeLoading(true);
      optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
      final Bitmap.Config config = Bitmap.Config.ARGB_8888;
      if (config == null) {
        throw new IllegalArgumentException("bitmapConfig can't be null");
      }
      optionsBuilder.bitmapConfig(config);
      optionsBuilder.displayer(new SimpleBitmapDisplayer());
      optionsBuilder.handler(new Handler());
      this.options = optionsBuilder.build();
      final ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this.context.getApplicationContext());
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
    public Object getItem(final int position) {
      return arrImage.get(position);
    }

    @Override
    public long getItemId(final int position) {
      return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
      View curView = null;
      // Starts as null rather than "", so when the lookup below fails the image request is made
      // with no path and the page stays empty.
      String url = null;
      Long imageId = null;
      // Stays 0 when the lookup fails, so no count badge shows.
      int selectCount = 0;
      
      // A recycled page is reused; every mark, the badge and the button are set again below.
      if (convertView == null) {

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        curView = inflater.inflate(R.layout.item_zoom_viewer_duplication, parent, false); // a page as wide and high as the gallery

      } else {
        curView = convertView;
      }
      
      // An index past the end of either vector throws ArrayIndexOutOfBoundsException, which is
      // logged. imageId is then null and selectCount 0, so the page shows as not selected.
      try {
        if (fromSns == 0) {
          final PhotoItem item = (PhotoItem) PhotoRepository.photos.elementAt(arrImage.get(position));
          selectCount = item.count;

          url = "file://" + item.path;
          imageId = item.photoId;
        } else {
          final PhotoItem2 item = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(fromSns)).items.elementAt(arrImage.get(position));
          selectCount = item.count;

          url = item.url;
          imageId = item.photoId;
        }
      } catch (ArrayIndexOutOfBoundsException e) {
          e.printStackTrace();
          imageId = null;
      }

      ImageView imageView = (ImageView) curView.findViewById(R.id.zoom_image);
      // The transform runs on the loaded bitmap before display, and no callback is given.
      RequestCreator request = Picasso.get().load(url);
      request.transform(loadListener);
      request.into(imageView, null);

      int checkResult = AiroSelectClickListener.indexOfSelected(imageId, fromSns); // the pickers store a photo under id or photoId

      // The badge shows only for a selected photo picked at least twice; e.g. a count of 3 shows
      // "+3", while a count of 1 shows just the dim and check.
      if (checkResult >= 0) {
        curView.findViewById(R.id.zoom_select_dim).setVisibility(View.VISIBLE);
        curView.findViewById(R.id.zoom_select_check).setVisibility(View.VISIBLE);
        if (selectCount > 1) {
          curView.findViewById(R.id.zoom_select_count).setVisibility(View.VISIBLE);
          ((TextView)  curView.findViewById(R.id.zoom_select_count)).setText("+" + selectCount);
        } else {
          curView.findViewById(R.id.zoom_select_count).setVisibility(View.GONE);
        }
      } else {
        curView.findViewById(R.id.zoom_select_dim).setVisibility(View.GONE);
        curView.findViewById(R.id.zoom_select_check).setVisibility(View.GONE);
        curView.findViewById(R.id.zoom_select_count).setVisibility(View.GONE);        
      }

      // Both the check mark and the button carry the page position as their tag and get new
      // listeners on every bind, each built with this adapter.
      final View thumCheck = (ImageView) curView.findViewById(R.id.zoom_select_check);
      thumCheck.setTag(position);
      thumCheck.setOnClickListener(new DuplicationCheckClickListener(this));


      final Button checkChange = (Button) curView.findViewById(R.id.btn_check_change);
      // The button always gets the same background and select label, whatever the photo's state.
      checkChange.setBackgroundColor(getResources().getColor(R.color.zoom_check_button_bg));
      checkChange.setText("사진선택");
      checkChange.setTag(position);
      checkChange.setOnClickListener(new DuplicationSelectClickListener(this));
     
      return curView;
    }

  }

  /**
   * Shared by all pages as their Picasso transform.
   */
  public final CallbackListener loadListener = new CallbackListener(this, 25);
  
  /**
   * Back goes through onBackPressed so the result is set as for the system back key. Prev and next
   * step currentIndex by one without a bound check.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
 	  case R.id.btn_zoom_back:
 	    onBackPressed();
 	    break;
 	  case R.id.btn_zoom_prev:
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
   * Does nothing until onCreate has found the gallery; notifyDataSetChanged rebinds the visible
   * pages so badges and marks follow the latest counts.
   */
  private void moveTo(int i){
	  if(gallery != null){
		  gallery.setSelection(i);
		  adapter.notifyDataSetChanged();
	  }
	  
  }
  
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // requestWindowFeature has to run before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setFinishOnTouchOutside(false);
    setContentView(R.layout.activity_image_zoom_viewer_duplication);
    getWindow().setGravity(Gravity.CENTER);

    final Intent dataIntent = getIntent();
    fromSns = dataIntent.getIntExtra("FromSNS", 0);
    imageCount = dataIntent.getIntExtra("IMG_COUNT", 0);
    // ImageList is required: a missing extra leaves imageList null and the loop below throws
    // NullPointerException.
    imageList = (ArrayList<Integer>) dataIntent.getSerializableExtra("ImageList");
    selectStatus = (ArrayList) dataIntent.getSerializableExtra("SelectStatus");
    
    // selectMode only records whether the caller sent SelectStatus; it decides whether
    // onBackPressed returns it.
    if(selectStatus == null){
    	selectMode = false;
    }else{
    	selectMode = true;
    }
    
    minWidthHeight = (ArrayList) dataIntent.getSerializableExtra("MinWidHet");
    selectedPosition = getIntent().getIntExtra("Sel", 0);
    minWidth = getIntent().getIntExtra("MIN_WIDTH", 0);
    minHeight = getIntent().getIntExtra("MIN_HEIGHT", 0);
    allowException = getIntent().getBooleanExtra("ALLOW_EXCEPTION", true);
    
    // Finds the start page by value; e.g. imageList [3, 7] with Sel 7 gives currentIndex 1, and an
    // unmatched Sel leaves page 0.
    for(int i = 0; i < imageList.size(); i++){
    	if(selectedPosition == imageList.get(i)){
    		currentIndex = i;
    		break;
    	}
    }
    
    // Starts each create with an empty result list.
    gridArray.clear();
    
    ((View)findViewById(R.id.btn_zoom_back)).setOnClickListener(this);
    ((View)findViewById(R.id.btn_zoom_prev)).setOnClickListener(this);
    ((View)findViewById(R.id.btn_zoom_next)).setOnClickListener(this);
    
    this.gallery = ((OneFlingGallery)findViewById(R.id.preview_gallery));
    gallery.setAlwaysDrawnWithCacheEnabled(true);
	// Keeps currentIndex equal to the page shown after a swipe.
	gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        currentIndex = position;
                                      }
                                      public void onNothingSelected(AdapterView<?> parent){
                                      }
                                    }
                                   );
	// On a first create adapter is null, so the adapter is built over imageList and attached here.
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
  public final void onBackPressed() {
    // gridArray is attached in both branches; they differ only in whether SelectStatus is added,
    // and both finish with RESULT_OK.
    Intent intent = new Intent();
    intent.putExtra("gridArray", gridArray);
    
    if (selectMode) {
    	intent.putExtra("SelectStatus", selectStatus);
    	setResult(Activity.RESULT_OK, intent);
    	finish();
    } else {
    	setResult(Activity.RESULT_OK, intent);
    	finish();
    }
  }
}
