package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.util.Date;

/**
 * The header of one pushed catalog (one per section): its remote ids, the id of its top-level
 * node, the local section id and its labels and descriptions.
 */
public class SpecializedCatalogBean {
    private int erpLocalId;
    private String uuid;
    private String topLevelNodeUUID;
    private Date lastUpdated;
    private String catalogLabel;
    private String catalogDescription;
    private String topLevelNodeLabel;
    private String topLevelNodeDescription;

    public int getErpLocalId() {
        return erpLocalId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTopLevelNodeUUID() {
        return topLevelNodeUUID;
    }

    public void setErpLocalId(int erpLocalId) {
        this.erpLocalId = erpLocalId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTopLevelNodeUUID(String topLevelNodeUUID) {
        this.topLevelNodeUUID = topLevelNodeUUID;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setCatalogLabel(String catalogLabel) {
        this.catalogLabel = catalogLabel;
    }

    public void setCatalogDescription(String catalogDescription) {
        this.catalogDescription = catalogDescription;
    }

    public void setTopLevelNodeLabel(String topLevelNodeLabel) {
        this.topLevelNodeLabel = topLevelNodeLabel;
    }

    public void setTopLevelNodeDescription(String topLevelNodeDescription) {
        this.topLevelNodeDescription = topLevelNodeDescription;
    }

    @Override
    public String toString() {
        return "SpecializedCatalogBean [erpLocalId=" + erpLocalId + ", uuid=" + uuid + ", catalogLabel=" + catalogLabel + "]";
    }
}
