package oracle.adfinternal.view.faces.partition;

/**
 * The partition.
 */
public abstract class Partition
{
}
