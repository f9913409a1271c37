package oracle.adf.share.jndi;

import javax.naming.RefAddr;

/**
 * An address of a naming reference that holds a secret (a password) as characters.
 */
public class SecureRefAddr extends RefAddr
{
  private static final long serialVersionUID = 1L;

  private final char[] mSecret;

  public SecureRefAddr(String addrType, char[] secret)
  {
    super(addrType);
    // Copied here and in getContent, so a caller clearing its own array never changes the held
    // secret.
    mSecret = secret == null ? null : secret.clone();
  }

  public Object getContent()
  {
    return mSecret == null ? null : mSecret.clone();
  }

  /** The secret is not shown. */
  public String toString()
  {
    return "Type: " + getType() + "\nContent: ****\n";
  }
}
