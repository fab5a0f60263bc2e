/*
 * Gathers the bytes of successive chunks into one growing array held in chunk, counting the bytes
 * and the chunks appended. It also keeps a stack of string tags, where push adds a tag and peek
 * reads the newest one.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

import java.util.Vector;

public final class DataBuffer {

    private Vector tags = new Vector();
    ByteChunk chunk;
    private long totalBytes = 0;
    private int chunkCount = 0;
    byte flags;
    long startTime = 0;
    String label;
    String userName = "anonymous";
    String version = "1";
    String source;
    
    public DataBuffer() {        
        chunk = new ByteChunk();
    }

    // Appends the bytes of the given chunk to the buffered data
    public final void append(ByteChunk tar) {
        // Once data exists, both arrays are joined into a new one. For example, 4 held bytes plus
        // 3 new ones give newLen 7, with the new bytes at offsets 4 to 6. A null tar.data throws
        // NullPointerException.
        if (chunk.data != null) {
            int offset = chunk.data.length;
            int newLen = offset + tar.data.length;
            byte[] old = new byte[offset];
            System.arraycopy(chunk.data, 0, old, 0, offset);
            chunk.data = new byte[newLen];
            System.arraycopy(old, 0, chunk.data, 0, offset);
            System.arraycopy(tar.data, 0, chunk.data, offset, tar.data.length);
        } else {
            chunk.data = new byte[tar.data.length];
            System.arraycopy(tar.data, 0, chunk.data, 0, tar.data.length);
        }
        totalBytes += tar.data.length;
        chunkCount += 1;
    }

    public final void push(String tag) {
        tags.addElement(tag);
    }

    /**
     * On an empty stack, Vector.lastElement throws NoSuchElementException.
     */
    public final String peek() {
        return (String) tags.lastElement();
    }
    
}
