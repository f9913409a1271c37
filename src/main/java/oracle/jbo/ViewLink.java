package oracle.jbo;

/**
 * A link between a master and a detail view object.
 */
public interface ViewLink
{
  /**
   * The link's name; findViewLinkAccessor on the view object takes the link itself.
   */
  public String getName();
}
