/*
 * The removal prompt, also holding the Z-report retry count and the receipt it applies to.
 */
package unnamed;

public final class PrinterState2 extends RemovedDialog {
	int retries;
	Receipt4 lastReceipt;
}
