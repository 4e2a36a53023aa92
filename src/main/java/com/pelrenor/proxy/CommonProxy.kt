/*
 * Sends the app's network requests and handles the country value they carry. A single OkHttpClient
 * is used for OkHttp calls, and EasyHttp handles file downloads. Each response goes to a dedicated
 * callback class, which is given the caller's callback. The country comes from the "IPCountryInfo"
 * SharedPreferences file if it has one, otherwise from the device locale. It is then cut down to a
 * whitelisted lowercase code and sent as the abbr parameter. The client is assigned only inside
 * getInstance(), so every request must go through an object obtained from getInstance() or
 * instance. The preload flag is the only mutable state shared across calls.
 */
package com.pelrenor.proxy

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.model.HttpMethod
import com.pelrenor.App
import com.pelrenor.activity.MainActivity
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.bean.VideoMenu
import com.pelrenor.callback.OrderCallBack
import com.pelrenor.callback.ProductMessageCallBack
import com.pelrenor.callback.ProfileCallBack
import com.pelrenor.callback.StateCallBack
import com.pelrenor.callback.StateMessageCallBack
import com.pelrenor.callback.UserCallBack
import com.pelrenor.callback.VideoItemCallBack
import com.pelrenor.callback.VideoListCallBack
import com.pelrenor.event.RefreshAccountEvent
import com.pelrenor.util.DeviceUtils
import com.pelrenor.util.ToastUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class CommonProxy {
    /**
     * Assigned again on each getInstance() call; reading it on an object that never went through
     * getInstance() throws UninitializedPropertyAccessException.
     */
    private lateinit var client: OkHttpClient
    /**
     * Set when a batch preload starts and cleared in its finish step, so only one batch runs at a
     * time.
     */
    private val shortVideoPreloadInFlight = AtomicBoolean(false)
    /**
     * A stored "countryLevelType" of T1, T2 or T3 maps to 1, 2 or 3. Any other stored value falls
     * through to derivation. For example, a stored country "JP" gives 1, "BR" gives 3, and no
     * country with an Italian locale gives "T1", which maps to 1.
     */
    fun countryLevel(): Int {
        val preferences =
            App.getInstance().applicationContext.getSharedPreferences("IPCountryInfo", 0)
        if (preferences.contains("countryLevelType")) {
            // The default "nomal" matches no branch, so a missing or unknown level reaches the
            // derivation below.
            when (preferences.getString("countryLevelType", "nomal")) {
                "T1" -> return 1
                "T2" -> return 2
                "T3" -> return 3
            }
        }
        // The value being matched can be a country code, the marker "T1", or an empty string; only
        // the listed ones count as level 1.
        return when (ipCountryOrLevelString()) {
            "AU", "CA", "CN", "DE", "FR", "GB", "JP", "SA", "T1", "US" -> 1
            else -> 3
        }
    }

    /**
     * A stored country wins. Otherwise the device's first locale decides: ja, ar, de, it, fr or zh
     * give "T1", and every other language gives an empty string.
     */
    fun ipCountryOrLevelString(): String {
        val sharedPreferences =
            App.getInstance().applicationContext.getSharedPreferences("IPCountryInfo", 0)
        if (sharedPreferences.contains("country")) {
            return sharedPreferences.getString("country", "US")!!
        }
        val language: String =
            App.getInstance().applicationContext.resources.getConfiguration()
                .getLocales().get(0).language
        val lowerCase: String = language.lowercase(Locale.ROOT)
        return if (lowerCase.startsWith("ja") || lowerCase.startsWith("ar") || lowerCase.startsWith("de") || lowerCase.startsWith(
                "it"
            ) || lowerCase.startsWith("fr")
            || lowerCase.startsWith("zh")
        ) {
            "T1"
        } else ""
    }

    /**
     * Uses the same stored country as ipCountryOrLevelString. Without one, only a zh locale gives
     * "CN"; all other locales give an empty string.
     */
    fun ipCountryString(): String {
        val sharedPreferences =
            App.getInstance().applicationContext.getSharedPreferences("IPCountryInfo", 0)
        if (sharedPreferences.contains("country")) {
            return sharedPreferences.getString("country", "US")!!
        }
        val language: String =
            App.getInstance().applicationContext.resources.getConfiguration()
                .getLocales().get(0).language
        val lowerCase: String = language.lowercase(Locale.ROOT)
        return if (lowerCase.startsWith("zh")) {
            "CN"
        } else ""
    }

    /**
     * Uppercases the input and keeps it only if it is whitelisted. For example, "us" gives "US",
     * while "T1" and "nz" give an empty string.
     */
    fun severParmeLongTemlateIpCountryString(ipCountryString: String): String {
        val upperCaseCode = ipCountryString.uppercase(Locale.ROOT)
        val supportedCountryCodes = setOf(
            "CN", "US", "AU", "GB", "JP", "FR", "DE", "HK", "TW",
            "MO", "IN", "ID", "SG", "MY", "TH", "VN", "PH",
            "KR", "SA", "BR", "ES", "IT", "PT", "RU", "MX","CA"
        )

        return if (upperCaseCode in supportedCountryCodes) {
            upperCaseCode
        } else {
            ""
        }
    }

    /**
     * This is the form that every request here sends as abbr. An empty result still appends
     * "abbr=" with no value.
     */
    fun severParmeIpCountryString(ipCountryString: String): String {
        // 统一转换为小写
        val lowerCaseCode = ipCountryString.lowercase(Locale.ROOT)
        // 支持的国家代码集合（已转为小写）
        val supportedCountryCodes = setOf(
            "cn", "us", "au", "gb", "jp", "fr", "de", "hk", "tw", "mo",
            "in", "id", "sg", "my", "th", "vn", "ph", "kr", "sa", "br",
            "es", "it", "pt", "ru", "mx","ca"
        )
        return if (lowerCaseCode in supportedCountryCodes) {
            lowerCaseCode
        } else {
            ""
        }
    }

    /**
     * Sends a plain GET with no extra headers; the response goes to IpCountryInfoCallback together
     * with the caller's callback.
     */
    fun loadIPCountryInfo(callBack: StateCallBack) {
        val builder = Request.Builder().get()
        val request = builder
            .url(AppConfig.IP_COUNTRY_URL)
            .build()
        client.newCall(request).enqueue(IpCountryInfoCallback(callBack))
    }

    fun loadModelJson(callBack: StateCallBack) {
        val request = Request.Builder().get()
            .url(AppConfig.JSON_SERVER_URL)
            .build()
        client.newCall(request).enqueue(ModelJsonCallback(callBack))
    }

    /**
     * The JSON body is {"id","abbr","fee"} in that order, because linkedMapOf keeps insertion
     * order. The caller passes no callback, so it gets no report back.
     */
    fun reportVideoInfo(sID: Long, fee: Int) {
        val request = Request.Builder().post(
            Gson().toJson(
                linkedMapOf(
                    "id" to sID,
                    "abbr" to severParmeIpCountryString(ipCountryString()),
                "fee" to fee
                )
            ).toRequestBody("application/json; charset=utf-8".toMediaType())
        ).url(AppConfig.SHORT_VIDEO_MODEL_REPORT_SERVER_URL)
            .addHeader("os", "1")
            .build()
        client.newCall(request).enqueue(ReportVideoInfoCallback())
    }

    /**
     * Fetches only the first page (offset 0, limit 20) of a category. The callback is given just
     * the category id, not a caller callback.
     */
    fun loadShorVideoListCache(cID: Long) {
        val request = Request.Builder().get()
            .url(AppConfig.SHORT_VIDEO_MODEL_LIST_SERVER_URL + "?type=3&cateId=" + cID + "&offset=0&limit=20&abbr=" + severParmeIpCountryString(ipCountryString()))
            .build()
        client.newCall(request).enqueue(ShortVideoListCacheCallback(cID))
    }

    /**
     * Passes this proxy to the callback along with the caller's callback, so the callback has
     * access to the proxy's methods.
     */
    fun loadShorVideoModelJson(callBack: StateCallBack) {
        val request = Request.Builder().get()
            .url(AppConfig.SHORT_VIDEO_MODEL_MENU_SERVER_URL + "?type=3")
            .build()
        client.newCall(request).enqueue(ShortVideoModelJsonCallback(callBack, this))
    }

    /**
     * An empty list calls onAllDone right away on the main thread and leaves the flag untouched. A
     * call made while a batch is running returns at once, and its onAllDone is never called.
     * Otherwise one first page is requested per menu, and finish runs only after every one of
     * those callbacks has fired.
     */
    fun preloadAllShortVideoFirstPages(menus: List<VideoMenu>, onAllDone: (() -> Unit)? = null) {
        if (menus.isEmpty()) {
            onAllDone?.let { runOnMainThread(it) }
            return
        }
        if (!shortVideoPreloadInFlight.compareAndSet(false, true)) {
            return
        }
        // An atomic counter is used because the callbacks can arrive on several OkHttp threads at
        // the same time. With 3 menus it counts 3, 2, 1, 0, and only the call that reaches 0 runs
        // finish.
        val pending = AtomicInteger(menus.size)
        val finish: () -> Unit = {
            shortVideoPreloadInFlight.set(false)
            onAllDone?.let { runOnMainThread(it) }
        }
        // Menus with the same id still each send their own request and each count once toward
        // pending.
        menus.forEach { menu ->
            loadShorVideoList(menu.id, 0) { _, _, _ ->
                if (pending.decrementAndGet() == 0) {
                    finish()
                }
            }
        }
    }

    /**
     * Runs the block inline if already on the main looper; otherwise it posts the block to a
     * main-thread Handler.
     */
    private fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post(block)
        }
    }

    /**
     * index is sent as the offset with a fixed page size of 20, so the second page uses index 20.
     * The callback receives both index and cID.
     */
    fun loadShorVideoList(cID: Long, index: Int, callBack: VideoListCallBack) {
        val request = Request.Builder().get()
            .url(AppConfig.SHORT_VIDEO_MODEL_LIST_SERVER_URL + "?type=3&cateId=" + cID + "&offset=" + index + "&limit=20&abbr=" + severParmeIpCountryString(ipCountryString()))
            .build()
        client.newCall(request).enqueue(ShortVideoListCallback(callBack, index, cID))
    }

    /**
     * URLEncoder encodes spaces as "+", so "red dress" is sent as "red+dress". If encoding throws,
     * the raw keywords go into the URL unchanged.
     */
    fun searchShortVideoProducts(keywords: String, offset: Int = 0, limit: Int = 20, callback: (Boolean, ArrayList<ChildVideoItem>) -> Unit) {
        val abbr = severParmeIpCountryString(ipCountryString())
        val encodedKeywords = try {
            URLEncoder.encode(keywords, "UTF-8")
        } catch (e: Exception) {
            keywords
        }
        val url = AppConfig.SHORT_VIDEO_PRODUCT_SEARCH_URL + "?keywords=" + encodedKeywords + "&offset=" + offset + "&limit=" + limit + "&abbr=" + abbr
        val request = Request.Builder()
            .get()
            .url(url)
            .build()
        client.newCall(request).enqueue(ShortVideoProductSearchCallback(callback))
    }

    /**
     * Builds a GET request with the item id and abbr as query parameters.
     */
    fun getShorVideoModelDetail(pID: Int, callBack: VideoItemCallBack) {
        val request = Request.Builder().get()
            .url(AppConfig.SHORT_VIDEO_MODEL_DETAIL_SERVER_URL + "?id=" + pID + "&abbr=" + severParmeIpCountryString(ipCountryString()))
            .build()
        client.newCall(request).enqueue(ShortVideoModelDetailCallback(callBack))
    }
    
    /**
     * Cancels any EasyHttp requests tagged with this proxy before starting the download. The file
     * name is the text after the URL's last "/", saved in the app's external Downloads folder.
     */
    fun loadMultiModelMenuJson(activity: FragmentActivity, callBack: StateCallBack) {
        EasyHttp.cancel(this)
        EasyHttp.download(activity)
            .method(HttpMethod.GET)
            .file(File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), AppConfig.NORMAL_MULTI_MODEL_MENU_SERVER_URL.substring(AppConfig.NORMAL_MULTI_MODEL_MENU_SERVER_URL.lastIndexOf("/") + 1)))
            .url(AppConfig.NORMAL_MULTI_MODEL_MENU_SERVER_URL)
            .listener(MultiModelMenuDownloadListener(activity, callBack))
            .start()
    }
    
    fun loadMultiModelJson(activity: FragmentActivity, callBack: StateCallBack) {
        EasyHttp.cancel(this)
        EasyHttp.download(activity)
            .method(HttpMethod.GET)
            .file(File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), AppConfig.NORMAL_MULTI_MODEL_SERVER_URL.substring(AppConfig.NORMAL_MULTI_MODEL_SERVER_URL.lastIndexOf("/") + 1)))
            .url(AppConfig.NORMAL_MULTI_MODEL_SERVER_URL)
            .listener(MultiModelDownloadListener(activity, callBack))
            .start()
    }
    
    /**
     * The target file is named after the last path segment of downLoadUrl. A URL with no "/" gives
     * lastIndexOf of -1, so the substring starts at 0 and the whole string becomes the name.
     */
    fun installVipModel(activity: FragmentActivity, downLoadUrl: String, callBack: StateCallBack) {
        EasyHttp.cancel(this)
        EasyHttp.download(activity)
            .method(HttpMethod.GET)
            .file(File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1)))
            .url(downLoadUrl)
            .listener(VipModelDownloadListener(activity, callBack, downLoadUrl))
            .start()
    }

    /**
     * Sends the code as {"code": ...} with an os header of "1" and an osv header holding the app's
     * version name; no Authorization header is added.
     */
    fun login(activity: Activity, code: String, callBack: UserCallBack) {
        val requestBuilder = Request.Builder().post(
            Gson().toJson(
                linkedMapOf(
                    "code" to code
                )
            ).toRequestBody("application/json; charset=utf-8".toMediaType())
        )
        requestBuilder.addHeader("os", "1")
        val versionName = DeviceUtils.getVersionName(activity)
        requestBuilder.addHeader("osv", versionName)
        val request = requestBuilder.url(AppConfig.LOGIN_WECHAT_URL)
            .build()
        client.newCall(request).enqueue(LoginCallback(callBack))
    }

    /**
     * The body is an empty JSON object "{}", and the token is sent as a Bearer Authorization
     * header.
     */
    fun logout(activity: FragmentActivity, token: String, callBack: StateMessageCallBack) {
        val requestBuilder = Request.Builder().post(
            Gson().toJson(
                linkedMapOf<String, Any>()
            ).toRequestBody("application/json; charset=utf-8".toMediaType())
        )
        requestBuilder.addHeader("os", "1")
        requestBuilder.addHeader("Authorization", "Bearer $token")
        val versionName = DeviceUtils.getVersionName(activity)
        requestBuilder.addHeader("osv", versionName)
        val request = requestBuilder.url(AppConfig.LOGOUT_WECHAT_URL)
            .build()
        client.newCall(request).enqueue(LogoutCallback(callBack, this, activity))
    }

    /**
     * Same request shape as logout, but sent to the account-removal URL.
     */
    fun removeAccount(activity: FragmentActivity, token: String, callBack: StateMessageCallBack) {
        val requestBuilder = Request.Builder().post(
            Gson().toJson(
                linkedMapOf<String, Any>()
            ).toRequestBody("application/json; charset=utf-8".toMediaType())
        )
        requestBuilder.addHeader("os", "1")
        requestBuilder.addHeader("Authorization", "Bearer $token")
        val versionName = DeviceUtils.getVersionName(activity)
        requestBuilder.addHeader("osv", versionName)
        val request = requestBuilder.url(AppConfig.REMOVE_WECHAT_URL)
            .build()
        client.newCall(request).enqueue(RemoveAccountCallback(callBack, this, activity))
    }

    /**
     * Sends a bodyless GET request; the headers can be added before get() because the builder
     * keeps them.
     */
    fun getProfile(activity: FragmentActivity, token: String, callBack: ProfileCallBack) {
        val requestBuilder = Request.Builder()
        requestBuilder.addHeader("os", "1")
        requestBuilder.addHeader("Authorization", "Bearer $token")
        val versionName = DeviceUtils.getVersionName(activity)
        requestBuilder.addHeader("osv", versionName)
        val request = requestBuilder.get()
            .url(AppConfig.PROFILE_USER_URL)
            .build()
        client.newCall(request).enqueue(ProfileCallback(callBack, this, activity))
    }

    /**
     * The only account-related request here that sends no token.
     */
    fun getVipProductList(activity: FragmentActivity, callBack: ProductMessageCallBack) {
        val requestBuilder = Request.Builder()
        requestBuilder.addHeader("os", "1")
        val versionName = DeviceUtils.getVersionName(activity)
        requestBuilder.addHeader("osv", versionName)
        val request = requestBuilder.get()
            .url(AppConfig.VIP_PRODUCT_URL)
            .build()
        client.newCall(request).enqueue(VipProductListCallback(callBack, this, activity))
    }

    /**
     * Sends the product id under the JSON key "goodsId".
     */
    fun getVipProductOrderInfo(activity: FragmentActivity, productID: Int, token: String, callBack: OrderCallBack) {
        val requestBuilder = Request.Builder().post(
            Gson().toJson(
                linkedMapOf(
                    "goodsId" to productID
                )
            ).toRequestBody("application/json; charset=utf-8".toMediaType())
        )
        requestBuilder.addHeader("os", "1")
        requestBuilder.addHeader("Authorization", "Bearer $token")
        val versionName = DeviceUtils.getVersionName(activity)
        requestBuilder.addHeader("osv", versionName)
        val request = requestBuilder.url(AppConfig.ORDER_PRODUCT_URL)
            .build()
        client.newCall(request).enqueue(VipProductOrderInfoCallback(callBack, this, activity))
    }

    /**
     * Everything runs on the UI thread in this order: show the toast, delete all user and profile
     * rows, post RefreshAccountEvent. The rows are deleted first, so subscribers already see the
     * emptied tables.
     */
    fun tokenTimeout(activity: FragmentActivity, msg: String?) {
        activity.runOnUiThread {
            ToastUtils.showToast(activity, msg)
            App.getInstance().daoSession.userDao.deleteAll()
            App.getInstance().daoSession.profileDao.deleteAll()
            EventBus.getDefault().post(RefreshAccountEvent())
            // When the activity is not MainActivity, MainActivity is started with
            // FLAG_ACTIVITY_CLEAR_TOP and the current activity is finished.
            if (activity !is MainActivity) {
                val intent = Intent(activity, MainActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }

    companion object {
        private var shared: CommonProxy? = null

        /** The proxy getInstance() made, or a first one made through getInstance(). */
        @get:JvmName("instanceProperty")
        val instance: CommonProxy
            get() = shared ?: getInstance()
        /**
         * Every call installs a new ACCEPT_ALL CookieManager as the JVM-wide default and builds a
         * new OkHttpClient. Calling it twice therefore replaces the client, whereas the instance
         * property calls it only while shared is still null.
         */
        fun getInstance(): CommonProxy {
            if (shared == null) {
                shared = CommonProxy()
            }
            val manager = CookieManager()
            manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
            CookieHandler.setDefault(manager)
            // Connect, read and write each time out after 25000 ms, which is 25 seconds.
            shared!!.client = OkHttpClient.Builder()
                .connectTimeout(25000, TimeUnit.MILLISECONDS)
                .readTimeout(25000, TimeUnit.MILLISECONDS)
                .writeTimeout(25000, TimeUnit.MILLISECONDS)
                .build()
            return shared!!
        }
    }
}
