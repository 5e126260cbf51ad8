// Stand-in for Realm Java 4.x io.realm.RealmList (the Realm SDK is not served): a plain list of
// linked objects or values, held by a model field.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Always a plain in-memory list: isManaged gives false and isValid true even for a list held by a
 * managed object, where Realm reports a managed, live list.
 */
public class RealmList<E> extends AbstractList<E> {

    private final List<E> items = new ArrayList<E>();

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        items.addAll(Arrays.asList(objects));
    }

    public boolean isManaged() {
        return false;
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, object);
    }

    @Override
    public void add(int location, E object) {
        items.add(location, object);
    }

    @Override
    public E remove(int location) {
        return items.remove(location);
    }

    public void move(int oldPos, int newPos) {
        items.add(newPos, items.remove(oldPos));
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }
}
