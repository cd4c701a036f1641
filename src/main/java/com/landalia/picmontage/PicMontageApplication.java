package com.landalia.picmontage;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PicMontageApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The recommended apps' icons are shown through the image loader, which must be set up once.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
