/*
 * Drives one banner view held in static fields. The first showBanner call builds the layout on the
 * UI thread and starts the CheckBanner polling thread, which reads loadState and calls loadAd,
 * refreshAd, setAdUnitId and nextUnit. Listener callbacks and those calls write state back through
 * setLoadState, so the state changes on the UI thread. The first successful load shrinks the game
 * container and reports its size to Unity. Destroying the Unity activity destroys the view and
 * stops the poller.
 */
package com.melvitix.shootingworld2;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

public class MopubHelper {
    public static  String UnitID = "YOUR_MOPUB_AD_UNIT_ID" ;
    private static UnityPlayerActivity activity;
    public static MoPubView moPubView ;
    /**
     * Units are tried in order: nextUnit cycles through them, and a FAIL state moves the banner on
     * to the next one.
     */
    public static List<String> UnitIDList = Arrays.asList(
            "YOUR_MOPUB_AD_UNIT_ID_1",
            "YOUR_MOPUB_AD_UNIT_ID_2",
            "YOUR_MOPUB_AD_UNIT_ID_3",
            "YOUR_MOPUB_AD_UNIT_ID_4"
    ) ;

    /**
     * Starts at -1 so the first nextUnit call returns element 0; showBanner resets it to restart
     * from the first unit.
     */
    public static int IDIndex = -1 ;
    /**
     * Layout-parameter height of the game container before any banner resize, which
     * resetGameContainer restores.
     */
    public static int gameInitHeight=0 ;

    /**
     * Only the runnables posted by setLoadState write this, and the CheckBanner thread reads it,
     * hence volatile.
     */
    private static volatile LoadState loadState = LoadState.INIT ;
    /**
     * Becomes true on the first showBanner call and stays true, so later calls restart loading
     * instead of rebuilding the views.
     */
    private static boolean isShow = false;
    /**
     * Set when the Unity activity is destroyed, which stops the CheckBanner thread.
     */
    static volatile boolean isDestroyed = false ;


    public static LoadState getLoadState(){
        return loadState ;
    }
    /**
     * Must run on the UI thread, since it replaces the content view and adds the Unity player to
     * the game container.
     */
    public static  MoPubView initMopub(UnityPlayerActivity activity , UnityPlayer player) {
        activity.setContentView(R.layout.activity_main);
        MopubHelper.activity = activity ;

        new SdkConfiguration.Builder(UnitID)
                .withLogLevel(MoPubLog.LogLevel.NONE) ;
        DisplayMetrics displayMetrics= new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final FrameLayout gameContainer = activity.findViewById(R.id.gameContainer);
        final FrameLayout bannerContainer = activity.findViewById(R.id.bannerContainer);
        moPubView = activity.findViewById(R.id.moPubView);
        moPubView.setAdUnitId(nextUnit());
        moPubView.setBackgroundColor(Color.BLACK) ;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
        layoutParams.gravity= Gravity.TOP;
        moPubView.setLayoutParams(layoutParams) ;
        // Automatic refresh is off, so only the CheckBanner thread triggers loads and refreshes.
        moPubView.setAutorefreshEnabled(false);
        gameContainer.setBackgroundColor(Color.BLACK);
        gameContainer.addView(player);
        ViewGroup.LayoutParams params = gameContainer.getLayoutParams();

        gameInitHeight = params.height ;
        registerCallBack () ;
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            // Per-listener flag, so only the first loaded banner resizes the game container; later
            // loads only set SHOW.
            public boolean initFlag = false ;
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                MopubHelper.setLoadState(LoadState.SHOW);
                if(initFlag)
                    return ;
                initFlag = true ;
                activity.runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        try {

                            ViewGroup.LayoutParams lp= gameContainer.getLayoutParams();
                            // Shrinks by half the banner container height, e.g. 1920 - 300/2 =
                            // 1770, then sends a width|height string such as 1080|1770 to Unity.
                            lp.height = gameContainer.getHeight() - (bannerContainer.getHeight()/2) ;
                            gameContainer.setLayoutParams(lp);
                            UnityPlayer.UnitySendMessage("_NATIVE_INTERFACE_","RefreshLayoutByAndroid",String.valueOf(gameContainer.getWidth()) +
                                "|" + String.valueOf(lp.height));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                MopubHelper.setLoadState(LoadState.FAIL);

            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {

            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {

            }
        });

        return moPubView ;

    }

    /**
     * Called from the polling thread, so the view call is handed to the UI thread.
     */
    public static void loadAd(final MoPubView.MoPubAdSize size) {
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                moPubView.loadAd(size);
            }
        });
    }

    public static String nextUnit(){
        // Wraps around: with four units, index 3 becomes 4, which is not below the size, so it
        // resets to 0.
        if(++IDIndex >= UnitIDList.size())
            IDIndex = 0 ;
        return UnitIDList.get(IDIndex) ;
    }
    /**
     * Used for the NORMAL state after a unit switch; it sets the size and forces a new request on
     * the UI thread.
     */
    public static void refreshAd(final MoPubView.MoPubAdSize size ) {
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                moPubView.setAdSize(size);
                moPubView.forceRefresh();

            }
        });
    }

    public static void registerCallBack () {
        activity.getApplication().registerActivityLifecycleCallbacks(new  Application.ActivityLifecycleCallbacks() {


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the Unity activity's destruction counts; the application's other activities
                // are ignored.
                if(activity instanceof UnityPlayerActivity) {
                    moPubView.destroy() ;
                    isDestroyed = true ;
                }
            }
        });
    }

    public static void resetGameContainer(){
        FrameLayout gameContainer = activity.findViewById(R.id.gameContainer);
        ViewGroup.LayoutParams lp= gameContainer.getLayoutParams();
        lp.height = gameInitHeight ;
        gameContainer.setLayoutParams(lp);
    }

    public static void setAdUnitId(final String adUnitId) {
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                moPubView.setAdUnitId(adUnitId);
            }
        });
    }
    /**
     * Called off the UI thread, the assignment is posted and happens later, so an immediate
     * getLoadState can still return the old state; called on the UI thread, it runs at once.
     */
    public static void setLoadState(final LoadState state){
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                loadState =state ;
            }
        });
    }

    public static void showBanner(final UnityPlayerActivity activity){
        // On a repeat call, restart from the first unit and set INIT so the poller issues a fresh
        // loadAd.
        if(isShow) {
            IDIndex = -1 ;
            setAdUnitId(nextUnit()) ;
            setLoadState(LoadState.INIT);
        }else {
            // Set before posting, so a second call arriving before the posted init runs takes the
            // restart branch, whose posts then run after the init.
            isShow = true ;
            MopubHelper.activity = activity ;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MopubHelper.initMopub(activity, activity.mUnityPlayer);
                        // Started only after the views exist, because the poller's INIT check
                        // calls loadAd on moPubView.
                        new Thread(new CheckBanner()).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }catch (Error e){

                    }
                }
            });
        }

    }
}
