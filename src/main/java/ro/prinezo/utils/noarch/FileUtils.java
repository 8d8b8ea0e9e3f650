/*
 * Static helpers for file-system, stream and download work: moving, copying and deleting files,
 * reading and writing text, bytes and serialized objects, creating directories under the working
 * directory, reading free disk space from shell commands, and fetching files over HTTP(S).
 * Relative locations come from getCurrentDir, which reads the "user.dir" property, so
 * setCurrentDirectory changes where readFileToString, getTempDir, buildCurrentDataDir and
 * getPropertiesFromFile look. The text and object writers first write a fresh file in the tmp
 * directory under the working directory, then rename it onto the target, and write the target
 * directly when that step fails. On failure some methods return false or null after printing the
 * stack trace, and others rethrow the checked exception unchanged through sneakyThrow.
 */
package ro.prinezo.utils.noarch;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import unnamed.PrefixSuffixFilter;

/**
 * Every member is static and the class holds no per-instance state; the only shared mutable state
 * is the illegalChars table, which cleanFileName sorts in place.
 */
public class FileUtils       implements ProguardKeepMethods,ProguardKeepNames {

	//moves a file to another dir, will override other file with same name !
	public static boolean moveFileToDir(File fromFile, File toDir) {
		// Overwrite is on, so a file with the same name already in toDir is deleted before the
		// rename.
		return moveFileToDir(fromFile, toDir, true);
	}

	public static boolean moveFileToDir(File fromFile, File toDir, boolean overwritefile) {
		boolean moved = false;
		if (fromFile != null) {
			// The moved file keeps its own name; a null source returns false without creating
			// toDir.
			moved = moveFileToDir(fromFile, toDir, fromFile.getName(), overwritefile);
		}
		return moved;
	}

