package oracle.jbo;

/**
 * A filter over data that is scrolled through from the start.
 */
public interface ScrollableDataFilter extends DataFilter
{
}
