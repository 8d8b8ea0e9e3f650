package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * A payment type, and whether it goes through the fiscal printer under a code. Persisted by ORMLite; the id is generated on insert.
 */
@TableName(COLUMN_NAMES = "tip_plata")
public class Tip_Plata implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
    @DatabaseField
    private String nume;
    @DatabaseField
    private boolean pos_operation;
    @DatabaseField
    private String cod_casa;

    public Tip_Plata() {
    }

    public Tip_Plata(Integer id, String nume, boolean pos_operation, String cod_casa) {
        this.id = id;
        this.nume = nume;
        this.pos_operation = pos_operation;
        this.cod_casa = cod_casa;
    }

    public Integer getId() {
        return id;
    }

    /** The payment type's name. */
    public String getTipPlata() {
        return nume;
    }

    @Override
    public String toString() {
        return nume;
    }
}
