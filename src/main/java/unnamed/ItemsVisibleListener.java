package unnamed;

import java.util.List;

/**
 * Single-method callback that takes a sublist of list model items.
 */
public interface ItemsVisibleListener {
    void theseItemsAreVisible(List<Object> listModelSubList);
}
