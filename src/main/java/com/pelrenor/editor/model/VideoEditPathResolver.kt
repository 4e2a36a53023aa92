/*
 * Converts stored paths to and from absolute form and finds template or scene files on disk.
 * relativePath and legacyMacroPath shorten an absolute path to project-relative or macro-prefixed
 * text, and absolutePath expands it again. The resolve functions build an ordered list of
 * candidate locations from a macro or a source folder, then test each one with a file or directory
 * check. The object holds only constants, so each result depends only on the arguments and roots
 * passed in.
 */
package com.pelrenor.editor.model

import java.io.File

/**
 * Converts between absolute paths and project-relative or macro-based paths.
 *
 * Product/multi template assets and multi-scene scene folders have stable
 * macros.
 */
object VideoEditPathResolver {
    const val PRODUCT_ROOT_MACRO = "\$(ProductSceneTemplateROOT)"
    const val MULTI_ROOT_MACRO = "\$(MultiSceneTemplateROOT)"
    const val SCENE_ROOT_MACRO = "\$(multiSceneSceneROOT)"

    fun relativePath(
        path: String,
        projectRootPath: String?,
        roots: VideoEditPathRoots,
    ): String {
        if (path.isEmpty()) return path
        val projectRoot = projectRootPath.orEmpty()
        val projectPrefix = projectRoot.withTrailingSlash()
        // The project root is tried before the template roots. With root /p/proj, the path
        // /p/proj/img/a.png becomes img/a.png. A path outside the project, or any path when the
        // root is empty, goes on to macro substitution.
        if (projectRoot.isNotEmpty() && path.startsWith(projectPrefix)) {
            return path.removePrefix(projectPrefix)
        }
        return legacyMacroPath(path, roots)
    }

    fun absolutePath(
        path: String,
        projectRootPath: String?,
        roots: VideoEditPathRoots,
    ): String = when {
        path.isEmpty() -> path
        // Macros are tested before the absolute check, because a macro path is never absolute.
        // legacyMacroPath strips the product root together with its slash, so a slash is added
        // back here. The multi and scene remainders keep their leading slash.
        path.startsWith(PRODUCT_ROOT_MACRO) -> {
            roots.productTemplateRoot.withTrailingSlash() +
                path.removePrefix(PRODUCT_ROOT_MACRO)
        }
        path.startsWith(MULTI_ROOT_MACRO) -> {
            roots.multiSceneTemplateRoot.withoutTrailingSlash() +
                path.removePrefix(MULTI_ROOT_MACRO)
        }
        path.startsWith(SCENE_ROOT_MACRO) -> {
            roots.multiSceneSceneRoot.withoutTrailingSlash() +
                path.removePrefix(SCENE_ROOT_MACRO)
        }
        // An absolute path is kept as it is. A relative path gets the project root put in front,
        // or stays unchanged when that root is empty.
        File(path).isAbsolute -> path
        else -> projectRootPath.orEmpty().withTrailingSlash() + path
    }

    /** Replaces a known template or scene root prefix with its macro. */
    fun legacyMacroPath(path: String, roots: VideoEditPathRoots): String {
        if (path.isEmpty()) return path
        val productRoot = roots.productTemplateRoot.withTrailingSlash()
        // An empty product root is skipped so it cannot match every path. Otherwise /t/prod/a.png
        // becomes $(ProductSceneTemplateROOT)a.png.
        if (productRoot.isNotEmpty() && path.startsWith(productRoot)) {
            return PRODUCT_ROOT_MACRO + path.removePrefix(productRoot)
        }
        val multiRoot = roots.multiSceneTemplateRoot.withoutTrailingSlash()
        // Requiring the root plus a slash stops a sibling such as /t/multi2/x from matching the
        // root /t/multi. The product root is tried first, then the multi root, then the scene
        // root, so when roots nest the earlier one wins.
        if (multiRoot.isNotEmpty() && path.startsWith("$multiRoot/")) {
            return MULTI_ROOT_MACRO + path.removePrefix(multiRoot)
        }
        val sceneRoot = roots.multiSceneSceneRoot.withoutTrailingSlash()
        if (sceneRoot.isNotEmpty() && path.startsWith("$sceneRoot/")) {
            return SCENE_ROOT_MACRO + path.removePrefix(sceneRoot)
        }
        return path
    }

    fun resolveTemplateAsset(
        rawPath: String?,
        roots: VideoEditPathRoots,
        sourceRootPath: String? = null,
    ): String? = resolveTemplatePath(rawPath, sourceRootPath, roots, File::isFile)

