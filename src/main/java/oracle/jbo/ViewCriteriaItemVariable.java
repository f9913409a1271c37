package oracle.jbo;

/**
 * A variable of a view criteria item.
 */
public interface ViewCriteriaItemVariable extends Variable
{
}
