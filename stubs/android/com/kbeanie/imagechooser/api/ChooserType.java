package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser's kinds of choice (an image picking library, not served here):
 * each is also the request code its system activity answers under.
 */
public class ChooserType {
    /** Pick an existing picture from the gallery or a file app. */
    public static final int REQUEST_PICK_PICTURE = 300;
    /** Take a new picture with the camera. */
    public static final int REQUEST_CAPTURE_PICTURE = 301;
}
