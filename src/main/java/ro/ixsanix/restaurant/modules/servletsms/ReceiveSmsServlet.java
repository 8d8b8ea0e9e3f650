/*
 * Receives SMS messages posted as XML in the xml request parameter, saves them to
 * currentMessages.xml in the temp directory and parses that file with SmsImportHandler. It replies
 * OK on success, or Error with the message and stack trace when parsing throws a SAXException.
 * POST is handled exactly like GET.
 */
package ro.ixsanix.restaurant.modules.servletsms;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.SAXException;

import ro.prinezo.utils.noarch.FileUtils;

import unnamed.AppUtils;
import unnamed.SmsImportHandler;

/**
 * servlet receptie mesaje
 */

public class ReceiveSmsServlet extends HttpServlet {

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        doGet(req, resp);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // Get the printwriter object from response to write to the output stream
        new StringBuffer();
        PrintWriter sayacana;
        try {
            // The servlet API throws IllegalStateException from getOutputStream when getWriter was
            // already used on this response, so the code falls back to getWriter.
            sayacana = new PrintWriter(new OutputStreamWriter(resp.getOutputStream()));
        } catch (IllegalStateException e) {
            sayacana = resp.getWriter();
            e.printStackTrace();
        }

        String xml = req.getParameter("xml");
        // With no xml parameter nothing is written or parsed, and the response body is empty.
        if (xml != null) {
            String path = FileUtils.getTempDir() + File.separator + "currentMessages.xml";
            // The XML goes to disk first because parseXml is given a file path, not the text.
            FileUtils.writeTextToFile(path, xml);
            try {
                AppUtils.parseXml(new SmsImportHandler(), path);
                sayacana.write("OK");
            } catch (SAXException e) {
                e.printStackTrace();
                // The error text and stack trace go into the response body, so the caller sees the
                // failure.
                sayacana.write("Error " + e.getMessage());
                e.printStackTrace(sayacana);
            }
        }
        sayacana.flush();
    }
}
