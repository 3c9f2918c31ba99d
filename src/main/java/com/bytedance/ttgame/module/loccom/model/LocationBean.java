/*
 * Describes where a location resolves to: continent, country, subdivisions, city, district, postal
 * place, ISP and locate method. Each part is a nested type holding its identifiers and names as
 * plain values, with no parsing or validation. Under Gson's default naming each capitalized field
 * reads the JSON key that has its exact name. A key missing from the input leaves its object,
 * string or list null and leaves each int GeoNameID at 0. BaseResponse.DataBean reads one instance
 * from its Location key, and the toString methods nest so that one call prints the whole tree.
 */
package com.bytedance.ttgame.module.loccom.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationBean {
    /**
     * Each of these fields has the same name as a nested type, and each is declared with that
     * type. In an expression such as City = city the plain name means the field, because Java
     * resolves a variable before a type.
     */
    private Continent Continent;
    private Country Country;
    private City City;
    private District District;
    private Place Place;
    /**
     * These two are kept as raw strings; no code here checks or maps their values.
     */
    private String ISP;
    private String LocateMethod;

    /**
     * The annotation pins the JSON key, so renaming this field would not change which key it is
     * read from.
     */
    @SerializedName("Subdivisions")
    private List<Subdivisions> Subdivisions;

    public LocationBean.City getCity() {
        return City;
    }

    public LocationBean.Continent getContinent() {
        return Continent;
    }

    public LocationBean.Country getCountry() {
        return Country;
    }

    public LocationBean.District getDistrict() {
        return District;
    }

    public String getISP() {
        return ISP;
    }

    public String getLocateMethod() {
        return LocateMethod;
    }

    public LocationBean.Place getPlace() {
        return Place;
    }


    /**
     * Returns the stored list itself, so changes made through it change this bean; null when the
     * key was absent.
     */
    public List<LocationBean.Subdivisions> getSubdivisions() {
        return Subdivisions;
    }

    public void setCity(LocationBean.City city) {
        // The field is capitalized and the parameter lowercase, so this plain assignment sets the
        // field without needing this.
        City = city;
    }

    public void setContinent(LocationBean.Continent continent) {
        Continent = continent;
    }

    public void setCountry(LocationBean.Country country) {
        Country = country;
    }

    public void setDistrict(LocationBean.District district) {
        District = district;
    }

    public void setISP(String ISP) {
        // The parameter has the same name as the field, so this. is needed. Without it the line
        // would assign the parameter to itself and leave the field unchanged.
        this.ISP = ISP;
    }

    public void setLocateMethod(String locateMethod) {
        LocateMethod = locateMethod;
    }

    public void setPlace(LocationBean.Place place) {
        Place = place;
    }


    public void setSubdivisions(List<LocationBean.Subdivisions> subdivisions) {
        Subdivisions = subdivisions;
    }

    @Override
    public String toString() {
        // The label printed is Location, not the class name, so a log search for LocationBean will
        // not find this output.
        return "Location{" +
                "Continent=" + Continent +
                ", Country=" + Country +
                ", City=" + City +
                ", District=" + District +
                ", Place=" + Place +
                ", ISP='" + ISP + '\'' +
                ", LocateMethod='" + LocateMethod + '\'' +
                ", Subdivisions=" + Subdivisions +
                '}';
    }

    /**
     * The postal code and time zone are stored as given, both as strings.
     */
    public static class Place {
        private String PostalCode;
        private String TimeZone;

        public String getPostalCode() {
            return PostalCode;
        }

        public String getTimeZone() {
            return TimeZone;
        }

        public void setPostalCode(String postalCode) {
            PostalCode = postalCode;
        }

        public void setTimeZone(String timeZone) {
            TimeZone = timeZone;
        }

        @Override
        public String toString() {
            return "Place{" +
                    "PostalCode='" + PostalCode + '\'' +
                    ", TimeZone='" + TimeZone + '\'' +
                    '}';
        }
    }

    /**
     * A Continent is identified by a Code string and a GeoNameID.
     */
    public static class Continent {
        private String Code;
        /**
         * An int, so a missing key gives 0, and 0 cannot be told apart from a real ID of 0.
         */
        private int GeoNameID;
        private String ASCIName;
        private String Name;

        public String getASCIName() {
            return ASCIName;
        }

        public String getCode() {
            return Code;
        }

        public int getGeoNameID() {
            return GeoNameID;
        }

        public String getName() {
            return Name;
        }

        /**
         * The parameter shares the field's exact name, so this. is required here as in setISP.
         */
        public void setASCIName(String ASCIName) {
            this.ASCIName = ASCIName;
        }

        public void setCode(String code) {
            Code = code;
        }

        public void setGeoNameID(int geoNameID) {
            GeoNameID = geoNameID;
        }

        public void setName(String name) {
            Name = name;
        }

        @Override
        public String toString() {
            return "Continent{" +
                    "Code='" + Code + '\'' +
                    ", GeoNameID=" + GeoNameID +
                    ", ASCIName='" + ASCIName + '\'' +
                    ", Name='" + Name + '\'' +
                    '}';
        }
    }

    /**
     * Has the same four fields as Continent, but as a separate type one cannot be passed where the
     * other is expected.
     */
    public static class Country {
        private String Code;
        private int GeoNameID;
        private String ASCIName;
        private String Name;

        public String getASCIName() {
            return ASCIName;
        }

        public String getCode() {
            return Code;
        }

        public int getGeoNameID() {
            return GeoNameID;
        }

        public String getName() {
            return Name;
        }

        public void setASCIName(String ASCIName) {
            this.ASCIName = ASCIName;
        }

        public void setCode(String code) {
            Code = code;
        }

        public void setGeoNameID(int geoNameID) {
            GeoNameID = geoNameID;
        }

        public void setName(String name) {
            Name = name;
        }

        @Override
        public String toString() {
            return "Country{" +
                    "Code='" + Code + '\'' +
                    ", GeoNameID=" + GeoNameID +
                    ", ASCIName='" + ASCIName + '\'' +
                    ", Name='" + Name + '\'' +
                    '}';
        }
    }

    /**
     * City, District and Subdivisions carry a LocalID string where Continent and Country carry a
     * Code.
     */
    public static class City {
        private int GeoNameID;
        private String LocalID;
        private String ASCIName;
        private String Name;

        public String getASCIName() {
            return ASCIName;
        }

        public int getGeoNameID() {
            return GeoNameID;
        }

        public String getLocalID() {
            return LocalID;
        }

        public String getName() {
            return Name;
        }

        public void setASCIName(String ASCIName) {
            this.ASCIName = ASCIName;
        }

        public void setGeoNameID(int geoNameID) {
            GeoNameID = geoNameID;
        }

        public void setLocalID(String localID) {
            LocalID = localID;
        }

        public void setName(String name) {
            Name = name;
        }

        @Override
        public String toString() {
            // Prints LocalID last, although it is declared second.
            return "City{" +
                    "GeoNameID=" + GeoNameID +
                    ", ASCIName='" + ASCIName + '\'' +
                    ", Name='" + Name + '\'' +
                    ", LocalID='" + LocalID + '\'' +
                    '}';
        }
    }

    /**
     * Has the same shape as City and Subdivisions: a GeoNameID, a LocalID and two names.
     */
    public static class District {

        private int GeoNameID;
        private String LocalID;
        private String ASCIName;
        private String Name;

        public String getASCIName() {
            return ASCIName;
        }

        public int getGeoNameID() {
            return GeoNameID;
        }

        public String getLocalID() {
            return LocalID;
        }

        public String getName() {
            return Name;
        }

        public void setASCIName(String ASCIName) {
            this.ASCIName = ASCIName;
        }

        public void setGeoNameID(int geoNameID) {
            GeoNameID = geoNameID;
        }

        public void setLocalID(String localID) {
            LocalID = localID;
        }

        public void setName(String name) {
            Name = name;
        }

        @Override
        public String toString() {
            return "District{" +
                    "GeoNameID=" + GeoNameID +
                    ", ASCIName='" + ASCIName + '\'' +
                    ", Name='" + Name + '\'' +
                    ", LocalID='" + LocalID + '\'' +
                    '}';
        }
    }


    /**
     * Each instance is one element of the Subdivisions list, kept in the order of the JSON array.
     */
    public static class Subdivisions {

        private int GeoNameID;
        private String LocalID;
        private String ASCIName;
        private String Name;

        public String getASCIName() {
            return ASCIName;
        }

        public int getGeoNameID() {
            return GeoNameID;
        }

        public String getLocalID() {
            return LocalID;
        }

        public String getName() {
            return Name;
        }

        public void setASCIName(String ASCIName) {
            this.ASCIName = ASCIName;
        }

        public void setGeoNameID(int geoNameID) {
            GeoNameID = geoNameID;
        }

        public void setLocalID(String localID) {
            LocalID = localID;
        }

        public void setName(String name) {
            Name = name;
        }

        @Override
        public String toString() {
            return "Subdivisions{" +
                    "GeoNameID=" + GeoNameID +
                    ", ASCIName='" + ASCIName + '\'' +
                    ", Name='" + Name + '\'' +
                    ", LocalID='" + LocalID + '\'' +
                    '}';
        }
    }
}
