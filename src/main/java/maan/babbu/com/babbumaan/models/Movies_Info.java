/*
 * Plain holder of four public strings: id, name, prodImg and date.
 */
package maan.babbu.com.babbumaan.models;

public class Movies_Info {
    public String id, name, prodImg, date;
}
