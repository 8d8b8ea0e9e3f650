package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * A barcode of a product. Persisted by ORMLite; the id is generated on insert.
 */
@TableName(COLUMN_NAMES = "cod_de_bare_produse")
public class Cod_de_bare_produse implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
    @DatabaseField
    private String cod;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Produs id_produs;

    /**
     * Not a database column: only sent to the tablet.
     */
    private Date lastModified;

    public Cod_de_bare_produse() {
    }

    public Cod_de_bare_produse(String cod, Produs id_produs) {
        this.cod = cod;
        this.id_produs = id_produs;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        return cod;
    }
}