    /**
     * No source root is passed, so a plain relative path without a macro gets no candidates and
     * comes back unchanged.
     */
    fun resolveTemplateDirectory(
        rawPath: String?,
        roots: VideoEditPathRoots,
    ): String? = resolveTemplatePath(rawPath, sourceRootPath = null, roots, File::isDirectory)

    /**
     * The scene folder is first resolved as a directory and then serves as the source root for
     * relative asset paths.
     */
    fun resolveSceneAsset(
        rawPath: String?,
        sceneRootPath: String?,
        roots: VideoEditPathRoots,
    ): String? = resolveTemplateAsset(
        rawPath = rawPath,
        roots = roots,
        sourceRootPath = resolveTemplateDirectory(sceneRootPath, roots),
    )

    private fun resolveTemplatePath(
        rawPath: String?,
        sourceRootPath: String?,
        roots: VideoEditPathRoots,
        exists: (File) -> Boolean,
    ): String? {
        val path = rawPath?.takeIf { it.isNotBlank() } ?: return null
        if (File(path).isAbsolute) return path
        val candidates = when {
            path.startsWith(MULTI_ROOT_MACRO) -> listOf(
                join(roots.multiSceneTemplateRoot, path.suffix(MULTI_ROOT_MACRO)),
            )
            path.startsWith(PRODUCT_ROOT_MACRO) -> listOf(
                join(roots.productTemplateRoot, path.suffix(PRODUCT_ROOT_MACRO)),
            )
            path.startsWith(SCENE_ROOT_MACRO) -> sceneCandidates(
                relativePath = path.suffix(SCENE_ROOT_MACRO),
                sourceRootPath = sourceRootPath,
                roots = roots,
            )
            else -> sourceCandidates(path, sourceRootPath)
        }
        // The first candidate that passes the existence test wins. If none passes, the first
        // candidate is returned without being checked, and the raw path is returned only when
        // there are no candidates.
        return candidates.distinct().firstOrNull { exists(File(it)) }
            ?: candidates.firstOrNull()
            ?: path
    }

    private fun sceneCandidates(
        relativePath: String,
        sourceRootPath: String?,
        roots: VideoEditPathRoots,
    ): List<String> {
        // Scene macro lookups try, in order: the explicit scene root, a scene folder beside the
        // multi template root (/t/multi gives /t/scene), the multi root, the product root, and
        // then the source-root candidates.
        val explicitSceneRoot = roots.multiSceneSceneRoot.trimEnd('/', '\\')
        val derivedSceneRoot = File(roots.multiSceneTemplateRoot)
            .parentFile?.resolve("scene")?.path.orEmpty()
        return buildList {
            if (explicitSceneRoot.isNotEmpty()) add(join(explicitSceneRoot, relativePath))
            if (derivedSceneRoot.isNotEmpty()) add(join(derivedSceneRoot, relativePath))
            add(join(roots.multiSceneTemplateRoot, relativePath))
            add(join(roots.productTemplateRoot, relativePath))
            addAll(sourceCandidates(relativePath, sourceRootPath))
        }
    }

    private fun sourceCandidates(path: String, sourceRootPath: String?): List<String> {
        val root = sourceRootPath?.takeIf { it.isNotBlank() } ?: return emptyList()
        val cleanedPath = path.trimStart('/')
        val firstSegment = cleanedPath.substringBefore('/', missingDelimiterValue = "")
        return buildList {
            add(join(root, cleanedPath))
            // Root /d/sceneA with the path sceneA/img.png yields /d/sceneA/sceneA/img.png, then
            // /d/sceneA/img.png, then the same path again from the parent join. The later distinct
            // call drops the duplicate. A path with no slash has an empty first segment and skips
            // this variant.
            if (firstSegment.isNotEmpty() && File(root).name == firstSegment) {
                add(join(root, cleanedPath.substringAfter('/', "")))
            }
            File(root).parentFile?.path?.let { parent -> add(join(parent, cleanedPath)) }
        }
    }

    private fun String.suffix(prefix: String): String = removePrefix(prefix).trimStart('/')

    private fun join(root: String, child: String): String = File(root, child).path

    private fun String.withTrailingSlash(): String {
        if (isEmpty() || endsWith('/')) return this
        return "$this/"
    }

    private fun String.withoutTrailingSlash(): String = trimEnd('/', '\\')
}
