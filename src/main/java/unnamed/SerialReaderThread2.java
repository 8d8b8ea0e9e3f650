/*
 * A background thread that owns one serial port. It reads messages from card readers on that port,
 * asks the matching AccesInterface whether an online card read is allowed, and writes the reply.
 * The constructor builds the readers table keyed by reader id and extension, and records each
 * distinct reader id. run opens the port, starts one ReaderPollThread per id, all sharing one
 * SerialPortWriter, then loops over incoming messages. A restart request or any failure closes the
 * port, waits ten seconds and reopens it, without end.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import purejavacomm.CommPortIdentifier;
import purejavacomm.PortInUseException;
import purejavacomm.SerialPort;

import ro.ixsanix.acces.AccesInterface;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class SerialReaderThread2 extends Thread {
	private String portName;
	/**
	 * Keyed by buildKey(id, ext); a later entry with the same id and extension replaces the
	 * earlier one.
	 */
	public Hashtable<String, AccesInterface> readers = new Hashtable<String, AccesInterface>();
	/**
	 * Used as a set of reader ids, with each id mapped to itself, so an id listed with several
	 * extensions is stored once.
	 */
	private Hashtable<Integer, Integer> readerIds = new Hashtable<Integer, Integer>();
	/**
	 * Shared with other threads only through the synchronized accessors; when true, the read loop
	 * exits and the port is reopened.
	 */
	private boolean restartPending = false;

	public SerialReaderThread2(String port, String readerList, String groups) {
		portName = port;
		
		// Each comma-separated item is split on '=', and its first, second and third tokens are
		// read as the id, the class name and the extension. Only the id is validated: a
		// non-numeric extension throws NumberFormatException, and fewer than three tokens make
		// Vector.get throw.
		Vector<String> items = StringUtils.splitSorted(readerList, ',');
		
		for (int i = 0; i < items.size(); i++) {
			String item = items.elementAt(i);
			Vector<String> tokens = StringUtils.splitSorted(item, '=');
			
			String sId = tokens.get(0);
			String className = tokens.get(1);
			String sExt = tokens.get(2);
			
			if (!Validators.correctInteger(sId)) {
				throw new RuntimeException("Parametri incorecti");
			}
			
			int id = Integer.parseInt(sId);
			int ext = Integer.parseInt(sExt);
			
			AccesInterface ai = AccesFactory.create(className);
			
			// Every interface receives the same group list, parsed from the comma-separated groups
			// argument.
			ai.setTipAbonamente(StringUtils.splitSorted(groups, ','));
			
			String key = buildKey(id, ext);
			
			System.out.println("Thread : " + this.getName() + ": Add interface : key = " + key + " class = " + ai.getClass().getName());
			
			readers.put(key, ai);
			readerIds.put(id, id);
		}
	}
	
	/**
	 * Joins the id and the extension with an underscore; for example, id 12 and ext 2 give "12_2".
	 * The read loop rebuilds the same key from each received message to find the interface.
	 */
	private static String buildKey(int id, int ext) {
		return "" + id + "_" + ext;
	}
	
    /**
     * Synchronized so that a value set from another thread is seen by the read loop.
     */
    public synchronized final void setRestartPending(boolean value) {
        restartPending = value;
    }

    public synchronized final boolean isRestartPending() {
        return restartPending;
    }

    @Override
    public final void run()
    {
        // An invalid port name shows a message and ends the thread with no retry.
        if(Validators.correctString(portName) == false)
        {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Acces: port INCORECT : \"" + portName + "\"", UiStrings.nuPotContinua);
            return;
        }
        do
        {
            // Cleared at the start of each pass so that a request left over from the previous pass
            // does not end the new one at once.
            setRestartPending(false);
            Logger.logDebug(this, "(re) initializing port: " + portName);
            try
            {
            	CommPortIdentifier portId =  CommPortIdentifier.getPortIdentifier(portName);
                
                // Opens the port with a 5000 ms timeout. If the port is held elsewhere,
                // PortInUseException is raised and handled below by the retry path.
                SerialPort port = (SerialPort)portId.open("SoyalLogic", 5000);               
                // The finally block closes the port however the read loop ends, before the outer
                // catch blocks run.
                try {
                InputStream in = port.getInputStream();
                SerialPortWriter writer = new SerialPortWriter(port, this);
                
                // Starts one poll thread per distinct reader id, 100 ms apart, all sending through
                // the same writer.
                for (Integer id : readerIds.keySet()) {
                	ReaderPollThread reader = new ReaderPollThread(id, this, writer);			
                	reader.start();
                	sleep(100);
                }
                         
                do
                {
                    // A restart request is the only exit from this loop; it comes either from
                    // another thread or from a read error below.
                    if(isRestartPending())
                    {
                        break;
                    }
                    try
                    {
                        byte dataBytes[] = LoggerFactory$1.readMessage(in);
                        short data[] = LoggerFactory$1.getShortArray(dataBytes);
                        
                        // Only messages whose fourth element is 0x09 and whose sixth element is 2
                        // are answered; any other message just gets the 100 ms pause.
                        boolean isOnline = data[3] == 0x09;
                        
                        if (isOnline && data[5] == 2) {
                            String readString = AppUtils2.shortArrayToHex(data);
                            System.out.println("Card online READ : " + readString);
                            
                            System.out.println("Get Online Reader " + data[4]);
                            // The reader comes from element 4 and the extension from the
                            // third-to-last element. For example, reader 3 with extension 1 looks
                            // up key "3_1", the same form the constructor registered.
                            short reader = data[4];
                            System.out.println("Get Online Ext : data.legth = " + data.length + " ext : " + data[data.length - 3]);
                            short ext = data[data.length - 3];
                            
                            // Find the access interface registered for this reader
                            String key = SerialReaderThread2.buildKey(reader, ext);
                            AccesInterface ai = readers.get(key);
                            
                            // A message from a reader with no registered interface is only
                            // reported on the console.
                            if (ai != null) {
                            	boolean allow = ai.getResponse(data);
                            	short buffer[];
                            	
                            	// Build the reply command for the reader
                            	if (allow) {
                            		buffer = new short[255];
                            		buffer[0] = 4;
                            		data = LoggerFactory$1.wrapData(buffer, reader, 1);
                            	} else {
                            		buffer = new short[255];                           		
                            		buffer[0] = 5;
                            		data = LoggerFactory$1.wrapData(buffer, reader, 1);
                            	}
                            	
                            	// Send outgoing
                        		if (data != null) {
                        			writer.send(data);
                        		}
                            	
                            	buffer = new short[255];
                            	buffer[0] = 45;
                            	data = LoggerFactory$1.wrapData(buffer, reader, 1);
                            } else {
                            	System.out.println("Cititor negasit in hashtable");
                            }
                              
                        }
                        // Pauses 100 ms after each message.
                        sleep(100);
                    }
                    catch(IOException e)
                    {
                        // Read errors are logged and the port is reopened on the next pass.
                        Logger.logException(this, e);
                        setRestartPending(true);
                    }
                    catch(InterruptedException e) { }
                } while(true);
                } finally {
                    port.close();
                }
            }
            catch(PortInUseException e)
            {
                // A busy port is reported in a dialog and then retried like any other failure.
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Acces: port ocupat : \"" + portName + "\"", UiStrings.nuPotContinua);
                setRestartPending(true);
            }
            catch(Exception e)
            {
                // Any other failure, including errors from looking up or opening the port, is
                // logged and then retried.
                Logger.logException(this, e);
                setRestartPending(true);
            }
            try
            {
                // Waits ten seconds before every reopen, whether the pass ended through a restart
                // request or an exception; an interrupt only cuts the wait short.
                sleep(10000L);
            }
            catch(InterruptedException inter) { }
            String message = "Soyal Logic : reconnecting !!";
            System.out.println(message);
            Logger.logInfo(this, message);
        } while(true);
    }
}
