/*
 * Callbacks that give the folder for generated invoice files, report results and tell whether
 * output is enabled.
 */
package unnamed;

import java.io.File;

public interface InvoiceCallback {

  File getOutputDirectory();

  void reportSuccess(String sourceFile, String uniqueIdentifier);

  void openOrReport(String sourceFile, String uniqueIdentifier);

  boolean isEnabled();

}
