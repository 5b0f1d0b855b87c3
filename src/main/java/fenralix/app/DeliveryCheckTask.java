/*
 * Runs one of two background jobs for CartPaymentActivity, chosen by mode, each behind a
 * non-cancelable PopupDialog that onPreExecute shows and onPostExecute dismisses. Mode 0 replaces
 * the activity's CartHolder when ImageUtils.isAvailable allows it, then starts an ImageLoadTask.
 * Any other mode sends the basket item names, payment amount, a Seoul flag and the postcode to the
 * delivery-check endpoint and parses the XML reply into the activity's fields. It then updates the
 * delivery views and may show a notice dialog. Results travel only through the activity's fields,
 * because doInBackground always returns null.
 */
package fenralix.app;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.instagram.ImageLoadTask;
import listeners.DismissListener;
import app.model.MemberInfo;
import app.model.Order;
import app.model.PrintItem;
import app.upload.MessageDialog3;
import app.upload.PopupDialog;
import app.content.ImageUtils;
import googleSourceType.UrlBuilder;
import text.StringUtils;
import cart.CartHolder;

public final class DeliveryCheckTask extends AsyncTask {
   /**
    * Activity whose fields feed the request and also receive every parsed result.
    */
   public final CartPaymentActivity activity;
   /**
    * Created in onPreExecute for either mode and dismissed in onPostExecute.
    */
   public PopupDialog dialog;
   /**
    * 0 selects the cart-holder refresh, and every other value selects the delivery check, in all
    * three callbacks.
    */
   public final int mode;

