package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Looks tables (rooms) up by id for the hotel lists.
 */
public final class TableRegistry {
    private static TableRegistry instance;

    private TableRegistry() {
    }

    public static synchronized TableRegistry getInstance() {
        if (instance == null) {
            instance = new TableRegistry();
        }
        return instance;
    }

    /**
     * The table with the given id, read through RestLogic (errors are logged there and give null).
     */
    public final PriceInfo getTable(int id) {
        return RestLogic.getInstance().getTableSafe(Integer.valueOf(id));
    }
}
