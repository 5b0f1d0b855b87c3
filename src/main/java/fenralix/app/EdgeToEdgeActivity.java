/*
 * A lighter base activity than BaseActivity. onCreate makes sure the application instance is
 * obtained, creates the loader dialog and keeps the screen on, and both setContentView overloads
 * install window-inset handling on API 35 and above. onDestroy releases the decor view and cannot
 * be overridden.
 */
package fenralix.app;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.instagram.ActivityTask;
import app.upload.ProgressDialog;
import app.network.ApiClient;


/**
 * EdgeToEdgeActivity - edge-to-edge 인셋 처리를 하는 Activity의 베이스
 */
public abstract class EdgeToEdgeActivity extends AppCompatActivity {

    public ProgressDialog loader;
    public DisplayImageOptions displayOptions;
    public PortraitTask helper;
    public ActivityTask backHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called only so the application instance is obtained; the result is not stored.
        MainApplication.getInstance();

        // 이미지 표시 옵션
        DisplayImageOptions.Builder builder1 = new DisplayImageOptions.Builder();
        builder1.showImageOnLoading(R.drawable.bg_white_d5);
        builder1.showImageForEmptyUri(R.drawable.img_noimage);
        builder1.showImageOnFail(R.drawable.img_noimage);
        builder1.cacheInMemory(true);
        builder1.cacheOnDisk(true);
        builder1.considerExifParams(true);
        builder1.resetViewBeforeLoading(true);
        builder1.build();

        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
        builder2.cacheInMemory(true);
        builder2.cacheOnDisk(true);
        builder2.considerExifParams(true);
        builder2.resetViewBeforeLoading(true);
        builder2.build();

        // Created only when no loader is set yet.
        if(loader == null) {
            loader = new ProgressDialog(this);
        }

        // Apply FLAG_KEEP_SCREEN_ON globally
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onDestroy() {
        // Passes the decor view to ViewUtils.release before super.onDestroy; because the method is
        // final, subclasses always run this step.
        ViewUtils.release(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Below API 35 no listener is set. On API 35 and above, ApiClient with mode 23 handles
        // insets for the content root, whereas BaseActivity uses mode 22 and allows a custom
        // target view.
        if (Build.VERSION.SDK_INT >= 35) {
            View view = findViewById(android.R.id.content);
            if (view != null) {
                ViewCompat.setOnApplyWindowInsetsListener(view, new ApiClient(this, 23));
            }
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Does the same as the layout-ID overload, but this one can be overridden.
        if (Build.VERSION.SDK_INT >= 35) {
            View contentView = findViewById(android.R.id.content);
            if (contentView != null) {
                ViewCompat.setOnApplyWindowInsetsListener(contentView, new ApiClient(this, 23));
            }
        }
    }
}
