package oracle.adfinternal.view.faces.partition;

/**
 * The partition manager.
 */
public abstract class PartitionManager
{
}
