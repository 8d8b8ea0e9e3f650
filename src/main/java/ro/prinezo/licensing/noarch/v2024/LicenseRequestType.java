package ro.prinezo.licensing.noarch.v2024;

/**
 * Why a license request is sent to the license server.
 */
public enum LicenseRequestType {
    NO_LICENSE_ON_CLIENT,
    INVALID_LICENSE,
    MUST_EXTEND,
    ALTERATION_REQUESTED
}
