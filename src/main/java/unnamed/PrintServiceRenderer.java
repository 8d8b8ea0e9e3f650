package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.PrintService;

import ro.prinezo.utils.noarch.Logger;

import org.apache.fop.render.awt.AWTRenderer;

/**
 * FOP renderer that lays the pages out with the AWT renderer and, when the document is done,
 * prints them on the given print service through a printer job.
 */
public final class PrintServiceRenderer extends AWTRenderer {
    private PrinterJob printerJob;

    public PrintServiceRenderer(PrinterJob printerJob, PrintService printService) throws PrinterException {
        super(null);
        this.printerJob = printerJob;
        if (printService != null)
            printerJob.setPrintService(printService);
        printerJob.setPageable(this);
    }

    @Override
    public void stopRenderer(OutputStream outputStream) throws IOException {
        super.stopRenderer(outputStream);
        try {
            printerJob.print();
        } catch (PrinterException e) {
            Logger.logException(this, e);
            throw new IOException(e.getMessage());
        }
    }
}
