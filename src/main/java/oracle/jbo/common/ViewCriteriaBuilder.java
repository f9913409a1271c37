package oracle.jbo.common;

/**
 * Builds view criteria.
 */
public class ViewCriteriaBuilder
{
}
