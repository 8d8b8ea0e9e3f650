/*
 * Rebuilds the cash-register driver each time the flag is set. Any running driver is shut down
 * first. Then the port string picks between a network connector and a serial protocol driver, both
 * built from the same copied settings. The new driver is started only when asked. The settings it
 * reads are fields inherited from Generic.
 */
package ro.ixsanix.ecr.datecsgen4;

import ro.prinezo.utils.noarch.Logger;

import unnamed.DudeConnector;
import unnamed.DudeProtocol;
import unnamed.EcrConfig;

public class Dude extends Generic {
	
	/**
	 * Synchronized, so two calls cannot interleave the shutdown of the old driver with the
	 * assignment of a new one.
	 */
	@Override
	public final synchronized void onSetFlag(final boolean started) {
		Logger.logVerbose(this, "STARTING ECR DRIVER");
		EcrConfig config;
		// The previous driver, if any, is shut down before its reference is overwritten; on the
		// first call it is null and nothing is stopped.
		if(ecrDriver!=null) {
			ecrDriver.shutdown();
		}
		// A port beginning with "tcp" selects DudeConnector and passes -1 instead of ecrSpeed; any
		// other port, for example "COM3", takes the else branch with the configured speed.
		if(ecrPort.startsWith("tcp")) {
			config = new EcrConfig(ecrPort, -1);
			config.library = serialLibrary;
			config.reportPeriodicalExternalFolderRoot = reportPeriodicExternalFolderRoot;
			config.reportXmlExternalFolderRoot = reportXmlExternalFolderRoot;
			config.forcedCurrentDir=forcedRootFolder;
			config.zReportAutomatic=zReportAutomatic;
			config.copieAtCuiAutomatic=copieAtCuiAutomatic;
			config.speedMapping=speedMapping;
			config.departmentReportsAutomatic=departmentReportsAutomatic;
			config.forcedEcrTvaConfiguration=forcedEcrTvaConfiguration;
			config.statusExportConfigFilename=statusExportConfigFilename;
			config.reconnectMillis=reconnectMillis;
			config.keepAliveMillis=keepAliveMillis;
			ecrDriver = new DudeConnector(config, displayBridge, ecrId, correctionMaxValue,ecrType.maxDepartments, settings);
		} else {
			// Both branches copy the same settings into the config, so a new setting has to be
			// added in both places.
			config = new EcrConfig(ecrPort, ecrSpeed);
			config.library = serialLibrary;
			config.reportPeriodicalExternalFolderRoot = reportPeriodicExternalFolderRoot;
			config.reportXmlExternalFolderRoot = reportXmlExternalFolderRoot;
			config.forcedCurrentDir=forcedRootFolder;
			config.zReportAutomatic=zReportAutomatic;
			config.copieAtCuiAutomatic=copieAtCuiAutomatic;
			config.speedMapping=speedMapping;
			config.departmentReportsAutomatic=departmentReportsAutomatic;
			config.forcedEcrTvaConfiguration=forcedEcrTvaConfiguration;
			config.statusExportConfigFilename=statusExportConfigFilename;
			config.reconnectMillis=reconnectMillis;
			config.keepAliveMillis=keepAliveMillis;
			ecrDriver = new DudeProtocol(config, displayBridge, ecrId, correctionMaxValue,ecrType.maxDepartments, settings);
		}
		// When started is false the new driver is only constructed, while the old one has still
		// been shut down above.
		if(started) {
			ecrDriver.start();
		}
	}

}
