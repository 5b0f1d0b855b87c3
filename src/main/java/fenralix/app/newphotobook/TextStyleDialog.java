/*
 * Lets the user pick one font and one color for a whole photobook page. show() builds the two
 * spinners from fontList and colorList. OK applies the chosen values to the page's item template
 * and then to every existing text box. A null selection leaves that property untouched, and a
 * color string that does not parse leaves the color untouched.
 */
package fenralix.app.newphotobook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import fenralix.app.R;

/**
 * 새 포토북 면의 글 모양 창: 글꼴(fontList)과 색(colorList, "#rrggbb")을 골라 면의 모든 글상자와 새
 * 글상자 본(itemTemplate)에 적용한다.
 */
public final class TextStyleDialog extends Dialog {

    public final IxriTra book;
    public final IxriTraPage page;
    /**
     * The caller fills these raw lists before show(). Items are displayed and read back through
     * String.valueOf, so colorList entries only take effect if Color.parseColor accepts them.
     */
    public ArrayList fontList = new ArrayList();
    public ArrayList colorList = new ArrayList();

    public TextStyleDialog(Context context, IxriTra book, IxriTraPage page) {
        super(context);
        this.book = book;
        this.page = page;
    }

    @Override
    public void show() {
        // The layout is built here rather than in the constructor, so lists filled after
        // construction are still used. This call must stay before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_new_ixritra_text_style);
        final Spinner fonts = (Spinner) findViewById(R.id.sp_font);
        final Spinner colors = (Spinner) findViewById(R.id.sp_color);
        fonts.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, fontList));
        colors.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, colorList));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty spinner returns null, which leaves the font unchanged.
                String font = fonts.getSelectedItem() == null ? null : String.valueOf(fonts.getSelectedItem());
                String color = colors.getSelectedItem() == null ? null : String.valueOf(colors.getSelectedItem());
                // The template is styled too, so text boxes created later from it match the boxes
                // restyled now.
                apply(page.itemTemplate, font, color);
                for (PhotoText text : page.texts) {
                    apply(text, font, color);
                }
                dismiss();
            }
        });
        super.show();
    }

    /**
     * Only red, green and blue are copied, never alpha, so "#80ff0000" makes the text red and
     * keeps its existing transparency. For example, "#ff8800" gives red 255, green 136 and blue 0.
     */
    private static void apply(PhotoText text, String font, String color) {
        if (font != null) {
            text.fontName = font;
        }
        if (color != null) {
            try {
                int c = Color.parseColor(color);
                text.red = Color.red(c);
                text.green = Color.green(c);
                text.blue = Color.blue(c);
            } catch (IllegalArgumentException ignored) {
                // 색 이름이 아니면 색은 그대로 둔다
            }
        }
    }
}
