/*
 * Turns an editor source into a ready project: each source kind goes to one private loader. That
 * loader finds the installed template or scene through TemplateInstallManager, builds paths from
 * the AppConfig roots and the shared roots, and hands them to a VideoEditProjectCreation factory.
 * Drafts go through DraftRepository instead, which uses the same DaoSession and roots. Each loader
 * returns null when the install, template row or draft is missing, but a template file name with
 * no usable stem makes fileStem throw. The third LoadedEditorProject argument is the editor type:
 * 0 for home templates, 1 for free creation and PC scenes, 2 for short videos, or the draft's
 * stored type.
 */
package com.pelrenor.activity.editor

import android.content.Context

import com.evlevia.videoAlbum.R
import com.pelrenor.bean.AppData
import com.pelrenor.bean.SingleSceneTemplateModel
import com.pelrenor.bean.VideoModel
import com.pelrenor.dao.DaoSession
import com.pelrenor.dao.VideoModelDao
import com.pelrenor.draft.DraftRepository
import com.pelrenor.editor.model.VideoEditPathResolver
import com.pelrenor.editor.model.VideoEditPathRoots
import com.pelrenor.editor.model.VideoEditProjectCreation
import com.pelrenor.proxy.AppConfig
import com.pelrenor.util.TemplateInstallManager
import com.pelrenor.util.TextUtil

import java.io.File

/**
 * roots defaults to DraftRepository.appRoots(), and the same roots go to the template lookups, the
 * path resolver and the draft repository.
 */
