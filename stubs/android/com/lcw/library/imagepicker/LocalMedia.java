/* Stand-in for the image picker's LocalMedia (com.lcw.library.imagepicker, not served here): one
   picked image, by its file path. */
package com.lcw.library.imagepicker;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
