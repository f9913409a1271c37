package oracle.adf.view.faces.bi.component.pivotTable;

/**
 * A member of a layer (dimension) of a pivot table: the layer's name, the member's name and its
 * type.
 */
public interface Member
{
  public String getLayer();

  public String getMember();

  /**
   * Its meaning is left to the implementation; SerializableMember leaves it out of equality.
   */
  public int getType();
}
