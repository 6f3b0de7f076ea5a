// Stand-in for the engine class net.minecraft.network.FriendlyByteBuf: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.core.BlockPos;

/** A growable byte buffer with separate write and read positions (big-endian). */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writer, reader;

    /** Stand-in only: an empty buffer (the network channel encodes each message into one). */
    public FriendlyByteBuf() {
    }

    private void put(byte b) {
        if (writer == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writer++] = b;
    }

    private byte take() {
        if (reader >= writer) throw new IndexOutOfBoundsException("read past end of buffer (" + writer + " bytes)");
        return data[reader++];
    }

    public FriendlyByteBuf writeLong(long v) {
        for (int s = 56; s >= 0; s -= 8) put((byte) (v >>> s));
        return this;
    }

    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) v = (v << 8) | (take() & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeInt(int v) {
        for (int s = 24; s >= 0; s -= 8) put((byte) (v >>> s));
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (take() & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        put((byte) (v ? 1 : 0));
        return this;
    }

    public boolean readBoolean() {
        return take() != 0;
    }

    /** Writes a string of at most maxLength chars: its UTF-8 byte count, then the bytes. */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("Text of " + s.length() + " characters is over the limit of " + maxLength);
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // The engine prefixes the length as a VarInt, not as a four-byte int.
        writeInt(bytes.length);
        for (byte b : bytes) put(b);
        return this;
    }

    public String m_130136_(int maxLength) {
        int n = readInt();
        if (n < 0 || n > writer - reader) throw new IllegalStateException("Bad string length " + n);
        String s = new String(data, reader, n, StandardCharsets.UTF_8);
        reader += n;
        if (s.length() > maxLength) throw new IllegalStateException("Text of " + s.length() + " characters is over the limit of " + maxLength);
        return s;
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        // The engine packs a position into one long; this stub writes three ints.
        return writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() {
        return new BlockPos(readInt(), readInt(), readInt());
    }
}
