/*
 * A single product line with purchase price, quantity, supplier VAT, a VAT rate and either a
 * markup or a sale price. compute() derives the missing sale price, the markup and every purchase
 * and retail total from those inputs. Input setters must therefore run before compute, and the
 * derived getters only mean something afterwards. A line may hang under a parent line, which
 * changes its displayed number but not its internal one.
 */
package ro.ixsanix.contabilitate;

import ro.prinezo.utils.noarch.ExportedByXml;

import unnamed.AppSettings3;
import unnamed.MathUtils;

public class NirEntryFull implements ExportedByXml {
	private int ingredientId;
	private int idNirEntry;
	private int idFacturaEntry;
	private int idUnit;
	private int idMagazie;
	private int idTva;
	private int nrCrt;
	private String denumireProdus;
	private String um;
	private double cant;
	private double ppuc; // pret per unitate cumparare
	private double valoareCumparare; // dupa inmultire cu cantitatea
	private double tvaFurnizorPerUm;
	private double tvaFurnizorTotal;
	private double totalFactura;
	private double adaosProcent;
	/**
	 * Along with ppuvOriginal and ppuvtvaOriginal, this is copied only in the full constructor
	 * before compute overwrites the working values; the no-arg constructor and the setters never
	 * update the copies.
	 */
	private double adaosProcentOriginal;
	private double adaosSuma;
	private double totalAdaos;
	private double tvaAferentAdaosComercial;
	private double valoareaLaPretAmanuntFaraTva;
	private double valoareaLaPretAmanuntCuTva;
	private double tvaPerUMAmanunt;
	private double tvaTotalAmanunt;
	/**
	 * Starts empty, but the full constructor can still store null here if null is passed.
	 */
	private String codBare = "";
	private String secondLine = "";
	private double ppuv;
	private double ppuvOriginal;
	private double ppuvtva;
	private double ppuvtvaOriginal;
	private double tvaNoi;
	
	private boolean facturaOnly;
	private String magazie;
	private int parentNrCrt = -1;
	private boolean isChildLine = false;
	private boolean isCorrectionChildLine = false;
	
	public NirEntryFull() {
		
	}
	
	public NirEntryFull(int idNirEntry, int idFacturaEntry, int ingredientId, String denumireProdus, 
			String um, double cant, double ppuc, double adaosProcent, double ppuv, 
			double ppuvtva, double tvaFurnizorTotal, int idUnit, double tvaNoi, 
			int idMagazie, String magazie, int idTva, String codBare) {
		super();
		this.codBare = codBare;
		this.idNirEntry = idNirEntry;
		this.idFacturaEntry = idFacturaEntry;
		this.ingredientId = ingredientId;
		this.denumireProdus = denumireProdus;
		this.um = um;
		this.tvaFurnizorTotal = tvaFurnizorTotal;
		this.idUnit = idUnit;
		this.tvaNoi = tvaNoi;
		this.adaosProcent = adaosProcent;
		this.ppuc = ppuc;
		this.ppuv = ppuv;
		this.ppuvtva = ppuvtva;
		this.cant = cant;
		// Copies are taken after the inputs are assigned, so they keep the caller's values,
		// including any -1 markers.
		this.ppuvtvaOriginal = this.ppuvtva;
		this.ppuvOriginal = this.ppuv;
		this.adaosProcentOriginal = this.adaosProcent;
		this.idMagazie = idMagazie;
		this.magazie = magazie;
		this.idTva = idTva;
	}

	public String getMagazie() {
		return magazie;
	}

	public void setMagazie(String magazie) {
		this.magazie = magazie;
	}

	public int getIdMagazie() {
		return idMagazie;
	}


	public void setIdMagazie(int idMagazie) {
		this.idMagazie = idMagazie;
	}


