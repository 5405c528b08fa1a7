/*
 * Holds a title and an image string, set once by the constructor and only read afterwards.
 */
package com.ralviren.ralviren.Models;

public class ModelTips {
    private final String title;
    private final String image;

    public ModelTips(String title, String image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
