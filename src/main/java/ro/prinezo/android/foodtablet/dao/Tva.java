/*
 * Holds one row of the tva table through ORMLite: a rate, an active flag and a code, plus an
 * in-memory lastModified date that has no column.
 */
package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

@TableName(COLUMN_NAMES = "tva")
public class Tva implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	public Tva() {
	}

	/**
	 * Leaves id null so ORMLite can generate it on create.
	 */
	public Tva(double cota, boolean status, String cod_casa) {
		super();
		this.cota = cota;
		this.status = status;
		this.cod_casa = cod_casa;
	}

	/**
	 * Sets only id, leaving cota at 0.0, status false and cod_casa null.
	 */
	public Tva(int id) {
		this.id = id;
	}

	@DatabaseField(generatedId = true, unique = true)
	private Integer id;

	@DatabaseField
	private double cota;

	@DatabaseField
	private boolean status;

	@DatabaseField
	private String cod_casa;

	private Date lastModified;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public double getCota() {
		return cota;
	}

	public void setCota(double cota) {
		this.cota = cota;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getCod_casa() {
		return cod_casa;
	}

	public void setCod_casa(String cod_casa) {
		this.cod_casa = cod_casa;
	}

	@Override
	public String toString() {
		return "Tva{" +
		       "cota=" + cota +
		       ", cod_casa='" + cod_casa + '\'' +
		       '}';
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
}
