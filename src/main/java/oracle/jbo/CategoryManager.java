package oracle.jbo;

/**
 * Holds categories.
 */
public interface CategoryManager
{
}
