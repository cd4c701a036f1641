/*
 * Requests a MediaV banner for the AdsMogo mediation layer and reports the outcome through the
 * adapter's core listener. handle() resolves the activity and config center from weak references
 * and does nothing if any of them is gone. It then sizes the banner from the configured ad size
 * and starts the SDK request with an event listener. Success, failure, timeout and exceptions all
 * end in sendResult, which stops the timer and reports at most once. clearCache destroys any
 * banner the SDK handed back.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;
import com.mediav.ads.sdk.core.IMvAdEventListener;
import com.mediav.ads.sdk.core.MvBannerAd;
import com.mediav.ads.sdk.core.Mvad;

import java.lang.ref.WeakReference;

public class MediaVAdapter extends AdsMogoAdapter {
	
	private Activity activity; //广告容器
	private AdsMogoConfigCenter configCenter; //广告配置中心
	private RelativeLayout.LayoutParams adViewLayoutParams;
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private MvBannerAd bannerAd;
	
	
	public MediaVAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) 
	{
		super(adsMogoConfigInterface, ration);  
	}

	//请求广告
	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "MediaV handle");
		this.adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		//初始化数据
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> weakReference = adsMogoConfigInterface.getActivityReference();
			if (weakReference != null) 
			{
				activity = weakReference.get();
				if (activity != null) {
					configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
					if (configCenter != null) {
						try {
							// Only ad type 2 is requested here; any other type is reported as a
							// failure at once, without starting the timer.
							if (configCenter.getAdType() == 2)
							{
								startTimer();
								double density = AdsMogoScreenCalc.getDensity(activity);
								int width = 0;
								int height = 0; 
								// Sizes 0 to 2 scale fixed dp dimensions by the screen density; a
								// size outside 0 to 3 leaves width and height at 0.
								if (configCenter.getAdSize() == 0) 
								{
									width = AdsMogoScreenCalc.convertToScreenPixels(320,density);
									height = AdsMogoScreenCalc.convertToScreenPixels(50,density);
									adViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
								} else if (configCenter.getAdSize() == 1) 
								{
									width = AdsMogoScreenCalc.convertToScreenPixels(468,density);
									height = AdsMogoScreenCalc.convertToScreenPixels(60,density);
								} else if (configCenter.getAdSize() == 2) {
									width = AdsMogoScreenCalc.convertToScreenPixels(729,density);
									height = AdsMogoScreenCalc.convertToScreenPixels(90,density);
								}else if (configCenter.getAdSize() == 3) 
								{
									//宽度取屏幕短边,高度按宽度比例计算
									int [] wAndH = AdsMogoScreenCalc.getWidthAndHeight(activity);
									if(wAndH.length==2)
									{
										// The shorter screen side becomes the width, so the banner
										// fits in either orientation; e.g. a 1080x1920 screen
										// gives width 1080 and height (int)(1080*0.15625) = 168.
										if(wAndH[0]>wAndH[1])
										{
											width = wAndH[1];
										}
										else
										{
											width = wAndH[0];
										}
										height = (int)(width*0.15625f);
									}
									else
									{
										L.e("AdsMOGO SDK", "wAndH is err");
										sendResult(false, null);
									}
								}
								L.i("AdsMOGO SDK", "width:"+width+",height:"+height+","+configCenter.getAdSize());
								adViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
								adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
								// The ad key comes from the ration; only the failure callback and
								// the MvBannerAd success callback report a result, and the other
								// events are not acted on.
								Mvad.initBanner(activity, getRation().key, new IMvAdEventListener(){

									@Override
									public void onAdviewClicked() {
									
										
									}

									@Override
									public void onAdviewClosed() {
										
									}

									@Override
									public void onAdviewDestroyed() {
										
									}

									@Override
									public void onAdviewDismissedLandpage() {
										
									}

									@Override
									public void onAdviewGotAdFail() {
										sendResult(false, null);
										L.e("AdsMOGO SDK", "MediaV request fail");
									}

									@Override
									public void onAdviewGotAdSucceed(MvBannerAd ad) {
										// The banner is kept so clearCache can destroy it and a
										// later timeout can pass it along.
										bannerAd = ad;
										sendResult(true, bannerAd);	
										L.d_developer("AdsMOGO SDK", "MediaV request success");
									}

									@Override
									public void onAdviewGotAdSucceed() {
	
										
									}

									@Override
									public void onAdviewIntoLandpage() {
										
										
									}

									@Override
									public void onAdviewShowFail() {
										
									}

									@Override
									public void onAdviewShowSucceed() {
										
									}}, width, height);
							}
							else
							{
								L.e("AdsMOGO SDK", "nonsupport type");
								sendResult(false, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
							sendResult(false, null);
						}
					}
				}
			}
		}

	}
	
	@Override
	public void requestTimeOut() {
		// Reports failure with whatever banner is held, possibly null; if a result was already
		// sent, sendResult finds the listener cleared and reports nothing more.
		sendResult(false, bannerAd);	
		L.e("AdsMOGO SDK", "MediaV time out");
	}
	
	@Override
	public Ration click() {
		return getRation();
	}
	
	@Override
	public void finish() {
	}
	
	@Override
	public void clearCache() {
		if(bannerAd != null)
		{
			// Destroys the SDK banner before the base cleanup and drops the reference, so a second
			// call skips the destroy step.
			bannerAd.onDestroy();
			bannerAd = null;
		}
		super.clearCache();
	}
	
	/**
	 * 通知广告请求结果
	 * @param isSucceed true 成功 false 失败
	 * @param adView 广告视图
	 */
	private void sendResult(boolean isSucceed, ViewGroup adView) {
		// Stops the timer first, then reports only while the activity is alive; the core listener
		// is nulled after one report, so any later success, failure or timeout for the same
		// request is ignored.
		shoutdownTimer();
		if(activity!=null && !activity.isFinishing())
		{
			if (adsMogoCoreListener != null) 
			{
				if(!isSucceed)
				{
					if(adsMogoInterstitialCloseedListener!=null)//广告请求失败时清除interstitial回调对象
						adsMogoInterstitialCloseedListener = null;
					adsMogoCoreListener.requestAdFail(adView);
				}
				else
					adsMogoCoreListener.requestAdSuccess(adView, getRation().type);
				adsMogoCoreListener = null;
			}
		}
	}
}
