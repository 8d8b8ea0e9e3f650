package ro.ixsanix.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// SimpleUpdater.main works on lib/, conf/, versions/, update_bk/ and update_tmp/ of its working folder and ends
// with System.exit, so each test runs it as its own process in a temporary folder (-gui false -auto true).
class SimpleUpdaterTest {

	@TempDir
	Path dir;

	private void write(String name, String text) throws Exception {
		Path file = dir.resolve(name);
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
	}

	private String output() {
		try {
			return read("out.txt");
		} catch (Exception e) {
			return e.toString();
		}
	}

	private int runUpdater() throws Exception {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.awt.headless=true", "-cp", cp, SimpleUpdater.class.getName(),
				"-gui", "false", "-auto", "true", "-host", "127.0.0.1", "-port", "5432", "-dbName", unnamed.TestDatabase.NAME);
		pb.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile());
		Process process = pb.start();
		if (!process.waitFor(90, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("updater did not end:\n" + output());
		}
		return process.exitValue();
	}

	private File onlyBackup() {
		File[] runs = dir.resolve("update_bk").toFile().listFiles();
		assertEquals(1, runs.length);
		return runs[0];
	}

	private void zipEntry(ZipOutputStream zip, String name, String text) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	@Test
	void newestArchiveReplacesTheLibrariesAfterBackingUpLibAndConf() throws Exception {
		write("lib/app.jar", "old app");
		write("lib/keep.jar", "kept");
		write("conf/local.properties", "currentVersion=6\n");
		write("conf/sub/printer.xml", "<printer/>");
		write("versions/vpLibs_3.zip", "not the newest, never opened");
		// the SQL slice only sets currentVersion, whose key the test database does not have: no row changes
		String mark = "update configs set value = '%s' where id_key = ( select min(id) from keys where label = 'currentVersion' );";
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir.resolve("versions/vpLibs_7.zip").toFile()))) {
			zip.putNextEntry(new ZipEntry("export/"));
			zip.putNextEntry(new ZipEntry("export/lib/"));
			zipEntry(zip, "export/lib/app.jar", "new app");
			zipEntry(zip, "export/lib/added.jar", "added");
			zipEntry(zip, "export/changelog.txt", "== versiunea 5\nold\n== versiunea 6\n- faster\n== versiunea 7\n");
			zipEntry(zip, "export/db_modifications.txt", String.format(mark, "6") + "\n-- 7\n" + String.format(mark, "7") + "\n");
		}

		assertEquals(0, runUpdater(), this::output);
		assertTrue(output().contains("Update efectuat"), this::output);

		// lib/ takes the archive's export/lib over the old files and keeps the others
		assertEquals("new app", read("lib/app.jar"));
		assertEquals("added", read("lib/added.jar"));
		assertEquals("kept", read("lib/keep.jar"));
		// one timestamped backup of lib/ and conf/ (sub-folders too) as they were before the update
		File backup = onlyBackup();
		assertEquals("old app", read(backup + "/lib/app.jar"));
		assertFalse(new File(backup, "lib/added.jar").exists());
		assertEquals("currentVersion=6\n", read(backup + "/conf/local.properties"));
		assertEquals("<printer/>", read(backup + "/conf/sub/printer.xml"));
		// the changelog slice from the installed version to the archive's version, and the SQL slice
		assertEquals("- faster\n", read("update_tmp/1.txt"));
		assertEquals("-- 7\n" + String.format(mark, "7") + "\n", read("update_tmp/2.txt"));
	}

	@Test
	void noArchiveInVersionsStopsBeforeTouchingTheLibraries() throws Exception {
		write("lib/app.jar", "old app");
		write("conf/local.properties", "currentVersion=6\n");

		// with -auto and no vpLibs_N.zip there is nothing to install: the run fails
		assertNotEquals(0, runUpdater(), this::output);
		assertTrue(dir.resolve("versions").toFile().isDirectory());
		assertFalse(dir.resolve("update_tmp").toFile().exists());
		assertEquals("old app", read("lib/app.jar"));
		// the backup is made before the archive is chosen
		assertEquals("old app", read(onlyBackup() + "/lib/app.jar"));
	}
}
