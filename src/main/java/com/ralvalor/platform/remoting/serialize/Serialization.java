/*
 * Turns objects into bytes and back using Hessian 2. Any failure in either direction is wrapped in
 * SerializeException.
 */
package com.ralvalor.platform.remoting.serialize;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.ralvalor.platform.remoting.serialize.exception.SerializeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public enum Serialization {

    HESSIAN;

    public byte[] serialize(Object obj) throws SerializeException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Hessian2Output output = new Hessian2Output(bytes);
            output.writeObject(obj);
            // close flushes the writer's buffered output, so toByteArray sees the whole object.
            output.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new SerializeException("序列化失败", e);
        }
    }

    public Object deserialize(byte[] data, Class<?> clazz) throws SerializeException {
        try {
            return new Hessian2Input(new ByteArrayInputStream(data)).readObject(clazz);
        } catch (Exception e) {
            throw new SerializeException("反序列化失败", e);
        }
    }
}
