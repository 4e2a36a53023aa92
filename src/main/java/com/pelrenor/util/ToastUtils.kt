/*
 * Shows short centered toasts that use an inflated custom view instead of the platform default.
 * Each method builds a Toast with makeText, centers it with a 10-pixel x and y offset, inflates a
 * layout, writes the text into its title view, swaps that view in and shows it. The methods differ
 * only in the layout used and in how an icon is added.
 */
package com.pelrenor.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.evlevia.videoAlbum.R

class ToastUtils{
    companion object{
        /**
         * Unlike the other two methods, this one does not check context for null, so a null
         * context goes straight to makeText and the inflater.
         */
        fun showToast(context: Context?, str: String?){
            val toast: Toast = Toast.makeText(context,str,Toast.LENGTH_SHORT)
            toast.setGravity(
                Gravity.CENTER,
                10,
                10);
            val toastView: View = LayoutInflater.from(context)
                .inflate(R.layout.toastciew,null)
            val textView: TextView = toastView.findViewById(androidx.media.R.id.title)
            textView.text = str

            // After this swap, the inflated title view, not the makeText text, is what appears on
            // screen.
            toast.view = toastView
            toast.show()
        }

        fun showToastWithIcon(context: Context?, str: String?){
            if (context != null) {
                // Bounds are set by hand because setCompoundDrawables draws nothing for a drawable
                // without bounds. The drawable's minimum width and height are used.
                val drawable: Drawable = context.resources.getDrawable(R.mipmap.toast_icon)
                drawable.setBounds(
                    0, 0, drawable.minimumWidth,
                    drawable.minimumHeight)


                val toast: Toast = Toast.makeText(context,str,Toast.LENGTH_SHORT)
                toast.setGravity(
                    Gravity.CENTER,
                    10,
                    10)
                val toastView: View = LayoutInflater.from(context)
                    .inflate(R.layout.toastciew,null)
                val textView: TextView = toastView.findViewById(androidx.media.R.id.title)
                // Places the icon to the left of the text.
                textView.setCompoundDrawables(drawable,null,null,null)
                textView.text = str

                toast.view = toastView
                toast.show()
            }
        }

        /**
         * Does nothing when context is null. The caller's drawable goes into a separate ImageView
         * of a different layout rather than being attached as a compound drawable.
         */
        fun showToastWithTopIcon(context: Context?, str: String?
                                 , drawable: Drawable){
            if (context != null) {
                val toast: Toast = Toast.makeText(context,str,Toast.LENGTH_SHORT)
                toast.setGravity(
                    Gravity.CENTER,
                    10,
                    10)
                val toastView: View = LayoutInflater.from(context)
                    .inflate(R.layout.toast_center_view,null)
                val textView: TextView = toastView.findViewById(androidx.media.R.id.title)
                val iconView: ImageView = toastView.findViewById(R.id.icon_view)


                textView.text = str
                iconView.setImageDrawable(drawable)
                toast.view = toastView
                toast.show()
            }
        }
    }
}
