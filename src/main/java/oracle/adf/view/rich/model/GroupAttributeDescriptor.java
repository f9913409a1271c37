package oracle.adf.view.rich.model;

import java.util.List;

/**
 * The group attribute descriptor.
 */
public abstract class GroupAttributeDescriptor extends Descriptor
{
  /** The attributes of the group. */
  public abstract List<AttributeDescriptor> getAttributes();

  /**
   * This fixed value is what marks the descriptor as a group of attributes.
   */
  @Override
  public String getDescriptorType()
  {
    return "GROUP";
  }
}
