/*
 * Declares one compile-time int constant, inlined wherever it is read.
 */
package com.km.cropperlibrary;

public final class RawResources {
    public static final int haarcascade_frontalface_alt2 = 2131755008;
}
