package unnamed;

import java.util.Vector;

/**
 * The VAT rates (table tva) as the product and category screens see them: one PriceEntry per
 * rate, looked up by the VAT id a category keeps (ProductCategory.vatId, ColoredItem.priority).
 * Reads go through TvaService and its cache.
 */
public final class ProductRegistry {
    private static ProductRegistry instance = null;

    private ProductRegistry() {
    }

    public static synchronized ProductRegistry getInstance() {
        if (instance == null) {
            instance = new ProductRegistry();
        }
        return instance;
    }

    private static PriceEntry toEntry(TvaRate tva) {
        if (tva == null) {
            return null;
        }
        PriceEntry entry = new PriceEntry();
        entry.id = tva.id;
        entry.name = tva.name;
        entry.label = tva.toString();
        entry.price = tva.value;
        entry.rate = tva.value;
        entry.percent = tva.value;
        return entry;
    }

    /** every VAT rate, in the order of the tva table */
    public final Vector getAll() {
        Vector result = new Vector();
        for (TvaRate tva : TvaService.getInstance().getAll()) {
            result.add(toEntry(tva));
        }
        return result;
    }

    /** the VAT rate with the given id, null when there is none */
    public final PriceEntry getById(int vatId) {
        return toEntry(TvaService.getInstance().fetchById(vatId));
    }

    public final PriceEntry getEntry(int vatId) {
        return getById(vatId);
    }

    public final PriceEntry getByValue(int vatId) {
        return getById(vatId);
    }

    public final PriceEntry findByRate(int vatId) {
        return getById(vatId);
    }
}
