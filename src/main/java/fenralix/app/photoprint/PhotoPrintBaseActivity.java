/*
 * Shared base for the photo screens. It holds one global ImageLoader, display options copied from
 * imageLoaderConfig in onCreate, the selection lists, and helpers around gallery access.
 * isGalleryChanged keeps a snapshot of the image count and the newest DATE_ADDED between calls, so
 * each call compares against the one before; onCreate takes the first snapshot. checkPermission
 * and hasPhotoPermission pick the read permission by API level, but only checkPermission asks the
 * user.
 */
package fenralix.app.photoprint;

import android.database.Cursor;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import fenralix.app.BaseActivity;
import fenralix.app.adapter.SelectedPhotoAdapter;

/**
 * PhotoPrintBaseActivity - 스플래시, 홈, 사진 선택 화면들의 공통 베이스
 * 사진 선택 화면이 함께 쓰는 이미지 로더, 선택 상태, 갤러리 변경 확인을 가진다.
 */
public abstract class PhotoPrintBaseActivity extends fenralix.app.FenralixBaseActivity {

    /**
     * 썸네일 로더 (MainApplication 에서 설정된 전역 ImageLoader)
     */
    public final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 선택한 사진 목록 표시 옵션
     */
    public DisplayImageOptions imageOptions;

    /**
     * Set in onCreate to the same imageLoaderConfig value as imageOptions.
     */
    public DisplayImageOptions options;

    /**
     * 페이지(또는 그룹)별 슬롯 선택 여부 목록
     */
    public ArrayList selectStatus = new ArrayList();

    public SelectedPhotoAdapter selectedAdapter;

    public SelectedPhotoAdapter selectedPhotoAdapter;

    /**
     * 마지막으로 확인한 갤러리 사진 수와 최근 추가 시각 (-1: 아직 확인 안 함)
     */
    private long galleryCount = -1;
    private long galleryLatest = -1;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = imageLoaderConfig;
        options = imageLoaderConfig;
        // 처음 상태를 기억해 두어야 다음 확인에서 변경 여부를 알 수 있다.
        isGalleryChanged();
    }

    /**
     * 마지막 확인 이후 기기 갤러리의 사진이 추가/삭제되었는지 확인한다.
     */
    public final boolean isGalleryChanged() {
        // These stay 0 when the query fails or returns null, so a failed query after a successful
        // one reports a change.
        long count = 0;
        long latest = 0;
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending, so the first row holds the newest value.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATE_ADDED}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                count = cursor.getCount();
                if (cursor.moveToFirst()) {
                    latest = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The -1 start value makes the first call return false. Example: the last snapshot had 120
        // photos; one is deleted, count is now 119, and the call returns true. Only the count and
        // the newest DATE_ADDED are compared.
        boolean changed = galleryCount != -1 && (count != galleryCount || latest != galleryLatest);
        // The snapshot moves forward even when a change is reported, so the next call compares
        // against this state.
        galleryCount = count;
        galleryLatest = latest;
        return changed;
    }

    /**
     * 기기 사진을 읽을 권한이 있는지 본다. 없으면 권한을 묻고 false 를 돌려준다 (허락되면 다음 onResume 에서 다시 읽는다).
     */
    public final boolean checkPermission() {
        // API 33 and later use READ_MEDIA_IMAGES, earlier levels READ_EXTERNAL_STORAGE.
        // hasPhotoPermission picks the same way.
        String permission = android.os.Build.VERSION.SDK_INT >= 33
                ? "android.permission.READ_MEDIA_IMAGES" : android.Manifest.permission.READ_EXTERNAL_STORAGE;
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1. The answer comes back asynchronously, so this call returns false even if
        // the user then allows access.
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        return false;
    }

    /** 짧은 안내 글을 띄운다 */
    public void toast(String message) {
        // Uses the application context rather than this activity.
        android.widget.Toast.makeText(getApplicationContext(), message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        toast(message);
    }

    /** 기기 사진을 읽을 권한이 있는지 (안드로이드 13 부터는 READ_MEDIA_IMAGES) */
    public boolean hasPhotoPermission() {
        String permission = android.os.Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : android.Manifest.permission.READ_EXTERNAL_STORAGE;
        return androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** 화면을 떠나 있던 동안 기기의 사진이 바뀌었는지 (isGalleryChanged 와 같다) */
    public final boolean hasPendingChanges() {
        // Also moves the snapshot forward, so calling this and then isGalleryChanged in a row
        // makes the second call return false.
        return isGalleryChanged();
    }
}
