package oracle.mds.transfer;

/**
 * A transfer includes the extended metadata documents of its metadata objects.
 */
public final class ExtendedMetadataOption
  implements TransferOption
{
}
