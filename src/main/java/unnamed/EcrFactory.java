/*
 * Builds a printer driver from a model id. The id is checked case-insensitively against the
 * supported list, settings are read from a properties file, and the matching class under
 * ro.ixsanix.ecr is loaded by reflection and configured. Failures along the way are logged, not
 * thrown, so callers must handle a null result.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import ro.prinezo.utils.noarch.Logger;

public final class EcrFactory {
	public static Hashtable<String, Properties> propertiesCache = new Hashtable<>();

	/**
	 * Ids are matched ignoring case; the matched entry names the class under ro.ixsanix.ecr.
	 */
	private static String[] supportedModels = {"datecs.Generic", "aclas.Generic",
			"incotex.Generic", "webxml.Generic", "datecs.NativeDP50",
			"datecs.Fprint", "datecs.Fprint2", "client.Generic","sapel.Generic",
			"total.Generic","activa.Generic","elcom.Generic","elcom2.Generic",
			"orgtech.Generic", "elka.Generic", "partner.Generic", "optimus.Generic",
			"optimus.TangoDrv", "eltrade.Generic", "euro.Generic", "carat.Prima",
			"mercury.Generic", "chd.Generic", "rompos.Generic", "cashprn.Generic",
			"xkube.Generic", "optima.Generic", "optima.Optikey", "datecsgen3.Generic",
			"datecsgen3.Secondary", "carat.Generic", "datecs.NewMP55", "partner.P200",
			"datecsgen4.Generic", "datecsgen4.Dude", "succes.M7", "total.TremolServer"};
	/**
	 * method factory pt. obtinerea datelor de accesat
	 */
	public static EcrPrinterBase createEcr(String id, RowItemAccessor server,
			boolean isPrimary) {
		if (id == null) {
			/* nu este necesar ECR-ul */
			return null;
		}
		
		/* lista modelelor disponibile */
		String modelsAsString = "";

		/* determinare clasa */
		String classname = null;
		// Scans the whole list even after a match, because it also builds the comma-separated list
		// for the error message; e.g. "DATECS.GENERIC" sets classname to "datecs.Generic".
		for (int i = 0; i < supportedModels.length; i++) {
			String s = supportedModels[i];
			if (s.equalsIgnoreCase(id))
				classname = s;
			modelsAsString += s + ",";
		}
		
		/* clasa solicitata nu exista */
		if (classname == null) {
			// Only logs and goes on with classname null; loading ro.ixsanix.ecr.null below then
			// fails and is logged, so null comes back.
			Logger
					.logException(
							"EcrFactory",
							new RuntimeException(
									"Modelul cerut nu este disponibil. Va rugam incercati unul dintre : "
											+ modelsAsString));
		}

		/* incarcare din cache */
		Properties p = propertiesCache.get(id);
		if (p == null) {
			// Uses the id as given, not the list's spelling, so "DATECS.GENERIC" reads
			// conf/ecr/DATECS.GENERIC.properties.
			String fname = "conf" + File.separator + "ecr" + File.separator + id + ".properties";
			try {
				p = new Properties();
				p.load(new FileInputStream(fname));
			} catch (IOException ex) {
				Logger.logException("EcrFactory", new RuntimeException(
						"Fisierul " + fname
								+ " este necesar. Contactati suportul tehnic"));
				// A missing or unreadable file leaves p null, and that null is still passed to
				// loadSettings below.
				p = null;
			}
		}

		/* instantiere clasa */
		EcrPrinterBase ecr = null;
		try {
			ecr = (EcrPrinterBase) Class.forName("ro.ixsanix.ecr."+classname)
					.newInstance();
			// Settings are applied first, then the server, then the primary or secondary state
			// from isPrimary.
			ecr.loadSettings(p);
			ecr.setServer(server);
			ecr.onStateChange(isPrimary);
		} catch (ClassNotFoundException ex) {
			Logger.logException("EcrFactory", ex);
		} catch (InstantiationException ex) {
			Logger.logException("EcrFactory", ex);
		} catch (IllegalAccessException ex) {
			Logger.logException("EcrFactory", ex);
		} catch(RuntimeException ex){
			Logger.logException("EcrFactory", ex);
		}
		
		/* intoarcere optiune, poate fi null */
		return ecr;
	}

}
