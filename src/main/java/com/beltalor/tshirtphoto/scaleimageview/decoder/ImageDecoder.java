package com.beltalor.tshirtphoto.scaleimageview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An {@link ImageDecoder} is responsible for loading a whole image.
 */
public interface ImageDecoder {

    /**
     * Decode an image.
     *
     * @param context Application context. Use to access resources etc.
     * @param uri Image URI.
     * @return The loaded bitmap.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;

}
