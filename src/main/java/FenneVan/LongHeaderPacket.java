package FenneVan;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * A long-header packet: a header of headerSize bits (the first byte with the long-form and fixed
 * bits and the type from getLevel(), then the packet number filling the rest), followed by the
 * payload sealed with AES-GCM under the direction's key, the header as associated data.
 */
abstract class LongHeaderPacket {
    protected int headerSize;
    protected long version;
    protected long packetNumber;
    protected int packetLength;
    protected byte[] payload = new byte[0];

    public void setPacketNumber(long packetNumber) {
        this.packetNumber = packetNumber;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public abstract int getLevel();

    public abstract void encode(ByteBuffer w, PacketKeys secrets);

    public abstract void decode(ByteBuffer r, PacketKeys secrets);

    protected void writeHeader(ByteBuffer w) {
        w.put((byte) (0xC0 | getLevel() << 4));
        w.put(new byte[headerSize / 8 - 9]);
        w.putLong(packetNumber);
    }

    protected void readHeader(ByteBuffer r) {
        int first = r.get() & 0xFF;
        if ((first & 0xF0) != (0xC0 | getLevel() << 4)) {
            throw new IllegalArgumentException("Not a long-header packet of type " + getLevel());
        }
        r.position(r.position() + headerSize / 8 - 9);
        packetNumber = r.getLong();
    }

    protected void writePayload(ByteBuffer w, int start, SecretKey key) {
        w.put(crypt(Cipher.ENCRYPT_MODE, w, start, key, payload));
    }

    /** Opens the rest of the buffer; a wrong key or a changed byte is refused. */
    protected void readPayload(ByteBuffer r, int start, SecretKey key) {
        byte[] sealed = new byte[r.remaining()];
        r.get(r.position(), sealed);
        payload = crypt(Cipher.DECRYPT_MODE, r, start, key, sealed);
        r.position(r.limit());
    }

    // The header from start to the buffer's position is the associated data; the packet number
    // is the last eight bytes of the nonce.
    private byte[] crypt(int mode, ByteBuffer b, int start, SecretKey key, byte[] input) {
        byte[] header = new byte[b.position() - start];
        b.get(start, header);
        byte[] nonce = ByteBuffer.allocate(12).putLong(4, packetNumber).array();
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, key, new GCMParameterSpec(128, nonce));
            cipher.updateAAD(header);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Packet " + packetNumber + " cannot be "
                    + (mode == Cipher.ENCRYPT_MODE ? "sealed" : "opened") + ": " + e.getMessage(), e);
        }
    }

    protected void appendHeaderText(StringBuilder s) {
        s.append("LongHeader(type ").append(getLevel()).append(", ").append(headerSize / 8).append(" bytes)");
    }

    protected void appendPayloadText(StringBuilder s) {
        s.append(", Payload(").append(payload.length).append(" bytes)");
    }
}
