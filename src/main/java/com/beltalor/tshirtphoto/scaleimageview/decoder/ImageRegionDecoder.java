package com.beltalor.tshirtphoto.scaleimageview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for image decoding classes that load regions of an image.
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder.
     *
     * @param context            application context. Use to access resources etc.
     * @param uri                URI of the image.
     * @return dimensions of the image.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image with the given sample size.
     *
     * @param sRect      area of the image to decode.
     * @param sampleSize sample size used to reduce the size of the loaded area.
     * @return Decoded bitmap
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * @return true if the decoder is ready to decode regions, otherwise false.
     */
    boolean isReady();

    /**
     * Performs any required cleanup when the image is no longer needed.
     */
    void recycle();

}
