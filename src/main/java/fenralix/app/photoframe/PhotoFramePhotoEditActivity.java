/*
 * Lets the user place one photo inside a frame by rotating, zooming and moving it, then turns the
 * view's matrix into crop and inset values that are returned to the caller. onCreate reads the
 * PHOTO_FILE and FRAME_INFO extras and wires every button to onClick. If the source file is
 * missing, it closes with RESULT_CANCELED. onClick works on the state held by
 * PhotoFrameImageTouchView: its matrix, rotation, bitmaps and frame geometry. Save packs that
 * state into a result intent. onDestroy releases the view's source bitmap.
 */
package fenralix.app.photoframe;

import android.app.Activity;
import app.model.MediaFile;
import app.model.ProductDesign;
import model.FrameInfo;

import app.content.ImageUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.newcalendar.newcalendar_s8.IxriTraHandler;
import fenralix.app.ViewUtils;

import fileutils.FileUtils;

import util.MathUtils;

public class PhotoFramePhotoEditActivity extends FenralixBaseActivity implements View.OnClickListener{
	/**
	 * Handler built with this activity; onCreate sends it message 0 after a 100 ms delay.
	 */
	public final IxriTraHandler mHandler = new IxriTraHandler(this,22);
	/**
	 * Photo received in the PHOTO_FILE extra; on save this same field goes back under PHOTO_FILE
	 * in the result intent.
	 */
	public MediaFile photoInfo;
	public FrameInfo frameInfo;
	public PhotoFrameImageTouchView imageView;
	@Override
 	public void onClick(View v) {

		// Close sets no result intent, so the caller's onActivityResult, which acts only on
		// RESULT_OK, ignores this edit.
		if(v.getId()==R.id.btnPhotoClose){//취소버튼
			setResult(Activity.RESULT_CANCELED);
			finish();
		}else if(v.getId()==R.id.btnLotate){//회전버튼 
			// Rotation moves by 90 degrees and wraps at 360, so it cycles 0, 90, 180, 270, 0.
			imageView.rotationDegree += 90;
			if(imageView.rotationDegree==360)
				imageView.rotationDegree = 0;
			// The old display bitmap is recycled and cleared before the rotated copy is decoded
			// again from the photo path, so its pixels are freed first.
			Bitmap bitmap = imageView.displayBitmap;
			if(bitmap!=null){
				bitmap.recycle();
				imageView.displayBitmap = null;
			}
			imageView.displayBitmap = ImageUtils.loadRotated(800, imageView.rotationDegree, imageView.photoInfo.path);
			BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), imageView.displayBitmap);
			// Width and height are read again from the new bitmap because a 90 degree turn swaps
			// them, and they are set before fitImage is called.
			imageView.imageWidth = imageView.displayBitmap.getWidth();
			imageView.imageHeight = imageView.displayBitmap.getHeight();
			imageView.setImageDrawable(drawable);
			imageView.postInvalidate();
			imageView.fitImage();
		}else if(v.getId()==R.id.btnZoomIn){//Touch ZoomIn
			// The view is hidden while its matrix is scaled by 1.2 around the view centre, then
			// shown again; unlike zoom out, the result of adjustMatrix is not checked here.
			imageView.setVisibility(View.INVISIBLE);
			Matrix matrix = imageView.matrix;
			matrix.postScale(1.2F, 1.2F, imageView.viewWidth/2, imageView.viewHeight/2);
			imageView.adjustMatrix(matrix);
			imageView.setImageMatrix(matrix);
			imageView.setVisibility(View.VISIBLE);
		}else if(v.getId()==R.id.btnZoomOut){//Touch ZoomOut
			imageView.setVisibility(View.INVISIBLE);
			// shrink step by step until the matrix is accepted
			float scale = 0.8F;
			// Each pass scales a fresh copy of the current matrix, and the factor creeps toward 1
			// by 0.1 percent per pass, so only one shrink is applied. The loop exits when
			// adjustMatrix accepts a matrix.
			while(true){
				// A copy is scaled so that a rejected try leaves the view's matrix untouched.
				// Starting at 0.8, the factor reaches 1.0 after about 224 passes, since 0.8 ×
				// 1.001^224 ≈ 1.0006.
				Matrix matrix = new Matrix(imageView.matrix);
				matrix.postScale(scale, scale, imageView.viewWidth/2, imageView.viewHeight/2);
				if(imageView.adjustMatrix(matrix)){
					imageView.matrix.set(matrix);
					imageView.setImageMatrix(imageView.matrix);
					imageView.setVisibility(View.VISIBLE);
					return;
				}
				scale *= 1.001F;
			}
		}else if(v.getId()==R.id.btnSave){//적용버튼
			
			// The nine matrix values hold the scale and translation; rw and rh are the displayed
			// image size, e.g. an 800 px wide image at scale 0.5 gives rw 400.
			float offst[] = new float[9];
			imageView.matrix.getValues(offst);
			float rw = imageView.imageWidth * offst[Matrix.MSCALE_X];
			float rh = imageView.imageHeight * offst[Matrix.MSCALE_Y];
			
			// Crop edges map screen positions back to frame coordinates: subtract the frame edge,
			// divide by frameScale, add the offset. With MTRANS_X 120, frameLeft 100, frameScale 2
			// and offsetLeft 10, cropLeft is 20 / 2 + 10 = 20.
			imageView.photoInfo.cropLeft = ((float)(offst[Matrix.MTRANS_X]-imageView.frameLeft)/(float)imageView.frameScale)+imageView.offsetLeft;
			imageView.photoInfo.cropTop = MathUtils.offsetScaled(offst[Matrix.MTRANS_Y],imageView.frameTop,imageView.frameScale,imageView.offsetTop);
			imageView.photoInfo.cropBottom = MathUtils.offsetScaled((offst[Matrix.MTRANS_Y]+rh),imageView.frameBottom,imageView.frameScale,imageView.offsetBottom);
			imageView.photoInfo.cropRight = MathUtils.offsetScaled((offst[Matrix.MTRANS_X]+rw),imageView.frameRight,imageView.frameScale,imageView.offsetRight);
			// Insets go the other way, into image pixels: the inner edge minus the translation,
			// divided by the scale. With innerLeft 150, MTRANS_X 120 and scale 0.5, insetLeft is
			// 60.
			imageView.photoInfo.insetLeft = ((float)((imageView.innerLeft)-offst[Matrix.MTRANS_X])/offst[Matrix.MSCALE_X]);
			imageView.photoInfo.insetTop = ((float)((imageView.innerTop)-offst[Matrix.MTRANS_Y])/offst[Matrix.MSCALE_Y]);
			imageView.photoInfo.insetRight = ViewUtils.edgeInset((offst[Matrix.MTRANS_X]+rw),imageView.innerRight,offst[Matrix.MSCALE_X],imageView.imageWidth);
			imageView.photoInfo.insetBottom = ViewUtils.edgeInset((offst[Matrix.MTRANS_Y]+rh),imageView.innerBottom,offst[Matrix.MSCALE_Y],imageView.imageHeight);
			// Rotation, all nine raw matrix values and the edited flag are stored next to the crop
			// and inset values.
			imageView.photoInfo.rotation = imageView.rotationDegree;
			for(int i=0;i<9;i++)
			imageView.photoInfo.matrixValues[i] = offst[i];
			imageView.photoInfo.edited =true;
			
			// The select screen reads PHOTO_FILE from this intent under its request code 10.
			Intent intent = new Intent();
			intent.putExtra("PHOTO_FILE", photoInfo);		
			setResult(RESULT_OK, intent);
			finish();
		}else if(v.getId()==R.id.btnOriginImg){
			// Restore takes the rotation saved on the photo, not 0, before rebuilding and
			// refitting the image.
			imageView.rotationDegree = imageView.photoInfo.rotation;
			imageView.restoreOriginal();
			imageView.fitImage();
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_frame_photo_edit);
        
        // Both extras must be present: photoInfo.path is read at once and the FRAME_INFO design is
        // wrapped in a FrameInfo.
        photoInfo =  (MediaFile) getIntent().getSerializableExtra("PHOTO_FILE");	        
        frameInfo =  new FrameInfo((ProductDesign) getIntent().getSerializableExtra("FRAME_INFO"));
        // A missing source file shows "original photo file not found" and ends the screen before
        // imageView is assigned, so onDestroy may see a null imageView.
        if(!FileUtils.exists(new File(photoInfo.path))){
			Toast.makeText(this, "원본 사진파일을 찾을수 없습니다.",Toast.LENGTH_SHORT).show();
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
        String strTitle = getIntent().getStringExtra("TITLE");
       
        imageView = (PhotoFrameImageTouchView) findViewById(R.id.imgViewTouch);
	
		// Message 0 reaches the handler 100 ms after the layout and imageView are set.
		mHandler.sendEmptyMessageDelayed(0,100);

  		findViewById(R.id.btnPhotoClose).setOnClickListener(this);
  		findViewById(R.id.btnLotate).setOnClickListener(this);  
  		findViewById(R.id.btnZoomIn).setOnClickListener(this);
  		findViewById(R.id.btnZoomOut).setOnClickListener(this);  
  		findViewById(R.id.btnSave).setOnClickListener(this);
  		findViewById(R.id.btnOriginImg).setOnClickListener(this);
  		
		((Button)findViewById(R.id.btnSave)).setText("적용");
  		// The title changes only for a non-null, non-empty TITLE extra; otherwise the layout's
  		// text stays.
  		if(strTitle!=null&&!strTitle.equals("")){
			((TextView)findViewById(R.id.txtTitle)).setText(strTitle);
  		}
  		
	}
	@Override
	public final void	onDestroy(){
    	super.onDestroy();
    	// Guards against the early finish in onCreate, where imageView was never found.
    	if(imageView!=null){
        	if(imageView.sourceBitmap!=null){
        		imageView.sourceBitmap.recycle();
        		imageView.sourceBitmap = null;
        	}
    	}
    	
    }
}
