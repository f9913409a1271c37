package oracle.jbo.mom;

/**
 * Hands definitions between definition managers.
 */
public class DefTransferManager
{
}
