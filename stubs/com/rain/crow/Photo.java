// Stand-in for the photo class of the picker library com.rain.crow (not served on Maven Central).
package com.rain.crow;

public class Photo {
    public String originalPath;
    public String cameraImagePath;
}
