package oracle.jbo;

/**
 * An item of view criteria that holds rows of items.
 */
public interface ViewCriteriaItemCompound extends ViewCriteriaItem
{
}
