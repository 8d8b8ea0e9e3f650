package ro.ixsanix.restaurant.modules.serialcardreader;

import java.io.InputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.CardReaderThread;
import unnamed.DataProvider;
import unnamed.ListenerRegistry;
import unnamed.StringUtils;

public class Module extends ListenerRegistry implements DataProvider {

	private InputStream inputStream;

	public Module() {
	}

	@Override
	public final Collection getItems() {
		return null;
	}

	@Override
	public final void setParameters(String[] args, Hashtable hashtable) {
		String serialcardparams = AppUtils.lookupOrDefault("-serialcardparams", args, "/dev/ttyUSB0=9600=8=1=0");
		serialcardparams = serialcardparams.replace("/dev/", "");
		Vector ignoredValues = new Vector();
		ignoredValues.add("\u0002");
		ignoredValues.add("\u0003");
		Logger.logDebug(this, "serialcardparams : " + serialcardparams);
		System.out.println("serialcardparams : " + serialcardparams);
		Vector vector;
		String portname = (String) (vector = StringUtils.splitSorted(serialcardparams, '='))
				.get(0);
		int baudrate = Integer.parseInt((String) vector.get(1));
		int bytesize = Integer.parseInt((String) vector.get(2));
		int parityMode = Integer.parseInt((String) vector.get(3));
		int stopbits = Integer.parseInt((String) vector.get(4));
		RestLogic.copyCount().setAccessInterface(this);
		Thread thread;
		(thread = new CardReaderThread(this, portname, baudrate, bytesize, parityMode,
				stopbits, ignoredValues))
				.setName("serialcardreaderThread");
		thread.start();
	}

	public static InputStream setInputStream(Module module, InputStream inputstream) {
		return module.inputStream = inputstream;
	}

	public static InputStream getInputStream(Module module) {
		return module.inputStream;
	}

}
