package com.pelrenor.view

import android.app.Dialog
import android.content.Context

/** A plain dialog in the given theme, such as the loading dialog of UIUtils.initDialog. */
class MyDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
