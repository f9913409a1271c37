package oracle.bi.presentation.servlet;

import HTTPClient.NVPair;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;

import oracle.bi.presentation.common.runtime.BIResourceBundleUtil;
import oracle.bi.presentation.runtime.res.BIADFRuntimeBundle;
import oracle.bi.presentation.soap.connection.BISoapConnection;
import oracle.bi.presentation.soap.connection.LogonToken;
import oracle.bi.presentation.soap.connection.impl.Location;

/**
 * The BICookieManager class manages the BI and ADF cookies.  The logic to
 * determine what and when to ferry cookies between ADF and BI is here.
 *
 */
public class BICookieManager
{

  private static final Logger _log = Logger.getLogger(BICookieManager.class.getName());

  /**
   * The soap connection being used by the servlet.  
   */
  private BISoapConnection _connection;

  /**
   * This creates a new BICookie Manager.
   * 
   * @param aConnection The BISoap Connection for this manager instance
   */
  public BICookieManager(BISoapConnection aConnection)
  {
    // A connection is required, because every decision this manager makes consults it.
    if(aConnection == null)
    {
      throw new RuntimeException(BIResourceBundleUtil.getString(BIADFRuntimeBundle.class, "BI_COOKIE_MANAGER_INVALID_BI_SOAP_CONNECTION")); //ignore-db
    }
    
    _connection = aConnection;
  }

  /**
   * 
   * This method determines if a cookie set by BI should be ferried to the client.
   * It first checks to see if the cookie name is in the skip list of BI cookies to skip
   * and then verifies that the value of the cookie is not a nqid.  If the cookie is in the skip
   * list or the value is a nqid the cookie should be skipped.
   * 
   * @param aCookie A BI cookie that returned from BI.
   * @return true if the cookie should be set for the client.
   */
  public boolean shouldFerryBICookie(Cookie aCookie)
  {
    //The cookie meets two criteria:
    //1. It is not in the skip list
    //2. The cookie is not just a nqid 
    
    //Check for 1
    boolean isBICookieToSkip = _connection.shouldSkipBICookie(aCookie.getName());
    
    if(isBICookieToSkip)
    {
      _log.finest("Skipping original response cookie from BI (bi skip list) "+aCookie.getName()); //ignore-db
      return false;
    }

    //Check for 2
    LogonToken logonToken = _connection.getLogonToken();
    
    // The value is compared, not the name, so any cookie whose value equals the current session
    // token is held back from the client. This line needs a non-null logon token on the
    // connection.
    if(logonToken.getStringToken().equals(aCookie.getValue()))
    {
      _log.finest("Response cookie from BI matches NQID, skipping"); //ignore-db
      return false;
    }

    return true;
  }
  
