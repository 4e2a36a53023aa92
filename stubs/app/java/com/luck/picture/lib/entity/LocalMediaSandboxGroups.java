// Stand-in for the album picker's (PictureSelector fork) grouping of picks by source, and their sandbox copies.
package com.luck.picture.lib.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A media's sandboxPath holds either a copy of its source or, after an edit, the edit's output
 * (then it equals cutPath). Only the first kind counts as a source.
 */
public final class LocalMediaSandboxGroups {

    private LocalMediaSandboxGroups() {
    }

    /** The sandbox copy of the source, or null when the media has none. */
    public static String sourcePath(LocalMedia media) {
        return isSourceSandboxPath(media) ? media.getSandboxPath() : null;
    }

    public static boolean isSourceSandboxPath(LocalMedia media) {
        return media != null
                && !TextUtils.isEmpty(media.getSandboxPath())
                && !media.getSandboxPath().equals(media.getCutPath());
    }

    /** Picks sharing one listed path, keyed by that path, in first-seen order. */
    public static Map<String, List<LocalMedia>> bySourcePath(List<LocalMedia> mediaList) {
        Map<String, List<LocalMedia>> groups = new LinkedHashMap<>();
        if (mediaList == null) {
            return groups;
        }
        for (LocalMedia media : mediaList) {
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                continue;
            }
            List<LocalMedia> group = groups.get(media.getPath());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(media.getPath(), group);
            }
            group.add(media);
        }
        return groups;
    }

    /**
     * Gives every media of the group the sandbox path: a copy of the source, or with editedOutput
     * an edit's output, which then is also the cut path.
     */
    public static void applySandboxPath(List<LocalMedia> group, String sandboxPath, boolean editedOutput) {
        for (LocalMedia media : group) {
            media.setSandboxPath(sandboxPath);
            if (editedOutput) {
                media.setCutPath(sandboxPath);
                media.setCut(true);
            }
        }
    }
}
