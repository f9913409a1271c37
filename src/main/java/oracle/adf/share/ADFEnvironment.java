package oracle.adf.share;

/**
 * The environment a context was set up in: the application context object (a servlet context in
 * a web application), the request and response of the current call where there is one, and
 * whether the call is served by the faces lifecycle.
 */
public class ADFEnvironment
{
  /**
   * Any of the three may be null.
   */
  public ADFEnvironment(Object context, Object request, Object response)
  {
    mContext = context;
    mRequest = request;
    mResponse = response;
  }

  /**
   * The application context object as given; it is a servlet context only in a web application.
   */
  public Object getContext()
  {
    return mContext;
  }

  public Object getRequest()
  {
    return mRequest;
  }

  public Object getResponse()
  {
    return mResponse;
  }

  public void setFacesEnvironment(boolean facesEnvironment)
  {
    mFacesEnvironment = facesEnvironment;
  }

  private final Object mContext;
  private final Object mRequest;
  private final Object mResponse;
  private boolean mFacesEnvironment = true;
}
