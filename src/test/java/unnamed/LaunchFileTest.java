package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// XmlLauncher reads the launch folder's files through TransactionData.parseXmlProperties.
class LaunchFileTest {

	@TempDir
	Path dir;

	private String write(String name, String xml) throws Exception {
		File file = dir.resolve(name).toFile();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return file.getAbsolutePath();
	}

	@Test
	void applicationFileGivesTheClassAndTheArguments() throws Exception {
		String path = write("application.xml", "<config><application class=\"ro.ixsanix.restaurant.gui.Main\"/>"
				+ "<param name=\"-host\" value=\"127.0.0.1\"/><param name=\"-dbName\" value=\"restaurant\"/>"
				+ "<param name=\"-empty\" value=\"\"/></config>");
		Properties props = TransactionData.parseXmlProperties(path, false);
		assertEquals("ro.ixsanix.restaurant.gui.Main", props.getProperty("application"));
		assertEquals("127.0.0.1", props.getProperty("-host"));
		assertEquals("restaurant", props.getProperty("-dbName"));
		// an empty value is dropped unless the file is read with validation on
		assertFalse(props.containsKey("-empty"));
		assertEquals("", TransactionData.parseXmlProperties(path, true).getProperty("-empty"));
	}

	@Test
	void sectionModuleAndEcrFilesGiveTheirValues() throws Exception {
		assertEquals("bo", TransactionData.parseXmlProperties(
				write("section.xml", "<config><section value=\"bo\"/></config>"), false).getProperty("section"));
		assertEquals("clienti", TransactionData.parseXmlProperties(
				write("module1.xml", "<config><module name=\"clienti\"/></config>"), false).getProperty("module"));
		assertEquals("datecs", TransactionData.parseXmlProperties(
				write("ecr.xml", "<config><ecr name=\"datecs\"/></config>"), true).getProperty("ecr"));
	}
}
