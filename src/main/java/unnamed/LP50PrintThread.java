package unnamed;

import java.util.Vector;

import ro.ixsanix.print.printers.datecs.LP50;

/**
 * Proces de printare pe LP50, cate o linie pe rand.
 */
public final class LP50PrintThread extends Thread
{	
	 /** Imprimanta LP50 pe care se fac printarile. */
	 private LP50 printer;
	 
	 /** Liniile de printat. */
	 private Vector lines;
	 
	 /**
	  * The vector is shared, not copied; changing it before run ends changes what gets printed.
	  */
	 public LP50PrintThread(LP50 printer, Vector lines)
	 {
		 super();
		 this.printer = printer;
		 this.lines = lines;
	 }
	 
	 public final void run()
	 {
		 // One print call per line.
		 for(int i=0;i<lines.size();i++)
		 {
			 String currLine = (String)lines.elementAt(i);
					 
			 Vector lineVector = new Vector();
			 lineVector.add(currLine);
					 
			 printer.printText(lineVector, false);
			 try
			 {
				 // Waits one second after every line, the last included; interrupts are ignored
				 // and the loop continues.
				 Thread.sleep(1000);
			 }
			 catch(InterruptedException ie)
			 {
			 }
		 }
	 }
     
}
