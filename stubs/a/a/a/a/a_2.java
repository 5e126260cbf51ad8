// Stand-in for the obfuscated class a.a.a.a.a_2 of the APK record-reading library used by
// com.quameto.libfriapkrecord (its classes are not in the repo): locates the APK Signing Block in
// front of the ZIP central directory and splits it into its ID-value pairs.
package a.a.a.a;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

public final class a_2 {

    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final int APK_SIG_BLOCK_MIN_SIZE = 32;

    private static final int ZIP_EOCD_REC_MIN_SIZE = 22;
    private static final int ZIP_EOCD_REC_SIG = 0x06054b50;
    private static final int ZIP_EOCD_CENTRAL_DIR_OFFSET_OFFSET = 16;
    private static final int ZIP_EOCD_COMMENT_LENGTH_OFFSET = 20;
    private static final int UINT16_MAX_VALUE = 0xffff;

    private a_2() {
    }

    /** A pair of values; {@code a} is the first, {@code b} the second. */
    public static final class Pair<A, B> {
        public final A a;
        public final B b;

        Pair(A a, B b) {
            this.a = a;
            this.b = b;
        }
    }

    /** Returns the APK Signing Block (little-endian, whole block) and its offset in the file. */
    public static Pair<ByteBuffer, Long> a(FileChannel channel) throws IOException, c {
        long centralDirOffset = centralDirectoryOffset(channel);
        if (centralDirOffset < APK_SIG_BLOCK_MIN_SIZE) {
            throw new c("APK too small for APK Signing Block. ZIP Central Directory offset: " + centralDirOffset);
        }
        channel.position(centralDirOffset - 24);
        ByteBuffer footer = ByteBuffer.allocate(24);
        readFully(channel, footer);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new c("No APK Signing Block before ZIP Central Directory");
        }
        long sizeInFooter = footer.getLong(0);
        if (sizeInFooter < footer.capacity() || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new c("APK Signing Block size out of range: " + sizeInFooter);
        }
        int totalSize = (int) (sizeInFooter + 8);
        long blockOffset = centralDirOffset - totalSize;
        if (blockOffset < 0) {
            throw new c("APK Signing Block offset out of range: " + blockOffset);
        }
        channel.position(blockOffset);
        ByteBuffer block = ByteBuffer.allocate(totalSize);
        readFully(channel, block);
        block.order(ByteOrder.LITTLE_ENDIAN);
        long sizeInHeader = block.getLong(0);
        if (sizeInHeader != sizeInFooter) {
            throw new c("APK Signing Block sizes in header and footer do not match: " + sizeInHeader + " vs " + sizeInFooter);
        }
        return new Pair<ByteBuffer, Long>(block, blockOffset);
    }

    /** Splits the ID-value pairs of an APK Signing Block, keyed by ID. */
    public static Map<Integer, ByteBuffer> a(ByteBuffer apkSigningBlock) throws c {
        if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
        ByteBuffer pairs = slice(apkSigningBlock, 8, apkSigningBlock.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<Integer, ByteBuffer>();
        int entryCount = 0;
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw new c("Insufficient data to read size of APK Signing Block entry #" + entryCount);
            }
            long lenLong = pairs.getLong();
            if (lenLong < 4 || lenLong > Integer.MAX_VALUE) {
                throw new c("APK Signing Block entry #" + entryCount + " size out of range: " + lenLong);
            }
            int len = (int) lenLong;
            int nextEntryPos = pairs.position() + len;
            if (len > pairs.remaining()) {
                throw new c("APK Signing Block entry #" + entryCount + " size out of range: " + len + ", available: " + pairs.remaining());
            }
            int id = pairs.getInt();
            idValues.put(id, slice(pairs, pairs.position(), pairs.position() + len - 4));
            pairs.position(nextEntryPos);
        }
        return idValues;
    }

    private static long centralDirectoryOffset(FileChannel channel) throws IOException, c {
        long fileSize = channel.size();
        if (fileSize < ZIP_EOCD_REC_MIN_SIZE) {
            throw new c("APK too small for ZIP End of Central Directory (EOCD) record");
        }
        int maxCommentSize = (int) Math.min(fileSize - ZIP_EOCD_REC_MIN_SIZE, UINT16_MAX_VALUE);
        ByteBuffer tail = ByteBuffer.allocate(maxCommentSize + ZIP_EOCD_REC_MIN_SIZE);
        tail.order(ByteOrder.LITTLE_ENDIAN);
        channel.position(fileSize - tail.capacity());
        readFully(channel, tail);
        for (int commentLength = 0; commentLength <= maxCommentSize; commentLength++) {
            int eocdPos = tail.capacity() - ZIP_EOCD_REC_MIN_SIZE - commentLength;
            if (tail.getInt(eocdPos) == ZIP_EOCD_REC_SIG
                    && (tail.getShort(eocdPos + ZIP_EOCD_COMMENT_LENGTH_OFFSET) & 0xffff) == commentLength) {
                long offset = tail.getInt(eocdPos + ZIP_EOCD_CENTRAL_DIR_OFFSET_OFFSET) & 0xffffffffL;
                if (offset > fileSize - tail.capacity() + eocdPos) {
                    throw new c("ZIP Central Directory offset out of range: " + offset);
                }
                return offset;
            }
        }
        throw new c("Not an APK file: ZIP End of Central Directory record not found");
    }

    private static void readFully(FileChannel channel, ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buffer.flip();
    }

    private static ByteBuffer slice(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new BufferUnderflowException();
        }
        int originalLimit = source.limit();
        int originalPosition = source.position();
        try {
            source.position(0);
            source.limit(end);
            source.position(start);
            ByteBuffer result = source.slice();
            result.order(source.order());
            return result;
        } finally {
            source.position(0);
            source.limit(originalLimit);
            source.position(originalPosition);
        }
    }
}
