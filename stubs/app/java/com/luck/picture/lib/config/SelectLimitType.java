// Stand-in for the album picker's (PictureSelector fork) limit kinds passed to OnSelectLimitTipsListener.
package com.luck.picture.lib.config;

public final class SelectLimitType {

    private SelectLimitType() {
    }

    /** The selection already holds the most items allowed. */
    public static final int SELECT_MAX_SELECT_LIMIT = 1;
    /** The item's kind does not fit the selected slot. */
    public static final int SELECT_NOT_SUPPORT_SELECT_LIMIT = 13;
}
