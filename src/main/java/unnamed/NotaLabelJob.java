package unnamed;

import java.util.Vector;

import ro.ixsanix.print.printers.GenericLabelPrinter;

/**
 * Proces de printare a etichetelor, cate o linie pe eticheta.
 */
public final class NotaLabelJob extends Thread
{	
	 /** Imprimanta generica pe care se fac printarile. */
	 private GenericLabelPrinter printer;
	 
	 /** Liniile de printat. */
	 private Vector lines;
	 
	 /**
	  * The vector is shared, not copied; changing it before run ends changes what gets printed.
	  */
	 public NotaLabelJob(GenericLabelPrinter printer, Vector lines)
	 {
		 super();
		 this.printer = printer;
		 this.lines = lines;
	 }
	 
	 public final void run()
	 {
		 // Each line is printed on its own label.
		 for(int i=0;i<lines.size();i++)
		 {
			 String currLine = (String)lines.elementAt(i);
					 
			 Vector lineVector = new Vector();
			 lineVector.add(currLine);
					 
			 printer.printText(lineVector, false);
			 try
			 {
				 // One-second pause per line, so five lines take about five seconds; interrupts
				 // are ignored.
				 Thread.sleep(1000);
			 }
			 catch(InterruptedException ie)
			 {
			 }
		 }
	 }
}
