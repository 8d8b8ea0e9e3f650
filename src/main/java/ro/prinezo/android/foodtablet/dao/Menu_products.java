package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * A product or a whole category offered in one menu choice, with its price and quantity in the menu. Persisted by ORMLite; the id is generated on insert.
 */
@TableName(COLUMN_NAMES = "menu_products")
public class Menu_products implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
    @DatabaseField
    private boolean status;
    @DatabaseField
    private Double pret;
    @DatabaseField
    private Double quantity;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Menu_choice id_menu_choice;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Sectie id_sectie;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Categorie id_categorie;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Produs id_produs;

    public Menu_products() {
    }

    public Menu_products(boolean status, Double pret, Double quantity, Menu_choice id_menu_choice, Sectie id_sectie, Categorie id_categorie, Produs id_produs) {
        this.status = status;
        this.pret = pret;
        this.quantity = quantity;
        this.id_menu_choice = id_menu_choice;
        this.id_sectie = id_sectie;
        this.id_categorie = id_categorie;
        this.id_produs = id_produs;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