	public int getIngredientId() {
		return ingredientId;
	}

	
	/**
	 * Derives the sale prices, markup and line totals from the purchase price,
	 * the markup or sale price given and the VAT rate; -1 marks an unset value.
	 */
	public void compute() {
		facturaOnly = false;
		// A given markup wins: ppuc 10, markup 0.5, VAT 0.2 gives 10 × 1.5 × 1.2 = 18.00, then
		// markup and ppuv are set to -1 so the next branch must derive ppuv from that price.
		if (adaosProcent != -1) {
			ppuvtva = ppuc * (1 + adaosProcent) * (1 + tvaNoi);
			ppuvtva = MathUtils.round(ppuvtva, 2);
			adaosProcent = -1;
			ppuv = -1;
		}
		
		// Continuing the example, ppuv = 18 × 100 / (20 + 100) = 15; neither this value nor a
		// ppuvtva computed from a given ppuv is rounded.
		if (ppuv != -1) {
			ppuvtva = ppuv * (1 + tvaNoi);
		} else if (ppuvtva != -1) {
			ppuv = (ppuvtva * 100) / ((tvaNoi * 100) + 100);
		} else {
			facturaOnly = true;
			ppuvtva = 0;
		}
		
		this.valoareCumparare = ppuc * cant;
		this.valoareCumparare = MathUtils.round(valoareCumparare, AppSettings3.getInstance().decimals);
		
		this.tvaFurnizorTotal = MathUtils.round(tvaFurnizorTotal, AppSettings3.getInstance().decimals);
		// Uses the rounded supplier VAT; a zero quantity gives an infinite or NaN double rather
		// than an exception.
		this.tvaFurnizorPerUm = tvaFurnizorTotal / cant;
		this.totalFactura = valoareCumparare + tvaFurnizorTotal;
		this.totalFactura = MathUtils.round(totalFactura, AppSettings3.getInstance().decimals); 
		
		if (!facturaOnly) {
			// The markup is recomputed as a fraction, (15 − 10) / 10 = 0.5 in the example, and
			// left in adaosProcent instead of -1. A second call to compute therefore takes the
			// markup branch again.
			this.adaosSuma = ppuv - ppuc;
			this.totalAdaos = (adaosSuma) * cant;
			// A zero or negative purchase price yields a markup of 0 instead of a division.
			if (ppuc > 0)
				adaosProcent = adaosSuma / ppuc;
			else 
				adaosProcent = 0;
			this.tvaAferentAdaosComercial = adaosSuma * tvaNoi;
			this.valoareaLaPretAmanuntCuTva = cant * ppuvtva;
			this.valoareaLaPretAmanuntFaraTva = cant * ppuv;
			// Retail VAT is taken as the gap between the two retail totals, not as quantity ×
			// rate.
			this.tvaTotalAmanunt = valoareaLaPretAmanuntCuTva - valoareaLaPretAmanuntFaraTva;
			this.tvaPerUMAmanunt = tvaTotalAmanunt / cant;
		}
	}

	
	
	
	
	public double getTotalAdaos() {
		return totalAdaos;
	}

	public void setTotalAdaos(double totalAdaos) {
		this.totalAdaos = totalAdaos;
	}

	public boolean isFacturaOnly() {
		return facturaOnly;
	}

	public int getIdUnit() {
		return idUnit;
	}

	public double getAdaosProcent() {
		return adaosProcent;
	}

	public double getAdaosSuma() {
		return adaosSuma;
	}

	public double getCant() {
		return cant;
	}

	public String getDenumireProdus() {
		return denumireProdus;
	}

	public double getPpuc() {
		return ppuc;
	}

	public double getPpuvtva() {
		return ppuvtva;
	}

	public double getTotalFactura() {
		return totalFactura;
	}

	public double getTvaFurnizorPerUm() {
		return tvaFurnizorPerUm;
	}

	public double getTvaFurnizorTotal() {
		return tvaFurnizorTotal;
	}

	public String getUm() {
		return um;
	}

	public double getValoareCumparare() {
		return valoareCumparare;
	}

	public void setValoareCumparare(double valoareCumparare) {
		this.valoareCumparare = valoareCumparare;
	}

