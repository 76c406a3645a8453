package app.reader.data;

import java.util.LinkedHashMap;

/** One chapter's pages: title to a one-element array holding the row id. */
public class ChildMap extends LinkedHashMap<String, String[]> {
}
