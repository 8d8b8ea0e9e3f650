package ro.ixsanix.ecr.posintegration.posconnect;

/**
 * Kind of error a POS connect command ends with.
 */
public enum ErrType {
    COMMAND_TIMEOUT_ERROR,
    RESPONSE_CONTENT_NOT_VALID_ERROR
}
