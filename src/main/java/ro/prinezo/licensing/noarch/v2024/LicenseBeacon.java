/*
 * Serializable data holder for one license request: install and reseller UUIDs, the requested
 * LicenseBean, the request type, and a map of system details keyed by SystemInfoFields. Each value
 * is set through its setter, and only the install id, reseller id and request type have getters
 * here.
 */
package ro.prinezo.licensing.noarch.v2024;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.LicenseBean;

public class LicenseBeacon implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private UUID installId;
    private UUID resellerId;

    private LicenseBean licenseRequest;

    private LicenseRequestType licenseRequestType;

    /**
     * Starts as an empty HashMap, so the map is non-null by default; setSystemInfo stores the
     * caller's map reference without copying, so later edits to that map show here.
     */
    private Map<SystemInfoFields, String> systemInfo = new HashMap<SystemInfoFields, String>();


    public UUID getInstallId() {
        return installId;
    }

    public void setInstallId(final UUID installId) {
        this.installId = installId;
    }

    public void setSystemInfo(final Map<SystemInfoFields, String> systemInfo) {
        this.systemInfo = systemInfo;
    }

    public void setLicenseRequest(final LicenseBean licenseRequest) {
        this.licenseRequest = licenseRequest;
    }

    public LicenseRequestType getLicenseRequestType() {
        return licenseRequestType;
    }

    public void setLicenseRequestType(final LicenseRequestType licenseRequestType) {
        this.licenseRequestType = licenseRequestType;
    }

    public UUID getResellerId() {
        return resellerId;
    }

    public void setResellerId(final UUID resellerId) {
        this.resellerId = resellerId;
    }
}