	/**
	 * A child line numbered 2 under parent 3 shows as "3.2"; any other line shows only its own
	 * number, e.g. "2".
	 */
	public String getNrCrtFull() {
		if (this.isChildLine) {
			return this.parentNrCrt + "." + nrCrt;
		} else {
			return nrCrt + "";
		}
	}

	/**
	 * Returns the 'real' line number, without child/parent logic
	 */
	public int getNrCrtInternal() {
		return nrCrt;
	}

	public void setNrCrt(int nrCrt) {
		this.nrCrt = nrCrt;
	}

	public double getPpuv() {
		return ppuv;
	}

	public double getTvaAferentAdaosComercial() {
		return tvaAferentAdaosComercial;
	}

	public double getTvaPerUMAmanunt() {
		return tvaPerUMAmanunt;
	}

	public double getTvaTotalAmanunt() {
		return tvaTotalAmanunt;
	}

	public double getValoareaLaPretAmanuntCuTva() {
		return valoareaLaPretAmanuntCuTva;
	}

	public double getValoareaLaPretAmanuntFaraTva() {
		return valoareaLaPretAmanuntFaraTva;
	}

	public double getAdaosProcentOriginal() {
		return adaosProcentOriginal;
	}

	public double getPpuvOriginal() {
		return ppuvOriginal;
	}

	public double getPpuvtvaOriginal() {
		return ppuvtvaOriginal;
	}

	public String getCodBare() {
		return codBare;
	}

	public void setCodBare(String codBare) {
		this.codBare = codBare;
	}

	public void setIngredientId(int ingredientId) {
		this.ingredientId = ingredientId;
	}

	public void setPpuc(double ppuc) {
		this.ppuc = ppuc;
	}

	public void setUm(String um) {
		this.um = um;
	}

	public int getIdTva() {
		return idTva;
	}

	public String getSecondLine() {
		return secondLine;
	}

	public void setSecondLine(String secondLine) {
		this.secondLine = secondLine;
	}

	public void setDenumireProdus(String denumireProdus) {
		this.denumireProdus = denumireProdus;
	}

	public void setIdUnit(int idUnit) {
		this.idUnit = idUnit;
	}

	public void setCant(double cant) {
		this.cant = cant;
	}

	public int getIdFacturaEntry() {
		return idFacturaEntry;
	}

	/**
	 * Depends on valoareCumparare, which only compute or its setter fill, so before compute only a
	 * negative quantity marks a return.
	 */
	public boolean isRetur() {
		if (cant < 0 || valoareCumparare < 0) 
			return true;
		return false;
	}

	public int getParentNrCrt() {
		return parentNrCrt;
	}

	public void setParentNrCrt(int parentNrCrt) {
		this.parentNrCrt = parentNrCrt;
	}

	public boolean isCorrectionChildLine() {
		return isCorrectionChildLine;
	}

	public void setCorrectionChildLine(boolean isCorrectionChildLine) {
		this.isCorrectionChildLine = isCorrectionChildLine;
	}

	public boolean isChildLine() {
		return isChildLine;
	}

	public void setChildLine(boolean isChildLine) {
		this.isChildLine = isChildLine;
	}

	public void setTvaFurnizorTotal(double tvaFurnizorTotal) {
		this.tvaFurnizorTotal = tvaFurnizorTotal;
	}

	// The NIR xml import fills a line through its setters (AppUtils2.populateFromAttributes).
	public void setIdTva(int idTva) {
		this.idTva = idTva;
	}

	/**
	 * For compute, -1 means unset; which of adaosProcent, ppuv and ppuvtva is not -1 decides how
	 * the other two are derived.
	 */
	public void setAdaosProcent(double adaosProcent) {
		this.adaosProcent = adaosProcent;
	}

	public void setPpuv(double ppuv) {
		this.ppuv = ppuv;
	}

	public void setPpuvtva(double ppuvtva) {
		this.ppuvtva = ppuvtva;
	}
}
