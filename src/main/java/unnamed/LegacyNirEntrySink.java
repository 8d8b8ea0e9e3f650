package unnamed;

/**
 * 
 * sink for NIR line data
 * 
 */
public interface LegacyNirEntrySink {
	
	/**
	 * @deprecated
	 */
	@Deprecated
	void addLine(int docid, String nrdoc, String denumire, double cant, double ppu, double valoare, int tva, int stocid, String um, int fact_only);
	
}
