package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * What a promotion applies to (a product, a category or a section) and the value it gives. Persisted by ORMLite; the id is generated on insert.
 */
@TableName(COLUMN_NAMES = "promotion_items")
public class Promotion_items implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
    @DatabaseField
    private Double valoare;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Promotions id_promo;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Produs id_produs;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Categorie id_categorie;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Sectie id_sectie;

    public Promotion_items() {
    }

    public Promotion_items(Double valoare, Promotions id_promo, Produs id_produs, Categorie id_categorie, Sectie id_sectie) {
        this.valoare = valoare;
        this.id_promo = id_promo;
        this.id_produs = id_produs;
        this.id_categorie = id_categorie;
        this.id_sectie = id_sectie;
    }
}
