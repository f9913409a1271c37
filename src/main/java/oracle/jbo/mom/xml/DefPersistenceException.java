package oracle.jbo.mom.xml;

import oracle.jbo.PersistenceException;

/**
 * A definition document could not be read or written.
 */
public class DefPersistenceException extends PersistenceException
{
  private static final long serialVersionUID = 1L;

  /**
   * The error code and parameters are passed to PersistenceException for its message.
   */
  public DefPersistenceException(String errorCode, Object[] params)
  {
    super(errorCode, params);
  }
}
