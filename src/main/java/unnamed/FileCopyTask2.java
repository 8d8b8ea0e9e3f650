/*
 * Task that copies the file at sourcePath, as given, into the printer thread's downloadFolder plus
 * subFolder and a trailing slash. The copy is named by baseName of the source path. It is skipped
 * unless SagaExporter.isNotEmpty accepts downloadFolder, and call returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

import ro.prinezo.utils.noarch.FileUtils;

final class FileCopyTask2 implements Callable<Object> {
    private String sourcePath, subFolder;

    private FiscalPrinterThread owner;

    FileCopyTask2(FiscalPrinterThread printer, String sourcePath, String subFolder) {
        this.owner = printer;
        this.sourcePath = sourcePath;
        this.subFolder = subFolder;
    }

    @Override
    public final Object call() {
        String symbolsName = FiscalPrinterThread.baseName(this.sourcePath);
        if (SagaExporter.isNotEmpty(this.owner.downloadFolder))
            FileUtils.copyFileAtURI(this.sourcePath, this.owner.downloadFolder + this.subFolder + "/", symbolsName);
        return null;
    }
}
