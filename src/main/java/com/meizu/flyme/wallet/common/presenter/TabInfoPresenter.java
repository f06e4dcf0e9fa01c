/*
 * Fetches the card template for the mine tab (type 2) or the home tab (type 1), reports the
 * request status under a key for that tab, and passes the result to the view. Any other tab type
 * does nothing.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.util.HomeTabInfoUtils;
import com.meizu.flyme.wallet.card.util.MineTabInfoUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.TabInfoContract;
import com.obrinex.fraud.R;

public class TabInfoPresenter extends BasePresenter<TabInfoContract.View> implements TabInfoContract.Presenter {

    private final String TAG = TabInfoPresenter.class.getSimpleName();

    /**
     * Set from the constructor's view; both callbacks check it for null before use.
     */
    TabInfoContract.View mView;

    public TabInfoPresenter(Context context, TabInfoContract.View view) {
        super(context, view);
        mView = view;
    }

    @Override
    public void getCardList(Context context, int tabType, int tabVersion, boolean isForceUpdate) {
        if(tabType == 2) {
            MineTabInfoUtils.getInstance().getTabInfoIfNeed(context, (success, data, errorCode, errorMsg) -> {

                // Here the empty error message is replaced in place, so the view also receives the
                // generic text.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = mContext.getString(R.string.text_template_request_err);
                }
                String status = success ? mContext.getString(R.string.text_template_request_success) :
                        errorMsg;
                ReportCardUtils.report("mz_report_template_status_mine", status);
                if (mView != null) {
                    mView.getTabInfoResult(success, data, errorCode, errorMsg);
                }
            }, tabType, tabVersion, isForceUpdate);
        }else if(tabType == 1){
            HomeTabInfoUtils.getInstance().getTabInfoIfNeed(context, (success, data, errorCode, errorMsg) -> {

                // Unlike the mine branch, the substitute text is used only for the report; the
                // view still gets the original, possibly empty, errorMsg.
                String reportMsg = TextUtils.isEmpty(errorMsg) ? mContext.getString(R.string.text_template_request_err) : errorMsg;
                String status = success ? mContext.getString(R.string.text_template_request_success) :
                        reportMsg;
                ReportCardUtils.report("mz_report_template_status", status);
                if (mView != null) {
                    mView.getTabInfoResult(success, data, errorCode, errorMsg);
                }
            }, tabType, tabVersion, isForceUpdate);
        }
    }
}
