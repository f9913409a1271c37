package oracle.jbo.common;

/**
 * The category of a view object's attributes that no other category takes; it bears the view
 * object's name.
 */
public class DefaultVOCategoryImpl extends CategoryImpl
{
  public DefaultVOCategoryImpl(String voName)
  {
    // No hints, so every hint is null and its FIELDORDER is 0.
    super(voName, CategoryType.ATTRIBUTE, null);
  }
}
