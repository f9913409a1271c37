// Stand-in for the runtime's validator of an entity's primary or alternate key.
package oracle.jbo.server;

public class JboUniqueKeyValidator
{
}
