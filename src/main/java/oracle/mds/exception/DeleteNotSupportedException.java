package oracle.mds.exception;

import oracle.javatools.annotations.Access;
import oracle.javatools.annotations.Concealed;
import oracle.javatools.annotations.Exported;
import oracle.mds.naming.ResourceName;

/**
 * Indicates that the specified metadata object cannot be deleted.
 */
 @Exported(extension=Access.CONCEALED)
 public class DeleteNotSupportedException
   extends MDSException
 {
  //--------------------------------------------------
  // Member variables
  //--------------------------------------------------
    private ResourceName mResName;

  //--------------------------------------------------
  // Constructors and factory methods
  //--------------------------------------------------
  /**
   * Constructs a DeleteNotSupportedException
   * @param cause the original Exception
   * @param messageKey the message key
   * @param resName   resourceName that attempt to delete
   */
    @Concealed
    public DeleteNotSupportedException(Throwable         cause, 
                                       MDSExceptionKey   messageKey,
                                       ResourceName      resName) 
    {
      // The ResourceName's toString() becomes the single message argument here, while the msgArgs
      // constructors prepend getAbsoluteName() instead; a null resName throws NullPointerException
      // in this constructor.
      super(cause,
            messageKey,
            resName.toString(),
            null,
            null);
      mResName = resName;
    }


  /**
   * Constructs a DeleteNotSupportedException
   * @param messageKey the message key
   * @param resName   resourceName that attempt to delete
   */
    @Concealed
    public DeleteNotSupportedException(MDSExceptionKey messageKey,
                                       ResourceName    resName)
    {
      // A null resName throws NullPointerException here, before the exception is constructed.
      super(messageKey, new String[] { resName.toString() });
      mResName = resName;
    }


  /**
   * Constructs a DeleteNotSupportedException
   * @param messageKey the message key
   * @param resName   resourceName that attempt to delete
   * @param msgArgs the additional message arguments
   */
    @Concealed
    public DeleteNotSupportedException(MDSExceptionKey messageKey,
                                       ResourceName    resName,
                                       Object[]        msgArgs)
    {
      // The resource's absolute name becomes argument 0, so the message text for this key must
      // number its placeholders with the extra arguments starting at 1.
      super(messageKey, createObjArray(resName, msgArgs));
      mResName = resName;
    }

    /**
     * construct a DeleteNotSupportedException
     * @param messageKey the message key
     * @param msgArgs the message arguments
     */
    @Concealed
    public DeleteNotSupportedException(MDSExceptionKey messageKey,
                                       Object[]        msgArgs)
    {
      // No resource is recorded, so getResourceName() returns null for exceptions built this way.
      super(messageKey, msgArgs);
     }

  /**
   * Constructs a DeleteNotSupportedException
   * @param cause the original exception
   * @param messageKey the message key
   * @param resName   resourceName that attempt to delete
   * @param msgArgs the additional message arguments
   */
    @Concealed
    public DeleteNotSupportedException(Throwable       cause,
                                       MDSExceptionKey messageKey,
                                       ResourceName    resName,
                                       Object[]        msgArgs)
    {
      // Same argument layout as the constructor without a cause: absolute name first, then
      // msgArgs.
      super(cause, messageKey, createObjArray(resName, msgArgs));
      mResName = resName;
    }


    
  //--------------------------------------------------
  // public API members
  //--------------------------------------------------
  /**
   * get the ResourceName to be deleted
   * @return the ResourceName
   */
   public ResourceName getResourceName()
   {
     // May be null when the exception was built from message arguments only.
     return mResName;
   }
 

  //--------------------------------------------------
  // Other frequently used members
  //--------------------------------------------------

  /**
   * prepend the absolute name of the resource to the obj array
   */
   private static Object[] createObjArray(
                                     ResourceName resName,
                                     Object[]     otherObjs )
   {
     Object[] newArray = null;
     
     // With no resource the caller's array is passed through unchanged (not copied), including
     // null.
     if( resName == null )
     {
         newArray = (otherObjs == null ? null : otherObjs );
     }
     else
     { 
       String absDocName = resName.getAbsoluteName();
       if( otherObjs == null )
       {
         newArray = new Object[] { absDocName };
       }
       else
       {
         // Example: msgArgs {"a","b"} gives {absName,"a","b"}, length 3; the caller's array is
         // left unchanged.
         newArray = new Object[otherObjs.length + 1];
         newArray[0] = absDocName;
         System.arraycopy( otherObjs, 0,
                           newArray,  1, otherObjs.length );
       }
     }
     
     return newArray;
   }

 }
