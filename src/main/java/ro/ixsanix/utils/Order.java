package ro.ixsanix.utils;

import java.io.Serializable;

/**
 * An order (a bill) as stored in the orders table: the table and the user (waiter) it belongs
 * to, its status, the open and close times, the client and promotion attached, the flags
 * (fiscal receipt printed, protocol) and the delivery and fiscal details.
 * Status: 1 open, 5 bill printed (waiting for payment), 4 paid and closed.
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int STATUS_OPEN = 1;
	public static final int STATUS_PAID = 4;
	public static final int STATUS_BILL_PRINTED = 5;

	private int id;
	private int table;
	private int user;
	private int status;
	private long startTime;
	private long stopTime;
	private boolean fiscal;
	private boolean protocol;
	private int nrClienti;
	private int idClient;
	private int idPromotie;
	private String detalii = "";
	private String barcode;
	private String externalId;
	private String adresaLivrare = "";
	private double reducereValorica;
	private double puncteConsumate;
	private String codFiscal;
	private int humanOrderId;
	private TIP_ORDER tipOrder;

	public Order(int id, int table, int user) {
		this.id = id;
		this.table = table;
		this.user = user;
		this.startTime = System.currentTimeMillis();
		this.stopTime = this.startTime;
	}

	/** The order type stored as the number tip_order; sales when the number is unknown. */
	public static TIP_ORDER getTipOrderByTip(int tip) {
		for (TIP_ORDER t : TIP_ORDER.values()) {
			if (t.tip == tip) {
				return t;
			}
		}
		return TIP_ORDER.VANZARE;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTable() {
		return table;
	}

	public void setTable(int table) {
		this.table = table;
	}

	public int getUser() {
		return user;
	}

	public void setUser(int user) {
		this.user = user;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** The bill was printed and the order waits for payment. */
	public boolean isLaPlata() {
		return status == STATUS_BILL_PRINTED;
	}

	/** The order was paid and closed. */
	public boolean isIncasat() {
		return status == STATUS_PAID;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	public boolean isFiscal() {
		return fiscal;
	}

	public void setFiscal(boolean fiscal) {
		this.fiscal = fiscal;
	}

	public boolean isProtocol() {
		return protocol;
	}

	public void setProtocol(boolean protocol) {
		this.protocol = protocol;
	}

	public int getNrClienti() {
		return nrClienti;
	}

	public void setNrClienti(int nrClienti) {
		this.nrClienti = nrClienti;
	}

	public int getIdClient() {
		return idClient;
	}

	public void setIdClient(int idClient) {
		this.idClient = idClient;
	}

	/** A loyalty client is attached to the order. */
	public boolean isClientFidel() {
		return idClient > 0;
	}

	public int getIdPromotie() {
		return idPromotie;
	}

	public void setIdPromotie(int idPromotie) {
		this.idPromotie = idPromotie;
	}

	public String getDetalii() {
		return detalii;
	}

	public void setDetalii(String detalii) {
		this.detalii = detalii;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getAdresaLivrare() {
		return adresaLivrare;
	}

	public void setAdresaLivrare(String adresaLivrare) {
		this.adresaLivrare = adresaLivrare;
	}

	public double getReducereValorica() {
		return reducereValorica;
	}

	public double getPuncteConsumate() {
		return puncteConsumate;
	}

	/** The discount given as a value and the loyalty points used for it. */
	public void setReducereValorica(double reducereValorica, double puncteConsumate) {
		this.reducereValorica = reducereValorica;
		this.puncteConsumate = puncteConsumate;
	}

	public String getCodFiscal() {
		return codFiscal;
	}

	public void setCodFiscal(String codFiscal) {
		this.codFiscal = codFiscal;
	}

	public int getHumanOrderId() {
		return humanOrderId;
	}

	public void setHumanOrderId(int humanOrderId) {
		this.humanOrderId = humanOrderId;
	}

	public TIP_ORDER getTipOrder() {
		return tipOrder;
	}

	public void setTipOrder(TIP_ORDER tipOrder) {
		this.tipOrder = tipOrder;
	}

	/** An order of goods (comanda) rather than a sale. */
	public boolean isComanda() {
		return tipOrder == TIP_ORDER.COMANDA;
	}
}
