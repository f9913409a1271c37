package oracle.mds.core;

/**
 * A metadata object whose content is read as a stream rather than parsed.
 */
public interface StreamedObject
  extends MetadataObject
{
}
