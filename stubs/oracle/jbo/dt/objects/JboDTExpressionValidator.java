// Stand-in for the design-time check of an object's Groovy expressions.
package oracle.jbo.dt.objects;

public class JboDTExpressionValidator
{
}
