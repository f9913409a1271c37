package oracle.adfinternal.view.faces.partition;

/**
 * Helpers: partition utils.
 */
public final class PartitionUtils
{
  private PartitionUtils()
  {
  }
}
