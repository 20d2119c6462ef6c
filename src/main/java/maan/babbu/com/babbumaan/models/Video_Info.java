/*
 * Plain holder of four public strings: id, name, releaseDate and prodImg.
 */
package maan.babbu.com.babbumaan.models;

public class Video_Info {
    public String id, name, releaseDate, prodImg;
}
