package oracle.jbo.common;

/**
 * Writes a list binding definition as XML.
 */
public class ListBindingDefSerializer
{
  private final ListBindingDef mListBindingDef;

  /**
   * Keeps the definition it was given, not a copy.
   */
  public ListBindingDefSerializer(ListBindingDef listBindingDef)
  {
    mListBindingDef = listBindingDef;
  }
}
