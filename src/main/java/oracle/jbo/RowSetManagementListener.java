package oracle.jbo;

/**
 * Told when row sets and iterators are made and closed.
 */
public interface RowSetManagementListener extends java.util.EventListener
{
}
