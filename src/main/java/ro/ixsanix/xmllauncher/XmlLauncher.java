/*
 * Starts an application from a directory of XML descriptors named by the first argument. It first
 * decrypts a bundled resource of JSON security settings. When those settings name existing trust
 * or key store files, it installs them as JSSE system properties. It then reads application.xml,
 * exactly one section file, any module files and at most one ECR file, flattens their properties
 * into a flat argument array, and reflectively calls the static startProgram(String[]) of the
 * class named by the application property. Each failure is logged and followed by abort.
 */
package ro.ixsanix.xmllauncher;

import static ro.prinezo.utils.noarch.Logger.logDebug;
import static ro.prinezo.utils.noarch.Logger.logError;
import static ro.prinezo.utils.noarch.Logger.logException;
import static unnamed.ExitHandler.abort;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.xml.sax.SAXException;

import ro.prinezo.utils.noarch.Logger;

import unnamed.EcrFactory;
import unnamed.EcrXmlFilter;
import unnamed.LicenseHelper;
import unnamed.ModuleXmlFilter;
import unnamed.SectionXmlFilter;
import unnamed.StringMapTypeToken;
import unnamed.TransactionData;

public class XmlLauncher {

	/**
	 * Holds args[0]; it is public and static, so it remains readable after launch.
	 */
	public static String launchDir;
	
