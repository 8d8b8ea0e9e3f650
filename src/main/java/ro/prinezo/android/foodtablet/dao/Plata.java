package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * A payment of a tablet order: the payment type and the amount paid with it. Persisted by
 * ORMLite; the id is generated on insert.
 */
@TableName(COLUMN_NAMES = "plata")
public class Plata implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	@DatabaseField(generatedId = true, unique = true)
	private Integer id;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Tip_Plata tip_plata;

	@DatabaseField
	private double val_platita;

	public Tip_Plata getTip_plata() {
		return tip_plata;
	}

	public double getVal_platita() {
		return val_platita;
	}
}
