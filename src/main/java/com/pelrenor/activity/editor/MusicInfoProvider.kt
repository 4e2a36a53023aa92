package com.pelrenor.activity.editor

import com.pelrenor.bean.MusicMaterial

/** 提供当前音乐信息的接口。 */
interface MusicInfoProvider {
    /** 当前音乐信息。 */
    fun getMediaInfo(): MusicMaterial?
}
