// Stand-in for the runtime's list of the triggers of a view object.
package oracle.jbo.server;

public class TriggersListManager
{
}
