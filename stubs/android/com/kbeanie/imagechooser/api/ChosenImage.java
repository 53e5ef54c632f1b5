package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser's result (an image picking library, not served here): the chosen
 * picture, as a file in the chooser's folder.
 */
public class ChosenImage {
    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
