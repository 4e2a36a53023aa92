// Stand-in for the album picker's (PictureSelector fork) hook for the tip shown when a pick is refused.
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;

public interface OnSelectLimitTipsListener {

    /** limitType is a SelectLimitType value; true means the tip was shown here. */
    boolean onSelectLimitTips(Context context, PictureSelectionConfig config, int limitType);
}
