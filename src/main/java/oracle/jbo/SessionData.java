package oracle.jbo;

import java.io.Serializable;

import java.util.Hashtable;

/**
 * Data kept with a session: its environment and the user's data.
 */
public class SessionData implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final Hashtable mEnvironment;
  private final Object mUserData;

  /**
   * Both are held as given and not copied, and either may be null. Later changes to the table show
   * through getEnvironment.
   */
  public SessionData(Hashtable environment, Object userData)
  {
    mEnvironment = environment;
    mUserData = userData;
  }

  public Hashtable getEnvironment()
  {
    return mEnvironment;
  }

  public Object getUserData()
  {
    return mUserData;
  }
}
