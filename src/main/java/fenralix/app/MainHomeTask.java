/*
 * Runs one of several MainHomeActivity jobs on an AsyncTask, chosen by type. Types 0–3 log out of
 * the OAuth login in the background. Type 4 does no background work and afterwards either opens
 * the cart or rewinds the web view's history. Type 5 downloads a design preview and adds the
 * design to the local cart, and other types call updateState(1) off the main thread. cartRow
 * carries the result of type 5 from doInBackground to onPostExecute.
 */
package fenralix.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebBackForwardList;

import com.nhn.android.naverlogin.OAuthLogin;

import java.util.ArrayList;

import androidx.datastore.preferences.protobuf.r0_2;
import common.HttpUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.upload.CancelConfirmDialog;
import listener.CartDismissListener;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;

public final class MainHomeTask extends AsyncTask<Void, Void, Void> {
   public final int type;
   public final MainHomeActivity activity;
   /** 5: 장바구니에 더한 줄의 번호 (디자인 목록을 받지 못해 더하지 못했으면 0) */
   private long cartRow;

   public MainHomeTask(MainHomeActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   private final void doNothing() {
   }

   private final void skip() {
   }

   @Override
   public final Void doInBackground(Void... params) {
      switch(this.type) {
      case 0:
         OAuthLogin.getInstance().logout(this.activity);
         return null;
      case 1:
         OAuthLogin.getInstance().logout(this.activity);
         return null;
      case 2:
         OAuthLogin.getInstance().logout(this.activity);
         return null;
      case 3:
         OAuthLogin.getInstance().logout(this.activity);
         return null;
      case 4:
         return null;
      case 5:
         // The same timestamp names the preview file and is stored with the cart row, so the two
         // can be matched.
         long now = System.currentTimeMillis();
         MainHomeActivity home = this.activity;
         ArrayList designs = r0_2.A(home, true);
         designs = r0_2.A(home, false);
         // Only the first design and its first background are used, so that design needs at least
         // one background; with no designs nothing is downloaded and cartRow stays 0.
         if(designs.size() > 0) {
            HttpUtils.init(home);
            HttpUtils.download("https://app100.ixritra-service.example//download/cardsleeve_s1/preview/" + ((BackgroundItem)((DesignInfo)designs.get(0)).backgrounds.get(0)).fileName, PathConstants.IMAGE_DIR + "" + now + ".png");
            CartStore store = new CartStore(home);
            store.openDatabase();
            this.cartRow = store.addToCart(((DesignInfo)designs.get(0)).designId, now);
            store.close();
         }

         return null;
      default:
         // Runs on the background thread, so updateState must not touch views.
         this.activity.updateState(1);
         return null;
      }
   }

   @Override
   public void onPostExecute(Void result) {
      switch(this.type) {
      case 4:
         final MainHomeActivity home = this.activity;
         home.webView.getUrl();
         Intent intent;
         // Returning to the cart clears fromCart and isServerProduct, so the next type 4 run
         // rewinds history instead; the transition animation is turned off.
         if(home.fromCart) {
            intent = new Intent(home, CartActivity.class);
            home.startActivity(intent);
            home.fromCart = false;
            home.isServerProduct = false;
            home.overridePendingTransition(0, 0);
         } else {
            WebBackForwardList history = home.webView.copyBackForwardList();
            // Example: at history index 4 the call steps back 3 entries to index 1; at index 0 or
            // 1 nothing moves.
            if(history.getCurrentIndex() > 1) {
               home.webView.goBackOrForward(-(history.getCurrentIndex() - 1));
            }
         }
         break;
      case 5:
         // Any non-positive row, including the 0 left when no design was found, is reported with
         // the network toast.
         if(this.cartRow <= 0L) {
            android.widget.Toast.makeText(this.activity, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", android.widget.Toast.LENGTH_SHORT).show();
            return;
         }
         Dialog dialog = new CancelConfirmDialog(this.activity, "장바구니에 담겼습니다.\n장바구니로 이동할까요?");
         // Once the user answers, the dialog's dismiss listener with type 12 takes over.
         dialog.setOnDismissListener(new CartDismissListener(this, 12));
         dialog.show();
         return;
      case 6:
         return;
      default:
         super.onPostExecute(result);
      }

   }

   @Override
   public void onPreExecute() {
      // Types 5 and 6 skip the default step; other types fall through to AsyncTask's own
      // onPreExecute, which does nothing.
      switch(this.type) {
      case 5:
      case 6:
         return;
      default:
         super.onPreExecute();
      }
   }
}
