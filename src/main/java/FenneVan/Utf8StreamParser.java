package FenneVan;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Decodes bytes written in pieces and passes the characters to a token listener. The bytes of a
 * character split between two writes are kept until the rest arrives.
 */
public class Utf8StreamParser {
    private final CharsetDecoder decoder;
    private final JsonTokenListener listener;
    private ByteBuffer pending = ByteBuffer.allocate(0);
    private final CharBuffer chars = CharBuffer.allocate(4096);

    public Utf8StreamParser(String charset, JsonTokenListener listener) {
        this.decoder = Charset.forName(charset).newDecoder();
        this.listener = listener;
    }

    public void write(byte[] bytes, int pos, int len) throws Exception {
        ByteBuffer in = ByteBuffer.allocate(pending.remaining() + len);
        in.put(pending).put(bytes, pos, len).flip();
        decode(in, false);
        pending = in;
    }

    /**
     * Decodes what is left; bytes that do not end a character are an error.
     */
    public void flush() throws Exception {
        decode(pending, true);
        CoderResult result = decoder.flush(chars);
        if (result.isError()) result.throwException();
        emit();
        decoder.reset();
    }

    private void decode(ByteBuffer in, boolean endOfInput) throws Exception {
        while (true) {
            CoderResult result = decoder.decode(in, chars, endOfInput);
            if (result.isError()) result.throwException();
            emit();
            if (result.isUnderflow()) return;
        }
    }

    private void emit() throws Exception {
        chars.flip();
        if (chars.hasRemaining()) {
            listener.onCharacters(chars.array(), chars.arrayOffset() + chars.position(), chars.remaining());
        }
        chars.clear();
    }
}
