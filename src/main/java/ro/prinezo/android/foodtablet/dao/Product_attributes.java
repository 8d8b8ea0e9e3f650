package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * A named attribute of a product. Persisted by ORMLite; the id is generated on insert.
 */
@TableName(COLUMN_NAMES = "product_attributes")
public class Product_attributes implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
    @DatabaseField
    private String nume;
    @DatabaseField
    private String valoare;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Produs id_produs;

    public Product_attributes() {
    }
}
