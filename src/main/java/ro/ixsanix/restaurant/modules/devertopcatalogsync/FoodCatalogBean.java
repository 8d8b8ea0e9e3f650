package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.util.ArrayList;
import java.util.List;

/**
 * One catalog pushed to the catalog service: the catalog header (one per section) and its
 * categories, each holding its products.
 */
public class FoodCatalogBean {
    private SpecializedCatalogBean catalog;
    private List<FoodCategoryBean> categories = new ArrayList<FoodCategoryBean>();

    public SpecializedCatalogBean getCatalog() {
        return catalog;
    }

    public List<FoodCategoryBean> getCategories() {
        return categories;
    }

    public void setCatalog(SpecializedCatalogBean catalog) {
        this.catalog = catalog;
    }

    @Override
    public String toString() {
        return "FoodCatalogBean [catalog=" + catalog + ", categories=" + categories.size() + "]";
    }

}
