/*
 * An ArrayList whose get wraps the index modulo size, so index 5 in a three-element list reads
 * index 2.
 */
package unnamed;

import java.util.ArrayList;

public final class CyclicList<E> extends ArrayList<E> {
    @Override
    public final E get(int index) {
        return super.get(index % size());
    }
}
