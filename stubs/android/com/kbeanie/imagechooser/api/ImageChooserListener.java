package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser's listener (an image picking library, not served here): told the
 * chosen picture, or why none could be had.
 */
public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
