/*
 * Prints a raw text job on the TMU220 path. The string is converted to bytes with an encoding read
 * once from configuration, and the default charset is used when none is set.
 */
package ro.ixsanix.print.printers.epson;

import java.io.UnsupportedEncodingException;

import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;

import ro.prinezo.utils.noarch.Logger;

import unnamed.ConfigManager;

public class ChineseTMU220 extends TMU220 {
//~ Instance fields --------------------------------------------------------------------------------

    private String encoding;

//~ Constructors -----------------------------------------------------------------------------------

    public ChineseTMU220() {
        super();
        // Read once at construction from key chineseEncoding; when the key is missing it stays
        // null, and every job then uses the platform default charset.
        encoding = ConfigManager.getInstance().getStringOrDefault("chineseEncoding", null);
    }

//~ Methods ----------------------------------------------------------------------------------------

    @Override
    public final void printSingleJob(String s) {
        Logger.logDebugVerbose(this, "NOTA " + s);

        try {
            // An encoding name the JVM does not support raises UnsupportedEncodingException, which
            // is logged and the job is dropped. flavor, printService and attributeSet come from
            // the superclass.
            SimpleDoc doc = new SimpleDoc(encoding == null ? s.getBytes() : s.getBytes(encoding), flavor,
                    null);

            DocPrintJob pj = printService.createPrintJob();

            try {
                // A print failure is logged and not rethrown, so callers cannot tell that the job
                // failed.
                pj.print(doc, attributeSet);
            } catch (PrintException pe) {
                Logger.logException(this, pe);
            }
        } catch (UnsupportedEncodingException e) {
            Logger.logException(this, e);
        }
    }
}
