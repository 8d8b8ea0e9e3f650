/*
 * Holds a product's catalogue fields with plain getters and setters. Identity rests only on id:
 * hashCode returns it, and equals needs the same runtime class name and the same id. A lowercase
 * copy of the name, used for search through getFullNameLowerCase, is kept up to date only by
 * setName. The scale barcode and the price are transient scratch values that Java serialization
 * skips.
 */
package ro.ixsanix.nomenclatura;

import java.awt.Color;
import java.util.Date;

import ro.prinezo.utils.noarch.ExportedByXml;

import unnamed.SelectableItem;
import unnamed.Identifiable;

public class Product implements SelectableItem, Identifiable, ExportedByXml {

	protected int id;
	protected int idCategorie;
	protected int cod;
	protected int status;
	protected String numeCasa;
	protected String liber1;
	protected String liber2;
	protected boolean uzIntern;
	protected String name;
	protected boolean exportCantar;
	protected String numeSectie;
	protected String codSync;
	private String labelLowerCase;
	private String pictureFile;
	/**
	 * The value -1 means no scale order has been assigned.
	 */
	protected int cantarOrder = -1;
	/**
	 * Transient fields are dropped by Java serialization, so these are valid only in memory.
	 */
	private transient String scaleBarcodeTemp;
	private transient double tempPrice;
	private Date lastUpdated;
	// product with expiration days
	protected int zileExpirare = -1;
	private boolean requireLot;

	public String getNumeSectie() {
		return numeSectie;
	}

	public void setNumeSectie(String numeSectie) {
		this.numeSectie = numeSectie;
	}

	public boolean isExportCantar() {
		return exportCantar;
	}

	public void setExportCantar(boolean exportCantar) {
		this.exportCantar = exportCantar;
	}

	public String getNumeCasa() {
		return numeCasa;
	}

	public void setNumeCasa(String numeCasa) {
		this.numeCasa = numeCasa;
	}

	public String getLiber1() {
		return liber1;
	}

	public void setLiber1(String liber1) {
		this.liber1 = liber1;
	}

	public String getLiber2() {
		return liber2;
	}

	public void setLiber2(String liber2) {
		this.liber2 = liber2;
	}

	public boolean isUzIntern() {
		return uzIntern;
	}

	public void setUzIntern(boolean uzIntern) {
		this.uzIntern = uzIntern;
	}

	@Override
	public Color getColor() {
		// No colour is supplied, so callers get null.
		return null;
	}

	public boolean sameId(Product o) {
		// Only ids are compared, and o must not be null.
		if (this.id == o.getId()) {
			return true;
		}
		return false;
	}

	public final int getCod() {
		return cod;
	}

	public final void setCod(int cod) {
		this.cod = cod;
	}

	@Override
	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getIdCategorie() {
		return idCategorie;
	}

	public final void setIdCategorie(int idMomentZi) {
		this.idCategorie = idMomentZi;
	}

	@Override
	public int hashCode() {
		// Using the id as the hash keeps hashCode consistent with equals, which also compares only
		// ids.
		return this.id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because class names are compared, a PowerSearchProduct is never equal to a Product that
		// has the same id.
		if (!obj.getClass().getName().equals(this.getClass().getName())) {
			return false;
		}
		Product other = (Product) obj;
		return other.sameId(this);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// A null name throws here. Assigning the name field directly, as subclasses do, leaves
		// labelLowerCase stale.
		labelLowerCase = name.toLowerCase();
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public String getFullNameLowerCase() {
		// This stays null until setName has been called.
		return labelLowerCase;
	}

	public int getCantarOrder() {
		return cantarOrder;
	}

	public void setCantarOrder(int cantarOrder) {
		this.cantarOrder = cantarOrder;
	}

	public String getScaleBarcodeTemp() {
		return scaleBarcodeTemp;
	}

	public void setScaleBarcodeTemp(String scaleBarcodeTemp) {
		this.scaleBarcodeTemp = scaleBarcodeTemp;
	}

	public double getTempPrice() {
		return tempPrice;
	}

	public void setTempPrice(double tempPrice) {
		this.tempPrice = tempPrice;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public String getCodSync() {
		return codSync;
	}

	public void setCodSync(String codSync) {
		this.codSync = codSync;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPictureFile() {
		return pictureFile;
	}

	public void setPictureFile(String pictureFile) {
		this.pictureFile = pictureFile;
	}

	public int getZileExpirare() {
		return zileExpirare;
	}

	public void setZileExpirare(int zileExpirare) {
		this.zileExpirare = zileExpirare;
	}

	public boolean isRequireLot() {
		return requireLot;
	}

	public void setRequireLot(boolean requireLot) {
		this.requireLot = requireLot;
	}
}
