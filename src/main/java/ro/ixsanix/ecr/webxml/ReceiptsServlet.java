package ro.ixsanix.ecr.webxml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Hands the receipts Generic kept since the last request to the client of /webecr, as one XML
 * document (Generic.takeDocument); they are then no longer pending.
 */
public class ReceiptsServlet extends HttpServlet {
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        doGet(request, response);
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"));
        } catch (IllegalStateException e) {
            writer = response.getWriter();
        }
        response.setContentType("text/xml; charset=utf-8");
        writer.write(Generic.takeDocument());
        writer.flush();
    }
}
