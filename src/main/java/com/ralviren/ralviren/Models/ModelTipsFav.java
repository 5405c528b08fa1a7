/*
 * Holds a title, image and position string, fixed at construction, plus one combined key.
 */
package com.ralviren.ralviren.Models;

public class ModelTipsFav {
    private final String title;
    private final String image;
    private final String position;

    public ModelTipsFav(String title, String image, String position) {
        this.title = title;
        this.image = image;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPosition() {
        return position;
    }

    // the key DatabaseHelper stores in all_item
    public String getAllString() {
        // Joined with no separator: title "ab", image "c", position "1" gives "abc1", as does
        // title "a", image "bc".
        return title + image + position;
    }
}
