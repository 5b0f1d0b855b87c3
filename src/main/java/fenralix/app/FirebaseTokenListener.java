/*
 * Handles a finished Play services Task for MainHomeActivity. Type 0 only logs a sign-out; any
 * other type saves the task's result as the registration token in the "fenralix_photo"
 * preferences, or logs a warning with the exception when the task failed.
 */
package fenralix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FirebaseTokenListener<T> implements OnCompleteListener<T> {
   public final int type;
   public final MainHomeActivity activity;

   public FirebaseTokenListener(MainHomeActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onComplete(Task<T> task) {
      switch(this.type) {
      case 0:
         Log.d(this.activity.logTag, "Google:Sign Out Success");
         break;
      default:
         if(!task.isSuccessful()) {
            Log.w(this.activity.logTag, "getInstanceId failed", task.getException());
         } else {
            SharedPreferences prefs = this.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
            // The result is cast to String, so for types other than 0 the task must yield a
            // String; commit writes synchronously before returning.
            String token = (String)task.getResult();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gcm_reg_id", token);
            editor.commit();
         }
      }

   }
}
