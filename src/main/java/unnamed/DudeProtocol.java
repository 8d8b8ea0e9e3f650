/*
 * Drives a fiscal device through a DUDE COM component over a serial port. connectDevice closes any
 * live component and waits five seconds. For the DUDE library it then creates a new component,
 * sets the RS232 port and speed, and opens the connection, reporting each failure to the log and
 * in a dialog. Callers pair sendCommand with readResponse: sendCommand runs one command, keeps its
 * text output and records the command, and readResponse builds a Response2018 from that output
 * plus six status bytes read bit by bit. currentSequence closes and releases the component, and a
 * JVM shutdown hook also runs it.
 */
package unnamed;

import com4j.ComException;
import com4j.Holder;

import java.util.Properties;
import java.util.Vector;

import ro.prinezo.drivers.datecs.gen3.noarch.LogerInterfaceMessage;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.Response2018;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.Total2018;
import ro.prinezo.fiscalwire.dude.ClassFactory;
import ro.prinezo.fiscalwire.dude.ICFD_DUDE;
import ro.prinezo.utils.noarch.Logger;

public class		DudeProtocol
extends SerialConnectionBase {
	/**
	 * Live COM component; null before the first connect, after a failed create and after
	 * currentSequence.
	 */
	protected ICFD_DUDE dude;
    /**
     * Receives the output of the latest execute_Command call, which readResponse turns into the
     * response bytes.
     */
    private Holder<String> dudeOutput;
	/**
	 * Command whose answer readResponse builds; null makes readResponse return null.
	 */
	private Command2018 lastCommand;
    
	public 				DudeProtocol(EcrConfig config,
			ProtocolSettings sink, int protocolnumber,
			double send_amount_limit_lin,
			int readTimeoutSeconds,
			Properties props
			) {
		super(config, sink, protocolnumber, send_amount_limit_lin, readTimeoutSeconds,
				props);
		// Each instance registers its own hook, so its device connection is closed when the JVM
		// exits.
		Runtime.getRuntime().addShutdownHook(new DudeShutdownHook(this));
	}

	@Override
	public final String deviceName() {
		return "DudeProtocolThread";
    }
    
	@Override
	public final boolean	connectDevice() {
		// A component left from an earlier connect is closed first, then a five-second pause
		// follows; an interrupt only cuts the pause short and is swallowed.
		if (dude != null) {
			currentSequence();
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				
			}
		}
		// Only the DUDE library is handled; any other setting returns false without opening
		// anything.
		switch (config.library) {
		case DUDE:
			return openRxtxPort(config);
		default:
			break;
		}
		
		return false;
	}
	
	protected boolean				openRxtxPort(EcrConfig item) {
		String comName = item.name;
		int baudRate = item.speed; 
		// A name such as "COM3" becomes "3"; a remainder that is not an integer makes parseInt
		// below throw NumberFormatException.
		String portNumber = comName.replace("COM", "").trim();
		dude = null;
		try {
			// A ComException is only logged and leaves dude null, which the check below reports as
			// a likely broken installation.
			dude = ClassFactory.createCFD_DUDE();
		}
		catch(ComException exc) {
			Logger.logException(this, exc);
		}
		int err;
		FiscalErrorCode ecode;

		if (dude == null) {
			String s = "Cel mai probabil DUDE nu este instalat corespunzator\n" +
					"Verificati instalarea corecta a acestuia si apoi apasati OK sau Restart FiscalWire !!"; 
			
			logger.addLogAndNotifyUser(LogerInterfaceMessage.DUDE_FATAL_ERROR, s);

			DialogUtils.showMessageInFrame(UiUtils.mainFrame, 
					driverName + ": Eroare Initializare Engine DUDE\n" + s, 
					UiStrings.nuPotContinua);
			
			return false;
		}

		// The port list is fetched before opening so the not-connected branch can tell a busy port
		// from a missing one.
		String list = dude.rs232_COMPortList();
		dude.set_RS232(Integer.parseInt(portNumber), baudRate);
		// fromCode maps the absolute value of the result, so only 0 counts as success here.
		if ((ecode =FiscalErrorCode.fromCode(err = dude.open_Connection())) != FiscalErrorCode._0) {
			logger.addLog("DudeError : "+ecode.name()+"="+ecode.description);
			String message;
			switch(ecode) {
			case _6://timeout
				message = "Nu am detectat echipamentul pe \"" + 
					comName + "\" viteza " + baudRate + 
					"!!\n" +
					"1) Verificati ca pe ecran scrie " +
					"CONEXIUNE PC (OFF 6)\n" +
					"2) Verificati setarile din FiscalWire (port/viteza)\n" + 
					"Corectati si APOI apasati OK !!"; 
				logger.addLogAndNotifyUser(LogerInterfaceMessage.DUDE_TIMEOUT, message);
				DialogUtils.showMessageInFrame(UiUtils.mainFrame, 
					driverName + ": " + message, 
					UiStrings.nuPotContinua);
				return false;
			case _33022:
				boolean portExists = false;
	    	    // Each line loses its carriage return and COM prefix, so a listed "COM3" matches
	    	    // portNumber "3".
	    	    Vector<String> ports = StringUtils.split(list, '\n');
	    	    for (String p : ports) {
	    	    	p = p.replace("\r", "");
	    	    	p= p.replace("COM", "").trim();
	    	    	if (p.equalsIgnoreCase(portNumber)) {
	    	    		portExists = true;
	    	    		break;
	    	    	}
	    	    } 
	    	    String s;
	    	    if (portExists) {	
					s = " Verificati ce aplicatii folosesc portul sau daca FiscalWire e pornit de mai multe ori. \n" +
						"Inchideti manual DUDE din zona de iconite de langa Ceas/Data - iconita GRI (Device Dependent...) - click dr/exit\n" +
						"APOI Incercati mai tarziu SAU Restart !!";
					logger.addLogAndNotifyUser(LogerInterfaceMessage.DUDE_PORT_BUSY, comName, s);
					DialogUtils.showMessageInFrame(UiUtils.mainFrame, 
							driverName + ": port ocupat : \"" + 
							comName + "\"\n" + s, UiStrings.nuPotContinua);
					// Releases the component, so the next connect starts from a fresh one.
					currentSequence();
				} else {
					s = "Verificati ca echipamentul este pornit !\n" +
							"Porturile active acum sunt : " + list + 
							"Corectati si APOI apasati OK !!";
					logger.addLogAndNotifyUser(LogerInterfaceMessage.DUDE_PORT_MISSING, comName, s);
					DialogUtils.showMessageInFrame(UiUtils.mainFrame, 
						driverName + ": port incorect : \"" + 
						comName + "\" SAU echipament oprit !\n" + s, UiStrings.nuPotContinua);
				}
				return false;
			default:
				String msg = "";
				// Codes absent from FiscalErrorCode fall back to the FiscalError table for the
				// message text.
				ecode = FiscalErrorCode.fromCode(err);
				if (ecode!= null) {
					msg = "DudeError : "+ecode.name()+"="+ecode.description;
				} else {
					FiscalError errorCode = FiscalError.fromErrorCode(String.valueOf(err));
					msg = "ErrorMessage : " + errorCode.name() + "=" + errorCode.roText;
				}
				logger.addLogAndNotifyUser(LogerInterfaceMessage.DUDE_OTHER_ERROR, msg);
				DialogUtils.showMessageInFrame(UiUtils.mainFrame, 
					driverName + ": " + msg, UiStrings.nuPotContinua);
				return false;
			}			
		}
		logger.addLog("DUDE CONNECT OK on port " + comName + " speed " + baudRate);
		// Reaching here means the result mapped to _0, so err is 0 and true is returned.
		return err == 0;
	}

	/**
	 * Closes the connection and logs its result code; a second call does nothing because dude is
	 * null afterwards.
	 */
	public final void	currentSequence() {
		logger.addLog("CloseDude method start");
		if (dude != null) {
			try {
				int err;
				FiscalErrorCode fec = FiscalErrorCode.fromCode(err = dude.close_Connection());
				logger.addLog("closeConnection result code " + err + " name " + fec.description);
			}
			catch(Exception exe) {
				logger.addLog(exe.getMessage());
				Logger.logError(this, exe);
			}
			// Dispose and clearing sit outside the try, so the component is released even when
			// closing throws.
			dude.dispose();
			dude = null;
		}
	}

	@Override
	public final boolean		cleanPipe() {
		// Reports success without touching the device.
		return true;
	}
	
	@Override
	public final void			sendCommand(Command2018 cmd, int retry) {
		// Cleared first so that a known nonzero result leaves readResponse returning null.
		lastCommand = null;
		int ix;
		dudeOutput = new Holder<String>();
		FiscalErrorCode ferr;
		// For codes known to FiscalErrorCode, only a nonzero one is logged and reported, and
		// lastCommand stays null unless the result was 0.
		if ((ferr = FiscalErrorCode.fromCode(ix = dude.execute_Command(cmd.getCMD(), 
				new String(cmd.buildData()), dudeOutput))) != null) {
			if (ferr != FiscalErrorCode._0) {
				String msg = "DudeError : "+ferr.name()+"="+ferr.description;
				logger.addLogAndNotifyUser(LogerInterfaceMessage.DUDE_OTHER_ERROR, msg);
				EcrSession.getInstance();
				String eroare = UiStrings.eroare;
				String[] noArgs = new String[0];
				logger.addLog(msg);
			}
		}
		else {
			// Codes outside FiscalErrorCode are looked up in FiscalError, and lastCommand is still
			// set, so readResponse builds a response for them.
			FiscalError eError = FiscalError.fromErrorCode(String.valueOf(ix));
			String msg = "ErrorMessage : " + eError.name() + "=" + eError.roText;
			// A Total2018 that ends in FiscalError._111063 is only logged to file and screen
			// instead of notifying the user.
			if ((cmd instanceof Total2018) && (eError == FiscalError._111063)) {
				logger.addLogFileAndScreen(msg);
			}
			else {
				logger.addLogAndNotifyUser(LogerInterfaceMessage.DUDE_OTHER_ERROR, msg);
				EcrSession.getInstance();
				String eroare = UiStrings.eroare;
				String[] noArgs = new String[0];
			}
			logger.addLog(msg);
			lastCommand = cmd;
		}
		if (ix == 0) {
			lastCommand = cmd;
		}
	}
	
    @Override
    public final Response2018	readResponse() {
    	// A response exists only after a sendCommand call that set lastCommand.
    	if (lastCommand == null) return null;
    	Response2018 rsp;
    	byte [] sBits = new byte [6]; 
    	
    	// pack the 8 status bits of each of the 6 status bytes
    	int sbyte;
    	// Each byte is built from bits 0 to 7, bit i adding 2 to the power i; for example, bits 0
    	// and 3 set give 1 + 8 = 9.
    	for (int j = 0; j < 6; j++) {
    		sbyte = 0;
    		for (int i = 0; i < 8; i++) {
    			if (dude.get_SBit_State((byte)j, (byte)i)) {    				
    				sbyte += Math.pow(2, i);
    			}
    		}
    		// The cast keeps the low eight bits, so a byte with bit 7 set, such as 200, is stored
    		// as -56.
    		sBits[j] = (byte)sbyte; 
    	}
    	// The output string becomes bytes in the platform default charset.
    	rsp = new Response2018(
				dudeOutput.value.getBytes(),
				sBits,
				lastCommand.getCMD());
    	
    	
    	
        return rsp;
    }
}
