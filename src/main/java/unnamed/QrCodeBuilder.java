package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

/**
 * Writes a QR code image of a text to a temporary file (zxing encoding):
 * create(text).format(..).errorCorrection(..).charset(..).margin().build(). build returns the
 * written file, or null when the code cannot be encoded or written.
 */
public final class QrCodeBuilder {
	/** Width and height of the image in pixels. */
	private static final int SIZE = 250;

	private final String text;
	private ImageFormat format = ImageFormat.PNG;
	private ErrorCorrectionLevel errorCorrection = ErrorCorrectionLevel.L;
	private String charset = "UTF-8";
	private int margin = 0;

	private QrCodeBuilder(String text) {
		this.text = text;
	}

	public static QrCodeBuilder create(String text) {
		return new QrCodeBuilder(text);
	}

	public final QrCodeBuilder format(ImageFormat format) {
		this.format = format;
		return this;
	}

	public final QrCodeBuilder errorCorrection(ErrorCorrectionLevel level) {
		this.errorCorrection = level;
		return this;
	}

	public final QrCodeBuilder charset(String charset) {
		this.charset = charset;
		return this;
	}

	/** Keeps the standard quiet zone of 4 modules around the code. */
	public final QrCodeBuilder margin() {
		this.margin = 4;
		return this;
	}

	public final File build() {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
		hints.put(EncodeHintType.CHARACTER_SET, charset);
		hints.put(EncodeHintType.MARGIN, Integer.valueOf(margin));
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			File file = File.createTempFile("qrcode", "." + format.extension, new File(FileUtils.getTempDir()));
			ImageIO.write(image, format.extension, file);
			return file;
		} catch (WriterException e) {
			Logger.logException(QrCodeBuilder.class, e);
		} catch (IOException e) {
			Logger.logException(QrCodeBuilder.class, e);
		}
		return null;
	}
}
