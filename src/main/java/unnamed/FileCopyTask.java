/*
 * Task that copies the file at sourcePath, resolved to an absolute path, into the printer thread's
 * downloadFolder plus subFolder. The copy is named by what baseName returns for "params.json".
 * Nothing is copied unless SagaExporter.isNotEmpty accepts downloadFolder, and call returns null.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.Callable;

import ro.prinezo.utils.noarch.FileUtils;

final class FileCopyTask implements Callable<Object> {
    private String sourcePath, subFolder;

    private FiscalPrinterThread owner;

    FileCopyTask(FiscalPrinterThread printer, String sourcePath, String subFolder) {
        this.owner = printer;
        this.sourcePath = sourcePath;
        this.subFolder = subFolder;
    }

    @Override
    public final Object call() {
        String targetName = FiscalPrinterThread.baseName("params.json");
        if (SagaExporter.isNotEmpty(this.owner.downloadFolder))
            FileUtils.copyFileAtURI((new File(this.sourcePath)).getAbsolutePath(), this.owner.downloadFolder + this.subFolder + "/", targetName);
        return null;
    }
}