  /**
   * 
   * This method determines if a cookie set by BI should be stored.
   * It first checks to see if the BI cookies context path matches the context
   * path in the BI connection.  If the path matches, the cookie will be passed as
   * long as its name is not in the list of BI cookie names to skip.
   * 
   * If context does not match then the cookie will be added to the list
   * of maintained BI cookies passed on each request sent to BI, provided its name
   * is in the list of BI cookies to maintain; otherwise the cookie is skipped.
   * 
   * @param aCookie A BI cookie that returned from BI
   * @return true if the cookie should be set for the client.
   */
  public boolean shouldStoreAndMaintainBICookie(Cookie aCookie)
  {
    //Rule:
    //The BI Cookie's path context MUST match the BIPath context.
    //  If context does not match then check the cookie against the maintain list, and store the cookie if it does
    
    String contextComparablePath = aCookie.getPath();
    
    // A cookie with no path is treated as an empty path. It matches only when the remote context
    // is itself empty.
    if(contextComparablePath == null)
    {
      contextComparablePath = "";
    }

    // One leading slash is removed so that "/analytics" compares equal to a remote context of
    // "analytics". Only the first slash is stripped, so "//x" still keeps one.
    if(contextComparablePath.startsWith("/"))
    {
      contextComparablePath = contextComparablePath.substring(1);
    }

    _log.finest("Response cookie from BI context path: " + contextComparablePath + "_" + _connection.getRemoteLocation().getContext());

    // Only the path is compared, not the domain. The skip list is checked only on this branch, and
    // a cookie from another context is judged solely against the maintain list.
    if(contextComparablePath.equals(_connection.getRemoteLocation().getContext()))
    {
      //Check skip list
      boolean isBICookieToSkip = _connection.shouldSkipBICookie(aCookie.getName());
      
      if(isBICookieToSkip)
      {
        _log.finest("Skipping original response cookie from BI (bi skip list) " + aCookie.getName()); //ignore-db
        return false;
      }
      
      _log.finest("Allowing original response cookie from BI (context path matches) " + aCookie.getName()); //ignore-db
      return true;
    }

    //  If context does not match then check the cookie against the maintain list, and store the cookie if it does
    if(_connection.isBICookieToMaintain(aCookie.getName()))
    {
      //Cookie passes, store it.
      _log.finest("Storing and skipping original response cookie from BI (bi maintain list) " + aCookie.getName()); //ignore-db
      // The cookie is kept on the connection and replayed to BI on later requests, while the
      // client never receives it.
      _connection.setBICookie(aCookie);

      //The cookie should not be passed to the client because it does not match 
      //the context of the BI endpoint.
      return false;
    }
    else
    {
      _log.finest("Skipping original response cookie from BI (Does not match BI context path, does not match maintain list) " + aCookie.getName()); //ignore-db
    }
    
    return false;
  }

