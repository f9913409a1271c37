// Stands in for the IDE's database adapter: encrypts a provider's secrets into its naming reference.
package oracle.jdevimpl.db.adapter;

import javax.naming.RefAddr;
import javax.naming.spi.ObjectFactory;

public interface ReferenceWorker
{
  /** The factory that turns the reference back into a provider, decrypting what encrypt wrote. */
  Class<? extends ObjectFactory> getFactoryClass();

  /** The address holding the encrypted secret, or null when it cannot be encrypted. */
  RefAddr encrypt(String name, char[] secret, String providerName);
}
