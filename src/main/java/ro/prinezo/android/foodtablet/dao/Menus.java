/*
 * Maps a menu row for ORMLite: a name, a zilele_saptamanii text stored as given, an activ flag, an
 * nr_order number and an auto-loaded Files reference. lastModified has accessors but no
 * DatabaseField, so it is never written to the table. Equality and hashing rest on the id alone,
 * so menus loaded separately from one row act as the same key in sets and maps.
 */
package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableMapping;

@TableMapping(COLUMN_NAMES = "menus")
public class Menus implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    @DatabaseField
    private String denumire;
    @DatabaseField
    private String zilele_saptamanii;
    @DatabaseField
    private boolean activ;
    /**
     * Integer rather than int, so a menu without a number holds null instead of 0.
     */
    @DatabaseField
    private Integer nr_order;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Files id_file;


    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    private Date lastModified;

    public Menus() {
    }

    /**
     * Leaves id null for the database to generate on create; until then the instance equals every
     * other unsaved menu.
     */
    public Menus(String denumire, String zilele_saptamanii, boolean activ, Integer nr_order, Files id_file) {
        this.denumire = denumire;
        this.zilele_saptamanii = zilele_saptamanii;
        this.activ = activ;
        this.nr_order = nr_order;
        this.id_file = id_file;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDenumire() {
        return denumire;
    }

    public void setDenumire(String denumire) {
        this.denumire = denumire;
    }

    public String getZilele_saptamanii() {
        return zilele_saptamanii;
    }

    public void setZilele_saptamanii(String zilele_saptamanii) {
        this.zilele_saptamanii = zilele_saptamanii;
    }

    public boolean isActiv() {
        return activ;
    }

    public void setActiv(boolean activ) {
        this.activ = activ;
    }

    public Integer getNr_order() {
        return nr_order;
    }

    public void setNr_order(Integer nr_order) {
        this.nr_order = nr_order;
    }

    public Files getId_file() {
        return id_file;
    }

    public void setId_file(Files id_file) {
        this.id_file = id_file;
    }

    @Override
    public String toString() {
        // Returns denumire alone, which is null until set.
        return denumire;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison rejects subclasses and other types before the cast, and null
        // yields false.
        if (o == null || getClass() != o.getClass()) return false;

        Menus menus = (Menus) o;

        if (id == null ? menus.id != null : !id.equals(menus.id)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals treating unsaved menus as equal.
        return id != null ? id.hashCode() : 0;
    }
}
