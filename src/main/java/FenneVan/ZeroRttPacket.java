/*
 * Models a 0-RTT long-header packet, where encode and decode each handle the header and then the
 * payload with the keys for their direction, and store the bytes consumed as packetLength.
 */
package FenneVan;

import java.nio.ByteBuffer;

class ZeroRttPacket extends LongHeaderPacket {

    public ZeroRttPacket(long version) {
        // Only this one version value gets a header size of 28 * 8, and every other version gets
        // 26 * 8.
        headerSize = (version == 0x6b3343cfL) ? 28 * 8 : 26 * 8;
        this.version = version;
    }

    @Override
    public int getLevel() {
        return 2;
    }

    @Override
    public void encode(ByteBuffer w, PacketKeys secrets) {
        int start = w.position();
        writeHeader(w);
        writePayload(w, start, secrets.writeKeys());
        packetLength = w.position() - start;
    }

    @Override
    public void decode(ByteBuffer r, PacketKeys secrets) {
        int start = r.position();
        readHeader(r);
        readPayload(r, start, secrets.readKeys());
        packetLength = r.position() - start;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("[0-RTT      ] ");
        appendHeaderText(s);
        s.append(", PkNum(" + packetNumber + ")");
        appendPayloadText(s);
        return s.toString();
    }
}
