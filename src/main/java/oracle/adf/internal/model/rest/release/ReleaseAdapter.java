package oracle.adf.internal.model.rest.release;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reads what an earlier stage of a request (a filter) decided about it.
 */
public class ReleaseAdapter
{
  /**
   * One shared instance; it keeps no state.
   */
  private static final ReleaseAdapter INSTANCE = new ReleaseAdapter();

  public static ReleaseAdapter getInstance()
  {
    return INSTANCE;
  }

  /**
   * @return the metadata context the response already names (its Metadata-Context header values)
   */
  public List<String> getMetadataContextName(HttpServletRequest request, HttpServletResponse response)
  {
    // A new list, so callers may change it without touching the response; empty when the header is
    // not set.
    return new ArrayList<String>(response.getHeaders("Metadata-Context"));
  }
}
