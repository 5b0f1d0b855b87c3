/*
 * Completion listener that only writes one debug log line saying whether the sign-out task
 * succeeded.
 */
package tasks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * TaskCompleteListener - 구글 로그아웃 작업의 끝을 기록한다 (kind 27: 스플래시).
 */
public final class TaskCompleteListener implements OnCompleteListener<Void> {

    public final int kind;

    public TaskCompleteListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Only success or failure is logged; the task's exception is not read.
        Log.d("LOGO_ACTIVITY+TAG", "Google:Sign Out " + (task.isSuccessful() ? "Success" : "Failed"));
    }
}
