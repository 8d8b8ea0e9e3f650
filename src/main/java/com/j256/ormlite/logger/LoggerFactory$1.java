/*
 * Collects static helpers that work largely independently, coupled mainly through the files they
 * read and write. createFieldConfig and getEntityName turn JPA annotations into ORMLite settings.
 * readMessage, wrapData and the verify and field readers build and parse framed commands whose
 * last two bytes are an XOR and a sum checksum. The make…FoFile methods fill text templates with
 * formatted values and write an .fo file to the temp directory, which printPdf can render with
 * FOP. sale posts a JSON request and polls until a result or a 70-second deadline; the other
 * groups write editor figures as XML, keep settings in serialized or properties files, call
 * database procedures, read DBF files and pack or unpack zips.
 */
package com.j256.ormlite.logger;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseFieldConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import net.andreinc.aleph.AlephFormatter;

import org.apache.avalon.framework.logger.ConsoleLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.apps.FOPException;
import org.apache.fop.messaging.MessageHandler;
import org.tigris.gef.base.Editor;
import org.tigris.gef.presentation.Fig;
import org.xml.sax.InputSource;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.ecr.posintegration.posconnect.Err;
import ro.ixsanix.ecr.posintegration.posconnect.ErrType;
import ro.ixsanix.ecr.posintegration.posconnect.SaleRequest;
import ro.ixsanix.ecr.posintegration.posconnect.SaleResponse;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response.ReservationResponseItem;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.ddd.Reservation;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.AsyncComeBackLater;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ItemSource;
import unnamed.StockRow;
import unnamed.ListItem2;
import unnamed.ProcessLauncher;
import unnamed.DisplayKeys;
import unnamed.DateUtils;
import unnamed.ConfigManager;
import unnamed.AppUtils;
import unnamed.RecordSink;
import unnamed.DbfException;
import unnamed.DbfField;
import unnamed.DbfReader;
import unnamed.DialogUtils;
import unnamed.SearchComboBox;
import unnamed.CallBack;
import unnamed.UiStrings;
import unnamed.SqlUtils;
import unnamed.TvaRate;
import unnamed.TvaService;
import unnamed.AppUtils2;
import unnamed.HistoryRow;
import unnamed.StringUtils;
import unnamed.CryptoKeys;
import unnamed.NirService;
import unnamed.CashEntry;
import unnamed.GroupKeyFunction;
import unnamed.DateRange4;
import unnamed.SagaExporter;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.db.DatabaseType;
import unnamed.FiscalException;
import unnamed.LineFig;
import unnamed.FigRectWithText;
import unnamed.CircleFig;
import unnamed.CommentFig;
import unnamed.ActionsImpl;
import unnamed.BoardEditor;
import unnamed.LayoutXmlHandler;
import unnamed.TimeInput;
import unnamed.ItemKey;
import unnamed.AppSettings3;

public class LoggerFactory$1 {

	public static ActionsImpl actionsImpl;

	/**
	 * Read by tip. The value 2 selects the first of a pair of values, and any other value selects
	 * the second.
	 */
	public static int tipP;

	public static String updateURL;
	public static String launchCommand;

	public static int updateType;
	public static int stability;

	/**
	 * Per-instance state that is reachable only through the accessors below; the static methods
	 * here cannot see it.
	 */
	private String command;
	private Object payload;
	private CallBack callBackInterface;

	/**
	 * Builds the config by matching JPA annotations by class name and reading their attributes
	 * reflectively, so the code needs no compile-time reference to javax.persistence types. It
	 * returns null when the field carries none of the annotations that make it persistent. Any
	 * failure while reading an attribute becomes an SQLException built by create, naming the
	 * field.
	 */
	public static DatabaseFieldConfig createFieldConfig(DatabaseType dc, Field field) throws SQLException {
		Annotation columnAnnotation = null;
		Annotation basicAnnotation = null;
		Annotation idAnnotation = null;
		Annotation generatedValuesAnnotation = null;
		Annotation oneToOneAnnotation = null;
		Annotation manyToOneAnnotation = null;
		Annotation joinColumnAnnotation = null;
		Annotation enumeratedAnnotation = null;
		Annotation versionAnnotation = null;
		// Records each recognised annotation in its own slot and ignores every other annotation on
		// the field.
		for (Annotation annotation : field.getAnnotations()) {
			Class<? extends Annotation> annotationClass = annotation.annotationType();
			if (annotationClass.getName().equals("javax.persistence.Column")) {
				columnAnnotation = annotation;
			}
			if (annotationClass.getName().equals("javax.persistence.Basic")) {
				basicAnnotation = annotation;
			}
			if (annotationClass.getName().equals("javax.persistence.Id")) {
				idAnnotation = annotation;
			}
			if (annotationClass.getName().equals("javax.persistence.GeneratedValue")) {
				generatedValuesAnnotation = annotation;
			}
			if (annotationClass.getName().equals("javax.persistence.OneToOne")) {
				oneToOneAnnotation = annotation;
			}
			if (annotationClass.getName().equals("javax.persistence.ManyToOne")) {
				manyToOneAnnotation = annotation;
			}
			if (annotationClass.getName().equals("javax.persistence.JoinColumn")) {
				joinColumnAnnotation = annotation;
			}
			if (annotationClass.getName().equals("javax.persistence.Enumerated")) {
				enumeratedAnnotation = annotation;
			}
			if (annotationClass.getName().equals("javax.persistence.Version")) {
				versionAnnotation = annotation;
			}
		}

		// GeneratedValue and JoinColumn alone do not make a field persistent; they only refine an
		// Id or a relation annotation.
		if (columnAnnotation == null && basicAnnotation == null && idAnnotation == null && oneToOneAnnotation == null && manyToOneAnnotation == null && enumeratedAnnotation == null && versionAnnotation == null) {
			return null;
		}

		DatabaseFieldConfig fieldConfig = new DatabaseFieldConfig();
		String fieldName = field.getName();
		// Upper-cases the Java field name when the database type requires upper-case entity names.
		// A column name taken from @Column or @JoinColumn further down is not upper-cased.
		if (dc.isEntityNamesMustBeUpCase()) {
			fieldName = fieldName.toUpperCase();
		}
		fieldConfig.setFieldName(fieldName);
		if (columnAnnotation != null) {
			try {
				// An empty name attribute is skipped, so the column keeps the default name derived
				// from the field.
				String columnName = (String) columnAnnotation.getClass().getMethod("name").invoke(columnAnnotation);
				if (columnName != null && columnName.length() > 0) {
					fieldConfig.setColumnName(columnName);
				}
				String columnDefinition = (String) columnAnnotation.getClass().getMethod("columnDefinition").invoke(columnAnnotation);
				if (columnDefinition != null && columnDefinition.length() > 0) {
					fieldConfig.setColumnDefinition(columnDefinition);
				}
				// The length attribute is applied without any check, so the annotation's default
				// width is also copied into the config.
				Integer columnDefinition2 = (Integer) columnAnnotation.getClass().getMethod("length").invoke(columnAnnotation);
				fieldConfig.setWidth(columnDefinition2);
				Boolean nullable = (Boolean) columnAnnotation.getClass().getMethod("nullable").invoke(columnAnnotation);
				if (nullable != null) {
					fieldConfig.setCanBeNull(nullable);
				}
				Boolean unique = (Boolean) columnAnnotation.getClass().getMethod("unique").invoke(columnAnnotation);
				if (unique != null) {
					fieldConfig.setUnique(unique);
				}
			} catch (Exception e) {
				throw create("Problem accessing fields from the @Column annotation for field " + field, e);
			}
		}
		// @Basic is read after @Column, so its optional value replaces any nullable setting from
		// @Column when both are present.
		if (basicAnnotation != null) {
			try {
				Boolean optional = (Boolean) basicAnnotation.getClass().getMethod("optional").invoke(basicAnnotation);
				if (optional == null) {
					fieldConfig.setCanBeNull(true);
				} else {
					fieldConfig.setCanBeNull(optional);
				}
			} catch (Exception e) {
				throw create("Problem accessing fields from the @Basic annotation for field " + field, e);
			}
		}
		// An @Id together with @GeneratedValue becomes a generated id; an @Id on its own becomes a
		// plain id.
		if (idAnnotation != null) {
			if (generatedValuesAnnotation == null) {
				fieldConfig.setId(true);
			} else {
				fieldConfig.setGeneratedId(true);
			}
		}

		// Relation annotations split on the field's type. A Collection or ForeignCollection field
		// becomes a foreign collection, and any other type becomes a single foreign object.
		if (oneToOneAnnotation != null || manyToOneAnnotation != null) {
			if (!Collection.class.isAssignableFrom(field.getType()) && !ForeignCollection.class.isAssignableFrom(field.getType())) {
				fieldConfig.setForeign(true);
				// For a single foreign object, @JoinColumn is read after @Column and @Basic, so
				// its name, nullable and unique values override theirs.
				if (joinColumnAnnotation != null) {
					try {
						String columnName = (String) joinColumnAnnotation.getClass().getMethod("name").invoke(joinColumnAnnotation);
						if (columnName != null && columnName.length() > 0) {
							fieldConfig.setColumnName(columnName);
						}
						Boolean nullable = (Boolean) joinColumnAnnotation.getClass().getMethod("nullable").invoke(joinColumnAnnotation);
						if (nullable != null) {
							fieldConfig.setCanBeNull(nullable);
						}
						Boolean unique = (Boolean) joinColumnAnnotation.getClass().getMethod("unique").invoke(joinColumnAnnotation);
						if (unique != null) {
							fieldConfig.setUnique(unique);
						}
					} catch (Exception e) {
						throw create("Problem accessing fields from the @JoinColumn annotation for field " + field, e);
					}
				}
			} else {
				fieldConfig.setForeignCollection(true);
				// For a collection, the join column name is stored as the foreign collection
				// column name. A fetch value whose text is EAGER turns on eager loading.
				if (joinColumnAnnotation != null) {
					try {
						String columnName = (String) joinColumnAnnotation.getClass().getMethod("name").invoke(joinColumnAnnotation);
						if (columnName != null && columnName.length() > 0) {
							fieldConfig.setForeignCollectionColumnName(columnName);
						}
						Object fetch = joinColumnAnnotation.getClass().getMethod("fetch").invoke(joinColumnAnnotation);
						if (fetch != null) {
							if (fetch.toString().equals("EAGER")) {
								fieldConfig.setForeignCollectionEager(true);
							}
						}
					} catch (Exception e) {
						throw create("Problem accessing fields from the @JoinColumn annotation for field " + field, e);
					}
				}
			}
		}
		if (enumeratedAnnotation != null) {
			try {
				Object enumerated = enumeratedAnnotation.getClass().getMethod("value").invoke(enumeratedAnnotation);
				// Enums are stored by name only when the value's text is STRING. Any other value,
				// including null, stores them as integers.
				if (enumerated != null && enumerated.toString().equals("STRING")) {
					fieldConfig.setDataType(DataType.ENUM_STRING);
				} else {
					fieldConfig.setDataType(DataType.ENUM_INTEGER);
				}
			} catch (Exception e) {
				throw create("Problem accessing fields from the @Enumerated annotation for field " + field, e);
			}
		}
		if (versionAnnotation != null) {
			fieldConfig.setVersion(true);
		}

		// Looks up a persister from the field's Java type only when none has been set yet by the
		// steps above.
		if (fieldConfig.getDataPersister() == null) {
			fieldConfig.setDataPersister(DataPersisterManager.lookupForField(field));
		}

		// Getter/setter access is switched on only when both the getter lookup and the setter
		// lookup return a method.
		boolean useGetSet = (DatabaseFieldConfig.findGetMethod(field, false) != null && DatabaseFieldConfig.findSetMethod(field, false) != null);
		fieldConfig.setUseGetSet(useGetSet);
		return fieldConfig;
	}

	public static String getEntityName(Class<?> class1) {
		Annotation entAnnotation = null;
		for (Annotation annotation : class1.getAnnotations()) {
			Class<? extends Annotation> annotationClass = annotation.annotationType();
			if (annotationClass.getName().equals("javax.persistence.Entity")) {
				entAnnotation = annotation;
			}
		}
		if (entAnnotation == null) {
			return null;
		}

		try {
			String entityName = (String) entAnnotation.getClass().getMethod("name").invoke(entAnnotation);
			if (entityName != null && entityName.length() > 0) {
				return entityName;
			}

		} catch (Exception e) {
			throw new IllegalStateException("Could not get entity name from class " + class1, e);
		}
		return null;
	}

