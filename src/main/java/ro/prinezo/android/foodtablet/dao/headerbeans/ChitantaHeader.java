package ro.prinezo.android.foodtablet.dao.headerbeans;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import ro.prinezo.android.foodtablet.dao.Clients;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

/**
 * Series and number of the receipt (chitanta) issued for an order, and the issuing company.
 */
@TableName(name = "chitantaheader")
public class ChitantaHeader implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
	private Long id;

	@DatabaseField
	private String serie;

	@DatabaseField
	private Long numar;

	@DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true)
	private Clients societateaNoastra;

	public ChitantaHeader() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long value) {
		this.id = value;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String value) {
		this.serie = value;
	}

	public Long getNumar() {
		return numar;
	}

	public void setNumar(Long value) {
		this.numar = value;
	}

	public Clients getSocietateaNoastra() {
		return societateaNoastra;
	}

	public void setSocietateaNoastra(Clients value) {
		this.societateaNoastra = value;
	}

}
