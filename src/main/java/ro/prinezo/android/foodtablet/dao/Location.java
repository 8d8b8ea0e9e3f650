/*
 * Maps a location row for ORMLite with a name, a status flag, a stored creation date and an
 * auto-loaded Files reference. Unlike lastModified in the sibling entities, data_creare is a real
 * column. With no equals override, locations compare by object identity.
 */
package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableMapping;

@TableMapping(COLUMN_NAMES = "location")
public class Location implements Serializable,ProguardKeepMethods,ProguardKeepNames {

    /**
     * Column name of the primary key for query builders; it matches the id field, so renaming one
     * means renaming the other.
     */
    public static final String ID_FIELD = "id";

    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    @DatabaseField
    private String nume;
    @DatabaseField
    private boolean status;
    @DatabaseField
    private Date data_creare;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Files id_file;

    public Location() {
    }

    /**
     * The id stays null until the database generates it on create.
     */
    public Location(String nume, boolean status, Date data_creare, Files id_file) {
        this.nume = nume;
        this.status = status;
        this.data_creare = data_creare;
        this.id_file = id_file;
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

    public Date getData_creare() {
        return data_creare;
    }

    public void setData_creare(Date data_creare) {
        this.data_creare = data_creare;
    }

    public Files getId_file() {
        return id_file;
    }

    public void setId_file(Files id_file) {
        this.id_file = id_file;
    }

    public List<Printer_mapp> getPrinter_mapps() {
        List<Printer_mapp> printer_mapps1 = new ArrayList<Printer_mapp>();
        for (Printer_mapp pm : printer_mapps1) {
            printer_mapps1.add(pm);
        }

        return printer_mapps1;
    }

    /**
     * Leaves out the id, so two locations with the same fields print alike; id_file prints through
     * the Files toString.
     */
    @Override
    public String toString() {
        return "Location{" +
                "id_file=" + id_file +
                ", data_creare=" + data_creare +
                ", status=" + status +
                ", nume='" + nume + '\'' +
                '}';
    }
}
