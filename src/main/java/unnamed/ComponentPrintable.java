/*
 * Prints one AWT component as a single-page document on a given print service. printComponent
 * wraps the component in this class, which serves as both the Pageable and its only Printable. It
 * passes the wrapper to a PageableDoc, submits that to a new print job, and logs a PrintException
 * instead of rethrowing it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.RepaintManager;

import ro.prinezo.utils.noarch.Logger;

import sun.print.PageableDoc;

public final class ComponentPrintable implements Pageable,Printable
{
	
	private Component component;
	
	public static void printComponent(PrintRequestAttributeSet pras, PrintService printer, Component comp)
	{
		ComponentPrintable cp = new ComponentPrintable(comp);
		PageableDoc doc = new PageableDoc(cp);
		DocPrintJob pj = printer.createPrintJob();
		try
		{
			pj.print(doc, pras);
		}
		catch(PrintException pe)
		{
			Logger.logException(cp, pe);
		}
    }

    /**
     * Componenta care se printeaza. 
     */
    private ComponentPrintable(Component component)
    {
        this.component = component;
    }

    public final int getNumberOfPages()
    {
        return 1;
    }

    public final PageFormat getPageFormat(int i)
    {
        // Every page gets a fresh default PageFormat, so the page size and margins come from the
        // library defaults.
        return new PageFormat();
    }

    public final Printable getPrintable(int i)
    {
        return this;
    }

    public final int print(Graphics g, PageFormat pf, int pageIndex)
    {
        // Any index after 0 reports NO_SUCH_PAGE, which ends the job after one page.
        if(pageIndex > 0)
        {
        	return NO_SUCH_PAGE;
        }
	
        Graphics2D g2d = (Graphics2D)g;
        // This shifts the origin into the imageable area, so the component is drawn inside the
        // printable margins rather than from the paper corner.
        g2d.translate(pf.getImageableX(), pf.getImageableY());
        // Double buffering is switched off so the component paints straight onto the printer
        // graphics. It is switched back on right after the paint.
        RepaintManager.currentManager(component).setDoubleBufferingEnabled(false);
	
        component.paint(g2d);
        RepaintManager.currentManager(component).setDoubleBufferingEnabled(true);
        return PAGE_EXISTS;	
    }
}
