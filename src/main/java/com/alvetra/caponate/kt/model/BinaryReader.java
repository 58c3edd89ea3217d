package com.alvetra.caponate.kt.model;

import com.alvetra.caponate.ApplicationContextProvider;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the big-endian values of an app description: bytes, shorts, ints and length-prefixed UTF-8
 * strings, in stream order.
 */
public class BinaryReader implements Closeable {
    private final DataInputStream input;

    public BinaryReader(String assetName) throws IOException {
        // Uses the application context, so it works only after ApplicationContextProvider.onCreate
        // has run.
        this(ApplicationContextProvider.getContext().getAssets().open(assetName));
    }

    public BinaryReader(InputStream inputStream) {
        input = new DataInputStream(inputStream);
    }

    public byte readByte() throws IOException {
        return input.readByte();
    }

    public int readUnsignedByte() throws IOException {
        // Gives 0 to 255 where readByte gives -128 to 127; 0xff reads as 255.
        return input.readUnsignedByte();
    }

    public short readShort() throws IOException {
        return input.readShort();
    }

    public int readInt() throws IOException {
        return input.readInt();
    }

    /**
     * A signed short length, then that many UTF-8 bytes; a length of -1 stands for null.
     */
    public String readString() throws IOException {
        short length = input.readShort();
        // Only -1 means null; any other negative length makes the array allocation throw.
        if (length == -1) return null;
        return readStringOfLength(length);
    }

    public String readStringOfLength(int length) throws IOException {
        byte[] bytes = new byte[length];
        input.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void skipBytes(int count) throws IOException {
        // Reads rather than skips, so a short stream throws EOFException instead of silently
        // skipping fewer bytes.
        input.readFully(new byte[count]);
    }

    public void close() throws IOException {
        input.close();
    }
}
