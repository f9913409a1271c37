package oracle.adf.view.rich.export;

/**
 * Which rows of a collection an export takes, with or without their detail stamps.
 */
public enum ExportedRowsType
{
  ALL(true),
  SELECTED(true),
  DISCLOSED(true),
  ALLWITHOUTDETAILS(false),
  SELECTEDWITHOUTDETAILS(false),
  DISCLOSEDWITHOUTDETAILS(false);

  /**
   * Only the three WITHOUTDETAILS types set this flag false.
   */
  ExportedRowsType(boolean includesDetails)
  {
    _includesDetails = includesDetails;
  }

  /**
   * Whether the export includes each row's detail stamp.
   */
  public boolean includesDetails()
  {
    return _includesDetails;
  }

  private final boolean _includesDetails;
}
