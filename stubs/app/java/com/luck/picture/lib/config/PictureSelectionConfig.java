// Stand-in for the album picker's (PictureSelector fork) settings of the open album, with the fork's slot fields.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.PicDesign;
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;

import java.util.List;

/**
 * One album is open at a time; openGallery starts a fresh config, hooks included.
 */
public final class PictureSelectionConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static ImageEngine imageEngine;
    public static OnMediaEditInterceptListener onEditMediaEventListener;
    public static UriToFileTransformEngine uriToFileTransformEngine;
    public static OnSelectLimitTipsListener onSelectLimitTipsListener;
    public static OnResultCallbackListener<LocalMedia> onResultCallListener;

    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    /** A SelectMimeType value. */
    public int chooseMode = SelectMimeType.ofAll();
    public int selectionMode = MULTIPLE;
    public int maxSelectNum = 9;
    /** 0 means videos count against maxSelectNum only. */
    public int maxVideoSelectNum;
    /** A MediaStore ORDER BY clause; null means newest first. */
    public String sortOrder;
    public boolean isGif = true;
    /** In single mode, a tap returns at once. */
    public boolean isDirectReturnSingle;
    /** The selected slot's aspect, for the album's edit action. */
    public float aspect_ratio_x;
    public float aspect_ratio_y;
    public double currentSlotMaxDurationSec;
    /** The template slots being filled, or null. */
    public List<PicDesign> pics;

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    public static PictureSelectionConfig newInstance() {
        instance = new PictureSelectionConfig();
        imageEngine = null;
        onEditMediaEventListener = null;
        uriToFileTransformEngine = null;
        onSelectLimitTipsListener = null;
        onResultCallListener = null;
        return instance;
    }
}
