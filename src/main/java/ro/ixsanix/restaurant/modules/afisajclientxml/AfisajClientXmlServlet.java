/*
 * Serves the current bill to a customer display as XML. GET and POST both run doGet, which asks
 * RestLogic.counter() for a bill summary and writes either an empty sales root or the document
 * built by buildXml. SingleThreadModel tells the servlet container not to run two requests through
 * one instance at the same time.
 */
package ro.ixsanix.restaurant.modules.afisajclientxml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ClientDisplayBean;
import unnamed.OrderLine;
import unnamed.Payment2;

public class AfisajClientXmlServlet extends HttpServlet implements SingleThreadModel {

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        doGet(request, response);
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        PrintWriter writer = null;
        try {
            // getOutputStream throws IllegalStateException once getWriter has been used on this
            // response, so that case falls back to the response's own writer.
            writer = new PrintWriter(new OutputStreamWriter(response.getOutputStream()));
        } catch (IllegalStateException exception) {
            writer = response.getWriter();
        }
        
        ClientDisplayBean cds;
        // When the summary's nullFlag is set there is no bill to show, and an empty sales element
        // still gives the client a well-formed document.
        if ((cds = RestLogic.counter().buildBillSummary()).nullFlag) {
            StringBuffer content = new StringBuffer();
            content.append("<sales>\n");
            content.append("</sales>");
            writeResponse(content.toString(), writer);
        }
        else {
            writeResponse(buildXml(cds), writer);
        }
    }

    private static String buildXml(ClientDisplayBean what) {
        StringBuffer content = new StringBuffer();

        // main doc
        content.append("<sales>\n");

        // list of products
        for (OrderLine entry : what.sales) {
            // Only the description is escaped; the numeric fields go in through plain string
            // concatenation.
            content.append("<sale name=\"" + AppUtils2.escapeXml(entry.description) + "\" qty=\"" + entry.basePrice + "\" originalPrice=\"" +
                entry.vat + "\" discountprice=\"" + entry.unitPrice + "\"/>\n");
        }
        content.append("<customer name=\"" + AppUtils2.escapeXml(what.customerName) + "\" discountLevel=\"" + AppUtils2.escapeXml(what.promotion) +
            "\" accountValues=\"" + AppUtils2.escapeXml(what.accounts) + "\"/>\n");

        // list of payments
        for (Payment2 entry : what.payments) {
            // One payment element per entry, in the list's order, with the amount formatted by
            // formatMoney2.
            content.append("<payment name=\"" + AppUtils2.escapeXml(entry.typeName) + "\" value=\"" + AppUtils.formatMoney2(entry.amount) +
                "\"/>\n");
        }

        // rest due
        double rest = what.balanceDue;
        content.append("<rest value=\"" + AppUtils.formatMoney2(rest) + "\"/>\n");

        // end main doc
        content.append("</sales>");
        return content.toString();
    }

    private static void writeResponse(String text, PrintWriter writer) {
        writer.write(text);
        // The writer is never closed here, so the flush is what pushes the buffered XML out to the
        // client.
        writer.flush();
    }
}
