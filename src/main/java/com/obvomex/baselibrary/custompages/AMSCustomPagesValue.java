package com.obvomex.baselibrary.custompages;

import java.util.List;

/**
 * One block of a page or post detail screen (heading, image, HTML content or tag list), added to
 * an {@link AMSCustomPageAdapter} in display order.
 */
public class AMSCustomPagesValue {

    /** Kind of block. */
    public enum CustomPagesType { POST_HEADING, IMAGE, WEBVIEW, TAG_LIST }

    /**
     * Defaults to WEBVIEW, so a block whose type is never set is drawn as HTML content.
     */
    private CustomPagesType itemType = CustomPagesType.WEBVIEW;
    private String textValue;
    private String createdDate;
    private String author;
    /**
     * Null until set. The setter keeps the given list itself, so later changes the caller makes to
     * that list show here.
     */
    private List<AMSPageListValue> categoryList;
    /**
     * Null until set, and the setter keeps the caller's list as well.
     */
    private List<AMSPageListValue> tagsList;
    private boolean featured;
    private String imageLink;
    /**
     * The allowed values are listed on the getter. Any other string is passed on unchanged.
     */
    private String imageShape;
    /**
     * Kept as text, in the form given on the getter.
     */
    private String aspectRatio;
    private boolean centerCrop;

    public CustomPagesType getItemType() { return itemType; }

    public void setItemType(CustomPagesType itemType) { this.itemType = itemType; }

    /** Heading text, or the HTML of a WEBVIEW block. */
    public String getTextValue() { return textValue; }

    public void setTextValue(String textValue) { this.textValue = textValue; }

    public String getCreatedDate() { return createdDate; }

    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }

    public String getAuthor() { return author; }

    public void setAuthor(String author) { this.author = author; }

    /** Categories shown under a heading; a tap opens the category. */
    public List<AMSPageListValue> getCategoryList() { return categoryList; }

    public void setCategoryList(List<AMSPageListValue> categoryList) { this.categoryList = categoryList; }

    /** Tags of a TAG_LIST block; a tap opens the tag. */
    public List<AMSPageListValue> getTagsList() { return tagsList; }

    public void setTagsList(List<AMSPageListValue> tagsList) { this.tagsList = tagsList; }

    public boolean isFeatured() { return featured; }

    public void setFeatured(boolean featured) { this.featured = featured; }

    public String getImageLink() { return imageLink; }

    public void setImageLink(String imageLink) { this.imageLink = imageLink; }

    /** "sharp_corner", "soft_corner", "round_corner" or "circle". */
    public String getImageShape() { return imageShape; }

    public void setImageShape(String imageShape) { this.imageShape = imageShape; }

    /** "width:height", such as "2:1". */
    public String getAspectRatio() { return aspectRatio; }

    public void setAspectRatio(String aspectRatio) { this.aspectRatio = aspectRatio; }

    public boolean isCenterCrop() { return centerCrop; }

    public void setCenterCrop(boolean centerCrop) { this.centerCrop = centerCrop; }
}
