// Stands in for the IDE's helpers on a web.xml model.
package oracle.jdeveloper.xml.j2ee.war;

import oracle.jdeveloper.javaee.xml.ServletType;
import oracle.jdeveloper.javaee.xml.WebAppType;

public final class WebAppUtil
{
  private WebAppUtil()
  {
  }

  /** The servlet of that name, or null. */
  public static ServletType findServlet(WebAppType webApp, String name)
  {
    for (ServletType servlet : webApp.getServletList())
      if (name.equals(servlet.getServletName()))
        return servlet;
    return null;
  }
}
