package oracle.mds.naming;

/**
 * The name of a metadata object: the absolute name of its base document.
 */
public class MOName
  extends ResourceName
{
  MOName(String absoluteName)
  {
    super(absoluteName);
  }

  public static MOName create(String absoluteName)
    throws ReferenceException
  {
    // Checks the name by the document rules, so "/" and malformed names are refused.
    return new MOName(DocumentName.create(absoluteName).getAbsoluteName());
  }
}
