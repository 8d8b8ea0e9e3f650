package ro.ixsanix.restaurant.modules.devertopcatalogsync.rawmaterials;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A raw material pushed to the catalog service: the local id, the id the service gave it (null
 * until known), its name and its unit of measure.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RawMaterialBean {
    private int erpLocalId;
    private String remoteUUID;
    private String name;
    private String um;

    public int getErpLocalId() {
        return erpLocalId;
    }

    public void setErpLocalId(int erpLocalId) {
        this.erpLocalId = erpLocalId;
    }

    public String getRemoteUUID() {
        return remoteUUID;
    }

    public void setRemoteUUID(String remoteUUID) {
        this.remoteUUID = remoteUUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUm() {
        return um;
    }

    public void setUm(String um) {
        this.um = um;
    }
}
