// Stand-in for the design time's refusal of a proposed change.
package oracle.jbo.dt.util;

public class VetoException extends Exception
{
}
