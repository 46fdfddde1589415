/*
 * Replacement for Walle's channel reader (com.meituan.android.walle:library,
 * WalleChannelReader), which is not served. It reads the channel that Walle's packer writes into
 * the APK Signing Block (APK Signature Scheme v2) of the installed APK: the ID-value pair with ID
 * 0x71777777 whose value is the JSON text {"channel": "...", ...}.
 */
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class WalleChannelReader {

    private static final String TAG = "WalleChannelReader";

    /** ID of Walle's channel pair in the APK Signing Block. */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final byte[] APK_SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(Charset.forName("US-ASCII"));

    /**
     * The channel written into context's installed APK, or null when it has none or the APK can't
     * be read.
     */
    public static String getChannel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(info.sourceDir, "r")) {
            byte[] value = findChannelValue(apk);
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(value, Charset.forName("UTF-8")));
            return json.has("channel") ? json.getString("channel") : null;
        } catch (IOException | JSONException e) {
            Log.w(TAG, "no channel: " + e);
            return null;
        }
    }

    /**
     * The value of the channel pair, or null when the APK has no signing block or no such pair.
     */
    private static byte[] findChannelValue(RandomAccessFile apk) throws IOException {
        long centralDirOffset = findCentralDirOffset(apk);
        if (centralDirOffset < 0) {
            return null;
        }
        // The signing block ends right before the central directory:
        // ... | uint64 size of block | "APK Sig Block 42" | central directory
        if (centralDirOffset < 32) {
            return null;
        }
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long blockSize = footer.getLong(0);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!java.util.Arrays.equals(magic, APK_SIG_BLOCK_MAGIC)) {
            return null;
        }
        // blockSize counts everything after the leading size field.
        if (blockSize < 24 || blockSize > centralDirOffset - 8 || blockSize > Integer.MAX_VALUE - 8) {
            return null;
        }
        long blockStart = centralDirOffset - blockSize - 8;
        ByteBuffer block = read(apk, blockStart, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            return null;
        }
        // ID-value pairs, each: uint64 length (of id + value) | uint32 id | value.
        int pos = 8;
        int pairsEnd = block.capacity() - 24;
        while (pos + 8 <= pairsEnd) {
            long pairLength = block.getLong(pos);
            pos += 8;
            if (pairLength < 4 || pairLength > pairsEnd - pos) {
                return null;
            }
            int id = block.getInt(pos);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) pairLength - 4];
                block.position(pos + 4);
                block.get(value);
                return value;
            }
            pos += (int) pairLength;
        }
        return null;
    }

    /**
     * Offset of the ZIP central directory, read from the End of Central Directory record; -1 when
     * there is no such record.
     */
    private static long findCentralDirOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        ByteBuffer tail = read(apk, fileSize - tailSize, tailSize);
        for (int eocd = tailSize - EOCD_MIN_SIZE; eocd >= 0; eocd--) {
            if (tail.getInt(eocd) == EOCD_SIGNATURE) {
                int commentLength = tail.getShort(eocd + 20) & 0xffff;
                if (eocd + EOCD_MIN_SIZE + commentLength == tailSize) {
                    long offset = tail.getInt(eocd + 16) & 0xffffffffL;
                    return offset <= fileSize - tailSize + eocd ? offset : -1;
                }
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
