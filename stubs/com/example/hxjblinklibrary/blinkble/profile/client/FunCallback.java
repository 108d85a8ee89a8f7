// Stand-in for the lock maker's BLE SDK (not served by any registry): the answer to one request,
// delivered on the main looper.
package com.example.hxjblinklibrary.blinkble.profile.client;

import com.example.hxjblinklibrary.blinkble.entity.Response;

public interface FunCallback<T> {
    void onResponse(Response<T> response);

    void onFailure(Throwable t);
}
