/*
 * Two report print modes, each holding an integer code of 1 or 0.
 */
package unnamed;

public enum ReportPrintType {
 /* 1          Printare detaliata
0          Printare sumara */
	  DETALIAT_PRINT(1),
	  SUMAR_PRINT(0);
	  
	  public int cod;
	  ReportPrintType(int cod){
		  this.cod = cod;
	  }
}
