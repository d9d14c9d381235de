// Stand-in for an obfuscated Volley type the app names: the handle of an image that is loading,
// whose a() cancels it. Wraps Volley's ImageLoader.ImageContainer.
package com.android.volley.a;

import com.android.volley.toolbox.ImageLoader;

public class q {

    private final ImageLoader.ImageContainer container;

    public q(ImageLoader.ImageContainer container) {
        this.container = container;
    }

    public void a() {
        container.cancelRequest();
    }
}
