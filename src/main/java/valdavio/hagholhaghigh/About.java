package valdavio.hagholhaghigh;

/**
 * The About page: a content page on layout about.
 */
public class About extends Content {

    public About() {
        layout = R.layout.about;
        titleId = R.id.abttitle;
        textId = R.id.abttext;
    }
}
