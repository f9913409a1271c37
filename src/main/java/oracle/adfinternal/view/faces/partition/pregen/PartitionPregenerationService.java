package oracle.adfinternal.view.faces.partition.pregen;

/**
 * The service that generates the script partitions ahead of use, requested on its own view id.
 */
public final class PartitionPregenerationService
{
  public static boolean isPregenerationRequest(String viewId)
  {
    // The match is exact and case-sensitive. A null view id never matches.
    return _VIEW_ID.equals(viewId);
  }

  private static final String _VIEW_ID = "/-adf-pregenerate-partitions";

  private PartitionPregenerationService()
  {
  }
}
