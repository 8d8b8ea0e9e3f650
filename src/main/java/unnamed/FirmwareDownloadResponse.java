/*
 * Sorts a firmware download reply by how many fields it has, and keeps the first field as the
 * error code.
 */
package unnamed;

public final class FirmwareDownloadResponse extends Response2 {
	public String errCode;
	public String fileName;
	public int fileSize;
	public String contents;
	public DownloadStage stage;

	public FirmwareDownloadResponse(String[] o, boolean gen3) {
		super(gen3);
		if (o.length > 0) {
			errCode = o[0];
			// {code} gives INIT, {code, name, size} gives HEADER and {code, data} gives DOWNLOAD;
			// four or more fields leave stage null.
			if (o.length == 1) {
				stage = DownloadStage.INIT;
			} else {
				if (o.length == 3) {
					fileSize = Integer.parseInt(o[2]);
					fileName = o[1];
					stage = DownloadStage.HEADER;
				} else {
					if (o.length == 2) {
						stage = DownloadStage.DOWNLOAD;
						contents = o[1];
					}
				}
			}
		}
	}

	@Override
	public final String toString() {
		return "[Stage : " + stage + " errCode : " + errCode + " filename : "
				+ fileName + " filesize : " + fileSize + " contents "
				+ contents + " ]";
	}

}
