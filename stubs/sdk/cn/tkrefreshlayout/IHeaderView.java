/* Stand-in for cn.tkrefreshlayout (not served by any registry): the header contract of the pull-to-refresh layout. */
package cn.tkrefreshlayout;

import android.view.View;

/**
 * A refresh header. The layout sizes it to the visible pull distance and reports the pull to it.
 */
public interface IHeaderView {

    View getView();

    /**
     * @param fraction      visible height / headHeight; 1 or more means releasing starts a refresh
     * @param maxHeadHeight largest visible height, px
     * @param headHeight    height kept while refreshing, px
     */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /**
     * The refresh is done: play any closing animation, then call animEndListener so the layout
     * closes the header.
     */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
