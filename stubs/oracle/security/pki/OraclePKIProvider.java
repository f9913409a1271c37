// Stands in for the maker's PKI security provider (wallets); registered under its name, it offers no services here.
package oracle.security.pki;

import java.security.Provider;

/**
 * Registers no services, unlike the real wallet provider.
 */
public final class OraclePKIProvider extends Provider
{
  private static final long serialVersionUID = 1L;

  public OraclePKIProvider()
  {
    super("OraclePKI", "1.0", "PKI provider (wallets)");
  }
}
