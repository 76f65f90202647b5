package com.obvomex.baselibrary.custompages;

import com.obvomex.baselibrary.model.AMSColorItem;
import com.obvomex.baselibrary.model.AMSColorModel;

/**
 * Colours and layout of a page list: tile and screen background, text colour, and the layout
 * ("1": one page per row, "2": two tiles per row).
 */
public class AMSPageUIValue {
    /**
     * Null or an empty colour list falls back to the theme home block colour.
     */
    private AMSColorModel tileBackColor;
    /**
     * Null or an empty colour list falls back to the theme background colour.
     */
    private AMSColorModel backgroundColor;
    private AMSColorItem textColor;
    /**
     * Only "2" gives tiles. Any other value, null included, gives one page per row.
     */
    private String uiLayout = "1";

    public AMSColorModel getTileBackColor() { return tileBackColor; }

    public void setTileBackColor(AMSColorModel tileBackColor) { this.tileBackColor = tileBackColor; }

    public AMSColorModel getBackgroundColor() { return backgroundColor; }

    public void setBackgroundColor(AMSColorModel backgroundColor) { this.backgroundColor = backgroundColor; }

    public AMSColorItem getTextColor() { return textColor; }

    public void setTextColor(AMSColorItem textColor) { this.textColor = textColor; }

    public String getUiLayout() { return uiLayout; }

    public void setUiLayout(String uiLayout) { this.uiLayout = uiLayout; }
}