	public static boolean moveFileToDir(File fromFile, File oToDir, String toFileName, boolean overwritefile) {
		// Returns false for null arguments, a missing source, or a target that exists as a regular
		// file; a missing target directory is created together with its parents.
		if (fromFile == null || oToDir == null || !fromFile.exists() || oToDir.isFile())// to become dir
			return false;
		if (!oToDir.exists())
			if (!oToDir.mkdirs())
				return false;
		File newFile = new File(oToDir, toFileName);
		// A move onto itself counts as success and skips the delete below, which would otherwise
		// remove the source before the rename.
		if (newFile.equals(fromFile))
			return true;
		// The delete result is ignored; the outcome of the move is whatever renameTo reports.
		if (overwritefile && newFile.exists())
			newFile.delete();
		try {
			return fromFile.renameTo(newFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Each file is tried independently and failures don't stop the loop, so moving three files
	 * where one is missing returns 2; ofiles itself must not be null.
	 */
	public static int moveFilesToDir(File[] ofiles, File oToDir, boolean overwritefile) {
		int cnt = 0;
		for (int i = 0; i < ofiles.length; i++) {
			if (moveFileToDir(ofiles[i], oToDir, overwritefile)) {
				cnt++;
			}
		}
		return cnt;
	}

	public static void copyFiles(String ofrom, String oTo) throws IOException {
		// Subdirectories are created under oTo and copied recursively; regular files are copied
		// byte for byte, replacing same-named files; oTo must already exist for the top-level
		// files to be written.
		File oFiles[] = new File(ofrom).listFiles();
		for (int i = 0; i < oFiles.length; i++) {
			if (oFiles[i].isDirectory()) {
				new File(oTo + File.separator + oFiles[i].getName()).mkdirs();
				FileUtils.copyFiles(ofrom + File.separator + oFiles[i].getName(), oTo + File.separator + oFiles[i].getName());
			}
			else {
				InputStream oInSys = new FileInputStream(oFiles[i]);
				FileOutputStream oOsSys = new FileOutputStream(oTo + File.separator + oFiles[i].getName());
				FileUtils.copyFiles(oInSys, oOsSys);
				oOsSys.close();
				oInSys.close();
			}
		}
	}

	public static void copySingleFile(String ofrom, String oTo) throws IOException {
		File oFiles = new File(ofrom);
		InputStream oInSys = new FileInputStream(oFiles);
		// oTo is a directory and the copy keeps the source name, so copySingleFile("/a/b.txt",
		// "/out") writes /out/b.txt.
		FileOutputStream oOsSys = new FileOutputStream(oTo + File.separator + oFiles.getName());
		FileUtils.copyFiles(oInSys, oOsSys);
		oOsSys.close();
		oInSys.close();
	}

	public static void copyFilesAutoClose(InputStream oInStream, OutputStream oOutStream) throws IOException {
		FileUtils.copyFiles(oInStream, oOutStream);
		oOutStream.close();
		oInStream.close();
	}

	/**
	 * Copies in 64 KiB chunks (16 * 4096 = 65536 bytes), flushing after each chunk; neither stream
	 * is closed here, which copyFilesAutoClose adds.
	 */
	public static void copyFiles(InputStream oInStream, OutputStream oOutStream) throws IOException {
		boolean bExit = false;
		int nBufLen = 16 * 4096;
		byte oBuf[] = new byte[nBufLen];

		while (!bExit) {
			int nLen = oInStream.read(oBuf);
			if (nLen != -1) {
				oOutStream.write(oBuf, 0, nLen);
				oOutStream.flush();
			}
			if (nLen == -1) {
				bExit = true;
			}
		}
	}

	/**
	 * Which names pass is decided entirely by PrefixSuffixFilter built from onFilter and otype.
	 */
	public static File[] listFiles(String oName, String onFilter, String otype) {
		PrefixSuffixFilter aff = new PrefixSuffixFilter(onFilter, otype);

		return new File(oName).listFiles(aff);
	}

    public static String readFileToString(String filePath) {
        return readFileToString( filePath , "\n" , Charset.defaultCharset());
    }

    public static String readFileToString(String filePath, String charset) {
        if(charset==null){
            return readFileToString( filePath , "\n" , Charset.defaultCharset());
        }
        return readFileToString( filePath , "\n" , Charset.forName(charset));
    }

	/**
	 * Lines are read one at a time and each is followed by obreakLine, so original line endings
	 * are replaced and non-empty output always ends with the separator: "a\r\nb" read with "\n"
	 * gives "a\nb\n".
	 */
	public static String readFileToString(String oFile, String obreakLine, Charset charset) {

		try {
            // A path is absolute when it equals its own absolute form; "conf/a.txt" is not, so it
            // becomes user.dir + separator + "conf/a.txt", unless it already starts with user.dir.
            boolean bIsAbsolute = new File(oFile).getAbsolutePath().equals(oFile) ;
            String fileName = oFile;
            if (!bIsAbsolute) {
                String absolutePathCWD = getCurrentDirAsFile().getAbsolutePath();
                String absolutePathBySpringResourcePath = absolutePathCWD + File.separator + oFile;
                if( !oFile.startsWith(absolutePathCWD)  )
                    fileName = absolutePathBySpringResourcePath;
            }
			InputStream htmlFileToRead = new FileInputStream(fileName);
			LineNumberReader buffer = new LineNumberReader(new InputStreamReader( htmlFileToRead,charset ));
			String oLine = buffer.readLine();
			String code = "";
			while (oLine != null) {
				try {
					code += oLine + obreakLine;
				} catch (Exception e) {
					Logger.logException(FileUtils.class.getSimpleName(), e);
				} finally {
					oLine = buffer.readLine();
				}
			}
			buffer.close();
			htmlFileToRead.close();
			return code;
		} catch (Throwable e) {
            // The original exception, such as FileNotFoundException, reaches the caller unwrapped
            // even though the method declares none.
            throw sneakyThrow(e);
        }

	}

	public static String getCurrentDir() {
		return System.getProperty("user.dir");
	}

	public static File getCurrentDirAsFile() {
		return new File(getCurrentDir());
	}

	/**
	 * Builds user.dir/data/dirName; the mkdirs result is ignored, so the absolute path is returned
	 * whether or not the directory could be created.
	 */
	public static String buildCurrentDataDir(String dirName) {
		File oDir = new File(getCurrentDir() + File.separator + "data" + File.separator + dirName);
		oDir.mkdirs();
		return oDir.getAbsolutePath();
	}

	private static void writeStringWithEncoding(String filePath, String contents, String charset) throws IOException {
		FileOutputStream oOsSys = new FileOutputStream(filePath);
		oOsSys.write(contents.getBytes(charset));
		oOsSys.flush();
		oOsSys.close();
	}

	/**
	 * The text goes to a new "dvr…bin" file in getTempDir and is renamed onto sFile; an
	 * IOException from creating the temp file (for example when tmp is missing) is swallowed, and
	 * a direct write to sFile runs whenever the rename did not succeed.
	 */
	public static void writeTextToFile(String sFile, String obuf) throws IOException {
		boolean writtenUsingPlanB = false;
		File tempDir = new File(getTempDir());
		try {
			File tmpFile = File.createTempFile("dvr", "bin", tempDir);
			if (tmpFile.exists()) {
				writeTextToFileNonAtomically(tmpFile.getAbsolutePath(), obuf);
				writtenUsingPlanB = tmpFile.renameTo(new File(sFile));
			}
		} catch (IOException e) {
		}
		if (!writtenUsingPlanB) {
			System.out.println("cannot write to file " + sFile + " with plan A, trying with plan B");
			writeTextToFileNonAtomically(sFile, obuf);
		}
	}

	/**
	 * FileWriter truncates an existing file and encodes with the platform default charset; any
	 * failure is rethrown unchecked.
	 */
	public static void writeTextToFileNonAtomically(String sFile, String obuf) {
		try {
			FileWriter w = new FileWriter(sFile);
			w.write(obuf);
			w.flush();
			w.close();
		} catch (Throwable e) {
            throw sneakyThrow(e);
		}
	}

	/**
	 * Same temp-then-rename order as the two-argument version, but an IOException from creating
	 * the temp file propagates instead of falling back; an unsupported charset name fails in
	 * getBytes.
	 */
	public static void writeTextToFile(String sFile, String obuf, String charset) throws IOException {
		boolean writtenUsingPlanB = false;
		File tmpFile = File.createTempFile("dvr", "bin", new File(getTempDir()));
		if (tmpFile.exists()) {
			writeStringWithEncoding(tmpFile.getAbsolutePath(), obuf, charset);
			writtenUsingPlanB = tmpFile.renameTo(new File(sFile));
		}
		if (!writtenUsingPlanB) {
			writeStringWithEncoding(sFile, obuf, charset);
		}
	}

	/**
	 * Appends under an exclusive FileLock on the file's channel, so cooperating processes using
	 * this method never interleave their writes; returns false if no lock is obtained within the
	 * wait budget.
	 */
	public static boolean appendTextToFileWithLocking(String sFile, String obuf) throws IOException {
		boolean success = false;
		FileOutputStream oOsSys = new FileOutputStream(sFile, true);
		FileLock lock = null;
		// 5 * 60 * 1000 = 300000 ms; at 100 ms per attempt, that is up to 3000 tryLock calls.
		long timeToWaitMax = 5 * 60 * 1000;// 5 minutes
		while (lock == null && timeToWaitMax > 0) {
			// tryLock returns null rather than blocking when another process holds the lock, which
			// is what makes the polling loop necessary.
			lock = oOsSys.getChannel().tryLock();
			if (lock == null) {
				try {
					Thread.sleep(100);
					timeToWaitMax -= 100;
				} catch (InterruptedException e) {
				}
			}
		}
		if (lock != null) {
			// Now we have the lock
			oOsSys.write(obuf.getBytes());
			oOsSys.flush();
            lock.release();
			oOsSys.close();
			success = true;
		}

		return success;
	}

	// characters not allowed in file names, including the control characters 0-31
	static int illegalChars[] = new int[] { 34, // "
			60, // <
			62, // >
			124, // |
			0,
			1,
			2,
			3,
			4,
			5,
			6,
			7,
			8,
			9,
			10,
			11,
			12,
			13,
			14,
			15,
			16,
			17,
			18,
			19,
			20,
			21,
			22,
			23,
			24,
			25,
			26,
			27,
			28,
			29,
			30,
			31,
			58, // :
			42, // *
			63, // ?
			92, // backslash
			47 // /
	};
	/**
	 * Relative to the working directory; getTempDir appends it to user.dir.
	 */
	public static final String TEMP_DIR = "tmp";

	/**
	 * Recomputed on every call from user.dir, so it follows setCurrentDirectory; each call prints
	 * and logs the path.
	 */
	public static String getTempDir() {
		String temp = getCurrentDir() + File.separator + TEMP_DIR;
		System.out.println("Temp dir : " + temp);
		Logger.logDebug(FileUtils.class.getSimpleName(), "Temp dir : " + temp);
		return temp;
	}

	/**
	 * Returns the mkdirs result, so it is false when the directory already existed even though it
	 * is usable; the printed message shows whether it exists.
	 */
	public static final boolean buildTempDir() {
		File file = new File(getTempDir());
		boolean mkdirs = file.mkdirs();
		String msg = "Build Temp dir ! Temp dir exists : " + file.exists() + " . Mkdirs result : " + mkdirs;
		System.out.println(msg);
		return mkdirs;
	}

	/**
	 * Resolves sDir against the current directory, creates it if needed, and points user.dir at
	 * it; true only when setProperty returned a previous non-null value.
	 */
	public static boolean setCurrentDirectory( String sDir ) {
		boolean bRez = false;
		File oFile = new File(sDir);
		oFile = oFile.getAbsoluteFile();

		if( oFile.exists() || oFile.mkdirs() ) {
			bRez = System.setProperty( "user.dir", oFile.getAbsolutePath() ) != null;
		}

		return bRez;
	}

	/**
	 * False both when creation fails and when the directory already exists.
	 */
	public static final boolean buildDir( String parentDir, String name) {
		return new File(parentDir + File.separator + name).mkdirs();
	}

	public static final boolean buildDir( String name) {
		return buildDir( getCurrentDir() , name );
	}

	/**
	 * Children are deleted before their directory because File.delete fails on a non-empty
	 * directory; all delete results are ignored.
	 */
	public static void removeFileRecurse(File dir) {
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				FileUtils.removeFileRecurse(files[i]);
			}
		}
		dir.delete();
	}

	/**
	 * Used with replaceAll to strip every non-digit run, leaving only the digits.
	 */
	private static final Pattern NON_DIGIT = Pattern.compile("(([^0-9]*))");;

	private static final Pattern WORDS = Pattern.compile("(\\s*(\\S+)\\s*)");

	/**
	 * On Windows, runs "dir /-c" (no thousands separators) and takes the first line ending in
	 * "free" or a localized form ending in "libres"; other systems use df. Returns -1 on
	 * IOException or when no such line appears.
	 */
	public static long getFreeSpace(File partition) {
		long freeSpace = -1;
		String os = System.getProperty("os.name");
		try {
			if (os.indexOf("Windows") != -1) {
				Process p = Runtime.getRuntime().exec("cmd /c dir /-c " + partition.getAbsolutePath());
				BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
				String line;
				while ((line = r.readLine()) != null) {
					if (line.endsWith("libres") || line.endsWith("free")) {
						break;
					}
				}
				if (line == null) {
					return -1;
				}

				// Digits are taken after the last ")": "  3 Dir(s)  1234567 bytes free" leaves "
				// 1234567 bytes free", which the pattern reduces to "1234567".
				int last = line.lastIndexOf(")");
				String digitsLine = line.substring(last + 1);
				digitsLine = NON_DIGIT.matcher(digitsLine).replaceAll("");
				freeSpace = Long.parseLong(digitsLine);

			} else if (os.equals("Linux")) {
				// pt unix/linux
				freeSpace = getFreeSpaceFromDf(partition);
			} else {
				System.err.println("Unknown os=" + os);
				// assume linux
				freeSpace = getFreeSpaceFromDf(partition);
			}
		} catch (IOException e) {
			e.printStackTrace(System.err);
			return -1;
		}

		return freeSpace;
	}

	/**
	 * Unix only - get free space.
	 */
	private static long getFreeSpaceFromDf(File partition) throws IOException {

		// Only rows starting with '/' are kept, which drops the df header and non-device
		// filesystems.
		Process p = Runtime.getRuntime().exec("df");
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		Vector partitions = new Vector();

		while ((line = r.readLine()) != null) {

			if (line.charAt(0) == '/') {
				partitions.add(line);
			}
		}

		// Rows are scanned from last to first and the first whose mount point prefixes the
		// partition path wins; "/" prefixes every absolute path, so it matches when no later row
		// does. The value is df's free column in df's block units, and 0 is returned when nothing
		// matches.
		for (int i = partitions.size() - 1; i >= 0; i--) {
			line = (String) partitions.elementAt(i);
			StringTokenizer tk = new StringTokenizer(line);
			tk.nextToken(); // drive
			tk.nextToken(); // blocks
			tk.nextToken(); // used
			String freeSpace = tk.nextToken(); // free
			// Skips the use-percentage column so the next token is the mount point.
			tk.nextToken();
			String path = tk.nextToken();

			if (partition.getAbsolutePath().startsWith(path)) {
				return Long.parseLong(freeSpace);
			}
		}

		return 0;
	}

	/**
	 * Returns the mount-point column of each device row, in df order, as a raw Vector of Strings.
	 */
	public static Vector getUnixPartitions() throws IOException {

		Process p = Runtime.getRuntime().exec("df");
		BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		Vector partitions = new Vector();

		while ((line = r.readLine()) != null) {

			if (line.charAt(0) == '/') {

				StringTokenizer tk = new StringTokenizer(line);
				tk.nextToken(); // drive
				tk.nextToken(); // blocks
				tk.nextToken(); // used
				tk.nextToken(); // free
				tk.nextToken();

				String path = tk.nextToken();
				partitions.add(path);
			}
		}

		return partitions;
	}

	/**
	 * Overwrites filePath; returns false after printing the stack trace on IOException.
	 */
	public static boolean writeBytesToFile(byte[] content, String filePath) {
		boolean success = false;
		try {
			FileOutputStream outputStream = new FileOutputStream(filePath);
			outputStream.write(content);
			outputStream.flush();
			outputStream.close();
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns null on any IOException, including a missing file; the stream is closed in finally
	 * on both paths.
	 */
	public static byte[] getBytesFromFile(String filePath) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			return getBytesFromInputString(fis);
		} catch (IOException e) {
			e.printStackTrace();
			Logger.logException(FileUtils.class.getSimpleName(), e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
					Logger.logException(FileUtils.class.getSimpleName(), e);
				}
			}
		}
		return null;
	}

