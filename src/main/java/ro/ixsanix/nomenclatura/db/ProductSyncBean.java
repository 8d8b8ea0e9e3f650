/*
 * Carries one row of the external_codes table as filled in by ProductSyncImpl.mapBean: an external
 * code tied to a local resource id, the external and local unit names with the ratio between them,
 * a preferred magazie id and the row id. Equality and hashing are defined over all seven fields,
 * so two beans match only when every column value matches.
 */
package ro.ixsanix.nomenclatura.db;

import java.util.Objects;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class ProductSyncBean implements ProguardKeepMethods, ProguardKeepNames {

    private String code;

    private int localResource;

    private int idMagaziePreferred;

    private String externalUnit;

    private String localUnit;

    private double ratio;

    private int id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLocalResource() {
        return localResource;
    }

    public void setLocalResource(int localResource) {
        this.localResource = localResource;
    }

    public String getExternalUnit() {
        return externalUnit;
    }

    public void setExternalUnit(String externalUnit) {
        this.externalUnit = externalUnit;
    }

    public String getLocalUnit() {
        return localUnit;
    }

    public void setLocalUnit(String localUnit) {
        this.localUnit = localUnit;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * Uses getClass() rather than instanceof, so an instance of a subclass never equals a plain
     * ProductSyncBean. The ratio is compared with Double.compare, so two NaN ratios count as equal
     * while 0.0 and -0.0 do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductSyncBean that = (ProductSyncBean) o;
        return localResource == that.localResource &&
        idMagaziePreferred == that.idMagaziePreferred &&
                Double.compare(that.ratio, ratio) == 0 &&
                id == that.id &&
                Objects.equals(code, that.code) &&
                Objects.equals(externalUnit, that.externalUnit) &&
                Objects.equals(localUnit, that.localUnit);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal beans get equal hashes.
        // Every field has a setter, so changing one after the bean is placed in a hash-based
        // collection leaves it filed under its old hash.
        return Objects.hash(code, localResource,idMagaziePreferred, externalUnit, localUnit, ratio, id);
    }

    public int getIdMagaziePreferred() {
        return idMagaziePreferred;
    }

    public void setIdMagaziePreferred(int idMagaziePreferred) {
        this.idMagaziePreferred = idMagaziePreferred;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
