package oracle.jbo;

/**
 * The XML file of a definition is not there.
 */
public class NoXMLFileException extends PersistenceException
{
  private static final long serialVersionUID = 1L;

  public NoXMLFileException(String defName)
  {
    // The bundle is CSMessageBundle, through PersistenceException.
    super(CSMessageBundle.EXC_NO_XML_FILE, new Object[] { defName });
  }
}