	/**
	 * Reads in 8 MiB chunks until read returns -1; the stream is left open for the caller and
	 * failures are rethrown unchecked.
	 */
	public static byte[] getBytesFromInputString(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] tempData = new byte[8 * 1024 * 1024];
            int countread;
            // read until end of stream is reached
            while ((countread = is.read(tempData)) != -1) {
                out.write(tempData, 0, countread);
            }
            return out.toByteArray();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null when filePath doesn't exist or deserialization fails, after printing the stack
     * trace; the stream is closed when it was opened.
     */
    public static Object readObjectFrom(String filePath, String filename )
    {
        Object obj = null;
        ObjectInput i = null;
        if( !new File(filePath).exists() )
            return null;

            try {
                i = new ObjectInputStream(new FileInputStream(filePath));

                obj = i.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
                try {
                    if( i != null )
                        i.close();
                } catch ( Exception ex) {
                }
        }

        return obj;
    }
    /**
     * Uses the same temp-file-then-rename order as writeTextToFile; an IOException from the final
     * direct write is logged under logType instead of thrown.
     */
    public static void writeObjectTo( Object pojo , String filePath , String logType) {
        try {
            boolean writtenUsingPlanB = false;
            File tempDir = new File(getTempDir());
            try {
                File tmpFile = File.createTempFile("dvr", "bin", tempDir);
                if (tmpFile.exists()) {
                    writeSerializedObject(pojo , tmpFile.getAbsolutePath());
                    writtenUsingPlanB = tmpFile.renameTo(new File(filePath));
                }
            } catch (IOException e) {
            }
            if (!writtenUsingPlanB) {
                writeSerializedObject(pojo, filePath);
            }
        } catch (IOException e) {
            Logger.logException(logType, e);
        }
    }
    private static void writeSerializedObject(Object obj, String absolutePathCommandFile) throws IOException {
        // Closing the ObjectOutputStream flushes the buffered stream, so the object bytes only
        // reach disk at close.
        ObjectOutput out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(absolutePathCommandFile)));
        out.writeObject(obj);
        out.close();
    }

    public static boolean deleteFile(String absolutePathCommandFile){
        File file = new File(absolutePathCommandFile);
        return file.delete();
    }

    public static Properties getPropertiesFromClasspath(String propFileName) throws IOException {

        Properties props = new Properties();

        // Class.getResourceAsStream resolves a name without a leading '/' relative to this class's
        // package; a missing resource becomes FileNotFoundException.
        InputStream inputStream = FileUtils.class.getResourceAsStream(propFileName);

        if (inputStream != null) {
            props.load(inputStream);
        } else {
            throw new FileNotFoundException("Property file " + propFileName + " not found in the classpath");
        }


        return props;
    }

    public static Properties getPropertiesFromFile(String propFileName) throws IOException {

        Properties props = new Properties();
        Properties prop = new Properties();
        // Reads user.dir/conf/propFileName; a missing file is first created holding a single
        // newline, so the first call returns empty Properties, and the conf directory must already
        // exist for that write.
        File oPropertyFile = new File(FileUtils.getCurrentDir() + File.separator + "conf" + File.separator + propFileName);
        if (!oPropertyFile.exists())
            writeTextToFile(oPropertyFile.getAbsolutePath(), "\n");
        prop.load(new FileInputStream(oPropertyFile));

        return prop;
    }

	public static String readFileToStringWindows(String filePath) {
		// Same as readFileToString but joins lines with "\r\n".
		return readFileToString(filePath, "\r\n", Charset.defaultCharset());
	}

    /**
     * Returns bare names sorted in String natural order, which is case-sensitive: "B" sorts before
     * "a".
     */
    public static Vector<String>  getItemsInFolder(String path){
        Vector<String> fileNames = new Vector<String>();
        File[] files = new File(path).listFiles();
//If this pathname does not denote a directory, then listFiles() returns null.

        for (File file : files) {
            fileNames.add(file.getName());
        }
        Collections.sort(fileNames);
        return fileNames ;
    }

    /**
     * Splits at the last dot, but a dot at index 0 means no extension: "a.tar.gz" gives ["a.tar",
     * "gz"], ".bashrc" gives [".bashrc", ""], "x." gives ["x", ""].
     */
    public static String[] splitFileName(String fileName) {
        String ext = "";
        String baseFileName = fileName;
        int i = fileName.lastIndexOf(".");
        if (i > 0) {
            baseFileName = fileName.substring(0,i);
            int si = i + 1;
            int li = fileName.length();
            if (si < li) {
                ext = fileName.substring(si, li);
            }
        }
        return new String[] {baseFileName, ext};
    }

    public static boolean copyFileAtURI(String from, String to , String homeShareFolder) {
        if(to.startsWith("smb://")){
            return copyFilesToSmbFolder(from, homeShareFolder, "guest"," ", to);
        }
        else if( to.startsWith("http") ){
            return false;
        }
        else {
            try {
                File fTo = new File(to);
                if( !fTo.exists()) {
                    boolean created = fTo.mkdirs();
                    if (created)
                        System.out.println("folder " + fTo +  " created !");
                    else
                        System.out.println("folder " + fTo +  " NOT created !");
                }
                FileUtils.copySingleFile(from,to);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }



    }

    public static boolean copyFilesToSmbFolder(String from, String to, String domain, String user, String password) {
        return false;
    }

    /**
     * The destination directory is created first and a failure returns false before any copy;
     * sources are then chosen by prefix, where "http" also matches "https", and downloads are
     * saved under the name getLocalFilename takes from the URL.
     */
    public static boolean copyFileFromURI(String from, String to) {
        File fTo = new File(to);
        if(!fTo.exists()) {
            boolean created = fTo.mkdirs();
            if(!created){
                System.out.println("folder " + fTo +  " NOT created ! CANNOT COPY FILE !! ");
                return false;
            }
            else
                System.out.println("folder " + fTo +  " created !");
        }
        if(from.startsWith("smb://")){
            return copyFilesFromSmbFolder(from, to);
        }
        else if( from.startsWith("http") ){
            try {
                return downloadFile( from, to, getLocalFilename(from)  );
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        else {
            try {
                FileUtils.copySingleFile( from, to);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static boolean copyFilesFromSmbFolder(String from, String to) {
        return false;
    }


    public static String getLocalFilename(String uri) {
        int fileNameEnd = uri.indexOf("?");
        if (fileNameEnd <= 0) {
            fileNameEnd = uri.length();
        }
        int fileNameStart = uri.lastIndexOf("/") + 1;
        return uri.substring(fileNameStart, fileNameEnd);
    }

    /**
     * Uses 5-second connect and read timeouts and accepts only HTTP or HTTPS connections; any
     * other connection type logs an error and returns false.
     */
    public static boolean downloadFile(String fileURL, String saveDir, String fileName) throws IOException {
        Logger.logDebug(FileUtils.class.getName(), "DOwnloading from " + fileURL + " to file " + fileName);
        boolean downloadResult = false;
        URL url = new URL(fileURL);
        Logger.logDebug(FileUtils.class, " URL " + fileURL);
        URLConnection httpConn = url.openConnection();

        httpConn.setConnectTimeout(5000);
        httpConn.setReadTimeout(5000);
        int responseCode = 0;
        // always check HTTP response code first

        if (httpConn instanceof HttpsURLConnection) {
            // getResponseCode sends the request, so it must run before the headers and body are
            // read.
            responseCode = ((HttpsURLConnection) httpConn).getResponseCode();
        } else if (httpConn instanceof HttpURLConnection) {
            responseCode = ((HttpURLConnection) httpConn).getResponseCode();
        } else {
            Logger.logError(FileUtils.class.getName(), "INVALID / UNSUPPORTED URL CONNECTION TYPE " + httpConn.getClass().getName());
            return false;
        }


        // Only 200 counts; every other code, including redirects, prints the code and returns
        // false.
        if (responseCode == HttpURLConnection.HTTP_OK){

            String disposition  = httpConn.getContentType();
            int contentLength = httpConn.getContentLength();

            System.out.println("Content-Type = " + disposition);
            System.out.println("Content-Length = " + contentLength);
            System.out.println("fileName = " + fileName);

            InputStream inputStream = httpConn.getInputStream();
            // The file is written as saveDir/fileName, replacing any existing file.
            String saveFilePath = saveDir + File.separator + fileName;

            // A FileNotFoundException here (for example a missing saveDir) leaves the result
            // false, while other IOExceptions propagate to the caller.
            try {
                // opens an output stream to save into file
                FileOutputStream outputStream = new FileOutputStream(saveFilePath);

                int bytesRead;
                byte[] buffer = new byte[4096];
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.close();
                inputStream.close();

                downloadResult = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            System.out.println("No file to download. Server replied HTTP code: " + responseCode);
        }

        // Disconnecting runs on both the success and the non-200 path, releasing the connection.
        if (httpConn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) httpConn).disconnect();
        } else if (httpConn instanceof HttpURLConnection) {
            ((HttpURLConnection) httpConn).disconnect();
        }

        return downloadResult;
    }


    /**
     * Inserts "_3" before the last extension: "1234.json" becomes "1234_3.json"; with no dot or
     * only a leading dot, "_3" is appended.
     */
    private static String addSuffixBeforeExtension(String fileName) {
        String dest = "";
        int i = fileName.lastIndexOf(".");
        if (i > 0) {
            String prefix = fileName.substring(0, i);
            String ext = fileName.substring(i, fileName.length());
            dest = prefix + "_3" + ext;
        } else {
            dest = fileName + "_3";
        }
        return dest;
    }

    /**
     * These assert statements only run when the JVM has assertions enabled with -ea.
     */
    public static final void main(String[] args) {
        assert addSuffixBeforeExtension("1234.json").equalsIgnoreCase("1234_3.json");
        assert addSuffixBeforeExtension("1234").equalsIgnoreCase("1234_3");
    }

    /**
     * binarySearch needs a sorted array, so the shared table is sorted in place on every call;
     * each character found in it is dropped, so "a:b?.txt" becomes "ab.txt".
     */
    public static String cleanFileName(String fileName) {
        // Sort the illegal characters for binary search.
        Arrays.sort(illegalChars);

        StringBuilder cleanName = new StringBuilder();

        for (int i = 0; i < fileName.length(); i++) {
            int c = (int) fileName.charAt(i);
            if (Arrays.binarySearch(illegalChars, c) < 0) {
                cleanName.append((char) c);
            }
        }
        return cleanName.toString();
    }

    /**
     * Takes the last path element; if parsing fails or there is no file name
     * (Paths.get("/").getFileName() is null, so toString throws), it falls back to splitting
     * manually.
     */
    public static String getShortFileName( String fnputfilepath) {
        try {
            Path path = Paths.get(fnputfilepath);
            return path.getFileName().toString();
        }
        catch ( Throwable ex){
            ex.printStackTrace();
            String osname=System.getProperty("os.name");
            osname=osname.toLowerCase();
            System.out.println("osname : " + osname);
            int indexOfDate =  -123;
            if(osname.startsWith("windows")) {
                indexOfDate = fnputfilepath.lastIndexOf("\\");
            } else {
                indexOfDate = fnputfilepath.lastIndexOf( File.separator );
            }
            // A separator at index 0 or at the end returns the input unchanged, so "/" stays "/".
            if(indexOfDate > 0 && indexOfDate+1  < fnputfilepath.length() ){
                return fnputfilepath.substring(indexOfDate+1, fnputfilepath.length());
            }
            else {
                return fnputfilepath;
            }
        }

    }

    /**
     * Cuts at the last dot unless it is the first character: "a.b.c" gives "a.b", ".env" stays
     * ".env".
     */
    public static String getFileNameNoExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex > 0) {
            return fileName.substring(0, dotIndex);
        }
        return fileName;
    }

    // rethrows any throwable without having to declare checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; callers write
        // "throw sneakyThrow(e)" only so the compiler sees the path end, since nothing is ever
        // returned.
        throw (T) thrown;
    }
}
