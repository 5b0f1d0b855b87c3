/*
 * Keeps a final reference to one page-manage screen for later use by a dismiss handler.
 */
package fenralix.app.newphotobook;

/**
 * PageManageHolder - 창이 닫힐 때 DismissDispatcher 가 다시 손댈 화면(새 포토북 면 관리)을 들고 있는다.
 */
public final class PageManageHolder {
    public final IxriTraPageManageActivity activity;

    public PageManageHolder(IxriTraPageManageActivity activity) {
        this.activity = activity;
    }
}