   public DeliveryCheckTask(CartPaymentActivity activity, int mode) {
      super();
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      switch (this.mode) {
         case 0: {
            CartPaymentActivity cartActivity = this.activity;
            // The CartHolder is replaced only when ImageUtils.isAvailable returns true; otherwise
            // the existing holder stays.
            if (ImageUtils.isAvailable(cartActivity)) {
               cartActivity.cartHolder = new CartHolder(cartActivity, 1);
            }

            return null;
         }
         default: {
            CartPaymentActivity cartActivity = this.activity;
            // The stored login and SNS values are read from the private "fenralix_photo"
            // preferences file.
            SharedPreferences preferences = cartActivity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
            StringBuilder builder = new StringBuilder("https://app.ixritra-shop.example//api/delivery.class.s5.asp?mode=delivery_check&user_id=");
            ImageUtils.prepare(cartActivity);
            // Starts empty so the first item name is taken as is and later names are joined with
            // "-": items A, B and C give "A-B-C", and an order with no items sends an empty value.
            String basketNumbers = "";
            // Appends the stored login and SNS values as query parameters.
            String baseUrl = com.google.android.gms.internal.ads.c_2.m(preferences, "friend_invitation", "",
                  StringUtils.builderOf(com.google.android.gms.internal.ads.c_2.m(preferences, "user_sns_key", "",
                  StringUtils.builderOf(com.google.android.gms.internal.ads.c_2.m(preferences, "user_sns_id", "",
                  StringUtils.builderOf(com.google.android.gms.internal.ads.c_2.m(preferences, "user_sns_site", "",
                  StringUtils.builderOf(com.google.android.gms.internal.ads.c_2.m(preferences, "autologin_userid", "",
                  builder), "&sns_site=")), "&sns_id=")), "&sns_key=")), "&frkey="));

            for (int i = 0; i < cartActivity.order.items.size(); ++i) {
               PrintItem item = (PrintItem) cartActivity.order.items.get(i);
               basketNumbers = basketNumbers.isEmpty() ? item.nameLine1 : StringUtils.builderOf(basketNumbers, "-").append(item.nameLine1).toString();
            }

            MemberInfo deliveryInfo = cartActivity.deliveryInfo;
            // Sent as "1" only when a delivery address exists and begins with the Korean name of
            // Seoul; a null deliveryInfo or address leaves "0".
            String seoul = "0";
            if (deliveryInfo != null) {
               String address = deliveryInfo.address;
               if (address != null && address.startsWith("서울")) {
                  seoul = "1";
               }
            }

            // Adds basket_no, settlement_price (payAmount), seoul and post to the query; post is
            // postCode1 followed directly by postCode2, with no separator.
            String requestUrl = StringUtils.builderOf(UrlBuilder.concat(StringUtils.builderOf(UrlBuilder.concat(baseUrl, "&basket_no=", basketNumbers), "&settlement_price=")
                  .append(cartActivity.payAmount).toString(), "&seoul=", seoul), "&post=").append(cartActivity.deliveryInfo.postCode1).append(cartActivity.deliveryInfo.postCode2).toString();

            try {
               // A null stream skips parsing, so the activity fields keep the values they already
               // had.
               InputStream stream = ImageUtils.openStream(requestUrl);
               if (stream != null) {
                  // Only the direct children of the root element are scanned; nested values are
                  // reached through the two named containers below.
                  NodeList childNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement().getChildNodes();

                  for (int i = 0; i < childNodes.getLength(); ++i) {
                     Node node = childNodes.item(i);
                     // Node type 1 is the DOM element type, so text and whitespace nodes between
                     // elements are skipped.
                     if (node.getNodeType() == 1 && node.getNodeName().equals("delivery_policy")) {
                        NodeList policyNodes = childNodes.item(i).getChildNodes();

                        for (int j = 0; j < policyNodes.getLength(); ++j) {
                           Node policyNode = policyNodes.item(j);
                           if (policyNode.getNodeType() == 1 && policyNode.getNodeName().equals("lightning_delivery_view")) {
                              // The numeric text of lightning_delivery_view is stored in
                              // pointBalance. onPostExecute hides the delivery option when it is
                              // 0, and the lightning_policy check below may raise it from 1 to 2.
                              cartActivity.pointBalance = Integer.parseInt(((Element) policyNode).getTextContent());
                           } else if (policyNode.getNodeType() == 1 && policyNode.getNodeName().equals("delivery_info")) {
                              Element element = (Element) policyNode;
                              // getAttribute returns an empty string for a missing attribute, and
                              // parseInt rejects that with NumberFormatException, which is not one
                              // of the exceptions caught below.
                              cartActivity.pointUsed = Integer.parseInt(element.getAttribute("epost_order_limit_price"));
                              Integer.parseInt(element.getAttribute("epost_delivery_price"));
                              cartActivity.couponBalance = Integer.parseInt(element.getAttribute("lightning_order_limit_price"));
                              // The element's text becomes pointText, which onPostExecute shows in
                              // the delivery point TextView.
                              cartActivity.pointText = element.getTextContent();
                           } else if (policyNode.getNodeType() == 1 && policyNode.getNodeName().equals("lightning_delivery_msg")) {
                              // A non-empty check_msg that appears later in the reply replaces
                              // this text.
                              cartActivity.noticeText = ((Element) policyNode).getTextContent();
                           }
                        }
                     } else if (node.getNodeType() == 1 && node.getNodeName().equals("lightning_policy")) {
                        NodeList policyNodes = childNodes.item(i).getChildNodes();

                        for (int j = 0; j < policyNodes.getLength(); ++j) {
                           Node policyNode = policyNodes.item(j);
                           if (policyNode.getNodeType() == 1 && policyNode.getNodeName().equals("check_info")) {
                              Element checkInfo = (Element) policyNode;
                              // This test reads pointBalance as set from delivery_policy only when
                              // delivery_policy comes before lightning_policy in the reply;
                              // otherwise it tests whatever value the field held before.
                              if (cartActivity.pointBalance == 1 && Integer.parseInt(checkInfo.getTextContent()) == 0) {
                                 cartActivity.pointBalance = 2;
                                 // pointBalance 2 together with deliveryType 1 is the state
                                 // onPostExecute checks before it shows the notice dialog.
                                 cartActivity.order.deliveryType = 1;
                                 cartActivity.updateUiAsync();
                              }
                           } else if (policyNode.getNodeType() == 1 && policyNode.getNodeName().equals("check_msg")) {
                              Element checkMessage = (Element) policyNode;
                              // An empty check_msg keeps the lightning_delivery_msg text.
                              if (!checkMessage.getTextContent().isEmpty()) {
                                 cartActivity.noticeText = checkMessage.getTextContent();
                              }
                           }
                        }
                     }
                  }
               }
            } catch (IOException e) {
               // Only I/O and parser failures are caught. They are printed and the task still
               // returns null, so onPostExecute runs with whatever fields were set before the
               // failure.
               e.printStackTrace();
            } catch (ParserConfigurationException e) {
               e.printStackTrace();
            } catch (SAXException e) {
               e.printStackTrace();
            }

            return null;
         }
      }
   }

