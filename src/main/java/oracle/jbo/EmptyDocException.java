package oracle.jbo;

/**
 * The XML document of a definition is empty.
 */
public class EmptyDocException extends PersistenceException
{
  private static final long serialVersionUID = 1L;

  public EmptyDocException(int objType, String defName)
  {
    // getTypeName turns the code into a name; for example, 21 becomes "Entity Definition".
    super(CSMessageBundle.EXC_EMPTY_DOC, new Object[] { CSMessageBundle.getTypeName(objType), defName });
  }
}
