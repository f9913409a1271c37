package oracle.jbo;

/**
 * One attribute that another depends on.
 */
public interface AttributeDependency
{
  /** Whether the dependent attribute is only told of the change (its value is not recomputed). */
  public boolean isNotifyOnly();

  /** The name of the attribute. */
  public String getName();
}
