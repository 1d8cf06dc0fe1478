/*
 * Wraps a byte stream and finds and skips a leading Unicode byte-order mark the first time
 * anything is read or getEncoding is called. It reads up to four bytes, matches them against the
 * known marks, and pushes back every byte that is not part of the mark. All later reads go
 * straight to the pushback stream.
 */
package com.elnelio.unity;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Reads a text file's bytes without its byte-order mark (UTF-8, UTF-16 or UTF-32); a file without
 * one is read as it is, in the given default encoding.
 */
public class UnicodeInputStream extends InputStream {
    private final PushbackInputStream in;
    private final String defaultEnc;
    private String encoding;

    public UnicodeInputStream(InputStream in, String defaultEnc) {
        // A pushback buffer of 4 bytes holds the longest mark, so all bytes read during detection
        // can be put back.
        this.in = new PushbackInputStream(in, 4);
        this.defaultEnc = defaultEnc;
    }

    public String getEncoding() throws IOException {
        init();
        return encoding;
    }

    private void init() throws IOException {
        // Detection runs only once; after that, encoding is non-null for good unless defaultEnc is
        // null.
        if (encoding != null) return;
        byte[] b = new byte[4];
        int n = in.read(b, 0, 4);
        int skip;
        if (n >= 4 && b[0] == 0 && b[1] == 0 && (b[2] & 0xFF) == 0xFE && (b[3] & 0xFF) == 0xFF) {
            encoding = "UTF-32BE"; skip = 4;
        } else if (n >= 4 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE && b[2] == 0 && b[3] == 0) {
            encoding = "UTF-32LE"; skip = 4;
        } else if (n >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF) {
            encoding = "UTF-8"; skip = 3;
        } else if (n >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
            encoding = "UTF-16BE"; skip = 2;
        } else if (n >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE) {
            encoding = "UTF-16LE"; skip = 2;
        } else {
            encoding = defaultEnc; skip = 0;
        }
        // Puts back the bytes after the mark; for example, a UTF-8 mark read with n=4 skips 3 and
        // unreads 1. If the stream is empty (n=-1) nothing is unread.
        if (n > skip) in.unread(b, skip, n - skip);
    }

    @Override
    public int read() throws IOException {
        init();
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        init();
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
