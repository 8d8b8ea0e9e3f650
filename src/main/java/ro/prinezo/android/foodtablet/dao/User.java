/*
 * Maps one row of the useri table through ORMLite: a login name, a colour held as Integer, a full
 * name, a password string, three authentication code strings and a retur flag. ORMLite builds
 * instances through the no-argument constructor. Callers can also use the full constructor, which
 * sets every column except id. lastModified lives only in memory and in Java serialization.
 * toString prints just the login name and full name.
 */
package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

@TableName(COLUMN_NAMES = "useri")
public class User implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	/**
	 * Equals the nume_prenume field name, which ORMLite uses as the column name.
	 */
	public final static String NUME_PRENUME_FIELD_NAME = "nume_prenume";

	public User() {
	}

	/**
	 * Retur is assigned last, out of parameter order, but each argument still lands in its
	 * same-named field; id and lastModified stay null.
	 */
	public User(String login_name, Integer color, String nume_prenume,
	            String parola, boolean retur, String cod_autentificare1,
	            String cod_autentificare2, String cod_autentificare3) {
		super();
		this.login_name = login_name;
		this.color = color;
		this.nume_prenume = nume_prenume;
		this.parola = parola;
		this.cod_autentificare1 = cod_autentificare1;
		this.cod_autentificare2 = cod_autentificare2;
		this.cod_autentificare3 = cod_autentificare3;
		this.retur = retur;
	}

	@DatabaseField(generatedId = true, unique = true)
	private Integer id;

	@DatabaseField
	private String login_name;

	/**
	 * Boxed so the column can be null; a null color stays null instead of becoming 0.
	 */
	@DatabaseField
	private Integer color;

	@DatabaseField
	private String nume_prenume;

	@DatabaseField
	private String parola;

	@DatabaseField
	private String cod_autentificare1;

	@DatabaseField
	private String cod_autentificare2;

	@DatabaseField
	private String cod_autentificare3;

	@DatabaseField
	private boolean retur;

	private Date lastModified;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public Integer getColor() {
		return color;
	}

	public void setColor(Integer color) {
		this.color = color;
	}

	public String getNume_prenume() {
		return nume_prenume;
	}

	public void setNume_prenume(String nume_prenume) {
		this.nume_prenume = nume_prenume;
	}

	public String getParola() {
		return parola;
	}

	public void setParola(String parola) {
		this.parola = parola;
	}

	public String getCod_autentificare1() {
		return cod_autentificare1;
	}

	public void setCod_autentificare1(String cod_autentificare1) {
		this.cod_autentificare1 = cod_autentificare1;
	}

	public String getCod_autentificare2() {
		return cod_autentificare2;
	}

	public void setCod_autentificare2(String cod_autentificare2) {
		this.cod_autentificare2 = cod_autentificare2;
	}

	public String getCod_autentificare3() {
		return cod_autentificare3;
	}

	public void setCod_autentificare3(String cod_autentificare3) {
		this.cod_autentificare3 = cod_autentificare3;
	}

	public boolean isRetur() {
		return retur;
	}

	public void setRetur(boolean retur) {
		this.retur = retur;
	}

	public List<User_Group> getUserGroups() {
		List<User_Group> userGroups = new ArrayList<>();
		for( User_Group ur : userGroups )
			userGroups.add(ur);
		return userGroups;
	}

	/**
	 * Leaves out parola and the three cod_autentificare fields, so the printed form never contains
	 * them.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("User{");
		sb.append("login_name='").append(login_name).append('\'');
		sb.append(", nume_prenume='").append(nume_prenume).append('\'');
		sb.append('}');
		return sb.toString();
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
}
