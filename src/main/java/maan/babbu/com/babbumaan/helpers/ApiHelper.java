package maan.babbu.com.babbumaan.helpers;

public class ApiHelper {

    /**
     * Ends with a slash, so endpoint names such as appMovies can be appended directly without a
     * separator.
     */
    public static String baseurl = "http://artist-site.example/app/";
    public static String img_path = "http://artist-site.example/img/";
    public static String url_appHomePage = "appHomePage.php";
    /**
     * Full page addresses rather than endpoint names.
     */
    public static String linkStore = "https://store-site.example";
    public static String linkOnewhope = "https://store-site.example/one-hope-one-chance/";
    /**
     * Share base addresses for music, movies and videos, one per content type, each ending in a
     * slash.
     */
    public static String baseurl_share_music = "http://artist-site.example/music/";
    public static String baseurl_share_movies = "http://artist-site.example/movie/";
    public static String baseurl_share_videos = "http://artist-site.example/videos/";
    public static String appMovies = "appMovies.php";
    public static String appMovieInfo = "appMovieInfo.php";
    public static String appMusic = "appMusic.php";
    public static String appMusicInfo = "appMusicInfo.php";
    public static String appVideos = "appVideos.php";
    public static String appVideoInfo = "appVideoInfo.php";
    public static String appVideoExList = "appVideoExList.php";
    public static String appPodcastExList = "appPodcastExList.php";
    public static String appVideoEx = "appVideoEx.php";
    public static String appFanVideoList = "appFanVideoList.php";
    public static String appFanVideo = "appFanVideo.php";
    public static String appFanImages = "appFanImages.php";
    public static String appFanImage = "appFanImage.php";
    public static String appAboutUs = "appAboutUs.php";
    public static String appShayriExList = "appShayriExList.php";

    ////// PARAMS

    public static String prms_singletrack = "single-tracks";
    /**
     * Category values, kept separate from the endpoint names above.
     */
    public static String prms_albums = "albums";
    public static String prms_newrelease = "new-releases";
    public static String prms_devotional = "devotional";
    /**
     * Starts a query string: appMusicInfo + prms_single_id + "7" gives "appMusicInfo.php?id=7".
     */
    public static String prms_single_id = "?id=";
    /**
     * Same value as img_path; exclusive media images use a different host.
     */
    public static String path_slider_img = "http://artist-site.example/img/";
    public static String path_exclusive_media = "http://media-site.example/img/";

}
