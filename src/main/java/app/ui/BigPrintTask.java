/*
 * Shows a dialog with a message, a horizontal progress bar and a cancel button, and drives the
 * download from onStart. A background AsyncTask walks items and targets in step, publishing whole
 * percentages that the UI thread writes to progress and the bar. When it ends without
 * cancellation, it sets completed and hands this dialog to PrintProductTask with 23. The public
 * fields are state shared with callers and with that follow-up task.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import app.content.ImageUtils;
import fenralix.app.photoprint.id.PrintProductTask;

/**
 * 대형출력 자료 업데이트 대화상자. 보이면 items (받을 파일 주소) 를 같은 자리의 targets (받을 곳) 로 받으며 진행 막대를
 * 채우고, 다 받으면 PrintProductTask 로 디자인 (designs) 의 배치 파일과 미리보기를 받는다. 그 작업이 끝나면 (loaded)
 * 새 판 (version) 을 저장하고 updated 를 세운 뒤 닫는다. "취소" 는 cancelled 를 세우고 닫는다.
 */
public final class BigPrintTask extends Dialog {

    public Context context;
    public String message = "";
    public int progress;
    public boolean cancelled;
    public boolean completed;
    public boolean loaded;
    public boolean updated;
    public int version;
    public ArrayList items = new ArrayList();
    public ArrayList targets = new ArrayList();
    public ArrayList designs = new ArrayList();

    private ProgressBar progressBar;

    public BigPrintTask(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and outside touches cannot close the dialog, so the cancel button is the user's
        // only way out.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        layout.addView(messageView);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar starts at the stored progress, which is 0 unless it was set before the dialog
        // was shown.
        progressBar.setProgress(progress);
        layout.addView(progressBar);
        Button cancel = new Button(getContext());
        cancel.setText("취소");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss. The background loop checks it only between
                // files, so the current download still finishes, and onPostExecute then skips the
                // follow-up task.
                cancelled = true;
                dismiss();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Copied each time the dialog starts, so a later BigPrintRepository.load is not seen until
        // the next start; designs refers to the same list object, not a copy.
        version = BigPrintRepository.version;
        designs = BigPrintRepository.designs;
        // onStart runs on every show, so showing the dialog again starts another download pass.
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The shorter list sets the count, so unmatched entries are skipped. With no
                // items, count is 0, the loop never runs and the division below is never reached.
                int count = Math.min(items.size(), targets.size());
                for (int i = 0; i < count && !cancelled; i++) {
                    ImageUtils.download((String) items.get(i), (String) targets.get(i));
                    // Integer percentage after each file: with 3 files the bar goes to 33, 66 and
                    // then 100.
                    publishProgress((i + 1) * 100 / count);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                progress = values[0];
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            protected void onPostExecute(Void unused) {
                // After cancellation nothing further runs, and completed stays false.
                if (cancelled) {
                    return;
                }
                completed = true;
                new PrintProductTask(BigPrintTask.this, 23).execute();
            }
        }.execute();
    }
}
