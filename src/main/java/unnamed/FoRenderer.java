package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.TransformerException;

import org.apache.avalon.framework.logger.ConsoleLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.apps.FOPException;
import org.xml.sax.InputSource;

import ro.prinezo.utils.noarch.FileUtils;

/**
 * Preview of an XSL-FO report: renders it with FOP to a PDF in the temp folder, next to nothing
 * else, and opens that PDF with the desktop's viewer. Without desktop support the PDF is only
 * written.
 */
public final class FoRenderer {

	public final void render(File in) throws IOException, FOPException, TransformerException {
		String name = in.getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		File pdf = new File(FileUtils.getTempDir(), name + ".pdf");
		try (InputStream is = new FileInputStream(in); OutputStream out = new FileOutputStream(pdf)) {
			Driver driver = new Driver(new InputSource(is), out);
			driver.setLogger(new ConsoleLogger(ConsoleLogger.LEVEL_INFO));
			driver.setRenderer(Driver.RENDER_PDF);
			driver.run();
		}
		if (Desktop.isDesktopSupported()) {
			Desktop.getDesktop().open(pdf);
		}
	}
}
