/*
 * Holds the text of one suggestion line, which is null until set; the setter changes this entry in
 * place and does not make a copy.
 */
package tv.douyu.misc.search;

/**
 * One line of the search suggestions: a history entry or a match for the typed text.
 */
public class SearchAutoData {

    private String content;

    public String getContent() {
        return content;
    }

    /** Returns this, so a new entry can be made in one expression. */
    public SearchAutoData setContent(String content) {
        this.content = content;
        return this;
    }
}
