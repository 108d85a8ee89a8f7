// Stand-in for the lock maker's BLE SDK (not served by any registry): one answer of the lock.
package com.example.hxjblinklibrary.blinkble.entity;

public class Response<T> {
    private final int code;
    private final String message;
    private final T body;

    public Response(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    /** Code 1 marks success. */
    public boolean isSuccessful() {
        return code == 1;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public T body() {
        return body;
    }
}
