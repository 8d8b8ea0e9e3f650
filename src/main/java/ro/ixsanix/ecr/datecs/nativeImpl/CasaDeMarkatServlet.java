/*
 * HTTP endpoint that passes receipts to the cash register driver held by the EcrSession singleton.
 * XML input is written to a temporary file, which the driver then loads. Native input is cleaned
 * of blank lines and an optional UNIQUE header before it is sent to the driver. Both import
 * methods are synchronized on the servlet instance, so only one import per instance runs at a
 * time, and together they share the fixed temporary file.
 */
package ro.ixsanix.ecr.datecs.nativeImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.EcrSession;
import unnamed.PaymentCollection;
import unnamed.StringUtils;

/**
 * Receives bons over HTTP, either as XML (parameter xml) or in native format
 * (parameter native), and hands them to the cash register driver.
 * A non-empty verify parameter only reports whether the cash register is connected.
 */
public class CasaDeMarkatServlet extends HttpServlet {
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        doGet(request, response);
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        PrintWriter writer = null;
        try {
            // getOutputStream throws IllegalStateException if the response's writer was already
            // obtained, so in that case the existing writer is used instead.
            writer = new PrintWriter(
              new OutputStreamWriter(response.getOutputStream()));
        } catch (IllegalStateException e) {
            writer = response.getWriter();
        }

        if (Validators.correctString(request.getParameter("verify"))) { //connection status check only
            if (!EcrSession.getInstance().active) {
                writeResponse("CASA DE MARCAT DECONECTATA", writer);
            } else
                writeResponse("OK", writer);
            return;
        }

        String xml = request.getParameter("xml");
        String unique = request.getParameter("unique");
        // An empty string stands in for a missing unique id, so the driver never receives null for
        // it.
        if (unique == null) {
            unique = "";
        }

        if (xml != null) {
            try {
                saveBonsXml(xml);
            } catch (RuntimeException e) {
                writeResponse("ERROR", writer);
                return;
            }
        } else if ((xml = request.getParameter("native")) != null) {
            importNativeBons(xml, unique);
        }

        if (xml == null) {
            writeResponse("ERROR", writer);
        } else {
            writeResponse("OK", writer);
        }
    }

    private static void writeResponse(String msg, PrintWriter writer) {
        writer.write(msg);
        writer.flush();
    }

    private synchronized void saveBonsXml(String bonsXml) {
        // A relative path, so the file is created in the process's working directory; every
        // request overwrites it because append is false.
        String file = "casademarkat_temp_for_bons.xml";
        try {
            File f = new File(file);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileWriter writer = new FileWriter(f, false);
            writer.append(bonsXml);
            writer.flush();
            writer.close();
            // The driver reads the file only after it has been flushed and closed, so it sees the
            // complete XML.
            EcrSession.getInstance().ecrDriver.loadBonsFromFile(file);
        } catch (Throwable e) {
            Logger.logError(this, e);
            throw new RuntimeException(e);
        }
    }

    private synchronized void importNativeBons(String nativeBon, String unique) {
        StringBuffer bonsNative = new StringBuffer();
        LineNumberReader reader = new LineNumberReader(new StringReader(nativeBon));
        boolean first = true;
        try {
            String line = reader.readLine();
            while (line != null) {
                if (Validators.correctString(line)) {
                    // the first non-empty line may carry the unique id as UNIQUE=<value>
                    if (first) {
                        first = false;
                        // The match ignores case, so "unique=42" also sets unique to "42"; the
                        // value comes from the second piece of the split on '='.
                        if (line.toUpperCase().startsWith("UNIQUE")) {
                            List mArgs = StringUtils.splitToList(line, '=');
                            unique = (String) mArgs.get(1);
                        } else {
                            bonsNative.append(line + "\n");
                        }
                    } else bonsNative.append(line + "\n");
                }
                line = reader.readLine();
            }

        } catch (IOException e) {
            // The read error is logged, and whatever lines were collected before it are still
            // sent.
            Logger.logException(this, e);
        }

        // Passes the cleaned text with one newline after each line, the chosen unique id, the
        // session settings and a new, empty PaymentCollection.
        EcrSession.getInstance().ecrDriver.sendNativeBons(bonsNative.toString(), unique, -1, null, null, EcrSession.getInstance().settings
          , new PaymentCollection());
    }
}
