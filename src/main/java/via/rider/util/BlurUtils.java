/*
 * Blurs a bitmap with RenderScript's intrinsic blur, writing the result into a mutable copy of the
 * input and logging how long it took. Any exception returns the original bitmap unblurred. All
 * RenderScript objects created along the way are released before returning.
 */
package via.rider.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import via.rider.infra.logging.ViaLogger;

public class BlurUtils {

    private final static ViaLogger logger = ViaLogger.getLogger(BlurUtils.class);

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int blurRadius) {
        long start = SystemClock.elapsedRealtime();
        RenderScript rs = null;
        Allocation tmpIn = null;
        Allocation tmpOut = null;
        ScriptIntrinsicBlur theIntrinsic = null;

        try {
            // The copy is mutable so copyTo can write pixels into it, and the caller's bitmap
            // stays untouched.
            Bitmap outputBitmap = bitmap.copy(bitmap.getConfig(), true);

            rs = RenderScript.create(context);
            tmpIn = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            tmpOut = Allocation.createTyped(rs, tmpIn.getType());

            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // ScriptIntrinsicBlur accepts a radius above 0 and up to 25. A value outside that
            // range throws, which lands in the catch and returns the original bitmap.
            theIntrinsic.setRadius(blurRadius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);

            long elapsed = SystemClock.elapsedRealtime() - start;
            logger.debug("Blur time " + elapsed);
            return outputBitmap;

        } catch (Exception e) {
            logger.error("Exception " + e);
            return bitmap;
        } finally {
            // RenderScript objects hold native resources, so each one created so far is destroyed
            // here on both the success and the failure path, in reverse order of creation.
            if (theIntrinsic != null) theIntrinsic.destroy();
            if (tmpOut != null) tmpOut.destroy();
            if (tmpIn != null) tmpIn.destroy();
            if (rs != null) rs.destroy();
        }
    }
}
