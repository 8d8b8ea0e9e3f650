package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes.RecipeBean;

/**
 * A product of a pushed catalog: names and descriptions per language, price, unit, codes, recipe,
 * the related products required per item (remote id to count) and the price tags.
 */
public class FoodProductBean {
    private int erpLocalId;
    private String uuid;
    private String parentUUID;
    private Date lastUpdated;
    private Map<String, String> names = new HashMap<String, String>();
    private Map<String, String> descriptions = new HashMap<String, String>();
    private String unitSymbol;
    private String currencyCode;
    private double sellPrice;
    private boolean deleted;
    private boolean sellUnlisted;
    private Boolean stockable;
    private boolean allowFractionedQuantity;
    private boolean exportToLabelScale;
    private List<String> scaleCodes = new ArrayList<String>();
    private List<String> ean13Codes = new ArrayList<String>();
    private RecipeBean recipe;
    private Map<String, String> requiredPerItem;
    private Map<String, String> priceTags;

    public int getErpLocalId() {
        return erpLocalId;
    }

    public String getUuid() {
        return uuid;
    }

    public List<String> getScaleCodes() {
        return scaleCodes;
    }

    public List<String> getEan13Codes() {
        return ean13Codes;
    }

    public void setErpLocalId(int erpLocalId) {
        this.erpLocalId = erpLocalId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setParentUUID(String parentUUID) {
        this.parentUUID = parentUUID;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setUnitSymbol(String unitSymbol) {
        this.unitSymbol = unitSymbol;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setSellUnlisted(boolean sellUnlisted) {
        this.sellUnlisted = sellUnlisted;
    }

    public void setStockable(Boolean stockable) {
        this.stockable = stockable;
    }

    public void setAllowFractionedQuantity(boolean allowFractionedQuantity) {
        this.allowFractionedQuantity = allowFractionedQuantity;
    }

    public void setExportToLabelScale(boolean exportToLabelScale) {
        this.exportToLabelScale = exportToLabelScale;
    }

    public void setRecipe(RecipeBean recipe) {
        this.recipe = recipe;
    }

    public void setRequiredPerItem(Map<String, String> requiredPerItem) {
        this.requiredPerItem = requiredPerItem;
    }

    public void setPriceTags(Map<String, String> priceTags) {
        this.priceTags = priceTags;
    }

    public void addName(String language, String name) {
        names.put(language, name);
    }

    public String getName(String language) {
        return names.get(language);
    }

    public void addDescription(String language, String description) {
        descriptions.put(language, description);
    }

}
