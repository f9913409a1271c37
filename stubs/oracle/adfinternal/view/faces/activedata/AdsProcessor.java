// Stand-in for the active data service's processor of a push connection: flushing sends what has
// been written to the connection's response on to the browser.
package oracle.adfinternal.view.faces.activedata;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AdsProcessor
{
  public void flushActiveData(HttpServletRequest request, HttpServletResponse response)
    throws IOException
  {
    response.flushBuffer();
  }
}
