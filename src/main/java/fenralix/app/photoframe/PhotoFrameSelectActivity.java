/*
 * Picks a frame design for a single photo and shows it in a swipe gallery with its price. A frame
 * is chosen by paper type (0 single, 1 mat), by size, and by position in the filtered list.
 * onCreate has three entry paths: a saved cart entry (cartidx above 0), a design number (flid
 * above 0) that starts DesignLoaderTask, or the first item of SelectionStore.selectedItems.
 * filterFrames rebuilds m_arFrames from DownloadState and refills m_arBitmap with one null slot
 * per frame before it creates a new adapter. updateView refreshes labels and the total price.
 * onActivityResult handles the edited photo (request 10) and a changed photo or design (requests
 * 11 and 12).
 */
package fenralix.app.photoframe;

import app.model.DataRecord;
import app.model.PrintItem;
import model.StickerPhoto;
import model.SourcePhotoList;
import app.model.MediaFile;
import app.model.ProductDesign;
import app.model.SelectedItem;
import model.SelectionStore;

import dialog.FrameGuideDialog;
import app.upload.MessageDialog3;

import app.ixritra.db.CartStore;

import views.GalleryItemSelectListener;

import app.content.PathConstants;
import app.content.ImageUtils;

import image.PreviewTarget;

import fileutils.FileUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.download.DesignCatalog;
import fenralix.app.download.DownloadState;
import fenralix.app.fourcut.FourcutTask;
import fenralix.app.newcalendar.DesignLoaderTask;
import fenralix.app.newphotoframe.ActivityTask;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.utils.OneFlingGallery;

public class PhotoFrameSelectActivity extends FenralixBaseActivity implements View.OnClickListener{
	public TextView m_TxtSize,m_TxtPaperType;
	public OneFlingGallery m_gallery;
	public MediaFile photoInfo;
	/**
	 * One slot per frame in m_arFrames, shared with the adapter; each time the list or the photo
	 * changes, every bitmap is recycled and the slots are refilled with nulls.
	 */
	public final Vector m_arBitmap = new Vector();
	/**
	 * Index of the current frame in m_arFrames; filterFrames resets it, and Prev and Next stay
	 * within 0 to size - 1.
	 */
	public int m_fSelPos=0;
	/**
	 * 0 selects DownloadState.singleFrames and 1 selects matFrames in filterFrames; updateView
	 * labels them "일반" (normal) and "매트" (mat).
	 */
	public int m_nPaperType=0;
	/**
	 * Compared for exact equality with ProductDesign.size in filterFrames.
	 */
	public String m_strSizeType = "4x6";
	public PhotoFrameImageAdapter mContext;
	
	/**
	 * Cart row id from the "cartidx" extra; a value above 0 means an existing cart entry is being
	 * edited.
	 */
	public long m_fCarIdx=0;
	
	/**
	 * "frame_mat_make" switches a new photo to mat paper at 6x8; any other value keeps paper type
	 * 0.
	 */
	public String m_strFrameType = "frame_photo_make"; // 기본은 액자만
	
	/**
	 * Sale price plus the design's extra price, recomputed from zero by updateView.
	 */
	public int m_l_total_price = 0;
	
