/*
 * Callbacks through which ECR work reports messages, warnings, completion and progress, and asks
 * whether a function is supported.
 */
package unnamed;

/**
 * Callback for ECR events
 */
public interface EcrCallback {
    void onMessage(String message);

    void onWarning(String message);

    void onResult(boolean finished);

    void onProgress(int total, int percentCompleted);

    boolean isSupported(String functionalName);
}
