// Stand-in for the rich client's page manager: which page (of the views a browser window has
// shown) the current request belongs to, and carrying its id across redirects.
package oracle.adfinternal.view.faces.context;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.context.Page;
import oracle.adf.view.rich.context.UnassociatedPage;

public final class PageManager
{
  public static PageManager getCurrent(FacesContext context)
  {
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    PageManager manager = (PageManager) requestMap.get(_KEY);
    if (manager == null)
    {
      manager = new PageManager((String) requestMap.get(_PAGE_ID_KEY));
      requestMap.put(_KEY, manager);
    }
    return manager;
  }

  /**
   * Records the page id that the request's URL (or cookie) named.
   */
  public static void setPageIdFromUrl(ExternalContext external, String pageId)
  {
    if (pageId != null)
      external.getRequestMap().put(_PAGE_ID_KEY, pageId);
  }

  /**
   * Adds the id of the current page to a URL that the browser is redirected to.
   */
  public String encodeCurrentPageIntoRedirectURL(FacesContext context, String url)
  {
    if (_pageId == null)
      return url;
    int hash = url.indexOf('#');
    String base = (hash < 0) ? url : url.substring(0, hash);
    String fragment = (hash < 0) ? "" : url.substring(hash);
    return base + ((base.indexOf('?') < 0) ? '?' : '&') + _PAGE_ID_PARAM + "=" + _pageId + fragment;
  }

  /**
   * Ends the request for this page and returns the page's id, giving it one if it had none.
   */
  public String finalizeRequest(FacesContext context)
  {
    if (_pageId == null)
      _pageId = "p" + _NEXT_ID.incrementAndGet();
    return _pageId;
  }

  /**
   * The current page, or null when the request has no page yet.
   */
  public Page getPage(FacesContext context)
  {
    return (_pageId == null) ? null : new PageImpl(_pageId);
  }

  /**
   * A new page with its own id, not yet associated with a window.
   */
  public UnassociatedPage createPage()
  {
    return new PageImpl("p" + _NEXT_ID.incrementAndGet());
  }

  /**
   * Writes the script that tells the client page its id (given one when it has none).
   */
  public void writePageStateScript(FacesContext context, boolean partial,
                                   javax.faces.context.ResponseWriter out)
    throws java.io.IOException
  {
    out.writeText("AdfPage.PAGE.__setPageId('" + finalizeRequest(context) + "');", null);
  }

  private static final class PageImpl extends UnassociatedPage
  {
    PageImpl(String id)
    {
      _id = id;
    }

    public String getId()
    {
      return _id;
    }

    private final String _id;
  }

  private PageManager(String pageId)
  {
    _pageId = pageId;
  }

  private String _pageId;

  private static final AtomicInteger _NEXT_ID = new AtomicInteger();
  private static final String _PAGE_ID_PARAM = "_afrPage";
  private static final String _KEY = PageManager.class.getName();
  private static final String _PAGE_ID_KEY = PageManager.class.getName() + ".PAGE_ID";
}
