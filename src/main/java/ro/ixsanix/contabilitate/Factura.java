/*
 * Invoice header record: a mutable bean holding supplier and own-company ids, the series text,
 * dates, the three totals, flags, an order type, a currency id and an exchange rate, and it
 * declares ExportedByXml. Two constructors exist. The no-arg one leaves everything at defaults for
 * filling through setters. The full one sets identity, date and classification fields but not
 * totals, comandaType, idValuta, reverseCharge or curs, which stay at Java defaults until their
 * setters are called.
 */
package ro.ixsanix.contabilitate;

import java.sql.Timestamp;

import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.prinezo.utils.noarch.ExportedByXml;

public class Factura implements ExportedByXml {
	private int id;
	private int idFurnizor;
	/**
	 * Starts at -1, not 0, when the no-arg constructor is used; the full constructor overwrites it
	 * with whatever value is passed.
	 */
	private int idTipCheltuiala = -1;
	private String serieFactura;
	private String auto;
	private double total;
	private double totalTva;
	private double totalGeneral;
	private boolean transferBased;
	private Timestamp dateadd;
	private Timestamp dataScadenta;
	/**
	 * Like idTipCheltuiala, defaults to -1 under the no-arg constructor and takes the passed value
	 * under the full one.
	 */
	private int idSocietateProprie = -1;
	private int tipFactura;
	private COMANDA_TYPE comandaType;
	private int idValuta;
	private boolean reverseCharge;
	private double curs;
	
	public Factura() {}
	
	/**
	 * Totals stay 0.0, comandaType stays null, idValuta 0, reverseCharge false and curs 0.0 after
	 * this constructor, so callers needing them must use the setters.
	 */
	public Factura(int id, int idFurnizor, String serieFactura, 
			Timestamp dateadd, String auto, boolean transferBased, 
			int idTipCheltuiala, int idSocietateProprie, int tipFactura, Timestamp dataScadenta) {
		super();
		this.id = id;
		this.idFurnizor = idFurnizor;
		this.serieFactura = serieFactura;
		this.auto = auto;
		this.dateadd = dateadd;
		this.transferBased = transferBased;
		this.idTipCheltuiala = idTipCheltuiala;
		this.idSocietateProprie = idSocietateProprie;
		this.tipFactura = tipFactura;
		this.dataScadenta = dataScadenta;
	}

	public int getIdSocietateProprie() {
		return idSocietateProprie;
	}

	public void setIdSocietateProprie(int idSocietateProprie) {
		this.idSocietateProprie = idSocietateProprie;
	}

	public int getIdTipCheltuiala() {
		return idTipCheltuiala;
	}

	public void setIdTipCheltuiala(int idTipCheltuiala) {
		this.idTipCheltuiala = idTipCheltuiala;
	}

	public boolean isTransferBased() {
		return transferBased;
	}

	public void setTransferBased(boolean transferBased) {
		this.transferBased = transferBased;
	}

	public Timestamp getDateadd() {
		return dateadd;
	}

	public void setDateadd(Timestamp dateadd) {
		this.dateadd = dateadd;
	}

	/**
	 * A null auto is reported as a run of nine spaces, so this getter never returns null even
	 * though setAuto(null) stores null in the field.
	 */
	public String getAuto() {
		if (auto == null)
			return "         ";
		return auto;
	}

	public void setAuto(String auto) {
		this.auto = auto;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdFurnizor() {
		return idFurnizor;
	}

	public void setIdFurnizor(int idFurnizor) {
		this.idFurnizor = idFurnizor;
	}

	public String getSerieFactura() {
		return serieFactura;
	}

	public void setSerieFactura(String serieFactura) {
		this.serieFactura = serieFactura;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getTotalGeneral() {
		return totalGeneral;
	}

	public void setTotalGeneral(double totalGeneral) {
		this.totalGeneral = totalGeneral;
	}

	public double getTotalTva() {
	
		return totalTva;
	}

	public void setTotalTva(double totalTva) {
		this.totalTva = totalTva;
	}
	
	@Override
	public String toString() {
		return serieFactura;
	}

	public int getTipFactura() {
		return tipFactura;
	}

	public void setTipFactura(int tipFactura) {
		this.tipFactura = tipFactura;
	}

	public COMANDA_TYPE getComandaType() {
		return comandaType;
	}

	public void setComandaType(COMANDA_TYPE comandaType) {
		this.comandaType = comandaType;
	}

	public Timestamp getDataScadenta() {
		return dataScadenta;
	}

	public void setDataScadenta(Timestamp dataScadenta) {
		this.dataScadenta = dataScadenta;
	}

	public int getIdValuta() {
		return idValuta;
	}

	public void setIdValuta(int idValuta) {
		this.idValuta = idValuta;
	}

	public boolean isReverseCharge() {
		return reverseCharge;
	}

	public void setReverseCharge(boolean reverseCharge) {
		this.reverseCharge = reverseCharge;
	}

	public double getCurs() {
		return curs;
	} 

	public void setCurs(double curs) {
		this.curs = curs;
	}
}
