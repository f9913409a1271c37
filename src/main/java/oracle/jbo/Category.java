package oracle.jbo;

/**
 * A named group of attributes.
 */
public interface Category
{
}