  /**
   * This method is used to provide the cookie string for the bi request.
   * This only provides a backup mechanism for the NQID cookie.  We send the nqid
   * cookie value as an argument in the request as well.
   * 
   * This method also ferries cookies from ADF into this servlet for BI.  See rules for
   * excluding a cookie.
   * 
   * @param hostHeader - The host for the request that was brodcasted to the servlet.  Will be used to determine which OAM cookies can be ferried (must match the host).
   * @param currCookies : The cookies sent to the servlet from the client
   * @param someCookies : The new outgoing cookies to be sent to BI
   * @return the string for overriding the cookie header for the bi request
   */
  public String processRequestFromADFCookieHeaderValue(String hostHeader, Cookie currCookies[], List<NVPair> someCookies)
  {
    // A null cookie array or a null output list means nothing is ferried, and not even the stored
    // BI cookies are sent.
    if (currCookies == null || someCookies == null)
    {
      return "";
    }

    StringBuilder cookieString = new StringBuilder();

    //Extract the adf cookies and place into from the header, ferry them.
    _log.log(Level.FINEST, "Cookie from ADF value: " + currCookies); //ignore-db
    
    for (int i = 0; i < currCookies.length; i++)
    {
      boolean shouldPassCookie = true;
      
      String cookieName = currCookies[i].getName();
      String cookieValue = currCookies[i].getValue();
      String currentCookie = cookieName + "=" + cookieValue;

      //Make sure we test for any cookies that should be skipped
      if (_connection.shouldSkipAdfCookie(cookieName))
      {
        shouldPassCookie = false;
      }

      if (shouldPassCookie)
      {
        //Handle oam cookie ferrying on the bi connection
        if (currentCookie.startsWith("OAMAuthnCookie_"))
        {
          // A blank host header turns off the host check, so every OAM cookie is passed along.
          // Otherwise the whole "name=value" text has to contain the host somewhere, which means a
          // host that appears only in the value also counts as a match.
          if ((currentCookie.contains(hostHeader) == false) && (hostHeader.length() != 0))
          {
            //if the oam cookie doesn't exactly match the current host don't pass it along.
            _log.finer("Skipping oam cookie because it did not match the host (" + hostHeader + ") header: " + cookieName); //ignore-db
          }
          else
          {
            _log.finer("Passing oam cookie to bi: " + cookieName); //ignore-db
            NVPair newPair = new NVPair(cookieName, cookieValue);
            // The cookie is added under its original name, and then a second copy goes out under
            // the BI endpoint's name, so BI receives both.
            someCookies.add(newPair);

            //OAMAuthnCookie will be duplicated and added for BI in Form <hostname>_<port>.
            Location hostPortContextEndpoint = _connection.getRemoteLocation();
            // For example, a remote location of host "bihost" and port 9502 yields
            // "OAMAuthnCookie_bihost_9502", which carries the same value as the incoming OAM
            // cookie.
            String oamCookieName = "OAMAuthnCookie_" + hostPortContextEndpoint.getHost() + "_" + hostPortContextEndpoint.getPort();
            _log.finer("Duplicating OAMAuthnCookie_ for bi.  Final name:" + oamCookieName);
            NVPair oamCookiePair = new NVPair(oamCookieName, cookieValue);
            someCookies.add(oamCookiePair);
          }
        }
        else
        {
          _log.finer("Passing adf cookie to bi: " + cookieName); //ignore-db
          NVPair newPair = new NVPair(cookieName, cookieValue);
          someCookies.add(newPair);
        }
      }
      else
      {
        _log.finer("Skipping passing cookie to bi (adf exclusion list): " + cookieName); //ignore-db
      }
    }

    // Pass the stored bi cookies to bi as well.
    ConcurrentHashMap<String, Cookie> biCookieMap = _connection.getAllBICookies();
    // The map is concurrent, so iterating over its keys will not throw if another request stores a
    // cookie at the same moment. However, get may then return null for a key that was removed in
    // the meantime, and the else branch would then fail on rawCookie.getName().
    Iterator<String> cookieKeys = biCookieMap.keySet().iterator();

    while (cookieKeys.hasNext())
    {
      String currentCookieKey = cookieKeys.next();
      Cookie rawCookie = biCookieMap.get(currentCookieKey);

      //Check to make sure an incorrectly typed cookie is not passed
      //and thrown in later
      if (rawCookie instanceof BICookie)
      {
        BICookie cookie = (BICookie) rawCookie;
        _log.finer("Passing bi cookie to bi: " + cookie.getName()); //ignore-db 
        // The base value is sent, not getValue(), so BI gets the value that setBICookie stored and
        // not some reformatted one.
        NVPair currentPair = new NVPair(cookie.getName(), cookie.getBaseValue());
        someCookies.add(currentPair);
      }
      else
      {
        _log.log(Level.SEVERE, "The passed cookied was not of type BICookie.  Unable to pass cookie to bi: " + rawCookie.getName());
      }
    }

    //re-compress the cookies into a single string
    Iterator<NVPair> cookiePairsIterator = someCookies.iterator();

    while (cookiePairsIterator.hasNext())
    {
      NVPair currentCookieNVPair = cookiePairsIterator.next();
      String currentCookieKey = currentCookieNVPair.getName();
      String currentCookieValue = currentCookieNVPair.getValue();

      //Never add a cookie whose value matches the NQID value
      LogonToken token = _connection.getLogonToken();
      // The logon token is already sent as a request argument. Any pair whose value equals it is
      // dropped here as well, whatever its name, so the NQID never goes out twice.
      if(token.getStringToken().equals(currentCookieValue))
      {
        _log.finest("Cookie value matches NQID value.  Skipping adding cookie to complete cookie to bi string: " + currentCookieKey); //ignore-db
         continue;
      }
      else
      {
        _log.finest("Adding cookie to complete cookie to bi string: " + currentCookieKey); //ignore-db
        // The separator goes in only between entries, so a result like "a=1; b=2" has no leading
        // or trailing "; ".
        if(cookieString.length() > 0)
        {
          cookieString.append("; ");
        }
        cookieString.append(currentCookieKey);
        cookieString.append("=");
        cookieString.append(currentCookieValue);
      }
    }

    String completeCookie = cookieString.toString().trim();
    return completeCookie;
  }

}
