package oracle.adf.view.rich.util;

import java.security.SecureRandom;

/**
 * Random tokens for ids that must not be guessed (window ids, session tokens, resource ids).
 */
public final class TokenUtils
{
  private TokenUtils()
  {
  }

  /**
   * A secure random generator that also mixes in the seed.
   */
  public static SecureRandom getSecureRandom(byte[] seed)
  {
    SecureRandom random = new SecureRandom();
    // setSeed adds to the generator's randomness rather than replacing it, so the same seed does
    // not repeat tokens.
    if (seed != null)
      random.setSeed(seed);
    return random;
  }

  /**
   * The next token of the generator: a positive number in base 36.
   */
  public static String getToken(SecureRandom random)
  {
    // Clearing the sign bit gives 0 to Long.MAX_VALUE, so a token has no minus sign and 1 to 13
    // base-36 digits.
    return Long.toString(random.nextLong() & Long.MAX_VALUE, Character.MAX_RADIX);
  }

  public static String getToken()
  {
    return getToken(_RANDOM);
  }

  public static String getToken(byte[] seed)
  {
    return getToken(getSecureRandom(seed));
  }

  public static long getLong(byte[] seed)
  {
    // Unlike a token, the value may be negative.
    return getSecureRandom(seed).nextLong();
  }

  /**
   * One shared generator; SecureRandom may be used concurrently.
   */
  private static final SecureRandom _RANDOM = new SecureRandom();
}
