package ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The recipe of a pushed product: its lines and the net weight in grams. The net weight stays
 * 999999 (not set) until the product's "gramaj" attribute gives one.
 */
@Data
public class RecipeBean {
    private List<RecipeItemBean> items = new ArrayList<>();
    private double netWeight = 999999.0;

    public void add(RecipeItemBean item) {
        items.add(item);
    }

    public double getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(double netWeight) {
        this.netWeight = netWeight;
    }
}
