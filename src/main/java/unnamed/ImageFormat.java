package unnamed;

/**
 * Image file formats QrCodeBuilder can write; the name is the javax.imageio format name and the
 * file extension.
 */
public enum ImageFormat {
	JPG("jpg"),
	PNG("png");

	public final String extension;

	ImageFormat(String extension) {
		this.extension = extension;
	}
}
