/*
 * Maps a category row for ORMLite: annotated fields become columns, three foreign references are
 * loaded together with the row, and the TableMapping tag carries the name categorie. lastModified
 * has accessors but no DatabaseField, so it lives only in memory and in Java serialization, never
 * in the table. Equality and hashing use the id alone, so two objects read from the same row
 * compare equal.
 */
package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableMapping;

@TableMapping(COLUMN_NAMES = "categorie")
public class Categorie implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Column names for query builders; SECTIE_FIELD_NAME follows ORMLite's foreign naming, where
     * field id_sectie plus _id gives id_sectie_id, so renaming that field means updating this
     * constant.
     */
    public static final String NUME_FIELD_NAME = "nume";
    public static final String STATUS_FIELD_NAME = "status";
    public static final String SECTIE_FIELD_NAME = "id_sectie_id";
    public static final String ORDINE_FIELD_NAME = "ordine";


    /**
     * allowGeneratedIdInsert lets a create keep an id that is already set, for example 42 carried
     * over from elsewhere; a null id is generated by the database instead.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private Integer id;
    @DatabaseField
    private String nume;
    @DatabaseField
    private boolean status;
    @DatabaseField
    private String cod_dep;
    @DatabaseField
    private Integer ordine;

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * foreignAutoRefresh makes ORMLite fetch the whole Sectie, Files and Tva rows whenever a
     * Categorie is read, at the cost of an extra query per reference.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Sectie id_sectie;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Files id_file;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Tva id_tva;

    private Date lastModified;

    public Categorie() {
    }

    /**
     * Leaves id null, so the database assigns it when the row is created.
     */
    public Categorie(String nume, boolean status, String cod_dep, Integer ordine, Sectie id_sectie, Files id_file, Tva id_tva) {
        this.nume = nume;
        this.status = status;
        this.cod_dep = cod_dep;
        this.ordine = ordine;
        this.id_sectie = id_sectie;
        this.id_file = id_file;
        this.id_tva = id_tva;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNume() {
        return nume;
    }

    public void setNume(String nume) {
        this.nume = nume;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCod_dep() {
        return cod_dep;
    }

    public void setCod_dep(String cod_dep) {
        this.cod_dep = cod_dep;
    }

    public Integer getOrdine() {
        return ordine;
    }

    public void setOrdine(Integer ordine) {
        this.ordine = ordine;
    }

    public Sectie getId_sectie() {
        return id_sectie;
    }

    public void setId_sectie(Sectie id_sectie) {
        this.id_sectie = id_sectie;
    }

    public Files getId_file() {
        return id_file;
    }

    public void setId_file(Files id_file) {
        this.id_file = id_file;
    }

    public Tva getId_tva() {
        return id_tva;
    }

    public void setId_tva(Tva id_tva) {
        this.id_tva = id_tva;
    }

    @Override
    public String toString() {
        return nume;
    }

    @Override
    public boolean equals(Object o) {
        // Two categories match when their ids are equal or both null, so all unsaved instances
        // compare equal to each other.
        Categorie categorie = (Categorie) o;
        if (id == null ? categorie.id != null : !id.equals(categorie.id))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals treating unsaved objects as equal.
        return id != null ? id.hashCode() : 0;
    }
}
