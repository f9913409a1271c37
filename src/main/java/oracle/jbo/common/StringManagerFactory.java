/*
 * Keeps one process-wide factory, which setFactory replaces and getFactory creates on first use,
 * and builds StringManager instances by loading an implementation class by name.
 */
package oracle.jbo.common;

import java.beans.Beans;

import oracle.jbo.CustomClassNotFoundException;
import oracle.jbo.JboException;
import oracle.jbo.server.StringManagerImpl;

/**
 * Singleton factory for StringManager instances.
 */
public class StringManagerFactory
{
  private static StringManagerFactory mImpl = null;
  private static Object mLock = new Object();

  protected StringManagerFactory() {
  }
  
  public static void setFactory(StringManagerFactory impl)
         throws IllegalArgumentException {
    synchronized(mLock) {
      if (impl == null) {
        throw new IllegalArgumentException();
      }
      mImpl = impl;
    }
  }
      
  public static StringManagerFactory getFactory() {
    if (mImpl == null) {
      synchronized(mLock) {
        mImpl = new StringManagerFactory();
      }
    }
    return mImpl;   
  }
  
  public StringManager create()
  {
    // At design time the server implementation is constructed directly, skipping the lookup by
    // name.
    if(Beans.isDesignTime()) {
      return new StringManagerImpl();
    }

    Class mgrClass = null;

    try {
      mgrClass = JBOClass.forName("oracle.jbo.server.StringManagerImpl");
    } catch (ClassNotFoundException cnfe) {
        // The server implementation is preferred; only if it is absent is the remote client one
        // tried, and when both are missing the error names the client class.
        try {
            mgrClass = JBOClass.forName("oracle.jbo.client.remote.StringManagerImpl");
        } catch(ClassNotFoundException ex) {
            throw new CustomClassNotFoundException("oracle.jbo.client.remote.StringManagerImpl", ex);
        }
    } catch (Exception ex) {
        throw new JboException(ex);
    }

    try {
      return (StringManager)mgrClass.newInstance();
    } catch (Exception e) {
      throw new JboException(e);
    }    
  }
}
