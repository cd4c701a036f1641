/*
 * Checks that each of the three app-wall entries starts its own activity, and that My apps lists
 * eleven rows whose names open a store page through ACTION_VIEW. getNextStartedActivity consumes
 * started intents one at a time, so each click is checked before the next.
 */
package com.landalia.picmontage.moreapps;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.picmontage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app wall and My apps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

    @Test
    public void appWallOpensMyAppsAndBothGames() {
        AppWallChooseActivity wall = Robolectric.setupActivity(AppWallChooseActivity.class);
        wall.findViewById(R.id.tv_my_app).performClick();
        assertEquals(MyApps.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
        wall.findViewById(R.id.tv_game_2048).performClick();
        assertEquals(com.landalia.picmontage.games.game2048.MainActivity.class.getName(),
                shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
        wall.findViewById(R.id.tv_game_hit_mouse).performClick();
        assertEquals(com.landalia.picmontage.games.gamehitmouse.MainActivity.class.getName(),
                shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Row 2 has both its name and its link checked, and the last row, 10, has its link checked.
     */
    @Test
    public void myAppsListsElevenAppsAndOpensEachRowsOwnStoreLink() {
        MyApps myApps = Robolectric.setupActivity(MyApps.class);
        ListView listView = myApps.findViewById(R.id.listView);
        ListAdapter adapter = listView.getAdapter();
        assertEquals(11, adapter.getCount());

        // Passing a null convertView makes the adapter build a new row, whose name view carries
        // that row's click handler.
        TextView row = adapter.getView(2, null, listView).findViewById(R.id.tv_app_name);
        assertEquals("打地鼠(休闲游戏)", row.getText().toString());
        row.performClick();
        Intent intent = shadowOf(myApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://shouji.baidu.com/game/item?docid=8409245&from=as", intent.getDataString());

        adapter.getView(10, null, listView).findViewById(R.id.tv_app_name).performClick();
        assertEquals("http://shouji.baidu.com/software/item?docid=8396781&from=as",
                shadowOf(myApps).getNextStartedActivity().getDataString());
    }
}
