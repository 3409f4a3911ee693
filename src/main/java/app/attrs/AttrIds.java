package app.attrs;

import com.galdador.ap.predatorx5.R;

/**
 * Styleable attribute arrays of the project's own views, as declared in res/values/attrs.xml.
 */
public class AttrIds {
    public static final int[] spinnerButton = R.styleable.spinnerButton;
}
