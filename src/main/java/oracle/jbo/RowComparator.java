package oracle.jbo;

/**
 * Compares rows.
 */
public interface RowComparator extends java.util.Comparator
{
}
