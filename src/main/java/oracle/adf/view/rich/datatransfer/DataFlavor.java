package oracle.adf.view.rich.datatransfer;

import java.util.Map;
import java.util.Objects;

/**
 * The kind of data a drag carries: its class, and a discriminant telling apart data of one class
 * from different sources.
 */
public class DataFlavor<T>
{
  /** The map of the dragged objects by their keys. */
  public static final DataFlavor<Map> OBJECT_MAP_FLAVOR = getDataFlavor(Map.class, null);

  /**
   * Each call makes a new instance, so compare flavors with equals, not ==. A null discriminant is
   * allowed.
   */
  public static <T> DataFlavor<T> getDataFlavor(Class<T> representationClass, String discriminant)
  {
    return new DataFlavor<T>(representationClass, discriminant);
  }

  protected DataFlavor(Class<T> representationClass, String discriminant)
  {
    // representationClass must not be null, because equals dereferences it.
    _class = representationClass;
    _discriminant = discriminant;
  }

  public Class<T> getRepresentationClass()
  {
    return _class;
  }

  public String getDiscriminant()
  {
    return _discriminant;
  }

  @Override
  public boolean equals(Object o)
  {
    // A null discriminant matches only another null. Subclass instances compare equal when both
    // fields match.
    return (o instanceof DataFlavor) && _class.equals(((DataFlavor<?>)o)._class)
           && Objects.equals(_discriminant, ((DataFlavor<?>)o)._discriminant);
  }

  @Override
  public int hashCode()
  {
    // Hashes the same two fields equals compares, keeping the two methods consistent.
    return Objects.hash(_class, _discriminant);
  }

  private final Class<T> _class;
  private final String _discriminant;
}
