package oracle.jbo.common.ws;

/**
 * A row set that can be written for a web service.
 */
public interface WSRowSetMarshaller
{
}
