package FenneVan;

import javax.crypto.SecretKey;

/**
 * The AES key of each direction: the one that seals what this side writes and the one that
 * opens what it reads. The peer holds the same two keys the other way round.
 */
class PacketKeys {
    private final SecretKey writeKey;
    private final SecretKey readKey;

    public PacketKeys(SecretKey writeKey, SecretKey readKey) {
        this.writeKey = writeKey;
        this.readKey = readKey;
    }

    public SecretKey writeKeys() {
        return writeKey;
    }

    public SecretKey readKeys() {
        return readKey;
    }
}
