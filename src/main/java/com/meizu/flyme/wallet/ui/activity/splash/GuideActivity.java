/*
 * Shows first-run guide pages in a ViewPager and moves on to MainActivity when a page's button is
 * tapped. initView inflates one page per entry in images, reading indicators, titles and texts at
 * the same index. MyAdapter serves these prebuilt views. onClick starts MainActivity, writes false
 * under the FirstMei key, closes the guide and reports the click. onDestroy then posts
 * "main_set_adapter" on RxBus.
 */
package com.meizu.flyme.wallet.ui.activity.splash;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The page count comes from this array. indicators, titles and texts must each be at least as
     * long, or initView throws ArrayIndexOutOfBoundsException.
     */
    private int[] images = new int[]{};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean isSetDefaultBackgroundStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        ViewPager viewPager = findViewById(com.smy.credit.R.id.viewPager);
        guideViews = new ArrayList<>();
        View guideView;

        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // rate is screen height divided by width. It stays 0 when the width is not positive, which
        // keeps the tall-screen branch off.
        float rate = 0;
        if (screenWidth > 0) {
            rate = ((float) screenHeight) / ((float) screenWidth);
        }
        for (int i = 0; i < images.length; i++) {
            guideView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_item_layout, null, false);
            ImageView ivGuideImage = guideView.findViewById(R.id.iv_guide_image);
            // Only screens more than 1.95 times taller than they are wide push the image down by
            // 60 dp. For example, 1080 x 2340 gives about 2.17 and gets the margin, while 1080 x
            // 1920 gives about 1.78 and keeps the layout's own margin. The cast expects the item
            // layout to give the image margin-capable params.
            if (rate > 1.95f && ivGuideImage.getLayoutParams() != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivGuideImage.getLayoutParams();
                layoutParams.topMargin = DisplayUtils.dp2px(60);
                ivGuideImage.setLayoutParams(layoutParams);
            }

            ivGuideImage.setImageResource(images[i]);
            ImageView ivGuideIndi = guideView.findViewById(R.id.iv_guide_indicator);

            ivGuideIndi.setImageResource(indicators[i]);
            TextView tvBtn = guideView.findViewById(R.id.tv_btn);
            if (tvBtn != null) {
                tvBtn.setOnClickListener(this);
                // The button on the last page gets the filled style and white text; the buttons on
                // earlier pages get the hollow style.
                if (i == images.length - 1) {
                    tvBtn.setBackgroundResource(R.drawable.shape_4ba0ff_3d8bff_50);
                    tvBtn.setTextColor(getResources().getColor(com.meizu.hybrid.R.color.white));
                } else {
                    tvBtn.setBackgroundResource(R.drawable.guide_hollow_btn_bg);
                    tvBtn.setTextColor(getResources().getColor(R.color.guide_hollow_btn_text_color));
                }
            }

            TextView tvTitle = guideView.findViewById(com.smy.credit.R.id.tv_title);
            if (tvTitle != null) {
                tvTitle.setText(titles[i]);
            }

            TextView tvText = guideView.findViewById(com.smy.credit.R.id.tv_text);
            if (tvText != null) {
                tvText.setText(texts[i]);
            }

            guideViews.add(guideView);
        }

        viewPager.setAdapter(new MyAdapter());
        // Every callback is empty, so page changes trigger nothing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData(boolean fromInit) {

    }

    @Override
    public void onClick(View v) {
        // Every page's button shares this listener and the same id, so tapping it on any page ends
        // the guide.
        if (v.getId() == R.id.tv_btn) {

            try {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("init_fragments_delay", true);
                // A failure to start MainActivity is swallowed; the FirstMei flag is still written
                // and the guide still closes.
                startActivity(intent);
            } catch (Exception e) {

            }
            SPUtils.putBoolean(mContext, "FirstMei", "FirstMei", false);
            finish();

            ReportCardUtils.report("mz_report_first_start_click_guide");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This post happens on every destroy, not only after the button has been tapped.
        RxBus.getInstance().post("main_set_adapter", "");
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // This matches the number of pages built in initView, so every position passed to the
            // adapter indexes guideViews.
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt and reused. The same View object is added here and removed in
            // destroyItem, and isViewFromObject matches pages by identity.
            container.addView(guideViews.get(position));
            return guideViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private List<View> guideViews;
    private int[] indicators = new int[]{};
    private int[] titles = new int[]{
            R.string.guide_title_1,
            R.string.guide_title_2,
            R.string.guide_title_3,
    };
    private int[] texts = new int[]{
            R.string.guide_text_1,
            R.string.guide_text_2,
            R.string.guide_text_3,
    };
}
