/*
 * Shows a four-tab help screen. The FAQ, notice and order tabs load pages into one shared WebView.
 * The inquiry tab hides the web container and fills a scrollable list through PhotoTask. onCreate
 * builds the page URLs from stored session values, wires the tabs and buttons, and opens the FAQ
 * tab. currentTab records the selected tab so onResume can restore the right content. Returning
 * from a request with code 11 refills the inquiry list.
 */
package fenralix.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Hashtable;

import browser.ActivityHolder;
import callbacks.ActivityCallback;
import app.content.ImageUtils;
import app.content.PathConstants;
import imageloader.DisplayOptionsBuilder;
import app.photo.PhotoTask;
import fenralix.app.utils.gsScrollView;
import app.instagram.ImageLoadTask;
import app.upload.DispatchingWebViewClient;

public class QuestionListActivity extends BaseActivity implements View.OnClickListener {

	public static final int DEFAULT_TAB = 0;
	public WebView backupWebView = null;
	public TextView tabFaq;
	public TextView tabNotice;
	public TextView tabOrder;
	public TextView tabInquiry;
	public gsScrollView scrollView;
	public WebView webView = null;
	public RelativeLayout webContainer;
	public RelativeLayout orderLayout;
	public LinearLayout listLayout;
	public LinearLayout inquiryLayout;
	public Integer pageIndex = Integer.valueOf(DEFAULT_TAB);
	/**
	 * True at start and after the notice tab is chosen; the other tabs, and onResume on tab 2, set
	 * it false.
	 */
	public boolean reloadEnabled = true;
	/**
	 * 0 is FAQ, 1 notice, 2 order and 3 inquiry, as set in onClick; onResume branches on this
	 * value.
	 */
	public int currentTab = DEFAULT_TAB;
	public int previousTab = 0;
	public final String filterLabels[] = {
			"최근 주문 5건", "최근 주문 10건", "모두 보기"
	};
	public String vvtt;
	/**
	 * Request code whose result makes onActivityResult clear and reload the inquiry list.
	 */
	public static final int DEFAULT_REQUEST_CODE = 11;
	public String userNo="";
	public String userId=" ";
	
	public String faqUrl="";
	public String noticeUrl="";
	public String orderUrl="";
	
