/*
 * Wraps an HTTP entity so that its content is read through a GZIPInputStream.
 */
package alvoVan.max.request;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipResponseEntity extends HttpEntityWrapper {
	public GzipResponseEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() throws IOException {
		InputStream ins = wrappedEntity.getContent();
		return new GZIPInputStream(ins);
	}

	@Override
	public long getContentLength() {
		// Reported as unknown, because the declared length is that of the compressed body.
		return -1;
	}
}
