/*
 * Contract for a handler that reports its enabled state, filters file names and logs file
 * locations.
 */
package unnamed;

public interface FileHandler {
    public boolean isEnabled();

    public boolean isDisabled();

    public boolean acceptsFile(String fileName);

    public boolean rejectsFile(String fileName);

    public void logFileLocation(String fileName);
}
