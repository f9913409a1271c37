// Stand-in for an owner of resource-bundle texts (an object whose texts its bundle holds).
package oracle.jbodt.common;

public interface ResourceOwner
{
}
