/*
 * Extends the default Apache HTTP client so that each request advertises gzip and deflate support
 * and compressed responses are decoded before callers read them.
 */
package com.nornetia.http;

import org.apache.http.client.protocol.RequestAcceptEncoding;
import org.apache.http.client.protocol.ResponseContentEncoding;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;

/**
 * 压缩机制使用 GZip 或者 Deflate
 */
@ThreadSafe
public class ContentEncodingHttpClient extends DefaultHttpClient {

    public ContentEncodingHttpClient() {
        // Delegates with null parameters, so the parent client falls back to its own defaults.
        this(null);
    }

    public ContentEncodingHttpClient(
            ClientConnectionManager conman,
            HttpParams params) {
        super(conman, params);
    }

    public ContentEncodingHttpClient(HttpParams params) {
        this(null, params);
    }
    
    @Override
    protected BasicHttpProcessor createHttpProcessor() {
        // 创建协议处理链
        BasicHttpProcessor processor = super.createHttpProcessor();
        // 压缩请求和响应
        processor.addRequestInterceptor(new RequestAcceptEncoding());
        // Both interceptors are added after the chain built by super, so the inherited
        // interceptors are kept and these run in addition to them.
        processor.addResponseInterceptor(new ResponseContentEncoding());
        return processor;
    }
}
