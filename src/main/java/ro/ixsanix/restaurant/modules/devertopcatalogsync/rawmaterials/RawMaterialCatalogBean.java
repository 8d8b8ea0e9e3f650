package ro.ixsanix.restaurant.modules.devertopcatalogsync.rawmaterials;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The raw materials sent to the catalog service in one push; the reply carries the same list with
 * the remote ids filled in.
 */
@Data
public class RawMaterialCatalogBean {
    private List<RawMaterialBean> rawMaterialBeanList = new ArrayList<>();

    public void add(RawMaterialBean rawMaterial) {
        rawMaterialBeanList.add(rawMaterial);
    }

    public List<RawMaterialBean> getRawMaterialBeanList() {
        return rawMaterialBeanList;
    }
}
