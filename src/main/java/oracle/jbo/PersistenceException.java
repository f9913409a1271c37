/*
 * Base for definition read or write failures; the two-argument constructor looks the code up in
 * the CSMessageBundle class.
 */
package oracle.jbo;

/**
 * A definition could not be read or written.
 */
public class PersistenceException extends JboException
{
  private static final long serialVersionUID = 1L;

  public PersistenceException(String errorCode, Object[] params)
  {
    super(CSMessageBundle.class, errorCode, params);
  }

  public PersistenceException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }
}
