package oracle.jbo.version;

import oracle.jbo.JboException;

/**
 * A version that is asked for is not known.
 */
public class VersionException extends JboException
{
  private static final long serialVersionUID = 1L;

  /**
   * The message is passed on to JboException as given.
   */
  public VersionException(String msg)
  {
    super(msg);
  }
}
