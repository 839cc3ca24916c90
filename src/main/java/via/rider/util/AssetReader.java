/*
 * Reads a bundled asset whole into a string, copying its bytes through a 4 KB buffer and decoding
 * them as UTF-8 at the end; a failed open or read is logged and gives null.
 */
package via.rider.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import via.rider.infra.logging.ViaLogger;

public class AssetReader {

    private static final ViaLogger logger = ViaLogger.getLogger(AssetReader.class);

    /**
     * Reads a whole asset as UTF-8 text. A missing or unreadable asset gives null.
     */
    public static String readAssetFile(Context context, String fileName) {
        try (InputStream input = context.getAssets().open(fileName)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                // Only the bytes this read filled are written, since a read may return fewer than
                // the buffer holds.
                output.write(buffer, 0, read);
            }
            // Decoding once after all bytes are gathered keeps a multi-byte character split across
            // two reads intact.
            return output.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            logger.warning("Could not read asset " + fileName + ": " + e.getMessage());
            return null;
        }
    }
}
