/*
 * Public strings matching DatabaseHelper's six track columns, in the same order.
 */
package maan.babbu.com.babbumaan.models;

public class Playlist_Info {
    public String id, name, cover, file, shareurl, date;
}
