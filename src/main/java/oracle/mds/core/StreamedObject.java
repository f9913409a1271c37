/*
 * Metadata objects handled as raw streams instead of parsed documents. The static helpers get,
 * create and delete such objects by handing each call straight to the given MDSSession, which does
 * the work and raises the declared exceptions.
 */
package oracle.mds.core;

import java.io.InputStream;

import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.naming.InvalidReferenceException;
import oracle.mds.naming.InvalidReferenceTypeException;
import oracle.mds.naming.ReferenceException;
import oracle.mds.persistence.MDSIOException;

/**
 * A metadata object whose content is read as a stream rather than parsed.
 */
public interface StreamedObject
  extends MetadataObject
{
  InputStream getContents()
    throws MDSIOException;

  void setContents(InputStream contents);

  static StreamedObject getStreamedObject(MDSSession session, String absoluteName)
    throws ReferenceException, MetadataNotFoundException
  {
    return session.getStreamedObject(absoluteName);
  }

  /**
   * The contents must be supplied when the object is created; a name that is already taken fails
   * with MetadataExistsException.
   */
  static StreamedObject createStreamedObject(MDSSession session, String absoluteName, InputStream contents)
    throws ReferenceException, MetadataExistsException, UnsupportedUpdateException
  {
    return session.createStreamedObject(absoluteName, contents);
  }

  /**
   * Deletion takes a reference rather than a name, so the name must already be parsed, for example
   * with MOReference.create.
   */
  static void deleteStreamedObject(MDSSession session, MOReference ref)
    throws UnsupportedUpdateException, InvalidReferenceException, InvalidReferenceTypeException
  {
    session.deleteStreamedObject(ref);
  }
}
