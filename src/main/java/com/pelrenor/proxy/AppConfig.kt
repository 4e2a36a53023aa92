/*
 * Holds process-wide configuration in a companion object: fixed endpoint strings for remote
 * services and template downloads, plus local storage paths that init fills in from the app's
 * external files directory. Every path field is lateinit, so init must run with a Context before
 * any of them is read; if it never assigns them, reading one throws
 * UninitializedPropertyAccessException. Each path is built by string concatenation from
 * _multiSceneRootROOT, which ends with a separator. All fields are mutable vars that other code
 * can overwrite at any time.
 */
package com.pelrenor.proxy

import android.content.Context
import java.io.File

class AppConfig {

    companion object {
        /**
         * Ends with a separator, so MEDIA_LOCAL_CACHE_ROOT can append a name straight onto it.
         */
        lateinit var _CACHEROOT: String
        lateinit var _multiSceneRootROOT: String
        lateinit var multiSceneTemplateROOT: String
        lateinit var multiSceneSceneROOT: String
        lateinit var productSceneTemplateROOT: String
        lateinit var produceSceneRootBgResource: String
        lateinit var outMediaResourceRoot: String
        lateinit var pcMediaResourceRoot: String
        lateinit var pcModelCacheMediaResourceRoot: String
        lateinit var vipVideoResourceRoot :String

        lateinit var multiSceneMenuROOT: String
        var IP_COUNTRY_URL: String = "https://ipinfo.io/json"

        lateinit var cacheResourcePath : String
        lateinit var avatarResourcePath : String

        var LOGIN_WECHAT_URL: String = "https://api.videoapp.example/customer/thirdLogin"
        var PROFILE_USER_URL: String = "https://api.videoapp.example/user/info"
        var LOGOUT_WECHAT_URL:String = "https://api.videoapp.example/user/logout"
        var REMOVE_WECHAT_URL:String = "https://api.videoapp.example/user/accountCancel"

        var VIP_PRODUCT_URL: String = "https://api.videoapp.example/vip/productlist"
        var ORDER_PRODUCT_URL: String = "https://api.videoapp.example/vip/order"
        var JSON_SERVER_URL: String =
            "http://templates.videoapp.example/android-config-file/1-0/template10-8-overseas-cn.json"
        var NORMAL_MULTI_MODEL_MENU_SERVER_URL: String =
            "http://templates.videoapp.example/android-config-file/singleTemplate/severTemplate6-6.zip"
        var NORMAL_MULTI_MODEL_SERVER_URL: String =
            "http://templates.videoapp.example/MultiSceneSignScene/videoTitlesScene/500202_xuanchuan_scene1/500202_xuanchuan_scene1.zip"
        /**
         * Matches the last path segment of NORMAL_MULTI_MODEL_SERVER_URL without its ".zip"
         * suffix.
         */
        var NORMAL_MODEL_NAME: String = "500202_xuanchuan_scene1"
        lateinit var MEDIA_LOCAL_CACHE_ROOT: String


        /**
         * Starts at 0; nothing in this file changes it.
         */
        var vipModelSid :Long = 0
        /**
         * Starts at 0; nothing in this file changes it.
         */
        var templateDetailPagesCount: Int = 0

        var SHORT_VIDEO_MODEL_MENU_SERVER_URL: String =
            "https://api.videoapp.example/cate/list"
        var SHORT_VIDEO_MODEL_LIST_SERVER_URL: String =
            "https://api.videoapp.example/product/list"
        var SHORT_VIDEO_MODEL_DETAIL_SERVER_URL: String =
            "https://api.videoapp.example/product/info"
        var SHORT_VIDEO_MODEL_REPORT_SERVER_URL: String =
            "https://api.videoapp.example/product/report"

         var APP_ID: String = "YOUR_WECHAT_APP_ID"

        var SHORT_VIDEO_PRODUCT_SEARCH_URL: String =
            "https://api.videoapp.example/product/search"

        var BIG_VIDEO_TEMPLATE_BASE_URL: String =
            "http://studio.videoapp.example/api/v1/bigVideoTemplate"

        /**
         * Builds the local storage paths under the app's external "data" directory.
         * Does nothing when external storage is unavailable.
         */
        fun init(context : Context) {


          // The order of assignments in this block matters: each path reads fields assigned above
          // it, so moving a line above its base would read an unset lateinit and throw.
          context.getExternalFilesDir("data")?.let {

              // For example, an external directory of /x/data gives /x/data/.hshy/, and every path
              // below starts with that string.
              _multiSceneRootROOT = it.absolutePath + File.separator + ".hshy" + File.separator
              // No trailing separator here, so multiSceneMenuROOT adds one before "menu".
              multiSceneTemplateROOT = _multiSceneRootROOT + "multiSceneTempLate"

              multiSceneSceneROOT = _multiSceneRootROOT + "scene" + File.separator

              _CACHEROOT = _multiSceneRootROOT + "cache" + File.separator

              // No trailing separator: with the example root this is
              // /x/data/.hshy/cache/media_file.
              MEDIA_LOCAL_CACHE_ROOT = _CACHEROOT + "media_file"

              // Gives /x/data/.hshy/multiSceneTempLate/menu for the example root, a folder inside
              // the template directory.
              multiSceneMenuROOT = multiSceneTemplateROOT + File.separator + "menu"

              productSceneTemplateROOT =
                  _multiSceneRootROOT + "model" + File.separator + "multiSceneTempLate" + File.separator

              // A file path, not a directory: /x/data/.hshy/scene_bg.aac for the example root.
              produceSceneRootBgResource =
                  _multiSceneRootROOT + "scene_bg" + ".aac"

              outMediaResourceRoot =
                  _multiSceneRootROOT + "out" + File.separator + "cache" + File.separator

              // No trailing separator, so callers must add one before appending a file name.
              pcMediaResourceRoot =
                  _multiSceneRootROOT + "pc" + File.separator + "transfer" + File.separator + "zipfile"

              // A sibling of pcMediaResourceRoot under pc/transfer, also without a trailing
              // separator.
              pcModelCacheMediaResourceRoot =
                  _multiSceneRootROOT + "pc" + File.separator + "transfer" + File.separator + "model_cache"

              // No trailing separator, unlike cacheResourcePath and avatarResourcePath below.
              vipVideoResourceRoot = _multiSceneRootROOT + "vip" + File.separator + "video" + File.separator + "file"

              // Ends with a separator, so a file name can be appended directly.
              cacheResourcePath = _multiSceneRootROOT + "resource" + File.separator + "cache" + File.separator

              avatarResourcePath = _multiSceneRootROOT + "resource" + File.separator + "avatar" + File.separator
            }
        }
    }
}
