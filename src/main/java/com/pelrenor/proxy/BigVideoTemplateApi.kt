/*
 * Client for a template service's HTTP endpoints: it fetches a category list, paged template lists
 * and search results, and posts usage records, each as a JSON POST body sent asynchronously
 * through one OkHttp client. Category lists and each category's first template page are cached
 * twice, in memory and in a private SharedPreferences file. The load methods first hand any cached
 * copy to onCache and later report the network result to onFresh, refreshing both caches on
 * success. preloadAllFirstPages drives loadTemplateList for many categories and tracks completion
 * with a counter, while the getCached methods read the same caches synchronously. Instances should
 * come from getInstance, which builds the HTTP client.
 */
package com.pelrenor.proxy

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelrenor.App
import com.pelrenor.bean.AppData
import com.pelrenor.bean.BigVideoCategory
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * 大片模板API 客户端
 * 提供缓存策略：先返回本地缓存，同时后台请求最新数据
 *
 * 两层缓存：
 * - 内存缓存：加快本次会话加载
 * - SP 本地缓存：持久化
 */
class BigVideoTemplateApi {

    /**
     * Holds the lazily created single instance and the cache-clearing entry point, so cache state
     * is shared by every caller that goes through getInstance.
     */
    companion object {
        private const val TAG = "BigVideoTemplateApi"

        /**
         * Stays null until the first getInstance call; clearCache checks it so it never creates an
         * instance.
         */
        private var shared: BigVideoTemplateApi? = null

        /** The same as getInstance(), for callers that read it as a property. */
        @get:JvmName("instanceProperty")
        val instance: BigVideoTemplateApi
            get() = getInstance()

        /**
         * Creates the instance on first use, then builds the client if it is not yet set, so
         * repeated calls reuse one client with 25-second connect, read and write timeouts. The
         * JvmName on the instance property keeps its getter from clashing with this method on the
         * JVM.
         */
        fun getInstance(): BigVideoTemplateApi {
            if (shared == null) {
                shared = BigVideoTemplateApi()
            }
            val api = shared
            if (api != null && !api::client.isInitialized) {
                api.client = OkHttpClient.Builder()
                    .connectTimeout(25000, TimeUnit.MILLISECONDS)
                    .readTimeout(25000, TimeUnit.MILLISECONDS)
                    .writeTimeout(25000, TimeUnit.MILLISECONDS)
                    .build()
            }
            // Cannot be null here because the branch above assigned it when it was missing.
            return shared!!
        }

        /**
         * 清除所有缓存（含 SP 和内存），强制下次请求走网络
         */
        fun clearCache() {
            // Uses shared?, so calling this before getInstance does nothing. The client is kept.
            shared?.cachePrefs?.edit()?.clear()?.apply()
            // Dropping the memory copies makes the next load or getCached call fall back to
            // SharedPreferences, which the line above has already emptied.
            shared?.categoriesMemCache = null
            shared?.templatesMemCache?.clear()
            // Forgetting the preload record lets preloadAllFirstPages request every category's
            // first page again.
            shared?.requestedCategoryIds?.clear()
        }
    }

    /**
     * Only getInstance assigns this, so an instance built directly with the constructor cannot
     * send requests until it is set.
     */
    private lateinit var client: OkHttpClient

    /**
     * One Gson instance serves every request body, response parse and cache read in this class.
     */
    private val gson = Gson()

    /** SP 持久化缓存 */
    private val cachePrefs: SharedPreferences by lazy {
        // Opened lazily on first cache access, so the app context from App.instance must already
        // be available by then.
        App.instance.applicationContext.getSharedPreferences(
            "BigVideoTemplateCache", Context.MODE_PRIVATE
        )
    }

    /** 分类列表内存缓存 */
    private var categoriesMemCache: List<BigVideoCategory>? = null

    /** 模板内存缓存: categoryId -> page1模板列表 */
    private val templatesMemCache: MutableMap<Int, List<AppData.DataArray>> =
        java.util.Collections.synchronizedMap(mutableMapOf<Int, List<AppData.DataArray>>())

