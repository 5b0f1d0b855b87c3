/*
 * Lets the user pick one of the designs held in undoStates and apply it to the first page of the
 * shared book before the pages are synchronized. The book and its page list live in static fields
 * shared with other screens. onCreate starts PageSyncTask mode 1, guide-step callbacks move the
 * highlighted dot, and the apply button rebuilds page 0 from the chosen entry. The rebuild keeps
 * only the last photo, pads the page with empty slots to match the new frames, writes the book
 * title into the matching text box and recomputes the photo's crop around its detected regions.
 * PageSyncTask mode 2 runs afterwards.
 */
package fenralix.app.airophotobook;

import com.nostra13.universalimageloader.core.ImageLoader;
import fenralix.app.R;
import googleRequest.CursorValues;

import app.model.PhotoItem3;
import app.model.SelectedItem;
import model.SelectionStore;
import app.model.AutoEditRect;
import app.model.ElementRegion;

import app.instagram.ActivityTask;

import app.upload.ConfirmDialog;

import app.content.GuideStepListener;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.Vector;

import app.ixritra.task.PageSyncTask;

import fenralix.app.PortraitTask;
import fenralix.app.FenralixEdgeActivity;
import fenralix.app.newcalendar.CalendarListener;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotobook.IxriTraDesignUpdateActivity;
import fenralix.app.newphotobook.PhotoText;
import fenralix.app.newphotobook.IxriTraPage;
import fenralix.app.newphotobook.PageFrame;
import fenralix.app.photocard.DialogDismissListener;
import fenralix.app.dicabook.BackgroundItem;

public class AiroPortraitEditActivity extends FenralixEdgeActivity implements View.OnClickListener, GuideStepListener {
   public LinearLayout bottomBar;
   public int selectedIndex;
   public ViewFlipper viewFlipper;
   /**
    * The shared book's page list; index 0 is the page rebuilt on apply.
    */
   public static Vector sharedPages;
   /**
    * Passed to IxriTraDesignUpdateActivity through its static field before that screen is
    * launched.
    */
   public static IxriTra sharedBook;
   /**
    * Five indicator dots; onStepChanged lights the one that matches the current step.
    */
   public final int[] thumbnailIds;
   /**
    * Registered during construction, which meets the AndroidX rule that launchers be registered
    * before the activity is started; results go to ResultCallback mode 20.
    */
   public final ActivityResultLauncher designLauncher;
   /**
    * Design, option and background for each step: step n uses entry n - 1, and step 0 has no
    * entry.
    */
   public ArrayList undoStates;
   public ArrayList imageList;
   public ArrayList pageList;
   public ArrayList photoList;
   public final ArrayList stickerList;
   public final PortraitTask portraitTask;
   public final CalendarListener dismissCallback;
   /** 사진 불러오기 (UIL) */
   public final ImageLoader settings;

