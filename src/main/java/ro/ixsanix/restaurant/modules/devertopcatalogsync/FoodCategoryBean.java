package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A product category of a pushed catalog, with its names and descriptions per language and its
 * products.
 */
public class FoodCategoryBean {
    private int erpLocalId;
    private String uuid;
    private Date lastUpdated;
    private Map<String, String> names = new HashMap<String, String>();
    private Map<String, String> descriptions = new HashMap<String, String>();
    private String departmentCode;
    private int nrOrdine;
    private boolean allowFractionedQuantity;
    private int vat;
    private List<FoodProductBean> items = new ArrayList<FoodProductBean>();

    public int getErpLocalId() {
        return erpLocalId;
    }

    public String getUuid() {
        return uuid;
    }

    public int getNrOrdine() {
        return nrOrdine;
    }

    public List<FoodProductBean> getItems() {
        return items;
    }

    public void setErpLocalId(int erpLocalId) {
        this.erpLocalId = erpLocalId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setNrOrdine(int nrOrdine) {
        this.nrOrdine = nrOrdine;
    }

    public void setAllowFractionedQuantity(boolean allowFractionedQuantity) {
        this.allowFractionedQuantity = allowFractionedQuantity;
    }

    public void setVat(int vat) {
        this.vat = vat;
    }

    public void addName(String language, String name) {
        names.put(language, name);
    }

    public void addDescription(String language, String description) {
        descriptions.put(language, description);
    }

}
