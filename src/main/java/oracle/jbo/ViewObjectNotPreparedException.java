package oracle.jbo;

/**
 * A view object is used before it is prepared for use.
 */
public class ViewObjectNotPreparedException extends JboException
{
  private static final long serialVersionUID = 1L;

  public ViewObjectNotPreparedException(String name)
  {
    // Message 25077 of CSMessageBundle, with the name as its one parameter.
    super(CSMessageBundle.class, "25077", new Object[] { name });
  }
}
