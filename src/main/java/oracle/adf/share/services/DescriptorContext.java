package oracle.adf.share.services;

/**
 * The context a descriptor is created in (the service that reads the descriptors).
 */
public interface DescriptorContext
{
}
