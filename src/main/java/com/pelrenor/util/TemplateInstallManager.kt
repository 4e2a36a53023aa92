/*
 * Installs downloaded template packages by unzipping each archive into a template root, reading
 * the scene config JSON, turning its installScenes list into SingleSceneTemplateModel rows with
 * Gson, and writing those rows through the DAO. Big templates read plain JSON and stamp the
 * caller's tid. Single-scene and PC installs both go through readSingleSceneInstall, which
 * decrypts the config in native code, copies transition settings and rewrites scene paths. The
 * find functions check whether database rows and config files on disk still form a complete
 * install. Failures come back as InstallResult with success=false, but CancellationException is
 * always rethrown.
 */
package com.pelrenor.util

import com.cyvenix.ffmpegmediacodechw.ZZVideoHWPlayer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelrenor.App
import com.pelrenor.bean.SingleSceneTemplateModel
import com.pelrenor.dao.DaoSession
import com.pelrenor.dao.SingleSceneTemplateModelDao
import com.pelrenor.editor.model.VideoEditPathResolver
import com.pelrenor.editor.model.VideoEditPathRoots
import com.pelrenor.proxy.AppConfig
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import log.ZZLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * 场景/大模板安装管理器
 * 封装解压、JSON验证和解析、数据库写入等通用逻辑
 */
object TemplateInstallManager {

    /**
     * 安装结果
     */
    data class InstallResult(
        val success: Boolean,
        val modelItems: ArrayList<SingleSceneTemplateModel> = ArrayList(),
        val jsonPath: String = "",
        val error: String = ""
    )

    /**
     * Pairs the big template config with one installed row per scene id, in the order the config
     * lists them.
     */
    data class BigTemplateInstall(
        val configFile: File,
        val installedScenes: List<SingleSceneTemplateModel>
    )

    /**
     * Returns null unless every sId in the config has a row with this tid whose plist path
     * resolves, relative to the config's directory, to a usable file. For example, if the config
     * lists [a, b] and only a is installed, the result is null.
     */
    fun findBigTemplateInstall(
        daoSession: DaoSession,
        roots: VideoEditPathRoots,
        templateId: Int,
        configFile: File
    ): BigTemplateInstall? {
        /**
         * An unreadable config and a config with no scenes are both treated as "not installed".
         */
        val expectedSceneIds = readBigTemplateSceneIds(configFile) ?: return null
        if (expectedSceneIds.isEmpty()) return null

        val installedScenes = daoSession.singleSceneTemplateModelDao
            .queryBuilder()
            .where(SingleSceneTemplateModelDao.Properties.Tid.eq(templateId))
            .list()
        val matched = ArrayList<SingleSceneTemplateModel>(expectedSceneIds.size)
        for (sceneId in expectedSceneIds) {
            // Rows with the right sId but a missing or empty config file are skipped, and the
            // first row that passes is chosen. A single unmatched scene aborts the whole lookup.
            val scene = installedScenes.firstOrNull { candidate ->
                candidate.sId == sceneId && hasInstalledSceneConfig(
                    candidate,
                    roots,
                    configFile.parentFile?.absolutePath
                )
            } ?: return null
            matched.add(scene)
        }
        return BigTemplateInstall(configFile, matched)
    }

    fun findSingleSceneInstall(
        daoSession: DaoSession,
        roots: VideoEditPathRoots,
        sceneId: String,
        expectedInstallDirectory: File? = null
    ): SingleSceneTemplateModel? {
        val installedScenes = daoSession.singleSceneTemplateModelDao
            .queryBuilder()
            .where(SingleSceneTemplateModelDao.Properties.SId.eq(sceneId))
            .list()
            .sortedByDescending { it.id ?: Long.MIN_VALUE }
        if (installedScenes.isEmpty()) return null

        if (expectedInstallDirectory != null) {
            // The config is expected to be named after its directory, so directory abc means
            // abc/abc.json. When that file is usable, the newest row is returned without checking
            // the row's own plist path.
            val config = File(expectedInstallDirectory, "${expectedInstallDirectory.name}.json")
            return if (isUsableFile(config)) installedScenes.first() else null
        }

        // Without a directory hint, each row's stored plist path is resolved with no source root,
        // and the newest row that points to a usable file wins.
        return installedScenes.firstOrNull { scene ->
            hasInstalledSceneConfig(scene, roots, sourceRootPath = null)
        }
    }

