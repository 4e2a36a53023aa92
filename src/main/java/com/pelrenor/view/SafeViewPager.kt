/*
 * Provides a ViewPager that returns false from both touch methods whenever the superclass throws
 * IndexOutOfBoundsException. The event is then treated as neither handled nor intercepted.
 */
package com.pelrenor.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class SafeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IndexOutOfBoundsException) {
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IndexOutOfBoundsException) {
            false
        }
    }
}
