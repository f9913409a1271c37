package oracle.jbo;

/**
 * Reading a row from XML failed.
 */
public class RowReadXMLException extends JboException
{
  private static final long serialVersionUID = 1L;

  public RowReadXMLException(Key key, String tagName, java.util.List exceptions)
  {
    // The key is message parameter 0 and the tag name is parameter 1; setRowKey relies on the key
    // being first.
    super(CSMessageBundle.class, "25055", new Object[] { key, tagName });
    // A null list adds no details.
    if (exceptions != null)
    {
      for (Object o : exceptions)
      {
        addToDetails(o);
      }
    }
  }

  /** Names the row that failed: the key is the first parameter of the message. */
  public void setRowKey(Key key)
  {
    Object[] params = getErrorParameters();
    if (params != null && params.length > 0)
    {
      params[0] = key;
    }
  }
}
