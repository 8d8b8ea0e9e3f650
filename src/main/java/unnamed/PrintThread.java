package unnamed;

import java.util.Vector;

import ro.ixsanix.print.AbstractPrinter;

/**
 * Prints a label job in the background, one label per line, with a one-second pause between
 * labels so the label printer keeps up.
 */
public final class PrintThread extends Thread
{
	 private AbstractPrinter printer;

	 private Vector<String> lines;

	 public PrintThread(AbstractPrinter printer, Vector<String> lines)
	 {
		 super();
		 this.printer = printer;
		 this.lines = lines;
	 }

	 public final void run()
	 {
		 for(int i=0;i<lines.size();i++)
		 {
			 Vector lineVector = new Vector();
			 lineVector.add(lines.elementAt(i));

			 printer.printText(lineVector, false);
			 try
			 {
				 Thread.sleep(1000);
			 }
			 catch(InterruptedException ie)
			 {
				 return;
			 }
		 }
	 }
}
