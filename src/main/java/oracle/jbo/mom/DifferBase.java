/*
 * Each diff method walks names by index and compares the edit and original entries at that index.
 * Through record, each difference adds an {edit, org} pair to the detail map. The DifferDetails is
 * created lazily by ensure only at the first difference, so a null difDetails comes back null when
 * nothing differs. The value arrays must be at least as long as names.
 */
package oracle.jbo.mom;

/**
 * Compares the values of a definition with those of its original, position by position, and
 * records each value that differs as {new value, old value} under its name. Without an original
 * (orgValues null) every value is recorded.
 */
public class DifferBase
{
  public static DifferDetails diffStringArray(Object def, String[] names, String[] editValues,
                                              String[] orgValues, DifferDetails difDetails)
  {
    for (int i = 0; i < names.length; i++)
    {
      String edit = editValues == null ? null : editValues[i];
      String org = orgValues == null ? null : orgValues[i];
      // With an original, values compare by equals, where two nulls count as equal. Without one,
      // only non-null edit values are recorded: editValues {"x", null} gives a single entry.
      if (orgValues == null ? edit != null : !equal(edit, org))
      {
        difDetails = record(def, difDetails, names[i], edit, org);
      }
    }
    return difDetails;
  }

  public static DifferDetails diffBoolArray(Object def, String[] names, boolean[] editValues,
                                            boolean[] orgValues, DifferDetails difDetails)
  {
    for (int i = 0; i < names.length; i++)
    {
      // Primitives have no null, so with no original every value is recorded, paired with a null
      // old value.
      if (orgValues == null || editValues[i] != orgValues[i])
      {
        difDetails = record(def, difDetails, names[i], Boolean.valueOf(editValues[i]),
                            orgValues == null ? null : Boolean.valueOf(orgValues[i]));
      }
    }
    return difDetails;
  }

  public static DifferDetails diffIntArray(Object def, String[] names, int[] editValues,
                                           int[] orgValues, DifferDetails difDetails)
  {
    for (int i = 0; i < names.length; i++)
    {
      if (orgValues == null || editValues[i] != orgValues[i])
      {
        difDetails = record(def, difDetails, names[i], Integer.valueOf(editValues[i]),
                            orgValues == null ? null : Integer.valueOf(orgValues[i]));
      }
    }
    return difDetails;
  }

  static DifferDetails ensure(Object def, DifferDetails difDetails)
  {
    if (difDetails != null)
    {
      return difDetails;
    }
    // A DiffMergeable definition makes its own details; any other object gets details with no
    // element tag and not marked new.
    return (def instanceof DiffMergeable) ? ((DiffMergeable) def).ensureDifferDetails(null)
                                          : new DifferDetails(def, null, false);
  }

  private static DifferDetails record(Object def, DifferDetails difDetails, String name, Object edit, Object org)
  {
    difDetails = ensure(def, difDetails);
    // A second difference under the same name replaces the earlier pair.
    difDetails.getDetailMap().putValue(name, new Object[] { edit, org });
    return difDetails;
  }

  static boolean equal(Object a, Object b)
  {
    return a == null ? b == null : a.equals(b);
  }
}
