/*
 * Drives the screen that builds a photobook automatically. onCreate starts a looping background
 * animation, sends an immediate progressHandler message, creates a BookData loader and starts
 * IxritraLoadTask mode 0. When the confirm button is pressed with a valid title, the activity
 * stores the title, swaps the visible panels, resets the circle progress and starts
 * IxritraLoadTask mode 3, then schedules delayed messages on two ProgressHandlers. Static
 * accessors and public fields expose the activity state to outside code, and regroupPages
 * rebalances pageGroups.
 */
package fenralix.app.airophotobook;

import app.upload.CancelConfirmDialog;

import app.callback.InputLengthFilter;

import app.content.BookUtils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fenralix.app.R;
import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.BookData;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.utils.CircleProgressbar;
import fenralix.app.ViewUtils;

import app.ixritra.task.ProgressHandler;
import app.ixritra.task.ActivityDismissListener;
import app.ixritra.task.IxritraLoadTask;

import app.dialog.BookConfigLoader;

import face.FaceDetector;
import face.FaceDetectorBuilder;

public class AiroMakeIxritraActivity extends FenralixBaseActivity implements View.OnClickListener {
   public static final int INITIAL_VALUE = 0;
   /**
    * Created in onCreate from the product code and 1, before the first load task starts.
    */
   public BookData bookLoader;
   public String title;
   public int pageIndex;
   public int product;
   public int maxPages;
   /**
    * Reset to false each time onClick starts the mode-3 load task.
    */
   public boolean busy = false;
   /**
    * Set as the first step of onDestroy and read through checkDestroyed, so later callbacks can
    * tell the activity is being torn down.
    */
   public boolean destroyed = false;
   public ImageView backgroundImage;
   public CircleProgressbar progressBar;
   public LinearLayout photoGrid;
   public FaceDetector loadingOverlay;
   public IxriTra ixriTra;
   public BookConfigLoader photoLoader;
   /**
    * A list of ArrayList groups; regroupPages moves entries out of any group after startIndex so
    * that it ends with at most five.
    */
   public final ArrayList pageGroups = new ArrayList();
   public final ArrayList pages = new ArrayList();
   public AnimationDrawable loadingAnimation;
   public final ArrayList thumbnails = new ArrayList();
   public int selectedIndex = -1;
   public final int[] pageViewIds;
   /**
    * These four views are hidden once a valid title is confirmed.
    */
   public final int[] hiddenViewIds;
   public DesignInfo bookState;

   public AiroMakeIxritraActivity() {
      this.pageViewIds = new int[]{R.id.id_7f0a0320, R.id.id_7f0a0321, R.id.id_7f0a0322, R.id.id_7f0a0323};
      this.hiddenViewIds = new int[]{R.id.id_7f0a0582, R.id.id_7f0a0583, R.id.id_7f0a0584, R.id.id_7f0a0585};
      this.bookState = new DesignInfo();
   }

   public static ArrayList getPendingItems(AiroMakeIxritraActivity activity) {
      return activity.pendingItems;
   }

   public static FaceDetector getLoadingDialog(AiroMakeIxritraActivity activity) {
      return activity.loadingOverlay;
   }

   public static boolean checkDestroyed(AiroMakeIxritraActivity activity) {
      return activity.destroyed;
   }

   public static int getProduct(AiroMakeIxritraActivity activity) {
      return activity.product;
   }

   // Shifts entries from groups holding more than five into earlier groups after the given index.
   public static void regroupPages(AiroMakeIxritraActivity activity, int startIndex) {
      // Walks from the last group to the first, so a group that receives entries is visited after
      // the group that gave them.
      for(int group = activity.pageGroups.size() - 1; group >= 0; --group) {
         if (group > startIndex && ((ArrayList)activity.pageGroups.get(group)).size() > 5 && group != 0) {
            // Before the split, group startIndex+1 absorbs all of group startIndex+2, each later
            // group up to group-1 moves down one slot, and group-1 ends up empty. This happens
            // only when group-1 > startIndex+1.
            for(int target = 0; target < group - 1; ++target) {
               if (target > startIndex) {
                  for(int item = 0; item < ((ArrayList)activity.pageGroups.get(target + 1)).size(); ++item) {
                     ((ArrayList)activity.pageGroups.get(target)).add(((ArrayList)activity.pageGroups.get(target + 1)).get(item));
                  }

                  ((ArrayList)activity.pageGroups.get(target + 1)).clear();
               }
            }

            // The excess over five moves to the previous group, except that an excess of exactly
            // one splits the group in half: 8 moves 3 and keeps 5, 7 moves 2 and keeps 5, and 6
            // moves 3 and keeps 3.
            int moveCount = ((ArrayList)activity.pageGroups.get(group)).size() - 5;
            if (moveCount == 1) {
               moveCount = ((ArrayList)activity.pageGroups.get(group)).size() / 2;
            }

            // Entries are taken from the front of the group and appended to the previous one, so
            // their relative order carries across the boundary.
            for(int moved = 0; moved < moveCount; ++moved) {
               ((ArrayList)activity.pageGroups.get(group - 1)).add(((ArrayList)activity.pageGroups.get(group)).get(0));
               ((ArrayList)activity.pageGroups.get(group)).remove(0);
            }
         }
      }

   }

   public final ArrayList pendingItems = new ArrayList();
   /**
    * Three handlers bound to this activity, told apart by mode 0, 1 and 2; onCreate and onClick
    * send messages to progressHandler and timerHandler.
    */
   public final ProgressHandler progressHandler = new ProgressHandler(this, 0);
   public final ProgressHandler timerHandler = new ProgressHandler(this, 1);
   public final ProgressHandler retryHandler = new ProgressHandler(this, 2);

