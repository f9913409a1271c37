package oracle.jbo.mom;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.jbo.mom.xml.DefElement;

/**
 * A definition that the definition manager loads and caches by its full (dotted) name.
 */
public interface DefinitionObject
{
  /** The level at which the clearing of a definition's metadata key is logged. */
  public static final Level nulledByLevel = Level.FINER;

  public String getName();

  public String getFullName();

  public default void setFullName(String fullName)
  {
  }

  /** What a lookup that found this definition hands out (the definition itself). */
  public default Object objectFound()
  {
    // Default lookups return the definition itself.
    return this;
  }

  /** Resolves the names this definition refers to into the definitions they name. */
  public default void resolveReferences()
  {
  }

  /** Called once the definition is loaded, named and cached. */
  public default void callFinishedLoading()
  {
  }

  /**
   * By default no key is held and setMdsKey drops what it is given, so this stays null unless both
   * are overridden.
   */
  public default Object getMdsKey()
  {
    return null;
  }

  public default void setMdsKey(Object key)
  {
  }

  public default Object getMdsReference()
  {
    return null;
  }

  public default void setMdsReference(Object reference)
  {
  }

  /** Whether the definition is kept without checking its document for changes. */
  public default boolean isSuppressUpdateCheck()
  {
    // By default every definition is checked for changes.
    return false;
  }

  /**
   * The custom properties of a definition element: the properties read from its Properties child
   * (map), as a map of their own; null when there are none.
   */
  public static Map staticLoadCustomProperties(DefElement elem, Map map)
  {
    // A copy, so later changes to the returned map leave map untouched; null or empty map gives
    // null.
    return (map == null || map.isEmpty()) ? null : new HashMap(map);
  }
}
