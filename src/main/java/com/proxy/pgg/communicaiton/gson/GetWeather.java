/*
 * Weather response whose snake_case keys map through SerializedName; the two station coordinate
 * fields keep their snake_case names as Java fields, and the readings nest in one WeatherData
 * object under weather_data.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

public class GetWeather {

    //使用 SerializedName 硬刻 json name
    @SerializedName("city_county")
    public String cityCounty;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("station_name")
    public String stationName;

    @SerializedName("station_lon")
    public String station_lon;

    @SerializedName("station_lat")
    public String station_lat;

    @SerializedName("weather_data")
    public WeatherData weatherData;

}
