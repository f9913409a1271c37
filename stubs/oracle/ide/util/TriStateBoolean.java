// Stands in for the IDE's three-valued boolean.
package oracle.ide.util;

public enum TriStateBoolean
{
  TRUE,
  FALSE,
  UNKNOWN
}
