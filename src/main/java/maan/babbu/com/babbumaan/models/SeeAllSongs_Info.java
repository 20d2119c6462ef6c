/*
 * Plain holder of four public strings, label among them; no behaviour.
 */
package maan.babbu.com.babbumaan.models;

public class SeeAllSongs_Info {
    public String id, name, prodImg, label;
}