    /**
     * 安装大模板
     * @param zipPath 本地ZIP文件路径
     * @param templateRoot 模板根目录
     * @param templateName 模板名称
     * @param configName 配置文件名
     * @param tid 模板ID
     * @return 安装结果
     */
    fun installBigTemplate(
        zipPath: String,
        templateRoot: String,
        templateName: String,
        configName: String,
        tid: Int
    ): InstallResult {
        // startAt feeds the elapsed-time figures in both the success log and fail().
        val startAt = System.currentTimeMillis()
        try {
            ZZLog.d("TemplateInstall big start zip=$zipPath thread=${Thread.currentThread().name}")
            
            // 解压
            val unzipSuccess = Zip.Ectract(App.instance.applicationContext, zipPath, templateRoot)
            if (!unzipSuccess) {
                return fail("big unzip failed", startAt)
            }
            
            // 构建JSON路径
            val jsonPath = "$templateRoot${File.separator}$templateName${File.separator}$configName.json"
            val jsonFile = File(jsonPath)
            
            if (!jsonFile.exists()) {
                return fail("big json missing path=${jsonFile.path}", startAt)
            }
            
            // 解析JSON
            val jsonStr = FileInputStream(jsonFile).use { TextUtil.getString(it) }
            val jsonObj = org.json.JSONObject(jsonStr)
            
            // Big template configs nest the scene list under installInfo, while single-scene
            // configs keep it at the top level.
            if (!jsonObj.has("installInfo")) {
                return fail("big installInfo missing path=${jsonFile.path}", startAt)
            }
            
            val installInfo = jsonObj.getJSONObject("installInfo")
            if (!installInfo.has("installScenes")) {
                return fail("big installScenes missing path=${jsonFile.path}", startAt)
            }
            
            val installScenesStr = installInfo.getString("installScenes")
            val itemList = parseInstallScenes(installScenesStr)
            
            // 设置模板ID并规范化路径
            for (item in itemList) {
                // The caller's tid replaces any tid that was parsed from the JSON, so all rows of
                // this template share it and findBigTemplateInstall can query by it.
                item.tid = tid
                normalizePlistPath(item)
            }
            
            // 写入数据库
            App.instance.daoSession.singleSceneTemplateModelDao.insertOrReplaceInTx(itemList)
            
            val cost = System.currentTimeMillis() - startAt
            ZZLog.d("TemplateInstall big success count=${itemList.size} cost=${cost}ms")
            
            return InstallResult(
                success = true,
                modelItems = itemList,
                jsonPath = jsonFile.path
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of being reported as
            // an ordinary install failure.
            throw e
        } catch (e: Exception) {
            // Any other error, including JSON and Gson parse errors, becomes a failed result whose
            // message holds the exception class and message.
            return fail("big exception ${e.jsonInstallError()}", startAt, e)
        }
    }

    /**
     * 安装单场景模板
     * @param zipPath 本地ZIP文件路径
     * @param templateRoot 模板根目录
     * @param templateName 模板名称
     * @param tid 模板ID
     * @param sceneId 场景ID（可选，如果指定则覆盖JSON中的sId）
     * @return 安装结果
     */
    fun installSingleSceneTemplate(
        zipPath: String,
        templateRoot: String,
        templateName: String,
        tid: Int,
        sceneId: String? = null
    ): InstallResult {
        val startAt = System.currentTimeMillis()
        try {
            ZZLog.d("TemplateInstall single start zip=$zipPath thread=${Thread.currentThread().name}")
            
            // 解压
            val unzipSuccess = Zip.Ectract(App.instance.applicationContext, zipPath, templateRoot)
            if (!unzipSuccess) {
                return fail("single unzip failed", startAt)
            }
            
            // A single-scene package keeps its config under a folder named after the template, in
            // a file with that same name: root/name/name.json.
            val jsonFile = File("$templateRoot${File.separator}$templateName${File.separator}$templateName.json")
            // readSingleSceneInstall has already logged the specific reason. A null result here
            // means nothing is written to the database.
            val result = readSingleSceneInstall(jsonFile, tid, sceneId, startAt)
            if (result == null) {
                return fail("single install failed", startAt)
            }

            // Rows are written only after the whole config has parsed and every item has been
            // normalized.
            App.instance.daoSession.singleSceneTemplateModelDao.insertOrReplaceInTx(result.modelItems)
            ZZLog.d("TemplateInstall single success count=${result.modelItems.size} cost=${System.currentTimeMillis() - startAt}ms")
            return result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return fail("single exception ${e.jsonInstallError()}", startAt, e)
        }
    }

    /**
     * 安装 PC 下载的单场景模板。
     */
    fun installPcSingleSceneTemplate(
        zipPath: String,
        templateRoot: String,
        templateName: String,
        sceneId: String
    ): InstallResult {
        val startAt = System.currentTimeMillis()
        try {
            ZZLog.d("TemplateInstall pc start zip=$zipPath thread=${Thread.currentThread().name}")

            val unzipSuccess = Zip.Ectract(App.instance.applicationContext, zipPath, templateRoot)
            if (!unzipSuccess) {
                return fail("pc unzip failed", startAt)
            }

            val jsonFile = File("$templateRoot${File.separator}$templateName${File.separator}$templateName.json")
            // PC downloads have no server tid, so the current time in seconds is used.
            val result = readSingleSceneInstall(jsonFile, nowTid(), sceneId, startAt)
            if (result == null) {
                return fail("pc install failed", startAt)
            }

            for (item in result.modelItems) {
                // The extracted name keeps its leading slash: ".../x/thumb.png" gives
                // "/thumb.png". A path with no slash makes substring throw, and the catch below
                // turns that into a failed result.
                val fileName = item.sceneThumbnailPath.substring(item.sceneThumbnailPath.lastIndexOf("/"))
                // These placeholder paths overwrite whatever normalizeScenePaths chose, so PC
                // scenes always point at the template folder under the scene root.
                item.scenePlistPath = "$(multiSceneSceneROOT)/$templateName/$templateName.json"
                item.sceneResourceFolderPath = "$(multiSceneSceneROOT)/$templateName/"
                item.sceneThumbnailPath = "$(multiSceneSceneROOT)/$templateName$fileName"
            }

            val dao = App.instance.daoSession.singleSceneTemplateModelDao
            // Existing rows with this sId are deleted first, so an older install of the scene does
            // not remain next to the new rows. The delete and the insert run as separate
            // transactions.
            val existingScenes = dao.queryBuilder()
                .where(SingleSceneTemplateModelDao.Properties.SId.eq(sceneId))
                .list()
            if (!existingScenes.isNullOrEmpty()) {
                dao.deleteInTx(existingScenes)
            }
            dao.insertOrReplaceInTx(result.modelItems)

            ZZLog.d("TemplateInstall pc success count=${result.modelItems.size} cost=${System.currentTimeMillis() - startAt}ms")
            return result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return fail("pc exception ${e.jsonInstallError()}", startAt, e)
        }
    }

    /**
     * 解压菜单包到固定菜单目录。
     */
    fun extractMenuZip(zipPath: String): Boolean {
        val startAt = System.currentTimeMillis()
        return try {
            ZZLog.d("TemplateInstall menu unzip start zip=$zipPath thread=${Thread.currentThread().name}")
            // Menus always extract to the fixed AppConfig.multiSceneMenuROOT, and the Zip result
            // is returned as is. Exceptions other than cancellation give false.
            val success = Zip.Ectract(App.instance.applicationContext, zipPath, AppConfig.multiSceneMenuROOT)
            ZZLog.d("TemplateInstall menu unzip success=$success cost=${System.currentTimeMillis() - startAt}ms")
            success
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ZZLog.d("TemplateInstall menu unzip failed error=${e.jsonInstallError()} cost=${System.currentTimeMillis() - startAt}ms")
            e.printStackTrace()
            false
        }
    }

    /**
     * 从URL或路径中提取模板名称（去掉扩展名）
     */
    fun templateNameFromUrl(url: String): String {
        // Takes the text after the last "/" and removes the last extension, so "dir/pack.v2.zip"
        // gives "pack.v2". A name with no dot makes substring throw.
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        return fileName.substring(0, fileName.lastIndexOf("."))
    }

    /**
     * 从本地文件路径中提取模板名称
     */
    fun templateNameFromPath(path: String): String {
        // Works like templateNameFromUrl but splits on the platform separator rather than "/".
        val fileName = path.substring(path.lastIndexOf(File.separator) + 1)
        return fileName.substring(0, fileName.lastIndexOf("."))
    }

    /**
     * 获取当前时间戳（秒）作为tid
     */
    fun nowTid(): Int = (System.currentTimeMillis() / 1000).toInt()

    /**
     * Returns null if the file is unusable, installInfo or installScenes is missing, installScenes
     * is neither an array nor a string, any sId is blank, or parsing throws. Duplicates are
     * dropped while keeping first-seen order, so [a, b, a] gives [a, b].
     */
    private fun readBigTemplateSceneIds(configFile: File): List<String>? {
        if (!isUsableFile(configFile)) return null
        return try {
            val root = JSONObject(configFile.readText())
            val installInfo = root.optJSONObject("installInfo") ?: return null
            val scenesValue = installInfo.opt("installScenes") ?: return null
            // installScenes is accepted either as a real JSON array or as a string that contains
            // one.
            val scenes = when (scenesValue) {
                is JSONArray -> scenesValue
                is String -> JSONArray(scenesValue)
                else -> return null
            }
            val sceneIds = ArrayList<String>(scenes.length())
            for (index in 0 until scenes.length()) {
                val item = scenes.optJSONObject(index)
                val sceneId = item?.optString("sId").orEmpty()
                // A blank sId rejects the whole config rather than being skipped, because the
                // check could not require that scene.
                if (sceneId.isBlank()) return null
                sceneIds.add(sceneId)
            }
            sceneIds.distinct()
        } catch (error: Exception) {
            ZZLog.d("TemplateInstall big validation failed path=${configFile.path} error=${error.jsonInstallError()}")
            null
        }
    }

    private fun hasInstalledSceneConfig(
        scene: SingleSceneTemplateModel,
        roots: VideoEditPathRoots,
        sourceRootPath: String?
    ): Boolean {
        // A raw path that VideoEditPathResolver cannot resolve returns null, and that counts as
        // not installed.
        val config = VideoEditPathResolver.resolveTemplateAsset(
            rawPath = scene.scenePlistPath,
            roots = roots,
            sourceRootPath = sourceRootPath
        ) ?: return false
        return isUsableFile(File(config))
    }

    private fun isUsableFile(file: File): Boolean {
        // A zero-length file counts as missing, so a truncated extraction does not pass the
        // install checks.
        return file.isFile && file.length() > 0L
    }

    /**
     * Returns null when the config is missing, decrypts to nothing, or lacks installScenes. Parse
     * errors are thrown to the caller's catch.
     */
    private fun readSingleSceneInstall(
        jsonFile: File,
        tid: Int,
        sceneId: String?,
        startAt: Long
    ): InstallResult? {
        if (!jsonFile.exists()) {
            ZZLog.d("TemplateInstall single json missing path=${jsonFile.path}")
            return null
        }
        // The config file on disk is stored encrypted. The native call returns its JSON text, and
        // null or empty text is treated as failure.
        val decrypted = ZZVideoHWPlayer.decryptionSingleSceneJsonFileNdkApi(jsonFile.path)
        if (decrypted.isNullOrEmpty()) {
            ZZLog.d("TemplateInstall single json empty path=${jsonFile.path}")
            return null
        }
        val jsonObj = JSONObject(decrypted)
        if (!jsonObj.has("installScenes")) {
            ZZLog.d("TemplateInstall single installScenes missing path=${jsonFile.path}")
            return null
        }
        val installScenesStr = jsonObj.getString("installScenes")
        val itemList = parseInstallScenes(installScenesStr)

        for (item in itemList) {
            item.tid = tid
            // When a sceneId is given, it replaces every parsed sId, so all items of this package
            // share the caller's id.
            if (sceneId != null) {
                item.sId = sceneId
            }
            // Transition settings live on the top-level object and are copied into each item.
            applySceneTransition(jsonObj, item)
            normalizeScenePaths(item, jsonFile)
        }
        // On success the error field carries the elapsed time rather than an error.
        return InstallResult(
            success = true,
            modelItems = itemList,
            jsonPath = jsonFile.path,
            error = "cost=${System.currentTimeMillis() - startAt}ms"
        )
    }

    private fun parseInstallScenes(installScenes: String): ArrayList<SingleSceneTemplateModel> {
        return Gson().fromJson(
            installScenes,
            object : TypeToken<ArrayList<SingleSceneTemplateModel>?>() {}.type
        )
    }

    private fun applySceneTransition(jsonObject: JSONObject, item: SingleSceneTemplateModel) {
        // Only keys that are present overwrite the item's values. A non-integer value makes getInt
        // throw, and the installer's catch handles it.
        if (jsonObject.has("sceneTansitionsFps")) {
            item.sceneTansitionsFps = jsonObject.getInt("sceneTansitionsFps")
        }

        if (jsonObject.has("sceneTansitionsType")) {
            item.sceneTansitionsType = jsonObject.getInt("sceneTansitionsType")
        }
    }

    /**
     * 规范化plist路径（将.plist替换为.json）
     */
    private fun normalizePlistPath(item: SingleSceneTemplateModel) {
        // replace changes every ".plist" in the path, not only the suffix.
        if (item.scenePlistPath.endsWith(".plist")) {
            item.scenePlistPath = item.scenePlistPath.replace(".plist", ".json")
        }
    }

    private fun normalizeScenePaths(item: SingleSceneTemplateModel, installedConfig: File) {
        normalizePlistPath(item)
        // The stored path still uses placeholders, so it is expanded to a real path before
        // checking whether the file exists.
        val engineSceneJsonPath = engineScenePath(item.scenePlistPath)
        // If the stored path does not exist, the row is pointed at the config that was actually
        // installed: root/abc/abc.json becomes "$(multiSceneSceneROOT)/abc/abc.json". A config
        // with no parent leaves the row unchanged.
        if (!File(engineSceneJsonPath).exists()) {
            val templateDirectoryName = installedConfig.parentFile?.name ?: return
            item.scenePlistPath = "$(multiSceneSceneROOT)/$templateDirectoryName/${installedConfig.name}"
            item.sceneResourceFolderPath = "$(multiSceneSceneROOT)/$templateDirectoryName/"
        }
    }

    private fun engineScenePath(raw: String): String {
        // Both placeholder spellings expand to the same AppConfig.multiSceneTemplateROOT.
        return raw.replace("\$(MultiSceneTemplateROOT)", AppConfig.multiSceneTemplateROOT)
            .replace("\$(multiSceneSceneROOT)", AppConfig.multiSceneTemplateROOT)
    }

    private fun fail(
        error: String,
        startAt: Long,
        throwable: Exception? = null
    ): InstallResult {
        // Every failure path logs and returns a result with an empty item list and an empty
        // jsonPath.
        ZZLog.d("TemplateInstall failed error=$error cost=${System.currentTimeMillis() - startAt}ms")
        throwable?.printStackTrace()
        return InstallResult(success = false, error = error)
    }

    private fun Exception.jsonInstallError(): String {
        // Gives text such as "JSONException: message", and a null message becomes empty.
        return "${javaClass.simpleName}: ${message.orEmpty()}"
    }
}
