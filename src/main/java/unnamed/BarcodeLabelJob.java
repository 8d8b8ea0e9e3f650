package unnamed;

import java.util.Vector;

import ro.ixsanix.print.printers.GenericLabelPrinter;

/**
 * Proces de printare a etichetelor, toate liniile intr-o singura printare.
 */
public final class BarcodeLabelJob extends Thread
{	
	 /** Imprimanta generica pe care se fac printarile. */
	 private GenericLabelPrinter printer;
	 
	 /** Liniile de printat. */
	 private Vector lines;
	 
	 /**
	  * The vector is shared, not copied; changing it before run changes the output.
	  */
	 public BarcodeLabelJob(GenericLabelPrinter printer, Vector lines)
	 {
		 super();
		 this.printer = printer;
		 this.lines = lines;
	 }
	 
	 public final void run()
	 {
		 // All lines go in one call, giving a single label; the pause after it only delays the
		 // thread's end.
		 printer.printText(lines, false);
		 try
		 {
			 Thread.sleep(1000);
		 }
		 catch(InterruptedException ie)
		 {
		 }
	 }
}
