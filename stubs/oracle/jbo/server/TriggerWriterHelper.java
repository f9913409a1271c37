// Stand-in for the runtime's writer of an entity definition's triggers in a definition diff.
package oracle.jbo.server;

public class TriggerWriterHelper
{
}
