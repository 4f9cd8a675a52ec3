/*
 * Frames ProtocolData as a 4-byte length, an 8-byte request id, one serialization ordinal byte and
 * the body. The length counts everything after itself, so a 10-byte body gives length 19 and a
 * 23-byte frame.
 */
package com.ralvalor.platform.remoting.protocol;

import com.ralvalor.platform.remoting.serialize.Serialization;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;

/**
 * 协议数据编解码，帧：长度、请求id、序列化方式、内容
 */
public class ProtocolCodec extends ByteToMessageCodec<ProtocolData> {

    @Override
    protected void encode(ChannelHandlerContext ctx, ProtocolData data, ByteBuf out) {
        out.writeInt(Long.BYTES + Byte.BYTES + data.body.length);
        out.writeLong(data.requestId);
        out.writeByte(data.serialization.ordinal());
        out.writeBytes(data.body);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        // getInt peeks without moving the reader index; returning early leaves the bytes buffered
        // until the whole frame has arrived.
        if (in.readableBytes() < Integer.BYTES || in.readableBytes() < Integer.BYTES + in.getInt(in.readerIndex())) {
            return;
        }
        byte[] body = new byte[in.readInt() - Long.BYTES - Byte.BYTES];
        long requestId = in.readLong();
        // The byte is the enum ordinal written by encode.
        Serialization serialization = Serialization.values()[in.readByte()];
        in.readBytes(body);
        out.add(new ProtocolData(requestId, serialization, body));
    }
}
