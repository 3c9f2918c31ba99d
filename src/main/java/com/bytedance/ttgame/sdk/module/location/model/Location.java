/*
 * A plain bean describing where the device is. It holds country, province, city and district
 * names, each also in an ASCII spelling, with the country code, coordinates, a disputed flag and a
 * geo-name id per level. Most fields have a getter and a setter. The four geo-name ids have
 * setters only, and toString is the only place here that reads them.
 */
package com.bytedance.ttgame.sdk.module.location.model;

/** Where the device is, as located by its IP: names in the local language and in ASCII. */
public class Location {
    private String country;
    /**
     * Each "Asci" field is the ASCII spelling of the name just before it.
     */
    private String countryAsci;
    /**
     * Kept as given; no format is checked here.
     */
    private String countryCode;
    private String province;
    private String provinceAsci;
    private String city;
    private String cityAsci;
    private String district;
    private String districtAsci;
    /**
     * Longitude and latitude default to 0.0 when never set, and that is also a real coordinate, so
     * an unset value cannot be told apart from zero.
     */
    private double longitude;
    private double latitude;
    /**
     * False unless a setter marks the place as disputed.
     */
    private boolean disputed;
    /**
     * The geo-name ids default to 0 and are written only through their setters.
     */
    private int countryGeoNameId;
    private int administrativeAreaGeoNameId;
    private int cityGeoNameId;
    private int districtGeoNameId;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryAsci() {
        return countryAsci;
    }

    public void setCountryAsci(String countryAsci) {
        this.countryAsci = countryAsci;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceAsci() {
        return provinceAsci;
    }

    public void setProvinceAsci(String provinceAsci) {
        this.provinceAsci = provinceAsci;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityAsci() {
        return cityAsci;
    }

    public void setCityAsci(String cityAsci) {
        this.cityAsci = cityAsci;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictAsci() {
        return districtAsci;
    }

    public void setDistrictAsci(String districtAsci) {
        this.districtAsci = districtAsci;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public boolean isDisputed() {
        return disputed;
    }

    public void setDisputed(boolean disputed) {
        this.disputed = disputed;
    }

    public void setCountryGeoNameId(int countryGeoNameId) {
        this.countryGeoNameId = countryGeoNameId;
    }

    public void setAdministrativeAreaGeoNameId(int administrativeAreaGeoNameId) {
        this.administrativeAreaGeoNameId = administrativeAreaGeoNameId;
    }

    public void setCityGeoNameId(int cityGeoNameId) {
        this.cityGeoNameId = cityGeoNameId;
    }

    public void setDistrictGeoNameId(int districtGeoNameId) {
        this.districtGeoNameId = districtGeoNameId;
    }

    @Override
    public String toString() {
        // Lists every field for logs. Strings are wrapped in single quotes and numbers and
        // booleans are not, so a null city prints as city='null' and an unset latitude as
        // latitude=0.0.
        return "Location{country='" + country + "', countryAsci='" + countryAsci + "', countryCode='" + countryCode
                + "', province='" + province + "', provinceAsci='" + provinceAsci + "', city='" + city
                + "', cityAsci='" + cityAsci + "', district='" + district + "', districtAsci='" + districtAsci
                + "', longitude=" + longitude + ", latitude=" + latitude + ", disputed=" + disputed
                + ", countryGeoNameId=" + countryGeoNameId + ", administrativeAreaGeoNameId=" + administrativeAreaGeoNameId
                + ", cityGeoNameId=" + cityGeoNameId + ", districtGeoNameId=" + districtGeoNameId + '}';
    }
}
