/*
 * Renders a view at its current size into an ARGB_8888 bitmap and writes it as a full-quality PNG,
 * creating any missing parent folders first.
 */
package com.ixnebex.netpulse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a view (an activity's or a dialog's decor view) into a bitmap and writes it as PNG. */
public final class Screenshots {
    private Screenshots() {}

    public static File capture(View view, File png) throws IOException {
        // A view not yet laid out has zero width or height, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
        }
        return png;
    }
}
