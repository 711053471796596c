/*
 * Formats its private x and y as "x, y"; the public dx and dy are not used by toString.
 */
package com.beltalor.tshirtphoto.codeagent.photocutpaste;

public class Point_ {

    private float x;
    private float y;

    public float dx;
    public float dy;

    @Override
    public String toString() {
        return x + ", " + y;
    }

}
