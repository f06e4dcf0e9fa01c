/* Stand-in for cn.tkrefreshlayout (not served by any registry): listener of the pull-to-refresh layout, every callback optional. */
package cn.tkrefreshlayout;

/**
 * Pull and refresh callbacks of a TwinklingRefreshLayout. The default pulling and releasing
 * callbacks move the header view, so an override that doesn't call super takes the header over.
 */
public abstract class OnRefreshListener {

    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
        refreshLayout.headerPulling(fraction, false);
    }

    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
        refreshLayout.headerPulling(fraction, true);
    }

    /**
     * The header is open at its refresh height; call onPullDownRefreshComplete when done.
     */
    public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /**
     * More items are wanted; call onPullUpRefreshComplete when done.
     */
    public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * The refresh was reported complete; the header's finish animation starts.
     */
    public void onFinishRefresh() {
    }

    /**
     * The header was released before the refresh height and has closed.
     */
    public void onRefreshCanceled() {
    }

    /**
     * The header has closed after a finished refresh.
     */
    public void onAnimEnd() {
    }
}
