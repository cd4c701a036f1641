/*
 * Stand-in for the Bmob cloud database client, which can't be had here: queries read the
 * in-process tables that BmobObject.save fills. Only the members this app calls.
 */
package cn.bmob.v3;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {

    private final Map<String, Object> whereEqualTo = new LinkedHashMap<>();

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        whereEqualTo.put(key, value);
        return this;
    }

    /**
     * Answers the stored objects of the listener's type whose fields equal every condition; a
     * class nothing was saved for has no table and answers a BmobException.
     */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<?> type = (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        List<T> found = new ArrayList<>();
        try {
            synchronized (BmobObject.TABLES) {
                List<BmobObject> table = BmobObject.TABLES.get(type);
                if (table == null) {
                    throw new BmobException("table " + type.getSimpleName() + " not found");
                }
                for (BmobObject object : table) {
                    if (matches(object)) {
                        found.add((T) object);
                    }
                }
            }
        } catch (BmobException e) {
            listener.done(null, e);
            return;
        }
        listener.done(found, null);
    }

    private boolean matches(BmobObject object) throws BmobException {
        for (Map.Entry<String, Object> condition : whereEqualTo.entrySet()) {
            if (!Objects.equals(fieldValue(object, condition.getKey()), condition.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static Object fieldValue(BmobObject object, String name) throws BmobException {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new BmobException(e.toString());
            }
        }
        throw new BmobException("no field " + name + " in " + object.getClass().getSimpleName());
    }
}
