/*
 * Carries one serialized message with its request id and serialization. Requests take a fresh id
 * from a counter shared by the whole JVM, and responses copy both id and serialization from their
 * request. That lets NettyClient pair a reply with its request.
 */
package com.ralvalor.platform.remoting.protocol;

import com.ralvalor.platform.remoting.serialize.Serialization;
import com.ralvalor.platform.remoting.serialize.exception.SerializeException;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 协议数据，响应沿用请求的id与序列化方式
 */
public class ProtocolData {

    /**
     * incrementAndGet starts at 1, and concurrent callers never receive the same id.
     */
    private static final AtomicLong ids = new AtomicLong();

    final long requestId;
    final Serialization serialization;
    final byte[] body;

    ProtocolData(long requestId, Serialization serialization, byte[] body) {
        this.requestId = requestId;
        this.serialization = serialization;
        this.body = body;
    }

    public static ProtocolData createRequest(Serialization serialization, Object body) throws SerializeException {
        return new ProtocolData(ids.incrementAndGet(), serialization, serialization.serialize(body));
    }

    /**
     * Keeping the request id is what lets the client's handler accept this reply.
     */
    public ProtocolData createResponse(Object body) throws SerializeException {
        return new ProtocolData(requestId, serialization, serialization.serialize(body));
    }

    public long getRequestId() {
        return requestId;
    }

    /**
     * clazz is passed to the deserializer as the expected type.
     */
    public Object getBody(Class<?> clazz) throws SerializeException {
        return serialization.deserialize(body, clazz);
    }
}
