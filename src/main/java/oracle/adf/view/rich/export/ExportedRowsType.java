package oracle.adf.view.rich.export;

/**
 * Which rows of a collection an export takes.
 */
public enum ExportedRowsType
{
  ALL,
  SELECTED
}
