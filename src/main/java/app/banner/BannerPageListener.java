/*
 * Keeps an indicator row in step with a banner pager. When a page is selected, the pager's
 * registered callback is treated as the indicator view, and only the child dot whose index matches
 * the page is marked selected. Scroll progress and scroll-state changes are ignored.
 */
package app.banner;

import androidx.viewpager2.widget.ViewPager2;

import app.base.ViewPagerCallback;

import com.navercorp.nng.android.sdk.ui.BannerViewPager;
import com.navercorp.nng.android.sdk.ui.custom.IndicatorView;

/**
 * 배너 페이지 리스너
 * 페이지가 선택되면 인디케이터의 선택 상태를 갱신한다
 * */
public final class BannerPageListener extends ViewPager2.OnPageChangeCallback {

    public final BannerViewPager viewPager;

    public BannerPageListener(BannerViewPager pager) {
        viewPager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The callback is cast to IndicatorView, so whatever is registered must be one. A null
        // callback leaves the dots untouched.
        ViewPagerCallback callback = viewPager.getViewPagerCallback();
        if (callback != null) {
            IndicatorView indicatorView = (IndicatorView) callback;
            int itemCnt = indicatorView.getChildCount();
            // A position past the last dot, such as page 5 with 3 dots, changes nothing, so the
            // previously selected dot stays selected.
            if (position < itemCnt) {
                for (int imgIdx = 0; imgIdx < itemCnt; imgIdx += 1) {
                    indicatorView.getChildAt(imgIdx).setSelected(imgIdx == position);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
    }
}
