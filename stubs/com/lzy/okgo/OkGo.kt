// Stand-in for OkGo 2.x (com.lzy.net:okgo), not served by any Maven registry. This copy matches the
// app's modified 2.x: the 2.x callbacks and requests, with generic factories get<T>/post<T>.
package com.lzy.okgo

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.CookieStore
import com.lzy.okgo.cookie.store.PersistentCookieStore
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Entry point: global settings (timeouts, cookie store, common headers and parameters,
 * trusted certificates) and the request factories. Requests run on one shared OkHttpClient,
 * rebuilt when a setting changes; callbacks are delivered on the main looper.
 */
object OkGo {

    const val DEFAULT_MILLISECONDS = 60000L

    private var mContext: Application? = null
    private val mDelivery: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val mBuilder = OkHttpClient.Builder()
        .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
        .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
        .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
    @Volatile
    private var mClient: OkHttpClient? = null
    private var mCookieJar: CookieJarImpl? = null
    private var mCommonHeaders: HttpHeaders? = null
    private var mCommonParams: HttpParams? = null
    private var mCacheMode: CacheMode = CacheMode.NO_CACHE
    private var mCacheTime: Long = -1
    private var mRetryCount: Int = 0

    @JvmStatic
    fun init(app: Application) {
        mContext = app
    }

    @JvmStatic
    fun getInstance(): OkGo = this

    @JvmStatic
    fun getContext(): Context? = mContext

    @JvmStatic
    fun <T> get(url: String?): GetRequest<T> = GetRequest(url)

    /** get(url) with no type argument, for Kotlin callers. */
    @JvmName("getAny")
    fun get(url: String?): GetRequest<Any?> = GetRequest(url)

    @JvmStatic
    fun <T> post(url: String?): PostRequest<T> = PostRequest(url)

    /** post(url) with no type argument, for Kotlin callers. */
    @JvmName("postAny")
    fun post(url: String?): PostRequest<Any?> = PostRequest(url)

    fun getDelivery(): Handler = mDelivery

    @Synchronized
    fun getOkHttpClient(): OkHttpClient {
        return mClient ?: mBuilder.cookieJar(getCookieJar()).build().also { mClient = it }
    }

    @Synchronized
    private fun changed(): OkGo {
        mClient = null
        return this
    }

    fun setConnectTimeout(connectTimeout: Long): OkGo {
        mBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
        return changed()
    }

    fun setReadTimeOut(readTimeOut: Long): OkGo {
        mBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
        return changed()
    }

    fun setWriteTimeOut(writeTimeout: Long): OkGo {
        mBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
        return changed()
    }

    fun setCacheMode(cacheMode: CacheMode): OkGo {
        mCacheMode = cacheMode
        return this
    }

    fun getCacheMode(): CacheMode = mCacheMode

    fun setCacheTime(cacheTime: Long): OkGo {
        mCacheTime = if (cacheTime <= -1) -1 else cacheTime
        return this
    }

    fun getCacheTime(): Long = mCacheTime

    /** Times a request is sent again after a network failure (not after an HTTP error). */
    fun setRetryCount(retryCount: Int): OkGo {
        require(retryCount >= 0) { "retryCount must > 0" }
        mRetryCount = retryCount
        return this
    }

    fun getRetryCount(): Int = mRetryCount

    @Synchronized
    fun setCookieStore(cookieStore: CookieStore): OkGo {
        mCookieJar = CookieJarImpl(cookieStore)
        return changed()
    }

    @Synchronized
    fun getCookieJar(): CookieJarImpl {
        return mCookieJar ?: CookieJarImpl(PersistentCookieStore()).also { mCookieJar = it }
    }

    /** Trusts only the given X.509 certificates for HTTPS. */
    fun setCertificates(vararg certificates: InputStream): OkGo {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null)
        val factory = CertificateFactory.getInstance("X.509")
        certificates.forEachIndexed { index, input ->
            input.use { keyStore.setCertificateEntry(index.toString(), factory.generateCertificate(it)) }
        }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(keyStore)
        val trustManager = tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        mBuilder.sslSocketFactory(sslContext.socketFactory, trustManager)
        return changed()
    }

    fun addCommonHeaders(headers: HttpHeaders?): OkGo {
        (mCommonHeaders ?: HttpHeaders().also { mCommonHeaders = it }).put(headers)
        return this
    }

    fun getCommonHeaders(): HttpHeaders? = mCommonHeaders

    fun addCommonParams(params: HttpParams?): OkGo {
        (mCommonParams ?: HttpParams().also { mCommonParams = it }).put(params)
        return this
    }

    fun getCommonParams(): HttpParams? = mCommonParams

    /** Cancels every queued or running request whose tag equals [tag]. */
    fun cancelTag(tag: Any?) {
        val dispatcher = getOkHttpClient().dispatcher()
        for (call in dispatcher.queuedCalls() + dispatcher.runningCalls()) {
            if (tag == call.request().tag()) call.cancel()
        }
    }

    fun cancelAll() {
        getOkHttpClient().dispatcher().cancelAll()
    }
}
