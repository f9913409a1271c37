package oracle.jbo;

/**
 * A query gave more rows than the row limit allows.
 */
public class RowLimitExceededWarning extends JboWarning
{
  private static final long serialVersionUID = 1L;

  public RowLimitExceededWarning(String voName)
  {
    // As a JboWarning, this always carries the warning severity.
    super(CSMessageBundle.class, "25200", new Object[] { voName });
  }
}
