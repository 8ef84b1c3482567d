/*
 * Shows a splash ad and then opens AppActivity. onCreate reads the ad unit and scene from the
 * launching intent, builds and loads a SplashAd inside the layout's container, and arms a timeout.
 * The listener decides when the game opens: a load cancels the timeout, so the game waits for the
 * ad to close, while a load failure cancels it and opens the game at once. Both close and failure
 * also report back to the game through TorneRelAdsManager.callNativeFunc.
 */
package com.dorratec.compmelon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sdk.TorneRelAdsManager;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

public class SplashAdActivity extends FragmentActivity {

  private FrameLayout _splashContainer;
  private Handler _exitHandler;
  private SplashAd _splashAd;
  private String sceneId = "";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash_ad);

    _splashContainer = findViewById(R.id.splash_ad_container);

    Intent intent = getIntent();
    String adIndex = intent.getStringExtra("adIndex");
    // sceneId must be stored before initSplash runs, because initSplash reads the field rather
    // than taking it as a parameter.
    sceneId = intent.getStringExtra("sceneId");
    initSplash(adIndex);

    // Fallback: if no ad loads within 3 seconds (3 * 1000 ms), the game opens anyway and a later
    // answer of the ad is dropped, so it cannot open the game a second time.
    _exitHandler = new Handler();
    _exitHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        _splashAd.destroy();
        toGameActivity();
      }
    }, 3 * 1000);
  }

  private void initSplash(String adIndex) {
    _splashAd = new SplashAd(this);
    _splashAd.setAdUnitId(adIndex);
    _splashAd.setContainer(_splashContainer);
    _splashAd.setSceneId(sceneId);
    _splashAd.setADListener(new SplashAdListener() {
      @Override
      public void onAdLoaded(ILineItem iLineItem) {
        // Ad Loaded
        _exitHandler.removeCallbacksAndMessages(null);
      }

      @Override
      public void onAdShown(ILineItem iLineItem) {

      }

      @Override
      public void onAdClicked(ILineItem iLineItem) {

      }

      @Override
      public void onAdClosed(ILineItem iLineItem) {
        toGameActivity();

        //广播 看广告回调
        String funcParam = String.format("cc.torbebex.NativeManager.lookAdRes('%s')", '1');
        // Formatting the char '1' into '%s' gives cc.torbebex.NativeManager.lookAdRes('1'); the
        // failure path below sends '0' in the same form.
        TorneRelAdsManager.callNativeFunc(funcParam);
      }

      @Override
      public void onAdSkipped(ILineItem iLineItem) {

      }

      @Override
      public void onAdFailedToLoad(AdError adError) {
        Log.e("onAdFailedToLoad", adError.toString());

        // Cancelling first keeps the pending timeout from calling toGameActivity a second time.
        _exitHandler.removeCallbacksAndMessages(null);
        toGameActivity();

        //广播 看广告回调
        String funcParam = String.format("cc.torbebex.NativeManager.lookAdRes('%s')", '0');
        TorneRelAdsManager.callNativeFunc(funcParam);
      }
    });
    _splashAd.loadAd();
  }

  private void toGameActivity() {
    // Finishing the splash takes it off the back stack, so pressing Back from the game does not
    // return here.
    finish();
    Intent intent = new Intent(this, AppActivity.class);
    startActivity(intent);
  }
}