	public final ActivityCallback callback = new ActivityCallback(this, 26);
	/**
	 * Both handlers pass their messages to QuestionHandlerCallback, with mode 1 here and mode 0
	 * for the scroll handler.
	 */
	public final Handler listHandler = new Handler(new QuestionHandlerCallback(this, 1));
	public final Handler scrollHandler = new Handler(new QuestionHandlerCallback(this, 0));

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result code is accepted for this request. The list is cleared first so PhotoTask
		// refills it from empty.
		if (requestCode == DEFAULT_REQUEST_CODE) {
			listLayout.removeAllViews();
			(new PhotoTask(QuestionListActivity.this)).execute(new Void[0]);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Each branch sets currentTab and shows either the web container or the scroll view with
		// the inquiry layout. It then marks its own label red and the other three black.
		if (id == R.id.faq_tab_f) {
			currentTab = 0;
			webContainer.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			inquiryLayout.setVisibility(View.GONE);
			orderLayout.setVisibility(View.GONE);
			tabFaq.setTextColor(Color.RED);
			tabNotice.setTextColor(Color.BLACK);
			tabOrder.setTextColor(Color.BLACK);
			tabInquiry.setTextColor(Color.BLACK);
			reloadEnabled = false;
			webView.loadUrl(faqUrl);
		} else if (id == R.id.faq_tab_n) {
			currentTab = 1;
			webContainer.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			inquiryLayout.setVisibility(View.GONE);
			orderLayout.setVisibility(View.GONE);
			tabFaq.setTextColor(Color.BLACK);
			tabNotice.setTextColor(Color.RED);
			tabOrder.setTextColor(Color.BLACK);
			tabInquiry.setTextColor(Color.BLACK);
			reloadEnabled = true;
			webView.loadUrl(noticeUrl);
		} else if (id == R.id.faq_tab_orderq) {
			currentTab = 2;
			webContainer.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			inquiryLayout.setVisibility(View.GONE);
			orderLayout.setVisibility(View.GONE);
			tabFaq.setTextColor(Color.BLACK);
			tabNotice.setTextColor(Color.BLACK);
			tabOrder.setTextColor(Color.RED);
			tabInquiry.setTextColor(Color.BLACK);
			reloadEnabled = false;
			webView.loadUrl(orderUrl);
		} else if (id == R.id.faq_tab_ta) {
			currentTab = 3;
			webContainer.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			inquiryLayout.setVisibility(View.VISIBLE);
			orderLayout.setVisibility(View.GONE);
			tabFaq.setTextColor(Color.BLACK);
			tabNotice.setTextColor(Color.BLACK);
			tabOrder.setTextColor(Color.BLACK);
			tabInquiry.setTextColor(Color.RED);
			reloadEnabled = false;
			// Emptied before PhotoTask refills it, so every visit to this tab rebuilds the list.
			listLayout.removeAllViews();
			(new PhotoTask(QuestionListActivity.this)).execute(new Void[0]);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		
		//user_no, user_id 읽어오기
		SharedPreferences appSettings = getSharedPreferences("fenralix_photo", android.content.Context.MODE_PRIVATE);
		userNo = ImageUtils.getUserNo(getBaseContext());
		userId = ImageUtils.getUserInfo(getBaseContext()).id;
		ImageUtils.sessionCheck(QuestionListActivity.this);
		noticeUrl = "https://app100.photoservice.example/service/bbs/notice/list.asp";
		orderUrl = "https://m.photoservice.example/service/multi_delivery/order.asp?callMobi=1&user_no="+ userNo +"&user_id=" + userId;
		ImageUtils.sessionCheck(QuestionListActivity.this);
		// Missing preference keys yield empty strings, leaving those parameters present but blank.
		faqUrl = "https://app100.photoservice.example//service/bbs/faq/list.asp?user_id=" + appSettings.getString("autologin_userid", "");
		faqUrl = faqUrl + "&sns_site=" + appSettings.getString("user_sns_site", "");
		faqUrl = faqUrl + "&sns_id=" + appSettings.getString("user_sns_id", "");
		faqUrl = faqUrl + "&sns_key=" + appSettings.getString("user_sns_key", "");
		faqUrl = faqUrl + "&frkey=" + appSettings.getString("friend_invitation", "");
		this.orderLayout = (RelativeLayout) findViewById(R.id.faq_order);
		this.listLayout = (LinearLayout) this
				.findViewById(R.id.faq_repairOrderList);
		this.scrollView = (gsScrollView) findViewById(R.id.faq_sc);
		// Scroll events from the list view are delivered to scrollHandler.
		this.scrollView.setHandler(this.scrollHandler);
		new Hashtable<>();
		tabFaq = (TextView) findViewById(R.id.faq_tab_f);
		tabFaq.setTextColor(Color.RED);
		tabNotice = (TextView) findViewById(R.id.faq_tab_n);
		tabOrder = (TextView) findViewById(R.id.faq_tab_orderq);
		tabInquiry = (TextView) findViewById(R.id.faq_tab_ta);
		inquiryLayout = (LinearLayout) findViewById(R.id.faq_ta);

		tabFaq.setOnClickListener(this);
		tabNotice.setOnClickListener(this);
		tabOrder.setOnClickListener(this);
		tabInquiry.setOnClickListener(this);
		// The back, three popup list and logout buttons share QuestionClickListener, told apart by
		// modes 0 to 4.
		findViewById(R.id.btn_back).setOnClickListener(
				new QuestionClickListener(this, 0));
		findViewById(R.id.pop_list0).setOnClickListener(
				new QuestionClickListener(this, 1));
		findViewById(R.id.pop_list1).setOnClickListener(
				new QuestionClickListener(this, 2));
		findViewById(R.id.pop_list2).setOnClickListener(
				new QuestionClickListener(this, 3));
		this.webContainer = (RelativeLayout) findViewById(R.id.fenralix_bar_guide_web);
		
		//webview
		WebSettings webSettings;
		this.webView = (WebView) findViewById(R.id.fenralix_bar_creation_box);
		webSettings = this.webView.getSettings();
		// JavaScript must stay enabled for page scripts to reach the javascriptAccessor bridge
		// added below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadsImagesAutomatically(true);
		// With file access off, loaded pages cannot open local files through file URLs.
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		this.webView.setVerticalScrollBarEnabled(false); // 세로 스크롤 바 없애기
		this.webView.setHorizontalScrollBarEnabled(false); // 가로스크롤 바 없애기
		this.webView.setVerticalScrollbarOverlay(false); // 잉여 스크롤 바 없애기
		this.webView.setHorizontalScrollbarOverlay(false);
		this.webView.setBackgroundColor(PathConstants.BACKGROUND_COLOR);

		this.webView.addJavascriptInterface(new WebAppBridge(this), "javascriptAccessor"); //JS에서 android 명령을 가능하게 함.
		
		this.webView.setWebViewClient(new DispatchingWebViewClient(this, 11));
		this.webView.setWebChromeClient(new ActivityHolder(this, 4));
		// The FAQ tab is shown first, matching currentTab 0 and the red FAQ label set above.
		webView.loadUrl(faqUrl);
		webContainer.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		inquiryLayout.setVisibility(View.GONE);
		DisplayOptionsBuilder optionsBuilder = new DisplayOptionsBuilder();
		optionsBuilder.loadingImageRes = R.drawable.img_loading_placeholder;
		optionsBuilder.emptyImageRes = R.drawable.img_empty_placeholder;
		optionsBuilder.failImageRes = R.drawable.img_empty_placeholder;
		optionsBuilder.cacheInMemory = true;
		optionsBuilder.cacheOnDisk = true;
		optionsBuilder.build();
		findViewById(R.id.btn_logout).setOnClickListener(
				new QuestionClickListener(this, 4));
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Returning to the order tab shows the web container again, clears the list and starts
		// ImageLoadTask. Tabs 0 and 1 only clear the list, and the inquiry tab keeps its entries.
		if (this.currentTab == 2) {
			this.webContainer.setVisibility(View.VISIBLE);
			this.scrollView.setVisibility(View.GONE);
			this.inquiryLayout.setVisibility(View.GONE);
			this.orderLayout.setVisibility(View.GONE);
			this.reloadEnabled = false;
			this.listLayout.removeAllViews();
			(new ImageLoadTask(QuestionListActivity.this)).execute(new Void[0]);

		} else {
			if (this.currentTab != 3) {
				this.listLayout.removeAllViews();
			}
		}
	}


}
