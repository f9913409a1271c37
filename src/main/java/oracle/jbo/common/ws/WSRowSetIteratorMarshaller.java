package oracle.jbo.common.ws;

/**
 * A row set iterator that can be written for a web service.
 */
public interface WSRowSetIteratorMarshaller
{
}
