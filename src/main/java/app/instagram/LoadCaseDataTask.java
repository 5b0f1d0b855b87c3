/*
 * Runs background work for several screens, chosen by mode. doInBackground does the blocking part
 * off the UI thread, and onPostExecute continues on the UI thread with the screen's views. For
 * mode 8 the two halves pass data through the static MaskSelectImageActivity.maskConfig, which is
 * written in the background and read afterwards to size the slots. Mode 14 loads lists in the
 * background and then picks the case type and entries. Modes 20 and 21 do only the background
 * logout, and 17 only the post step; a mode not handled in a half does nothing there.
 */
package app.instagram;

import android.os.AsyncTask;

import com.nhn.android.naverlogin.OAuthLogin;

import fenralix.app.WebAppBridge;
import fenralix.app.WebAppBridge2;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.phonecase.PhoneCaseSelectActivity;

/**
 * 여러 화면이 함께 쓰는 백그라운드 일. mode 가 할 일과 activity 의 종류를 정한다:
 * 20 고객센터 웹 페이지(WebAppBridge)의 로그아웃, 21 웹 화면(WebAppBridge2)의 로그아웃에서 네이버
 * 로그인을 끝낸다. 8 마스크 사진 고르기의 사진틀 준비, 14 폰 케이스 목록 읽기, 17 주문서(CartPaymentActivity)의 첫 배송 확인.
 * 그 밖의 mode 는 그 mode 를 여는 화면의 일이다.
 */
public final class LoadCaseDataTask extends AsyncTask<Void, Void, Void> {

    /**
     * Selects the branch in both doInBackground and onPostExecute, and also fixes which class
     * activity is cast to.
     */
    public final int mode;
    /** 일을 시킨 쪽 (mode 마다 다른 화면이나 브리지) */
    public final Object activity;

