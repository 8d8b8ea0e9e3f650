package ro.ixsanix.ecr.posintegration.posconnect;

/**
 * Error answer of the POS connect service (read from its json error body), or one made locally on
 * timeout or on an unreadable answer.
 */
public class Err {
    private ErrType errorType;
    private String errorMessage;

    public ErrType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrType errorType) {
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "Err [errorType=" + errorType + ", errorMessage=" + errorMessage + "]";
    }
}
