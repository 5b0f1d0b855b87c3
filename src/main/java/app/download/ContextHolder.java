package app.download;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import fenralix.app.ixritra.AlbumClickListener;
import fenralix.app.ixritra.PhotoSelectMainActivity;

/**
 * 화면에 묶인 뒤 작업; kind 가 어떤 작업인지 정한다.
 * 9 포토북 사진 고르기: 기기 사진첩을 읽고 앨범 목록을 보인다.
 */
public class ContextHolder extends AsyncTask<Void, Void, Object> {

    public final Object owner;
    public final Context context;
    public final Activity activity;
    public final int kind;

    public ContextHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
        this.context = owner instanceof Context ? (Context) owner : null;
        this.activity = owner instanceof Activity ? (Activity) owner : null;
    }

    @Override
    protected Object doInBackground(Void... params) {
        switch (kind) {
            case 9:
                return ((PhotoSelectMainActivity) owner).loadPhotos();
            default:
                throw new IllegalStateException("ContextHolder kind " + kind + " has no work");
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        switch (kind) {
            case 9: {
                PhotoSelectMainActivity a = (PhotoSelectMainActivity) owner;
                if (a.isFinishing()) {
                    return;
                }
                a.displayOrder = AlbumClickListener.displayOrderOf(a.albumIndex = -1);
                a.showAlbums();
                a.photoAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
