// Stand-in for the analytics SDK: a session.
package u.aly;

public class bl extends q {
    private final int pages;

    public bl(int pages) {
        this.pages = pages;
    }

    public int p() {
        return pages;
    }
}
