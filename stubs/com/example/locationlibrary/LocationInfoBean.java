/* Stand-in for the app-local location module (com.example.locationlibrary, not served): one location fix. */
package com.example.locationlibrary;

public class LocationInfoBean {

    private double latitude;
    private double longitude;
    private String city;
    private String cityCode;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public String toString() {
        return "LocationInfoBean{latitude=" + latitude + ", longitude=" + longitude + ", city=" + city + ", cityCode=" + cityCode + "}";
    }
}