class EditorProjectLoader(
    context: Context,
    private val daoSession: DaoSession,
    private val roots: VideoEditPathRoots = DraftRepository.appRoots()
) {

    /**
     * Only the application context is kept, so neither the loader nor its repository holds the
     * caller's context.
     */
    private val applicationContext = context.applicationContext
    private val repository = DraftRepository(applicationContext, daoSession, roots)

    fun load(source: EditorSource): LoadedEditorProject? = when (source) {
        is EditorSource.NewHomeTemplate -> loadNewHomeTemplate(source.template)
        is EditorSource.NewShortVideo -> loadNewShortVideo(source.templateId)
        is EditorSource.NewFreeCreation -> loadNewFreeCreation(source.initialSceneId)
        // While a PC import is still pending there is no project to build, so the caller gets null
        // just as for a failed load.
        EditorSource.PcWaitingForImport -> null
        is EditorSource.Draft -> loadDraftForEditing(source)
        is EditorSource.PcInstalledScene -> loadPcInstalledScene(source.sceneId)
    }

    /**
     * For templateUrl ".../pack.zip" and plistName "cfg.plist", the config is expected at
     * multiSceneTemplateROOT/pack/cfg.json. Returns null when no install matches the template id
     * and that file.
     */
    private fun loadNewHomeTemplate(template: AppData.DataArray): LoadedEditorProject? {
        val zipBaseName = fileStem(template.templateUrl)
        val jsonBaseName = fileStem(template.plistName)
        val unzipDirectory = File(AppConfig.multiSceneTemplateROOT, zipBaseName)
        val jsonFile = File(unzipDirectory, "$jsonBaseName.json")
        val install = TemplateInstallManager.findBigTemplateInstall(
            daoSession = daoSession,
            roots = roots,
            templateId = template.tId,
            configFile = jsonFile
        ) ?: return null

        val project = VideoEditProjectCreation.fromBigTemplate(
            configFile = install.configFile,
            installedScenes = install.installedScenes,
            options = VideoEditProjectCreation.BigTemplateOptions(
                projectName = homeTemplateDisplayName(template),
                templateId = template.tId,
                roots = roots,
                runtimeDefaultImagePath = runtimeDefaultImagePath(),
                serverDbId = template.id,
                sourceTemplateRenderConfigPath = jsonFile.absolutePath,
                templateInstallDirPath = unzipDirectory.absolutePath,
                defaultBgMusicPath = resolveHomeDefaultAudio(
                    template = template,
                    installDirectory = unzipDirectory
                )
            )
        )

        return LoadedEditorProject(project, null, 0)
    }

    private fun loadNewShortVideo(templateId: Long): LoadedEditorProject? {
        val template = queryShortTemplate(templateId) ?: return null
        val installDirectory = shortInstallDirectory(template)
        // The install lookup uses the numeric template id as text, and the install must sit in the
        // directory derived from the row's zip name.
        val sceneIdentity = templateId.toString()
        val scene = TemplateInstallManager.findSingleSceneInstall(
            daoSession = daoSession,
            roots = roots,
            sceneId = sceneIdentity,
            expectedInstallDirectory = File(installDirectory)
        ) ?: return null

        // Must run before fromShortVideo because it may rewrite the scene's plist and resource
        // paths, which the project is built from.
        alignInstalledScenePaths(scene, installDirectory)
        // A blank value or the literal "无" counts as no music. Any other value is resolved against
        // the install directory, and an unresolved path ends up as an empty string.
        val backgroundMusic = template.background_music
            ?.takeIf { it.isNotBlank() && it != "无" }
        val resolvedMusic = backgroundMusic?.let {
            VideoEditPathResolver.resolveTemplateAsset(
                rawPath = it,
                roots = roots,
                sourceRootPath = installDirectory
            )
        }.orEmpty()

        val project = VideoEditProjectCreation.fromShortVideo(
            videoModel = template,
            installedScene = scene,
            options = VideoEditProjectCreation.ShortVideoOptions(
                roots = roots,
                normalText = applicationContext.getString(R.string.normal_text),
                defaultImagePath = runtimeDefaultImagePath(),
                projectName = shortDisplayName(template),
                templateInstallDirPath = installDirectory,
                defaultBgMusicPath = resolvedMusic
            )
        )
        // Only this loader passes the template row as a fourth argument.
        return LoadedEditorProject(project, null, 2, template)
    }

    private fun loadNewFreeCreation(sceneId: String): LoadedEditorProject? {
        val scene = TemplateInstallManager.findSingleSceneInstall(daoSession, roots, sceneId)
            ?: return null
        val project = VideoEditProjectCreation.fromFreeScenes(
            scenes = listOf(scene),
            options = VideoEditProjectCreation.FreeCreationOptions(
                projectName = applicationContext.getString(R.string.product_title),
                roots = roots,
                normalText = applicationContext.getString(R.string.normal_text),
                defaultImagePath = runtimeDefaultImagePath(),
                defaultBgMusicPath = File(
                    AppConfig.MEDIA_LOCAL_CACHE_ROOT,
                    "non-copyrighted.m4a"
                ).absolutePath
            )
        )
        return LoadedEditorProject(project, null, 1)
    }

    private fun loadPcInstalledScene(sceneId: String): LoadedEditorProject? {
        val scene = TemplateInstallManager.findSingleSceneInstall(daoSession, roots, sceneId)
            ?: return null
        val project = VideoEditProjectCreation.fromFreeScenes(
            scenes = listOf(scene),
            options = VideoEditProjectCreation.FreeCreationOptions(
                projectName = applicationContext.getString(R.string.product_title),
                roots = roots,
                normalText = applicationContext.getString(R.string.normal_text),
                defaultImagePath = runtimeDefaultImagePath()
            )
        )
        return LoadedEditorProject(project, null, 1)
    }

    private fun loadDraftForEditing(source: EditorSource.Draft): LoadedEditorProject? {
        val loaded = repository.loadForEditing(source.draftId) ?: return null
        // -1 accepts any editor type. Otherwise a draft stored under a different type is refused
        // with null rather than opened.
        if (source.expectedEditorType != -1 &&
            source.expectedEditorType != loaded.editorType
        ) {
            return null
        }
        return LoadedEditorProject(
            loaded.project,
            loaded.draftRecord,
            loaded.editorType
        )
    }

    /**
     * Example: defaultBgMusic "song.mp3" becomes "music/song.mp3", resolved relative to the
     * install directory. A blank name and an unresolved path both yield "".
     */
    private fun resolveHomeDefaultAudio(
        template: AppData.DataArray,
        installDirectory: File
    ): String {
        val fileName = template.defaultBgMusic.orEmpty()
        if (fileName.isBlank()) return ""
        return VideoEditPathResolver.resolveTemplateAsset(
            rawPath = File("music", fileName).path,
            roots = roots,
            sourceRootPath = installDirectory.absolutePath
        ).orEmpty()
    }

    /**
     * Returns the one VideoModel row with this id, or null when none exists.
     */
    private fun queryShortTemplate(templateId: Long): VideoModel? = daoSession.videoModelDao
        .queryBuilder()
        .where(VideoModelDao.Properties.Id.eq(templateId))
        .limit(1)
        .unique()

    /**
     * For install directory /t/abc where /t/abc/abc.json exists, stores plist path
     * "$(multiSceneSceneROOT)/abc/abc.json" and resource folder "$(multiSceneSceneROOT)/abc/". The
     * row is written back only when the plist path differs, so repeated loads cause no database
     * write. If the config file is absent, nothing changes.
     */
    private fun alignInstalledScenePaths(
        scene: SingleSceneTemplateModel,
        installDirectory: String
    ) {
        val directory = File(installDirectory)
        val configFile = File(directory, "${directory.name}.json")
        if (!configFile.exists()) return
        val plistPath = "$(multiSceneSceneROOT)/${directory.name}/${configFile.name}"
        if (scene.scenePlistPath != plistPath) {
            scene.scenePlistPath = plistPath
            scene.sceneResourceFolderPath = "$(multiSceneSceneROOT)/${directory.name}/"
            daoSession.singleSceneTemplateModelDao.update(scene)
        }
    }

    /**
     * Uses the stem of the zip name, so "clip.zip" maps to multiSceneTemplateROOT/clip. A null zip
     * becomes "" and makes fileStem throw.
     */
    private fun shortInstallDirectory(template: VideoModel): String = File(
        AppConfig.multiSceneTemplateROOT,
        fileStem(template.zip.orEmpty())
    ).absolutePath

    /**
     * Passes all localized names to TextUtil.getText in one fixed order. shortDisplayName below
     * keeps the same order using VideoModel's field names.
     */
    private fun homeTemplateDisplayName(template: AppData.DataArray): String = TextUtil.getText(
        template.cName,
        template.eName,
        template.jName,
        template.arName,
        template.thName,
        template.ruName,
        template.frName,
        template.esName,
        template.deName,
        template.itName,
        template.koName,
        template.zhtwName,
        template.ptName,
        template.idName
    )

    private fun shortDisplayName(template: VideoModel): String = TextUtil.getText(
        template.cnName,
        template.usName,
        template.jpName,
        template.arName,
        template.thName,
        template.ruName,
        template.frName,
        template.esName,
        template.deName,
        template.itName,
        template.koName,
        template.zhtwName,
        template.ptName,
        template.idName
    )

    /**
     * Builds a new path on each call and does not check that the file exists.
     */
    private fun runtimeDefaultImagePath(): String = File(
        AppConfig.MEDIA_LOCAL_CACHE_ROOT,
        "template_imageDefault.jpg"
    ).absolutePath

    /**
     * Drops directories split by '/' or the platform separator, then the last extension. For
     * example, "x/y/pack.tar.zip" gives "pack.tar" and "pack" stays "pack". ".zip" leaves a blank
     * stem, so require throws IllegalArgumentException.
     */
    private fun fileStem(path: String): String {
        val fileName = path.substringAfterLast('/').substringAfterLast(File.separatorChar)
        val stem = fileName.substringBeforeLast('.')
        require(stem.isNotBlank()) { "模板文件名无效: $path" }
        return stem
    }
}
