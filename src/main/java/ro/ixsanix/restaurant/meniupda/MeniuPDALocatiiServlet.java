/*
 * Shows the location picker for the handheld menu after login. Locations with sortOrder 1 that
 * have at least one table are listed; a single such location redirects straight to its tables, and
 * none yields a plain message. The chosen content is wrapped in the big.shtml page frame with the
 * entity name and page size filled in.
 */
package ro.ixsanix.restaurant.meniupda;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.FileUtils;

import unnamed.AppSettings3;
import unnamed.ConfigManager;
import unnamed.ListItem2;

public class MeniuPDALocatiiServlet extends HttpServlet {

  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    doGet(req, resp);
  }
  
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    // A session without "user" goes to login, and a session holding "blocked_table" is sent to
    // that table's page instead of the list.
    if(request.getSession().getAttribute("user") == null)
    {
      response.sendRedirect("login");
      return;
    }
    
    if(request.getSession().getAttribute("blocked_table") != null )
    {
      response.sendRedirect("masa?idMasa="+((Integer)request.getSession().getAttribute("blocked_table")).intValue() );
      return;
    }
    
    PrintWriter out;
    String content, result;
    
    Vector vL = new Vector();
    
    Vector items = RestLogic.copyCount().getOrderItems(-1);
    for(int i=0; i< items.size(); i++)
    {
      ListItem2 item = (ListItem2) items.elementAt(i);
      // A location counts only if its sortOrder is 1 and getTablesList returns at least one table
      // for its id.
      if( item.sortOrder == 1 )
      {
        if( RestLogic.copyCount().getTablesList(item.getId()).size() > 0 )
          vL.add(item);
      }
    }
    
    // With exactly one location the picker is skipped and the browser goes straight to that
    // location's tables.
    if(vL.size() == 1)
    {
      ListItem2 itemLocation = (ListItem2) vL.get(0);
      
      response.sendRedirect("mese?idLocatie="+itemLocation.getId());
      return;
    }
    
    if(vL.size()>0)
    {
      StringBuffer sb = new StringBuffer();
      
      content = FileUtils.readFileToString(FileUtils.getCurrentDir() +File.separator + "webapps/meniupda/locatii.shtml");
      
      for(int i=0; i< vL.size(); i++)
      {
        ListItem2 item = (ListItem2) vL.elementAt(i);

        // The entry template is read again for each location and filled with that location's title
        // and id; rows are joined with newlines into %%locatii%%.
        String rrow = FileUtils.readFileToString(FileUtils.getCurrentDir() +File.separator + "webapps/meniupda/locatie_entry.shtml");
        result = rrow.replaceAll("%%nume_locatie%%", item.title);
        result = result.replaceAll("%%idLocatie%%", item.getId() + "");
        sb.append(result);
        sb.append('\n');
      }
      
      content = content.replaceAll("%%locatii%%", sb.toString());
    }
    else
    {
      content = "Adaugati mese in cel putin o locatie";
    }
    
    
    // If the output stream cannot be obtained because a writer was already taken for this
    // response, the writer is used instead.
    try
    {
      out = new PrintWriter( new OutputStreamWriter( response.getOutputStream() ) );
    }
    catch (java.lang.IllegalStateException e )
    {
      out = response.getWriter();
    }
    response.setContentType("text/html");

    // The frame gets the page size from AppSettings3 and the chosen content; the footer
    // placeholder is blanked.
    File fsHtml = new File("webapps/meniupda/big.shtml");
    String v = FileUtils.readFileToString(fsHtml.getAbsolutePath());
    
    // The entity name default is empty, so a missing "entityName" setting leaves the placeholder
    // blank.
    v = v.replaceAll("%%entity%%", ConfigManager.getInstance().getStringOrDefault("entityName", ""));
    v = v.replaceAll("%%meniupdaPageHeight%%", AppSettings3.getInstance().pageHeight+"");
    v = v.replaceAll("%%meniupdaPageWidth%%", AppSettings3.getInstance().pageWidth+"");
    v = v.replaceAll("%%content%%", content);
    v = v.replaceAll("%%footer%%", "");

    out.write(v);
    out.flush();
  }
}
