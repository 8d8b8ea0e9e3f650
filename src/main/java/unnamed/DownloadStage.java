/*
 * The three stages that a firmware download response is sorted into.
 */
package unnamed;

public enum DownloadStage {
INIT, HEADER, DOWNLOAD

}