	/**
	 * Static, so the value persists across instances; above 0 it starts DesignLoaderTask and lets
	 * updateView add the design's extraPrice.
	 */
	public static int  			flid;				//frame design no
	public boolean 				loaded=false;
	public ProductDesign 					currentDesign;
	public static PrintItem sPrintItem;
	public static ArrayList<ProductDesign> m_arFrames;
	/**
	 * Names of the frames in the current m_arFrames, in list order, shown in the frame choice
	 * dialog.
	 */
	public String m_strPaperTypes[];
	/**
	 * Size list for the current paper type, taken from PathConstants by filterFrames.
	 */
	public String m_strSizeNames[];
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnPaperSelect){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("액자 선택");
		    // The dialog listener gets 1 for the frame list here and 0 for the size list below.
		    builder.setItems(m_strPaperTypes,new SelectDialogListener(this, 1));
		    AlertDialog alert = builder.create();
		    alert.show();	
		}else if(v.getId()==R.id.btnSizeSelect){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("사이즈 선택");
		    builder.setItems(m_strSizeNames,new SelectDialogListener(this, 0));
		    AlertDialog alert = builder.create();
		    alert.show();
		}else if(v.getId()==R.id.btnSingle){
			m_nPaperType = 0;
			filterFrames();
		}else if(v.getId()==R.id.btnMat){
			// Switching to mat turns the sizes 3x5, 4x6 and 5x7 into 6x8 before filtering; if no
			// frame matches, filterFrames returns and leaves the list unchanged.
			m_nPaperType = 1;
			if (m_strSizeType.equals("3x5") || m_strSizeType.equals("4x6") || m_strSizeType.equals("5x7") )
				m_strSizeType = "6x8";
			filterFrames();
		}else if(v.getId()==R.id.btnPre){
			if(m_fSelPos> 0){
				m_gallery.setSelection(m_fSelPos-1,true);
			}
			
		}else if(v.getId()==R.id.btnNext){
			// m_arFrames is static and set by filterFrames, so this bound uses the last filtered
			// list.
			if(m_fSelPos < (m_arFrames.size()-1)){
				m_gallery.setSelection(m_fSelPos+1,true);
			}		
		}else if(v.getId()==R.id.btnHome){
			restartHome();
		}else if(v.getId()==R.id.btnPhotoEdit){
			Intent intent  = new Intent(this,PhotoFramePhotoEditActivity.class);
			intent.putExtra("PHOTO_FILE", photoInfo);
			intent.putExtra("FRAME_INFO", currentDesign);
			// Request code 10; the edited photo comes back in onActivityResult.
			startActivityForResult(intent,10);
		}else if(v.getId()==R.id.btnCart || v.getId()==R.id.btn_angchul){
			new ActivityTask((Object) this, 15).execute(new Void[0]);
		} else if(v.getId() == R.id.btnDetail) {
			Intent intent = new Intent(this, PhotoFrameDetailViewActivity.class);
			intent.putExtra("FRAME_TYPE", "PhotoFrame");		
			intent.putExtra("FRAME_INFO", currentDesign);
			startActivity(intent);
		} else if(v.getId() == R.id.btnBack){
			// Clears the current selection before opening the photo picker with request code 11,
			// so onActivityResult reads only what was picked there.
			SelectionStore.selectedItems.clear();
			Intent intent = new Intent(this, PhotoFrameMainActivity.class);
			intent.putExtra("ChangePhoto", true);
			startActivityForResult(intent, 11);
		}
		    

	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_frame_select);
        if(getIntent().hasExtra("FRAME_TYPE")){
        	m_strFrameType = getIntent().getStringExtra("FRAME_TYPE");
        }        
    	boolean fromcart=getIntent().getBooleanExtra("fromcart", false);
    	
        m_gallery = (OneFlingGallery) findViewById(R.id.fling_gallery);
        // The preview image is loaded as a drawable through Glide into a PreviewTarget.
        m_gallery.setAlwaysDrawnWithCacheEnabled(true);
  		
  		m_TxtSize = (TextView) findViewById(R.id.btnSizeSelect);
  		m_TxtPaperType = (TextView) findViewById(R.id.btnPaperSelect);
  		m_TxtSize.setOnClickListener(this);
  		m_TxtPaperType.setOnClickListener(this);
  		
  		ImageView imageView3 = (ImageView) findViewById(R.id.imgEnjoy3); 
  		PreviewTarget arget2 = new PreviewTarget(imageView3, 1);
  		RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(this).asDrawable().load(R.drawable.progress_wheel);
  		request.into(arget2);
  		
  		findViewById(R.id.btnSingle).setOnClickListener(this);
  		findViewById(R.id.btnMat).setOnClickListener(this);
  		findViewById(R.id.btnPre).setOnClickListener(this);
  		findViewById(R.id.btnNext).setOnClickListener(this);
  		findViewById(R.id.btnHome).setOnClickListener(this);
  		findViewById(R.id.btnBack).setOnClickListener(this);
  		findViewById(R.id.btnPhotoEdit).setOnClickListener(this);
  		findViewById(R.id.btnCart).setOnClickListener(this);
  		findViewById(R.id.btn_angchul).setOnClickListener(this);
  		findViewById(R.id.btnDetail).setOnClickListener(this);
  		
  		SharedPreferences	mPref = this.getSharedPreferences("fenralix_photo", MODE_PRIVATE);
        // The frame guide opens on first use because the preference defaults to true.
        if(mPref.getBoolean("HELP_FRMAE_GUIDE",true)){
        	Dialog dialog = new FrameGuideDialog(this);
        	dialog.setOnDismissListener(new SelectDismissListener(this, 0));
        	dialog.show();
        }

  		m_gallery.setOnItemSelectedListener(new GalleryItemSelectListener(this,18));
 		
 
		m_fCarIdx = getIntent().getLongExtra("cartidx", 0);
		flid = getIntent().getIntExtra("flid", 0);
  		// Path 1: rebuild a saved cart entry. The CartStore is opened only around the single load
  		// call.
  		if(m_fCarIdx>0){
  			CartStore ds = new CartStore(this);
  			ds.open();
 			photoInfo = ds.loadPrintFrame(m_fCarIdx);
 			ds.close();
		
			// The saved file may have been moved or deleted; the dialog tells the user to delete
			// the cart item and edit again, and the dismiss listener with 1 handles what follows.
			if(!FileUtils.exists(new File(photoInfo.path))){
				Dialog mDemension = new MessageDialog3(this, "액자에 사용할 이미지가 삭제되었거나 이동되어 액자사진를 사용하실수 없습니다.\n장바구니에 있는 액자를 삭제하시고 새롭게 편집해 주십시오.",1);
				mDemension.setOnDismissListener(new SelectDismissListener(this, 1));
				mDemension.show();
				return;
			}
 			photoInfo.prepare();
 			
 			// The frame id defaults to 1 when the extra is absent.
 			int froid = getIntent().getIntExtra("frameid", 1);
 			// The frame id is searched in the single frames first, then in the mat frames. A mat
 			// match also sets the paper type to 1. If neither list matches, the screen shows a
 			// message and closes.
 			FROID:
 			{
 				//searching frame id by frameid
					ProductDesign tfd=null;
					boolean found;
					found=false;
					for(ProductDesign fd:(ArrayList<ProductDesign>)DownloadState.singleFrames)
						if(fd.id==froid){found=true;tfd=fd;break;}
					if(found) {currentDesign=tfd;break FROID;}
					
					for(ProductDesign fd:(ArrayList<ProductDesign>)DownloadState.matFrames) {
						if(fd.id==froid) {
							found=true;
							tfd=fd;
							break;
						}
					}
					if(found) {
						m_nPaperType=1;
						currentDesign=tfd;
						break FROID;
					}
				}
 			
 			// No match in either list shows "frame info not found" and closes before the size or
 			// any task is used.
 			if(currentDesign==null){
 				Toast.makeText(this, "액자 정보를 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
 				finish();
 				return;
 			}
 			// The size comes from the found design, so filtering keeps that design's size.
 			m_strSizeType = currentDesign.size;
			new FourcutTask(this, 28).execute(new Void[0]);	
 	
 		}else if(flid>0){
			DesignLoaderTask dsltask=new DesignLoaderTask(this);
			dsltask.execute(new Void[0]);
		}else{
			
 			// Path 3: a fresh photo taken from the first selected item; an empty selection shows a
 			// toast and closes.
 			if(SelectionStore.selectedItems.size()==0){
 				Toast.makeText(this, "액자에 사용할 이미지 정보가 없습니다.", Toast.LENGTH_SHORT).show();
 				finish();
 				return;
 			}
 			Vector photos = PhotoRepository.photos;
 			// The repository is loaded on demand so that findPhoto can resolve gallery indexes.
 			if(photos==null||photos.size()<1){
 				PhotoRepository.loadPhotos(this);
 			}
 			SelectedItem stItem = (SelectedItem) SelectionStore.selectedItems.get(0);
 			photoInfo = new MediaFile();
 			PhotoItem PI = PhotoRepository.findPhoto(stItem.index);
 			// A gallery item (source 0) that findPhoto cannot resolve goes to the else branch and
 			// is looked up in SelectionStore.sources at index 0.
 			if (stItem.source == 0 && PI != null){
 				
 				photoInfo.path = PI.path;
 				photoInfo.name = PI.name;
 			}else{
 				SourcePhotoList st = (SourcePhotoList) SelectionStore.sources.elementAt(stItem.source);
 				StickerPhoto stPhoto = (StickerPhoto) st.photos.elementAt(stItem.index.intValue());
 				// For non-gallery sources the file path is the source folder followed by the
 				// photo's file name.
 				photoInfo.path = PathConstants.sourceFolders[stItem.source]+stPhoto.fileName;
 				photoInfo.name = stPhoto.name;
 			}		
 			// The EXIF rotation is read for the new photo.
 			photoInfo.rotation = ImageUtils.readRotation(photoInfo.path);
 			photoInfo.prepare();	
			if(m_strFrameType.equals("frame_photo_make")){
				// photo frame
				m_nPaperType = 0;
			}else if(m_strFrameType.equals("frame_mat_make")){
				// mat frame
				m_nPaperType = 1;
				m_strSizeType = "6x8";
			}
			new FourcutTask(this, 28).execute(new Void[0]);	
 		}
		
    }
    
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	
    	// Any result other than RESULT_OK, such as the cancel in the edit screen, leaves the photo
    	// and frames unchanged.
    	if (resultCode==RESULT_OK){
    		if(requestCode==10){
        		try{     				
        			// The edited photo replaces the current one; all cached bitmaps are recycled
        			// and the slots refilled so the adapter redraws every frame with the new crop.
        			photoInfo = (MediaFile) intent.getSerializableExtra("PHOTO_FILE");
        			if(m_arBitmap.size()>0){
                		for(Bitmap bmp : (Vector<Bitmap>)m_arBitmap){
                			if(bmp!=null){
                				bmp.recycle();
                			}
                		}
                		m_arBitmap.clear();
                	}
                    for(int i=0;i<m_arFrames.size();i++)m_arBitmap.add(null);
                    
            		mContext.resetImageFile(photoInfo);
    			}catch(NullPointerException e){
    				e.printStackTrace();
    			}    		
        		
        	}else if(requestCode==11){
        		
        		flid = intent.getIntExtra("flid", 0);
        		// A design number from the picker reloads that design and sets loaded; updateView
        		// still runs right after the task is started.
        		if(flid>0){
        			loaded = true;
        			DesignLoaderTask dsltask=new DesignLoaderTask(this);
                	dsltask.execute(new Void[0]);
        		}else{
        			// An empty selection, or a gallery item that no longer resolves, returns early
        			// and keeps the current photo without calling updateView.
        			if(SelectionStore.selectedItems.size()==0)return;
     				SelectedItem stItem = (SelectedItem) SelectionStore.selectedItems.get(0);
     				// A gallery entry that no longer resolves keeps the current photo.
     				PhotoItem PI = PhotoRepository.findPhoto(stItem.index);
     				if (stItem.source == 0 && PI == null) return;
     				photoInfo = new MediaFile();
     				
     				if (stItem.source == 0){
     					
     					photoInfo.path = PI.path;
     					photoInfo.name = PI.name;
     				}else{
     					SourcePhotoList st = (SourcePhotoList) SelectionStore.sources.elementAt(stItem.source);
     					StickerPhoto stPhoto = (StickerPhoto) st.photos.elementAt(stItem.index.intValue());
     					photoInfo.path = PathConstants.sourceFolders[stItem.source]+stPhoto.fileName;
     					photoInfo.name = stPhoto.name;
     				}		
     				// The EXIF rotation is read again for the newly picked photo.
     				photoInfo.rotation = ImageUtils.readRotation(photoInfo.path);
     				photoInfo.prepare();
     				
     				if(m_arBitmap.size()>0){
                		for(Bitmap bmp : (Vector<Bitmap>)m_arBitmap){
                			if(bmp!=null){
                				bmp.recycle();
                			}
                		}
                		m_arBitmap.clear();
                	}
                    for(int i=0;i<m_arFrames.size();i++)m_arBitmap.add(null);
                    
            		mContext.resetImageFile(photoInfo);
        			
        			
        		}
        		
        		updateView();	
        		
        	}else if(requestCode==12){

        		// Same handling as request 11: load a design by number, or rebuild the photo from
        		// the first selected item.
        		flid = intent.getIntExtra("flid", 0);
        		if(flid>0){
        			loaded = true;
        			DesignLoaderTask dsltask=new DesignLoaderTask(this);
                	dsltask.execute(new Void[0]);
        		}else{
        			if(SelectionStore.selectedItems.size()==0)return;
     				SelectedItem stItem = (SelectedItem) SelectionStore.selectedItems.get(0);
     				PhotoItem PI = PhotoRepository.findPhoto(stItem.index);
     				if (stItem.source == 0 && PI == null) return;
     				photoInfo = new MediaFile();
     				
     				if (stItem.source == 0){
     					
     					photoInfo.path = PI.path;
     					photoInfo.name = PI.name;
     				}else{
     					SourcePhotoList st = (SourcePhotoList) SelectionStore.sources.elementAt(stItem.source);
     					StickerPhoto stPhoto = (StickerPhoto) st.photos.elementAt(stItem.index.intValue());
     					photoInfo.path = PathConstants.sourceFolders[stItem.source]+stPhoto.fileName;
     					photoInfo.name = stPhoto.name;
     				}		
     				photoInfo.rotation = ImageUtils.readRotation(photoInfo.path);
     				photoInfo.prepare();
     				
     				if(m_arBitmap.size()>0){
                		for(Bitmap bmp : (Vector<Bitmap>)m_arBitmap){
                			if(bmp!=null){
                				bmp.recycle();
                			}
                		}
                		m_arBitmap.clear();
                	}
                    for(int i=0;i<m_arFrames.size();i++)m_arBitmap.add(null);
                    
            		mContext.resetImageFile(photoInfo);
        			
        			
        		}
        		
        		updateView();
        		
        	}
    	}
    }
 
    
    @Override
    public final void onTrimMemory(int level) {
        // Runs only when the whole UI goes to the background, and only while the auto-save
        // preference, true by default, is on; it starts the same task as the cart button.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
        	SharedPreferences mPref = getSharedPreferences("fenralix_photo", MODE_PRIVATE);
	        if(mPref.getBoolean("edit_auto_save_check",   true)) {
	        	new ActivityTask((Object) this, 15).execute(new Void[0]);
	        }
        }
    }
    @Override
    public final void onBackPressed()
    {
    	// Back goes to restartHome instead of the default finish.
    	restartHome();
    }
    /**
     * currentDesign must be set before this runs, since its name and prices are read with no null
     * check.
     */
    public final void updateView() {
    	m_l_total_price = 0;
    	
    	String str = "";
    	
    	if(m_nPaperType == 0)
    		str = "일반";
    	else
    		str = "매트";
    	
    	m_TxtPaperType.setText(str + "-" + currentDesign.name);
    	m_TxtSize.setText(m_strSizeType+" inch");
		TextView txtDefaultPirce = (TextView) findViewById(R.id.txtDefaultPrice);  	
		// "%,d" adds grouping separators, e.g. a price of 25000 shows as "25,000원"; the
		// strike-through flag is OR-ed into the existing paint flags.
		txtDefaultPirce.setText(String.format("%,d",currentDesign.price)+"원");
  		txtDefaultPirce.setPaintFlags(txtDefaultPirce.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
  		TextView txtPurchasePirce = (TextView) findViewById(R.id.txtPurchasePriceW);
		txtPurchasePirce.setText("→"+String.format("%,d",currentDesign.salePrice)+"원");
		m_l_total_price = currentDesign.salePrice;
		
		// The button of the active paper type is highlighted and made unclickable, so pressing it
		// again does nothing.
		if(m_nPaperType == 0){
			((TextView) findViewById(R.id.btnMat)).setClickable(true);
			((TextView) findViewById(R.id.btnSingle)).setClickable(false);
			((TextView) findViewById(R.id.btnSingle)).setTextColor(Color.parseColor("#FFff5014"));
			((TextView) findViewById(R.id.btnSingle)).setBackgroundResource(R.drawable.btn_size_selected);
			((TextView) findViewById(R.id.btnMat)).setTextColor(Color.parseColor("#FF000000"));
			((TextView) findViewById(R.id.btnMat)).setBackgroundResource(R.drawable.btn_size);
		}else{
			((TextView) findViewById(R.id.btnMat)).setClickable(false);
			((TextView) findViewById(R.id.btnSingle)).setClickable(true);
			((TextView) findViewById(R.id.btnMat)).setTextColor(Color.parseColor("#FFff5014"));
			((TextView) findViewById(R.id.btnMat)).setBackgroundResource(R.drawable.btn_size_selected);
			((TextView) findViewById(R.id.btnSingle)).setTextColor(Color.parseColor("#FF000000"));
			((TextView) findViewById(R.id.btnSingle)).setBackgroundResource(R.drawable.btn_size);
		}
		
    	if(flid>0){
    		DataRecord mDesignItem;
    		mDesignItem = DesignCatalog.findDesign(flid);
			// The extra line appears only for a design found with a positive extraPrice, e.g.
			// salePrice 25000 plus extraPrice 3000 gives a total of 28000.
			if(mDesignItem!=null&&mDesignItem.extraPrice>0){
				findViewById(R.id.txtPlus).setVisibility(View.VISIBLE);
				findViewById(R.id.txtPricePlus).setVisibility(View.VISIBLE);

				TextView txtDesignPlusPrice = (TextView) findViewById(R.id.txtPricePlus);
				txtDesignPlusPrice.setText(" + "+String.format("%,d",mDesignItem.extraPrice)+"원");
				m_l_total_price += mDesignItem.extraPrice;
			}else{
				findViewById(R.id.txtPlus).setVisibility(View.GONE);
				findViewById(R.id.txtPricePlus).setVisibility(View.GONE);
			}
		}else{
			findViewById(R.id.txtPlus).setVisibility(View.GONE);
			findViewById(R.id.txtPricePlus).setVisibility(View.GONE);
		}
		
    }
    public final void filterFrames() {
    	// Reads the current paper type and size; the caller sets them before calling.
    	int retype=m_nPaperType;
    	String size=m_strSizeType;
    	
    	if(DownloadState.singleFrames.size()==0||DownloadState.matFrames.size()==0) {
    		//need warning
    	}
		ArrayList<ProductDesign> newlist=new ArrayList<ProductDesign>();
		ArrayList<ProductDesign> itemsource=DownloadState.singleFrames;
		if(retype!=0) itemsource=DownloadState.matFrames;
		// Only frames whose size equals the current size string exactly are kept.
		for(ProductDesign f:itemsource) {
			if(f.size.equals(size)) newlist.add(f);
		}
    	// If no frame matches, the method returns with m_arFrames, the adapter and m_fSelPos
    	// unchanged.
    	if(newlist.size()==0) {
    		//no frame selected
    		return;
    	}
		m_arFrames=newlist;
    	
    	//update list
    	m_fSelPos=0;
    	m_strPaperTypes=new String[m_arFrames.size()];
		for(int i=0;i<m_arFrames.size();i++) {
			m_strPaperTypes[i]=m_arFrames.get(i).name;
			// Keeps the current design selected when it appears in the new list, matched by code.
			// With codes [A, B, C] and the current design B, m_fSelPos becomes 1; otherwise it
			// stays 0.
			if(currentDesign!=null&&m_arFrames.get(i).code.equals(currentDesign.code)) {
				//same design, keep original design
				m_fSelPos=i;
			}
		}
		
		if(m_nPaperType==1) {
			m_strSizeNames = PathConstants.matSizeNames;
		} else {
			m_strSizeNames = PathConstants.singleSizeNames;
		}
		
		// The old bitmaps are recycled and a null slot is added for each frame before the adapter
		// is created, because the adapter takes this same vector.
		if(m_arBitmap.size()>0){
    		for(Bitmap bmp : (Vector<Bitmap>)m_arBitmap){
    			if(bmp!=null){
    				bmp.recycle();
    			}
    		}
    		m_arBitmap.clear();
    	}
        for(int i=0;i<m_arFrames.size();i++)m_arBitmap.add(null);
		
		// A new adapter is made for each filter with the current photo, and the gallery then jumps
		// to the kept position.
		mContext =  new PhotoFrameImageAdapter(this,m_arBitmap,photoInfo);
		m_gallery.setAdapter(mContext);
		m_gallery.setSelection(m_fSelPos);
    }
}
