package oracle.mds.mopart;

/**
 * A customization layer and the layer value customizations are made for, such as site/global.
 */
public class CustomizationLayer
{
  public CustomizationLayer(String name, String value)
  {
    mName = name;
    mValue = value;
  }

  public String getName()
  {
    return mName;
  }

  public String getValue()
  {
    return mValue;
  }

  @Override
  public String toString()
  {
    // Gives name/value, for example "site/global"; a null part shows as "null".
    return mName + "/" + mValue;
  }

  private final String mName;
  private final String mValue;
}
