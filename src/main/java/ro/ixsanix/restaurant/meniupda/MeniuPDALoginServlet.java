/*
 * Handles login and logout for the handheld menu and shows the login form otherwise. A successful
 * login stores the authenticated record under the session's "user" attribute and redirects to the
 * location list; logout removes that attribute and shows the form again.
 */
package ro.ixsanix.restaurant.meniupda;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.prinezo.utils.noarch.FileUtils;

import unnamed.AccessManager;
import unnamed.AppSettings3;
import unnamed.ConfigManager;
import unnamed.StockRecord;

public class MeniuPDALoginServlet extends HttpServlet{
  

  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    doGet(req, resp);
  }
  
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    String action = request.getParameter("action");
    if(action == null)
      action = "";
      
    // Logout clears "user" and falls through to render the login form.
    if(action.equalsIgnoreCase("logout"))
    {
      request.getSession().removeAttribute("user");
    }
    else if(action.equalsIgnoreCase("login"))
    {
      String user = request.getParameter("user");
      String passw = request.getParameter("passw");
      
      // Both fields must be present before authenticate is tried; a null result or a missing field
      // falls through to the form again, with no error text added.
      if(user != null && passw != null)
      {
        StockRecord stockRecord = AccessManager.getInstance().authenticate(user, passw);
        if(stockRecord != null)
        {
  
          request.getSession().setAttribute( "user" ,  stockRecord );
          response.sendRedirect("locatii");
          return;
        }
      }
    }
    else
    {
      // With no recognized action, a session that is already logged in skips the form and goes to
      // the location list.
      if(request.getSession().getAttribute("user") != null)
      {
        response.sendRedirect("locatii");
        return;
      }
    }
    
    PrintWriter out;
    try
    {
      out = new PrintWriter( new OutputStreamWriter( response.getOutputStream() ) );
    }
    catch (java.lang.IllegalStateException e )
    {
      out = response.getWriter();
    }
    response.setContentType("text/html");

    // The login form is inserted into the shared big.shtml frame through %%content%%, alongside
    // the entity name and page size, and the footer placeholder is blanked.
    String content = FileUtils.readFileToString(FileUtils.getCurrentDir() +File.separator + "webapps/meniupda/login.shtml");
    
    File fsHtml = new File("webapps/meniupda/big.shtml");
    String v = FileUtils.readFileToString(fsHtml.getAbsolutePath());
    // A missing "entityName" setting leaves the entity placeholder empty.
    v = v.replaceAll("%%entity%%", ConfigManager.getInstance().getStringOrDefault("entityName", ""));
    v = v.replaceAll("%%meniupdaPageHeight%%", AppSettings3.getInstance().pageHeight+"");
    v = v.replaceAll("%%meniupdaPageWidth%%", AppSettings3.getInstance().pageWidth+"");
    v = v.replaceAll("%%content%%", content);
    v = v.replaceAll("%%footer%%", "");
    
    out.write(v);
    out.flush();
  }
  
  
}
