// Stand-in for the script debugger of the server.
package oracle.jbo.script.debug.server;

public class Debugger
{
}
