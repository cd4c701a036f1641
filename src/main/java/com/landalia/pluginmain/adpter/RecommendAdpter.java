/*
 * Binds a list of recommended apps to RecyclerView rows, each showing an icon loaded through
 * Universal Image Loader, a description and a name. Tapping a row asks Utils to open the app by
 * its package name, then records an analytics event with that package and app name. The adapter
 * keeps the caller's list itself rather than a copy, and reads it on every bind and count.
 */
package com.landalia.pluginmain.adpter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.pluginbasedb.bmobdb.bean.RecommendApp;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: RecommendAdpter
 * @Description: 更多应用列表的适配器
 */
public class RecommendAdpter extends RecyclerView.Adapter<RecommendAdpter.MyViewHold> {


    private Context mContext;
    private List<RecommendApp> recommendAppList;

    /**
     * The context must be an Activity, because the click handler casts it to one when opening an
     * app.
     */
    public RecommendAdpter(Context mContext, List<RecommendApp> recommendAppList) {
        this.mContext = mContext;
        this.recommendAppList = recommendAppList;
    }


    @Override
    public MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching the row to the RecyclerView.
        return new MyViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHold holder, int position) {

        final RecommendApp recommendApp = recommendAppList.get(position);
        //设置图片
        String iconUrl = recommendApp.getIconUrl();
        // Options are rebuilt on every bind. The placeholder shows both while loading and on
        // failure, and RGB_565 stores two bytes per pixel instead of the four of ARGB_8888.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.load)
                .showImageOnFail(R.mipmap.load)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(iconUrl, holder.iconImg, options);
        //设置app描述
        holder.txtDescription.setText(recommendApp.getDescription());
        //设置APP名称
        holder.txtRecommenName.setText(recommendApp.getRecommendAppName());
        //设置监听事件
        holder.btnItem.setOnClickListener(new View.OnClickListener() {
            // Each bind sets a new listener that captures the final recommendApp, so a recycled
            // holder opens the app for its current position.
            @Override
            public void onClick(View v) {
                //打开APP
                Utils.openInstalledApk((Activity) mContext, recommendApp.getRecommendPkgName());

                // The event attributes pair the package and the app name under the event id from
                // Config.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("recommendPkgName", recommendApp.getRecommendPkgName());
                hashMap.put("recommendAppName", recommendApp.getRecommendAppName());
                MobclickAgent.onEvent(mContext, Config.MORE_APP_TYPE, hashMap);

            }
        });

    }

    @Override
    public int getItemCount() {
        return recommendAppList.size();
    }

    /**
     * Looks up the row's views once so that later binds reuse them; a missing id in the layout
     * leaves that field null.
     */
    static class MyViewHold extends RecyclerView.ViewHolder {

        LinearLayout btnItem;
        ImageView iconImg;
        TextView txtDescription, txtRecommenName;

        public MyViewHold(View itemView) {
            super(itemView);
            btnItem = (LinearLayout) itemView.findViewById(R.id.btnItem);
            iconImg = (ImageView) itemView.findViewById(R.id.iconImag);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            txtRecommenName = (TextView) itemView.findViewById(R.id.txtRecommendAppName);

        }
    }
}
