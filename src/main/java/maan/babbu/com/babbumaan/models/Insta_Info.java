/*
 * Holds one public string, img, and has no behaviour at all.
 */
package maan.babbu.com.babbumaan.models;

public class Insta_Info {
    public String img;
}
