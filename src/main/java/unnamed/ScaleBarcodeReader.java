/*
 * Decodes scale barcodes with regular expressions loaded from conf/scalebarcodepatterns.json when
 * the class is first used. decode tries the patterns in file order and returns the first result
 * that decodeWithPattern builds from the named groups prod1, prod2, weight, batch and expiry.
 * Expiry text is parsed with the configured date formats, which are also tried in file order.
 */
package unnamed;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ro.ixsanix.utils.barcodelogic.ScaleBarcodeConfigs;
import ro.prinezo.utils.noarch.DateUtilsNoarch;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public class ScaleBarcodeReader {
    private static List<Pattern> scalePatterns = new ArrayList<>();
    private static List<SimpleDateFormat> expiryFormats = new ArrayList<>();

    static {
        String configPath = (new StringBuilder("conf")).append(File.separator).append("scalebarcodepatterns.json").toString();
        try {
            ScaleBarcodeConfigs configs = AppUtils.readJsonFile(configPath, ScaleBarcodeConfigs.class);
            configs.getExpiryDateFormats().stream().forEach(expiryFormat -> {
                SimpleDateFormat format = new SimpleDateFormat(expiryFormat);
                ScaleBarcodeReader.expiryFormats.add(format);
            });
            configs.getScalePatterns().stream().forEach(bean -> {
                // Only beans passing checkAsserts are compiled; rejected ones are printed, logged
                // and ignored.
                if (bean.checkAsserts()) {
                    Pattern pattern = Pattern.compile(bean.getPattern());
                    ScaleBarcodeReader.scalePatterns.add(pattern);
                    String acceptMessage = (new StringBuilder("ACCEPTING BARCODE_REGEX ")).append(bean).toString();
                    System.out.println(acceptMessage);
                    Logger.logVerbose(ScaleBarcodeReader.class.getName(), acceptMessage);
                } else {
                    String rejectMessage = (new StringBuilder("INVALID BARCODE_REGEX PATTERN bean : ")).append(bean).toString();
                    System.err.println(rejectMessage);
                    Logger.logError(ScaleBarcodeReader.class.getName(), rejectMessage);
                }
            });
        } catch (Exception e) {
            String message = (new StringBuilder("Missing file ")).append(configPath).toString();
            System.err.println(message);
            e.printStackTrace();
            Logger.logError(ScaleBarcodeReader.class.getName(), message);
            StringUtils.handleFatalError();
        }
    }

    public static BarcodeReaderResultBean decode(String barcode) {
        Logger.logDebugVerbose(ScaleBarcodeReader.class, "// ");
        Logger.logDebugVerbose(ScaleBarcodeReader.class, (new StringBuilder(" BARCODE_REGEX Processing \"")).append(barcode).append("\"").toString());
        Logger.logDebugVerbose(ScaleBarcodeReader.class, "// ");
        // The first matching pattern wins, so a narrower pattern must come before a broader one in
        // the file.
        Iterator i = scalePatterns.iterator();
        BarcodeReaderResultBean result;
        do {
            if (!i.hasNext())
                break;
            Pattern scalePattern = (Pattern) i.next();
            if ((result = decodeWithPattern(barcode, scalePattern)) != null) {
                System.out.println((new StringBuilder("Decoded : ")).append(result).toString());
                return result;
            }
        } while (true);
        // When nothing matches, the result is an empty bean rather than null, with a null
        // productCode and hasWeight false.
        result = new BarcodeReaderResultBean();
        return result;
    }

    public static BarcodeReaderResultBean decodeWithPattern(String barcode, Pattern scalePattern) {
        Matcher matcher;
        // matches requires the whole barcode to fit the pattern, not just a part of it.
        if (!(matcher = scalePattern.matcher(barcode)).matches()) {
            Logger.logDebugVerbose(ScaleBarcodeReader.class, (new StringBuilder(" BARCODE_REGEX Scale barcode Pattern ")).append(scalePattern.toString()).append(" NOT matches \"").append(barcode).append("\"").toString());
            return null;
        }
        Logger.logDebugVerbose(ScaleBarcodeReader.class, (new StringBuilder(" BARCODE_REGEX Scale barcode Pattern ")).append(scalePattern.toString()).append(" matches \"").append(barcode).append("\"").toString());
        BarcodeReaderResultBean result = new BarcodeReaderResultBean();
        // Every pattern must define a prod1 group; without it group throws
        // IllegalArgumentException, which leaves this method.
        String prod1 = matcher.group("prod1");
        String prod2 = "";
        // optional groups throw IllegalArgumentException when the pattern does not define them
        try {
            prod2 = matcher.group("prod2");
        } catch (IllegalArgumentException ignored) {
        }
        // The product code is both groups joined, e.g. prod1 "2001" and prod2 "23" give "200123".
        result.productCode = prod1 + prod2;
        try {
            String weightS = matcher.group("weight");
            // The weight digits are divided by 1000 and rounded to 3 decimals, e.g. "01250"
            // becomes 1.25; text that correctDouble rejects leaves weight null.
            if (Validators.correctDouble(weightS))
                result.weight = Double.valueOf(MathUtils.round(Double.parseDouble(weightS) / 1000D, 3));
        } catch (IllegalArgumentException ignored) {
        }
        try {
            result.batch = matcher.group("batch");
        } catch (IllegalArgumentException ignored) {
        }
        try {
            String expiryS = matcher.group("expiry");
            Iterator f = expiryFormats.iterator();
            do {
                if (!f.hasNext())
                    break;
                SimpleDateFormat format = (SimpleDateFormat) f.next();
                // The first format that correctDate accepts is used, and the loop stops there even
                // if its parse then fails and expiry stays null.
                if (Validators.correctDate(expiryS, format)) {
                    try {
                        result.expiry = DateUtilsNoarch.getEndOfDay(format.parse(expiryS));
                    } catch (ParseException ignored) {
                    }
                    break;
                }
            } while (true);
        } catch (IllegalArgumentException ignored) {
        }
        Logger.logDebugVerbose(ScaleBarcodeReader.class, (new StringBuilder("Barcode Read Result : ")).append(result.toString()).toString());
        return result;
    }
}