   @Override
   public final void onBackPressed() {
      Dialog dialog = new CancelConfirmDialog(this, "포토북 만들기를 취소하고\n메인으로 이동하시겠습니까?");
      dialog.setOnDismissListener(new ActivityDismissListener(this, 1));
      dialog.show();
   }

   @Override
   public void onClick(View view) {
      if (view.getId() == R.id.id_7f0a09d2) {
         // The title checks run in order: emptiness first, then a length above 25 as measured by
         // ViewUtils.getTextLength. Either failure shows a toast and leaves the screen unchanged.
         if (((EditText)this.findViewById(R.id.id_7f0a0283)).getText().toString().isEmpty()) {
            Toast.makeText(this, "포토북의 제목을 입력해주세요.", Toast.LENGTH_SHORT).show();
         } else if (ViewUtils.getTextLength((EditText)this.findViewById(R.id.id_7f0a0283)) > 25) {
            Toast.makeText(this, "최대 한글 25자/50byte까지 입력가능합니다.", Toast.LENGTH_SHORT).show();
         } else {
            this.title = ((EditText)this.findViewById(R.id.id_7f0a0283)).getText().toString();

            for(int i = 0; i < this.hiddenViewIds.length; ++i) {
               this.findViewById(this.hiddenViewIds[i]).setVisibility(View.GONE);
            }

            ((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(((EditText)this.findViewById(R.id.id_7f0a0283)).getWindowToken(), 0);
            // The progress panels replace the title panel, and the circle progress starts again at
            // 0 for the mode-3 load.
            this.findViewById(R.id.id_7f0a0504).setVisibility(View.VISIBLE);
            this.findViewById(R.id.id_7f0a05e9).setVisibility(View.GONE);
            this.findViewById(R.id.id_7f0a0503).setVisibility(View.VISIBLE);
            this.progressBar.setPercent(0);
            ((ImageView)this.findViewById(R.id.id_7f0a032f)).setBackgroundColor(Color.parseColor("#35365A"));
            ((ImageView)this.findViewById(R.id.id_7f0a032f)).setImageResource(R.drawable.drawable_7f08007b);
            ((TextView)this.findViewById(R.id.id_7f0a0895)).setText("아이로가 제목에 어울리는 배경을\n그려 넣고 있습니다.");
            ((ImageView)this.findViewById(R.id.id_7f0a0311)).setImageResource(R.drawable.drawable_7f080605);
            ((TextView)this.findViewById(R.id.id_7f0a092a)).setText("완료될 때까지 앱을 종료하거나\n네트워크를 중단하지 마십시오");
            (new IxritraLoadTask(this, 3)).execute(new Void[0]);
            // busy is cleared after the task has been started, and both handlers get their first
            // message 2000 ms later.
            this.busy = false;
            this.timerHandler.sendEmptyMessageDelayed(0, 2000L);
            this.progressHandler.sendEmptyMessageDelayed(0, 2000L);
         }
      }

   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_airo_make_ixritra);
      // Product is 3 when the launching intent carries no "Product" extra.
      this.product = this.getIntent().getIntExtra("Product", 3);
      FaceDetectorBuilder builder = new FaceDetectorBuilder(this);
      // The overlay is built with enabled set to false and both modes set to 0, and
      // getLoadingDialog returns it.
      builder.enabled = false;
      builder.setPrimaryMode(0);
      builder.setSecondaryMode(0);
      this.loadingOverlay = builder.build();
      this.backgroundImage = (ImageView)this.findViewById(R.id.id_7f0a032f);
      this.photoGrid = (LinearLayout)this.findViewById(R.id.photo_grid_layout);
      this.progressBar = (CircleProgressbar)this.findViewById(R.id.id_7f0a01f1);
      InputLengthFilter lengthFilter = new InputLengthFilter(7);
      ((EditText)this.findViewById(R.id.id_7f0a0283)).setFilters(new InputFilter[]{lengthFilter});
      this.findViewById(R.id.id_7f0a09d2).setOnClickListener(this);
      int width = this.getWindowManager().getDefaultDisplay().getWidth();
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.photoGrid.getLayoutParams();
      // The row height is a quarter of the screen width minus 50 dp. If toPixels returns 150 on a
      // 1080-pixel screen, the height is (1080 - 150) / 4 = 232 with integer division.
      layoutParams.height = (width - BookUtils.toPixels(this, 50.0F)) / 4;
      this.photoGrid.setLayoutParams(layoutParams);
      this.backgroundImage.setBackgroundResource(R.drawable.drawable_7f08007a);
      // The cast requires the drawable resource to be an animation list, and setOneShot(false)
      // makes it loop until onClick replaces the background with a plain color.
      this.loadingAnimation = (AnimationDrawable)this.backgroundImage.getBackground();
      this.loadingAnimation.setOneShot(false);
      this.loadingAnimation.start();
      this.findViewById(R.id.id_7f0a0504).setVisibility(View.VISIBLE);
      this.findViewById(R.id.id_7f0a05e9).setVisibility(View.GONE);
      this.findViewById(R.id.id_7f0a0535).setVisibility(View.GONE);
      // The first progress message is sent at once, whereas onClick delays it by 2000 ms.
      this.progressHandler.sendEmptyMessage(0);
      // bookLoader is assigned before the mode-0 load task is started, so it is already set when
      // that task runs.
      this.bookLoader = new BookData(this.product, 1, this);
      (new IxritraLoadTask(this, 0)).execute(new Void[0]);
   }

   @Override
   public final void onDestroy() {
      // The flag is set before super.onDestroy, so anything that checks it during teardown already
      // sees true.
      this.destroyed = true;
      super.onDestroy();
   }
}