   @Override
   public final void onPostExecute(Object result) {
      CartPaymentActivity cartActivity = this.activity;
      switch (this.mode) {
         case 0:
            // Mode 0 closes its dialog before it starts ImageLoadTask mode 13 from the UI thread.
            PopupDialog popupDialog = this.dialog;
            if (popupDialog != null) {
               popupDialog.dismiss();
            }

            (new ImageLoadTask(cartActivity, 13)).execute(new Void[0]);
            break;
         default:
            // The cancelled branch only re-renders the items and leaves the dialog and the
            // delivery views as they are.
            if (this.isCancelled()) {
            Order order = CartPaymentActivity.sharedOrder;
            cartActivity.renderItems();
         } else {
            this.dialog.dismiss();
            // Real newlines and literal backslash-n sequences both become spaces, so "A\nB" shows
            // as "A B" on one line.
            if (!cartActivity.pointText.isEmpty()) {
               cartActivity.pointText = cartActivity.pointText.replace("\n", " ");
               cartActivity.pointText = cartActivity.pointText.replace("\\n", " ");
               ((TextView)cartActivity.findViewById(R.id.delivery_point_text)).setText(cartActivity.pointText);
            }

            String notice = cartActivity.noticeText;
            if (notice != null && !notice.isEmpty()) {
               // replaceAll takes regex patterns, but neither "<br>" nor "\r" contains special
               // characters, so both match literally: "a<br>b\r\nc" becomes "a\nb\n\nc".
               cartActivity.noticeText = cartActivity.noticeText.replaceAll("<br>", "\n");
               cartActivity.noticeText = cartActivity.noticeText.replaceAll("\r", "\n");
            }

            // A pointBalance of 0 hides the delivery point layout and forces deliveryType 1; any
            // other value shows the layout.
            if (cartActivity.pointBalance == 0) {
               cartActivity.findViewById(R.id.delivery_point_layout).setVisibility(View.GONE);
               cartActivity.order.deliveryType = 1;
            } else {
               cartActivity.findViewById(R.id.delivery_point_layout).setVisibility(View.VISIBLE);
            }

            // The UI refresh and item rendering run after pointBalance and deliveryType are final,
            // so both see the parsed values.
            cartActivity.updateUiAsync();
            cartActivity.renderItems();
            // The notice dialog appears only when needsRefresh is set and the lightning check
            // lowered pointBalance to 2; DismissListener mode 2 handles its dismissal.
            if (cartActivity.needsRefresh && cartActivity.pointBalance == 2) {
               Dialog messageDialog = new MessageDialog3(cartActivity, cartActivity.noticeText, 2);
               messageDialog.setOnDismissListener(new DismissListener(this, 2));
               messageDialog.show();
            }
         }
      }
   }

   @Override
   public final void onPreExecute() {
      // Both modes show the same dialog with setCancelable(false), so the back key cannot close it
      // while the background work runs.
      switch (this.mode) {
         case 0:
            this.dialog = new PopupDialog(this.activity);
            this.dialog.setCancelable(false);
            this.dialog.show();
            break;
         default:
            this.dialog = new PopupDialog(this.activity);
            this.dialog.setCancelable(false);
            this.dialog.show();
      }
   }
}