	public static final void main(final String[] args) {
		Logger.getInstance(Logger.DEBUGVERBOSE, "launcher.log");

		if (args == null || args.length <= 0) {
			logError(XmlLauncher.class.getName(), "missing launching dir");
			abort();
		}

		InputStream s = XmlLauncher.class.getResourceAsStream("/security_params");
		Properties securityProperties = null;
		
		// A null or blank decryption result skips all SSL setup, and the launch continues with the
		// JVM defaults.
		String result = LicenseHelper.decryptStream(new BufferedInputStream(s));
		
		if (result != null && result.trim().length() > 0) {
			securityProperties = new Properties();
			final Gson gson = new Gson();
			Map<String, String> maaaap = gson.fromJson(result, new StringMapTypeToken().getType());
			for (String key : maaaap.keySet()) {
				securityProperties.setProperty(key, maaaap.get(key));
			}
			String truststore = "javax.net.ssl.trustStore";
			String truststore_path = securityProperties.getProperty(truststore);
			File f = null;
			// A store is installed only when the path is non-blank and names an existing regular
			// file; otherwise the default trust store stays in effect.
			if (truststore_path != null && truststore_path.trim().length() > 0 && (f = new File(truststore_path)).exists() && !f.isDirectory()) {
				String password = securityProperties.getProperty("javax.net.ssl.trustStorePassword");
				System.setProperty(truststore, truststore_path);
				System.setProperty("javax.net.ssl.trustStorePassword", password);
			}
			String keystore = "javax.net.ssl.keyStore";
			String keystore_path = securityProperties.getProperty(keystore);
			File keystoreFile = null;
			if (keystore_path != null && keystore_path.trim().length() > 0 && (keystoreFile = new File(keystore_path)).exists() && !keystoreFile.isDirectory()) {
				String password = securityProperties.getProperty("javax.net.ssl.keyStorePassword");
				System.setProperty(keystore, keystore_path);
				System.setProperty("javax.net.ssl.keyStorePassword", password);
			}
		}
		
		launchDir = args[0];
		File appXes = new File(launchDir + File.separator + "application.xml");
		if (!appXes.exists()) {
			logError(XmlLauncher.class.getName(), "missing application.xml");
			abort();
		}
		try {
			Properties appProperties = TransactionData.parseXmlProperties(appXes.getAbsolutePath(), false);
			Vector<String> modulesParamsV = new Vector<String>();
			Vector<String> mainParamsV = new Vector<String>();
			// Keys beginning with application, ignoring case, are skipped because that key names
			// the class to launch. Every other key is appended as a name followed by its value;
			// for example, {application=x.Main, -db=prod} yields ["-db", "prod"].
			appprops : for (Object propKey : appProperties.stringPropertyNames()) {
				String propName = (String) propKey;
				if (propName.toLowerCase().startsWith("application"))
					continue appprops;
				mainParamsV.add(propName);
				mainParamsV.add(appProperties.getProperty(propName));
			}
			
			File launchDir = new File(XmlLauncher.launchDir);
			File[] sectionFiles = launchDir.listFiles(new SectionXmlFilter());
			// Zero or several section files both abort, because only one section name can be
			// passed on.
			if (sectionFiles.length != 1) {
				logError(XmlLauncher.class.getName(), "Section file must be one and only one ");
				abort();
			}

			Properties sectionProps = TransactionData.parseXmlProperties(sectionFiles[0].getAbsolutePath(), false);
			mainParamsV.add("-section");
			// Only the section property of that file is used, and it is passed as -section.
			mainParamsV.add(sectionProps.getProperty("section"));

			String modules = new String();
			File[] moduleFiles = launchDir.listFiles(new ModuleXmlFilter());
			for (File f : moduleFiles) {
				Properties modulesProps = TransactionData.parseXmlProperties(f.getAbsolutePath(), false);
				modprops : for (Object modKey : modulesProps.stringPropertyNames()) {
					String modName = (String) modKey;
					// Keys beginning with module list module names, whose values are joined with
					// commas. Any other key becomes a name/value pair, as with the application
					// properties.
					if (modName.toLowerCase().startsWith("module")) {
						modules += modulesProps.getProperty(modName) + ",";
						continue modprops;
					}
					mainParamsV.add(modName);
					mainParamsV.add(modulesProps.getProperty(modName));
				}
			}
			if (modules.length() > 0) {
				modulesParamsV.add("-modules");
				// Drops the trailing comma: module values a and b build "a,b,", which becomes
				// -modules a,b.
				modulesParamsV.add(modules.substring(0, modules.length() - 1));
			}
			/*************** ECR **********************/
			File[] ecrFiles = launchDir.listFiles(new EcrXmlFilter());
			if (ecrFiles.length > 1) {
				logError(XmlLauncher.class.getName(), "Ecr file must be at most one ");
				abort();
			}
			// The ECR file is optional. When it is present, its type is passed as -ecrType and its
			// full properties are stored under that type in EcrFactory.propertiesCache.
			if (ecrFiles.length == 1) {
				Properties ecrProps = TransactionData.parseXmlProperties(ecrFiles[0].getAbsolutePath(), true);
				String ecrType = ecrProps.getProperty("ecr");
				mainParamsV.add("-ecrType");
				mainParamsV.add(ecrType);
				EcrFactory.propertiesCache.put(ecrType, ecrProps);
			}
			// Module arguments come first, giving the order -modules, application options,
			// -section, module-file options, -ecrType.
			modulesParamsV.addAll(mainParamsV);
			/* Invoke startProgram in the application class dynamically */
			String className = appProperties.getProperty("application");
			Class cls = Class.forName(className);
			// The target must declare a public startProgram taking a single String[]. invoke is
			// called with a null target, which works only if the method is static.
			Method meth = cls.getMethod("startProgram", new Class[]{String[].class});
			String finalParamsStr = "Launching class " + className + " with params [ ";
			final String[] finalParams = new String[modulesParamsV.size()];
			int i = 0;
			for (final String mod : modulesParamsV) {
				finalParams[i++] = mod;
				finalParamsStr += "\"" + mod + "\" ";
			}
			finalParamsStr += "]";
			logDebug(XmlLauncher.class.getName(), finalParamsStr);
			// Wrapping the array in Object[] passes it as the single String[] argument instead of
			// spreading it as varargs.
			meth.invoke(null, new Object[]{finalParams});
			System.out.println(">>>> after meth.invoke");
		} catch (final IOException e) {
			logException(XmlLauncher.class.getName(), e);
			abort();
		} catch (final SAXException e) {
			logException(XmlLauncher.class.getName(), e);
			abort();
		} catch (final ClassNotFoundException e) {
			logException(XmlLauncher.class.getName(), e);
			abort();
		}  catch (final IllegalAccessException e) {
			logException(XmlLauncher.class.getName(), e);
			abort();
		} catch (final NoSuchMethodException e) {
			logException(XmlLauncher.class.getName(), e);
			abort();
		} catch (final InvocationTargetException e) {
			logException(XmlLauncher.class.getName(), e);
			abort();
		} catch (final Throwable e) {
			// Unchecked errors raised by this method itself, such as a null array from listFiles
			// on an unreadable directory, are still logged here and followed by abort.
			logError(XmlLauncher.class.getName(), e);
			abort();
		}
	}
}
