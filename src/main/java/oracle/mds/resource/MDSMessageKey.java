package oracle.mds.resource;

/**
 * Keys of the MDS informational messages, such as the descriptions of the performance timers.
 */
public final class MDSMessageKey
  extends MDSResourceKey
{
  private MDSMessageKey(String msgKey)
  {
    // Kind 1, where error keys use 0; the texts come from the MDS_MESSAGES bundle.
    super(msgKey, 1, MDSResourceBundle.MDS_MESSAGES);
  }

  public static final MDSMessageKey PERF_GET_LAYERED_CACHE_DESC =
    new MDSMessageKey("PERF_GET_LAYERED_CACHE_DESC");

  private static final long serialVersionUID = 1L;
}
