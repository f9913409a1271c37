package oracle.jbo;

/**
 * Reading rows from XML failed; the exceptions of the rows are its details.
 */
public class ReadXMLException extends JboException
{
  private static final long serialVersionUID = 1L;

  public ReadXMLException(String tagName, java.util.List exceptions)
  {
    super(CSMessageBundle.class, "25054", new Object[] { tagName });
    // Each list element, exception or not, is added as a detail in list order. A null list adds
    // none.
    if (exceptions != null)
    {
      for (Object o : exceptions)
      {
        addToDetails(o);
      }
    }
  }
}
