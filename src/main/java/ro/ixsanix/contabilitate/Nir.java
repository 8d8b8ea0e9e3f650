package ro.ixsanix.contabilitate;

import ro.prinezo.utils.noarch.ExportedByXml;

/**
 * NIR (goods receipt note) header: one row of the niruri table, linked to its invoice by idFactura.
 * The totals are the new (retail) values written through NiruriDao.updateStatement.
 */
public class Nir implements ExportedByXml {
	private int id;
	private int idFactura;
	private int numarNir;
	private double total;
	private double totalTva;
	private double totalGeneral;
	private int status;
	private boolean haveNrCrtSet;

	public Nir() {}

	public Nir(int id, int idFactura, int numarNir, double total, double totalTva,
			double totalGeneral, int status, boolean haveNrCrtSet) {
		this.id = id;
		this.idFactura = idFactura;
		this.numarNir = numarNir;
		this.total = total;
		this.totalTva = totalTva;
		this.totalGeneral = totalGeneral;
		this.status = status;
		this.haveNrCrtSet = haveNrCrtSet;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdFactura() {
		return idFactura;
	}

	public void setIdFactura(int idFactura) {
		this.idFactura = idFactura;
	}

	public int getNumarNir() {
		return numarNir;
	}

	public void setNumarNir(int numarNir) {
		this.numarNir = numarNir;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getTotalTva() {
		return totalTva;
	}

	public void setTotalTva(double totalTva) {
		this.totalTva = totalTva;
	}

	public double getTotalGeneral() {
		return totalGeneral;
	}

	public void setTotalGeneral(double totalGeneral) {
		this.totalGeneral = totalGeneral;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isHaveNrCrtSet() {
		return haveNrCrtSet;
	}

	public void setHaveNrCrtSet(boolean haveNrCrtSet) {
		this.haveNrCrtSet = haveNrCrtSet;
	}

	public String toString() {
		return String.valueOf(numarNir);
	}
}
