/*
 * Adapts a BlobDomain to the activation DataSource interface so it can back a DataHandler. Reads
 * come from the domain's input stream and writes go to its output stream. The content type is
 * whatever setContentType last stored, and null until then.
 */
package oracle.jbo.common.sdo;

import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

import oracle.jbo.domain.BlobDomain;

public class BlobDomainDataSource implements DataSource {
    private BlobDomain blobDomain;
    private InputStream inputStream ;
    private String contentType ;

    public BlobDomainDataSource(BlobDomain blobDomain) {
        this.blobDomain = blobDomain;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public InputStream getInputStream() {
        // The first call closes any stream already open on the domain and opens a new one. Later
        // calls return that same cached stream, so it is not reopened once it has been read.
        if (inputStream == null){
            blobDomain.closeInputStream();
            inputStream = blobDomain.getInputStream();
        }
        return inputStream;
    }

    @Override
    public String getName() {
        return blobDomain.toString();
    }

    @Override
    public OutputStream getOutputStream() {
        return blobDomain.getOutputStream();
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
