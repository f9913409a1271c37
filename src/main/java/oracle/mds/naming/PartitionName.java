package oracle.mds.naming;

import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;

/**
 * Rules for the names of repository partitions.
 */
public final class PartitionName
{
  private PartitionName()
  {
  }

  /**
   * A partition name is not empty and holds letters, digits, '_', '-' and '.' only.
   *
   * @throws MDSRuntimeException EMPTY_PARTITION_NAME or INVALID_PARTITION_NAME_CHARACTER
   */
  public static void validatePartitionName(String partitionName)
  {
    // Null and whitespace-only names both count as empty.
    if (partitionName == null || partitionName.trim().length() == 0)
    {
      throw new MDSRuntimeException(MDSExceptionKey.EMPTY_PARTITION_NAME, null);
    }
    for (int i = 0; i < partitionName.length(); i++)
    {
      char c = partitionName.charAt(i);
      // isLetterOrDigit accepts Unicode letters and digits, not only ASCII. For "a b", the space
      // is reported as the bad character.
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.')
      {
        throw new MDSRuntimeException(MDSExceptionKey.INVALID_PARTITION_NAME_CHARACTER,
                                      new Object[] { partitionName, String.valueOf(c) });
      }
    }
  }
}
