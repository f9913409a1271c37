package oracle.jbo;

/**
 * An object that owns categories.
 */
public interface CategoryManagerOwner
{
}
