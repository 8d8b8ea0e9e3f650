/*
 * Lists stock transfers for a product between two dates as HTML. It checks the start and finish
 * parameters, saves them in the session for TransferuriIndexServlet to pre-fill, and redirects
 * back to the search page with an error code when one is invalid. The matching rows from
 * StockLogic are each rendered with a per-row template, and the joined rows are placed into a page
 * template. Start is checked before finish, so a bad start gives error=start even when finish is
 * also bad, and a good start is saved even if finish then fails.
 */
package ro.ixsanix.restaurant.modules.transfer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.DateUtils;
import unnamed.ReportRow;

public class TransferuriPozeServlet extends HttpServlet {

  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
    doGet(req, resp);
  }

  public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
    String produs = req.getParameter("produs");
    String start = req.getParameter("start");
    String finish = req.getParameter("finish");

    // These defaults only survive if a date passes validation but then fails to parse; otherwise
    // both are replaced or the request is redirected.
    java.sql.Timestamp begin = new java.sql.Timestamp(new java.util.Date().getTime());
    java.sql.Timestamp end = new java.sql.Timestamp(DateUtils.addDaysFixed(new java.util.Date(), -2).getTime());


    // A failed check sends the browser to "home?error=start", the code the search page turns into
    // a message; the return stops any output after the redirect.
    if (Validators.correctDate(start, Formatters.DATE_FORMAT_RO)) {
      try {
        Date date = Formatters.DATE_FORMAT_RO.parse(start);
        req.getSession().setAttribute("start_date", Formatters.DATE_FORMAT_RO.format(date));
        begin = new java.sql.Timestamp(date.getTime());
      } catch (ParseException e) {
        Logger.logException(this, e);
      }
    } else {
      resp.sendRedirect("home?error=start");
      return;
    }

    if (Validators.correctDate(finish, Formatters.DATE_FORMAT_RO)) {
      try {
        Date date = Formatters.DATE_FORMAT_RO.parse(finish);
        // The date is saved reformatted, so the form shows it in the standard pattern.
        req.getSession().setAttribute("finish_date",Formatters.DATE_FORMAT_RO.format(date));
        // Moving to the end of the day includes transfers made on the finish date itself, not just
        // up to its midnight.
        date = DateUtils.endOfDay(date);
        end = new java.sql.Timestamp(date.getTime());
      } catch (ParseException e) {
        Logger.logException(this, e);
      }
    } else {
      resp.sendRedirect("home?error=finish");
      return;
    }

    Vector transferuri = StockLogic.instance().getTransfers(produs, begin, end);

    // The row template is read once per request and reused for every transfer.
    String s = FileUtils.readFileToString(new File("webapps/transfer/productform.shtml").getAbsolutePath());
    FileUtils.getCurrentDir();
    StringBuffer sb = new StringBuffer();
    for (Iterator it = transferuri.iterator(); it.hasNext();) {
      ReportRow row = (ReportRow)it.next();
      // Row fields map onto placeholders: email is the user suffix (" - " plus email, or nothing),
      // lastName the source store, phone the destination store, and firstName a picture path under
      // "pictures/", or empty when absent.
      sb.append(s.replace("%%USER%%", (row.email != null) ? " - " + escapeHtml(row.email) : "").
          replace("%%PRODUS%%", escapeHtml(row.name)).
          replace("%%CANTITATE%%", String.valueOf(row.amount)).
          replace("%%MAGAZIE_SURSA%%", escapeHtml(row.lastName)).
          replace("%%MAGAZIE_DESTINATIE%%", escapeHtml(row.phone)).
          replace("%%DATA%%", Formatters.transferuriDateFormat.format(row.createdAt)).
          replace("%%IMGLOC%%", (row.firstName != null) ? "pictures/" + escapeHtml(row.firstName) : ""));
    }

    String content = sb.toString();

    PrintWriter result = null;

    try {
      // Falls back to the response's existing writer when the output stream can no longer be
      // taken.
      result = new PrintWriter(new OutputStreamWriter(resp.getOutputStream()));
    } catch (IllegalStateException e) {
      result = resp.getWriter();
    }

    resp.setContentType("text/html");

    s = FileUtils.readFileToString(new File("webapps/transfer/transfer.shtml").getAbsolutePath());
    // The joined rows replace one placeholder in the page template; with no transfers it becomes
    // an empty string.
    result.write(s.replace("%%CONTENT%%", content));
    result.flush();
  }

  /**
   * Turns &, <, >, double and single quotes into entities before values go into the templates;
   * null stays null.
   */
  private static String escapeHtml(String text) {
    if (text == null)
      return null;
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
