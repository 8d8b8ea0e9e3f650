package unnamed;

import java.util.Vector;

public interface PrinterFilter {

  // verifica daca imprimanta data se potriveste obiectelor primite
  boolean isMatch(Object object, Object obiectImprimabil,
      PrinterConfig imprimantaRaw);

  // lista imprimantelor
  Vector listPrinters();

  /**
   * Checks whether the printer can be used for the given object.
   */
  boolean isAvailable(Object object, PrinterConfig imprimantaRaw);

}
