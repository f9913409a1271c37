// Stand-in for the client proxy of a view object: what the proxy generator needs of it.
package oracle.jbo.dt.objects;

public interface JboViewProxy
{
  /** The view object the proxy is generated for. */
  JboObject getProxiedObject();

  /** The full name of the client class to generate. */
  String getProxyClassName();

  /** The client interface whose methods the proxy forwards. */
  JboClientInterface getClientInterface();
}
