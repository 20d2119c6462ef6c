/*
 * Plain holder of seven public strings for one item; no logic.
 */
package maan.babbu.com.babbumaan.models;

public class Single_Info {
    public String id, title, duration, file, shareurl, image, date;
}
