package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * One choice of a menu: the products offered in it and how many of them can be taken. Persisted by ORMLite; the id is generated on insert.
 */
@TableName(COLUMN_NAMES = "menu_choice")
public class Menu_choice implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
    @DatabaseField
    private String nume;
    @DatabaseField
    private boolean status;
    @DatabaseField
    private Integer nr_produse;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Menus id_menu;

    public Menu_choice() {
    }

    public Menu_choice(String nume, boolean status, Integer nr_produse, Menus id_menu) {
        this.nume = nume;
        this.status = status;
        this.nr_produse = nr_produse;
        this.id_menu = id_menu;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return nume;
    }
}
