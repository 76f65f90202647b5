package app.fenteto.android.network.models.asyncDashboard;

import java.util.ArrayList;
import java.util.List;

/**
 * A product attribute (e.g. Color with options Red, Blue). On a product it lists its options;
 * on a variation or cart line, option is the chosen one. defaultSelectedValue is the value the
 * shopper picked on the details screen ("" = nothing selected); it is app state, not sent by the
 * server.
 */
public class Attribute {

    private String name;
    private String slug;
    private String option;
    /**
     * Starts empty, so a product sent without options reads as an empty list. setOptions can still
     * set null.
     */
    private List<String> options = new ArrayList<>();
    private boolean visible;
    /**
     * "" rather than null marks no selection, so it can be compared with options without a null
     * check.
     */
    private String defaultSelectedValue = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getDefaultSelectedValue() {
        return defaultSelectedValue;
    }

    public void setDefaultSelectedValue(String defaultSelectedValue) {
        this.defaultSelectedValue = defaultSelectedValue;
    }
}
