package oracle.jbo.common;

/**
 * The personalization definition of a view object.
 */
public interface PDefViewObjectInterface
{
}
