/*
 * Serves one table's order screen on the handheld menu. It checks that a waiter is logged in and
 * owns the table's open order, applies at most one action from the "action" parameter, then
 * renders masa.html with the order and the pending items. Pending items live in the session as
 * Vectors of OrderLine keyed by waiter, table and category, and "marcaj" hands them to
 * RestLogic.printOrder and then empties them. Preparation, serving and platter choices also sit in
 * session attributes; serving and platter are keyed per table, and "content" reads preparation and
 * platter when it builds a new line. An order is opened through getOrCreateOrder only when items
 * are added or sent.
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

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.CategoryItem;
import unnamed.IndexOfItemFinder;
import unnamed.ItemKey;
import unnamed.OrderLine;
import unnamed.ProductManager;
import unnamed.StockRecord;

/**
 * Every request, GET or POST, goes through doGet, and all per-waiter state is kept in the HTTP
 * session rather than in servlet fields.
 */
public class Masa extends HttpServlet  {
  
  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    doGet(req, resp);
  }
  
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    // Creates the product image folder relative to the working directory if it is absent; if the
    // path exists as a plain file the method only logs it and carries on.
    File f = new File("webapps/meniupda/productimages");
    if(!f.exists()){
      f.mkdirs();
    }else{
      if(!f.isDirectory()){
        Logger.logError(this, f + " is not a directory");
      }
    }

    // The waiter's record under "ospatar" gates the page; without it the request goes to the login
    // page before any parameter is parsed.
    StockRecord ospatar = (StockRecord) request.getSession().getAttribute("ospatar");
    if(ospatar == null)
    {
      response.sendRedirect("login");
      return;
    }
    
    // The "masa" parameter must be an integer, since Integer.parseInt throws on null or other
    // text; the raw string is reused later in session keys and in the %%id%% placeholder.
    String sIdMasa = request.getParameter("masa");
      
    PrintWriter out;
    RestLogic restLogic = RestLogic.copyCount();
    ItemKey aTable = restLogic.getTableSafe(Integer.parseInt(sIdMasa));
    
    Order order = restLogic.findOrderForRow(aTable);
    
    // If the table's open order belongs to another waiter, this one is sent back to the table
    // list; a table with no order is open to any waiter.
    if( order != null && order.getUser() != ospatar.id )
    {
      response.sendRedirect("mese");
      return;
    }
    
    
    {
      // Makes sure the "content" session Vector exists, because the paging branch below reads its
      // size.
      Vector vector = (Vector) request.getSession().getAttribute("content");
      if(vector == null)
      {
        vector = new Vector<OrderLine>();
        request.getSession().setAttribute("content", vector);
      }
    }

    String action = request.getParameter("action");
    if(action == null)
      action = "";
    
    // Sends pending items: for each category, the waiter's draft Vector for this table goes to
    // printOrder if it is non-empty and is then replaced by an empty Vector, so the same items are
    // not sent twice.
    if(action.equalsIgnoreCase("marcaj"))
    {
      order = getOrCreateOrder(order, aTable, ospatar, restLogic);
      
      Vector<CategoryItem> categories = restLogic.getCategories();
      
      for(CategoryItem category : categories)
      {
        // The draft key joins the waiter, table and category ids; for example, waiter 7, table 3
        // and category 12 give "7_3_12".
        String key = ospatar.id + "_" + aTable.id + "_" + category.id;
        Vector vector = (Vector) request.getSession().getAttribute(key);
        if( vector != null && vector.size()!=0 )
        {
          restLogic.printOrder(vector, order, aTable, category, false);
          Vector empty = new Vector();
          request.getSession().setAttribute(key, empty );
        }
      }
      
    }
    else if(action.equalsIgnoreCase("stergeTemp"))
    {
      // Removes one unit of a pending product: in each category, the first line with that product
      // id loses 1 from extraPrice, which counts units here, and is dropped once it reaches zero
      // or below.
      int idProduct = Integer.parseInt(request.getParameter("idProduct"));

      Vector<CategoryItem> categories = restLogic.getCategories();

      for(CategoryItem category : categories)
      {
        String key = ospatar.id + "_" + aTable.id + "_" + category.id;
        Vector vector = (Vector) request.getSession().getAttribute(key);

        if( vector != null )
        {
          for (Object aVector : vector)
          {
            OrderLine orderItem = (OrderLine) aVector;
            if (orderItem.getProductId() == idProduct)
            {
              orderItem.extraPrice -= 1;
              if (orderItem.extraPrice <= 0)
              {
                // The break right after the removal leaves the loop before the Vector's iterator
                // is used again after the change.
                vector.remove(orderItem);
              }
              break;
            }
          }
        }
      }
    }
    else if(action.equalsIgnoreCase("preparare"))
    {
      // Stores the chosen preparation text and its id for the next added item; modPreparareId must
      // parse as an integer.
      String p1 = request.getParameter("modPreparare");
      String p2 = request.getParameter("modPreparareId");
      request.getSession().setAttribute("modPreparare", p1);
      request.getSession().setAttribute("modPreparareId", new Integer(p2));
    }
    else if(action.equalsIgnoreCase("navigate"))
    {
      String sLevel = request.getParameter("level");
      String sItemId = request.getParameter("itemId");
      int itemlevel = Integer.parseInt(sLevel);
      int itemId = Integer.parseInt(sItemId);
    }
    else if(action.equalsIgnoreCase("content"))
    {
      // Adds one unit of product itemId to the waiter's draft for the product's parent category,
      // opening the table's order first if there is none.
      String sLevel = request.getParameter("level");
      String sItemId = request.getParameter("itemId");
      int itemlevel = Integer.parseInt(sLevel);
      int itemId = Integer.parseInt(sItemId);
      
      order = getOrCreateOrder(order, aTable, ospatar, restLogic);
      
      Product product = ProductManager.getInstance().getCachedProductSafe(itemId);
      CategoryItem category = ProductManager.getInstance().findParentCategorySafe( product.getIdCategorie() );

      String key = ospatar.id + "_" + aTable.id + "_" + category.id;
      Vector vector = (Vector) request.getSession().getAttribute(key);
      if( vector == null )
      {
        vector = new Vector<OrderLine>();
        request.getSession().setAttribute(key, vector);
      }

      boolean foundit = false;

      // The preparation text applies only while an id is stored in the session; otherwise lines
      // are matched and created with an empty name.
      Object modPreparareId = request.getSession().getAttribute("modPreparareId");
      String modPreparare = "";
      if( modPreparareId != null )
        modPreparare = (String) request.getSession().getAttribute("modPreparare");
      
      // Every draft line with the same product and the same preparation text gets one more unit,
      // because the loop does not stop at the first match; a new line is created only when none
      // matched.
      for (Object aVector : vector)
      {
        OrderLine orderItem2 = (OrderLine) aVector;
        if (orderItem2.getProductId() == product.getId() && orderItem2.name.equals(modPreparare))
        {
          foundit = true;
          orderItem2.extraPrice += 1;
        }
      }

      if( !foundit )
      {
        // The platter number is passed only while this table's platter status is set; otherwise -1
        // goes to tryAddOrderLine.
        String keyPlatou = "platou_" + sIdMasa;
        String keyPlatouStatus = "platoustatus_" + sIdMasa;
        String platouStatus = (String) request.getSession().getAttribute(keyPlatouStatus);
        int sessionPlatou = -1;
        if( platouStatus != null )
          sessionPlatou = Integer.parseInt((String)request.getSession().getAttribute(keyPlatou));
        
        OrderLine orderItem = restLogic.tryAddOrderLine(product, 1, modPreparare, -1, sessionPlatou, -1, -1, System.currentTimeMillis(), 0);
        vector.add(orderItem);
      }
      
      // Resets the preparation choice so that it applies only to this one tap.
      request.getSession().setAttribute("modPreparare", "");
      request.getSession().setAttribute("modPreparareId", -1);
    }
    else if(action.equalsIgnoreCase("servire"))
    {
      // Toggles the serving choice for this table: sending the same value again, ignoring case,
      // stores null, which the servlet API treats as removing the attribute.
      String servire = request.getParameter("servire");
      
      String key = "servire_" + sIdMasa;
      String servireSaved = (String) request.getSession().getAttribute(key);
      if (servireSaved != null && servireSaved.equalsIgnoreCase(servire))
      {
        servire = null;
      }
      
      request.getSession().setAttribute(key, servire);
    }
    else if(action.equalsIgnoreCase("platou"))
    {
      // Platter toggle per table: with no status, the counter goes up and the status is set; with
      // a status, only the status is cleared. For example, three presses starting from nothing
      // give platou "1" with the status set, then no status, then platou "2" with the status set.
      String keyPlatou = "platou_" + sIdMasa;
      String keyPlatouStatus = "platoustatus_" + sIdMasa;

      String platou = (String) request.getSession().getAttribute(keyPlatou);
      String platouStatus = (String) request.getSession().getAttribute(keyPlatouStatus);

      int iPlatou = 0;
      
      if( platou != null )
        iPlatou = Integer.parseInt(platou);

      if( platouStatus == null )
      {
        iPlatou = iPlatou+1;
        request.getSession().setAttribute(keyPlatou, String.valueOf(iPlatou));
        request.getSession().setAttribute(keyPlatouStatus, "");
      }
      else
      {
        request.getSession().removeAttribute(keyPlatouStatus);
      }
    }

    // getOutputStream throws IllegalStateException when a writer was already obtained for this
    // response, so the writer is used instead.
    try
    {
      out = new PrintWriter( new OutputStreamWriter( response.getOutputStream() ));
    }
    catch (java.lang.IllegalStateException e )
    {
      out = response.getWriter();
    }
    response.setContentType("text/html");

    File fsHtmlMasaX = new File("webapps/meniupda/masa.html");
    
    String content = FileUtils.readFileToString(fsHtmlMasaX.getAbsolutePath());
    
    
    Object navigation = request.getSession().getAttribute("navigation");
    Vector contentVector = (Vector)request.getSession().getAttribute("content");

    // %%paginare%% is blanked for any level other than 2 or 3, including a missing or non-integer
    // level.
    String sLevel = request.getParameter("level");
    if( Validators.correctInteger(sLevel) )
    {
      int itemlevel = Integer.parseInt(sLevel);
      if(itemlevel == 2 || itemlevel == 3)
      {
        String p = request.getParameter("page");
        int page = 0;
        if( Validators.correctInteger(p) )
          page= Integer.parseInt(p);
        
        String sItemId = request.getParameter("itemId");
        int itemId = Integer.parseInt(sItemId);
        
        // paging values are read, but no pager is rendered
        int nTotalItems = contentVector.size();
        AppSettings3.getInstance();
        AppSettings3.getInstance();
      }
      else
      {
        content = content.replaceAll("%%paginare%%", "");
      }
    }
    else
    {
      content = content.replaceAll("%%paginare%%", "");
    }

    content = content.replaceAll("%%meniupdaPageHeight%%", AppSettings3.getInstance().pageHeight+"");
    content = content.replaceAll("%%meniupdaPageWidth%%", AppSettings3.getInstance().pageWidth+"");
    
    // Collects this waiter's pending lines for the table across all categories, in category order,
    // so they can be shown above the saved lines.
    Vector drafts = new Vector();
    
    Vector<CategoryItem> categories = restLogic.getCategories();
    
    for(CategoryItem category : categories)
    {
      String key = ospatar.id + "_" + aTable.id + "_" + category.id;
      Vector vector = (Vector) request.getSession().getAttribute(key);
      if( vector != null )
      {
        drafts.addAll(vector);
      }
    }
    
    // This must run before the %%id%% replacement below, because the delete links it writes
    // contain %%id%%.
    content = renderOrder(order, restLogic, content, drafts);
    
   
    content = content.replaceAll("%%id%%", sIdMasa);
    content = content.replaceAll("%%masa%%", restLogic.formatLabel(aTable.name, aTable.quantity) );
    
    out.write(content);
    out.flush();
  }
  
  /**
   * Builds the %%comanda%% rows from comanda_entry.html: pending drafts come first with their unit
   * count and a delete link, then the order's saved lines with base price as the quantity and
   * their total value. With no order both loops are skipped, so drafts are not shown and the total
   * is 0.
   */
  private static String renderOrder(Order order, RestLogic restLogic, String content, Vector drafts)
  {
    String sComandaHtml = "";
    double total =0;
    
    if( order != null )
    {
      Vector<OrderLine> venituri = restLogic.getOrdersFiltered(order.getId(), true, -1, new IndexOfItemFinder());
      
      File fsProductsEntry = new File("webapps/meniupda/comanda_entry.html");
      String productEntry = FileUtils.readFileToString(fsProductsEntry.getAbsolutePath());
      
      for (Object draft : drafts)
      {
        String s = new String(productEntry);
        
        OrderLine orderItem = (OrderLine) draft;
        
        String productLine = orderItem.description + " " + escapeHtml(orderItem.name);
        
        s = s.replaceAll("%%produs%%", productLine);  
        s = s.replaceAll("%%cantitate%%", AppUtils.formatThreeDecimals(orderItem.extraPrice));
        
        String v = "<a href=\"masa?action=stergeTemp&masa=%%id%%&idProduct="+orderItem.getProductId()+"\">Sterge</a>";
        s = s.replaceAll("%%valoare%%", v);
        sComandaHtml = sComandaHtml + s + "\n";
      }
      
      for (OrderLine orderItem : venituri)
      {
        String s = new String(productEntry);
        Product prod = ProductManager.getInstance().getCachedProductSafe(orderItem.getProductId());
        
        String productLine = prod.getName() + " " + escapeHtml(orderItem.name);
        
        s = s.replaceAll("%%produs%%", productLine);  
        s = s.replaceAll("%%cantitate%%", AppUtils.formatThreeDecimals(orderItem.basePrice));
        // The total sums only the saved lines; drafts add nothing to it.
        total += orderItem.getTotalValue();
        s = s.replaceAll("%%valoare%%", AppUtils.formatMoney2(orderItem.getTotalValue()) );
        sComandaHtml = sComandaHtml + s + "\n";
      }
    }
    
    content = content.replaceAll("%%comanda%%", sComandaHtml);
    content = content.replaceAll("%%total%%", AppUtils.formatMoney2(total) );
    
    
    return content;
  }
  
  /**
   * The ampersand is replaced first so that entities added after it are not escaped again; for
   * example, "a<b" becomes "a&lt;b". A null input comes back as null.
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
      return s;
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }
  
  /**
   * Returns the given order, or opens one for the table under the waiter's id when there is none;
   * callers reassign their own variable with the result.
   */
  private static Order getOrCreateOrder(Order order, ItemKey aTable, StockRecord ospatar, RestLogic restLogic)
  {
    if (order == null)
    {
      order = restLogic.openOrder(aTable, ospatar.id);
    }
    return order;
  }
  
}