    public LoadCaseDataTask(Object activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        switch (mode) {
            case 20:
                // The logout is given the bridge's own activity field, not the bridge itself.
                OAuthLogin.getInstance().logout(((WebAppBridge) activity).activity);
                return null;
            case 21:
                OAuthLogin.getInstance().logout(((WebAppBridge2) activity).activity);
                return null;
            case 8: {
                // 마스크 사진 고르기: 마스크의 사진틀(레이아웃)을 읽는다
                MaskSelectImageActivity a = (MaskSelectImageActivity) activity;
                // Stored in a static field so that onPostExecute, through prepareMaskSlots, can
                // read it after the background step finishes.
                MaskSelectImageActivity.maskConfig = a.maskInfo.buildDocument();
                return null;
            }
            case 14:
                // 폰 케이스 고르기: 케이스 견본, 기종, 디자인 목록을 읽는다
                PhoneCaseSelectActivity.loadCaseData((PhoneCaseSelectActivity) activity);
                return null;
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        switch (mode) {
            case 8:
                prepareMaskSlots((MaskSelectImageActivity) activity);
                break;
            case 17:
                // 주문서를 처음 연 때: 배송 안내(나무에 그 글이 없다) 다음의 배송 확인으로 간다
                new fenralix.app.DeliveryCheckTask((fenralix.app.CartPaymentActivity) activity, 0).execute(new Void[0]);
                break;
            case 14: {
                // 처음 종류(caseType)를 고르고 기종, 디자인, 견본 목록을 보인다
                PhoneCaseSelectActivity a = (PhoneCaseSelectActivity) activity;
                // Switching fills the views for the current caseType first. The size and design
                // are applied only when both lists for that type are non-empty, so an empty load
                // leaves sizeIndex and designIndex unused.
                a.switchCaseType(a.caseType, true);
                // caseType 1 is checked against phoneSizes and phoneDesigns; any other value is
                // checked against toughSizes and toughDesigns.
                if (a.caseType == 1 ? a.phoneSizes.size() > 0 && a.phoneDesigns.size() > 0
                        : a.toughSizes.size() > 0 && a.toughDesigns.size() > 0) {
                    a.selectSize(a.sizeIndex);
                    a.showDesignName(a.designIndex);
                }
                break;
            }
        }
    }

    /** 8: 마스크 사진 고르기 화면의 칸들을 찾아 두고 단추들을 화면의 onClick 에 잇는다. */
    private static void bindMaskViews(MaskSelectImageActivity a) {
        // Views are looked up here because this method is reached only from onPostExecute, which
        // runs on the UI thread.
        a.titleView = (android.widget.TextView) a.findViewById(fenralix.app.R.id.mask_title);
        a.sourceLayout = (android.widget.RelativeLayout) a.findViewById(fenralix.app.R.id.mask_source_layout);
        a.allPhotosLayout = (android.widget.RelativeLayout) a.findViewById(fenralix.app.R.id.mask_all_photos_layout);
        a.thumbnailPanel = (android.widget.LinearLayout) a.findViewById(fenralix.app.R.id.mask_thumbnail_panel);
        a.thumbnailContainer = (android.widget.LinearLayout) a.findViewById(fenralix.app.R.id.mask_thumbnail_container);
        a.recyclerView = (androidx.recyclerview.widget.RecyclerView) a.findViewById(fenralix.app.R.id.mask_recycler);
        a.gridLayout = (android.widget.RelativeLayout) a.findViewById(fenralix.app.R.id.mask_grid_layout);
        a.previewImage = (android.widget.ImageView) a.findViewById(fenralix.app.R.id.mask_preview);
        a.selectedPanel = (android.widget.LinearLayout) a.findViewById(fenralix.app.R.id.mask_selected_panel);
        a.bottomBar = (android.widget.LinearLayout) a.findViewById(fenralix.app.R.id.mask_bottom_bar);
        a.toggleLayout = (android.widget.RelativeLayout) a.findViewById(fenralix.app.R.id.btn_grid);
        int[] buttons = {fenralix.app.R.id.btn_back, fenralix.app.R.id.btn_edit, fenralix.app.R.id.btn_device,
                fenralix.app.R.id.btn_kakao, fenralix.app.R.id.btn_local, fenralix.app.R.id.btn_face, fenralix.app.R.id.btn_insta,
                fenralix.app.R.id.btn_all_photos, fenralix.app.R.id.btn_library, fenralix.app.R.id.ll_sort,
                fenralix.app.R.id.btn_grid, fenralix.app.R.id.btn_all_delete};
        // Every id in the array must exist in the current layout, because the lookup result is
        // used directly. The activity itself receives each click.
        for (int id : buttons) {
            a.findViewById(id).setOnClickListener(a);
        }
    }

    /**
     * 8: 화면의 칸들을 잇고, 마스크 사진틀마다 빈 칸 표시(selectStatus 한 묶음)와 칸이 바라는 최소 화소(minSizes)를
     * 만들고 폴더 목록을 채운다. 최소 화소는 칸이 종이(상품 spec 의 종이 가로 4번째, 세로 6번째 값, mm)에서
     * 차지하는 만큼을 150dpi 로 본 값이다.
     */
    private static void prepareMaskSlots(MaskSelectImageActivity a) {
        mask.MaskConfig config = MaskSelectImageActivity.maskConfig;
        // The spec string is split on '^'. Entries 4 and 5 must hold numbers, or parseFloat
        // throws.
        String[] spec = product.ProductAvailability.getSpecString(a, a.maskInfo.productCode, a.maskInfo.orientation).split("\\^");
        // Converts millimetres to inches. For example, 254 and 203.2 give "10.0x8.0", and this one
        // string is passed for both size arguments below.
        String inches = Float.parseFloat(spec[4]) / 25.4f + "x" + Float.parseFloat(spec[5]) / 25.4f;
        java.util.ArrayList slots = new java.util.ArrayList();
        java.util.ArrayList sizes = new java.util.ArrayList();
        // Adds one FALSE flag and one ImageSize per mask item, in item order, so slot i of
        // selectStatus lines up with slot i of minSizes.
        for (mask.MaskItem item : config.items) {
            slots.add(Boolean.FALSE);
            fenralix.app.gallery.ImageSize size = new fenralix.app.gallery.ImageSize();
            size.width = app.content.BookUtils.getMinWidth(config.baseWidth(), inches, item.width, inches);
            size.height = app.content.BookUtils.getMinHeight(config.baseHeight(), inches, item.height, inches);
            sizes.add(size);
        }
        bindMaskViews(a);
        // Both lists are cleared and given a single group, so the mask has exactly one group whose
        // slot count equals requiredCount.
        a.requiredCount = config.items.size();
        a.selectStatus.clear();
        a.selectStatus.add(slots);
        a.minSizes.clear();
        a.minSizes.add(sizes);
        // Posted last, 50 ms later, once the views are bound and the slot lists exist.
        a.mainHandler.sendEmptyMessageDelayed(0, 50L);
    }
}
