/*
 * Value of a city with its letter, name and string id; no Gson names.
 */
package com.lorleto.app.bean

data class CityData(val letter: String, val cityName: String, val id: String)
