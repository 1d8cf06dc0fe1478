/*
 * Builds one multi-line text record per HTTP call on an OkHttp client and hands it to a pluggable
 * Logger. intercept reads the current Level once and lets NONE pass straight through. For any
 * other level it records the URL, method and protocol, times chain.proceed, and then appends
 * request headers and body and the response status and body, depending on the level. The level
 * sits in a volatile field, so a setLevel call from another thread takes effect on the next call.
 * The default Logger discards every message, so output needs both a real Logger and a level above
 * NONE.
 */
package com.tortetec.exam.teacher.network;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor
{
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Each level adds to the one before it in intercept. BASIC gives URL, method, protocol,
     * status, message and time; HEADERS adds the request headers; BODY adds the request and
     * response bodies.
     */
    public enum Level
    {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public interface Logger
    {
        void log(String message);

        Logger DEFAULT = new Logger()
        {
            @Override
            public void log(String message) {
            }
        };
    }

    private final Logger logger;

    private volatile Level level = Level.NONE;

    public LoggingInterceptor()
    {
        this(Logger.DEFAULT);
    }

    public LoggingInterceptor(Logger logger)
    {
        this.logger = logger;
    }

    /**
     * Returns this so the call can be chained when the interceptor is built. null is rejected, so
     * intercept never compares against a null level.
     */
    public LoggingInterceptor setLevel(Level level)
    {
        if (level == null)
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public Level getLevel()
    {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();

        // Copied to a local so that one call uses a single level throughout, even if setLevel runs
        // at the same time.
        Level level = this.level;
        if (level == Level.NONE)
        {
            return chain.proceed(request);
        }
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;
        StringBuffer sb = new StringBuffer();

        if (request == null)
        {
            return chain.proceed(request);
        }

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        sb.append("接口:").append(request.url()).append("\n");
        sb.append("请求相关:").append("\n");
        sb.append("\t").append("请求方式:").append(request.method()).append("\t").append("请求协议:").append(protocol(protocol)).append("\n");

        long startNs = System.nanoTime();
        // The measured time covers the rest of the chain, including the network exchange and any
        // later interceptors.
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        if (contentLength != -1)
        {
            String bodySize = contentLength + "-byte";
        }
        if (logHeaders)
        {
            //请求头
            Headers headers = request.headers();
            if (headers.size() > 0)
            {
                sb.append("请求头内容：").append("\n");
                for (int i = 0, count = headers.size(); i < count; i++)
                {
                    String name = headers.name(i);
                    if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name))
                    {
                        sb.append("\t").append(headers.name(i)).append("\t").append(headers.value(i)).append("\n");
                    }
                }
            }
            // Bodies whose Content-Encoding is anything other than identity are not decoded.
            // writeTo serialises the body into a local Buffer, and the charset falls back to UTF-8
            // when the content type names none.
            if (logBody && hasRequestBody && !bodyEncoded(request.headers()))
            {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null)
                {
                    charset = contentType.charset(UTF8);
                }
                String str = buffer.readString(charset);
                // The limit counts characters, not bytes: a 2999-character body is logged in full,
                // while a 3000-character one is replaced by a placeholder line.
                if (str.length() < 3000)
                {
                    sb.append("\t").append("请求体内容：").append("\n");
                    sb.append("\t\t").append(str).append("\n");
                }
                else
                {
                    sb.append("\t").append("请求体内容：").append("\n");
                    sb.append("\t\t").append("过长，省略").append("\n");
                }
            }

        }

        sb.append("响应相关:").append("\n");
        sb.append("\t").append("结果码").append(response.code()).append("\t").append("消息:").append(response.message()).append("\t").append("花费的时间:").append(tookMs).append("ms").append("\n");

        if (logHeaders)
        {

            response.headers();

            if (logBody && !bodyEncoded(response.headers()))
            {
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE makes the source load the whole body into its buffer.
                // Reading from a clone leaves that buffer intact, so the caller can still consume
                // the response body.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null)
                {
                    charset = contentType.charset(UTF8);
                }
                // contentLength is -1 when the length is unknown, so only a declared empty body
                // skips this step. The byte count shown is the buffered size, not the header
                // value.
                if (contentLength != 0)
                {
                    String str = buffer.clone().readString(charset);
                    sb.append("\t").append("响应体内容(").append(buffer.size()).append("byte):").append("\n");
                    sb.append("\t\t").append(str).append("\n");
                }
            }
        }
        logger.log(sb.toString());
        return response;
    }

    /**
     * Returns true only when Content-Encoding is present and is not identity. For example, gzip
     * gives true and a missing header gives false.
     */
    private boolean bodyEncoded(Headers headers)
    {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Every protocol other than HTTP_1_0 prints as HTTP/1.1.
     */
    private static String protocol(Protocol protocol)
    {
        return protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1";
    }

}
