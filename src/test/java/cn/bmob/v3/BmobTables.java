package cn.bmob.v3;

/**
 * Empties the cloud stand-in's tables between tests.
 */
public class BmobTables {

    public static void clear() {
        synchronized (BmobObject.TABLES) {
            BmobObject.TABLES.clear();
        }
    }
}
