package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;

import ro.prinezo.utils.noarch.Logger;

/**
 * Prints a Swing component (as it is painted on screen) on one page of the given print service.
 */
public final class ComponentPrinter implements Printable {
    private Component component;

    private ComponentPrinter(Component component) {
        this.component = component;
    }

    public static void print(PrintRequestAttributeSet attributeSet, PrintService printService, Component component) {
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            if (printService != null)
                job.setPrintService(printService);
            job.setPrintable(new ComponentPrinter(component));
            if (attributeSet != null)
                job.print(attributeSet);
            else
                job.print();
        } catch (PrinterException e) {
            Logger.logException(ComponentPrinter.class.getName(), e);
        }
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        if (pageIndex > 0)
            return NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D) graphics;
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        component.printAll(g2);
        return PAGE_EXISTS;
    }
}
