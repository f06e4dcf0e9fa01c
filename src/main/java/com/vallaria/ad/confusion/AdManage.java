package com.vallaria.ad.confusion;

import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.gen.AdConfigListBeanDao;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.utils.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the networks configured for an ad position in the cached ad config.
 */
class AdManage {
    /** no config for the position (or no cache at all) */
    static final int ERROR_NO_CONFIG = -1;

    /**
     * Answers the position's entries that are valid now (start/end time, when set), at once on
     * this thread; fails when there is none.
     */
    static void getAdType(int position, IAdSource adSource) {
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session == null) {
            adSource.fail(ERROR_NO_CONFIG, -1, "");
            return;
        }
        List<AdConfigListBean> beans = session.getAdConfigListBeanDao().queryBuilder()
                .where(AdConfigListBeanDao.Properties.AdPositionConfigId.eq(position))
                .list();
        long now = System.currentTimeMillis();
        List<AdConfigListBean> result = new ArrayList<>();
        for (AdConfigListBean bean : beans) {
            boolean started = bean.getStartTime() == null || bean.getStartTime() <= 0 || bean.getStartTime() <= now;
            boolean ended = bean.getEndTime() != null && bean.getEndTime() > 0 && bean.getEndTime() < now;
            if (started && !ended) {
                result.add(bean);
            }
        }
        if (result.isEmpty()) {
            adSource.fail(ERROR_NO_CONFIG, -1, "");
        } else {
            adSource.success(result);
        }
    }
}
