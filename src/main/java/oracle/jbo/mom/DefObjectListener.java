package oracle.jbo.mom;

/**
 * Listens to definitions being loaded and removed.
 */
public interface DefObjectListener
{
}
