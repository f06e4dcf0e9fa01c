/* Stand-in for cn.tkrefreshlayout (not served by any registry): callback for the end of a header's finish animation. */
package cn.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
