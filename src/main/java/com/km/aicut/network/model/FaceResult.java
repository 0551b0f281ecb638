/*
 * An immutable pair of an HTTP status code and a response body's text, both set once in the
 * constructor.
 */
package com.km.aicut.network.model;

/**
 * What a server answered: the HTTP status code and the body text.
 */
public class FaceResult {
    public final int statusCode;
    public final String body;

    public FaceResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
