/*
 * Handles the splash screen's messages, one instance per kind, with shared progress kept on
 * LogoActivity: pendingCount counts finished steps and retryCount counts start-info retries. Kind
 * 2 either restarts the start-info fetch on a new thread or, once the info is loaded or the
 * retries are used up, reports a finished step by sending message 0 to splashHandler. The second
 * kind-0 message opens the home flow, so each step must report exactly once.
 */
package fenralix.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

/**
 * PhotoSlot - 스플래시(LogoActivity) 핸들러의 메시지 처리. kind 0: 시작 정보와 권한 단계가 모두 끝나면 업데이트를
 * 확인하고 홈 화면으로 넘어감, kind 1: 대기 표시, kind 2: 시작 정보 받기가 끝남 (실패하면 다시 시도).
 */
public final class PhotoSlot implements Handler.Callback {

    /**
     * 시작 정보 받기를 다시 시도하는 최대 횟수
     */
    private static final int MAX_RETRY = 3;

    /**
     * 홈으로 넘어가기 전에 끝나야 하는 단계 수 (시작 정보 받기, 권한 단계)
     */
    private static final int STEPS_BEFORE_HOME = 2;

    public final LogoActivity activity;
    public final int kind;

    public PhotoSlot(LogoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogoActivity activity = this.activity;
        // A finishing splash drops every message, so a late retry or step cannot open home twice.
        if (activity.isFinishing()) {
            return true;
        }
        switch (kind) {
            case 0:
                activity.pendingCount++;
                // Equality rather than >= means only the second completion opens home; counts 1
                // then 2 open it once, and a third message does nothing.
                if (activity.pendingCount == STEPS_BEFORE_HOME) {
                    startHome(activity);
                }
                return true;
            case 1:
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
                if (activity.statusText != null) {
                    activity.statusText.setText("앱 정보를 확인하고 있습니다.");
                }
                return true;
            default:
                // Counting from 0, the first three failed results each start a retry, and the
                // fourth sends message 0, so the splash goes on without start info.
                if (!activity.startInfoLoaded && activity.retryCount < MAX_RETRY) {
                    activity.retryCount++;
                    new Thread(new StartupRunnable(activity, 1)).start();
                    return true;
                }
                activity.splashHandler.sendEmptyMessage(0);
                return true;
        }
    }

    /**
     * 필수 업데이트가 있으면 스토어로 안내하고, 없으면 딥링크 정보와 함께 홈 화면을 연다.
     */
    private static void startHome(final LogoActivity activity) {
        // With updateOptional false, the dialog cannot be cancelled and its only button opens the
        // store and closes the splash, so home is never reached.
        if (!activity.updateOptional) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("업데이트 안내");
            builder.setMessage("새로운 버전이 출시되었습니다.\n업데이트 후 이용해 주세요.");
            builder.setCancelable(false);
            builder.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String url = activity.storeUrl;
                    if (url == null || url.isEmpty()) {
                        url = "market://details?id=fenralix.app";
                    }
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    activity.finish();
                }
            });
            builder.create().show();
            return;
        }
        if (activity.toastUpdate) {
            Toast.makeText(activity, "새로운 버전이 있습니다. 스토어에서 업데이트해 주세요.", Toast.LENGTH_LONG).show();
        }
        Intent intent = new Intent(activity, MainHomeActivity.class);
        // Deep link values go over as one JSON string, and only when there are any; a map {type=x}
        // becomes {"type":"x"}.
        if (!activity.deepLinkParams.isEmpty()) {
            intent.putExtra("DeeplinkData", new JSONObject(activity.deepLinkParams).toString());
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