	/**
	 * Attaches the cause with initCause so callers can throw the result from methods that declare
	 * only SQLException.
	 */
	public static SQLException create(String message, Throwable cause) {
		SQLException throwable = new SQLException(message);
		throwable.initCause(cause);
		return throwable;
	}

	public CallBack getCallBackInterface() {
		return callBackInterface;
	}

	public void setCallBackInterface(CallBack callBackInterface) {
		this.callBackInterface = callBackInterface;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	/**
	 * Blocks until a frame arrives. It skips bytes until 0x7e, reads a length byte n, then reads n
	 * more bytes and returns 0x7e, n and the payload, n+2 bytes in all. For example, the input 00
	 * 7e 03 41 42 43 first sleeps on the 00 and then returns five bytes. A read of 0 or -1 sleeps
	 * 100 ms and retries, so end of stream never ends the loop.
	 */
	public static byte[] readMessage(InputStream dis) throws IOException {
		while (true) {
			int input = dis.read();
			if (input > 0) {
				if (input == 0x7e) {
					input = dis.read();
					// A zero or end-of-stream length after a marker drops that marker. Scanning
					// then resumes for the next one.
					if (input <= 0) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
					} else {
						byte[] data = new byte[input + 2];
						data[0] = 0x7e;
						data[1] = (byte) input;

						for (int i = 0; i < input; i++) {
							data[i + 2] = (byte) dis.read();
						}
						return data;
					}
				}
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Keeps the low byte of each element. For example, 0x7e stays 0x7e and 200 becomes the signed
	 * byte -56, which is sent as 0xC8.
	 */
	public static byte[] getBytes(short[] cmd) {
		byte[] b = new byte[cmd.length];
		for (int i = 0; i < b.length; ++i) {
			b[i] = (byte) (cmd[i] % 256);
		}
		return b;
	}

	/**
	 * Each command builder sets one command byte at index 0 and leaves framing to wrapData. Only
	 * that first element of the 255-element array is copied.
	 */
	public static short[] enterOnlineMode(int ECR_ID) {
		short[] data = new short[255];
		data[0] = 0x18;
		return wrapData(data, ECR_ID, 1);
	}

	public static short[] getAuthOK(int ECR_ID) {
		short[] data = new short[255];
		data[0] = 0x04;
		return wrapData(data, ECR_ID, 1);
	}

	public static short[] getEraseEventLog(int ECR_ID) {
		short[] data = new short[255];
		data[0] = 0x2D;
		return wrapData(data, ECR_ID, 1);
	}

	public static short[] getAuthFailed(int ECR_ID) {
		short[] data = new short[255];
		data[0] = 0x05;
		return wrapData(data, ECR_ID, 1);
	}

	// Frame: start marker, length, ECR id, command byte, XOR checksum, SUM checksum.
	public static short[] wrapData(short[] data, int ECR_ID, int op_no) {
		short[] dataWrapped = new short[6];

		dataWrapped[0] = 0x7e;
		// The length 4 counts the four elements after the length field: the id, the command and
		// the two checksums.
		dataWrapped[1] = 4;
		dataWrapped[2] = (short) (ECR_ID);
		System.arraycopy(data, 0, dataWrapped, 3, 1);
		// The XOR covers the id and the command, and the SUM is computed afterwards over indexes
		// 2..4, so it includes the XOR byte. Swapping these two lines changes the sum. For
		// example, id 1 and command 0x18 give XOR 0xFF^0x01^0x18 = 0xE6 and SUM 1+0x18+0xE6 =
		// 0xFF, so the frame is 7E 04 01 18 E6 FF.
		dataWrapped[dataWrapped.length - 2] = computeXOR(dataWrapped, 2, dataWrapped.length - 2);
		dataWrapped[dataWrapped.length - 1] = computeSUM(dataWrapped, 2, dataWrapped.length - 1);
		return dataWrapped;
	}

	/**
	 * Starts from 0xFF and XORs the elements from index 2, the value every caller passes as from,
	 * up to but not including to.
	 */
	private static short computeXOR(short[] data, int from, int to) {
		short result = 0x00ff;
		for (int i = 2; i < to; ++i) {
			result = (short) (result ^ data[i]);
		}
		return (short) (result % 256);
	}

	/**
	 * Adds the elements from index 2 up to but not including to. For non-negative sums, % 256
	 * keeps the low byte; for example, 1+0x18+0xE6 = 255.
	 */
	private static short computeSUM(short[] data, int from, int to) {
		short result = 0;
		for (int i = 2; i < to; ++i) {

			result = (short) (result + data[i]);
		}
		return (short) (result % 256);
	}

	/**
	 * Compares the last element with the sum of everything between the length field and the sum
	 * itself, the XOR byte included. The array needs at least three elements.
	 */
	public static boolean verifySUM(short[] data) {
		if (data[data.length - 1] == computeSUM(data, 2, data.length - 1)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Turns signed bytes back into 0..255. For example, the byte 0xE6 is read as -26 and becomes
	 * 230. The checksum and field helpers therefore see the same numbers wrapData produced.
	 */
	public static short[] getShortArray(byte[] data) {
		short[] shortData = new short[data.length];

		for (int i = 0; i < data.length; i++) {
			shortData[i] = (short) data[i];
			if (shortData[i] < 0) {
				shortData[i] += 256;
			}
		}

		return shortData;
	}

	/**
	 * Compares the second-to-last element with the XOR, seeded with 0xFF, of the elements between
	 * the length field and the XOR byte.
	 */
	public static boolean verifyXOR(short[] data) {
		if (data[data.length - 2] == computeXOR(data, 2, data.length - 2)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads two big-endian 16-bit numbers, from indexes 7-8 and 11-12. For example, bytes
	 * 0x01,0x2C give 300. StringUtils.padString pads them with '0' to widths 3 and 5, and the two
	 * parts are joined with an underscore.
	 */
	public static String getCardNumberOnline(short[] data) {

		short firstPart0 = data[7];
		short firstPart1 = data[8];

		short secondPart0 = data[11];
		short secondPart1 = data[12];

		String firstPart = StringUtils.padString(3, ("" + ((firstPart0 << 8) + firstPart1)), '0', true);
		String secondPart = StringUtils.padString(5, ("" + ((secondPart0 << 8) + secondPart1)), '0', true);

		return firstPart + "_" + secondPart;
	}

	/**
	 * Checks the element at index 5 for the value 2.
	 */
	public static boolean isCardOnlineRead(short[] data) {
		if (data[5] == 2) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Checks index 3, the command byte position in wrapData's layout, for the value 9.
	 */
	public static boolean isCardOnlineResponse(short[] data) {
		if (data[3] == 9) {
			return true;
		} else {
			return false;
		}

	}

	public static int getOnlineReader(short[] data) {
		System.out.println("Get Online Reader " + data[4]);
		return data[4];
	}

	/**
	 * Reads the element just before the XOR and SUM checksums at the end of the frame.
	 */
	public static int getOnlineReaderExt(short[] data) {
		short s = data[data.length - 3];
		System.out.println("Get Online Ext : data.legth = " + data.length + " ext : " + s);
		return s;
	}

	/**
	 * Fills a totals-row template. Item-level placeholders become empty, %%produs%% gets
	 * labelFirst, and the money placeholders get two-decimal values. A val of -1 marks an absent
	 * value, so %%val%% is blanked instead of printing -1.00. The replacements are regex
	 * replacements, so labelFirst must not contain $ or a backslash.
	 */
	public static String replaceInTotalLine(double valCump, double totalTva, double totalFactura, double val, double suma, double totalTvaFull, String totalLine, String labelFirst) {
		String replaced = totalLine.replaceAll("%%nr%%", "").replaceAll("%%produs%%", labelFirst).replaceAll("%%um%%", "")
				.replaceAll("%%cant%%", "").replaceAll("%%ppuc%%", "").replaceAll("%%valCump%%", AppUtils.formatTwoDecimalsNoTrunc(valCump))
				.replaceAll("%%tvaPerUm%%", "").replaceAll("%%totalTVA%%", AppUtils.formatTwoDecimalsNoTrunc(totalTva))
				.replaceAll("%%totalFactura%%", AppUtils.formatTwoDecimalsNoTrunc(totalFactura)).replaceAll("%%adaos%%", "").replaceAll("%%suma%%", AppUtils.formatTwoDecimalsNoTrunc(suma))
				.replaceAll("%%ppuvtva%%", "").replaceAll("%%ppu%%", "").replaceAll("%%tvaac%%", "");

		if (val == -1) {
			replaced = replaced.replaceAll("%%val%%", "");
		} else {
			replaced = replaced.replaceAll("%%val%%", AppUtils.formatTwoDecimalsNoTrunc(val));
		}
		replaced = replaced.replaceAll("%%tvatotalUM%%", "").replaceAll("%%totalTVAFull%%", AppUtils.formatTwoDecimalsNoTrunc(totalTvaFull));
		return replaced;

	}

	/**
	 * Builds a document from the three templates named by nirModel, nirLine and nirTotalLine under
	 * DisplayKeys.configDir. It writes one filled line per entry, then the subtotal blocks, then
	 * the grand total, all substituted into %%date%% of the model, and returns the path of
	 * print_what.fo in the temp directory. Every element of entries must be a NirEntryFull,
	 * otherwise the cast throws ClassCastException.
	 */
	public static String makeFoFile(Collection entries, String print_what, ConfigManager cfgMgr, Nir nir, Factura factura, Client client, NirService nirService, String societatea, GroupKeyFunction keyMaker)
			throws IOException {
		String nirModel = DisplayKeys.configDir + File.separator + cfgMgr.getString("nirModel", null);
		String nirLine = DisplayKeys.configDir + File.separator + cfgMgr.getString("nirLine", null);
		String nirTotalLine = DisplayKeys.configDir + File.separator + cfgMgr.getString("nirTotalLine", null);
		String comisia = ConfigManager.getInstance().getString("comisiaReceptie", null);
		String fileContents = FileUtils.readFileToString(nirModel);
		String allEntries = "";
		Hashtable<String, Vector<NirEntryFull>> by_tva = new Hashtable<String, Vector<NirEntryFull>>();
		Hashtable<String, Vector<NirEntryFull>> by_depMag = new Hashtable<String, Vector<NirEntryFull>>();
		Hashtable<String, Vector<NirEntryFull>> by_tvaAndDepMag = new Hashtable<String, Vector<NirEntryFull>>();
		Hashtable<String, Vector<NirEntryFull>> byGroupKey = new Hashtable<String, Vector<NirEntryFull>>();

		Iterator it = entries.iterator();
		while (it.hasNext()) {
			NirEntryFull jobj = (NirEntryFull) it.next();
			// Each entry starts from a fresh copy of the line template, read again from disk.
			String line = FileUtils.readFileToString(nirLine).replaceAll("%%nr%%", jobj.getNrCrtFull());
			String secondLine = "";
			// The optional second line goes in parentheses and the barcode follows after a space.
			// Both end up inside the escaped %%produs%% text.
			if (SagaExporter.isNotEmpty(jobj.getSecondLine())) {
				secondLine = " ( " + jobj.getSecondLine() + " )";
			}
			String barcodePart = "";
			if (SagaExporter.isNotEmpty(jobj.getCodBare())) {
				barcodePart = " " + jobj.getCodBare();
			}

			// Text from the entry is XML-escaped because the result is an XSL-FO document.
			// Quantities get three decimals and money values two.
			line = line.replaceAll("%%produs%%", " " + AppUtils2.escapeXml(jobj.getDenumireProdus() + secondLine + barcodePart))
					.replaceAll("%%um%%", AppUtils2.escapeXml(jobj.getUm()))
					.replaceAll("%%mag%%", AppUtils2.escapeXml(jobj.getMagazie()))
					.replaceAll("%%cant%%", AppUtils.formatThreeDecimalsNoTrunc(jobj.getCant()))
					.replaceAll("%%ppuc%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getPpuc()))
					.replaceAll("%%valCump%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getValoareCumparare()))
					.replaceAll("%%tvaPerUm%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getTvaFurnizorPerUm()))
					.replaceAll("%%totalTVA%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getTvaFurnizorTotal()))
					.replaceAll("%%totalFactura%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getTotalFactura()))
					.replaceAll("%%comisiaReceptie%%", comisia);

			// Invoice-only entries have no retail side. Every placeholder from %%adaos%% through
			// %%totalTVAFull%% is blanked rather than filled with zeros.
			if (jobj.isFacturaOnly()) {
				line = line.replaceAll("%%adaos%%", "")
						.replaceAll("%%suma%%", "")
						.replaceAll("%%ppuvtva%%", "")
						.replaceAll("%%valAmanuntCuTVA%%", "")
						.replaceAll("%%ppu%%", "")
						.replaceAll("%%tvaac%%", "")
						.replaceAll("%%val%%", "")
						.replaceAll("%%tvatotalUM%%", "")
						.replaceAll("%%totalTVAFull%%", "");
			} else {
				line = line.replaceAll("%%adaos%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getAdaosProcent()))
						.replaceAll("%%suma%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getTotalAdaos()))
						.replaceAll("%%ppuvtva%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getPpuvtva()))
						.replaceAll("%%valAmanuntCuTVA%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getValoareaLaPretAmanuntCuTva()))
						.replaceAll("%%ppu%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getPpuv()))
						.replaceAll("%%tvaac%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getTvaAferentAdaosComercial()))
						.replaceAll("%%val%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getValoareaLaPretAmanuntCuTva()))
						.replaceAll("%%tvatotalUM%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getTvaPerUMAmanunt()))
						.replaceAll("%%totalTVAFull%%", AppUtils.formatTwoDecimalsNoTrunc(jobj.getTvaTotalAmanunt()));
			}

			allEntries += line + "\n";

			// Indexes each entry four ways for the subtotal blocks: by VAT id, by magazie, by
			// magazie_VAT id, and by keyMaker's key when keyMaker is given.
			addToHash(by_tva, "" + jobj.getIdTva(), jobj);
			addToHash(by_depMag, jobj.getMagazie(), jobj);
			addToHash(by_tvaAndDepMag, jobj.getMagazie() + "_" + jobj.getIdTva(), jobj);
			if (keyMaker != null) {
				addToHash(byGroupKey, keyMaker.keyOf(jobj), jobj);
			}
		}
		fileContents = fileContents.replaceAll("%%factura%%", AppUtils2.escapeXml(factura.getSerieFactura()));
		String nextLine = FileUtils.readFileToString(nirTotalLine);
		// In the grand-total row, purchase value, VAT and total come from the invoice. Retail
		// value, markup and retail VAT are summed from the entries by NirService. The row is
		// labelled UiStrings.total.
		String totalLine = replaceInTotalLine(factura.getTotal(), (factura.getTotalTva()), factura.getTotalGeneral(), NirService.totalRetailValue(entries),
				NirService.totalMarkup(entries), NirService.totalRetailVat(entries), nextLine, UiStrings.total);
		// The category block appears only when groupByCategory is on. Its map stays empty when
		// keyMaker is null, so only the separator row is added then.
		if (AppSettings3.getInstance().groupByCategory) {
			String series = buildNewLineFromHash(byGroupKey, nextLine, false, false);
			allEntries = allEntries + series + "\n";
			allEntries = allEntries + getEmptyLine(nextLine) + "\n";
		}
		// The blocks come in a fixed order: magazie plus VAT, then magazie, then VAT, each
		// followed by a separator row from getEmptyLine. The flag pairs (true,true), (false,false)
		// and (false,true) select the three labelling modes of buildNewLineFromHash.
		String series = buildNewLineFromHash(by_tvaAndDepMag, nextLine, true, true);
		allEntries = allEntries + series + "\n";
		allEntries = allEntries + getEmptyLine(nextLine) + "\n";
		series = buildNewLineFromHash(by_depMag, nextLine, false, false);
		allEntries = allEntries + series + "\n";
		allEntries = allEntries + getEmptyLine(nextLine) + "\n";
		series = buildNewLineFromHash(by_tva, nextLine, false, true);
		allEntries = allEntries + series + "\n";
		allEntries = allEntries + getEmptyLine(nextLine) + "\n";
		fileContents = fileContents.replaceAll("%%date%%", allEntries + totalLine + "\n");
		int nrNir = nir.getNumarNir();
		// A number of zero or less prints as an empty field.
		String nrNirStr = nrNir > 0 ? String.valueOf(nrNir) : "";
		fileContents = fileContents.replaceAll("%%nr_nir%%", AppUtils2.escapeXml(nrNirStr))
				.replaceAll("%%data%%", Formatters.DATE_FORMAT_RO.format(factura.getDateadd()))
				.replaceAll("%%furnizor%%", AppUtils2.escapeXml(client.toString()))
				.replaceAll("%%auto%%", AppUtils2.escapeXml(factura.getAuto()))
				.replaceAll("%%societate%%", AppUtils2.escapeXml(societatea));


		String  j = AppUtils2.escapeXml(ConfigManager.getInstance().getString("j", null)) ;
		String  cui = AppUtils2.escapeXml(ConfigManager.getInstance().getString("cui", null)) ;
		String  sediu = AppUtils2.escapeXml(ConfigManager.getInstance().getString("sediu", null)) ;
		String  pucnt = AppUtils2.escapeXml(ConfigManager.getInstance().getString("punctlucru", null)) ;

		fileContents = fileContents.replaceAll("%%j%%", j);
		fileContents = fileContents.replaceAll("%%cui%%",cui);
		fileContents = fileContents.replaceAll("%%sediu%%", sediu);
		fileContents = fileContents.replaceAll("%%punctlucru%%", pucnt);
		
		
		// The file name comes only from print_what, so a second call with the same value
		// overwrites the earlier file.
		String file = FileUtils.getTempDir() + File.separator + print_what + ".fo";
		FileWriter fw = new FileWriter(file);
		fw.write(fileContents);
		fw.close();
		return file;
	}

	/**
	 * Applies the same four-way indexing as the loop in makeFoFile, with the key-function map
	 * passed in as touse.
	 */
	private static void addDataToHashes(Hashtable<String, Vector<NirEntryFull>> by_tva, Hashtable<String, Vector<NirEntryFull>> by_depMag, Hashtable<String, Vector<NirEntryFull>> by_tvaAndDepMag,
			GroupKeyFunction keyMaker, Hashtable<String, Vector<NirEntryFull>> touse, NirEntryFull jobj) {
		addToHash(by_tva, "" + jobj.getIdTva(), jobj);
		addToHash(by_depMag, jobj.getMagazie(), jobj);
		addToHash(by_tvaAndDepMag, jobj.getMagazie() + "_" + jobj.getIdTva(), jobj);
		if (keyMaker != null) {
			addToHash(touse, keyMaker.keyOf(jobj), jobj);
		}
	}

	/**
	 * Appends nj to the list for key and creates the list on first use. The put stores the same
	 * Vector again for an existing key. A null key, such as an entry whose magazie is null, throws
	 * NullPointerException because Hashtable rejects null keys.
	 */
	public static void addToHash(Hashtable<String, Vector<NirEntryFull>> by_tva, String key, NirEntryFull nj) {
		Vector<NirEntryFull> list;
		if ((list = by_tva.get(key)) != null) {
			list.add(nj);
		} else {
			list = new Vector<NirEntryFull>();
			list.add(nj);
		}
		by_tva.put(key, list);
	}

	/**
	 * Produces one totals row per key, summing the six money fields of that key's entries. Keys
	 * are sorted as strings, so VAT ids "10" and "9" come out as 10 first, then 9.
	 */
	public static String buildNewLineFromHash(Hashtable<String, Vector<NirEntryFull>> by_, String nextLine, boolean warehouse, boolean tva) {
		String ret = "";
		double valoareCumparare, tvaFurnizorTotal, totalFactura, totalPvaAmanunt, totalAdaos, totalTvaAmanunt;
		TvaRate tvaRate;
		List<String> keysToOrder = new ArrayList<String>(by_.keySet());
		Collections.sort(keysToOrder);
		Iterator<String> keys = keysToOrder.iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			// The sums are reset for each key, so each row holds only its own group.
			valoareCumparare = 0;
			tvaFurnizorTotal = 0;
			totalFactura = 0;
			totalPvaAmanunt = 0;
			totalAdaos = 0;
			totalTvaAmanunt = 0;

			Vector<NirEntryFull> entries = by_.get(key);
			Iterator it2 = entries.iterator();
			while (it2.hasNext()) {
				NirEntryFull nj = (NirEntryFull) it2.next();
				valoareCumparare += nj.getValoareCumparare();
				tvaFurnizorTotal += nj.getTvaFurnizorTotal();
				totalFactura += nj.getTotalFactura();
				totalPvaAmanunt += nj.getValoareaLaPretAmanuntCuTva();
				totalAdaos += nj.getTotalAdaos();
				totalTvaAmanunt += nj.getTvaTotalAmanunt();
			}

			// Warehouse mode expects keys of the form magazie_vatId. A magazie containing '_' puts
			// the wrong part into splt[1], and parsing fails with NumberFormatException. For
			// example, key "Dep 1_3" is labelled "Dep.1-", then the rate's text, then "%".
			if (warehouse) {
				String[] splt = key.split("_");
				String dep = splt[0];
				Integer tvaId = Integer.parseInt(splt[1]);
				tvaRate = TvaService.getInstance().fetchById(tvaId);
				String curLine = replaceInTotalLine(valoareCumparare, (tvaFurnizorTotal), totalFactura, totalPvaAmanunt, totalAdaos, totalTvaAmanunt, nextLine, dep.replaceAll(" ", ".") + "-"
						+ tvaRate.toString() + "%");
				ret = ret + curLine + "\n";
			} else if (tva) {
				// Tva mode parses the whole key as a VAT id and labels the row Tva-, the rate's
				// text and %.
				tvaRate = TvaService.getInstance().fetchById(new Integer(key));
				String curLine = replaceInTotalLine(valoareCumparare, (tvaFurnizorTotal), totalFactura, totalPvaAmanunt, totalAdaos, totalTvaAmanunt, nextLine, "Tva-" + tvaRate.toString() + "%");
				ret = ret + curLine + "\n";
			} else {
				// Plain mode uses the key itself as the label, with spaces turned into dots.
				String curLine = replaceInTotalLine(valoareCumparare, (tvaFurnizorTotal), totalFactura, totalPvaAmanunt, totalAdaos, totalTvaAmanunt, nextLine, key.replaceAll(" ", "."));
				ret = ret + curLine;
			}
		}
		return ret;
	}

	/**
	 * Builds a separator row: money columns show '-', other known placeholders become empty, and
	 * any other placeholder is left as it is.
	 */
	public static String getEmptyLine(String nextLine) {
		return nextLine.replaceAll("%%nr%%", "")
				.replaceAll("%%produs%%", "-")
				.replaceAll("%%um%%", "")
				.replaceAll("%%cant%%", "")
				.replaceAll("%%ppuc%%", "")
				.replaceAll("%%valCump%%", "-")
				.replaceAll("%%tvaPerUm%%", "")
				.replaceAll("%%totalTVA%%", "-")
				.replaceAll("%%totalFactura%%", "-")
				.replaceAll("%%adaos%%", "")
				.replaceAll("%%suma%%", "-")
				.replaceAll("%%ppuvtva%%", "")
				.replaceAll("%%ppu%%", "")
				.replaceAll("%%tvaac%%", "")
				.replaceAll("%%val%%", "-")
				.replaceAll("%%tvatotalUM%%", "")
				.replaceAll("%%totalTVAFull%%", "-");

	}

	/**
	 * Fills regcasa.txt with one linieRegCasa.txt line per CashEntry, numbered from 1, substitutes
	 * the header totals and writes regcasa.fo to the temp directory. Every element must be a
	 * CashEntry.
	 */
	public static String makeRegCasaFoFile(Vector entries, String societate, String dataZi, String casa, double total, double plat, double ieri, double totalGeneral) throws IOException {
		String nirModel = DisplayKeys.configDir + File.separator + "regcasa.txt";
		String filetemp = DisplayKeys.configDir + File.separator + "linieRegCasa.txt";
		String fileContents = FileUtils.readFileToString(nirModel);
		String allEntries = "";
		Iterator it = entries.iterator();
		int nr = 1;
		while (it.hasNext()) {
			CashEntry jobj = (CashEntry) it.next();
			String line = FileUtils.readFileToString(filetemp);
			String explain = AppUtils2.escapeXml(jobj.explanation);
			line = line.replaceAll("%%nr%%", String.valueOf(nr));
			line = line.replaceAll("%%actcasa%%", jobj.document);
			line = line.replaceAll("%%anexa%%", jobj.annex);
			line = line.replaceAll("%%explain%%", explain);
			// Only positive amounts are printed. For example, income 0 and payment 25.5 leave
			// %%incasare%% empty and fill %%plata%%.
			if (jobj.income > 0) {
				line = line.replaceAll("%%incasare%%", AppUtils.formatMoney2(jobj.income));
			} else {
				line = line.replaceAll("%%incasare%%", "");
			}
			if (jobj.payment > 0) {
				line = line.replaceAll("%%plata%%", AppUtils.formatMoney2(jobj.payment));
			} else {
				line = line.replaceAll("%%plata%%", "");
			}
			line = line.replaceAll("%%data%%", jobj.getDateText());
			allEntries += line + "\n";
			nr++;
		}
		fileContents = fileContents
				.replaceAll("%%data%%", dataZi)
				.replaceAll("%%societatea%%", societate)
				.replaceAll("%%casa%%", casa)
				.replaceAll("%%entries%%", allEntries)
				.replaceAll("%%totalincasari%%", AppUtils.formatMoney2(total))
				.replaceAll("%%totalplati%%", AppUtils.formatMoney2(plat))
				.replaceAll("%%soldIeri%%", AppUtils.formatMoney2(ieri))
				.replaceAll("%%total%%", AppUtils.formatMoney2(totalGeneral));

		String file = FileUtils.getTempDir() + File.separator + "regcasa" + ".fo";
		FileWriter fw = new FileWriter(file);
		fw.write(fileContents);
		fw.close();
		return file;
	}


	/**
	 * Checks that start and end fall in the same year and month, and makes sure the contaExportDir
	 * directory exists. That directory defaults to "saga", relative to the working directory. The
	 * returned range's exportPath names a timestamped subfolder that is not created here. Any
	 * problem shows a message and returns null.
	 */
	public static DateRange4 exportDateConta(Component frame, Date c0, Date c1) {
		DateRange4 ret = new DateRange4();
		int an1 = DateUtils.getYear(c1);
		int luna1 = DateUtils.getMonth(c1);
		int luna0 = DateUtils.getMonth(c0);
		int an0 = DateUtils.getYear(c0);

		// Only year and month are compared. Two dates in the same month pass in either order, and
		// a range that crosses a month boundary is refused.
		if (an0 != an1 || luna0 != luna1) {
			DialogUtils.showNimbusMessage(frame, "Exportul se poate face pe maxim o luna calendaristica", UiStrings.nuPotContinua);
			return null;
		} else {
			String zip = ConfigManager.getInstance().getString("contaExportDir", "saga");
			String dir = new File(zip).getAbsolutePath();
			File f = new File(dir);
			// A regular file at the export path blocks the export. A missing directory is created
			// together with its parents.
			if (f.exists() && f.isFile()) {
				DialogUtils.showNimbusMessage(frame, "Fisierul " + dir + " ar trebui sa fie director. Va rugam sa-l stergeti.", UiStrings.nuPotContinua);
				return null;
			} else if (!f.exists()) {
				if (!f.mkdirs()) {
					DialogUtils.showNimbusMessage(frame, "Nu am putut crea directorul " + dir + ". Verificati drepturile de scriere.", UiStrings.nuPotContinua);
					return null;
				}
			}
			dir = dir + File.separator + Formatters.currentDateAndTimeForFileSystem.format(new Date());
			ret.exportPath = dir;
			ret.start = c0;
			ret.end = c1;
			ret.year = an0;
			ret.month = luna0;
			ret.fillAliases();
		}
		return ret;
	}
	
	/**
	 * Asks for the start and the stop in DATE_AND_TIME_FORMAT and offers defaults: the start of
	 * the current month, and the end of the chosen start's month. It then hands both dates to the
	 * three-argument overload for validation.
	 */
	public static DateRange4 exportDateConta(Component bu) {
		Date c0 = DateUtils.startOfCurrentMonth();
		String input = JOptionPane.showInputDialog(bu, "Introduceti data de start", Formatters.DATE_AND_TIME_FORMAT.format(c0));
		if (!Validators.correctDate(input, Formatters.DATE_AND_TIME_FORMAT)) {
			DialogUtils.showNimbusMessage(bu, "Format de data incorect", UiStrings.nuPotContinua);
			return null;
		} else {
			// If parsing fails even after validation, c0 keeps the proposed start of the month.
			try {
				c0 = Formatters.DATE_AND_TIME_FORMAT.parse(input);
			} catch (ParseException e) {
			}
		}
		// default stop date: last day of the start date's month
		Date monthStart = DateUtils.firstDayOfMonth(DateUtils.getMonth(c0) - 1, DateUtils.getYear(c0));
		// Steps to the next month's first day and back one day to reach the last day, then
		// endOfDay sets the end of that day.
		Date c1 = DateUtils.addDaysFixed(DateUtils.nextMonth(monthStart), -1);
		c1 = DateUtils.endOfDay(c1);
		input = JOptionPane.showInputDialog(bu, "Introduceti data de stop", Formatters.DATE_AND_TIME_FORMAT.format(c1));
		if (!Validators.correctDate(input, Formatters.DATE_AND_TIME_FORMAT)) {
			DialogUtils.showNimbusMessage(bu, "Format de data incorect", UiStrings.nuPotContinua);
			return null;
		}
		c1 = DateUtils.endOfDay(c1);
		try {
			c1 = Formatters.DATE_AND_TIME_FORMAT.parse(input);
		} catch (ParseException e) {
		}
		return exportDateConta(bu, c0, c1);
	}
	
	
	/**
	 * Deserialises a single object from the file. Any failure, including a missing file, yields
	 * null, and the stream is closed in the finally block.
	 */
	public static Object readObjectFrom(String filePath) {
		Object retval = null;
		ObjectInput input = null;
		try  {
			input = new ObjectInputStream(new BufferedInputStream(new FileInputStream(filePath)));
			retval = input.readObject();
		} catch (Exception e) {
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (Exception e) {
			}
		}
		return retval;
	}

	/**
	 * Creates missing parent directories first, then serialises data. Failures are only printed,
	 * so callers cannot tell whether the write succeeded.
	 */
	public static void writeObjectTo(Object data, String filePath) {
		try {
			File fi = new File(filePath);
			File parentFile = fi.getParentFile();
			if (parentFile != null && !parentFile.exists()){
				parentFile.mkdirs();
			}
			OutputStream file = new FileOutputStream(filePath);
			OutputStream buffer = new BufferedOutputStream(file);
			ObjectOutput output = new ObjectOutputStream(buffer);
			try {
				output.writeObject(data);
			} finally {
				output.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored List, or a new empty Vector when the file is missing, unreadable or holds
	 * something else. Both this method and setDataFor are synchronized on the class, so a read and
	 * a write made through them do not interleave.
	 */
	public synchronized static List getDataFor(String path) {
		List ret = new Vector();
		Object obj = readObjectFrom(path);
		if (obj instanceof List) {
			ret = (List) obj;
		}
		return ret;
	}

	/**
	 * Stores null as an empty Vector, so a later getDataFor returns an empty list.
	 */
	public synchronized static void setDataFor(Collection data, String path) {
		if (data == null) {
			data = new Vector();
		}
		writeObjectTo(data, path);
	}

	/**
	 * Returns false for null, empty and whitespace-only text.
	 */
	public static boolean correctString(String s) {
		if (s == null || s.trim().equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Blank text is rejected before parsing. Otherwise the result is true exactly when
	 * StringUtils.parseDouble does not throw NumberFormatException.
	 */
	public static boolean correctFloat(String s) {
		if (!correctString(s)) {
			return false;
		}
		try {
			StringUtils.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Cuts s to size, or pads it with filler until it reaches size, on the left when left is true.
	 * For example, size 5, "42", filler '0' and left give "00042". A null s counts as empty, and a
	 * null filler leaves short strings unpadded.
	 */
	public static String getStringMaxSize(int size, String s, Character filler, boolean left) {
		if (s == null) {
			s = "";
		}
		if (s.length() > size) {
			return s.substring(0, size);
		} else if (s.length() < size) {
			String ret = s;
			if (filler != null) {
				for (int i = s.length(); i < size; ++i) {
					if (left) {
						ret = filler + ret;
					} else {
						ret = ret + filler;
					}
				}
			}
			return ret;
		}
		return s;
	}

	/**
	 * Scales the value to a whole count of the smallest unit and rounds it with Math.round. For
	 * example, 0.125 with 2 decimals gives round(12.5) = 13.
	 */
	public static long convertToLong(double in, int afterCommaDecimals) {
		return Math.round(Math.pow(10, afterCommaDecimals) * in);
	}

	/**
	 * Writes each byte as unsigned hex without a leading zero, followed by a space, then
	 * upper-cases the whole text. For example, bytes 0x0A and 0xE6 give "A E6 ", trailing space
	 * included.
	 */
	public static String getHexString(byte[] raw, boolean addSpace) {
		int val = 0;
		StringBuffer res = new StringBuffer();
		for (int i = 0; i < raw.length; i++) {
			val = raw[i];
			if (val < 0) {
				val = val + 256;
			}
			res.append(Integer.toHexString(val));
			res.append(' ');
		}
		return res.toString().toUpperCase();
	}


	/**
	 * Posts a SaleRequest to url/sale with the token as uuid. While the response is an
	 * AsyncComeBackLater, it sleeps for the advised time and polls the given URL, until it gets a
	 * result, an Err, or passes the deadline. An Err becomes a thrown Exception carrying its type
	 * and message. Success prints the SaleResponse and returns it.
	 */
	public static SaleResponse sale(String token, double val,String url) {

		try {
			url = AlephFormatter.str(url + "/sale" + "?uuid=#{uuid}").arg("uuid", token).arg("testscenario", "none").fmt();
			String currency = "RON";
			boolean allowPartial = false;

			int randomNum = ThreadLocalRandom.current().nextInt(1, 11);
			// The request id is the current timestamp text followed by a random number from 1 to
			// 10.
			String requuid = Formatters.DATE_and_TIME_FORMAT_RO_NO_DOTS.format(new Date()) + randomNum;
			SaleRequest saleReq = new SaleRequest(val, 0, currency, requuid, allowPartial);
			// The 70-second deadline starts before the first POST, so time spent on that call
			// counts against it.
			long deadline = 70000 + System.currentTimeMillis();
			Object resp =

			postJsonCommand(url, saleReq, "POST", SaleResponse.class);

			if (resp instanceof Err) {
				Err err = (Err) resp;
				System.out.println("SALE OPERATION ERROR : " + err + " for terminal Id \"" + token + "\"");
				throw new Exception(err.getErrorType() + ": " + err.getErrorMessage());
			} else {
				// An interrupted sleep is swallowed and polling goes on. Once the deadline passes,
				// readAsyncOrResult returns a timeout Err, which ends the loop.
				while (resp instanceof AsyncComeBackLater) {
					AsyncComeBackLater async = (AsyncComeBackLater) resp;
					try {
						Thread.sleep(async.getComeBackMillis().intValue());
					} catch (InterruptedException e) {
					}
					resp = readAsyncOrResult(SaleResponse.class, async.getUrl(), deadline);
				}
				if (resp instanceof Err) {
					Err err = (Err) resp;
					System.out.println("SALE OPERATION ERROR : " + err + " for terminal Id \"" + token + "\"");
					throw new Exception(err.getErrorType() + ": " + err.getErrorMessage());
				}
			}

			SaleResponse result = (SaleResponse) resp;
			System.out.println("SALE OPERATION SUCCESS : " + result);
			return result;
		} catch (Throwable e) {
			// The Exception built from an Err passes through here too and reaches the caller
			// unchanged, without being declared.
			throw sneakyThrow(e);
		}

	}

	/**
	 * Sends obj as JSON, with dates as yyyy-MM-dd'T'HH:mm:ss, using the given method and without
	 * following redirects. Any failure is wrapped in FiscalException and rethrown undeclared.
	 */
	private static Object postJsonCommand(String url, Object obj, String method, Class clasa) {
		try {
			Object ret = null;
			try {
				URL object = new URL(url);

				HttpURLConnection con = (HttpURLConnection) object.openConnection();
				con.setDoOutput(true);
				con.setInstanceFollowRedirects(false);

				con.setRequestMethod(method);
				con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				con.setRequestProperty("Accept", "*/*");

				String jsonInputString = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().toJson(obj);
				System.out.println("Sending : " + jsonInputString);
				OutputStream outputStream = con.getOutputStream();
				try (OutputStream os = outputStream) {
					byte[] input = jsonInputString.getBytes("utf-8");
					os.write(input, 0, input.length);
				}
				outputStream.flush();
				outputStream.close();

				// A status below 400, including a 3xx redirect, is parsed as clasa. From 400 up,
				// the body is read as an Err, which is null when the error body is blank.
				int status = con.getResponseCode();
				if (status < 400) {
					ret = HistoryRow.parseResponse(clasa, con);
				} else {
					ret = processError(con);
				}
			} catch (Exception e) {
				throw new FiscalException(e);
			}
			return ret;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Reads the error stream as text and parses it as Err JSON only when it is non-blank, so an
	 * empty body yields null. A parse failure propagates, and readAsyncOrResult catches
	 * JsonSyntaxException from it. The connection is disconnected once the body has been read and
	 * parsed.
	 */
	private static Object processError(HttpURLConnection con) throws IOException {
		Object ret = null;
		String error = HistoryRow.readStream(con.getErrorStream());
		System.out.println("Received JSON ERROR: " + error);
		Err errResponse = null;
		if (Validators.correctString(error)) {
			errResponse = StringUtils.fromJson(error, Err.class);
		}
		con.disconnect();
		ret = errResponse;
		return ret;
	}

	/**
	 * Checks the deadline before every poll, so an expired wait returns a COMMAND_TIMEOUT_ERROR
	 * Err without contacting the server. Otherwise it GETs the callback URL and splits on status
	 * like postJsonCommand.
	 */
	private static Object readAsyncOrResult(Class clasa, String callbackUrl, long deadline) throws IOException {
		Object resp;
		if (System.currentTimeMillis() > deadline) {
			Err timeout = new Err();
			timeout.setErrorType(ErrType.COMMAND_TIMEOUT_ERROR);
			return timeout;
		}
		URL callbackUrlObj = new URL(callbackUrl);
		HttpURLConnection callbackCon = (HttpURLConnection) callbackUrlObj.openConnection();
		int responseCode = callbackCon.getResponseCode();
		if (responseCode < 400) {
			resp = HistoryRow.parseResponse(clasa, callbackCon);
		} else {
			try {
				resp = processError(callbackCon);
			} catch (JsonSyntaxException e) {
				// An error body that is not valid JSON is replaced by a fixed
				// RESPONSE_CONTENT_NOT_VALID_ERROR Err, so the caller still receives an Err and
				// stops polling.
				Err fail = new Err();
				fail.setErrorType(ErrType.RESPONSE_CONTENT_NOT_VALID_ERROR);
				fail.setErrorMessage("Anulati tranzactia pe POS si retrimiteti !");
				resp = fail;
			}
		}
		return resp;
	}

	/**
	 * Parses the layout XML with a LayoutXmlHandler bound to the editor and returns the figures it
	 * collected. Any parse failure returns null.
	 */
	public static Vector getFigures(String file, BoardEditor be) {
		LayoutXmlHandler handler = new LayoutXmlHandler(be);
		try {
			AppUtils.parseXml(handler, file);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		return handler.figures;
	}

	
	/**
	 * Writes the editor's figures as a graph document and produces the same markup as getXml.
	 * Rectangles and circles become table elements of type patrat or circle. Lines carry their two
	 * end points, and comments carry text, geometry, font size and colours. Other figure kinds are
	 * skipped. Any failure prints the error and returns false.
	 */
	public static boolean saveFigures(String filePath, Editor activeEditor) {
		try {
			StringBuffer sb = new StringBuffer() ;
			sb.append("<graph>\n");
			// Iterates over a copy of the layer contents, not over the live list.
			Vector the = new Vector(activeEditor.getLayerManager().getContents());
			Iterator iterator = the.iterator();
			while(iterator.hasNext()){
				Fig next = (Fig) iterator.next();
				if(next instanceof FigRectWithText){
					FigRectWithText fig = (FigRectWithText)next;
					addTable(sb, "patrat", fig.getName(), fig.getLocCount(),  fig.getX(),
							fig.getY(), fig.getWidth(), fig.getHeight(), fig.isVirtual(), fig.getFullDetails());
				} else if(next instanceof CircleFig){
					CircleFig fig = (CircleFig)next;
					addTable(sb, "circle", fig.getName(), fig.getNrLocsValue(), fig.getX(), 
							fig.getY(), fig.getWidth(), fig.getHeight(), fig.isVirtual(), fig.getFullDetails());
				} else if (next instanceof LineFig){
					LineFig lf = (LineFig) next;
					final int starX = lf.getX1();
					final int starY = lf.getY1();
	
					final int endX = lf.getX2();
					final int endY = lf.getY2();
					
					sb.append("<");
					sb.append("line");
					addAttribute(sb, "x", String.valueOf(starX));
					addAttribute(sb, "y", String.valueOf(starY));
					addAttribute(sb, "x2", String.valueOf(endX));
					addAttribute(sb, "y2", String.valueOf(endY));
					sb.append("/>\n");
				} else if (next instanceof CommentFig){
					final CommentFig comment = (CommentFig) next;
					final String text = comment.getText();
					final int x = comment.getX();
					final int y = comment.getY();
					final int width = comment.getWidth();
					final int height = comment.getHeight();
					final int fontSize = comment.getFontSize();
					final Color foreground = comment.getTextColor();
					final Color background = comment.getFillColor();
					sb.append("<");
					sb.append("comment");
					addAttribute(sb, "text", text);
					addAttribute(sb, "x", String.valueOf(x));
					addAttribute(sb, "y", String.valueOf(y));
					addAttribute(sb, "width", String.valueOf(width));
					addAttribute(sb, "height", String.valueOf(height));
					addAttribute(sb, "fontsize", String.valueOf(fontSize));
					// Colours are stored as the signed int from getRGB, alpha included; for
					// example, opaque white is -1. A null colour throws, which makes the method
					// return false.
					addAttribute(sb, "foreground", "" + foreground.getRGB());
					addAttribute(sb, "background", "" + background.getRGB());
					sb.append("/>\n");					
				}
			}
			
			sb.append("</graph>");
			FileUtils.writeTextToFile(filePath ,sb.toString()) ;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	

	/**
	 * Builds the same graph text as saveFigures through addTable, addLine and addComment, and
	 * returns it instead of writing a file.
	 */
	private static String getXml(Editor activeEditor) {
		StringBuffer sb = new StringBuffer();
		sb.append("<graph>\n");
		Vector the = new Vector(activeEditor.getLayerManager().getContents());
		Iterator iterator = the.iterator();
		while (iterator.hasNext()) {
			Fig next = (Fig) iterator.next();
			if (next instanceof FigRectWithText) {
				FigRectWithText fig = (FigRectWithText) next;
				addTable(sb, "patrat", fig.getName(), fig.getLocCount(), fig.getX(), fig.getY(), fig.getWidth(),
						fig.getHeight(), fig.isVirtual(), fig.getFullDetails());
			} else if (next instanceof CircleFig) {
				CircleFig fig = (CircleFig) next;
				addTable(sb, "circle", fig.getName(), fig.getNrLocsValue(), fig.getX(), fig.getY(), fig.getWidth(),
						fig.getHeight(), fig.isVirtual(), fig.getFullDetails());
			} else if (next instanceof LineFig) {
				LineFig lf = (LineFig) next;
				final int starX = lf.getX1();
				final int starY = lf.getY1();

				final int endX = lf.getX2();
				final int endY = lf.getY2();

				addLine(sb, starX, starY, endX, endY);
			} else if (next instanceof CommentFig) {
				final CommentFig comment = (CommentFig) next;
				final String text = comment.getText();
				final int x = comment.getX();
				final int y = comment.getY();
				final int width = comment.getWidth();
				final int height = comment.getHeight();
				final int fontSize = comment.getFontSize();
				final Color foreground = comment.getTextColor();
				final Color background = comment.getFillColor();
				
				addComment(sb, text, x, y, width, height, fontSize, foreground,  background);			
			}
		}

		sb.append("</graph>");
		return sb.toString();
	}
	
	/**
	 * Appends a space, the name, = and the quoted, escaped value. A null value is appended as the
	 * text null.
	 */
	private static void addAttribute(StringBuffer sb, String att, String value) {
		sb.append(" ");
		sb.append(att);
		sb.append("=");
		sb.append("\"");
		sb.append(escapeAttributeValue(value));
		sb.append("\"");
	}

	private static String escapeAttributeValue(String value) {
		if (value == null) {
			return null;
		}
		// & is replaced first, so the entities added by the later replacements are not escaped a
		// second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Writes the attributes in a fixed order, from type through height. A null fullDetails is
	 * written as the text null.
	 */
	private static void addTable(StringBuffer sb, String type, String name, int locuri, int x, int y, int width, int height, boolean virtuala, String fullDetails) {
		sb.append("<");
		sb.append("table");
		addAttribute(sb, "type", type);
		addAttribute(sb, "name", name);
		addAttribute(sb, "locuri", String.valueOf(locuri));
		addAttribute(sb, "virtuala", String.valueOf(virtuala));
		addAttribute(sb, "fullDetails", String.valueOf(fullDetails));
		addAttribute(sb, "x", String.valueOf(x));
		addAttribute(sb, "y", String.valueOf(y));
		addAttribute(sb, "width", String.valueOf(width));
		addAttribute(sb, "height", String.valueOf(height));		
		sb.append("/>\n");
	}
	
	private static void addComment(StringBuffer sb, String text, int x, int y, int width, int height, int fontSize, Color foreground, Color  background) {
		sb.append("<");
		sb.append("comment");
		addAttribute(sb, "text", text);
		addAttribute(sb, "x", String.valueOf(x));
		addAttribute(sb, "y", String.valueOf(y));
		addAttribute(sb, "width", String.valueOf(width));
		addAttribute(sb, "height", String.valueOf(height));
		addAttribute(sb, "fontsize", String.valueOf(fontSize));
		addAttribute(sb, "foreground", "" + foreground.getRGB());
		addAttribute(sb, "background", "" + background.getRGB());
		sb.append("/>\n");
	}
	
	private static void addLine(StringBuffer sb, int x, int y, int x2, int y2) {
		sb.append("<");
		sb.append("line");
		addAttribute(sb, "x", String.valueOf(x));
		addAttribute(sb, "y", String.valueOf(y));
		addAttribute(sb, "x2", String.valueOf(x2));
		addAttribute(sb, "y2", String.valueOf(y2));
		sb.append("/>\n");
	}

	/**
	 * Reads timeconfig.bin from the working directory and returns null unless the file holds a
	 * Hashtable.
	 */
	private static synchronized Hashtable loadConfigurationData() {
		Hashtable data = null;
		Object obj = loadParametersFromFile("timeconfig.bin");
		if (obj instanceof Hashtable) {
			data = (Hashtable) obj;
		}
		return data;
	}

	// keys: 0/1 = backup hours/minutes, 2/3 = verify hours/minutes
	public static synchronized void saveConfigurationData(TimeInput timeVerify, TimeInput timeBackuo) {
		// Replaces the whole file with these four values. The int keys are boxed to Integer, so
		// getParameter(0) and the others find them.
		Hashtable data = new Hashtable();
		data.put(2, timeVerify.getHours());
		data.put(3, timeVerify.getMinutes());
		data.put(0, timeBackuo.getHours());
		data.put(1, timeBackuo.getMinutes());
		saveParametersToFile("timeconfig.bin", data);
	}

	/**
	 * Reads the file again on every call. It returns null when the file, the table or the
	 * parameter is missing.
	 */
	public static Object getParameter(Object parameter) {
		Hashtable hashtable = loadConfigurationData();
		if (hashtable != null && parameter != null) {
			return hashtable.get(parameter);
		}
		return null;
	}

	/**
	 * When nothing is stored, the defaults are 1 hour and 0 minutes for both backup and verify. A
	 * stored value that is not an Integer throws ClassCastException.
	 */
	public static int getHoursBackupPanel() {
		Object obj = getParameter(0);
		if (obj == null) {
			return 1;
		} else {
			return (Integer) obj;
		}
	}

	public static int getMinutesBackupPanel() {
		Object obj = getParameter(1);
		if (obj == null) {
			return 0;
		} else {
			return (Integer) obj;
		}
	}

	public static int getHoursVerifyPanel() {
		Object obj = getParameter(2);
		if (obj == null) {
			return 1;
		} else {
			return (Integer) obj;
		}
	}

	public static int getMinutesVerifyPanel() {
		Object obj = getParameter(3);
		if (obj == null) {
			return 0;
		} else {
			return (Integer) obj;
		}
	}

	/**
	 * Returns true only if a TCP connection to ip:port opens within 10 seconds. Null or empty
	 * arguments return false at once. A non-numeric or out-of-range port throws inside the try and
	 * also returns false.
	 */
	public static boolean isReachable(String ip, String port) {
		System.out.println("host = " + ip + ", port = " + port);
		boolean continuee = isAddressAndPortValid(ip, port);
		if (!continuee) {
			return false;
		}
		try {
			int portt = Integer.parseInt(port);
			Socket socket = new Socket();
			InetSocketAddress socketadress = new InetSocketAddress(ip, portt);
			socket.connect(socketadress, 10000);
			try {
				closeSocket(socket);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private static void closeSocket(Socket socket) {
		try {
			socket.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static boolean isAddressAndPortValid(String ip, String port) {
		return (ip != null && port != null && ip.length() > 0 && port.length() > 0);
	}
	
	/**
	 * An IOException, such as a corrupt file, deletes the file so the next save starts fresh.
	 * Other failures, such as an unknown class, leave the file in place. Any failure returns null.
	 */
	public static synchronized Object loadParametersFromFile(String fileName) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object ret = null;
		try {
			fis = new FileInputStream(fileName);
			ois = new ObjectInputStream(fis);
			ret = ois.readObject();
		} catch (IOException e) {
			System.out.println("failed to read from file: " + fileName);
			deleteFile(new File(fileName));
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Replaces the file's contents with the serialised data. Errors are only printed.
	 */
	public static synchronized void saveParametersToFile(String fileName, Object data) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(fileName);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(data);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Ignores the result of delete and prints the path whether or not the deletion worked.
	 */
	private static void deleteFile(File f){
		try{
			if(f.exists()){
					f.delete();
					System.out.println("deleting file: " + f.getAbsolutePath());
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	private static void deleteFile(String fname){
		try{
			deleteFile(new File(fname));
		} catch(Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Renders an XSL-FO file to PDF with the FOP Driver. The console logger is installed both
	 * globally and on the driver. IllegalArgumentException and FOPException are logged. Any other
	 * failure, I/O included, is rethrown undeclared through sneakyThrow.
	 */
	public static void printPdf(String xmlFile, String fileName) {
		try {
			try {
				OutputStream out = new FileOutputStream(fileName);
				InputSource inputSource = new InputSource(xmlFile);
				Driver driver = new Driver(inputSource, out);
				// PDF renderer
				driver.setRenderer(1);

				ConsoleLogger mh;
				// info level
				mh = new ConsoleLogger(1);
				MessageHandler.setScreenLogger(mh);
				driver.setLogger(mh);
				driver.run();
				out.close();
			} catch (IllegalArgumentException iae) {
				ro.prinezo.utils.noarch.Logger.logException("PrintUtils", iae);
			} catch (FOPException e) {
				ro.prinezo.utils.noarch.Logger.logException("PrintUtils", e);
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Runs the converter command configured for this OS headless, passing the file and a macro URL
	 * that calls Standard.topdf.ConvertWordToPDF on it. It returns false when no command is
	 * configured, and otherwise the result of AppUtils.execArgsChecked.
	 */
	public static boolean convertToPdfByOOMacro(String absolutePath, Object awtControl) {

		String command = getPdfConverterCommand();
		if (Validators.correctString(command)) {
			// quoteReplacement keeps backslashes and dollar signs in the path literal in
			// replaceAll, where they would otherwise act as escapes or group references.
			command = command.replaceAll("%file%", Matcher.quoteReplacement(absolutePath));
			ro.prinezo.utils.noarch.Logger.logInfo(awtControl, "Print command manual: " + command);
			System.out.println("Print command manual: " + command);
			String macro = "macro://%file_no_extension%/Standard.topdf.ConvertWordToPDF(%source_file%)"
					.replaceAll("%file_no_extension%", Matcher.quoteReplacement(FileUtils.getFileNameNoExtension(FileUtils.getShortFileName(absolutePath))))
					.replaceAll("%source_file%", Matcher.quoteReplacement(absolutePath));
			String[] cmds = new String[] { command, "-headless", absolutePath, macro };
			// Renders the four arguments quoted for the log and passes that text to
			// execArgsChecked together with the argument array.
			String commandTxt = String.format("\"%s\" \"%s\" \"%s\" \"%s\"", cmds[0], cmds[1], cmds[2], cmds[3]);
			ro.prinezo.utils.noarch.Logger.logInfo(awtControl, "Print command manual: " + commandTxt);
			System.out.println("Print command manual: " + commandTxt);
			return AppUtils.execArgsChecked(cmds, FileUtils.getCurrentDirAsFile(), commandTxt);
		}
		return false;
	}

	/**
	 * Reads the local property print.pdfconvertercommand followed by the upper-case OS name, and
	 * trims it. Returns null when the property is not set.
	 */
	private static String getPdfConverterCommand() {
		String key = "print.pdfconvertercommand." + AppUtils.getOsNameUpper() ;
		String command = ConfigManager.getInstance().getLocalProperty(key);
		if (command != null) {
			command = command.trim();
		}
		return command;
	}

	/**
	 * Copies a remote reservation item into a Reservation. Comma-separated table names and ids
	 * become sets, so duplicates collapse. An is_group of 1 marks a group, and a non-numeric
	 * is_group throws NumberFormatException. The three commentaries are joined as labelled lines,
	 * and only the non-blank ones are included.
	 */
	public static Reservation reservationToDDD(ReservationResponseItem item) {
		Reservation reservation = new Reservation();
		reservation.setRemoteReservationId(item.getId_reserv());
		reservation.setRemoteTableNames(new HashSet<String>(StringUtils.splitToList(item.getTable_names(), ',')));
		reservation.setRemoteZoneName(item.getName_zone());
		reservation.setRemoteTableIds(new HashSet<String>(StringUtils.splitToList(item.getTables(), ',')));
		boolean isg = Integer.parseInt(item.getIs_group()) == 1;
		reservation.setGroupReservation(isg);
		reservation.setPerson(item.getUser_name());
		reservation.setFoodRestrictions(item.getFood_restriction());
		reservation.setFoodPreference(item.getFood_preference());
		reservation.setCompany(item.getCompany());
		reservation.setCountry(item.getCountry());
		reservation.setPhone(item.getUser_phone());
		reservation.setOrigin(item.getOrigin());
		reservation.setEmail(item.getEmail());
		String comm = "";
		if (Validators.correctString(item.getCommentary_client())) {
			comm += "Client: " + item.getCommentary_client() + "\n";
		}
		if (Validators.correctString(item.getCommentary_restaurant())) {
			comm += "Restaurant: " + item.getCommentary_restaurant() + "\n";
		}
		if (Validators.correctString(item.getCommentary())) {
			comm += "_: " + item.getCommentary() + "\n";
		}
		reservation.setComments(comm);
		// Date plus time are parsed with DATE_AND_TIME_FORMAT. When parsing fails, the check-in
		// time stays at the current moment.
		Date checingAt = new Date();
		try {
			checingAt = Formatters.DATE_AND_TIME_FORMAT.parse(item.getDate() + " " + item.getTime());
		} catch (ParseException e) {
		}

		reservation.setCheckinAt(checingAt);
		String w = item.getMyfor();
		// The party size is set only when myfor is a valid integer; otherwise the Reservation
		// keeps its own default.
		if (Validators.correctInteger(w)) {
			reservation.setHowManyPeople(Integer.parseInt(w));
		}
		return reservation;
	}

	
	
	/**
	 * A null first argument gives -1 and a null second argument gives 1. Otherwise the names are
	 * compared case-sensitively. Non-null arguments must be Product.
	 */
	public static int compareProductsByName(Object obj, Object obj2) {
		if (obj == null) {
			return -1;
		}
		if (obj2 == null) {
			return 1;
		}
		Product prod1 = (Product) obj;
		Product prod2 = (Product) obj2;
		return prod1.getName().compareTo(prod2.getName());
	}

	/**
	 * Same null handling as compareProductsByName. ItemKey values are ordered by their id field's
	 * compareTo.
	 */
	public static int compareTables(Object obj, Object obj2) {
		if (obj == null) {
			return -1;
		}
		if (obj2 == null) {
			return 1;
		}
		ItemKey item1 = (ItemKey) obj;
		ItemKey item2 = (ItemKey) obj2;
		return item1.id.compareTo(item2.id);
	}


	/**
	 * Same null handling. ListItem2 values are ordered by comparing their title strings.
	 */
	public static int compareLocations(Object obj, Object obj2) {
		if (obj == null) {
			return -1;
		}
		if (obj2 == null) {
			return 1;
		}
		ListItem2 item1 = (ListItem2) obj;
		ListItem2 item2 = (ListItem2) obj2;
		return item1.title.compareTo(item2.title);
	}

	/**
	 * Returns modeTwo when tipP is 2, and b otherwise. makeRaportGestiuneFoFile passes the primary
	 * value first and the Alt value second.
	 */
	public static double tip(double modeTwo, double b) {
		if (tipP == 2) {
			return modeTwo;
		}
		return b;
	}

	/**
	 * Reads the balantaFile and balantaLine templates from the relative conf directory, not from
	 * DisplayKeys.configDir. It fills one line per StockRow and writes balanta.fo to the temp
	 * directory. Quantities get three decimals, and each value is picked through tip.
	 */
	public static String makeRaportGestiuneFoFile(Vector entries, Hashtable infoData, String depozit, ConfigManager cfgMgr,
			double totalInitial, double totalIn, double totalOut, double totalFinal)
			throws IOException {
		// infoData must hold Strings under UiStrings.start, UiStrings.stop and tip_document; other
		// types throw ClassCastException.
		String start = (String) infoData.get(UiStrings.start);
		String stop = (String) infoData.get(UiStrings.stop);
		String tip = (String) infoData.get("tip_document");
		String period = start + " - " + stop + "\n" + tip;
		String nirModel = "conf" + File.separator + cfgMgr.getString("balantaFile", null);
		String nirLine = "conf" + File.separator + cfgMgr.getString("balantaLine", null);
		
		cfgMgr.getIntQuiet("balantaLiniiPerPage");
		String fileContents = FileUtils.readFileToString(nirModel);
		String allEntries = "";
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			StockRow jobj = (StockRow) it.next();
			String line = FileUtils.readFileToString(nirLine);
			// The article text is the code followed by the row's reference suffix, escaped for
			// XML.
			final String code = jobj.code + jobj.getReferenceSuffix();
			line = line.replaceAll("%%Articol%%", AppUtils2.escapeXml(code))
			.replaceAll("%%UM%%",jobj.name )
			.replaceAll("%%CantitateInitiala%%", AppUtils.formatThreeDecimals(jobj.initialQty))
			.replaceAll("%%ValoareInitiala%%", AppUtils.formatMoney2(tip(jobj.initialValue, jobj.initialValueAlt)))
			.replaceAll("%%CantitateIntrata%%", AppUtils.formatThreeDecimals(jobj.incomingQty))
			.replaceAll("%%ValoareIntrata%%", AppUtils.formatMoney2(tip(jobj.incomingValue, jobj.incomingValueAlt)))
			.replaceAll("%%CantitateIesita%%", AppUtils.formatThreeDecimals(jobj.outgoingQty))
			.replaceAll("%%ValoareIesita%%", AppUtils.formatMoney2(tip(jobj.outgoingValue, jobj.outgoingValueAlt)))
			.replaceAll("%%CantitateFinala%%", AppUtils.formatThreeDecimals(jobj.finalQty))
			.replaceAll("%%ValoareFinala%%", AppUtils.formatMoney2(tip(jobj.finalValue, jobj.finalValueAlt)))
			;
			allEntries += line + "\n";
		}

		fileContents = fileContents.replaceAll("%%societatea%%", AppUtils2.escapeXml(cfgMgr.getString("societate", null)))
		.replaceAll("%%adresa%%", AppUtils2.escapeXml(cfgMgr.getString("address", null)))
		.replaceAll("%%cui%%", AppUtils2.escapeXml(cfgMgr.getString("cui", null)))
		.replaceAll("%%magazia%%", AppUtils2.escapeXml(depozit))
		.replaceAll("%%perioada%%", AppUtils2.escapeXml(period))
		.replaceAll("%%entries%%", allEntries)
		.replaceAll("%%initiala%%", AppUtils.formatMoney2(totalInitial))
		.replaceAll("%%intrata%%", AppUtils.formatMoney2(totalIn))
		.replaceAll("%%iesita%%", AppUtils.formatMoney2(totalOut))
		.replaceAll("%%finala%%", AppUtils.formatMoney2(totalFinal))
		;

		String file = FileUtils.getTempDir() + File.separator + "balanta" + ".fo";
		FileWriter fw = new FileWriter(file);
		fw.write(fileContents);
		fw.close();
		return file;
	}

	
	/**
	 * Fills conf/bonConsum.txt with numbered lines from conf/linieBonConsum.txt and writes
	 * bonConsum.fo to the temp directory. toWhat picks the price columns: 1 gives price and value,
	 * 2 gives alt price and alt value, and 3 gives both as alt|primary. Any other toWhat leaves
	 * the price, value and total fields blank.
	 */
	public static String makeBonFoFile(Vector<ItemSource> ordered, String getNumeComplet, String ugest, String societatea, String startNow,
			String bonNr, int toWhat, String details, String motiv) throws IOException {
		String absolutePath1 = new StringBuilder("conf").append(File.separator).append("bonConsum.txt").toString();
		String absolutePath2 = new StringBuilder("conf").append(File.separator).append("linieBonConsum.txt").toString();
		String fileContents = FileUtils.readFileToString(absolutePath1);
		String allEntries = "";
		Iterator<ItemSource> it = ordered.iterator();
		int nr = 1;
		double total = 0, totalVal = 0;
		while (it.hasNext()) {
			ItemSource jobj = it.next();
			String line = FileUtils.readFileToString(absolutePath2);
			final String denumire = AppUtils2.escapeXml(jobj.getName());
			line = line.replaceAll("%%Nr%%",String.valueOf(nr))
			.replaceAll("%%Denumirea%%", denumire )
			.replaceAll("%%UM%%",AppUtils2.escapeXml(jobj.getUm()) )
			.replaceAll("%%Cantitate%%", AppUtils.formatThreeDecimals(jobj.getQuantity()))
			;
			
			String pret = "";
			String valoare = "";
			switch(toWhat){
			case 1:
				pret = AppUtils.formatMoney2(jobj.getPrice());
				valoare = AppUtils.formatMoney2(jobj.getValue());
				break;
			case 2:
				pret = AppUtils.formatMoney2(jobj.getAltPrice());
				valoare = AppUtils.formatMoney2(jobj.getAltValue());								
				break;
			case 3:
				pret = AppUtils.formatMoney2(jobj.getAltPrice()) + "|" + AppUtils.formatMoney2(jobj.getPrice());
				valoare = AppUtils.formatMoney2(jobj.getAltValue()) + "|" + AppUtils.formatMoney2(jobj.getValue());
				break;
			}
			line = line.replaceAll("%%Pret%%",pret)
			.replaceAll("%%Valoare%%",valoare);
			allEntries += line + "\n";
			// Both totals build up whatever toWhat is, and the footer picks them by the same rule.
			// For example, values 10 and 12 with alt values 8 and 9 under mode 3 show the alt
			// total 17, a bar, then the primary total 22.
			total += jobj.getAltValue();
			totalVal += jobj.getValue();
			nr++;
		}
		fileContents = fileContents.replaceAll("%%data%%",AppUtils2.escapeXml( startNow ))
		.replaceAll("%%predator%%", AppUtils2.escapeXml(ugest))
		.replaceAll("%%primitor%%", AppUtils2.escapeXml(getNumeComplet))
		.replaceAll("%%societatea%%", AppUtils2.escapeXml(societatea))
		.replaceAll("%%motiv%%", AppUtils2.escapeXml(motiv))
		.replaceAll("%%entries%%", allEntries)
		.replaceAll("%%nrBon%%", bonNr)
		.replaceAll("%%detalii%%", details)
		;
		
		String val = "";
		switch(toWhat){
		case 1:
			val = AppUtils.formatMoney2(totalVal);
			break;
		case 2:
			val = AppUtils.formatMoney2(total);
			break;
		case 3:
			val = AppUtils.formatMoney2(total) + "|" + AppUtils.formatMoney2(totalVal) ;
			break;
		}

		fileContents = fileContents.replaceAll("%%valoare%%", val);
	
		String file = FileUtils.getTempDir() + File.separator + "bonConsum" + ".fo";
		FileWriter fw = new FileWriter(file);
		fw.write(fileContents);
		fw.close();
		return file;
	}


	/**
	 * The mime argument is the path of a properties file. Returns an empty string on any failure
	 * or when the key is missing.
	 */
	public static String getKey(String key, String mime) {
		String retval = "";
		try {
			retval = loadConfiguration(mime).getProperty(key, "");
		} catch (Throwable e) {
		}

		return retval;
	}

	/**
	 * Loads, changes and stores the whole file. A null key or value leaves it unchanged, and every
	 * error is swallowed.
	 */
	public static void setKey(String key, String value, String mime) {
		try {
			final Properties loadConfiguration = loadConfiguration(mime);
			if (key == null || value == null) {
				return;
			}
			loadConfiguration.setProperty(key, value);
			try {
				saveConfiguration(mime, loadConfiguration);
			} catch (Throwable e) {
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * A missing or unreadable file yields empty Properties, so setKey then creates the file
	 * holding only the new key.
	 */
	private static Properties loadConfiguration(String filePath) {
		final Properties ret = new Properties();
		try {
			ret.load(new FileInputStream(filePath));
		} catch (Throwable e) {
		}
		return ret;
	}

	private static void saveConfiguration(String mime, Properties mimeConf) {
		try {
			mimeConf.store(new FileOutputStream(mime), "PROPERTIES");
		} catch (Throwable e) {
		}
	}

	/**
	 * First runs the command mapped to the extension in mime.conf, as the command followed by the
	 * absolute path. Without a mapping it falls back to the desktop's default opener. If that
	 * throws IOException, it asks for a command, stores the answer (an empty answer stores an
	 * empty mapping) and loops again. Cancelling, or a path with no dot, returns. Extension keys
	 * are case-sensitive.
	 */
	public static void open(String filePath) {
		while (true) {
			String ext = getExtension(filePath);
			if (ext.length() <= 0) {
				return;
			}
			String app = getKey(ext, "mime.conf");
			if (app != null && app.length() > 0) {
				String command = app + " " + new File(filePath).getAbsolutePath();

				ProcessLauncher proc = new ProcessLauncher(command);
				proc.start();
				return;
			}
			try {
				Desktop.getDesktop().open(new File(filePath));
				return;
			} catch (IOException ex) {
				System.out.println("failed to auto open file: " + filePath);
				ext = getExtension(filePath);
				if (ext.length() > 0) {
					String mime = getKey(ext, "mime.conf");
					app = JOptionPane.showInputDialog(null, "Open ." + ext + " files with", mime);
					if (app != null) {
						if (app.length() > 0) {
							setKey(ext, app, "mime.conf");
						} else if (ext.length() > 0) {
							setKey(ext, "", "mime.conf");
						}
					} else {
						return;
					}
				} else {
					return;
				}
			}
		}
	}

	private static void openWith(String filePath) {
		String ext = getExtension(filePath);
		if (ext.length() <= 0) {
			return;
		}
		String app = getKey(ext, "mime.conf");

		// The dialog opens with the current mapping as its default text. An empty answer resets
		// the mapping through setAuto, and cancelling does nothing.
		app = JOptionPane.showInputDialog(null, "Open ." + ext + " files with", app);
		if (app != null) {
			if (app.length() > 0) {
				setKey(ext, app, "mime.conf");
			} else {
				setAuto(ext);
			}
			open(filePath);
		}
	}

	private static void setAuto(String ext) {
		if (ext.length() > 0) {
			setKey(ext, "", "mime.conf");
		}
	}

	/**
	 * Returns the text after the last dot anywhere in the path. For example, "report.tar.gz" gives
	 * "gz" and "dir.v1/file" gives "v1/file".
	 */
	private static String getExtension(String key) {
		String file_extension = "";
		int e = key.lastIndexOf(".");
		if (e != -1) {
			file_extension = key.substring(e + 1, key.length());
		}
		return file_extension;
	}

	/**
	 * Encrypts the password's bytes, in the platform default charset, with AES under the key from
	 * CryptoKeys and writes the result over file. Errors are only printed. getKeyDecrypted must
	 * use the same transformation string to read it back.
	 */
	public static void encryptWay(File file, String password) {

		SecretKeySpec aesKey = new SecretKeySpec(CryptoKeys.aesKey, "AES");
		try {

			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey);
			final byte[] src = password.getBytes();
			byte[] encrypted = cipher.doFinal(src);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(encrypted);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverses encryptWay. It reads the whole file, decrypts it, decodes it with the platform
	 * default charset and removes newlines. Returns null on any failure.
	 */
	public static String getKeyDecrypted(File keyfile) {
		String str = null;
		SecretKeySpec aesKey = new SecretKeySpec(CryptoKeys.aesKey, "AES");
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, aesKey);
			FileInputStream fis = new FileInputStream(keyfile);
			final byte[] encrypted = new byte[(int) keyfile.length()];
			fis.read(encrypted);
			byte[] descrypted = cipher.doFinal(encrypted);
			str = new String(descrypted).replaceAll("\n", "");
			fis.close();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Calls the app.avarieon procedure; isAvarieOnServer reads the same state back through
	 * app.isavarieon.
	 */
	public static void writeAvarieOnServer(Connection conn) throws SQLException {
		CallableStatement st = null;
		st = conn.prepareCall("CALL app.avarieon()");
		st.execute();
		st.close();
	}

	/**
	 * Returns true only when the first column of the first row is the text 1, with case ignored.
	 * No row means false, and a null value throws NullPointerException.
	 */
	public static boolean isAvarieOnServer(Connection conn) throws SQLException {
		ResultSet rs;

		rs = SqlUtils.executeQueryOn("values app.isavarieon()", conn);
		boolean isavarie = false;
		if (rs.next()) {
			String val = rs.getString(1);
			if (val.equalsIgnoreCase("1")) {
				isavarie = true;
			}
		}
		rs.close();
		return isavarie;
	}

	/**
	 * Refuses a target path that already exists, then runs the backup procedure into
	 * targetDirectory/backupName. The second argument 1 asks it to delete old archived online log
	 * files.
	 */
	public static void backupDatabase(String targetDirectory, String backupName, Connection conn) throws SQLException {
		final String backupFullPath = targetDirectory + File.separator + backupName;
		File toFile = new File(backupFullPath);
		if (toFile.exists()) {
			throw new RuntimeException("location must not exist already");
		}
		CallableStatement cs = conn.prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE_AND_ENABLE_LOG_ARCHIVE_MODE (?, ?)");
		cs.setString(1, backupFullPath);
		cs.setInt(2, 1);
		cs.execute();
		cs.close();
	}

	/**
	 * Leaves the zipping to the app.zipBackup procedure, passing the directory and the zip file
	 * name.
	 */
	public static void zipBackup(String targetDirectory, String backupNameWithZipExtension, Connection conn) throws SQLException {
		CallableStatement cs = conn.prepareCall("CALL app.zipBackup(?, ?)");
		cs.setString(1, targetDirectory);
		cs.setString(2, backupNameWithZipExtension);
		cs.execute();
		cs.close();
	}

	/**
	 * Runs SYSCS_CHECK_TABLE for every table found by joining schemas with tables. An inconsistent
	 * table makes the query fail with SQLException; otherwise each schema and table name is
	 * printed.
	 */
	public static void verifyDatabase(Connection conn) throws SQLException {
		ResultSet rs = SqlUtils.executeQueryOn("SELECT schemaname, tablename," +
				"SYSCS_UTIL.SYSCS_CHECK_TABLE(schemaname, tablename) FROM sys.sysschemas s, sys.systables t WHERE s.schemaid = t.schemaid",conn);
		while (rs.next()) {
			String schemaname = rs.getString(1);
			String tablename = rs.getString(2);
			System.out.println(schemaname + " : " + tablename);
		}
		rs.close();
	}

	/**
	 * Falls back to the local time taken before the query when the server returns no row or a null
	 * value.
	 */
	public static Timestamp getServerTimestamp(Connection conn) throws SQLException {
		Timestamp retval = DateUtils.nowTimestamp();
		ResultSet rs = SqlUtils.executeQueryOn("select current_timestamp", conn);
		if (rs.next()) {
			final Timestamp timestamp = rs.getTimestamp(1);
			if (timestamp != null) {
				retval = timestamp;
			}
		}
		rs.close();
		return retval;
	}

	/**
	 * Freezing blocks database writes until unfreezeDatabase runs on the same database.
	 */
	public static void freezeDatabase(Connection conn) throws SQLException {
		CallableStatement st = null;
		st = conn.prepareCall("CALL SYSCS_UTIL.SYSCS_FREEZE_DATABASE()");
		st.execute();
		st.close();
	}

	public static void unfreezeDatabase(Connection conn) throws SQLException {
		CallableStatement st = null;
		st = conn.prepareCall("CALL SYSCS_UTIL.SYSCS_UNFREEZE_DATABASE()");
		st.execute();
		st.close();
	}

	/**
	 * Prints each field descriptor as name=type,length,decimals, for example NAME=C,20,0. Then it
	 * hands every record to sink until readRecord returns null.
	 */
	public static void importDbf(String source, RecordSink sink) throws IOException, SQLException {
		InputStream in = new FileInputStream(source);
		DbfReader reader = new DbfReader(in);

		if (reader.closed) throw new DbfException("Source is not open");

		// Uses -1 when the header has no field array, which skips the printing loop.
		int fields = reader.header.fields == null ? -1 : reader.header.fields.length;

		for (int i = 0; i < fields; i++) {
			if (reader.closed) throw new DbfException("Source is not open");

			DbfField currField = reader.header.fields[i];
			String str = currField.getName() + "=" + (char) currField.type + "," + currField.length + "," + currField.decimalCount;
			System.out.println(str);
		}

		Object[] r;

		while ((r = reader.readRecord()) != null) {
			sink.onRecord(r);
		}

		in.close() ;
	}

	/**
	 * Joins four bytes with the lowest first. For example, 01 02 00 00 gives 0x0201 = 513.
	 */
	public static int readLittleEndianInt(DataInput in) throws IOException {
		int bitShift = 0;
		int ch = 0;
		int sum = 0;
		while (bitShift < 32) {
			ch = in.readUnsignedByte();
			sum |= (ch & 255) << bitShift;
			bitShift += 8;
		}
		return sum;
	}

	/**
	 * Reads the low byte and then the high byte. For example, 34 12 gives 0x1234, and a high byte
	 * of 0x80 or more gives a negative short.
	 */
	public static short readLittleEndianShort(DataInput in) throws IOException {
		int low = in.readUnsignedByte();
		int high = in.readUnsignedByte();
		return (short) ((high << 8) | (low & 255));
	}

	/**
	 * Drops every space byte, not only the leading ones, and rebuilds the bytes through chars and
	 * the default charset. For example, " A B" becomes "AB".
	 */
	public static byte[] trimLeftSpaces(byte[] val) {
		StringBuffer newVal = new StringBuffer(val.length);
		for (int i = 0; i < val.length; i++) {
			if (val[i] != 32) {
				newVal.append((char) val[i]);
			}
		}
		return newVal.toString().getBytes();
	}

	/**
	 * Swaps the two bytes. For example, 0x1234 becomes 0x3412.
	 */
	public static short littleEndian(short value) {
		short num1 = (short) (value & 255);
		short num2 = (short) (value & ~255);
		return (short) ((short) (num1 << 8) | (short) (num2 >> 8));
	}
	
	/**
	 * Shifts in one byte per step, lowest first, to reverse the order. For example, 0x11223344
	 * becomes 0x44332211.
	 */
	public static int littleEndian(int val) {
		int result = 0 | (val & 255);
		int ff = 255;
		int sh = 8;
		for (int i = 1; i < 4; i++) {
			result <<= sh;
			ff <<= sh;
			result = result | ((((val & ff) >> sh * i)));
		}
		return result;
	}

	// alignment: 10 = left, 12 = right
	public static byte[] textPadding(String La_pucatura, String charset, int size) throws UnsupportedEncodingException {
		return textPadding(La_pucatura, charset, size, 10);
	}

	public static byte[] textPadding(String La_pucatura, String charset, int size, int aligh) throws UnsupportedEncodingException {
		// The single-byte padding defaults to the space byte 0x20.
		return textPadding(La_pucatura, charset, size, aligh, (byte) 0x20);
	}

	/**
	 * Text of size characters or more is cut to size characters before encoding. Shorter text goes
	 * into a size-byte array prefilled with paddingByte, copied at the start (10) or at the end
	 * (12); any other alignment returns padding only. For example, "AB" at size 5 and alignment 12
	 * gives three space bytes followed by AB.
	 */
	public static byte[] textPadding(String name, String charset, int size, int aligh, byte paddingByte) throws UnsupportedEncodingException {
		if (name.length() >= size)
			return name.substring(0, size).getBytes(charset);
		byte retVal[] = new byte[size];
		Arrays.fill(retVal, paddingByte);
		switch (aligh) {
		case 10:
			System.arraycopy(name.getBytes(charset), 0, retVal, 0, name.length());
			break;
		case 12:
			int startIdx = size - name.length();
			System.arraycopy(name.getBytes(charset), 0, retVal, startIdx, name.length());
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * Builds a DecimalFormat pattern that leaves room for the point and the decimals, then
	 * right-aligns the result to size. For example, size 8 and decimal 2 give "#####.00", so 3.5
	 * becomes "3.50" padded on the left to 8 bytes. Because # makes the integer digit optional,
	 * 0.5 prints as ".50".
	 */
	public static byte[] doubleFormating(Double d, String charset, int size, int decimal) throws UnsupportedEncodingException {
		int decCounter;
		if (decimal > 0)
			decCounter = size - (decimal + 1);
		else
			decCounter = size;
		StringBuffer format = new StringBuffer(size);
		for (int i = 0; i < decCounter; i++) {
			format.append("#");
		}
		if (decimal > 0) {
			format.append(".");
			for (int i = 0; i < decimal; i++) {
				format.append("0");
			}
		}
		return textPadding(new DecimalFormat(format.toString()).format(d.doubleValue()).toString(), charset, size, 12);
	}

	public static boolean contains(byte[] src, byte elem) {
		boolean result = false;
		for (int i = 0; i < src.length; i++) {
			if (src[i] == (byte) '?') {
				result = true;
				break;
			}
		}
		return result;
	}

	public static JComboBox buildComboWithAll(Collection q) {
		return internallyBuildCombo(new JComboBox(), q, true, "All");
	}

	public static JComboBox buildCombo(Collection list) {
		return internallyBuildCombo(new JComboBox(), list, false, "All");
	}

	/**
	 * Adds the optional label first, then the elements in iteration order. Index 0 is selected
	 * whenever something was added, so the label, when present, starts selected.
	 */
	public static JComboBox internallyBuildCombo(JComboBox combo, Collection list, boolean addAll, String label) {
		if (addAll) {
			combo.addItem(label);
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			combo.addItem(it.next());
		}

		if (combo.getItemCount() > 0) {
			combo.setSelectedIndex(0);
		}
		return combo;
	}

	public static JComboBox replaceItemsForCombo(JComboBox comboBox, Collection q, boolean addAll) {
		comboBox.removeAllItems();
		return internallyBuildCombo(comboBox, q, addAll, "All");
	}

	public static JComboBox replaceItemsForCombo(JComboBox comboBox, Collection q, boolean addAll, String itemForALL) {
		
		comboBox.removeAllItems();
		
		return internallyBuildCombo(comboBox, q, true, itemForALL);
	}

	/**
	 * The two-argument form adds the "All" entry.
	 */
	public static JComboBox replaceItemsForCombo(JComboBox comboBox, Collection q) {
		return replaceItemsForCombo(comboBox, q, true);
	}

	/**
	 * Returns false for a null combo, for no selection, or for the item "All". Only that literal
	 * text counts as "All".
	 */
	public static boolean anythingButAllSelected(JComboBox combo) {
		if (combo == null) {
			return false;
		}
		if (combo.getSelectedIndex() != -1) {
			Object selectedItem = combo.getSelectedItem();
			if (selectedItem.equals("All")) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Also accepts typed text: with no selected index, a non-blank selected item other than "All"
	 * counts as a choice. combo must not be null.
	 */
	public static boolean anythingButAllSelected(SearchComboBox combo) {
		if (combo.getSelectedIndex() != -1) {
			Object selectedItem = combo.getSelectedItem();
			if (selectedItem.equals("All")) {
				return false;
			} else {
				return true;
			}
		} else {
			if (combo.getSelectedItem() != null) {
				Object selectedItem = combo.getSelectedItem();
				boolean correctString = Validators.correctString(selectedItem.toString());
				if (correctString && !selectedItem.equals("All")) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}
	}

	/**
	 * new BigDecimal(d) keeps the exact binary value, and HALF_UP rounds that value. For example,
	 * 2.675 to 2 places gives 2.67 because the stored double is slightly below 2.675.
	 */
	public static double roundDouble(double d, int places) {

		BigDecimal bd = new BigDecimal(d);
		bd = bd.setScale(places, RoundingMode.HALF_UP);

		return bd.doubleValue();

	}

	/**
	 * Ends the JVM at once with status 0.
	 */
	public static void systemExit() {
		System.exit(0);
	}

	/**
	 * null becomes the marker CUI_NOT_SUPPORTED. Any other value except that marker, case ignored,
	 * keeps only its digits; for example, "RO 123-45" gives "12345".
	 */
	public static String getCorrectCui(String cui2) {
		if (cui2 == null) {
			cui2 = "CUI_NOT_SUPPORTED";
		}
		if (!cui2.equalsIgnoreCase("CUI_NOT_SUPPORTED")) {
			cui2 = cui2.replaceAll("[^0-9]", "");
		}
		return cui2;
	}

	/**
	 * Extracts each entry under the target directory through resolveZipEntry and creates
	 * directories as needed. An entry that resolves outside the directory aborts with IOException,
	 * and the entries written before it stay on disk.
	 */
	public static void zipUnpack(String sourceFileAbsolutePath, String unpackDirAbsolutePath) throws IOException {

		BufferedInputStream bufi = new BufferedInputStream(new FileInputStream(sourceFileAbsolutePath));
		ZipInputStream zin = new ZipInputStream(bufi);
		boolean stop = false;
		while (!stop) {
			final ZipEntry nextEntry = zin.getNextEntry();
			if (nextEntry == null) {
				stop = true;
			} else {
				String name = nextEntry.getName();
				File target = resolveZipEntry(unpackDirAbsolutePath, name);
				if (nextEntry.isDirectory()) {

					target.mkdirs();
				} else {
					// Creates the parents of file entries too, because an archive may list files
					// without their directory entries.
					target.getParentFile().mkdirs();
					FileOutputStream fosxml = new FileOutputStream(target);
					FileUtils.copyFiles(zin, fosxml);
					fosxml.close();
				}
			}
		}
	}
	
	/**
	 * Canonicalises both paths, resolving .. and links. The target is accepted only if it is the
	 * base itself or starts with the base plus a separator. The added separator keeps a sibling
	 * such as /out2 from matching the base /out.
	 */
	private static File resolveZipEntry(String unpackDir, String name) throws IOException {
		File base = new File(unpackDir + File.separator).getCanonicalFile();
		File target = new File(unpackDir + File.separator + name).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
			throw new IOException("Zip entry is outside of the target directory: " + name);
		}
		return target;
	}

	/**
	 * Each given file or directory becomes a top-level entry named after itself.
	 */
	public static void zipCreateRecursive(File[] contents, String zipTargetName) throws IOException{
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipTargetName));
		for(int i = 0; i < contents.length; ++i){
			addToZipRecursive("", contents[i], zos);
		}
		zos.flush() ;
		zos.close() ;

	}
	
	/**
	 * A missing path still produces a zip file with no entries.
	 */
	public static void zipCreateRecursive(String fileOrDirPath, String zipTargetName) throws IOException{
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipTargetName));
		File nativeFile = new File(fileOrDirPath);
		if(nativeFile.exists()){
			addToZipRecursive("", nativeFile, zos);
		}
		zos.flush() ;
		zos.close() ;
	}
	

	/**
	 * Entry names use '/' and are relative to the top item; for example, directory a holding b.txt
	 * gives a/b.txt. Directories get no entry of their own, so empty directories are dropped.
	 * Anything that is neither a file nor a directory is skipped.
	 */
	private static void addToZipRecursive(String prefix, File f, ZipOutputStream zos) throws IOException {
		String curRecPath = prefix.equals("")? f.getName():prefix + "/" + f.getName();
		if(f.isDirectory()){
			File[] fs = f.listFiles();
			for(int i = 0; i < fs.length; ++i){
				addToZipRecursive(curRecPath, fs[i], zos);
			}
			return ;
		} else if(f.isFile()){
			FileInputStream fis = new FileInputStream(f);
			ZipEntry zipEntry = new ZipEntry(curRecPath);
			zos.putNextEntry(zipEntry) ;
			FileUtils.copyFiles(fis, zos) ;
			fis.close() ;
			return ;
		}
		
	}
	
	/**
	 * Adds one file under the given entry name, without recursion.
	 */
	private static void addToZip(String nameWithPath, File f, ZipOutputStream zos) throws IOException {
		FileInputStream fis = new FileInputStream(f);
		ZipEntry zipEntry = new ZipEntry(nameWithPath);
		zos.putNextEntry(zipEntry) ;
		FileUtils.copyFiles(fis, zos) ;
		fis.close() ;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the throwable leaves unchanged, checked or
		// not. Callers write "throw sneakyThrow(e)" only so the compiler sees the method end.
		throw (T) thrown;
	}

}
