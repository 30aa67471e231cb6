/*
 * Round-trips 0-RTT packets: one side encodes with the client keys and the peer decodes with the
 * server keys, which hold the same two AES keys in opposite order. The tests check that payload
 * and packet number come back, that a wrong key or any flipped byte is refused with
 * IllegalArgumentException, the toString form, and the header size for different versions.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ZeroRttPacketTest {
    static PacketKeys client;
    static PacketKeys server;

    @BeforeAll
    static void keys() throws Exception {
        KeyGenerator g = KeyGenerator.getInstance("AES");
        g.init(128);
        SecretKey up = g.generateKey();
        SecretKey down = g.generateKey();
        // The keys are swapped between the sides, so what the client encodes with is what the
        // server decodes with. Decoding with the client's own keys fails.
        client = new PacketKeys(up, down);
        server = new PacketKeys(down, up);
    }

    static ByteBuffer encode(long version, long number, String payload) {
        ZeroRttPacket p = new ZeroRttPacket(version);
        p.setPacketNumber(number);
        p.setPayload(payload.getBytes(StandardCharsets.UTF_8));
        ByteBuffer buf = ByteBuffer.allocate(256);
        p.encode(buf, client);
        // encode records the number of bytes written as packetLength.
        assertEquals(buf.position(), p.packetLength);
        return buf.flip();
    }

    @Test
    void peerDecodesPayloadAndPacketNumber() {
        ByteBuffer buf = encode(1, 42, "early data");
        // 52 bytes: the 26-byte header that toString reports, the 10 payload bytes, and 16 more.
        assertEquals(26 + 10 + 16, buf.remaining());
        ZeroRttPacket q = new ZeroRttPacket(1);
        q.decode(buf, server);
        assertEquals("early data", new String(q.getPayload(), StandardCharsets.UTF_8));
        assertEquals(42, q.packetNumber);
        assertEquals(52, q.packetLength);
    }

    @Test
    void wrongKeyOrChangedByteIsRefused() {
        ByteBuffer buf = encode(1, 7, "secret");
        assertThrows(IllegalArgumentException.class, () -> new ZeroRttPacket(1).decode(buf.duplicate(), client));
        // The flipped positions run from the first byte to the last, including both sides of the
        // header boundary at 25 and 26. The first byte is flipped with mask 0x10 and the others
        // with 1.
        int[] changed = {0, 3, 25, 26, buf.limit() - 1};
        int[] bits = {0x10, 1, 1, 1, 1};
        for (int i = 0; i < changed.length; i++) {
            // Each case works on its own copy, so buf stays intact for the next change.
            ByteBuffer t = ByteBuffer.allocate(buf.limit()).put(buf.duplicate()).flip();
            t.put(changed[i], (byte) (t.get(changed[i]) ^ bits[i]));
            int at = changed[i];
            assertThrows(IllegalArgumentException.class, () -> new ZeroRttPacket(1).decode(t, server), "byte " + at);
        }
    }

    @Test
    void toStringShowsLabelHeaderAndPacketNumber() {
        ZeroRttPacket q = new ZeroRttPacket(1);
        q.decode(encode(1, 9, "x"), server);
        String s = q.toString();
        assertTrue(s.startsWith("[0-RTT      ] LongHeader(type 2, 26 bytes)"), s);
        assertTrue(s.contains("PkNum(9)"), s);
        // A packet that was never encoded or decoded shows packet number 0.
        assertTrue(new ZeroRttPacket(0x6b3343cfL).toString().contains("PkNum(0)"));
    }

    @Test
    void oneVersionHasTwoMoreHeaderBytes() {
        int plain = encode(1, 5, "abc").remaining();
        // Versions 1 and 0xff00001d give the same length, while 0x6b3343cf adds two header bytes
        // and still decodes the same content.
        assertEquals(plain, encode(0xff00001dL, 5, "abc").remaining());
        assertEquals(plain + 2, encode(0x6b3343cfL, 5, "abc").remaining());
        ZeroRttPacket q = new ZeroRttPacket(0x6b3343cfL);
        q.decode(encode(0x6b3343cfL, 5, "abc"), server);
        assertEquals(5, q.packetNumber);
        assertEquals("abc", new String(q.getPayload(), StandardCharsets.UTF_8));
    }
}
