package oracle.jbo;

/**
 * An attribute that cannot be sorted on is named in sort criteria.
 */
public class InvalidSortCriteriaAttrException extends JboException
{
  private static final long serialVersionUID = 1L;

  public InvalidSortCriteriaAttrException(String name)
  {
    // name is the only message parameter.
    super(CSMessageBundle.class, "25218", new Object[] { name });
  }
}
