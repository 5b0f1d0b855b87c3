/*
 * Lets the user pan, zoom and rotate one photo inside a fixed frame and saves the result on that
 * photo. onCreate reads the PhotoItem3 and the frame rectangle from the intent and hands them to
 * an ImageTouchView. The buttons change that view's matrix or rotation. Apply converts the view
 * matrix into image, frame and crop rectangles, stores them and the nine matrix values on the
 * photo, and returns the photo as BOOK_FILE with RESULT_OK. Close returns RESULT_CANCELED.
 */
package fenralix.app.ixritra;

import app.model.PhotoItem3;
import app.content.ImageUtils;
import calc.FrameMath;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import fenralix.app.BaseActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;

public class IxriTraPhotoEditActivity extends BaseActivity implements OnClickListener
{
	/**
	 * The crop view holds the same PhotoItem3 object as photoFile. Fields written through
	 * cropView.photo therefore appear in the photo that is returned.
	 */
	public ImageTouchView cropView;
	
	public PhotoItem3		photoFile;
	
	public float			frameWidth = 0;
	public float			frameHeight = 0;
	public float			frameLeft = 0;
	public float			frameTop = 0;
	public int				imageMode = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		String photoTitle;
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ixritra_photo_edit_activity);
		
		photoFile = (PhotoItem3)getIntent().getSerializableExtra("BOOK_FILE");

		// If the file is missing, the screen cancels at once. The return skips all view setup.
		if (!photoFile.isFileAvailable())
		{
			Toast.makeText(IxriTraPhotoEditActivity.this, "원본 사진파일을 찾을수 없습니다.\n사진 바꾸기를 사용하여 새 사진을 추가해 주십시오.", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		frameWidth 	= getIntent().getFloatExtra("FRAME_WIDTH", 0);
		frameHeight	= getIntent().getFloatExtra("FRAME_HEIGHT", 0);
		frameLeft 	= getIntent().getFloatExtra("FRAME_LEFT", 0);
		frameTop 	= getIntent().getFloatExtra("FRAME_TOP", 0);
		imageMode 	= getIntent().getIntExtra("IMAGE_MODE", 0);
		photoTitle = getIntent().getStringExtra("TITLE");
			
			
		cropView = (ImageTouchView)findViewById(R.id.imageView);
		cropView.imageMode = imageMode;
		cropView.frameWidth = frameWidth;
		cropView.frameHeight = frameHeight;
		cropView.frameLeft = frameLeft;
		// Right and bottom are derived from the origin and size. Example: left 10 and width 100
		// give right 110.
		cropView.frameRight = frameLeft + frameWidth;
		cropView.frameTop = frameTop;
		cropView.frameBottom = frameTop + frameHeight;
		// The stored rotation must be set before resetImage, so the image is prepared at that
		// angle.
		cropView.rotateAngle = photoFile.rotation;
		cropView.photo = photoFile;
		cropView.resetImage();
		cropView.needRefit = false;

		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.rotate_btn).setOnClickListener(this);
		findViewById(R.id.zoomin_btn).setOnClickListener(this);
		findViewById(R.id.zoomout_btn).setOnClickListener(this);
		findViewById(R.id.apply_btn).setOnClickListener(this);
		findViewById(R.id.restore_btn).setOnClickListener(this);

		
		
		Button applyBtn = (Button) findViewById(R.id.apply_btn);
		applyBtn.setText("적용");
		
		if(photoTitle != null && !photoTitle.equals("")){
			TextView titleView = (TextView) findViewById(R.id.photo_edit_title);
			titleView.setText(photoTitle);
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.close_btn)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (v.getId() == R.id.rotate_btn)
		{
			// Rotation steps by 90 degrees (a flipped photo the other way, so that it turns the same
			// way on the screen) and wraps past 360, so it stays 0, 90, 180 or 270.
			if ((cropView.rotateAngle += cropView.photo.flipped ? 270 : 90) >= 360)
				cropView.rotateAngle -= 360;
			
			// The old bitmap is recycled and dropped before the photo is reloaded from its path at
			// the new angle.
			Bitmap bitmap = cropView.bitmap;
			if (bitmap != null)
			{
				bitmap.recycle();
				cropView.bitmap = null;
			}
			String path = cropView.photo.path;
			cropView.bitmap = ImageUtils.loadBitmap(800, cropView.rotateAngle, path);
			BitmapDrawable drawable = new BitmapDrawable(cropView.getResources(), cropView.bitmap);
			// The image size is read from the new bitmap before fitToFrame runs, so the fit uses
			// the rotated size.
			cropView.imageWidth = cropView.bitmap.getWidth();
			cropView.imageHeight = cropView.bitmap.getHeight();
			cropView.setImageDrawable(drawable);
			cropView.postInvalidate();
			cropView.fitToFrame();
		}
		else if (v.getId() == R.id.zoomin_btn)
		{
			cropView.setVisibility(View.INVISIBLE);
			// This scales the crop view's own matrix in place, by 1.2 about the view centre. The
			// result of limitMatrix is ignored here.
			Matrix matrix = cropView.currentMatrix;
			matrix.postScale(1.2F, 1.2F, cropView.viewWidth / 2, cropView.viewHeight / 2);
			cropView.limitMatrix(matrix);
			cropView.setImageMatrix(matrix);
			cropView.setVisibility(View.VISIBLE);
		}
		else if (v.getId() == R.id.zoomout_btn)
		{
			cropView.setVisibility(View.INVISIBLE);
			// Starts at 0.8 and creeps toward 1.0 by 0.1 percent per try until limitMatrix
			// accepts. Each pass scales a fresh copy of the current matrix, so only one shrink
			// is applied.
			float scale = 0.8F;
			// keeps shrinking until the matrix fits the frame
			while (true)
			{
				Matrix matrix = new Matrix(cropView.currentMatrix);
				matrix.postScale(scale, scale, cropView.viewWidth / 2, cropView.viewHeight / 2);
				if (cropView.limitMatrix(matrix))
				{
					cropView.currentMatrix.set(matrix);
					cropView.setImageMatrix(cropView.currentMatrix);
					cropView.setVisibility(View.VISIBLE);
					break;
				}
				// Example: going from 0.8 to 1.0 by a factor of 1.001 takes about 224 tries.
				scale *= 1.001F;
			}
		}
		else if (v.getId() == R.id.apply_btn)
		{
			float[] values = new float[9];
			// In an Android Matrix, values[0] and values[4] are the x and y scales, and values[2]
			// and values[5] are the x and y translations.
			cropView.currentMatrix.getValues(values);
			
			float imageWidth = cropView.imageWidth;
			float scaleX = values[0];
			float scaledWidth = imageWidth * scaleX;
			float imageHeight = cropView.imageHeight;
			float scaleY = values[4];
			PhotoItem3 photo = cropView.photo;
			
			float left = cropView.frameLeft;
			float transX = values[2];
			float areaLeft = cropView.areaLeft;
			float areaScale = cropView.areaScale;
			// This maps the image's left edge from view pixels to frame units. Example: transX 60,
			// areaLeft 20, areaScale 2 and frameLeft 10 give (60-20)/2+10 = 30.
			photo.imageLeft = (transX - areaLeft) / areaScale + left;
			
			float top = cropView.frameTop;
			float transY = values[5];
			float areaTop = cropView.areaTop;
			photo.imageTop = FrameMath.toFrame(transY, areaTop, areaScale, top);
			
			float bottom = cropView.frameBottom;
			// The image's bottom and right edges in view pixels are its scaled size plus its
			// translation.
			float imageBottom = imageHeight * scaleY + transY;
			float areaBottom = cropView.areaBottom;
			photo.imageBottom = FrameMath.toFrame(imageBottom, areaBottom, areaScale, bottom);
			
			float right = cropView.frameRight;
			float imageRight = transX + scaledWidth;
			float areaRight = cropView.areaRight;
			photo.imageRight = FrameMath.toFrame(imageRight, areaRight, areaScale, right);
			
			float frameViewLeft = cropView.frameViewLeft;
			photo.frameLeft = FrameMath.toFrame(frameViewLeft, areaLeft, areaScale, left);
			float frameViewTop = cropView.frameViewTop;
			photo.frameTop = FrameMath.toFrame(frameViewTop, areaTop, areaScale, top);
			float frameViewBottom = cropView.frameViewBottom;
			photo.frameBottom = ViewUtils.scaledOffset(areaBottom, frameViewBottom, areaScale, bottom);
			float frameViewRight = cropView.frameViewRight;
			photo.frameRight = ViewUtils.scaledOffset(areaRight, frameViewRight, areaScale, right);
			
			// The crop edges map the frame's view edges back into bitmap pixels. Example:
			// frameViewLeft 100, transX 60 and scaleX 2 give cropLeft 20.
			photo.cropLeft = (frameViewLeft - transX) / scaleX;
			photo.cropTop = (frameViewTop - transY) / scaleY;
			photo.cropRight = ViewUtils.scaledOffset(imageRight, frameViewRight, scaleX, imageWidth);
			photo.cropBottom = ViewUtils.scaledOffset(imageBottom, frameViewBottom, scaleY, imageHeight);
			
			Log.e("ImageTouchView", "Image Width =" + cropView.imageWidth);
			Log.e("ImageTouchView", "Image Height =" + cropView.imageHeight);
			
			StringBuilder log = new StringBuilder("mCropLeft=");
			log = ViewUtils.appendAndLog(log, photo.cropLeft, "ImageTouchView", "mCropTop=");
			log = ViewUtils.appendAndLog(log, photo.cropTop, "ImageTouchView", "mCropRight=");
			log = ViewUtils.appendAndLog(log, photo.cropRight, "ImageTouchView", "mCropBottom=");
			log = ViewUtils.appendAndLog(log, photo.cropBottom, "ImageTouchView", "mFrameLeft=");
			log = ViewUtils.appendAndLog(log, photo.frameLeft, "ImageTouchView", "mFrameTop=");
			log = ViewUtils.appendAndLog(log, photo.frameTop, "ImageTouchView", "mFrameRight=");
			log = ViewUtils.appendAndLog(log, photo.frameRight, "ImageTouchView", "mFrameBottom=");
			log = ViewUtils.appendAndLog(log, photo.frameBottom, "ImageTouchView", "mImageLeft=");
			log = ViewUtils.appendAndLog(log, photo.imageLeft, "ImageTouchView", "mImageTop=");
			log = ViewUtils.appendAndLog(log, photo.imageTop, "ImageTouchView", "mImageRight=");
			log = ViewUtils.appendAndLog(log, photo.imageRight, "ImageTouchView", "mImageBottom=");
			Log.e("ImageTouchView", log.append(photo.imageBottom).toString());
			
			// The rotation and all nine matrix values are saved, and adjusted is set. The cover
			// screen clears adjusted and the crop fields when the theme changes.
			photo.rotation = cropView.rotateAngle;
			for (int i = 0; i < 9; i++)
			{
				photo.matrixValues[i] = values[i];
			}
			photo.adjusted = true;
			
			Intent intent = new Intent();
			intent.putExtra("BOOK_FILE", photoFile);
			setResult(RESULT_OK, intent);
			finish();
		}
		else if (v.getId() == R.id.restore_btn)
		{
			// Restore goes back to the photo's saved rotation, then rebuilds and refits the image.
			cropView.rotateAngle = cropView.photo.rotation;
			cropView.resetImage();
			cropView.fitToFrame();
		}
	}

}
