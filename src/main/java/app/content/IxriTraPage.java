/*
 * Serves as an Html.ImageGetter: Html asks it for each image source, and it answers at once with
 * an empty CheckChangeListener placeholder of the fixed width by height. It starts a MaskLoadTask
 * for that source, passing itself so the task can reach the TextView in view.
 */
package app.content;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * IxriTraPage - 글(HTML) 안의 그림을 원격에서 받아 보이는 ImageGetter. 자리(CheckChangeListener)를 먼저
 * 돌려주고, MaskLoadTask 0 이 그림을 받으면 글 칸(view)을 다시 그린다.
 */
public final class IxriTraPage implements Html.ImageGetter {
    public final TextView view;
    /** 그림 자리의 크기(픽셀) */
    public final int width;
    public final int height;

    public IxriTraPage(TextView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public Drawable getDrawable(String source) {
        CheckChangeListener placeholder = new CheckChangeListener();
        placeholder.setBounds(0, 0, width, height);
        // The task is given the same placeholder object that is returned, plus this getter and the
        // size, so anything it does later acts on the drawable already placed in the text;
        // execute(source) is called once per image, so an HTML string with three img tags starts
        // three tasks.
        new MaskLoadTask(this, placeholder, width, height).execute(source);
        return placeholder;
    }
}
