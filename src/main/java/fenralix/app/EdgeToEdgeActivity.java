package fenralix.app;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.instagram.ActivityTask;
import app.upload.ProgressDialog;
import insets.ApiClient;
import views.ViewUtils;

/**
 * EdgeToEdgeActivity - edge-to-edge 인셋 처리를 하는 Activity의 베이스
 */
public abstract class EdgeToEdgeActivity extends AppCompatActivity {

    public ProgressDialog loader;
    public q5.d_2 displayOptions;
    public PortraitTask helper;
    public ActivityTask backHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.getInstance();

        // 이미지 표시 옵션
        q5.b_2 builder1 = new q5.b_2();
        builder1.a = R.drawable.bg_white_d5;
        builder1.b = R.drawable.img_noimage;
        builder1.c = R.drawable.img_noimage;
        builder1.e = true;
        builder1.f = true;
        builder1.i = true;
        builder1.d = true;
        // Both builders are built and discarded here; unlike BaseActivity no display config is
        // kept.
        builder1.a();

        q5.b_2 builder2 = new q5.b_2();
        builder2.e = true;
        builder2.f = true;
        builder2.i = true;
        builder2.d = true;
        builder2.a();

        if(loader == null) {
            loader = new ProgressDialog(this);
        }

        // Apply FLAG_KEEP_SCREEN_ON globally
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onDestroy() {
        ViewUtils.release(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Insets are applied only on API 35 and above, always to the root content view, with
        // helper mode 23.
        if (Build.VERSION.SDK_INT >= 35) {
            View view = findViewById(android.R.id.content);
            if (view != null) {
                Q.M_2.l(view, new ApiClient(this, 23));
            }
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (Build.VERSION.SDK_INT >= 35) {
            View contentView = findViewById(android.R.id.content);
            if (contentView != null) {
                Q.M_2.l(contentView, new ApiClient(this, 23));
            }
        }
    }
}
