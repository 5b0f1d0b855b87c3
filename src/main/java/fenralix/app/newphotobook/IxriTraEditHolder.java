package fenralix.app.newphotobook;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import app.content.PathConstants;
import fenralix.app.CartActivity;

/**
 * 새 포토북 편집기의 뒤 작업. mode 0 은 책(IxriTraEditActivity.bookData)을 자료 폴더의
 * book_{id}.dat 로 저장하고, 편집기가 보이는 중이면(완료 단추) 장바구니로 간다. mode 1 은 디자인을
 * 바꾼 면을 저장한 뒤 면들을 다시 그린다.
 */
public final class IxriTraEditHolder extends AsyncTask<Void, Void, Boolean> {

    public final IxriTraEditActivity activity;
    public final int mode;

    public IxriTraEditHolder(IxriTraEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /** 책이 저장되는 파일 */
    public static File bookFile(IxriTra book) {
        return new File(PathConstants.IXRITRA_S8_DIR + "book_" + book.id + ".dat");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        IxriTra book = IxriTraEditActivity.bookData;
        if (book == null) {
            return false;
        }
        File file = bookFile(book);
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(book);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (activity.isFinishing()) {
            return;
        }
        if (mode == 1) {
            activity.notifyPagesChanged();
            return;
        }
        if (saved && activity.hasWindowFocus()) {
            activity.startActivity(new Intent(activity, CartActivity.class));
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
