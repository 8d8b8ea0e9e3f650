/*
 * Describes one promotion row that ORMLite persists in the promotions table: a name, an active
 * flag, discount and period kinds, a period text, a weekday text, two flags and two bill amounts.
 * ORMLite reads rows through the no-argument constructor and the annotated fields. The other
 * constructor sets every persisted field, including id. The lastModified date has no column, so it
 * exists only in memory and in Java serialization. The string constants equal the column names
 * ORMLite derives from the matching fields.
 */
package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.android.foodtablet.Enums;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

@TableName(COLUMN_NAMES = "promotions")
public class Promotions implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Each constant equals the name of its field, which ORMLite uses as the column name when no
     * columnName is given, so renaming a field requires changing its constant too.
     */
    public final static String HAPPY_HOUR_FIELD_NAME = "happy_hour";
    public final static String STATUS_FIELD_NAME = "status";
    public final static String NUME_FIELD_NAME = "nume";
    public final static String PERIOADA_FIELD_NAME = "perioada";

    /**
     * ORMLite needs this no-argument constructor to create objects when it reads rows.
     */
    public Promotions() {
    }

    /**
     * Sets every column field, id included, and leaves lastModified null.
     */
    public Promotions(int id, String nume, boolean status, Enums.tipDiscountPromo tip_discount,
		                 Enums.tipPerioadaPromo tip_perioada, String perioada, String zile_saptamana, boolean happy_hour,
		                 boolean cere_parola, double suma_min_nota, double suma_max_nota_zi) {
	    this.id = id;
	    this.nume = nume;
	    this.status = status;
	    this.tip_discount = tip_discount;
	    this.tip_perioada = tip_perioada;
	    this.perioada = perioada;
	    this.zile_saptamana = zile_saptamana;
	    this.happy_hour = happy_hour;
	    this.cere_parola = cere_parola;
	    this.suma_min_nota = suma_min_nota;
	    this.suma_max_nota_zi = suma_max_nota_zi;
    }

    /**
     * Integer rather than int, so a promotion built with the no-argument constructor has a null
     * id; generatedId lets the database assign the key on create, and ORMLite writes it back into
     * this field.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    @DatabaseField
    private String nume;

    @DatabaseField
    private boolean status;

    /**
     * ENUM_STRING stores the constant's name, so renaming a tipDiscountPromo constant means rows
     * saved under the old name no longer match it.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private Enums.tipDiscountPromo tip_discount;

    @DatabaseField
    private Enums.tipPerioadaPromo tip_perioada;

    @DatabaseField
    private String perioada;

    @DatabaseField
    private String zile_saptamana;

    @DatabaseField
    private boolean happy_hour;

    @DatabaseField
    private boolean cere_parola;

    @DatabaseField
    private double suma_min_nota;

	@DatabaseField(canBeNull = true)
    private double suma_max_nota_zi;

	/**
	 * Not annotated, so ORMLite neither reads nor writes it; because it is not transient, it still
	 * travels with Java serialization.
	 */
	private Date lastModified;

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

    public Enums.tipDiscountPromo getTip_discount() {
        return tip_discount;
    }

    public void setTip_discount(Enums.tipDiscountPromo tip_discount) {
        this.tip_discount = tip_discount;
    }

    public Enums.tipPerioadaPromo getTip_perioada() {
        return tip_perioada;
    }

    public void setTip_perioada(Enums.tipPerioadaPromo tip_perioada) {
        this.tip_perioada = tip_perioada;
    }

    public String getPerioada() {
        return perioada;
    }

    public void setPerioada(String perioada) {
        this.perioada = perioada;
    }

    public String getZile_saptamana() {
        return zile_saptamana;
    }

    public void setZile_saptamana(String zile_saptamana) {
        this.zile_saptamana = zile_saptamana;
    }

    public boolean isHappy_hour() {
        return happy_hour;
    }

    public void setHappy_hour(boolean happy_hour) {
        this.happy_hour = happy_hour;
    }

    public boolean isCere_parola() {
        return cere_parola;
    }

    public void setCere_parola(boolean cere_parola) {
        this.cere_parola = cere_parola;
    }

    public double getSuma_min_nota() {
        return suma_min_nota;
    }

    public void setSuma_min_nota(double suma_min_nota) {
        this.suma_min_nota = suma_min_nota;
    }

    public double getSuma_max_nota_zi() {
        return suma_max_nota_zi;
    }

    public void setSuma_max_nota_zi(double suma_max_nota_zi) {
        this.suma_max_nota_zi = suma_max_nota_zi;
    }

	/**
	 * Leaves out id, status and lastModified, so two promotions that differ only in those print
	 * the same text.
	 */
	@Override
	public String toString() {
		return "Promotions{" +
				"nume='" + nume + '\'' +
				", tip_discount=" + tip_discount +
				", tip_perioada=" + tip_perioada +
				", perioada='" + perioada + '\'' +
				", zile_saptamana='" + zile_saptamana + '\'' +
				", happy_hour=" + happy_hour +
				", cere_parola=" + cere_parola +
				", suma_min_nota=" + suma_min_nota +
				", suma_max_nota_zi=" + suma_max_nota_zi +
				'}';
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
}
