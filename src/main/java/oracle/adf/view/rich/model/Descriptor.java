package oracle.adf.view.rich.model;

/**
 * Describes one item of a model (an attribute, a group of attributes, ...): its name, label and
 * the kind of item it is.
 */
public abstract class Descriptor
{
  public abstract String getName();

  public abstract String getLabel();

  /**
   * Says what kind of item this is; a group attribute descriptor answers "GROUP".
   */
  public abstract String getDescriptorType();

  /** The description of the descriptor (a tooltip); none by default. */
  public String getDescription()
  {
    return null;
  }
}
