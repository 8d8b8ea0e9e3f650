package ro.ixsanix.clienti;

import java.util.Date;

/**
 * Another identity document of a natural-person client (passport or similar, named by its type),
 * one row of the pasapoarte table.
 */
public class AltAct {
	private int id;
	private String seria;
	private String tipAct;
	private Date dataEliberarii;
	private Date dataExpirarii;
	private String codSync;

	public AltAct(int id, String seria, String tipAct) {
		this.id = id;
		this.seria = seria;
		this.tipAct = tipAct;
	}

	public int getId() {
		return id;
	}

	public String getSeria() {
		return seria;
	}

	public void setSeria(String seria) {
		this.seria = seria;
	}

	public String getTipAct() {
		return tipAct;
	}

	public void setTipAct(String tipAct) {
		this.tipAct = tipAct;
	}

	public Date getDataEliberarii() {
		return dataEliberarii;
	}

	public void setDataEliberarii(Date dataEliberarii) {
		this.dataEliberarii = dataEliberarii;
	}

	public Date getDataExpirarii() {
		return dataExpirarii;
	}

	public void setDataExpirarii(Date dataExpirarii) {
		this.dataExpirarii = dataExpirarii;
	}

	public String getCodSync() {
		return codSync;
	}

	public void setCodSync(String codSync) {
		this.codSync = codSync;
	}
}
