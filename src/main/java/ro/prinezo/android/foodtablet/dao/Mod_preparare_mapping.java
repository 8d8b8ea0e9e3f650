package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * A way of preparing offered for a product. Persisted by ORMLite; the id is generated on insert.
 */
@TableName(COLUMN_NAMES = "mod_preparare_mapping")
public class Mod_preparare_mapping implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
    @DatabaseField
    private String mod_preparare;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Produs id_produs;

    public Mod_preparare_mapping() {
    }
}
