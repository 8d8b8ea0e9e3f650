package ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes;

import lombok.Data;

import ro.prinezo.odf.gearbox.common.ODFId;

/**
 * One line of a pushed recipe: the local id of the raw material or intermediary product, its
 * remote id, the gross quantity and the unit the service understands.
 */
@Data
public class RecipeItemBean {
    private int rawMaterialOrIntermediaryProductLocalId;
    private ODFId productId;
    private boolean intermediaryProduct;
    private double grossQty;
    private UM standardizedMeasurementUnit;

    public void setRawMaterialOrIntermediaryProductLocalId(int rawMaterialOrIntermediaryProductLocalId) {
        this.rawMaterialOrIntermediaryProductLocalId = rawMaterialOrIntermediaryProductLocalId;
    }

    public void setProductId(ODFId productId) {
        this.productId = productId;
    }

    public void setIntermediaryProduct(boolean intermediaryProduct) {
        this.intermediaryProduct = intermediaryProduct;
    }

    public void setGrossQty(double grossQty) {
        this.grossQty = grossQty;
    }

    public void setStandardizedMeasurementUnit(UM standardizedMeasurementUnit) {
        this.standardizedMeasurementUnit = standardizedMeasurementUnit;
    }
}
