/*
 * Singleton that builds Retrofit services. Each getBaseService call makes a new Retrofit on
 * baseUrl plus url, and all of them share one OkHttp client that adds the token header and one
 * Gson that reads Void answers. Service methods return RxJava2 Observables.
 */
package com.lorleto.app.mgr

import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * describe:网络管理类
 */
class NetMgr private constructor() {
    companion object {
        /**
         * Built on the first getInstance; the synchronized lazy keeps one instance across threads.
         */
        private val netMgr: NetMgr by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetMgr()
        }

        @JvmStatic
        fun getInstance() = netMgr
    }

    /**
     * Server address, ending in '/'; the default is the manifest meta-data BASE_URL.
     */
    var baseUrl: String = Utils.getApp().packageManager
        .getApplicationInfo(Utils.getApp().packageName, PackageManager.GET_META_DATA).metaData.getString("BASE_URL")!!

    // Every request carries the login token in the header "token".
    private val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", UserMgr.instance.token).build())
        }
        .build()

    // Answers without data (Void): Gson cannot build java.lang.Void by reflection on a JVM host.
    private val gson = GsonBuilder()
        .registerTypeAdapter(Void::class.java, object : TypeAdapter<Void>() {
            override fun write(out: JsonWriter, value: Void?) {
                out.nullValue()
            }

            // skipValue consumes the whole data value, whether object or array, so the reader
            // stays in step; the result is null.
            override fun read(reader: JsonReader): Void? {
                reader.skipValue()
                return null
            }
        })
        .create()

    /**
     * Reads baseUrl at call time, so a service made before a change of baseUrl keeps the old
     * address. url is appended as is, and Retrofit rejects a base that doesn't end in '/'.
     */
    fun <T> getBaseService(service: Class<T>, url: String): T = Retrofit.Builder()
        .baseUrl(baseUrl + url)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(service)
}
