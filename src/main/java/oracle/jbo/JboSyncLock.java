package oracle.jbo;

/**
 * An object whose monitor guards a group of objects.
 */
public class JboSyncLock
{
}