    /** 已请求过的 categoryIds（去重，避免重复请求） */
    private val requestedCategoryIds = mutableSetOf<Int>()

    /**
     * 加载分类列表
     * @param onCache 快速返回：若本地有缓存立刻回调
     * @param onFresh 最新数据回调
     */
    fun loadCategories(
        onCache: ((List<BigVideoCategory>) -> Unit)? = null,
        onFresh: (success: Boolean, categories: List<BigVideoCategory>?) -> Unit
    ): Call {
        // 1. 内存缓存
        categoriesMemCache?.let { cached ->
            Log.d(TAG, "Return categories from memory cache")
            // When the memory copy exists, the SharedPreferences branch below is skipped, so
            // onCache runs at most once per call.
            onCache?.invoke(cached)
        }

        // 2. SP 持久化缓存（仅在内存缓存没有时）
        val spJson = cachePrefs.getString("categories_json", null)
        // Reads the persisted list only on a cold memory cache; a hit here also refills memory so
        // later calls take the branch above.
        if (spJson != null && categoriesMemCache == null) {
            try {
                val type = TypeToken.getParameterized(
                    List::class.java, BigVideoCategory::class.java
                ).type
                // The parameterized type is needed because a bare List class would leave Gson
                // unable to build BigVideoCategory elements.
                val cached = gson.fromJson<List<BigVideoCategory>>(spJson, type)
                // An empty stored list is neither cached in memory nor passed to onCache, so
                // callers see it the same as no cache.
                if (cached.isNotEmpty()) {
                    categoriesMemCache = cached
                    Log.d(TAG, "Return categories from SP cache")
                    onCache?.invoke(cached)
                }
            } catch (e: Exception) {
                // A corrupt stored value is only logged; the network request below still runs and
                // overwrites it on success.
                Log.e(TAG, "Parse SP cache error: ${e.message}")
            }
        }

        // 3. 发起网络请求
        val request = Request.Builder()
            .post(gson.toJson(mapOf(
                "language" to "cn",
                "device_type" to "android"
            )).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .url(AppConfig.BIG_VIDEO_TEMPLATE_BASE_URL + "/categories/list")
            .build()

        // The Call is returned so the caller can cancel it. A failed call reports failure through
        // onFresh; a cancelled one calls nothing.
        val call = client.newCall(request)
        // OkHttp runs these callbacks on its own worker thread, so onFresh does not arrive on the
        // caller's thread and UI work in it needs a thread switch.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (!call.isCanceled()) onFresh(false, null)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once, so it is kept as a string before parsing.
                val body = response.body?.string()
                if (body.isNullOrEmpty()) {
                    onFresh(false, null)
                    return
                }
                try {
                    val response = gson.fromJson(body, BigVideoCategoriesResponse::class.java)
                    val categories = response.data
                    // A missing or empty category list counts as failure and leaves both caches
                    // untouched.
                    if (categories.isNullOrEmpty()) {
                        onFresh(false, null)
                        return
                    }
                    // 更新缓存
                    categoriesMemCache = categories
                    // apply writes asynchronously; the memory copy set just above serves reads
                    // until the write lands.
                    cachePrefs.edit().putString("categories_json", gson.toJson(categories)).apply()
                    onFresh(true, categories)
                } catch (e: Exception) {
                    Log.e(TAG, "Parse categories error: ${e.message}")
                    onFresh(false, null)
                }
            }
        })
        return call
    }

    /**
     * 加载模板列表（分页）
     * @param categoryId 分类ID
     * @param onCache 快速返回本地缓存（仅 page=1 有效）
     * @param onFresh 最新数据回调
     */
    fun loadTemplateList(
        categoryId: Int,
        page: Int,
        pageSize: Int = 20,
        onCache: ((List<AppData.DataArray>) -> Unit)? = null,
        onFresh: (success: Boolean, templates: List<AppData.DataArray>?, total: Int) -> Unit
    ) {
        // 1. page=1 才读两层缓存
        if (page == 1) {
            // Only the first page is cached per category, keyed by categoryId; later pages always
            // go straight to the network.
            templatesMemCache[categoryId]?.let { cached ->
                Log.d(TAG, "Return templates from memory cache: categoryId=$categoryId")
                onCache?.invoke(cached)
            }

            val spKey = "templates_page1_$categoryId"
            // Checking the map rather than the hit above keeps onCache to a single call when
            // memory already has the page.
            if (!templatesMemCache.containsKey(categoryId)) {
                val spJson = cachePrefs.getString(spKey, null)
                if (spJson != null) {
                    try {
                        // parseTemplatesFromJson keeps only entries whose templateType parses as
                        // 2.0, so the cached list may be shorter than what was stored.
                        val templates = parseTemplatesFromJson(spJson)
                        if (templates.isNotEmpty()) {
                            // Promotes the stored page to memory so the next call takes the faster
                            // map lookup.
                            templatesMemCache[categoryId] = templates
                            Log.d(TAG, "Return templates from SP cache: categoryId=$categoryId")
                            onCache?.invoke(templates)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Parse SP cache error: ${e.message}")
                    }
                }
            }
        }

        // 2. 发起网络请求
        val params = mutableMapOf<String, Any>()
        // Category, device and paging fields are always sent; country_code is added only when the
        // lookup returns a non-empty value.
        params["category_id"] = categoryId
        val countryCode = CommonProxy.instance.severParmeLongTemlateIpCountryString(CommonProxy.instance.ipCountryString())
        if (!countryCode.isNullOrEmpty()) {
            params["country_code"] = countryCode
        }
        params["device_type"] = "android"
        params["page"] = page
        params["page_size"] = pageSize
        val request = Request.Builder()
            .post(gson.toJson(params).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .url(AppConfig.BIG_VIDEO_TEMPLATE_BASE_URL + "/templates/list")
            .build()

        // Unlike loadCategories, the Call is not returned, so this request cannot be cancelled by
        // the caller and onFresh fires on every failure.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "loadTemplateList failed: ${e.message}")
                onFresh(false, null, 0)
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                if (body.isNullOrEmpty()) {
                    onFresh(false, null, 0)
                    return
                }
                try {
                    val result = gson.fromJson(body, BigVideoTemplatesResponse::class.java)
                    val templateData = result.data
                    if (templateData == null) {
                        onFresh(false, null, 0)
                        return
                    }
                    val templates = templateData.templates
                    // page=1 更新内存缓存和SP
                    if (page == 1 && categoryId > 0) {
                        templatesMemCache[categoryId] = templates
                        // Stores result.rawJson under the same key that the cache readers parse
                        // back through parseTemplatesFromJson.
                        cachePrefs.edit()
                            .putString("templates_page1_$categoryId", result.rawJson)
                            .apply()
                    }
                    // total is passed straight from the response so callers can decide whether
                    // more pages exist; failure paths report 0.
                    onFresh(true, templates, templateData.total)
                } catch (e: Exception) {
                    Log.e(TAG, "Parse templates error: ${e.message}")
                    onFresh(false, null, 0)
                }
            }
        })
    }

    /**
     * 从 JSON 解析模板列表
     */
    private fun parseTemplatesFromJson(json: String): List<AppData.DataArray> {
        // Any parse error yields an empty list, which every caller treats as no cached data.
        return try {
            val type = TypeToken.getParameterized(
                List::class.java, TemplateData::class.java
            ).type
            // Compares templateType as a number, so "2" and "2.0" are both kept while "1", "" or
            // non-numeric text are dropped.
            val raw = gson.fromJson<List<TemplateData>>(json, type)
                .filter { it.templateType.toDoubleOrNull() == 2.0 }

            // DataArray is an inner class, so one AppData instance serves as the outer object for
            // every item built below.
            val appData = AppData()
            raw.map { t ->
                val item = appData.DataArray()
                item.id = t.id
                item.tId = t.tId
                item.cName = t.cName
                item.eName = t.eName
                item.jName = t.jName
                item.koName = t.koName
                item.arName = t.arName
                item.deName = t.deName
                item.esName = t.esName
                item.frName = t.frName
                item.idName = t.idName
                item.itName = t.itName
                item.ptName = t.ptName
                item.ruName = t.ruName
                item.thName = t.thName
                item.zhtwName = t.zhtwName
                item.templateType = t.templateType
                item.templateUrl = t.templateUrl
                item.thumbUrl = t.thumbUrl
                item.gifThumbUrl = t.gifThumbUrl
                item.videoPreviewUrl = t.videoPreviewUrl
                item.defaultBgMusic = t.defaultBgMusic
                item.plistName = t.plistName
                item.photoTotal = t.photoTotal
                item.timeLength = t.timeLength
                item.minVersion = t.minVersion
                item.isToPro = t.isToPro
                item.overseasIsToPro = t.overseasIsToPro
                // Each kept entry becomes one DataArray with its localized names, media links and
                // pro flags copied field for field.
                item
            }
        } catch (e: Exception) {
            Log.e(TAG, "Parse templates error: ${e.message}")
            emptyList()
        }
    }

    /**
     * 将 BigVideoCategory 转换为 AppData.Template 用于 UI 展示
     */
    fun convertToTemplate(
        category: BigVideoCategory,
        dataArray: List<AppData.DataArray>
    ): AppData.Template {
        // Template is also an inner class of AppData, so a fresh outer instance is created here;
        // the result pairs a category's localized names with the given page of templates.
        return AppData().Template().apply {
            templateTypeCname = category.cName
            templateTypeEname = category.eName
            templateTypeJname = category.jName
            templateTypeArname = category.arName
            templateTypeThname = category.thName
            templateTypeRuname = category.ruName
            templateTypeFrname = category.frName
            templateTypeEsname = category.esName
            templateTypeDename = category.deName
            templateTypeItname = category.itName
            templateTypeKoname = category.koName
            templateTypeZhtwname = category.zhtwName
            templateTypePtname = category.ptName
            templateTypeIdname = category.idName
            this.dataArray = dataArray
        }
    }

    /**
     * 预加载所有分类的 page=1 数据
     * @param categories 已加载的分类列表
     * @param onAllDone 全部请求完成回调
     */
    fun preloadAllFirstPages(categories: List<BigVideoCategory>, onAllDone: () -> Unit) {
        // An empty list completes immediately on the caller's thread, without touching the
        // counter.
        if (categories.isEmpty()) {
            onAllDone()
            return
        }

        // Counts every category, including skipped ones, which are decremented in the loop, plus
        // one held by the loop itself and released after it.
        // Example: with 3 categories of which 1 was already requested, the count is 4, the skip
        // makes it 3, the loop end makes it 2, and the two network callbacks bring it to 0.
        val remaining = AtomicInteger(categories.size + 1)

        // 去重：找出已请求过的分类
        val alreadyRequested = categories.filter {
            // Filters against the shared record of categories already requested by earlier
            // preloads during this session.
            requestedCategoryIds.contains(it.id)
        }
        // When every category is already recorded, onAllDone runs at once and no request is sent.
        if (alreadyRequested.size == categories.size) {
            Log.d(TAG, "All categories already requested")
            onAllDone()
            return
        }

        Log.d(TAG, "Preloading ${categories.size} categories...")
        // Each category is marked before its request is sent, so a second preload started before
        // the first finishes skips it instead of requesting it again.
        categories.forEach { category ->
            if (!requestedCategoryIds.contains(category.id)) {
                requestedCategoryIds.add(category.id)
                // Goes through loadTemplateList with page 1, so successful results also fill both
                // caches; no onCache is passed, so only network completion is counted.
                loadTemplateList(category.id, 1, 20) { success, templates, _ ->
                    val left = remaining.decrementAndGet()
                    Log.d(TAG, "Preload progress: ${categories.size - left}/${categories.size}, categoryId=${category.id}, success=$success, templates=${templates?.size ?: 0}")
                    if (left == 0) {
                        onAllDone()
                    }
                }
            } else {
                // Skipped categories release their share of the count immediately, since no
                // callback will arrive for them.
                remaining.decrementAndGet()
            }
        }
        // 如果全部都已请求过，直接回调
        if (remaining.decrementAndGet() == 0) {
            // Because only one decrement on the atomic counter can reach zero, onAllDone runs
            // exactly once, here on the caller's thread if every callback has already finished,
            // otherwise on OkHttp's thread from the last callback.
            onAllDone()
        }
    }

    /**
     * 从缓存同步读取分类
     */
    fun getCachedCategories(): List<BigVideoCategory>? {
        // Returns synchronously without any network request, preferring the memory copy over
        // SharedPreferences.
        categoriesMemCache?.let { return it }
        val spJson = cachePrefs.getString("categories_json", null)
        if (spJson != null) {
            try {
                val type = TypeToken.getParameterized(
                    List::class.java, BigVideoCategory::class.java
                ).type
                val cached = gson.fromJson<List<BigVideoCategory>>(spJson, type)
                if (cached.isNotEmpty()) {
                    // A successful read from SharedPreferences fills memory, so later
                    // loadCategories calls take the memory branch.
                    categoriesMemCache = cached
                    return cached
                }
            } catch (e: Exception) {
                Log.e(TAG, "Get cached categories error: ${e.message}")
            }
        }
        // Null covers a missing key, an empty stored list and a parse failure alike.
        return null
    }

    /**
     * 从缓存同步读取模板
     * @param categoryId 分类ID
     * @return 缓存的模板列表，null表示无缓存
     */
    fun getCachedTemplates(categoryId: Int): List<AppData.DataArray>? {
        // 1. 内存缓存
        templatesMemCache[categoryId]?.let { return it }
        // 2. SP 缓存
        val spKey = "templates_page1_$categoryId"
        // Uses the same page-one key as loadTemplateList, so it only ever returns first-page data.
        val spJson = cachePrefs.getString(spKey, null)
        if (spJson != null) {
            try {
                val templates = parseTemplatesFromJson(spJson)
                if (templates.isNotEmpty()) {
                    // An empty parse result, including one where every entry was filtered out, is
                    // not stored and yields null below.
                    templatesMemCache[categoryId] = templates
                    return templates
                }
            } catch (e: Exception) {
                Log.e(TAG, "Get cached templates error: ${e.message}")
            }
        }
        // Null means no usable first page is cached for this category.
        return null
    }

    /**
     * 搜索模板
     * @param keyword 搜索关键词
     * @param page 页码
     * @param pageSize 每页数量
     * @param callback 回调
     */
    fun searchTemplates(
        keyword: String,
        page: Int = 1,
        pageSize: Int = 20,
        callback: (success: Boolean, templates: List<AppData.DataArray>?, total: Int) -> Unit
    ) {
        // Search results are never cached; every call sends a fresh request.
        val params = mutableMapOf<String, Any>()
        params["keyword"] = keyword
        val countryCode = CommonProxy.instance.severParmeLongTemlateIpCountryString(CommonProxy.instance.ipCountryString())
        // Called directly on the returned value, so the lookup must give a non-null string here,
        // unlike the null-tolerant check in loadTemplateList.
        if (countryCode.isNotEmpty()) {
            params["country_code"] = countryCode
        }
        params["page"] = page
        params["page_size"] = pageSize
        params["device_type"] = "android"
        val request = Request.Builder()
            .post(
                gson.toJson(params).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            )
            .url(AppConfig.BIG_VIDEO_TEMPLATE_BASE_URL + "/templates/search")
            .build()

        // The callback runs on OkHttp's worker thread and receives exactly one result per request,
        // with 0 as total on every failure path.
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "search templates failed: ${e.message}")
                callback(false, null, 0)
            }

            override fun onResponse(call: Call, response: Response) {
                val bodyStr = response.body?.string()
                if (bodyStr.isNullOrEmpty()) {
                    callback(false, null, 0)
                    return
                }
                try {
                    val searchResp = gson.fromJson(bodyStr, BigVideoTemplatesResponse::class.java)
                    val data = searchResp.data
                    if (data == null) {
                        callback(false, null, 0)
                        return
                    }
                    // Returns only the templates and total from the parsed response, with no
                    // filtering.
                    callback(true, data.templates, data.total)
                } catch (e: Exception) {
                    Log.e(TAG, "parse search result failed: ${e.message}")
                    callback(false, null, 0)
                }
            }
        })
    }

    // ============ Records API ============

    /**
     * 记录模板使用信息
     * @param templateId 模板ID
     * @param countryCode 国家码，为空时不上报
     * @param isVip 是否VIP
     * @param userId 用户ID，为空时不上报
     */
    fun recordTemplateUsage(
        templateId: Int,
        countryCode: String?,
        isVip: Boolean = false,
        userId: Int? = null
    ) {
        // This endpoint uses camelCase keys such as countryCode and isVip, unlike the snake_case
        // keys of the list and search requests.
        val params = mutableMapOf<String, Any>()
        params["id"] = templateId
        // Country code and userId are left out of the body entirely when blank or null, rather
        // than sent empty.
        if (!countryCode.isNullOrEmpty()) {
            params["countryCode"] = countryCode
        }
        params["isVip"] = isVip
        if (userId != null) {
            params["userId"] = userId
        }
        // device_type keeps snake_case even though the other keys in this body are camelCase.
        params["device_type"] = "android"
        val request = Request.Builder()
            .post(gson.toJson(params).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .url(AppConfig.BIG_VIDEO_TEMPLATE_BASE_URL + "/templates/usage/record")
            .build()

        // Sent without caching, and no callback or result is returned to the caller.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "recordTemplateUsage failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                val bodyStr = response.body?.string()
                // The body is read only for the log line; a failing status code is treated the
                // same as success.
                Log.d(TAG, "recordTemplateUsage completed, id= $templateId, bodyStr=$bodyStr")
            }
        })
    }

    fun reportUsageIfNeeded(apiId: Int, isVip: Boolean) {
        // Ids of zero or below are never reported.
        if (apiId <= 0) return
        val ip = CommonProxy.instance
        val countryCode = CommonProxy.instance.severParmeLongTemlateIpCountryString(ip.ipCountryString())
        // The isVip flag is sent as given only when countryLevel() is at most 2 or the app reports
        // a VIP state. For example, countryLevel 3 with getIsInVip false sends false even if isVip
        // is true.
        recordTemplateUsage(apiId, countryCode, if (CommonProxy.instance.countryLevel() <= 2 || App.instance.getIsInVip()) isVip else false)
    }

    // ============ 数据类定义 ============

    private data class TemplateData(
        val id: Int = 0,
        val tId: Int = 0,
        val cName: String = "",
        val eName: String = "",
        val jName: String = "",
        val koName: String = "",
        val arName: String = "",
        val deName: String = "",
        val esName: String = "",
        val frName: String = "",
        val idName: String = "",
        val itName: String = "",
        val ptName: String = "",
        val ruName: String = "",
        val thName: String = "",
        val zhtwName: String = "",
        val templateType: String = "",
        val templateUrl: String = "",
        val thumbUrl: String = "",
        val gifThumbUrl: String = "",
        val videoPreviewUrl: String = "",
        val defaultBgMusic: String = "",
        val plistName: String = "",
        val photoTotal: Int = 0,
        val timeLength: Double = 0.0,
        val minVersion: Double = 0.0,
        val isToPro: Boolean = false,
        val overseasIsToPro: Boolean = false
    )

}
