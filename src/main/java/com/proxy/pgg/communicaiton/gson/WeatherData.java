/*
 * Gson target for a weather record: @SerializedName maps snake_case JSON keys such as temp_c onto
 * camelCase fields. Every reading, numeric or not, is kept as a string.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

public class WeatherData {

    @SerializedName("capture_date")
    public String captureDate;

    @SerializedName("capture_time")
    public String captureTime;

    public String condition;

    @SerializedName("temp_c")
    public String tempC;

    @SerializedName("temp_f")
    public String tempF;

    @SerializedName("wind_speed")
    public String windSpeed;

    @SerializedName("wind_gust")
    public String  windGust;

    @SerializedName("wind_direction")
    public String windDirection;

    public String   humidity;

    public String pressure;

    @SerializedName("today_rain")
    public String todayRain;

    public WeatherData(){

    }


}
