/*
 * Resolves any pair of keys to a list that holds only the one value given at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ConstantResolver implements IdListProvider {
    private int value;

    public ConstantResolver(int value) {
        this.value = value;
    }

    /**
     * Both keys are ignored, and a new list is built on each call, so callers may change it
     * freely.
     */
    @Override
    public final List<Integer> listIds(int outerKey, int innerKey) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(value);
        return list;
    }
}