   public AiroPortraitEditActivity() {
      this.settings = ImageLoader.getInstance();
      this.helper = new PortraitTask(this, 0);
      this.backHandler = new ActivityTask(this, 4);
      this.pageList = new ArrayList();
      this.photoList = new ArrayList();
      this.stickerList = new ArrayList();
      this.thumbnailIds = new int[]{R.id.id_7f0a02e9, R.id.id_7f0a02ea, R.id.id_7f0a02eb, R.id.id_7f0a02ec, R.id.id_7f0a02ed};
      this.selectedIndex = 0;
      this.designLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 20));
      this.portraitTask = new PortraitTask(this, 1);
      this.dismissCallback = new CalendarListener(this, 23);
   }

   @Override
   public final void onStepChanged(int index) {
      // Only an index from 0 to 4 updates selectedIndex; any other value turns every dot off and
      // keeps the old selection.
      for(int i = 0; i < this.thumbnailIds.length; ++i) {
         if (i == index) {
            ((ImageView)this.findViewById(this.thumbnailIds[i])).setImageResource(R.drawable.airo_dot_on);
            this.selectedIndex = index;
         } else {
            ((ImageView)this.findViewById(this.thumbnailIds[i])).setImageResource(R.drawable.airo_dot_off);
         }
      }

   }

   @Override
   public final void onBackPressed() {
      // The back key only opens this confirmation; DialogDismissListener mode 25, attached right
      // after show, handles the choice.
      Dialog dialog = new ConfirmDialog(this, "편집을 취소하고 메인으로\n이동하시겠습니까?", "예", "아니오");
      dialog.show();
      dialog.setOnDismissListener(new DialogDismissListener(this, 25));
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      // The on-screen back control goes through the same confirmation as the system back key.
      if (id == R.id.id_7f0a02f0) {
         this.onBackPressed();
      } else if (id == R.id.id_7f0a08e1) {
         Intent intent = new Intent(this, IxriTraDesignUpdateActivity.class);
         // The shared book goes over through a static field before launch, together with the
         // "fromairo" extra.
         IxriTraDesignUpdateActivity.ixriTra = sharedBook;
         intent.putExtra("fromairo", true);
         this.designLauncher.launch(intent);
      } else if (id == R.id.id_7f0a0997) {
         // Step 0 keeps the current first page unchanged; any other step rebuilds it from
         // undoStates at selectedIndex - 1, so step 2 uses entry 1. PageSyncTask mode 2 runs in
         // both cases.
         if (this.selectedIndex != 0) {
            // Removes entries from the front until one is left, so the last item survives: [a, b,
            // c] becomes [c], and an empty list stays empty.
            while(((ArrayList)sharedBook.pageItems.get(0)).size() > 1) {
               ((ArrayList)sharedBook.pageItems.get(0)).remove(0);
            }

            while(((IxriTraPage)sharedPages.get(0)).photos.size() > 1) {
               ((IxriTraPage)sharedPages.get(0)).photos.remove(0);
            }

            ((IxriTraPage)sharedPages.get(0)).setDesign(((BackgroundItem)this.undoStates.get(this.selectedIndex - 1)).design, ((BackgroundItem)this.undoStates.get(this.selectedIndex - 1)).designOption);
            ((IxriTraPage)sharedPages.get(0)).setBackground(((BackgroundItem)this.undoStates.get(this.selectedIndex - 1)).background);

            // The first text box styled "book_textbox_seneca" gets the book title, and the break
            // leaves any later match untouched.
            for(int i = 0; i < ((IxriTraPage)sharedPages.get(0)).texts.size(); ++i) {
               if (((PhotoText)((IxriTraPage)sharedPages.get(0)).texts.get(i)).styleName.equals("book_textbox_seneca")) {
                  ((PhotoText)((IxriTraPage)sharedPages.get(0)).texts.get(i)).text = sharedBook.title;
                  break;
               }
            }

            // Inserts frames.size() - 1 nulls at the front of both lists, so the kept photo sits
            // in the last frame slot and the others start empty: with four frames, [c] becomes
            // [null, null, null, c].
            for(int i = 0; i < ((IxriTraPage)sharedPages.get(0)).frames.size() - 1; ++i) {
               ((ArrayList)sharedBook.pageItems.get(0)).add(0, null);
               ((IxriTraPage)sharedPages.get(0)).photos.add(0, null);
            }

            // Only the first selection for page 0 is updated, and it is set to frames.size() - 1,
            // the number of empty slots just inserted.
            for(int i = 0; i < SelectionStore.items.size(); ++i) {
               SelectedItem selectedItem = (SelectedItem)SelectionStore.items.get(i);
               if (selectedItem.page == 0) {
                  selectedItem.frameCount = ((IxriTraPage)sharedPages.get(0)).frames.size() - 1;
                  break;
               }
            }

            IxriTraPage page = (IxriTraPage)sharedPages.get(0);

            // After the padding only the last slot can hold a photo, and its index i matches its
            // frame's index in page.frames.
            for(int i = 0; i < page.photos.size(); ++i) {
               PhotoItem3 photo = (PhotoItem3)page.photos.get(i);
               if (photo != null) {
                  String path = photo.path;
                  if (path != null && !path.isEmpty()) {
                     int width;
                     int height;
                     // Rotations of 90 or 270 degrees swap the sides, so a 4000 x 3000 photo
                     // turned 90 degrees is measured as 3000 x 4000.
                     if (photo.rotation % 180 == 0) {
                        width = photo.width;
                        height = photo.height;
                     } else {
                        width = photo.height;
                        height = photo.width;
                     }

                     AutoEditRect editRect = photo.autoEditRect;
                     float imageWidth = width;
                     // The image size is stored on autoEditRect even when there are no regions; in
                     // that case the photo's placement stays as it was.
                     editRect.imageWidth = imageWidth;
                     float imageHeight = height;
                     editRect.imageHeight = imageHeight;
                     if (editRect.regions.size() > 0) {
                        float sumX = 0.0F;
                        float sumY = 0.0F;

                        for(int j = 0; j < photo.autoEditRect.regions.size(); ++j) {
                           ElementRegion region = (ElementRegion)photo.autoEditRect.regions.get(j);
                           // Each region adds its center point, and dividing the sums by the
                           // region count gives the mean center.
                           sumX += region.width / 2.0F + region.x;
                           sumY += region.height / 2.0F + region.y;
                        }

                        // Center of the detected regions, used to place the crop window.
                        float centerX = sumX / photo.autoEditRect.regions.size();
                        float centerY = sumY / photo.autoEditRect.regions.size();
                        PageFrame frame = (PageFrame)page.frames.get(i);
                        float frameWidth = frame.width;
                        float frameHeight = frame.height;
                        float frameRatio = frameWidth / frameHeight;
                        float scale;
                        // When the frame is narrower than the image, the crop uses the full height
                        // and a width of frameRatio * imageHeight centered on centerX; otherwise
                        // it uses the full width and a height of imageWidth / frameRatio centered
                        // on centerY.
                        if (frameRatio < imageWidth / imageHeight) {
                           AutoEditRect rect = photo.autoEditRect;
                           rect.top = 0.0F;
                           rect.bottom = imageHeight;
                           float cropWidth = frameRatio * imageHeight;
                           float left = centerX - cropWidth / 2.0F;
                           rect.left = left;
                           float right = rect.right = left + cropWidth;
                           // Clamping shifts the window back inside the image without shrinking
                           // it. With imageWidth 4000, cropWidth 1500 and centerX 3800, left 3050
                           // gives right 4550, so the window becomes 2500 to 4000.
                           if (left < 0.0F) {
                              rect.left = 0.0F;
                              rect.right = cropWidth;
                           } else if (right > imageWidth) {
                              rect.right = imageWidth;
                              rect.left = imageWidth - cropWidth;
                           }

                           // scale is the number of image pixels per frame unit along the side
                           // that fills the frame.
                           scale = imageHeight / frameHeight;
                        } else {
                           AutoEditRect rect = photo.autoEditRect;
                           rect.left = 0.0F;
                           rect.right = imageWidth;
                           float cropHeight = imageWidth / frameRatio;
                           float top = centerY - cropHeight / 2.0F;
                           rect.top = top;
                           float bottom = rect.bottom = top + cropHeight;
                           // A 3000 x 4000 image in a 300 x 200 frame gives cropHeight 3000 / 1.5
                           // = 2000 and scale 3000 / 300 = 10; a centerY of 500 gives top -500,
                           // which is clamped to a window of 0 to 2000.
                           if (top < 0.0F) {
                              rect.top = 0.0F;
                              rect.bottom = cropHeight;
                           } else if (bottom > imageHeight) {
                              rect.bottom = imageHeight;
                              rect.top = imageHeight - cropHeight;
                           }

                           scale = imageWidth / frameWidth;
                        }

                        // Offsets the photo so the crop's top-left corner lands on the frame's
                        // top-left. In the example above, a crop top of 0 gives photo.top =
                        // frame.y, while a crop top of 2000 would give frame.y - 200.
                        photo.left = frame.x - photo.autoEditRect.left / scale;
                        photo.top = frame.y - photo.autoEditRect.top / scale;
                        float frameBottom = frame.y + frame.height;
                        // The far edges come from CursorValues.scaledEdge, which receives the full
                        // image size, the crop edge, the scale and the frame's bottom or right
                        // edge.
                        photo.bottom = CursorValues.scaledEdge(imageHeight, photo.autoEditRect.bottom, scale, frameBottom);
                        float frameRight = frame.x + frame.width;
                        photo.right = CursorValues.scaledEdge(imageWidth, photo.autoEditRect.right, scale, frameRight);
                        // Marks the placement as derived from the detected regions.
                        photo.autoEdited = true;
                        page.photos.set(i, photo);
                     }
                  }
               }
            }
         }

         (new PageSyncTask(this, 2)).execute(new Void[0]);
      }

   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The layout is set before PageSyncTask mode 1 starts, and the apply button later runs the
      // same task in mode 2.
      this.setContentView(R.layout.activity_airo_portrait_edit);
      (new PageSyncTask(this, 1)).execute(new Void[0]);
   }
}
