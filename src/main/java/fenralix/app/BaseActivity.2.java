package fenralix.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;

import action.ActivityAction;
import app.upload.MessageDialog3;
import app.upload.ProgressDialog;
import imageloader.DisplayOptionsBuilder;
import imageloader.ImageLoader;
import insets.InsetsCallback;
import layout.InsetsHelper;

public abstract class BaseActivity extends androidx.fragment.app.I_2 {
    public ProgressDialog progressDialog;
    public final ActivityAction activityAction;

    public BaseActivity() {
        ImageLoader.getInstance();
        activityAction = new ActivityAction(this, 24);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication application = (MainApplication) getApplication();
        DisplayOptionsBuilder builder = new DisplayOptionsBuilder();
        builder.imageOnLoading = R.drawable.placeholder;
        builder.imageOnFail = R.drawable.thumb_noimg;
        builder.imageForEmptyUri = R.drawable.thumb_noimg;
        builder.cacheOnDisk = true;
        builder.cacheInMemory = true;
        builder.considerExif = true;
        builder.resetViewBeforeLoading = true;
        builder.build();
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        getWindow().addFlags(128);
    }

    @Override
    public final void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        if (Build.VERSION.SDK_INT >= 35) {
            View root = findViewById(android.R.id.content);
            if (root != null) {
                InsetsHelper.setOnApplyInsets(root, new InsetsCallback(this, 24));
            }
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (Build.VERSION.SDK_INT >= 35) {
            View root = findViewById(android.R.id.content);
            if (root != null) {
                InsetsHelper.setOnApplyInsets(root, new InsetsCallback(this, 24));
            }
        }
    }

    public final void goHome() {
        finish();
        Intent intent = new Intent(this, MainHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public final void showMessage(String message) {
        new MessageDialog3(this, message, 1).show();
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
