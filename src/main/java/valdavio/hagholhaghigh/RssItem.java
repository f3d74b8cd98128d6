/*
 * Holds one feed entry's title, description, publication date, thumbnail and link as strings, each
 * null until its setter runs.
 */
package valdavio.hagholhaghigh;

import java.io.Serializable;

/**
 * One item of the news feed. Serializable: the list travels to RSSReader in an Intent.
 */
public class RssItem implements Serializable {

    /**
     * A fixed version id keeps the object readable across builds as long as the fields stay
     * compatible; without it Java derives one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String pubDate;
    private String thumbnail;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
