/*
 * Maps one row of the ORMLite table named table to an object holding a name, an active flag, a
 * creation date and a foreign Location link. Because of foreignAutoRefresh, ORMLite loads that
 * Location in full whenever it reads the row.
 */
package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

@TableName(COLUMN_NAMES = "table")
public class Table implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	/**
	 * The column ORMLite derives for the id_location foreign field by appending _id to the field
	 * name.
	 */
	public final static String LOCATION_FIELD = "id_location_id";

	public Table() {
	}

	/**
	 * Id stays null until ORMLite creates the row and fills in the generated key.
	 */
	public Table(String nume, boolean status, Date data_creare, Location loc) {
		super();
		this.nume = nume;
		this.status = status;
		this.data_creare = data_creare;
		this.id_location = loc;
	}

	@DatabaseField(generatedId = true, unique = true)
	private Integer id;

	@DatabaseField
	private String nume;

	@DatabaseField
	private boolean status;

	/**
	 * The constructor takes this date from the caller and does not stamp the current time.
	 */
	@DatabaseField
	private Date data_creare;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Location id_location;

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

	public Location getId_location() {
		return id_location;
	}

	public void setId_location(Location id_location) {
		this.id_location = id_location;
	}

	@Override
	public String toString() {
		return "TableConf{" +
		       "nume='" + nume + '\'' +
		       ", id_location=" + id_location +
		       '}';
	}

}
