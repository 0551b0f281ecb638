/*
 * Data holder for one country's photo requirements as read by CountryStore. It carries text
 * descriptions of the format, face and head-to-chin sizes, a photo count, integer width and height
 * with a unit string, and an optional flag drawable id. Equality and hashing use only countryName,
 * so two objects with the same name but different sizes count as one entry in sets and maps.
 */
package com.km.passportphoto.model;

public class CountryDimension {
    private String countryName;
    private String formatSizeDimensions;
    private String faceDimensions;
    private int numberOfPhotos;
    private String dimensionsOfHeadToChin;
    private int width,height;
    private String unitType;
    private String wiki;
    /**
     * Boxed so it can stay null. It remains null until setFlagResourceId runs, and CountryStore
     * calls that only in getAllCountries.
     */
    private Integer flagResourceId;

    public Integer getFlagResourceId() {
        return flagResourceId;
    }

    public String getCountryName() {
        return countryName;
    }
    public String getDimensionsOfHeadToChin() {
        return dimensionsOfHeadToChin;
    }
    public String getFaceDimensions() {
        return faceDimensions;
    }
    public String getFormatSizeDimensions() {
        return formatSizeDimensions;
    }
    @Override
    public boolean equals(Object o)
    {
        if(this==o) return true;
        // instanceof also accepts subclasses and rejects null, so equals(null) returns false.
        if(!(o instanceof CountryDimension)) return false;

        final CountryDimension other=(CountryDimension) o;
        // countryName must be non-null here or this throws NullPointerException. Two objects named
        // the same country compare equal even if their widths differ.
        return this.countryName.equals(other.countryName);
    }
    public int getHeight() {
        return height;
    }
    public int getNumberOfPhotos() {
        return numberOfPhotos;
    }

    public String getUnitType() {
        return unitType;
    }
    @Override
    public int hashCode()
    {
        // Matches equals by hashing only countryName, and throws NullPointerException when it is
        // null.
        return this.countryName.hashCode();
    }
    public int getWidth() {
        return width;
    }

    public void setFlagResourceId(Integer flagResourceId) {
        this.flagResourceId = flagResourceId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDimensionsOfHeadToChin(String dimensionsOfHeadToChin) {
        this.dimensionsOfHeadToChin = dimensionsOfHeadToChin;
    }

    public void setFaceDimensions(String faceDimensions) {
        this.faceDimensions = faceDimensions;
    }

    public void setFormatSizeDimensions(String formatSizeDimensions) {
        this.formatSizeDimensions = formatSizeDimensions;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNumberOfPhotos(int numberOfPhotos) {
        this.numberOfPhotos = numberOfPhotos;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // The output is labelled PassportVisaInfo and leaves out flagResourceId.
        return "PassportVisaInfo{" +
                "countryName='" + countryName + '\'' +
                ", format_size_dimensions='" + formatSizeDimensions + '\'' +
                ", face_dimensions='" + faceDimensions + '\'' +
                ", number_of_photos=" + numberOfPhotos +
                ", dimnestionsOfHeadToChin='" + dimensionsOfHeadToChin + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", unitType='" + unitType + '\'' +
                ", wiki='" + wiki + '\'' +
                '}';
    }
}
