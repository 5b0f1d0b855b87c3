/*
 * Background task whose work depends on which fields are set, the activity's type and mode.
 * doInBackground picks one job in a fixed order: the font for modes 4 and 5, one url, a url list,
 * then order lists for the customer centre or order screens. It keeps results in fields or returns
 * the reply. onPostExecute checks in its own order (upload dialog, modes 4, 10, 5, 27 and 13, then
 * activity types) and hands the result to the screen. urls, targetPaths, paths and item must be
 * set before execute.
 */
package app.instagram;

import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.content.ImageUtils;
import fenralix.app.ExpandToggleListener;
import fenralix.app.QuestionListActivity;
import fenralix.app.R;

/**
 * 여러 화면이 함께 쓰는 백그라운드 일. activity 의 종류(와 mode)가 할 일을 정한다:
 * 주문배송 조회(OrderListActivity)와 상세(OrderDetailActivity)는 회원의 주문을 받아 화면에 넘긴다.
 * 고객센터(QuestionListActivity)의 주문 문의 탭에서 주문 목록을 받아 listLayout 에 한 줄씩 붙인다
 * (pageIndex 는 "최근 주문 5건", "최근 주문 10건", "모두 보기" 중 고른 것). 붙였으면 listHandler 에
 * 알려 끝까지 내리면 다음을 다시 부를 수 있게 한다.
 * 사선 액자, 마스크 사진 고르기(화면만 넘겨받은 것): urls 의 온라인 사진을 받은 뒤 편집 화면을 연다.
 * 주소와 경로를 넘겨받은 것: 사진 하나를 받는다 (27 긴 스티커는 받은 뒤 미리보기를 다시 그린다).
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, String> {

    /** 일을 시킨 화면 */
    public final Object activity;
    /**
     * 0 is the default; 4, 5, 10, 13 and 27 are the values onPostExecute acts on.
     */
    public final int mode;

    /** 받을 주소들과 놓을 경로들 (같은 순서; 사선 액자는 targetPaths, 마스크는 paths 에 둔다) */
    public java.util.ArrayList urls;
    /**
     * targetPaths is used when it is set, otherwise paths; either one pairs with urls by index.
     */
    public java.util.ArrayList targetPaths;
    public java.util.ArrayList paths;
    /** 사진 하나만 받을 때의 주소와 놓을 경로 */
    public String url;
    public String path;

    /**
     * Sets only the activity and mode 0, so the activity's type alone decides the work.
     */
    public ImageLoadTask(Object activity) {
        this.activity = activity;
        this.mode = 0;
    }

    /** 4, 5: 글상자(가로 InputTextLandActivity, 세로 InputTextPortraitActivity)에 쓸 글꼴 자료 */
    public app.model.ImageItem item;
    /** 4, 5: 읽은 글꼴 (없으면 null) */
    private android.graphics.Typeface typeface;
    /** 주문배송 조회와 상세: 받은 주문들 */
    private JSONArray orders;

    /** 회원의 주문 목록을 묻는 주소 (list_type 0: 최근 5건, 1: 최근 10건, 2: 모두) */
    static String orderListUrl(String userNo, String userId, int page) {
        // userNo and userId are url-encoded; page goes into list_type unchanged.
        return "https://app100.photoservice.example//api/order.class.asp?mode=app_order_list&user_no="
                + ImageUtils.urlEncode(userNo) + "&user_id=" + ImageUtils.urlEncode(userId) + "&list_type=" + page;
    }

    /**
     * 4, 5: 받아 둔 글꼴 자료(item, 종류 10)의 글꼴 파일(assets/fonts/{key}.ttf)을 읽은 뒤 글상자 화면이 그
     * 자료를 고른 글꼴로 쓴다.
     */
    public ImageLoadTask(Object activity, int mode) {
        // item must be set before execute for modes 4 and 5 to load a font, and for modes 4, 5 and
        // 10 to apply the item.
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * 업로드 창(UploadDialog)의 실패 안내에서 확인을 누른 것: 업로드를 처음부터 다시 시작한다 (업로드 창의
     * "다시 시도" 단추와 같다). path 는 실패한 파일이다.
     */
    public ImageLoadTask(app.upload.UploadDialog dialog, String path) {
        // No background work runs for this form because url and urls stay null and a dialog
        // matches no other branch; onPostExecute then restarts the upload.
        this.activity = dialog;
        this.path = path;
        this.mode = 0;
    }

    /** 사진 하나(url)를 path 에 받는다. 27 (긴 스티커 사진 고르기)은 받은 뒤 미리보기를 다시 그린다. */
    public ImageLoadTask(Object activity, String url, String path, int mode) {
        // A non-null url sends doInBackground to the single-download branch unless a font load for
        // mode 4 or 5 comes first.
        this.activity = activity;
        this.url = url;
        this.path = path;
        this.mode = mode;
    }

    @Override
    protected String doInBackground(Void... params) {
        // A mode 4 or 5 task without an item skips the font step and falls through to the other
        // checks.
        if ((mode == 4 || mode == 5) && item != null) {
            try {
                // A missing font file throws a RuntimeException, which is logged; typeface then
                // stays null and the item is still applied without a font.
                typeface = android.graphics.Typeface.createFromAsset(((android.content.Context) activity).getAssets(), "fonts/" + item.key + ".ttf");
            } catch (RuntimeException e) {
                Log.e("ImageLoadTask", "font " + item.key, e);
            }
            return null;
        }
        if (url != null) {
            ImageUtils.download(url, path);
            return null;
        }
        if (urls != null) {
            // 사선 액자, 마스크 사진 고르기: 아직 폰에 없는 온라인 사진들을 받는다
            java.util.ArrayList dest = targetPaths != null ? targetPaths : paths;
            // The loop stops at the shorter of urls and the chosen path list, and does nothing
            // when both path lists are null; with 5 urls and 3 paths, only the first 3 are
            // fetched.
            for (int i = 0; dest != null && i < urls.size() && i < dest.size(); i++) {
                ImageUtils.download((String) urls.get(i), (String) dest.get(i));
            }
            return null;
        }
        if (activity instanceof QuestionListActivity) {
            QuestionListActivity question = (QuestionListActivity) activity;
            // The session is checked before the order list is fetched.
            ImageUtils.sessionCheck(question);
            try {
                // The reply text is returned for onPostExecute to parse. On IOException the method
                // goes on and returns null.
                return ImageUtils.fetchUrl(orderListUrl(question.userNo, question.userId, question.pageIndex));
            } catch (IOException e) {
                Log.e("ImageLoadTask", "order list", e);
            }
        }
        if (activity instanceof fenralix.app.OrderListActivity || activity instanceof fenralix.app.OrderDetailActivity) {
            // 주문배송 조회: 회원의 주문 모두 ("모두 보기", list_type 2); 상세: 그 가운데 그 주문번호의 주문
            android.content.Context context = (android.content.Context) activity;
            // On the list screen orderNo is null, so every order is kept.
            String orderNo = activity instanceof fenralix.app.OrderDetailActivity ? ((fenralix.app.OrderDetailActivity) activity).orderNo : null;
            // orders is reset to an empty array first, so the screen receives an empty array
            // rather than null when the fetch or the parse fails.
            orders = new JSONArray();
            try {
                JSONObject json = new JSONObject(ImageUtils.fetchUrl(orderListUrl(ImageUtils.getUserNo(context),
                        ImageUtils.getUserInfo(context).id, 2)));
                // A result other than success leaves list null and orders empty.
                JSONArray list = json.getString("result").equals("success") ? json.optJSONArray("order") : null;
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (orderNo == null || orderNo.equals(list.getJSONObject(i).optString("order_no"))) {
                        orders.put(list.getJSONObject(i));
                    }
                }
            } catch (IOException | JSONException e) {
                Log.e("ImageLoadTask", "order list", e);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String reply) {
        // Checked first because this form carries mode 0 and no fetched data; progress goes back
        // to 0 before startUpload.
        if (activity instanceof app.upload.UploadDialog) {
            app.upload.UploadDialog dialog = (app.upload.UploadDialog) activity;
            dialog.progress = 0;
            dialog.startUpload();
            return;
        }
        // Mode checks come before type checks, so a screen passed with mode 4, 5, 10, 27 or 13 is
        // handled by its mode.
        if (mode == 4 && item != null) {
            fenralix.app.general.InputTextLandActivity a = (fenralix.app.general.InputTextLandActivity) activity;
            a.selectedItem = item;
            a.applyItem();
            if (typeface != null) {
                // The font is set only when it loaded; otherwise the input keeps its current
                // typeface.
                a.inputView.setTypeface(typeface);
            }
            return;
        }
        // Mode 10 has no background step of its own, so the item is applied directly.
        if (mode == 10 && item != null) {
            // 글꼴/색 고르기 화면: 확인한 글꼴 자료를 고른 글꼴로 삼는다
            fenralix.app.photoedit.SelectTextFontColorActivity a = (fenralix.app.photoedit.SelectTextFontColorActivity) activity;
            a.selectedItem = item;
            a.applyItem();
            return;
        }
        if (mode == 5 && item != null) {
            fenralix.app.general.InputTextPortraitActivity a = (fenralix.app.general.InputTextPortraitActivity) activity;
            a.selectedItem = item;
            a.applyItem();
            if (typeface != null) {
                a.inputView.setTypeface(typeface);
            }
            return;
        }
        // The cast has no type check, so mode 27 must be used only with that screen.
        if (mode == 27) {
            ((fenralix.app.longsticker.LongStickerSelectImageActivity) activity).refreshPreview();
            return;
        }
        if (mode == 13 && activity instanceof fenralix.app.CartPaymentActivity) {
            // 주문서: 할인과 합계를 셈한 뒤 그 금액으로 배송 정책을 묻고 (DeliveryCheckTask 1) 목록을 그린다
            fenralix.app.CartPaymentActivity sheet = (fenralix.app.CartPaymentActivity) activity;
            sheet.applyCoupons();
            new fenralix.app.DeliveryCheckTask(sheet, 1).execute(new Void[0]);
            return;
        }
        if (activity instanceof fenralix.app.diagonal.DiagonalSelectImageActivity) {
            // 받은 사진으로 사선 액자 편집을 연다 (고르기 화면이 받을 것이 없을 때 하는 것과 같다)
            fenralix.app.diagonal.DiagonalSelectImageActivity a = (fenralix.app.diagonal.DiagonalSelectImageActivity) activity;
            // The static frameInfo gets a copy with its own photo lists, while the intent carries
            // the original object.
            fenralix.app.diagonal.DiagonalEditActivity.frameInfo = a.productInfo.copy();
            android.content.Intent intent = new android.content.Intent(a, fenralix.app.diagonal.DiagonalEditActivity.class);
            intent.putExtra("DiagonalFrame", a.productInfo);
            a.startActivity(intent);
            a.finish();
            a.overridePendingTransition(0, 0);
            return;
        }
        if (activity instanceof fenralix.app.mask.MaskSelectImageActivity) {
            // 받은 사진으로 마스크 편집을 연다
            fenralix.app.mask.MaskSelectImageActivity a = (fenralix.app.mask.MaskSelectImageActivity) activity;
            // The mask document is built and stored statically before the edit screen starts.
            fenralix.app.mask.MaskEditActivity.maskDocument = a.maskInfo.buildDocument();
            android.content.Intent intent = new android.content.Intent(a, fenralix.app.mask.MaskEditActivity.class);
            intent.putExtra("maskinfo", a.maskInfo);
            a.startActivity(intent);
            a.finish();
            a.overridePendingTransition(0, 0);
            return;
        }
        if (activity instanceof fenralix.app.OrderListActivity) {
            ((fenralix.app.OrderListActivity) activity).showOrders(orders);
            return;
        }
        // optJSONObject(0) gives null when no order matched, so showOrder receives null for an
        // unknown order number.
        if (activity instanceof fenralix.app.OrderDetailActivity) {
            ((fenralix.app.OrderDetailActivity) activity).showOrder(orders == null ? null : orders.optJSONObject(0));
            return;
        }
        if (activity instanceof QuestionListActivity) {
            QuestionListActivity question = (QuestionListActivity) activity;
            // A null reply means the fetch failed, so no rows are added.
            if (reply == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(reply);
                if (!json.getString("result").equals("success")) {
                    return;
                }
                // The order array is read from the reply itself, not from the orders field, which
                // this screen's path never fills.
                JSONArray orders = json.getJSONArray("order");
                LayoutInflater inflater = LayoutInflater.from(question);
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    // 한 줄: 주문번호와 상품, 주문일, 펼치면 진행 상태 (공지사항 줄과 같은 모양)
                    View row = inflater.inflate(R.layout.notice_item, null);
                    // Each row starts collapsed with the down arrow shown.
                    row.findViewById(R.id.layoutContent).setVisibility(View.GONE);
                    ((ImageView) row.findViewById(R.id.iv_show)).setImageResource(R.drawable.show_down);
                    ((TextView) row.findViewById(R.id.tv_title)).setText(order.optString("order_no") + " " + order.optString("subject"));
                    ((TextView) row.findViewById(R.id.tv_date)).setText(order.optString("reg_date"));
                    ((TextView) row.findViewById(R.id.tv_content)).setText(order.optString("status"));
                    // The row is tagged onto its subject area under tagView, and
                    // ExpandToggleListener(2) handles clicks on that area.
                    row.findViewById(R.id.layoutSubject).setTag(R.id.tagView, row);
                    row.findViewById(R.id.layoutSubject).setOnClickListener(new ExpandToggleListener(2));
                    question.listLayout.addView(row);
                }
                if (orders.length() > 0) {
                    // listHandler gets a message only when rows were added, so an empty page does
                    // not lead to another request.
                    question.listHandler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                // A missing order array or a malformed reply is logged, and rows already added
                // stay in place.
                Log.e("ImageLoadTask", "order list", e);
            }
        }
    }
}
