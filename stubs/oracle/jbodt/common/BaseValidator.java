// Stand-in for the base of design-time validation rules.
package oracle.jbodt.common;

public class BaseValidator
{
}
