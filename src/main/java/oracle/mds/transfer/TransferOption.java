package oracle.mds.transfer;

/**
 * An option of a transfer (export, import or delete) of metadata.
 */
public interface TransferOption
{
}
