package oracle.jbo.server;

import oracle.jbo.common.StringManager;

/**
 * The string manager of the server side: message bundles are loaded from the class path.
 */
public class StringManagerImpl extends StringManager
{
  /**
   * All behaviour comes from StringManager.
   */
  public StringManagerImpl()
  {
  }
}
