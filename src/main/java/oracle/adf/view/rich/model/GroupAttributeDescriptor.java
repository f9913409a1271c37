package oracle.adf.view.rich.model;

/**
 * The group attribute descriptor.
 */
public abstract class GroupAttributeDescriptor
{
}
