/*
 * Stand-in for the Bmob cloud database client, which can't be had here: objects are saved into
 * an in-process table per class instead of the cloud. Only the members this app calls.
 */
package cn.bmob.v3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.listener.SaveListener;

public class BmobObject {

    /**
     * The tables, one per class of object saved.
     */
    static final Map<Class<?>, List<BmobObject>> TABLES = new HashMap<>();

    /**
     * Stores this object in its class's table and answers its new object id.
     */
    public void save(SaveListener<String> listener) {
        String objectId = UUID.randomUUID().toString();
        synchronized (TABLES) {
            List<BmobObject> table = TABLES.get(getClass());
            if (table == null) {
                table = new ArrayList<>();
                TABLES.put(getClass(), table);
            }
            table.add(this);
        }
        listener.done(objectId, null);
    }
}
