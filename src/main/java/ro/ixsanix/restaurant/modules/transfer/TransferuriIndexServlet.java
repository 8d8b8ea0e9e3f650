/*
 * Serves the transfer search page: it fills an HTML template with a drop-down of store names, a
 * start and finish date and an optional error message. The dates come from the session when
 * TransferuriPozeServlet saved them earlier, otherwise from the last two days. That servlet
 * redirects back with an error code of "start" or "finish" when a date fails validation, and this
 * page turns the code into a message.
 */
package ro.ixsanix.restaurant.modules.transfer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.DateUtils;

public class TransferuriIndexServlet extends HttpServlet {

  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
    doGet(req, resp);
  }

  public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
    Vector magazii = new Vector();
    // "All" always comes first, ahead of the store names from StockLogic.
    magazii.add("All");
    magazii.addAll(StockLogic.instance().getNames());
    String query = req.getParameter("error");
    String er = "";

    // Any other error value, or none, leaves the message empty.
    if (query != null) {
      if (query.equals("start"))
        er = "Data de start gresita. Introduceti una corecta";
      if (query.equals("finish"))
        er = "Data de finish gresita. Introduceti una corecta";
    }

    StringBuffer options = new StringBuffer();
    for (Iterator it = magazii.iterator(); it.hasNext();) {
      options.append("\n<option>");
      options.append(escapeHtml(String.valueOf(it.next())));
      options.append("</option>");
    }

    Date now = new Date();
    Date start = DateUtils.addDaysFixed(now, -2);
    // Session values win over the defaults, so after a search the form keeps the dates last
    // entered; for example a fresh session on day 10 shows day 8 to day 10.
    String savedStart = (String)req.getSession().getAttribute("start_date");
    String savedFinish = (String)req.getSession().getAttribute("finish_date");

    String st = (savedStart != null) ? savedStart : Formatters.DATE_FORMAT_RO.format(start);
    String fi = (savedFinish != null) ? savedFinish : Formatters.DATE_FORMAT_RO.format(now);

    String content = options.toString();

    PrintWriter result = null;

    // getOutputStream throws IllegalStateException if a writer was already taken for this
    // response, so the existing writer is used instead.
    try {
      result = new PrintWriter(new OutputStreamWriter(resp.getOutputStream()));
    } catch (IllegalStateException e) {
      result = resp.getWriter();
    }

    resp.setContentType("text/html");

    String s = FileUtils.readFileToString(new File("webapps/transfer/index.shtml").getAbsolutePath());
    result.write(s.replace("%%OPTIUNE%%", content).replace("%%START%%", st).replace("%%FINISH%%", fi).replace("%%ERROR%%", er));
    result.flush();
  }

  /**
   * Replaces the five HTML-special characters with entities, so "A&B" becomes "A&amp;B"; null
   * input gives null back.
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
