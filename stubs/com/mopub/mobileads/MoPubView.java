package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the MoPub banner view (an ad service, not rebuilt here). A load answers later on
 * the UI thread, as a network load would: with an ad unit id it shows a plain solid placeholder
 * banner of the size's height, with none it fails. After destroy nothing answers.
 */
public class MoPubView extends FrameLayout {
    private static final long LOAD_MILLIS = 500;

    public enum MoPubAdSize {
        HEIGHT_50(50);

        private final int heightDp;

        MoPubAdSize(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_50;
    private BannerAdListener listener;
    private boolean destroyed;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(MoPubAdSize adSize) {
        setAdSize(adSize);
        forceRefresh();
    }

    public void forceRefresh() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                answer();
            }
        }, LOAD_MILLIS);
    }

    private void answer() {
        if (destroyed || listener == null) {
            return;
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            return;
        }
        removeAllViews();
        View banner = new View(getContext());
        banner.setBackgroundColor(0xffffc107);
        float density = getResources().getDisplayMetrics().density;
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(adSize.heightDp * density)));
        listener.onBannerLoaded(this);
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
