/*
 * Serves the pending outgoing SMS queue from ClientManager as plain text. The body is a header
 * line id|nrtel|mesaj followed by one pipe-separated line per pending record. After flushing, the
 * same records are passed to markSmsSent.
 */
package ro.ixsanix.restaurant.modules.servletsms;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import unnamed.ClientManager;
import unnamed.ReadingRecord;

/**
 * servlet pentru cereri de transmisie mesaje
 */

public class RequestSmsServlet extends HttpServlet {

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        doGet(req, resp);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // Get the printwriter object from response to write to the output stream
        StringBuffer lob = new StringBuffer();

        PrintWriter sayacana;
        try {
            sayacana = new PrintWriter(new OutputStreamWriter(resp.getOutputStream()));
        } catch (IllegalStateException e) {
            sayacana = resp.getWriter();
        }

        resp.setContentType("text");

        Vector mesaje = ClientManager.getInstance().getPendingSms();
        lob.append("id|nrtel|mesaj\n");
        // A null result means nothing is pending, and only the header line is sent.
        if (mesaje != null) {
            Iterator it = mesaje.iterator();
            while (it.hasNext()) {
                ReadingRecord rec = (ReadingRecord) it.next();
                lob.append(rec.number + "|" + rec.label + "|" + rec.text + "\n");
            }
        }

        sayacana.write(lob.toString());
        sayacana.flush();
        // Runs only after flush, so records are marked sent once their lines have been handed to
        // the response. A null list skips the call.
        if (mesaje != null) ClientManager.getInstance().markSmsSent(mesaje);
    }
}
