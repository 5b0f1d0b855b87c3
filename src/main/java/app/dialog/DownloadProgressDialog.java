/*
 * Shows a horizontal progress bar while a background thread downloads two listing files and then
 * every file they name into the mask directory. show() starts the thread. The thread posts
 * progress updates and the final dismiss through handler, because views may only be touched on the
 * thread that owns them. files and handler are public and must be set before show(), since the
 * thread uses both immediately. done ends true only when every named file downloaded.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.ImageUtils;
import app.content.TextStyleDialog;

/**
 * DownloadProgressDialog - 마스크 자료(config.asp, layout.asp 에 적힌 파일)를 내려받는 동안 진행률을
 * 보여 준다. 모두 받으면 done 을 세우고 닫힌다.
 */
public final class DownloadProgressDialog extends Dialog {
    private static final String BASE_URL = "https://service.example/download/mask_s1/";

    public boolean done;
    public int count;
    public float progress;
    public ArrayList files;
    public Handler handler;
    public Context context;

    private ProgressBar progressBar;
    private TextView messageView;

    public DownloadProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancellable, so the dialog stays up until the worker thread dismisses it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        messageView = new TextView(getContext());
        messageView.setText("마스크 자료를 업데이트 합니다.");
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // The bar works in percent, matching the 0 to 100 value that download computes.
        progressBar.setMax(100);
        layout.addView(messageView);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        new Thread(this::download).start();
    }

    /** 설정 파일에 적힌 파일들을 차례로 내려받고, 끝나면 done 을 세우고 닫는다 */
    private void download() {
        ImageUtils.prepareStorage(context);
        // Cleared first because readFileNames only appends, so names from an earlier run are not
        // fetched again.
        files.clear();
        for (String name : new String[] { "config.asp", "layout.asp" }) {
            String path = TextStyleDialog.maskDirectory + name;
            // A listing file is downloaded only when it is absent, so a stored copy is reused. Its
            // names are read either way.
            if (!new File(path).exists()) {
                ImageUtils.downloadFile(BASE_URL + name, path);
            }
            readFileNames(path);
        }
        boolean failed = false;
        // A failed file marks the run as failed, but the loop continues, so progress still reaches
        // 100. Example: with 12 names, after the third file progress is 3 * 100 / 12 = 25.
        for (Object name : files) {
            if (!ImageUtils.downloadFile(BASE_URL + name, TextStyleDialog.maskDirectory + name)) {
                failed = true;
            }
            count++;
            progress = count * 100f / files.size();
            handler.post(() -> progressBar.setProgress((int) progress));
        }
        done = !failed;
        handler.post(this::dismiss);
    }

    /** 설정 파일 안의 file 항목(내려받을 파일 이름)을 files 에 더한다 */
    private void readFileNames(String path) {
        try (InputStream in = new FileInputStream(path)) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            // Every file element at any depth counts, and its text is trimmed, so whitespace
            // around a name in the listing does not reach the download path.
            NodeList list = root.getElementsByTagName("file");
            for (int i = 0; i < list.getLength(); i++) {
                files.add(list.item(i).getTextContent().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
