/*
 * Loads and shows a MediaV interstitial for the AdsMogo mediation layer. handle() resolves the
 * activity and config center through weak references, starts the full-screen timer and requests
 * the ad. SDK callbacks are forwarded as the request result, a click count and a close event.
 * showInterstitialAd() needs a request to have created the ad first, and finish() destroys it.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.mediav.ads.sdk.core.IMvAdEventListener;
import com.mediav.ads.sdk.core.MvBannerAd;
import com.mediav.ads.sdk.core.MvInterstitialAd;
import com.mediav.ads.sdk.core.Mvad;

import java.lang.ref.WeakReference;

public class MediaVInterstitialAdapter extends AdsMogoAdapter {
	
	private Activity activity; //广告容器
	private AdsMogoConfigCenter configCenter; //配置文件
	private AdsMogoConfigInterface adsMogoConfigInterface; //配置信息
	private MvInterstitialAd interstitialAd; 
	
	public MediaVInterstitialAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "MediaV Interstitial handle");
		this.adsMogoConfigInterface=adsMogoConfigInterfaceReference.get();
		//初始化数据
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> weakReference = adsMogoConfigInterface.getActivityReference();
			if (weakReference != null) {
				
				activity = weakReference.get();
				if(activity!=null)
				{
					configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
					if(configCenter!=null)
					{
						try {
							// Only ad type 128 is requested; other types, and any exception during
							// setup, report a failed request.
							if(configCenter.getAdType()==128)
							{
								startFullTimer();
								// The returned ad is stored before request() is called, so
								// showInterstitialAd and finish can reach it while it loads.
								interstitialAd = Mvad.initInterstitial(activity, getRation().key,
										new IMvAdEventListener(){ 
											@Override
											public void onAdviewClicked() {
												// Clicks are reported through
												// sendInterstitialClickCount; click() returns null
												// for this adapter.
												sendInterstitialClickCount();
												L.i("AdsMOGO SDK", "MediaV Interstitial Clicked");
											}
											@Override
											public void onAdviewClosed() {
												sendInterstitialCloseed(false);
												L.i("AdsMOGO SDK", "MediaV Interstitial Closed");
											}
											@Override
											public void onAdviewDestroyed() {
												
											}
											@Override
											public void onAdviewDismissedLandpage() {
												
											}
											@Override
											public void onAdviewGotAdFail() {
												sendInterstitialRequestResult(false);	
												L.e("AdsMOGO SDK", "MediaV Interstitial request fail");
											}
											@Override
											public void onAdviewGotAdSucceed() {
												// Only this no-argument success callback marks the
												// interstitial as loaded; the MvBannerAd variant
												// does nothing here.
												sendInterstitialRequestResult(true);	
												L.d_developer("AdsMOGO SDK", "MediaV Interstitial request success");
											}
											@Override
											public void onAdviewIntoLandpage() {
											}
											@Override
											public void onAdviewShowFail() {
											}
											@Override
											public void onAdviewShowSucceed() {
											}
											@Override
											public void onAdviewGotAdSucceed(MvBannerAd ad) {
											}
								});
								interstitialAd.request();
							}
							else
							{
								L.e("AdsMOGO SDK", "nonsupport type");
								sendInterstitialRequestResult(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							sendInterstitialRequestResult(false);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void requestTimeOut() {
		// A timeout is reported the same way as an SDK request failure.
		sendInterstitialRequestResult(false);	
		L.e("AdsMOGO SDK", "MediaV Interstitial time out");
	}
	
	@Override
	public Ration click() {
		return null;
	}
	
	@Override
	public void finish() {
		if(interstitialAd!=null)
			interstitialAd.destroy();
		L.i("AdsMOGO SDK", "MediaV Interstitial finish");
	}
	
	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		// Show success is reported as soon as show() returns, not from the SDK show callbacks; if
		// no ad was created, e.g. handle() returned early or threw before initInterstitial, a
		// failed request is reported instead.
		if(interstitialAd!=null)
		{
			interstitialAd.show();
			sendInterstitialShowSucceed();
			L.i("AdsMOGO SDK", "MediaV Interstitial show Success");
		}
		else
		{
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK", "MediaV Interstitial show interstitialAd is null");
		}
	}

}
