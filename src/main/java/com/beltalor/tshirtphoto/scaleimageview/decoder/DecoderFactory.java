package com.beltalor.tshirtphoto.scaleimageview.decoder;

/**
 * Creates image decoder objects.
 */
public interface DecoderFactory<T> {

    /**
     * Create a new instance of the decoder class.
     *
     * @return a new instance of the decoder class.
     * @throws IllegalAccessException if you don't have permission to instantiate the class.
     * @throws InstantiationException  if the class can't be instantiated.
     */
    T make() throws IllegalAccessException, InstantiationException;

}
