/*
 * Background thread that checks a file path every 100 ms and, while the file exists, passes the
 * path to the printer's handleCommand on each check; the constructor starts the thread itself.
 */
package unnamed;

import java.io.File;

/**
 * Polls for a command file and hands it to the printer whenever it exists.
 */
public final class CashFileWatcher extends Thread {
	private String filePath;

	private long pollIntervalMillis = 100;

	private EcrPrinterBase printer;

	public CashFileWatcher(String filePath, EcrPrinterBase printer) {
    	this.filePath = filePath;
    	this.printer = printer;
    	setName("NonFiscalReceiptPrintingThread");
    	start();
    }
	    
	    @Override
	    public final void run() {
	        // Any Throwable is printed and the loop goes on, and interrupts are ignored too, so
	        // the thread never ends on its own.
	        while (true) {
	        	try {
	        		File f = new File(filePath);
	        		
	        		if (f.exists()) {
	        			printer.handleCommand(filePath);
	        		}
	        		
	        		try {
	        			Thread.sleep(pollIntervalMillis);
	        		} catch (InterruptedException e) {
	        			//ignore
	        		}
	        	} catch (Throwable e) {
	        		e.printStackTrace();
	        	}
	        }
	    }
	}
