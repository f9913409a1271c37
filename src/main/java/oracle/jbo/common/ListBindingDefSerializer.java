package oracle.jbo.common;

/**
 * Writes a list binding definition as XML.
 */
public class ListBindingDefSerializer
{
}
