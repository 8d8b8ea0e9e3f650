package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * A group of tablet users (admin, waiter, return, promo). Persisted by ORMLite; the id is generated on insert.
 */
@TableName(COLUMN_NAMES = "groups")
public class Groups implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
    @DatabaseField
    private String nume;

    public Groups() {
    }

    public Groups(String nume) {
        this.nume = nume;
    }

    @Override
    public String toString() {
        return nume;
    }
}
