// Stand-in for uni-app's module API (the host program, not served by any registry): a JS
// callback that the host hands to a module method.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** One-shot reply: the JS callback is released after it. */
    void invoke(Object data);

    /** Reply that keeps the JS callback alive for later ones. */
    void invokeAndKeepAlive(Object data);
}
