/*
 * Runnable that maps a menu number to a page path and loads that page, with the activity's login
 * query appended, into the home web view.
 */
package list;

import fenralix.app.MainHomeActivity;

/**
 * Loads a main page of the shop in the home web view (kind 8). The menu numbers are the ones the
 * web screens return in their MENU extra: 1 the home (book) main, 2 photo, 3 calendar, 4 case and
 * frame; any other number opens the home main.
 */
public final class PageLoader implements Runnable {
    public final MainHomeActivity activity;
    public final int menuId;
    public final int kind;

    public PageLoader(MainHomeActivity activity, int menuId, int kind) {
        this.activity = activity;
        this.menuId = menuId;
        this.kind = kind;
    }

    @Override
    public void run() {
        String page;
        // Every page path ends with '&', so the login query joins as further parameters; menu 3,
        // for example, yields the calendar main path, and menu 7 yields the book main path.
        switch (this.menuId) {
            case 2:
                page = "content.print.asp?mode=photo_main&";
                break;
            case 3:
                page = "content.calendar.asp?mode=calendar_main&";
                break;
            case 4:
                page = "content.phonecase.asp?mode=phonecase_main&";
                break;
            default:
                page = "main_s52.asp?page_content=book_main&";
                break;
        }
        MainHomeActivity activity = this.activity;
        // buildLoginQuery is called when run executes, so the query reflects the login state at
        // load time, not when the runnable was made.
        activity.webView.loadUrl("https://app.printservice.example/service/menu/main/" + page + activity.buildLoginQuery());
    }
}
