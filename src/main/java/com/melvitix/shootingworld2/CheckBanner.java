package com.melvitix.shootingworld2;

import android.os.Looper;

import com.mopub.mobileads.MoPubView;

/**
 * Runs on its own thread until the Unity activity is destroyed, checking the banner state about
 * once a second and moving it through load, timeout and unit rotation.
 */
class CheckBanner implements Runnable {
    @Override
    public void run() {
        Looper.prepare() ;
        int timeOut = 0 ;
        while(!MopubHelper.isDestroyed) {
            try {

                Thread.sleep(1000);
                switch (MopubHelper.getLoadState()) {
                    case NORMAL:
                        MopubHelper.refreshAd(MoPubView.MoPubAdSize.HEIGHT_50);
                        // setLoadState posts the write to the UI thread, so the next poll may
                        // still see the old state for a moment.
                        MopubHelper.setLoadState(LoadState.LOADING);
                        timeOut = 0 ;
                        break;
                    case INIT:
                        MopubHelper.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
                        MopubHelper.setLoadState(LoadState.LOADING);
                        timeOut = 0 ;
                        break;
                    case LOADING:
                        // With the outer sleep, each LOADING pass takes about 2 s. The check below
                        // trips when timeOut was already 5, on the sixth pass, so after roughly 12
                        // s.
                        Thread.sleep(1000);
                        // give up on the current unit after several checks without a result
                        if(timeOut++ > 4){
                            timeOut = 0 ;
                            MopubHelper.setLoadState(LoadState.FAIL);
                        }
                        break ;
                    case FAIL:
                        // Moving to NORMAL makes the next poll call refreshAd with the new unit.
                        String next = MopubHelper.nextUnit();
                        MopubHelper.setAdUnitId(next);
                        MopubHelper.setLoadState(LoadState.NORMAL);
                        break ;
                    case SHOW:
                        break ;
                    default:
                        MopubHelper.setLoadState(LoadState.NORMAL);
                }
            }catch (Exception e){
                e.printStackTrace() ;
            }catch (Error e){
                // ignored, keep polling
            }
        }
    }
}
