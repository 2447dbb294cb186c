/*
 * Wraps an ArrayList of objects and exposes a few of its operations; each delegates directly, so
 * indexes, nulls and bounds errors behave as in ArrayList.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 数据类型封装
 *  ========================================  */
public class ObjectList {
    private ArrayList<Object> list = new ArrayList<Object>();
    public void add(Object o) {
        list.add(o);
    }
    public int size() {
        return list.size();
    }
    public void clear() {
        list.clear();
    }

    public int indexOf(Object v) {
        return list.indexOf(v);
    }

    public Object get(int idx) {
        return list.get(idx);
    }

    public void set(int idx, Object o) {
        list.set(idx, o);
    }
}
