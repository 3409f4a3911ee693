/*
 * One language entry: a code matched against the saved language, and a display name.
 */
package app.ui.model;

public class LanguageItem {
    public String code;
    public String name;
}
