package oracle.adf.model.rest.services.common;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.adf.internal.model.rest.core.http.BaseURLProvider;
import oracle.adf.share.ADFContext;

/**
 * The context of a REST request: a context of its own type that also knows the base URL the
 * request came in on.
 */
public class ADFRestContext extends ADFContext implements BaseURLProvider
{
  /**
   * The context type of REST contexts.
   */
  public static final int CONTEXT_TYPE = 700638;

  private URL baseURL;

  protected ADFRestContext()
  {
    // With no environment, the scopes are the in-memory ones of the base context.
    super(null);
  }

  /**
   * Makes a new REST context current.
   * @return the context it replaced, for resetADFContext
   */
  public static ADFContext initADFContext()
  {
    // Pass the returned context, which may be null, to resetADFContext when the request ends.
    return new ADFRestContext().setAsCurrent();
  }

  public static ADFContext findCurrent()
  {
    // Returns whatever context is current, which need not be a REST context.
    return ADFContext.findCurrent();
  }

  @Override
  public int getContextType()
  {
    return CONTEXT_TYPE;
  }

  public URL getBaseURL()
  {
    // Null until setBaseURL succeeds.
    return baseURL;
  }

  public void setBaseURL(String baseURL) throws MalformedURLException
  {
    // A malformed URL throws and leaves the earlier base URL in place.
    this.baseURL = new URL(baseURL);
  }
}
