package ro.ixsanix.ecr.datecsgen4;

/**
 * Where the fiscal printer driver shows its messages and questions to the user; the class is
 * named in the driver settings.
 */
public interface DisplayTypeInterface {

	public void showTextToUserAndWait(String message, String type);

	public boolean askTextToUserAndWait(String message, String type);
}
