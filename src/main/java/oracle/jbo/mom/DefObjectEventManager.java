package oracle.jbo.mom;

/**
 * Tells listeners about definitions being loaded and removed.
 */
public class DefObjectEventManager
{
}
