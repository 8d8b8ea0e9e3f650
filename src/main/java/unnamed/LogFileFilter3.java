/*
 * Accepts a file only when CashRegisterDetector.isReceiptFile approves it, for listing receipts.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class LogFileFilter3 implements FileFilter {
    @Override
    public final boolean accept(final File pathname) {
        return CashRegisterDetector.isReceiptFile(pathname);
    }
}
