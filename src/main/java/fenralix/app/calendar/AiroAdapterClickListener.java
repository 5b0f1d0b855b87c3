/*
 * Loads a product line's designs off the main thread and hands them to the screen that started the
 * task. For mode 1, doInBackground asks the canvas screen to load its own designs. Otherwise it
 * builds a config name from series() and the Product extra, fetches the kids book config first
 * when it is missing, and reads designs through BookConfigLoader. onPostExecute lists the names
 * under the existing text and passes the list on by mode. The activity must be the matching screen
 * class for modes 1 and 29, since both are cast.
 */
package fenralix.app.calendar;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.dialog.BookConfigLoader;
import fenralix.app.R;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.DesignLoadTask;

/**
 * 디자인 고르기 화면의 디자인 목록 읽기 작업; mode 가 상품 줄이다(1 캔버스 액자, 5 디카북, 9 프로북,
 * 15 심플북, 29 키즈북). 화면이 받은 상품("Product")의 디자인 설정을 읽어 디자인 이름들을 화면 글에
 * 덧붙이고, 디카북 줄(5, 9, 15)은 디자인 고르기를 띄운다(DesignPickTask). 키즈북(29)은 설정이 아직 없으면 먼저
 * 받고(디자인 업데이트의 키즈북 줄 주소), 그 화면이 디자인들을 고르게 한다. 캔버스 액자(1)는 그 화면이 디자인을
 * 받아 읽고 목록으로 보인다.
 */
public final class AiroAdapterClickListener extends AsyncTask<Void, Void, ArrayList<DesignInfo>> {

    public final Activity activity;
    public final int mode;

    public AiroAdapterClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * An unknown mode falls back to "design", which then forms both the config file name and the
     * loader key.
     */
    private String series() {
        switch (mode) {
            case 1: return "canvas";
            case 5: return "dicabook";
            case 9: return "probook";
            case 15: return "simplebook";
            case 29: return "kidsbook";
            default: return "design";
        }
    }

    @Override
    protected ArrayList<DesignInfo> doInBackground(Void... params) {
        if (mode == 1) {
            return ((fenralix.app.canvas.CanvasFrameDesignSelectActivity) activity).loadDesigns();
        }
        int product = activity.getIntent().getIntExtra("Product", 0);
        // For example, mode 5 with Product 3 gives CONFIG_DIR + "ixritra_dicabook_3.xml".
        String config = PathConstants.CONFIG_DIR + "ixritra_" + series() + "_" + product + ".xml";
        // Only kids books are fetched when absent; other lines read whatever file already exists.
        // mkdirs covers a first run where the config folder does not exist yet.
        if (mode == 29 && !new File(config).exists()) {
            new File(PathConstants.CONFIG_DIR).mkdirs();
            ImageUtils.downloadFile(DesignLoadTask.BASE + "kidsbook/kidsbook_" + product + ".xml", config);
        }
        return new BookConfigLoader(activity, series() + "_" + product).designs;
    }

    @Override
    protected void onPostExecute(ArrayList<DesignInfo> designs) {
        // The canvas screen shows its own list, so the text summary is skipped.
        if (mode == 1) {
            ((fenralix.app.canvas.CanvasFrameDesignSelectActivity) activity).showDesigns();
            return;
        }
        TextView info = (TextView) activity.findViewById(R.id.plain_info);
        // Stops if the screen has no info view or is closing, so nothing is written to a screen on
        // its way out.
        if (info == null || activity.isFinishing()) {
            return;
        }
        StringBuilder text = new StringBuilder(info.getText()).append("\n\n디자인 ").append(designs.size()).append("개");
        for (DesignInfo design : designs) {
            text.append('\n').append(design.name);
        }
        info.setText(text);
        if (mode == 5 || mode == 9 || mode == 15) {
            fenralix.app.dicabook.DesignPickTask.showDesigns(activity, mode, designs);
        } else if (mode == 29) {
            ((fenralix.app.kidsgom.KidsBookDesignSelectActivity) activity).showDesigns(designs);
        }
    }
}
