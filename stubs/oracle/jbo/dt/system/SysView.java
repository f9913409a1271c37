// Stand-in for the host side of a view object.
package oracle.jbo.dt.system;

public class SysView extends SysJboObject
{
  public SysView(oracle.jbo.dt.objects.JboBaseObject view)
  {
    super(view);
  }

  /** The writer of the SDO classes generated for the view: files below the source folder. */
  public org.eclipse.persistence.sdo.helper.CodeWriter getCodeWriter(String sourceDir)
  {
    org.eclipse.persistence.sdo.helper.FileCodeWriter writer = new org.eclipse.persistence.sdo.helper.FileCodeWriter();
    writer.setSourceDir(sourceDir);
    return writer;
  }

  /** The IDE's listener of SDO class generation; the host without editors has none. */
  public org.eclipse.persistence.sdo.helper.SDOClassGeneratorListener getSDOClassGeneratorListener()
  {
    return null;
  }

  /** Brings the documentation of the view's schema in the IDE up to date. */
  public void updateXsdDocumentation()
  {
  }
}
