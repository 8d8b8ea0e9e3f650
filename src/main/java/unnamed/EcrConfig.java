/*
 * Serializable set of port and behaviour settings for one ECR link; two configs are equal when
 * port name and speed match.
 */
package unnamed;

import java.io.Serializable;

/**
 * Holds parameters needed for the ECR communication.
 */
public final class EcrConfig implements Serializable {
    public String name;
    public int speed;
    public Integer flowControl;
    public PortLibrary library = PortLibrary.PURE_JAVA;
    public boolean rts = false;
    public boolean forceDtr = false;
    public boolean shortTake;
    public String reportXmlExternalFolderRoot;
    public String reportPeriodicalExternalFolderRoot;
    public boolean zReportAutomatic;
    public boolean copieAtCuiAutomatic;
    public boolean departmentReportsAutomatic;
    public String speedMapping;
    public String forcedEcrTvaConfiguration;
    public String forcedCurrentDir;
    public String statusExportConfigFilename;
    /**
     * Keep-alive and reconnect intervals in milliseconds, 60 s and 20 s by default.
     */
    public Long keepAliveMillis = 60000l;
    public Long reconnectMillis = 20000l;

    public EcrConfig(String portname, int speed) {
        super();
        this.name = portname;
        this.speed = speed;
    }

    @Override
    public final boolean equals(Object obj) {
        // && binds tighter than ||, so the test is either the same instance, or the same class
        // with equal name and speed; other fields are ignored, and a null name throws.
        return this == obj
                || (obj != null && obj.getClass() == this.getClass())
                && name.equals(((EcrConfig)obj).name)
                && speed == ((EcrConfig)obj).speed;
    }

    @Override
    public final String toString() {
    	// Prints e.g. "COM3, 9600".
    	return name+", "+speed;
	}
}
