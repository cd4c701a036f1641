/*
 * Lists a fixed set of app names and opens the web page for whichever one is tapped. init copies
 * the parallel appNames and appURL arrays into an ordered list and a name-to-URL map, then hands
 * the list to the inner adapter. The adapter renders one text row per name. On a click it looks
 * the URL up by name and fires an ACTION_VIEW intent, which the system routes to a browser or
 * another handler. Resume and pause are reported to MobclickAgent.
 */
package com.landalia.picmontage.moreapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.picmontage.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MyApps extends Activity {
    private ArrayList<String> list;
    private ListView listView;
    private HashMap<String, String> mHashMap;
    /**
     * Index i here pairs with index i in appURL; both arrays hold 11 entries, and their order sets
     * the order of the rows on screen.
     */
    private String[] appNames = {"古老读心术(益智游戏)", "锻炼大脑反应(益智游戏)",
            "打地鼠(休闲游戏)", "2048军衔版(休闲游戏)", "疯狂的手指(休闲游戏)", "解救孙悟空(益智休闲游戏)", "割绳子蜘蛛人(益智休闲游戏)",
            "2048 Plus(益智休闲游戏)", "看笑话学英语(英语学习应用)","二维码生成器(生活实用应用)","二维码生成器加logo(生活实用应用)"};

    /**
     * If this array were shorter than appNames, the loop in init would throw
     * ArrayIndexOutOfBoundsException; extra entries here are never read.
     */
    private String[] appURL = {"http://shouji.baidu.com/game/item?docid=8425923&from=as", "http://shouji.baidu.com/game/item?docid=8441164&from=as",
            "http://shouji.baidu.com/game/item?docid=8409245&from=as", "http://shouji.baidu.com/game/item?docid=8372779&from=as",
            "http://shouji.baidu.com/game/item?docid=8269676&from=as", "http://shouji.baidu.com/game/item?docid=8427400&from=as",
            "http://shouji.baidu.com/game/item?docid=8384973&from=as", "http://shouji.baidu.com/game/item?docid=7937611&from=as",
            "http://shouji.baidu.com/software/item?docid=8397899&from=as", "http://shouji.baidu.com/software/item?docid=8395189&from=as",
            "http://shouji.baidu.com/software/item?docid=8396781&from=as"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apps);
        init();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.listView);
        list = new ArrayList<>();
        mHashMap = new HashMap<>();
        // If two names were equal, the map would keep only the later URL, so both rows would open
        // the same page.
        for (int i = 0; i < appNames.length; i++) {
            list.add(appNames[i]);
            mHashMap.put(appNames[i], appURL[i]);
        }
        // The adapter keeps a reference to this same list rather than a copy.
        listView.setAdapter(new MyAdapter(this, list));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class MyAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> mList;
        private LayoutInflater layoutInflater;

        public MyAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            this.mList = list;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.my_app_list_item, null);
                viewHold = new ViewHold();
                viewHold.tvName = (TextView) convertView.findViewById(R.id.tv_app_name);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }

            viewHold.tvName.setText(mList.get(position));
            viewHold.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is found by name, not by index: position 2 gives the third name, and
                    // the map returns the URL stored with that name in init.
                    Uri uri = Uri.parse(mHashMap.get(mList.get(position)));
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
            return convertView;
        }

        public class ViewHold {
            TextView tvName;
        }
    }

}
