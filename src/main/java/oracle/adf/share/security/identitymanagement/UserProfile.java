package oracle.adf.share.security.identitymanagement;

/**
 * The profile of a user, known by the user's name.
 */
public class UserProfile
{
  private final String mUserName;

  /**
   * The name is fixed at construction; the profile keeps nothing else.
   */
  public UserProfile(String userName)
  {
    mUserName = userName;
  }

  public String getUserName()
  {
    return mUserName;
  }
}
